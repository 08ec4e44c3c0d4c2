/*
 * Filters the audio search list as the user types. onTextChanged collects each AudioInfo from the
 * activity's search results whose title contains the typed text. It then shows either the empty
 * view or the list view and hands the matches to the adapter. Until the activity marks itself as
 * searching, the text is saved in the title bar's tag instead, for AudioSearchRestoreTask to
 * replay.
 */
package sstore;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.braratec.action.ui.search.AudioSearchActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class AudioSearchTextWatcher implements TextWatcher {

    final AudioSearchActivity activity;

    public AudioSearchTextWatcher(AudioSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        Log.d("AudioSearchActivity", "afterTextChanged!");
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        Log.d("AudioSearchActivity", "beforeTextChanged s = " + text);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        Log.d("AudioSearchActivity", "onTextChanged s = " + text);
        ArrayList matches = new ArrayList();
        if(AudioSearchActivity.isSearching(this.activity)) {
            // Empty text gives no matches, so clearing the field shows the empty view and an empty
            // list.
            if(!TextUtils.isEmpty(text)) {
                Iterator iterator = AudioSearchActivity.getSearchResults(this.activity).iterator();

                while(iterator.hasNext()) {
                    SearchResultItem result = (SearchResultItem)iterator.next();
                    if(result instanceof AudioInfo) {
                        AudioInfo audio = (AudioInfo)result;
                        // Case-sensitive substring match: typing "Rain" matches "Rainy day" but
                        // not "rainy day".
                        if(audio.getTitle().contains(text)) {
                            matches.add(audio);
                        }
                    }
                }
            }
        } else {
            Log.d("AudioSearchActivity", "the data is not init over! save the data~ check it next time!");
            // Each change overwrites the tag, so only the latest text is replayed later.
            AudioSearchActivity.getTitleBar(this.activity).setTag(text.toString());
        }

        Log.d("AudioSearchActivity", "onTextChanged infoTemp = " + matches.toString());
        // This is also reached while not yet searching; matches is then empty, so the empty view
        // shows until results are ready.
        if(matches.isEmpty()) {
            AudioSearchActivity.getEmptyView(this.activity).setVisibility(View.VISIBLE);
            AudioSearchActivity.getListView(this.activity).setVisibility(View.GONE);
        } else {
            AudioSearchActivity.getEmptyView(this.activity).setVisibility(View.GONE);
            AudioSearchActivity.getListView(this.activity).setVisibility(View.VISIBLE);
        }

        AudioSearchActivity.getAdapter(this.activity).setItems(matches);
    }
}
