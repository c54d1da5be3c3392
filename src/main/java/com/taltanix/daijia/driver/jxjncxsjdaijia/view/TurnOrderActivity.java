/*
 * For the order named by orderId, shows the order number, the appointment time and the pickup
 * place, then loads the candidate drivers from queryZhuandanEmploys into TurnOrderAdapter. Tapping
 * a driver sends that driverId and the orderId to djZhuandan. On success it shows a toast,
 * finishes the order screens, deletes the local DynamicOrder and its data, and closes. If the base
 * class reports that the order does not exist, the screen shows a toast and closes before any
 * layout is set. Pull-to-refresh reloads the whole driver list; there is no paging.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.jxjncxsjdaijia.ActivityStack;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DJOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.TurnOrderBean;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.ApiService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.NormalBody;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import adapter.TurnOrderAdapter;

import app.util.ApiClient;
import app.util.AppUtil;
import app.util.OrderDataCleaner;
import util.StringUtils;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TurnOrderActivity extends OrderBaseActivity {
    private LinearLayoutManager layoutManager;

    private TurnOrderAdapter driverAdapter;

    private List<TurnOrderBean> drivers;

    private DJOrder djOrder;

    @BindView(R.id.empty_con)
    LinearLayout empty_con;
    @BindView(R.id.order_no)
    TextView orderNo;
    @BindView(R.id.appoint_time)
    TextView appointTime;
    @BindView(R.id.appoint_addr)
    TextView appointAddr;
    @BindView(R.id.driver_swipeRefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.driver_recyclerView)
    RecyclerView driverRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // orderExists, orderId and orderType come from OrderBaseActivity. Checking before
        // setContentView and returning skips view binding and the DJOrder lookup for a missing
        // order.
        if (!orderExists) {
            ToastUtils.show(TurnOrderActivity.this, getString(R.string.not_exist_order));
            // Closes the other order screens as well as this one, so the user does not land back
            // on a screen for an order that does not exist.
            ActivityStack.getInstance().finishOrderActivities();
            finish();
            return;
        }
        setContentView(R.layout.activity_turn_order);
        ButterKnife.bind(this);
        setTranslucentStatus();
        drivers = new ArrayList<>();
        // Read from local storage by id. initViews needs it for the number, time and place it
        // displays.
        djOrder = DJOrder.findByID(orderId);
        initViews();
    }

    private void initViews() {
        // Starts the request asynchronously. The response writes into driverAdapter, which
        // initDriverList creates a few lines below.
        loadDrivers();
        orderNo.setText(getString(R.string.order_id) + djOrder.orderNumber);
        // Formatted as year-month-day then 24-hour time to the minute.
        String yuyueTime = AppUtil.TimeFormatter.format(djOrder.getTime(), "yyyy-MM-dd HH:mm");
        appointTime.setText(getString(R.string.yu_yue_time) + yuyueTime);
        appointAddr.setText(getString(R.string.yu_yue_position) + djOrder.fromPlace);

        initDriverList();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDrivers();
            }
        });
        swipeRefreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        24, getResources().getDisplayMetrics()));
    }

    private void initDriverList() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        driverRecyclerView.setLayoutManager(layoutManager);
        driverAdapter = new TurnOrderAdapter(this);
        driverRecyclerView.setAdapter(driverAdapter);
        driverAdapter.setOnDriverClickListener(new TurnOrderAdapter.OnDriverClickListener() {
            @Override
            public void onClick(TurnOrderBean driver) {
                // The transfer starts on a single tap; this class asks for no confirmation.
                transferOrder(driver.driverId, orderId);
            }
        });
    }

    private void loadDrivers() {
        // Turned on for both the first load and refreshes; each callback turns it off.
        swipeRefreshLayout.setRefreshing(true);
        ApiClient.create(ApiService.class).queryZhuandanEmploys(DriverApp.getInstance().getDriverInfo().employToken, orderId)
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (response.code() != 200) {
                            onFailure(null, null);
                            return;
                        }
                        NormalBody nBody = response.body();
                        if (nBody.code == 0) {
                            Gson gson = new Gson();
                            // data is expected to be a JSON array with one element per candidate
                            // driver.
                            JsonArray array = nBody.data.getAsJsonArray();

                            if(array.size()==0){
                                empty_con.setVisibility(View.VISIBLE);
                            }else{
                                empty_con.setVisibility(View.GONE);
                            }

                            // Clearing before refilling makes every load replace the list, so a
                            // refresh never duplicates drivers.
                            drivers.clear();
                            for (JsonElement element : array) {
                                TurnOrderBean driver = gson.fromJson(element, TurnOrderBean.class);
                                drivers.add(driver);
                            }
                            driverAdapter.setData(drivers);

                        } else {
                            ToastUtils.show(TurnOrderActivity.this, ApiClient.getErrorMessage(TurnOrderActivity.this, nBody.code));
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                        ToastUtils.show(TurnOrderActivity.this, ApiClient.getErrorMessage(TurnOrderActivity.this, -100));
                    }
                });
    }

    public void transferOrder(Long driverId, final Long orderId) {
        // The loading indicator is dismissed in both callbacks, on success and on failure.
        showLoading(false);
        ApiClient.create(ApiService.class).djZhuandan(driverId, orderId).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                dismissLoading();
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody nBody = response.body();
                if (nBody.code == 0) {
                    ToastUtils.show(TurnOrderActivity.this, getString(R.string.turn_succeed));
                    // The order's other screens are finished before the local copy is removed, so
                    // none of them keeps showing it.
                    ActivityStack.getInstance().finishOrderActivities();

                    DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);
                    // Null when the order is not stored locally under this id and type; in that
                    // case nothing is deleted.
                    if (order != null) {
                        order.delete();
                        OrderDataCleaner.deleteOrderData(order.orderId, order.orderType);
                    }

                    finish();
                } else {
                    // A non-blank server message is shown as is; otherwise the error code is
                    // mapped to a local message.
                    ToastUtils.show(TurnOrderActivity.this, StringUtils.isNotBlank(nBody.message) ? nBody.message
                            : ApiClient.getErrorMessage(TurnOrderActivity.this, nBody.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                dismissLoading();
                ToastUtils.show(TurnOrderActivity.this, ApiClient.getErrorMessage(TurnOrderActivity.this, -100));
            }
        });
    }
}
