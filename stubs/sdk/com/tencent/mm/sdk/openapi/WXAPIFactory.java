// Stand-in for the WeChat SDK's factory (old com.tencent.mm.sdk API; the served opensdk talks only to an installed, signature-checked WeChat app): the stand-in WeChat answers each request with an Intent to the app's <package>.wxapi.WXEntryActivity, as WeChat does.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public class WXAPIFactory {

    /** errCode of the next responses (BaseResp.ErrCode): a test sets it, e.g. ERR_USER_CANCEL. */
    public static int nextErrCode = BaseResp.ErrCode.ERR_OK;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // checkSignature is ignored here; in the SDK, true makes it talk only to a WeChat app with
        // the expected signature.
        return new WXApi(context, appId);
    }

    private static final class WXApi implements IWXAPI {

        private final Context context;
        private String appId;
        private boolean registered;

        WXApi(Context context, String appId) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String id) {
            appId = id;
            registered = true;
            return true;
        }

        /** Whether WeChat's package is on the device. */
        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * WeChat takes the request and, on the main looper, starts <package>.wxapi.WXEntryActivity
         * with the response (errCode = nextErrCode; a sign-in that succeeds carries a fresh code).
         */
        @Override
        public boolean sendReq(BaseReq req) {
            // Unlike the SDK, no installed WeChat is needed: requests are answered even when
            // isWXAppInstalled() is false.
            final BaseResp resp;
            if (req instanceof SendAuth.Req) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.state = ((SendAuth.Req) req).state;
                resp = auth;
            } else if (req instanceof SendMessageToWX.Req && ((SendMessageToWX.Req) req).message != null
                    && ((SendMessageToWX.Req) req).message.mediaObject != null) {
                resp = new SendMessageToWX.Resp();
            } else {
                return false;
            }
            if (!registered) {
                return false;
            }
            resp.errCode = nextErrCode;
            resp.transaction = req.transaction;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
                ((SendAuth.Resp) resp).code = UUID.randomUUID().toString().replace("-", "");
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Bundle extras = new Bundle();
                    resp.toBundle(extras);
                    Intent intent = new Intent().setClassName(context.getPackageName(),
                            context.getPackageName() + ".wxapi.WXEntryActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(extras);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // An app without WXEntryActivity gets no response, as with WeChat.
                    }
                }
            });
            return true;
        }

        /** Hands the response an Intent from WeChat carries to the handler; false for any other Intent. */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(BaseResp.KEY_TYPE)) {
                return false;
            }
            Bundle extras = intent.getExtras();
            BaseResp resp = extras.getInt(BaseResp.KEY_TYPE) == 1 ? new SendAuth.Resp() : new SendMessageToWX.Resp();
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
