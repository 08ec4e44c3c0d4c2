/*
 * Exercises SocialLoginActivity under Robolectric against StubServer, covering a platform login
 * (WeChat, Weibo or QQ), the app's user-login request, the account SocialSsoAgent saves, and what
 * the person centre does with that account later. WeChat's login answer arrives as a start of
 * WXEntryActivity, which deliverWeixinAnswer builds, while Weibo and QQ finish on the looper.
 * Tests change static fields of TencentApi, WeiboPlatform and WXAPIFactory, so setUp resets them
 * and tearDown puts them back. Results are read from the saved account, the server's recorded
 * requests and the next started activity.
 */
package com.braratec.action.social.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.braratec.action.TestEnv;
import com.braratec.action.social.share.SocialShareActivity;
import com.braratec.action.ui.main.MainScreenActivity;
import com.braratec.action.ui.personal.PersonInfoEditActivity;
import com.encore.actionnow.R;
import com.encore.actionnow.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.WeiboPlatform;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import sstore.ApiInterface;
import sstore.SocialAccount;
import sstore.SocialSsoAgent;
import sstore.TencentApi;
import stubserver.StubServer;

/** Login (WeChat, Weibo, QQ), the server login, logout of the account's own platform, token expiry. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private StubServer server;
    /**
     * Field initializers run when the test instance is created, before any test changes these ids,
     * so tearDown can restore the defaults.
     */
    private final String qqOpenId = TencentApi.openId;
    private final String weiboUid = WeiboPlatform.uid;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        WeiboPlatform.reset();
        TencentApi.reset();
        // Only WeChat is installed; the failure test deletes it to reach the not-installed toast.
        TestEnv.install("com.tencent.mm");
    }

    @After
    public void tearDown() {
        server.stop();
        TencentApi.openId = qqOpenId;
        WeiboPlatform.uid = weiboUid;
        // The error code is static, so a denial set by one test would otherwise fail the next
        // WeChat login.
        WXAPIFactory.nextErrCode = BaseResp.ErrCode.ERR_OK;
    }

    @Test
    public void weixinLoginFromPersonCentreSavesNewUserAndOpensEditor() throws Exception {
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        // Runs the main screen's posted start-up work before the person centre is tapped.
        idle();
        main.findViewById(R.id.person_center_login).performClick();
        // The login screen opens with a bottom-to-top slide.
        assertEquals(R.anim.sliding_in_from_bottom_to_top, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        SocialLoginActivity login = TestEnv.next(main);

        login.findViewById(R.id.login_dialog_ll_weixin).performClick();
        deliverWeixinAnswer();
        // Runs the looper until the login screen closes itself after the login completes.
        TestEnv.waitFor(login::isFinishing);

        // Read back from the preferences (social_user), as after a restart.
        TestEnv.setStatic("sstore.SocialSsoAgent", "cachedAccount", null);
        SocialAccount account = SocialSsoAgent.getAccount(TestEnv.app());
        assertEquals(SocialAccount.TYPE_WEIXIN, account.getType());
        assertEquals("Frank", account.getName());
        // The server created this user with oid wx-frank, found through the uid saved in the
        // account.
        assertEquals("wx-frank", server.store().user(account.getUidAsInt()).oid);
        // A new user is sent on to PersonInfoEditActivity to fill in the profile.
        assertEquals(PersonInfoEditActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Each button starts its own platform; a new login first logs the old account out of its platform. */
    @Test
    public void weiboAndQqButtonsLogInWithTheirOwnPlatform() throws Exception {
        // Built directly, without the main screen, because the login screen needs no caller here.
        SocialLoginActivity weiboLogin = Robolectric.buildActivity(SocialLoginActivity.class).setup().get();
        weiboLogin.findViewById(R.id.login_dialog_ll_weibo).performClick();
        TestEnv.waitFor(weiboLogin::isFinishing);
        SocialAccount weibo = SocialSsoAgent.getAccount(TestEnv.app());
        assertEquals(SocialAccount.TYPE_WEIBO, weibo.getType());
        assertEquals(WeiboPlatform.screenName, weibo.getName());
        // src 3 is what a Weibo login sends in the user object of the user-login request.
        assertEquals(3, server.requests(ApiInterface.INTERFACE_USER_LOGIN.getPath()).get(0)
                .getAsJsonObject("user").get("src").getAsInt());
        assertEquals(PersonInfoEditActivity.class.getName(),
                shadowOf(weiboLogin).getNextStartedActivity().getComponent().getClassName());
        String weiboToken = weibo.getCredential().getAccessToken();
        // The Weibo token is confirmed valid now so that the end of the test shows the later QQ
        // login invalidated it.
        assertTrue(WeiboPlatform.isTokenValid(weiboToken));

        // QQ's user is Carol, who has a profile: no editor.
        TencentApi.openId = "qq-carol";
        SocialLoginActivity qqLogin = Robolectric.buildActivity(SocialLoginActivity.class).setup().get();
        qqLogin.findViewById(R.id.login_dialog_ll_qq).performClick();
        TestEnv.waitFor(qqLogin::isFinishing);
        SocialAccount qq = SocialSsoAgent.getAccount(TestEnv.app());
        assertEquals(SocialAccount.TYPE_QQ, qq.getType());
        // The QQ id qq-carol matches the server's existing user 3.
        assertEquals(3, qq.getUidAsInt());
        assertEquals("Carol", qq.getName());
        // Carol already has a profile, so no editor is started.
        assertNull(shadowOf(qqLogin).getNextStartedActivity());
        // Logging the Weibo account out of its platform invalidates its token; this is polled
        // until it no longer holds.
        TestEnv.waitFor(() -> !WeiboPlatform.isTokenValid(weiboToken));
    }

    @Test
    public void failedLoginLeavesTheUserLoggedOut() throws Exception {
        SocialLoginActivity login = Robolectric.buildActivity(SocialLoginActivity.class).setup().get();
        // An auth-denied answer from WeChat ends the attempt with the failed toast, and the screen
        // stays open for another try.
        WXAPIFactory.nextErrCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        login.findViewById(R.id.login_dialog_ll_weixin).performClick();
        deliverWeixinAnswer();
        assertEquals(login.getString(R.string.social_sso_login_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // Without WeChat on the device the button only says so.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.tencent.mm");
        login.findViewById(R.id.login_dialog_ll_weixin).performClick();
        assertEquals(login.getString(R.string.social_sso_weixin_not_instlled), ShadowToast.getTextOfLatestToast());
        // Nothing is started, so neither WeChat nor any other screen is opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Here the screen finishes only through its close button.
        login.findViewById(R.id.login_dialog_close).performClick();
        assertTrue(login.isFinishing());

        // The platform login works but the server refuses: the screen closes, nothing is saved.
        server.fail(ApiInterface.INTERFACE_USER_LOGIN.getPath(), 500);
        SocialLoginActivity weibo = Robolectric.buildActivity(SocialLoginActivity.class).setup().get();
        weibo.findViewById(R.id.login_dialog_ll_weibo).performClick();
        // The screen closes even when the server refuses, so finishing alone does not mean
        // success.
        TestEnv.waitFor(weibo::isFinishing);
        assertFalse(SocialSsoAgent.isLoggedIn(TestEnv.app()));
        // type reads its default 0, so no account type was written to social_user.
        assertEquals(0, TestEnv.app().getSharedPreferences("social_user", 0).getInt("type", 0));
    }

    /** The person centre logs out an expired session (with a toast) and an unfinished profile (without). */
    @Test
    public void personCentreLogsOutExpiredToken() throws Exception {
        // wb-bob is the server user shown as Bob in the person centre below.
        WeiboPlatform.uid = "wb-bob";
        SocialLoginActivity login = Robolectric.buildActivity(SocialLoginActivity.class).setup().get();
        login.findViewById(R.id.login_dialog_ll_weibo).performClick();
        TestEnv.waitFor(login::isFinishing);
        // The controller is kept so pause().resume() can rerun the person centre's checks on
        // resume.
        ActivityController<MainScreenActivity> controller = Robolectric.buildActivity(MainScreenActivity.class).setup();
        MainScreenActivity main = controller.get();
        idle();
        assertEquals("Bob", ((TextView) main.findViewById(R.id.person_center_user_name)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.person_center_login).getVisibility());

        SocialAccount bob = SocialSsoAgent.getAccount(TestEnv.app());
        String token = bob.getCredential().getAccessToken();
        // Moving the expiry one second into the past makes the saved session expired without
        // waiting a day.
        bob.getCredential().setExpiresAt(System.currentTimeMillis() - 1000);
        // The person centre checks the session on resume, so a pause and resume cycle triggers the
        // logout.
        controller.pause().resume();
        idle();
        assertEquals(main.getString(R.string.person_center_token_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.person_center_login).getVisibility());
        assertFalse(SocialSsoAgent.isLoggedIn(TestEnv.app()));
        assertEquals(0, TestEnv.app().getSharedPreferences("social_user", 0).getInt("type", 0));
        // The logout also invalidates the token on Weibo's side.
        TestEnv.waitFor(() -> !WeiboPlatform.isTokenValid(token));

        // A new user who left the profile editor unsaved is logged out with no toast.
        SocialAccount dave = TestEnv.loginAs(server, 4);
        // loginAs sets stage 1; stage 0 marks a profile the editor never saved.
        dave.setStage(0);
        // Taken before the resume, so an unchanged count shows that no toast appeared.
        int toasts = ShadowToast.shownToastCount();
        controller.pause().resume();
        idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(SocialSsoAgent.isLoggedIn(TestEnv.app()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.person_center_login).getVisibility());
        // Logged out, the person centre still shares the app.
        main.findViewById(R.id.person_center_share_app).performClick();
        // Even when logged out, the share-app button opens the sheet.
        assertEquals(SocialShareActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** WeChat's answer arrives as a start of the app's WXEntryActivity. */
    private static void deliverWeixinAnswer() {
        // The answer intent is queued only after the looper has run the tap's work.
        idle();
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Building WXEntryActivity with that intent delivers WeChat's answer; the following idle
        // lets the login screen act on it.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        idle();
    }
}
