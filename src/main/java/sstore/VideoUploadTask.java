/*
 * Uploads a recorded video and its cover image, then keeps the share and cover URLs from the
 * upload response. startUpload either sends a token request through the task's own RequestQueue,
 * when the static lastUploadTime is older than the expiry window, or calls uploadFiles straight
 * away. uploadFiles builds keys from the user id, year, month and file name, then issues the cover
 * and video puts back to back with one shared UploadProgress. Completion handlers send negative
 * ERROR_ codes to uploadListener or pass the response to parseResponse.
 */
package sstore;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.braratec.action.app.App;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoUploadTask {

    static final String TAG = "UploadVideoAndCoverTask";

    private static final boolean DEBUG = true;

    /**
     * Static upload targets shared by all tasks: uploadDir goes with the video put and
     * uploadBaseUrl with the cover put.
     */
    static String uploadDir;

    static String uploadBaseUrl;

    private RequestQueue uploader;

    private Context context;

    private String videoPath;

    private String coverPath;

    private String coverUrl;

    /**
     * The getters prefer the secure variants whenever these are non-empty.
     */
    private String secureCoverUrl;

    private String shareUrl;

    private String secureShareUrl;


    int aid;
    String title;
    int channelId;
    int coverTimeMs;
    int privacy;


    /**
     * These negative codes are delivered through uploadListener.onProgress, as CoverUploadCallback
     * does.
     */
    public static final int ERROR_ENCODE = -1;
    public static final int ERROR_UPLOAD_FAILED = -2;
    public static final int ERROR_VIDEO_UPLOAD = -3;
    public static final int ERROR_TOKEN = -4;
    public static final int ERROR_VIDEO_EXISTS = -5;
    public static final int ERROR_FILE_EXISTS = -6;
    public static final int ERROR_NETWORK = -7;



    UploadCallback uploadListener;

    /**
     * Starts at zero, so unless something sets it first, isUploadExpired is true and a token
     * request is made.
     */
    static long lastUploadTime;

    public String getShareUrl() {
        return TextUtils.isEmpty(secureShareUrl)? shareUrl : secureShareUrl;
    }

    public String getCoverUrl() {
        return TextUtils.isEmpty(secureCoverUrl)? coverUrl: secureCoverUrl;
    }

    public VideoUploadTask(Context context, int aid, String title, String videoPath, String coverPath, int channelId, int coverTimeMs, int privacy, UploadCallback uploadCallback) {
        super();
        this.uploader = RequestQueueFactory.create(context);
        this.context = context;
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        this.aid = aid;
        this.title = title;
        this.channelId = channelId;
        this.coverTimeMs = coverTimeMs;
        this.privacy = privacy;

        this.uploadListener = uploadCallback;
    }

    public void setUploadListener(UploadCallback listener) {
        this.uploadListener = listener;
    }

    /**
     * Cancels the requests still in this task's queue, such as a pending token request; the puts
     * made in uploadFiles do not go through this queue.
     */
    public void cancel() {
        uploader.cancelAll();
    }

    /**
     * Called once the publish has finished: the task's token queue has no more work, so its
     * dispatcher threads are stopped.
     */
    public void start() {
        uploader.stop();
    }

    // true once more than 3,500,000 ms have passed since lastUploadTime
    static boolean isUploadExpired() {
        // For example, with lastUploadTime 1,000,000 ms ago, the window of about 58 minutes has
        // not passed and the files upload straight away.
        return 3500000 < (System.currentTimeMillis() - lastUploadTime);
    }

    final void uploadFiles() {
        UploadProgress uploadProgress = new UploadProgress(this);

        int token = SocialSsoAgent.getAccount(App.getInstance()).getUidAsInt();
        // A zero uid stops here with only a log, and no upload is issued.
        if (token == 0) {
            Log.e(TAG, "uid is empty");
        } else if (DEBUG) {
            try {
                Integer.valueOf(token);
            } catch (Exception e) {
                Log.e(TAG, "uid is not a integer");
                return;
            }

            if (DEBUG)
                Log.d(TAG, String.format("upload uid = %s", token));
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            // Key names come from the file name up to its first dot, so /a/clip.v2.ts gives
            // clip.mp4 and clip.jpg. A name with no dot makes substring throw.
            String video = videoPath.substring(videoPath.lastIndexOf("/") + 1);

            String video_name = video.substring(0, video.indexOf("."));

            video = video_name + ".mp4";
            String cover = video_name + ".jpg";

            File coverFile = new File(coverPath);
            File videoFile = new File(videoPath);
            // 通知相册扫描文件
            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(coverFile)));
            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(videoFile)));
            Log.d(TAG, "[onResponse] : year=" + year);
            Log.d(TAG, "[onResponse] : video=" + video);
            Log.d(TAG, "[onResponse] : cover=" + cover);
            Log.d(TAG,
                    "[onResponse] : cover x:size="
                            + String.format("%d", coverFile.length()));
            Log.d(TAG,
                    "[onResponse] : video x:size="
                            + String.format("%d", videoFile.length()));
            // Fixed 480 by 480 values go into both keys, and the month is 1-based after the +1.
            // For example, uid 123 in month 3 of year Y gives 123-Y-3-480-480-clip.jpg.
            int width = 480;
            int height = 480;

            FileLogger.logTagged(TAG, "upload cover#local file=" + coverFile.getAbsolutePath());
            FileLogger.logTagged(TAG,
                    "upload cover#name=" + String.format("%s-%d-%d-%d-%d-%s", token, year,
                            month, width, height, cover));
            FileLogger.logTagged(TAG, "upload cover#size=" + coverFile.length());
            // The cover put passes no mime type and turns CRC checking off; its completion goes to
            // CoverUploadCallback.
            UploadManagerFactory.create(context).put(coverFile,
                    String.format("%s-%d-%d-%d-%d-%s", token, year, month, width,
                            height, cover), uploadBaseUrl, new CoverUploadCallback(this),
                    new UploadOptions(new CoverParams(this, coverFile), null, false,
                            new CoverProgressListener(this, uploadProgress), new CoverCancelChecker(this)));

            FileLogger.logTagged(TAG, "upload video#local file=" + videoPath);
            FileLogger.logTagged(TAG,
                    "upload video#name="  + String.format("%s-%d-%d-%d-%d-%s", token, year,
                            month, width, height, video));
            FileLogger.logTagged(TAG, "upload video#aid=" + aid);
            FileLogger.logTagged(TAG, "upload video#title=" + title);
            FileLogger.logTagged(TAG, "upload video#size=" + videoFile.length());
            // The video put follows the cover put without waiting for it and reports through
            // VideoCompleteListener, with its own progress and cancel helpers.
            UploadManagerFactory.create(context).put(new File(videoPath),
                    String.format("%s-%d-%d-%d-%d-%s", token, year, month, width,
                            height, video), uploadDir, new VideoCompleteListener(this),
                    new UploadOptions(new VideoParams(this, videoFile), null, false,
                            new VideoProgressListener(this, uploadProgress), new VideoCancelChecker(this)));

        }
    }


    final void parseResponse(JSONObject response, int errorCode) {

        // A null response changes nothing.
        if (response != null) {
            DomainConfig httpProtocol = ProtocolChecker.getInstance()
                    .getProtocol();
            String coverUrlPrefix = httpProtocol.getVideoCover();
            String shareUrlPrefix = httpProtocol.getVideoShare();

            try {
            // Both values are read from the first element of the video array before any
            // assignment, so a missing key leaves every URL unchanged.
            String share_url = response.getJSONArray("video")
                    .getJSONObject(0).getString("share_url");
            String thumb_hq = response.getJSONArray("video")
                    .getJSONObject(0).getString("video_snapshot");
            if (!TextUtils.isEmpty(share_url)) {
                // Error code 0, which CoverUploadCallback passes, fills shareUrl and
                // secureCoverUrl. Any other code fills secureShareUrl and coverUrl, each as the
                // protocol prefix plus the returned value.
                if (errorCode == 0)
                    shareUrl = shareUrlPrefix + share_url;
                else
                    secureShareUrl = shareUrlPrefix + share_url;
            }
            if (!TextUtils.isEmpty(thumb_hq)) {
                if (errorCode == 0)
                    secureCoverUrl = coverUrlPrefix + thumb_hq;
                else
                    coverUrl = coverUrlPrefix + thumb_hq;
            }
            } catch (JSONException e) {
            }
        }
    }

    public void startUpload() {
        JSONObject data = ApiClient
                .buildParams(ApiInterface.INTERFACE_VIDEO_UPLOAD);
        // When the window has passed, a non-cached request goes through uploader, with this task
        // given to both handlers. Otherwise uploadFiles runs at once on the calling thread.
        if (isUploadExpired()) {
            ApiRequest request = ApiClient.createRequest(ApiInterface.INTERFACE_VIDEO_UPLOAD, data, new TokenResponseHandler(this), new TokenErrorHandler(this));
            request.setShouldCache(false);
            uploader.add(request);


        } else {
            uploadFiles();
        }
    }
}
