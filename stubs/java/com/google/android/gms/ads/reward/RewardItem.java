// Stand-in for the Google Mobile Ads SDK (not served by Maven Central): what a rewarded video gives.
package com.google.android.gms.ads.reward;

/**
 * Has no getType or getAmount, unlike the SDK's.
 */
public interface RewardItem {
}
