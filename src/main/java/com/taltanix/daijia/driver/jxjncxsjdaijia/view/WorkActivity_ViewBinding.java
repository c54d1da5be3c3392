/*
 * Connects a WorkActivity's view fields and click handlers to the views in a given view tree, and
 * undoes that connection later. The constructor looks up each id under the source view, checks and
 * casts it to the field's type, and stores it on the activity. For each clickable id it also keeps
 * the view in a private field here and attaches a DebouncingOnClickListener that calls one
 * activity method. unbind clears the saved activity, nulls every activity field set here, and
 * removes each listener. It is meant to run once, after construction, and a second call throws.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.RotateImageView;

/**
 * Implements Butter Knife's Unbinder so the activity can keep this object and call unbind when its
 * views should be released; each field assigned in the constructor has a matching clear in unbind,
 * so a new binding must be added in both places.
 */
public class WorkActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled as the first step of unbind; a null value is how unbind
   * knows it has already run.
   */
  private WorkActivity target;

  /**
   * Each private View field holds a view that got a click listener, so unbind can detach that
   * listener later without searching the tree again.
   */
  private View viewWorkXiala;

  private View viewWorkStart;

  private View viewWorkCreate;

  private View viewToCity;

  private View viewMapShow;

  private View viewDrawerQR;

  private View viewYesterdayCon;

  private View viewTodayCon;

  private View viewWorkMsgText;

  private View viewDrawerMsgText;

  /**
   * From here on, several fields hold views that are bound only for clicks and have no matching
   * activity field, so this object holds the only reference kept to them.
   */
  private View viewWorkMsgClose;

  private View viewMyBalance;

  private View viewRecharge;

  private View viewDrawerMsgClose;

  private View viewDrawerAccount;

  private View viewDrawerReferrer;

  private View viewDrawerRebate;

  private View viewDrawerMsyqb;

  private View viewDrawerPassword;

  private View viewDrawerUs;

  private View viewWorkMore;

  private View viewWorkUserCenter;

  private View viewTixiansq;

  private View viewTixian;

  private View viewDrawerLogout;

  private View viewWorkPosition;

  /**
   * The root for all lookups is the window's decor view, so the activity's content view must
   * already be set; otherwise each required lookup fails and the constructor throws.
   */
  @UiThread
  public WorkActivity_ViewBinding(WorkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Runs every lookup in a fixed order and stops at the first failure, so a layout missing any
   * listed id makes construction throw and leaves the activity only partly bound.
   */
  @UiThread
  public WorkActivity_ViewBinding(final WorkActivity target, View source) {
    this.target = target;

    // Reused scratch variable: it holds each view that needs both a field and a listener between
    // the lookup, the cast and the listener setup.
    View view;
    // findRequiredViewAsType throws if the id is not found or the view is not of the given class,
    // and puts the quoted field description in the error message.
    target.orderRecyclerView = Utils.findRequiredViewAsType(source, R.id.work_order_recyclerView, "field 'orderRecyclerView'", RecyclerView.class);
    target.orderSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.work_order_refreshLayout, "field 'orderSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.incomeRecyclerView = Utils.findRequiredViewAsType(source, R.id.work_income_recyclerView, "field 'incomeRecyclerView'", RecyclerView.class);
    target.incomeSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.work_income_refreshLayout, "field 'incomeSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // Split into findRequiredView plus castView because the same view both fills a typed field and
    // gets a listener; the description names the field and the method so a failure points at both.
    view = Utils.findRequiredView(source, R.id.work_xiala, "field 'workXiaLa' and method 'doXiaLa'");
    target.workXiaLa = Utils.castView(view, R.id.work_xiala, "field 'workXiaLa'", ImageView.class);
    viewWorkXiala = view;
    // Butter Knife's debouncing listener drops a click that arrives while an earlier debounced
    // click is still pending on the main thread, across all such listeners, so two rapid taps on
    // bound views run only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener captures the final target parameter, not this.target, so it would still
        // reach the activity after unbind nulls the field; that is why unbind also removes each
        // listener.
        target.doXiaLa();
      }
    });
    view = Utils.findRequiredView(source, R.id.work_start, "field 'workStart' and method 'startOrOffWork'");
    // workStart is a CheckBox, and a CheckBox toggles its checked state before it calls its click
    // listener, so startOrOffWork sees the new state, not the old one.
    target.workStart = Utils.castView(view, R.id.work_start, "field 'workStart'", CheckBox.class);
    viewWorkStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startOrOffWork();
      }
    });
    // Plain fields such as this one only get a reference and have no listener, so there is no
    // matching private View field and unbind only nulls the activity field.
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.work_frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.workRing = Utils.findRequiredViewAsType(source, R.id.work_ring, "field 'workRing'", RotateImageView.class);
    target.myDrawerLayout = Utils.findRequiredViewAsType(source, R.id.id_drawerLayout, "field 'myDrawerLayout'", DrawerLayout.class);
    // btn_create and btn_toCity below follow the same pattern: the view is cast to Button for the
    // field and the listener is attached to the same view.
    view = Utils.findRequiredView(source, R.id.work_create, "field 'btn_create' and method 'startCreate'");
    target.btn_create = Utils.castView(view, R.id.work_create, "field 'btn_create'", Button.class);
    viewWorkCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startCreate();
      }
    });
    view = Utils.findRequiredView(source, R.id.toCity, "field 'btn_toCity' and method 'startToCity'");
    target.btn_toCity = Utils.castView(view, R.id.toCity, "field 'btn_toCity'", Button.class);
    viewToCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startToCity();
      }
    });
    target.workMap = Utils.findRequiredViewAsType(source, R.id.work_map, "field 'workMap'", MapView.class);
    // Clicks on map_show go to onOrOffMap, while the MapView itself (workMap) and its container
    // (mapLayout) are only stored here for the activity to use.
    view = Utils.findRequiredView(source, R.id.map_show, "field 'on_off_map' and method 'onOrOffMap'");
    target.on_off_map = Utils.castView(view, R.id.map_show, "field 'on_off_map'", ImageView.class);
    viewMapShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOrOffMap();
      }
    });
    target.mapLayout = Utils.findRequiredViewAsType(source, R.id.map_layout, "field 'mapLayout'", FrameLayout.class);
    target.gpsIcon = Utils.findRequiredViewAsType(source, R.id.work_gps, "field 'gpsIcon'", ImageView.class);
    target.work_yesterday_money = Utils.findRequiredViewAsType(source, R.id.work_yesterday_money, "field 'work_yesterday_money'", TextView.class);
    target.work_today_money = Utils.findRequiredViewAsType(source, R.id.work_today_money, "field 'work_today_money'", TextView.class);
    target.workMsgLayout = Utils.findRequiredViewAsType(source, R.id.work_msg_layout, "field 'workMsgLayout'", LinearLayout.class);
    target.workMsgNumber = Utils.findRequiredViewAsType(source, R.id.work_msg_number, "field 'workMsgNumber'", TextView.class);
    target.drawer_MsgLayout = Utils.findRequiredViewAsType(source, R.id.drawer_msg_layout, "field 'drawer_MsgLayout'", LinearLayout.class);
    target.drawerMsgNumber = Utils.findRequiredViewAsType(source, R.id.drawer_msg_number, "field 'drawerMsgNumber'", TextView.class);
    target.driverName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'driverName'", TextView.class);
    target.driverCompany = Utils.findRequiredViewAsType(source, R.id.user_company, "field 'driverCompany'", TextView.class);
    // The QR image is both stored as driverQR and made clickable; the handler is startQR.
    view = Utils.findRequiredView(source, R.id.drawer_QR, "field 'driverQR' and method 'startQR'");
    target.driverQR = Utils.castView(view, R.id.drawer_QR, "field 'driverQR'", ImageView.class);
    viewDrawerQR = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startQR();
      }
    });
    target.driverImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'driverImg'", ImageView.class);
    target.carName = Utils.findRequiredViewAsType(source, R.id.car_name, "field 'carName'", TextView.class);
    target.cartype = Utils.findRequiredViewAsType(source, R.id.car_type, "field 'cartype'", TextView.class);
    target.carNumber = Utils.findRequiredViewAsType(source, R.id.car_no, "field 'carNumber'", TextView.class);
    target.carContainer = Utils.findRequiredViewAsType(source, R.id.car_container, "field 'carContainer'", LinearLayout.class);
    target.noOrderOrIncome = Utils.findRequiredViewAsType(source, R.id.no_income_or_income, "field 'noOrderOrIncome'", TextView.class);
    target.drawer_month = Utils.findRequiredViewAsType(source, R.id.drawer_month, "field 'drawer_month'", TextView.class);
    target.drawer_balance = Utils.findRequiredViewAsType(source, R.id.drawer_balance, "field 'drawer_balance'", TextView.class);
    target.encouragingWord = Utils.findRequiredViewAsType(source, R.id.encouraging_word, "field 'encouragingWord'", TextView.class);
    // Bound with findRequiredView and no cast because the yes_today_line field is typed as plain
    // View, so any view class with this id is accepted.
    target.yes_today_line = Utils.findRequiredView(source, R.id.yes_today_line, "field 'yes_today_line'");
    // yesterday_con and today_con are LinearLayouts used as click targets, each with its own
    // handler (yesterdayCon, todayCon).
    view = Utils.findRequiredView(source, R.id.yesterday_con, "field 'yesterDayCon' and method 'yesterdayCon'");
    target.yesterDayCon = Utils.castView(view, R.id.yesterday_con, "field 'yesterDayCon'", LinearLayout.class);
    viewYesterdayCon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.yesterdayCon();
      }
    });
    view = Utils.findRequiredView(source, R.id.today_con, "field 'todayCon' and method 'todayCon'");
    target.todayCon = Utils.castView(view, R.id.today_con, "field 'todayCon'", LinearLayout.class);
    viewTodayCon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.todayCon();
      }
    });
    target.xialaCon = Utils.findRequiredViewAsType(source, R.id.xia_la_con, "field 'xialaCon'", LinearLayout.class);
    target.guideLayout = Utils.findRequiredViewAsType(source, R.id.guide_layout, "field 'guideLayout'", RelativeLayout.class);
    target.workExplain = Utils.findRequiredViewAsType(source, R.id.work_explain, "field 'workExplain'", ImageView.class);
    target.nextStep = Utils.findRequiredViewAsType(source, R.id.next_step, "field 'nextStep'", ImageView.class);
    target.drawerExplain = Utils.findRequiredViewAsType(source, R.id.drawer_explain, "field 'drawerExplain'", ImageView.class);
    target.settingExplain = Utils.findRequiredViewAsType(source, R.id.setting_explain, "field 'settingExplain'", ImageView.class);
    // The voice-order views, including the three TextViews named like buttons, are only stored
    // here; none of them gets a listener in this class, so any click handling for them has to be
    // set elsewhere.
    target.voiceOrderNumber = Utils.findRequiredViewAsType(source, R.id.voice_order_number, "field 'voiceOrderNumber'", TextView.class);
    target.voiceCon = Utils.findRequiredViewAsType(source, R.id.voice_con, "field 'voiceCon'", RelativeLayout.class);
    target.myVoiceOrder = Utils.findRequiredViewAsType(source, R.id.my_voice_order, "field 'myVoiceOrder'", LinearLayout.class);
    target.voiceOrderTime = Utils.findRequiredViewAsType(source, R.id.voice_order_time, "field 'voiceOrderTime'", TextView.class);
    target.playVoiceBtn = Utils.findRequiredViewAsType(source, R.id.play_voice_btn, "field 'playVoiceBtn'", TextView.class);
    target.createOrderBtn = Utils.findRequiredViewAsType(source, R.id.create_order_btn, "field 'createOrderBtn'", TextView.class);
    target.contractUserBtn = Utils.findRequiredViewAsType(source, R.id.contract_user_btn, "field 'contractUserBtn'", TextView.class);
    // workMsgText and drawerMsgText go to separate handlers (startMessage, startDrawerMessage)
    // even though both are message text views.
    view = Utils.findRequiredView(source, R.id.work_msg_text, "field 'workMsgText' and method 'startMessage'");
    target.workMsgText = Utils.castView(view, R.id.work_msg_text, "field 'workMsgText'", TextView.class);
    viewWorkMsgText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_msg_text, "field 'drawerMsgText' and method 'startDrawerMessage'");
    target.drawerMsgText = Utils.castView(view, R.id.drawer_msg_text, "field 'drawerMsgText'", TextView.class);
    viewDrawerMsgText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startDrawerMessage();
      }
    });
    target.currentAddr = Utils.findRequiredViewAsType(source, R.id.work_addr, "field 'currentAddr'", TextView.class);
    target.gpsNumber = Utils.findRequiredViewAsType(source, R.id.gps_number_text, "field 'gpsNumber'", TextView.class);
    // The description names only the method, so the view is not stored on the activity; it is
    // reachable only through viewWorkMsgClose until unbind.
    view = Utils.findRequiredView(source, R.id.work_msg_close, "method 'closeMsg'");
    viewWorkMsgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeMsg();
      }
    });
    // my_balance and recharge are separate click targets with separate handlers, myBalance and
    // toRecharge.
    view = Utils.findRequiredView(source, R.id.my_balance, "method 'myBalance'");
    viewMyBalance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myBalance();
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge, "method 'toRecharge'");
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRecharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_msg_close, "method 'closeDrawerMsg'");
    viewDrawerMsgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeDrawerMsg();
      }
    });
    // The drawer_* ids from here on are bound only as click targets that forward to a start*
    // method or to logout on the activity.
    view = Utils.findRequiredView(source, R.id.drawer_account, "method 'startAccount'");
    viewDrawerAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_referrer, "method 'startReferrer'");
    viewDrawerReferrer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startReferrer();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_rebate, "method 'startRebate'");
    viewDrawerRebate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startRebate();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_msyqb, "method 'startMsyqb'");
    viewDrawerMsyqb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startMsyqb();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_password, "method 'startPassword'");
    viewDrawerPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_us, "method 'startUs'");
    viewDrawerUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.work_more, "method 'startMore'");
    viewWorkMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startMore();
      }
    });
    // work_user_center forwards to openDrawer; the DrawerLayout itself was bound earlier as
    // myDrawerLayout.
    view = Utils.findRequiredView(source, R.id.work_user_center, "method 'openDrawer'");
    viewWorkUserCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openDrawer();
      }
    });
    view = Utils.findRequiredView(source, R.id.tixiansq, "method 'tixianSq'");
    viewTixiansq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tixianSq();
      }
    });
    view = Utils.findRequiredView(source, R.id.tixian, "method 'tixian'");
    viewTixian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tixian();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_logout, "method 'logout'");
    viewDrawerLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logout();
      }
    });
    // Last binding; after this returns, every private View field is non-null, which unbind depends
    // on when it calls setOnClickListener without null checks.
    view = Utils.findRequiredView(source, R.id.work_position, "method 'rePosition'");
    viewWorkPosition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rePosition();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared before any other work, so a repeated
    // call hits the null check and throws IllegalStateException instead of running the clears
    // again.
    WorkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field set by the constructor, so the activity no longer holds
    // references to the views after unbind.
    target.orderRecyclerView = null;
    target.orderSwipeRefreshLayout = null;
    target.incomeRecyclerView = null;
    target.incomeSwipeRefreshLayout = null;
    target.workXiaLa = null;
    target.workStart = null;
    target.frameLayout = null;
    target.workRing = null;
    target.myDrawerLayout = null;
    target.btn_create = null;
    target.btn_toCity = null;
    target.workMap = null;
    target.on_off_map = null;
    target.mapLayout = null;
    target.gpsIcon = null;
    target.work_yesterday_money = null;
    target.work_today_money = null;
    target.workMsgLayout = null;
    target.workMsgNumber = null;
    target.drawer_MsgLayout = null;
    target.drawerMsgNumber = null;
    target.driverName = null;
    target.driverCompany = null;
    target.driverQR = null;
    target.driverImg = null;
    target.carName = null;
    target.cartype = null;
    target.carNumber = null;
    target.carContainer = null;
    target.noOrderOrIncome = null;
    target.drawer_month = null;
    target.drawer_balance = null;
    target.encouragingWord = null;
    target.yes_today_line = null;
    target.yesterDayCon = null;
    target.todayCon = null;
    target.xialaCon = null;
    target.guideLayout = null;
    target.workExplain = null;
    target.nextStep = null;
    target.drawerExplain = null;
    target.settingExplain = null;
    target.voiceOrderNumber = null;
    target.voiceCon = null;
    target.myVoiceOrder = null;
    target.voiceOrderTime = null;
    target.playVoiceBtn = null;
    target.createOrderBtn = null;
    target.contractUserBtn = null;
    target.workMsgText = null;
    target.drawerMsgText = null;
    target.currentAddr = null;
    target.gpsNumber = null;

    // Each listener is removed before its field is cleared; the anonymous listeners hold the
    // activity, so leaving them on the views would keep it reachable from the view tree and still
    // forward clicks to it.
    viewWorkXiala.setOnClickListener(null);
    viewWorkXiala = null;
    viewWorkStart.setOnClickListener(null);
    viewWorkStart = null;
    viewWorkCreate.setOnClickListener(null);
    viewWorkCreate = null;
    viewToCity.setOnClickListener(null);
    viewToCity = null;
    viewMapShow.setOnClickListener(null);
    viewMapShow = null;
    viewDrawerQR.setOnClickListener(null);
    viewDrawerQR = null;
    viewYesterdayCon.setOnClickListener(null);
    viewYesterdayCon = null;
    viewTodayCon.setOnClickListener(null);
    viewTodayCon = null;
    viewWorkMsgText.setOnClickListener(null);
    viewWorkMsgText = null;
    viewDrawerMsgText.setOnClickListener(null);
    viewDrawerMsgText = null;
    viewWorkMsgClose.setOnClickListener(null);
    viewWorkMsgClose = null;
    viewMyBalance.setOnClickListener(null);
    viewMyBalance = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewDrawerMsgClose.setOnClickListener(null);
    viewDrawerMsgClose = null;
    viewDrawerAccount.setOnClickListener(null);
    viewDrawerAccount = null;
    viewDrawerReferrer.setOnClickListener(null);
    viewDrawerReferrer = null;
    viewDrawerRebate.setOnClickListener(null);
    viewDrawerRebate = null;
    viewDrawerMsyqb.setOnClickListener(null);
    viewDrawerMsyqb = null;
    viewDrawerPassword.setOnClickListener(null);
    viewDrawerPassword = null;
    viewDrawerUs.setOnClickListener(null);
    viewDrawerUs = null;
    viewWorkMore.setOnClickListener(null);
    viewWorkMore = null;
    viewWorkUserCenter.setOnClickListener(null);
    viewWorkUserCenter = null;
    viewTixiansq.setOnClickListener(null);
    viewTixiansq = null;
    viewTixian.setOnClickListener(null);
    viewTixian = null;
    viewDrawerLogout.setOnClickListener(null);
    viewDrawerLogout = null;
    // The last detach mirrors the last binding; after it, this object holds no view and no
    // activity.
    viewWorkPosition.setOnClickListener(null);
    viewWorkPosition = null;
  }
}
