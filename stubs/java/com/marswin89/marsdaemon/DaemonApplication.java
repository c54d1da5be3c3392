// Stand-in for the MarsDaemon library's DaemonApplication: an Application that asks its subclass
// for getDaemonConfigurations() when its base context is attached and then calls
// attachBaseContextByDaemon. It starts no keep-alive processes; it only logs the configuration.
package com.marswin89.marsdaemon;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public abstract class DaemonApplication extends Application {
    protected abstract DaemonConfigurations getDaemonConfigurations();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        DaemonConfigurations configurations = getDaemonConfigurations();
        if (configurations != null && configurations.persistentConfig != null) {
            Log.i("DaemonApplication", "keep-alive not started for " + configurations.persistentConfig.processName);
        }
        attachBaseContextByDaemon(base);
    }

    public void attachBaseContextByDaemon(Context base) {
    }
}
