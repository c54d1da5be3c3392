/*
 * Callback contract for a view listing WorkcarItemInfo entries, with refresh, location, message
 * and dialog or loading signals.
 */
package app.driver.callback;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.WorkcarItemInfo;

import java.util.List;

public interface WorkcarItemView {
    void clearItems();

    /**
     * 显示数据
     */
    void showItems(List<WorkcarItemInfo> infos);

    /**
     * 没有数据
     */
    void showEmpty();

    /**
     * 刷新数据
     */
    void refresh();

    void dismissDialog();

    /**
     * Latitude comes first, then longitude.
     */
    void showLocation(double lat, double lng);

    void showMessage(String msg);

    void dismissLoading();
}
