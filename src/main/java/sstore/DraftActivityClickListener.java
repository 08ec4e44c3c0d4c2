/*
 * Routes clicks on the draft screen by view id: back leaves select mode or closes the activity,
 * edit and cancel switch edit mode, select-all toggles between selecting and clearing every draft,
 * and delete asks for confirmation first. All state sits in the activity's adapter and title bar,
 * reached through DraftActivity's static accessors.
 */
package sstore;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.braratec.action.ui.personal.DraftActivity;
import com.encore.actionnow.R;

import java.util.ArrayList;

public class DraftActivityClickListener implements View.OnClickListener {
    final DraftActivity activity;

    public DraftActivityClickListener(DraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.draft_video_bar_back) {
            // Back first leaves select mode, which also clears the selection; only a back press
            // outside select mode closes the screen.
            if (DraftActivity.accessAdapter(activity).isSelectMode()) {
                DraftActivity.accessAdapter(activity).setSelectMode(false);
            } else {
                activity.finish();
            }
        } else if (v.getId() == R.id.draft_video_edit) {
            DraftActivity.accessSetEditMode(activity, true);
        } else if (v.getId() == R.id.draft_video_select_cancel) {
            DraftActivity.accessSetEditMode(activity, false);
        } else if (v.getId() == R.id.draft_video_select_all) {
            // With fewer drafts selected than exist, everything is selected and the action then
            // reads clear all; with all selected, it clears them and reads select all. With no
            // drafts both counts are 0, so a click deselects.
            if (DraftActivity.accessAdapter(activity).getSelectedList().size() != DraftActivity.accessAdapter(activity).countSelectable()) {
                DraftActivity.accessAdapter(activity).selectAll();
                DraftActivity.accessAdapter(activity).notifyDataSetChanged();
                DraftActivity.accessTitleBar(activity).setRightText(activity.getString(R.string.clear_all));
            } else {
                DraftActivity.accessAdapter(activity).deselectAll();
                DraftActivity.accessAdapter(activity).notifyDataSetChanged();
                DraftActivity.accessTitleBar(activity).setRightText(activity.getString(R.string.select_all));
            }
        }else if ( v == DraftActivity.accessDeleteButton(activity) ){

            ArrayList videos = (ArrayList)DraftActivity.accessAdapter(activity).getSelectedList();
            if (videos.isEmpty()) {
                Toast.makeText(activity, R.string.draft_video_delete_tips, Toast.LENGTH_SHORT).show();
                Log.i("DraftActivity", "the delete list is empty so return!");
                return ;
            }
            CommonDialogBuilder builder = new CommonDialogBuilder(activity);
            builder.setTitle(R.string.hint);
            builder.setMessage(R.string.delete_video_verify);
            // Deletion waits for the yes button; an empty selection never reaches this dialog, as
            // it returns above with a toast.
            builder.setYesButton(R.string.yes, new DeleteConfirmListener(this, videos));
            builder.build().show();

        }
    }
}
