// Stand-in for Google Mobile Ads' com.google.android.gms.ads.doubleclick.PublisherInterstitialAd.
// The app only declares a field of this type and never creates one.
package com.google.android.gms.ads.doubleclick;

public final class PublisherInterstitialAd {

    private PublisherInterstitialAd() {
    }
}
