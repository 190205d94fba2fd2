// Plain stand-in of the mobile ads SDK's MobileAds: there is no ad server here; initialize does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
