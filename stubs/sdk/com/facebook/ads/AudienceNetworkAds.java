// Stand-in for Facebook Audience Network (audience-network-sdk); there is no ad network here.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
