package com.peldavan.mobile.cloud.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peldavan.mobile.cloud.StandIn;
import com.peldavan.mobile.cloud.API.ApiService;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.findpass.ImgCodeBean;
import com.peldavan.mobile.cloud.model.bean.login.LoginTokenBean;
import com.peldavan.mobile.cloud.model.bean.login.RefreshTokenBean;
import com.peldavan.mobile.cloud.model.bean.login.UserBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.login.GetLoginTokenPresenter;
import com.peldavan.mobile.cloud.presenter.login.RefreshTokenPresenter;
import com.peldavan.mobile.cloud.presenter.login.UserDetailPresenter;
import com.peldavan.mobile.cloud.util.AccountManager;
import com.peldavan.mobile.cloud.util.app.SPUserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Signing in through the real presenters against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    /** Collects the three DefaultCallback events. */
    static class Result<T> extends DefaultCallback<T> {
        final AtomicBoolean done = new AtomicBoolean();
        final AtomicInteger completes = new AtomicInteger();
        T body;
        ErrorBean error;
        int code;

        @Override
        public void onResponseSuccessful(int code, T body) {
            this.code = code;
            this.body = body;
        }

        @Override
        public void onResponseFailure(int code, ErrorBean error) {
            this.code = code;
            this.error = error;
        }

        @Override
        public void onComplete(String msg) {
            completes.incrementAndGet();
            done.set(true);
        }
    }

    static Result<HttpResult<LoginTokenBean>> login(String password) throws Exception {
        String[] captcha = StandIn.captcha();
        Result<HttpResult<LoginTokenBean>> result = new Result<>();
        new GetLoginTokenPresenter().startRequest(StandIn.TEACHER, password, captcha[1], captcha[0],
                StandIn.PLATFORM, false, result);
        StandIn.await(result.done);
        return result;
    }

    @Test
    public void rightPasswordAndCaptchaGiveTokens_wrongPasswordGivesServerMessage() throws Exception {
        Result<HttpResult<LoginTokenBean>> ok = login(StandIn.TEACHER_PASSWORD);
        assertEquals(200, ok.code);
        assertFalse(ok.body.getData().getAccess_token().isEmpty());
        assertFalse(ok.body.getData().getXt().isEmpty());

        Result<HttpResult<LoginTokenBean>> wrong = login("not-the-password");
        assertEquals(400, wrong.code);
        assertNull(wrong.body);
        assertTrue(wrong.error.getMessage(), wrong.error.getMessage().contains("密码"));
        assertEquals(1, wrong.completes.get());
    }

    @Test
    public void wrongCaptchaIsRefused() throws Exception {
        String[] captcha = StandIn.captcha();
        Result<HttpResult<LoginTokenBean>> result = new Result<>();
        new GetLoginTokenPresenter().startRequest(StandIn.TEACHER, StandIn.TEACHER_PASSWORD, "0000", captcha[0],
                StandIn.PLATFORM, false, result);
        StandIn.await(result.done);
        assertEquals(400, result.code);
        assertTrue(result.error.getMessage(), result.error.getMessage().contains("验证码"));
    }

    @Test
    public void emptyCaptchaKeySendsNothing() {
        Result<HttpResult<LoginTokenBean>> result = new Result<>();
        new GetLoginTokenPresenter().startRequest(StandIn.TEACHER, StandIn.TEACHER_PASSWORD, "ABCD", "",
                StandIn.PLATFORM, false, result);
        assertEquals("图片验证码Key不能为null", ShadowToast.getTextOfLatestToast());
        assertFalse(result.done.get());
    }

    @Test
    public void savedTokenReadsUserDetail_andRefreshTokenGivesNewAccessToken() throws Exception {
        LoginTokenBean token = login(StandIn.TEACHER_PASSWORD).body.getData();
        new SPUserUtils(RuntimeEnvironment.getApplication()).saveUserToken(token);
        assertTrue(AccountManager.isLogin());

        Result<HttpResult<UserBean>> user = new Result<>();
        new UserDetailPresenter().startRequest(StandIn.PLATFORM, user);
        StandIn.await(user.done);
        assertEquals(200, user.code);
        assertEquals("王建国", user.body.getData().getReal_name());

        Result<HttpResult<RefreshTokenBean>> refreshed = new Result<>();
        new RefreshTokenPresenter().startRequest(AccountManager.getRefreshToken(), refreshed);
        StandIn.await(refreshed.done);
        assertEquals(200, refreshed.code);
        String newToken = refreshed.body.getData().getAccess_token();
        assertNotNull(newToken);
        assertFalse(newToken.equals(token.getAccess_token()));
    }

    @Test
    public void missingTokenIsRefusedWithErrorBody() {
        Result<HttpResult<UserBean>> user = new Result<>();
        new UserDetailPresenter().startRequest(StandIn.PLATFORM, user);
        StandIn.await(user.done);
        assertEquals(401, user.code);
        assertNotNull(user.error.getMessage());
    }

    @Test
    public void noConnectionReportsFailureOnce() {
        ApiService closed = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.edu-cloud.example:9/mobile/").build().create(ApiService.class);
        Result<HttpResult<ImgCodeBean>> result = new Result<>();
        closed.getImgCode().enqueue(result);
        StandIn.await(result.done);
        assertEquals(0, result.code);
        assertEquals(DefaultCallback.MESSAGE_FAILED, result.error.getMessage());
        assertEquals(1, result.completes.get());
    }
}
