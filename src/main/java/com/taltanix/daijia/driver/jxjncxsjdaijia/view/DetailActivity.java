/*
 * Shows the driver's payment records as a list that loads ten at a time, with the driver info's
 * virtual value in the header. onCreate binds the views and calls initData, which fills the
 * header, sets up the listeners and the list, then asks for page 0. Pulling down to refresh resets
 * to page 0, and stopping a scroll at the bottom asks for the next page while more records remain.
 * Every request goes through loadPayments. Its callback replaces the list for page 0 and appends
 * for later pages, and it steps the page index back when a request fails.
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

import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DetailPayment;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.PayDetailResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.ApiService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.NormalBody;
import com.google.gson.Gson;

import adapter.DetailPaymentAdapter;

import app.util.ApiClient;
import app.util.AppUtil;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 支付交易明细
 */
public class DetailActivity extends BaseActivity {

    @BindView(R.id.detail_recyclerView)
    RecyclerView detailRecyclerView;
    @BindView(R.id.detail_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rebate_number)
    TextView rebateNumber;
    @BindView(R.id.empty_con)
    LinearLayout empty_con;

    /**
     * Zero-based page last requested. The refresh listener, the scroll listener and the failure
     * rollback in loadPayments all read or write it, all on the main thread.
     */
    private int pageIndex = 0;
    /**
     * Server's totalElements from the latest successful response, 0 until then. The scroll check
     * uses it to decide whether another page exists.
     */
    private int totalCount;
    private LinearLayoutManager layoutManager;
    private DetailPaymentAdapter adapter;
    /**
     * All pages loaded so far, in request order. The whole list is handed to the adapter after
     * every successful response.
     */
    private List<DetailPayment> payments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);

        setTranslucentStatus();

        initData();
    }

    protected void initData() {
        // The value is turned into a String so setText shows it as text.
        rebateNumber.setText(DriverApp.getInstance().getDriverInfo().virtual + "");
        // The list must exist before the first request returns, because the callback adds to it.
        payments = new ArrayList<>();

        initListeners();
        initRecyclerView();

        // The page size 10 here must match the 10 used in the scroll listener's "more remain"
        // check.
        loadPayments(DriverApp.getInstance().getDriverInfo().employToken, pageIndex, 10);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        detailRecyclerView.setLayoutManager(layoutManager);

        adapter = new DetailPaymentAdapter(this);
        detailRecyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to 0 makes the callback clear the list instead of appending a
                // duplicate first page.
                pageIndex = 0;
                loadPayments(DriverApp.getInstance().getDriverInfo().employToken, pageIndex, 10);
            }
        });

        // Moves the spinner's resting position 24dp down from the top, converted to pixels for
        // this screen's density.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        detailRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load the next page once scrolling stops at the bottom and more items remain
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: after page 0 with totalCount 25, 1*10 < 25 loads page 1. At
                    // pageIndex 2 the check is 3*10 < 25, which is false, so nothing more loads.
                    if ((pageIndex + 1) * 10 < totalCount) {
                        if (AppUtil.isScrolledToBottom(recyclerView)) {
                            // This load does not come from a swipe gesture, so the spinner is
                            // started by hand. onResponse or onFailure stops it.
                            swipeRefreshLayout.setRefreshing(true);
                            pageIndex++;
                            loadPayments(DriverApp.getInstance().getDriverInfo().employToken, pageIndex, 10);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * The pageIndex parameter shadows the field, so the callback sees the page that this request
     * asked for even if the field changes meanwhile.
     */
    public void loadPayments(String employToken, final Integer pageIndex, final Integer pageSize) {
        ApiClient.create(ApiService.class).queryPayments(employToken, pageIndex, pageSize)
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        swipeRefreshLayout.setRefreshing(false);
                        // Any non-200 status is routed to onFailure. It passes nulls because
                        // onFailure reads neither argument.
                        if (response.code() != 200) {
                            onFailure(null, null);
                            return;
                        }
                        NormalBody result = response.body();
                        // Code 0 means success, and data is parsed with Gson into the page result.
                        if (result.code == 0) {
                            PayDetailResult detailResult = new Gson().fromJson(result.data, PayDetailResult.class);

                            totalCount = detailResult.totalElements;

                            // The empty view depends on the server's total, not on the size of
                            // this page.
                            if (totalCount == 0) {
                                empty_con.setVisibility(View.VISIBLE);
                            } else {
                                empty_con.setVisibility(View.GONE);
                            }

                            // Page 0 replaces the list and later pages are appended to it.
                            if (pageIndex == 0) {
                                payments.clear();
                            }
                            payments.addAll(detailResult.content);
                            adapter.setData(payments);
                        } else {
                            // A non-zero code is shown as the message ApiClient maps for it, and
                            // the list is left unchanged.
                            ToastUtils.show(DetailActivity.this, ApiClient.getErrorMessage(DetailActivity.this, result.code));
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                        ToastUtils.show(DetailActivity.this, ApiClient.getErrorMessage(DetailActivity.this, -100));
                        // The page that did not load is asked for again on the next scroll.
                        if (pageIndex > 0) {
                            // Example: if page 2 fails, the field becomes 1, so the next bottom
                            // scroll increments it back to 2. A failed page 0 leaves the index at
                            // 0.
                            DetailActivity.this.pageIndex = pageIndex - 1;
                        }
                    }
                });
    }
}
