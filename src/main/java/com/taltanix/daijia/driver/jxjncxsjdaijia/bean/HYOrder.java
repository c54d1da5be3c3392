/*
 * Maps freight orders onto t_hyorder and keeps their stops. The subclass adds four columns:
 * putValues appends them after the inherited ones and readValues reads them back, so both methods
 * must change together when a column is added. saveOrder runs the inherited save first. Then, when
 * wayPoints is set, it rewrites the order's stops under the same orderId. The finders and delete
 * helpers work the same way as those of the other order types and touch t_hyorder only.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A freight (huoyun) order. Kept in table t_hyorder.
 */
public class HYOrder extends BaseOrder {
    /** 需搬运 */
    public boolean flitting;
    /** 需回单 */
    public boolean receipt;
    /** 需回款 */
    public boolean receivedPay;
    public double payMount;
    /** The stops, start and end included, as the server sends them; saveOrder stores them. */
    public List<WayPoint> wayPoints;

    public HYOrder() {
        orderType = "freight";
    }

    @Override
    protected String tableName() {
        return "t_hyorder";
    }

    @Override
    protected void putValues(ContentValues values) {
        // The inherited columns go in first, and the four freight columns are added to the same
        // values, so one row holds both.
        super.putValues(values);
        values.put("flitting", flitting);
        values.put("receipt", receipt);
        values.put("receivedPay", receivedPay);
        values.put("payMount", payMount);
    }

    @Override
    protected void readValues(Cursor cursor) {
        super.readValues(cursor);
        // Flags are stored as integers, so a stored 1 reads back as true and any other value as
        // false.
        flitting = cursor.getInt(cursor.getColumnIndex("flitting")) == 1;
        receipt = cursor.getInt(cursor.getColumnIndex("receipt")) == 1;
        receivedPay = cursor.getInt(cursor.getColumnIndex("receivedPay")) == 1;
        payMount = cursor.getDouble(cursor.getColumnIndex("payMount"));
    }

    /**
     * Also replaces the stored stops of the order by wayPoints when that is not null.
     */
    @Override
    public boolean saveOrder() {
        // The returned value comes from the order row alone; the stop saves below do not change
        // it.
        boolean saved = super.saveOrder();
        // A null list skips this block and keeps whatever stops are stored; an empty list still
        // runs the delete and then writes nothing.
        if (wayPoints != null) {
            WayPoint.deleteById(orderId);
            for (WayPoint point : wayPoints) {
                // Each stop is tagged with this order's id before it is saved, so stops sent by
                // the server need not carry it.
                point.orderId = orderId;
                point.save();
            }
        }
        return saved;
    }

    /**
     * The stored order with this id, or null.
     */
    public static HYOrder findByID(long orderId) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        Cursor cursor = db.rawQuery("select * from t_hyorder where orderId = ?", new String[]{String.valueOf(orderId)});
        try {
            if (cursor.moveToNext()) {
                HYOrder order = new HYOrder();
                order.readValues(cursor);
                return order;
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * All stored orders of this type; an empty list when there are none.
     */
    public static List<HYOrder> findAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        Cursor cursor = db.rawQuery("select * from t_hyorder", null);
        List<HYOrder> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                HYOrder order = new HYOrder();
                order.readValues(cursor);
                list.add(order);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public static void deleteById(long orderId) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        db.delete("t_hyorder", "orderId = ?", new String[]{String.valueOf(orderId)});
    }

    public static void deleteAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        db.delete("t_hyorder", null, null);
    }
}
