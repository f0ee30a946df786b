// Stand-in for the Adxmi SDK's points ledger: one balance per app, kept in the app's preferences.
// Award, spend and query change that one balance; every change is told to the registered
// PointsChangeNotify, and offers completed on the wall to the registered PointsEarnNotify.
package net.adxmi.android.os;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class PointsManager {
    private static PointsManager instance;
    private final Context context;
    private final SharedPreferences store;
    private final List<PointsChangeNotify> changeNotifies = new ArrayList<>();
    private final List<PointsEarnNotify> earnNotifies = new ArrayList<>();

    private PointsManager(Context context) {
        this.context = context;
        this.store = context.getSharedPreferences("adxmi_points", Context.MODE_PRIVATE);
    }

    public static synchronized PointsManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PointsManager(app);
        }
        return instance;
    }

    public int queryPoints() {
        return store.getInt("points", 0);
    }

    public boolean awardPoints(int amount) {
        return amount > 0 && change(amount);
    }

    /** Refused (false) when the balance does not cover the amount. */
    public boolean spendPoints(int amount) {
        return amount > 0 && amount <= queryPoints() && change(-amount);
    }

    private boolean change(int delta) {
        int balance = queryPoints() + delta;
        store.edit().putInt("points", balance).apply();
        for (PointsChangeNotify notify : new ArrayList<>(changeNotifies)) {
            notify.onPointBalanceChange(balance);
        }
        return true;
    }

    /** An offer completed on the wall: credit it and report the order. */
    void earn(int amount, String offer) {
        awardPoints(amount);
        EarnPointsOrderList orders = new EarnPointsOrderList();
        orders.add(new EarnPointsOrderList.Order(offer + ": " + amount + " points"));
        for (PointsEarnNotify notify : new ArrayList<>(earnNotifies)) {
            notify.onPointEarn(context, orders);
        }
    }

    public void registerNotify(PointsChangeNotify notify) {
        changeNotifies.add(notify);
    }

    public void unRegisterNotify(PointsChangeNotify notify) {
        changeNotifies.remove(notify);
    }

    public void registerPointsEarnNotify(PointsEarnNotify notify) {
        earnNotifies.add(notify);
    }

    public void unRegisterPointsEarnNotify(PointsEarnNotify notify) {
        earnNotifies.remove(notify);
    }
}
