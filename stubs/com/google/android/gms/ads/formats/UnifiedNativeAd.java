// Plain stand-in of the mobile ads SDK's UnifiedNativeAd: there is no ad server here; it only holds the listener type.
package com.google.android.gms.ads.formats;

public interface UnifiedNativeAd {
    interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
