/*
 * Turns a JSON response into one audio entry on the record screen. onResponse casts the response
 * to a JSONObject and passes it to handleJson, which parses it with ContentParser and reads the
 * list stored under "audio". Only the first item is used. An empty or missing list shows an error
 * toast instead.
 */
package sstore;

import android.util.Log;
import android.widget.Toast;

import com.braratec.action.ui.video.RecordActivity;
import com.encore.actionnow.R;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppendAudioCallback implements JsonCallback{
	
	final RecordActivity activity;
	
	public AppendAudioCallback(RecordActivity act){
		this.activity = act;
	}
	
	@Override
	public void onResponse(Object response) {
		// A response that is not a JSONObject throws ClassCastException here.
		handleJson((JSONObject)response);
	}

	public void handleJson(JSONObject response){
		
		Map audioMap = ContentParser.parseAudios(response);
		List<AudioItem> audios = (List<AudioItem>) audioMap.get("audio");
		// A missing "audio" entry is logged as a size of 0.
		Log.d(RecordActivity.getLogTag(), "[initAppendData] : audios.size=" + (audios == null ? 0 : audios.size()));
		if(audios != null && audios.size() > 0) {
			AudioItem audio = audios.get(0);
			Log.d(RecordActivity.getLogTag(), String.format(
					"[initAppendData] : add an audio, id=%d, md5=%s, img=%s, lrc=%s, title=%s, url=%s",
					audio.getAudioId(), audio.getMd5(), audio.getImage(), audio.getLrc(), audio.getTitle(), audio.getUrl()));
			// The item is converted, inserted and the adapter refreshed before its download starts
			// by id, URL and MD5; any further items in the list are ignored.
			DownloadItem downloadItem = RecordActivity.convertAudioInfo(activity, audio);
			RecordActivity.insertAudioItem(activity, downloadItem);
			RecordActivity.getAudioListAdapter(activity).refresh();
			new AudioDownloader(activity).download(audio.getAudioId(), audio.getUrl(), audio.getMd5());
		} else {
			Log.d(RecordActivity.getLogTag(), "[initAppendData] : audios 为空");
			Toast.makeText(activity, R.string.audio_id_error, Toast.LENGTH_LONG).show();
		}
	}
}
