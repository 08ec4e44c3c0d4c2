/*
 * Handles taps in the social login dialog. The close button finishes the activity. Each platform
 * button shows the activity's progress dialog and starts that platform's login. Weixin is first
 * checked for installation, and if it is absent only a toast is shown and no login starts.
 */
package sstore;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.braratec.action.social.sso.SocialLoginActivity;
import com.encore.actionnow.R;

public class LoginDialogClickListener implements View.OnClickListener {
    final SocialLoginActivity activity;

    public LoginDialogClickListener(SocialLoginActivity activity) {
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_dialog_close:
                activity.finish();
                break;
            case R.id.login_dialog_ll_weixin:
                if (!ByteTransform.isWeixinInstalled(this.activity)) {
                    Toast.makeText(this.activity, R.string.social_sso_weixin_not_instlled, Toast.LENGTH_SHORT).show();
                    break;
                }
                SocialLoginActivity.getProgressDialog(this.activity).show();
                SocialLoginActivity.loginWithWeixin(this.activity, v.getContext());
                break;
            case R.id.login_dialog_ll_qq:
                SocialLoginActivity.getProgressDialog(this.activity).show();
                SocialLoginActivity.loginWithQq(this.activity, v.getContext());
                break;
            // Any view id not matched above, not only a Weibo button, starts a Weibo login.
            default:
                SocialLoginActivity.getProgressDialog(this.activity).show();
                SocialLoginActivity.loginWithWeibo(this.activity, v.getContext());
                break;
        }
    }
}
