/*
 * Binds ZXFlowActivity to its layout. The constructor looks up each required view by id, stores
 * typed references in the activity's fields and attaches listeners that forward clicks, or one
 * long click, to activity methods. Each view that gets a listener is also kept in a private field
 * so unbind can detach it. unbind clears the activity's fields and those listeners and can run
 * only once. Construct it after the activity's layout is set, because every lookup is required and
 * a missing view stops the binding with an exception.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.zx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.SlideView;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * As an Unbinder, it lets the owner release every binding here with a single unbind call.
 */
public class ZXFlowActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null afterwards marks the bindings as cleared and blocks a
     * second unbind.
     */
    private ZXFlowActivity target;

    /**
     * Views that carry a listener, kept only so unbind can remove those listeners. Views bound to
     * activity fields alone are not kept here.
     */
    private View toAppointmentView;
    private View callClientView;
    private View waitLayoutBtnView;
    private View expandBtnView;
    private View collapseBtnView;
    private View modifyView;
    private View mileageTopView;
    private View feeTopView;
    private View startClickGoView;
    private View startClickWaitView;
    private View jiedanBtnView;
    private View refuseBtnView;
    private View goSettleView;
    private View goWaitView;
    private View navigationView;
    private View mileageAddView;
    private View mileageSubView;
    private View feeAddView;
    private View feeSubView;
    private View sureChangeView;
    private View cancelChangeView;
    private View toCheatingView;

    /**
     * Like the other constructor, it is marked to run on the UI thread, since it reads and changes
     * views.
     */
    @UiThread
    public ZXFlowActivity_ViewBinding(ZXFlowActivity target) {
        // Uses the window's decor view as the lookup root, so ids anywhere in the activity window
        // are found.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Any root can be passed; lookups search only the views under source.
     */
    @UiThread
    public ZXFlowActivity_ViewBinding(final ZXFlowActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException when the id is missing from the
        // layout or the view is not of the given class; the quoted text names the field in that
        // message.
        target.menu = Utils.findRequiredViewAsType(source, R.id.begin_menu, "field 'menu'", ImageView.class);
        target.slideView = Utils.findRequiredViewAsType(source, R.id.slider, "field 'slideView'", SlideView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.begin_title, "field 'title'", TextView.class);
        // A view that feeds both a field and a click method is fetched once, cast for the field
        // and then reused for the listener, with one lookup per id.
        view = Utils.findRequiredView(source, R.id.to_appointment, "field 'beginGO' and method 'toAppoint'");
        target.beginGO = Utils.castView(view, R.id.to_appointment, "field 'beginGO'", Button.class);
        toAppointmentView = view;
        // The debouncing listener drops any click on a debounced view until the previous click's
        // re-enable post has run on the main thread, so a quick double tap calls toAppoint only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toAppoint();
            }
        });
        // Field-only bindings: these views get no listener and are not kept for unbind, only
        // nulled on the activity.
        target.settleLayout = Utils.findRequiredViewAsType(source, R.id.settle_layout, "field 'settleLayout'", RelativeLayout.class);
        target.timeberLayout = Utils.findRequiredViewAsType(source, R.id.go_layout, "field 'timeberLayout'", RelativeLayout.class);
        target.appoint_time = Utils.findRequiredViewAsType(source, R.id.appoint_time, "field 'appoint_time'", TextView.class);
        target.from_place = Utils.findRequiredViewAsType(source, R.id.from_place, "field 'from_place'", TextView.class);
        target.to_place = Utils.findRequiredViewAsType(source, R.id.to_place, "field 'to_place'", TextView.class);
        target.begin_type = Utils.findRequiredViewAsType(source, R.id.begin_type, "field 'begin_type'", TextView.class);
        // The call button must be an ImageView in the layout, or the cast throws.
        view = Utils.findRequiredView(source, R.id.call_client, "field 'call_client' and method 'callClient'");
        target.call_client = Utils.castView(view, R.id.call_client, "field 'call_client'", ImageView.class);
        callClientView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.callClient();
            }
        });
        // wait_time and wait_money are bound as plain TextViews with no listener; this class never
        // writes their text.
        target.wait_time = Utils.findRequiredViewAsType(source, R.id.wait_time, "field 'wait_time'", TextView.class);
        target.wait_money = Utils.findRequiredViewAsType(source, R.id.wait_money, "field 'wait_money'", TextView.class);
        view = Utils.findRequiredView(source, R.id.wait_layout_btn, "field 'wait_layout_btn' and method 'startDrive'");
        target.wait_layout_btn = Utils.castView(view, R.id.wait_layout_btn, "field 'wait_layout_btn'", Button.class);
        waitLayoutBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startDrive();
            }
        });
        // The expand and collapse images each call their own activity method; this class only
        // forwards the taps and never touches expandableLayout itself.
        view = Utils.findRequiredView(source, R.id.expand_btn, "field 'xiaLaImv' and method 'beginXiaLa'");
        target.xiaLaImv = Utils.castView(view, R.id.expand_btn, "field 'xiaLaImv'", ImageView.class);
        expandBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.beginXiaLa();
            }
        });
        view = Utils.findRequiredView(source, R.id.collapse_btn, "field 'shouqiImv' and method 'collapse'");
        target.shouqiImv = Utils.castView(view, R.id.collapse_btn, "field 'shouqiImv'", ImageView.class);
        collapseBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.collapse();
            }
        });
        // The four go_ labels are bound only as fields for the activity to fill in.
        target.go_run_time = Utils.findRequiredViewAsType(source, R.id.go_run_time, "field 'go_run_time'", TextView.class);
        target.go_wait_time = Utils.findRequiredViewAsType(source, R.id.go_wait_time, "field 'go_wait_time'", TextView.class);
        target.go_service_money = Utils.findRequiredViewAsType(source, R.id.go_service_money, "field 'go_service_money'", TextView.class);
        target.go_run_mileage = Utils.findRequiredViewAsType(source, R.id.go_run_mileage, "field 'go_run_mileage'", TextView.class);
        target.jiedanLayout = Utils.findRequiredViewAsType(source, R.id.jiedan_layout, "field 'jiedanLayout'", LinearLayout.class);
        target.order_remark = Utils.findRequiredViewAsType(source, R.id.order_remark, "field 'order_remark'", TextView.class);
        target.order_company = Utils.findRequiredViewAsType(source, R.id.order_company, "field 'order_company'", TextView.class);
        target.orderName = Utils.findRequiredViewAsType(source, R.id.order_name, "field 'orderName'", TextView.class);
        target.order_number = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'order_number'", TextView.class);
        target.endIcon = Utils.findRequiredViewAsType(source, R.id.b_location, "field 'endIcon'", ImageView.class);
        target.notTimeLayout = Utils.findRequiredViewAsType(source, R.id.not_time_layout, "field 'notTimeLayout'", LinearLayout.class);
        // expandableLayout comes from the expandable layout library and map is a Baidu MapView;
        // both are bound the same way as plain views, with a type check on cast.
        target.expandableLayout = Utils.findRequiredViewAsType(source, R.id.expandable_layout_0, "field 'expandableLayout'", ExpandableLayout.class);
        target.map = Utils.findRequiredViewAsType(source, R.id.begin_map, "field 'map'", MapView.class);
        view = Utils.findRequiredView(source, R.id.modify, "field 'changeEnd' and method 'changeEnd'");
        target.changeEnd = Utils.castView(view, R.id.modify, "field 'changeEnd'", ImageView.class);
        modifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeEnd();
            }
        });
        target.person_no = Utils.findRequiredViewAsType(source, R.id.person_no, "field 'person_no'", TextView.class);
        target.p_container = Utils.findRequiredViewAsType(source, R.id.p_container, "field 'p_container'", LinearLayout.class);
        // mileageEdit and feeEdit are bound as EditText fields only; nothing here listens for text
        // changes in them.
        target.mileageEdit = Utils.findRequiredViewAsType(source, R.id.mileage_edit, "field 'mileageEdit'", EditText.class);
        target.feeEdit = Utils.findRequiredViewAsType(source, R.id.fee_edit, "field 'feeEdit'", EditText.class);
        target.currentMileage = Utils.findRequiredViewAsType(source, R.id.current_mileage, "field 'currentMileage'", TextView.class);
        target.currentFee = Utils.findRequiredViewAsType(source, R.id.current_fee, "field 'currentFee'", TextView.class);
        target.cheatingLayout = Utils.findRequiredViewAsType(source, R.id.cheating_layout, "field 'cheatingLayout'", LinearLayout.class);
        // mileageTop and feeTop are stored as plain View, so no cast is made and a view of any
        // type with these ids is accepted.
        view = Utils.findRequiredView(source, R.id.mileage_top, "field 'mileageTop' and method 'mileageTop'");
        target.mileageTop = view;
        mileageTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mileageTop();
            }
        });
        view = Utils.findRequiredView(source, R.id.fee_top, "field 'feeTop' and method 'feeTop'");
        target.feeTop = view;
        feeTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.feeTop();
            }
        });
        // From here on, views are bound only to methods: the activity gets no field for them, and
        // the private field here is the only reference kept.
        view = Utils.findRequiredView(source, R.id.start_click_go, "method 'startGo'");
        startClickGoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startGo();
            }
        });
        view = Utils.findRequiredView(source, R.id.start_click_wait, "method 'startWait'");
        startClickWaitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startWait();
            }
        });
        view = Utils.findRequiredView(source, R.id.jiedan_btn, "method 'jiedan'");
        jiedanBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.jiedan();
            }
        });
        view = Utils.findRequiredView(source, R.id.refuse_btn, "method 'refuse'");
        refuseBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.refuse();
            }
        });
        view = Utils.findRequiredView(source, R.id.go_settle, "method 'settle'");
        goSettleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.settle();
            }
        });
        view = Utils.findRequiredView(source, R.id.go_wait, "method 'go_wait'");
        goWaitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.go_wait();
            }
        });
        view = Utils.findRequiredView(source, R.id.navigation, "method 'navigation'");
        navigationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.navigation();
            }
        });
        // Each of the four plus and minus buttons calls its own method once per tap; holding one
        // down does not repeat, since only single clicks are listened for.
        view = Utils.findRequiredView(source, R.id.mileage_add, "method 'mileageAdd'");
        mileageAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mileageAdd();
            }
        });
        view = Utils.findRequiredView(source, R.id.mileage_sub, "method 'mileageSub'");
        mileageSubView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mileageSub();
            }
        });
        view = Utils.findRequiredView(source, R.id.fee_add, "method 'feeAdd'");
        feeAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.feeAdd();
            }
        });
        view = Utils.findRequiredView(source, R.id.fee_sub, "method 'feeSub'");
        feeSubView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.feeSub();
            }
        });
        // Confirm and cancel have separate listeners, and neither reads the edit fields here; the
        // activity methods decide what happens.
        view = Utils.findRequiredView(source, R.id.sure_change, "method 'sureChange'");
        sureChangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sureChange();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_change, "method 'cancelChange'");
        cancelChangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelChange();
            }
        });
        // The only long-click binding. The activity method's boolean is returned to Android as the
        // consumed flag, and no click listener is set on this view.
        view = Utils.findRequiredView(source, R.id.to_cheating, "method 'toCheating'");
        toCheatingView = view;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.toCheating();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local, then nulls the field before clearing, so a repeated call hits
        // the guard and throws instead of running twice.
        ZXFlowActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled so the activity no longer holds its views;
        // activity code that reads these fields after unbind sees null.
        target.menu = null;
        target.slideView = null;
        target.title = null;
        target.beginGO = null;
        target.settleLayout = null;
        target.timeberLayout = null;
        target.appoint_time = null;
        target.from_place = null;
        target.to_place = null;
        target.begin_type = null;
        target.call_client = null;
        target.wait_time = null;
        target.wait_money = null;
        target.wait_layout_btn = null;
        target.xiaLaImv = null;
        target.shouqiImv = null;
        target.go_run_time = null;
        target.go_wait_time = null;
        target.go_service_money = null;
        target.go_run_mileage = null;
        target.jiedanLayout = null;
        target.order_remark = null;
        target.order_company = null;
        target.orderName = null;
        target.order_number = null;
        target.endIcon = null;
        target.notTimeLayout = null;
        target.expandableLayout = null;
        target.map = null;
        target.changeEnd = null;
        target.person_no = null;
        target.p_container = null;
        target.mileageEdit = null;
        target.feeEdit = null;
        target.currentMileage = null;
        target.currentFee = null;
        target.cheatingLayout = null;
        target.mileageTop = null;
        target.feeTop = null;

        // Listeners are removed too, because each anonymous listener holds the activity; after
        // this the views no longer reference it.
        toAppointmentView.setOnClickListener(null);
        toAppointmentView = null;
        callClientView.setOnClickListener(null);
        callClientView = null;
        waitLayoutBtnView.setOnClickListener(null);
        waitLayoutBtnView = null;
        expandBtnView.setOnClickListener(null);
        expandBtnView = null;
        collapseBtnView.setOnClickListener(null);
        collapseBtnView = null;
        modifyView.setOnClickListener(null);
        modifyView = null;
        mileageTopView.setOnClickListener(null);
        mileageTopView = null;
        feeTopView.setOnClickListener(null);
        feeTopView = null;
        startClickGoView.setOnClickListener(null);
        startClickGoView = null;
        startClickWaitView.setOnClickListener(null);
        startClickWaitView = null;
        jiedanBtnView.setOnClickListener(null);
        jiedanBtnView = null;
        refuseBtnView.setOnClickListener(null);
        refuseBtnView = null;
        goSettleView.setOnClickListener(null);
        goSettleView = null;
        goWaitView.setOnClickListener(null);
        goWaitView = null;
        navigationView.setOnClickListener(null);
        navigationView = null;
        mileageAddView.setOnClickListener(null);
        mileageAddView = null;
        mileageSubView.setOnClickListener(null);
        mileageSubView = null;
        feeAddView.setOnClickListener(null);
        feeAddView = null;
        feeSubView.setOnClickListener(null);
        feeSubView = null;
        sureChangeView.setOnClickListener(null);
        sureChangeView = null;
        cancelChangeView.setOnClickListener(null);
        cancelChangeView = null;
        // This view has a long-click listener, so it is cleared with setOnLongClickListener;
        // setOnClickListener(null) would leave it in place.
        toCheatingView.setOnLongClickListener(null);
        toCheatingView = null;
    }
}
