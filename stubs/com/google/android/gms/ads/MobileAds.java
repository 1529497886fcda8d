// Stand-in for the ad service's MobileAds (play-services-ads is not served, and an ad service is not
// rebuilt). No ad is ever served here; initialize does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
