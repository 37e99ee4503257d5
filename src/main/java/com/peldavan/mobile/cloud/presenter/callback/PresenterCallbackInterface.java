/*
 * Receives the three events RetrofitCallback relays for one request, each keyed by the request URL
 * as its tag.
 */
package com.peldavan.mobile.cloud.presenter.callback;

/**
 * Tag-based listener, relayed from a RetrofitCallback. The tag is the request URL.
 */
public interface PresenterCallbackInterface<T> {

    void onResponseSuccessful(String tag, T body);

    void onResponseFailure(String tag, Throwable t);

    void onComplete(String tag);
}
