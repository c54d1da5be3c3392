/*
 * Looks up HYFlowActivity's views by id, stores them in the activity's fields and wires click
 * handlers, plus one long-click handler, to its methods. unbind later clears those fields and
 * detaches every listener. Binding happens once, in the constructor, against a root view. Each
 * view that gets a listener is also kept in a private field, so unbind can reach it after the
 * activity's own references are gone. The two halves must stay in step: a view bound in the
 * constructor needs the matching clearing line in unbind.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.hy;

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
 * An instance is live between construction and unbind; a second unbind throws.
 */
public class HYFlowActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind, which uses a null value to detect a
   * repeated call.
   */
  private HYFlowActivity target;

  /**
   * Holds the to_appointment view only so unbind can remove its listener; each view* field below
   * does the same for its own id.
   */
  private View viewToAppointment;

  private View viewCallClient;

  private View viewWaitLayoutBtn;

  private View viewExpandBtn;

  private View viewCollapseBtn;

  private View viewGoSettle;

  private View viewGoWait;

  private View viewMileageTop;

  private View viewFeeTop;

  private View viewStartClickGo;

  private View viewStartClickWait;

  private View viewJiedanBtn;

  private View viewRefuseBtn;

  private View viewNavigation;

  private View viewMileageAdd;

  private View viewMileageSub;

  private View viewFeeAdd;

  private View viewFeeSub;

  private View viewSureChange;

  private View viewCancelChange;

  private View viewToCheating;

  @UiThread
  public HYFlowActivity_ViewBinding(HYFlowActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set when
    // this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HYFlowActivity_ViewBinding(final HYFlowActivity target, View source) {
    this.target = target;

    // Reused as scratch for each view that gets both a field and a listener.
    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing or the view has another class, so a layout change fails here at bind time instead of
    // later as a null.
    target.menu = Utils.findRequiredViewAsType(source, R.id.begin_menu, "field 'menu'", ImageView.class);
    target.slideView = Utils.findRequiredViewAsType(source, R.id.slider, "field 'slideView'", SlideView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.begin_title, "field 'title'", TextView.class);
    // The description string is used only in the exception message when the lookup fails.
    view = Utils.findRequiredView(source, R.id.to_appointment, "field 'beginGO' and method 'toAppoint'");
    // castView checks the already found view against Button, so the same view can serve as both
    // field and listener target.
    target.beginGO = Utils.castView(view, R.id.to_appointment, "field 'beginGO'", Button.class);
    // Kept apart from target.beginGO because unbind nulls the activity field before it detaches
    // the listener.
    viewToAppointment = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until the main thread
    // has handled the current one, so a double tap calls toAppoint once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAppoint();
      }
    });
    target.settleLayout = Utils.findRequiredViewAsType(source, R.id.settle_layout, "field 'settleLayout'", RelativeLayout.class);
    target.timeberLayout = Utils.findRequiredViewAsType(source, R.id.go_layout, "field 'timeberLayout'", RelativeLayout.class);
    target.cus_name = Utils.findRequiredViewAsType(source, R.id.cus_name, "field 'cus_name'", TextView.class);
    target.to_place = Utils.findRequiredViewAsType(source, R.id.to_place, "field 'to_place'", TextView.class);
    target.begin_type = Utils.findRequiredViewAsType(source, R.id.begin_type, "field 'begin_type'", TextView.class);
    // call_client is stored both as an activity field and as the source of callClient.
    view = Utils.findRequiredView(source, R.id.call_client, "field 'call_client' and method 'callClient'");
    target.call_client = Utils.castView(view, R.id.call_client, "field 'call_client'", ImageView.class);
    viewCallClient = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callClient();
      }
    });
    target.wait_time = Utils.findRequiredViewAsType(source, R.id.wait_time, "field 'wait_time'", TextView.class);
    target.wait_money = Utils.findRequiredViewAsType(source, R.id.wait_money, "field 'wait_money'", TextView.class);
    // wait_layout_btn calls target.startDrive. Ids and handler names differ in several places, for
    // example go_settle calls milldeWait and go_wait calls arriveJing.
    view = Utils.findRequiredView(source, R.id.wait_layout_btn, "field 'wait_layout_btn' and method 'startDrive'");
    target.wait_layout_btn = Utils.castView(view, R.id.wait_layout_btn, "field 'wait_layout_btn'", Button.class);
    viewWaitLayoutBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startDrive();
      }
    });
    target.go_run_time = Utils.findRequiredViewAsType(source, R.id.go_run_time, "field 'go_run_time'", TextView.class);
    target.go_wait_time = Utils.findRequiredViewAsType(source, R.id.go_wait_time, "field 'go_wait_time'", TextView.class);
    target.go_service_money = Utils.findRequiredViewAsType(source, R.id.go_service_money, "field 'go_service_money'", TextView.class);
    target.go_run_mileage = Utils.findRequiredViewAsType(source, R.id.go_run_mileage, "field 'go_run_mileage'", TextView.class);
    target.jiedanLayout = Utils.findRequiredViewAsType(source, R.id.jiedan_layout, "field 'jiedanLayout'", LinearLayout.class);
    target.order_remark = Utils.findRequiredViewAsType(source, R.id.order_remark, "field 'order_remark'", TextView.class);
    target.order_number = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'order_number'", TextView.class);
    target.endIcon = Utils.findRequiredViewAsType(source, R.id.b_location, "field 'endIcon'", ImageView.class);
    target.need_move = Utils.findRequiredViewAsType(source, R.id.need_move, "field 'need_move'", TextView.class);
    target.need_huidan = Utils.findRequiredViewAsType(source, R.id.need_huidan, "field 'need_huidan'", TextView.class);
    target.need_huikuan = Utils.findRequiredViewAsType(source, R.id.need_huikuan, "field 'need_huikuan'", LinearLayout.class);
    target.huikuanMoney = Utils.findRequiredViewAsType(source, R.id.huikuan_money, "field 'huikuanMoney'", TextView.class);
    target.notTimeLayout = Utils.findRequiredViewAsType(source, R.id.not_time_layout, "field 'notTimeLayout'", LinearLayout.class);
    // expand_btn calls beginXiaLa and collapse_btn calls collapse; the activity keeps both images
    // as xiaLaImv and shouqiImv.
    view = Utils.findRequiredView(source, R.id.expand_btn, "field 'xiaLaImv' and method 'beginXiaLa'");
    target.xiaLaImv = Utils.castView(view, R.id.expand_btn, "field 'xiaLaImv'", ImageView.class);
    viewExpandBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.beginXiaLa();
      }
    });
    view = Utils.findRequiredView(source, R.id.collapse_btn, "field 'shouqiImv' and method 'collapse'");
    target.shouqiImv = Utils.castView(view, R.id.collapse_btn, "field 'shouqiImv'", ImageView.class);
    viewCollapseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.collapse();
      }
    });
    target.expandableLayout = Utils.findRequiredViewAsType(source, R.id.expandable_layout_0, "field 'expandableLayout'", ExpandableLayout.class);
    view = Utils.findRequiredView(source, R.id.go_settle, "field 'middleWait' and method 'milldeWait'");
    target.middleWait = Utils.castView(view, R.id.go_settle, "field 'middleWait'", Button.class);
    viewGoSettle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.milldeWait();
      }
    });
    view = Utils.findRequiredView(source, R.id.go_wait, "field 'arriveJingBtn' and method 'arriveJing'");
    target.arriveJingBtn = Utils.castView(view, R.id.go_wait, "field 'arriveJingBtn'", Button.class);
    viewGoWait = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.arriveJing();
      }
    });
    // Only looked up here; the map's lifecycle calls are not made by this binding.
    target.map = Utils.findRequiredViewAsType(source, R.id.begin_map, "field 'map'", MapView.class);
    target.mileageEdit = Utils.findRequiredViewAsType(source, R.id.mileage_edit, "field 'mileageEdit'", EditText.class);
    target.feeEdit = Utils.findRequiredViewAsType(source, R.id.fee_edit, "field 'feeEdit'", EditText.class);
    target.currentMileage = Utils.findRequiredViewAsType(source, R.id.current_mileage, "field 'currentMileage'", TextView.class);
    target.currentFee = Utils.findRequiredViewAsType(source, R.id.current_fee, "field 'currentFee'", TextView.class);
    target.cheatingLayout = Utils.findRequiredViewAsType(source, R.id.cheating_layout, "field 'cheatingLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mileage_top, "field 'mileageTop' and method 'mileageTop'");
    // mileageTop and feeTop are stored as plain View with no cast, so any view type under these
    // ids is accepted.
    target.mileageTop = view;
    viewMileageTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mileageTop();
      }
    });
    view = Utils.findRequiredView(source, R.id.fee_top, "field 'feeTop' and method 'feeTop'");
    target.feeTop = view;
    viewFeeTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.feeTop();
      }
    });
    // From here on the views get only a listener and no activity field; the activity reaches them
    // only through their handlers.
    view = Utils.findRequiredView(source, R.id.start_click_go, "method 'startGo'");
    viewStartClickGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startGo();
      }
    });
    view = Utils.findRequiredView(source, R.id.start_click_wait, "method 'startWait'");
    viewStartClickWait = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startWait();
      }
    });
    // jiedan_btn and refuse_btn call jiedan and refuse.
    view = Utils.findRequiredView(source, R.id.jiedan_btn, "method 'jiedan'");
    viewJiedanBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.jiedan();
      }
    });
    view = Utils.findRequiredView(source, R.id.refuse_btn, "method 'refuse'");
    viewRefuseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refuse();
      }
    });
    // navigation has a click handler only and no activity field.
    view = Utils.findRequiredView(source, R.id.navigation, "method 'navigation'");
    viewNavigation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navigation();
      }
    });
    // The add and subtract buttons for mileage and fee each call their own handler: mileageAdd,
    // mileageSub, feeAdd and feeSub.
    view = Utils.findRequiredView(source, R.id.mileage_add, "method 'mileageAdd'");
    viewMileageAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mileageAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.mileage_sub, "method 'mileageSub'");
    viewMileageSub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mileageSub();
      }
    });
    view = Utils.findRequiredView(source, R.id.fee_add, "method 'feeAdd'");
    viewFeeAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.feeAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.fee_sub, "method 'feeSub'");
    viewFeeSub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.feeSub();
      }
    });
    // sure_change and cancel_change call sureChange and cancelChange.
    view = Utils.findRequiredView(source, R.id.sure_change, "method 'sureChange'");
    viewSureChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sureChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_change, "method 'cancelChange'");
    viewCancelChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelChange();
      }
    });
    // The only long-click binding; it is kept in viewToCheating like the click views.
    view = Utils.findRequiredView(source, R.id.to_cheating, "method 'toCheating'");
    viewToCheating = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // The handler's boolean goes back to Android as whether the long press was consumed; false
        // leaves it unconsumed.
        return target.toCheating();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HYFlowActivity target = this.target;
    // A second call finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding drops its reference to the activity before it clears the
    // fields.
    this.target = null;

    // Nulls every field set in the constructor so the activity no longer holds its views; activity
    // code that reads these fields afterwards gets null.
    target.menu = null;
    target.slideView = null;
    target.title = null;
    target.beginGO = null;
    target.settleLayout = null;
    target.timeberLayout = null;
    target.cus_name = null;
    target.to_place = null;
    target.begin_type = null;
    target.call_client = null;
    target.wait_time = null;
    target.wait_money = null;
    target.wait_layout_btn = null;
    target.go_run_time = null;
    target.go_wait_time = null;
    target.go_service_money = null;
    target.go_run_mileage = null;
    target.jiedanLayout = null;
    target.order_remark = null;
    target.order_number = null;
    target.endIcon = null;
    target.need_move = null;
    target.need_huidan = null;
    target.need_huikuan = null;
    target.huikuanMoney = null;
    target.notTimeLayout = null;
    target.xiaLaImv = null;
    target.shouqiImv = null;
    target.expandableLayout = null;
    target.middleWait = null;
    target.arriveJingBtn = null;
    target.map = null;
    target.mileageEdit = null;
    target.feeEdit = null;
    target.currentMileage = null;
    target.currentFee = null;
    target.cheatingLayout = null;
    target.mileageTop = null;
    target.feeTop = null;

    // The listeners capture the activity, so removing them lets the views drop their link to it.
    viewToAppointment.setOnClickListener(null);
    viewToAppointment = null;
    viewCallClient.setOnClickListener(null);
    viewCallClient = null;
    viewWaitLayoutBtn.setOnClickListener(null);
    viewWaitLayoutBtn = null;
    viewExpandBtn.setOnClickListener(null);
    viewExpandBtn = null;
    viewCollapseBtn.setOnClickListener(null);
    viewCollapseBtn = null;
    viewGoSettle.setOnClickListener(null);
    viewGoSettle = null;
    viewGoWait.setOnClickListener(null);
    viewGoWait = null;
    viewMileageTop.setOnClickListener(null);
    viewMileageTop = null;
    viewFeeTop.setOnClickListener(null);
    viewFeeTop = null;
    viewStartClickGo.setOnClickListener(null);
    viewStartClickGo = null;
    viewStartClickWait.setOnClickListener(null);
    viewStartClickWait = null;
    viewJiedanBtn.setOnClickListener(null);
    viewJiedanBtn = null;
    viewRefuseBtn.setOnClickListener(null);
    viewRefuseBtn = null;
    viewNavigation.setOnClickListener(null);
    viewNavigation = null;
    viewMileageAdd.setOnClickListener(null);
    viewMileageAdd = null;
    viewMileageSub.setOnClickListener(null);
    viewMileageSub = null;
    viewFeeAdd.setOnClickListener(null);
    viewFeeAdd = null;
    viewFeeSub.setOnClickListener(null);
    viewFeeSub = null;
    viewSureChange.setOnClickListener(null);
    viewSureChange = null;
    viewCancelChange.setOnClickListener(null);
    viewCancelChange = null;
    // Cleared with setOnLongClickListener to match how the listener was set; setOnClickListener
    // would leave it in place.
    viewToCheating.setOnLongClickListener(null);
    viewToCheating = null;
  }
}
