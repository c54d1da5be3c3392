/*
 * Lists the drivers sharing an order, each row with a name, a phone and a call icon. The adapter
 * does not dial. A tap on the icon is passed to the optional listener with the row position, and
 * getItem lets that listener look up the driver at that position.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.SameOrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 同单司机: name and phone of each driver on the same order, with a call button.
 */
public class SameOrderAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SameOrderBean> drivers;
    /**
     * Optional; taps on the call icon are dropped while it is null.
     */
    private OnClickPhoneListener onClickPhoneListener;

    public interface OnClickPhoneListener {
        void onPhoneClick(View view, int position);
    }

    public SameOrderAdapter(Context context) {
        this.context = context;
        this.drivers = new ArrayList<>();
    }

    public void setOnClickPhoneListener(OnClickPhoneListener onClickPhoneListener) {
        this.onClickPhoneListener = onClickPhoneListener;
    }

    /**
     * The list is kept by reference, not copied.
     */
    public void setData(List<SameOrderBean> drivers) {
        this.drivers = drivers;
        // Makes the RecyclerView rebind all rows and read the new size.
        notifyDataSetChanged();
    }

    public SameOrderBean getItem(int position) {
        // Reads the same list the rows were bound from, so a position reported by the call icon
        // maps to that row's driver as long as the list has not changed since.
        return drivers.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.same_order_item, viewGroup, false);
        return new SameOrderHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        SameOrderHolder holder = (SameOrderHolder) viewHolder;
        SameOrderBean driver = drivers.get(position);
        holder.nameText.setText(driver.driverName);
        holder.phoneText.setText(driver.driverPhone);
        // The listener captures the position from this bind and is replaced each time the row is
        // bound again.
        holder.callImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickPhoneListener != null) {
                    onClickPhoneListener.onPhoneClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return drivers.size();
    }

    /**
     * Finds the three views once, when the row is inflated.
     */
    class SameOrderHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView phoneText;
        ImageView callImage;

        public SameOrderHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.same_driver_name);
            phoneText = (TextView) itemView.findViewById(R.id.same_driver_phone);
            callImage = (ImageView) itemView.findViewById(R.id.same_driver_call);
        }
    }
}
