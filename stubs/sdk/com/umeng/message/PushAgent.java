// Stand-in for the Umeng push SDK's agent (not served in the form called): registers the device locally and hands notification clicks to the registered click handler on the main looper.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private String resourcePackageName;
    private boolean enabled;
    private int appStarts;
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** One agent per application (a host that makes a new application gets a new agent). */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    /** Turns push on; the device gets its registration id (see UmengRegistrar). */
    public void enable() {
        enabled = true;
        UmengRegistrar.register(context);
    }

    public void onAppStart() {
        appStarts++;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** The user taps the notification of msg: the click handler gets it on the main looper. */
    public void deliverClick(final UMessage msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                clickHandler.handleMessage(context, msg);
            }
        });
    }
}
