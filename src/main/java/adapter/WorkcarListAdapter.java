/*
 * Shows the passengers a work car is to pick up and hands each row's buttons to the presenter. A
 * row's status picks both its status text and its action label, and the action click sends the
 * same status test to one of three presenter calls: 1 leads to driverGetOn, 2 to completePickup
 * and any other value to goPick. The navigation button passes the row's coordinates to the
 * presenter. setItems does not notify, so the caller must refresh the view after it.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.WorkcarItemInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.presenter.WorkCarPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作车待接司机. Each row offers navigation to the passenger and the next step of the pick-up:
 * go to pick up (status 0), passenger on (status 1), pick-up complete (status 2).
 */
public class WorkcarListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * May be null after setPresenter(null); every click handler checks it before use.
     */
    private WorkCarPresenter presenter;
    private List<WorkcarItemInfo> items;

    public WorkcarListAdapter(Context context, WorkCarPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        this.items = new ArrayList<>();
    }

    /**
     * Set to null when the screen goes away; taps then do nothing.
     */
    public void setPresenter(WorkCarPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The list is kept by reference; the caller notifies.
     */
    public void setItems(List<WorkcarItemInfo> items) {
        // Because this method does not notify, the RecyclerView keeps showing the old rows until
        // the caller calls a notify method.
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.workcar_item, viewGroup, false);
        return new WorkcarHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        WorkcarHolder holder = (WorkcarHolder) viewHolder;
        // Final so both click listeners can capture this row's item.
        final WorkcarItemInfo info = items.get(i);
        holder.nameText.setText(info.passengerName);
        holder.phoneText.setText(info.passengerPhone);
        holder.addressText.setText(info.address);
        // Status 0 and any unknown value fall to the last branch and show the go-to-pick-up step.
        if (info.status == 1) {
            holder.statusText.setText(R.string.workcar_status_1);
            holder.actionText.setText(R.string.workcar_get_on);
        } else if (info.status == 2) {
            holder.statusText.setText(R.string.workcar_status_2);
            holder.actionText.setText(R.string.workcar_complete);
        } else {
            holder.statusText.setText(R.string.workcar_status_0);
            holder.actionText.setText(R.string.workcar_go_pick);
        }
        holder.naviText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // Passes the passenger's stored coordinates; the navigation itself is left to
                    // the presenter.
                    presenter.navigateTo(info.lat, info.lng);
                }
            }
        });
        holder.actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is read at click time, so a tap after setPresenter(null) ends
                // here.
                if (presenter == null) {
                    return;
                }
                // The same status test as the label above, so the action taken matches the text on
                // the button.
                if (info.status == 1) {
                    presenter.driverGetOn(info);
                } else if (info.status == 2) {
                    presenter.completePickup(info);
                } else {
                    presenter.goPick(info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class WorkcarHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView phoneText;
        TextView statusText;
        TextView addressText;
        TextView naviText;
        TextView actionText;

        public WorkcarHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.workcar_name);
            phoneText = (TextView) itemView.findViewById(R.id.workcar_phone);
            statusText = (TextView) itemView.findViewById(R.id.workcar_status);
            addressText = (TextView) itemView.findViewById(R.id.workcar_address);
            naviText = (TextView) itemView.findViewById(R.id.workcar_navi);
            actionText = (TextView) itemView.findViewById(R.id.workcar_action);
        }
    }
}
