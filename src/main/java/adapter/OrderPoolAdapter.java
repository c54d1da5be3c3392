/*
 * Shows a pool of errand orders that a driver can accept, and also serves as the OrderCallback for
 * the accept request. bindHolder fills each row and wires two actions. Tapping the row reports the
 * order to the OnOrderClickListener. Tapping the accept button asks for confirmation and then
 * calls OrderPresenter.takeErrandOrder. The presenter answers through showLoading, hideLoading,
 * onSuccess and onFailure. onSuccess uses selectedPosition, which is saved when the user confirms,
 * to report the accepted order and remove it from the list. The loading callbacks cast the Context
 * to BaseActivity.
 */
package adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PTOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.presenter.OrderPresenter;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.BaseActivity;

import app.driver.callback.OrderCallback;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderPoolAdapter extends RecyclerView.Adapter implements OrderCallback {

    private Context context;
    private List<PTOrder> orders;
    /**
     * bindHolder creates a new presenter on each bind, with this adapter as its callback. The
     * confirm handler reads this field at the moment it runs.
     */
    private OrderPresenter presenter;
    /**
     * Index of the order being accepted. It starts at 0, is set when the user confirms, and is
     * read by onSuccess to pick and remove that order.
     */
    private int selectedPosition = 0;
    OnOrderClickListener clickListener;


    public OrderPoolAdapter(Context context) {
        this.context = context;
        this.orders = new ArrayList<>();
    }

    public void setOrders(List<PTOrder> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnOrderClickListener listener) {
        this.clickListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder orderHolder, int i) {
        bindHolder((OrderHolder) orderHolder, i);

    }

    public OrderHolder createHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pt_order_pool_item, viewGroup, false);
        return new OrderHolder(view);
    }

    /**
     * Fills one row from orders.get(position) and wires its two actions. The position and order
     * are captured by the tap and confirm handlers.
     */
    public void bindHolder(OrderHolder holder, final int position) {
        final PTOrder order = orders.get(position);
        presenter = new OrderPresenter(this, position);

        holder.itemView.setOnClickListener(v -> {
            notifyClick(position, order, v);
        });

        holder.customerNameText.setText(order.passengerName);

        holder.priceText.setText("¥" + order.shouldPay);
        String phone = order.passengerPhone;
        // Numbers of 11 or more characters keep the first three characters and everything from
        // index 7 onward, with four asterisks between. For example, "12345678901" becomes
        // "123****8901". Shorter strings are shown unchanged, and a null phone throws on length().
        String newPhone = phone;
        if (phone.length() >= 11) {
            String head = phone.substring(0, 3);
            String tail = phone.substring(7, phone.length());
            newPhone = head + "****" + tail;
        }
        holder.phoneText.setText(newPhone);
        String timeStr = DateUtils.format("yyyy/MM/dd HH:mm", order.time);
        holder.timeText.setText(timeStr);
        holder.startPlaceText.setText(order.fromPlace);
        holder.endPlaceText.setText(order.toPlace);
        holder.contentText.setText(order.content);
        // Scheduled orders (ifNow false) get the "预约-" prefix before the errand type. Immediate
        // orders show the type alone.
        if (!order.ifNow) {//是否是预约
            holder.typeText.setText("预约-" + order.errandType);
        } else {
            holder.typeText.setText(order.errandType);
        }

        //接单
        holder.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built with the adapter's context, so that context must be an
                // activity that can host a dialog.
                new AlertDialog.Builder(context)
                        .setMessage("你确定要接受此订单吗")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                presenter.takeErrandOrder(context,order,true);
                                // Records which row was accepted so that onSuccess can report it
                                // and remove it.
                                selectedPosition = position;

                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();

            }
        });


    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Does nothing when no listener is set. Only the position and the order reach the listener.
     */
    private void notifyClick(int position, PTOrder order, View v) {
        if (clickListener != null) {
            clickListener.onClick(position, order);
        }
    }

    /**
     * Casts context to BaseActivity, so a context of any other type would raise a
     * ClassCastException.
     */
    @Override
    public void showLoading() {
        ((BaseActivity)context).showLoading(true);
    }

    @Override
    public void hideLoading() {
        ((BaseActivity)context).dismissLoading();
    }

    /**
     * Reports the accepted order to the listener before removing it, so the listener still
     * receives the PTOrder at selectedPosition. The whole list is then redrawn. The what code is
     * not inspected.
     */
    @Override
    public void onSuccess(int what) {
        if (clickListener != null){
            PTOrder order = orders.get(selectedPosition);
            clickListener.onClick(selectedPosition, order);
        }
        orders.remove(selectedPosition);
        notifyDataSetChanged();
    }

    /**
     * On failure the list and selectedPosition are left as they are.
     */
    @Override
    public void onFailure(int what) {

    }

    class OrderHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView customerNameText;
        TextView priceText;
        TextView phoneText;
        TextView timeText;
        TextView startPlaceText;
        TextView endPlaceText;
        TextView contentText;
        /**
         * A TextView that serves as the accept button.
         */
        TextView acceptButton;
        TextView typeText;

        /**
         * Looks up each view once when the holder is created, so binding only sets values and
         * listeners.
         */
        public OrderHolder(View v) {
            super(v);
            this.itemView = v;
            customerNameText = (TextView) v.findViewById(R.id.cus_name);
            priceText = (TextView) v.findViewById(R.id.order_price);
            phoneText = (TextView) v.findViewById(R.id.cus_phone);
            timeText = (TextView) v.findViewById(R.id.order_time);
            startPlaceText = (TextView) v.findViewById(R.id.pt_start_place);
            endPlaceText = (TextView) v.findViewById(R.id.pt_end_place);
            contentText = (TextView) v.findViewById(R.id.pt_content);
            acceptButton = (TextView) v.findViewById(R.id.jiedan_btn);
            typeText = (TextView) v.findViewById(R.id.order_type);
        }
    }

    public interface OnOrderClickListener {
        void onClick(int position, PTOrder order);

    }

}
