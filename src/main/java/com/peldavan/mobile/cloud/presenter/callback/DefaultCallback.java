/*
 * Adapts Retrofit callbacks to the app's three-event listener. Subclasses supply
 * onResponseSuccessful, onResponseFailure and onComplete, while onResponse and onFailure decide
 * which one fires and finish with onComplete. parseError builds an ErrorBean from the error body
 * and patches its empty fields from the status line, and getUrl recovers the request URL for
 * onComplete without letting a broken request throw.
 */
package com.peldavan.mobile.cloud.presenter.callback;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.peldavan.mobile.cloud.model.ErrorBean;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns Retrofit's onResponse/onFailure into the three DefaultPresenterInterface events, so an
 * instance can be enqueued directly and also handed to a presenter as its listener.
 * <ul>
 * <li>2xx: onResponseSuccessful(status, body); body is null when the response had none.</li>
 * <li>other status: onResponseFailure(status, error body parsed into ErrorBean; if it cannot be
 * parsed, an ErrorBean with the status as code/return_code and the HTTP reason as message).</li>
 * <li>no response (network error, timeout, request not buildable): onResponseFailure(0, ErrorBean
 * with message {@link #MESSAGE_FAILED}).</li>
 * </ul>
 * onComplete(request URL) follows on each of these paths. A cancelled call reports nothing, so a
 * request cancelled for a newer one cannot touch the screen.
 */
public abstract class DefaultCallback<T> implements Callback<T>, DefaultPresenterInterface<T> {

    /**
     * Message of the ErrorBean for a request that got no response. CoursewareActivity compares
     * against this text to suppress its toast.
     */
    public static final String MESSAGE_FAILED = "response failed";

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        int code = response.code();
        // isSuccessful is true only for codes 200 to 299, so a 304 and a 401 both go to
        // onResponseFailure.
        if (response.isSuccessful()) {
            onResponseSuccessful(code, response.body());
        } else {
            onResponseFailure(code, parseError(response));
        }
        // Runs after either branch, so listeners can rely on onComplete coming last.
        onComplete(getUrl(call));
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Cancellation also arrives in onFailure; returning before onComplete means a cancelled
        // request emits no events at all.
        if (call != null && call.isCanceled()) {
            return;
        }
        ErrorBean error = new ErrorBean();
        error.setMessage(MESSAGE_FAILED);
        // Code 0 marks the no-response case, since no real HTTP status is 0.
        onResponseFailure(0, error);
        onComplete(getUrl(call));
    }

    /**
     * Fields the error body leaves out are filled from the HTTP status line.
     */
    private ErrorBean parseError(Response<T> response) {
        ErrorBean error = null;
        ResponseBody errorBody = response.errorBody();
        if (errorBody != null) {
            try {
                // string() consumes and closes the body, so it can be read only once; a body that
                // has a message but no code fills only message and leaves code to the fallbacks
                // below.
                error = new Gson().fromJson(errorBody.string(), ErrorBean.class);
            } catch (Exception e) {
                // Not JSON (an HTML error page, for example): fall back to the status line.
                error = null;
            }
        }
        if (error == null) {
            error = new ErrorBean();
        }
        if (TextUtils.isEmpty(error.getCode())) {
            error.setCode(String.valueOf(response.code()));
        }
        // 0 doubles as unset because an int cannot be null; a 404 whose body lacks return_code
        // gets 404 here.
        if (error.getReturn_code() == 0) {
            error.setReturn_code(response.code());
        }
        if (TextUtils.isEmpty(error.getMessage())) {
            error.setMessage(response.message());
        }
        return error;
    }

    /**
     * Returns "" for a null call or an unbuildable request, so onComplete always receives a
     * string.
     */
    private static String getUrl(Call<?> call) {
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
