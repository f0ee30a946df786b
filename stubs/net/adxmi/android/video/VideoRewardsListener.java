// Stand-in for the Adxmi SDK's video reward listener: told the points a finished video pays.
package net.adxmi.android.video;

public interface VideoRewardsListener {
    void onVideoRewards(int points);
}
