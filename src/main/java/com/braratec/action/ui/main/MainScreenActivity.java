/*
 * Runs the main screen: a sliding menu with a person-center fragment on the left, and video and
 * audio list fragments sharing the right container. onCreate starts helper services, binds the
 * views, attaches one shared click listener and adds or recovers the fragments. Tab switches are
 * hide/show transactions on the back stack, and Back then re-syncs the buttons with whichever
 * fragment is visible. Static accessors let other classes reach the private fields and tab
 * methods. Two one-time guide overlays share one layout and are chosen by preference flags in
 * showGuide.
 */
package com.braratec.action.ui.main;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braratec.action.app.BaseActivity;
import com.braratec.action.ui.common.slidingmenu.SlidingMenu;
import com.encore.actionnow.R;

import sstore.Analytics;
import sstore.AudioRoomFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import sstore.MainScreenClickListener;
import sstore.PersonCenterFragment;
import sstore.PreferenceStore;
import sstore.PushHelper;
import sstore.HotListLoadedListener;
import sstore.SdkBridge;
import sstore.ServiceManager;
import sstore.VideoListFragment;

public class MainScreenActivity extends BaseActivity implements HotListLoadedListener
{
    /**
     * One listener instance, built with this activity, serves all four clickable views wired in
     * setListeners.
     */
    private View.OnClickListener clickListener = new MainScreenClickListener(this);
    private SlidingMenu slidingMenu;
    private LinearLayout videoBtn;
    private LinearLayout audioBtn;
    private ImageView paiBtn;

    private VideoListFragment videoFragment;
    private Fragment audioFragment;
    private Fragment leftFragment;

    private View guideLayout;
    private View guideCloseView;

    /**
     * Ids passed to showGuide. Only GUIDE_MY_VIDEO is matched explicitly, and any other value
     * shows the follow guide.
     */
    private static final int GUIDE_MY_VIDEO = 1;
    private static final int GUIDE_FOLLOW = 2;

    /**
     * A result carrying this request code and RESULT_OK switches to the audio tab in
     * onActivityResult.
     */
    private final static int REQUEST_AUDIO = 10;
    private final boolean enabled = Boolean.TRUE;

    private final String TAG = "MainScreenActivity";

    /**
     * These static accessors reach private fields and methods from other classes. The setters
     * return the fragment they store.
     */
    public static LinearLayout getVideoBtn(MainScreenActivity activity)
    {
        return activity.videoBtn;
    }

    public static VideoListFragment setVideoFragment(MainScreenActivity activity, VideoListFragment fragment)
    {
        activity.videoFragment = fragment;
        return fragment;
    }

    public static Fragment setAudioFragment(MainScreenActivity activity, Fragment fragment)
    {
        activity.audioFragment = fragment;
        return fragment;
    }

    public static void doShowGuide(MainScreenActivity activity, int guide)
    {
        activity.showGuide(guide);
    }

    public static VideoListFragment getVideoFragment(MainScreenActivity activity)
    {
        return activity.videoFragment;
    }

    public static void doSelectVideoTab(MainScreenActivity activity)
    {
        activity.selectVideoTab();
    }

    public static LinearLayout getAudioBtn(MainScreenActivity activity)
    {
        return activity.audioBtn;
    }

    public static Fragment getAudioFragment(MainScreenActivity activity)
    {
        return activity.audioFragment;
    }

    public static void doSelectAudioTab(MainScreenActivity activity)
    {
        activity.selectAudioTab();
    }

    public static ImageView getPaiBtn(MainScreenActivity activity)
    {
        return activity.paiBtn;
    }

    public static View getGuideCloseView(MainScreenActivity activity)
    {
        return activity.guideCloseView;
    }

    public static View getGuideLayout(MainScreenActivity activity)
    {
        return activity.guideLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.main_screen_activity);

        // Order matters: views must be found before listeners are attached. Fragments must be
        // added before the audio tab is hidden; the first tab goes on no back stack, so the
        // first Back leaves the screen.
        initHelpers();
        findViews();
        setListeners();
        setupFragments();
        // Matches the first transaction, which hides the audio fragment and leaves video showing.
        videoBtn.setSelected(true);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The my-video guide is only considered while the menu is closed and the video list is
        // visible. showGuide still shows it only when its preference flag is true.
        if (!slidingMenu.isMenuShowing()) {
            if (videoFragment != null) {
                if (!videoFragment.isHidden()) {
                    showGuide(GUIDE_MY_VIDEO);
                }
            }
        }
    }

    private void initHelpers()
    {
        Analytics.initAnalytics(this);

        SdkBridge.stopSession(this);

        PushHelper.enablePush(this);

        ServiceManager.start(this);
    }

    private void findViews()
    {
        slidingMenu = (SlidingMenu) findViewById(R.id.sliding_menu_layout);
        videoBtn = (LinearLayout) findViewById(R.id.video_btn);
        audioBtn = (LinearLayout) findViewById(R.id.audio_btn);
        paiBtn = (ImageView) findViewById(R.id.pai_btn);

        guideLayout = findViewById(R.id.guide_my_video_layout);
        guideCloseView = findViewById(R.id.guide_my_video_close);
    }

    private void setListeners()
    {
        videoBtn.setOnClickListener(clickListener);
        audioBtn.setOnClickListener(clickListener);
        paiBtn.setOnClickListener(clickListener);
        guideCloseView.setOnClickListener(clickListener);
    }

    private void setupFragments()
    {
        // After recreation the fragment manager has already restored the fragments.
        videoFragment = (VideoListFragment) getSupportFragmentManager().findFragmentByTag("video");
        // The "video" tag is the marker. If it exists, the other two fragments are looked up by
        // tag and no transaction is made, so restored fragments are not added a second time to the
        // containers.
        if (videoFragment != null) {
            audioFragment = getSupportFragmentManager().findFragmentByTag("audio");
            leftFragment = getSupportFragmentManager().findFragmentByTag("left");
            return;
        }

        videoFragment = new VideoListFragment();
        audioFragment = new AudioRoomFragment();
        leftFragment = new PersonCenterFragment();

        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Both right-hand fragments share one container. The audio one is added hidden, so only
        // the video list shows. This transaction is not on the back stack.
        ft.add(R.id.main_activity_right_container, videoFragment, "video");
        ft.add(R.id.main_activity_right_container, audioFragment, "audio");
        ft.add(R.id.main_activity_left_container, leftFragment, "left");
        ft.hide(audioFragment);
        ft.commit();
    }

    /**
     * Each tab switch is a back-stack transaction, so Back reverts to the previous tab. The button
     * state changes at once, and onBackPressed derives it again after the pop.
     */
    private void selectVideoTab()
    {
        videoBtn.setSelected(true);
        audioBtn.setSelected(false);

        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        // This call goes straight to the fragment rather than through the transaction, so it takes
        // effect before the asynchronous commit runs.
        videoFragment.setAudioSelected(false);
        ft.hide(audioFragment);
        ft.show(videoFragment);
        ft.commit();
    }

    private void selectAudioTab()
    {
        videoBtn.setSelected(false);
        audioBtn.setSelected(true);

        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        videoFragment.setAudioSelected(true);
        ft.hide(videoFragment);
        ft.show(audioFragment);
        ft.commit();
    }

    /**
     * The two guides use opposite flag conventions. "guide_my_video" shows only when stored true,
     * which never happens with the default false, and is then cleared to false. "guide_follow"
     * shows when false or absent and is then set true. For example, on a fresh install the follow
     * guide appears on the first call and stays hidden on every later one.
     */
    private void showGuide(int guide)
    {
        switch (guide) {
        case GUIDE_MY_VIDEO:
            // KitKat (API 19) and later use the immersive backgrounds.
            if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
                guideLayout.setBackgroundResource(R.drawable.guide_my_video_immersive_bg);
            } else {
                guideLayout.setBackgroundResource(R.drawable.guide_my_video_bg);
            }
            guideCloseView.setBackgroundResource(R.drawable.guide_my_video);
            if (PreferenceStore.getBoolean(this, "guide_my_video", false)) {
                guideLayout.setVisibility(View.VISIBLE);
                PreferenceStore.putBoolean(this, "guide_my_video", false);
            } else {
                guideLayout.setVisibility(View.GONE);
            }
            break;
        default:
            if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
                guideLayout.setBackgroundResource(R.drawable.guide_follow_immersive_bg);
            } else {
                guideLayout.setBackgroundResource(R.drawable.guide_follow_bg);
            }
            guideCloseView.setBackgroundResource(R.drawable.guide_follow);
            if (!PreferenceStore.getBoolean(this, "guide_follow", false)) {
                guideLayout.setVisibility(View.VISIBLE);
                PreferenceStore.putBoolean(this, "guide_follow", true);
            } else {
                guideLayout.setVisibility(View.GONE);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the video fragment first, whatever its request code.
        if (videoFragment != null) {
            videoFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (resultCode == RESULT_OK && requestCode == REQUEST_AUDIO) {
            // performClick goes through the shared click listener, just as a user tap would,
            // instead of calling selectAudioTab directly.
            audioBtn.performClick();
        }
    }

    @Override
    public void onBackPressed()
    {
        // An open menu consumes Back by sliding back to the content.
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.showContent(true);
        } else {
            // This either pops the last tab transaction or finishes the activity when the back
            // stack is empty. The support FragmentActivity pops immediately, so isHidden below
            // already reflects the restored tab.
            super.onBackPressed();
            // Back undid a tab switch: the buttons follow the tab now shown.
            boolean audio = !audioFragment.isHidden();
            videoBtn.setSelected(!audio);
            audioBtn.setSelected(audio);
            videoFragment.setAudioSelected(audio);
        }
    }

    /**
     * This only changes the video fragment's title icon. It does not switch tabs.
     */
    public void setFragmentMode(boolean isAudio)
    {
        videoFragment.updateTitleIcon(isAudio);
    }

    public SlidingMenu getSlidingMenu()
    {
        return slidingMenu;
    }

    /**
     * Called after the hot list loads. It uses the same menu and visibility checks as onResume,
     * plus an empty-list condition.
     */
    @Override
    public void onHotListLoaded()
    {
        if (!slidingMenu.isMenuShowing()) {
            if (videoFragment != null) {
                // When a load leaves the visible video list with zero items, the follow guide is
                // offered.
                if (!videoFragment.isHidden() && videoFragment.getCount() == 0) {
                    showGuide(GUIDE_FOLLOW);
                }
            }
        }
    }
}
