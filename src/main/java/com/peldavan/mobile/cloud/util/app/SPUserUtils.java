/*
 * Stores the signed-in user's token, profile, identity and platform data in one preferences file
 * named by FILE_NAME, using the put/get helpers of BaseSPreferenceUtils. saveUserToken and the two
 * refreshAccessToken overloads write the token fields and stamp the save time. saveUserInfo and
 * savePlatInfo write profile and platform fields, and the matching getters rebuild beans, with
 * defaults for keys never written. clearUserToken resets everything by passing null to both save
 * methods. Several methods share keys: KEY_PLAT_ID is written by setPlatId, saveUserInfo and
 * savePlatInfo, and KEY_USER_IDENTITY_NAME by saveUserToken, setUserIdentityName and saveUserInfo,
 * so the last write wins.
 */
package com.peldavan.mobile.cloud.util.app;

import android.content.Context;
import android.text.TextUtils;

import com.peldavan.mobile.cloud.model.bean.login.ChangeUserBean;
import com.peldavan.mobile.cloud.model.bean.login.GetNewOwnerBean;
import com.peldavan.mobile.cloud.model.bean.login.LoginTokenBean;
import com.peldavan.mobile.cloud.model.bean.login.RefreshTokenBean;
import com.peldavan.mobile.cloud.model.bean.login.UserBean;
import com.peldavan.mobile.cloud.util.BaseSPreferenceUtils;

import java.util.List;

/**
 * 保存在本地的用户信息
 * 使用 sp 存储
 */
public class SPUserUtils extends BaseSPreferenceUtils {
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_NAME = "user_nickname";
    public static final String KEY_USER_NUMBER = "user_number";
    public static final String KEY_USER_AVATAR = "user_avatar";
    public static final String KEY_USER_PHONE_NUMBER = "phone_number";
    public static final String KEY_USER_USERNAME = "username";
    public static final String KEY_USER_SECURE_EMAIL = "secure_email";
    public static final String KEY_PLAT_ID = "key_plat_id";
    public static final String KEY_PLAT_MODE = "key_plat_mode";
    private static final String FILE_NAME = "sp_user";



    public static final String KEY_PLAT_OWNER = "key_plat_owner";
    public static final String KEY_PLAT_NAME = "key_plat_name";
    public static final String KEY_USER_TOKEN = "user_token";
    public static final String KEY_USER_TOKEN_REFRESH = "user_token_refresh";
    public static final String KEY_USER_TOKEN_EXPIRES_IN = "access_token_expires_in";
    public static final String KEY_USER_TOKEN_XT_EXPIRES_IN = "access_token_xt_expires_in";
    public static final String KEY_USER_TOKEN_SAVETIME = "access_token_save_time";
    public static final String KEY_USER_REFRESH_TOKEN = "refresh_token";
    public static final String KEY_USER_EXPIRES_IN = "expires_in";
    public static final String KEY_USER_UNIQUE_CODE = "unique_code";
    public static final String KEY_LOGIN_TIMESTAMP = "login_timestamp";
    public static final String KEY_USER_IDENTITY_NAME = "key_user_identity_name";
    public static final String KEY_USER_IDENTITY = "key_user_identity";
    public static final String KEY_DOMAIN_PREFIX = "domain_prefix";
    public static final String KEY_DOMAIN = "domain";


    private Context context;

    /**
     * Both the base class and the field get the application context, so the instance does not hold
     * on to the caller's possibly shorter-lived context.
     */
    public SPUserUtils(Context context) {
        super(context.getApplicationContext(), FILE_NAME);
        this.context = context.getApplicationContext();
    }

    /**
     * A null bean writes the defaults below: empty tokens, identity 1, 7200 and 31104000 for the
     * two lifetimes, a save time of 0 and a cleared identity name. A non-null bean stamps the save
     * time with the current time.
     */
    public void saveUserToken(LoginTokenBean bean) {
        String access_token = "";
        String xt = "";
        int identity = 1;
        long expires_in = 7200;
        long xt_expires_in = 31104000;

        if (bean != null){
            access_token = bean.getAccess_token();
            xt = bean.getXt();
            identity = bean.getIdentity();
            expires_in = bean.getExpires_in();
            xt_expires_in = bean.getXt_expires_in();

            List<ChangeUserBean> identityBeans = bean.getIdentities();
            // Null is checked on each pass and there is no break, so if several entries share the
            // identity value the last one with a non-empty name is kept. If none match, the stored
            // name is left unchanged.
            for (int i = 0; identityBeans != null && i < identityBeans.size(); i ++){
                if (identity == identityBeans.get(i).getValue()){
                    setUserIdentityName(identityBeans.get(i).getName());
                }
            }
            putLong(KEY_USER_TOKEN_SAVETIME,System.currentTimeMillis());
        }else {
            // Written directly because setUserIdentityName ignores empty strings and could not
            // clear the name.
            putString(KEY_USER_IDENTITY_NAME, "");
            putLong(KEY_USER_TOKEN_SAVETIME,0);
        }
        putString(KEY_USER_TOKEN,access_token);
        putString(KEY_USER_TOKEN_REFRESH,xt);
        putLong(KEY_USER_TOKEN_EXPIRES_IN,expires_in);
        putLong(KEY_USER_TOKEN_XT_EXPIRES_IN,xt_expires_in);
        // The identity is stored as text, for example 2 becomes "2", and getUserIdentity reads it
        // back with "1" as the default.
        putString(KEY_USER_IDENTITY,identity + "");
    }

    public static final String KEY_ALL_NOTICE_ID = "key_all_notice_id";
    /**
     * Returns -1 until updateNoticeId has stored a value.
     */
    public int getNoticeId(){
        return getInteger(KEY_ALL_NOTICE_ID,-1);
    }

    public void updateNoticeId(int id){
        putInteger(KEY_ALL_NOTICE_ID,id);
    }

    /**
     * An empty or null token is ignored. Only the token and the save time change, so the stored
     * lifetime now counts from this moment.
     */
    public void refreshAccessToken(String token){
        if (!TextUtils.isEmpty(token)){
            putString(KEY_USER_TOKEN,token);
            putLong(KEY_USER_TOKEN_SAVETIME,System.currentTimeMillis());
        }
    }


    /**
     * Unlike the String overload, this one also overwrites the lifetime and the user id. The
     * refresh token and identity stay as they were.
     */
    public void refreshAccessToken(RefreshTokenBean bean){
        if (bean != null){
            putString(KEY_USER_TOKEN,bean.getAccess_token());
            putLong(KEY_USER_TOKEN_EXPIRES_IN,bean.getExpires_in());
            putLong(KEY_USER_TOKEN_SAVETIME,System.currentTimeMillis());
            putInteger(KEY_USER_ID,bean.getUser_id());
        }
    }

    public String getUserToken(){
        return getString(KEY_USER_TOKEN, "");
    }

    public String getUserRefreshToken(){
        return getString(KEY_USER_TOKEN_REFRESH, "");
    }

    /**
     * Same default as saveUserToken uses when it gets a null bean.
     */
    public long getUserTokenExpiresIn(){
        return getLong(KEY_USER_TOKEN_EXPIRES_IN, 7200);
    }

    public long getUserTokenXtExpiresIn(){
        return getLong(KEY_USER_TOKEN_XT_EXPIRES_IN, 31104000);
    }
    /**
     * Returns 0 after clearUserToken or when no token was ever saved.
     */
    public long getUserTokenSaveTime(){
        return getLong(KEY_USER_TOKEN_SAVETIME, 0);
    }

    public String getUserIdentity(){
        return getString(KEY_USER_IDENTITY,"1");
    }

    /**
     * An empty value is ignored, so this cannot clear the identity.
     */
    public void setUserIdentity(String value){
        if (!TextUtils.isEmpty(value)){
            putString(KEY_USER_IDENTITY,value);
        }
    }

    public void setUserIdentityName(String value){
        if (!TextUtils.isEmpty(value)){
            putString(KEY_USER_IDENTITY_NAME, value);
        }
    }

    /**
     * 0 is ignored here, but saveUserInfo(null) and savePlatInfo can still store 0.
     */
    public void setPlatId(int platId){
        if (platId != 0){
            putInteger(KEY_PLAT_ID,platId);
        }
    }
    public int getPlatId(){
        return getInteger(KEY_PLAT_ID,0);
    }
    public String getUserIdentityName(){
        return getString(KEY_USER_IDENTITY_NAME,"");
    }

    /**
     * Resets the token fields first, then the profile fields, so both parts of the login state go
     * back to their defaults.
     */
    public void clearUserToken(){
        saveUserToken(null);
        saveUserInfo(null);
    }

    /**
     * With a null bean, every field except the user id is reset to "" or 0, so the previous user
     * id stays stored. The identity name changes only when the bean carries a non-empty identity
     * value.
     */
    public void saveUserInfo(UserBean bean) {
        if (bean != null)
            putInteger(KEY_USER_ID, bean.getUser_id());

        putInteger(KEY_PLAT_ID, bean != null ?bean.getPlatform_id(): 0);
        putString(KEY_USER_NAME, bean != null ?bean.getNickname(): "");
        putString(KEY_USER_AVATAR, bean != null ?bean.getAvatar_url(): "");
        putString(KEY_USER_NUMBER, bean != null ?bean.getNumber(): "");
        putString(KEY_USER_PHONE_NUMBER, bean != null ?bean.getPhone(): "");
        putString(KEY_USER_USERNAME, bean != null ?bean.getReal_name(): "");
        putString(KEY_USER_SECURE_EMAIL, bean != null ?bean.getEmail(): "");
        putLong(KEY_LOGIN_TIMESTAMP, bean != null ?System.currentTimeMillis(): 0);
        if (bean != null && !TextUtils.isEmpty(bean.getIdentityValue()))
            putString(KEY_USER_IDENTITY_NAME,bean.getIdentityValue());

        if (bean != null && !TextUtils.isEmpty(bean.getIdentityValue()))
            putString(KEY_USER_IDENTITY_NAME, bean.getIdentityValue());

    }

    /**
     * Fields with no stored value come back as 0 or "". The identity name and login timestamp are
     * not put on the bean.
     */
    public UserBean getUserInfo() {
        UserBean bean = new UserBean();
        bean.setUser_id(getInteger(KEY_USER_ID,0));
        bean.setNickname(getString(KEY_USER_NAME,""));
        bean.setReal_name(getString(KEY_USER_USERNAME,""));
        bean.setAvatar_url(getString(KEY_USER_AVATAR,""));
        bean.setNumber(getString(KEY_USER_NUMBER,""));
        bean.setPhone(getString(KEY_USER_PHONE_NUMBER,""));
        bean.setEmail(getString(KEY_USER_SECURE_EMAIL,""));
        bean.setPlatform_id(getInteger(KEY_PLAT_ID,0));
        return bean;
    }
    /**
     * The bean must not be null. The id is written even when it is 0, unlike setPlatId.
     */
    public void savePlatInfo(GetNewOwnerBean bean){
        putString(KEY_PLAT_NAME, bean.getName());
        putString(KEY_DOMAIN, bean.getDomain());
        putInteger(KEY_PLAT_ID, bean.getId());
    }

    public GetNewOwnerBean getPlatInfo(){
        GetNewOwnerBean bean = new GetNewOwnerBean();
        bean.setName(getString(KEY_PLAT_NAME, ""));
        bean.setDomain(getString(KEY_DOMAIN,""));
        bean.setId(getInteger(KEY_PLAT_ID,0));
        return bean;
    }

    /**
     * Returns -1 if saveUserInfo has never run, and 0 after it ran with null.
     */
    public long getLoginTimestamp(){
        return getLong(KEY_LOGIN_TIMESTAMP, -1);
    }

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
     */
    private static int REFRESH_TIME = 24 * 60 * 60 * 1000;
}
