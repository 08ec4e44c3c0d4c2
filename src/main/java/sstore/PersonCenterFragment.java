/*
 * Shows the person-center panel: avatar, name, VIP badge and entry rows, all wired to one
 * PersonCenterClickListener. onCreateView builds the request queue, image cache and WeakHandler,
 * loads the account, then binds views. onResume reloads the account, restarts the queue and posts
 * a message; onMessage then runs refreshPersonCenter, which picks the logged-in or logged-out
 * layout. An account with an invalid session or an unaccepted stage is shown as logged out, and
 * handleLoginResult logs it out, clears stored prefs and posts another refresh. onPause stops the
 * queue.
 */
package sstore;

import com.android.volley.toolbox.ImageLoader;

import android.support.v4.app.Fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braratec.action.ui.common.CircleNetworkImageView;
import com.braratec.action.ui.common.blur.BlurNetImageView;
import com.braratec.action.ui.main.MainScreenActivity;
import com.encore.actionnow.R;

/**
 * 个人中心页面.
 * 
 */
public class PersonCenterFragment extends Fragment implements MessageListener {

    private final boolean shouldRefresh = true;
    private static final String TAG = "PersonCenterFragment";

    /**
     * 用户信息.
     */
    SocialAccount user;

    private CircleNetworkImageView userIcon;

    private BlurNetImageView blurIcon;

    private TextView nameText;
    private Button loginButton;
    private LinearLayout videoLayout;
    private LinearLayout videoDiskLayout;
    private LinearLayout commentsLayout;
    private LinearLayout aboutLayout;
    private LinearLayout shareLayout;
    private ImageView vipBadge;

    /**
     * Refreshes are posted through this handler and arrive in onMessage rather than being called
     * directly.
     */
    private WeakHandler handler;

    /**
     * Created with the field, so one listener serves every row and reads the user field when a
     * click happens.
     */
    private View.OnClickListener clickListener = new PersonCenterClickListener(this);

    /**
     * 背景图片所在view.
     */
    private View blurParent;

    private RequestQueue requestQueue;

    private BitmapMemoryCache imageCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.person_center, container, false);
        // Runs on every onCreateView, so a recreated view gets a new queue and handler that
        // onPause and onResume then act on.
        initDependencies();
        bindViews(mainView);
        return mainView;
    }

    private void initDependencies() {
        // The request queue is created in onCreateView, stopped in onPause and started again in
        // onResume.
        requestQueue = RequestQueueFactory.create(getActivity());
        imageCache = BitmapMemoryCache.getInstance();
        // The fragment passes itself, as the MessageListener whose onMessage performs the refresh.
        handler = new WeakHandler(this);
        // Loaded here so clicks made before the first onResume already see an account.
        user = loadUser();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with requestQueue.start() in onResume; the queue always exists by now because
        // onCreateView runs before onPause.
        requestQueue.stop();
    }

    private void bindViews(View view) {
        blurParent = view.findViewById(R.id.person_center_user_blur_parent);
        blurIcon = (BlurNetImageView) view.findViewById(R.id.person_center_user_blur_icon);
        userIcon = (CircleNetworkImageView) view.findViewById(R.id.person_center_user_icon);
        nameText = (TextView) view.findViewById(R.id.person_center_user_name);
        loginButton = (Button) view.findViewById(R.id.person_center_login);
        videoLayout = (LinearLayout) view.findViewById(R.id.person_center_video);
        videoDiskLayout = (LinearLayout) view.findViewById(R.id.person_center_video_disk);
        commentsLayout = (LinearLayout) view.findViewById(R.id.person_center_comments);
        aboutLayout = (LinearLayout) view.findViewById(R.id.person_center_about);
        shareLayout = (LinearLayout) view.findViewById(R.id.person_center_share_app);

        // Using the same drawable for default and error shows the placeholder both while the
        // avatar loads and when it fails.
        userIcon.setDefaultImageResId(R.drawable.person_center_icon_default);
        userIcon.setErrorImageResId(R.drawable.person_center_icon_default);

        userIcon.setOnClickListener(clickListener);
        vipBadge = (ImageView) view.findViewById(R.id.person_center_user_icon_v_large);
        loginButton.setOnClickListener(clickListener);

        videoLayout.setOnClickListener(clickListener);
        videoDiskLayout.setOnClickListener(clickListener);
        commentsLayout.setOnClickListener(clickListener);
        aboutLayout.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);

        ((MainScreenActivity) getActivity()).getSlidingMenu().addIgnoredView(blurParent);
        ((MainScreenActivity) getActivity()).getSlidingMenu().addIgnoredView(loginButton);
        ((MainScreenActivity) getActivity()).getSlidingMenu().addIgnoredView(videoLayout);
        ((MainScreenActivity) getActivity()).getSlidingMenu().addIgnoredView(videoDiskLayout);
        ((MainScreenActivity) getActivity()).getSlidingMenu().addIgnoredView(commentsLayout);
        ((MainScreenActivity) getActivity()).getSlidingMenu().addIgnoredView(aboutLayout);
        ((MainScreenActivity) getActivity()).getSlidingMenu().addIgnoredView(shareLayout);
        // On KitKat and above the header grows by the status bar height, e.g. a 200 px header with
        // a 50 px status bar becomes 250 px. The view is inflated fresh each time, so the height
        // is added once per inflation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = blurParent.getLayoutParams();
            layoutParams.height += ScreenUtils.getStatusBarHeight();
            blurParent.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void handleLoginResult() {
        // -1 marks no account; with it the method returns without logging out, clearing prefs or
        // posting a refresh.
        int loginType = -1;
        if (user != null) {
            loginType = user.getType();
        }

        if (loginType == -1) {
            return;
        }

        // 清除已有的SSO信息
        switch (loginType) {
        // Each account type is logged out of its own platform (SocialSsoAgent.TYPE_*).
        case SocialAccount.TYPE_QQ:
            SocialSsoAgent.logout(getActivity(), SocialSsoAgent.TYPE_TENCENT);
            break;
        case SocialAccount.TYPE_WEIXIN:
            SocialSsoAgent.logout(getActivity(), SocialSsoAgent.TYPE_WEIXIN);
            break;

        default:
            // Any type other than QQ or WeChat falls to this default platform constant.
            SocialSsoAgent.logout(getActivity(), SocialSsoAgent.TYPE_SINA_WEIBO);
            break;
        }
        // Cleared before the message is posted so the refresh it triggers takes the no-user branch
        // and does not call this method again.
        user = null;
        PreferenceStore.clearPrefs(getActivity(), "video_honey");
        // Makes onMessage call refreshPersonCenter again.
        handler.sendEmptyMessage(0);
    }

    private SocialAccount loadUser() {
        return SocialSsoAgent.getAccount(getActivity());
    }

    private void refreshPersonCenter() {

        MainScreenActivity mainScreenActivity = (MainScreenActivity) getActivity();
        // getActivity() is null once the fragment is detached, and a queued message can still
        // arrive then, so the refresh is dropped.
        if (mainScreenActivity == null) {
            Log.e(TAG, "[refreshPersonCenter] : " + "MainScreenActivity is null");
            return;
        }
        // A new ImageLoader is made per refresh, sharing the fragment's queue and cache.
        ImageLoader mImageLoader = new ImageLoader(requestQueue, imageCache);
        // A TYPE_DEFAULT account is shown the same way as no account.
        if (user != null && user.getType() != SocialAccount.TYPE_DEFAULT) {

            // Logged in only when the session is valid and the stage is 1 or -2. Stage 1 with an
            // invalid session shows the token toast, then logs out. Stage -2 with an invalid
            // session logs out silently. A valid session with stage 0 also logs out.
            if (user.isSessionValid() && (1 == user.getStage() || -2 == user.getStage())) {
                nameText.setVisibility(View.VISIBLE);
                loginButton.setVisibility(View.GONE);
                userIcon.setImageUrl(user.getAvatar(), mImageLoader);
                nameText.setText(user.getName());
                // This branch only shows the badge; for other levels its visibility stays as an
                // earlier refresh left it.
                if (user.getLevel() == 1) {
                    vipBadge.setVisibility(View.VISIBLE);
                }
                // true only in the logged-in branch; both logged-out branches pass false.
                mainScreenActivity.setFragmentMode(true);
            } else {
                if (user.getStage() == 1) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.person_center_token_invalid),
                            Toast.LENGTH_SHORT).show();
                }
                vipBadge.setVisibility(View.INVISIBLE);

                nameText.setVisibility(View.GONE);
                loginButton.setVisibility(View.VISIBLE);
                userIcon.setDefaultImageResId(R.drawable.person_center_icon_default);
                blurIcon.setImageBitmap(null);
                blurIcon.setImageUrl("", mImageLoader);
                blurIcon.setBackgroundResource(R.drawable.person_center_blur);
                mainScreenActivity.setFragmentMode(false);
                // 重置用户登录信息
                handleLoginResult();
            }

        } else {
            Log.e(TAG, "[refreshPersonCenter] : " + "mUser is null");
            vipBadge.setVisibility(View.INVISIBLE);
            userIcon.setDefaultImageResId(R.drawable.person_center_icon_default);
            nameText.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            userIcon.setImageUrl("", mImageLoader);
            blurIcon.setImageBitmap(null);
            blurIcon.setImageUrl("", mImageLoader);
            blurIcon.setBackgroundResource(R.drawable.person_center_blur);
            mainScreenActivity.setFragmentMode(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so a login finished in another activity shows when the user
        // comes back.
        user = loadUser();
        requestQueue.start();
        // The refresh runs through the handler instead of inline.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onMessage(Message msg) {
        int what = msg.what;
        // Every message, whatever its what code, triggers a full refresh.
        refreshPersonCenter();
    }

}
