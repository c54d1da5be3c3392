/*
 * Checks the shared rules beneath the order flows against the Robolectric app and the stub server.
 * These are the wait and drive clocks in OrderStatusHelper, Base64Codec together with a real round
 * trip through the app's client, how MySubscriber passes failures on as codes or as a toast, how
 * CrashHandler chains to the previous handler, the failure path of FileUtils.writeResponseToFile,
 * and BoundsCalculator. The network tests subscribe on the io scheduler, observe on the main
 * thread, and use TestSupport.await until an AtomicReference is filled.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.DecodeConverterFactory;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.EncodeInterceptor;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.HttpResultFunc;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.MySubscriber;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.network.api.DriverApi;
import app.network.api.ServiceManager;
import app.util.Base64Codec;
import app.util.BoundsCalculator;
import app.util.CrashHandler;
import app.util.DownloadListener;
import app.util.FileUtils;
import app.util.OrderStatusHelper;
import driver.home.DriverApiImpl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: wait/drive accrual, the wire encoding, the error codes, crashes, the voice download, map bounds. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    private Context context;

    @Before
    public void setUp() {
        // Called first in every test, because the requests and the serverCopy lookups below rely
        // on the stub server.
        TestSupport.server();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void waitAndDriveAccrueWholeMinutesAndKeepTheLeftoverSeconds() {
        DynamicOrder order = new DynamicOrder();
        order.orderId = 2002;
        order.orderType = "daijia";
        order.waitedTime = 3;
        order.adjustRemainingWait = 45;
        order.adjustRemainingTravel = 50;
        order.saveOrder();
        // The order is saved before this line, so the wait start of 75.5 s ago exists only on the
        // object handed to updateWaitTime, not in the stored row.
        order.lastStartWaitTime = System.currentTimeMillis() - 75500;

        // With the 45 leftover seconds, 75.5 s of waiting makes 120.5 s: two whole minutes join
        // the 3 already counted to give 5, the half second is dropped, the leftover becomes 0, and
        // passing true clears the start time.
        OrderStatusHelper.updateWaitTime(order, true);
        DynamicOrder stored = DynamicOrder.findByIDAndType(2002L, "daijia");
        assertEquals(5, stored.waitedTime);
        assertEquals(0, stored.adjustRemainingWait);
        assertEquals(0, stored.lastStartWaitTime);

        // a closed clock accrues nothing; reopening it starts it now
        OrderStatusHelper.updateWaitTime(order, false);
        stored = DynamicOrder.findByIDAndType(2002L, "daijia");
        assertEquals(5, stored.waitedTime);
        assertTrue(System.currentTimeMillis() - stored.lastStartWaitTime < 1000);

        // 20.5 s of driving plus the 50 stored seconds is 70.5 s, which gives one minute of
        // travelTime and 10 s kept in adjustRemainingTravel; passing false restarts the drive
        // clock at the current time.
        order.lastStartDriveTime = System.currentTimeMillis() - 20500;
        OrderStatusHelper.updateTravelTime(order, false);
        stored = DynamicOrder.findByIDAndType(2002L, "daijia");
        assertEquals(1, stored.travelTime);
        assertEquals(10, stored.adjustRemainingTravel);
        assertTrue(System.currentTimeMillis() - stored.lastStartDriveTime < 1000);

        // A null order is accepted and yields null rather than throwing.
        assertNull(OrderStatusHelper.updateTravelTime(null, true));
    }

    @Test
    public void requestsAndAnswersSurviveTheBase64Encoding() {
        // Lengths 0 to 5 cover every remainder of division by three, so output with no padding,
        // one padding character and two padding characters is each compared with the JDK encoder.
        for (int length = 0; length <= 5; length++) {
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                // Stepping down by 61 from 0xF7 produces values above 0x7F, which are negative as
                // Java bytes, so sign handling is exercised.
                bytes[i] = (byte) (0xF7 - 61 * i);
            }
            String encoded = Base64Codec.encode(bytes);
            assertEquals(java.util.Base64.getEncoder().encodeToString(bytes), encoded);
            assertArrayEquals(bytes, Base64Codec.decode(encoded));
        }
        // Line breaks inside the text are skipped while decoding.
        assertArrayEquals("Man".getBytes(), Base64Codec.decode("TW\r\nFu"));
        // Malformed input yields null: a length that is not a multiple of four, a character
        // outside the alphabet, and a final group whose leftover bits are not zero.
        assertNull(Base64Codec.decode("TWF"));
        assertNull(Base64Codec.decode("TW!u"));
        assertNull(Base64Codec.decode("TR=="));

        // through the app's client: the form body goes out encoded, the answer comes back encoded
        AtomicReference<Object> done = new AtomicReference<>();
        // The place name contains '&' and '=', which would split a raw form field, so the server
        // copy read below must come back unchanged after encoding and decoding.
        ServiceManager.getInstance().driverApi.changeToPlace(2002L, "tok-1001", "春熙路 A&B=1", 30.65, 104.08)
                .map(new HttpResultFunc<>(context))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<Object>(context, false, false, o -> done.set("ok")));
        TestSupport.await(done::get);
        assertEquals("春熙路 A&B=1", TestSupport.serverCopy("orders", "orderId", 2002).get("toPlace").getAsString());
        AtomicReference<DriverInfo> info = new AtomicReference<>();
        // Subscribed without any schedulers of its own here; the decoded answer must still fill
        // the DriverInfo fields.
        new DriverApiImpl(context).getDriverInfo("tok-1001")
                .subscribe(new MySubscriber<DriverInfo>(context, false, false, info::set));
        assertEquals("大众帕萨特 川A12345", TestSupport.await(info::get).carName_zhuan);
    }

    @Test
    public void errorsReachTheListenerAsCodesOrAToast() {
        AtomicReference<Integer> code = new AtomicReference<>();
        // An expired token reaches a HaveErrSubscriberListener as code -3 instead of a toast.
        new DriverApiImpl(context).getDriverInfo("tok-expired").subscribe(new MySubscriber<DriverInfo>(context, false, false, CoreRulesTest.<DriverInfo>errorCodeTo(code)));
        assertEquals(-3, (int) TestSupport.await(code::get));

        // With a listener that has no error callback, the same failure shows the login-expired
        // text as a toast.
        new DriverApiImpl(context).getDriverInfo("tok-expired").subscribe(
                new MySubscriber<DriverInfo>(context, false, false, t -> { }));
        TestSupport.await(() -> "登录已过期，请重新登录".equals(TestSupport.toast()));

        // nothing listens on port 1: the server cannot be reached
        DriverApi unreachable = new Retrofit.Builder()
                .client(new OkHttpClient.Builder().addInterceptor(new EncodeInterceptor()).build())
                .baseUrl("http://" + System.getProperty("stub.host", "127.0.0.1") + ":1/")
                .addConverterFactory(DecodeConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(DriverApi.class);
        // Cleared so that the await below waits for the new code rather than seeing the -3 left
        // from above.
        code.set(null);
        // A client built from the same interceptor and converter, but aimed at port 1, fails to
        // connect; this is reported as -100, and to a plain listener as the no-network string.
        unreachable.getEmployInfo("tok-1001").map(new HttpResultFunc<>(context))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DriverInfo>(context, false, false, CoreRulesTest.<DriverInfo>errorCodeTo(code)));
        assertEquals(-100, (int) TestSupport.await(code::get));
        unreachable.getEmployInfo("tok-1001").map(new HttpResultFunc<>(context))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DriverInfo>(context, false, false, t -> { }));
        TestSupport.await(() -> context.getString(R.string.no_net).equals(TestSupport.toast()));
    }

    /**
     * Records 0 on success and the error code on failure, so an unexpected success fails the
     * assertion instead of leaving the await waiting.
     */
    private static <T> HaveErrSubscriberListener<T> errorCodeTo(AtomicReference<Integer> code) {
        return new HaveErrSubscriberListener<T>() {
            @Override
            public void onNext(T t) {
                code.set(0);
            }

            @Override
            public void onError(int c) {
                code.set(c);
            }
        };
    }

    @Test
    public void aCrashIsHandedOnToThePreviousHandler() {
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The recording handler must already be the default when CrashHandler is built, because
        // that is the handler a crash is expected to reach.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.set(e));
        try {
            new CrashHandler(context);
            RuntimeException crash = new RuntimeException("crash");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(crash, handedOn.get());
        } finally {
            // Restores the JVM-wide default so that later tests do not see the recording handler.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void aBrokenVoiceDownloadIsReportedAndItsPartFileRemoved() throws IOException {
        File file = File.createTempFile("voice", ".amr");
        // Ends the 3000 bytes with an IOException instead of end of stream, as a reset connection
        // would, while the body declares 8000 bytes.
        Source cut = new ForwardingSource(new Buffer().write(new byte[3000])) {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                if (read == -1) {
                    throw new IOException("connection reset");
                }
                return read;
            }
        };
        AtomicReference<Boolean> failed = new AtomicReference<>(false);
        FileUtils.writeResponseToFile(Response.success(ResponseBody.create(null, 8000, Okio.buffer(cut))), file,
                new DownloadListener() {
                    public void onProgress(long sum, long total) { }
                    public void onFailure() { failed.set(true); }
                });
        assertTrue(failed.get());
        assertFalse(file.exists());
    }

    @Test
    public void boundsSpanEveryPoint() {
        // Null and empty point lists both give no bounds.
        assertNull(BoundsCalculator.computeBounds(null));
        assertNull(BoundsCalculator.computeBounds(Collections.<LatLng>emptyList()));
        // The extremes come from different points: north from the second, east from the first,
        // south from the third and west from the second, so each corner must be assembled per
        // coordinate.
        LatLngBounds bounds = BoundsCalculator.computeBounds(Arrays.asList(
                new LatLng(30.6, 104.1), new LatLng(30.7, 103.9), new LatLng(30.5, 104.0)));
        assertEquals(30.7, bounds.northeast.latitude, 0);
        assertEquals(104.1, bounds.northeast.longitude, 0);
        assertEquals(30.5, bounds.southwest.latitude, 0);
        assertEquals(103.9, bounds.southwest.longitude, 0);
    }
}
