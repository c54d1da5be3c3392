package com.taltanix.daijia.driver.jxjncxsjdaijia;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.jxjncxsjdaijia.view.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Supplier;

import stubs.server.StubServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the jobs' tests: the stand-in server and its records, waiting for answers, logging in. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in server once per JVM and gives each test its seeded state. */
    public static void server() {
        StubServer.start();
        StubServer.reset();
        // The time of the last status upload is static too: each test starts with none.
        AppConfig.timestamp = 0;
        // ButterKnife's click debounce is static: a click in an earlier test leaves it off when
        // that test's looper never ran the re-enabling message.
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper and lets the HTTP threads answer, for about the given time. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Idles until the supplier gives a non-null, non-false answer, or fails after 10 s. */
    public static <T> T await(Supplier<T> what) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            T value = what.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            idle(50);
        }
        throw new AssertionError("timed out waiting; last toast: " + toast());
    }

    /** The latest toast's text, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through the login screen and returns the intent it starts next (the work screen). */
    public static Intent login(String account, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkbox_agreement)).setChecked(true);
        login.findViewById(R.id.login_button).performClick();
        return await(() -> shadowOf(login).getNextStartedActivity());
    }

    /** The server's record whose key field is the given id, itself (read or change it while holding the state's lock), or null. */
    public static JsonObject serverRecord(String collection, String key, long id) {
        for (JsonElement e : StubServer.state().getAsJsonArray(collection)) {
            if (e.getAsJsonObject().get(key).getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The server's order itself, as serverRecord gives it. */
    public static JsonObject serverOrder(long orderId) {
        return serverRecord("orders", "orderId", orderId);
    }

    /** A copy of the server's record, taken under the state's lock, or null. */
    public static JsonObject serverCopy(String collection, String key, long id) {
        synchronized (StubServer.state()) {
            JsonObject record = serverRecord(collection, key, id);
            return record == null ? null : record.deepCopy();
        }
    }
}
