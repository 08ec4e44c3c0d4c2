// Stand-in for the Umeng push SDK's click handler (not served in the form called): routes a clicked notification to launchApp or dealWithCustomAction.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.umeng.message.entity.UMessage;

import java.util.List;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
        // go_url and go_activity also just launch the app here, whereas Umeng opens the url or the
        // named activity.
        if (UMessage.GO_CUSTOM.equals(msg.after_open)) {
            dealWithCustomAction(context, msg);
        } else {
            launchApp(context, msg);
        }
    }

    /** Starts the app's launcher activity. */
    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
            if (!found.isEmpty()) {
                intent.setClassName(context.getPackageName(), found.get(0).activityInfo.name);
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
