// Stand-in for the MarsDaemon library's DaemonConfigurations: the two keep-alive process
// configurations and the listener the app hands to DaemonApplication.
package com.marswin89.marsdaemon;

import android.content.Context;

public class DaemonConfigurations {
    final DaemonConfiguration persistentConfig;
    final DaemonConfiguration daemonAssistantConfig;
    final DaemonListener listener;

    public DaemonConfigurations(DaemonConfiguration persistentConfig, DaemonConfiguration daemonAssistantConfig,
                                DaemonListener listener) {
        this.persistentConfig = persistentConfig;
        this.daemonAssistantConfig = daemonAssistantConfig;
        this.listener = listener;
    }

    public static class DaemonConfiguration {
        final String processName;
        final String serviceName;
        final String receiverName;

        public DaemonConfiguration(String processName, String serviceName, String receiverName) {
            this.processName = processName;
            this.serviceName = serviceName;
            this.receiverName = receiverName;
        }
    }

    /**
     * None of these callbacks is ever called here, because no keep-alive process starts, whereas
     * MarsDaemon reports each process start.
     */
    public interface DaemonListener {
        void onPersistentStart(Context context);

        void onDaemonAssistantStart(Context context);

        void onWatchDaemonDaed();
    }
}
