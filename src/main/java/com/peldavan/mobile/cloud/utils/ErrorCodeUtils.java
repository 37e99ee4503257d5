/*
 * Maps server error codes to what the user sees: token codes send the user to the login screen,
 * code 41201 opens a system-time dialog, and other codes become a toast. failedSkipFailure and the
 * String overload of failedSkip turn their input into an int code and pass it to the int overload,
 * which holds the switch. The time dialog is kept in one static field that showSetSysTime creates,
 * reuses and, through its cancel callback, clears. refreshToken requests a new access token with
 * the stored refresh token and saves it on success.
 */
package com.peldavan.mobile.cloud.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.login.RefreshTokenBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.presenter.login.RefreshTokenPresenter;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomOKDialog;

/**
 * 错误码处理
 */
public class ErrorCodeUtils {
    @SuppressWarnings("unused")
    private static final String TAG = "ErrorCodeUtils";
    private static CustomOKDialog mDialog;

    /**
     * Codes 403, 1007 and 401 all count as token failures here, but the handlers below send only
     * 1007 and 401 to login.
     */
    public static boolean isTokenFailed(int code) {
        return 403 == code || 1007 == code || 401 == code;
    }

    /**
     * String form of the same check: null or empty text is never a token failure, and the match is
     * exact, so " 401" with a space does not count.
     */
    public static boolean isTokenFailed(String code) {
        return !TextUtils.isEmpty(code) && (code.equals("403") || code.equals("1007") || code.equals("401"));
    }

    public static void tokenFailedSkip(Context context, ErrorBean response) {
        // A 403 response, although isTokenFailed accepts it, falls to the else branch and only
        // shows the server message as a toast.
        if (1007 == response.getReturn_code() || 401 == response.getReturn_code()) {
            ActivityUtils.startLoginActivity(context, true);
        } else {
            ToastUtils.showToast(context, response.getMessage());
        }
    }
    public static void failedSkip(Activity mActivity,String code,String message){
        // An empty or null code stays 0, which matches no case and so takes the default toast
        // branch.
        int temCode = 0;
        try {
            if (!TextUtils.isEmpty(code)) {
                temCode = Integer.parseInt(code);
            }
            failedSkip(mActivity,temCode,message);
        } catch (NumberFormatException e) {
            e.printStackTrace();

        }

    }
    public static void failedSkipFailure(Activity mActivity, ErrorBean response){

        if (response != null){
            // A 400 reply whose sign_code is 41201 gets its code rewritten to "41201" so routing
            // reaches the time dialog; a null response does nothing.
            if (400 == response.getReturn_code()) {
                if (41201 == response.getSign_code()) {
                    response.setCode(response.getSign_code()+"");
                }
            }
            failedSkip(mActivity,response.getCode(),response.getMessage());
        }
    }
    public static void failedSkip(Activity mActivity, int code, String message) {
        // Example: code 401 opens login and then toasts the expiry text. Code 500 with a
        // 45-character message shows the generic retry text instead, and an empty message shows
        // "JSON ERROR".
        switch (code) {
            case 1007:
            case 401:
                ActivityUtils.startLoginActivity(mActivity, true);
                ToastUtils.showToast(mActivity, "登录状态已失效，请重新登录");
                break;
            case 41201:
                // Exceptions from building or showing the dialog are caught, so an error reply
                // cannot crash the caller.
                try {
                    LogUtil.e("showSetSysTime", "--code:41201(提示信息为validate sign failed代表时间戳校验失败");
                    showSetSysTime(mActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                if (TextUtils.isEmpty(message)) {
                    message = "JSON ERROR";
                } else if (message.length() > 30) {
                    message = "接口请求异常请重试";
                }
                ToastUtils.showToast(mActivity, message);
                break;
        }
    }

    private static void refreshToken(Context context) {
        // Without a stored refresh token no request is made, and only a log line is written.
        String refToken = AccountManager.getRefreshToken();
        if (!TextUtils.isEmpty(refToken)) {
            RefreshTokenPresenter presenter = new RefreshTokenPresenter();
            presenter.startRequest(refToken, new DefaultPresenterInterface<HttpResult<RefreshTokenBean>>() {

                @Override
                public void onResponseSuccessful(int action, HttpResult<RefreshTokenBean> response) {
                    if (response != null) {
                        RefreshTokenBean data = response.getData();
                        if (data != null) {
                            LogUtil.e("RefreshToken", "--Token自动刷新成功:" + response.toString());
                            // Only the access token is stored; a null body or null data leaves the
                            // saved token unchanged.
                            AccountManager.setAccessToken(data.getAccess_token());
                        }
                    }
                }

                @Override
                public void onResponseFailure(int action, ErrorBean response) {
                    LogUtil.e("RefreshToken", "--Token自动刷新失败----");
                }

                @Override
                public void onComplete(String url) {
                    LogUtil.i("RefreshToken", "--Token自动刷新完成 url:" + url);
                }
            });
        } else {
            LogUtil.e("RefreshToken", "--本地刷新Token未获取到----");
        }
    }

    /**
     * One static dialog is reused while the calls come from the activity it was created for; a
     * call from another activity, or one after onCancel cleared it, builds a new one.
     */
    public static void showSetSysTime(final Activity activity) {
        if (mDialog == null || mDialog.getOwnerActivity() != activity) {
            mDialog = new CustomOKDialog(activity, new CustomOKDialog.InfoCallback() {
                @Override
                public void onComplete() {
                    DataUtils.setUpSystemTime(activity);
                }

                @Override
                public void onCancel() {
                    mDialog = null;
                }

                @Override
                public void show() {

                }
            });
            // Recording the owner lets the check above tell whether the cached dialog belongs to
            // the calling activity.
            mDialog.setOwnerActivity(activity);
        }
        // Content, button text and flags are set on every call, including reuse, so a cached
        // dialog shows the same state. With setCancelable(false) the back key cannot dismiss it.
        mDialog.setDialogContent("请将手机系统时间改为自动设置，手动修改系统时间可能导致学习成绩产生误差，影响使用。");
        mDialog.setDialogConfirm("设置手机时间");
        mDialog.setHideCancel(true);
        mDialog.setCancelable(false);
        mDialog.show();
    }
}
