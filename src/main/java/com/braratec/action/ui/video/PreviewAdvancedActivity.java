/*
 * Shows a recorded clip from the launching intent on a preview surface and lets the user apply
 * themes and filters, pick a cover frame, save a draft by exporting the video, or publish it by
 * exporting and then uploading. onCreate reads the MediaObject and output paths first, then builds
 * the views, binds a VideoProcessEngine to the surface and starts an asynchronous theme load.
 * Playback is a toggle kept in videoStopped and needsRestart: onPause releases the engine and sets
 * needsRestart, and the next resume or tap restarts the preview through a delayed handler message.
 * A set of progress flags (encoding, thumbCreating, uploading, uploaded, localSaved), several of
 * them public, decides whether leaving asks for confirmation and whether publishing exports first.
 * After a share finishes, onActivityResult posts share statistics through a request queue that
 * onDestroy stops.
 */
package com.braratec.action.ui.video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.braratec.action.app.App;
import com.braratec.action.app.BaseActivity;
import com.braratec.action.ui.video.view.SavingProgress;
import com.braratec.action.ui.video.view.ThemeGroupLayout;
import com.braratec.action.ui.video.view.ThemeView;
import com.braratec.action.ui.video.view.UploadProgressDrawable;
import com.braratec.action.ui.video.view.VideoMakeLoadingView;
import com.encore.actionnow.R;
import com.yixia.camera.demo.utils.ConvertToUtils;
import com.yixia.camera.demo.utils.IsUtils;
import com.yixia.weibo.sdk.VCamera;
import com.yixia.weibo.sdk.model.MediaObject;
import com.yixia.weibo.sdk.model.MediaThemeObject;
import com.yixia.weibo.sdk.model.VideoEffectModel;
import com.yixia.weibo.sdk.model.VideoFuncList;
import com.yixia.weibo.sdk.util.DeviceUtils;
import com.yixia.weibo.sdk.util.StringUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import sstore.ApiClient;
import sstore.ApiInterface;
import sstore.ApiRequest;
import sstore.CommonDialogBuilder;
import sstore.EditorCallback;
import sstore.EffectClickListener;
import sstore.EncodeProgressHandler;
import sstore.EventTracker;
import sstore.ExitClickListener;
import sstore.SocialInfoUploadCallback;
import sstore.LocalVideo;
import sstore.PlaybackListener;
import sstore.PreviewCallback;
import sstore.PublishManager;
import sstore.RequestQueue;
import sstore.RequestQueueFactory;
import sstore.ScreenUtils;
import sstore.ShareHelper;
import sstore.SocialSsoAgent;
import sstore.ThemeLoadTask;
import sstore.UploadCallback;
import sstore.PreviewAdvancedUploadErrorRunnable;
import sstore.VideoEncodingListener;
import sstore.VideoProcessEngine;
import sstore.VideoUploadTask;

public class PreviewAdvancedActivity extends BaseActivity implements View.OnClickListener, UploadCallback {

    private static final boolean LOG_ENABLED = true;

    private static final String TAG = "MediaPreviewActivity";

    /**
     * Handler message for publish progress; posted when publishing starts and removed again by
     * resetPublishState.
     */
    private static final int MSG_PUBLISH_PROGRESS = 99;

    /**
     * Handler message that hides the set-as-cover toast; posted with a 2000 ms delay after each
     * cover pick.
     */
    private static final int MSG_HIDE_THUMB_TOAST = 100;

    private static final int STATE_IDLE = 0;
    private static final int STATE_READY = STATE_IDLE + 1;

    private static final int SENTINEL_VALUE = -1994030347;

    private static final int PROGRESS_MIN = 0;
    private static final int PROGRESS_MAX = 100;

    /**
     * Share of the 100-point progress bar given to upload when the video is already exported; with
     * UPLOAD_STEP 5 and no encode share, 95 + 0 + 5 = 100.
     */
    private static final int UPLOAD_PERCENT_WEIGHT = 95;

    private static final int STEP_ONE = 1;
    private static final int UPLOAD_STEP = 5;

    /**
     * Upload share when an export still has to run; with ENCODE_PROGRESS_WEIGHT 85 and UPLOAD_STEP
     * 5, 10 + 85 + 5 = 100.
     */
    private static final int ENCODE_START_PERCENT = 10;

    private static final int ENCODE_PROGRESS_WEIGHT = 85;

    /**
     * Set once the engine has been released on pause or an export has started; while it is true a
     * tap rebuilds the preview rather than toggling pause.
     */
    private boolean needsRestart;

    /**
     * True while playback is paused; startVideo and stopVideo only act on the opposite state, so
     * repeated calls do nothing.
     */
    private boolean videoStopped;

    private VideoProcessEngine videoEditor;

    /**
     * Time in milliseconds when playback last resumed; zero means no resume has been recorded, and
     * stopVideo then adds nothing to playedDuration.
     */
    private long startTime;

    /**
     * Total milliseconds played across all pause/resume cycles; it is never reset here, so it
     * grows through the life of the activity.
     */
    private long playedDuration;

    /**
     * Cover frame position, copied from playedDuration when the cover button is pressed.
     */
    private long thumbTime;

    /**
     * Left margin in pixels placed before each theme icon, converted from 8 dp once in initViews.
     */
    private int themeMarginPx;

    private SurfaceView previewSurface;

    private ThemeGroupLayout themeLayout;

    private ThemeGroupLayout filterLayout;

    private VideoFuncList funcList;

    private String videoPath;

    private String thumbPath;

    private MediaObject mediaObject;

    /**
     * Kept so dismissExitDialog can close it in onDestroy; each back press that needs confirmation
     * replaces it with a new dialog.
     */
    private Dialog exitDialog = null;

    private View titleBack;

    private View titleSave;

    private View loadingView;

    private View themeButton;

    private View setAsThumbButton;

    private View setAsThumbToast;

    private Button publishButton;

    /**
     * Id from the "aid" intent extra, -1 when absent; it is passed both as the audio id of the
     * saved params and to the upload task.
     */
    private int activityId;

    private String title;

    private PowerManager.WakeLock wakeLock;

    /**
     * Holds only theme views whose effect is neither online nor downloading; createThemeView is
     * the only code here that adds to it.
     */
    public ArrayList themeViews = new ArrayList();

    /**
     * Last applied effect; applyTheme compares effect names against it so that selecting the same
     * effect twice does nothing.
     */
    private VideoEffectModel currentTheme;

    /**
     * Cache folder for theme data, internal when external storage is missing or removable,
     * external otherwise.
     */
    private File themeCacheDir;

    private EncodeProgressHandler handler = new EncodeProgressHandler(this);

    private VideoMakeLoadingView encodeLoading;

    private SavingProgress savingProgress;

    public UploadProgressDrawable uploadProgressDrawable = new UploadProgressDrawable(this);

    /**
     * Becomes true when the upload reports 100; together with localSaved it decides whether back
     * press asks first.
     */
    public boolean uploaded = false;

    public boolean localSaved = false;

    /**
     * True from the start of an export until the export ends or a pause abandons it; loadThemes
     * does nothing while it is set.
     */
    public boolean encoding = false;

    public boolean thumbCreating = false;

    boolean uploading = false;

    /**
     * Created by startUpload; launchShare and uploadSocialInfo read its share and cover URLs, so
     * they need an upload to have run.
     */
    private VideoUploadTask uploader;

    private RequestQueue requestQueue;

    /**
     * Kept so onDestroy can cancel the social request still in flight.
     */
    private ApiRequest socialRequest = null;

    public LocalVideo publishParams = new LocalVideo();

    /**
     * Highest upload progress seen; onProgress never lowers it, and a new export or reset sets it
     * back to 0.
     */
    public int publishProgress = 0;

    private View.OnClickListener themeClickListener = new EffectClickListener(this);

    /**
     * Path from the "output" intent extra that the engine is initialised with; videoPath is where
     * exports are written.
     */
    private String tempVideoPath;

    private EditorCallback editorCallback = new PlaybackListener(this);

    public static String getTag() {
        return TAG;
    }

    /**
     * Public static accessors and invokers, each taking the activity explicitly, that give code
     * outside the class access to these private fields and methods.
     */
    public static VideoProcessEngine getVideoEditor(PreviewAdvancedActivity activity) {
        return activity.videoEditor;
    }

    public static VideoFuncList getFuncList(PreviewAdvancedActivity activity) {
        return activity.funcList;
    }

    public static void setFuncList(PreviewAdvancedActivity activity, VideoFuncList funcList) {
        activity.funcList = funcList;
    }

    public static Button getPublishButton(PreviewAdvancedActivity activity) {
        return activity.publishButton;
    }

    public static MediaObject getMediaObject(PreviewAdvancedActivity activity) {
        return activity.mediaObject;
    }

    public static View getThemeButton(PreviewAdvancedActivity activity) {
        return activity.themeButton;
    }

    public static EncodeProgressHandler getHandler(PreviewAdvancedActivity activity) {
        return activity.handler;
    }

    public static File getThemeCacheDir(PreviewAdvancedActivity activity) {
        return activity.themeCacheDir;
    }

    public static void setStartTime(PreviewAdvancedActivity activity, long startTime) {
        activity.startTime = startTime;
    }

    public static String getVideoPath(PreviewAdvancedActivity activity) {
        return activity.videoPath;
    }

    public static String getThumbPath(PreviewAdvancedActivity activity) {
        return activity.thumbPath;
    }

    public static ThemeGroupLayout getThemeLayout(PreviewAdvancedActivity activity) {
        return activity.themeLayout;
    }

    public static ThemeGroupLayout getFilterLayout(PreviewAdvancedActivity activity) {
        return activity.filterLayout;
    }

    public static boolean isVideoStopped(PreviewAdvancedActivity activity) {
        return activity.videoStopped;
    }

    public static VideoUploadTask getUploader(PreviewAdvancedActivity activity) {
        return activity.uploader;
    }

    public static View getTitleSave(PreviewAdvancedActivity activity) {
        return activity.titleSave;
    }

    public static View getThumbToast(PreviewAdvancedActivity activity) {
        return activity.setAsThumbToast;
    }

    public static long getThumbTime(PreviewAdvancedActivity activity) {
        return activity.thumbTime;
    }

    public static int getActivityId(PreviewAdvancedActivity activity) {
        return activity.activityId;
    }

    public static void invokeUpdateDraftProgress(PreviewAdvancedActivity activity, int progress) {
        activity.updateDraftProgress(progress);
    }

    public static void invokeHideEncodeLoading(PreviewAdvancedActivity activity) {
        activity.hideEncodeLoading();
    }

    public static void invokeLaunchShare(PreviewAdvancedActivity activity) {
        activity.launchShare();
    }

    public static void invokeDismissExitDialog(PreviewAdvancedActivity activity) {
        activity.dismissExitDialog();
    }

    public static ThemeView invokeCreateThemeView(PreviewAdvancedActivity activity, ThemeGroupLayout groupLayout, VideoEffectModel effect, int i) {
        return activity.createThemeView(groupLayout, effect, i);
    }

    public static void invokeApplyTheme(PreviewAdvancedActivity activity, VideoEffectModel theme, View view) {
        activity.applyTheme(theme, view);
    }

    public static void invokeUpdateThemeButton(PreviewAdvancedActivity activity, boolean enable) {
        activity.updateThemeButton(enable);
    }

    public static void invokeUpdateOutputPaths(PreviewAdvancedActivity activity) {
        activity.updateOutputPaths();
    }

    public static void invokeStartUpload(PreviewAdvancedActivity activity) {
        activity.startUpload();
    }

    public static void invokeSaveMediaParams(PreviewAdvancedActivity activity) {
        activity.saveMediaParams();
    }

    public static void invokeResetPublishState(PreviewAdvancedActivity activity) {
        activity.resetPublishState();
    }

    public static void invokeHideSavingProgress(PreviewAdvancedActivity activity) {
        activity.hideSavingProgress();
    }

    /**
     * Creates the full wake lock on first use and acquires it only if it is not held, so calling
     * this again while held adds no further acquisition for onPause or onDestroy to release.
     */
    private void acquireWakeLock()
    {
        if (wakeLock == null)
        {
            PowerManager powermanager = (PowerManager)App.getInstance().getSystemService(Context.POWER_SERVICE);
            // The wake lock is created once and acquired here, and released in onPause and onDestroy.
            wakeLock = powermanager.newWakeLock(PowerManager.FULL_WAKE_LOCK, getClass().getCanonicalName());
        }
        if (!wakeLock.isHeld())
        {
            wakeLock.acquire();
        }
    }

    @Override
    public void onBackPressed()
    {
        Log.d(TAG, (new StringBuilder("[onBackPressed] uploaded:")).append(uploaded).append(",localSaved:").append(localSaved).append(",mStartEncoding:").append(encoding).append(",mThumbCreating:").append(thumbCreating)
                .append(",mUploading:").append(uploading).toString());
        // Not saved locally: confirm unless an upload has finished and nothing is running. Saved
        // locally: confirm only while an export, cover or upload is running. For example,
        // localSaved false, uploaded true and all busy flags false leads straight to finish.
        if (!localSaved) {
            if (!uploaded || encoding || thumbCreating || uploading) {
                CommonDialogBuilder commondialogbuilder = new CommonDialogBuilder(this);
                commondialogbuilder.setTitle(R.string.hint);
                commondialogbuilder.setMessage(R.string.record_camera_exit_dialog_message);
                // The dialog is stored in exitDialog before showing, so onDestroy can dismiss it
                // if the activity goes away while it is open.
                commondialogbuilder.setYesButton(R.string.yes, new ExitClickListener(this));
                exitDialog = commondialogbuilder.build();
                exitDialog.show();
                return;
            }
        } else if (encoding || thumbCreating || uploading) {
            CommonDialogBuilder commondialogbuilder1 = new CommonDialogBuilder(this);
            commondialogbuilder1.setTitle(R.string.hint);
            commondialogbuilder1.setMessage(R.string.record_camera_exit_dialog_message);
            commondialogbuilder1.setYesButton(R.string.yes, new ExitClickListener(this));
            exitDialog = commondialogbuilder1.build();
            exitDialog.show();
            return;
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Fullscreen hides the status bar during the preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Order matters: initEditor needs tempVideoPath from initMediaFromIntent and the
            // surface from initViews. When no media object arrives, none of this runs and the wake
            // lock is never created.
            if (initMediaFromIntent())
            {
                initViews();
                initLoadingViews();
                initEditor();
                requestQueue = RequestQueueFactory.create(this);
                acquireWakeLock();
                EventTracker.addEvent(this, "record_success");
            } else
            {
                finish();
            }
    }

    private void initViews()
    {
        // 初始化  themeMarginPx  dp 张图片间隔
        themeMarginPx =ConvertToUtils.dipToPX(this, 8.0f);
        // 加载布局
        setContentView(R.layout.preview_advanced_activity);

        // 初始化 预览 surface
        previewSurface = (SurfaceView)findViewById(R.id.preview_theme);
        // 初始化 预览 midButton
        themeButton = findViewById(R.id.preview_theme_btn);
        // 设置midButton的点击事件
        themeButton.setOnClickListener(this);

        // 设置布局的高度
        View themeAreaLayout = findViewById(R.id.preview_theme_layout);
        // The preview area height comes from ScreenUtils.getPreviewHeight rather than the layout
        // file; initLoadingViews uses the same value to centre its overlays.
        ViewGroup.LayoutParams layoutparams = themeAreaLayout.getLayoutParams();
        layoutparams.height = ScreenUtils.getPreviewHeight(this);
        themeAreaLayout.setLayoutParams(layoutparams);

        // 展示时loading页面
        loadingView = findViewById(R.id.loading);

        // theme页  风格指定页
        themeLayout = (ThemeGroupLayout)findViewById(R.id.themes);
        // 滤镜页
        filterLayout = (ThemeGroupLayout)findViewById(R.id.filters);

        // 顶部返回按钮
        titleBack = findViewById(R.id.title_back);
        // 顶部保存按钮
        titleSave = findViewById(R.id.title_save);
        // 确认发布按钮
        publishButton = (Button)findViewById(R.id.video_publish);
        // 设置为封面的 midBtn
        setAsThumbButton = findViewById(R.id.set_as_thumb_btn);
        // 设置为封面的 弹出框
        setAsThumbToast = findViewById(R.id.set_as_thumb_toast);

        // 设置监听
        titleSave.setOnClickListener(this);
        titleBack.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        previewSurface.setOnClickListener(this);
        setAsThumbButton.setOnClickListener(this);
    }

    @SuppressWarnings("static-access")
	private void initLoadingViews()
    {
        // loadingView
        encodeLoading = (VideoMakeLoadingView)findViewById(R.id.video_make_loading);
        // 保存动画页面
        savingProgress = (SavingProgress)findViewById(R.id.video_save_loading);

        // 实际是布局的中间位置
        int marginTop = ScreenUtils.getPreviewHeight(this) / 2 + ScreenUtils.getDimensionPixelSize(R.dimen.av_dp_34) ;

        // 设置一个 marginTop
        encodeLoading.setMarginTop(marginTop);
        //  将要显示的 视图移动到 Z轴顶端
        encodeLoading.bringToFront();
        savingProgress.setMarginTop(marginTop);
        savingProgress.bringToFront();

    }

    private void initEditor()
    {
        // 初始化编辑器，将surface作为视频预览控件
        videoEditor = VideoProcessEngine.init(tempVideoPath, previewSurface.getHolder(), this);

        // The author name is applied only when it is non-empty and the engine exists.
        String author = SocialSsoAgent.getAccount(this).getName();
        if (!TextUtils.isEmpty(author) && videoEditor != null)
        {
            videoEditor.setAuthor(author);
        }
        // A null engine leaves the screen without themes: loadThemes is skipped after the toast.
        if(videoEditor == null)
        {
            Toast.makeText(this, "授权过期", 0).show();
            return;
        }else{
            // 初始化theme 数据
            loadThemes();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Cleanup order: close the dialog, cancel the upload, cancel the pending social request,
        // stop the queue, then release the wake lock if it is still held.
        super.onDestroy();
        dismissExitDialog();

        if(uploader != null)
        {
            uploader.cancel();
        }
        ApiClient.cancelRequest(requestQueue, socialRequest);
        // requestQueue is null when onCreate finished early, so stop is guarded; the wake lock
        // check covers the same case.
        if(requestQueue!=null){
            requestQueue.stop();
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * synchronized guards the flag reset and message posting against concurrent calls. Removing
     * message 2 before posting it again means several calls within 100 ms leave a single pending
     * message.
     */
    private synchronized void restartPreview()
    {
        if (LOG_ENABLED) {
            Log.d(TAG, "[restart]");
        }
        needsRestart = false;
        videoStopped = false;
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, 100L);

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The lock is re-acquired only if onCreate created it, so a screen that closed at once
        // because its media was missing never takes one.
        if (wakeLock != null) {
            acquireWakeLock();
        }
        if (LOG_ENABLED) {
            Log.d(TAG, (new StringBuilder("mThemeSurfaceView=")).append(previewSurface).toString());
            Log.d(TAG, (new StringBuilder("mCurrentTheme=")).append(currentTheme).toString());
        }
        // needsRestart is set by onPause and by an export, so coming back to the screen rebuilds
        // the preview.
        if (needsRestart) {
            restartPreview();
        }
    }

    @Override
    public void onPause()
    {
        if (LOG_ENABLED)
            Log.d(TAG, (new StringBuilder("[onPause] : ")).append(needsRestart).toString());
        super.onPause();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Releasing the engine on every pause is why needsRestart must be set here; a later tap or
        // resume calls restartPreview instead of resuming the released engine.
        if (videoEditor != null)
        {
            releaseEditorOnPause();
            needsRestart = true;
        }
    }

    private void releaseEditorOnPause()
    {
        // An export still running when the screen pauses is abandoned: its loading views, saving
        // progress and publish button are reset and encoding is cleared before the engine is
        // released.
        if (encoding)
        {
            hideEncodeLoading();
            hideSavingProgress();
            savingProgress.setProgress(0);
            resetPublishState();
            updateThemeButton(true);
            encoding = false;
        }
        videoEditor.release();
    }

    /**
     * Android 2.3 and later can ask whether external storage is removable; on older versions a
     * "removed" storage state stands in for that answer.
     */
    public static boolean isSdCardRemovable()
    {
        if (DeviceUtils.hasGingerbread())
            return Environment.isExternalStorageRemovable();
        else
            return "removed".equals(Environment.getExternalStorageState());
    }

    private void updateOutputPaths()
    {
        // Both paths share one millisecond timestamp, so the video and its cover keep the same
        // base name; a timestamp of 12345 gives "<cache>/12345.mp4" and "<cache>/12345.jpg".
        long l = System.currentTimeMillis();
        videoPath = (new StringBuilder()).append(VCamera.getVideoCachePath()).append("/").append(l).append(".mp4").toString();
        thumbPath = (new StringBuilder()).append(VCamera.getVideoCachePath()).append("/").append(l).append(".jpg").toString();
    }

    private boolean initMediaFromIntent()
    {
        boolean flag = true;
        mediaObject = (MediaObject)getIntent().getSerializableExtra("extra_media_object");

        if (mediaObject == null) {
            Toast.makeText(this, R.string.record_read_object_failed, Toast.LENGTH_SHORT).show();
            flag = false;
        }else{
            activityId = getIntent().getIntExtra("aid", -1);
            title = getIntent().getStringExtra("title");
            videoPath = mediaObject.getOutputVideoPath();
            if(StringUtils.isNotEmpty(videoPath))
            {
                // The cover path is the video path with ".mp4" swapped for ".jpg", e.g. "/v/a.mp4"
                // gives "/v/a.jpg"; when the output path is empty, thumbPath stays unset.
                thumbPath = videoPath.replace(".mp4", ".jpg");
            }
             tempVideoPath = getIntent().getStringExtra("output");
            // Internal cache is used when external storage is not mounted or can be removed, so
            // theme files stay available if the card is taken out.
            if (!"mounted".equals(Environment.getExternalStorageState()) || isSdCardRemovable())
            {
                themeCacheDir = new File(getCacheDir(), "Theme");
            } else
            {
                themeCacheDir = new File(getExternalCacheDir(), "Theme");
            }
            if (LOG_ENABLED)
                Log.d(TAG, String.format("[initMedia] : mVideoPath=%s,\n mVideoTempPath=%s,\n mThemeCacheDir=%s", new Object[] {
                        videoPath, tempVideoPath, themeCacheDir
                }));

        }
        return flag;
    }

    private void saveMediaParams()
    {
        // The account id is turned into a string to create the per-user folder and then parsed
        // back to an int for the params.
        int userId2 = SocialSsoAgent.getAccount(this).getUidAsInt();
        String userId = String.valueOf(userId2);
        PublishManager.getInstance().createDir(userId);

        publishParams.setUserId(Integer.valueOf(userId).intValue());
        publishParams.setAudioId(activityId);
        publishParams.setAudioTitle(title);
        // The media key is parsed as a long, so a key that is not a decimal number throws
        // NumberFormatException here.
        publishParams.setCreateTime(Long.valueOf(mediaObject.getKey()).longValue());
        publishParams.setVideoPath(videoPath);
        publishParams.setVideoSnapPath(thumbPath);

    }

    @Override
    public void onClick(View view)
    {
        // Unknown view ids return at once; every listed case ends with break.
        switch (view.getId()) {
            default:
                return;
            // The theme button and the surface share one three-way toggle: rebuild the preview
            // after a release or export, pause while playing (showing the button), or resume while
            // paused (hiding it).
            case R.id.preview_theme_btn:
                if(needsRestart){
                    themeButton.setVisibility(View.INVISIBLE);
                    restartPreview();
                }else if(!videoStopped){
                    themeButton.setVisibility(View.VISIBLE);
                    stopVideo();
                }else{
                    themeButton.setVisibility(View.INVISIBLE);
                    startVideo();
                }
                break;
            case R.id.preview_theme:
                if(needsRestart){
                    themeButton.setVisibility(View.INVISIBLE);
                    restartPreview();
                }else if(!videoStopped){
                    themeButton.setVisibility(View.VISIBLE);
                    stopVideo();
                }else{
                    themeButton.setVisibility(View.INVISIBLE);
                    startVideo();
                }
                break;
            // Picking a cover pauses playback so playedDuration includes the latest stretch; e.g.
            // played 2000 ms, paused, then played 1500 ms more gives a cover time of 3500.
            case R.id.set_as_thumb_btn:
                themeButton.setVisibility(View.VISIBLE);
                stopVideo();
                thumbTime = playedDuration;
                if (LOG_ENABLED)
                    Log.d(TAG, (new StringBuilder("pause, 取到时间点为 ")).append(thumbTime).toString());
                setAsThumbToast.setVisibility(View.VISIBLE);
                // Removing the pending hide message first makes the 2-second timer restart with
                // each tap.
                handler.removeMessages(MSG_HIDE_THUMB_TOAST);
                handler.sendEmptyMessageDelayed(MSG_HIDE_THUMB_TOAST, 2000L);
                break;
            case R.id.title_back:
                onBackPressed();
                break;
            // Saving a draft needs a signed-in account; it exports the video with upload turned
            // off, and without an account the login screen opens.
            case R.id.title_save:
                EventTracker.addEvent(this, "record_draft");
                if(SocialSsoAgent.isLoggedIn(this)){
                    showSavingProgress();
                    saveMediaParams();
                    saveVideoOrUpload(false);
                }else{
                    Toast.makeText(this, R.string.not_login, Toast.LENGTH_LONG).show();
                    SocialSsoAgent.openLoginActivity(this);
                }
                break;
            case R.id.video_publish:
                EventTracker.addEvent(this, "record_pub");
                // Publishing locks the save, cover and publish controls and uses the progress
                // drawable as the button background; an already exported video uploads at once,
                // otherwise it is exported first with upload turned on.
                if(SocialSsoAgent.isLoggedIn(this)){
                    titleSave.setVisibility(View.GONE);
                    setAsThumbButton.setVisibility(View.GONE);
                    publishButton.setEnabled(false);
                    publishButton.setBackgroundDrawable(uploadProgressDrawable);
                    saveMediaParams();
                    if(localSaved){
                        startUpload();
                    }else{
                        saveVideoOrUpload(true);
                    }
                    handler.obtainMessage(MSG_PUBLISH_PROGRESS).sendToTarget();
                }else{
                    Toast.makeText(this, R.string.not_login, Toast.LENGTH_LONG).show();
                    SocialSsoAgent.openLoginActivity(this);
                }
                break;
        }
    }

    private void resetPublishState()
    {
        // Clears the pending progress message and the handler's own counter so a later publish
        // starts again from zero.
        handler.removeMessages(MSG_PUBLISH_PROGRESS);
        handler.progress = 0.0D;
        publishProgress = 0;
        publishButton.setEnabled(true);
        setAsThumbButton.setVisibility(View.VISIBLE);
        publishButton.setText(R.string.video_publish);
        publishButton.setBackgroundResource(R.drawable.selector_red_btn);
        uploadProgressDrawable.setProgress(0);
        // The save button is shown again only while no local copy exists.
        if(!localSaved)
        {
            titleSave.setVisibility(View.VISIBLE);
        }

    }

    private void updateThemeButton(boolean enable)
    {
        // Disabling also forces the button visible; enabling only changes the enabled state and
        // leaves visibility as it was.
        if(enable)
        {
            themeButton.setEnabled(true);
        }else{
            themeButton.setVisibility(View.VISIBLE);
            themeButton.setEnabled(false);
        }
    }

    private void saveVideoOrUpload(boolean upload)
    {
        if (LOG_ENABLED) {
            Log.d(TAG, (new StringBuilder("[saveVideoOrUpload] : upload=")).append(upload).toString());
            Log.d(TAG, (new StringBuilder("[saveVideoOrUpload] : mVideoPath=")).append(videoPath).toString());
        }
        // Playback is paused and needsRestart set before exporting, so a later tap rebuilds the
        // preview instead of resuming the engine during the export.
        updateThemeButton(false);
        stopVideo();
        needsRestart = true;
        // A draft save also hides the theme button; publishing leaves it visible but disabled.
        if (!upload)
        {
            themeButton.setVisibility(View.INVISIBLE);
        }
        // For the export, the theme audio is left on and the original track is muted.
        if (mediaObject != null && mediaObject.mThemeObject != null)
        {
            mediaObject.mThemeObject.mThemeMute = false;
            mediaObject.mThemeObject.mOrgiMute = true;
        }
        encoding = true;
        publishProgress = 0;
        videoEditor.startExport(videoPath, new VideoEncodingListener(this, upload, videoPath));
    }

    private void updateDraftProgress(int progress)
    {
        if (LOG_ENABLED)
            Log.d(TAG, (new StringBuilder("[saveDraftProgress] : progress=")).append(progress).toString());
        // Negative values are ignored, so the saving bar never goes below its current value on an
        // error report.
        if (progress >= 0)
        {
            savingProgress.setProgress(progress);
        }
    }

    @Override
    public synchronized void onProgress(int progress)
    {
        // A negative value reports an error: uploading is cleared, any upload task loses its
        // listener so it stops calling back, and the error UI is posted to the main thread unless
        // the screen is closing.
        if (progress < 0)
        {
            uploading = false;
            // An encode or cover failure comes before any upload task exists.
            if (uploader != null)
                uploader.setUploadListener(null);
            if (!isFinishing())
            {
                runOnUiThread(new PreviewAdvancedUploadErrorRunnable(this,progress));
            }
            if (LOG_ENABLED)
                Log.d(TAG, (new StringBuilder("[publishUploadProgress] : errored")).toString());
        } else{
            if (LOG_ENABLED)
                Log.d(TAG, (new StringBuilder("[publishUploadProgress] : progress=")).append(progress).toString());
            // Keeps the highest value seen, so out-of-order reports such as 40 then 30 leave
            // publishProgress at 40.
            if (publishProgress <= progress)
            {
                publishProgress = progress;
            }
            uploading = true;
        }
        // Only an exact 100 marks the upload as done; negative and lower values leave uploaded as
        // it was.
        if (PROGRESS_MAX == progress)
        {
            uploaded = true;
            uploading = false;
        }
   }

    private void showEncodeLoading()
    {
        if (LOG_ENABLED)
            Log.d(TAG, (new StringBuilder("[showEncodeLoading] : ")).append(System.currentTimeMillis()).toString());
        // Null checks make these safe to call before initLoadingViews has run.
        if (encodeLoading != null)
        {
            encodeLoading.setVisibility(View.VISIBLE);
        }
    }

    private void hideEncodeLoading()
    {
        if (LOG_ENABLED)
            Log.d(TAG, (new StringBuilder("[hideEncodeLoading] : ")).append(System.currentTimeMillis()).toString());
        if (encodeLoading != null)
        {
            encodeLoading.setVisibility(View.GONE);
        }
    }

    private void showSavingProgress()
    {
        savingProgress.setVisibility(View.VISIBLE);
    }

    private void hideSavingProgress()
    {
        savingProgress.setVisibility(View.GONE);
    }

    private void loadThemes()
    {
        // Themes load on a background task, and not while the screen is closing or an export is
        // running.
        if (!isFinishing() && !encoding)
        {
            if (LOG_ENABLED)
                Log.d(TAG, (new StringBuilder("[loadThemes] : start")).toString());
            ThemeLoadTask themeloadtask = new ThemeLoadTask(this);
            Void avoid[] = new Void[0];
            themeloadtask.execute(avoid);
        }
    }

    private ThemeView createThemeView(ThemeGroupLayout groupLayout, VideoEffectModel effect, int i)
    {
        ThemeView themeView = new ThemeView(this, effect);
        // Remote icon URLs and empty paths both show the placeholder; only a local file path is
        // loaded as the icon.
        if(StringUtils.isNotEmpty(effect.effectIconPath))
        {
            if((effect.effectIconPath).startsWith("http://") || (effect.effectIconPath).startsWith("https://"))
            {
                themeView.getIconView().setImageResource(R.drawable.music_empty);
            }else{
                themeView.getIconView().setImagePath(effect.effectIconPath);
            }
        }else{
            themeView.getIconView().setImageResource(R.drawable.music_empty);
        }

        // Both branches set the same listener; only local effects, neither online nor downloading,
        // are also kept in themeViews.
        if(effect.isOnline() || effect.isDownloading()){
            themeView.setOnClickListener(themeClickListener);
        }else{
            themeViews.add(themeView);
            themeView.setOnClickListener(themeClickListener);
        }
        themeView.updateDownloadState();
        // The effect is stored as the view tag so the shared click listener can tell which effect
        // was tapped.
        themeView.setTag(effect);
        // The 8 dp spacing is the left margin.
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparams.leftMargin = themeMarginPx;
        // An index of -1 appends the view; any other value inserts it at that position in the
        // group.
        if (i == -1)
        {
            groupLayout.addView(themeView, layoutparams);
        } else
        {
            groupLayout.addView(themeView, i, layoutparams);
        }
        return themeView;
    }

    /**
     * Wraps createThemeView for the theme row.
     */
    private ThemeView addThemeView(VideoEffectModel effect, int i)
    {
        return createThemeView(themeLayout, effect, i);
    }

    private void applyTheme(VideoEffectModel theme, View view)
    {
        if (theme != null && mediaObject != null)
        {
            // Effects are compared by name through IsUtils.equals, so a first effect always
            // applies and choosing the current one again does nothing.
            if (currentTheme == null || !IsUtils.equals(currentTheme.effectName, theme.effectName))
            {
                String s = theme.effectName;
                // Observers of the theme row get the effect name and whether it is an MV; the
                // tapped view's parent must also be a ThemeGroupLayout, since it is cast and
                // notified the same way.
                themeLayout.observable.notifyObservers(new String[] {
                        s, String.valueOf(theme.isMV())
                });
                if (view != null)
                {
                    ((ThemeGroupLayout)view.getParent()).observable.notifyObservers(new String[] {
                            s, String.valueOf(theme.isMV())
                    });
                }
                currentTheme = theme;
                if (mediaObject.mThemeObject == null)
                {
                    mediaObject.mThemeObject = new MediaThemeObject();
                }
                // Applying an effect counts as playing, so the next tap pauses.
                videoStopped = false;
                videoEditor.applyEffectById(theme.effectType, theme.effectID, editorCallback);
                if (theme.isMV())
                {
                }
                // Choosing a filter sends "Empty" to the theme row observers.
                if (theme.isFilter() && themeLayout != null)
                {
                    themeLayout.observable.notifyObservers(new String[] {
                            "Empty", "true"
                    });
                }
                if (LOG_ENABLED)
                {
                    Log.d(TAG, (new StringBuilder("theme.musicName=")).append(theme.musicName).toString());
                    Log.d(TAG, (new StringBuilder("theme.effectID=")).append(theme.effectID).toString());
                    Log.d(TAG, (new StringBuilder("theme.index=")).append(theme.index).toString());
                }
            }
        }
    }

    private void startVideo()
    {
        if (LOG_ENABLED)
        {
            Log.d(TAG, "[startVideo]");
        }
        // Resumes only a paused preview and records the resume time that stopVideo uses to add up
        // played time.
        if (videoStopped)
        {
            startTime = System.currentTimeMillis();
            videoStopped = false;
            videoEditor.resume();
        }
    }

    private void stopVideo()
    {
        if (LOG_ENABLED)
        {
            Log.d(TAG, "[stopVideo]");
        }
        // Adds the time since the last resume, e.g. resumed at 1000 ms and paused at 3500 ms adds
        // 2500 to playedDuration.
        if (!videoStopped)
        {
            videoStopped = true;
            videoEditor.pause();
            if (0L != startTime)
            {
                long l = System.currentTimeMillis();
                playedDuration = playedDuration + (l - startTime);
            }
        }
    }

    private void startUpload()
    {
        int encodeProgress;
        int uploadProgress;
        // With a local copy there is no export share left, so upload gets 95; otherwise upload
        // gets 10 and export 85, and in both cases the step of 5 brings the total to 100.
        if(localSaved)
        {
            uploadProgress = UPLOAD_PERCENT_WEIGHT;
            encodeProgress = PROGRESS_MIN;
        }else{
            uploadProgress = ENCODE_START_PERCENT;
            encodeProgress = ENCODE_PROGRESS_WEIGHT;
        }
        uploader = new VideoUploadTask(this, activityId, title, videoPath, thumbPath, uploadProgress, UPLOAD_STEP, encodeProgress, this);
        uploader.startUpload();
    }

    private void launchShare()
    {
        // Needs a finished upload task, since the share link and cover URL come from uploader.
        ShareHelper.showShareDialog(this, 0, 3, title, SocialSsoAgent.getAccount(this).getName(), uploader.getShareUrl(), uploader.getCoverUrl(), 1);
    }

    private void dismissExitDialog()
    {
        // Dismisses only a dialog that exists and is still showing.
        if (exitDialog != null && exitDialog.isShowing())
        {
            exitDialog.dismiss();
        }
    }

    private void uploadSocialInfo(int from, int to, int play, int praise, int share, int vid)
    {
        if(uploader != null)
        {
            String shareUrl = uploader.getShareUrl();
            // Without a share link there is no video id to report, so nothing is sent.
            if(TextUtils.isEmpty(shareUrl))
            {
                Log.e(TAG, "[uploadSocialInfo] : shareUrl 为空");
                return;
            }
            JSONObject jsonobject1 = ApiClient.buildParams(ApiInterface.INTERFACE_SOCIAL);
            JSONObject jsonobject = new JSONObject();
            try
            {
                jsonobject.put("from",from);
                jsonobject.put("to",to);
                jsonobject.put("play",play);
                jsonobject.put("praise",praise);
                jsonobject.put("share",share);
                // The sid is the text between the first and second '=' of the share link:
                // "x?id=abc" gives "abc", and a link without '=' gives an empty sid.
                String as[] = shareUrl.split("=");
                String s = "";
                if(as.length > 1)
                {
                    s = as[1];
                }
                jsonobject.put("sid",s);
                jsonobject1.put("social", jsonobject);
                jsonobject1.put("vid",vid);
            }
            catch (JSONException jsonexception)
            {
                // A JSON error is only printed; the request is still built from whatever fields
                // were set.
                jsonexception.printStackTrace();
            }
            // The request is kept in socialRequest so onDestroy can cancel it if the screen closes
            // first.
            socialRequest = ApiClient.createRequest(ApiInterface.INTERFACE_SOCIAL, jsonobject1, new SocialInfoUploadCallback(this), new PreviewCallback(this));
            requestQueue.add(socialRequest);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        if(resultCode == RESULT_OK && intent != null)
        {
            // A missing "isSuccess" extra counts as success. The report uses from 3 and share 1,
            // with "to" and "vid" from the result or 0 when absent.
            if(intent.getBooleanExtra("isSuccess", true))
            {
                uploadSocialInfo(3, intent.getIntExtra("to", 0), 0, 0, 1, intent.getIntExtra("vid", 0));
            }else{
                Toast.makeText(this, getResources().getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
