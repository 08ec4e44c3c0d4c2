/*
 * Wraps the native video filter parser behind a shared engine. init binds the input video and a
 * surface, and loadThemes and the prepare methods lay out theme, music and font files under the
 * cache Theme directory. The apply methods pick an effect or music track and restart native
 * preview. Each restart frees the parser and re-initialises it with a command string from
 * buildCommand, built from whatever state the setters left. Preview waits for surfaceCreated when
 * the surface isn't ready, and startExport runs the same command with an output path while
 * EngineHandler polls progress into an ExportListener.
 */
package sstore;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.yixia.camera.demo.ui.record.helper.ThemeHelper;
import com.yixia.camera.demo.utils.Constants;
import com.yixia.camera.demo.utils.ResourceUtils;
import com.yixia.camera.demo.utils.ZipUtils;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.weibo.sdk.model.POThemeSingle;
import com.yixia.weibo.sdk.model.VideoEffectFuncModel;
import com.yixia.weibo.sdk.model.VideoEffectModel;
import com.yixia.weibo.sdk.model.VideoFuncList;
import com.yixia.weibo.sdk.model.VideoMusicModel;
import com.yixia.weibo.sdk.util.FileUtils;
import com.yixia.weibo.sdk.util.StringUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoProcessEngine implements SurfaceHolder.Callback, UtilityAdapter.OnNativeListener {

    private static final String TAG = "VideoProcessEngine2";

    private static final boolean DEBUG = true;

    private static final String DEFAULT_FONT_NAME = "default.ttf";

    private VideoEffectFuncModel videoEffectFunc;
    private VideoEffectFuncModel filterEffectFunc;

    private VideoFuncList funcList;

    private SurfaceHolder surfaceHolder;

    private String inputPath;
    private String outputPath;
    private String providerPath;
    /**
     * Bitrate written into the command until setSource overrides it.
     */
    private int bitrate = 1500;
    /**
     * Clip length in milliseconds; buildCommand writes it as seconds.
     */
    private int durationMs;
    private String musicPath;
    private String audioPath;
    private String city;
    private String temperature;
    private String author;

    private File themeFile;
    /**
     * Static, so every instance and the static isEffectDownloaded share it; set by the Context
     * constructor and again by loadThemes.
     */
    private static File themeDir;
    /**
     * Set only by prepareLrcFont; buildCommand derives the font path from it.
     */
    private static File lrcDir;

    private boolean muteAudio;
    private boolean muteVideo;

    private VideoEffectModel effectModel;
    /**
     * The effect the command is built from. Type 5 themes and type 11 filters both land here, so
     * applying one replaces the other.
     */
    private VideoEffectModel filterEffect;

    private VideoMusicModel musicModel;
    private List musicList;
    /**
     * Set only by applyEffectById and passed to isEffectUsable.
     */
    private int effectType;

    /**
     * Seconds since the epoch at init time, sent to the native side as randomfactor.
     */
    private long randomFactor;
    private static final long ONE_WEEK_MILLIS = 7 * 24 * 3600 * 1000;

    /**
     * Set when an effect is applied before the surface exists; surfaceCreated then runs the
     * restart.
     */
    private boolean pendingInit;
    private boolean paused;
    /**
     * True between surfaceCreated and surfaceDestroyed.
     */
    private boolean surfaceReady;

    private EditorCallback playbackListener;

    private static final int NO_EFFECT_ID = 0;

    /**
     * In EngineHandler, 100 starts polling, 101 reads progress and 103 reports failure.
     */
    private static final int MSG_POLL_START = 100;
    private static final int MSG_POLL_FILTER = 101;
    private static final int MSG_POLL_DONE = 102;
    private static final int MSG_FAILED = 103;

    private VideoProcessEngine() {
    }

    private Context context;
    private static Context sContext;
    /**
     * Created per instance with a weak back reference, so each instance posts to its own queue on
     * the constructing thread's Looper.
     */
    private Handler handler = new EngineHandler(this);

    /**
     * themeDir goes to the external cache when storage is mounted, else the internal cache; a null
     * context leaves the static themeDir untouched.
     */
    private VideoProcessEngine(Context context) {
        if (context != null) {
            this.context = context;
            if (Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
                themeDir = new File(context.getExternalCacheDir(), "Theme");
            } else {
                themeDir = new File(context.getCacheDir(), "Theme");
            }
        }
    }

    private static VideoProcessEngine instance = null;

    /**
     * Lazily creates the shared engine. The context matters only on the first call; later calls
     * return the existing instance unchanged.
     */
    public static synchronized VideoProcessEngine getInstance(Context context) {
        if (instance == null) {
            instance = new VideoProcessEngine(context);
        }
        return instance;
    }

    /**
     * Unlike getInstance, this always replaces the shared instance, so earlier references keep
     * their own state. It registers the engine as the holder's callback so surfaceCreated can
     * start a deferred preview, fixes the surface at 480×480 and seeds randomFactor.
     */
    public static VideoProcessEngine init(String mInputPath,SurfaceHolder mSurfaceHolder,Context mContext) {
        instance = new VideoProcessEngine(mContext);
        instance.inputPath = mInputPath;
        instance.surfaceHolder = mSurfaceHolder;
        instance.surfaceHolder.addCallback(instance);
        instance.surfaceHolder.setFixedSize(480,480);
        instance.randomFactor = System.currentTimeMillis() / 1000;
        sContext = mContext;
        Log.d(TAG, "yixia recorder version 3.0");
        return instance;
    }

    /**
     * Returns false while themeDir is unset. Otherwise it ensures Theme/Downloads exists and
     * checks for subfolder/effectName. The subfolder depends on the type: 3 uses MusicDownloads, 5
     * uses MusicVideoDownloads, 98 and 99 use the recommend folders, and any other type sits
     * directly under Downloads. For example, a type 3 effect named rain is looked up at
     * Theme/Downloads/MusicDownloads/rain.
     */
    public static boolean isEffectDownloaded(VideoEffectModel effect) {
        boolean flag = false;
        File file;
        if (null == themeDir) {
            flag = false;
        } else {
            file = new File(themeDir, "Downloads");
            if (null != file && !file.exists()) {
                file.mkdirs();
            }
            String s;
            switch (effect.effectType) {
                case 3:
                    file = new File(file, "MusicDownloads");
                    break;

                case 5:
                    file = new File(file, "MusicVideoDownloads");
                    break;

                case 98:
                    file = new File(file, "WatermarkRecommendDownloads");
                    break;

                case 99:
                    file = new File(file, "MusicVideoRecommendDownloads");
                    break;

                default:
                    break;
            }

            s = FileUtils.concatPath(file.getPath(), effect.effectName);
            flag = (new File(s)).exists();
        }

        return flag;
    }

    public void setMusicModel(VideoMusicModel musicModel) {
        this.musicModel = musicModel;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public File getThemeDir() {
        return themeDir;
    }

    public File getThemeFile() {
        return themeFile;
    }

    public VideoFuncList getFuncList() {
        return funcList;
    }

    /**
     * providerPath becomes commonpath and durationMs the length field in the next command; nothing
     * restarts here.
     */
    public void setSource(String localPath, int providerBitrate, int durationMs) {
        this.providerPath = localPath;
        this.bitrate = providerBitrate;
        this.durationMs = durationMs;
    }

    public void pause() {
        Log.d(TAG, "[pause]");
        paused = false;
        // Pauses native playback without freeing the parser.
        UtilityAdapter.FilterParserPause(true);
    }

    public void resume() {
        paused = true;
        UtilityAdapter.FilterParserPause(false);
    }

    /**
     * Drops pending poll messages 100 to 102 before freeing the parser, so no progress read runs
     * against a freed parser; MSG_FAILED is left queued.
     */
    public void release() {
        Log.d(TAG, "[release]");
        paused = false;
        handler.removeMessages(MSG_POLL_START);
        handler.removeMessages(MSG_POLL_FILTER);
        handler.removeMessages(MSG_POLL_DONE);
        UtilityAdapter.FilterParserFree();
    }

    /**
     * Only types 5 and 11 replace filterEffect, and type 5 also takes the callback and musicPath.
     * Any other type changes nothing but still triggers a restart, or defers it to surfaceCreated
     * when the surface isn't ready.
     */
    public void applyEffect(VideoEffectModel effect, EditorCallback editorCallback) {
        if (effect.effectType == 5) {
            filterEffect = effect;
            this.playbackListener = editorCallback;
            musicPath = filterEffect.musicPath;

        } else if (effect.effectType == 11) {
            filterEffect = effect;
        }

        if (surfaceReady)
            restartEngine();
        else
            pendingInit = true;
    }

    public void setMusicPath(VideoMusicModel musicModel) {
        musicPath = musicModel.musicPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    /**
     * Linear search of the theme list; the first match wins and null means no match.
     * videoEffectFunc is set only in loadThemes, which must run first.
     */
    public VideoEffectModel findVideoEffect(int id) {
        VideoEffectModel result = null;
        for (Iterator iterator = videoEffectFunc.currentEffectModels.iterator(); iterator.hasNext();) {
            VideoEffectModel model = (VideoEffectModel) iterator.next();
            if (model.effectID == id) {
                result = model;
                break;
            }
        }
        return result;
    }

    /**
     * Same search over the filter list loaded by loadThemes.
     */
    public VideoEffectModel findFilterEffect(int id) {
        VideoEffectModel result = null;
        for (Iterator iterator = filterEffectFunc.currentEffectModels.iterator(); iterator.hasNext();) {
            VideoEffectModel model = (VideoEffectModel) iterator.next();
            if (model.effectID == id) {
                result = model;
                break;
            }
        }
        return result;
    }

    /**
     * effectFunc 5 looks up a theme and 11 a filter; other values keep the previous filterEffect
     * and effectType. An unknown id sets filterEffect to null, which leaves musicModel as it was
     * and yields a command with only randomfactor.
     */
    public void applyEffectById(int effectFunc, int effectId, EditorCallback editorCallback) {
        this.playbackListener = editorCallback;
        if (null == musicModel) {
            musicModel = new VideoMusicModel();
        }

        if (effectFunc == 5) {
            effectType = 5;
            filterEffect = findVideoEffect(effectId);
        } else if (effectFunc == 11) {
            effectType = 11;
            filterEffect = findFilterEffect(effectId);
        }

        if (filterEffect != null) {
            musicPath = filterEffect.musicPath;
            // The music id is the name's hashCode, e.g. "rain" gives 3492756; an empty name gets
            // EFFECT_ID_NONE_MUSIC instead.
            if (StringUtils.isNotEmpty(filterEffect.musicName)) {
                musicModel.effectID = filterEffect.musicName.hashCode();
                musicModel.musicName = filterEffect.musicName;

            } else {
                musicModel.effectID = VideoMusicModel.EFFECT_ID_NONE_MUSIC;
                musicModel.musicName = filterEffect.musicName;
            }
            musicModel.musicPath = filterEffect.musicPath;
            musicModel.musicTitle = filterEffect.musicTitle;
        }

        if (surfaceReady)
            restartEngine();
        else
            pendingInit = true;
    }

    /**
     * Every effect passes, so startExport always takes its export branch.
     */
    private boolean isEffectUsable(VideoEffectModel mCurrentEffect, int effectType) {
        // 暂时都可用
        return true;
    }

    /**
     * release runs first, so any running parser is freed and stale polls are dropped. The preview
     * command has no outputv and draws into the holder's surface, so init must have set
     * surfaceHolder.
     */
    public void restartEngine() {
        release();
        UtilityAdapter.FilterParserInit(buildCommand(false), surfaceHolder.getSurface());
    }

    /**
     * 0 when no music has been set or applied.
     */
    public int getMusicEffectId() {
        return musicModel != null ? musicModel.effectID : 0;
    }

    public String getMusicName() {
        return musicModel != null ? musicModel.musicName : "";
    }

     /**
      * Restarts at once, without the surfaceReady check the effect methods use.
      */
     public void applyMusic(VideoMusicModel musicModel, EditorCallback playbackListener) {
       this.musicModel = musicModel;
         musicPath = this.musicModel.musicPath;
         this.playbackListener = playbackListener;
        restartEngine();
     }

    /**
     * findMusicById never returns null; on a miss it returns a blank model, which the effectID
     * check rejects unless the blank id equals id. musicModel is replaced even on a miss, so
     * getMusicEffectId then reports the blank model.
     */
    public void applyMusicById(int id, EditorCallback playbackListener) {
       musicModel = findMusicById(id);
        if (musicModel != null && musicModel.effectID == id) {
           musicPath = musicModel.musicPath;
            this.playbackListener = playbackListener;
            restartEngine();
       }
    }

    /**
     * Downloaded music is reloaded from its folder description and applied by that id. Music that
     * isn't downloaded and isn't online is applied by its own id. Online music not yet downloaded
     * is ignored, and onMusicTitle is not called for it.
     */
    public void applyMusicWithCallback(VideoMusicModel musicModel, EditorCallback playbackListener, EffectSelectListener onEffectSelectListener) {
        if (VideoProcessEngine.isEffectDownloaded(musicModel)) {
            VideoMusicModel localMusic = loadMusicModel(musicModel);
            applyMusicById(localMusic.effectID, playbackListener);

            onEffectSelectListener.onMusicTitle(localMusic.musicTitle);

            Log.d("VideoProcessEngine2", "VideoProcessEngine2.getCurrentVideoMusicEffectId() " + getMusicEffectId());
            Log.d("VideoProcessEngine2", "VideoProcessEngine2.getCurrentVideoMusicEffectId() " + findMusicById(getMusicEffectId()).musicName);
        } else if(!musicModel.isOnline()){
            applyMusicById(musicModel.effectID, playbackListener);

            onEffectSelectListener.onMusicTitle(musicModel.musicTitle);

            Log.d("VideoProcessEngine2", "VideoProcessEngine2.getCurrentVideoMusicEffectId() " + getMusicEffectId());
            Log.d("VideoProcessEngine2", "VideoProcessEngine2.getCurrentVideoMusicEffectId() " + findMusicById(getMusicEffectId()).musicName);
        }
    }


    /**
     * Read by buildCommand at the next restart or export; this call does not restart anything.
     */
    public void setMute(boolean muteAudio, boolean muteVideo) {
        this.muteAudio = muteAudio;
        this.muteVideo = muteVideo;
    }

    /**
     * Package-private so EngineHandler can report to it; each startExport replaces it.
     */
    ExportListener exportListener;



    /**
     * Export reuses the native parser with no surface. The previous parser is freed, the command
     * gains outputv, and the poll messages are cleared before posting 100 so only one poll chain
     * runs.
     */
    public void startExport(String outputPath, ExportListener onExportListener) {
        this.exportListener = onExportListener;
        if (isEffectUsable(filterEffect, effectType)) {
            this.outputPath = outputPath;
            UtilityAdapter.FilterParserFree();
            UtilityAdapter.FilterParserInit(buildCommand(true), null);

            handler.removeMessages(MSG_POLL_START);
            handler.removeMessages(MSG_POLL_FILTER);
            handler.removeMessages(MSG_POLL_DONE);
            handler.sendEmptyMessage(MSG_POLL_START);

        } else {
            Toast.makeText(sContext, "当前主题不可以直接使用", Toast.LENGTH_LONG).show();

            handler.removeMessages(MSG_POLL_START);
            handler.removeMessages(MSG_POLL_FILTER);
            handler.removeMessages(MSG_POLL_DONE);
            handler.removeMessages(MSG_FAILED);
            handler.sendEmptyMessage(MSG_FAILED);
        }
    }


    /**
     * Points lrcDir at Lrc in the external cache when storage is mounted, else the internal cache,
     * then replaces default.ttf with a fresh copy of the bundled font. Returns the copy's result,
     * or false when the empty file can't be created.
     */
    public boolean prepareLrcFont(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
            lrcDir = new File(context.getExternalCacheDir(), "Lrc");
        } else {
            lrcDir = new File(context.getCacheDir(), "Lrc");
        }

        if (!lrcDir.isDirectory()) {
            lrcDir.mkdirs();
        }

        File file = new File(lrcDir, DEFAULT_FONT_NAME);
        // Deleting first lets createNewFile start from an empty file, since it returns false for
        // an existing one.
        if (file.isFile()) {
            file.delete();
        }

        // create a new file
        try {
            file.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "", e);
            return false;
        }

        return ResourceUtils.copyToSdcard(context, "ttf/85.ttf", file.getAbsolutePath());
    }

    /**
     * Unpacks the bundled MusicVideoAssets.zip into themeDir when the bundled timestamp is newer
     * than the stored one, or the stored one is missing, empty or not a number. For example,
     * stored 100 and bundled 120 triggers an update, while equal values don't. Returns true when
     * already current or after a successful unpack, and false on read, copy or unzip failure.
     * themeDir must already be set.
     */
    public boolean prepareMusicVideoAssets(Context context) {
        File mvaDir = new File(themeDir, "MusicVideoAssets");
        if (DEBUG)
            Log.d(TAG, (new StringBuilder("[prepareMusicVideoAssets] : mvaDir= ")).append(mvaDir.getAbsolutePath()).toString());
        // A plain file in the folder's place is removed so mkdirs can create the directory.
        if (mvaDir.isFile()) {
            if (DEBUG) {
                Log.d(TAG, "[prepareMusicVideoAssets] : mvaDir is file");
            }
            mvaDir.delete();
        }

        if (!mvaDir.isDirectory() && !mvaDir.mkdirs()) {
            Log.e(TAG, "[prepareMusicVideoAssets] : mvaDir.mkdirs failed");
            return false;
        }

        boolean needUpdate = false;
        File mvaTimestamp = new File(themeDir, "MusicVideoAssets.timestamp");
        DataInputStream dataInputStream = null;
        DataInputStream dataAssetsStream = null;
        if (mvaTimestamp.isFile())
            try {
                dataInputStream = new DataInputStream(new FileInputStream(mvaTimestamp));

                String sdcardTimestamp = dataInputStream.readLine();
                if (DEBUG){
                    Log.d(TAG, "[prepareMusicVideoAssets] : mvaTimestamp filepath=" + mvaTimestamp.getAbsolutePath());
                    Log.d(TAG, "[prepareMusicVideoAssets] : mvaTimestamp timestamp=" + sdcardTimestamp);
                }
                // An empty stored timestamp forces an update without opening the bundled one.
                if (TextUtils.isEmpty(sdcardTimestamp)) {
                    needUpdate = true;
                } else {
                    long sZipTs= Long.parseLong(sdcardTimestamp);
                    dataAssetsStream = new DataInputStream(context.getAssets().open("MusicVideoAssets.timestamp"));
                    String assetsTimestamp = dataAssetsStream.readLine();
                    // A missing bundled line makes parseLong throw NumberFormatException, which
                    // also forces an update.
                    long aZipTs = Long.parseLong(assetsTimestamp);
                    if (DEBUG) {
                        Log.d(TAG, "[prepareMusicVideoAssets] : assetsTimestamp=" + aZipTs);
                        Log.d(TAG, "[prepareMusicVideoAssets] : sdcardTimestamp=" + sZipTs);
                    }
                    if (aZipTs > sZipTs) {
                        needUpdate = true;
                        if (DEBUG) {
                            Log.d(TAG, "[prepareMusicVideoAssets] : assetsTimestamp > sdcardTimestamp, needUpdate");
                        }
                    } else {
                        needUpdate = false;
                        if (DEBUG) {
                            Log.d(TAG, "[prepareMusicVideoAssets] : assetsTimestamp <= sdcardTimestamp, donot needUpdate");
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                Log.e(TAG, "[prepareMusicVideoAssets]", e);
                return false;
            } catch (IOException e) {
                Log.e(TAG, "[prepareMusicVideoAssets]", e);
                return false;
            } catch (NumberFormatException e) {
                Log.e(TAG, "[prepareMusicVideoAssets]", e);
                // An unparsable timestamp is treated as stale instead of failing the call.
                needUpdate = true;
            } finally {
            if (dataInputStream != null)
                try {
                    dataInputStream.close();
                } catch (IOException e) {
                }
            if (dataAssetsStream != null)
                try {
                    dataAssetsStream.close();
                } catch (IOException e) {
                }
          }
        else {
            needUpdate = true;
            if (DEBUG) {
                Log.d(TAG, "[prepareMusicVideoAssets] : mvaTimestamp not exist, needUpdate");
            }
        }

        if (needUpdate) {
            if (DEBUG) {
                Log.d(TAG, (new StringBuilder("[prepareMusicVideoAssets] : needUpdate=")).append(needUpdate).toString());
            }
            File mvaZip = new File(themeDir, "MusicVideoAssets.zip");
            File mvaTs = new File(themeDir, "MusicVideoAssets.timestamp");
            if (!AppFileUtils.copyAsset(context, "MusicVideoAssets.zip", mvaZip)) {
                Log.d(TAG, "[prepareMusicVideoAssets] : copyFromAssets failed MusicVideoAssets.zip");
                return false;
            }

            // The timestamp is copied before unzipping. If the unzip then fails, the timestamp is
            // deleted so the next call updates again.
            if (!AppFileUtils.copyAsset(context, "MusicVideoAssets.timestamp", mvaTs)) {
                Log.d(TAG, "[prepareMusicVideoAssets] : copyFromAssets failed MusicVideoAssets.timestamp");
                return false;
            }
            try
            {
                // The old folder is removed before unzipping so files absent from the new zip
                // don't linger; the zip itself is removed only after a successful unzip.
                AppFileUtils.deleteRecursive(mvaDir);
                ZipUtils.UnZipFolder(mvaZip.getAbsolutePath(), themeDir.getAbsolutePath());
                AppFileUtils.deleteRecursive(mvaZip);
                return true;
            } catch (Exception exception) {
                Log.e(TAG, "[prepareMusicVideoAssets]", exception);
                mvaTs.delete();
            }
            return false;
        }

        return true;
    }

    /**
     * Rebuilds funcList with the theme group (type 5) first and the filter group (type 11) second,
     * then recomputes themeDir. Both effect lists load only when prepareTheme returns a file.
     * Music entries are appended to musicList on every call, never replacing earlier ones.
     */
    public VideoFuncList loadThemes(Context context) {
        this.context = context;

        funcList = new VideoFuncList();

        // 主题
        videoEffectFunc = createMusicFunc();
        funcList.effectFuncModels.add(videoEffectFunc);

        // 滤镜
        filterEffectFunc = createFilterFunc();
        funcList.effectFuncModels.add(filterEffectFunc);

        if (Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
            themeDir = new File(context.getExternalCacheDir(), "Theme");
        } else {
            themeDir = new File(context.getCacheDir(), "Theme");
        }

        themeFile = ThemeHelper.prepareTheme(context, themeDir);
        if (themeFile != null) {
            loadEffectModels();
        }

        if (musicList == null) {
            musicList = new ArrayList();
        }
        musicList.addAll(loadMusicList());

        return funcList;
    }


    /**
     * Themes come from MusicVideoAssets in THEME_ORDER and filters from FilterAssets in
     * THEME_FILTER_ORDER; these lists feed findVideoEffect and findFilterEffect.
     */
    private void loadEffectModels() {
        videoEffectFunc.currentEffectModels = ThemeHelper.getVideoEffectModel(context, themeDir, "MusicVideoAssets", Constants.THEME_ORDER);

        filterEffectFunc.currentEffectModels = ThemeHelper.getVideoEffectModel(context, themeDir, "FilterAssets", Constants.THEME_FILTER_ORDER);
    }

    /**
     * Wraps each theme single as a VideoMusicModel with the flag true; a null list from getMVMusic
     * throws NullPointerException, which is rethrown as is.
     */
    private List loadMusicList() {
        ArrayList<VideoMusicModel> arrayList = new ArrayList<VideoMusicModel>();
        ArrayList<POThemeSingle> singles = ThemeHelper.getMVMusic(context, themeDir);

        try {
            Iterator<POThemeSingle> iterator = singles.iterator();
            while (iterator.hasNext()) {
                POThemeSingle single = iterator.next();
                arrayList.add(new VideoMusicModel(single, true));
            }
            return arrayList;
        } catch (NullPointerException ex) {
            throw ex;
        }
    }

    /**
     * Returns the first model whose effectID equals id; a miss or an empty or null list returns a
     * new blank model, never null.
     */
    public VideoMusicModel findMusicById(int id) {
        if (musicList != null && musicList.size() > 0) {
            for (Iterator musicIt = musicList.iterator(); musicIt.hasNext(); ) {
                VideoMusicModel musicModel = (VideoMusicModel) musicIt.next();
                if (musicModel.effectID == id)
                    return musicModel;
            }

        }
        return new VideoMusicModel();
    }

    /**
     * Builds the native settings as "key=value; " pairs. Without a filterEffect, only randomfactor
     * and, for export, outputv are written.
     */
    private String buildCommand(boolean export) {
        StringBuilder stringBuilder = new StringBuilder();
        if (filterEffect != null) {
            stringBuilder.append("filterpath=");
            stringBuilder.append(filterEffect.effectPath);
            stringBuilder.append("; ");
            stringBuilder.append("commonpath=");
            stringBuilder.append(providerPath);
            stringBuilder.append("; ");
            stringBuilder.append("sourcelrc=").append(audioPath).append("; ");
             // If prepareLrcFont has not run, lrcDir is null and File resolves default.ttf against
             // the working directory.
             stringBuilder.append("fontpath=").append(new File(lrcDir, DEFAULT_FONT_NAME).getAbsoluteFile()).append("; ");
             Log.d(TAG, "mAudioPath=" + audioPath);
             Log.d(TAG, "mThemeMute=" + muteAudio);
             // When audio is kept and audioPath is set, sourcemusic lists audioPath six times,
             // e.g. a.mp3 gives concat:a.mp3|a.mp3|a.mp3|a.mp3|a.mp3|a.mp3.
             if (!muteAudio && StringUtils.isNotEmpty(audioPath)) {
                 stringBuilder.append("sourcemusic=-i \"concat:");
                 for (int $i = 0; $i < 6; $i++) {
                      stringBuilder.append(audioPath);
                      if ($i < 5) {
                          stringBuilder.append("|");
                      }
                  }

                   stringBuilder.append("\"; ");
              }

             // Converts milliseconds to seconds with two decimals, e.g. 15300 gives length=15.30.
             stringBuilder.append(String.format("length=%.2f; ", (float) durationMs / 1000));
              stringBuilder.append("inputva=");
               stringBuilder.append(inputPath);
                 stringBuilder.append("; ");

               // mute=3 when both flags are set, 2 for muteAudio alone and 1 for muteVideo alone;
               // with neither flag the key is left out.
               if (muteAudio && muteVideo) {
                      stringBuilder.append("mute=3; ");
                 } else if (muteAudio) {
                      stringBuilder.append("mute=2; ");
                } else if (muteVideo) {
                     stringBuilder.append("mute=1; ");
                }
             // An empty author falls back to a fixed default name.
             if (StringUtils.isNotEmpty(author)) {
                 stringBuilder.append("author=" + author + "; ");
            } else {
                 stringBuilder.append("author=演技派; ");
            }
             stringBuilder.append("bitrate=");
               stringBuilder.append(bitrate);
                 stringBuilder.append("; ");

            // City and temperature are written only when non-empty.
            if (StringUtils.isNotEmpty(city)) {
                stringBuilder.append("city=");
                 stringBuilder.append(city);
                stringBuilder.append("; ");
            }

            if (StringUtils.isNotEmpty(temperature)) {
                 stringBuilder.append("temperature=");
                   stringBuilder.append(temperature);
                 stringBuilder.append("; ");
              }
        }


        stringBuilder.append("randomfactor=");
        stringBuilder.append(randomFactor);
        stringBuilder.append("; ");

        // Only export adds outputv, with the path in quotes.
        if (export) {
            stringBuilder.append("outputv=\"");
            stringBuilder.append(outputPath);
            stringBuilder.append("\"; ");
        }
        Log.d(TAG, "settings " + stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * Here what 1 is the play state (arg1 0 buffer empty, 1 buffer full, 2 play finished), what 2
     * the export progress (polled through FilterParserInfo instead), and what 3 reports the play
     * progress. All are ignored without a playbackListener.
     */
    @Override
    public void ndkNotify(int what, int arg1) {
        Log.d(TAG, String.format("key=%d, value=%d", what, arg1));
        switch (what) {
            case 1:
                switch (arg1) {
                    case 0:
                        if (playbackListener != null) {
                            playbackListener.onBufferEmpty();
                        }
                        break;
                    case 1:
                        if (playbackListener != null) {
                            playbackListener.onBufferFull();
                        }
                        break;
                    case 2:
                        if (playbackListener != null) {
                            playbackListener.onPlayFinished();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                break;
            case 3:
                if (playbackListener != null) {
                    playbackListener.onProgress(arg1);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Theme group id 5 matches the effectFunc that applyEffectById routes to findVideoEffect.
     */
    public VideoEffectFuncModel createMusicFunc() {
        VideoEffectFuncModel func = new VideoEffectFuncModel();
         func.effectFuncName= "主题" ;
           func.effectFuncTypeID= 5;
            return func;
      }

      //构造返回一个Filter滤镜的VideoEffectFuncModel对象
      public VideoEffectFuncModel createFilterFunc() {
          // Id 11 matches the filter branch of applyEffectById.
          VideoEffectFuncModel filter = new VideoEffectFuncModel();
            filter.effectFuncName= "滤镜" ;
            filter.effectFuncTypeID= 11;
               return filter;
       }

    public boolean isPaused() {
          return paused;
     }

    /**
     * Registers for native notifications once a surface exists and runs any restart an apply call
     * deferred.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
          surfaceReady = true;
         UtilityAdapter.registerNativeListener(this);
         if (pendingInit) {
             pendingInit = false;
             restartEngine();
       }
    }

     /**
      * Nothing to do here; init already fixes the surface at 480×480.
      */
     @Override
      public void surfaceChanged(SurfaceHolder holder, int format, int width,
              int height) {
     }

    /**
     * Frees the parser and stops native notifications; later apply calls defer their restart until
     * a new surface arrives.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        UtilityAdapter.FilterParserFree();
          UtilityAdapter.registerNativeListener(null);
    }


    /**
     * Builds Theme/Downloads/MusicDownloads/name/name.mp3, inside the folder isEffectDownloaded
     * checks for type 3 effects.
     */
    public String getMusicDownloadPath(VideoEffectModel effect) {
        File downloadDir = new File(themeDir, "Downloads");
         File musicDownloadDir = new File(downloadDir, "MusicDownloads");
         return FileUtils.concatPath(musicDownloadDir.getPath(), effect.effectName, effect.effectName + ".mp3");
    }

    /**
     * Reads the music description ThemeHelper keeps in that same MusicDownloads/name folder.
     */
    public VideoMusicModel loadMusicModel(VideoMusicModel musicModel) {
           File downloadDir = new File(themeDir, "Downloads");
            File musicDownloadDir = new File(downloadDir, "MusicDownloads");
        String path = FileUtils.concatPath(musicDownloadDir.getPath(), musicModel.effectName);
          return ThemeHelper.loadVideoMusicModelJson(themeDir, new File(path));
    }


    /**
     * Resolved once, at class load, from the external storage root.
     */
    private static final String DRAFT_DIR = Environment.getExternalStorageDirectory() + "/ActionNow/drafts/";
    /**
     * Creates the drafts folder only when external storage is mounted; otherwise it just logs the
     * state.
     */
    public void prepareDraftDir(Context context) {
          if (Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
                   File draftDir = new File(DRAFT_DIR);
                    if (!draftDir.isDirectory()) {
                           draftDir.mkdirs();
                    }
            } else {
                    Log.d(TAG, "[prepareDraftDir] : sdcard not mounted, state=" + Environment.getExternalStorageState());
            }
    }

}
