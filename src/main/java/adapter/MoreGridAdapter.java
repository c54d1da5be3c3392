/*
 * Backs the More screen's grid of text tiles and opens a screen for the tapped tile. getView shows
 * each label and binds a click to open, which maps the label text back to its string resource by
 * comparing it with each entry of LABELS. That resource then picks an in-app activity, or for the
 * rest a web page named after the resource's entry name. A label matching no entry does nothing,
 * so the labels must match the current locale's strings.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.FeeChoiceActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.MessageActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.OrderPoolActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.SetUpActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.WeatherActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.WebBrowserActivity;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.WorkActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The More grid. MoreActivity hands over only the labels, so a tap is routed by its label: a label
 * that names one of the app's screens opens it, any other opens the server's page of that name.
 */
public class MoreGridAdapter extends BaseAdapter {

    /**
     * Every label MoreActivity may add.
     */
    private static final int[] LABELS = {R.string.more_message, R.string.more_operation, R.string.more_fees,
            R.string.more_help, R.string.yuyue_order, R.string.more_flow, R.string.more_contact2,
            R.string.more_weather, R.string.near_driver, R.string.notice_title, R.string.more_setting,
            R.string.cus_calc, R.string.pt_order_pool};

    /**
     * In open, the resource's entry name and the driver token are appended to this prefix.
     */
    private static final String PAGE_URL = "http://driver.example/driver/api/rest/v4/page?name=";

    private Context context;
    private List<String> items;

    public MoreGridAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * The list is kept by reference, not copied.
     */
    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled tile when the grid offers one; the listener is set again below, so a
        // reused tile opens its new label.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.more_grid_item, null);
        }
        final String label = items.get(position);
        ((TextView) convertView.findViewById(R.id.more_grid_text)).setText(label);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(label);
            }
        });
        return convertView;
    }

    private void open(String label) {
        // Zero is never a valid resource id, so it marks a label that was not found after the
        // loop.
        int labelId = 0;
        for (int id : LABELS) {
            // Compares localized text, so the first entry whose current string equals the label
            // wins; two entries with equal text would map to the first.
            if (context.getString(id).equals(label)) {
                labelId = id;
                break;
            }
        }
        if (labelId == 0) {
            return;
        }
        Intent intent;
        switch (labelId) {
            case R.string.more_message:
            // Both labels open the same message list.
            case R.string.notice_title:
                intent = new Intent(context, MessageActivity.class);
                break;
            case R.string.more_weather:
                intent = new Intent(context, WeatherActivity.class);
                break;
            case R.string.more_setting:
                intent = new Intent(context, SetUpActivity.class);
                break;
            case R.string.cus_calc:
                intent = new Intent(context, FeeChoiceActivity.class);
                break;
            case R.string.pt_order_pool:
                intent = new Intent(context, OrderPoolActivity.class);
                break;
            case R.string.near_driver:
                // The work screen's map shows the nearby drivers; it is brought back to the front.
                intent = new Intent(context, WorkActivity.class);
                // Brings an existing work screen to the front instead of stacking a new one on
                // top.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                break;
            default:
                intent = new Intent(context, WebBrowserActivity.class);
                // Builds the page URL from the resource's entry name, so the more_help label asks
                // for name=more_help, and appends the driver info's employToken; the label itself
                // becomes the page title.
                intent.putExtra("url", PAGE_URL + context.getResources().getResourceEntryName(labelId)
                        + "&employToken=" + DriverApp.getInstance().getDriverInfo().employToken);
                intent.putExtra("title", label);
                break;
        }
        context.startActivity(intent);
    }
}
