package sstore;

import android.view.View;

import com.braratec.action.ui.audiodetail.AudioTypesListActivity;

/**
 * Retries a failed load: the screen's error view (no tag) loads the types again, a page's error
 * view (tag = page index) loads that page's audio list again.
 */
public class RetryClickListener implements View.OnClickListener {

    final AudioTypesListActivity activity;

    public RetryClickListener(AudioTypesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() == null) {
            AudioTypesListActivity.loadTypes(activity);
        } else {
            // The tag also picks the type id from the adapter; a tag that is no Integer throws
            // ClassCastException.
            int index = (Integer) view.getTag();
            AudioTypesListActivity.loadDetail(activity,
                    AudioTypesListActivity.getTypesAdapter(activity).getTypeId(index), index);
        }
    }

}
