/*
 * Turns the Weibo user-info response into a SocialAccount of type TYPE_WEIBO that carries the
 * token from authorization. It passes that account to the parent listener's LoginCallback; request
 * errors become onFailure.
 */
package sstore;

import android.util.Log;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class SinaWeiboUserInfoListener implements RequestListener {
    final SinaWeiboAuthListener parent;
    final AccessToken token;

    SinaWeiboUserInfoListener(SinaWeiboAuthListener parent, AccessToken token) {
        this.parent = parent;
        this.token = token;
    }

    @Override
    public void onComplete(String response) {
        WeiboUser user = WeiboUser.parse(response);
        Log.i(SocialSsoAgent.TAG, "SinaWeiboAgent.getToken#onComplete user=" + response);
        // Weibo gender "f" maps to female and "m" to male; any other value, including null, stays
        // unknown.
        int gender = SocialAccount.GENDER_UNKNOWN;
        if ("f".equals(user.gender)) {
            gender = SocialAccount.GENDER_FEMALE;
        } else if ("m".equals(user.gender)) {
            gender = SocialAccount.GENDER_MALE;
        }
        // The verified flag becomes the sign field as 1 or 0, and the description is copied as
        // given.
        SocialAccount account = new SocialAccount(SocialAccount.TYPE_WEIBO,
                user.screenName, user.avatarUrl, gender, this.token, user.verified ? 1 : 0, user.description);
        this.parent.callback.onSuccess(account);
    }

    @Override
    public void onWeiboException(WeiboException e) {
        Log.i(SocialSsoAgent.TAG, "SinaWeiboAgent.getToken#onWeiboException e=" + e.toString());
        parent.callback.onFailure();
    }

}
