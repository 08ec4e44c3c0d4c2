/*
 * Shared click handler for the profile screen's views, dispatched on view id. It closes the
 * screen, opens the photo chooser for your own avatar, and starts the camera, gallery, edit and
 * VIP screens. It also starts an avatar sync, passes follow clicks on, retries loading after an
 * error, and asks for recording permission from the empty view.
 */
package sstore;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.braratec.action.ui.personal.PersonInfoEditActivity;
import com.braratec.action.ui.personal.PersonVideoActivity;
import com.braratec.action.ui.personal.RequestVipActivity;
import com.encore.actionnow.R;

public class PersonVideoClickListener implements View.OnClickListener {

    final PersonVideoActivity activity;

    public PersonVideoClickListener(PersonVideoActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // One Intent serves the camera, gallery and VIP cases; the other cases ignore it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.person_title_bar_back:
                activity.finish();
                break;
            case R.id.person_video_icon:
                // Only the owner of the profile can change the avatar.
                if (activity.isSelf()) {
                    PersonVideoActivity.triggerPhotoSelector(activity);
                }
                break;
            case R.id.person_video_photo_selector_camera:
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the photo straight into the activity's local file; its result
                // comes back under request code 5, and gallery picks come back under 6.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(PersonVideoActivity.getLocalFile(activity)));
                activity.startActivityForResult(intent, 5);
                // The chooser dialog is dismissed after launch in both cases, and before the sync
                // call in the sync case.
                PersonVideoActivity.getPhotoDialog(activity).dismiss();
                break;
            case R.id.person_video_photo_selector_galaxy:
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                activity.startActivityForResult(intent, 6);
                PersonVideoActivity.getPhotoDialog(activity).dismiss();
                break;
            case R.id.person_video_photo_selector_sync:
                PersonVideoActivity.getPhotoDialog(activity).dismiss();
                PersonVideoActivity.triggerSyncAvatar(activity);
                break;
            case R.id.person_title_follow:
                PersonVideoActivity.triggerFollowClick(activity);
                break;
            case R.id.view_pager_error:
                // Retry reloads user info and then both lists, following (1) before follower (2),
                // each with its own total and stamp.
                PersonVideoActivity.triggerLoadUserInfo(activity, true);
                PersonVideoActivity.triggerLoadFollowList(activity, 1,
                        activity.isSelf() ? PersonVideoActivity.getLoginUserId(activity) : PersonVideoActivity.getUserId(activity),
                        10, PersonVideoActivity.getFollowingTotal(activity),
                        PersonVideoActivity.getFollowingStamp(activity), true);
                PersonVideoActivity.triggerLoadFollowList(activity, 2,
                        activity.isSelf() ? PersonVideoActivity.getLoginUserId(activity) : PersonVideoActivity.getUserId(activity),
                        10, PersonVideoActivity.getFollowerTotal(activity),
                        PersonVideoActivity.getFollowerStamp(activity), true);
                break;
            case R.id.person_title_bar_edit:
                // Edit returns under request code 4; the VIP screen below is started without a
                // result.
                activity.startActivityForResult(new Intent(activity, PersonInfoEditActivity.class), 4);
                break;
            case R.id.person_info_vip_layout:
                intent.setClass(activity, RequestVipActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.empty_view_btn:
                // Recording starts only if the permission dialog is confirmed, through
                // RecordLauncherCallback.
                RecordPermissionHelper.showRecordPermissionDialog(activity, new RecordLauncherCallback(this));
                break;
            default:
                break;
        }
    }

}
