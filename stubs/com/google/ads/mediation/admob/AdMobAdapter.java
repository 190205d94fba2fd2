// Plain stand-in of the mobile ads SDK's AdMobAdapter: there is no ad server here; the class only keys extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
