/*
 * Base fragment that inflates a layout chosen by the subclass, binds views and gives each view
 * lifetime its own SubscriptionHolder, which is unsubscribed when the view is destroyed.
 * setUserVisibleHint routes visibility changes to onVisible and onInvisible, and onVisible calls
 * onLazyLoad, so subclasses put deferred loading there. Subclasses supply getLayoutResId and
 * initData, and initData runs right after the view is created.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.trello.rxlifecycle.components.support.RxFragment;

import mvp.base.SubscriptionHolder;

/**
 * 懒加载fragment
 */

public abstract class RxLazyFragment extends RxFragment {

    protected boolean isViewPrepared;
    protected boolean isVisibleToUser;  // 是否可见
    /**
     * Replaced with a new holder on every onCreateView, so subscriptions from an earlier view are
     * not carried over.
     */
    protected SubscriptionHolder subscriptions; // 订阅管理

    private View rootView;
    private FragmentActivity attachedActivity;

    public abstract void initData(Bundle savedInstanceState);

    protected void onPreload() {
    }

    protected void onVisible() {
        onLazyLoad();
    }

    protected void onInvisible() {
    }

    protected void onSuspend() {
    }

    protected void onRelease() {
    }

    protected void onClear() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);
        attachedActivity = getHostActivity();
        ButterKnife.bind(this, rootView);
        // Created before the view is returned, so initData, called from onViewCreated, can already
        // register subscriptions.
        subscriptions = new SubscriptionHolder();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every request registered during this view's lifetime, so their callbacks do not
        // reach views that no longer exist.
        subscriptions.unsubscribe();
    }

    /**
     * 获取布局文件ID
     */
    @LayoutRes
    public abstract int getLayoutResId();


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a FragmentActivity; any other Activity throws
        // ClassCastException here.
        attachedActivity = (FragmentActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that after detach getAppContext falls back to getActivity instead of keeping
        // the old activity.
        attachedActivity = null;
    }

    public FragmentActivity getHostActivity() {
        return super.getActivity();
    }

    public ActionBar getActionBar() {
        // Throws NullPointerException when the fragment is not attached, because getActivity then
        // returns null.
        return getHostActivity().getActionBar();
    }

    public Context getAppContext() {
        // Tries the stored activity first, then getActivity, and returns null only when both are
        // null.
        return (attachedActivity == null) ? (getActivity() == null) ? null
                : getActivity().getApplicationContext() : attachedActivity
                .getApplicationContext();
    }

    /**
     * This can be called before onCreateView, so overrides of onVisible and onLazyLoad cannot
     * assume the views exist yet.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back from the superclass rather than the argument, so both branches
        // follow whatever value it stored.
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            onVisible();
        } else {
            this.isVisibleToUser = false;
            onInvisible();
        }
    }

    protected void onRefresh() {

    }

    protected void onReload() {

    }

    protected void onLazyLoad() {

    }

    public <T extends View> T findView(int res) {
        // Unchecked cast to whatever type the caller assigns; a wrong type fails at the
        // assignment, and this works only after onCreateView has set rootView.
        return (T) rootView.findViewById(res);
    }

}
