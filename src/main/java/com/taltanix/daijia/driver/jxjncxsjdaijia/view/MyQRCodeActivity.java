/*
 * Shows the driver's share QR code and offers the driver's share url by SMS, QQ, Qzone, WeChat
 * chat and WeChat moments. init loads the settings that supply the share title, text and banner,
 * and generates the QR bitmap on a worker thread. Back on the UI thread it shows the bitmap and
 * saves it as driverQrcode.png, then creates the WeChat and QQ API objects. The QQ shares attach
 * an image from external storage under that file name; the WeChat share attaches a scaled-down
 * copy of qrBitmap. QQ results come back through onActivityResult to ShareListener.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.android.common.logging.Log;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.SettingInfo;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.util.AppUtil;
import app.util.BitmapPngEncoder;
import util.StringUtils;

import java.util.ArrayList;

public class MyQRCodeActivity extends BaseActivity {

    @BindView(R.id.QR_img)
    ImageView QR_img;
    @BindView(R.id.share_courage)
    TextView shareCourage;

    private IWXAPI wxApi;
    private Tencent tencent;
    private ShareListener shareListener;

    /**
     * Settings record read once in init; it supplies the share title, the share content and the
     * optional banner text.
     */
    private SettingInfo settings;

    protected void init() {
        settings = SettingInfo.findOne();
        shareListener = new ShareListener();
        // The banner text is replaced only when showContent is non-empty; otherwise the layout's
        // text stays.
        if (StringUtils.isNotEmpty(settings.showContent)) {
            shareCourage.setText(settings.showContent);
        }
        // The loading indicator stays up until the worker thread posts back.
        showLoading(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Width and height are the same value, so the code is square, sized from the
                // QR_img_size dimension through applyDimension.
                int qrSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getResources().getDimension(R.dimen.QR_img_size), getResources().getDisplayMetrics());
                qrBitmap = AppUtil.createQrCode(DriverApp.getInstance().getDriverInfo().shareUrl, qrSize, qrSize);
                // Showing and saving are posted to the UI thread, since views may only be touched
                // there.
                MyQRCodeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        QR_img.setImageBitmap(qrBitmap);
                        AppUtil.saveBitmapToSd(MyQRCodeActivity.this, "driverQrcode.png", qrBitmap);
                    }
                });
            }
        }).start();

        initWxApi();
        initTencent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qrcode);
        ButterKnife.bind(this);
        setTranslucentStatus();
        init();
    }

    /**
     * Generated QR image, shared by the display, the saved file and the WeChat thumbnail; recycled
     * in onDestroy.
     */
    public Bitmap qrBitmap;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles only when the bitmap exists and has not already been recycled.
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ SDK results arrive as an activity result and are forwarded to shareListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
    }

    @OnClick(R.id.share_sms)
    void share2sms() {
        // 短信分享
        Uri smsToUri = Uri.parse("smsto:");
        // Opens an SMS composer with no recipient, prefilled with the share url.
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", DriverApp.getInstance().getDriverInfo().shareUrl);
        startActivity(intent);
    }

    @OnClick(R.id.share_QQ)
    void share2QQ() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", settings.shareTitle);
        params.putString("summary", settings.shareContent);
        params.putString("targetUrl", DriverApp.getInstance().getDriverInfo().shareUrl);
        // The local image is added only when external storage is mounted; otherwise the share goes
        // out without it.
        if (AppUtil.isExternalStorageMounted()){
            params.putString("imageLocalUrl", Environment.getExternalStorageDirectory().getAbsolutePath() + "/EmDjTemp/driverQrcode.png");
        }
        params.putString("appName", getResources().getString(R.string.app_name));
        params.putInt("cflag", 2);
        tencent.shareToQQ(this, params, shareListener);
    }

    @OnClick(R.id.share_Qzone)
    void share2Qzone() {
        ArrayList<String> imagePaths = new ArrayList<String>();
        // Without mounted storage the image list stays empty.
        if (AppUtil.isExternalStorageMounted()){
            imagePaths.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/EmDjTemp/driverQrcode.png");
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", settings.shareTitle);
        params.putString("summary", settings.shareContent);
        params.putString("targetUrl", DriverApp.getInstance().getDriverInfo().shareUrl);
        params.putStringArrayList("imageUrl", imagePaths);
        tencent.shareToQzone(this, params, shareListener);
    }

    /**
     * 初始化qq
     */
    private void initTencent() {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    @OnClick(R.id.share_weixin)
    void share2Wx() {
        shareToWeixin(0);
    }

    @OnClick(R.id.share_wxcircle)
    void share2WxCircle() {
        shareToWeixin(1);
    }

    /**
     * target becomes req.scene: the chat button passes 0 and the moments button 1. The thumbnail
     * is qrBitmap scaled down and PNG-encoded; the transaction id is the current time in
     * milliseconds.
     */
    private void shareToWeixin(int target) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = DriverApp.getInstance().getDriverInfo().shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = settings.shareTitle;
        msg.description = settings.shareContent;
        msg.thumbData = BitmapPngEncoder.bitmapToPngBytes(AppUtil.scaleDown(qrBitmap), false);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = target;
        wxApi.sendReq(req);
    }

    /**
     * 初始化微信
     * 注册微信
     */
    private void initWxApi() {
        // The API object is created and then registered under the same id before any sendReq call.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Turns each QQ share outcome into a toast; errors also log the message, detail and code.
     */
    private class ShareListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            Toast.makeText(MyQRCodeActivity.this, getString(R.string.share_succeed), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError uiError) {
            Log.e("UiError", uiError.errorMessage + " " + uiError.errorDetail + " " + uiError.errorCode);
            Toast.makeText(MyQRCodeActivity.this, getString(R.string.share_error), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(MyQRCodeActivity.this, getString(R.string.cancel_share), Toast.LENGTH_SHORT).show();
        }
    }
}
