/*
 * Builds a freight order form from a start point, up to ten intermediate stops and an end point,
 * each a JingInfo edited in the FreightFillMsg activity. Each OK result updates the labels and
 * asks the presenter to plan a route. The presenter answers through showRoute, which in turn
 * requests the fare estimate that showEsMoney displays between showLoading and hideLoading. Three
 * toggle tiles set the move, receipt and return-money flags. The create button validates the start
 * and end points, serializes all points to JSON and calls presenter.createOrder, and
 * onOrderAccepted then opens the freight flow and finishes the host activity.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.fragment.huoyun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.JingInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.base.RxLazyFragment;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.hy.HYFlowActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup.MakeUpActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.FreightFillMsg;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.FeeDetailDialog;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.InputDialog;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.RemarkDialog;
import com.google.gson.Gson;

import adapter.JingAdapter;

import mvp.base.SubscriptionHolder;

import util.StringUtils;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HuoyunFragment extends RxLazyFragment implements HuoyunContract.HuoyunView {


    //起点信息(必填)
    @BindView(R.id.b_start_name) TextView b_start_name;

    @BindView(R.id.b_start_phone) TextView b_start_phone;

    @BindView(R.id.b_start_addr) TextView b_start_addr;


    //终点信息
    @BindView(R.id.b_end_name) TextView b_end_name;

    @BindView(R.id.b_end_phone) TextView b_end_phone;

    @BindView(R.id.b_end_addr) TextView b_end_addr;

    /**
     * Set when a stop is clicked and read when that stop's form returns, to choose which list
     * entry to replace.
     */
    private int editingPos; //正在编辑的经点的位置

    //起点和终点容器
    @BindView(R.id.b_start_container) RelativeLayout startPlaceLayout;
    @BindView(R.id.b_end_container) RelativeLayout endPlaceLayout;


    //行驶里程和时间
    @BindView(R.id.mileage_txt) TextView mileageText;
    //预估金额
    @BindView(R.id.es_money_txt) TextView esMoneyText;
    @BindView(R.id.unit) TextView unitText;

    //金额明细按钮
    @BindView(R.id.fee_detail) ImageView feeDetailimg;


    @BindView(R.id.about) TextView about;//大约 其他

    @BindView(R.id.jing_recycler) RecyclerView jing_recycler; //经点列表
    //loading
    @BindView(R.id.loading_cash_container)
    LinearLayout loadingCashContainer;
    @BindView(R.id.loading_cash)
    ImageView loadingCashImg;

    /**
     * Null until the first showLoading. While it is null, isLoading reports false and hideLoading
     * does nothing.
     */
    private AnimationDrawable loadingAnim;

    //两个编辑
    @BindView(R.id.freight_order_content)
    Button remarkButton; //备注的content

    @BindView(R.id.order_time) Button orderTimeBtn;


    //新增一个运送货地点
    @BindView(R.id.add_jing) Button add_jing;
    /**
     * Replaced by a fresh list in initJingList. After every add, remove or replace, the list is
     * handed back to the adapter or the item is refreshed.
     */
    private List<JingInfo> jingList = new ArrayList<>();
    private JingAdapter jingAdapter;//经点adapter


    @BindView(R.id.need_move) RelativeLayout need_move;//需要搬运
    @BindView(R.id.need_receipt) RelativeLayout need_receipt;//需要回单
    @BindView(R.id.need_return_money) RelativeLayout need_return_money;//需要回款
    @BindView(R.id.order_create) Button orderCreateBtn;//创建订单
    @BindView(R.id.es_money_con) LinearLayout esMoneyCon;

    private boolean moveSelected = false;//需要搬运
    private boolean receiptSelected = false;//需要回单
    private boolean returnMoneySelected = false; //需要回款
    /**
     * Reset to 0 when the return-money tile is deselected. It is sent with createOrder whatever
     * the flag says.
     */
    private double returnMoneyAmount = 0;//回款金额

    //回款
    @BindView(R.id.huikuan_money) TextView huikuan_money;
    @BindView(R.id.huikuan_jiao) ImageView huikuanJiao; //回款角
    @BindView(R.id.move_jiao) ImageView moveJiao; //搬运角
    @BindView(R.id.huidan_jiao) ImageView huidanJiao; //回单角

    /**
     * Holds the latest estimate. When no estimate has arrived, createOrder is sent an expected fee
     * of 0.
     */
    private EsMoneyResult esMoneyResult;

    private HuoyunPresenter presenter;

    /**
     * Prefilled from the current location but without a phone, so order creation is refused until
     * the start form has been filled.
     */
    private JingInfo startInfo;
    /**
     * Stays null until an end point is returned. showEsMoney uses that to choose between the
     * "starting from" unit and the approximate unit.
     */
    private JingInfo endInfo;
    /**
     * Null means an immediate order, for which createOrder is given the current time.
     */
    private Long orderTime;//不传就是立即

    //几个实时数据
    private double mileage = 0;
    private int durationMinutes = 0;


    @Override
    public int getLayoutResId() {
        return R.layout.order_make_up_huoyun_frame;
    }

    @Override
    public void initData(Bundle bundle) {
        // The presenter must exist before any listener below can fire.
        presenter = new HuoyunPresenter(getActivity(),this);
        //初始化起点信息
        startInfo = new JingInfo();
        // With no known location, the start keeps empty fields and the address label is left
        // unchanged.
        BDLocation location = DriverApp.getInstance().getBdLocation();
        if(location != null){
            startInfo.address = location.getStreet();
            startInfo.lat = location.getLatitude();
            startInfo.lng = location.getLongitude();
            b_start_addr.setText(location.getStreet());
        }
        // Must run before the add-stop listener can fire, since it creates the adapter that
        // listener uses.
        initJingList();//初始化经点信息

        //备注
        remarkButton.setOnClickListener(v -> {
            showRemarkDialog();
        });
        //预约时间
        orderTimeBtn.setOnClickListener(v -> {
            presenter.showTimePicker(orderTimeBtn);
        });

        //需要搬运
        need_move.setOnClickListener(v -> {
            // Each toggle flips its flag together with the border drawable and the corner marker,
            // so the visuals always match the flag.
            if(moveSelected){
                moveSelected = false;
                need_move.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_gray_stoke));
                moveJiao.setVisibility(View.GONE);
            }else{
                moveSelected = true;
                need_move.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_orange_stoke));
                moveJiao.setVisibility(View.VISIBLE);
            }
        });
        //需要回单
        need_receipt.setOnClickListener(v -> {
            if(receiptSelected){
                receiptSelected = false;
                need_receipt.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_gray_stoke));
                huidanJiao.setVisibility(View.GONE);
            }else{
                receiptSelected = true;
                need_receipt.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_orange_stoke));
                huidanJiao.setVisibility(View.VISIBLE);
            }
        });
        //需要回款,要填写收款金额
        need_return_money.setOnClickListener(v -> {
            // Deselecting clears the amount and hides both the amount label and the marker.
            if (returnMoneySelected) { //取消掉之前的选择
                need_return_money.setBackgroundResource(R.drawable.corner_gray_stoke);
                returnMoneySelected = false;
                returnMoneyAmount = 0;
                huikuan_money.setVisibility(View.GONE);
                huikuanJiao.setVisibility(View.GONE);
            } else {//弹出dialog,填写回款金额
                // The tile is selected only after a parseable amount is entered. On bad input the
                // method returns before dismiss, so the dialog stays open.
                InputDialog.InputDialogBuilder builder = new InputDialog.InputDialogBuilder(getActivity());
                builder.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> {
                    String returnMoney = builder.getInputText();
                    // An amount that is empty or not a number is asked for again.
                    try {
                        returnMoneyAmount = Double.parseDouble(returnMoney);
                    } catch (NumberFormatException e) {
                        ToastUtils.show(getActivity(), getString(R.string.input_amount));
                        return;
                    }
                    need_return_money.setBackgroundResource(R.drawable.corner_orange_stoke);
                    returnMoneySelected = true;
                    huikuanJiao.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                });
                builder.setHint(getResources().getString(R.string.input_amount));
                InputDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
        //添加一个货物地点
        add_jing.setOnClickListener(v -> {
            // Caps the stops at 10. New stops start empty with lat and lng of 0 until their form
            // is filled.
            if (jingList.size() < 10) { 
                JingInfo jingInfo = new JingInfo();
                jingList.add(jingInfo);
                jingAdapter.setData(jingList); 
            } else {
                ToastUtils.show(getActivity(), getResources().getString(R.string.most_10_jing));
            }
        });
        startPlaceLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(),FreightFillMsg.class);
            // Passes the current start so the form opens prefilled. For the end the extra may be
            // null.
            intent.putExtra("jingInfo",startInfo);
            intent.putExtra("pos","start");
            startActivityForResult(intent,MakeUpActivity.REQUEST_FREIGHT_START);
        });
        endPlaceLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(),FreightFillMsg.class);
            intent.putExtra("jingInfo",endInfo);
            intent.putExtra("pos","end");
            startActivityForResult(intent,MakeUpActivity.REQUEST_FREIGHT_END);
        });
        orderCreateBtn.setOnClickListener(v -> {
            // A driver with no freight car type cannot create an order.
            String car = DriverApp.getInstance().getDriverInfo().carTypeName_freight;
            if(StringUtils.isEmpty(car)){
                ToastUtils.show(getActivity(),getString(R.string.no_huoyun_car));
                return;
            }
            // Start and end each need both an address and a phone, and a null point fails the
            // check too.
            if(startInfo == null || !StringUtils.isNotEmpty(startInfo.address) || !StringUtils.isNotEmpty(startInfo.phone)){
                ToastUtils.show(getActivity(),getResources().getString(R.string.start_must_addr_phone));
                return;
            }
            if(endInfo == null || !StringUtils.isNotEmpty(endInfo.address) || !StringUtils.isNotEmpty(endInfo.phone)){
                ToastUtils.show(getActivity(),getResources().getString(R.string.end_must_addr_phone));
                return;
            }
            //备注
            String remark = remarkButton.getText().toString();
            // The placeholder text counts as no remark. Any other text, including an empty one, is
            // sent as written.
            if (remark.equals(getResources().getString(R.string.input_remark_freight))) {
                remark = "";
            } else {
                remark = remarkButton.getText().toString();
            }
            // Points are ordered start, filled stops, end. A stop whose lat or lng is exactly 0 is
            // dropped, so empty stops never reach the JSON.
            List<JingInfo> points = new ArrayList<>();
            points.add(startInfo);
            for(JingInfo jing : jingList){
                if(jing.lat != 0 && jing.lng != 0){
                    points.add(jing);
                }
            }
            points.add(endInfo);
            String pointsJson = new Gson().toJson(points);
            //预估价格
            double expectFee = (esMoneyResult != null) ? esMoneyResult.money : 0;
            //提交订单
            presenter.createOrder(startInfo.address, startInfo.lat, startInfo.lng,  orderTime==null ? System.currentTimeMillis(): orderTime, startInfo.phone,
                    startInfo.contacts, remark, moveSelected, receiptSelected, returnMoneySelected,
                    returnMoneyAmount, expectFee, pointsJson);
        });

    }

    private void initJingList(){
        jingAdapter = new JingAdapter(getActivity());
        jingList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        jing_recycler.setLayoutManager(layoutManager);
        jing_recycler.setAdapter(jingAdapter);
        jingAdapter.setData(jingList);
        // Opens the stop form with pos "jing". The clicked position is saved for onActivityResult.
        jingAdapter.setOnItemClickListener((pos,data) -> {
            Intent intent = new Intent(getActivity(),FreightFillMsg.class);
            intent.putExtra("jingInfo",data);
            intent.putExtra("pos","jing");
            startActivityForResult(intent,MakeUpActivity.REQUEST_FREIGHT_JING);
            editingPos = pos;
        });
        // Removes the tapped stop and resets the adapter data so the rows reindex.
        jingAdapter.setOnChachaClickListener(pos -> {
            jingList.remove(pos);
            jingAdapter.setData(jingList);
        });

    }

    @Override
    public SubscriptionHolder getSubscriptionHolder() {
        return subscriptions;
    }

    //显示预估金额
    @Override
    public void showEsMoney(EsMoneyResult result) {
        // Stored so the create button can send this estimate as the expected fee.
        esMoneyResult = result;
        esMoneyCon.setVisibility(View.VISIBLE);
        esMoneyText.setText(String.valueOf(result.money));
        // Without an end point the price is shown as a starting fare and the "about" label is
        // hidden.
        if(endInfo == null){
            about.setVisibility(View.GONE);
            unitText.setText(getResources().getString(R.string.yuan_qi));
        }else{
            about.setVisibility(View.VISIBLE);
            about.setText(getResources().getString(R.string.da_yue));
            unitText.setText(getResources().getString(R.string.yuan));
        }
        // The listener is rebound on each call, so the detail dialog always shows the newest
        // estimate.
        feeDetailimg.setOnClickListener(v -> {
            showFeeDetailDialog(result);
        });
    }

    @Override
    public void showLoading() {
        // Stops any earlier animation, hides the estimate, and resets the drawable before starting
        // the spinner again.
        if (loadingAnim != null) {
            loadingAnim.stop();
        }
        esMoneyCon.setVisibility(View.GONE);
        loadingCashContainer.setVisibility(View.VISIBLE);
        loadingCashImg.setImageResource(R.drawable.b_spinner);
        loadingAnim = (AnimationDrawable) loadingCashImg.getDrawable();
        loadingAnim.start();
    }

    @Override
    public void hideLoading() {
        // The container is hidden only when an animation was ever created. showLoading always
        // creates one, so this holds whenever the container is visible.
        if (loadingAnim != null) {
            loadingAnim.stop();
            loadingCashContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRoute(Double mileage, int minutes) {
        this.mileage = mileage;
        this.durationMinutes = minutes;
        mileageText.setVisibility(View.VISIBLE);
        // Shows the distance, then immediately requests a fresh estimate for it, which in turn
        // drives the loading and estimate views.
        mileageText.setText(getString(R.string.da_yue)+ mileage+getString(R.string.gongli2));
        //请求ES_Money
        presenter.requestEsMoney(mileage,minutes);
    }

    @Override
    public boolean isLoading() {
        if (loadingAnim != null) return loadingAnim.isRunning();
        return false;
    }

    @Override
    public void setOrderTime(Long orderTime) {
        this.orderTime = orderTime;
    }

    @Override
    public void onOrderAccepted(Long orderId) {
        Intent intent = new Intent(getActivity(),HYFlowActivity.class);
        intent.putExtra("orderId",orderId);
        intent.putExtra("orderType","freight");
        startActivity(intent);
        getActivity().finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the current points are kept.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == MakeUpActivity.REQUEST_FREIGHT_START) {
                // If the extra is missing, startInfo becomes null and the labels stay unchanged.
                // The create button then refuses the order until a start is set again.
                startInfo = (JingInfo) data.getSerializableExtra("jingInfo");
                //更新数据
                if(startInfo != null){
                    b_start_addr.setText(startInfo.address);
                    b_start_phone.setText(startInfo.phone);
                    if(StringUtils.isNotEmpty(startInfo.contacts)){
                        b_start_name.setVisibility(View.VISIBLE);
                        b_start_name.setText(startInfo.contacts);
                    }else{
                        b_start_name.setVisibility(View.GONE);
                    }
                    presenter.planRoute(startInfo,endInfo,jingList);
                }
            } else if(requestCode == MakeUpActivity.REQUEST_FREIGHT_JING){
                // Replaces the stop at the position saved by the item click. Then the route is
                // planned again with the full list, including any empty stops.
                jingList.set(editingPos
                        ,(JingInfo) data.getSerializableExtra("jingInfo"));
                jingAdapter.notifyItemChanged(editingPos);
                presenter.planRoute(startInfo,endInfo,jingList);
            } else if (requestCode == MakeUpActivity.REQUEST_FREIGHT_END) {
                // The phone and contact labels are hidden when those fields are empty. Route
                // planning runs only when an end point actually came back.
                endInfo = (JingInfo) data.getSerializableExtra("jingInfo");
                if (endInfo != null) {
                    b_end_addr.setText(endInfo.address);
                    if(StringUtils.isNotEmpty(endInfo.phone)){
                        b_end_phone.setVisibility(View.VISIBLE);
                        b_end_phone.setText(endInfo.phone);
                    }else{
                        b_end_phone.setVisibility(View.GONE);
                    }
                    if(StringUtils.isNotEmpty(endInfo.contacts)){
                        b_end_name.setVisibility(View.VISIBLE);
                        b_end_name.setText(endInfo.contacts);
                    }else{
                        b_end_name.setVisibility(View.GONE);
                    }
                    presenter.planRoute(startInfo,endInfo,jingList);

                }

            }
        }

    }

    @Override
    public void showRemarkDialog() {
        RemarkDialog.Builder builder = new RemarkDialog.Builder(getActivity());
        // Prefills the dialog with the current remark unless the button still shows the
        // placeholder.
        if (!remarkButton.getText().toString().equals(getString(R.string.input_remark_freight))) {
            builder.setText(remarkButton.getText().toString());
        }
        builder.setHint(getString(R.string.please_input_content));
        builder.setPositiveButton(getString(R.string.ok),(dialog,which)->{
            dialog.dismiss();
            String content = builder.getInputText();
            // The entered text replaces the button text even when it is empty.
            remarkButton.setText(content);
        });
        RemarkDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //显示收费明细Dialog
    private void showFeeDetailDialog(EsMoneyResult result) {
        // With a null result, the three fee labels keep their layout defaults. The close button
        // dismisses the dialog.
        FeeDetailDialog dialog = new FeeDetailDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.shoufei_detail_layout, null);
        ImageButton close = (ImageButton) view.findViewById(R.id.close_dialog);
         TextView firstMoney = (TextView) view.findViewById(R.id.qb_fee);
         TextView mileFee = (TextView) view.findViewById(R.id.lc_fee);
         TextView timeFee = (TextView) view.findViewById(R.id.travle_time_fee);
        if (result != null) {
            firstMoney.setText("\u00a5 " + result.startPrice);
            mileFee.setText("\u00a5 " + result.mileagePrice);
            timeFee.setText("\u00a5 " + result.travelTimePrice);
        }
        close.setOnClickListener((v) -> {
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.show();
    }

}
