/*
 * Binds RegisterActivity's form: thirty-five views are looked up in a root view and stored in the
 * activity's fields. Clicks on two more views go to its toAppoint() and submit() methods. The
 * one-argument constructor uses the activity's window as the root. unbind() nulls the same fields,
 * removes both click listeners and may run only once.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind(); unbind() checks it to reject a second call.
     */
    private RegisterActivity target;

    /**
     * Kept only so unbind() can remove the click listener it set.
     */
    private View viewToAppoint;
    private View viewSubmit;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // The decor view is the root of the whole window, so every id is searched across the full
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        // Butter Knife's findRequiredViewAsType throws IllegalStateException naming the field if
        // the id is missing or the view has another class, so binding stops at the first bad view.
        target.daiJa = Utils.findRequiredViewAsType(source, R.id.register_daijia, "field 'daiJa'", CheckBox.class);
        target.zhuanChe = Utils.findRequiredViewAsType(source, R.id.register_zhuanche, "field 'zhuanChe'", CheckBox.class);
        target.freight = Utils.findRequiredViewAsType(source, R.id.register_freight, "field 'freight'", CheckBox.class);
        target.rl = Utils.findRequiredViewAsType(source, R.id.register_linear, "field 'rl'", LinearLayout.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.register_name, "field 'userName'", EditText.class);
        target.userPhone = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'userPhone'", EditText.class);
        target.drivingLayout = Utils.findRequiredViewAsType(source, R.id.driving_layout, "field 'drivingLayout'", FrameLayout.class);
        target.ptRecycler = Utils.findRequiredViewAsType(source, R.id.pt_detail_recycler, "field 'ptRecycler'", RecyclerView.class);
        target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
        target.paoTui = Utils.findRequiredViewAsType(source, R.id.register_paotui, "field 'paoTui'", CheckBox.class);
        target.zhuanxian = Utils.findRequiredViewAsType(source, R.id.register_zhuanxian, "field 'zhuanxian'", CheckBox.class);
        target.carphotoIv = Utils.findRequiredViewAsType(source, R.id.carphoto, "field 'carphotoIv'", ImageView.class);
        target.baoxianIv = Utils.findRequiredViewAsType(source, R.id.baoxian, "field 'baoxianIv'", ImageView.class);
        target.boxAgreement = Utils.findRequiredViewAsType(source, R.id.register_agreement, "field 'boxAgreement'", CheckBox.class);
        target.idCard = Utils.findRequiredViewAsType(source, R.id.id_card, "field 'idCard'", ImageView.class);
        target.idCardHandPhotoIv = Utils.findRequiredViewAsType(source, R.id.idCardHandPhoto, "field 'idCardHandPhotoIv'", ImageView.class);
        target.yunshuIv = Utils.findRequiredViewAsType(source, R.id.yunshu, "field 'yunshuIv'", ImageView.class);
        target.drivingLicense = Utils.findRequiredViewAsType(source, R.id.driving_license, "field 'drivingLicense'", ImageView.class);
        target.carIv = Utils.findRequiredViewAsType(source, R.id.car, "field 'carIv'", ImageView.class);
        target.userPic = Utils.findRequiredViewAsType(source, R.id.register_pic, "field 'userPic'", ImageView.class);
        target.photoMust = Utils.findRequiredViewAsType(source, R.id.photo_upload, "field 'photoMust'", TextView.class);
        target.idCardTv = Utils.findRequiredViewAsType(source, R.id.id_card_tv, "field 'idCardTv'", TextView.class);
        target.idCardMust = Utils.findRequiredViewAsType(source, R.id.idcard_must, "field 'idCardMust'", TextView.class);
        target.driving_tv = Utils.findRequiredViewAsType(source, R.id.driving_license_tv, "field 'driving_tv'", TextView.class);
        target.licenseMust = Utils.findRequiredViewAsType(source, R.id.license_upload, "field 'licenseMust'", TextView.class);
        target.carTv = Utils.findRequiredViewAsType(source, R.id.car_tv, "field 'carTv'", TextView.class);
        target.carMust = Utils.findRequiredViewAsType(source, R.id.car_upload, "field 'carMust'", TextView.class);
        target.etNum = Utils.findRequiredViewAsType(source, R.id.register_number, "field 'etNum'", EditText.class);
        target.space0 = Utils.findRequiredViewAsType(source, R.id.space_0, "field 'space0'", Space.class);
        target.space1 = Utils.findRequiredViewAsType(source, R.id.space_1, "field 'space1'", Space.class);
        target.space2 = Utils.findRequiredViewAsType(source, R.id.space_2, "field 'space2'", Space.class);
        target.space3 = Utils.findRequiredViewAsType(source, R.id.space_3, "field 'space3'", Space.class);
        target.registerUrgency = Utils.findRequiredViewAsType(source, R.id.register_urgency, "field 'registerUrgency'", EditText.class);
        target.registerZfb = Utils.findRequiredViewAsType(source, R.id.register_zfb, "field 'registerZfb'", EditText.class);
        target.registerIdCard = Utils.findRequiredViewAsType(source, R.id.register_id_card, "field 'registerIdCard'", EditText.class);
        // Plain findRequiredView is enough because this view is only used for its click listener,
        // never stored in the activity.
        view = Utils.findRequiredView(source, R.id.toAppoint, "method 'toAppoint'");
        viewToAppoint = view;
        // Butter Knife's debouncing listener ignores further clicks until its posted reset runs,
        // so a fast double tap calls toAppoint() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toAppoint();
            }
        });
        view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
        // Same pattern as the first button: stored for unbind(), with one debounced click that
        // calls submit().
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        // A second unbind() throws here, before any field is touched.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The guard field is cleared before the others, so a failure while nulling still blocks a
        // repeated unbind().
        this.target = null;

        target.daiJa = null;
        target.zhuanChe = null;
        target.freight = null;
        target.rl = null;
        target.userName = null;
        target.userPhone = null;
        target.drivingLayout = null;
        target.ptRecycler = null;
        target.type = null;
        target.paoTui = null;
        target.zhuanxian = null;
        target.carphotoIv = null;
        target.baoxianIv = null;
        target.boxAgreement = null;
        target.idCard = null;
        target.idCardHandPhotoIv = null;
        target.yunshuIv = null;
        target.drivingLicense = null;
        target.carIv = null;
        target.userPic = null;
        target.photoMust = null;
        target.idCardTv = null;
        target.idCardMust = null;
        target.driving_tv = null;
        target.licenseMust = null;
        target.carTv = null;
        target.carMust = null;
        target.etNum = null;
        target.space0 = null;
        target.space1 = null;
        target.space2 = null;
        target.space3 = null;
        target.registerUrgency = null;
        target.registerZfb = null;
        target.registerIdCard = null;

        // The listeners capture target, so removing them keeps the views from holding the activity
        // after unbind.
        viewToAppoint.setOnClickListener(null);
        viewToAppoint = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
