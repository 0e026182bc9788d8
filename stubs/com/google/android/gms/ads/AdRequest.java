/* Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no served package holds: loads never fill. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
