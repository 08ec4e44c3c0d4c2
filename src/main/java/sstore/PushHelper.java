/*
 * Sets up push messaging. enablePush sets the resource package, turns the agent on and logs the
 * registration ID. setClickHandler installs NotificationClickHandler for notification taps, and
 * notifyAppStart reports an app launch. Each method fetches the agent from PushAgent.getInstance
 * instead of holding it.
 */
package sstore;

import android.content.Context;
import android.util.Log;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class PushHelper {
	private static final String TAG = "UmengPushAgent";
	
	public static void enablePush(Context context) {
		PushAgent mPushAgent = PushAgent.getInstance(context);

        mPushAgent.setResourcePackageName("com.braratec.action");
        
        mPushAgent.enable();
        Log.i(TAG, "Umeng Push Devices Token is: "+ PushHelper.getDeviceToken(context));
	}
	
	public static void notifyAppStart(Context context) {
		PushAgent.getInstance(context).onAppStart();
	}
	
	public static String getDeviceToken(Context context) {
        return UmengRegistrar.getRegistrationId(context);
	}
	
	public static void setClickHandler(Context context) {
		PushAgent mPushAgent = PushAgent.getInstance(context);
		mPushAgent.setNotificationClickHandler(new NotificationClickHandler());
	}
}
