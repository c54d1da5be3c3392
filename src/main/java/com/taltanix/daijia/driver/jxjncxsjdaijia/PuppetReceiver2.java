/*
 * Empty broadcast receiver; DriverApp's daemon configuration pairs it with PuppetService in the
 * process2 entry.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PuppetReceiver2 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
