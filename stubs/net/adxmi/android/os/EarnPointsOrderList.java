// Stand-in for the Adxmi SDK's list of completed offers handed to PointsEarnNotify.
package net.adxmi.android.os;

import java.util.ArrayList;
import java.util.List;

public class EarnPointsOrderList {
    private final List<Order> orders = new ArrayList<>();

    /** One completed offer and what it paid. */
    public static class Order {
        private final String message;

        Order(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    void add(Order order) {
        orders.add(order);
    }

    public int size() {
        return orders.size();
    }

    public Order get(int index) {
        return orders.get(index);
    }
}
