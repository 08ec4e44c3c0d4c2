// Stand-in for the Weibo SDK's share entry (old API, not served): the Weibo platform stand-in takes the share and returns its response to the sharing activity in a new Intent, as the Weibo app does.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WeiboPlatform;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareApi(appKey);
    }

    private static final class ShareApi implements IWeiboShareAPI {

        private final String appKey;
        private boolean registered;

        ShareApi(String appKey) {
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            registered = true;
            return true;
        }

        /**
         * Without a valid token the user signs in first (listener.onComplete gets the token's values);
         * then the response (errCode from WeiboPlatform.answer) is started as a new Intent to the
         * sharing activity, whose onNewIntent hands it to handleWeiboResponse.
         */
        @Override
        public boolean sendRequest(final Activity activity, final SendMultiMessageToWeiboRequest request,
                                   AuthInfo authInfo, final String token, final WeiboAuthListener listener) {
            if (!registered || request == null || request.multiMessage == null) {
                return false;
            }
            final int answer = WeiboPlatform.answer;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (answer == WeiboPlatform.OK && !WeiboPlatform.isTokenValid(token) && listener != null) {
                        listener.onComplete(WeiboPlatform.authorize());
                    }
                    BaseResponse response = new BaseResponse();
                    response.errCode = answer;
                    response.errMsg = answer == WeiboPlatform.OK ? "" : answer == WeiboPlatform.CANCEL ? "cancel" : "share failed";
                    response.transaction = request.transaction;
                    Bundle extras = new Bundle();
                    response.toBundle(extras);
                    Intent intent = new Intent().setClassName(activity, activity.getClass().getName())
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtras(extras);
                    activity.startActivity(intent);
                }
            });
            return true;
        }

        /** Gives the response an intent carries to the handler; false when the intent carries none. */
        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || !intent.hasExtra(BaseResponse.KEY_ERR_CODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.fromBundle(intent.getExtras());
            handler.onResponse(response);
            return true;
        }
    }
}
