/*
 * Links ChangePswActivity's three password fields and its confirm button to views in the layout,
 * and undoes those links on unbind. The one-argument constructor binds against the window's decor
 * view; the two-argument form accepts any root view that contains these ids.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.changePsw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

public class ChangePswActivity_ViewBinding implements Unbinder {
	private ChangePswActivity target;

	private View confirmButton;

	@UiThread
	public ChangePswActivity_ViewBinding(ChangePswActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ChangePswActivity_ViewBinding(final ChangePswActivity target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing or the view is not an EditText; the quoted text
		// is used only in that error message.
		target.oldPasswordEdit = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'a'", EditText.class);
		target.newPasswordEdit = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'b'", EditText.class);
		target.confirmPasswordEdit = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'c'", EditText.class);
		View view = Utils.findRequiredView(source, R.id.change_confirm, "method 'confirm'");
		this.confirmButton = view;
		// The debouncing listener ignores clicks that arrive in quick succession, so one tap calls
		// confirm only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.confirm();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		ChangePswActivity target = this.target;
		// A second call to unbind fails here, because the first call set target to null.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.oldPasswordEdit = null;
		target.newPasswordEdit = null;
		target.confirmPasswordEdit = null;

		// Removing the listener means the button no longer holds a reference back to the activity.
		confirmButton.setOnClickListener(null);
		confirmButton = null;
	}
}
