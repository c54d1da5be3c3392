/*
 * Reuses DJFlowActivity's whole flow and layout, and overrides its factory hooks so the order,
 * presenter and model are the zhuanxian types. showOrderDetail lets the base fill the shared
 * fields first, then overwrites the type label and adds the passenger count.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.zx;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.dj.DJFlowActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.dj.DJFlowPresenter;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.dj.DJModelImpl;

import butterknife.BindView;

/**
 * 专线订单流程: the daijia flow screen (same layout, same steps) for a zhuanxian order, which also
 * shows the kind of line order and its passenger count.
 */
public class ZXFlowActivity extends DJFlowActivity {

    /**
     * These two views are bound by Butter Knife, so the shared layout must contain person_no and
     * p_container.
     */
    @BindView(R.id.person_no)
    TextView person_no;
    @BindView(R.id.p_container)
    LinearLayout p_container;

    @Override
    public void showOrderDetail() {
        super.showOrderDetail();
        // The cast holds only because loadOrder here returns a ZXOrder; any other order type would
        // throw ClassCastException.
        ZXOrder zxOrder = (ZXOrder) order;
        begin_type.setText(zxOrder.getZxOrderType(this));
        p_container.setVisibility(View.VISIBLE);
        // The count is turned into text before setText, so a number is never taken as a string
        // resource id.
        person_no.setText(String.valueOf(zxOrder.peopleNumber));
    }

    @Override
    protected BaseOrder loadOrder(long orderId) {
        return ZXOrder.findByID(orderId);
    }

    @Override
    protected DJFlowPresenter createPresenter(long orderId) {
        return new ZXFlowPresenter(this, orderId);
    }

    @Override
    protected DJModelImpl createModel() {
        return new ZXModelImpl(this);
    }
}
