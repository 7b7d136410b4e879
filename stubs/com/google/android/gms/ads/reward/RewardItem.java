// Stand-in for Google Mobile Ads' reward, an ad service that is not rebuilt here: the app reads
// nothing from it.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
