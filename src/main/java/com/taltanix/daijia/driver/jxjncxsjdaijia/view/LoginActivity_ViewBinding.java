/*
 * Binds LoginActivity's annotated fields to views found by id under a source view, and attaches
 * click listeners that call userLogin, userAgreement, userForget and register. When it is built
 * from the activity alone, the window's decor view is the source. unbind clears every field it
 * set, removes the four click listeners and drops the target. It works only once, because a second
 * call finds the target null and throws.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set from construction until unbind, which uses null as its already-cleared marker.
     */
    private LoginActivity target;

    /**
     * The four clickable views are kept so unbind can remove their listeners.
     */
    private View view2131296748;
    private View view2131297123;
    private View view2131296751;
    private View view2131296752;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // The lookup fails if the id is absent or the view has another type; the quoted text names
        // the field in that error.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.et_account = Utils.findRequiredViewAsType(source, R.id.login_et_account, "field 'et_account'", EditText.class);
        target.et_password = Utils.findRequiredViewAsType(source, R.id.login_et_password, "field 'et_password'", EditText.class);
        // login_button is both a field and a click target. It is looked up once as a View, cast to
        // Button for the field and kept for its listener.
        view = Utils.findRequiredView(source, R.id.login_button, "field 'btn_login' and method 'userLogin'");
        target.btn_login = Utils.castView(view, R.id.login_button, "field 'btn_login'", Button.class);
        view2131296748 = view;
        // DebouncingOnClickListener ignores further clicks that come in quick succession, so a
        // double tap does not start two logins.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.userLogin();
            }
        });
        target.agreeCheck = Utils.findRequiredViewAsType(source, R.id.checkbox_agreement, "field 'agreeCheck'", CheckBox.class);
        target.rememberPsw = Utils.findRequiredViewAsType(source, R.id.checkbox_remember, "field 'rememberPsw'", CheckBox.class);
        // The agreement, forget and register views are only click targets and have no field in the
        // activity.
        view = Utils.findRequiredView(source, R.id.text_agreement, "method 'userAgreement'");
        view2131297123 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.userAgreement();
            }
        });
        view = Utils.findRequiredView(source, R.id.login_forget, "method 'userForget'");
        view2131296751 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.userForget();
            }
        });
        view = Utils.findRequiredView(source, R.id.login_register, "method 'register'");
        view2131296752 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.register();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied locally so the field can be nulled first and the copy still used to clear the
        // activity's fields.
        LoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rootView = null;
        target.scrollView = null;
        target.et_account = null;
        target.et_password = null;
        target.btn_login = null;
        target.agreeCheck = null;
        target.rememberPsw = null;

        // Removing the listeners releases the references to the activity that the anonymous
        // listener classes hold.
        view2131296748.setOnClickListener(null);
        view2131296748 = null;
        view2131297123.setOnClickListener(null);
        view2131297123 = null;
        view2131296751.setOnClickListener(null);
        view2131296751 = null;
        view2131296752.setOnClickListener(null);
        view2131296752 = null;
    }
}
