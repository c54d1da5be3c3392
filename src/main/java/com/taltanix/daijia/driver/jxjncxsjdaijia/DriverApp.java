/*
 * Sets up the driver app in its main process: configuration, crash handling, database, map SDK and
 * two speech engines. After that it either resets login state following an upgrade or starts the
 * location service for a driver who is still logged in. Speech goes through speak, which uses the
 * iFlytek cloud synthesizer on Wi-Fi or 4G and the Baidu synthesizer otherwise; both are static
 * fields shared app-wide and released in onTerminate. The class also caches the driver's location
 * and status, spaces out status uploads with AlarmManager, and returns a daemon configuration
 * naming two extra processes. Login flags in AppConfig's preferences are written at startup, by
 * logout and by unbindDevice.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.LocationInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.fileobserver.DumpService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.push.AliDetailService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.service.DaemonService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.service.PlayMusicService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.service.PuppetService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.service.UploadService;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.marswin89.marsdaemon.DaemonApplication;
import com.marswin89.marsdaemon.DaemonConfigurations;

import database.DatabaseManager;
import app.util.AppLog;
import app.util.AppUtil;
import app.util.DeviceUtils;
import app.util.CrashHandler;
import app.util.NetworkUtils;
import util.StringUtils;
import util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

public class DriverApp extends DaemonApplication {

    private static final boolean DEBUG = false;

    /**
     * Folder under the external storage root that receives the Baidu model files; initBaiduTts
     * builds every model path from it.
     */
    private static final String TTS_DIR_NAME = "baiduTTS";
    private static final String FEMALE_CHINESE_MODEL = "bd_etts_ch_speech_female.dat";
    private static final String MALE_CHINESE_MODEL = "bd_etts_speech_male.dat";
    private static final String TEXT_MODEL = "bd_etts_text.dat";
    private static final String FEMALE_ENGLISH_MODEL = "bd_etts_speech_female_en.dat";
    private static final String MALE_ENGLISH_MODEL = "bd_etts_speech_male_en.dat";
    private static final String TEXT_ENGLISH_MODEL = "bd_etts_text_en.dat";

    /**
     * Set only by copyTtsModels, and only when external storage is mounted; initBaiduTts reads it,
     * so copyTtsModels must run first.
     */
    private String ttsDirPath;

    /**
     * Assigned in initComponents, so getInstance returns null in non-main processes and before
     * that point in onCreate.
     */
    private static DriverApp instance;

    public static SpeechSynthesizer iflytekSynthesizer;
    public static com.baidu.tts.client.SpeechSynthesizer baiduSynthesizer;

    public static boolean speechAllowed;
    public static boolean ttsInitialized;
    public static boolean ttsEnabled;

    public static boolean online;

    private int driverStatus;
    /**
     * Stays -1 until setDriverNo is called; sendWidgetUpdate broadcasts whatever value it holds.
     */
    public static int driverNo = -1;

    public static MediaPlayer mediaPlayer;

    private Location lastLocation;
    private BDLocation bdLocation;

    /**
     * One LayoutParams object made with the application; getLayoutParams hands out this same
     * reference, so callers share and mutate it.
     */
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    /**
     * Request code of the upload PendingIntent; with FLAG_UPDATE_CURRENT each reschedule matches
     * the same PendingIntent, so AlarmManager replaces a pending upload alarm instead of adding
     * another.
     */
    public static final int ALARM_REQUEST_CODE = 113;
    public static final int MAX_RETRIES = 100;

    public static void setOnline(boolean online) {
        DriverApp.online = online;
    }

    public static boolean isOnline() {
        return online;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onCreate() {
        AppLog.debug("DriverApp", "DriverApp onCreate");
        // super.onCreate runs in every process the app starts, including those named in
        // getDaemonConfigurations; everything after the check runs only in the main process.
        super.onCreate();
        if (!AppUtil.isMainProcess(this)) {
            return;
        }
        //科大讯飞语音合成API
        SpeechUtility.createUtility(DriverApp.this, "appid=" + getString(R.string.iflytek_id));

        // Comes after createUtility because the iFlytek SDK needs its utility before
        // initIflytekTts calls createSynthesizer.
        initComponents();
    }

    /**
     * Copies the six Baidu model files from assets into ttsDirPath, skipping any already there;
     * without mounted storage it only shows a toast. The English files come from the assets'
     * english/ folder but land flat in ttsDirPath, where initBaiduTts looks for them.
     */
    private void copyTtsModels() {
        if (!isExternalStorageMounted()) {
            Toast.makeText(this, this.getResources().getString(R.string.can_not_yuying), Toast.LENGTH_SHORT).show();
        } else {
            if (ttsDirPath == null) {
                ttsDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + TTS_DIR_NAME;
                AppLog.debug("mSampleDirPath", ttsDirPath);
            }
            File f = new File(ttsDirPath);
            if (!f.exists()) {
                // If creation fails, each copy below gets a FileNotFoundException, which
                // copyAssetIfMissing prints and swallows.
                f.mkdirs();
            }
            copyAssetIfMissing(false, FEMALE_CHINESE_MODEL, ttsDirPath + "/" + FEMALE_CHINESE_MODEL);
            copyAssetIfMissing(false, MALE_CHINESE_MODEL, ttsDirPath + "/" + MALE_CHINESE_MODEL);
            copyAssetIfMissing(false, TEXT_MODEL, ttsDirPath + "/" + TEXT_MODEL);
            copyAssetIfMissing(false, "english/" + FEMALE_ENGLISH_MODEL, ttsDirPath + "/" + FEMALE_ENGLISH_MODEL);
            copyAssetIfMissing(false, "english/" + MALE_ENGLISH_MODEL, ttsDirPath + "/" + MALE_ENGLISH_MODEL);
            copyAssetIfMissing(false, "english/" + TEXT_ENGLISH_MODEL, ttsDirPath + "/" + TEXT_ENGLISH_MODEL);
        }
    }

    /**
     * Streams one asset to destination in 1 KB chunks when overwrite is set or the file is absent;
     * exceptions are printed and swallowed, so the caller cannot tell whether the copy happened.
     */
    private void copyAssetIfMissing(boolean overwrite, String filename, String destination) {
        File f = new File(destination);
        // Same as overwrite || !f.exists(); all six calls pass false, so existing files are left
        // as they are.
        if (overwrite || !overwrite && !f.exists()) {
            FileOutputStream out = null;
            InputStream in = null;
            try {
                in = getResources().getAssets().open(filename);
                out = new FileOutputStream(destination);
                byte[] buff = new byte[1024];
                int read = 0;

                // read returns -1 at end of stream, which ends the loop; a return of 0 writes
                // nothing and reads again.
                while ((read = in.read(buff, 0, buff.length)) >= 0) {
                    out.write(buff, 0, read);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Each stream is closed in its own try, so a failure closing the output still lets
                // the input close.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Points the Baidu singleton at the copied text and female Chinese models, sets voice, volume,
     * pitch, speed and AMR output, authenticates, initializes in MIX mode, loads the English
     * models, then speaks speech if it is non-empty. Startup passes an empty string; speak passes
     * real text when the field is still null.
     */
    private void initBaiduTts(String speech) {
        baiduSynthesizer = com.baidu.tts.client.SpeechSynthesizer.getInstance();

        // The static field stays null here, so the next speak on a network other than Wi-Fi or 4G
        // calls this method again.
        if (baiduSynthesizer == null) {
            return;
        }

        baiduSynthesizer.setContext(this);

        baiduSynthesizer.setParam(com.baidu.tts.client.SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, ttsDirPath + "/" + TEXT_MODEL);
        baiduSynthesizer.setParam(com.baidu.tts.client.SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, ttsDirPath + "/" + FEMALE_CHINESE_MODEL);

        baiduSynthesizer.setAppId("YOUR_BAIDU_TTS_APP_ID");
        baiduSynthesizer.setApiKey("YOUR_BAIDU_TTS_API_KEY", "YOUR_BAIDU_TTS_SECRET_KEY");
        baiduSynthesizer.setParam(com.baidu.tts.client.SpeechSynthesizer.PARAM_SPEAKER, "0"); //设置发声的人声音
        baiduSynthesizer.setParam(com.baidu.tts.client.SpeechSynthesizer.PARAM_MIX_MODE, com.baidu.tts.client.SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE_WIFI); //设置合成使用模式，合成策略
        baiduSynthesizer.setParam(com.baidu.tts.client.SpeechSynthesizer.PARAM_VOLUME, "9"); //音量
        baiduSynthesizer.setParam(com.baidu.tts.client.SpeechSynthesizer.PARAM_PITCH, "5"); //合成音调
        baiduSynthesizer.setParam(com.baidu.tts.client.SpeechSynthesizer.PARAM_SPEED, "6"); //语速
        baiduSynthesizer.setStereoVolume(1.0f, 1.0f); //设置左右声道音量


        baiduSynthesizer.setParam(com.baidu.tts.client.SpeechSynthesizer.PARAM_AUDIO_RATE, com.baidu.tts.client.SpeechSynthesizer.AUDIO_BITRATE_AMR_15K85);

        baiduSynthesizer.setParam(com.baidu.tts.client.SpeechSynthesizer.PARAM_AUDIO_ENCODE, com.baidu.tts.client.SpeechSynthesizer.AUDIO_ENCODE_AMR);

        // The auth result is only logged; initTts runs whether or not authentication succeeded.
        AuthInfo authInfo = baiduSynthesizer.auth(TtsMode.MIX); //对appid、apikey、sercretkey鉴权

        if (authInfo.isSuccess()) {
            AppLog.debug("auth", "auth success");
        } else {
            String errorMsg = authInfo.getTtsError().getDetailMessage();
            AppLog.debug("auth", "auth errorMsg-->" + errorMsg);
        }

        // MIX mode here uses the model files set above, so copyTtsModels must already have placed
        // them in ttsDirPath.
        baiduSynthesizer.initTts(TtsMode.MIX);// 初始化

        baiduSynthesizer.loadEnglishModel(ttsDirPath + "/" + TEXT_ENGLISH_MODEL, ttsDirPath + "/" + FEMALE_ENGLISH_MODEL);

        // All callbacks are empty, so nothing in this class tracks synthesis progress or
        // completion.
        baiduSynthesizer.setSpeechSynthesizerListener(new SpeechSynthesizerListener() {
            @Override
            public void onSynthesizeStart(String s) {

            }

            @Override
            public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {

            }

            @Override
            public void onSynthesizeFinish(String s) {

            }

            @Override
            public void onSpeechStart(String s) {

            }

            @Override
            public void onSpeechProgressChanged(String s, int i) {

            }

            @Override
            public void onSpeechFinish(String s) {

            }

            @Override
            public void onError(String s, SpeechError speechError) {

            }
        });

        if (StringUtils.isNotEmpty(speech)) {
            baiduSynthesizer.speak(speech);
        }
    }

    /**
     * Only MEDIA_MOUNTED counts; a read-only mount returns false and no models are copied.
     */
    private boolean isExternalStorageMounted() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Releases whichever synthesizers exist; both are static, and this is the only teardown for
     * them in this class.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        if (iflytekSynthesizer != null) {
            iflytekSynthesizer.destroy();
        }

        if (baiduSynthesizer != null) {
            baiduSynthesizer.release();
        }
    }

    /**
     * Order matters: AppConfig comes first because the preference reads below use it, instance is
     * set before initIflytekTts passes it as context, and copyTtsModels runs before initBaiduTts
     * so ttsDirPath and the model files exist.
     */
    private void initComponents() {
        AppConfig.init(getApplicationContext());
        new CrashHandler(getApplicationContext());
        DatabaseManager.init(getApplicationContext());
        instance = this;
        // 初始化地图
        SDKInitializer.initialize(getApplicationContext());
        DeviceUtils.init(getApplicationContext());
        copyTtsModels();

        initIflytekTts("");

        initBaiduTts("");

        AppLog.debug("tag", "");
        Intent intent = new Intent(this, DumpService.class);
        intent.setPackage(getPackageName());
        startService(intent);

        // The default of 0 makes a first install compare as an upgrade.
        int last_version_code = AppConfig.getInstance().getPrefs()
                .getInt("last_version_code", 0);
        try {
            PackageInfo pi = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            int versionCode = pi.versionCode;
            // Example: stored 12 and installed 13 clears login state as logout does and stores 13,
            // so the driver must log in again. Stored 13, installed 13 and isLogin true instead
            // starts the location service with from=application.
            if (versionCode > last_version_code) {
                SharedPreferences.Editor editor = AppConfig.getInstance().getPrefs().edit();
                editor.putBoolean("exit_flag", true);
                editor.putBoolean("isLogin", false);
                editor.putBoolean("bindDevice", false);
                editor.putLong("driverID", 0);
                editor.putInt("last_version_code", versionCode);
                editor.apply();
            } else {
                //如果没有退出,则直接启动service
                if (AppConfig.getInstance().getPrefs().getBoolean("isLogin", false)) {
                    Intent startIntent = new Intent();
                    startIntent.putExtra("from", "application");
                    startIntent.setPackage(getPackageName());
                    startIntent.setAction("com.taltanix.daijia.driver.jxjncxsjdaijia.location.ACTION_START_LOCATION");
                    startService(startIntent);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the app's own package lookup fails; neither branch runs then.
            e.printStackTrace();
        }
    }

    /**
     * Creates the iFlytek synthesizer with instance as context; onInit speaks text only when it
     * reports code 0, otherwise it toasts the error code.
     */
    private void initIflytekTts(String text) {
        iflytekSynthesizer = SpeechSynthesizer.createSynthesizer(instance,
                new InitListener() {
                    @Override
                    public void onInit(int code) {
                        AppLog.info("TAG", "InitListener init() code = " + code);
                        if (code != 0) {
                            ToastUtils.show(instance,"初始化失败,错误码："+code);
                        } else {
                            // 初始化成功，之后可以调用startSpeaking方法
                            iflytekSynthesizer.startSpeaking(text, null);
                        }
                    }
                });
        // Runs right after the static field is assigned; if createSynthesizer returned null,
        // configureIflytekParams does nothing.
        configureIflytekParams();
    }

    /**
     * 语音播报
     */
    public void speak(String speech) {
        // Wi-Fi and 4G use the iFlytek cloud engine; every other type uses Baidu. If the
        // chosen synthesizer is null, its init method speaks the text itself.
        if (NetworkUtils.getNetworkType(instance) == NetworkUtils.TYPE_WIFI || NetworkUtils.getNetworkType(instance) == NetworkUtils.TYPE_4G) {
            if (iflytekSynthesizer != null) {
                // The return code is only logged; a failure here does not fall back to Baidu.
                int speechCode = iflytekSynthesizer.startSpeaking(speech, null);
                AppLog.debug("speechCode", "" + speechCode);
            } else {
                // Passing speech lets onInit speak it once initialization succeeds, so this first
                // request is not lost.
                initIflytekTts(speech);
            }
        } else {
            if (baiduSynthesizer != null) {
                int baiduSpeechCode = baiduSynthesizer.speak(speech);
                AppLog.debug("baiduSpeechCode", "" + baiduSpeechCode);
            } else {
                initBaiduTts(speech);
            }
        }
    }

    /**
     * Stops background music if PlayMusicService's static flag says it is playing, then both
     * synthesizers; Baidu's stop is called without a speaking check.
     */
    public void stopAllSpeech() {
        if (PlayMusicService.isPlaying) {
            stopPlayMusic();
        }

        if (iflytekSynthesizer != null && iflytekSynthesizer.isSpeaking()) {
            iflytekSynthesizer.stopSpeaking();
        }

        if (baiduSynthesizer != null) {
            baiduSynthesizer.stop();
        }
    }

    /**
     * 停止播放音乐
     */

    public void stopPlayMusic() {
        // Sent through startService with a stop action, so stopping depends on how the playing
        // service handles that action.
        Intent startIntent = new Intent();
        startIntent.setPackage(getPackageName());
        startIntent.setAction("com.taltanix.daijia.driver.jxjncxsjdaijia.paly.ACTION_STOP_PLAY");
        startService(startIntent);
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public static DriverApp getInstance() {
        return instance;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    /**
     * Order: the widget is notified, the location and connection services are stopped, login
     * preferences are cleared as on upgrade, and saved locations are deleted. Every activity is
     * then finished through ActivityStack; unlike unbindDevice, it does not kill the process.
     */
    public void logout() {
        sendWidgetUpdate();
        // 停止定位
        Intent intent1 = new Intent();
        intent1.setPackage(getPackageName());
        intent1.setAction("com.taltanix.daijia.driver.jxjncxsjdaijia.location.ACTION_STOP_LOCATION");
        intent1.putExtra("exit", true);
        stopService(intent1);
        // 停止连接
        Intent intent2 = new Intent();
        intent2.setPackage(getPackageName());
        intent2.setAction("com.taltanix.daijia.driver.jxjncxsjdaijia.service.ACTION_STOP_CONNECT");
        stopService(intent2);
        SharedPreferences.Editor editor = AppConfig.getInstance().getPrefs().edit();
        editor.putBoolean("exit_flag", true);
        editor.putBoolean("isLogin", false);
        editor.putBoolean("bindDevice", false);
        editor.putLong("driverID", 0);
        editor.apply();
        // apply writes to disk asynchronously, but the in-memory value read back here is already
        // false.
        AppLog.debug("isLogin", "" + AppConfig.getInstance().getPrefs().getBoolean("isLogin", false));
        // 删除定位信息
        LocationInfo.deleteAll();
        ActivityStack.getInstance().exit(instance);
    }

    /**
     * Clears only bindDevice, keeping login and driver ID, then finishes all activities and kills
     * the app's processes.
     */
    public void unbindDevice() {
        // 使用Editor进行偏好数据编辑
        SharedPreferences.Editor editor = AppConfig.getInstance().getPrefs().edit();
        editor.putBoolean("bindDevice", false);
        editor.apply();
        ActivityStack.getInstance().exit(instance);
        AppUtil.killAppProcesses(this);
    }

    /**
     * True when any DynamicOrder row exists; scheduleUploadStatus uses it to choose between the 10
     * s and 30 s intervals.
     */
    public boolean hasActiveOrders() {
        List<DynamicOrder> orders = DynamicOrder.findAll();
        // Assumes findAll returns a list, empty when there are no orders.
        return orders.size() == 0 ? false : true;
    }

    /**
     * 开启定位服务
     */

    public void startLocationService() {
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setAction("com.taltanix.daijia.driver.jxjncxsjdaijia.location.ACTION_START_LOCATION");
        startService(intent);
    }

    /**
     * 停止模拟定位
     */
    public void stopAnalogLocation() {
        // Sent through startService carrying the stop action, like the other location-service
        // commands here.
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setAction("com.taltanix.daijia.driver.jxjncxsjdaijia.location.ACTION_STOP_Analog_LOCATION");
        startService(intent);
    }

    public int getDriverStatus() {
        return driverStatus;
    }

    public void setDriverStatus(int driverStatus) {
        this.driverStatus = driverStatus;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public void setLastLocation(Location location) {
        this.lastLocation = location;
    }

    public void setBdLocation(BDLocation bdLocation) {
        this.bdLocation = bdLocation;
    }

    /**
     * Replaces the whole address with one holding only the street, so other address fields are
     * dropped; does nothing while bdLocation is null.
     */
    public void setStreet(String street) {
        if (bdLocation != null) {
            Address address = new Address.Builder().street(street).build();
            bdLocation.setAddr(address);
        }
    }

    /**
     * The first call builds a BDLocation from the stored LocationInfo for the current driver ID.
     * With no stored row, the location gets street "未知" and no coordinates. Later calls fill a
     * null or "未知" street from the decrypted lastAddr preference. The cached object is shared, so
     * callers see each other's changes.
     */
    public BDLocation getBdLocation() {
        if (bdLocation == null) {
            LocationInfo locationInfo = LocationInfo.findOneByDriverId(getInstance().getDriverId());
            bdLocation = new BDLocation();
            if (locationInfo == null) {
                Address address = new Address.Builder().street("未知").build();
                bdLocation.setAddr(address);
            }
            if (locationInfo != null) {
                bdLocation.setLatitude(locationInfo.latitude);
                bdLocation.setLongitude(locationInfo.longitude);
                bdLocation.setDirection(locationInfo.direction);
                bdLocation.setRadius(locationInfo.radius);
            }
        } else {
            // A location built above from coordinates has no street, so its street is filled only
            // on the second call, through this branch.
            if (bdLocation.getStreet() == null || bdLocation.getStreet().equals("未知")) {
                String addr = AppConfig.getInstance().getDecryptedString("lastAddr", "未知");
                setStreet(addr);
            }
        }
        return bdLocation;
    }

    /**
     * Returns 0 when no driver is stored, as after logout or the upgrade reset in initComponents.
     */
    public long getDriverId() {
        SharedPreferences sp = this.getSharedPreferences(AppConfig.getInstance().getSpName(), MODE_PRIVATE);
        return sp.getLong("driverID", 0);
    }

    /**
     * When the stored ID has no DriverInfo row, including ID 0 after logout, this calls logout and
     * still returns an empty DriverInfo, so callers never get null.
     */
    public DriverInfo getDriverInfo() {
        DriverInfo driverInfo = DriverInfo.findByID(getDriverId());
        if (driverInfo == null) {
            driverInfo = new DriverInfo();
            logout();
        }
        return driverInfo;
    }

    /**
     * 延迟上传司机状态(有单10s,没单30s)，间隔已够时立即上传。
     */

    public void scheduleUploadStatus() {
        // Time since the last immediate upload; AppConfig.timestamp is shared and only the
        // immediate branch below updates it.
        long timestamp = System.currentTimeMillis() - AppConfig.timestamp; //距上次上传的时间。
        long minDeply = hasActiveOrders() ? 10 * 1000 : 30 * 1000; //判断有没有单子，有的话10s以后上传一次。
        Intent intent = new Intent();
        intent.setAction("com.taltanix.daijia.driver.jxjncxsjdaijia.ACTION_UPLOAD_DRIVER_STATUS");
        intent.setPackage(this.getPackageName());
        intent.setClass(this, UploadService.class);
        // Example: with an active order and the last upload 4 s ago, 4000 < 10000, so the alarm
        // fires 6 s from now. With 12 s elapsed, the upload starts now and the timestamp is reset.
        // The alarm path leaves the timestamp alone, so repeat calls reschedule relative to the
        // same last upload.
        if (timestamp < minDeply) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            PendingIntent pendingIntent = PendingIntent.getService(this, ALARM_REQUEST_CODE,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Only the difference minDeply - timestamp comes from wall-clock time, so adding it to
            // the boot-based elapsed clock is consistent; WAKEUP wakes the device for it.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + minDeply - timestamp,
                    pendingIntent);
        } else {
            AppConfig.timestamp = System.currentTimeMillis();
            this.startService(intent);
        }
    }

    /**
     * 初始化云推送通道
     */
    private void initCloudPush(Context applicationContext) {
        // Registers with Alibaba cloud push; only after registration succeeds is AliDetailService
        // set as the push intent handler, and a failure is only logged.
        com.alibaba.sdk.android.push.noonesdk.PushServiceFactory.init(applicationContext);
        com.alibaba.sdk.android.push.noonesdk.PushServiceFactory.getCloudPushService().register(applicationContext, new com.alibaba.sdk.android.push.CommonCallback() {
            @Override
            public void onSuccess(String s) {
                AppLog.info("DriverApp", "init cloudchannel success");
                com.alibaba.sdk.android.push.noonesdk.PushServiceFactory.getCloudPushService().setPushIntentService(AliDetailService.class);

            }

            @Override
            public void onFailed(String s, String s1) {
                AppLog.info("DriverApp", "init cloudchannel failed -- errorcode:" + s + " -- errorMessage:" + s1);
            }
        });
    }

    /**
     * Listener passed in getDaemonConfigurations; each callback only logs.
     */
    class DaemonListenerImpl implements DaemonConfigurations.DaemonListener {

        @Override
        public void onPersistentStart(Context context) {
            AppLog.debug("daemon", "--onPersistentStart--");
        }

        @Override
        public void onDaemonAssistantStart(Context context) {
            AppLog.debug("daemon", "--onDaemonAssistantStart--");
        }

        @Override
        public void onWatchDaemonDaed() {
            AppLog.debug("daemon", "--onWatchDaemonDaed--");
        }
    }

    /**
     * 科大讯飞相关参数配置
     */

    private void configureIflytekParams() {
        // No-op until the synthesizer exists. The cloud engine needs network access, which matches
        // speak only choosing iFlytek on Wi-Fi and 4G.
        if (iflytekSynthesizer == null) {
            // Does nothing until the synthesizer exists; the cloud engine chosen below needs
            // network, which matches speak using iFlytek only on Wi-Fi and 4G.
            return;
        }
        // 清空参数
        iflytekSynthesizer.setParameter("params", null);
        // 清空参数
        iflytekSynthesizer.setParameter("params", null);
        // 设置使用云端引擎
        iflytekSynthesizer.setParameter("engine_type", "cloud");
        // 设置发音人
        iflytekSynthesizer.setParameter("voice_name", "xiaoyan");
        // 设置合成语速
        iflytekSynthesizer.setParameter("speed", "60");
        // 设置合成音调
        iflytekSynthesizer.setParameter("pitch", "50");
        // 设置合成音量
        iflytekSynthesizer.setParameter("volume", "100");
        // 设置播放器音频流类型
        iflytekSynthesizer.setParameter("stream_type", "3");
        // 设置播放合成音频打断音乐播放
        iflytekSynthesizer.setParameter("request_audio_focus", "true");

        // 设置音频格式及保存路径
        iflytekSynthesizer.setParameter("audio_format", "wav");
        // Together with audio_format, saves synthesized audio as a WAV file at this fixed path on
        // external storage.
        iflytekSynthesizer.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.wav");
    }

    /**
     * 通知桌面Widget更新
     */
    public void sendWidgetUpdate() {
        // Implicit broadcast with no package set, carrying the static driverNo, which is -1 if
        // setDriverNo was never called.
        Intent intent = new Intent();
        intent.setAction("com.taltanix.daijia.driver.jxjncxsjdaijia.appWidgetUpdate");
        intent.putExtra("driverNo", driverNo);
        sendBroadcast(intent);
    }

    public static void setDriverNo(int driverNo) {
        DriverApp.driverNo = driverNo;
    }

    public audio.AudioParams getAudioConfig() {
        // Returns a new AudioParams on each call with a fixed 16000 Hz sample rate and fixed
        // channel and format codes.
        audio.AudioParams audioParams = new audio.AudioParams();
        audioParams.sampleRate = 16000;
        audioParams.channelConfig = 4;
        audioParams.audioFormat = 2;
        return audioParams;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the saved language after each configuration change, so the user's choice
        // overrides the incoming locale.
        applyLanguageSetting();
    }

    /**
     * 多语言设置
     */
    private void applyLanguageSetting() {
        SharedPreferences preferences = AppConfig.getInstance().getPrefs();

        if (preferences == null) {
            return;
        }

        // 1, also the default when unset, follows the device locale; 2 forces simplified Chinese
        // and 3 Taiwan Chinese. Any other value leaves the locale as it is.
        int language = preferences.getInt("user_choice_language", 1);

        Resources resources = this.getResources();

        Configuration config = resources.getConfiguration();

        switch (language) {
            case 1:
                config.locale = Locale.getDefault();
                break;
            case 2:
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;

            case 3:
                config.locale = Locale.TAIWAN;
                break;
        }

        // The config object comes from this.getResources() but is applied to the base context's
        // resources; passing null keeps the current display metrics.
        getBaseContext().getResources().updateConfiguration(config, null);
    }

    @Override
    protected DaemonConfigurations getDaemonConfigurations() {
        // Names two processes, each pairing a service with an empty receiver class, plus a
        // listener that only logs.
        DaemonConfigurations.DaemonConfiguration configuration1 = new DaemonConfigurations.DaemonConfiguration(
                "com.taltanix.daijia.driver.jxjncxsjdaijia:process1",
                DaemonService.class.getCanonicalName(),
                PuppetReceiver1.class.getCanonicalName());
        DaemonConfigurations.DaemonConfiguration configuration2 = new DaemonConfigurations.DaemonConfiguration(
                "com.taltanix.daijia.driver.jxjncxsjdaijia:process2",
                PuppetService.class.getCanonicalName(),
                PuppetReceiver2.class.getCanonicalName());

        DaemonListenerImpl listener = new DaemonListenerImpl();

        return new DaemonConfigurations(configuration1, configuration2, listener);
    }

    @Override
    public void attachBaseContextByDaemon(Context base) {
        // Only delegates to the daemon base class.
        super.attachBaseContextByDaemon(base);
    }
}
