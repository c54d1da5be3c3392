/*
 * Builds the app's Retrofit service objects once and hands them out through a lazily created
 * shared instance. The constructor makes one OkHttpClient with a disk cache, an encoding
 * interceptor and timeouts. createService then binds each API interface to its own host using that
 * client and picks the response converter by host.
 */
package app.network.api;

import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.DecodeConverterFactory;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.EncodeInterceptor;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.Ssl;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceManager {

    public DriverApi driverApi;
    public CommonApi zhuancheApi;
    public CommonApi weixinApi;
    public ZhuanxianApi zhuanxianApi;
    public PassengerApi passengerApi;

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ServiceManager instance = null;

    public static ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    private ServiceManager() {
        OkHttpClient okHttpClient;
        File sdcache = new File(DriverApp.getInstance().getCacheDir(), "cache");
        // 2 * 1024 * 1024 = 2,097,152 bytes of response cache in the app's cache directory.
        long cacheSize = 2 * 1024 * 1024L;
        //创建一个OkHttpClient并设置超时时间
        Cache cacheObj = new Cache(sdcache, cacheSize);
        // Reads and connects time out after 7676 ms, and OkHttp does not retry failed connections.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(7676L, TimeUnit.MILLISECONDS)
                .addInterceptor(new EncodeInterceptor())
                .connectTimeout(7676L, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .cache(cacheObj);
        okHttpClient = builder.build();
        // Tests the driver URL literal for https, so the SSL setup is skipped for the http literal
        // shown. When it does run, the same builder is built again, and the second client keeps
        // the interceptor, cache and timeouts and adds the SSL socket factory.
        if ("http://driver.example/".contains("https://")) {
            Ssl ssl = new Ssl(DriverApp.getInstance(), "abc7");
            okHttpClient = builder.sslSocketFactory(ssl.getSslSocketFactory(), ssl.getTrustManager()).build();
        }
        // All five services share this one client and its cache; weixinApi and zhuancheApi use the
        // same CommonApi interface on different hosts.
        driverApi = createService(okHttpClient, "http://driver.example/", DriverApi.class);
        weixinApi = createService(okHttpClient, "http://wechat.example/", CommonApi.class);
        zhuancheApi = createService(okHttpClient, "http://car.example/", CommonApi.class);
        zhuanxianApi = createService(okHttpClient, "http://line.example/", ZhuanxianApi.class);
        passengerApi = createService(okHttpClient, "http://member.example/", PassengerApi.class);
    }

    private <T> T createService(OkHttpClient client, String baseUrl, Class<T> service) {
        Retrofit.Builder builder = new Retrofit.Builder().client(client);
        // Hosts in this list get DecodeConverterFactory; any other host, here only the line host
        // for ZhuanxianApi, gets the plain Gson converter.
        if (baseUrl.contains("http://driver.example/") ||
                baseUrl.contains("http://wechat.example/") ||
                baseUrl.contains("http://car.example/") ||
                baseUrl.contains("http://member.example/")) {
            builder.addConverterFactory(DecodeConverterFactory.create());
        } else {
            builder.addConverterFactory(GsonConverterFactory.create());
        }
        // The RxJava call adapter is what lets the interface methods return Observable.
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        Retrofit retrofit = builder.baseUrl(baseUrl).build();
        return retrofit.create(service);
    }
}
