package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import database.DatabaseManager;

/**
 * The logged-in driver, kept in table t_driver under the driver's id. The server sends it from
 * getEmploy; employToken and refreshTokenTime come from the login and updateTime is set locally.
 */
public class DriverInfo {
    public long id;
    public String employToken;
    /** Minutes the token lives. */
    public int refreshTokenTime;
    public long updateTime;
    public boolean workCar;
    /** Comma-separated: daijia, zhuanche, paotui, freight, zhuanxian. */
    public String driverJobType;
    /** 0 offline. */
    public int status;
    public Long companyId;
    public String companyTelephone;
    public String companyAbbreviation;
    public String carTypeName_freight;
    public String carName_zhuan;
    /** Account balance. */
    public double virtual;
    public String shareUrl;
    /** The driver's name and photo URL, shown on the work screen. */
    public String name;
    public String head;

    /**
     * Inserts the driver, or overwrites every column of the stored row with the same id.
     */
    public boolean saveOrUpdate() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = basicValues();
        values.put("employToken", employToken);
        values.put("refreshTokenTime", refreshTokenTime);
        values.put("workCar", workCar);
        values.put("driverJobType", driverJobType);
        if (findByID(id) != null) {
            return db.update("t_driver", values, "id = ?", new String[]{String.valueOf(id)}) == 1;
        }
        values.put("id", id);
        return db.insert("t_driver", null, values) != -1;
    }

    /**
     * Updates what getEmploy sends, and updateTime. Token, job types and workCar stay.
     */
    public boolean updateBasic() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        long count = db.update("t_driver", basicValues(), "id = ?", new String[]{String.valueOf(id)});
        return count == 1;
    }

    /** Updates workCar and driverJobType, which come with the settings. */
    public boolean updateWorkTypeWorkCar() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("workCar", workCar);
        values.put("driverJobType", driverJobType);
        long count = db.update("t_driver", values, "id = ?", new String[]{String.valueOf(id)});
        return count == 1;
    }

    /**
     * The stored driver with this id, or null.
     */
    public static DriverInfo findByID(long id) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        Cursor cursor = db.rawQuery("select * from t_driver where id = ?", new String[]{String.valueOf(id)});
        try {
            if (cursor.moveToNext()) {
                DriverInfo info = new DriverInfo();
                info.id = cursor.getLong(cursor.getColumnIndex("id"));
                info.employToken = cursor.getString(cursor.getColumnIndex("employToken"));
                info.refreshTokenTime = cursor.getInt(cursor.getColumnIndex("refreshTokenTime"));
                info.updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
                info.workCar = cursor.getInt(cursor.getColumnIndex("workCar")) == 1;
                info.driverJobType = cursor.getString(cursor.getColumnIndex("driverJobType"));
                info.status = cursor.getInt(cursor.getColumnIndex("status"));
                int companyIdIndex = cursor.getColumnIndex("companyId");
                info.companyId = cursor.isNull(companyIdIndex) ? null : cursor.getLong(companyIdIndex);
                info.companyTelephone = cursor.getString(cursor.getColumnIndex("companyTelephone"));
                info.companyAbbreviation = cursor.getString(cursor.getColumnIndex("companyAbbreviation"));
                info.carTypeName_freight = cursor.getString(cursor.getColumnIndex("carTypeName_freight"));
                info.carName_zhuan = cursor.getString(cursor.getColumnIndex("carName_zhuan"));
                info.virtual = cursor.getDouble(cursor.getColumnIndex("virtual"));
                info.shareUrl = cursor.getString(cursor.getColumnIndex("shareUrl"));
                info.name = cursor.getString(cursor.getColumnIndex("name"));
                info.head = cursor.getString(cursor.getColumnIndex("head"));
                return info;
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    private ContentValues basicValues() {
        ContentValues values = new ContentValues();
        values.put("updateTime", updateTime);
        values.put("status", status);
        values.put("companyId", companyId);
        values.put("companyTelephone", companyTelephone);
        values.put("companyAbbreviation", companyAbbreviation);
        values.put("carTypeName_freight", carTypeName_freight);
        values.put("carName_zhuan", carName_zhuan);
        values.put("virtual", virtual);
        values.put("shareUrl", shareUrl);
        values.put("name", name);
        values.put("head", head);
        return values;
    }
}
