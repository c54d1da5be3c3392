/*
 * Stores an order's fare windows in t_priceinfo and their distance steps in t_distanceprice. A
 * window row is keyed by its rule id together with the owning orderId and orderType. save writes
 * the window and then each step under those keys, and delete removes the steps before the window.
 * replaceForOrder deletes every stored window of an order and then saves the given list in its
 * place. The finder and cursorToPriceInfo read windows back without their steps, which
 * DistancePriceInfo loads separately by priceId.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One time window of an order's fare rule, kept in table t_priceinfo under the order's orderId
 * and orderType. The server sends the windows with the order (BaseOrder.chargeStartTimes) and the
 * fee rule editor sends them in CalcRuleBean.
 */
public class PriceInfo {
    public long id;                          //计费规则id
    public long orderId;
    public String orderType;
    public double cost;                      //起步价
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
    /** Used by the fee rule editor only, not stored. */
    public Long startTime;
    /**
     * Like startTime, endTime is neither written by save nor read by cursorToPriceInfo, so windows
     * loaded from the table have both null.
     */
    public Long endTime;
    public double qblc;                      //起步里程
    public double djglUnit;                  //里程计费单位
    public double djglCost;                  //里程单价
    public double djglThresholdt;            //里程进位阀值
    public double qbsj;                      //起步时间
    public double djsjUnit;                  //时间计费单位
    public double djsjThresholdt;            //时间进位阀值
    public double djsjCost;                  //时间单价
    public int dhsjUnit;                     //等待时间单位
    public double dhsjCost;                  //等待时间单价
    public long mfdhsj;                      //免费等待时间
    public double dhsjAtonceCost;            //一次性等待费用
    public double dhsjThresholdt;            //等待进位阀值
    /** Distance steps of this window, stored in t_distanceprice. */
    public List<DistancePriceInfo> distancePriceInfos;

    /** Inserts this window and its distance steps under orderId and orderType. */
    public boolean save() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        // The rule id is stored as given rather than generated, and it is the value each step's
        // priceId points to.
        values.put("id", id);
        values.put("orderId", orderId);
        values.put("orderType", orderType);
        values.put("cost", cost);
        values.put("startHour", startHour);
        values.put("startMinute", startMinute);
        values.put("endHour", endHour);
        values.put("endMinute", endMinute);
        values.put("qblc", qblc);
        values.put("djglUnit", djglUnit);
        values.put("djglCost", djglCost);
        values.put("djglThresholdt", djglThresholdt);
        values.put("qbsj", qbsj);
        values.put("djsjUnit", djsjUnit);
        values.put("djsjThresholdt", djsjThresholdt);
        values.put("djsjCost", djsjCost);
        values.put("dhsjUnit", dhsjUnit);
        values.put("dhsjCost", dhsjCost);
        values.put("mfdhsj", mfdhsj);
        values.put("dhsjAtonceCost", dhsjAtonceCost);
        values.put("dhsjThresholdt", dhsjThresholdt);
        // The steps below are written even if the window insert failed, and the returned flag
        // reflects the window row only, not the step saves.
        boolean saved = db.insert("t_priceinfo", null, values) != -1;
        if (distancePriceInfos != null) {
            for (DistancePriceInfo step : distancePriceInfos) {
                // Each step takes the window's orderId, orderType and id (as priceId), overwriting
                // whatever it held, so every step saved here joins back to this window.
                step.orderId = orderId;
                step.orderType = orderType;
                step.priceId = id;
                step.save();
            }
        }
        return saved;
    }

    /** Removes this window of its order together with its distance steps. */
    public boolean delete() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // One argument array serves both deletes because both where clauses bind the window id,
        // orderId and orderType in that order.
        String[] args = new String[]{String.valueOf(id), String.valueOf(orderId), orderType};
        // Step rows are removed whatever the window delete below returns, so steps left under
        // these keys are cleared even when no window row matches.
        db.delete("t_distanceprice", "priceId = ? and orderId = ? and orderType = ?", args);
        // True when at least one window row matched; if duplicate rows share the three keys, all
        // of them go and the result is still true.
        return db.delete("t_priceinfo", "id = ? and orderId = ? and orderType = ?", args) > 0;
    }

    /**
     * The windows of one order in stored order; an empty list when it has none.
     */
    public static List<PriceInfo> findByOrderIdAndOrderType(long orderId, String orderType) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // There is no order by, so the list follows whatever order SQLite returns, and each
        // result's distancePriceInfos stays null.
        Cursor cursor = db.rawQuery("select * from t_priceinfo where orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId), orderType});
        List<PriceInfo> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(cursorToPriceInfo(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public static void deleteAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // Clears windows only; t_distanceprice keeps its rows until DistancePriceInfo.deleteAll is
        // called.
        db.delete("t_priceinfo", null, null);
    }

    /**
     * Replaces the stored windows of an order by the given ones. Null leaves them as they are.
     */
    static void replaceForOrder(long orderId, String orderType, List<PriceInfo> priceInfos) {
        // Null means no windows were given, so the stored ones stay; an empty list falls through
        // and removes them all.
        if (priceInfos == null) {
            return;
        }
        // Old windows are loaded and deleted one by one, so each delete also clears that window's
        // distance steps.
        for (PriceInfo old : findByOrderIdAndOrderType(orderId, orderType)) {
            old.delete();
        }
        for (PriceInfo info : priceInfos) {
            // The given objects are re-keyed in place, so a list taken from a CalcRuleBean or from
            // another order is stored under this order and keeps the new keys afterwards.
            info.orderId = orderId;
            info.orderType = orderType;
            info.save();
        }
    }

    /**
     * Reads every stored column by name and leaves startTime, endTime and distancePriceInfos null.
     */
    private static PriceInfo cursorToPriceInfo(Cursor cursor) {
        PriceInfo info = new PriceInfo();
        info.id = cursor.getLong(cursor.getColumnIndex("id"));
        info.orderId = cursor.getLong(cursor.getColumnIndex("orderId"));
        info.orderType = cursor.getString(cursor.getColumnIndex("orderType"));
        info.cost = cursor.getDouble(cursor.getColumnIndex("cost"));
        info.startHour = cursor.getInt(cursor.getColumnIndex("startHour"));
        info.startMinute = cursor.getInt(cursor.getColumnIndex("startMinute"));
        info.endHour = cursor.getInt(cursor.getColumnIndex("endHour"));
        info.endMinute = cursor.getInt(cursor.getColumnIndex("endMinute"));
        info.qblc = cursor.getDouble(cursor.getColumnIndex("qblc"));
        info.djglUnit = cursor.getDouble(cursor.getColumnIndex("djglUnit"));
        info.djglCost = cursor.getDouble(cursor.getColumnIndex("djglCost"));
        info.djglThresholdt = cursor.getDouble(cursor.getColumnIndex("djglThresholdt"));
        info.qbsj = cursor.getDouble(cursor.getColumnIndex("qbsj"));
        info.djsjUnit = cursor.getDouble(cursor.getColumnIndex("djsjUnit"));
        info.djsjThresholdt = cursor.getDouble(cursor.getColumnIndex("djsjThresholdt"));
        info.djsjCost = cursor.getDouble(cursor.getColumnIndex("djsjCost"));
        // dhsjUnit is read as an int and mfdhsj as a long, matching their field types; the other
        // numeric columns are read as doubles.
        info.dhsjUnit = cursor.getInt(cursor.getColumnIndex("dhsjUnit"));
        info.dhsjCost = cursor.getDouble(cursor.getColumnIndex("dhsjCost"));
        info.mfdhsj = cursor.getLong(cursor.getColumnIndex("mfdhsj"));
        info.dhsjAtonceCost = cursor.getDouble(cursor.getColumnIndex("dhsjAtonceCost"));
        info.dhsjThresholdt = cursor.getDouble(cursor.getColumnIndex("dhsjThresholdt"));
        return info;
    }
}
