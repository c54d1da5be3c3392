// Stand-in for the Getui push SDK's PushManager: initialize registers at once and from then on
// getClientid answers a fixed stand-in client id (null before); push is on after initialize or
// turnOnPush. No push messages ever arrive, so the given services are never started.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private String clientId;
    private boolean turnedOn;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> pushService) {
        clientId = "stand-in-client-id";
        turnedOn = true;
    }

    public void registerPushIntentService(Context context, Class<?> intentService) {
    }

    public String getClientid(Context context) {
        return clientId;
    }

    public boolean isPushTurnedOn(Context context) {
        return turnedOn;
    }

    public void turnOnPush(Context context) {
        turnedOn = true;
    }
}
