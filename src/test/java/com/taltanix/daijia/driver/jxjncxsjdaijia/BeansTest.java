/*
 * Robolectric tests of the app's stored bean classes, each checking a round trip through the
 * database and the branches of their finders. Each test begins by checking that a finder returns
 * null or empty, so it relies on starting from an empty store. The helpers build location fixes,
 * fare windows with distance steps, and way points. Most assertions read records back through a
 * finder rather than from the object that was saved.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia;

import android.content.Context;
import android.os.Parcel;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DistancePriceInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.HYOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.LocationInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PriceInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.WayPoint;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZXOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The stored kinds the jobs rely on: a round trip through the database and the finders' branches. */
@RunWith(RobolectricTestRunner.class)
public class BeansTest {

    @Test
    public void driverAndSettingsRoundTrip() {
        assertNull(DriverInfo.findByID(1001));
        DriverInfo driver = new DriverInfo();
        driver.id = 1001;
        driver.employToken = "tok-a";
        driver.driverJobType = "daijia,freight";
        driver.companyTelephone = "028-1234";
        // The first save inserts the record; the second saves under the same id and updates it.
        assertTrue(driver.saveOrUpdate());
        driver.employToken = "tok-b";
        driver.virtual = 520.5;
        assertTrue(driver.saveOrUpdate());
        driver.employToken = "ignored by updateBasic";
        driver.workCar = true;
        driver.companyId = 7L;
        // updateBasic stores companyId but leaves employToken and workCar untouched. The stored
        // token stays tok-b and workCar stays false until updateWorkTypeWorkCar writes it.
        assertTrue(driver.updateBasic());
        DriverInfo stored = DriverInfo.findByID(1001);
        assertEquals("tok-b", stored.employToken);
        assertEquals(520.5, stored.virtual, 0);
        assertEquals(Long.valueOf(7), stored.companyId);
        assertFalse(stored.workCar);
        assertTrue(driver.updateWorkTypeWorkCar());
        assertTrue(DriverInfo.findByID(1001).workCar);

        assertNull(SettingInfo.findOne());
        SettingInfo settings = new SettingInfo();
        settings.daijia = true;
        settings.payCash1 = 50;
        settings.save();
        settings.daijia = false;
        settings.freight = true;
        settings.showContent = "公告";
        // The second save updates the single settings row: findOne returns the new flags and the
        // text, and payCash1 keeps its 50.
        assertTrue(settings.save());
        SettingInfo one = SettingInfo.findOne();
        assertFalse(one.daijia);
        assertTrue(one.freight);
        assertEquals(50, one.payCash1, 0);
        assertEquals("公告", one.showContent);
    }

    @Test
    public void locationsFindTheDriversOwnFixAndAnOrdersTrack() {
        assertNull(LocationInfo.findOneByDriverId(1001));
        LocationInfo own1 = fix(0, 30.1);
        LocationInfo track1 = fix(2002, 30.2);
        LocationInfo own2 = fix(0, 30.3);
        LocationInfo track2 = fix(2002, 30.4);
        // The driver's own fixes are those with orderId 0. The latest of them is 30.3, even though
        // track fix 30.4 was saved after it.
        assertEquals(30.3, LocationInfo.findOneByDriverId(1001).latitude, 0);
        assertEquals(30.4, LocationInfo.findLastByDriverIdAndOrderIdAndOrderType(1001, 2002, "daijia").latitude, 0);
        // The order type is part of the match, so the same order under "zhuanche" finds nothing.
        assertNull(LocationInfo.findLastByDriverIdAndOrderIdAndOrderType(1001, 2002, "zhuanche"));
        track2.isUploaded = true;
        assertTrue(track2.update());
        // Returns only that order's track, oldest first: track1 and then track2, which keeps its
        // uploaded flag.
        List<LocationInfo> track = LocationInfo.queryOrderLocs(1001, 2002, "daijia");
        assertEquals(2, track.size());
        assertEquals(track1.locationID, track.get(0).locationID);
        assertTrue(track.get(1).isUploaded);
        assertEquals("gps", track.get(1).locType);
        assertTrue(own2.delete());
        // Once own2 is deleted, the latest own fix is own1 again.
        assertEquals(own1.locationID, LocationInfo.findOneByDriverId(1001).locationID);
        LocationInfo.deleteAll();
        assertTrue(LocationInfo.queryOrderLocs(1001, 2002, "daijia").isEmpty());
    }

    /**
     * Saves immediately. orderId 0 marks the driver's own fix and carries no order type.
     */
    private static LocationInfo fix(long orderId, double lat) {
        LocationInfo info = new LocationInfo();
        info.driverID = 1001;
        info.orderId = orderId;
        info.orderType = orderId == 0 ? null : "daijia";
        info.latitude = lat;
        info.longitude = 104.0;
        info.locType = "gps";
        info.save();
        return info;
    }

    @Test
    public void ordersKeepTheirFareWindowsStopsAndType() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(DJOrder.findByID(2002));
        assertTrue(DJOrder.findAll().isEmpty());
        DJOrder dj = new DJOrder();
        dj.orderId = 2002;
        dj.fromPlace = "宽窄巷子";
        dj.toPlace = "锦里";
        dj.time = 1700000000000L;
        dj.fixPrice = true;
        // Two fare windows, with ids 1 and 2. saveOrder stores each window and its distance steps
        // with the order.
        dj.chargeStartTimes = Arrays.asList(window(1, 28), window(2, 38));
        assertTrue(dj.saveOrder());
        DJOrder other = new DJOrder();
        other.orderId = 2003;
        // A bare second order, so findAll returns 2.
        other.saveOrder();

        DJOrder stored = DJOrder.findByID(2002);
        assertEquals("宽窄巷子", stored.getStartAddr());
        assertEquals(1700000000000L, stored.getTime());
        assertTrue(stored.fixPrice);
        assertEquals(context.getString(R.string.daijia), stored.getOrderType(context));
        assertEquals(2, DJOrder.findAll().size());
        stored.toPlace = "春熙路";
        assertTrue(stored.updateEndAddr());
        assertEquals("春熙路", DJOrder.findByID(2002).getEndAddr());

        List<PriceInfo> windows = PriceInfo.findByOrderIdAndOrderType(2002, "daijia");
        assertEquals(2, windows.size());
        assertEquals(38, windows.get(1).cost, 0);
        // Window 2's steps come back by start distance: near (0) before far (10), though far was
        // listed first.
        List<DistancePriceInfo> steps = DistancePriceInfo.findByOrderIdAndPriceIdAndOrderType(2002, 2, "daijia");
        assertEquals(2, steps.size());
        assertEquals(0, steps.get(0).startdistance, 0);
        assertEquals(10, steps.get(1).startdistance, 0);
        assertTrue(PriceInfo.findByOrderIdAndOrderType(2002, "zhuanche").isEmpty());

        // saving the order again replaces its windows rather than adding to them
        DJOrder.deleteById(2002);
        dj.chargeStartTimes = Arrays.asList(window(3, 48));
        dj.saveOrder();
        assertEquals(1, PriceInfo.findByOrderIdAndOrderType(2002, "daijia").size());
        assertTrue(DistancePriceInfo.findByOrderIdAndPriceIdAndOrderType(2002, 1, "daijia").isEmpty());
        DJOrder.deleteById(2002);
        assertNull(DJOrder.findByID(2002));
        assertEquals(1, DJOrder.findAll().size());

        // A ZXOrder reuses id 2002 without creating a DJOrder. zxOrderType 1 reads back as baoche.
        ZXOrder zx = new ZXOrder();
        zx.orderId = 2002;
        zx.zxOrderType = 1;
        zx.saveOrder();
        assertEquals(context.getString(R.string.baoche), ZXOrder.findByID(2002).getZxOrderType(context));
        assertEquals(context.getString(R.string.zhuanxian), ZXOrder.findByID(2002).getOrderType(context));
        assertNull(DJOrder.findByID(2002));

        HYOrder hy = new HYOrder();
        hy.orderId = 2010;
        hy.receipt = true;
        // Saved with sequences 2, 0 and 1, the way points come back in sequence order: 起点, 途经, 终点.
        hy.wayPoints = Arrays.asList(stop(2, "终点"), stop(0, "起点"), stop(1, "途经"));
        hy.saveOrder();
        assertTrue(HYOrder.findByID(2010).receipt);
        List<WayPoint> points = WayPoint.findByOrderId(2010);
        assertEquals(3, points.size());
        assertEquals("起点", points.get(0).address);
        assertEquals("终点", points.get(2).address);
        // Takes the order id and deletes every way point of that order.
        WayPoint.deleteById(2010);
        assertTrue(WayPoint.findByOrderId(2010).isEmpty());
    }

    @Test
    public void anOrdersWeightFeeIsStoredUpdatedAndParcelled() {
        DynamicOrder order = new DynamicOrder();
        order.orderId = 5001;
        order.orderType = "freight";
        order.weightFee = 12.5;
        order.saveOrder();
        assertEquals(12.5, DynamicOrder.findAll().get(0).weightFee, 0);
        order.weightFee = 20;
        // updateConfirm persists the changed fee, which findByIDAndType then reads back.
        order.updateConfirm();
        assertEquals(20, DynamicOrder.findByIDAndType(5001L, "freight").weightFee, 0);

        Parcel parcel = Parcel.obtain();
        order.writeToParcel(parcel, 0);
        // Rewinds to the start so the creator reads what was just written.
        parcel.setDataPosition(0);
        assertEquals(20, DynamicOrder.CREATOR.createFromParcel(parcel).weightFee, 0);
        parcel.recycle();
    }

    /**
     * Each window runs from hour 6 to hour 22. Its steps are listed far (from 10) before near
     * (from the default 0), so the tests can check that the store orders steps by start distance.
     */
    private static PriceInfo window(long id, double cost) {
        PriceInfo info = new PriceInfo();
        info.id = id;
        info.cost = cost;
        info.startHour = 6;
        info.endHour = 22;
        DistancePriceInfo far = new DistancePriceInfo();
        far.startdistance = 10;
        far.distance = 20;
        far.money = 30;
        DistancePriceInfo near = new DistancePriceInfo();
        near.distance = 10;
        near.money = 10;
        info.distancePriceInfos = Arrays.asList(far, near);
        return info;
    }

    private static WayPoint stop(int sequence, String address) {
        WayPoint point = new WayPoint();
        point.sequence = sequence;
        point.address = address;
        return point;
    }
}
