/*
 * Collects RxJava subscriptions in one CompositeSubscription so a single unsubscribe cancels them
 * all; anything added afterwards is unsubscribed at once.
 */
package mvp.base;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;

/**
 *
 * 统一订阅通知管理
 *
 */

public class SubscriptionHolder {
    private CompositeSubscription subscription = new CompositeSubscription();

    public void subscribe(Subscription s){
        subscription.add(s);
    }

    public void unsubscribe(){
        subscription.unsubscribe();
    }
}
