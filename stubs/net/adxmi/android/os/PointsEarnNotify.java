// Stand-in for the Adxmi SDK's earn listener: told the offers completed on the wall.
package net.adxmi.android.os;

import android.content.Context;

public interface PointsEarnNotify {
    void onPointEarn(Context context, EarnPointsOrderList orders);
}
