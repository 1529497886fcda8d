// Stand-in for the ad service's banner view (play-services-ads is not served, and an ad service is
// not rebuilt). An empty view that layouts can hold; loadAd does nothing, so no banner shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    /**
     * The attributes only reach View, so ad size and unit id from the layout are never read,
     * unlike the real view.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
