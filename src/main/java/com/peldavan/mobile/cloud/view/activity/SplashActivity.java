/*
 * Chooses the first screen at launch. With no recorded boot time it opens the welcome pages;
 * otherwise it logs out an expired session and opens either login or the teacher main screen,
 * depending on whether a user token is stored. Every launch then records the current time as the
 * last boot and closes the splash. A token-refresh path runs the same routing after trying to
 * renew the access token.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.login.RefreshTokenBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.presenter.login.RefreshTokenPresenter;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SPUserUtils;
import com.peldavan.mobile.cloud.util.app.SharePreferencesUtil;
import com.peldavan.mobile.cloud.view.base.BaseActivity;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initDate() {
        initData();
    }



    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return 0;
    }


    private void initData() {
        Intent intent ;
        //是否第一次启动
        if( SharePreferencesUtil.getLongValue(getApplicationContext(),"last_boot",-1L)==-1){
            intent=new Intent(this,WelcomeActivity.class);
        }else{
            //不是第一次启动
            //判断token过期了
            if(AccountManager.isTokenXtIsExpire(this)){
                AccountManager.loginout(this);
            }
            //是否需要登录
            if( TextUtils.isEmpty(new SPUserUtils(getApplicationContext()).getUserToken())) {
                intent = new Intent(this, LoginActivity.class);
            }else{
                intent=new Intent(this, MainActivityTeacher.class);
            }
        }
        startActivity(intent);
        // Written after startActivity on every path, so the welcome pages are skipped from the
        // next launch on.
        SharePreferencesUtil.putLongValue(getApplicationContext(),"last_boot",System.currentTimeMillis());
        finish();
    }



    /**
     * From KITKAT on, fullscreen and immersive flags are added to hiding the navigation bar. Older
     * versions only hide navigation and lay out behind it.
     */
    public void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        int uiFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);

    }



    /**
     * Tries to renew the access token before routing. With a stored refresh token, a reply
     * carrying data saves the new access token. A reply without data and any failure still fall
     * through to initData, so routing runs on every path. With no refresh token it routes at once.
     */
    private void refreshToken(){
        String refreshToken = AccountManager.getRefreshToken();
        if(!TextUtils.isEmpty(refreshToken)){
            new RefreshTokenPresenter().startRequest(refreshToken, new DefaultPresenterInterface<HttpResult<RefreshTokenBean>>() {
                @Override
                public void onResponseSuccessful(int code, HttpResult<RefreshTokenBean> result) {
                    //Token刷新获取成功
                    if(result != null){
                        if(result.getData() != null){
                            LogUtil.e("RefreshToken", "--Token自动刷新成功");

                            AccountManager.setAccessToken(result.getData().getAccess_token());

                        }
                    }
                    initData();
                }

                @Override
                public void onResponseFailure(int code, ErrorBean failBean) {
                    //服务器无法刷新Token
                    LogUtil.e("RefreshToken", "--Token自动刷新失败----");
                    initData();
                }

                @Override
                public void onComplete(String url) {
                    // Only logs here, because routing is already started from the success and
                    // failure callbacks.
                    LogUtil.i("RefreshToken", "--Token自动刷新完成 url:" + url);
                }
            });
        }else{
            LogUtil.e("RefreshToken", "--本地刷新Token未获取到----");
            initData();
        }


    }

}
