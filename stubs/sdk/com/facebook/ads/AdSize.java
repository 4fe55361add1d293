// Stand-in for Facebook Audience Network (audience-network-sdk); there is no ad network here.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
