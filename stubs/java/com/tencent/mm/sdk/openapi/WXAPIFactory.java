// Stand-in for the legacy WeChat SDK's WXAPIFactory: hands out an IWXAPI for a device where WeChat
// is not installed, so registerApp and sendReq answer false: nothing is paid or shared, and no
// result comes back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.i("WXAPI", "WeChat not installed: " + req.getClass().getSimpleName() + " not sent");
                return false;
            }
        };
    }
}
