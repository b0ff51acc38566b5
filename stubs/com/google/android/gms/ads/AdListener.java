// Stand-in for the Google Mobile Ads SDK (not rebuilt here): the listener that AdView reports to.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
