/*
 * Deletes everything stored for one order on a new background thread: its location points for the
 * current driver, its price records and, for freight orders, its way points. The call returns at
 * once, and the deletions run later in that order.
 */
package app.util;

import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.LocationInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PriceInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.WayPoint;

import java.util.List;

/**
 * 删除订单的定位、价格及途经点数据
 */
public class OrderDataCleaner {

    public static void deleteOrderData(final long orderId, final String orderType){
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<LocationInfo> locs = LocationInfo.queryOrderLocs(DriverApp.getInstance().getDriverId(), orderId, orderType);
                for (LocationInfo loc : locs) {
                    loc.delete();
                }

                List<PriceInfo> priceInfos = PriceInfo.findByOrderIdAndOrderType(orderId, orderType);
                for (PriceInfo priceInfo : priceInfos) {
                    priceInfo.delete();
                }

                // Way points are removed by order id alone, and only for freight orders.
                if ("freight".equals(orderType)) {
                    WayPoint.deleteById(orderId);
                }
            }
        }).start();
    }

}
