/*
 * Inflates the message details layout, binds views and applies the translucent status bar; its
 * init hook adds nothing.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

public class MessageDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        ButterKnife.bind(this);
        setTranslucentStatus();
        init();
    }

    /**
     * Empty hook, called last from onCreate.
     */
    protected void init() {

    }
}
