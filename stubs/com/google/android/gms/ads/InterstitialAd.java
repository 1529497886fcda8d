// Stand-in for the ad service's InterstitialAd (play-services-ads is not served, and an ad service
// is not rebuilt). No ad is ever served here: isLoaded() is false, and the
// other calls do nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /**
     * The unit id is dropped here, where the real class stores it for loading.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener listener) {
    }
}
