package app.util;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;

/**
 * Accrues an order's wait and drive time. Each phase has a clock: lastStartWaitTime and
 * lastStartDriveTime hold the moment (ms) it was last started, 0 while it is closed. Whole minutes
 * go to waitedTime / travelTime, the leftover seconds to adjustRemainingWait /
 * adjustRemainingTravel (the flow timers seed their second counters from them).
 */
public class OrderStatusHelper {

    /**
     * Adds the seconds since the wait clock's last start to the waited time and stores it. With
     * close false the clock restarts now (it also opens a closed one); with close true it closes.
     * Example: 45 s left over, clock started 75 s ago: waitedTime +2, 0 s left over.
     */
    public static DynamicOrder updateWaitTime(DynamicOrder order, boolean close) {
        if (order == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        if (order.lastStartWaitTime > 0 && now > order.lastStartWaitTime) {
            long seconds = order.adjustRemainingWait + (now - order.lastStartWaitTime) / 1000;
            order.waitedTime += (int) (seconds / 60);
            order.adjustRemainingWait = (int) (seconds % 60);
            order.updateWaitMin();
            order.updateRemainWait();
        }
        order.lastStartWaitTime = close ? 0 : now;
        order.updateStartWaitTime();
        return order;
    }

    /**
     * The same accrual for the drive phase: travelTime in minutes, adjustRemainingTravel in
     * seconds, clock lastStartDriveTime.
     */
    public static DynamicOrder updateTravelTime(DynamicOrder order, boolean close) {
        if (order == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        if (order.lastStartDriveTime > 0 && now > order.lastStartDriveTime) {
            long seconds = order.adjustRemainingTravel + (now - order.lastStartDriveTime) / 1000;
            order.travelTime += (int) (seconds / 60);
            order.adjustRemainingTravel = (int) (seconds % 60);
            order.updateTravelMin();
            order.updateRemainTravel();
        }
        order.lastStartDriveTime = close ? 0 : now;
        order.updateStartDriveTime();
        return order;
    }
}
