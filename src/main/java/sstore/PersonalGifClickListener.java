/*
 * Routes the screen's button clicks by view id to back navigation, entering or leaving edit mode,
 * toggling select all, and deleting the selected expressions.
 */
package sstore;

import android.view.View;
import android.widget.Toast;

import com.braratec.action.ui.personal.PersonalGifActivity;
import com.encore.actionnow.R;

/**
 * The "expressions I viewed" screen's title bar buttons and delete button.
 */
public class PersonalGifClickListener implements View.OnClickListener {

    final PersonalGifActivity activity;

    public PersonalGifClickListener(PersonalGifActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PersonalGifAdapter adapter = PersonalGifActivity.getAdapter(activity);
        switch (v.getId()) {
            case R.id.editable_title_bar_back:
                activity.onBackPressed();
                break;
            case R.id.editable_title_bar_edit:
                PersonalGifActivity.applyEditMode(activity, true);
                break;
            case R.id.editable_title_bar_select_cancel:
                PersonalGifActivity.applyEditMode(activity, false);
                break;
            case R.id.editable_title_bar_select_all:
                // Selects all unless every cell already is, then clears; 3 of 5 selected passes
                // true, 5 of 5 passes false.
                adapter.setAllSelected(adapter.getSelected().size() != adapter.countSelectable());
                break;
            case R.id.look_delete_btn:
                // With nothing selected a hint is shown and edit mode stays on.
                if (adapter.getSelected().isEmpty()) {
                    Toast.makeText(activity, R.string.personal_look_delete_tips, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each selected item is deleted under the signed-in user's uid as a string;
                // leaving edit mode then clears selection and the list is reloaded from storage.
                String userId = String.valueOf(SocialSsoAgent.getAccount(activity).getUidAsInt());
                for (ExpressionItem item : adapter.getSelected()) {
                    ExpressionSourceDao.getInstance().delete(userId, item.getId());
                }
                PersonalGifActivity.applyEditMode(activity, false);
                PersonalGifActivity.loadData(activity);
                break;
            default:
                break;
        }
    }
}
