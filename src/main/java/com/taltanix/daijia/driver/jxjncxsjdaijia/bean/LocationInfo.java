/*
 * Persists location fixes in t_location and reads them back as LocationInfo objects. save inserts
 * a row and keeps the returned row id in locationID, which update and delete then match on, so an
 * object must come from save or a finder before either is useful. toValues and cursorToLocation
 * are the two halves of the column mapping and must list the same columns. The finders pick the
 * driver's newest fix that has no order (orderId 0), the newest fix of one order, or an order's
 * whole track, all ordered by locationID.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A stored location fix in table t_location. Track points carry the order they belong to; the
 * driver's own position row has orderId 0.
 */
public class LocationInfo {
    public long locationID;
    public long driverID;
    public long orderId;
    public String orderType;
    public double latitude;
    public double longitude;
    public float speed;
    public float radius;
    public float direction;
    /** "gps" or "network". */
    public String locType;
    public long locDate;
    public boolean isUploaded;
    public boolean isNeedUpload;

    /** Inserts this fix as a new row and takes the row's locationID. */
    public boolean save() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // insert returns the new row id, or -1 on failure; the value is kept either way, so after
        // a failed save, update and delete would use -1.
        locationID = db.insert("t_location", null, toValues());
        return locationID != -1;
    }

    /** Overwrites every stored field of the row with this locationID. */
    public boolean update() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // Matches on locationID alone, so a hand-built object still at locationID 0 updates
        // nothing unless such a row exists, and the method then returns false.
        long count = db.update("t_location", toValues(), "locationID = ?", new String[]{String.valueOf(locationID)});
        return count == 1;
    }

    public boolean delete() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // Returns true only when exactly one row was removed.
        long count = db.delete("t_location", "locationID = ?", new String[]{String.valueOf(locationID)});
        return count == 1;
    }

    public static void deleteAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        db.delete("t_location", null, null);
    }

    /**
     * The driver's own position row (the one without an order), or null.
     */
    public static LocationInfo findOneByDriverId(long driverId) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // orderId 0 separates the driver's own fixes from track points. Descending locationID with
        // limit 1 returns the newest of them: for rows 3 and 9, row 9.
        Cursor cursor = db.rawQuery("select * from t_location where driverID = ? and orderId = 0 order by locationID desc limit 1",
                new String[]{String.valueOf(driverId)});
        try {
            if (cursor.moveToNext()) {
                return cursorToLocation(cursor);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The last point saved for this driver and order, or null when the order has none yet.
     */
    public static LocationInfo findLastByDriverIdAndOrderIdAndOrderType(long driverId, long orderId, String orderType) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // The same newest-first pick, narrowed to one order and its type.
        Cursor cursor = db.rawQuery("select * from t_location where driverID = ? and orderId = ? and orderType = ? order by locationID desc limit 1",
                new String[]{String.valueOf(driverId), String.valueOf(orderId), orderType});
        try {
            if (cursor.moveToNext()) {
                return cursorToLocation(cursor);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The track of one order, oldest first; an empty list when it has none.
     */
    public static List<LocationInfo> queryOrderLocs(long driverId, long orderId, String orderType) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // Ascending locationID returns the track with the lowest id first, the reverse of the two
        // single-row finders above.
        Cursor cursor = db.rawQuery("select * from t_location where driverID = ? and orderId = ? and orderType = ? order by locationID asc",
                new String[]{String.valueOf(driverId), String.valueOf(orderId), orderType});
        List<LocationInfo> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(cursorToLocation(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * locationID is left out, so insert lets the database assign the key and update never rewrites
     * it.
     */
    private ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put("driverID", driverID);
        values.put("orderId", orderId);
        values.put("orderType", orderType);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("speed", speed);
        values.put("radius", radius);
        values.put("direction", direction);
        values.put("locType", locType);
        values.put("locDate", locDate);
        // Flags are written as 1 or 0, and cursorToLocation turns them back into booleans by
        // comparing with 1.
        values.put("isUploaded", isUploaded);
        values.put("isNeedUpload", isNeedUpload);
        return values;
    }

    /**
     * Columns are looked up by name, so this works for any select * on t_location whatever the
     * column order.
     */
    private static LocationInfo cursorToLocation(Cursor cursor) {
        LocationInfo info = new LocationInfo();
        info.locationID = cursor.getLong(cursor.getColumnIndex("locationID"));
        info.driverID = cursor.getLong(cursor.getColumnIndex("driverID"));
        info.orderId = cursor.getLong(cursor.getColumnIndex("orderId"));
        info.orderType = cursor.getString(cursor.getColumnIndex("orderType"));
        info.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
        info.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
        info.speed = cursor.getFloat(cursor.getColumnIndex("speed"));
        info.radius = cursor.getFloat(cursor.getColumnIndex("radius"));
        info.direction = cursor.getFloat(cursor.getColumnIndex("direction"));
        info.locType = cursor.getString(cursor.getColumnIndex("locType"));
        info.locDate = cursor.getLong(cursor.getColumnIndex("locDate"));
        info.isUploaded = cursor.getInt(cursor.getColumnIndex("isUploaded")) == 1;
        info.isNeedUpload = cursor.getInt(cursor.getColumnIndex("isNeedUpload")) == 1;
        return info;
    }
}
