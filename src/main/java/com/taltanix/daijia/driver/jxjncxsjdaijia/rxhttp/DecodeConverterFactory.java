/*
 * Turns each Retrofit response body into the declared type. It reads the whole body as text,
 * Base64-decodes it to bytes, then parses those bytes as UTF-8 JSON with a Gson TypeAdapter chosen
 * for the call's type. The factory builds one converter per call type, and all of them share one
 * Gson instance.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.rxhttp;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import app.util.Base64Codec;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads a response body that is the Base64 text of a JSON answer (see EncodeInterceptor for the
 * wire format), then maps the JSON to the call's type with Gson.
 */
public class DecodeConverterFactory extends Converter.Factory {

    private final Gson gson;

    public static DecodeConverterFactory create() {
        return new DecodeConverterFactory(new Gson());
    }

    private DecodeConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // No type is declined here; every call type gets a decoding converter from this factory.
        return new DecodeResponseConverter<>(gson.getAdapter(TypeToken.get(type)));
    }

    static final class DecodeResponseConverter<T> implements Converter<ResponseBody, T> {
        private final TypeAdapter<T> adapter;

        DecodeResponseConverter(TypeAdapter<T> adapter) {
            this.adapter = adapter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                byte[] json = Base64Codec.decode(value.string());
                // Text that Base64Codec cannot decode surfaces as an IOException, which
                // MySubscriber reports as -100.
                if (json == null) {
                    throw new IOException("response body is not Base64");
                }
                return adapter.fromJson(new String(json, Charset.forName("UTF-8")));
            } finally {
                // The body is closed on every path, including a decode or parse failure.
                value.close();
            }
        }
    }
}
