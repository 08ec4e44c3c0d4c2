package sstore;

import android.view.View;

import com.braratec.action.ui.audiodetail.AudioTypesListActivity;

/**
 * Clicks in the type grid. Any click closes the grid the way Back does; a type's click (tag =
 * position) also moves the pager there, whose page listener loads, selects and pauses.
 */
public class TypeItemClickListener implements View.OnClickListener {

    final AudioTypesListActivity activity;

    public TypeItemClickListener(AudioTypesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AudioTypesListActivity.getTitleBar(activity).getMenuButton().setEnabled(false);
        AudioTypesListActivity.getTitleBar(activity).animateMenuButton();
        // The grid finishes closing in ExpandCloseRunnable 500 ms later; the expand view is hidden
        // at once.
        AudioTypesListActivity.getTitleBar(activity).postDelayed(new ExpandCloseRunnable(activity), 500);
        AudioTypesListActivity.getExpandView(activity).setVisibility(View.INVISIBLE);
        if (view.getTag() != null) {
            // A tag that is no Integer throws ClassCastException; the grid still closes.
            AudioTypesListActivity.getPager(activity).setCurrentItem((Integer) view.getTag());
        }
    }

}
