// Plain stand-in of the native ads SDK's AdListener: there is no ad server here; only onError is ever called.
package com.facebook.ads;

public interface AdListener {
    void onError(NativeAd ad, String error);

    void onAdLoaded(NativeAd ad);

    void onAdClicked(NativeAd ad);
}
