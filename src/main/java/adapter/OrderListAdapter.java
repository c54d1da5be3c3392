/*
 * Feeds a RecyclerView of driver orders, picking one of three row layouts from each order's status
 * field and filling it from the BaseOrder plus the DynamicOrder looked up by the same id and type.
 * The owner pushes the list, two header counts and the driver's location through updateData, and
 * the online flag through setOnline; each call triggers a full rebind. For rows with buttons,
 * onBindViewHolder labels the buttons from the DynamicOrder subStatus and attaches an
 * OrderActionListener whose onClick reads the same subStatus to choose an OrderPresenter action,
 * so the label table and the action table must change together. Row taps and "more" icon taps are
 * passed to the two listener interfaces the owner sets.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PTOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.WayPoint;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.presenter.OrderPresenter;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.SettleActivity;

import app.driver.callback.OrderCallback;
import app.util.AppLog;
import app.util.AppUtil;
import app.util.DateUtils;
import app.util.OrderFareCalculator;
import app.util.OrderStatusHelper;
import util.StringUtils;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder casts the holder itself and relies
 * on getItemViewType and onCreateViewHolder both branching on the same status values.
 */
public class OrderListAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate layouts, resolve strings, show toasts and start SettleActivity.
     */
    private Context context;
    /**
     * Holds the caller's list object as passed to updateData, not a copy, so changes made to it
     * elsewhere show up here once the adapter is notified.
     */
    private List<BaseOrder> orders;
    /**
     * Handed to every OrderPresenter that an OrderActionListener creates.
     */
    private OrderCallback orderCallback;
    /**
     * Passed to presenter.showNavigation for the navigation button.
     */
    private Activity activity;
    /**
     * Read live by OrderActionListener when a third button is clicked, not at bind time, so it
     * starts out false until setOnline is called.
     */
    private boolean online;
    /**
     * Shown in the header of every status 1 and status 2 row respectively, not per order.
     */
    private int unreceiveCount,unfinishedCount;
    /**
     * Origin for the start and end distances shown on status 1 rows.
     */
    private LatLng location;
    private OnOrderClickListener orderClickListener = null;
    private OnMoreClickListener moreClickListener = null;
    /**
     * Holds only the listener made by the most recent bind; each holder keeps a reference to its
     * own instance through its buttons.
     */
    private OrderActionListener clickListener;

    /**
     * Called when the root view of a status 2 row or a normal row is tapped, with that row's
     * orderId, orderType and ifMaolv.
     */
    public interface OnOrderClickListener {
        void onClick(long orderId, String orderType, int ifMaolv);
    }

    /**
     * Called with 1 from the "more" icon on a status 1 row and with 2 from the same icon on a
     * status 2 row.
     */
    public interface OnMoreClickListener {
        void onClick(int type);
    }

    /**
     * Starts with an empty list, so getItemCount returns 0 until updateData is called.
     */
    public OrderListAdapter(Context context, OrderCallback callback, Activity activity) {
        this.context = context;
        this.orderCallback = callback;
        this.activity = activity;
        orders = new ArrayList<>();
    }

    public void setOrderClickListener(OnOrderClickListener listener) {
        this.orderClickListener = listener;
    }

    public void setMoreClickListener(OnMoreClickListener listener) {
        this.moreClickListener = listener;
    }

    /**
     * Replaces the list, both header counts and the location together, then rebinds every visible
     * row, because the counts and the location appear in rows other than the changed ones.
     */
    public void updateData(List<BaseOrder> orders,int unreceiveCount,int unfinishedCount,LatLng location) {
        this.orders = orders;
        this.unreceiveCount = unreceiveCount;
        this.unfinishedCount = unfinishedCount;
        this.location = location;
        notifyDataSetChanged();
    }

    /**
     * Returns the list object the adapter is showing.
     */
    public List<BaseOrder> getOrders(){
        return orders;
    }

    /**
     * The status value doubles as the view type: 1 and 2 get their own layouts, and any other
     * value falls through to the general order layout.
     */
    @Override
    public int getItemViewType(int position) {
        return orders.get(position).status;
    }

    /**
     * Each branch inflates its layout and caches its child views in the holder once, so binding
     * never calls findViewById.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Status 1 layout: a count header, a "more" icon, start and end addresses with distances,
        // an appointment time and two buttons.
        if (viewType == 1){
            View view = LayoutInflater.from(context).inflate(R.layout.work_order_unreceive_item, parent, false);
            UnreceiveViewHolder unreceiveViewHolder = new UnreceiveViewHolder(view);
            unreceiveViewHolder.orderCountText = (TextView)view.findViewById(R.id.unreceive_order_count);
            unreceiveViewHolder.moreIcon = (ImageView)view.findViewById(R.id.more_orders);
            unreceiveViewHolder.rootView = (LinearLayout)view.findViewById(R.id.root_view);
            unreceiveViewHolder.startAddrText = (TextView)view.findViewById(R.id.start_addr);
            unreceiveViewHolder.startAddrDistanceText = (TextView)view.findViewById(R.id.start_addr_distance);
            unreceiveViewHolder.endAddrText = (TextView)view.findViewById(R.id.end_addr);
            unreceiveViewHolder.endAddrDistanceText = (TextView)view.findViewById(R.id.end_addr_distance);
            unreceiveViewHolder.appointTimeText = (TextView)view.findViewById(R.id.appoint_time);
            unreceiveViewHolder.firstBtn = (Button)view.findViewById(R.id.first_btn);
            unreceiveViewHolder.secondBtn = (Button)view.findViewById(R.id.second_btn);
            return unreceiveViewHolder;
        }else if (viewType == 2){
            View view = LayoutInflater.from(context).inflate(R.layout.work_order_unfinish_item, parent, false);
            UnfinishedViewHolder unfinishedViewHolder = new UnfinishedViewHolder(view);
            unfinishedViewHolder.orderCountText = (TextView)view.findViewById(R.id.unreceive_order_count);
            unfinishedViewHolder.moreIcon = (ImageView)view.findViewById(R.id.more_orders);
            unfinishedViewHolder.rootView = (LinearLayout)view.findViewById(R.id.root_view);
            unfinishedViewHolder.startAddrText = (TextView)view.findViewById(R.id.start_addr);
            unfinishedViewHolder.endAddrText = (TextView)view.findViewById(R.id.end_addr);
            unfinishedViewHolder.appointTimeText = (TextView)view.findViewById(R.id.appoint_time);
            unfinishedViewHolder.phoneText = (TextView)view.findViewById(R.id.phone_num);
            unfinishedViewHolder.prepayText = (TextView)view.findViewById(R.id.prepay);
            return unfinishedViewHolder;
        }else {
            // 正常订单
            View view = LayoutInflater.from(context).inflate(R.layout.work_order_item, parent, false);
            // The general layout for any other status: type, time, places, order number, amount
            // with its label, and three buttons.
            OrderViewHolder holder = new OrderViewHolder(view);
            holder.typeText = (TextView) view.findViewById(R.id.work_item_type);
            holder.timeText = (TextView) view.findViewById(R.id.work_item_time);
            holder.firstBtn = (Button) view.findViewById(R.id.first_btn);
            holder.secondBtn = (Button) view.findViewById(R.id.second_btn);
            holder.rootView = (LinearLayout) view.findViewById(R.id.root_view);
            holder.fromPlaceText = (TextView) view.findViewById(R.id.from_place);
            holder.toPlaceText = (TextView) view.findViewById(R.id.to_place);
            holder.orderNumberText = (TextView) view.findViewById(R.id.order_number);
            holder.esMoneyText = (TextView) view.findViewById(R.id.es_money);
            holder.yuguText = (TextView) view.findViewById(R.id.yugu);
            holder.thirdBtn = (Button) view.findViewById(R.id.third_btn);
            return holder;
        }
    }

    /**
     * Binds a row in four stages: find the DynamicOrder, pick the layout branch by status, fill
     * text and buttons from subStatus and order type, then set the amount.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // baseOrder is final so the click listeners created below can capture it.
        final BaseOrder baseOrder = orders.get(position);
        DynamicOrder dynamicOrder = DynamicOrder.findByIDAndType(baseOrder.orderId,
                baseOrder.orderType);
        // When no DynamicOrder matches the id and type, the bind stops here and the holder keeps
        // whatever it already showed.
        if (dynamicOrder == null){
            return;
        }
        // Uses the same status test as getItemViewType, so the cast to UnreceiveViewHolder matches
        // the holder built in onCreateViewHolder.
        if ( orders.get(position).status == 1 ){
            UnreceiveViewHolder unreceiveViewHolder = (UnreceiveViewHolder)holder;
            unreceiveViewHolder.orderCountText.setText(String.valueOf(unreceiveCount));
            unreceiveViewHolder.startAddrText.setText(baseOrder.fromPlace);
            // The distance value is cast to int before integer division by 1000, so it is rounded
            // down to whole units: 2,999 gives "2km" and 999 gives "0km".
            unreceiveViewHolder.startAddrDistanceText.setText((int)DistanceUtil.getDistance(location, new LatLng(baseOrder.startLat,baseOrder.startLng))/1000 + "km");
            unreceiveViewHolder.endAddrText.setText(baseOrder.toPlace);
            unreceiveViewHolder.endAddrDistanceText.setText((int)DistanceUtil.getDistance(location,new LatLng(baseOrder.endLat,baseOrder.endLng))/1000 + "km");
            // Status 1 and 2 rows show the full date and time, unlike the relative day label on
            // general rows.
            unreceiveViewHolder.appointTimeText.setText(DateUtils.format("yyyy-MM-dd HH:mm",baseOrder.time));
            // The status 1 buttons share the same listener as general rows, which dispatches on
            // the DynamicOrder subStatus rather than on this row's layout.
            clickListener = new OrderActionListener(dynamicOrder, orderCallback, context,
                    activity, baseOrder, position);
            unreceiveViewHolder.firstBtn.setOnClickListener(clickListener);
            unreceiveViewHolder.secondBtn.setOnClickListener(clickListener);
            // Each bind attaches a fresh anonymous listener; moreClickListener is read when the
            // icon is tapped, not when the row is bound.
            unreceiveViewHolder.moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moreClickListener.onClick(1);
                }
            });
        }else if ( orders.get(position).status == 2 ){
            UnfinishedViewHolder unfinishedViewHolder = (UnfinishedViewHolder)holder;
            unfinishedViewHolder.orderCountText.setText(String.valueOf(unfinishedCount));
            unfinishedViewHolder.startAddrText.setText(baseOrder.fromPlace);
            unfinishedViewHolder.endAddrText.setText(baseOrder.toPlace);
            unfinishedViewHolder.appointTimeText.setText(DateUtils.format("yyyy-MM-dd HH:mm",baseOrder.time));
            // Shows the last four characters, or the whole phone when it is shorter.
            unfinishedViewHolder.phoneText.setText("尾号"+baseOrder.passengerPhone.substring(Math.max(0, baseOrder.passengerPhone.length() - 4)));
            // 需要判断是否需要预付款
            if (baseOrder.prePayTypeDetail != null && baseOrder.prePayTypeDetail.length()>1){
                // Reached only when prePayTypeDetail is non-null and longer than one character; a
                // null, empty or one-character value takes the red "待支付" branch instead, and both
                // branches show budgetPay.
                unfinishedViewHolder.prepayText.setText("已支付"+ baseOrder.budgetPay);
                unfinishedViewHolder.prepayText.setTextColor(Color.GREEN);
            }else {
                unfinishedViewHolder.prepayText.setText("待支付"+ baseOrder.budgetPay);
                unfinishedViewHolder.prepayText.setTextColor(Color.RED);
            }

            // Forwards the three identifying fields that OnOrderClickListener takes.
            unfinishedViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    orderClickListener.onClick(baseOrder.orderId, baseOrder.orderType, baseOrder.ifMaolv);
                }
            });
            unfinishedViewHolder.moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moreClickListener.onClick(2);
                }
            });
        }else {
            // General row: only statuses other than 1 and 2 get here, so the cast matches the
            // holder created for them.
            OrderViewHolder orderViewHolder = (OrderViewHolder) holder;

            // Statuses 2 and 5 refresh the wait time and status 3 refreshes the travel time, and
            // the returned object replaces dynamicOrder, so the listener built below acts on the
            // refreshed order.
            if (dynamicOrder.subStatus == 2 || dynamicOrder.subStatus == 5){
                dynamicOrder = OrderStatusHelper.updateWaitTime(dynamicOrder, false);
            } else if (dynamicOrder.subStatus == 3){
                dynamicOrder = OrderStatusHelper.updateTravelTime(dynamicOrder, false);
            }

            // The type label depends on orderType: zhuanche uses bookStatus and serviceType,
            // zhuanxian asks ZXOrder, errand uses errandType, and every other type asks
            // BaseOrder.getOrderType.
            if (baseOrder.orderType.equals("zhuanche")) {
                ZCOrder order = ZCOrder.findByID(baseOrder.orderId);
                // A bookStatus of 1 picks the yuyue_ string for the service type; any other value
                // picks the plain string. A serviceType not in the list leaves typeText as it was.
                if (order.bookStatus == 1){
                    if (order.serviceType.equals("tangzu")){
                        orderViewHolder.typeText.setText(R.string.yuyue_use_car);
                    }else if (order.serviceType.equals("rizu")){
                        orderViewHolder.typeText.setText(context.getString(R.string.yuyue_rizu));
                    }else if (order.serviceType.equals("banrizu")){
                        orderViewHolder.typeText.setText(context.getString(R.string.yuyue_banrizu));
                    }else if (order.serviceType.equals("jieji")){
                        orderViewHolder.typeText.setText(context.getString(R.string.yuyue_jieji));
                    }else if (order.serviceType.equals("songji")){
                        orderViewHolder.typeText.setText(context.getString(R.string.yuyue_songji));
                    }else if (order.serviceType.equals("jiezhan")){
                        orderViewHolder.typeText.setText(context.getString(R.string.yuyue_jiezhan));
                    }else if (order.serviceType.equals("songzhan")){
                        orderViewHolder.typeText.setText(context.getString(R.string.yuyue_songzhan));
                    }
                }else {
                    if (order.serviceType.equals("tangzu")){
                        orderViewHolder.typeText.setText(context.getString(R.string.tangzu));
                    }else if (order.serviceType.equals("rizu")){
                        orderViewHolder.typeText.setText(context.getString(R.string.rizu));
                    }else if (order.serviceType.equals("banrizu")){
                        orderViewHolder.typeText.setText(context.getString(R.string.banrizu));
                    }else if (order.serviceType.equals("jieji")){
                        orderViewHolder.typeText.setText(context.getString(R.string.jieji));
                    }else if (order.serviceType.equals("songji")){
                        orderViewHolder.typeText.setText(context.getString(R.string.songji));
                    }else if (order.serviceType.equals("jiezhan")){
                        orderViewHolder.typeText.setText(context.getString(R.string.jiezhan));
                    }else if (order.serviceType.equals("songzhan")){
                        orderViewHolder.typeText.setText(context.getString(R.string.songzhan));
                    }
                }
            }else if (baseOrder.orderType.equals("zhuanxian")){
                // The ZXOrder found by id produces its own label text.
                ZXOrder order = ZXOrder.findByID(baseOrder.orderId);
                orderViewHolder.typeText.setText(order.getZxOrderType(context));
            }else if (baseOrder.orderType.equals("errand")){
                // Errand orders get a "预约-" prefix on errandType when ifNow is false.
                PTOrder order = PTOrder.findByID(baseOrder.orderId);
                if(!order.ifNow){
                    orderViewHolder.typeText.setText("预约-" + order.errandType);
                }else{
                    orderViewHolder.typeText.setText(order.errandType);
                }

            }else {
                orderViewHolder.typeText.setText(baseOrder.getOrderType(context));
            }

            // A new listener and presenter are created on every bind and shared by all three
            // buttons, which the listener tells apart by view id.
            clickListener = new OrderActionListener(dynamicOrder, orderCallback, context,
                    activity, baseOrder, position);
            orderViewHolder.firstBtn.setOnClickListener(clickListener);
            orderViewHolder.secondBtn.setOnClickListener(clickListener);
            orderViewHolder.thirdBtn.setOnClickListener(clickListener);
            // Each subStatus branch below sets the button labels that OrderActionListener.onClick
            // maps to actions for the same subStatus; for example, the jie_dan and judan labels
            // here match the acceptOrder and cancelOrder branches there.
            if (dynamicOrder.subStatus == -1) {
                // 未接单
                orderViewHolder.firstBtn.setVisibility(View.VISIBLE);
                orderViewHolder.secondBtn.setVisibility(View.VISIBLE);
                orderViewHolder.thirdBtn.setVisibility(View.GONE);
                orderViewHolder.yuguText.setVisibility(View.VISIBLE);
                orderViewHolder.firstBtn.setText(context.getString(R.string.jie_dan));
                orderViewHolder.secondBtn.setText(context.getString(R.string.judan));
                orderViewHolder.firstBtn.setTextSize(18);
                orderViewHolder.secondBtn.setTextSize(18);
                orderViewHolder.thirdBtn.setTextSize(18);
            } else if (dynamicOrder.subStatus == 0) {
                orderViewHolder.firstBtn.setVisibility(View.VISIBLE);
                orderViewHolder.secondBtn.setVisibility(View.VISIBLE);
                orderViewHolder.thirdBtn.setVisibility(View.VISIBLE);
                orderViewHolder.yuguText.setVisibility(View.VISIBLE);
                orderViewHolder.firstBtn.setText(context.getString(R.string.phone));
                orderViewHolder.secondBtn.setText(context.getString(R.string.daohang));
                orderViewHolder.thirdBtn.setText(context.getString(R.string.to_appoint));
                orderViewHolder.firstBtn.setTextSize(18);
                orderViewHolder.secondBtn.setTextSize(18);
                orderViewHolder.thirdBtn.setTextSize(14);
            } else if (dynamicOrder.subStatus == 1) {
                // subStatus 1 differs from 0 only in the third label, arrive_appoint, which the
                // listener maps to arriveAtPlace instead of goToPlace.
                orderViewHolder.firstBtn.setVisibility(View.VISIBLE);
                orderViewHolder.secondBtn.setVisibility(View.VISIBLE);
                orderViewHolder.thirdBtn.setVisibility(View.VISIBLE);
                orderViewHolder.yuguText.setVisibility(View.VISIBLE);
                orderViewHolder.firstBtn.setText(context.getString(R.string.phone));
                orderViewHolder.secondBtn.setText(context.getString(R.string.daohang));
                orderViewHolder.thirdBtn.setText(context.getString(R.string.arrive_appoint));
                orderViewHolder.firstBtn.setTextSize(18);
                orderViewHolder.secondBtn.setTextSize(18);
                orderViewHolder.thirdBtn.setTextSize(14);
            } else if (dynamicOrder.subStatus == 2) {
                orderViewHolder.firstBtn.setVisibility(View.VISIBLE);
                orderViewHolder.secondBtn.setVisibility(View.VISIBLE);
                orderViewHolder.thirdBtn.setVisibility(View.VISIBLE);
                orderViewHolder.yuguText.setVisibility(View.VISIBLE);
                orderViewHolder.firstBtn.setText(context.getString(R.string.phone));
                orderViewHolder.secondBtn.setText(context.getString(R.string.daohang));
                // The third button is hidden for subStatus 2, so its label is not seen; the
                // listener maps that button to startTrip for this subStatus.
                orderViewHolder.thirdBtn.setVisibility(View.GONE);
                orderViewHolder.thirdBtn.setText(context.getString(R.string.click_go_n));
                orderViewHolder.firstBtn.setTextSize(18);
                orderViewHolder.secondBtn.setTextSize(18);
                orderViewHolder.thirdBtn.setTextSize(14);
            } else if (dynamicOrder.subStatus == 3) {
                // subStatus 3: the first button is labelled click_wait_n, which the listener maps
                // to updateSubStatus(order, 5), and errand orders hide it.
                orderViewHolder.firstBtn.setVisibility(View.VISIBLE);
                orderViewHolder.secondBtn.setVisibility(View.VISIBLE);
                orderViewHolder.thirdBtn.setVisibility(View.VISIBLE);
                orderViewHolder.yuguText.setVisibility(View.VISIBLE);
                if (baseOrder.orderType.equals("errand")){
                    orderViewHolder.firstBtn.setVisibility(View.GONE);
                }else{
                    orderViewHolder.firstBtn.setText(context.getString(R.string.click_wait_n));
                }
                orderViewHolder.secondBtn.setText(context.getString(R.string.daohang));
                orderViewHolder.thirdBtn.setText(context.getString(R.string.jiesuan));
                // Freight orders label the third button with the next way point until near the end
                // of the route. With 5 way points, size minus 2 is 3, so pointNo 0, 1 and 2 show
                // way points 1, 2 and 3, and pointNo 3 or more shows arrive_end.
                if (dynamicOrder.orderType.equals("freight")){
                    if (dynamicOrder.pointNo < WayPoint.findByOrderId(baseOrder.orderId).size()-2){
                        orderViewHolder.thirdBtn.setText(context.getResources().getString(R.string.arrive_way_point_2)+(
                                dynamicOrder.pointNo+1));
                    }else{
                        orderViewHolder.thirdBtn.setText(context.getResources().getString(R.string.arrive_end));
                    }
                }
                orderViewHolder.firstBtn.setTextSize(14);
                orderViewHolder.secondBtn.setTextSize(18);
                orderViewHolder.thirdBtn.setTextSize(14);
            } else if (dynamicOrder.subStatus == 4 || dynamicOrder.subStatus == 6) {
                //待支付
                orderViewHolder.firstBtn.setVisibility(View.VISIBLE);
                // subStatus 4 and 6 keep only the first button, which the listener maps to opening
                // SettleActivity.
                orderViewHolder.secondBtn.setVisibility(View.GONE);
                orderViewHolder.thirdBtn.setVisibility(View.GONE);
                orderViewHolder.yuguText.setVisibility(View.VISIBLE);
                orderViewHolder.firstBtn.setText(context.getString(R.string.not_zhifu));
                orderViewHolder.firstBtn.setTextSize(14);
                orderViewHolder.secondBtn.setTextSize(18);
                orderViewHolder.thirdBtn.setTextSize(18);
            }else if (dynamicOrder.subStatus == 5) {
                orderViewHolder.firstBtn.setVisibility(View.VISIBLE);
                orderViewHolder.secondBtn.setVisibility(View.VISIBLE);
                orderViewHolder.thirdBtn.setVisibility(View.VISIBLE);
                orderViewHolder.yuguText.setVisibility(View.VISIBLE);
                orderViewHolder.firstBtn.setText(context.getString(R.string.click_go_n));
                orderViewHolder.secondBtn.setText(context.getString(R.string.daohang));
                orderViewHolder.thirdBtn.setText(context.getString(R.string.jiesuan));
                if (baseOrder.orderType.equals("freight")){
                    // With 5 way points only pointNo 4 matches size minus 1, which shows the
                    // settle button and hides the first button; every other pointNo does the
                    // reverse.
                    if (dynamicOrder.pointNo == WayPoint.findByOrderId(baseOrder.orderId).size()-1){  // 最后到达终点
                        orderViewHolder.thirdBtn.setVisibility(View.VISIBLE);
                        orderViewHolder.firstBtn.setVisibility(View.GONE);
                    }else{
                        orderViewHolder.thirdBtn.setVisibility(View.GONE);
                        orderViewHolder.firstBtn.setVisibility(View.VISIBLE);
                    }
                }
                orderViewHolder.firstBtn.setTextSize(14);
                orderViewHolder.secondBtn.setTextSize(18);
                orderViewHolder.thirdBtn.setTextSize(18);
            }else if (dynamicOrder.subStatus == 7){
                orderViewHolder.firstBtn.setVisibility(View.VISIBLE);
                orderViewHolder.secondBtn.setVisibility(View.VISIBLE);
                orderViewHolder.thirdBtn.setVisibility(View.VISIBLE);
                orderViewHolder.yuguText.setVisibility(View.VISIBLE);
                orderViewHolder.firstBtn.setText(context.getString(R.string.click_go_n));
                // Errand orders hide the wait button, so they can only start the trip or call from
                // this state.
                if (baseOrder.orderType.equals("errand")){
                    orderViewHolder.secondBtn.setVisibility(View.GONE);
                }else{
                    orderViewHolder.secondBtn.setText(context.getString(R.string.click_wait_n));
                }
                orderViewHolder.thirdBtn.setText(context.getString(R.string.phone));
                orderViewHolder.firstBtn.setTextSize(14);
                orderViewHolder.secondBtn.setTextSize(14);
                orderViewHolder.thirdBtn.setTextSize(18);
            } else {
                // 其他状态，隐藏所有按钮
                orderViewHolder.firstBtn.setVisibility(View.GONE);
                orderViewHolder.secondBtn.setVisibility(View.GONE);
                orderViewHolder.thirdBtn.setVisibility(View.GONE);
            }
            // 设置订单时间
            String time = AppUtil.TimeFormatter.format(baseOrder.time, "yyyy-MM-dd HH:mm");
            // Each of these strings is a calendar day in yyyy-MM-dd, so the checks compare whole
            // days and ignore the time of day.
            String nowTime =   AppUtil.TimeFormatter.format(System.currentTimeMillis(), "yyyy-MM-dd");
            // Subtracting 86,400,000 ms (24 hours) or 172,800,000 ms (48 hours) from the order
            // time and comparing the result with the current day tells whether the order falls one
            // or two days from now.
            String tomorrow = AppUtil.TimeFormatter.format(baseOrder.time - 86400000,"yyyy-MM-dd");
            String bermorgen =  AppUtil.TimeFormatter.format(baseOrder.time - 172800000,"yyyy-MM-dd");
            String today =  AppUtil.TimeFormatter.format(baseOrder.time,"yyyy-MM-dd");
            String day ;
            // An order 30 hours ahead gives a date 6 hours ahead once 24 hours are taken off; that
            // date is today only if the current time plus 6 hours falls before midnight. Any order
            // not one or two days ahead and not today gets a plain MM-dd label.
            if (tomorrow.equals(nowTime)){
                day = context.getString(R.string.tomorrow);
            }else if (bermorgen.equals(nowTime)){
                day = context.getString(R.string.bermorgen);
            }else if (today.equals(nowTime)){
                day = context.getString(R.string.today);
            }else {
                day =   AppUtil.TimeFormatter.format(baseOrder.time, "MM-dd");
            }
            // Splitting the "yyyy-MM-dd HH:mm" string on the space keeps only the HH:mm part after
            // the day label.
            orderViewHolder.timeText.setText(day + " " + time.split(" ")[1]);
            orderViewHolder.timeText.setTextSize(16);
            // orderClickListener is read when the row is tapped, so it may be set after binding.
            orderViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    orderClickListener.onClick(baseOrder.orderId, baseOrder.orderType, baseOrder.ifMaolv);
                }
            });
            orderViewHolder.fromPlaceText.setText(baseOrder.fromPlace);
            // The destination line is hidden when toPlace is empty, because setVisibility is reset
            // on every bind of a reused holder.
            if (StringUtils.isNotEmpty(baseOrder.toPlace)){
                orderViewHolder.toPlaceText.setVisibility(View.VISIBLE);
                orderViewHolder.toPlaceText.setText(baseOrder.toPlace);
            }else {
                orderViewHolder.toPlaceText.setVisibility(View.GONE);
            }
            // Only a ZCOrder with isMakePrice equal to 1 shows a fixed price; every other order
            // shows an estimate under the "预估" label.
            if (baseOrder instanceof ZCOrder && ((ZCOrder)baseOrder).isMakePrice == 1) {
                //定价
                ZCOrder zcOrder = (ZCOrder) baseOrder;
                orderViewHolder.yuguText.setText("定价");
                // The shown amount depends on progress: makePrice before the trip (subStatus -1,
                // 0, 1, 7), the amount computed by OrderFareCalculator while waiting, travelling
                // or unpaid (2 to 5), and postPaid at 6. Other values leave esMoneyText unchanged.
                switch (dynamicOrder.subStatus){
                    case -1:
                    case 0:
                    case 1:
                    case 7:
                        orderViewHolder.esMoneyText.setText(String.valueOf(zcOrder.makePrice));
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        // The calculator is built from the DynamicOrder id and type, and only its
                        // shouldCash value is shown.
                        OrderFareCalculator calculator = new OrderFareCalculator(dynamicOrder.orderId, dynamicOrder.orderType);
                        double tailPrice = calculator.shouldCash;
                        orderViewHolder.esMoneyText.setText(String.valueOf(tailPrice));
                        break;
                    case 6:
                        orderViewHolder.esMoneyText.setText(String.valueOf(dynamicOrder.postPaid));
                        break;
                }

            } else {
                //预估
                orderViewHolder.yuguText.setText("预估");
                // Errand orders show postPaid at subStatus 6 and the PTOrder startPrice otherwise;
                // every other order type shows budgetPay.
                if  (baseOrder.orderType.equals("errand")){
                    PTOrder order = PTOrder.findByID(baseOrder.orderId);
                    if (dynamicOrder.subStatus == 6){
                        orderViewHolder.esMoneyText.setText(String.valueOf(dynamicOrder.postPaid));
                    }else{
                        orderViewHolder.esMoneyText.setText(String.valueOf(order.startPrice));
                    }

                }else {
                    orderViewHolder.esMoneyText.setText(String.valueOf(baseOrder.budgetPay));
                }

            }

            // Logs the status after every general-row bind at debug level.
            orderViewHolder.orderNumberText.setText(baseOrder.orderNumber);
            AppLog.debug("dynamicOrder","dynamicOrder.status-->"+baseOrder.status);
        }
    }

    /**
     * Counts every order in the current list, whatever its status.
     */
    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Rebinds every row, though only the third-button handler reads the flag, and it reads it when
     * clicked.
     */
    public void setOnline(boolean online) {
        this.online = online;
        notifyDataSetChanged();
    }

    /**
     * Views for status 1 rows, filled once in onCreateViewHolder and reused across binds.
     */
    class UnreceiveViewHolder extends RecyclerView.ViewHolder{

        public UnreceiveViewHolder(View itemView) {
            super(itemView);
        }

        LinearLayout rootView;

        TextView orderCountText;
        ImageView moreIcon;

        TextView startAddrText;
        TextView startAddrDistanceText;
        TextView endAddrText;
        TextView endAddrDistanceText;
        TextView appointTimeText;
        Button firstBtn;
        Button secondBtn;
    }

    /**
     * Views for status 2 rows; the phone and prepay fields have no counterpart in the other
     * holders.
     */
    class UnfinishedViewHolder extends RecyclerView.ViewHolder{

        public UnfinishedViewHolder(View itemView) {
            super(itemView);
        }

        LinearLayout rootView;

        TextView orderCountText;
        ImageView moreIcon;

        TextView startAddrText;
        TextView endAddrText;
        TextView appointTimeText;
        TextView phoneText;
        TextView prepayText;
    }

    /**
     * Views for general rows; all three buttons share the one OrderActionListener set on each
     * bind.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {

        public OrderViewHolder(View itemView) {
            super(itemView);
        }

        LinearLayout rootView;
        TextView typeText;      // 类型
        TextView timeText;      // 时间
        TextView fromPlaceText; // 起始地点
        TextView toPlaceText;   // 终止地点
        TextView orderNumberText;   // 订单号

        TextView esMoneyText;       // 预估或定价金额
        TextView yuguText;          // 预估或定价

        Button firstBtn;
        Button secondBtn;
        Button thirdBtn;
    }

    /**
     * A non-static inner class, so onClick reads the adapter's current online field at the moment
     * of the click.
     */
    public class OrderActionListener implements View.OnClickListener {
        private DynamicOrder order;
        private OrderPresenter presenter;
        private Context context;
        private Activity activity;
        private BaseOrder item;

        /**
         * position is not stored here; it is only handed to the OrderPresenter constructor.
         */
        public OrderActionListener(DynamicOrder order, OrderCallback orderCallback,
                                   Context context, Activity activity, BaseOrder item,int position) {
            this.order = order;
            // Each listener owns its own presenter, tied to this row's callback and position.
            this.presenter = new OrderPresenter(orderCallback,position);
            this.context = context;
            this.activity = activity;
            this.item = item;
        }
        /**
         * Dispatches first on the view id and then on the subStatus of the DynamicOrder captured
         * at bind time. A subStatus not listed under a button does nothing, and no id other than
         * the three buttons is handled.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.first_btn: {
                    // The first-button branches match the labels set in onBindViewHolder: accept,
                    // phone, wait, settle, or go.
                    if (order.subStatus == -1) {
                        // 未接单，接单
                        presenter.acceptOrder(context, order.orderId, item.orderType);
                    }else if (order.subStatus == 0 ||
                            order.subStatus == 1 ||
                            order.subStatus == 2) {
                        // 电话
                        presenter.callPhone(context,item.passengerPhone);
                    } else if (order.subStatus == 3) {
                        // From subStatus 3 the first button moves the order to subStatus 5.
                        presenter.updateSubStatus(order, 5);
                    } else if (order.subStatus == 4 || order.subStatus == 6) {
                        // 去结算
                        Intent i = new Intent(context, SettleActivity.class);
                        // SettleActivity gets only the order id and type as extras.
                        i.putExtra("orderId", order.orderId);
                        i.putExtra("orderType", order.orderType);
                        context.startActivity(i);
                    } else if (order.subStatus == 5) {
                        // subStatus 5 and 7 both start the trip through the same presenter call.
                        presenter.startTrip(context, order, item.orderType);
                    } else if (order.subStatus == 7) {
                        presenter.startTrip(context, order, item.orderType);
                    }
                    break;
                }
                case R.id.second_btn: {
                    // The second button rejects an unaccepted order, opens navigation in the
                    // pickup and trip states, and handles waiting at subStatus 7.
                    if (order.subStatus == -1) {
                        // 未接单，拒单
                        presenter.cancelOrder(context, order.orderId, item.orderType);
                    }else if (order.subStatus == 0 ||
                            order.subStatus == 1 ||
                            order.subStatus == 2 ||
                            order.subStatus == 3 ||
                            order.subStatus == 5) {
                        // 导航
                        presenter.showNavigation(activity, order, item);
                    }else if (order.subStatus == 7){
                        // Moving to subStatus 2 happens only when presenter.isExpired returns true
                        // for the order time; otherwise a toast is shown and the status stays as
                        // it is.
                        if (presenter.isExpired(item.time)){
                            presenter.updateSubStatus(order,2);
                        }else{
                            ToastUtils.show(context,context.getResources().getString(R.string.not_time_cant_wait));
                        }
                    }
                    break;
                }
                case R.id.third_btn: {
                    // The toast is shown before the return, so the click gives feedback without
                    // changing the order.
                    if (!online) {
                        ToastUtils.show(context, "请先上线再执行该操作");
                        return;
                    }
                    // This handler returns early whenever online is false, before any of the state
                    // checks below.
                    if (order.subStatus == 0) {
                        presenter.goToPlace(order);
                    } else if (order.subStatus == 1) {
                        presenter.arriveAtPlace(context, order, order.orderType);
                    } else if (order.subStatus == 5|| order.subStatus == 3) {
                        // 结算
                        if (order.orderType.equals("freight")){
                            // For freight at subStatus 3 the third button records a way point; at
                            // subStatus 5, and for every other order type at 3 or 5, it opens the
                            // settle dialog.
                            if (order.subStatus == 3){
                                presenter.reachWayPoint(context,item.orderId);
                            }else{
                                presenter.showSettleDialog(context,order,item.orderType);
                            }
                        }else{
                            presenter.showSettleDialog(context,order,item.orderType);
                        }
                    } else if (order.subStatus == 2) {
                        // 开始行程
                        presenter.startTrip(context, order, item.orderType);
                    }else if (order.subStatus == 7){
                        presenter.callPhone(context,item.passengerPhone);
                    }
                    break;
                }
            }
        }
    }
}
