package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import adapter.PlaceAdapter;

/**
 * The work-car places screen: lists places through PlaceAdapter. ActivityStack closes it with the
 * other work-car screens.
 */
public class WCActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new PlaceAdapter(this, null));
        setContentView(list);
    }
}
