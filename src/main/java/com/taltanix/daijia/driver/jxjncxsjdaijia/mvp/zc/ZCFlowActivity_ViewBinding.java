/*
 * Butter Knife binding for ZCFlowActivity. The constructor finds each required view in the given
 * root, casts it and stores it in the activity's field. It also attaches debounced click listeners
 * that call activity methods, plus one long-click listener for to_cheating. unbind reverses all of
 * it and may run only once. Binding must happen after the activity's content view is set, because
 * any missing id or wrong view type throws at construction.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.zc;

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
 * Binds ZCFlowActivity's views and click handlers on the ids its annotations name: the DJ views
 * plus f_container, flight_no_txt, flight_no and play_voice. Accept, refuse, the midway wait and the
 * adjustment editor's buttons are bound on jiedan, refuse, go_layout, sure_to_change and
 * cancel_to_change.
 */
public class ZCFlowActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private ZCFlowActivity target;

  /**
   * Every view that gets a listener is also kept here, so unbind() can detach its listener after
   * the target's fields are cleared.
   */
  private View toAppointView;
  private View callClientView;
  private View waitLayoutBtnView;
  private View expandBtnView;
  private View collapseBtnView;
  private View changeEndView;
  private View goLayoutView;
  private View mileageTopView;
  private View feeTopView;
  private View startGoView;
  private View startWaitView;
  private View jiedanView;
  private View refuseView;
  private View goSettleView;
  private View navigationView;
  private View mileageAddView;
  private View mileageSubView;
  private View feeAddView;
  private View feeSubView;
  private View sureToChangeView;
  private View cancelToChangeView;
  /**
   * The only view that gets a long-click rather than a click listener, so unbind clears it with
   * setOnLongClickListener.
   */
  private View toCheatingView;

  @UiThread
  public ZCFlowActivity_ViewBinding(ZCFlowActivity target) {
    // Searches the whole window from the decor view, so the layout has to be inflated before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZCFlowActivity_ViewBinding(final ZCFlowActivity target, View source) {
    this.target = target;

    // Finds and casts in one step. The quoted description is used only in the exception message
    // when the id is missing or the view is of another type.
    target.menu = Utils.findRequiredViewAsType(source, R.id.begin_menu, "field 'menu'", ImageView.class);
    target.slideView = Utils.findRequiredViewAsType(source, R.id.slider, "field 'slideView'", SlideView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.begin_title, "field 'title'", TextView.class);
    // A single local variable is reused for each view that needs both a field and a listener, or
    // only a listener.
    View view;
    // Views that need a listener are found and cast in two steps, because the uncast view is also
    // kept in toAppointView for unbind.
    view = Utils.findRequiredView(source, R.id.to_appointment, "field 'beginGO' and method 'toAppoint'");
    target.beginGO = Utils.castView(view, R.id.to_appointment, "field 'beginGO'", Button.class);
    toAppointView = view;
    // Butter Knife's debouncing listener drops a click that arrives before the previous debounced
    // click has been re-enabled by its posted reset. The flag is shared by all such listeners, so
    // a quick second tap on any of these buttons is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAppoint();
      }
    });
    target.settleLayout = Utils.findRequiredViewAsType(source, R.id.settle_layout, "field 'settleLayout'", RelativeLayout.class);
    // The whole go_layout container is clickable and calls go_wait, and it is also kept as the
    // timeberLayout field.
    view = Utils.findRequiredView(source, R.id.go_layout, "field 'timeberLayout' and method 'go_wait'");
    target.timeberLayout = Utils.castView(view, R.id.go_layout, "field 'timeberLayout'", RelativeLayout.class);
    goLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.go_wait();
      }
    });
    target.appoint_time = Utils.findRequiredViewAsType(source, R.id.appoint_time, "field 'appoint_time'", TextView.class);
    target.from_place = Utils.findRequiredViewAsType(source, R.id.from_place, "field 'from_place'", TextView.class);
    target.to_place = Utils.findRequiredViewAsType(source, R.id.to_place, "field 'to_place'", TextView.class);
    target.begin_type = Utils.findRequiredViewAsType(source, R.id.begin_type, "field 'begin_type'", TextView.class);
    target.f_container = Utils.findRequiredViewAsType(source, R.id.f_container, "field 'f_container'", LinearLayout.class);
    target.flight_txt = Utils.findRequiredViewAsType(source, R.id.flight_no_txt, "field 'flight_txt'", TextView.class);
    target.flight_no = Utils.findRequiredViewAsType(source, R.id.flight_no, "field 'flight_no'", TextView.class);
    target.playVoice = Utils.findRequiredViewAsType(source, R.id.play_voice, "field 'playVoice'", Button.class);
    view = Utils.findRequiredView(source, R.id.call_client, "field 'call_client' and method 'callClient'");
    target.call_client = Utils.castView(view, R.id.call_client, "field 'call_client'", ImageView.class);
    callClientView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callClient();
      }
    });
    target.wait_time = Utils.findRequiredViewAsType(source, R.id.wait_time, "field 'wait_time'", TextView.class);
    target.wait_money = Utils.findRequiredViewAsType(source, R.id.wait_money, "field 'wait_money'", TextView.class);
    // A tap on wait_layout_btn calls startDrive, not a wait method.
    view = Utils.findRequiredView(source, R.id.wait_layout_btn, "field 'wait_layout_btn' and method 'startDrive'");
    target.wait_layout_btn = Utils.castView(view, R.id.wait_layout_btn, "field 'wait_layout_btn'", Button.class);
    waitLayoutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startDrive();
      }
    });
    // expand_btn and collapse_btn call beginXiaLa and collapse; the fields xiaLaImv and shouqiImv
    // keep the two images.
    view = Utils.findRequiredView(source, R.id.expand_btn, "field 'xiaLaImv' and method 'beginXiaLa'");
    target.xiaLaImv = Utils.castView(view, R.id.expand_btn, "field 'xiaLaImv'", ImageView.class);
    expandBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.beginXiaLa();
      }
    });
    view = Utils.findRequiredView(source, R.id.collapse_btn, "field 'shouqiImv' and method 'collapse'");
    target.shouqiImv = Utils.castView(view, R.id.collapse_btn, "field 'shouqiImv'", ImageView.class);
    collapseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collapse();
      }
    });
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
    target.expandableLayout = Utils.findRequiredViewAsType(source, R.id.expandable_layout_0, "field 'expandableLayout'", ExpandableLayout.class);
    target.map = Utils.findRequiredViewAsType(source, R.id.begin_map, "field 'map'", MapView.class);
    // The modify image is stored as changeEnd, and clicking it calls the activity method of the
    // same name.
    view = Utils.findRequiredView(source, R.id.modify, "field 'changeEnd' and method 'changeEnd'");
    target.changeEnd = Utils.castView(view, R.id.modify, "field 'changeEnd'", ImageView.class);
    changeEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeEnd();
      }
    });
    // The adjustment editor's inputs and current-value labels are bound without listeners; its
    // buttons are bound further down.
    target.mileageEdit = Utils.findRequiredViewAsType(source, R.id.mileage_edit, "field 'mileageEdit'", EditText.class);
    target.feeEdit = Utils.findRequiredViewAsType(source, R.id.fee_edit, "field 'feeEdit'", EditText.class);
    target.currentMileage = Utils.findRequiredViewAsType(source, R.id.current_mileage, "field 'currentMileage'", TextView.class);
    target.currentFee = Utils.findRequiredViewAsType(source, R.id.current_fee, "field 'currentFee'", TextView.class);
    target.cheatingLayout = Utils.findRequiredViewAsType(source, R.id.cheating_layout, "field 'cheatingLayout'", LinearLayout.class);
    // mileage_top and fee_top are kept as plain View, so no cast is made and any view type in the
    // layout is accepted.
    view = Utils.findRequiredView(source, R.id.mileage_top, "field 'mileageTop' and method 'mileageTop'");
    target.mileageTop = view;
    mileageTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mileageTop();
      }
    });
    view = Utils.findRequiredView(source, R.id.fee_top, "field 'feeTop' and method 'feeTop'");
    target.feeTop = view;
    feeTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feeTop();
      }
    });
    // From here on, views are bound for a method only. The activity has no field for them, so the
    // binding's own fields are the only reference unbind can use.
    view = Utils.findRequiredView(source, R.id.start_click_go, "method 'startGo'");
    startGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startGo();
      }
    });
    view = Utils.findRequiredView(source, R.id.start_click_wait, "method 'startWait'");
    startWaitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startWait();
      }
    });
    // jiedan and refuse call the activity's accept and refuse handlers.
    view = Utils.findRequiredView(source, R.id.jiedan, "method 'jiedan'");
    jiedanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jiedan();
      }
    });
    view = Utils.findRequiredView(source, R.id.refuse, "method 'refuse'");
    refuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refuse();
      }
    });
    view = Utils.findRequiredView(source, R.id.go_settle, "method 'settle'");
    goSettleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settle();
      }
    });
    view = Utils.findRequiredView(source, R.id.navigation, "method 'navigation'");
    navigationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigation();
      }
    });
    // The four plus/minus buttons call mileageAdd, mileageSub, feeAdd and feeSub, one each.
    view = Utils.findRequiredView(source, R.id.mileage_add, "method 'mileageAdd'");
    mileageAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mileageAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.mileage_sub, "method 'mileageSub'");
    mileageSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mileageSub();
      }
    });
    view = Utils.findRequiredView(source, R.id.fee_add, "method 'feeAdd'");
    feeAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feeAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.fee_sub, "method 'feeSub'");
    feeSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feeSub();
      }
    });
    // sure_to_change and cancel_to_change confirm or drop the adjustment through sureChange and
    // cancelChange.
    view = Utils.findRequiredView(source, R.id.sure_to_change, "method 'sureChange'");
    sureToChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sureChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_to_change, "method 'cancelChange'");
    cancelToChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_cheating, "method 'toCheating'");
    toCheatingView = view;
    // Not debounced. toCheating's return value becomes the listener's result, and true tells
    // Android the long press was consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.toCheating();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ZCFlowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views, so an unbind that re-enters or repeats fails at the
    // null check instead of running twice.
    this.target = null;

    // After this point, any activity code that reads these fields gets null. The order of clearing
    // does not matter, since each field is independent.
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
    target.f_container = null;
    target.flight_txt = null;
    target.flight_no = null;
    target.playVoice = null;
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
    target.mileageEdit = null;
    target.feeEdit = null;
    target.currentMileage = null;
    target.currentFee = null;
    target.cheatingLayout = null;
    target.mileageTop = null;
    target.feeTop = null;

    // Removing each listener drops the anonymous listener's reference to the activity. The stored
    // view reference is then released.
    toAppointView.setOnClickListener(null);
    toAppointView = null;
    callClientView.setOnClickListener(null);
    callClientView = null;
    waitLayoutBtnView.setOnClickListener(null);
    waitLayoutBtnView = null;
    expandBtnView.setOnClickListener(null);
    expandBtnView = null;
    collapseBtnView.setOnClickListener(null);
    collapseBtnView = null;
    changeEndView.setOnClickListener(null);
    changeEndView = null;
    goLayoutView.setOnClickListener(null);
    goLayoutView = null;
    mileageTopView.setOnClickListener(null);
    mileageTopView = null;
    feeTopView.setOnClickListener(null);
    feeTopView = null;
    startGoView.setOnClickListener(null);
    startGoView = null;
    startWaitView.setOnClickListener(null);
    startWaitView = null;
    jiedanView.setOnClickListener(null);
    jiedanView = null;
    refuseView.setOnClickListener(null);
    refuseView = null;
    goSettleView.setOnClickListener(null);
    goSettleView = null;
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
    sureToChangeView.setOnClickListener(null);
    sureToChangeView = null;
    cancelToChangeView.setOnClickListener(null);
    cancelToChangeView = null;
    // Cleared with setOnLongClickListener, matching how to_cheating was bound.
    toCheatingView.setOnLongClickListener(null);
    toCheatingView = null;
  }
}
