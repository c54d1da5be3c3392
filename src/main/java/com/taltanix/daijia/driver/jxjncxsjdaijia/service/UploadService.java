package com.taltanix.daijia.driver.jxjncxsjdaijia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.LocationInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.ApiService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.NormalBody;

import app.util.ApiClient;
import app.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Started by DriverApp.scheduleUploadStatus and by LocService when the network comes back: sends
 * the driver's status and position, with the track points of the stored orders that wait for
 * upload, and marks those points uploaded once the server takes them. Then it stops itself.
 */
public class UploadService extends Service {

    /**
     * Set while a call is out; a start that arrives meanwhile is dropped, since the next fix asks
     * again.
     */
    private boolean uploading = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (uploading) {
            return START_NOT_STICKY;
        }
        DriverApp driverApp = DriverApp.getInstance();
        long driverId = driverApp.getDriverId();
        DriverInfo driverInfo = driverId == 0 ? null : DriverInfo.findByID(driverId);
        if (driverInfo == null || driverInfo.employToken == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        //  待上传的轨迹点
        final List<LocationInfo> points = new ArrayList<>();
        for (DynamicOrder order : DynamicOrder.findAll()) {
            for (LocationInfo info : LocationInfo.queryOrderLocs(driverId, order.orderId, order.orderType)) {
                if (info.isNeedUpload && !info.isUploaded) {
                    points.add(info);
                }
            }
        }
        BDLocation location = driverApp.getBdLocation();

        uploading = true;
        ApiService api = ApiClient.create(ApiService.class);
        Call<NormalBody> call = api.uploadStatus(driverInfo.employToken, driverInfo.status,
                location.getLatitude(), location.getLongitude(), new Gson().toJson(points));
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                uploading = false;
                NormalBody body = response.body();
                if (response.code() == 200 && body != null && body.code == 0) {
                    //  标记为已上传
                    for (LocationInfo info : points) {
                        info.isUploaded = true;
                        info.update();
                    }
                } else {
                    AppLog.debug("UploadService", "upload refused: " + (body == null ? response.code() : body.code));
                }
                stopSelf();
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                uploading = false;
                AppLog.debug("UploadService", "upload failed: " + t);
                stopSelf();
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
