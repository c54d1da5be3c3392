/*
 * Wire encoding of the Retrofit traffic (EncodeInterceptor for requests, DecodeConverterFactory for
 * responses). Both sides use Base64 over UTF-8 text with the standard alphabet (A-Z a-z 0-9 + /)
 * and '=' padding, as app.util.Base64Codec writes it; no line breaks.
 *
 * Request: every request that carries a body (POST form or multipart) is sent with the body
 * replaced by the Base64 text of its exact bytes, and with the header
 * "Content-Transfer-Encoding: base64". Content-Type is left as it was (for example
 * application/x-www-form-urlencoded), so the receiver decodes the body first and then reads it as
 * that type. The path and the query string of every request, and requests without a body (GET),
 * go out unchanged.
 *
 * Response: on the hosts whose Retrofit uses DecodeConverterFactory (driver.example,
 * wechat.example, car.example, member.example) a JSON answer is sent as the Base64 text of the
 * UTF-8 JSON, e.g. {"code":0,"message":"","data":1} as
 * eyJjb2RlIjowLCJtZXNzYWdlIjoiIiwiZGF0YSI6MX0=. line.example answers plain JSON. Calls typed
 * ResponseBody (ApiService.getUrl and downloadFile) get the raw bytes, on any host.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp;

import java.io.IOException;
import java.nio.charset.Charset;

import app.util.Base64Codec;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Encodes the body of each outgoing request as described at the top of this file.
 */
public class EncodeInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        if (body == null) {
            return chain.proceed(request);
        }
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        String encoded = Base64Codec.encode(buffer.readByteArray());
        RequestBody encodedBody = RequestBody.create(body.contentType(), encoded.getBytes(Charset.forName("UTF-8")));
        Request encodedRequest = request.newBuilder()
                .header("Content-Transfer-Encoding", "base64")
                .method(request.method(), encodedBody)
                .build();
        return chain.proceed(encodedRequest);
    }
}
