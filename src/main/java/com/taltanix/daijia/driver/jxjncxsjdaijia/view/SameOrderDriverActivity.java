/*
 * Fetches, for the order id passed in the launching intent's "orderId" extra, a JSON array from
 * ApiService.sameOrderEmploys, converts each element to a SameOrderBean and shows the rows in a
 * vertical RecyclerView, or an empty-state text when there are none. onCreate binds the views and
 * reads the id, then start wires up pull-to-refresh and the list and makes the first request; each
 * pull repeats that same request. The refresh spinner is stopped on every outcome: success, a
 * nonzero body code (toast with its mapped message), or an HTTP or network failure (toast for code
 * -100). Tapping a row's phone control dials that row's driverPhone.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.SameOrderBean;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.ApiService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.NormalBody;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import adapter.SameOrderAdapter;
import app.util.ApiClient;
import app.util.AppUtil;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SameOrderDriverActivity extends BaseActivity {
    @BindView(R.id.driver_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.driver_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.no_same_order)
    TextView noSameOrder;

    private SameOrderAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Read once in onCreate and reused for every refresh; it is 0 when the intent carries no
     * "orderId" extra, and that 0 is still sent to the server.
     */
    private Long orderId;

    /**
     * Must run after ButterKnife.bind, since every step touches bound views; the list is set up
     * before the request so the adapter already exists when the callback calls setData.
     */
    protected void start() {
        setupRefreshLayout();
        setupRecyclerView();

        // Setting refreshing from code only shows the spinner and does not fire onRefresh, so the
        // first load is started explicitly on the next line.
        swipeRefreshLayout.setRefreshing(true);
        requestSameOrders(orderId);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_same_order_driver);
        ButterKnife.bind(this);
        setTranslucentStatus();

        // getLongExtra returns the given default 0 when the extra is missing.
        orderId = getIntent().getLongExtra("orderId",0);
        start();
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SameOrderAdapter(this  );
        recyclerView.setAdapter(adapter);
        // The position comes from the adapter, so getItem(position) is the bean shown in the
        // tapped row.
        adapter.setOnClickPhoneListener(new SameOrderAdapter.OnClickPhoneListener() {
            @Override
            public void onPhoneClick(View view, int position) {
                AppUtil.callPhone(SameOrderDriverActivity.this, adapter.getItem(position).driverPhone);
            }
        });
    }

    private void setupRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                requestSameOrders(orderId);
            }
        });
        // The spinner travels from offset 0 down to 24dp, converted to pixels with the screen
        // density; at density 3.0 that end offset is 72 px.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
    }

    private void requestSameOrders(Long orderId) {
        ApiService apiService = ApiClient.create(ApiService.class);
        // The driver's employToken from the app-wide driver info goes with the order id; the call
        // runs asynchronously and Retrofit's Android callbacks run on the main thread, so the
        // views can be touched directly.
        apiService.sameOrderEmploys(DriverApp.getInstance().getDriverInfo().employToken,orderId)
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        // Only HTTP 200 is read as a body; any other status goes to the same
                        // failure path as a network error.
                        if (response.code() == 200){
                            NormalBody body = response.body();
                            // A body code of 0 is the success case; any other value is passed to
                            // ApiClient.getErrorMessage to pick the toast text.
                            if (body.code == 0){
                                // data is expected to be a JSON array; each element is
                                // deserialised on its own with a fresh Gson into one
                                // SameOrderBean, in server order.
                                JsonArray jsonArray = body.data.getAsJsonArray();
                                List<SameOrderBean> list = new ArrayList<>();
                                Gson gson = new Gson();
                                for (JsonElement element : jsonArray){
                                    SameOrderBean bean = gson.fromJson(element,SameOrderBean.class);
                                    list.add(bean);
                                }
                                // The whole list is handed over on each response, so a refresh
                                // shows the latest server result rather than appending to the old
                                // rows.
                                adapter.setData(list);
                                swipeRefreshLayout.setRefreshing(false);

                                // Exactly one of the empty-state text and the list is visible
                                // after a successful load; an empty array shows the text, e.g. 0
                                // beans hide the RecyclerView.
                                if(list.size() == 0) {
                                    noSameOrder.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }else {
                                    noSameOrder.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                            }else {
                                swipeRefreshLayout.setRefreshing(false);
                                ToastUtils.show(SameOrderDriverActivity.this, ApiClient.getErrorMessage(SameOrderDriverActivity.this,body.code));
                            }
                        }else {
                            // Nulls are passed because onFailure uses neither the call nor the
                            // throwable, only stopping the spinner and showing the fixed message.
                            onFailure(null,null);
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                        // Every transport failure and non-200 status share the fixed code -100 for
                        // the message lookup, so the user sees one text for all of them.
                        ToastUtils.show(SameOrderDriverActivity.this, ApiClient.getErrorMessage(SameOrderDriverActivity.this, -100));
                    }
                });
    }
}
