/*
 * Lists withdrawal records with an amount, a time and a status text. setData hands over the list
 * and triggers a full rebind; each row is bound by position from that list.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.TixianBean;

import app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录
 */
public class TixianAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Starts empty so the list can be shown before any data arrives.
     */
    private List<TixianBean> tixians;

    public TixianAdapter(Context context) {
        this.context = context;
        this.tixians = new ArrayList<>();
    }

    /**
     * The list is kept by reference, not copied.
     */
    public void setData(List<TixianBean> tixians) {
        this.tixians = tixians;
        // Rebinds every row so the RecyclerView follows the new list and its size.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.tixian_item, viewGroup, false);
        return new TixianHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TixianHolder holder = (TixianHolder) viewHolder;
        TixianBean tixian = tixians.get(i);
        // The currency sign is prefixed to the amount's text form, so 100 shows as ¥100.
        holder.moneyText.setText("¥" + tixian.money);
        holder.timeText.setText(DateUtils.format("yyyy-MM-dd HH:mm", tixian.created));
        // Statuses 1 and 2 have their own texts; 0 and any other value, including unknown codes,
        // fall back to the status-0 text.
        if (tixian.status == 1) {
            holder.statusText.setText(R.string.tixian_status_1);
        } else if (tixian.status == 2) {
            holder.statusText.setText(R.string.tixian_status_2);
        } else {
            holder.statusText.setText(R.string.tixian_status_0);
        }
    }

    @Override
    public int getItemCount() {
        return tixians.size();
    }

    /**
     * Holds the three text views, which are found once per inflated row.
     */
    class TixianHolder extends RecyclerView.ViewHolder {
        TextView moneyText;
        TextView timeText;
        TextView statusText;

        public TixianHolder(View itemView) {
            super(itemView);
            moneyText = (TextView) itemView.findViewById(R.id.tixian_money);
            timeText = (TextView) itemView.findViewById(R.id.tixian_time);
            statusText = (TextView) itemView.findViewById(R.id.tixian_status);
        }
    }
}
