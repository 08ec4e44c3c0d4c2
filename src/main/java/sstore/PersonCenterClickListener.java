/*
 * Handles every click in the person-center panel by view id. The profile and drafts entries
 * require login and otherwise open PersonVideoActivity or DraftActivity. The share entry opens the
 * share dialog, comments opens an app-store page, and about opens AboutActivity. Any other id
 * opens the login screen. All branches except share log a tracker event first.
 */
package sstore;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.braratec.action.ui.personal.AboutActivity;
import com.braratec.action.ui.personal.DraftActivity;
import com.braratec.action.ui.personal.PersonVideoActivity;
import com.encore.actionnow.R;

class PersonCenterClickListener implements View.OnClickListener {
    final PersonCenterFragment fragment;

    PersonCenterClickListener(PersonCenterFragment fragment) {
        this.fragment = fragment;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.person_center_user_icon:
        // The user icon and the video row fall into one branch, so both open the user's videos.
        case R.id.person_center_video: {
            EventTracker.addEvent(fragment.getActivity(), "slidemenu_mine");
            // 尚未登陆，显示登陆界面
            if (!SocialSsoAgent.isLoggedIn(fragment.getActivity())) {
                SocialSsoAgent.openLoginActivity(fragment.getActivity());
            } else {
                // 显示用户的个人视频界面
                Intent intent = new Intent(fragment.getActivity(), PersonVideoActivity.class);
                // fragment.user is the account the fragment loaded in onCreateView or its latest
                // onResume.
                intent.putExtra("icon", fragment.user.getAvatar());
                intent.putExtra("nickname", fragment.user.getName());
                // The uid is passed as an int, the other values as returned by the account.
                intent.putExtra("oid", fragment.user.getUidAsInt());
                intent.putExtra("level", fragment.user.getLevel());
                fragment.startActivity(intent);
            }
            break;
        }

        case R.id.person_center_video_disk: {
            EventTracker.addEvent(fragment.getActivity(), "slidemenu_draft");
            // 尚未登陆，显示登陆界面
            if (!SocialSsoAgent.isLoggedIn(fragment.getActivity())) {
                SocialSsoAgent.openLoginActivity(fragment.getActivity());
            } else {
                Intent intent = new Intent(fragment.getActivity(), DraftActivity.class);
                fragment.startActivity(intent);
            }
            break;

        }

        case R.id.person_center_share_app: {
            // Reads the user's name when a user is present, otherwise passes an empty name.
            ShareHelper.showShareDialog(this.fragment.getActivity(), -1, 6, "",
                    this.fragment.user != null ? this.fragment.user.getName() : "",
                    "http://share.example", "http://static.share.example/icon-share.png", -1);
            // The share entry logs no tracker event before breaking out.
            break;
        }

        case R.id.person_center_comments: {
            EventTracker.addEvent(fragment.getActivity(), "slidemenu_request_praise");
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.encore.actionnow"));
                // Restricting to one store package makes startActivity throw when that app is
                // missing. The catch then shows a short toast asking the user to leave a review
                // later.
                intent.setPackage("com.qihoo.appstore");
                fragment.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(fragment.getActivity(), "亲，等我们上了应用市场再来好评哦", Toast.LENGTH_SHORT).show();
            }
            break;
        }

        case R.id.person_center_about:
            EventTracker.addEvent(fragment.getActivity(), "slidemenu_about");
            // Declared without braces, so this intent is scoped to the rest of the switch.
            Intent intent = new Intent(fragment.getActivity(), AboutActivity.class);
            fragment.startActivity(intent);
            break;

        default:
            // In PersonCenterFragment the only wired view with no case of its own is the login
            // button, so it lands here.
            EventTracker.addEvent(fragment.getActivity(), "slidemenu_login");
            // 显示登陆界面
            SocialSsoAgent.openLoginActivity(fragment.getActivity());
            break;
        }
    }
}
