package com.taltanix.daijia.driver.jxjncxsjdaijia.widget;

/**
 * 输入验证码完成监听
 *
 */
public interface CodeCompleteListener {
	/**
	 * 输入完成
	 * @param result
	 */
	public void onCodeComplete(String result);
}
