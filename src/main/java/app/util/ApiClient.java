package app.util;

import android.content.Context;

import com.taltanix.daijia.driver.jxjncxsjdaijia.R;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.DecodeConverterFactory;
import com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp.EncodeInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Retrofit services on the driver host for the Call-based interfaces (http.ApiService), with the
 * same timeouts and wire encoding as ServiceManager, and the text shown for an error code.
 */
public class ApiClient {

    private static final String BASE_URL = "http://driver.example/";

    private static Retrofit retrofit;

    public static synchronized <T> T create(Class<T> service) {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(7676L, TimeUnit.MILLISECONDS)
                    .connectTimeout(7676L, TimeUnit.MILLISECONDS)
                    .addInterceptor(new EncodeInterceptor())
                    .retryOnConnectionFailure(false)
                    .build();
            retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(BASE_URL)
                    .addConverterFactory(DecodeConverterFactory.create())
                    .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit.create(service);
    }

    /**
     * -100: the server could not be reached; -101: its answer could not be read; -2/-3: the token
     * is invalid or expired; -5: logged out; any other code: the error text followed by the code.
     */
    public static String getErrorMessage(Context context, int code) {
        switch (code) {
            case -100:
                return context.getString(R.string.no_net);
            case -101:
                return context.getString(R.string.data_format_error);
            case -2:
            case -3:
            case -5:
                return context.getString(R.string.login_out_date);
            default:
                return context.getString(R.string.error) + code;
        }
    }
}
