/*
 * Lists the records returned by the queryEnchashment endpoint for the logged-in driver, ten per
 * page, in a RecyclerView backed by TixianAdapter. onResume and pull-to-refresh set page to 0 and
 * reload, and a scroll listener asks for the next page when the list settles at the bottom and
 * more records remain. queryTixians shares the page, total and tixians fields with those
 * listeners: page 0 replaces the list, later pages append, and a failed later page moves page back
 * by one. The empty view follows the server's total, and the tixian button opens ApplyTixian.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.TixianBean;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.TixianResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.ApiService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.NormalBody;
import com.google.gson.Gson;

import adapter.TixianAdapter;

import app.util.ApiClient;
import app.util.AppUtil;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TixianActivity extends BaseActivity {

    private LinearLayoutManager layoutManager;

    private TixianAdapter adapter;

    /**
     * Shown only when the last successful response reported a total of zero records.
     */
    @BindView(R.id.empty_con)
    LinearLayout empty_con;

    @OnClick(R.id.tixian)
    void tixian(){
        Intent intent = new Intent(this,ApplyTixian.class);
        startActivity(intent);
    }

    /**
     * Zero-based index of the last page requested. onResume and refresh reset it, the scroll
     * listener raises it, and a failed later page lowers it again.
     */
    private int page = 0;

    @BindView(R.id.tixian_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.tixian_recyclerView)
    RecyclerView tixianRecyclerView;
    private List<TixianBean> tixians;
    /**
     * totalElements from the latest successful response. It stays 0 until the first success, so no
     * load-more can start before then.
     */
    private int total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian);
        ButterKnife.bind(this);
        setTranslucentStatus();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page 0 makes the response clear the old list, so returning from ApplyTixian
        // shows fresh data rather than a duplicated list.
        page = 0;
        queryTixians(DriverApp.getInstance().getDriverInfo().employToken, page, 10);
    }

    protected void initData() {
        // Must exist before any response arrives, because the callback clears and fills this list.
        tixians = new ArrayList<>();

        initListeners();
        initRecyclerView();
    }
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        tixianRecyclerView.setLayoutManager(layoutManager);
        adapter = new TixianAdapter(this);
        tixianRecyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        //刷新控件的监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                queryTixians(DriverApp.getInstance().getDriverInfo().employToken, page, 10);
            }
        });//在屏幕的上方弹出刷新进度
        // The spinner's end position is 24dp converted to pixels for the current screen, e.g. 72
        // px at density 3.0.
        swipeRefreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        24, getResources().getDisplayMetrics()));

        tixianRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acting only when scrolling stops means one request per fling instead of one per
                // scrolled frame.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
                // 还有下一页且已滑动到底部时加载下一页
                if ((page + 1) * 10 < total) {
                    // Example with total 25: at page 1, (1+1)*10 = 20 < 25, so page 2 is loaded;
                    // at page 2, 30 < 25 fails and nothing more is requested.
                    if (AppUtil.isScrolledToBottom(recyclerView)) {
                        // Spinner for the load-more request; onResponse or onFailure turns it off.
                        swipeRefreshLayout.setRefreshing(true);
                        // Incremented before the call, so the request carries the new page number
                        // and the failure paths can step back from it.
                        page++;
                        queryTixians(DriverApp.getInstance().getDriverInfo().employToken, page, 10);
                    }
                }
            }

        });
    }


    /**
     * pageNo is the page captured for this request, not the live page field, so a late response
     * still clears or appends according to what it actually fetched.
     */
    public void queryTixians(String token,Integer pageNo,Integer pageSize){
        ApiClient.create(ApiService.class).queryEnchashment(token, pageNo, pageSize).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                swipeRefreshLayout.setRefreshing(false);
                // Any non-200 status takes the same path as a transport failure; onFailure does
                // not read its arguments, so passing nulls is harmless there.
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody nBody = response.body();
                if (nBody.code == 0) {
                    Gson gson = new Gson();
                    // nBody.data is parsed into TixianResult, which supplies the total and the
                    // content list of this page.
                    TixianResult tixianResult = gson.fromJson(nBody.data, TixianResult.class);
                    total = tixianResult.totalElements;

                    if(total==0){
                        empty_con.setVisibility(View.VISIBLE);
                    }else{
                        empty_con.setVisibility(View.GONE);
                    }

                    // Only the first page wipes the list. Refresh and onResume therefore replace
                    // the data, while scrolling adds to it.
                    if (pageNo == 0) tixians.clear();
                    tixians.addAll(tixianResult.content);
                    // The same list instance is handed to the adapter on every response.
                    adapter.setData(tixians);
                } else {
                    ToastUtils.show(TixianActivity.this, ApiClient.getErrorMessage(TixianActivity.this, nBody.code));
                    // The page that did not load is asked for again on the next scroll.
                    if (pageNo > 0) {
                        page = pageNo - 1;
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                ToastUtils.show(TixianActivity.this, ApiClient.getErrorMessage(TixianActivity.this, -100));
                // Example: the request for page 2 fails, page drops back to 1, and the next scroll
                // to the bottom asks for page 2 again.
                if (pageNo > 0) {
                    page = pageNo - 1;
                }
            }
        });
    }
}
