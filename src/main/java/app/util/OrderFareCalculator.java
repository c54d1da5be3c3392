/*
 * Computes the fare parts of one order in the constructor and writes them back into the stored
 * order. It loads the order by id and type and skips fare work for sub-status 1, -1 and 0. For a
 * fixed-price order it turns shouldCash into the base fee and zeroes the other parts. Otherwise it
 * picks the first PriceInfo whose daily time window holds the order's start time. It then computes
 * base, time, distance and wait fees each rounded to one decimal, sums them with changedFee and
 * calls updateFee. matchedPriceInfo is static, so the public calculate methods use whichever
 * window the last pricing constructor chose.
 */
package app.util;

import app.exception.PriceException;

import com.taltanix.daijia.driver.jxjncxsjdaijia.ActivityStack;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DistancePriceInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.HYOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PTOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PriceInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZXOrder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import util.ToastUtils;

/**
 * 订单计费类
 */
public class OrderFareCalculator {
    /**
     * US symbols keep '.' as the decimal point so Double.parseDouble can read the text back;
     * format-then-parse rounds to one decimal, e.g. 3.14159 becomes 3.1.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
    public boolean isFixPrice = false;
    private DynamicOrder order;
    public double baseFee;
    public double distanceFee;
    public double timeFee;
    public double waitFee;
    public double shouldCash;
    private List<PriceInfo> priceInfos;
    /**
     * Shared by all instances and left as is by constructors that return before pricing, so it may
     * still hold an earlier order's window.
     */
    public static PriceInfo matchedPriceInfo;
    public double distance;
    public long travelTime;
    /**
     * 计费异常
     */
    public PriceException pendingException;

    public OrderFareCalculator(Long orderId, String orderType) {
        AppLog.debug("orderMsg", "orderId:" + orderId + "\norderType:" + orderType);
        order = DynamicOrder.findByIDAndType(orderId, orderType);
        // A missing order shows a message and calls finishOrderActivities; every fee field stays
        // at zero.
        if (order == null) {
            ToastUtils.show(DriverApp.getInstance(), "当前订单不存在");
            ActivityStack.getInstance().finishOrderActivities();
            return;
        }
        // 子状态为 1、-1、0 时不计费
        if (order.subStatus == 1 || order.subStatus == -1 || order.subStatus == 0) return;
        //更新订单的isFixPrice
       if (order.orderType.equals("daijia")) {
           isFixPrice = DJOrder.findByID(orderId).fixPrice;
       } else if (order.orderType.equals("zhuanche")) {
           isFixPrice = ZCOrder.findByID(orderId).fixPrice;
       } else if (order.orderType.equals("errand")) {
           // For errand orders the flag is inverted: a true errandValuationMethod means the price
           // is not fixed.
           isFixPrice = !PTOrder.findByID(orderId).errandValuationMethod;
       } else if (order.orderType.equals("freight")) {
           isFixPrice = HYOrder.findByID(orderId).fixPrice;
       } else if (order.orderType.equals("zhuanxian")) {
           isFixPrice = ZXOrder.findByID(orderId).fixPrice;
       }
        // The order's existing shouldCash stays the total and moves into qbFee; no PriceInfo is
        // read.
        if (isFixPrice) {
            order.qbFee = order.shouldCash;
            order.waitFee = 0.0;
            order.disFee = 0.0;
            order.travalTimeCost = 0.0;
            this.shouldCash = order.shouldCash;
            order.updateFee();
            return;
        }
        priceInfos = PriceInfo.findByOrderIdAndOrderType(orderId, orderType);
        // Only a null list throws; an empty list finds no match and gives zero fees. With no
        // throws clause on the constructor, PriceException must be unchecked.
        if (priceInfos == null) {
            pendingException = new PriceException("收费信息不存在");
            throw pendingException;
        }
        // 根据开始计费时间(wait_time_stamp,travel_time_stamp)获取PriceInfo
        matchedPriceInfo = findMatchingPriceInfo();
        //计费
        if (null != matchedPriceInfo) {
            // isMakePrice 1 keeps the base fee already on the order and zeroes distance and time,
            // but the wait fee is still computed.
            if (order.isMakePrice == 1) {
                distanceFee = timeFee = 0;
                baseFee = order.qbFee;
            } else {
                baseFee = Double.parseDouble(decimalFormat.format(getPriceInfoCost()));
                timeFee = Double.parseDouble(decimalFormat.format(calculateTimeFee(order.travelTime)));
                // mileage is divided by 1000 before it is compared with step distances and qblc,
                // so those use a unit 1000 times larger.
                distanceFee = Double.parseDouble(decimalFormat.format(calculateDistanceFee(order.mileage / 1000.0)));
            }
            waitFee = Double.parseDouble(decimalFormat.format(calculateWaitFee()));
            if(orderType.equals("zhuanxian")){
                ZXOrder zxOrder = ZXOrder.findByID(orderId);
                // Scaled after rounding, so a base of 12.5 for 3 people becomes 37.5; the products
                // are rounded only in the total.
                if(zxOrder.zxOrderType==0){
                    baseFee = baseFee * zxOrder.peopleNumber;
                    waitFee = waitFee * zxOrder.peopleNumber;
                    timeFee = timeFee * zxOrder.peopleNumber;
                    distanceFee = distanceFee * zxOrder.peopleNumber;
                }
            }
        } else {
            baseFee = waitFee = timeFee = distanceFee = 0;
        }
        order.qbFee = baseFee;
        order.disFee = distanceFee;
        order.travalTimeCost = timeFee;
        order.waitFee = waitFee;
        // changedFee is added unrounded, and the sum of the rounded parts is rounded once more.
        this.shouldCash = Double.parseDouble(decimalFormat.format(baseFee + waitFee + distanceFee + timeFee + order.changedFee));
        order.shouldCash = this.shouldCash;
        order.updateFee();
    }

    private double getPriceInfoCost() {
        if (priceInfos == null || priceInfos.size() == 0)
            return 0;
        else
            return matchedPriceInfo.cost;
    }

    private PriceInfo findMatchingPriceInfo() {
        Date date = null;

        // A nonzero travel start wins over the wait start; both are millisecond timestamps read in
        // the default time zone.
        if (order.travelTimeStamp != 0)
            date = new Date(order.travelTimeStamp);
        else
            date = new Date(order.waitTimeStamp);

        Calendar cal = Calendar.getInstance(Locale.CHINESE);
        cal.setTime(date);

        int currentHour = cal.get(Calendar.HOUR_OF_DAY); // 24小时格式
        int currentMinute = cal.get(Calendar.MINUTE);    // 获取分钟数
        // The first entry in list order whose window holds the time is returned; both ends of
        // every window are inclusive to the minute.
        for (PriceInfo info : priceInfos) {
            int startHour = info.startHour;
            int startMinute = info.startMinute;
            int endHour = info.endHour;
            int endMinute = info.endMinute;

            //计费时段跨越零点
            if (startHour > endHour) {
                // A window that crosses midnight, e.g. 22:00 to 06:00, matches 23:10 here and
                // matches 05:59 or 06:00 in the branch below.
                if (currentHour > startHour)
                    return info;
                else if (currentHour == startHour && currentMinute >= startMinute)
                    return info;
                else if (currentHour < startHour) {
                    if (currentHour < endHour)
                        return info;
                    else if (currentHour == endHour && currentMinute <= endMinute)
                        return info;
                } else
                    continue;
            } else if (startHour == endHour) { //开始和结束在同一小时
                // Equal start and end match the whole day. Otherwise only times inside that hour,
                // from startMinute up to endMinute, match.
                if (startMinute == endMinute)
                    return info;
                else if (startMinute < endMinute && currentHour == startHour && currentMinute >= startMinute && currentMinute <= endMinute)
                    return info;
                else
                    continue;
            } else {
                // An ordinary window such as 08:30 to 17:00 accepts 08:45 through 17:00 and
                // rejects 08:29 and 17:01.
                if (currentHour > startHour) {
                    if (currentHour < endHour)
                        return info;
                    else if (currentHour == endHour && currentMinute <= endMinute)
                        return info;
                } else if (currentHour == startHour && currentMinute >= startMinute) {
                    if (currentHour < endHour)
                        return info;
                    else if (currentHour == endHour && currentMinute <= endMinute)
                        return info;
                }
            }
        }
        return null;
    }

    /**
     * No fee below the free time mfdhsj, and only the one-off dhsjAtonceCost at exactly that time.
     * Above it, the fee is whole dhsjUnit steps times dhsjCost plus the one-off cost. A zero unit
     * yields zero, one-off cost included.
     */
    private double calculateWaitFee() {
        double lowFee = 0;
        long remainderWaitTime = 0L;            //剩余等待时长
        long waitedTime = order.waitedTime;                    //已等待时长
        long dhsjUnit = matchedPriceInfo.dhsjUnit;          //等待时间单位
        double dhsjCost = matchedPriceInfo.dhsjCost;      //等待时间单价
        long mfdhsj = matchedPriceInfo.mfdhsj;              //免费等待时间
        double dhsjAtonceCost = matchedPriceInfo.dhsjAtonceCost;//一次性等待费用

        double dhsjThresholdt = matchedPriceInfo.dhsjThresholdt;//进位阀值
        if (waitedTime < 0L) //等待时长为负
            lowFee = 0;
        else if (waitedTime <= mfdhsj) { //等待时间小于免费等待时间
            if (waitedTime == mfdhsj) //正好等于时返回
                lowFee = dhsjAtonceCost;
            else
                lowFee = 0;
        } else {
            if (dhsjUnit == 0L) { //等待时间单位是否为零
                lowFee = 0;
            } else {
                remainderWaitTime = waitedTime - mfdhsj; //等于等待时间-免费等待时间

                long s = remainderWaitTime / dhsjUnit;
                long ss = remainderWaitTime % dhsjUnit;

                // A partial step rounds up once it reaches the threshold: free 10, unit 5,
                // threshold 3, cost 2 and one-off 1 give 7 for a wait of 27 (3 steps, remainder 2)
                // but 9 for 28 (remainder 3 adds a step).
                if (ss != 0L && ss >= dhsjThresholdt)
                    s++;


                lowFee = s * dhsjCost;
                if (waitedTime >= mfdhsj) //等待时间大于免费等待时间
                    lowFee += dhsjAtonceCost; //加上一次性等待费用
            }
        }

        return lowFee;
    }

    /**
     * The money of the first step whose range holds the distance is the whole fee. Past the steps,
     * the fee is the units beyond qblc plus the money of the last listed step. The early returns
     * leave the distanceFee field unchanged.
     */
    public double calculateDistanceFee(double distance) {
        double lowFee = 0;

        this.distance = distance;

        if (matchedPriceInfo == null)
            return 0;

        List<DistancePriceInfo> steps = DistancePriceInfo.findByOrderIdAndPriceIdAndOrderType(
                order.orderId, matchedPriceInfo.id, order.orderType);
        for (DistancePriceInfo step : steps) {
            // Ranges exclude their start unless it is zero or less, so with steps 0–3 and 3–5 a
            // distance of exactly 3 takes the first.
            if (step.startdistance > 0) {
                if (distance > step.startdistance && distance <= step.distance)
                    return step.money;
            } else {
                if (distance >= step.startdistance && distance <= step.distance)
                    return step.money;
            }
        }

        double qblc = matchedPriceInfo.qblc;
        if (distance <= qblc) {
            return 0;
        } else {
            double remainderDistance = distance - qblc;      //剩余公里数
            double djglUnit = matchedPriceInfo.djglUnit;        //里程计费单位
            double djglCost = matchedPriceInfo.djglCost;        //里程单价
            double djglThresholdt = matchedPriceInfo.djglThresholdt;//里程进位阀值
            if (djglUnit == 0) {
                return 0;
            } else {
                double s = remainderDistance / djglUnit;
                // Whole units only; the remainder goes through AppUtil.formatOneDecimal and adds
                // one unit when it is nonzero and at least djglThresholdt.
                long d = (long) s;

                double leftover = Double.parseDouble(AppUtil.formatOneDecimal(remainderDistance % djglUnit));
                if (leftover != 0 && leftover >= djglThresholdt)
                    d = d + 1;

                double stepMoney = 0;
                if (steps.size() > 0)
                    stepMoney = steps.get(steps.size() - 1).money;
                lowFee = d * djglCost + stepMoney;
            }
        }

        distanceFee = lowFee;
        return distanceFee;
    }

    /**
     * Charges whole djsjUnit steps of travel beyond the free qbsj and rounds up a remainder at or
     * above the threshold. For example, qbsj 30, unit 10, threshold 5, cost 1.5 and travel 57 give
     * 27 over: 2 steps plus 7, so 3 steps, or 4.5.
     */
    public double calculateTimeFee(long travelTime) {
        double lowFee = 0;

        this.travelTime = travelTime;

        if (matchedPriceInfo == null)
            return 0;

        double qbsj = matchedPriceInfo.qbsj;
        double djsjUnit = matchedPriceInfo.djsjUnit;
        double djsjThresholdt = matchedPriceInfo.djsjThresholdt;
        double djsjCost = matchedPriceInfo.djsjCost;

        if (travelTime <= qbsj) {
            lowFee = 0;
        } else {
            if (djsjUnit > 0) {
                // qbsj is truncated to a whole number before the subtraction, while the division
                // by djsjUnit is done in double and then truncated.
                int num = (int) ((travelTime - (long) qbsj) / djsjUnit);
                int timeDiff = (int) ((travelTime - (long) qbsj) % djsjUnit);
                if (timeDiff != 0 && timeDiff >= djsjThresholdt)
                    num = num + 1;
                lowFee = num * djsjCost;
            } else {
                lowFee = 0;
            }
        }

        timeFee = lowFee;
        return timeFee;
    }


}
