package sstore;

import com.braratec.action.ui.video.RecordActivity;

import java.util.List;

import org.json.JSONObject;

/**
 * The record screen's track list (INTERFACE_AUDIO_TYPES_SPECIAL): the tracks fill the list, then
 * the track the screen was opened with (if any) goes on top, and the list shows.
 */
public class AudioTypesListener implements JsonCallback {

    final RecordActivity activity;

    public AudioTypesListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The "audio" entry of the parsed map is cast to a list of AudioItem without a check.
        List<AudioItem> audios = (List<AudioItem>) ContentParser.parseAudios((JSONObject) response).get("audio");
        List audioList = RecordActivity.getAudioList(activity);
        for (AudioItem audio : audios) {
            DownloadItem item = RecordActivity.convertAudioInfo(activity, audio);
            // Tracks already in the list are skipped, so a repeated response adds no duplicates.
            // Sameness is DownloadItem's equals.
            if (!audioList.contains(item)) {
                audioList.add(item);
            }
        }
        // Appending runs after the fetched tracks are in, and then the adapter refreshes once.
        activity.initAppendData();
        RecordActivity.getAudioListAdapter(activity).refresh();
    }
}
