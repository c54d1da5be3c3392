/*
 * Shows one errand order and drives the driver's screen for it as the order moves through its
 * sub-statuses. onCreate stops early when the order is missing; otherwise it binds the views and
 * builds an ErrandPresenter, which is handed this activity as its view, so the show*State and fee
 * methods are the callbacks that switch which panels are visible. Two pieces of state are shared
 * by almost every method: ptOrder holds the fixed order details, and the inherited dynamicOrder
 * holds the live status. Both are reloaded from storage at several points, and onResume uses
 * dynamicOrder.subStatus to choose a screen state or a presenter timer. Thumbnails load through
 * Volley, tapping one opens a full-width pager of the large images, and for orders not yet
 * accepted a route estimate is reported back through onRouteResult.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.pt;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.PlanNode;
import com.taltanix.daijia.driver.jxjncxsjdaijia.ActivityStack;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PTOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.WayPoint;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.ManuallyLocateActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.OrderBaseActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.ForcedTextView;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.MenuPopup;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.RemarkDialog;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.RotateImageView;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.SelectDaohangDialog;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.SlideView;

import util.StringUtils;
import util.ToastUtils;
import app.util.AppUtil;
import app.util.OrderFareCalculator;
import app.util.RouteEstimator;
import adapter.ImagePagerAdapter;
import cache.ImageCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 跑腿   订单执行页面
 */

public class PtUpFlowActivity extends OrderBaseActivity implements PtContract.PtView, SlideView.SlideListener, RouteEstimator.RouteCallback {
    /**
     * Request code passed when the end-address picker is started in changeEnd; onActivityResult
     * acts only on a result that carries this code.
     */
    public static final int REQUEST_LOCATE = 1;
    @BindView(R.id.begin_title)
    TextView title;
    @BindView(R.id.begin_menu)
    ImageView menu;
    @BindView(R.id.modify)
    TextView changeEnd;
    @BindView(R.id.ji_jia_frame)
    FrameLayout jiJiaFrame;
    @BindView(R.id.ji_jia_ring)
    RotateImageView jiJiaRing;
    @BindView(R.id.ji_jia_txt)
    TextView jiJiatxt;
    @BindView(R.id.not_time_layout)
    LinearLayout notTimeLayout;
    @BindView(R.id.jiedan_layout)
    LinearLayout jiedanLayout;
    @BindView(R.id.slider)
    SlideView slideView;
    @BindView(R.id.to_appointment)
    Button beginGO;
    @BindView(R.id.pt_start_place)
    TextView ptStartPlace;
    @BindView(R.id.pt_end_place)
    TextView ptEndPlace;
    @BindView(R.id.pt_call_start)
    Button ptCallStart;
    @BindView(R.id.pt_call_end)
    Button ptCallEnd;
    @BindView(R.id.pt_demand)
    TextView ptDemand;
    @BindView(R.id.pt_weight)
    TextView ptWeight;
    @BindView(R.id.weight_line)
    View weightLine;
    @BindView(R.id.weight_con)
    LinearLayout weightCon;
    @BindView(R.id.pt_money_1)
    TextView ptThingMoney;
    @BindView(R.id.pt_money_2)
    TextView ptTotalMoney;
    @BindView(R.id.pt_money_3)
    TextView ptServiceMoney;
    @BindView(R.id.pt_money_4)
    ForcedTextView ptExtraMoney;
    @BindView(R.id.detail_img_1)
    ImageView detail_img_1;
    @BindView(R.id.detail_img_2)
    ImageView detail_img_2;
    @BindView(R.id.detail_img_3)
    ImageView detail_img_3;
    @BindView(R.id.detail_img_4)
    ImageView detail_img_4;
    @BindView(R.id.detail_img_5)
    ImageView detail_img_5;
    /**
     * The five thumbnail slots in layout order. loadImages uses each index both as the slot to
     * fill and as the pager page that slot opens.
     */
    private ImageView[] detailImages;
    @BindView(R.id.pt_start_detail_place)
    TextView ptStartDetailPlace;
    @BindView(R.id.pt_end_detail_place)
    TextView ptEndDetailPlace;
    @BindView(R.id.pt_type)
    TextView ptType;
    @BindView(R.id.pt_yuyue)
    TextView ptYuyue;
    @BindView(R.id.pt_yuyue_time)
    TextView ptYuyueTime;
    @BindView(R.id.pt_things)
    TextView ptThings;
    @BindView(R.id.order_distance)
    TextView orderDistance;

    @BindView(R.id.big_imgs_container)
    LinearLayout big_imgs_container;
    /**
     * Built in code by setupBigImagePager rather than inflated, then added into
     * big_imgs_container, which is what gets shown or hidden.
     */
    private RelativeLayout pagerContainer;
    private ViewPager bigImgPager;
    /**
     * bigImgUrls and thumbImgUrls are parallel: index i of each comes from the same entry of
     * ptOrder.images, so thumbnail i opens page i of the pager.
     */
    private List<String> bigImgUrls;
    private List<String> thumbImgUrls;
    private com.android.volley.toolbox.ImageLoader imageLoader;

    /**
     * Loaded in initPresenter and reloaded in refreshEndPlace and onActivityResult, so the
     * on-screen details follow the stored order after an end-address change.
     */
    private PTOrder ptOrder;
    private ErrandPresenter presenter;
    private MenuPopup errandMenuDialog;
    /**
     * Comma-separated entries of ptOrder.images, each still in the combined big-thumb form until
     * loadImages splits it on "-".
     */
    private String[] imageSpecs;//图片

    @OnClick(R.id.pt_call_start)
    void callStart() {
        // Dials the passenger number; the end button below dials ptOrder.phone and is hidden
        // whenever that number is blank.
        AppUtil.callPhone(this, ptOrder.passengerPhone);
    }

    @OnClick(R.id.pt_call_end)
    void callEnd() {
        AppUtil.callPhone(this, ptOrder.phone);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the order is missing, this returns before setContentView, so no views are bound and
        // presenter stays null; onDestroy depends on that null check.
        if (!orderExists) {
            ToastUtils.show(this, getString(R.string.not_exist_order));
            ActivityStack.getInstance().finishOrderActivities();
            finish();
            return;
        }
        setContentView(R.layout.activity_pt_up);
        ButterKnife.bind(this);
        // The ring period is set once here; showInTripState and showMidwayWaitState start the
        // rotation, and showAcceptedState and showGoingState stop it.
        jiJiaRing.setPeriod(10);
        initBaseView();
        initPresenter();

    }

    private void initPresenter() {
        // ptOrder must be loaded before showOrderDetails runs, because every field it fills reads
        // from ptOrder.
        ptOrder = PTOrder.findByID(orderId);
        // Attaching the presenter comes before showOrderDetails, so the presenter already exists
        // when showOrderDetails wires up the menu and the slide listener.
        presenter = new ErrandPresenter(this, orderId);
        presenter.attach(new ErrandView(this), this);
        showOrderDetails();
    }

    @Override
    public void showOrderDetails() {
        // Keeps the display awake for as long as this order screen is in the foreground window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ptStartPlace.setText(ptOrder.fromPlace);
        ptEndPlace.setText(ptOrder.toPlace);
        ptDemand.setText(ptOrder.buyNeeds);
        // A weight stored as the literal text "null" is treated like a blank one: both hide the
        // weight row and its divider line.
        if (StringUtils.isBlank(ptOrder.weight) || ptOrder.weight.equals("null")) {
            weightCon.setVisibility(View.GONE);
            weightLine.setVisibility(View.GONE);
        } else {
            ptWeight.setText(ptOrder.weight + "");
        }
        if (StringUtils.isBlank(ptOrder.phone)) {
            ptCallEnd.setVisibility(View.GONE);
        } else {
            ptCallEnd.setVisibility(View.VISIBLE);
        }

        // Sub-status -2 hides the refuse button; onResume also treats -1 and -2 as the
        // not-yet-accepted states.
        if (dynamicOrder.subStatus == -2) {
            findViewById(R.id.refuse_btn).setVisibility(View.GONE);
        }
        ptThingMoney.setText(getString(R.string.goods_cash) + ptOrder.goodsCash + getString(R.string.yuan));
        // The total is the sum of service fee, goods cash and thanks cash. For example, 12 + 30 +
        // 5 gives 47, which formatOneDecimal then formats; the other three money lines print their
        // raw values.
        ptTotalMoney.setText(getString(R.string.total_cash) + AppUtil.formatOneDecimal(ptOrder.budgetPay + ptOrder.goodsCash + ptOrder.thanksCash) + getString(R.string.yuan));
        ptServiceMoney.setText(getString(R.string.fuwu_fee) + ptOrder.budgetPay + getString(R.string.yuan));
        ptExtraMoney.setText(getString(R.string.extra_fee) + ptOrder.thanksCash + getString(R.string.yuan));
        ptStartDetailPlace.setText(ptOrder.startDetailed);
        ptEndDetailPlace.setText(ptOrder.endDetailed);
        ptType.setText(ptOrder.errandType);
        // Real-time orders show only the real-time label. Appointment orders add a separator
        // followed by the booked time as yyyy-MM-dd HH:mm.
        if (ptOrder.ifNow) {
            ptYuyue.setText(getString(R.string.shishi));
            ptYuyueTime.setVisibility(View.GONE);
        } else {
            ptYuyue.setText(getString(R.string.yuyue));
            ptYuyueTime.setVisibility(View.VISIBLE);
            ptYuyueTime.setText("  |  " + AppUtil.TimeFormatter.format(ptOrder.getTime(), "yyyy-MM-dd HH:mm"));
        }
        // Builds the "things" text in three parts. First, each comma-separated tip goes on its own
        // line, so "a,b" becomes "a\nb".
        String thing = "";
        if (StringUtils.isNotBlank(ptOrder.tips)) {
            if (ptOrder.tips.contains(",")) {
                String[] tips = ptOrder.tips.split(",");
                for (int i = 0; i < tips.length; i++) {
                    if (i != 0) {
                        thing += "\n";
                    }
                    thing += tips[i];
                }
            } else {
                thing += ptOrder.tips;
            }
        }
        // The content goes on a new line after the tips, or stands alone when there were no tips.
        if (StringUtils.isNotBlank(ptOrder.content)) {
            if (StringUtils.isBlank(thing)) {
                thing = ptOrder.content;
            } else {
                thing += "\n" + ptOrder.content;
            }
        }
        // A newline is added only before a non-blank service when text already exists. For
        // example, with "a" and services "x,,y", the result is "a\nx\ny"; the empty entry adds
        // nothing.
        if (StringUtils.isNotBlank(ptOrder.addServices)) {
            if (ptOrder.addServices.contains(",")) {
                String[] services = ptOrder.addServices.split(",");
                for (String service : services) {
                    if (StringUtils.isNotBlank(thing) && StringUtils.isNotBlank(service)) {
                        thing += "\n";
                    }
                    thing += service;
                }
            } else {
                thing += ptOrder.addServices;
            }
        }

        ptThings.setText(thing);

        slideView.setSlideListener(this);
        // loadImages must run first because the pager adapter is built from bigImgUrls, and
        // loadImages is what fills that list.
        loadImages();
        setupBigImagePager();
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh popup is created on every tap and kept in errandMenuDialog.
                errandMenuDialog = createOrderMenu("errand");
                errandMenuDialog.show(v);
            }
        });

        // Only not-yet-accepted orders get a route estimate from the driver's current position.
        // The constructor takes the driver point, the end point and the start point in that order,
        // and since this activity is passed as the callback, the result lands in onRouteResult.
        if (dynamicOrder.subStatus == -2 || dynamicOrder.subStatus == -1) {
            PlanNode myLocation = PlanNode.withLocation(new LatLng(DriverApp.getInstance().getBdLocation().getLatitude(), DriverApp.getInstance().getBdLocation().getLongitude()));
            PlanNode startPlan = PlanNode.withLocation(new LatLng(ptOrder.startLat, ptOrder.startLng));
            PlanNode endPlan = PlanNode.withLocation(new LatLng(ptOrder.endLat, ptOrder.endLng));
            new RouteEstimator(myLocation, endPlan, startPlan, this, ptOrder);

        }
    }

    /**
     * Each comma-separated entry in ptOrder.images has the form "big-thumb". Split on "-", index 0
     * is the large image and index 1 is the thumbnail, e.g. "a.jpg-a_s.jpg" gives big a.jpg and
     * thumb a_s.jpg.
     */
    private void loadImages() {
        // Each call builds its own request queue and an ImageLoader backed by ImageCache.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(requestQueue, new ImageCache());
        detailImages = new ImageView[]{detail_img_1, detail_img_2, detail_img_3, detail_img_4, detail_img_5};
        thumbImgUrls = new ArrayList<>();
        bigImgUrls = new ArrayList<>();
        if (StringUtils.isNotBlank(ptOrder.images)) {
            if (ptOrder.images.contains(",")) {
                // A value without commas is wrapped as a one-element array, so the loop below
                // handles one image and many images the same way.
                imageSpecs = ptOrder.images.split(",");
            } else {
                imageSpecs = new String[]{ptOrder.images};
            }
    /*缩略图的图片地址*/
            if (StringUtils.isNotBlank(imageSpecs[0])) {
                for (int i = 0; i < imageSpecs.length; i++) {
                    String[] imageStrings = imageSpecs[i].split("-");
                    // Part 1 of each entry goes to the thumbnail list and part 0 to the
                    // large-image list, and both get the same fixed prefix.
                    thumbImgUrls.add("http://cdn.example/" + imageStrings[1]);
                    bigImgUrls.add("http://cdn.example/" + imageStrings[0]);
                }
            }

            // One slot per loaded thumbnail, at most the five slots there are.
            for (int i = 0; i < thumbImgUrls.size() && i < detailImages.length; i++) {
                detailImages[i].setVisibility(View.VISIBLE);
                // The index is copied into a final local so each click listener opens the pager at
                // its own slot's page.
                final int position = i;
                detailImages[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        big_imgs_container.setVisibility(View.VISIBLE);
                        bigImgPager.setCurrentItem(position);
                    }
                });
                // Volley can call onResponse with a null bitmap before the image has arrived, so
                // only a non-null bitmap is scaled down and rounded into the slot.
                imageLoader.get(thumbImgUrls.get(i), new ImageLoadListener(detailImages[i]) {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        Bitmap bitmap = response.getBitmap();
                        if (bitmap != null) {
                            imageView.setImageBitmap(AppUtil.toRoundedBitmap(AppUtil.thumbnail(bitmap)));
                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a failed load the slot shows the no_img placeholder, scaled down and
                        // rounded the same way as a real thumbnail.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.no_img);
                        imageView.setImageBitmap(AppUtil.toRoundedBitmap(AppUtil.thumbnail(bitmap)));
                    }
                });


                // Tapping the enlarged view hides it again, which returns the driver to the order
                // details.
                big_imgs_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        big_imgs_container.setVisibility(View.GONE);
                    }
                });
            }
        }
    }
    /*大图的viewPager*/
    private void setupBigImagePager() {
        // The pager area is a square the width of the screen, so a 1080-pixel-wide display gives a
        // 1080×1080 area aligned to the container's bottom.
        pagerContainer = new RelativeLayout(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        RelativeLayout.LayoutParams commonParams =
                new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        commonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        pagerContainer.setLayoutParams(commonParams);
        big_imgs_container.addView(pagerContainer);
        bigImgPager = new ViewPager(this);
        // The container and the pager share one params object, so the pager gets the same square
        // size and bottom rule.
        bigImgPager.setLayoutParams(commonParams);
        pagerContainer.addView(bigImgPager);

        // With no images, bigImgUrls is empty and the pager has no pages; no thumbnail is made
        // visible, so it cannot be opened.
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, bigImgUrls);
        bigImgPager.setAdapter(adapter);
        bigImgPager.setCurrentItem(0);
    }

    /*已接单*/
    @Override
    public void showAcceptedState() {
        // Accepted state: the start button is shown and the accept row, slider, appointment row
        // and fee ring are hidden.
        changeEnd.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        title.setText(getString(R.string.yi_jiedan));
        jiJiaFrame.setVisibility(View.GONE);
        // The end-call button is evaluated again here because onResume hides it for
        // not-yet-accepted orders.
        if (StringUtils.isBlank(ptOrder.phone)) {
            ptCallEnd.setVisibility(View.GONE);
        } else {
            ptCallEnd.setVisibility(View.VISIBLE);
        }
        ptCallStart.setVisibility(View.VISIBLE);
        jiJiaRing.stopRotate();
    }

    /*已就位-前往目的地*/
    @Override
    public void showGoingState() {
        // Going state: the slider replaces the start button and shows the arrival prompt;
        // showOrderDetails registered this activity as its listener.
        changeEnd.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.go_place));
        slideView.setText(getString(R.string.huadongdaoda));
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.VISIBLE);
        jiJiaFrame.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        jiJiaRing.stopRotate();
    }

    /*预约*/
    @Override
    public void showAppointmentState() {
        // Appointment state shows the appointment row. routeByStatus then reloads dynamicOrder and
        // routes only for sub-status 2, 3 or 5.
        changeEnd.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.GONE);
        jiJiaFrame.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));
        routeByStatus();
    }

    /*跑腿执行中*/
    @Override
    public void showInTripState() {
        // In-trip state starts navigation with flag 1 and then shows the rotating fee ring.
        navigateByFlag(1);
        changeEnd.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.GONE);
        jiJiaFrame.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        title.setText(getString(R.string.zhi_xing_zhong));
        jiJiaRing.startRotate();
    }

    /*中途等待状态的时候*/
    @Override
    public void showMidwayWaitState() {
        // dynamicOrder is reloaded first so the sub-status check and the shouldCash shown in the
        // ring are current. Sub-status 2 shows the wait-for-user title without starting
        // navigation; any other value shows the midway title and navigates with flag 0.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 2) {
            title.setText(getString(R.string.wait_user));
        } else {
            title.setText(getString(R.string.midway_wait));
            navigateByFlag(0);
        }
        changeEnd.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        jiJiaFrame.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        jiJiatxt.setText(getString(R.string.waiting_ing) + "\n" + dynamicOrder.shouldCash);
        jiJiaRing.startRotate();

    }


    @Override
    public void refreshEndPlace() {
        // Reloading picks up the stored new destination. Only the end label is refreshed here, but
        // navigation later reads the coordinates from this reloaded ptOrder.
        ptOrder = PTOrder.findByID(orderId);
        ptEndPlace.setText(ptOrder.toPlace);
    }

    @Override
    public void showFeeState() {
        // The calculator instance is not kept; it is constructed with the order id and type before
        // dynamicOrder is reloaded and displayed.
        new OrderFareCalculator(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // Sub-status 3 shows the fee label with the amount and the yuan suffix. Every other
        // sub-status shows the waiting label with shouldCash and no unit.
        if (dynamicOrder.subStatus == 3) {
            jiJiatxt.setText(getString(R.string.order_fee_txt) + "\n" + dynamicOrder.shouldCash + getString(R.string.yuan));
        } else {
            jiJiatxt.setText(getString(R.string.waiting_ing) + "\n" + dynamicOrder.shouldCash);
        }
    }

    @Override
    public void showWaitFeeState() {
        new OrderFareCalculator(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // Unlike showFeeState, this shows waitFee rather than shouldCash.
        jiJiatxt.setText(getString(R.string.waiting_ing) + "\n" + dynamicOrder.waitFee);
    }

    @Override
    public void confirmFee() {
        // Confirming the fee only forwards to presenter.arrive.
        presenter.arrive();
    }

    /**
     * 接受到定位后，更新费用显示
     */
    @Override
    protected void onLocationReceived(BDLocation bdLocation) {
        super.onLocationReceived(bdLocation);
        // Every location fix refreshes the fee text, and that refresh reloads dynamicOrder each
        // time.
        showFeeState();
    }

    /**
     * 改变目的地
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOCATE:
                    // Missing coordinates default to 0. The business name is preferred over the
                    // detail text, so a blank business with detail "X" sends "X".
                    double lat = data.getDoubleExtra("lat", 0);
                    double lng = data.getDoubleExtra("lng", 0);
                    String business = data.getStringExtra("business");
                    String detail = data.getStringExtra("detail");
                    String address = StringUtils.isNotBlank(business) ? business : detail;
                    // Reload ptOrder before asking for the change, so the screen holds the latest
                    // stored order.
                    ptOrder = PTOrder.findByID(orderId);
                    presenter.changeEndAddress(address, lat, lng);
                    break;
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter timer is cancelled while the screen is paused. onResume starts the
        // matching timer again for sub-status 2, 3 or 5.
        presenter.cancelTimer();
    }

    @OnClick(R.id.start_click_go)
    void startGo() {
        presenter.startDrive();
    }

    @OnClick(R.id.start_click_wait)
    void startWait() {
        presenter.startWait();
    }

    @OnClick(R.id.jiedan)
    void jiedan() {
        presenter.acceptOrder();
    }

    @OnClick(R.id.refuse_btn)
    void refuse() {
        // The builder is kept final so the OK listener can read its input text. The dialog is
        // dismissed before that text is passed to refuseOrder, and tapping outside closes it
        // without refusing.
        final RemarkDialog.Builder builder = new RemarkDialog.Builder(this);
        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        presenter.refuseOrder(builder.getInputText());
                    }
                });
        final RemarkDialog remarkDialog = builder.create();
        remarkDialog.setCanceledOnTouchOutside(true);
        remarkDialog.show();
    }

    @OnClick(R.id.to_appointment)
    void toAppoint() {
        // This button calls presenter.startGo, while the start_click_go button calls
        // presenter.startDrive.
        presenter.startGo();
    }

    @OnClick(R.id.modify)
    void changeEnd() {
        // The picker gets a hint asking for the end point, and its result comes back to
        // onActivityResult under REQUEST_LOCATE.
        Intent intent = new Intent(PtUpFlowActivity.this, ManuallyLocateActivity.class);
        intent.putExtra("hint", getResources().getString(R.string.please_choice_end));
        startActivityForResult(intent, REQUEST_LOCATE);
    }

    @OnClick(R.id.navigation)
    void navigation() {
        WayPoint theNext = null;
        // Sub-status 1, 0, -1 or -2 targets the order's start point, and 3, 7 or 2 targets its end
        // point. Any other value, such as 5, leaves theNext null and shows the invalid-place
        // toast.
        if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == -1 || dynamicOrder.subStatus == -2) {
            theNext = new WayPoint();
            theNext.address = ptOrder.fromPlace;
            theNext.lat = ptOrder.startLat;
            theNext.lng = ptOrder.startLng;
        } else if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 7 || dynamicOrder.subStatus == 2) {
            theNext = new WayPoint();
            theNext.address = ptOrder.toPlace;
            theNext.lat = ptOrder.endLat;
            theNext.lng = ptOrder.endLng;
        }
        if (theNext != null) {
            SelectDaohangDialog daohangDialog = new SelectDaohangDialog();
            Bundle bundle = new Bundle();
            // The dialog receives the driver's current coordinates and the target coordinates
            // through its arguments, and the two addresses through setters.
            bundle.putDouble("myLat", DriverApp.getInstance().getBdLocation().getLatitude());
            bundle.putDouble("myLng", DriverApp.getInstance().getBdLocation().getLongitude());
            bundle.putDouble("endLat", theNext.lat);
            bundle.putDouble("endLng", theNext.lng);
            daohangDialog.setEndAddress(theNext.address);
            daohangDialog.setActivity(this);
            daohangDialog.setStartAddress(DriverApp.getInstance().getBdLocation().getAddrStr());
            daohangDialog.setFromOrder(true);
            daohangDialog.setArguments(bundle);

            daohangDialog.show(getFragmentManager(), "snai");
        } else {
            ToastUtils.show(this, getString(R.string.invalid_place));
        }
    }

    /**
     * Reloads dynamicOrder before checking it, so the route choice follows the stored sub-status
     * rather than the one cached in the field.
     */
    void routeByStatus() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // Sub-status 3 routes with flag 1; sub-status 2 and 5 route with flag 0; other states open
        // nothing.
        if (dynamicOrder.subStatus == 3) {
            routeByFlag(1);
        } else if (dynamicOrder.subStatus == 2 || dynamicOrder.subStatus == 5) {
            routeByFlag(0);
        }
    }

    @OnClick(R.id.to_settle)
    void toSettle() {
        // The settle dialog is built around the presenter, so confirming it acts through the
        // presenter.
        createSettleDialog(presenter).show();
    }

    /**
     * These slide and presenter callbacks are left empty, so slide progress, finishing, payment,
     * cancellation, reset and loading changes cause no UI change on this screen.
     */
    @Override
    public void onSlideProgress(int position) {

    }

    @Override
    public void onOrderFinished() {

    }

    @Override
    public void onPayRequired() {

    }

    @Override
    public void onOrderCancelled() {

    }

    @Override
    public void onSlideReset() {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    protected void onDestroy() {
        // The presenter is shut down before the ring is released, and the base class is called
        // last. Neither is created when onCreate returned early for a missing order.
        if (presenter != null) {
            presenter.release();
            jiJiaRing.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // dynamicOrder is reloaded on every resume, and its sub-status picks the screen. 0, 1 and
        // 7 call a show method directly; 2 and 5 start the wait timer and 3 starts the travel
        // timer; -1 and -2 hide the change-end and call buttons. Any other value leaves the views
        // as they were.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // The distance line stays hidden until onRouteResult fills it again.
        orderDistance.setVisibility(View.GONE);
        onLoadingChanged(true);
        if (dynamicOrder.subStatus == 0) {
            showAcceptedState();//已接单
        } else if (dynamicOrder.subStatus == 1) {
            showGoingState();
        } else if (dynamicOrder.subStatus == 2) {
            presenter.startWaitTimer();
        } else if (dynamicOrder.subStatus == 3) {
            presenter.startTravelTimer();
        } else if (dynamicOrder.subStatus == 5) {
            presenter.startWaitTimer();
        } else if (dynamicOrder.subStatus == -1 || dynamicOrder.subStatus == -2) {
            changeEnd.setVisibility(View.GONE);
            ptCallStart.setVisibility(View.GONE);
            ptCallEnd.setVisibility(View.GONE);
            title.setText(getString(R.string.wei_jie_dan));
        } else if (dynamicOrder.subStatus == 7) {
            showAppointmentState();
        }
    }


    @Override
    public void onRouteResult(String dis, String tot, String arriv, BaseOrder order) {
        orderDistance.setVisibility(View.VISIBLE);
        // Only tot and arriv go into the label. For example, tot "3.2" and arriv "5.0" show
        // 距您3.2km/5.0km.
        orderDistance.setText("距您" + tot + "km/" + arriv + "km");
    }

    /**
     * Holds the target ImageView so each anonymous listener in loadImages writes its bitmap into
     * its own slot; subclasses supply both the success and the error callbacks.
     */
    public static abstract class ImageLoadListener implements ImageLoader.ImageListener {
        protected ImageView imageView;

        public ImageLoadListener(ImageView imageView) {
            this.imageView = imageView;
        }
    }


}
