/*
 * Lists the drivers an order may be handed to and reports the tapped row's driver object to an
 * optional listener. The adapter only displays the list; what happens with the chosen driver is up
 * to the listener.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.TurnOrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 转单司机: the drivers an order can be transferred to; a tap on a row picks that driver.
 */
public class TurnOrderAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<TurnOrderBean> drivers;
    /**
     * Optional; row taps are ignored while it is null.
     */
    private OnDriverClickListener onDriverClickListener;

    public interface OnDriverClickListener {
        void onClick(TurnOrderBean driver);
    }

    public TurnOrderAdapter(Context context) {
        this.context = context;
        this.drivers = new ArrayList<>();
    }

    public void setOnDriverClickListener(OnDriverClickListener onDriverClickListener) {
        this.onDriverClickListener = onDriverClickListener;
    }

    /**
     * The list is kept by reference, not copied.
     */
    public void setData(List<TurnOrderBean> drivers) {
        this.drivers = drivers;
        // Triggers a full rebind so the rows and the item count follow the new list.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.turn_order_item, viewGroup, false);
        return new TurnOrderHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TurnOrderHolder holder = (TurnOrderHolder) viewHolder;
        // Final so the click listener can capture the driver object itself; the callback gets the
        // bean, not a position, so it reports the driver this row was bound to.
        final TurnOrderBean driver = drivers.get(position);
        holder.nameText.setText(driver.driverName);
        holder.phoneText.setText(driver.driverPhone);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDriverClickListener != null) {
                    onDriverClickListener.onClick(driver);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return drivers.size();
    }

    /**
     * Finds the name and phone views once, when the row is inflated.
     */
    class TurnOrderHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView phoneText;

        public TurnOrderHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.turn_driver_name);
            phoneText = (TextView) itemView.findViewById(R.id.turn_driver_phone);
        }
    }
}
