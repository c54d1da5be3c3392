/*
 * Shows a list of cash-flow records in a RecyclerView. setItems swaps in the whole list and
 * refreshes it. onCreateViewHolder inflates liushui_item and keeps its five TextViews in a
 * CashFlowHolder, and onBindViewHolder fills them from the LiushuiBean at that position. An
 * optional OnItemClickListener gets row taps, but only when the stored SettingInfo allows it at
 * the moment of the tap.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.LiushuiBean;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.SettingInfo;

import app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 流水
 */
public class CashFlowAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Starts empty, so getItemCount returns 0 before setItems. setItems keeps the caller's list
     * object itself, so later changes to that list appear only after another notify.
     */
    private List<LiushuiBean> items;
    private CashFlowAdapter.OnItemClickListener itemClickListener;


    /**
     * Call this before rows are bound. onBindViewHolder attaches a tap handler only when a
     * listener is already set, so rows bound earlier get no handler until they are bound again.
     */
    public void setOnItemClickListener(CashFlowAdapter.OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }
    public CashFlowAdapter(Context context){
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.liushui_item, viewGroup, false);
        CashFlowHolder holder = new CashFlowHolder(view);
        // This itemView is the holder's own field, which hides the base class field of the same
        // name. It is filled here so onBindViewHolder can attach the tap handler to the whole row.
        holder.itemView = view;
        holder.orderNumberText = (TextView) view.findViewById(R.id.liushui_id);



        holder.moneyText  = (TextView) view.findViewById(R.id.liushui_money);
        holder.dateText = (TextView) view.findViewById(R.id.liushui_date);
        holder.fromText = (TextView) view.findViewById(R.id.liushui_from);
        holder.toText = (TextView) view.findViewById(R.id.liushui_to);

        return holder;
    }

    public void setItems(List<LiushuiBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        CashFlowHolder holder = (CashFlowHolder) viewHolder;
        final LiushuiBean item = items.get(i);
        // The amount is joined to the yuan sign by string concatenation, so a realCash of 12.5
        // shows as "¥12.5", with no fixed number of decimal places.
        holder.moneyText .setText("¥"+item.realCash);
       holder.orderNumberText.setText(item.orderNumber);
        String date = DateUtils.format("yyyy-MM-dd HH:mm", item.time);
        holder.dateText.setText(date);
        holder.fromText.setText(item.fromPlace);
        holder.toText.setText(item.toPlace);

        if(this.itemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // allowBaoxiao is read again on every tap rather than at bind time, so a
                    // change to the setting takes effect without rebinding. When it is false the
                    // tap is ignored.
                    if (SettingInfo.findOne().allowBaoxiao) {
                        itemClickListener.onItemClick(v, i);
                    }
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    class CashFlowHolder extends RecyclerView.ViewHolder{
        public CashFlowHolder(View itemView) {
            super(itemView);
        }

        View itemView;
        TextView orderNumberText;
        TextView moneyText;
        TextView dateText;
        TextView fromText;
        TextView toText;


    }
}
