/*
 * A splash screen that starts its network work in onCreate. It records the start time, builds a
 * request queue and fetches the secret, and also fetches user info when the user is logged in.
 * When the protocol needs no refresh, fetchSecret calls initAndNavigate directly;
 * navigateFromSplash exposes the same step to code holding the activity. initAndNavigate loads the
 * info cache and posts a delayed message to the WeakHandler, which delivers it to onMessage, so
 * the splash stays up at least 1500 ms. That message either opens the main screen or shows the
 * guide fragment. Back and onDestroy remove the pending messages, and onDestroy also cancels the
 * requests.
 */
package com.braratec.action.ui.splash;

import android.support.v4.app.FragmentTransaction;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.braratec.action.app.BaseActivity;
import com.braratec.action.ui.main.MainScreenActivity;
import com.encore.actionnow.R;

import org.json.JSONException;
import org.json.JSONObject;

import sstore.ApiClient;
import sstore.ApiInterface;
import sstore.ApiRequest;
import sstore.AppVersionUtil;
import sstore.DomainConfig;
import sstore.GuideFragment;
import sstore.InfoCacheManager;
import sstore.MessageListener;
import sstore.PreferenceStore;
import sstore.ProtocolChecker;
import sstore.RecordCapability;
import sstore.RequestQueue;
import sstore.RequestQueueFactory;
import sstore.ScreenUtils;
import sstore.SocialSsoAgent;
import sstore.SplashDomainCallback;
import sstore.SplashErrorCallback;
import sstore.SplashIgnoreErrorCallback;
import sstore.SplashUserInfoCallback;
import sstore.WeakHandler;

/**
 * Splash activity
 */
public class SplashActivity extends BaseActivity implements MessageListener {

    private final boolean finishedInit = true;
    private final String TAG = "SplashActivity";
    /**
     * Message codes posted to the handler and matched in onMessage.
     */
    private final int MSG_NAVIGATE = 0;
    private final int MSG_SHOW_FRAGMENT = 1;
    /**
     * Set in onCreate and used by initAndNavigate to size the remaining delay.
     */
    private long startTime = 0;
    private RequestQueue requestQueue;
    private WeakHandler handler;
    private ApiRequest secretRequest;
    private ApiRequest userInfoRequest;
    private GuideFragment splashFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only below KitKat. requestWindowFeature must come before setContentView, or the platform
        // throws.
        if (Build.VERSION_CODES.KITKAT > Build.VERSION.SDK_INT) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Set content view
        setContentView(R.layout.splash_activity);

        // Create the handler
        handler = new WeakHandler(this);

        // Record the start time
        startTime = System.currentTimeMillis();

        // Create request manager
        requestQueue = RequestQueueFactory.create(this);

        // Fetch secret
        fetchSecret();

        // If user login, fetch user info
        if (SocialSsoAgent.isLoggedIn(this)) {
            // The user info request goes into the same queue as the secret request and runs
            // alongside it.
            fetchUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Remove messages
        handler.removeMessages(MSG_NAVIGATE);
        handler.removeMessages(MSG_SHOW_FRAGMENT);

        // Stop the requests
        if (secretRequest != null) {
            secretRequest.cancel();
            requestQueue.cancel(secretRequest);
        }

        if (userInfoRequest != null) {
            userInfoRequest.cancel();
            requestQueue.cancel(userInfoRequest);
        }

        // Stop the request queue
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    public void onBackPressed() {
        // Remove messages
        handler.removeMessages(MSG_NAVIGATE);
        // Removing the pending messages stops a delayed navigation or guide from firing after the
        // user has left.
        handler.removeMessages(MSG_SHOW_FRAGMENT);

        super.onBackPressed();
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case MSG_NAVIGATE:
                // Start home activity
                startActivity(new Intent(this, MainScreenActivity.class));

                // Finish the current activity
                this.finish();
                // Finishing keeps the splash out of the back stack, so Back from the main screen
                // does not return here.
                break;

            case MSG_SHOW_FRAGMENT:
                showSplashFragment();
                break;

            default:
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initAndNavigate() {
        // isDestroyed is called only when RecordCapability.isSupported(). A NoSuchMethodError is
        // caught, so the code falls through to the isFinishing check.
        if (RecordCapability.isSupported()) {
            try {
                if (SplashActivity.this.isDestroyed()) {
                    // The current activity has been already destroyed
                    finish();
                    return;
                }
            } catch (NoSuchMethodError e) {
            }
        }

        if (isFinishing()) {
            // The current activity is finishing, ignore the task
            finish();
        } else {
            // Check the init state
            boolean init = PreferenceStore.getBoolean(this, "key_splash_init", false);

            // Load cache
            InfoCacheManager.getInstance().loadCache();

            // Keep the splash shown for at least 1500 ms in total
            long time = System.currentTimeMillis() - startTime;
            // For example, 400 ms elapsed gives a delay of 1100 ms, and 2000 ms elapsed gives 0.
            long diff = time > 1500 ? 0L : 1500 - time;

            if (init) {
                // The debut overlay is added only for this version code, before the delayed
                // navigation is posted.
                if (1002 == AppVersionUtil.getVersionCode()) {
                    addDebutView();
                }
                handler.sendEmptyMessageDelayed(MSG_NAVIGATE, diff);
            } else {
                handler.sendEmptyMessageDelayed(MSG_SHOW_FRAGMENT, diff);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showSplashFragment() {
        if (RecordCapability.isSupported()) {
            if (SplashActivity.this.isDestroyed()) {
                // The current activity has been already destroyed
                finish();
                return;
            }
        }

        if (isFinishing()) {
            // Finish the current activity
            finish();
        } else {
            splashFragment = new GuideFragment();
            // Not on the back stack: Back leaves the guide and the splash together, instead of
            // popping the guide and leaving a bare splash with nothing pending.
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            trans.add(R.id.splash_container, splashFragment);
            trans.show(splashFragment);
            // The message can arrive after the activity state is saved. A plain commit would then
            // throw, while this one goes through and may be lost on restore.
            trans.commitAllowingStateLoss();
        }
    }

    private void addDebutView() {
        // Add 360 debut window
        ImageView debutImg = new ImageView(this);
        debutImg.setImageResource(R.drawable.debut_360);
        int width = ScreenUtils.getDimensionPixelSize(R.dimen.av_dp_174);
        int height = ScreenUtils.getDimensionPixelSize(R.dimen.av_dp_36);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        int margin = ScreenUtils.getDimensionPixelSize(R.dimen.av_dp_20);
        // Adding the status bar height keeps the image 20dp below the status bar rather than under
        // it.
        lp.topMargin = margin + ScreenUtils.getStatusBarHeight();
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The margin and the centring rule take effect only if splash_container is a
        // RelativeLayout.
        ViewGroup container = (ViewGroup) findViewById(R.id.splash_container);
        container.addView(debutImg, lp);
    }

    /**
     * Fetch secret from the server
     */
    private void fetchSecret() {
        // An expired protocol sends the secret request with the current config's md5. Otherwise an
        // invalid protocol is reset and navigation runs at once, without a request.
        if (ProtocolChecker.getInstance().isProtocolExpired()) {
            DomainConfig cfg = ProtocolChecker.getInstance().getProtocol();
            JSONObject params = ApiClient.buildParams(ApiInterface.INTERFACE_SECRET);

            // Get the domain configuration
            try {
                JSONObject domain = new JSONObject();
                domain.put("md5", cfg.getMd5());
                params.put("domain", domain);
            } catch (JSONException e) {
                // On a JSONException the request is still sent, without the domain entry.
                e.printStackTrace();
            }

            // Create the request
            secretRequest = ApiClient.createRequest(ApiInterface.INTERFACE_SECRET, params, new SplashDomainCallback(this),
                    new SplashErrorCallback(this));

            // Add the request to the request queue
            requestQueue.add(secretRequest);
        } else {
            if (!ProtocolChecker.getInstance().isProtocolValid()) {
                ProtocolChecker.getInstance().resetProtocol();
            }
            initAndNavigate();
        }
    }

    /**
     * Fetch the user info
     */
    private void fetchUserInfo() {
        JSONObject params = ApiClient.buildParams(ApiInterface.INTERFACE_USER_INFO);

        // Create the request
        userInfoRequest = ApiClient.createRequest(ApiInterface.INTERFACE_USER_INFO, params, new SplashUserInfoCallback(this),
                new SplashIgnoreErrorCallback(this));

        // Add the request to the request queue
        requestQueue.add(userInfoRequest);
    }

    /**
     * Run the init and navigation step of the given splash activity
     */
    public static void navigateFromSplash(SplashActivity splash) {
        // A static entry point that lets objects holding the activity run the private
        // init-and-navigate step.
        splash.initAndNavigate();
    }
}
