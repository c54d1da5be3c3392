package com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp;

/**
 * Receives the result of a request and its error code instead of the toast: the server's code
 * (e.g. -2/-3 token, -5 logged out elsewhere, -10 order out of step), -100 when the server could
 * not be reached, -101 when its answer could not be read.
 */
public interface HaveErrSubscriberListener<T> extends NoErrSubscriberListener<T> {
    void onError(int code);
}
