package com.braratec.action;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ProgressBar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;

import sstore.AccessToken;
import sstore.ApiClient;
import sstore.PreferenceStore;
import sstore.SocialAccount;
import sstore.SocialSsoAgent;
import stubserver.Store;
import stubserver.StubServer;

/**
 * What the tests share: the stand-in server the app is pointed at, and waiting for answers that
 * arrive on the main looper.
 */
public final class TestEnv {

    /** Well past the app's own network timeouts, so that only a call that never answers fails, even on a slow machine. */
    private static final long TIMEOUT_MS = 30000;

    private TestEnv() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Clears what the app keeps in static fields from an earlier test, starts a stand-in server and
     * points the app's API and upload hosts at it.
     */
    public static StubServer startServer() throws Exception {
        // Runs before anything touches the app, so a cache left by the previous test cannot hide
        // this test's preferences.
        resetStatics();
        // AppCompat's resources load a ProgressDialog's drawable through the class loader that made
        // the first ProgressBar; under Robolectric that must be the app's own.
        new ProgressBar(app());
        StubServer server = new StubServer();
        server.start();
        PreferenceStore.putString(app(), ApiClient.KEY_API_HOST, server.baseUrl());
        PreferenceStore.putString(app(), "key_upload_host", server.uploadUrl());
        // WeChat's host uses the same base URL, so the stub server answers the sns/ paths as well.
        PreferenceStore.putString(app(), "key_weixin_api_host", server.baseUrl());
        return server;
    }

    /** Stores the account of the server's user uid as a WeChat login would (a session valid for a day). */
    public static SocialAccount loginAs(StubServer server, int uid) {
        Store.User user = server.store().user(uid);
        SocialAccount account = new SocialAccount(SocialAccount.TYPE_WEIXIN, user.nickname, user.icon, user.gender,
                new AccessToken(user.oid, "token-" + uid, 86400));
        account.setUid(String.valueOf(uid));
        account.setLevel(user.level);
        account.setStage(1);
        SocialSsoAgent.saveAccount(app(), account);
        return account;
    }

    /** Builds and shows the activity that the given one started last, with the intent it was started with. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        // Consumes the intent, so the next call sees the activity started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail("no activity was started");
        }
        // Unchecked: if the caller's T differs from the started class, the ClassCastException
        // appears at the caller's assignment.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    public static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            // idle runs only what is already due. Posts from other threads show up between passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            // Checked after the condition, so a condition that holds on the last pass still
            // passes. The limit is wall time.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /** Like waitFor, with the main looper's clock moving on (screens show their answers on delayed posts). */
    public static void await(Condition condition) throws Exception {
        waitFor(() -> {
            // Each check moves the looper clock 50 ms, so a 300 ms delayed post runs after about 6
            // checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.holds();
        });
    }

    /** Puts an app's package on the device (the share and login platforms look for theirs). */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers package info only, with no activities in it.
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** The app's static caches outlive Robolectric's fresh application between tests. */
    public static void resetStatics() throws Exception {
        // Names must match the app's fields exactly. After a rename, getDeclaredField throws
        // NoSuchFieldException and every test fails at startServer.
        setStatic("sstore.PreferenceStore", "prefsCache", new HashMap());
        setStatic("sstore.SocialSsoAgent", "cachedAccount", null);
        setStatic("sstore.ProtocolChecker", "instance", null);
        setStatic("sstore.InfoCacheManager", "instance", null);
        setStatic("sstore.PublishManager", "instance", null);
        setStatic("sstore.WeixinShareAgent", "weixinApi", null);
        setStatic("sstore.VideoUploadTask", "lastUploadTime", 0L);
    }

    public static void setStatic(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
