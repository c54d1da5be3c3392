/*
 * Shows a list of selectable types with an icon and a name, keeping exactly one marked through
 * each item's isSelected flag. A row tap and a direct call both go through setSelected, which
 * rewrites every flag, redraws and then notifies the listener, so code that selects a type
 * directly also gets the callback. Icons load through Glide with a placeholder colour shown while
 * loading.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.ZCAndPTType;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice row of types (car, errand or line types). A tap or setSelected marks one type and
 * reports its position to the listener.
 */
public class SubMenuAdapter extends RecyclerView.Adapter<SubMenuAdapter.MenuHolder> {
    private Context context;
    /**
     * Never null: setData swaps null for an empty list, so setSelected and getItemCount can use it
     * directly.
     */
    private List<ZCAndPTType> data = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public SubMenuAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<ZCAndPTType> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /**
     * Marks the type at position as the only selected one and reports it like a tap. An index
     * outside the list does nothing.
     */
    public void setSelected(int position) {
        // Rejects -1 and stale indexes, such as getAdapterPosition returning NO_POSITION while a
        // row is being removed.
        if (position < 0 || position >= data.size()) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            // Sets true for the chosen index and false for all others, so choosing position 2 in a
            // list of 4 leaves only item 2 selected.
            data.get(i).isSelected = i == position;
        }
        notifyDataSetChanged();
        // The flags are already updated when the listener runs, so it can read the chosen item
        // straight from the list.
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pt_detail_type_item, parent, false);
        return new MenuHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        ZCAndPTType type = data.get(position);
        holder.rootLayout.setBackgroundResource(type.isSelected ? R.drawable.corner_orange_stoke : R.drawable.corners_white_bg);
        holder.nameText.setText(type.typeName);
        // The position is read at tap time, so the type selected is the one currently shown in
        // this row.
        holder.rootLayout.setOnClickListener(v -> setSelected(holder.getAdapterPosition()));
        // DiskCacheStrategy.ALL keeps both the original and the transformed image on disk, so
        // rebinding a row does not fetch the icon again.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.color_f6)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(type.typepicture).apply(options).into(holder.iconView);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class MenuHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        ImageView iconView;
        TextView nameText;

        MenuHolder(View v) {
            super(v);
            rootLayout = (LinearLayout) v.findViewById(R.id.root_view);
            iconView = (ImageView) v.findViewById(R.id.type_icon);
            nameText = (TextView) v.findViewById(R.id.type_txt);
        }
    }
}
