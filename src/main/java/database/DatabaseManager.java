/*
 * Creates and holds the single SQLite file "driver.db" with twelve tables for orders, prices,
 * waypoints, locations, the driver and settings. init stores the one instance, built on the
 * application context. getInstance returns that instance, and getDatabase hands out one shared
 * writable connection, reopening it if it was closed. The helper's onCreate makes every table in
 * TABLES on first open, while onUpgrade drops every table in TABLE_NAMES and makes them again, so
 * stored rows do not survive a version change.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one SQLite database. DriverApp calls init once at start; the beans then run their SQL
 * on getInstance().getDatabase().
 */
public class DatabaseManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "driver.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, which deletes all
     * stored data instead of migrating it.
     */
    private static final int DB_VERSION = 1;

    /** Columns every order type stores; each order table adds its own after these. */
    private static final String ORDER_COLUMNS = "orderId INTEGER, orderType TEXT, orderNumber TEXT, status INTEGER,"
            + " treatment INTEGER, realCash REAL, guoluMoney REAL, yuanchengMoney REAL, otherMoney REAL,"
            + " couponMoney REAL, memo TEXT, mileage REAL, waitedTime INTEGER, travelTime INTEGER, waitPrice REAL,"
            + " mileagePrice REAL, startPrice REAL, runTimePrice REAL, fromPlace TEXT, toPlace TEXT, startLat REAL,"
            + " startLng REAL, endLat REAL, endLng REAL, time INTEGER, passengerName TEXT, passengerPhone TEXT,"
            + " prePayTypeDetail TEXT, budgetPay REAL, ifMaolv INTEGER, ifCarpool INTEGER,"
            + " companyAbbreviation TEXT, fixPrice INTEGER, shouldCash REAL";

    /**
     * onCreate runs these in this order. Only t_location (autoincrement locationID) and t_driver
     * (id) have a primary key; every other table accepts duplicate rows, so a second insert for
     * the same order adds another row. t_djorder has only the shared columns, and t_zcorder,
     * t_ptorder, t_hyorder and t_zxorder append their own after them. t_dynorder defines its own
     * column set without ORDER_COLUMNS.
     */
    private static final String[] TABLES = {
            "create table t_dynorder (orderId INTEGER, drivingTime INTEGER, qbFee REAL, waitFee REAL, disFee REAL,"
                    + " travalTimeCost REAL, finishTime INTEGER, arriveBookTime INTEGER, outsetTime INTEGER,"
                    + " timerTapTime INTEGER, midtimerTapTime INTEGER, mileage REAL, subStatus INTEGER,"
                    + " waitedTime INTEGER, travelTime INTEGER, orderType TEXT, waitSecondsPauseTime INTEGER,"
                    + " travelSecondsPauseTime INTEGER, shouldCash REAL, checkTime INTEGER, checkLat REAL,"
                    + " checkLng REAL, lastCheckLat REAL, lastCheckLng REAL, isCheck INTEGER,"
                    + " adjustRemainingWait INTEGER, adjustRemainingTravel INTEGER, pauseTimeArrayStr TEXT,"
                    + " outTimeArrayStr TEXT, pointNo INTEGER, guoluFee REAL, yuancFee REAL, otherFee REAL,"
                    + " postPaid REAL, changedMileage INTEGER, changedFee INTEGER, memo TEXT,"
                    + " startDriveTimeStampArray TEXT, startWaitTimeStampArray TEXT, lastStartDriveTime INTEGER,"
                    + " lastStartWaitTime INTEGER, isMakePrice INTEGER, time INTEGER, prePayTypeDetail TEXT,"
                    + " weightFee REAL)",
            "create table t_djorder (" + ORDER_COLUMNS + ")",
            "create table t_zcorder (" + ORDER_COLUMNS + ", bookStatus INTEGER, serviceType TEXT, flightNo TEXT,"
                    + " trainNo TEXT, isMakePrice INTEGER, makePrice REAL, voiceId INTEGER, voiceHttpPath TEXT)",
            "create table t_ptorder (" + ORDER_COLUMNS + ", shouldPay REAL, ifNow INTEGER, errandType TEXT,"
                    + " content TEXT, addServices TEXT, buyNeeds TEXT, startDetailed TEXT, endDetailed TEXT,"
                    + " goodsCash REAL, thanksCash REAL, images TEXT, phone TEXT, tips TEXT, weight TEXT,"
                    + " errandValuationMethod INTEGER)",
            "create table t_hyorder (" + ORDER_COLUMNS + ", flitting INTEGER, receipt INTEGER, receivedPay INTEGER,"
                    + " payMount REAL)",
            "create table t_zxorder (" + ORDER_COLUMNS + ", zxOrderType INTEGER, peopleNumber INTEGER)",
            "create table t_priceinfo (id INTEGER, orderId INTEGER, orderType TEXT, cost REAL, startHour INTEGER,"
                    + " startMinute INTEGER, endHour INTEGER, endMinute INTEGER, qblc REAL, djglUnit REAL,"
                    + " djglCost REAL, djglThresholdt REAL, qbsj REAL, djsjUnit REAL, djsjThresholdt REAL,"
                    + " djsjCost REAL, dhsjUnit INTEGER, dhsjCost REAL, mfdhsj INTEGER, dhsjAtonceCost REAL,"
                    + " dhsjThresholdt REAL)",
            "create table t_distanceprice (orderId INTEGER, orderType TEXT, priceId INTEGER, startdistance REAL,"
                    + " distance REAL, money REAL)",
            "create table t_waypoint (id INTEGER, orderId INTEGER, address TEXT, lat REAL, lng REAL,"
                    + " contacts TEXT, phone TEXT, sequence INTEGER)",
            "create table t_location (locationID INTEGER PRIMARY KEY AUTOINCREMENT, driverID INTEGER,"
                    + " orderId INTEGER, orderType TEXT, latitude REAL, longitude REAL, speed REAL, radius REAL,"
                    + " direction REAL, locType TEXT, locDate INTEGER, isUploaded INTEGER, isNeedUpload INTEGER)",
            "create table t_driver (id INTEGER PRIMARY KEY, employToken TEXT, refreshTokenTime INTEGER,"
                    + " updateTime INTEGER, workCar INTEGER, driverJobType TEXT, status INTEGER, companyId INTEGER,"
                    + " companyTelephone TEXT, companyAbbreviation TEXT, carTypeName_freight TEXT,"
                    + " carName_zhuan TEXT, virtual REAL, shareUrl TEXT, name TEXT, head TEXT)",
            "create table t_setting (doubleFactor INTEGER, daijia INTEGER, zhuanche INTEGER, paotui INTEGER,"
                    + " freight INTEGER, zhuanxian INTEGER, employApplyImgNessesary INTEGER, workCar INTEGER,"
                    + " driverJobType TEXT, justPrice INTEGER, allowPayRule INTEGER, allowDjx INTEGER,"
                    + " allowYwx INTEGER, djxContent TEXT, ywxContent TEXT, allowBaoxiao INTEGER,"
                    + " insurancesShow INTEGER, ptOrderPool INTEGER, unionPay INTEGER, aliPay INTEGER,"
                    + " weixinPay INTEGER, payCash1 REAL, payCash2 REAL, payCash3 REAL, showContent TEXT,"
                    + " shareTitle TEXT, shareContent TEXT)"
    };

    /**
     * This must name every table created in TABLES, because onUpgrade drops only these before
     * calling onCreate. A table left in place would make its "create table" fail, since no "if not
     * exists" is used.
     */
    private static final String[] TABLE_NAMES = {"t_dynorder", "t_djorder", "t_zcorder", "t_ptorder", "t_hyorder",
            "t_zxorder", "t_priceinfo", "t_distanceprice", "t_waypoint", "t_location", "t_driver", "t_setting"};

    /**
     * Set by init; each further init call replaces it with a new helper.
     */
    private static DatabaseManager instance;
    /**
     * The cached connection shared by all callers of getDatabase, guarded by this instance's lock.
     */
    private SQLiteDatabase database;

    private DatabaseManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized void init(Context context) {
        // The application context outlives any Activity passed in, so the static instance does not
        // keep a screen alive.
        instance = new DatabaseManager(context.getApplicationContext());
    }

    /**
     * Null until init has run.
     */
    public static DatabaseManager getInstance() {
        // An unsynchronized read of the field that init sets.
        return instance;
    }

    /**
     * The one open connection, opened on first use.
     */
    public synchronized SQLiteDatabase getDatabase() {
        // Reopens after anyone closes the connection, so callers receive an open database.
        // getWritableDatabase is also what triggers onCreate or onUpgrade on the first open.
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // On a new file this runs inside the helper's transaction. If any statement throws, the
        // file is left without tables and creation is tried again on the next open.
        for (String sql : TABLES) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The "if exists" clause lets this run even when a table was never made.
        for (String table : TABLE_NAMES) {
            db.execSQL("drop table if exists " + table);
        }
        onCreate(db);
    }
}
