/*
 * Turns a search response into audio results off the calling thread: run() passes the JSON to
 * ContentParser.parseAudios, takes the list stored under the "audio" key and hands it to
 * AudioSearchActivity.updateResults.
 */
package sstore;

import com.braratec.action.ui.search.AudioSearchActivity;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

class AudioResultParser implements Runnable {
    final JSONObject response;
    final AudioSearchResultCallback callback;

    AudioResultParser(AudioSearchResultCallback callback, JSONObject response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        Map result = ContentParser.parseAudios(this.response);
        ArrayList audios = (ArrayList)result.get("audio");
        AudioSearchActivity.updateResults(this.callback.activity, audios);
    }
}
