/* Stand-in for Meta Audience Network (com.facebook.ads), which no served package holds: loads never fill. */
package com.facebook.ads;

/**
 * The SDK's Ad interface declares methods such as loadAd and destroy; this stub declares none.
 */
public interface Ad {
}
