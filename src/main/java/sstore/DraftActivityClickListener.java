package sstore;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.braratec.action.ui.personal.DraftActivity;
import com.encore.actionnow.R;

import java.util.ArrayList;

/**
 * Handles the draft screen's title bar buttons and the delete button, forwarding each to the
 * adapter or activity.
 */
public class DraftActivityClickListener implements View.OnClickListener {
    final DraftActivity activity;

    public DraftActivityClickListener(DraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.draft_video_bar_back) {
            // Back first leaves select mode if it is on, and only finishes the activity when it is
            // off.
            if (DraftActivity.getAdapter(activity).isSelectMode()) {
                DraftActivity.getAdapter(activity).setSelectMode(false);
            } else {
                activity.finish();
            }
        } else if (v.getId() == R.id.draft_video_edit) {
            DraftActivity.toggleEditMode(activity, true);
        } else if (v.getId() == R.id.draft_video_select_cancel) {
            DraftActivity.toggleEditMode(activity, false);
        } else if (v.getId() == R.id.draft_video_select_all) {
            // The selection counts as full when its size equals the number of filled cells, so
            // this toggles between select-all and clear-all.
            if (DraftActivity.getAdapter(activity).getSelectedList().size() != DraftActivity.getAdapter(activity).countSelectable()) {
                DraftActivity.getAdapter(activity).selectAll();
                DraftActivity.getAdapter(activity).notifyDataSetChanged();
                // The right-hand label names the next action, so after selecting everything it
                // offers to clear.
                DraftActivity.getTitleBar(activity).setRightText(activity.getString(R.string.clear_all));
            } else {
                DraftActivity.getAdapter(activity).deselectAll();
                DraftActivity.getAdapter(activity).notifyDataSetChanged();
                DraftActivity.getTitleBar(activity).setRightText(activity.getString(R.string.select_all));
            }
        }else if ( v == DraftActivity.getDeleteButton(activity) ){

            // The list holds the selected item names, and the dialog keeps this same live list,
            // not a copy.
            ArrayList videos = (ArrayList)DraftActivity.getAdapter(activity).getSelectedList();
            // Nothing selected: show a hint and open no dialog.
            if (videos.isEmpty()) {
                Toast.makeText(activity, R.string.draft_video_delete_tips, Toast.LENGTH_SHORT).show();
                Log.i("DraftActivity", "the delete list is empty so return!");
                return ;
            }
            CommonDialogBuilder builder = new CommonDialogBuilder(activity);
            builder.setTitle(R.string.hint);
            builder.setMessage(R.string.delete_video_verify);
            builder.setYesButton(R.string.yes, new DeleteConfirmListener(this, videos));
            builder.build().show();

        }
    }
}
