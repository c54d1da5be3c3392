/*
 * Shows the list of pending work orders and keeps it current: a Timer tick every 10 seconds, the
 * refresh button, a swipe-down and an ACTION_WORKCAR_NEW broadcast each ask the presenter to
 * reload. Reload requests go through WaitingDriverHandler as message 1. The presenter's results
 * come back through showItems as message 3, so list and empty-view updates happen on the main
 * thread. The receiver is registered in onStart and unregistered in onStop, and onDestroy stops
 * the timer and drops pending messages so nothing touches the views afterwards.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.WorkcarItemInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.presenter.WorkCarPresenter;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.ProgressHud;
import com.taltanix.daijia.driver.jxjncxsjdaijia.widget.SelectDaohangDialog;

import adapter.WorkcarListAdapter;

import app.driver.callback.WorkcarItemView;
import util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WaitingDriverActivity extends BaseActivity implements WorkcarItemView {
    /**
     * Action that senders broadcast to make this screen reload; the receiver only listens for it
     * between onStart and onStop.
     */
    public static final String ACTION_WORKCAR_NEW = "com.taltanix.daijia.driver.jxjncxsjdaijia.view.WORKCAR_NEW";
    @BindView(R.id.wait_pick_swipe)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.picker_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty_con)
    LinearLayout emptyCon;
    private LinearLayoutManager layoutManager;
    private WorkCarPresenter presenter;
    private WorkcarListAdapter adapter;
    /**
     * Runs on the Timer's own thread, so it only posts message 1 and leaves the reload to the
     * handler on the main thread.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            handler.sendEmptyMessage(1);
        }
    };
    private Timer timer;
    private WaitingDriverHandler handler;
    private ProgressHud loadingDialog2;
    private WorkcarReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waiting_driver_activity);
        ButterKnife.bind(this);
        setTranslucentStatus();
        // The activity is both the context and the WorkcarItemView the presenter reports back to.
        presenter = new WorkCarPresenter(this, this);
        adapter = new WorkcarListAdapter(this, presenter);
        initRefreshListener();
        initRecyclerView();
        timer = new Timer();
        // First tick 1000 ms after scheduling, then every 10 * 1000 = 10000 ms until onDestroy
        // cancels the timer.
        timer.schedule(timerTask, 1000, 10 * 1000);
        // Created in onCreate, which runs on the main thread, so the handler processes its
        // messages there.
        handler = new WaitingDriverHandler(this);
        findViewById(R.id.waiting_driver_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.sendEmptyMessage(1);
            }
        });
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WorkcarListAdapter(this, presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showLocation(double lat, double lng) {
        // Needs both ends of the route: the driver's own position from DriverApp as start and the
        // given lat/lng as destination; without a current location no dialog opens and a toast
        // explains why.
        SelectDaohangDialog dialog = new SelectDaohangDialog();
        Bundle bundle = new Bundle();
        if (DriverApp.getInstance().getBdLocation() != null) {
            bundle.putDouble("myLat", DriverApp.getInstance().getBdLocation().getLatitude());
            bundle.putDouble("myLng", DriverApp.getInstance().getBdLocation().getLongitude());
            bundle.putDouble("endLat", lat);
            bundle.putDouble("endLng", lng);
            dialog.setStartAddress("");
            dialog.setEndAddress("");
            dialog.setActivity(this);
            dialog.setArguments(bundle);
            dialog.show(getFragmentManager(), "snai");
        } else {
            ToastUtils.show(this, "未获取到位置信息，不能开启导航");
        }
    }

    @Override
    public void clearItems() {
    }


    @Override
    public void showMessage(String msg) {
        swipeRefreshLayout.setRefreshing(true);
    }


    @Override
    public void dismissLoading() {
        // showMessage's waiting indicator is the refresh spinner.
        swipeRefreshLayout.setRefreshing(false);
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }
    }

    @Override
    public void dismissDialog() {
        // The spinner stops one second later; onDestroy drops the posted runnable if the activity
        // goes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 1000 * 1);
    }


    @Override
    public void showItems(List<WorkcarItemInfo> items) {
        // The list is handed to the handler as message 3 rather than applied here, so the views
        // are updated on the main thread whatever thread calls this.
        Message msg = handler.obtainMessage();
        msg.obj = items;
        msg.what = 3;
        msg.sendToTarget();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Drops queued reloads, item lists and the delayed spinner stop so none of them
            // reaches a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
        if (timer != null) {
            // Cancelling the timer ends further ticks; the task itself is cancelled as well.
            timer.cancel();
            timerTask.cancel();
        }
        if (adapter != null) {
            adapter.setPresenter(null);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        super.onDestroy();
    }

    @Override
    public void showEmpty() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void refresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    static class WaitingDriverHandler extends Handler {
        /**
         * Weak so that queued messages and the timer's path through the handler do not keep a
         * finished activity in memory; once it is collected, handleMessage does nothing.
         */
        private WeakReference<WaitingDriverActivity> activityRef;

        public WaitingDriverHandler(WaitingDriverActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WaitingDriverActivity activity = activityRef.get();
            if (activity == null) return;

            // 1: reload the list, 3: show the loaded items
            switch (msg.what) {
                case 1:
                    activity.presenter.reload();
                    break;
                case 3:
                    activity.swipeRefreshLayout.setRefreshing(false);
                    // The cast matches showItems, the only sender of message 3; the list must be
                    // non-null because its size is read below.
                    List<WorkcarItemInfo> items = (List<WorkcarItemInfo>) msg.obj;
                    activity.adapter.setItems(items);
                    activity.adapter.notifyDataSetChanged();
                    // An empty list shows the empty-state container: size 0 makes emptyCon
                    // visible, size 3 hides it.
                    if (items.size() == 0) {
                        activity.emptyCon.setVisibility(View.VISIBLE);
                    } else {
                        activity.emptyCon.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    private void initRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads directly on the main thread without going through the handler.
                presenter.reload();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new receiver on each start; onStop unregisters this same instance, so the two calls
        // must stay paired.
        receiver = new WorkcarReceiver();
        IntentFilter filter = new IntentFilter(ACTION_WORKCAR_NEW);
        registerReceiver(receiver,filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(receiver);
    }

    class WorkcarReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arrive on the main thread; posting message 1 reuses the handler's reload
            // path.
            handler.sendEmptyMessage(1);
        }
    }
}
