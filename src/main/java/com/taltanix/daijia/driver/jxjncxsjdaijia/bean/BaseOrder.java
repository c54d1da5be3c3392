/*
 * Base of the order beans. It holds the fields that every order type shares and maps them to and
 * from a SQLite row through putValues and readValues; subclasses extend both with their own
 * columns and name their table through tableName. saveOrder writes a new row and hands the fare
 * windows to PriceInfo, updateEndAddr rewrites only the destination columns, and getOrderType
 * turns the stored type code into a display string. Database access goes through the
 * DatabaseManager singleton.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

import database.DatabaseManager;

import java.util.List;

/**
 * What every order type has. Each type keeps its rows in its own table (tableName()), one row
 * per orderId, with these columns and its own; the fare windows go to t_priceinfo.
 */
public abstract class BaseOrder {
    /**
     * Identifies the order's row in the type's table; updateEndAddr and PriceInfo.replaceForOrder
     * both key on it.
     */
    public long orderId;
    /** daijia, zhuanche, errand, freight or zhuanxian. */
    public String orderType;
    public String orderNumber;
    public int status;
    /** Whether the server has settled the order; its amounts then replace the local ones. */
    public boolean treatment;
    public double realCash;
    public double guoluMoney;
    public double yuanchengMoney;
    public double otherMoney;
    public double couponMoney;
    public String memo;
    /** Kilometres. */
    public double mileage;
    public int waitedTime;
    public int travelTime;
    public double waitPrice;
    public double mileagePrice;
    public double startPrice;
    public double runTimePrice;
    public String fromPlace;
    public String toPlace;
    public double startLat;
    public double startLng;
    public double endLat;
    public double endLng;
    /** Appointment time in milliseconds. */
    public long time;
    public String passengerName;
    public String passengerPhone;
    public String prePayTypeDetail;
    public double budgetPay;
    public int ifMaolv;
    public int ifCarpool;
    public String companyAbbreviation;
    /** 一口价 */
    public boolean fixPrice;
    public double shouldCash;
    /** The fare windows as the server sends them; saveOrder stores them in t_priceinfo. */
    public List<PriceInfo> chargeStartTimes;

    /**
     * The table that saveOrder and updateEndAddr write to; each order type returns its own, so
     * rows of different types never share a table.
     */
    protected abstract String tableName();

    /**
     * Inserts the order as a new row and replaces its stored fare windows by chargeStartTimes
     * when that is not null. An existing row of the same order is not updated; callers delete it
     * first.
     */
    public boolean saveOrder() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        // One call collects both the base and the subclass columns, because subclasses extend
        // putValues.
        putValues(values);
        // insert returns -1 on failure, which makes saved false.
        boolean saved = db.insert(tableName(), null, values) != -1;
        // Runs after the insert whatever its result, so the return value reports only the order
        // row and not the fare windows.
        PriceInfo.replaceForOrder(orderId, orderType, chargeStartTimes);
        return saved;
    }

    /**
     * 更新终点
     */
    public boolean updateEndAddr() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("toPlace", toPlace);
        values.put("endLat", endLat);
        values.put("endLng", endLng);
        // Matches by orderId alone within this type's table.
        long count = db.update(tableName(), values, "orderId = ?", new String[]{String.valueOf(orderId)});
        // True only when exactly one row changed; no saved row (zero) or several rows give false.
        return count == 1;
    }

    public long getTime() {
        return time;
    }

    public String getStartAddr() {
        return fromPlace;
    }

    public String getEndAddr() {
        return toPlace;
    }

    /**
     * The name of the order's type to show.
     */
    public String getOrderType(Context context) {
        // Calling equals on the literal keeps a null orderType from throwing. Null and unknown
        // codes fall through to the empty string.
        if ("daijia".equals(orderType)) {
            return context.getString(R.string.daijia);
        } else if ("zhuanche".equals(orderType)) {
            return context.getString(R.string.zhuanche);
        } else if ("errand".equals(orderType)) {
            return context.getString(R.string.paotui);
        } else if ("freight".equals(orderType)) {
            return context.getString(R.string.huoyun);
        } else if ("zhuanxian".equals(orderType)) {
            return context.getString(R.string.zhuanxian);
        }
        return "";
    }

    /** Puts the columns; subclasses add their own after these. */
    protected void putValues(ContentValues values) {
        values.put("orderId", orderId);
        values.put("orderType", orderType);
        values.put("orderNumber", orderNumber);
        values.put("status", status);
        // ContentValues keeps booleans as 1 or 0 in SQLite, and readValues turns them back with ==
        // 1; the same applies to fixPrice.
        values.put("treatment", treatment);
        values.put("realCash", realCash);
        values.put("guoluMoney", guoluMoney);
        values.put("yuanchengMoney", yuanchengMoney);
        values.put("otherMoney", otherMoney);
        values.put("couponMoney", couponMoney);
        values.put("memo", memo);
        values.put("mileage", mileage);
        values.put("waitedTime", waitedTime);
        values.put("travelTime", travelTime);
        values.put("waitPrice", waitPrice);
        values.put("mileagePrice", mileagePrice);
        values.put("startPrice", startPrice);
        values.put("runTimePrice", runTimePrice);
        values.put("fromPlace", fromPlace);
        values.put("toPlace", toPlace);
        values.put("startLat", startLat);
        values.put("startLng", startLng);
        values.put("endLat", endLat);
        values.put("endLng", endLng);
        // Milliseconds, stored as a long so nothing is truncated.
        values.put("time", time);
        values.put("passengerName", passengerName);
        values.put("passengerPhone", passengerPhone);
        values.put("prePayTypeDetail", prePayTypeDetail);
        values.put("budgetPay", budgetPay);
        values.put("ifMaolv", ifMaolv);
        values.put("ifCarpool", ifCarpool);
        values.put("companyAbbreviation", companyAbbreviation);
        values.put("fixPrice", fixPrice);
        values.put("shouldCash", shouldCash);
    }

    /** Reads the columns of the cursor's current row; subclasses read their own after these. */
    protected void readValues(Cursor cursor) {
        // Every column is looked up by name, so the column order in the table does not matter.
        // This must read the same names that putValues writes.
        orderId = cursor.getLong(cursor.getColumnIndex("orderId"));
        orderType = cursor.getString(cursor.getColumnIndex("orderType"));
        orderNumber = cursor.getString(cursor.getColumnIndex("orderNumber"));
        status = cursor.getInt(cursor.getColumnIndex("status"));
        // Any stored value other than 1, including 0, reads as false.
        treatment = cursor.getInt(cursor.getColumnIndex("treatment")) == 1;
        realCash = cursor.getDouble(cursor.getColumnIndex("realCash"));
        guoluMoney = cursor.getDouble(cursor.getColumnIndex("guoluMoney"));
        yuanchengMoney = cursor.getDouble(cursor.getColumnIndex("yuanchengMoney"));
        otherMoney = cursor.getDouble(cursor.getColumnIndex("otherMoney"));
        couponMoney = cursor.getDouble(cursor.getColumnIndex("couponMoney"));
        memo = cursor.getString(cursor.getColumnIndex("memo"));
        mileage = cursor.getDouble(cursor.getColumnIndex("mileage"));
        waitedTime = cursor.getInt(cursor.getColumnIndex("waitedTime"));
        travelTime = cursor.getInt(cursor.getColumnIndex("travelTime"));
        waitPrice = cursor.getDouble(cursor.getColumnIndex("waitPrice"));
        mileagePrice = cursor.getDouble(cursor.getColumnIndex("mileagePrice"));
        startPrice = cursor.getDouble(cursor.getColumnIndex("startPrice"));
        runTimePrice = cursor.getDouble(cursor.getColumnIndex("runTimePrice"));
        // String columns come back null when null was stored, matching what putValues wrote for
        // unset fields.
        fromPlace = cursor.getString(cursor.getColumnIndex("fromPlace"));
        toPlace = cursor.getString(cursor.getColumnIndex("toPlace"));
        startLat = cursor.getDouble(cursor.getColumnIndex("startLat"));
        startLng = cursor.getDouble(cursor.getColumnIndex("startLng"));
        endLat = cursor.getDouble(cursor.getColumnIndex("endLat"));
        endLng = cursor.getDouble(cursor.getColumnIndex("endLng"));
        time = cursor.getLong(cursor.getColumnIndex("time"));
        passengerName = cursor.getString(cursor.getColumnIndex("passengerName"));
        passengerPhone = cursor.getString(cursor.getColumnIndex("passengerPhone"));
        prePayTypeDetail = cursor.getString(cursor.getColumnIndex("prePayTypeDetail"));
        budgetPay = cursor.getDouble(cursor.getColumnIndex("budgetPay"));
        ifMaolv = cursor.getInt(cursor.getColumnIndex("ifMaolv"));
        ifCarpool = cursor.getInt(cursor.getColumnIndex("ifCarpool"));
        companyAbbreviation = cursor.getString(cursor.getColumnIndex("companyAbbreviation"));
        // Same 0/1 reading as treatment.
        fixPrice = cursor.getInt(cursor.getColumnIndex("fixPrice")) == 1;
        shouldCash = cursor.getDouble(cursor.getColumnIndex("shouldCash"));
    }
}
