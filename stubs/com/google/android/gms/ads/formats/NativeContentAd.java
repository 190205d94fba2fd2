// Plain stand-in of the mobile ads SDK's NativeContentAd: there is no ad server here; it only holds the listener type.
package com.google.android.gms.ads.formats;

public interface NativeContentAd {
    interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
