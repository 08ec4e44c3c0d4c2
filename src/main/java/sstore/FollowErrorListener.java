/*
 * Error callback for a follow-list request: it logs the failure and, unless the activity is
 * finishing, clears the adapter's loading flag and calls triggerSetTabState for tabType with flags
 * true, false, false.
 */
package sstore;

import android.util.Log;

import com.braratec.action.ui.personal.PersonVideoActivity;

public class FollowErrorListener implements RequestErrorCallback {

    final PersonVideoActivity activity;

    final FollowListAdapter adapter;

    final int tabType;

    public FollowErrorListener(PersonVideoActivity act, FollowListAdapter initAdapter, int tabTi) {
        activity = act;
        adapter = initAdapter;
        tabType = tabTi;
    }

    @Override
    public void onError(RequestException e) {
        Log.e("PersonVideoActivity", e.getMessage(), e);
        if (!activity.isFinishing()) {
            adapter.setLoading(false);
            PersonVideoActivity.triggerSetTabState(activity, tabType, true, false, false);
        }
    }

}
