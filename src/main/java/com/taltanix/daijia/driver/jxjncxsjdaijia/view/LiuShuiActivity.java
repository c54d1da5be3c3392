/*
 * Shows a driver's cash-flow records as a paged list, filtered by business type and by date range.
 * onCreate binds the views and calls initData. initData reads the date range from the launching
 * intent, sets the title, and wires the date popup, swipe refresh, scroll paging and item clicks.
 * It then hides the buttons for business types missing from the driver's job type and selects the
 * first one present. Every filter change, refresh and resume sets pageIndex back to 0 and calls
 * loadData, which fetches one page asynchronously into the shared items list that the adapter
 * shows.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.LiushuiBean;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.LiushuiResult;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.ApiService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.NormalBody;
import com.google.gson.Gson;

import adapter.CashFlowAdapter;

import app.util.ApiClient;
import util.StringUtils;
import util.ToastUtils;
import app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 流水列表
 */
public class LiuShuiActivity extends BaseActivity {
    @BindView(R.id.liushui_recyclerView)
    RecyclerView liushuiRecyclerView;
    private LinearLayoutManager layoutManager;

    @BindView(R.id.liushui_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.liushui_window)
    ImageView imgPopup;

    /**
     * Date range chooser; built in initPopup, and each choice made in it rewrites type and
     * reloads.
     */
    private DateRangePopup popupWindow;
    /**
     * Rows loaded so far across pages; emptied whenever a page-0 load starts or returns, and
     * passed to the adapter after each append.
     */
    private List<LiushuiBean> items;
    private CashFlowAdapter adapter;
    /**
     * Total rows the server reports for the current filter (totalElements); it decides whether
     * another page exists and whether the empty view shows.
     */
    private int totalCount;
    /**
     * pageIndex is zero-based and is sent with pageSize on every request.
     */
    private int pageIndex = 0, pageSize = 10;
    /**
     * Date range key sent to the server, one of today, yesterday, thismonth or lastmonth as used
     * below; replaced by the intent value in initData.
     */
    private String type = "today";
    /**
     * Request key for the business, not the job-type word: the paotui button sends errand and the
     * huoyun button sends freight.
     */
    private String businessType = "daijia";

    @BindView(R.id.business_radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.business_zhuanche)
    RadioButton zhuanche;
    @BindView(R.id.business_paotui)
    RadioButton paotui;
    @BindView(R.id.business_huoyun)
    RadioButton huoyun;
    @BindView(R.id.business_daijia)
    RadioButton daijia;
    @BindView(R.id.business_zhuanxian)
    RadioButton zhuanxian;

    /**
     * Spacers beside the business buttons; space_0 to space_4 are each hidden together with their
     * matching button.
     */
    @BindView(R.id.space_0)
    Space space_0;
    @BindView(R.id.space_1)
    Space space_1;
    @BindView(R.id.space_2)
    Space space_2;
    @BindView(R.id.space_3)
    Space space_3;
    @BindView(R.id.space_4)
    Space space_4;
    @BindView(R.id.space_5)
    Space space_5;
    @BindView(R.id.title)
    TextView title;
    /**
     * Empty-state view, made visible only when the server reports zero rows for the current
     * filter.
     */
    @BindView(R.id.empty_con)
    LinearLayout empty_con;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liu_shui);
        ButterKnife.bind(this);
        setTranslucentStatus();

        initData();
    }

    /**
     * Called once from onCreate after the views are bound; it expects the launching intent to
     * carry a type extra, and an unrecognised value leaves the title as laid out.
     */
    protected void initData() {
        type = getIntent().getStringExtra("type");
        if (type.equals("today")) {
            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_today) + ")");
        } else if (type.equals("yesterday")) {
            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_yesterday) + ")");
        } else if (type.equals("lastmonth")) {
            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_last_month) + ")");
        } else if (type.equals("thismonth")) {
            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_this_month) + ")");
        }
        items = new ArrayList<LiushuiBean>();


        // items is created and the refresh layout and adapter are set up before any load below,
        // because loadData and its callback write into all of them.
        initPopup();
        initListeners();
        initRecyclerView();

        //点击不同的按钮,加载不同的流水数据
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button sets its request key and restarts at page 0 with the current date
                // range.
                switch (checkedId) {
                    case R.id.business_zhuanche:
                        businessType = "zhuanche";
                        pageIndex = 0;
                        loadData(businessType, type);
                        break;
                    case R.id.business_paotui:
                        businessType = "errand";
                        pageIndex = 0;
                        loadData(businessType, type);
                        break;
                    case R.id.business_huoyun:
                        businessType = "freight";
                        pageIndex = 0;
                        loadData(businessType, type);
                        break;
                    case R.id.business_daijia:
                        businessType = "daijia";
                        pageIndex = 0;
                        loadData(businessType, type);
                        break;
                    case R.id.business_zhuanxian:
                        businessType = "zhuanxian";
                        pageIndex = 0;
                        loadData(businessType, type);
                        break;
                }
            }
        });

        //隐藏不支持的业务
        DriverInfo driverInfo = DriverApp.getInstance().getDriverInfo();
        // With no job type no business can be shown, so the screen shows a toast and closes before
        // any load starts.
        if (StringUtils.isBlank(driverInfo.driverJobType)) {
            ToastUtils.show(this, getResources().getString(R.string.no_job_type));
            finish();
            return;
        } else {
            String jobType = driverInfo.driverJobType;
            // contains is a substring test, so any job-type string that includes a word keeps that
            // button; each absent word hides its button and spacer.
            if (!jobType.contains("daijia")) {
                daijia.setVisibility(View.GONE);
                space_0.setVisibility(View.GONE);
            }
            if (!jobType.contains("zhuanche")) {
                zhuanche.setVisibility(View.GONE);
                space_1.setVisibility(View.GONE);
            }

            if (!jobType.contains("paotui")) {
                paotui.setVisibility(View.GONE);
                space_2.setVisibility(View.GONE);
            }
            if (!jobType.contains("freight")) {
                huoyun.setVisibility(View.GONE);
                space_3.setVisibility(View.GONE);
            }
            if (!jobType.contains("zhuanxian")) {
                zhuanxian.setVisibility(View.GONE);
                space_4.setVisibility(View.GONE);
            }

            // The first type present, in this order, becomes the selection. Only the daijia branch
            // loads directly; the other branches rely on the checked-change listener registered
            // above to load, which is why that listener is set before this block.
            if (jobType.contains("daijia")) {
                daijia.setChecked(true);
                businessType = "daijia";
                pageIndex = 0;
                loadData(businessType, type);
            } else if (jobType.contains("zhuanche")) {
                zhuanche.setChecked(true);
            } else if (jobType.contains("paotui")) {
                paotui.setChecked(true);
            } else if (jobType.contains("freight")) {
                huoyun.setChecked(true);
            }else if (jobType.contains("zhuanxian")) {
                zhuanxian.setChecked(true);
            }
        }


    }

    private void initPopup() {
        popupWindow = new DateRangePopup(this, R.layout.liushui_popup, type);
        imgPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.showAnchoredTo(v);
            }
        });

        popupWindow.setOnClickListener(new DateRangePopup.OnRangeSelectedListener() {
            @Override
            public void onSelected(RadioGroup rootView, int id) {
                // Each choice stores the new range key, restarts at page 0 with the current
                // business and rewrites the title; in the if-chain only the branch matching the
                // key just set runs, e.g. radio_last_month sets lastmonth and the title gets the
                // last-month label.
                switch (id) {
                    case R.id.radio_today:
                        type = "today";
                        pageIndex = 0;
                        loadData(businessType, type);
                        if (type.equals("today")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_today) + ")");
                        } else if (type.equals("yesterday")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_yesterday) + ")");
                        } else if (type.equals("lastmonth")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_last_month) + ")");
                        } else if (type.equals("thismonth")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_this_month) + ")");
                        }
                        break;
                    case R.id.radio_yesterday:
                        type = "yesterday";
                        pageIndex = 0;
                        loadData(businessType, type);
                        if (type.equals("today")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_today) + ")");
                        } else if (type.equals("yesterday")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_yesterday) + ")");
                        } else if (type.equals("lastmonth")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_last_month) + ")");
                        } else if (type.equals("thismonth")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_this_month) + ")");
                        }
                        break;
                    case R.id.radio_this_month:
                        type = "thismonth";
                        pageIndex = 0;
                        loadData(businessType, type);
                        if (type.equals("today")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_today) + ")");
                        } else if (type.equals("yesterday")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_yesterday) + ")");
                        } else if (type.equals("lastmonth")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_last_month) + ")");
                        } else if (type.equals("thismonth")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_this_month) + ")");
                        }
                        break;
                    case R.id.radio_last_month:
                        type = "lastmonth";
                        pageIndex = 0;
                        loadData(businessType, type);
                        if (type.equals("today")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_today) + ")");
                        } else if (type.equals("yesterday")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_yesterday) + ")");
                        } else if (type.equals("lastmonth")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_last_month) + ")");
                        } else if (type.equals("thismonth")) {
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_this_month) + ")");
                        }
                        break;
                }

            }
        });

    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        liushuiRecyclerView.setLayoutManager(layoutManager);

        adapter = new CashFlowAdapter(this);
        liushuiRecyclerView.setAdapter(adapter);


        adapter.setOnItemClickListener(new CashFlowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //如果没有报销才进入报销
                if (!items.get(position).baoxiao) {
                    // Only rows not yet reimbursed open ReimbursedActivity, with the driver token,
                    // the row's order id and businessType as orderType; businessType is read at
                    // click time, so it is the filter that loaded the list.
                    Intent intent = new Intent(LiuShuiActivity.this, ReimbursedActivity.class);
                    intent.putExtra("employToken", DriverApp.getInstance().getDriverInfo().employToken);
                    intent.putExtra("orderId", items.get(position).orderId);
                    intent.putExtra("orderType", businessType);
                    startActivity(intent);
                } else {
                    //已经报销过了
                    ToastUtils.show(LiuShuiActivity.this, getResources().getString(R.string.baoxiaoguo));
                }

            }
        });
    }

    private void initListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts at page 0, so the list is replaced rather than appended to.
                pageIndex = 0;
                loadData(businessType, type);
            }
        });
        // The spinner starts at offset 0 and ends 24dp lower, converted to pixels for the screen;
        // at density 2.0 the end is 48 px.
        swipeRefreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        liushuiRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A next page is requested only when scrolling has stopped, the view sits at the
                // bottom and rows remain. With pageSize 10 and totalCount 25, pageIndex 0 gives 10
                // < 25 and 1 gives 20 < 25, so pages 1 and 2 load; at 2 the test 30 < 25 fails and
                // paging stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && (pageIndex + 1) * pageSize < totalCount
                        && AppUtil.isScrolledToBottom(recyclerView)) {
                    pageIndex++;
                    loadData(businessType, type);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back reloads from page 0, so the list is replaced rather than appended to.
        pageIndex = 0;
        loadData(businessType, type);
    }


    /**
     * Requests one page for the given business and range keys, with the driver's employ token and
     * the current pageIndex and pageSize. The parameters shadow the fields of the same names. The
     * spinner shows until the callback runs, on both the success and failure paths.
     */
    public void loadData(final String businessType, final String type) {
        swipeRefreshLayout.setRefreshing(true);
        // Clearing at request time empties the list as soon as a fresh load begins.
        if (pageIndex == 0) {
            items.clear();
        }
        ApiClient.create(ApiService.class).businessProcess(DriverApp.getInstance().getDriverInfo().employToken, businessType, type, pageIndex, pageSize)
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        swipeRefreshLayout.setRefreshing(false);
                        // A non-200 HTTP status goes to onFailure, which shows the generic error
                        // for code -100.
                        if (response.code() == 200) {
                            NormalBody body = response.body();
                            // Only code 0 is treated as success; any other code is shown through
                            // ApiClient.getErrorMessage.
                            if (body.code == 0) {
                                // body.data is parsed as a LiushuiResult; a null result shows a
                                // data error and leaves totalCount, the empty view and the adapter
                                // untouched.
                                LiushuiResult result = new Gson().fromJson(body.data, LiushuiResult.class);
                                if (result == null) {
                                    ToastUtils.show(LiuShuiActivity.this, getResources().getString(R.string.data_exception));
                                    return;
                                }
                                totalCount = result.totalElements;
                                //如果长度为0显示为空的视图label
                                if (totalCount == 0)
                                    empty_con.setVisibility(View.VISIBLE);
                                else empty_con.setVisibility(View.GONE);

                                // pageIndex is read again when the response arrives; clearing here
                                // means two overlapping page-0 loads, such as onResume and a
                                // filter change, replace the list instead of stacking both
                                // results.
                                if (pageIndex == 0) {
                                    items.clear();
                                }

                                // Later pages append, so after pages 0 and 1 of a 25-row result
                                // items holds 20 rows; the whole list is handed back to the
                                // adapter each time.
                                items.addAll(result.content);
                                adapter.setItems(items);

                            } else {
                                ToastUtils.show(LiuShuiActivity.this, ApiClient.getErrorMessage(LiuShuiActivity.this, body.code));
                            }
                        } else onFailure(null, null);
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        // The spinner is stopped on every failure path, including the non-200 case
                        // that calls this method with null arguments.
                        swipeRefreshLayout.setRefreshing(false);
                        ToastUtils.show(LiuShuiActivity.this, ApiClient.getErrorMessage(LiuShuiActivity.this, -100));
                    }
                });
    }

}
