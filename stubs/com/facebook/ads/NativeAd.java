// Plain stand-in of the native ads SDK's NativeAd: there is no ad server here; every load is a no fill.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd {
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** The no fill is posted on the main looper. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(this, "No fill"));
    }
}
