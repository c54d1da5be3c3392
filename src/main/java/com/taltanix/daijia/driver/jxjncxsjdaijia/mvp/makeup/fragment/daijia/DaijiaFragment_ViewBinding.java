/*
 * Connects DaijiaFragment's view fields to the inflated layout by resource id and later
 * disconnects them. The constructor fills each of the fragment's 21 bound fields from source, and
 * unbind sets the same 21 fields back to null. Both lists have to stay in step with the @BindView
 * fields in DaijiaFragment, or a field is left unset or is never released.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.daijia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

public class DaijiaFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are bound; it is set to null by unbind, which is how a second
     * unbind is detected.
     */
    private DaijiaFragment target;

    /**
     * findRequiredViewAsType throws when an id is missing from source or its view is not of the
     * given class, and names the quoted field in the message. A layout change therefore fails at
     * bind time instead of as a later null.
     */
    @UiThread
    public DaijiaFragment_ViewBinding(DaijiaFragment target, View source) {
        this.target = target;

        target.orderTimeBtn = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTimeBtn'", Button.class);
        target.orderPhone = Utils.findRequiredViewAsType(source, R.id.order_phone, "field 'orderPhone'", EditText.class);
        target.orderContactEdit = Utils.findRequiredViewAsType(source, R.id.order_contact, "field 'orderContactEdit'", EditText.class);
        target.orderLocBtn = Utils.findRequiredViewAsType(source, R.id.order_location, "field 'orderLocBtn'", Button.class);
        target.endLocBtn = Utils.findRequiredViewAsType(source, R.id.end_location, "field 'endLocBtn'", Button.class);
        target.changeCalcCon = Utils.findRequiredViewAsType(source, R.id.change_calc_con, "field 'changeCalcCon'", RelativeLayout.class);
        target.ruleName = Utils.findRequiredViewAsType(source, R.id.rule_name, "field 'ruleName'", TextView.class);
        target.changeCalc = Utils.findRequiredViewAsType(source, R.id.change_calc, "field 'changeCalc'", Button.class);
        target.daijiaXianCon = Utils.findRequiredViewAsType(source, R.id.daijia_xian_con, "field 'daijiaXianCon'", LinearLayout.class);
        target.djxCheckBox = Utils.findRequiredViewAsType(source, R.id.djx_check_box, "field 'djxCheckBox'", CheckBox.class);
        target.ywxCheckBox = Utils.findRequiredViewAsType(source, R.id.ywx_check_box, "field 'ywxCheckBox'", CheckBox.class);
        target.baoxianDetail = Utils.findRequiredViewAsType(source, R.id.baoxian_detail, "field 'baoxianDetail'", ImageView.class);
        target.mileageText = Utils.findRequiredViewAsType(source, R.id.mileage_txt, "field 'mileageText'", TextView.class);
        target.esMoneyCon = Utils.findRequiredViewAsType(source, R.id.es_money_con, "field 'esMoneyCon'", LinearLayout.class);
        target.about = Utils.findRequiredViewAsType(source, R.id.about, "field 'about'", TextView.class);
        target.esMoneyText = Utils.findRequiredViewAsType(source, R.id.es_money_txt, "field 'esMoneyText'", TextView.class);
        target.unitText = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unitText'", TextView.class);
        target.feeDetailimg = Utils.findRequiredViewAsType(source, R.id.fee_detail, "field 'feeDetailimg'", ImageView.class);
        target.loadingCashContainer = Utils.findRequiredViewAsType(source, R.id.loading_cash_container, "field 'loadingCashContainer'", LinearLayout.class);
        target.loadingCashImg = Utils.findRequiredViewAsType(source, R.id.loading_cash, "field 'loadingCashImg'", ImageView.class);
        target.orderCreateBtn = Utils.findRequiredViewAsType(source, R.id.order_create, "field 'orderCreateBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DaijiaFragment target = this.target;
        // A second call throws here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's bound fields are null, so any later use of them in the
        // fragment throws a NullPointerException.
        target.orderTimeBtn = null;
        target.orderPhone = null;
        target.orderContactEdit = null;
        target.orderLocBtn = null;
        target.endLocBtn = null;
        target.changeCalcCon = null;
        target.ruleName = null;
        target.changeCalc = null;
        target.daijiaXianCon = null;
        target.djxCheckBox = null;
        target.ywxCheckBox = null;
        target.baoxianDetail = null;
        target.mileageText = null;
        target.esMoneyCon = null;
        target.about = null;
        target.esMoneyText = null;
        target.unitText = null;
        target.feeDetailimg = null;
        target.loadingCashContainer = null;
        target.loadingCashImg = null;
        target.orderCreateBtn = null;
    }
}
