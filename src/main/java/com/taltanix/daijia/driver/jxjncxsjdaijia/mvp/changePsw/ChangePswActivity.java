/*
 * Screen with old, new and confirm password fields; its button passes the three raw texts to
 * ChangePswPresenter, which validates them, calls the server and asks this activity to close on
 * success. The presenter is created at the end of onCreate, before the user can tap the button.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.changePsw;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.BaseActivity;

import mvp.base.SubscriptionHolder;

public class ChangePswActivity extends BaseActivity implements ChangePswContract.View {

    /**
     * Filled during ButterKnife.bind in onCreate; these fields are null before that call and after
     * unbind.
     */
    @BindView(R.id.old_password)
    EditText oldPasswordEdit;
    @BindView(R.id.new_password)
    EditText newPasswordEdit;
    @BindView(R.id.confirm_password)
    EditText confirmPasswordEdit;

    private ChangePswPresenter presenter;

    /**
     * The texts are passed on as typed, with no trimming here.
     */
    @OnClick(R.id.change_confirm)
    void confirm() {
        String oldPassword = oldPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();
        presenter.changePassword(oldPassword, newPassword, confirmPassword);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Must follow setContentView, because binding looks up the views in the inflated layout.
        ButterKnife.bind(this);
        setTranslucentStatus();
        initPresenter();
    }

    @Override
    public SubscriptionHolder getSubscriptionHolder() {
        // Gives the presenter subscriptionHolder to hold its request subscriptions.
        return subscriptionHolder;
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void initPresenter() {
        // The activity serves as both the view callback and the Context used for toasts, string
        // resources and the broadcast.
        presenter = new ChangePswPresenter(this, this);
    }
}
