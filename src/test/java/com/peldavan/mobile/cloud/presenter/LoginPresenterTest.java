/*
 * Calls the login presenters directly, passing StandIn.Result callbacks, and asserts the code,
 * body or error that each one records. Every test that sends a request waits with StandIn.await,
 * which fails after 20 s without an answer. The empty-key case shows that the presenter can refuse
 * before anything is sent. The last case builds its own Retrofit service against an unreachable
 * port to check how DefaultCallback reports a transport failure.
 */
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Signing in through the real presenters against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    @Test
    public void rightPasswordAndCaptchaGiveTokens_wrongPasswordGivesServerMessage() throws Exception {
        // Each StandIn.login fetches its own fresh captcha, so the second login fails on the
        // password alone.
        StandIn.Result<HttpResult<LoginTokenBean>> ok = StandIn.login(StandIn.TEACHER_PASSWORD);
        assertEquals(200, ok.code);
        assertFalse(ok.body.getData().getAccess_token().isEmpty());
        assertFalse(ok.body.getData().getXt().isEmpty());

        StandIn.Result<HttpResult<LoginTokenBean>> wrong = StandIn.login("not-the-password");
        assertEquals(400, wrong.code);
        assertNull(wrong.body);
        // The server's message reaches ErrorBean as sent; the check only asks that it mention the
        // password.
        assertTrue(wrong.error.getMessage(), wrong.error.getMessage().contains("密码"));
        // A refused login still ends in exactly one onComplete.
        assertEquals(1, wrong.completes.get());
    }

    @Test
    public void wrongCaptchaIsRefused() throws Exception {
        String[] captcha = StandIn.captcha();
        StandIn.Result<HttpResult<LoginTokenBean>> result = new StandIn.Result<>();
        // The real code is ignored and a fixed one is sent for a valid key, so the refusal comes
        // from the captcha check.
        new GetLoginTokenPresenter().startRequest(StandIn.TEACHER, StandIn.TEACHER_PASSWORD, "0000", captcha[0],
                StandIn.PLATFORM, false, result);
        StandIn.await(result.done);
        assertEquals(400, result.code);
        assertTrue(result.error.getMessage(), result.error.getMessage().contains("验证码"));
    }

    @Test
    public void emptyCaptchaKeySendsNothing() {
        StandIn.Result<HttpResult<LoginTokenBean>> result = new StandIn.Result<>();
        // An empty key makes the presenter show a toast and return before any request, so none of
        // the callbacks ever runs.
        new GetLoginTokenPresenter().startRequest(StandIn.TEACHER, StandIn.TEACHER_PASSWORD, "ABCD", "",
                StandIn.PLATFORM, false, result);
        assertEquals("图片验证码Key不能为null", ShadowToast.getTextOfLatestToast());
        // There is no await here: nothing was sent, so done stays false.
        assertFalse(result.done.get());
    }

    @Test
    public void savedTokenReadsUserDetail_andRefreshTokenGivesNewAccessToken() throws Exception {
        // The user-detail request takes no token argument, so it depends on what signInTeacher
        // saved; without a saved token the missing-token test below gets a 401.
        LoginTokenBean token = StandIn.signInTeacher();
        assertTrue(AccountManager.isLogin());

        StandIn.Result<HttpResult<UserBean>> user = new StandIn.Result<>();
        new UserDetailPresenter().startRequest(StandIn.PLATFORM, user);
        StandIn.await(user.done);
        assertEquals(200, user.code);
        assertEquals("王建国", user.body.getData().getReal_name());

        StandIn.Result<HttpResult<RefreshTokenBean>> refreshed = new StandIn.Result<>();
        // The refresh token is read back from AccountManager, which also shows that signIn stored
        // it.
        new RefreshTokenPresenter().startRequest(AccountManager.getRefreshToken(), refreshed);
        StandIn.await(refreshed.done);
        assertEquals(200, refreshed.code);
        String newToken = refreshed.body.getData().getAccess_token();
        assertNotNull(newToken);
        // Comparing against the login token shows the server issued a new token rather than
        // echoing the old one.
        assertFalse(newToken.equals(token.getAccess_token()));
    }

    @Test
    public void missingTokenIsRefusedWithErrorBody() {
        StandIn.Result<HttpResult<UserBean>> user = new StandIn.Result<>();
        // Robolectric starts each test with empty preferences, so no token is saved and the
        // request goes out without one.
        new UserDetailPresenter().startRequest(StandIn.PLATFORM, user);
        StandIn.await(user.done);
        assertEquals(401, user.code);
        assertNotNull(user.error.getMessage());
    }

    @Test
    public void noConnectionReportsFailureOnce() {
        // This service is built without the app's own client setup; only the Gson converter is
        // added, and the odd port means no connection is made.
        ApiService closed = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.edu-cloud.example:9/mobile/").build().create(ApiService.class);
        StandIn.Result<HttpResult<ImgCodeBean>> result = new StandIn.Result<>();
        closed.getImgCode().enqueue(result);
        StandIn.await(result.done);
        // Code 0 means no HTTP status was received; DefaultCallback reports the failure with its
        // MESSAGE_FAILED text.
        assertEquals(0, result.code);
        assertEquals(DefaultCallback.MESSAGE_FAILED, result.error.getMessage());
        // The failure path, too, ends in exactly one onComplete.
        assertEquals(1, result.completes.get());
    }
}
