package sstore;

import android.content.Context;
import android.text.TextUtils;

import com.encore.actionnow.R;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

/**
 * Makes the Qiniu UploadManager that every upload of the app goes through, pointed at the upload
 * host setting: the string resource upload_host, or the preference key_upload_host (file
 * "action_show") when set. Files go up as one form upload whatever their size.
 */
public class UploadManagerFactory {

    /** Preference (file "action_show") that points the uploads at another host. */
    public static final String KEY_UPLOAD_HOST = "key_upload_host";

    public static String getUploadHost(Context context) {
        String host = PreferenceStore.getString(context, KEY_UPLOAD_HOST);
        // An empty or missing preference falls back to upload_host.
        return TextUtils.isEmpty(host) ? context.getString(R.string.upload_host) : host;
    }

    public static UploadManager create(Context context) {
        // Both addresses of the zone use the same host; the threshold Integer.MAX_VALUE keeps
        // every file a single form upload.
        Configuration config = new Configuration.Builder()
                .zone(new Zone(new ServiceAddress(getUploadHost(context)), new ServiceAddress(getUploadHost(context))))
                .putThreshhold(Integer.MAX_VALUE)
                .build();
        // A new manager per call.
        return new UploadManager(config);
    }
}
