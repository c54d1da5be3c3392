package com.taltanix.daijia.driver.jxjncxsjdaijia.view;

/**
 * A screen that shows a loading dialog while a request runs.
 */
public interface LoadingView {
    /**
     * Shows the loading dialog; the flag says whether it can be cancelled.
     */
    void setLoading(boolean cancelable);

    /**
     * Hides the loading dialog.
     */
    void showContent();

    /**
     * Ends the screen's request flow (LoginActivity finishes).
     */
    void showError();
}
