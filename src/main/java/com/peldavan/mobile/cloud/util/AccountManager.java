/*
 * Static access to the user's stored account data: tokens, identity, platform info, notice id and
 * a client session id. Each value is read or written through a fresh SPUserUtils, built on either
 * a passed Context or the app-wide MyApp.mContext. Login state is derived from a non-empty access
 * token, and the expiry checks compare the token's save time with its stored lifetime.
 * getNewTokenExecute performs a blocking refresh and stores the result, while loginout clears the
 * token, announces logout over EventBus and resets the configured domain.
 */
package com.peldavan.mobile.cloud.util;

import android.content.Context;
import android.text.TextUtils;

import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.API.NetWorkUtils;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.login.RefreshTokenBean;
import com.peldavan.mobile.cloud.model.bean.login.UserBean;
import com.peldavan.mobile.cloud.util.app.SPUserUtils;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;

import config.bean.Config;
import config.bean.ConfigBean;

import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import xtcore.utils.PreferenceUtils;

public class AccountManager {
    /**
     * Overloads without a Context use MyApp.mContext, so that static must be set before they are
     * called.
     */
    public static String getAccessToken() {
        return new SPUserUtils(MyApp.mContext).getUserToken();
    }

    public static String getAccessToken(Context context) {
        return new SPUserUtils(context).getUserToken();
    }

    public static String getRefreshToken() {
        return new SPUserUtils(MyApp.mContext).getUserRefreshToken();
    }

    public static String getRefreshToken(Context context) {
        return new SPUserUtils(context).getUserRefreshToken();
    }


    public static String getIdentity() {
        return new SPUserUtils(MyApp.mContext).getUserIdentity();
    }

    public static String getIdentity(Context context) {
        return new SPUserUtils(context).getUserIdentity();
    }

    public static int getUserPlatId(Context context) {
        return new SPUserUtils(context).getPlatId();
    }

    public static void setUserPlatId(Context context, int platId) {
        new SPUserUtils(context).setPlatId(platId);
    }

    public static void setIdentity(String identity) {
        new SPUserUtils(MyApp.mContext).setUserIdentity(identity);
    }

    public static void setIdentityName(String identityName) {
        new SPUserUtils(MyApp.mContext).setUserIdentityName(identityName);
    }

    public static int getNoticeId() {
        return new SPUserUtils(MyApp.mContext).getNoticeId();
    }

    public static void updateNoticeId(int noticeId) {
        new SPUserUtils(MyApp.mContext).updateNoticeId(noticeId);
    }

    public static String getIdentityName() {
        return new SPUserUtils(MyApp.mContext).getUserIdentityName();
    }

    public static void setAccessToken(String accessToken) {
        new SPUserUtils(MyApp.mContext).refreshAccessToken(accessToken);
    }

    public static void setAccessToken(Context context, String accessToken) {
        new SPUserUtils(context).refreshAccessToken(accessToken);
    }

    public static void setAccessToken(Context context, RefreshTokenBean tokenBean) {
        new SPUserUtils(context).refreshAccessToken(tokenBean);
    }

    public static void setAccessToken(RefreshTokenBean tokenBean) {
        new SPUserUtils(MyApp.mContext).refreshAccessToken(tokenBean);
    }

    //用户是否登录
    public static boolean isLogin() {
        // Only checks that a token is stored, not whether it has expired; the isToken methods
        // below cover expiry.
        return !TextUtils.isEmpty(getAccessToken());
    }

    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getAccessToken(context));
    }

    public static UserBean getUserInfo() {
        return new SPUserUtils(MyApp.mContext).getUserInfo();
    }

    public static String getOwner() {
        return new SPUserUtils(MyApp.getInstance()).getPlatInfo().getOwner();
    }

    public static String getUid() {
        // Concatenating with an empty string turns the user id into text; a null UserBean here
        // throws NullPointerException.
        return "" + (new SPUserUtils(MyApp.mContext).getUserInfo().getUser_id());
    }

    public static String getUid(Context context) {
        return "" + (new SPUserUtils(context).getUserInfo().getUser_id());
    }

    public static String getDomain(Context context) {
        return new SPUserUtils(context).getPlatInfo().getDomain();
    }

    public static String getDomain_prefix() {
        return new SPUserUtils(MyApp.mContext).getPlatInfo().getDomain_prefix();
    }

    public static String getDomain() {
        return new SPUserUtils(MyApp.mContext).getPlatInfo().getDomain();
    }

    public static int getPlatId() {
        return new SPUserUtils(MyApp.mContext).getPlatInfo().getId();
    }

    public static int getPlatId(Context context) {
        return new SPUserUtils(context).getPlatInfo().getId();
    }

    public static String getPhoneNumber() {
        return new SPUserUtils(MyApp.mContext).getUserInfo().getPhone();
    }

    public static String getSecureEmail() {
        return new SPUserUtils(MyApp.mContext).getUserInfo().getEmail();
    }

    /**
     * Resolved lazily: cached MyApp.sid first, then the persisted exit_sid preference, else the
     * ConfigBean UUID followed by the current millisecond time, saved so later launches reuse it.
     */
    public static String getStrSID() {
        if (TextUtils.isEmpty(MyApp.sid)) {
            String clientId = PreferenceUtils.getPrefString(MyApp.mContext, "exit_sid", "");
            if (TextUtils.isEmpty(clientId)) {
                clientId = ConfigBean.getInstance().getStrUUID() + System.currentTimeMillis();
                PreferenceUtils.setPrefString(MyApp.mContext, "exit_sid", clientId);
            }
            MyApp.sid = clientId;
        }
        return MyApp.sid;
    }

    /**
     * 退出登录
     */
    public static void loginout(final Context context) {
        // The stored token is cleared before the TYPE_LOGINOUT_SUCC event is posted, so
        // subscribers run after the clear.
        new SPUserUtils(context).clearUserToken();
        EventBus.getDefault().post(new MessageEventBus("TYPE_LOGINOUT_SUCC", "", "退出登录"));
        Config.setDomin("");
    }

    /**
     * token是否需要刷新（已超过有效期的一半）
     */
    public static boolean isTokenIsRefresh(Context context) {
        SPUserUtils userSp = new SPUserUtils(context);
        // Compares milliseconds since the token was saved with half its lifetime in seconds
        // converted to milliseconds. For example, an expires-in value of 7200 gives 3600 * 1000 =
        // 3,600,000 ms, so a refresh is due after one hour. Division by 2L drops an odd second,
        // and a logged-out user always yields false.
        return isLogin(context) && (System.currentTimeMillis() - userSp.getUserTokenSaveTime()) > ((userSp.getUserTokenExpiresIn() / 2L) * 1000L);
    }


    public static boolean isTokenIsExpire(Context context) {
        SPUserUtils userSp = new SPUserUtils(context);
        // Same test against the full lifetime: with an expires-in value of 7200, the token counts
        // as expired after more than 7,200,000 ms.
        return isLogin(context) && (System.currentTimeMillis() - userSp.getUserTokenSaveTime()) > (userSp.getUserTokenExpiresIn() * 1000L);
    }

    public static boolean isTokenXtIsExpire(Context context) {
        SPUserUtils userSp = new SPUserUtils(context);
        // Uses the separate Xt lifetime but the same save time as the other checks.
        return isLogin(context) && (System.currentTimeMillis() - userSp.getUserTokenSaveTime()) > (userSp.getUserTokenXtExpiresIn() * 1000L);
    }

    /**
     * Blocks the calling thread until the response arrives. Synchronization on the class lets only
     * one refresh run at a time, but a caller that waited still sends its own request.
     */
    public synchronized static RefreshTokenBean getNewTokenExecute() throws IOException {
        ApiService service = NetWorkUtils.getServiceJSON(true);
        HashMap<String, String> params = new HashMap<>();
        params.put("refresh_token", getRefreshToken());
        // execute() passes IOException on to the caller, and body() is null for an unsuccessful
        // response, in which case nothing is stored.
        HttpResult<RefreshTokenBean> result = service.refreshToken(params).execute().body();
        if (result != null) {
            setAccessToken(result.getData());
        }
        // Returns the data just stored, or null when there was no body.
        return result != null ? result.getData() : null;

    }
}
