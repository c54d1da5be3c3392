/*
 * Lists the stops of a route and forwards taps to the screen that owns it. setData supplies the
 * list, onBindViewHolder fills the address and contact lines, and two optional listeners receive
 * the row tap and the remove tap. The adapter only reads the list; any change comes from the
 * caller through setData.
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
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.JingInfo;

import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The stops on the way of a freight order. A row tap reports the stop for editing, its "chacha"
 * (cross) button reports its position for removal.
 */
public class JingAdapter extends RecyclerView.Adapter<JingAdapter.JingHolder> {
    private Context context;
    /**
     * Starts empty so the view can be attached before setData; a later null is shown as no rows.
     */
    private List<JingInfo> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnChachaClickListener onChachaClickListener;

    public interface OnItemClickListener {
        void onItemClick(int pos, JingInfo data);
    }

    public interface OnChachaClickListener {
        void onChachaClick(int pos);
    }

    public JingAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<JingInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnChachaClickListener(OnChachaClickListener listener) {
        this.onChachaClickListener = listener;
    }

    @Override
    public JingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_jing, parent, false);
        return new JingHolder(view);
    }

    @Override
    public void onBindViewHolder(JingHolder holder, int position) {
        JingInfo info = data.get(position);
        // A stop without an address gets a fixed label plus its 1-based number, so the first row
        // ends in 1.
        if (StringUtils.isNotEmpty(info.address)) {
            holder.addrText.setText(info.address);
        } else {
            holder.addrText.setText("途经点" + (position + 1));
        }
        // A missing name or phone becomes empty, so the joined text is at least a single space.
        // trim removes it, and an all-empty contact hides the line.
        String contact = (info.contacts == null ? "" : info.contacts) + " " + (info.phone == null ? "" : info.phone);
        holder.namePhoneText.setText(contact.trim());
        holder.namePhoneText.setVisibility(contact.trim().isEmpty() ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at tap time rather than captured at bind, so it stays
                // correct after rows above were inserted or removed without this row being
                // rebound.
                int pos = holder.getAdapterPosition();
                onItemClickListener.onItemClick(pos, data.get(pos));
            }
        });
        holder.chacha.setOnClickListener(v -> {
            if (onChachaClickListener != null) {
                // Only the current position is reported, read the same way as for the row tap.
                onChachaClickListener.onChachaClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class JingHolder extends RecyclerView.ViewHolder {
        TextView addrText;
        TextView namePhoneText;
        ImageView chacha;

        JingHolder(View v) {
            super(v);
            addrText = (TextView) v.findViewById(R.id.jing_addr);
            namePhoneText = (TextView) v.findViewById(R.id.jing_name_phone);
            chacha = (ImageView) v.findViewById(R.id.chacha);
        }
    }
}
