/*
 * Logs the Weibo logout result under SocialSsoAgent.TAG and does nothing else;
 * SocialSsoAgent.logoutCurrent passes it when clearing a Weibo session.
 */
package sstore;

import android.util.Log;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

final class SinaSilentLogoutListener implements RequestListener {

    @Override
    public void onComplete(String response) {
        Log.i(SocialSsoAgent.TAG, "SinaWeiboAgent.logout#onComplete user=" + response);

    }

    @Override
    public void onWeiboException(WeiboException e) {
        Log.i(SocialSsoAgent.TAG, "SinaWeiboAgent.logout#onWeiboException e=" + e.toString());
    }

}
