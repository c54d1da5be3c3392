/*
 * Keeps the company's switches, texts and top-up amounts for the driver app in SQLite and rebuilds
 * them on demand. save copies every field into ContentValues, empties t_setting and inserts a
 * fresh row; findOne reads the first row back column by column into a new object. Booleans make
 * the round trip as integers 1 and 0, amounts as REAL and texts as TEXT. Each column name must
 * therefore be spelled the same in both methods.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import database.DatabaseManager;

/**
 * The company's settings for the driver app, sent by getSettings and kept as the one row of
 * table t_setting.
 */
public class SettingInfo {
    public boolean doubleFactor;             //登录需短信验证码
    public boolean daijia;                   //开放的业务类型
    public boolean zhuanche;
    public boolean paotui;
    public boolean freight;
    public boolean zhuanxian;
    public boolean employApplyImgNessesary;  //注册须上传照片
    public boolean workCar;
    public String driverJobType;
    public boolean justPrice;                //允许调整里程和费用
    public boolean allowPayRule;
    public boolean allowDjx;
    public boolean allowYwx;
    public String djxContent;
    public String ywxContent;
    public boolean allowBaoxiao;
    public boolean insurancesShow;
    public boolean ptOrderPool;
    public boolean unionPay;
    public boolean aliPay;
    public boolean weixinPay;
    public double payCash1;                  //充值金额选项
    public double payCash2;
    public double payCash3;
    public String showContent;
    public String shareTitle;
    public String shareContent;

    /**
     * Replaces the stored settings by these.
     */
    public boolean save() {
        // Uses the shared database from DatabaseManager, which this method does not close.
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        // A Boolean is stored as integer 1 or 0, which is why findOne tests each flag with == 1.
        values.put("doubleFactor", doubleFactor);
        values.put("daijia", daijia);
        values.put("zhuanche", zhuanche);
        values.put("paotui", paotui);
        values.put("freight", freight);
        values.put("zhuanxian", zhuanxian);
        values.put("employApplyImgNessesary", employApplyImgNessesary);
        values.put("workCar", workCar);
        // A null string is stored as SQL NULL, not as empty text.
        values.put("driverJobType", driverJobType);
        values.put("justPrice", justPrice);
        values.put("allowPayRule", allowPayRule);
        values.put("allowDjx", allowDjx);
        values.put("allowYwx", allowYwx);
        values.put("djxContent", djxContent);
        values.put("ywxContent", ywxContent);
        values.put("allowBaoxiao", allowBaoxiao);
        values.put("insurancesShow", insurancesShow);
        values.put("ptOrderPool", ptOrderPool);
        values.put("unionPay", unionPay);
        values.put("aliPay", aliPay);
        values.put("weixinPay", weixinPay);
        // The three amounts go in as REAL, so 50.0 is read back by getDouble as 50.0.
        values.put("payCash1", payCash1);
        values.put("payCash2", payCash2);
        values.put("payCash3", payCash3);
        values.put("showContent", showContent);
        values.put("shareTitle", shareTitle);
        values.put("shareContent", shareContent);
        // Deleting every row first keeps the table at one row at most, so findOne never has to
        // choose among several.
        db.delete("t_setting", null, null);
        // insert gives -1 on error. Save then returns false, and because the delete already ran,
        // the table is empty and findOne returns null.
        return db.insert("t_setting", null, values) != -1;
    }

    /**
     * The stored settings, or null before the first save.
     */
    public static SettingInfo findOne() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // No where or order clause is needed, since save leaves at most one row.
        Cursor cursor = db.rawQuery("select * from t_setting", null);
        try {
            // On an empty table the first moveToNext is false, and the method returns null.
            if (cursor.moveToNext()) {
                SettingInfo info = new SettingInfo();
                // getColumnIndex finds columns by name, so column order in the table does not
                // matter. A stored 1 becomes true; 0, or any other number, becomes false.
                info.doubleFactor = cursor.getInt(cursor.getColumnIndex("doubleFactor")) == 1;
                info.daijia = cursor.getInt(cursor.getColumnIndex("daijia")) == 1;
                info.zhuanche = cursor.getInt(cursor.getColumnIndex("zhuanche")) == 1;
                info.paotui = cursor.getInt(cursor.getColumnIndex("paotui")) == 1;
                info.freight = cursor.getInt(cursor.getColumnIndex("freight")) == 1;
                info.zhuanxian = cursor.getInt(cursor.getColumnIndex("zhuanxian")) == 1;
                info.employApplyImgNessesary = cursor.getInt(cursor.getColumnIndex("employApplyImgNessesary")) == 1;
                info.workCar = cursor.getInt(cursor.getColumnIndex("workCar")) == 1;
                info.driverJobType = cursor.getString(cursor.getColumnIndex("driverJobType"));
                info.justPrice = cursor.getInt(cursor.getColumnIndex("justPrice")) == 1;
                info.allowPayRule = cursor.getInt(cursor.getColumnIndex("allowPayRule")) == 1;
                info.allowDjx = cursor.getInt(cursor.getColumnIndex("allowDjx")) == 1;
                info.allowYwx = cursor.getInt(cursor.getColumnIndex("allowYwx")) == 1;
                info.djxContent = cursor.getString(cursor.getColumnIndex("djxContent"));
                info.ywxContent = cursor.getString(cursor.getColumnIndex("ywxContent"));
                info.allowBaoxiao = cursor.getInt(cursor.getColumnIndex("allowBaoxiao")) == 1;
                info.insurancesShow = cursor.getInt(cursor.getColumnIndex("insurancesShow")) == 1;
                info.ptOrderPool = cursor.getInt(cursor.getColumnIndex("ptOrderPool")) == 1;
                info.unionPay = cursor.getInt(cursor.getColumnIndex("unionPay")) == 1;
                info.aliPay = cursor.getInt(cursor.getColumnIndex("aliPay")) == 1;
                info.weixinPay = cursor.getInt(cursor.getColumnIndex("weixinPay")) == 1;
                // Amounts are read as doubles, mirroring how save wrote them.
                info.payCash1 = cursor.getDouble(cursor.getColumnIndex("payCash1"));
                info.payCash2 = cursor.getDouble(cursor.getColumnIndex("payCash2"));
                info.payCash3 = cursor.getDouble(cursor.getColumnIndex("payCash3"));
                info.showContent = cursor.getString(cursor.getColumnIndex("showContent"));
                info.shareTitle = cursor.getString(cursor.getColumnIndex("shareTitle"));
                info.shareContent = cursor.getString(cursor.getColumnIndex("shareContent"));
                return info;
            }
            return null;
        } finally {
            // Runs on every exit, both returns and any exception from a read, so the cursor is
            // always closed.
            cursor.close();
        }
    }
}
