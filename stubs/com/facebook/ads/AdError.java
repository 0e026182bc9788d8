/* Stand-in for Meta Audience Network (com.facebook.ads), which no served package holds: loads never fill. */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
