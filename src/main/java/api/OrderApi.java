/*
 * Declares RxJava order calls on top of BaseApi, each keyed by a numeric order id and a type
 * string, some adding a module or coordinates.
 */
package api;

import rx.Observable;

import mvp.base.BaseApi;

/**
 *
 * 订单管理api
 *
 */

public interface OrderApi extends BaseApi{

    Observable<Object> getOrder(long id, String type);

    Observable<Object> getOrderDetail(long id, String type, String module);

    Observable<Object> reportOrderLocation(long id, String type, String module, double lat, double lng);

    Observable<Object> getOrderStatus(long id, String type);

    Observable<Object> getOrderFee(long id, String type);
}
