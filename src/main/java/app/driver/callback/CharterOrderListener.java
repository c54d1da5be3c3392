/*
 * Callback contract for a charter order view: it receives passenger, price, route and vehicle-type
 * data to display, plus refresh, progress and dismiss signals.
 */
package app.driver.callback;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZhuanxianPrice;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZhuanxianRoute;

import java.util.List;

public interface CharterOrderListener {
    public void dismiss();

    public void updatePassenger(PassengerBean bean);

    public void onRefresh();

    public void showPassenger(PassengerBean info);

    public void showPrice(ZhuanxianPrice info);

    public void showRoute(ZhuanxianRoute line);

    /**
     * Takes the same list type as updateVehicleTypes; the interface leaves their difference to the
     * implementer.
     */
    public void showVehicleTypes(List<ZCAndPTType> typeList);

    public void hideProgress();

    public void updateVehicleTypes(List<ZCAndPTType> types);
}
