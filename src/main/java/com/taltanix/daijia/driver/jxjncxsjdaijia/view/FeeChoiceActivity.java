/*
 * Lists the driver's fee rules, fetched with getListMyArea, and opens FeeSetActivity to add one.
 * In make-up mode, set by the "fromMakeUp" extra, it also lists a default rule, preselects the
 * rule whose id matches the "ruleAreaId" extra, and returns the chosen rule to the caller when
 * confirmed. onCreate reads the extras and sets up the views. onResume reloads the rules, so a
 * rule added in FeeSetActivity appears on return. The adapter owns selection, marking rules
 * through their isSelected flags, and setChosenRuleResult reads those flags back.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.CalcRuleBean;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.ApiService;
import com.taltanix.daijia.driver.jxjncxsjdaijia.http.NormalBody;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.SpaceItemDecoration;

import adapter.FeeRuleAdapter;

import app.util.ApiClient;
import app.util.AppUtil;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 规则切换
 */

public class FeeChoiceActivity extends BaseActivity {

    @BindView(R.id.calc_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.calc_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.empty_con)
    LinearLayout emptyCon;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.sure_select)
    Button sureSelect;
    @BindView(R.id.add)
    TextView addText;

    private FeeRuleAdapter adapter;
    private List<CalcRuleBean> rules;
    /**
     * Controls the title, the confirm button, the extra default entry, the cap in add, and whether
     * a result is set.
     */
    private boolean makeUpMode;
    /**
     * Holds the preselected id, which is -1 when the extra is absent. It is boxed from
     * getLongExtra, so it is not null after onCreate. When a rule is chosen, setChosenRuleResult
     * overwrites it with that rule's id.
     */
    Long ruleAreaId = null;

    @OnClick(R.id.sure_select)
    void sure() {
        // The result is set before finish so the caller receives it.
        setChosenRuleResult();
        finish();
    }

    @OnClick(R.id.add)
    void add() {
        // In make-up mode the list also holds the default entry, so 6 entries mean 5 real rules.
        // Both branches therefore stop at five real rules and show the same message.
        if (makeUpMode) {
            if (rules.size() >= 6) {
                ToastUtils.show(this, getString(R.string.max_5_rules));
                return;
            }
        } else {
            if (rules.size() >= 5) {
                ToastUtils.show(this, getString(R.string.max_5_rules));
                return;
            }
        }
        // Started without expecting a result, because the onResume reload picks up the new rule.
        Intent intent = new Intent(this, FeeSetActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_choice);
        ButterKnife.bind(this);

        setTranslucentStatus();

        makeUpMode = getIntent().getBooleanExtra("fromMakeUp", false);
        // The default -1 matches the default entry's id, so with no extra the default entry
        // becomes preselected.
        ruleAreaId = getIntent().getLongExtra("ruleAreaId", -1);

        if (makeUpMode) {
            title.setText(getString(R.string.choice_calc));
            sureSelect.setVisibility(View.VISIBLE);
        } else {
            title.setText(getString(R.string.cus_calc));
            sureSelect.setVisibility(View.GONE);
        }

        rules = new ArrayList<>();

        initRefresh();
        initRecyclerView();

        // The first load comes from onResume rather than a swipe, so the spinner is started by
        // hand.
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return to this screen, so the list is rebuilt
        // each time.
        loadRules();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new FeeRuleAdapter(this, makeUpMode);
        int space = getResources().getDimensionPixelSize(R.dimen.space);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRules();
            }
        });

        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
    }

    private void loadRules() {
        // Adding stays disabled until a successful load completes, so add counts a full list.
        // After a failure it stays disabled until a later load succeeds.
        addText.setClickable(false);
        // Old rows are cleared and the adapter is told before the request, so stale rules are not
        // shown while loading.
        rules.clear();
        adapter.notifyDataSetChanged();
        ApiClient.create(ApiService.class).getListMyArea(DriverApp.getInstance().getDriverInfo().employToken)
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        if (response.code() != 200) {
                            onFailure(null, null);
                            return;
                        }

                        NormalBody body = response.body();
                        if (body.code == 0) {
                            if (makeUpMode) {
                                // Default entry with id -1, placed first so it leads the list.
                                CalcRuleBean bean = new CalcRuleBean();
                                bean.id = -1L;
                                bean.name = getString(R.string.rule_name_default);
                                rules.add(bean);
                            }
                            // data is parsed through its string form, and a null parse result adds
                            // nothing.
                            ArrayList<CalcRuleBean> areas = AppUtil.parseJsonList(body.data.toString(), CalcRuleBean.class);
                            if (areas != null) {
                                rules.addAll(areas);
                            }

                            swipeRefreshLayout.setRefreshing(false);
                            // 默认选中
                            for (CalcRuleBean bean : rules) {
                                // Compared with equals on the boxed Long, so the ids are matched
                                // by value.
                                if (ruleAreaId.equals(bean.id)) {
                                    bean.isSelected = true;
                                }
                            }

                            adapter.setData(rules);
                            // An empty list hides the refresh layout as well as the list. In
                            // make-up mode the default entry means this branch is never taken.
                            if (rules.size() == 0) {
                                emptyCon.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.setVisibility(View.GONE);
                            } else {
                                emptyCon.setVisibility(View.GONE);
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                            }
                            addText.setClickable(true);
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            ToastUtils.show(FeeChoiceActivity.this, ApiClient.getErrorMessage(FeeChoiceActivity.this, body.code));
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        dismissLoading();
                        swipeRefreshLayout.setRefreshing(false);
                        ToastUtils.show(FeeChoiceActivity.this, ApiClient.getErrorMessage(FeeChoiceActivity.this, -100));
                    }
                });
    }

    private void setChosenRuleResult() {
        // Outside make-up mode no result is set, and the caller receives the default canceled
        // result.
        if (makeUpMode) {
            boolean isSelected = false;
            CalcRuleBean bean;
            String ruleName = "";
            Iterator<CalcRuleBean> iterator = rules.iterator();
            while (iterator.hasNext()) {
                bean = iterator.next();
                // The first selected entry wins. With none selected, ruleAreaId keeps its current
                // value, ruleName stays empty, and the intent is returned with RESULT_CANCELED.
                if (bean.isSelected) {
                    ruleAreaId = bean.id;
                    ruleName = bean.name;
                    isSelected = true;
                    break;
                }
            }
            Intent intent = new Intent();
            intent.putExtra("ruleAreaId", ruleAreaId);
            intent.putExtra("ruleName", ruleName);

            if (isSelected) {
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_CANCELED, intent);
            }
        }
    }
}
