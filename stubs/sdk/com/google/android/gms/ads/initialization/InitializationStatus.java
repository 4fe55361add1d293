// Stand-in for Google Mobile Ads (play-services-ads); there is no ad network here.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
