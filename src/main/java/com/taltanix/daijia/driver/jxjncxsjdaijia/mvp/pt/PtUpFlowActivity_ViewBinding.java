/*
 * Binds the views of PtUpFlowActivity from its layout and wires ten click handlers, following the
 * Butterknife Unbinder pattern. The constructor looks up each required view by id and assigns it
 * to the activity's field. For each clickable view it also keeps the view in a private field and
 * attaches a DebouncingOnClickListener that calls one activity method. unbind reverses this by
 * clearing the activity's fields and detaching every listener, and it may be called only once per
 * binding. The layout must already be in place before binding, because each lookup starts from the
 * given root.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.pt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.ForcedTextView;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.RotateImageView;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.SlideView;

public class PtUpFlowActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private PtUpFlowActivity target;

    /**
     * view118 keeps the to_appointment button so that unbind can remove its listener. Each of the
     * following view fields does the same for one clickable view.
     */
    private View view118;
    private View view123;
    private View view119;
    private View view101;
    private View view102;
    private View view106;
    private View view103;
    private View view107;
    private View view104;
    private View view205;

    @UiThread
    public PtUpFlowActivity_ViewBinding(PtUpFlowActivity target) {
        // Uses the window's decor view as the lookup root, so any view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PtUpFlowActivity_ViewBinding(final PtUpFlowActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: it first holds the raw lookup, the cast field value is
        // taken from it, and it is then stored in the matching view field.
        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // description string only serves that error message.
        target.menu = Utils.findRequiredViewAsType(source, R.id.begin_menu, "field 'menu'", ImageView.class);
        target.slideView = Utils.findRequiredViewAsType(source, R.id.slider, "field 'slideView'", SlideView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.begin_title, "field 'title'", TextView.class);
        // For a view that carries both a field and a click method, the view is found once, cast
        // into the field, and the same instance receives the listener.
        view = Utils.findRequiredView(source, R.id.to_appointment, "field 'beginGO' and method 'toAppoint'");
        target.beginGO = Utils.castView(view, R.id.to_appointment, "field 'beginGO'", Button.class);
        view118 = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier click is still
        // being handled, so a quick double tap does not call toAppoint twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toAppoint();
            }
        });

        // Plain field bindings need no stored view, since they have no listener to detach.
        target.jiedanLayout = Utils.findRequiredViewAsType(source, R.id.jiedan_layout, "field 'jiedanLayout'", LinearLayout.class);
        target.notTimeLayout = Utils.findRequiredViewAsType(source, R.id.not_time_layout, "field 'notTimeLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.modify, "field 'changeEnd' and method 'changeEnd'");
        target.changeEnd = Utils.castView(view, R.id.modify, "field 'changeEnd'", TextView.class);
        view123 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeEnd();
            }
        });

        target.detail_img_1 = Utils.findRequiredViewAsType(source, R.id.detail_img_1, "field 'detail_img_1'", ImageView.class);
        target.detail_img_2 = Utils.findRequiredViewAsType(source, R.id.detail_img_2, "field 'detail_img_2'", ImageView.class);
        target.detail_img_3 = Utils.findRequiredViewAsType(source, R.id.detail_img_3, "field 'detail_img_3'", ImageView.class);
        target.detail_img_4 = Utils.findRequiredViewAsType(source, R.id.detail_img_4, "field 'detail_img_4'", ImageView.class);
        target.detail_img_5 = Utils.findRequiredViewAsType(source, R.id.detail_img_5, "field 'detail_img_5'", ImageView.class);
        target.big_imgs_container = Utils.findRequiredViewAsType(source, R.id.big_imgs_container, "field 'big_imgs_container'", LinearLayout.class);
        target.ptType = Utils.findRequiredViewAsType(source, R.id.pt_type, "field 'ptType'", TextView.class);
        target.ptStartPlace = Utils.findRequiredViewAsType(source, R.id.pt_start_place, "field 'ptStartPlace'", TextView.class);
        target.ptEndPlace = Utils.findRequiredViewAsType(source, R.id.pt_end_place, "field 'ptEndPlace'", TextView.class);
        target.ptThingMoney = Utils.findRequiredViewAsType(source, R.id.pt_money_1, "field 'ptThingMoney'", TextView.class);
        target.ptTotalMoney = Utils.findRequiredViewAsType(source, R.id.pt_money_2, "field 'ptTotalMoney'", TextView.class);
        target.ptServiceMoney = Utils.findRequiredViewAsType(source, R.id.pt_money_3, "field 'ptServiceMoney'", TextView.class);
        // ptExtraMoney is cast to ForcedTextView, so the view at pt_money_4 must be of that type
        // or binding fails.
        target.ptExtraMoney = Utils.findRequiredViewAsType(source, R.id.pt_money_4, "field 'ptExtraMoney'", ForcedTextView.class);
        target.ptDemand = Utils.findRequiredViewAsType(source, R.id.pt_demand, "field 'ptDemand'", TextView.class);
        view = Utils.findRequiredView(source, R.id.pt_call_start, "field 'ptCallStart' and method 'callStart'");
        target.ptCallStart = Utils.castView(view, R.id.pt_call_start, "field 'ptCallStart'", Button.class);
        view101 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.callStart();
            }
        });
        view = Utils.findRequiredView(source, R.id.pt_call_end, "field 'ptCallEnd' and method 'callEnd'");
        target.ptCallEnd = Utils.castView(view, R.id.pt_call_end, "field 'ptCallEnd'", Button.class);
        view102 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.callEnd();
            }
        });

        target.ptWeight = Utils.findRequiredViewAsType(source, R.id.pt_weight, "field 'ptWeight'", TextView.class);
        target.weightCon = Utils.findRequiredViewAsType(source, R.id.weight_con, "field 'weightCon'", LinearLayout.class);
        target.ptThings = Utils.findRequiredViewAsType(source, R.id.pt_things, "field 'ptThings'", TextView.class);
        target.ptStartDetailPlace = Utils.findRequiredViewAsType(source, R.id.pt_start_detail_place, "field 'ptStartDetailPlace'", TextView.class);
        target.ptEndDetailPlace = Utils.findRequiredViewAsType(source, R.id.pt_end_detail_place, "field 'ptEndDetailPlace'", TextView.class);
        target.ptYuyue = Utils.findRequiredViewAsType(source, R.id.pt_yuyue, "field 'ptYuyue'", TextView.class);
        target.ptYuyueTime = Utils.findRequiredViewAsType(source, R.id.pt_yuyue_time, "field 'ptYuyueTime'", TextView.class);
        target.jiJiaFrame = Utils.findRequiredViewAsType(source, R.id.ji_jia_frame, "field 'jiJiaFrame'", FrameLayout.class);
        target.jiJiatxt = Utils.findRequiredViewAsType(source, R.id.ji_jia_txt, "field 'jiJiatxt'", TextView.class);
        target.jiJiaRing = Utils.findRequiredViewAsType(source, R.id.ji_jia_ring, "field 'jiJiaRing'", RotateImageView.class);
        // weightLine is bound as a plain View with no cast, so any view type works at that id.
        target.weightLine = Utils.findRequiredView(source, R.id.weight_line, "field 'weightLine'");
        target.orderDistance = Utils.findRequiredViewAsType(source, R.id.order_distance, "field 'orderDistance'", TextView.class);
        // start_click_go has no activity field; the view is kept in view103 only so its listener
        // can be removed later. The same holds for the remaining clickable views below.
        view = Utils.findRequiredView(source, R.id.start_click_go, "method 'startGo'");
        view103 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startGo();
            }
        });
        view = Utils.findRequiredView(source, R.id.start_click_wait, "method 'startWait'");
        view107 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startWait();
            }
        });
        view = Utils.findRequiredView(source, R.id.jiedan_btn, "method 'jiedan'");
        view104 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.jiedan();
            }
        });
        view = Utils.findRequiredView(source, R.id.refuse_btn, "method 'refuse'");
        view205 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.refuse();
            }
        });
        view = Utils.findRequiredView(source, R.id.navigation, "method 'navigation'");
        view119 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.navigation();
            }
        });
        view = Utils.findRequiredView(source, R.id.to_settle, "method 'toSettle'");
        view106 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toSettle();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is cleared, so the statements that
        // follow can still reach the activity.
        PtUpFlowActivity target = this.target;
        // A second call finds target null and throws, so each binding can be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields releases its references to the views.
        target.menu = null;
        target.slideView = null;
        target.title = null;
        target.beginGO = null;
        target.jiedanLayout = null;
        target.notTimeLayout = null;
        target.changeEnd = null;
        target.detail_img_1 = null;
        target.detail_img_2 = null;
        target.detail_img_3 = null;
        target.detail_img_4 = null;
        target.detail_img_5 = null;
        target.big_imgs_container = null;
        target.ptType = null;
        target.ptStartPlace = null;
        target.ptEndPlace = null;
        target.ptThingMoney = null;
        target.ptTotalMoney = null;
        target.ptServiceMoney = null;
        target.ptExtraMoney = null;
        target.ptDemand = null;
        target.ptCallStart = null;
        target.ptCallEnd = null;
        target.ptWeight = null;
        target.weightCon = null;
        target.ptThings = null;
        target.ptStartDetailPlace = null;
        target.ptEndDetailPlace = null;
        target.ptYuyue = null;
        target.ptYuyueTime = null;
        target.jiJiaFrame = null;
        target.jiJiatxt = null;
        target.jiJiaRing = null;
        target.weightLine = null;
        target.orderDistance = null;


        // Detaching each listener drops the view's reference to the anonymous listener, which
        // holds the activity through the captured target.
        view118.setOnClickListener(null);
        view118 = null;
        view123.setOnClickListener(null);
        view123 = null;
        view101.setOnClickListener(null);
        view101 = null;
        view102.setOnClickListener(null);
        view102 = null;
        view103.setOnClickListener(null);
        view103 = null;
        view107.setOnClickListener(null);
        view107 = null;
        view104.setOnClickListener(null);
        view104 = null;
        view205.setOnClickListener(null);
        view205 = null;
        view119.setOnClickListener(null);
        view119 = null;
        view106.setOnClickListener(null);
        view106 = null;
    }
}
