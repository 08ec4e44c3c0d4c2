/*
 * Plays a recorded video full-screen in a loop and lets the user pause it, save the current frame
 * as a thumbnail, publish it through a segmented VideoUploadTask, and report share statistics
 * afterwards. The clip's paths come from the "info" ParcelableItem extra read in onCreate. Upload
 * progress arrives through onProgress, and messages go to an UploadProgressHandler that holds this
 * activity. Public static helpers expose private fields and methods to code outside the class. A
 * full wake lock is held while the activity is in the foreground.
 */
package com.braratec.action.ui.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import com.braratec.action.app.App;
import com.braratec.action.app.BaseActivity;
import com.braratec.action.ui.video.view.UploadProgressDrawable;
import com.encore.actionnow.R;
import com.yixia.weibo.sdk.util.DeviceUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import sstore.ApiClient;
import sstore.ApiInterface;
import sstore.ApiRequest;
import sstore.ImageUtils;
import sstore.ParcelableItem;
import sstore.PreviewEventCallback;
import sstore.PreviewJsonCallback;
import sstore.RequestQueue;
import sstore.RequestQueueFactory;
import sstore.ScreenUtils;
import sstore.ShareHelper;
import sstore.SocialSsoAgent;
import sstore.UploadCallback;
import sstore.UploadErrorRunnable;
import sstore.UploadProgressHandler;
import sstore.VideoThumbnailer;
import sstore.VideoUploadTask;
import sstore.EventTracker;

/**
 * Completion restarts playback, clicks are dispatched by comparing the clicked view with stored
 * fields, and upload progress and errors arrive through UploadCallback.onProgress.
 */
public class PreviewActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, View.OnClickListener,
		UploadCallback {
	// 重试次数
	private static final int UPLOAD_RETRY_COUNT = 30;
	// 段数
	private static final int UPLOAD_SEGMENT_SIZE = 70;
	// 100%进度
	private static final int MAX_PROGRESS = 100;

	/**
	 * Posted when publishing starts and removed in resetPublishState.
	 */
	private static final int MSG_PUBLISH = 101;
	/**
	 * Sent with a 2000 ms delay after a thumbnail is saved; any pending copy is removed first, so
	 * repeated taps restart the timer.
	 */
	private static final int MSG_HIDE_THUMB_TOAST = 102;
	/**
	 * Passed as the last argument of ShareHelper.showShareDialog.
	 */
	private static final int SHARE_TYPE = 1;

	private static final String TAG = PreviewActivity.class.getSimpleName();
	/**
	 * A constant true, so every DEBUG-guarded log call runs.
	 */
	private static final boolean DEBUG = true;

	// 视频在背景循环播放
	private VideoView videoView;
	// 播放/暂停按钮
	private ImageView previewThemeButton;
	// 发布按钮
	private Button publishButton;
	// 标题
	private View titleBackView;

	// 视频源数据信息
	private ParcelableItem mediaInfo;
	/**
	 * Hidden while publishing and shown again by resetPublishState.
	 */
	private View setAsThumbButton;
	private View setAsThumbToast;

	/**
	 * Stays null until uploadSocialInfo runs, which is why onDestroy checks it.
	 */
	private RequestQueue requestQueue;
	// PowerManager's WakeLock.
	private PowerManager.WakeLock wakeLock;
	/**
	 * Created on each publish tap, so it is null until the first publish.
	 */
	private VideoUploadTask uploader;
	/**
	 * Built at field initialization, before onCreate, with this activity passed as both
	 * constructor arguments.
	 */
	private UploadProgressHandler handler = new UploadProgressHandler(this, this);

	/**
	 * Becomes the publish button background during an upload and is set back to 0 on reset.
	 */
	public UploadProgressDrawable progressDrawable = new UploadProgressDrawable(this);

	/**
	 * Kept so onDestroy can cancel the latest social request.
	 */
	private ApiRequest socialRequest = null;
	/**
	 * Highest non-negative percent reported so far; reset to 0 by resetPublishState.
	 */
	public int publishProgress = 0;

	/**
	 * These static helpers take the activity as an argument and reach its private state on behalf
	 * of other classes.
	 */
	public static Button getPublishButton(PreviewActivity activity) {
		return activity.publishButton;
	}

	public static void callShareVideo(PreviewActivity activity) {
		activity.shareVideo();
	}

	public static VideoUploadTask getUploader(PreviewActivity activity) {
		return activity.uploader;
	}

	public static View getThumbToast(PreviewActivity activity) {
		return activity.setAsThumbToast;
	}

	public static ParcelableItem getMediaInfo(PreviewActivity activity) {
		return activity.mediaInfo;
	}

	public static void invokeResetPublishState(PreviewActivity activity) {
		activity.resetPublishState();
	}

	public static void invokeSetPlayButtonEnabled(PreviewActivity activity, boolean enabled) {
		activity.setPlayButtonEnabled(enabled);
	}

	/*----------------------
	 * Activity Override
	 *----------------------
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window flags are set before any content view is inflated.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 获取数据失败
		if (loadMediaInfo() == false) {
			// On this path no layout or views are created.
			finish();
		} else {
			// 初始化界面
			setContentView(R.layout.preview_activity);
			// initViews must run first, because it assigns videoView, which startVideoPlayback
			// uses.
			initViews();
			startVideoPlayback();
			acquireWakeLock();
		}
	}

	private void acquireWakeLock() {
		if (wakeLock == null) {
			// lazy loading: first call, create wakeLock via PowerManager.
			PowerManager pm = (PowerManager) App.getInstance().getSystemService(Context.POWER_SERVICE);
			// FULL_WAKE_LOCK keeps screen and CPU on while previewing or uploading; it is created
			// once, released in onPause and onDestroy and acquired again in onResume.
			wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, this.getClass().getCanonicalName());
		}
		// onResume acquires only when the lock is not held, so the first resume after onCreate
		// does not add a second hold.
		wakeLock.acquire();
	}

	private void startVideoPlayback() {
		// getName() is used as the video file path here, for thumbnails and for the upload.
		videoView.setVideoPath(mediaInfo.getName());
		videoView.start();
		videoView.setOnCompletionListener(this);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Restarting the same player at completion makes the preview loop.
		mp.start();
	}

	private void initViews() {
		previewThemeButton = (ImageView) findViewById(R.id.preview_theme_btn);
		videoView = (VideoView) findViewById(R.id.video_view);
		publishButton = (Button) findViewById(R.id.video_publish);
		titleBackView = findViewById(R.id.title_back);
		setAsThumbButton = findViewById(R.id.set_as_thumb_btn);
		setAsThumbToast = findViewById(R.id.set_as_thumb_toast);

		setAsThumbButton.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		titleBackView.setOnClickListener(this);

		// The video container is stretched to the full screen height, whatever the layout
		// declares.
		View videoLayout = findViewById(R.id.preview_theme_layout);
		ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();

		int screenHeight = ScreenUtils.getScreenHeight(this);
		layoutParams.height = screenHeight;
		videoLayout.setLayoutParams(layoutParams);
		previewThemeButton.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing the button image hides the play icon while the video runs.
		if (videoView.isPlaying() == false) {
			if (DEBUG) Log.d(TAG, "mVideoView is not Playing");
			videoView.start();
			previewThemeButton.setImageDrawable(null);
		}
		if (wakeLock != null && !wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		videoView.pause();
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (uploader != null) {
			uploader.cancel();
		}
		ApiClient.cancelRequest(requestQueue, socialRequest);

		if (requestQueue != null) {
			requestQueue.cancelAll();
		}
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	/******
	 * 是否是SD卡。
	 */
	public static boolean isStorageRemovable() {
		// Uses Environment.isExternalStorageRemovable() when DeviceUtils.hasGingerbread() is true;
		// otherwise it is true only when the external storage state equals MEDIA_REMOVED.
		return DeviceUtils.hasGingerbread() ? Environment.isExternalStorageRemovable() : Environment.MEDIA_REMOVED
				.equals(Environment.getExternalStorageState());
	}

	private boolean loadMediaInfo() {
		Intent intent = getIntent();
		// Returns true on its only return path.
		mediaInfo = intent.getParcelableExtra("info");
		if (DEBUG) Log.d(TAG, String.format("[initMedia] : audioId=%d", mediaInfo.getType()));
		if (DEBUG) Log.d(TAG, String.format("[initMedia] : videoPath=%s", mediaInfo.getName()));
		if (DEBUG) Log.d(TAG, String.format("[initMedia] : audioTitle=%s", mediaInfo.getPath()));
		if (DEBUG) Log.d(TAG, String.format("[initMedia] : uid=%s", mediaInfo.getId()));
		if (DEBUG) Log.d(TAG, String.format("[initMedia] : VideoCreateTime=%s", mediaInfo.getSize()));
		if (DEBUG) Log.d(TAG, String.format("[initMedia] : VideoMd5=%s", mediaInfo.getThumb()));
		if (DEBUG) Log.d(TAG, String.format("[initMedia] : VideoSize=%s", mediaInfo.getStartTime()));
		if (DEBUG) Log.d(TAG, String.format("[initMedia] : VideoSnapMd5=%s", mediaInfo.getTag()));
		if (DEBUG) Log.d(TAG, String.format("[initMedia] : VideoSnapSize=%s", mediaInfo.getEndTime()));
		if (DEBUG) Log.d(TAG, String.format("[initMedia] : VideoPath=%s", mediaInfo.getName()));
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v == titleBackView) {
			finish();
		} else if (v == publishButton) {
			EventTracker.addEvent(this, "slidemenu_draft_pub");
			// The publish button is disabled before the upload starts, so a second tap cannot
			// start a second upload.
			setAsThumbButton.setVisibility(View.GONE);
			publishButton.setEnabled(false);
			handler.obtainMessage(MSG_PUBLISH).sendToTarget();
			// The progress drawable replaces the button background until resetPublishState
			// restores the red selector.
			publishButton.setBackgroundDrawable(progressDrawable);
			if (videoView.isPlaying()) {
				videoView.pause();
				previewThemeButton.setImageResource(R.drawable.selector_video_play_btn);
			}
			// A new VideoUploadTask replaces any earlier uploader.
			startUpload();
		} else if (v == previewThemeButton) {
			if (videoView.isPlaying()) {
				if (DEBUG) Log.d(TAG, "mVideoView isPlaying");
				videoView.pause();
				previewThemeButton.setImageResource(R.drawable.selector_video_play_btn);
			} else {
				if (DEBUG) Log.d(TAG, "mVideoView is not Playing");
				videoView.start();
				previewThemeButton.setImageDrawable(null);
			}
		} else if (v == setAsThumbButton) {
			videoView.pause();
			previewThemeButton.setImageResource(R.drawable.selector_video_play_btn);
			// Position is in milliseconds, and a negative value is clamped to 0 so extraction
			// starts at the first frame.
			int currentPos = videoView.getCurrentPosition();
			Log.e(TAG, " createVideoThumbnail duration=" + videoView.getDuration());
			if (currentPos < 0) {
				currentPos = 0;
			}
			// The frame is written to the file named by getDescription(), the same path later
			// passed to the upload task.
			Bitmap bitmap = VideoThumbnailer.createVideoThumbnail(mediaInfo.getName(), currentPos);
			if (bitmap == null) {
				Log.e(TAG, " createVideoThumbnail 失败");
				Toast.makeText(this, R.string.set_as_thumb_error, Toast.LENGTH_LONG).show();
			} else if (!ImageUtils.trySaveBitmapToFile(bitmap, new File(mediaInfo.getDescription()))) {
				Log.e(TAG, " saveBitmapToFile 失败");
			} else {
				setAsThumbToast.setVisibility(View.VISIBLE);
				handler.removeMessages(MSG_HIDE_THUMB_TOAST);
				handler.sendEmptyMessageDelayed(MSG_HIDE_THUMB_TOAST, 2000);
			}
		}
	}

	/**
	 * Drops any pending MSG_PUBLISH and zeroes both handler.progress and publishProgress, so a
	 * later upload starts its counter from 0.
	 */
	private void resetPublishState() {
		handler.removeMessages(MSG_PUBLISH);
		handler.progress = 0.0;
		publishProgress = 0;
		publishButton.setEnabled(true);
		publishButton.setText(R.string.video_publish);
		publishButton.setBackgroundResource(R.drawable.selector_red_btn);
		setAsThumbButton.setVisibility(View.VISIBLE);
		progressDrawable.setProgress(0);
	}

	/**
	 * Enabled shows the play icon; disabled clears the icon and blocks taps.
	 */
	private void setPlayButtonEnabled(boolean enabled) {
		if (enabled) {
			previewThemeButton.setEnabled(true);
			previewThemeButton.setImageResource(R.drawable.selector_video_play_btn);
		} else {
			previewThemeButton.setImageDrawable(null);
			previewThemeButton.setEnabled(false);
		}
	}

	/*----------------------
	 * UploadCallback
	 *----------------------
	 */
	@Override
	public synchronized void onProgress(int percent) {
		// 出错了。
		if (percent < 0) {
			// A negative percent means an error: the listener is detached so no more callbacks
			// arrive, and error handling is posted to the UI thread unless the activity is
			// finishing.
			uploader.setUploadListener(null);
			if (!isFinishing()) {
				runOnUiThread(new UploadErrorRunnable(this, percent));
			}
			if (DEBUG) Log.d(TAG, "[publishProgress] : errored");
		} else {
			if (DEBUG) Log.d(TAG, "[publishProgress] : progress=" + percent);
			// Progress never moves backwards: after 40, a report of 35 leaves publishProgress at
			// 40, and 55 raises it to 55.
			if (publishProgress <= percent) {
				publishProgress = percent;
			}
		}
	}

	private void startUpload() {
		// Arguments are type, path, name, description, segment size 70, retry count 30, 0 and this
		// activity as the callback.
		uploader = new VideoUploadTask(this, mediaInfo.getType(), mediaInfo.getPath(), mediaInfo.getName(), mediaInfo
				.getDescription(), UPLOAD_SEGMENT_SIZE, UPLOAD_RETRY_COUNT, 0, this);
		uploader.startUpload();
	}

	private void shareVideo() {
		// Reads share and cover URLs from uploader, so it needs an uploader created by a publish
		// tap.
		ShareHelper.showShareDialog(this, 0, 4, mediaInfo.getPath(), SocialSsoAgent
				.getAccount(this).getName(), uploader.getShareUrl(), uploader.getCoverUrl(), SHARE_TYPE);

	}

	// 统计分享数据
	private void uploadSocialInfo(int from, int to, int play, int praise, int share, int vid) {
		// Nothing is sent if no upload was started or the share URL is empty.
		if (uploader != null) {
			String shareUrl = uploader.getShareUrl();
			if (TextUtils.isEmpty(shareUrl)) {
				if (DEBUG) Log.e(TAG, "[uploadSocialInfo] : shareUrl 为空");
			} else {
				JSONObject jsonParam = ApiClient.buildParams(ApiInterface.INTERFACE_SOCIAL);
				JSONObject jsonSocial = new JSONObject();
				try {
					jsonSocial.put("from", from);
					jsonSocial.put("to", to);
					jsonSocial.put("play", play);
					jsonSocial.put("praise", praise);
					jsonSocial.put("share", share);
					// Takes the text after the first "=": "p?v=12" gives "12", "a=b=c" gives "b",
					// and a URL with no "=" gives "".
					String[] strArray = shareUrl.split("="); // 给服务器端对应的参数
					String strVid = strArray.length > 1 ? strArray[1] : "";
					jsonSocial.put("sid", strVid);
					jsonParam.put("social", jsonSocial);
					jsonParam.put("vid", vid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				socialRequest = ApiClient.createRequest(ApiInterface.INTERFACE_SOCIAL, jsonParam,
						new PreviewJsonCallback(this), new PreviewEventCallback(this));
				// A new queue replaces the field on each call, so onDestroy cancels only the
				// latest one.
				requestQueue = RequestQueueFactory.create(this);
				requestQueue.add(socialRequest);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			// A result without "isSuccess" counts as success.
			boolean isSuccess = data.getBooleanExtra("isSuccess", true);
			if (isSuccess) {// 成功就只统计分享
				// Reports from=4, the "to" extra, play 0, praise 0, share 1, and the "vid" extra,
				// each missing int defaulting to 0.
				uploadSocialInfo(4, data.getIntExtra("to", 0), 0,
						0, 1, data.getIntExtra("vid", 0));
			} else {
				Toast.makeText(this, getResources().getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
			}
		}
	}

}
