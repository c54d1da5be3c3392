/*
 * Shows a small centred loading dialog with a spinning image and an optional message.
 * showProgressHud builds it with the ProgressHUD style and the progress_hud layout, shows it and
 * returns it. onWindowFocusChanged and setMessage look up views from that layout, so a ProgressHud
 * made only through a constructor has none of them.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

/**
 * 自定义加载动画
 *
 */
public class ProgressHud extends Dialog {

	public ProgressHud(Context context) {
		super(context);
	}

	public ProgressHud(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * A frame animation cannot run before its window is attached, so the spinner is started when
	 * the window gains or loses focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
		AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
		spinner.start();
	}

	/**
	 * set the loading message
	 * @param message
	 */
	public void setMessage(CharSequence message) {
		// Null or empty text leaves the current message unchanged. Other text makes the view
		// visible again, because it is hidden when the dialog starts without a message.
		if (message != null && message.length() > 0) {
			findViewById(R.id.message).setVisibility(View.VISIBLE);
			TextView messageText = (TextView) findViewById(R.id.message);
			messageText.setText(message);
			messageText.invalidate();
		}
	}

	public static ProgressHud showProgressHud(Context context,
			CharSequence message, boolean indeterminate, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		ProgressHud progressHud= new ProgressHud(context, R.style.ProgressHUD);
		progressHud.setTitle("");
		progressHud.setContentView(R.layout.progress_hud);
		if (message == null || message.length() == 0) {
			progressHud.findViewById(R.id.message).setVisibility(
					View.GONE);
		} else {
			TextView txt = ((TextView) progressHud.findViewById(R.id.message));
			txt.setText(message);
		}
		progressHud.setCancelable(cancelable);
		// With cancelable true, only the back key cancels, and touches outside are ignored.
		progressHud.setCanceledOnTouchOutside(false);
		progressHud.setOnCancelListener(cancelListener);
		WindowManager.LayoutParams lp = progressHud.getWindow()
				.getAttributes();
		lp.gravity = Gravity.CENTER;
		WindowManager.LayoutParams params = progressHud.getWindow()
				.getAttributes();
		params.dimAmount = 0.2f;
		progressHud.getWindow().setAttributes(params);
		progressHud.show();

		return progressHud;
	}
}
