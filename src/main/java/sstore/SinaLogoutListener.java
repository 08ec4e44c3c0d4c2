/*
 * Logs the outcome of a Weibo logout request under SocialSsoAgent.TAG. Neither the response nor
 * the exception changes any state.
 */
package sstore;

import android.util.Log;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

final class SinaLogoutListener implements RequestListener {

    @Override
    public void onComplete(String response) {
        Log.i(SocialSsoAgent.TAG, "SinaWeiboAgent.logout#onComplete user=" + response);
    }

    @Override
    public void onWeiboException(WeiboException e) {
        Log.i(SocialSsoAgent.TAG, "SinaWeiboAgent.logout#onWeiboException e=" + e.toString());
    }
}
