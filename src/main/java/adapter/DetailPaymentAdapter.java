/*
 * Shows account entries in a RecyclerView. The caller hands over a list with setData, and each row
 * is inflated once per holder and then bound by position with its memo, formatted time and signed,
 * coloured amount. The list starts empty, so the view can be attached before any data arrives.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DetailPayment;

import app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户明细
 */
public class DetailPaymentAdapter extends RecyclerView.Adapter {

    /**
     * Used both to inflate rows and to look up the amount colours while binding.
     */
    private Context context;
    private List<DetailPayment> payments;

    public DetailPaymentAdapter(Context context) {
        this.context = context;
        this.payments = new ArrayList<>();
    }

    /**
     * The list is kept by reference, not copied.
     */
    public void setData(List<DetailPayment> payments) {
        this.payments = payments;
        // Replacing the reference alone is not seen by the RecyclerView; notifyDataSetChanged
        // makes it rebind every visible row and read getItemCount again.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.detail_payment_item, viewGroup, false);
        return new PaymentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PaymentHolder holder = (PaymentHolder) viewHolder;
        DetailPayment payment = payments.get(i);
        holder.memoText.setText(payment.memo);
        holder.timeText.setText(DateUtils.format("yyyy-MM-dd HH:mm", payment.created));
        // Income gets a plus sign; an expense already carries its minus sign.
        if (payment.money >= 0) {
            // Zero also takes this branch, so an amount of 0 is shown with a plus sign in the
            // income colour, like 12.5 shown as +12.5.
            holder.moneyText.setText("+" + payment.money);
            holder.moneyText.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            // The empty-string prefix turns the number into its text form, so -8 shows as -8 with
            // no extra sign.
            holder.moneyText.setText("" + payment.money);
            holder.moneyText.setTextColor(context.getResources().getColor(R.color.thin_black));
        }
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    /**
     * Looks up the three text views once per inflated row, so binding does not search the layout
     * again.
     */
    class PaymentHolder extends RecyclerView.ViewHolder {
        TextView memoText;
        TextView timeText;
        TextView moneyText;

        public PaymentHolder(View itemView) {
            super(itemView);
            memoText = (TextView) itemView.findViewById(R.id.payment_memo);
            timeText = (TextView) itemView.findViewById(R.id.payment_time);
            moneyText = (TextView) itemView.findViewById(R.id.payment_money);
        }
    }
}
