/*
 * Lists fee rules for two screens. setData hands over the list, onBindViewHolder draws each rule
 * with its time windows from describe, and clicks either move the selection or open the rule for
 * editing. Selection lives in each rule's isSelected flag, which is shared with whoever owns the
 * list, and a tap clears every flag before setting one, so exactly one rule is selected after a
 * tap. Editing turns the rule into JSON and passes it in the launched screen's intent.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.CalcRuleBean;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PriceInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.FeeSetActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The driver's fee rules. In make-up mode a tap chooses one rule (kept in its isSelected flag, which
 * FeeChoiceActivity reads on confirm); otherwise a tap opens the rule in FeeSetActivity. The edit
 * button opens a rule in both modes; the default row (id -1) cannot be edited.
 */
public class FeeRuleAdapter extends RecyclerView.Adapter<FeeRuleAdapter.RuleHolder> {
    private Context context;
    /**
     * Fixed at construction; it decides whether rows show a check mark and whether a row tap
     * selects or edits.
     */
    private boolean makeUpMode;
    /**
     * Starts empty so getItemCount works before setData; if setData later passes null,
     * getItemCount treats it as zero rows.
     */
    private List<CalcRuleBean> rules = new ArrayList<>();

    public FeeRuleAdapter(Context context, boolean makeUpMode) {
        this.context = context;
        this.makeUpMode = makeUpMode;
    }

    public void setData(List<CalcRuleBean> rules) {
        this.rules = rules;
        notifyDataSetChanged();
    }

    @Override
    public RuleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fee_rule, parent, false);
        return new RuleHolder(view);
    }

    @Override
    public void onBindViewHolder(RuleHolder holder, int position) {
        CalcRuleBean rule = rules.get(position);
        // The null check comes first because id is a boxed number, and comparing a null one with
        // -1 would unbox it and throw.
        boolean isDefault = rule.id != null && rule.id == -1;
        holder.nameText.setText(rule.name);
        holder.detailText.setText(describe(rule));
        // The default rule shows only its name, with no time windows and no edit button.
        holder.detailText.setVisibility(isDefault ? View.GONE : View.VISIBLE);
        holder.editText.setVisibility(isDefault ? View.GONE : View.VISIBLE);
        holder.checkImage.setVisibility(makeUpMode ? View.VISIBLE : View.GONE);
        holder.checkImage.setImageResource(rule.isSelected ? R.mipmap.check_on : R.mipmap.check_off);
        // The orange outline marks the selection only in make-up mode; outside it every row gets
        // the plain background even if its flag is set.
        holder.itemView.setBackgroundResource(rule.isSelected && makeUpMode ? R.drawable.corner_orange_stoke : R.drawable.corners_white_bg);
        // The lambda captures this rule object, not the position, so the tap acts on the rule that
        // was bound to this row.
        holder.itemView.setOnClickListener(v -> {
            if (makeUpMode) {
                // Clearing every flag first keeps the choice single; notifyDataSetChanged then
                // redraws both the old and the new selection.
                for (CalcRuleBean r : rules) {
                    r.isSelected = false;
                }
                rule.isSelected = true;
                notifyDataSetChanged();
            } else {
                edit(rule);
            }
        });
        holder.editText.setOnClickListener(v -> edit(rule));
    }

    private void edit(CalcRuleBean rule) {
        // This guard also covers the row tap, since in normal mode a tap on the default row
        // reaches here as well.
        if (rule.id != null && rule.id == -1) {
            return;
        }
        Intent intent = new Intent(context, FeeSetActivity.class);
        // The whole rule travels as a JSON string under the jsonStr key, so the edit screen gets
        // its own copy, not this object.
        intent.putExtra("jsonStr", new Gson().toJson(rule));
        context.startActivity(intent);
    }

    /**
     * One line per time window, e.g. "07:00-22:59  10.0元".
     */
    private String describe(CalcRuleBean rule) {
        StringBuilder sb = new StringBuilder();
        if (rule.chargeStartTimes != null) {
            for (PriceInfo p : rule.chargeStartTimes) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                // Locale.US keeps the digits ASCII whatever the device language. %02d pads each
                // field, so a window from 7:0 to 22:59 costing 10.0 reads 07:00-22:59 followed by
                // two spaces, 10.0 and the currency string.
                sb.append(String.format(Locale.US, "%02d:%02d-%02d:%02d  %s%s", p.startHour, p.startMinute,
                        p.endHour, p.endMinute, p.cost, context.getString(R.string.yuan)));
            }
        }
        return sb.toString();
    }

    @Override
    public int getItemCount() {
        return rules == null ? 0 : rules.size();
    }

    static class RuleHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView detailText;
        TextView editText;
        ImageView checkImage;

        RuleHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.rule_item_name);
            detailText = (TextView) v.findViewById(R.id.rule_item_detail);
            editText = (TextView) v.findViewById(R.id.rule_item_edit);
            checkImage = (ImageView) v.findViewById(R.id.rule_item_check);
        }
    }
}
