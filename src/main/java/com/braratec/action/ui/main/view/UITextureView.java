/*
 * A list-item view that plays a video into a TextureView, surrounded by a snapshot, a title, like,
 * share and comment counters, and a PK area. The owner drives it by passing a PlayerConfig to
 * onVideoUpdate, whose stage selects load-and-play (1), resume (2), release (3) or pause (0). The
 * view keeps its own player and playState, and tags every clickable child with the current config
 * so one click listener can identify the item. Player and surface callbacks are separate objects
 * built with this view, which reach back through the static accessors. reset returns the view to
 * its idle look and frees the player.
 */
package com.braratec.action.ui.main.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braratec.action.net.volley.sdk.toolbox.NetworkImageView;
import com.encore.actionnow.R;

import sstore.Analytics;
import com.android.volley.toolbox.ImageLoader;
import sstore.PlayerConfig;
import sstore.PlayerWrapper;
import sstore.RecordCapability;
import sstore.TextureSurfaceListener;
import sstore.TextureVideoBufferingListener;
import sstore.TextureVideoCompletionListener;
import sstore.TextureVideoErrorListener;
import sstore.TextureVideoPreparedListener;
import sstore.TextureVideoSizeListener;
import sstore.VideoStateListener;

public class UITextureView extends RelativeLayout implements VideoStateListener
{
    /**
     * Its tag holds the bound PlayerConfig, which reset marks as stage 3.
     */
    private RelativeLayout playParent;
    private ImageView playButton;
    private NetworkImageView snapImage;
    private ImageView loadingImage;

    private RelativeLayout titleParent;
    private TextView titleText;

    private TextureView textureView;

    private ImageView honeyAnim;

    private LinearLayout honeyParent;
    private TextView honeyCountText;

    private LinearLayout sharedParent;
    private TextView sharedCountText;

    private LinearLayout commentParent;

    private RelativeLayout pkParent;
    private ImageView honeyButton;

    /**
     * Created lazily in stage 1 and set to null after release, so null means no player exists.
     */
    private PlayerWrapper mediaPlayer;

    /**
     * state records the last stage received by onVideoUpdate. playState changes here only on
     * start, pause and release, and other transitions arrive through setPlayState.
     */
    private int state = 3;
    // 0: released, 1: playing, 3: paused
    private int playState = 0;

    private final int MODE_ONE = 1;
    private final int MODE_TWO = 2;
    private final int MODE_THREE = 3;
    private final int MODE_FOUR = 4;

    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingListener;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener;

    /**
     * The field type is a TextureView API, so the lint version check is suppressed.
     */
    @SuppressLint("NewApi")
    private TextureView.SurfaceTextureListener surfaceListener;

    /**
     * Returns the value just assigned.
     */
    public static int setPlayState(UITextureView view, int playState)
    {
        return view.playState = playState;
    }

    public static NetworkImageView getSnapImage(UITextureView view)
    {
        return view.snapImage;
    }

    public static ImageView getLoadingImage(UITextureView view)
    {
        return view.loadingImage;
    }

    public static RelativeLayout getPlayParent(UITextureView view)
    {
        return view.playParent;
    }

    public static PlayerWrapper getMediaPlayer(UITextureView view)
    {
        return view.mediaPlayer;
    }

    public static TextureView getTextureView(UITextureView view)
    {
        return view.textureView;
    }

    public RelativeLayout getPkParent()
    {
        return pkParent;
    }

    public ImageView getHoneyButton()
    {
        return honeyButton;
    }

    public LinearLayout getCommentParent()
    {
        return commentParent;
    }

    /**
     * Every constructor builds all six listeners before initView, because initView registers
     * surfaceListener on the TextureView. The other order would register null.
     */
    public UITextureView(Context context)
    {
        super(context);

        preparedListener = new TextureVideoPreparedListener(this);
        completionListener = new TextureVideoCompletionListener(this);
        errorListener = new TextureVideoErrorListener(this);
        bufferingListener = new TextureVideoBufferingListener(this);
        videoSizeListener = new TextureVideoSizeListener(this);
        surfaceListener = new TextureSurfaceListener(this);

        initView(context);
    }

    public UITextureView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        preparedListener = new TextureVideoPreparedListener(this);
        completionListener = new TextureVideoCompletionListener(this);
        errorListener = new TextureVideoErrorListener(this);
        bufferingListener = new TextureVideoBufferingListener(this);
        videoSizeListener = new TextureVideoSizeListener(this);
        surfaceListener = new TextureSurfaceListener(this);

        initView(context);
    }

    public UITextureView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        preparedListener = new TextureVideoPreparedListener(this);
        completionListener = new TextureVideoCompletionListener(this);
        errorListener = new TextureVideoErrorListener(this);
        bufferingListener = new TextureVideoBufferingListener(this);
        videoSizeListener = new TextureVideoSizeListener(this);
        surfaceListener = new TextureSurfaceListener(this);

        initView(context);
    }

    @SuppressLint("NewApi")
    private void initView(Context context)
    {
        inflate(context, R.layout.ui_texture_view, this);

        playParent = (RelativeLayout) findViewById(R.id.video_net_play_parent);
        playButton = (ImageView) findViewById(R.id.video_net_play);

        titleParent = (RelativeLayout) findViewById(R.id.video_net_title_parent);
        titleText = (TextView) findViewById(R.id.video_net_title);

        loadingImage = (ImageView) findViewById(R.id.video_net_loading);
        snapImage = (NetworkImageView) findViewById(R.id.video_net_snap);
        // NetworkImageView shows the default image while loading and the error image when loading
        // fails.
        snapImage.setDefaultImageResId(R.drawable.net_default);
        snapImage.setErrorImageResId(R.drawable.net_failed);

        textureView = (TextureView) findViewById(R.id.video_net_container);
        textureView.setSurfaceTextureListener(surfaceListener);

        honeyAnim = (ImageView) findViewById(R.id.video_anim_honey);
        honeyParent = (LinearLayout) findViewById(R.id.video_net_honey_parent);
        sharedParent = (LinearLayout) findViewById(R.id.video_net_shared_parent);
        commentParent = (LinearLayout) findViewById(R.id.video_net_comment_parent);

        pkParent = (RelativeLayout) findViewById(R.id.video_net_pk);
        honeyButton = (ImageView) findViewById(R.id.video_net_honey);
        honeyCountText = (TextView) findViewById(R.id.video_net_honey_count);
        sharedCountText = (TextView) findViewById(R.id.video_net_shared_count);

        // The starting look is the same as after reset: snapshot and play button shown, spinner
        // and texture hidden.
        snapImage.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);

        titleParent.clearAnimation();
        titleParent.setVisibility(View.VISIBLE);

        loadingImage.setVisibility(View.GONE);
        loadingImage.clearAnimation();
        textureView.setVisibility(View.GONE);
    }

    /**
     * One listener serves five areas. Each area carries the PlayerConfig in its tag, set by
     * setInfo and onVideoUpdate.
     */
    public void setClickListeners(OnClickListener listener)
    {
        playParent.setOnClickListener(listener);

        honeyParent.setOnClickListener(listener);
        sharedParent.setOnClickListener(listener);
        commentParent.setOnClickListener(listener);
        pkParent.setOnClickListener(listener);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void reset()
    {
        honeyAnim.clearAnimation();
        honeyAnim.setVisibility(View.INVISIBLE);

        snapImage.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);

        titleParent.clearAnimation();
        titleParent.setVisibility(View.VISIBLE);

        loadingImage.setVisibility(View.GONE);
        loadingImage.clearAnimation();
        textureView.setVisibility(View.GONE);

        Object obj = playParent.getTag();
        // Records on the bound config that this item is now released.
        if (obj != null) {
            ((PlayerConfig) obj).setStage(3);
        }

        // Callbacks are detached before stop, reset and release, so a player being discarded
        // cannot call back into this view.
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnBufferingUpdateListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            playState = 0;
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onVideoUpdate(PlayerConfig playerConfig)
    {
        // Tags are refreshed on every update, so clicks always see the latest config.
        playParent.setTag(playerConfig);
        honeyParent.setTag(playerConfig);
        sharedParent.setTag(playerConfig);
        commentParent.setTag(playerConfig);
        pkParent.setTag(playerConfig);

        state = playerConfig.getStage();

        switch (state) {
        case 1:
            // start loading and playing
            textureView.setVisibility(View.VISIBLE);
            // From N on a TextureView throws on a background; earlier systems ignored it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                textureView.setBackgroundColor(Color.WHITE);
            }

            // An existing player is reused. A new one is set to the music stream.
            if (mediaPlayer == null) {
                mediaPlayer = new PlayerWrapper();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }

            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setDataSource(getContext(), Uri.parse(playerConfig.getVideoUrl()));

            // When RecordCapability allows it, the completion listener handles the end of
            // playback. Otherwise the player loops.
            if (RecordCapability.useCompletionListener()) {
                mediaPlayer.setOnCompletionListener(completionListener);
            } else {
                mediaPlayer.setLooping(Boolean.TRUE);
            }

            // prepareAsync returns at once, and the prepared listener later receives the ready
            // player.
            mediaPlayer.prepareAsync();

            Animation animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            // A full turn per 1000 ms with 1000 repeats gives 1001 turns, roughly 16.7 minutes of
            // spinning unless cleared earlier.
            animation.setRepeatCount(1000);
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());

            loadingImage.setAnimation(animation);
            loadingImage.startAnimation(animation);
            loadingImage.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);

            // The title slides down by its own height over 800 ms, and fillAfter keeps it there.
            // The visibility check stops it sliding again when already hidden.
            if (titleParent.getVisibility() != View.INVISIBLE) {
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, titleParent.getHeight());
                translateAnimation.setDuration(800);
                translateAnimation.setInterpolator(new AnticipateOvershootInterpolator(0.2f));
                translateAnimation.setFillEnabled(true);
                translateAnimation.setFillAfter(true);

                titleParent.setAnimation(translateAnimation);
                titleParent.startAnimation(translateAnimation);
                titleParent.setVisibility(View.INVISIBLE);
                textureView.setTag(new Object());
            }
            break;

        case 2:
            // resume a paused player, or restart loading if it was released
            if (mediaPlayer == null) {
                reset();
                playerConfig.setStage(1);
                onVideoUpdate(playerConfig);
                break;
            }
            if (mediaPlayer != null) {
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnErrorListener(errorListener);
                mediaPlayer.setOnBufferingUpdateListener(bufferingListener);

                if (RecordCapability.useCompletionListener()) {
                    mediaPlayer.setOnCompletionListener(completionListener);
                }

                // A paused player (3) resumes and becomes 1. A released one (0) restarts through
                // stage 1. One already playing (1) only gets the UI changes below.
                if (playState == 3) {
                    mediaPlayer.start();
                    playState = 1;
                } else if (playState == 0) {
                    reset();
                    playerConfig.setStage(1);
                    onVideoUpdate(playerConfig);
                    break;
                }
            }

            playButton.setVisibility(View.GONE);
            loadingImage.clearAnimation();
            loadingImage.setVisibility(View.GONE);

            if (titleParent.getVisibility() != View.INVISIBLE) {
                TranslateAnimation animation2 = new TranslateAnimation(0, 0, 0, titleParent.getHeight());
                animation2.setDuration(800);
                animation2.setInterpolator(new AnticipateOvershootInterpolator(0.2f));
                animation2.setFillEnabled(true);
                animation2.setFillAfter(true);

                titleParent.setAnimation(animation2);
                titleParent.startAnimation(animation2);
                titleParent.setVisibility(View.INVISIBLE);
            }
            break;

        // This performs the same teardown as reset, but it leaves honeyAnim and the config's stage
        // untouched.
        case 3:
            // release the player
            if (mediaPlayer != null) {
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.setOnErrorListener(null);
                mediaPlayer.setOnBufferingUpdateListener(null);
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
                playState = 0;
            }

            snapImage.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);

            titleParent.clearAnimation();
            titleParent.setVisibility(View.VISIBLE);

            loadingImage.setVisibility(View.GONE);
            loadingImage.clearAnimation();
            textureView.setVisibility(View.GONE);
            textureView.setTag(new Object());
            break;

        // Only a playing player (playState 1) is paused. One still preparing or released goes
        // through reset, which also sets the config to stage 3. Callbacks are cleared even on
        // pause, so stage 2 binds them again.
        case 0:
            // pause a playing player, otherwise reset
            if (mediaPlayer != null) {
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.setOnErrorListener(null);
                mediaPlayer.setOnBufferingUpdateListener(null);
                mediaPlayer.setOnCompletionListener(null);

                if (playState != 1) {
                    reset();
                    break;
                }
                mediaPlayer.pause();
                playState = 3;
            }

            // The texture stays visible while the snapshot is hidden, so the paused frame shows.
            snapImage.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);

            titleParent.clearAnimation();
            titleParent.setVisibility(View.VISIBLE);

            loadingImage.clearAnimation();
            loadingImage.setVisibility(View.GONE);
            break;

        // Other stage values change nothing beyond the tags and state set above.
        default:
            break;
        }
    }

    public void setHoneyParentClickabled()
    {
        honeyParent.setClickable(Boolean.TRUE);
    }

    /**
     * Fills the static parts. The snapshot URL goes into snapImage, and the like button background
     * follows isLiked. The comment area is made invisible when comments are disabled, and nothing
     * here makes it visible again.
     */
    public void setInfo(PlayerConfig playerConfig, ImageLoader imageLoader)
    {
        String artist = playerConfig.getSnapshot();
        String title = playerConfig.getTitle();
        String count = String.valueOf(playerConfig.getPraiseCount());
        String share = String.valueOf(playerConfig.getShareCount());
        int state = playerConfig.isLiked() ? R.drawable.selector_honey_btn : R.drawable.selector_honey_none_btn;

        honeyButton.setBackgroundResource(state);
        snapImage.setImageUrl(artist, imageLoader);
        titleText.setText(title);
        honeyCountText.setText(count);
        sharedCountText.setText(share);

        playParent.setTag(playerConfig);
        honeyParent.setTag(playerConfig);
        sharedParent.setTag(playerConfig);
        commentParent.setTag(playerConfig);

        if (!Analytics.areCommentsEnabled(getContext())) {
            commentParent.setVisibility(View.INVISIBLE);
        }

        pkParent.setTag(playerConfig);
    }
}
