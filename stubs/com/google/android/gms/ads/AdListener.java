// Stand-in for the ad service's AdListener (play-services-ads is not served, and an ad service is
// not rebuilt). The app overrides onAdClosed; nothing here calls it, as no ad is ever shown.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
