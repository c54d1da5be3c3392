package base;

import rx.Observable;

import mvp.base.BaseApi;

/**
 *
 * 订单流程api: the requests every order flow makes. Each result has already passed through
 * HttpResultFunc, so a server error arrives as the code the subscriber's listener gets.
 *
 */

public interface OrderApi extends BaseApi {

    //接单
    Observable<Object> acceptOrder(long orderId, String token);

    //拒单
    Observable<Object> refuseOrder(long orderId, String token, String reason);

    //到达约定地点
    Observable<Object> arrive(long orderId, String token);

    //开始服务, waitedTime in minutes
    Observable<Object> startDrive(long orderId, String token, int waitedTime);

    //修改目的地
    Observable<Object> changeEndAddress(long orderId, String token, String address, double latitude, double longitude);
}
