// Stand-in for the Adxmi SDK's balance listener: told the new balance whenever the ledger changes.
package net.adxmi.android.os;

public interface PointsChangeNotify {
    void onPointBalanceChange(int balance);
}
