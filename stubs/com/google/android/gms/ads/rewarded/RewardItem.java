// Stand-in for Google Mobile Ads' RewardItem (not served here); the code reads none of it.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
