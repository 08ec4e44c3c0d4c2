/*
 * Records a camera video while a chosen audio track plays, then hands the take to a preview
 * screen. onCreate builds the views, the LrcFragment and the bottom recorder panel, requests the
 * audio types list and takes a wake lock. onResume creates the MicRecorder if needed and starts
 * the camera preview. An audio choice (from the launching intent, a returned result or the list)
 * goes to the top of audioList, becomes selectedIndex 0 and is downloaded, and the download
 * callbacks update both the list and the bound view holders. A start tap runs the PrepareView,
 * recording starts when it ends, onAudioEnd stops and encodes, and onEncodeComplete opens
 * PreviewAdvancedActivity.
 */
package com.braratec.action.ui.video;

import android.support.v7.widget.LinearLayoutManager;

import android.support.v4.app.FragmentTransaction;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.braratec.action.app.App;
import com.braratec.action.app.BaseActivity;
import com.braratec.action.ui.video.view.BlackThemeTitleBar;
import com.braratec.action.ui.video.view.PrepareView;
import com.braratec.action.ui.video.view.VideoMakeLoadingView;
import com.encore.actionnow.R;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.weibo.sdk.VCamera;
import com.yixia.weibo.sdk.model.MediaObject;
import com.yixia.weibo.sdk.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;

import sstore.AppendAudioCallback;
import sstore.AudioDownloader;
import sstore.AudioErrorRunnable;
import sstore.AudioCancelRunnable;
import sstore.AudioInfoErrorListener;
import sstore.AudioItem;
import sstore.AudioListAdapter;
import sstore.AudioPlayErrorRunnable;
import sstore.AudioDownloadListener;
import sstore.AudioTypesErrorListener;
import sstore.AudioTypesListener;
import sstore.AudioViewHolder;
import sstore.BitmapMemoryCache;
import sstore.CameraStateListener;
import sstore.CommonDialogBuilder;
import sstore.DownloadItem;
import sstore.DownloadProgressRunnable;
import sstore.DownloadState;
import sstore.DownloadedItemRunnable;
import sstore.EncodeListener;
import sstore.EventTracker;
import sstore.ExitDialogListener;
import sstore.AppFileUtils;
import sstore.LrcFragment;
import sstore.MediaPaths;
import sstore.MicRecorder;
import sstore.PlayerCallback;
import sstore.PreferenceStore;
import sstore.PrepareViewListener;
import sstore.ProtocolChecker;
import sstore.RecordCapability;
import sstore.RecordErrorListener;
import sstore.RecordPermissionHelper;
import sstore.ReleaseMediaRunnable;
import sstore.ReleaseMediaThreadRunnable;
import sstore.ResetItemRunnable;
import sstore.ScreenUtils;
import sstore.ShowPreparedRunnable;
import sstore.ShowRecordButtonRunnable;
import sstore.ApiClient;
import sstore.ApiInterface;
import sstore.ApiRequest;
import sstore.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import sstore.RequestQueueFactory;

public class RecordActivity extends BaseActivity implements GLSurfaceView.Renderer, View
        .OnClickListener, EncodeListener, AudioDownloadListener, CameraStateListener,
        PlayerCallback, RecordErrorListener,
        PrepareViewListener {

	/**
	 * Compile-time true, so every log block below runs.
	 */
	private static final boolean DEBUG = true;
	private static final String            LOG_TAG            = RecordActivity.class
			                                                    .getSimpleName();
	/**
	 * Released before a take starts, when a download starts, in onPause and in onDestroy, each
	 * time behind a null check.
	 */
	public               MediaPlayer       mediaPlayer;
	/**
	 * Created on first use by acquireWakeLock and then reused for every later acquire.
	 */
	private              PowerManager.WakeLock wakeLock;

	private void acquireWakeLock() {
		// The wake lock is created once, acquired in onCreate and onRestart, and released in
		// onStop and onDestroy. releaseWakeLock checks isHeld, so releasing it more than once is
		// harmless.
		if (wakeLock == null) {
			// FULL_WAKE_LOCK keeps the screen on at full brightness while held, and the tag is the
			// class's canonical name.
			PowerManager pm = (PowerManager) App.getInstance()
					                                             .getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, this
					                                                                .getClass().getCanonicalName
					                                                                                           ());
		}
		// Acquired with no timeout, so it stays held until releaseWakeLock runs.
		wakeLock.acquire();
	}

	private void releaseWakeLock() {
		// Wake locks are reference counted by default, and releasing one that is not held throws,
		// so the isHeld check lets onStop and onDestroy both call this.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	/**
	 * onActivityResult matches this code before it reads an audio choice from the returned intent.
	 */
	public static final int REQUEST_CODE_AUDIO_SELECT = 0;
	private RecyclerView        audioListView;
	private Button              startRecordButton;
	private BlackThemeTitleBar  titleBar;
	private MicRecorder   mediaRecorder;
	private SurfaceView         surfaceView;
	private View                musicListButton, selectMusicLayout, audioSelectTip;
	private ViewGroup           titleLayout;
	private ViewGroup           surfaceViewParent;
	private ViewGroup           recorderPanel;
	private VideoMakeLoadingView loadingView;
	private ApiRequest           audioInfoRequest;
	/**
	 * Cleared to null by onAudioDownloadError.
	 */
	public  AudioViewHolder                downloadingHolder;
	/**
	 * The item built from the latest intent or activity result. It is also inserted into
	 * audioList, so both refer to the same object.
	 */
	DownloadItem           currentAudio;
	private PrepareView            prepareView;
	private BitmapMemoryCache      imageCache;
	private RequestQueue           requestQueue;
	/**
	 * Raw list of DownloadItem. Newly chosen audio always goes to index 0, and selectedIndex
	 * points into this list.
	 */
	private List audioList         = new ArrayList();
	private MediaObject                mediaObject;
	/**
	 * Set to true each time initMediaRecorder builds a recorder, and passed on as the "Rebuild"
	 * extra in onEncodeComplete.
	 */
	private boolean                    rebuild;
	private ImageLoader                imageLoader;
	private AudioListAdapter audioListAdapter;
	private ViewGroup lrcLayout;
	private LrcFragment lrcFragment;
	/**
	 * -1 means no audio is chosen. insertAudioItemAtTop sets it to 0, and the start button refuses
	 * to record while it is negative.
	 */
	public  int         selectedIndex = -1;
	private boolean     fromPkIn;
	private boolean     fromPersonVideo;
	private boolean     fromAudioList;

	/**
	 * These static accessors expose private fields and methods of a given instance to code outside
	 * this class.
	 */
	public static String getLogTag() {
		return LOG_TAG;
	}

	public static Button getStartRecordButton(RecordActivity activity) {
		return activity.startRecordButton;
	}

	public static View getSelectMusicLayout(RecordActivity activity) {
		return activity.selectMusicLayout;
	}

	public static AudioListAdapter getAudioListAdapter(RecordActivity activity) {
		return activity.audioListAdapter;
	}

	public static List getAudioList(RecordActivity activity) {
		return activity.audioList;
	}

	public static ImageLoader getImageLoader(RecordActivity activity) {
		return activity.imageLoader;
	}

	public static LrcFragment getLrcFragment(RecordActivity activity) {
		return activity.lrcFragment;
	}

	public static MicRecorder getMediaRecorder(RecordActivity activity) {
		return activity.mediaRecorder;
	}

	public static MediaObject getMediaObject(RecordActivity activity) {
		return activity.mediaObject;
	}

	/**
	 * Delegates to insertAudioItemAtTop and does not refresh the adapter, so the caller must call
	 * refresh itself.
	 */
	public static void insertAudioItem(RecordActivity activity, DownloadItem downloadItem) {
		activity.insertAudioItemAtTop(downloadItem);
	}

	public static DownloadItem convertAudioInfo(RecordActivity activity, AudioItem audioItem) {
		return activity.toAudioItem(audioItem);
	}

	/**
	 * Views must be looked up after setContentView. initPanel runs before anything that touches
	 * musicListButton or audioSelectTip. The recorder is not built here but in onResume.
	 */
	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		// Full-screen flag so the preview and panel can use the whole display height that
		// initPanel measures.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.record_activity);
		surfaceViewParent = (ViewGroup) findViewById(R.id.surface_view_parent);
		surfaceView = (SurfaceView) findViewById(R.id.surface_view);
		titleLayout = (ViewGroup) findViewById(R.id.title_layout);
		lrcLayout = (FrameLayout) findViewById(R.id.lrc_layout);
		prepareView = (PrepareView) findViewById(R.id.video_prepare);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		lrcFragment = new LrcFragment();
		// Places a fresh LrcFragment into lrc_layout, replacing any fragment already there.
		transaction.replace(R.id.lrc_layout, lrcFragment);
		transaction.commit();
		initPanel();
		initLoadingView();
		initData();
		acquireWakeLock();
	}

	@Override
	public void finish() {
		// Only the person-video entry forces RESULT_OK. Otherwise the result already set stands,
		// for example the one set by the music list button.
		if (fromPersonVideo) {
			setResult(RESULT_OK);
		}
		super.finish();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the audio selection is handled, and the returned intent is
		// then read without a null check.
		if (requestCode == REQUEST_CODE_AUDIO_SELECT && RESULT_OK == resultCode) {
			int aid = data.getIntExtra("aid", -1);
			String url = data.getStringExtra("url");
			String img = data.getStringExtra("img");
			String title = data.getStringExtra("title");
			String md5 = data.getStringExtra("md5");
			String pcmFileName = data.getStringExtra("pcm");
			String mp3FileName = data.getStringExtra("mp3");
			if (DEBUG) {
				Log.d(LOG_TAG, "aid=" + aid);
				Log.d(LOG_TAG, "title=" + title);
				Log.d(LOG_TAG, "url=" + url);
				Log.d(LOG_TAG, "img=" + img);
				Log.d(LOG_TAG, "md5=" + md5);
				Log.d(LOG_TAG, "pcmFileName=" + pcmFileName);
				Log.d(LOG_TAG, "mp3FileName=" + mp3FileName);
			}
			currentAudio = new DownloadItem();
			currentAudio.setAid(aid);
			currentAudio.setTitle(title);
			currentAudio.setUrl(url);
			// When the image equals the protocol's thumb file, the item gets an empty image string
			// instead. toAudioItem and initAppendData apply the same rule.
			if (ProtocolChecker.getInstance().getProtocol().getThumbFile().equals(img)) {
				currentAudio.setImg("");
			} else {
				currentAudio.setImg(img);
			}
			currentAudio.setMd5(md5);
			// Moves the item to the front and selects it, then redraws the list before the
			// download begins.
			insertAudioItemAtTop(currentAudio);
			audioListAdapter.refresh();

			// This activity is the download listener, so progress, errors and success come back
			// through the onAudioDownload callbacks below.
			AudioDownloader audioDownloader = new AudioDownloader(this);
			audioDownloader.download(aid, url, md5);

		}
	}

	/**
	 * Ensures the item is present only once and selected at the front. Whether an item counts as
	 * already present depends on DownloadItem.equals. Example: [A, B, C] with B inserted becomes
	 * [B, A, C]; a new D makes [D, A, B, C]. Either way selectedIndex becomes 0.
	 */
	private void insertAudioItemAtTop(DownloadItem downloadItem) {
		if (audioList.contains(downloadItem)) {
			audioList.remove(downloadItem);
		}
		audioList.add(0, downloadItem);
		selectedIndex = 0;
	}

	/**
	 * Reads the entry flags from the launching intent and picks the starting audio. fromAudioList
	 * is tested first, so it wins if pk_in is also set. If neither flag is set, only the flags and
	 * the music button visibility change.
	 */
	public void initAppendData() {
		Intent data = getIntent();
		if (data != null) {
			fromPkIn = data.getBooleanExtra("pk_in", false);
			fromPersonVideo = data.getBooleanExtra("person_video_in", false);
			fromAudioList = data.getBooleanExtra("audio_list_in", false);
			// The music list button is hidden for the pk_in and person-video entries and shown
			// otherwise.
			musicListButton.setVisibility(fromPersonVideo || fromPkIn ? View.GONE : View
					.VISIBLE);
			// Defaults to -1 when the extra is absent, and that value is used as-is in both
			// branches.
			int aid = data.getIntExtra("aid", -1);
			if (DEBUG) {
				Log.d(LOG_TAG, "[initAppendData] : aid=" + aid);
			}
			if (fromAudioList) {// 表示来自音频列表or搜索列表
				if (DEBUG) {
					Log.d(LOG_TAG, "[initAppendData] : 从音频列表or搜索列表选择音频");
				}

				String url = data.getStringExtra("url");
				String md5 = data.getStringExtra("md5");
				String title = data.getStringExtra("title");
				String img = data.getStringExtra("img");
				if (DEBUG) {
					Log.d(LOG_TAG, "[initAppendData] img ： " + img);
				}
				currentAudio = new DownloadItem();
				currentAudio.setAid(aid);
				currentAudio.setTitle(title);
				if (ProtocolChecker.getInstance().getProtocol().getThumbFile().equals(img)) {
					currentAudio.setImg("");
				} else {
					currentAudio.setImg(img);
				}
				currentAudio.setMd5(md5);
				currentAudio.setUrl(url);

				insertAudioItemAtTop(currentAudio);

				// 隐藏提示
				if (audioSelectTip.getVisibility() == View.VISIBLE) {
					audioSelectTip.setVisibility(View.INVISIBLE);
				}

				// Starts the download of the chosen audio right away, without waiting for the user
				// to tap it.
				AudioDownloader downloader = new AudioDownloader(this);
				downloader.download(aid, url, md5);

				if (audioSelectTip.getVisibility() == View.VISIBLE) {
					audioSelectTip.setVisibility(View.INVISIBLE);
				}

			} else if (fromPkIn) {
				if (DEBUG) {
					Log.d(LOG_TAG, "[initAppendData] : 我也试试");
				}

				// 获取音频详情
				JSONObject params = ApiClient.buildParams(ApiInterface.INTERFACE_AUDIO_INFO);
				try {
					// The audio info reply is handled by AppendAudioCallback and failures by
					// AudioInfoErrorListener, both built with this activity.
					params.put("aid", aid);
					audioInfoRequest = ApiClient.createRequest(ApiInterface
							                                                          .INTERFACE_AUDIO_INFO, params, new
							                                                                                                        AppendAudioCallback(this), new
							                                                                                                                                              AudioInfoErrorListener(this));
					// This overwrites the field that held the audio types request from initData,
					// so onDestroy's cancel calls act on this newer request.
					requestQueue.add(audioInfoRequest);
				} catch (JSONException e) {
					Log.e(LOG_TAG, "", e);
				}

				// 隐藏提示
				if (audioSelectTip.getVisibility() == View.VISIBLE) {
					audioSelectTip.setVisibility(View.INVISIBLE);
				}


			}
		} else {
			if (DEBUG) {
				Log.d(LOG_TAG, "[initAppendData] : data=null");
			}
		}
	}

	/**
	 * Cancels the pending request on both the request and the queue, then stops the queue so no
	 * reply reaches this activity after it is destroyed. Further media teardown runs on a new
	 * thread through ReleaseMediaRunnable.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		audioInfoRequest.cancel();
		requestQueue.cancel(audioInfoRequest);
		requestQueue.stop();

		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		new Thread(new ReleaseMediaRunnable(this)).start();
		releaseWakeLock();
	}

	/**
	 * Maps a server AudioItem to a list entry. Progress starts at 0, the lrc field is copied, and
	 * the thumb-file image becomes an empty string. The static convertAudioInfo exposes this
	 * mapping.
	 */
	private DownloadItem toAudioItem(AudioItem audioItem) {
		DownloadItem downloadItem = new DownloadItem();
		downloadItem.setMd5(audioItem.getMd5());
		downloadItem.setAid(audioItem.getAudioId());
		if (ProtocolChecker.getInstance().getProtocol().getThumbFile().equals(audioItem.getImage())) {
			downloadItem.setImg("");
		} else {
			downloadItem.setImg(audioItem.getImage());
		}
		downloadItem.setProgress(0);
		downloadItem.setTitle(audioItem.getTitle());
		downloadItem.setUrl(audioItem.getUrl());
		downloadItem.setLrc(audioItem.getLrc());
		return downloadItem;
	}

	private void initData() {
		// The queue is created here. It must exist before initAppendData's pk_in branch or
		// onDestroy use it.
		requestQueue = RequestQueueFactory.create(this);
		imageCache = BitmapMemoryCache.getInstance();
		// The image loader shares the singleton BitmapMemoryCache, so cached bitmaps outlive this
		// activity.
		imageLoader = new ImageLoader(requestQueue, imageCache);

		JSONObject params = ApiClient.buildParams(ApiInterface.INTERFACE_AUDIO_TYPES_SPECIAL);
		// Fetches the audio types list. Results go to AudioTypesListener and failures to
		// AudioTypesErrorListener.
		audioInfoRequest = ApiClient.createRequest(ApiInterface.INTERFACE_AUDIO_TYPES_SPECIAL, params,
		                               new AudioTypesListener(this), new AudioTypesErrorListener(this));
		requestQueue.add(audioInfoRequest);
	}

	private void initPanel() {
		titleBar = (BlackThemeTitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleBackClickListener(this);
		titleBar.setTitleRightBtnClickListener(this);

		// Inflated against surfaceViewParent but not attached, so the parent builds the layout
		// params. The FrameLayout.LayoutParams cast below depends on that parent being a
		// FrameLayout.
		recorderPanel = (ViewGroup) LayoutInflater.from(this).inflate(R.layout
				                                                              .recorder_panel_layout, surfaceViewParent, false);
		startRecordButton = (Button) recorderPanel.findViewById(R.id.btn_start_record);
		// Starts disabled and is disabled again in onAudioDownloadStart, so no take can begin
		// before audio is ready.
		startRecordButton.setEnabled(false);
		musicListButton = recorderPanel.findViewById(R.id.btn_music_list);
		selectMusicLayout = recorderPanel.findViewById(R.id.layout_select_music);
		audioSelectTip = recorderPanel.findViewById(R.id.audio_select_tip);
		// The tip shows only on the first launch, because the preference is set to true at the
		// moment it is first shown.
		boolean selectTipShowed = PreferenceStore.getBoolean(this, "audio_select_tip", false);
		if (!selectTipShowed) {
			audioSelectTip.setVisibility(View.VISIBLE);
			PreferenceStore.putBoolean(this, "audio_select_tip", true);
		} else {
			audioSelectTip.setVisibility(View.INVISIBLE);
		}
		audioListView = (RecyclerView) recorderPanel.findViewById(R
				                                                          .id.audio_list_recycler_view);
		// Horizontal, non-reversed list of audio items.
		LinearLayoutManager layoutManager = new LinearLayoutManager(this,
		                                                                    LinearLayoutManager.HORIZONTAL,
		                                                                    false);
		audioListView.setLayoutManager(layoutManager);
		audioListView.setHasFixedSize(false);

		audioListAdapter = new AudioListAdapter(this);
		audioListView.setAdapter(audioListAdapter);

		startRecordButton.setOnClickListener(this);
		musicListButton.setOnClickListener(this);
		// The title height is screen height minus screen width minus av_dp_40, and the panel adds
		// av_dp_88 to that. Example: on a 1920x1080 screen where av_dp_40 is 120px and av_dp_88 is
		// 264px, the title is 720 and the panel is 984px.
		int titleHeight = ScreenUtils.getScreenHeight(this) - ScreenUtils
				                                        .getScreenWidth(this) - ScreenUtils
				                                                           .getDimensionPixelSize(R.dimen
						                                                              .av_dp_40);
		int surfaceViewParentHeight = titleHeight + ScreenUtils
				                                            .getDimensionPixelSize(R.dimen.av_dp_88);
		if (DEBUG) {
			Log.d(LOG_TAG, "[initPanel] : mTitle.getHeight() = " + surfaceViewParentHeight);
		}
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
				                                                        recorderPanel.getLayoutParams();
		layoutParams.height = surfaceViewParentHeight;
		// Anchors the panel to the bottom of surfaceViewParent, so it covers the lower part of the
		// preview.
		layoutParams.gravity = Gravity.BOTTOM;
		recorderPanel.setLayoutParams(layoutParams);
		surfaceViewParent.addView(recorderPanel);
	}

	private void initLoadingView() {
		loadingView = (VideoMakeLoadingView) findViewById(R.id.video_make_loading);
		// Example: a 1080px-wide screen with av_dp_34 at 102px gives a top margin of 540 + 102 =
		// 642px.
		int margin = ScreenUtils.getScreenWidth(this) / 2 + ScreenUtils.getDimensionPixelSize(R.dimen.av_dp_34);
		loadingView.setMarginTop(margin);
		// Raised above its siblings so it draws over the preview and panel while encoding.
		loadingView.bringToFront();
	}

	private void releaseInBackgroundThread() {
		// Teardown runs on a new thread through ReleaseMediaThreadRunnable, so finish is not
		// delayed by it.
		new Thread(new ReleaseMediaThreadRunnable(this)).start();
	}

	@Override
	public void onBackPressed() {
		// A selected start button means a take or its prepare sequence is in progress, so back
		// acts as a cancel tap. Otherwise a take longer than 1 asks for confirmation, and anything
		// else releases and exits.
		if (startRecordButton.isSelected()) {
			startRecordButton.performClick();
		} else if (mediaObject != null && mediaObject.getDuration() > 1) {
			CommonDialogBuilder commonDialogBuilder = new CommonDialogBuilder(this);
			commonDialogBuilder.setTitle(R.string.hint);
			commonDialogBuilder.setMessage(R.string.record_camera_exit_dialog_message);
			commonDialogBuilder.setYesButton(R.string.yes, new ExitDialogListener(this));
			commonDialogBuilder.build().show();
		} else {
			releaseInBackgroundThread();
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The filter parser is freed and then initialized on every resume.
		UtilityAdapter.freeFilterParser();
		UtilityAdapter.initFilterParser();

		// The recorder is built once. onPause releases it without clearing the field, so later
		// resumes reuse the same instance.
		if (mediaRecorder == null) {
			initMediaRecorder();
		}
		// onPause released the camera, so it is reopened and the preview restarted on every
		// resume.
		mediaRecorder.initCamera();
		mediaRecorder.startPreview();
		lrcFragment.resetLrc();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Restores the idle UI that the cancel branch of onClick sets up, so an interrupted take
		// comes back ready to start again.
		selectMusicLayout.setVisibility(View.VISIBLE);
		mediaRecorder.cancelRecord();
		startRecordButton.setBackgroundResource(R.drawable
				                                        .selector_start_record_btn);
		startRecordButton.setText(R.string.start_record);
		startRecordButton.setSelected(false);
		lrcFragment.stopLrc();

		if (mediaRecorder != null) {
			mediaRecorder.release();
		}

		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onCreate takes the lock the first time. After onStop released it, onRestart takes it
		// again.
		acquireWakeLock();
	}

	@Override
	protected void onStop() {
		super.onStop();
		releaseWakeLock();
	}

	/**
	 * Frees any player, then starts recording against the mp3 of the given aid. onPrepareViewOver
	 * calls this when the prepare sequence ends.
	 */
	private void restartRecording(final int aid) {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		if (mediaRecorder != null) {
			mediaRecorder.startRecordingWithMp3(aid);
		}

	}

	private void stopRecording() {
		if (mediaRecorder != null) {
			mediaRecorder.stopRecord();
		}
	}

	private boolean hasMultipleCameras() {
		// True only when the device reports two or more cameras.
		return 1 < Camera.getNumberOfCameras();
	}

	/**
	 * The title bar's right view switches cameras in onClick, so it is shown only when there is a
	 * camera to switch to.
	 */
	private void updateRightViewVisibility() {
		if (hasMultipleCameras()) {
			titleBar.setRightViewVisible(true);
		} else {
			titleBar.setRightViewVisible(false);
		}
	}

	private void initMediaRecorder() {
		updateRightViewVisibility();
		// This activity is the camera, audio and record-error listener for the recorder.
		mediaRecorder = new MicRecorder(this, this);
		mediaRecorder.setRecordErrorListener(this);
		rebuild = true;
		mediaRecorder.setCameraStateListener(this);
		mediaRecorder.setAudioStateListener(this);

		final File cacheDir = new File(VCamera.getVideoCachePath());
		if (DEBUG) {
			Log.d(LOG_TAG, "[initMediaRecorder] : " + cacheDir.getAbsolutePath());
		}
		// If the cache directory is missing and cannot be created, the user sees the SD card error
		// and the activity finishes before any media object exists.
		if (!FileUtils.checkFile(cacheDir)) {
			if (!cacheDir.mkdirs()) {
				//创建目录失败
				Toast.makeText(this, R.string.sdcard_error, Toast.LENGTH_LONG).show();
				finish();
				return;
			}
		}

		// The current time in milliseconds is the key, and the media path is the cache path with
		// the key appended directly, with no separator added. resetMediaObject uses the same
		// scheme.
		String key = String.valueOf(System.currentTimeMillis());
		mediaObject = mediaRecorder.createMediaObject(key, VCamera.getVideoCachePath() + key);
		mediaRecorder.setSurfaceView(surfaceView);
		mediaRecorder.setSurfaceHolder(surfaceView.getHolder());
	}

	@Override
	public void onEncodeStart() {
		if (DEBUG) {
			Log.d(LOG_TAG, "[onEncodeStart]");
		}
		// The loading view stays visible until onEncodeComplete or onEncodeError hides it.
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onEncodeProgress(int progress) {
		if (DEBUG) {
			Log.d(LOG_TAG, "[onEncodeProgress] : " + progress);
		}
	}

	@Override
	public void onEncodeComplete() {
		if (DEBUG) {
			Log.d(LOG_TAG, "[onEncodeComplete]");
		}
		titleBar.setLeftViewVisible(true);

		loadingView.setVisibility(View.GONE);
		updateRightViewVisibility();

		// The launching intent's extras are copied forward, so entry flags such as pk_in reach the
		// preview. To them are added the media object, the selected item's aid and title, the
		// temporary output path and the rebuild flag.
		Intent intent = new Intent(this, com.braratec.action.ui.video.PreviewAdvancedActivity.class);
		Bundle data = getIntent().getExtras();
		if (data == null) {
			data = new Bundle();
		}
		data.putSerializable("extra_media_object", mediaObject);
		// Reads the selected entry, so selectedIndex must still point at the recorded audio.
		data.putInt("aid", ((DownloadItem) audioList.get(selectedIndex)).getAid());
		data.putString("output", mediaObject.getOutputTempVideoPath());
		data.putString("title", ((DownloadItem) audioList.get(selectedIndex)).getTitle());

		data.putBoolean("Rebuild", rebuild);
		intent.putExtras(data);
		startActivity(intent);

	}

	@Override
	public void onEncodeError() {
		// Records the failure as the record_error_encode event.
		EventTracker.addEvent(this, "record_error_encode");
		if (DEBUG) {
			Log.d(LOG_TAG, "[onEncodeError]");
		}
		Toast.makeText(this, "Encode error", Toast.LENGTH_LONG).show();
		// Back to idle with a new take (ShowRecordButtonRunnable has reset the start button), so
		// the next tap records again.
		loadingView.setVisibility(View.GONE);
		titleBar.setLeftViewVisible(true);
		updateRightViewVisibility();
		resetMediaObject();
		lrcFragment.resetLrc();
	}

	@Override
	public void onVideoError(int what, int extra) {
		if (DEBUG) {
			Log.d(LOG_TAG, String.format("[onVideoError] : what=%d, extra=%d", what, extra));
		}
		// Case 102 is logged as a camera preview failure. It finishes only when no
		// permission-settings dialog is needed. Any other code finishes at once.
		switch (what) {
			case 102:
				EventTracker.addEvent(this, "record_error_camera_preview");
				Toast.makeText(this, R.string.camera_error, Toast.LENGTH_LONG).show();
				if (RecordCapability.needsPermissionSettings()) {
					RecordPermissionHelper.showOpenSettingsDialog(this);
				} else {
					finish();
				}
				break;
			default:
				finish();
		}
	}

	@Override
	public void onAudioError(int code, String message) {
		if (DEBUG) {
			Log.d(LOG_TAG, String.format("[onAudioError] : code=%d, message=%s", code, message));
		}
		// Only a message is shown here; the recording state is left unchanged.
		Toast.makeText(this, "audio error", Toast.LENGTH_LONG).show();
	}

	/**
	 * The GLSurfaceView.Renderer callbacks are empty, and rendering happens elsewhere.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
	}

	@Override
	public void onClick(View v) {
		// The start button's selected state is the single flag for an active take. It switches
		// between the start branch and the cancel branch, and onBackPressed and onAudioPlayError
		// read it too.
		switch (v.getId()) {
			case R.id.title_back:
				onBackPressed();
				break;

			case R.id.right_view:
				// Switching is ignored on devices with one camera, even though the view is hidden
				// there too.
				if (hasMultipleCameras()) {
					mediaRecorder.switchCamera();
					EventTracker.addEvent(this, "record_camerswitch");
				}
				break;
			case R.id.btn_start_record:
				boolean startRecording = !startRecordButton.isSelected();
				if (startRecording) {

					// Refuses to start without a selection, then requires the selected aid's mp3
					// under AUDIO_MP3_DIR to be a non-empty file, so a take never starts on audio
					// that was not downloaded.
					if (selectedIndex < 0) {
						Toast.makeText(this, "please select one audio item", Toast
								                                                     .LENGTH_LONG).show();
						return;
					}
					File mp3 = new File(
							MediaPaths.AUDIO_MP3_DIR,
							MediaPaths.mp3FileName(
									((DownloadItem) audioList.get(selectedIndex)).getAid()));
					if (!AppFileUtils.isNonEmptyFile(mp3)) {
						Toast.makeText(this, "mp3 checkFileAvailable failed", Toast
								                                                      .LENGTH_LONG).show();
						return;
					}

					EventTracker.addEvent(this, "record_start");

					// Frees any player before the prepare sequence, which ends in
					// onPrepareViewOver and starts recording.
					if (mediaPlayer != null) {
						mediaPlayer.release();
					}
					prepareView.setOnPrepareViewListener(this);
					prepareView.startPrepare();
					// While a take runs, music selection and the back view are hidden, and the
					// camera switch is hidden when it is present.
					selectMusicLayout.setVisibility(View.GONE);
					startRecordButton.setBackgroundResource(R.drawable
							                                        .selector_cancel_record_btn);
					startRecordButton.setText(R.string.no);
					startRecordButton.setSelected(true);
					titleBar.setLeftViewVisible(false);
					if (hasMultipleCameras()) {
						titleBar.setRightViewVisible(false);
					}
				} else {
					prepareView.setVisibility(View.GONE);
					prepareView.stopPrepare();
					selectMusicLayout.setVisibility(View.VISIBLE);
					// Cancels the recording and stops the LrcFragment, restoring the same idle
					// state that onPause sets.
					mediaRecorder.cancelRecord();
					startRecordButton.setBackgroundResource(R.drawable
							                                        .selector_start_record_btn);
					startRecordButton.setText(R.string.start_record);
					startRecordButton.setSelected(false);
					titleBar.setLeftViewVisible(true);
					if (hasMultipleCameras()) {
						titleBar.setRightViewVisible(true);
					}

					lrcFragment.stopLrc();
				}
				break;
			case R.id.btn_music_list:
				if (audioSelectTip.getVisibility() == View.VISIBLE) {
					audioSelectTip.setVisibility(View.INVISIBLE);
				}
				EventTracker.addEvent(this, "record_audiolist");
				// The caller receives RESULT_OK when the user leaves for the music list.
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onPrepareViewStart() {

	}

	@Override
	public void onPrepareViewOver() {
		if (DEBUG) {
			Log.d(LOG_TAG, "[onPrepareViewOver]");
		}
		prepareView.stopPrepare();
		restartRecording(((DownloadItem) audioList.get(selectedIndex)).getAid());
	}

	@Override
	public void onAudioStart() {
		if (DEBUG) {
			Log.d(LOG_TAG, "[onAudioStart]");
		}
		// The LrcFragment starts only when a recorder exists.
		if (mediaRecorder != null) {
			lrcFragment.startLrc();
		}

	}

	@Override
	public void onAudioProgress(long millis) {
	}

	/**
	 * Stops recording and switches to a fresh media object, so the cancelled take is not reused.
	 * UI changes are posted with runOnUiThread, so this is not assumed to run on the UI thread.
	 */
	@Override
	public void onAudioCancel() {
		if (DEBUG) {
			Log.d(LOG_TAG, "[onAudioCancel]");
		}
		if (null != mediaRecorder) {
			mediaRecorder.stopRecord();
			resetMediaObject();
		}
		runOnUiThread(new AudioCancelRunnable(this));
	}

	/**
	 * Runs the cancel path, then clicks the start button if it is still selected, which runs
	 * onClick's cancel branch and restores the idle UI.
	 */
	@Override
	public void onAudioPlayError(Throwable e) {
		Log.e(LOG_TAG, "[onAudioPlayError]" + e.getMessage(), e);
		onAudioCancel();
		if (startRecordButton.isSelected()) {
			startRecordButton.performClick();
		}
		runOnUiThread(new AudioPlayErrorRunnable(this));
	}

	/**
	 * Replaces the media object with a new key and path. The previous object is not touched here.
	 */
	private void resetMediaObject() {
		if (DEBUG) {
			Log.d(LOG_TAG, "[resetMediaObject]");
		}
		String key = String.valueOf(System.currentTimeMillis());
		mediaObject = mediaRecorder.createMediaObject(key, VCamera.getVideoCachePath() + key);
	}

	/**
	 * The end of the audio track ends the take. Recording stops, encoding starts and reports back
	 * through the onEncode callbacks, and the record button is restored on the UI thread.
	 */
	@Override
	public void onAudioEnd() {
		if (DEBUG) {
			Log.d(LOG_TAG, "[onAudioEnd]");
			Log.d(LOG_TAG, "[onAudioEnd] : mMediaObject.getDuration()=" + mediaObject.getDuration());
		}
		if (null != mediaRecorder) {
			mediaRecorder.stopRecord();
			mediaRecorder.startEncoding();
			runOnUiThread(new ShowRecordButtonRunnable(this));
		}

	}

	@Override
	public void onCameraSizeChanged(int cameraHeight, int cameraWidth) {
		if (DEBUG) {
			Log.d(LOG_TAG, String.format("[onCameraSizeChangedListener] : h=%d, w=%d", cameraHeight,
			                             cameraWidth));
			Log.d(LOG_TAG, String.format("[onCameraSizeChangedListener] : camera.h=%d, camera.w=%d",
			                             mediaRecorder.getCameraHeight(),
			                             mediaRecorder.getCameraWidth()));
		}
		// Fills the screen width and scales the height by the camera's width over its height,
		// computed in double and then truncated. Example: height 480 and width 640 on a 1080px
		// screen give 1080 * 640 / 480 = 1440px.
		ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
		int widthPixels = ScreenUtils.getScreenWidth(this);
		layoutParams.height = (int) (widthPixels * ((double) cameraWidth / (double) cameraHeight));
		layoutParams.width = widthPixels;
		surfaceView.setLayoutParams(layoutParams);
	}

	@Override
	public void onAudioDownloadStart(int aid) {
		if (DEBUG) {
			Log.d(LOG_TAG, "[onAudioDownloadStart] : 下载开始 id=" + aid);
		}
		// Frees any player and disables the start button, so no take can start while audio
		// downloads.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		startRecordButton.setEnabled(false);
	}

	@Override
	public void onAudioDownloadProgress(int aid, double progress) {
		if (DEBUG) {
			Log.d(LOG_TAG, String
					               .format("[onAudioDownloadProgress] : 下载进度 id=%d, progress=%f", aid, progress));
		}

		// 更新audioList
		for (DownloadItem audioItem : (List<DownloadItem>) audioList) {
			if (audioItem.getAid() == aid) {
				audioItem.setState(DownloadState.DOWNLOADING);
				audioItem.setProgress((int) (100 * progress));
				break;
			}
		}

		// 更新界面
		ConcurrentHashMap<AudioViewHolder, DownloadItem> map = audioListAdapter.getHolderMap();
		for (AudioViewHolder holder : map.keySet()) {
			DownloadItem audio = map.get(holder);
			if (audio.getAid() != aid) {
				continue;
			}
			audio.setState(DownloadState.DOWNLOADING);
			audio.setProgress((int) (100 * progress));

			runOnUiThread(new DownloadProgressRunnable(this, holder, progress));
			break;
		}
	}

	@Override
	public void onAudioDownloadError(int aid, int err) {
		if (DEBUG) {
			Log.d(LOG_TAG, String.format("[onAudioDownloadError] : 下载错误 id=%d, err=%d", aid, err));
		}
		// Marks the first matching entry as not downloaded so it can be fetched again.
		for (DownloadItem audioItem : (List<DownloadItem>) audioList) {
			if (audioItem.getAid() == aid) {
				audioItem.setState(DownloadState.UNDOWNLOADED);
				break;
			}
		}

		downloadingHolder = null;
		ConcurrentHashMap<AudioViewHolder, DownloadItem>
				map = audioListAdapter
				              .getHolderMap();
		for (AudioViewHolder holder : map.keySet()) {
			DownloadItem audio = map.get(holder);
			if (audio.getAid() != aid) {
				continue;
			}

			audio.setState(DownloadState.UNDOWNLOADED);
			// Resets the visible row on the UI thread, then reports the error code through
			// AudioErrorRunnable.
			runOnUiThread(new ResetItemRunnable(this, holder, audio));
			break;
		}
		runOnUiThread(new AudioErrorRunnable(this, err));
	}

	@Override
	public void onAudioDownloadSuccess(int aid) {
		// Every finished download is marked DOWNLOADED in audioList.
		for (DownloadItem audioItem : (List<DownloadItem>) audioList) {
			if (audioItem.getAid() == aid) {
				audioItem.setState(DownloadState.DOWNLOADED);
				break;
			}
		}

		if (DEBUG) {
			Log.d(LOG_TAG, "[onAudioDownloadSuccess] : 下载且转码成功 id=" + aid);
		}

		// Only the selected item continues past this point. Downloads of other items update the
		// list but not their holders or the prepared state.
		DownloadItem audio = (DownloadItem) audioList.get(selectedIndex);
		if (aid != audio.getAid()) {
			return;
		}

		ConcurrentHashMap<AudioViewHolder, DownloadItem>
				map = audioListAdapter
				              .getHolderMap();
		for (AudioViewHolder holder : map.keySet()) {
			DownloadItem tmpAudio = map.get(holder);
			if (tmpAudio.getAid() != aid) {
				continue;
			}
			tmpAudio.setState(DownloadState.DOWNLOADED);
			runOnUiThread(new DownloadedItemRunnable(this, holder, tmpAudio));
			break;
		}
		// Hands the selected item to ShowPreparedRunnable on the UI thread.
		runOnUiThread(new ShowPreparedRunnable(this, audio));
	}

}
