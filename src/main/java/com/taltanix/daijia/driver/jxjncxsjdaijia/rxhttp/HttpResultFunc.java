package com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp;

import android.content.Context;

import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.EmResult;

import app.util.ApiClient;
import rx.functions.Func1;

/**
 * Unwraps an EmResult: code 0 gives its data, any other code is thrown as a ServerException that
 * carries the code, which MySubscriber hands to the listener.
 */
public class HttpResultFunc<T> implements Func1<EmResult<T>, T> {

    private Context context;

    public HttpResultFunc(Context context) {
        this.context = context;
    }

    @Override
    public T call(EmResult<T> result) {
        if (result.code != 0) {
            String message = result.message;
            if (message == null || message.length() == 0) {
                message = ApiClient.getErrorMessage(context, result.code);
            }
            throw new ServerException(result.code, message);
        }
        return result.data;
    }

    /**
     * A server answer with a code other than 0; the message is the server's, or the text for the
     * code when the server sent none.
     */
    public static class ServerException extends RuntimeException {
        public final int code;

        public ServerException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
