// Stand-in for Google Mobile Ads (play-services-ads); there is no ad network here.
// loadAd answers "no ad" through the withAdListener listener after it has returned, as AdView does.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final AdView adView;

    private AdLoader(AdView adView) {
        this.adView = adView;
    }

    public void loadAd(AdRequest adRequest) {
        adView.loadAd(adRequest);
    }

    public static class Builder {
        private final Context context;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            AdView adView = new AdView(context);
            adView.setAdListener(adListener);
            return new AdLoader(adView);
        }
    }
}
