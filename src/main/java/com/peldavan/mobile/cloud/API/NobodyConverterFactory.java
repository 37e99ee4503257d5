/*
 * Wraps Retrofit's Gson converters so that an empty response body never reaches Gson. Each
 * response converter first checks whether the body has any bytes and only then delegates. The Gson
 * factory is built once in create() and shared by every converter this factory hands out. Request
 * bodies pass straight through to it unchanged.
 */
package com.peldavan.mobile.cloud.API;

import com.peldavan.mobile.cloud.model.NoBodyEntity;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 允许空响应体的转换器：响应体为空时返回 NoBodyEntity（其他返回类型为 null），
 * 有内容时和请求体一样交给 Gson 转换
 */
public class NobodyConverterFactory extends Converter.Factory {

    private final GsonConverterFactory gsonFactory;

    /**
     * Private, so the only way to get an instance is create(), which always supplies a fresh
     * GsonConverterFactory.
     */
    private NobodyConverterFactory(GsonConverterFactory gsonFactory) {
        this.gsonFactory = gsonFactory;
    }

    public static NobodyConverterFactory create() {
        return new NobodyConverterFactory(GsonConverterFactory.create());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        // The Gson delegate is looked up once per type, when Retrofit asks for a converter, not
        // once per response.
        final Converter<ResponseBody, ?> delegate = gsonFactory.responseBodyConverter(type, annotations, retrofit);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                // exhausted() is true when the source holds no more bytes, so a body of length
                // zero takes this branch. The body is closed here because Gson never reads it.
                // NoBodyEntity is matched by exact Type equality, so a parameterized type such as
                // HttpResult<NoBodyEntity> gets null instead.
                if (value.source().exhausted()) {
                    value.close();
                    return type == NoBodyEntity.class ? new NoBodyEntity() : null;
                }
                return delegate.convert(value);
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
