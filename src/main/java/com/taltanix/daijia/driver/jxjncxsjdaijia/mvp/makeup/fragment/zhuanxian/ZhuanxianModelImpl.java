package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.zhuanxian;

import android.content.Context;

import app.network.api.ServiceManager;

import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZhuanxianPrice;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZhuanxianRoute;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.zhuanxian.ZhuanxianContract.ZhuanxianModel;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HttpResultFunc;

import hl.d_2;

/**
 * Every call goes through ServiceManager and wraps the response with an HttpResultFunc built from
 * the held context. That context must stay usable while requests are pending.
 */
public class ZhuanxianModelImpl implements ZhuanxianModel{

    private Context context;

    public ZhuanxianModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public d_2<ZhuanxianRoute> loadRoute() {
        // Routes are requested for the driver id of the current DriverApp instance.
        return ServiceManager.getInstance().zhuanxianApi.getRoute(DriverApp.getInstance().getDriverId(), "YOUR_APP_KEY")
                .r(new HttpResultFunc(context))
                .d(ia.c_2.e())
                .a(hn.a_2.a());
    }

    @Override
    public d_2<Long> createZhuanxianOrder(Integer delivery_type, Long employeeId, String employeeName, String employeePhone, Long srcAreaId, String srcAreaName, String srcAddress, String srcExtAddress, Double srcLatitude,
                                                 Double srcLongitude, Long destAreaId, String destAreaName, Double destLatitude, Double destLongitude, Long routeId, String routeName, String flightNo, Long vanId,
                                                 String licenseNo, Integer paymentWay, Double payAmount, String couponCodes, Double totalDistance, Long expectTimestamp, String contact, String contactPhone, String key_1, String key_2, String key_3) {
        // Parameter order must match createOrder exactly. Latitudes, longitudes and the many
        // String fields share types, so a swap compiles and sends wrong data.
        return ServiceManager.getInstance().zhuanxianApi.createOrder(delivery_type, employeeId, employeeName, employeePhone, srcAreaId, srcAreaName, srcAddress,
                srcExtAddress, srcLatitude, srcLongitude, destAreaId, destAreaName, destLatitude, destLongitude, routeId, routeName, flightNo, vanId, licenseNo,
                paymentWay, payAmount, couponCodes, totalDistance, expectTimestamp, contact, contactPhone, key_1, key_2, key_3)
                .r(new HttpResultFunc(context))
                .d(ia.c_2.e())
                .a(hn.a_2.a());
    }

    @Override
    public d_2<ZhuanxianPrice> loadPrice(Long vanId) {
        return ServiceManager.getInstance().driverApi.getZhuanxianPrice(vanId)
                .r(new HttpResultFunc(context))
                .d(ia.c_2.e())
                .a(hn.a_2.a());
    }


    @Override
    public d_2<ZXOrder> loadOrder(Long orderId) {
        // employToken is read from the driver info when the call is made. If getDriverInfo returns
        // null, the field access throws NullPointerException.
        return ServiceManager.getInstance().driverApi.getZhuanxianOrder(orderId, DriverApp.getInstance().getDriverInfo().employToken)
                .r(new HttpResultFunc(context))
                .d(ia.c_2.e()).a(hn.a_2.a());
    }

    @Override
    public d_2<PassengerBean> loadPassenger(String phone) {
        return ServiceManager.getInstance().passengerApi.getPassenger(phone, "YOUR_APP_KEY").r(new HttpResultFunc(context))
                .d(ia.c_2.e()).a(hn.a_2.a());
    }

    @Override
    public d_2<PassengerBean> loadPassengerByCompany(String idCard, String phone){
        // Company id and abbreviation come from the current driver's info, so the lookup is tied
        // to that driver's company.
        return ServiceManager.getInstance().passengerApi.getCompanyPassenger(
                idCard,
                DriverApp.getInstance().getDriverInfo().companyId, DriverApp.getInstance().getDriverInfo().companyAbbreviation, "YOUR_APP_KEY",phone,idCard).r(new HttpResultFunc(context))
                .d(ia.c_2.e()).a(hn.a_2.a());
    }
}
