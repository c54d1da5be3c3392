/*
 * Shows a driver's orders in a RecyclerView with one of two row layouts. The layout is picked once
 * per adapter from the list type, but the binding branch is picked per row from the order's
 * status. Each bound row is matched to the DynamicOrder found by order id and type. Status 1 rows
 * get two buttons whose clicks go to an OrderActionListener, which passes the work to an
 * OrderPresenter based on the DynamicOrder's sub-status at click time. Status 2 rows show a masked
 * phone number and payment state, and report taps to the click callback set from outside.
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
import com.taltanix.daijia.driver.jxjncxsjdaijia.presenter.OrderPresenter;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.SettleActivity;

import app.driver.callback.OrderCallback;
import app.util.DateUtils;
import util.ToastUtils;

import java.util.List;

public class OrderListAdapter2 extends RecyclerView.Adapter {

    /**
     * Held by reference and read live by getItemCount and onBindViewHolder, so the owner must call
     * a notify method after changing it before the RecyclerView shows the change.
     */
    private List<BaseOrder> orders;
    private Context context;
    private OrderCallback orderCallback;
    /**
     * Set once in the constructor: 1 selects the layout with distances and two buttons, and any
     * other value selects the layout with phone and payment fields.
     */
    private int listType;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Origin for the start and end distances on status 1 rows; it is read at each bind and nothing
     * in this class changes it after construction.
     */
    private LatLng location;
    /**
     * Overwritten on every status 1 bind, so it only refers to the most recently created listener;
     * each row's buttons keep their own instance.
     */
    private OrderActionListener actionListener;

    /**
     * Stays null until setOrderClickCallback runs, and tapping a status 2 row calls it, so it must
     * be set before such rows can be tapped.
     */
    private OrderListAdapter.OnOrderClickListener clickCallback = null;

    public OrderListAdapter2(Context context, OrderCallback callback, Activity activity, List<BaseOrder> orders, int type, LatLng location) {
        this.orders = orders;
        this.context = context;
        this.orderCallback = callback;
        this.activity = activity;
        listType = type;
        this.location = location;
        inflater = LayoutInflater.from(context);
    }

    public void setOrderClickCallback(OrderListAdapter.OnOrderClickListener callback) {
        this.clickCallback = callback;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored and the holder class comes from listType, while onBindViewHolder
        // casts by status, so a type 1 list must hold only status 1 orders and any other list only
        // status 2 orders.
        if (listType == 1) {
            View view = inflater.inflate(R.layout.work_order_unreceive_item_2, parent, false);
            UnreceivedOrderViewHolder viewHolder = new UnreceivedOrderViewHolder(view);
            // Views are looked up once here and cached in the holder, so binding needs no
            // findViewById calls.
            viewHolder.startAddr = (TextView) view.findViewById(R.id.start_addr);
            viewHolder.startAddrDistance = (TextView) view.findViewById(R.id.start_addr_distance);
            viewHolder.endAddr = (TextView) view.findViewById(R.id.end_addr);
            viewHolder.endAddrDistance = (TextView) view.findViewById(R.id.end_addr_distance);
            viewHolder.appointTime = (TextView) view.findViewById(R.id.appoint_time);
            viewHolder.firstButton = (Button) view.findViewById(R.id.first_btn);
            viewHolder.secondButton = (Button) view.findViewById(R.id.second_btn);
            viewHolder.carpoolIcon = (ImageView) view.findViewById(R.id.if_car_pool);
            viewHolder.rootView = (LinearLayout) view.findViewById(R.id.root_view);
            return viewHolder;
        }

        View view = inflater.inflate(R.layout.work_order_unfinish_item_2, parent, false);
        UnfinishedOrderViewHolder viewHolder = new UnfinishedOrderViewHolder(view);
        viewHolder.startAddr = (TextView) view.findViewById(R.id.start_addr);
        viewHolder.endAddr = (TextView) view.findViewById(R.id.end_addr);
        viewHolder.appointTime = (TextView) view.findViewById(R.id.appoint_time);
        viewHolder.carpoolIcon = (ImageView) view.findViewById(R.id.if_car_pool);
        viewHolder.rootView = (LinearLayout) view.findViewById(R.id.root_view);
        viewHolder.phoneNum = (TextView) view.findViewById(R.id.phone_num);
        viewHolder.prepay = (TextView) view.findViewById(R.id.prepay);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final BaseOrder baseOrder = orders.get(position);
        // A row with no matching DynamicOrder is returned from unbound, as is any status other
        // than 1 or 2, so a recycled holder keeps showing its previous order.
        DynamicOrder dynamicOrder = DynamicOrder.findByIDAndType(baseOrder.orderId, baseOrder.orderType);
        if (dynamicOrder == null) {
            return;
        }

        if (baseOrder.status == 1) {

            UnreceivedOrderViewHolder viewHolder = (UnreceivedOrderViewHolder) holder;
            viewHolder.startAddr.setText(baseOrder.getStartAddr());
            // The cast applies before the division: a distance of 2500.7 becomes 2500, then
            // integer division by 1000 gives 2, shown as 2km; anything under 1000 shows 0km.
            viewHolder.startAddrDistance.setText((int) DistanceUtil.getDistance(location, new LatLng(baseOrder.startLat, baseOrder.startLng)) / 1000 + "km");
            viewHolder.endAddr.setText(baseOrder.getEndAddr());
            viewHolder.endAddrDistance.setText((int) DistanceUtil.getDistance(location, new LatLng(baseOrder.endLat, baseOrder.endLng)) / 1000 + "km");
            viewHolder.appointTime.setText(DateUtils.format("yyyy-MM-dd HH:mm", baseOrder.time));
            // One listener per bind serves both buttons and tells them apart by view id; it
            // captures this row's position for the presenter.
            actionListener = new OrderActionListener(dynamicOrder, orderCallback, context, activity, baseOrder, position);
            viewHolder.firstButton.setOnClickListener(actionListener);
            viewHolder.secondButton.setOnClickListener(actionListener);
            if (baseOrder.ifCarpool == 1) {
                viewHolder.carpoolIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.carpoolIcon.setVisibility(View.GONE);
            }
        }

        if (baseOrder.status == 2) {

            UnfinishedOrderViewHolder viewHolder = (UnfinishedOrderViewHolder) holder;
            viewHolder.startAddr.setText(baseOrder.getStartAddr());
            viewHolder.endAddr.setText(baseOrder.getEndAddr());
            viewHolder.appointTime.setText(DateUtils.format("yyyy-MM-dd HH:mm", baseOrder.time));
            if (baseOrder.ifCarpool == 1) {
                viewHolder.carpoolIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.carpoolIcon.setVisibility(View.GONE);
            }
            // Keeps only the last four characters after the prefix, so 13812345678 shows 5678;
            // Math.max keeps a shorter number such as 123 whole instead of passing a negative
            // index.
            viewHolder.phoneNum.setText("尾号" + baseOrder.passengerPhone.substring(Math.max(0, baseOrder.passengerPhone.length() - 4)));

            // A detail of one character or less counts as unpaid and gets the red label, anything
            // longer as paid and gets the green one; "1" is unpaid and "ab" is paid, and both show
            // budgetPay.
            if (baseOrder.prePayTypeDetail == null || baseOrder.prePayTypeDetail.length() <= 1) {
                viewHolder.prepay.setText("待支付" + baseOrder.budgetPay);
                viewHolder.prepay.setTextColor(Color.RED);
            } else {
                viewHolder.prepay.setText("已支付" + baseOrder.budgetPay);
                viewHolder.prepay.setTextColor(Color.GREEN);
            }
            // Tapping anywhere on the row forwards the order id, type and ifMaolv to
            // clickCallback.
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickCallback.onClick(baseOrder.orderId, baseOrder.orderType, baseOrder.ifMaolv);
                }
            });

        }

    }

    /**
     * Handles clicks on both row buttons, using the DynamicOrder and BaseOrder captured at bind
     * and a presenter built with that row's position.
     */
    public class OrderActionListener implements View.OnClickListener {

        private DynamicOrder order;
        private OrderPresenter presenter;
        private Context context;
        private Activity activity;
        private BaseOrder baseOrder;

        public OrderActionListener(final DynamicOrder order, OrderCallback orderCallback, Context context, Activity activity, BaseOrder baseOrder,
                                   int position) {
            this.order = order;
            presenter = new OrderPresenter(orderCallback, position);
            this.context = context;
            this.activity = activity;
            this.baseOrder = baseOrder;
        }

        @Override
        public void onClick(View view) {
            // subStatus is read from the captured DynamicOrder at click time, not at bind time.
            int id = view.getId();

            //第一个按钮
            if (id == R.id.first_btn) {
                // First button by sub-status: -1 accepts, 0 to 2 call the passenger, 3 moves the
                // sub-status to 5, 4 and 6 open SettleActivity, and 5 and 7 start the trip; any
                // other value does nothing.
                if (order.subStatus == -1) {
                    presenter.acceptOrder(context, order.orderId, baseOrder.orderType);
                } else if (order.subStatus == 0 || order.subStatus == 1 || order.subStatus == 2) {
                    presenter.callPhone(context, baseOrder.passengerPhone);
                } else if (order.subStatus == 3) {
                    presenter.updateSubStatus(order, 5);
                } else if (order.subStatus == 4 || order.subStatus == 6) {
                    // SettleActivity receives the order id and type as extras named orderId and
                    // orderType.
                    Intent intent = new Intent(context, SettleActivity.class);
                    intent.putExtra("orderId", order.orderId);
                    intent.putExtra("orderType", order.orderType);
                    context.startActivity(intent);
                }else if (order.subStatus == 5){
                    presenter.startTrip(context,order,baseOrder.orderType);
                }else if (order.subStatus == 7){
                    presenter.startTrip(context,order,baseOrder.orderType);
                }
            }

            //第二个按钮
            if (id == R.id.second_btn) {
                // Second button: -1 cancels using the Activity rather than the Context, 0 to 3 and
                // 5 open navigation, and 7 may move to 2; 4, 6 and any other value do nothing.
                if (order.subStatus == -1) {
                    presenter.cancelOrder(activity, order.orderId, baseOrder.orderType);
                } else if (order.subStatus == 0 || order.subStatus == 1
                        || order.subStatus == 2 || order.subStatus == 3
                        || order.subStatus == 5) {
                    presenter.showNavigation(activity, order, baseOrder);
                } else if (order.subStatus == 7) {
                    //先判断是否超过指定约车时间，然后修改子状态为2
                    if (presenter.isExpired(baseOrder.time)) {
                        presenter.updateSubStatus(order, 2);
                    } else {
                        ToastUtils.show(context, context.getResources().getString(R.string.not_time_cant_wait));
                    }
                }
            }
        }
    }

    /**
     * Views of the list type 1 layout; its fields are filled in onCreateViewHolder, not by the
     * constructor.
     */
    class UnreceivedOrderViewHolder extends RecyclerView.ViewHolder {
        TextView startAddr;
        TextView startAddrDistance;
        TextView endAddr;
        TextView endAddrDistance;
        TextView appointTime;
        Button firstButton;
        Button secondButton;
        ImageView carpoolIcon;
        LinearLayout rootView;

        UnreceivedOrderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Views of the layout for every other list type, filled in onCreateViewHolder the same way.
     */
    class UnfinishedOrderViewHolder extends RecyclerView.ViewHolder {
        TextView startAddr;
        TextView endAddr;
        TextView appointTime;
        TextView phoneNum;
        ImageView carpoolIcon;
        LinearLayout rootView;
        TextView prepay;

        UnfinishedOrderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
