/*
 * Receives the search request's JSON response and parses it on a new thread via AudioResultParser,
 * so this callback returns at once. The parser then pushes the results to the activity.
 */
package sstore;

import com.braratec.action.ui.search.AudioSearchActivity;

import org.json.JSONObject;

public class AudioSearchResultCallback implements JsonCallback {
    final AudioSearchActivity activity;

    public AudioSearchResultCallback(AudioSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        this.handleSearchResult((JSONObject)response);
    }

    public void handleSearchResult(JSONObject response) {
        (new Thread(new AudioResultParser(this, response))).start();
    }
}
