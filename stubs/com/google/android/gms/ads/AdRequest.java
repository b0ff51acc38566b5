// Stand-in for the Google Mobile Ads SDK (not rebuilt here): a request for one banner.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
