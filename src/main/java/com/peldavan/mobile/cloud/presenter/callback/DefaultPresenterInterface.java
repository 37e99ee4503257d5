package com.peldavan.mobile.cloud.presenter.callback;

import com.peldavan.mobile.cloud.model.ErrorBean;

/**
 * Listener a presenter reports one request to: onResponseSuccessful or onResponseFailure first,
 * then onComplete.
 */
public interface DefaultPresenterInterface<T> {

    /**
     * code is the HTTP status (2xx). result is the parsed body, or null when the response had
     * none.
     */
    void onResponseSuccessful(int code, T result);

    /**
     * code is the HTTP status, or 0 when no response arrived (network failure).
     */
    void onResponseFailure(int code, ErrorBean error);

    /**
     * Runs last, after success and failure alike. url is the request URL.
     */
    void onComplete(String url);
}
