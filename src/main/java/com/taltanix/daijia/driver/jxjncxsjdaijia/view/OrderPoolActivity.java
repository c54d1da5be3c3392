/*
 * Lists the errand orders the server offers and reloads them on demand. loadOrders is the single
 * path to the server: it starts the spinner, runs the query on an IO thread and delivers the
 * answer on the main thread, where the shared orders list is refilled and handed to the adapter.
 * The empty view is shown whenever that list ends up empty.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PTOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HttpResultFunc;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.MySubscriber;

import adapter.OrderPoolAdapter;

import app.network.api.ServiceManager;
import app.util.ApiClient;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 跑腿抢单: the server's open errand orders. OrderPoolAdapter takes one (through OrderPresenter)
 * and removes it from the list. Pull to refresh reloads, and so does every return to the screen.
 */
public class OrderPoolActivity extends BaseActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    private View emptyCon;
    private OrderPoolAdapter adapter;
    /**
     * The same list instance is cleared and refilled on each successful load and passed to the
     * adapter each time.
     */
    private List<PTOrder> orders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pool);
        setTranslucentStatus();

        orders = new ArrayList<>();
        swipeRefreshLayout = findViewById(R.id.pool_refreshLayout);
        emptyCon = findViewById(R.id.empty_con);
        RecyclerView recyclerView = findViewById(R.id.pool_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderPoolAdapter(this);
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this is what loads the list the first time.
        loadOrders();
    }

    private void loadOrders() {
        // Set here too, so a load started from onResume shows the spinner like a pull does; both
        // callbacks turn it off.
        swipeRefreshLayout.setRefreshing(true);
        // The subscription is handed to the base class holder instead of being kept here.
        subscriptionHolder.subscribe(ServiceManager.getInstance().weixinApi
                .queryPoolOrders(DriverApp.getInstance().getDriverInfo().employToken, "YOUR_APP_KEY")
                .map(new HttpResultFunc<List<PTOrder>>(this))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<List<PTOrder>>(this, false, true, new HaveErrSubscriberListener<List<PTOrder>>() {
                    @Override
                    public void onNext(List<PTOrder> ptOrders) {
                        swipeRefreshLayout.setRefreshing(false);
                        orders.clear();
                        // A null answer is treated as no orders and shows the empty view.
                        if (ptOrders != null) {
                            orders.addAll(ptOrders);
                        }
                        adapter.setOrders(orders);
                        emptyCon.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(int code) {
                        // On error the previous rows and empty-view state stay as they were.
                        swipeRefreshLayout.setRefreshing(false);
                        ToastUtils.show(OrderPoolActivity.this, ApiClient.getErrorMessage(OrderPoolActivity.this, code));
                    }
                })));
    }
}
