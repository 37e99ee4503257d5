/*
 * Adapts Retrofit's two-method Callback into the tag-based PresenterCallbackInterface, so a
 * subclass implements only the three tag events.
 */
package com.peldavan.mobile.cloud.presenter.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Tag-based counterpart of DefaultCallback: failures keep the raw Throwable (a non-2xx response
 * arrives as a retrofit2.HttpException) and every event carries the request URL as its tag.
 * onComplete(tag) runs last on every path.
 */
public abstract class RetrofitCallback<T> implements Callback<T>, PresenterCallbackInterface<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        String tag = getTag(call);
        // isSuccessful() means a 2xx status. A 404, for example, goes to onResponseFailure as an
        // HttpException that carries the whole response.
        if (response.isSuccessful()) {
            onResponseSuccessful(tag, response.body());
        } else {
            onResponseFailure(tag, new HttpException(response));
        }
        onComplete(tag);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        String tag = getTag(call);
        // Retrofit calls onFailure for network errors and for cancelled calls, so a cancel also
        // ends in onResponseFailure.
        onResponseFailure(tag, t);
        onComplete(tag);
    }

    /**
     * Never returns null: a null call, or a request that can't be read, gives the empty string.
     */
    private static String getTag(Call<?> call) {
        if (call == null) {
            return "";
        }
        try {
            return call.request().url().toString();
        } catch (RuntimeException e) {
            // request() rethrows why the request could not be built (a null query value, for
            // example); that failure has already been reported.
            return "";
        }
    }
}
