/*
 * Builds the "more" menu grid from a list of string labels: fixed entries, plus entries shown only
 * for certain driver job types or settings flags, in a fixed order. The list is built once in
 * onCreate, and the adapter is told to redraw on every onStart.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.os.Bundle;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.SettingInfo;

import adapter.MoreGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends BaseActivity {

    private MoreGridAdapter adapter;

    @BindView(R.id.grid_view)
    GridView gridView;

    /**
     * onCreate has already created the adapter by the time onStart runs, so each return to the
     * screen redraws the grid.
     */
    @Override
    protected void onStart() {
        super.onStart();
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        ButterKnife.bind(this);
        setTranslucentStatus();
        init();
        List<String> stringList = new ArrayList<>();
        stringList.add(getString(R.string.more_message));
        stringList.add(getString(R.string.more_operation));
        stringList.add(getString(R.string.more_fees));
        stringList.add(getString(R.string.more_help));
        // Job-type checks use contains on driverJobType, so a type string holding several job
        // names enables each matching entry. A value containing "daijia", for example, adds the
        // flow entry only when insurancesShow is also set.
        if (DriverApp.getInstance().getDriverInfo().driverJobType.contains("zhuanche")) {
            stringList.add(getString(R.string.yuyue_order));
        }
        if (DriverApp.getInstance().getDriverInfo().driverJobType.contains("daijia") && SettingInfo.findOne().insurancesShow) {
            stringList.add(getString(R.string.more_flow));
        }
        stringList.add(getString(R.string.more_contact2));
        stringList.add(getString(R.string.more_weather));
        stringList.add(getString(R.string.near_driver));
        stringList.add(getString(R.string.notice_title));
        stringList.add(getString(R.string.more_setting));
        // This entry depends on the settings flag alone, whatever the job type.
        if (SettingInfo.findOne().allowPayRule) {
            stringList.add(getString(R.string.cus_calc));
        }
        //跑腿抢单
        if (DriverApp.getInstance().getDriverInfo().driverJobType.contains("paotui") && SettingInfo.findOne().ptOrderPool) {
            stringList.add(getString(R.string.pt_order_pool));
        }
        // The adapter receives the finished list, so grid positions follow the order in which
        // labels were added.
        adapter = new MoreGridAdapter(this);
        adapter.setItems(stringList);
        gridView.setAdapter(adapter);

    }

    protected void init() {

    }

}
