// Stand-in for the Supersonic SDK's reward placement (minified i): c() reward name, d() reward amount.
package com.supersonic.c.d;

public class i {
    private final String rewardName;
    private final int rewardAmount;

    public i(String rewardName, int rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public String c() {
        return rewardName;
    }

    public int d() {
        return rewardAmount;
    }

    @Override
    public String toString() {
        return rewardAmount + " " + rewardName;
    }
}
