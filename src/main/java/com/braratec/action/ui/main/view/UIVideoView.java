/*
 * Shows one video list item with a snapshot, title, counters and a VideoView, and changes what is
 * visible as a PlayerConfig's stage changes. onVideoUpdate keeps the config in the tag of every
 * tappable area, then acts on the stage. The loaded flag records whether the VideoView holds a
 * source, so pause and resume on an item that has no source fall back to a reset or a fresh load.
 * showIdle, stopVideo and hideTitle are the shared steps behind reset and each stage. setInfo
 * fills the text, icons and snapshot from the same config.
 */
package com.braratec.action.ui.main.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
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
import android.widget.VideoView;

import com.android.volley.toolbox.ImageLoader;
import com.braratec.action.net.volley.sdk.toolbox.NetworkImageView;
import com.encore.actionnow.R;

import sstore.Analytics;
import sstore.PlayerConfig;
import sstore.VideoStateListener;
import sstore.VideoViewCompletionListener;
import sstore.VideoViewPreparedListener;

/**
 * List item that shows a snapshot and plays the video on a VideoView, for devices where
 * TextureView is not used. Like UITextureView it is driven by the stage held in a PlayerConfig:
 * 1 loads and plays, 2 resumes, 0 pauses, 3 stops.
 */
public class UIVideoView extends RelativeLayout implements VideoStateListener
{
    /**
     * Tappable area around the play button; its tag holds the current PlayerConfig, which reset
     * reads to mark the item stopped.
     */
    private RelativeLayout playParent;
    private ImageView playButton;
    private NetworkImageView snapImage;
    private ImageView loadingImage;

    private RelativeLayout titleParent;
    private TextView titleText;

    private VideoView videoContainer;

    /**
     * Honey animation view; reset clears its animation and hides it.
     */
    private ImageView honeyAnim;

    private LinearLayout honeyParent;
    private TextView honeyCountText;

    private LinearLayout sharedParent;
    private TextView sharedCountText;

    private LinearLayout commentParent;

    private RelativeLayout pkParent;
    private ImageView honeyImage;

    /**
     * True while the container holds a source (stages 1, 2 and 0), false once stopped.
     */
    private boolean loaded = false;

    /**
     * These static accessors give the private views to code outside the class that holds only the
     * instance.
     */
    public static NetworkImageView getSnapImage(UIVideoView view)
    {
        return view.snapImage;
    }

    public static ImageView getLoadingImage(UIVideoView view)
    {
        return view.loadingImage;
    }

    public static VideoView getVideoContainer(UIVideoView view)
    {
        return view.videoContainer;
    }

    public RelativeLayout getPkParent()
    {
        return pkParent;
    }

    public ImageView getHoneyImage()
    {
        return honeyImage;
    }

    public LinearLayout getCommentParent()
    {
        return commentParent;
    }

    public UIVideoView(Context context)
    {
        super(context);
        initView(context);
    }

    public UIVideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public UIVideoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context)
    {
        // Inflating with this as root puts the layout's views inside this RelativeLayout, which
        // every findViewById below depends on.
        inflate(context, R.layout.ui_video_view, this);

        playParent = (RelativeLayout) findViewById(R.id.video_net_play_parent);
        playButton = (ImageView) findViewById(R.id.video_net_play);

        titleParent = (RelativeLayout) findViewById(R.id.video_net_title_parent);
        titleText = (TextView) findViewById(R.id.video_net_title);

        loadingImage = (ImageView) findViewById(R.id.video_net_loading);
        snapImage = (NetworkImageView) findViewById(R.id.video_net_snap);
        // The NetworkImageView shows the default image until the snapshot loads and the error
        // image if loading fails.
        snapImage.setDefaultImageResId(R.drawable.net_default);
        snapImage.setErrorImageResId(R.drawable.net_failed);

        videoContainer = (VideoView) findViewById(R.id.video_net_container);
        // Both listeners are given this view, so what happens on prepare and on completion works
        // on this item.
        videoContainer.setOnPreparedListener(new VideoViewPreparedListener(this));
        videoContainer.setOnCompletionListener(new VideoViewCompletionListener(this));

        honeyAnim = (ImageView) findViewById(R.id.video_anim_honey);
        honeyParent = (LinearLayout) findViewById(R.id.video_net_honey_parent);
        sharedParent = (LinearLayout) findViewById(R.id.video_net_shared_parent);
        commentParent = (LinearLayout) findViewById(R.id.video_net_comment_parent);

        pkParent = (RelativeLayout) findViewById(R.id.video_net_pk);
        honeyImage = (ImageView) findViewById(R.id.video_net_honey);
        honeyCountText = (TextView) findViewById(R.id.video_net_honey_count);
        sharedCountText = (TextView) findViewById(R.id.video_net_shared_count);

        // A new item starts idle, with the snapshot shown until a stage arrives.
        showIdle();
    }

    /**
     * Snapshot, play button and title shown; loader and video hidden.
     */
    private void showIdle()
    {
        // showIdle is shared by the constructor, reset and stage 3, so all three leave the same
        // views shown and hidden.
        snapImage.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);

        titleParent.clearAnimation();
        titleParent.setVisibility(View.VISIBLE);

        loadingImage.clearAnimation();
        loadingImage.setVisibility(View.GONE);
        videoContainer.setVisibility(View.GONE);
    }

    private void stopVideo()
    {
        // The flag guard means stopPlayback runs only when a source was set, and clearing it makes
        // a second stop do nothing, as when reset follows stage 3.
        if (loaded) {
            videoContainer.stopPlayback();
            loaded = false;
        }
    }

    /**
     * The title slides down by its own height and stays there.
     */
    private void hideTitle()
    {
        // INVISIBLE marks the title as already hidden, so repeated stage 1 or 2 updates do not
        // restart the slide; showIdle and stage 0 make it VISIBLE again.
        if (titleParent.getVisibility() != View.INVISIBLE) {
            // The height is read at call time, so a title that has not been laid out yet has
            // height 0 and slides no distance.
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, titleParent.getHeight());
            animation.setDuration(800);
            animation.setInterpolator(new AnticipateOvershootInterpolator(0.2f));
            animation.setFillEnabled(true);
            // Fill-after keeps the title at the end of the 800 ms slide instead of jumping back to
            // where it started.
            animation.setFillAfter(true);
            titleParent.startAnimation(animation);
            titleParent.setVisibility(View.INVISIBLE);
        }
    }

    public void setClickListener(OnClickListener listener)
    {
        // One listener serves all five areas; each area's tag holds the same PlayerConfig, so the
        // view tells which area was tapped and the tag tells which item.
        playParent.setOnClickListener(listener);
        honeyParent.setOnClickListener(listener);
        sharedParent.setOnClickListener(listener);
        commentParent.setOnClickListener(listener);
        pkParent.setOnClickListener(listener);
    }

    @Override
    public void reset()
    {
        honeyAnim.clearAnimation();
        honeyAnim.setVisibility(View.INVISIBLE);

        // Playback is stopped before the idle views are shown, so the video is not left running
        // behind the snapshot.
        stopVideo();
        showIdle();

        // The tag is null until onVideoUpdate or setInfo has run; after that the config is set to
        // stage 3 so it matches the idle view.
        Object obj = playParent.getTag();
        if (obj != null) {
            ((PlayerConfig) obj).setStage(3);
        }
    }

    @Override
    public void onVideoUpdate(PlayerConfig playerConfig)
    {
        // The tags are refreshed on every update, including stages the switch ignores.
        playParent.setTag(playerConfig);
        honeyParent.setTag(playerConfig);
        sharedParent.setTag(playerConfig);
        commentParent.setTag(playerConfig);
        pkParent.setTag(playerConfig);

        switch (playerConfig.getStage()) {
        case 1:
            // The prepared listener hides the snapshot and starts playback, the completion
            // listener loops it.
            videoContainer.setVisibility(View.VISIBLE);
            // start is called right after the URI is set, and the VideoView plays once the source
            // is prepared.
            videoContainer.setVideoURI(Uri.parse(playerConfig.getVideoUrl()));
            videoContainer.start();
            loaded = true;

            Animation animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            // 1000 repeats of a 1000 ms turn keep the loader spinning for about 1001 seconds
            // unless it is cleared; showIdle and stage 0 clear it.
            animation.setRepeatCount(1000);
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            loadingImage.startAnimation(animation);
            loadingImage.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            hideTitle();
            break;
        case 2:
            // A stopped video loads again from the start.
            if (!loaded) {
                // Setting the stage to 1 before the second call also leaves the config reading
                // stage 1 afterwards.
                playerConfig.setStage(1);
                onVideoUpdate(playerConfig);
                break;
            }
            videoContainer.start();
            playButton.setVisibility(View.GONE);
            hideTitle();
            break;
        case 0:
            if (!loaded) {
                // Pausing with no source falls back to reset, which finds the config in the tag
                // set above and moves it to stage 3.
                reset();
                break;
            }
            // The snapshot stays hidden, so the paused frame stays on screen.
            videoContainer.pause();
            snapImage.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            // clearAnimation drops the slid-down position kept by fill-after, which puts the title
            // back and lets hideTitle slide it again later.
            titleParent.clearAnimation();
            titleParent.setVisibility(View.VISIBLE);
            loadingImage.clearAnimation();
            loadingImage.setVisibility(View.GONE);
            break;
        case 3:
            stopVideo();
            showIdle();
            break;
        // Any other stage changes nothing but the tags.
        default:
            break;
        }
    }

    public void setHoneyParentClickabled()
    {
        // Boolean.TRUE is unboxed to true.
        honeyParent.setClickable(Boolean.TRUE);
    }

    /**
     * Fills the item from the config: artist is the snapshot URL, height the honey count, bitrate
     * the share count, and flag chooses the honey icon.
     */
    public void setInfo(PlayerConfig playerConfig, ImageLoader imageLoader)
    {
        // The liked state picks which selector drawable backs the honey icon.
        honeyImage.setBackgroundResource(playerConfig.isLiked() ? R.drawable.selector_honey_btn : R.drawable.selector_honey_none_btn);
        snapImage.setImageUrl(playerConfig.getSnapshot(), imageLoader);
        titleText.setText(playerConfig.getTitle());
        // The counts are shown as plain decimal text.
        honeyCountText.setText(String.valueOf(playerConfig.getPraiseCount()));
        sharedCountText.setText(String.valueOf(playerConfig.getShareCount()));

        playParent.setTag(playerConfig);
        honeyParent.setTag(playerConfig);
        sharedParent.setTag(playerConfig);
        commentParent.setTag(playerConfig);
        pkParent.setTag(playerConfig);

        // INVISIBLE keeps the comment area's space, so the other areas don't move; nothing here
        // makes it visible again.
        if (!Analytics.areCommentsEnabled(getContext())) {
            commentParent.setVisibility(View.INVISIBLE);
        }
    }
}
