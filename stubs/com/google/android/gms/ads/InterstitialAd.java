// Plain stand-in of the mobile ads SDK's InterstitialAd: there is no ad server here; every load is a no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loading until the no fill (error 3) is posted on the main looper. */
    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (listener != null) {
                listener.onAdFailedToLoad(3);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    /** For tests only: the ad loads, as the app never can here. */
    public void fill() {
        loading = false;
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /** Uses the loaded ad up. */
    public void show() {
        loaded = false;
        if (listener != null) {
            listener.onAdOpened();
        }
    }
}
