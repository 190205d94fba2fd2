// Plain stand-in of the mobile ads SDK's NativeAppInstallAd: there is no ad server here; it only holds the listener type.
package com.google.android.gms.ads.formats;

public interface NativeAppInstallAd {
    interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
