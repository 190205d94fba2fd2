// Plain stand-in of the native ads SDK's NativeAdsManager: there is no ad server here; every load is a no fill.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {
    private Listener listener;

    public interface Listener {
        void onAdsLoaded();

        void onAdError(String error);
    }

    public NativeAdsManager(Context context, String placementId, int count) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The no fill is posted on the main looper. */
    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdError("No fill"));
    }

    /** None is ever loaded. */
    public NativeAd nextNativeAd() {
        return null;
    }
}
