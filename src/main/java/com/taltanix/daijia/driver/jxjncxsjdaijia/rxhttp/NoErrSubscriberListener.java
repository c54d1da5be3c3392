package com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp;

/**
 * Receives the result of a request. Errors are shown as a toast by MySubscriber.
 */
public interface NoErrSubscriberListener<T> {
    void onNext(T t);
}
