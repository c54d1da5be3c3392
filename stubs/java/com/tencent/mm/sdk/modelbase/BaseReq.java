// Stand-in for the legacy WeChat SDK's BaseReq: the base of requests handed to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
