// Stand-in for Facebook Audience Network (audience-network-sdk); there is no ad network here.
// loadAd gets no fill, so the view stays empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
