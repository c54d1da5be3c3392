/*
 * Stores the live state of a driving order in the SQLite table t_dynorder: its fees, timers,
 * mileage, status and check coordinates. It also carries that state between Android components as
 * a Parcelable. Rows are keyed by the pair orderId and orderType. saveOrder inserts a full row,
 * and the static finders rebuild objects through cursorToOrder. Most update methods write a few of
 * the object's current field values back to the row with that key, so callers set the fields first
 * and then call the matching update. writeToParcel and CREATOR must read and write the fields in
 * the same order.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import database.DatabaseManager;

import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * No constructor is declared, so a new instance starts with every number at zero and every string
 * null. cursorToOrder and createFromParcel fill all fields; a caller building an order for
 * saveOrder must set orderId and orderType itself.
 */
public class DynamicOrder implements Parcelable {
    /**
     * First half of the row key. Every WHERE clause here pairs it with orderType, so it alone does
     * not pick a row.
     */
    public long orderId;                     //订单id
    @Deprecated
    public long drivingTime;               //行程时间
    public double qbFee;                     //起步价
    public double waitFee;                   //等时费
    public double disFee;                    //里程费
    public double travalTimeCost;            //行驶超时费/低速费
    @Deprecated
    public long finishTime;                //到达目的地时间
    @Deprecated
    public long arriveBookTime;            //到达预约地时间
    @Deprecated
    public long outsetTime;                //出发时间
    /**
     * Kept in the column timerTapTime, not a column of its own name; saveOrder, cursorToOrder and
     * updateTravelTimestamp all use that mapping.
     */
    public long travelTimeStamp;
    /**
     * Kept in the column midtimerTapTime; saveOrder, cursorToOrder and updateWaitTimestamp share
     * that mapping, so renaming either side means changing all three.
     */
    public long waitTimeStamp;
    public double mileage;                  //行驶里程
    /**
     * findAllRunningOrders selects value 3 and findAllWaitOrRunOrders selects 2, 3 or 5; rows with
     * other values come back only from findAll or the keyed lookups.
     */
    public int subStatus;                   //子状态
    public int waitedTime;                  //等待时长
    public int travelTime;                  //行驶时间
    /**
     * Second half of the row key. Most queries bind it as is, but isExits passes it through
     * String.valueOf, which turns null into the text "null".
     */
    public String orderType;
    @Deprecated
    public long waitSecondsPauseTime;
    @Deprecated
    public long travelSecondsPauseTime;
    /**
     * Written by saveOrder, updateFee and updateConfirmAdjust, but not by updateConfirm.
     */
    public double shouldCash;
    @Deprecated
    public long checkTime;
    @Deprecated
    public double checkLat;                 //保存上一次定位地点纬度
    @Deprecated
    public double checkLng;                 //保存上一次定位地点经度
    @Deprecated
    public double lastCheckLat;             //保存上上一次定位地点纬度
    @Deprecated
    public double lastCheckLng;             //保存上上一次定位地点经度
    @Deprecated
    public int isCheck;                      //是否勾选过
    /**
     * Persisted alone by updateRemainWait; updateRemainTravel does the same for the next field.
     */
    public int adjustRemainingWait;            //剩余等待时长（可调值）
    public int adjustRemainingTravel;           //剩余行驶时长（可调值）
    @Deprecated
    public String pauseTimeArrayStr;
    @Deprecated
    public String outTimeArrayStr;
    public int pointNo;
    public double guoluFee;                  //过路费
    public double yuancFee;                  //远程费
    public double otherFee;
    public double postPaid;
    public int changedMileage;
    public int changedFee;
    public String memo;
    @Deprecated
    public String startDriveTimeStampArray;
    @Deprecated
    public String startWaitTimeStampArray;
    /**
     * Persisted alone by updateStartDriveTime; the next field is persisted by updateStartWaitTime.
     */
    public long lastStartDriveTime;
    public long lastStartWaitTime;
    public double weightFee;
    public int isMakePrice;
    /**
     * Sort key for findAll, which returns rows in ascending order of this value.
     */
    public long time;
    public String prePayTypeDetail;
    /*保存订单*/
    public boolean saveOrder() {
        // Inserts one complete row holding every field, without checking for an existing row
        // first. isExits is the query to call beforehand if the key must stay unique.
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("orderId", orderId);
        values.put("drivingTime", drivingTime);
        values.put("qbFee", qbFee);
        values.put("waitFee", waitFee);
        values.put("disFee", disFee);
        values.put("travalTimeCost", travalTimeCost);
        values.put("finishTime", finishTime);
        values.put("arriveBookTime", arriveBookTime);
        values.put("outsetTime", outsetTime);
        // travelTimeStamp goes to timerTapTime and waitTimeStamp to midtimerTapTime; cursorToOrder
        // reads them back from the same columns.
        values.put("timerTapTime", travelTimeStamp);
        values.put("midtimerTapTime", waitTimeStamp);
        values.put("mileage", mileage);
        values.put("subStatus", subStatus);
        values.put("waitedTime", waitedTime);
        values.put("travelTime", travelTime);
        values.put("orderType", orderType);
        values.put("orderId", orderId);
        values.put("waitSecondsPauseTime",waitSecondsPauseTime);
        values.put("travelSecondsPauseTime",travelSecondsPauseTime);
        values.put("shouldCash",shouldCash);
        values.put("checkTime",checkTime);
        values.put("checkLat",checkLat);
        values.put("checkLng",checkLng);
        values.put("lastCheckLat",lastCheckLat);
        values.put("lastCheckLng",lastCheckLng);
        values.put("isCheck",isCheck);
        values.put("adjustRemainingWait",adjustRemainingWait);
        values.put("adjustRemainingTravel",adjustRemainingTravel);
        values.put("pauseTimeArrayStr",pauseTimeArrayStr);
        values.put("outTimeArrayStr",outTimeArrayStr);
        values.put("pointNo",pointNo);
        values.put("guoluFee",guoluFee);
        values.put("yuancFee",yuancFee);
        values.put("otherFee",otherFee);
        values.put("postPaid",postPaid);
        values.put("changedMileage",changedMileage);
        values.put("changedFee",changedFee);
        values.put("memo",memo);
        values.put("startDriveTimeStampArray",startDriveTimeStampArray);
        values.put("startWaitTimeStampArray",startWaitTimeStampArray);
        values.put("lastStartDriveTime",lastStartDriveTime);
        values.put("lastStartWaitTime",lastStartWaitTime);
        values.put("isMakePrice",isMakePrice);
        values.put("time",time);
        values.put("prePayTypeDetail",prePayTypeDetail);
        values.put("weightFee", weightFee);
        // SQLiteDatabase.insert returns -1 on error, so true means a row was written.
        return db.insert("t_dynorder", null, values) != -1;
    }

    /**
     * 通过id和orderType取到动态的订单
     */
    public static DynamicOrder findByIDAndType(Long oid, String orderType) {
        // Returns the first row that matches both key parts, or null when none does.
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // String.valueOf on the boxed Long gives its decimal text (1024 becomes "1024"), which
        // SQLite compares with the stored orderId. A null oid becomes the text "null".
        Cursor cursor = db.rawQuery("select * from t_dynorder where orderId = ? and orderType = ?", new String[]{String.valueOf(oid), orderType});
        try {
            if (cursor.moveToNext()) {
                return cursorToOrder(cursor);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Copies the row the cursor currently points at into a new object. It neither moves nor closes
     * the cursor, so the caller must position it first (moveToNext) and close it afterwards, as
     * every finder here does.
     */
    public static DynamicOrder cursorToOrder(Cursor cursor) {
        DynamicOrder order = new DynamicOrder();
        order.orderId = cursor.getLong(cursor.getColumnIndex("orderId"));
        order.drivingTime = cursor.getLong(cursor.getColumnIndex("drivingTime"));
        order.qbFee = cursor.getDouble(cursor.getColumnIndex("qbFee"));
        order.waitFee = cursor.getDouble(cursor.getColumnIndex("waitFee"));
        order.disFee = cursor.getDouble(cursor.getColumnIndex("disFee"));
        order.travalTimeCost = cursor.getDouble(cursor.getColumnIndex("travalTimeCost"));

        order.finishTime = cursor.getLong(cursor.getColumnIndex("finishTime"));
        order.arriveBookTime = cursor.getLong(cursor.getColumnIndex("arriveBookTime"));
        order.outsetTime = cursor.getLong(cursor.getColumnIndex("outsetTime"));
        // The column names differ from the field names for these two timestamps, matching
        // saveOrder.
        order.travelTimeStamp = cursor.getLong(cursor.getColumnIndex("timerTapTime"));
        order.waitTimeStamp = cursor.getLong(cursor.getColumnIndex("midtimerTapTime"));

        order.mileage = cursor.getDouble(cursor.getColumnIndex("mileage"));
        order.subStatus = cursor.getInt(cursor.getColumnIndex("subStatus"));
        order.waitedTime = cursor.getInt(cursor.getColumnIndex("waitedTime"));
        order.travelTime = cursor.getInt(cursor.getColumnIndex("travelTime"));
        order.orderType = cursor.getString(cursor.getColumnIndex("orderType"));
        order.waitSecondsPauseTime = cursor.getLong(cursor.getColumnIndex("waitSecondsPauseTime"));
        order.travelSecondsPauseTime = cursor.getLong(cursor.getColumnIndex("travelSecondsPauseTime"));
        order.shouldCash = cursor.getDouble(cursor.getColumnIndex("shouldCash"));
        order.checkTime = cursor.getLong(cursor.getColumnIndex("checkTime"));
        order.checkLat= cursor.getDouble(cursor.getColumnIndex("checkLat"));
        order.checkLng= cursor.getDouble(cursor.getColumnIndex("checkLng"));
        order.lastCheckLat= cursor.getDouble(cursor.getColumnIndex("lastCheckLat"));
        order.lastCheckLng= cursor.getDouble(cursor.getColumnIndex("lastCheckLng"));
        order.isCheck= cursor.getInt(cursor.getColumnIndex("isCheck"));
        order.adjustRemainingWait= cursor.getInt(cursor.getColumnIndex("adjustRemainingWait"));
        order.adjustRemainingTravel= cursor.getInt(cursor.getColumnIndex("adjustRemainingTravel"));
        order.pauseTimeArrayStr= cursor.getString(cursor.getColumnIndex("pauseTimeArrayStr"));
        order.outTimeArrayStr= cursor.getString(cursor.getColumnIndex("outTimeArrayStr"));
        order.pointNo= cursor.getInt(cursor.getColumnIndex("pointNo"));
        order.guoluFee= cursor.getDouble(cursor.getColumnIndex("guoluFee"));
        order.yuancFee= cursor.getDouble(cursor.getColumnIndex("yuancFee"));
        order.otherFee= cursor.getDouble(cursor.getColumnIndex("otherFee"));
        order.postPaid= cursor.getDouble(cursor.getColumnIndex("postPaid"));
        order.changedMileage= cursor.getInt(cursor.getColumnIndex("changedMileage"));
        order.changedFee= cursor.getInt(cursor.getColumnIndex("changedFee"));
        order.memo= cursor.getString(cursor.getColumnIndex("memo"));
        order.startDriveTimeStampArray= cursor.getString(cursor.getColumnIndex("startDriveTimeStampArray"));
        order.startWaitTimeStampArray= cursor.getString(cursor.getColumnIndex("startWaitTimeStampArray"));
        order.lastStartDriveTime= cursor.getLong(cursor.getColumnIndex("lastStartDriveTime"));
        order.lastStartWaitTime= cursor.getLong(cursor.getColumnIndex("lastStartWaitTime"));
        order.isMakePrice= cursor.getInt(cursor.getColumnIndex("isMakePrice"));
        order.time= cursor.getLong(cursor.getColumnIndex("time"));
        order.prePayTypeDetail = cursor.getString(cursor.getColumnIndex("prePayTypeDetail"));
        order.weightFee = cursor.getDouble(cursor.getColumnIndex("weightFee"));
        return order;
    }

    /**
     * Loads every row ordered by time ascending. It returns an empty list, never null, when the
     * table has no rows.
     */
    public static List<DynamicOrder> findAll(){
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        Cursor cursor = db.rawQuery("select * from t_dynorder order by time asc", null);
        List<DynamicOrder> list = new ArrayList<>();
        try{
            while (cursor.moveToNext()){
                DynamicOrder order = cursorToOrder(cursor);
                list.add(order);
            }
        }finally {
            cursor.close();
        }
        return list;
    }

    /**更新停点信息*/
    public boolean updatePointNo(){
        // Writes only pointNo. Like every update here, it matches on this object's orderId and
        // orderType.
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("pointNo", pointNo);
        long count = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId), orderType});
        // True only when exactly one row changed. An order that was never saved gives 0 and false.
        // Duplicate rows with the same key give more than 1 and also false, even though all of
        // them were updated.
        return count == 1;
    }

    /**更新调整确认后的状态、费用和时长*/
    public boolean updateConfirmAdjust(){
        // Writes status, check flag, amount due, extra fees, memo, base, distance and wait fees,
        // mileage and both durations in one statement, so they change together. weightFee is not
        // written here, unlike in updateConfirm.
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("subStatus", subStatus);
        values.put("isCheck",isCheck);
        values.put("shouldCash",shouldCash);
        values.put("guoluFee",guoluFee);
        values.put("yuancFee",yuancFee);
        values.put("otherFee",otherFee);
        values.put("memo",memo);
        values.put("postPaid",postPaid);
        values.put("qbFee",qbFee);
        values.put("mileage",mileage);
        values.put("disFee",disFee);
        values.put("waitFee",waitFee);
        values.put("waitedTime",waitedTime);
        values.put("travelTime",travelTime);
        values.put("travalTimeCost",travalTimeCost);
        long count = db.update("t_dynorder", values, "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId), orderType});
        return count == 1;
    }

    /**
     * 寻找所有的subStatus 为 3 的订单
     */
    public static List<DynamicOrder> findAllRunningOrders() {
        // Returns rows whose subStatus is 3, in whatever order SQLite yields them, since the query
        // has no ORDER BY.
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        Cursor cursor = db.rawQuery("select * from t_dynorder where subStatus = 3", null);
        List<DynamicOrder> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                DynamicOrder order = cursorToOrder(cursor);
                list.add(order);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Same pattern as findAllRunningOrders, but for subStatus 2, 3 or 5; returns an empty list
     * when none match.
     */
    public static List<DynamicOrder> findAllWaitOrRunOrders() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        Cursor cursor = db.rawQuery("select * from t_dynorder where subStatus in (2,3,5)", null);
        List<DynamicOrder> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                DynamicOrder order = cursorToOrder(cursor);
                list.add(order);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Reports whether a row with this key exists by loading the first match through cursorToOrder;
     * the loaded object is only tested for null and then dropped.
     */
    public static boolean isExits(long orderId, String orderType) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // For a null orderType, String.valueOf binds the text "null", so only a row storing that
        // literal text would match.
        Cursor cursor = db.rawQuery("select * from t_dynorder where orderId = ? and orderType = ?", new String[]{String.valueOf(orderId), String.valueOf(orderType)});
        DynamicOrder order = null;
        try {
            if (cursor.moveToNext()) {
                order = cursorToOrder(cursor);
            }
        } finally {
            cursor.close();
        }
        return order != null;
    }

    /**
     * Removes the row with this object's key; the object in memory keeps its field values
     * afterwards.
     */
    public boolean delete() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        long count = db.delete("t_dynorder", "orderId = ? and orderType = ?", new String[]{String.valueOf(this.orderId), this.orderType});
        return count == 1;
    }
//更新检查时的坐标
    public boolean updateLocation(double lat,double lon,double lastLat,double lastLon){
        // Stores the two given coordinate pairs and the current clock time in milliseconds. This
        // object's checkLat, checkLng, lastCheckLat, lastCheckLng and checkTime fields stay
        // unchanged, so they differ from the row until the order is reloaded.
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("checkLat", lat);
        values.put("checkLng",lon);
        values.put("lastCheckLat",lastLat);
        values.put("lastCheckLng",lastLon);
        values.put("checkTime",System.currentTimeMillis());
        long count = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(this.orderId), this.orderType});
        return count == 1;
    }

    /**
     * Persists the current mileage field alone; callers assign mileage first.
     */
    public boolean updateMileage(){
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("mileage", mileage);
        long count = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(this.orderId), this.orderType});
        return count == 1;
    }

    /**
     * Writes changedMileage and changedFee together in one statement.
     */
    public boolean updateChangedMileageAndFee(){
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("changedMileage", changedMileage);
        values.put("changedFee", changedFee);
        long count = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(this.orderId), this.orderType});
        return count == 1;
    }
    /**更新out set time*/
    public boolean updateOutSetTime() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("outsetTime", outsetTime);
        long count = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId), orderType});
        return count == 1;
    }

    /** 更新勾选结果*/
    public boolean updateIsCheck() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("isCheck", isCheck);
        long count = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId), orderType});
        return count == 1;
    }

    /**
     * Writes the extra fees, postPaid, weightFee and memo. subStatus, shouldCash and the base fees
     * stay as stored, unlike in updateConfirmAdjust.
     */
    public boolean updateConfirm() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("guoluFee", guoluFee);
        values.put("yuancFee", yuancFee);
        values.put("otherFee", otherFee);
        values.put("postPaid", postPaid);
        values.put("weightFee", weightFee);
        values.put("memo", memo);
        long count = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId), orderType});
        return count == 1;
    }

    /**
     * 更新子状态和勾选结果
     */
    @Deprecated
    public boolean updateSubStatusAndCheck() {
        // Writes subStatus and isCheck in a single update; updateSubstatus writes subStatus alone.
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("subStatus", subStatus);
        values.put("isCheck",isCheck);
        long count = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(this.orderId), this.orderType});
        return count == 1;
    }

    public boolean updateSubstatus(){
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("subStatus",subStatus);
        long count = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(this.orderId), this.orderType});
        return count == 1;
    }

    /**
     * 更新等待时长
     */
    public boolean updateWaitMin() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("waitedTime", waitedTime);
        long count = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(this.orderId), this.orderType});
        return count == 1;
    }

    /**
     * 更新行驶时长
     */
    public boolean updateTravelMin() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("travelTime", travelTime);
        long count = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(this.orderId), this.orderType});
        return count == 1;
    }

    /**更新剩余等待时长*/
    public boolean updateRemainWait(){
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("adjustRemainingWait", adjustRemainingWait);
        long count = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(this.orderId), this.orderType});
        return count == 1;
    }

    /**更新剩余行驶时长*/
    public boolean updateRemainTravel(){
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("adjustRemainingTravel", adjustRemainingTravel);
        long count = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(this.orderId), this.orderType});
        return count == 1;
    }

    /**
     * 更新上次等待开始时间
     * */
    public boolean updateWaitTimestamp() {
        // Stores waitTimeStamp under the column midtimerTapTime, not under its own name.
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("midtimerTapTime", waitTimeStamp);
        long count = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(this.orderId), this.orderType});
        return count == 1;
    }

    /**
     * 更新上次行驶开始时间
     */
    public boolean updateTravelTimestamp() {
        // Stores travelTimeStamp under the column timerTapTime.
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("timerTapTime", travelTimeStamp);
        long count = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(this.orderId), this.orderType});
        return count == 1;
    }

    /**
     * 更新费用
     */
    public boolean updateFee() {
        // Writes the four fee parts and shouldCash in one statement; mileage and the time fields
        // keep their stored values.
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("qbFee", qbFee);
        values.put("waitFee", waitFee);
        values.put("disFee", disFee);
        values.put("travalTimeCost", travalTimeCost);
        values.put("shouldCash",shouldCash);
        long count = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(this.orderId), this.orderType});
        return count == 1;
    }

    /**
     * 存暂停的时间
     */

    public boolean addPauseTime(long pauseTime){

        // Appends to the list in memory first, then writes it. With a null or empty list and
        // pauseTime 1000 the string becomes "1000"; a second call with 2000 makes it "1000,2000".
        // If no row matches, the field still holds the appended value and the method returns
        // false.
        if (StringUtils.isNotEmpty(pauseTimeArrayStr))
        {
            pauseTimeArrayStr = pauseTimeArrayStr+"," + pauseTime;
        }else{
            pauseTimeArrayStr = String.valueOf(pauseTime);
        }
        // The whole joined string is rewritten each time, so after a successful call the column
        // equals the field.
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("pauseTimeArrayStr",pauseTimeArrayStr);
        long count = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(this.orderId), this.orderType});
        return count == 1;
    }
    /**订单超时*/
    public boolean addOutTime(long outTime){
        // Same append-then-write pattern as addPauseTime: "500" plus an outTime of 800 gives
        // "500,800".
        if(StringUtils.isNotEmpty(outTimeArrayStr)){
            outTimeArrayStr = outTimeArrayStr + "," + outTime;
        }else{
            outTimeArrayStr = String.valueOf(outTime);
        }
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("outTimeArrayStr", outTimeArrayStr);
        long count = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId), orderType});
        return count == 1;
    }

    @Deprecated
    public boolean addStartWaitstamp(long startWaitstamp){
        // Appends the same way: null, then 10, then 20 yields "10,20".
        if (StringUtils.isNotEmpty(startWaitTimeStampArray)){
            startWaitTimeStampArray = startWaitTimeStampArray + "," + startWaitstamp;
        }else{
            startWaitTimeStampArray = String.valueOf(startWaitstamp);
        }
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("startWaitTimeStampArray", startWaitTimeStampArray);
        long count = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId), orderType});
        return count == 1;
    }

    @Deprecated
    public boolean addStartDrivestamp(long startDriverstamp){
        // Grows startDriveTimeStampArray by the same comma rule before writing the whole string.
        if (StringUtils.isNotEmpty(startDriveTimeStampArray)){
            startDriveTimeStampArray = startDriveTimeStampArray + "," + startDriverstamp;
        }else{
            startDriveTimeStampArray = String.valueOf(startDriverstamp);
        }
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("startDriveTimeStampArray", startDriveTimeStampArray);
        long count = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId), orderType});
        return count == 1;
    }

    public boolean updateStartDriveTime(){
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("lastStartDriveTime", lastStartDriveTime);
        long count = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId), orderType});
        return count == 1;
    }

    public boolean updateStartWaitTime(){
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("lastStartWaitTime", lastStartWaitTime);
        long count = db.update("t_dynorder", values, "orderId = ? and orderType = ?", new String[]{String.valueOf(orderId), orderType});
        return count == 1;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed order, and createFromParcel reads them back in the same order
     * with the same types. A new field must go at the same position in both methods, or every
     * later value is read shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(orderId);
        dest.writeLong(drivingTime);
        dest.writeDouble(qbFee);
        dest.writeDouble(waitFee);
        dest.writeDouble(disFee);
        dest.writeDouble(travalTimeCost);
        dest.writeLong(finishTime);
        dest.writeLong(arriveBookTime);
        dest.writeLong(outsetTime);
        dest.writeLong(travelTimeStamp);
        dest.writeLong(waitTimeStamp);
        dest.writeDouble(mileage);
        dest.writeInt(subStatus);
        dest.writeInt(waitedTime);
        dest.writeInt(travelTime);
        // Parcel.writeString accepts null and readString returns it as null, so unset strings
        // survive the round trip.
        dest.writeString(orderType);
        dest.writeLong(waitSecondsPauseTime);
        dest.writeLong(travelSecondsPauseTime);
        dest.writeDouble(shouldCash);
        dest.writeLong(checkTime);
        dest.writeDouble(checkLat);
        dest.writeDouble(checkLng);
        dest.writeDouble(lastCheckLat);
        dest.writeDouble(lastCheckLng);
        dest.writeInt(isCheck);
        dest.writeInt(adjustRemainingWait);
        dest.writeInt(adjustRemainingTravel);
        dest.writeString(pauseTimeArrayStr);
        dest.writeString(outTimeArrayStr);
        dest.writeInt(pointNo);
        dest.writeDouble(guoluFee);
        dest.writeDouble(yuancFee);
        dest.writeDouble(otherFee);
        dest.writeDouble(postPaid);
        dest.writeInt(changedMileage);
        dest.writeInt(changedFee);
        dest.writeString(memo);
        dest.writeString(startDriveTimeStampArray);
        dest.writeString(startWaitTimeStampArray);
        dest.writeLong(lastStartDriveTime);
        dest.writeLong(lastStartWaitTime);
        dest.writeInt(isMakePrice);
        dest.writeLong(time);
        dest.writeString(prePayTypeDetail);
        dest.writeDouble(weightFee);
    }

    /**
     * The framework uses this to rebuild instances from a Parcel, one at a time or as arrays.
     */
    public static final Creator<DynamicOrder> CREATOR = new Creator<DynamicOrder>() {

        @Override
        public DynamicOrder createFromParcel(Parcel source) {
            // Reads in exactly the order writeToParcel wrote, from orderId first to weightFee
            // last.
            DynamicOrder dynamicOrder = new DynamicOrder();
            dynamicOrder.orderId = source.readLong();
            dynamicOrder.drivingTime = source.readLong();
            dynamicOrder.qbFee = source.readDouble();
            dynamicOrder.waitFee = source.readDouble();
            dynamicOrder.disFee = source.readDouble();
            dynamicOrder.travalTimeCost = source.readDouble();
            dynamicOrder.finishTime = source.readLong();
            dynamicOrder.arriveBookTime = source.readLong();
            dynamicOrder.outsetTime = source.readLong();
            dynamicOrder.travelTimeStamp = source.readLong();
            dynamicOrder.waitTimeStamp = source.readLong();
            dynamicOrder.mileage = source.readDouble();
            dynamicOrder.subStatus = source.readInt();
            dynamicOrder.waitedTime = source.readInt();
            dynamicOrder.travelTime = source.readInt();
            dynamicOrder.orderType = source.readString();
            dynamicOrder.waitSecondsPauseTime = source.readLong();
            dynamicOrder.travelSecondsPauseTime = source.readLong();
            dynamicOrder.shouldCash = source.readDouble();
            dynamicOrder.checkTime = source.readLong();
            dynamicOrder.checkLat = source.readDouble();
            dynamicOrder.checkLng = source.readDouble();
            dynamicOrder.lastCheckLat = source.readDouble();
            dynamicOrder.lastCheckLng = source.readDouble();
            dynamicOrder.isCheck = source.readInt();
            dynamicOrder.adjustRemainingWait = source.readInt();
            dynamicOrder.adjustRemainingTravel = source.readInt();
            dynamicOrder.pauseTimeArrayStr = source.readString();
            dynamicOrder.outTimeArrayStr = source.readString();
            dynamicOrder.pointNo = source.readInt();
            dynamicOrder.guoluFee = source.readDouble();
            dynamicOrder.yuancFee = source.readDouble();
            dynamicOrder.otherFee = source.readDouble();
            dynamicOrder.postPaid = source.readDouble();
            dynamicOrder.changedMileage = source.readInt();
            dynamicOrder.changedFee = source.readInt();
            dynamicOrder.memo = source.readString();
            dynamicOrder.startDriveTimeStampArray = source.readString();
            dynamicOrder.startWaitTimeStampArray = source.readString();
            dynamicOrder.lastStartDriveTime = source.readLong();
            dynamicOrder.lastStartWaitTime = source.readLong();
            dynamicOrder.isMakePrice = source.readInt();
            dynamicOrder.time = source.readLong();
            dynamicOrder.prePayTypeDetail = source.readString();
            dynamicOrder.weightFee = source.readDouble();
            return dynamicOrder;
        }

        @Override
        public DynamicOrder[] newArray(int size) {
            // Returns an array of nulls of the given size for the framework to fill.
            return new DynamicOrder[size];
        }


    };
}
