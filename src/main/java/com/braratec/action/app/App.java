package com.braratec.action.app;

import android.app.Application;
import android.content.Context;

import com.yixia.weibo.sdk.VCamera;

import sstore.PushHelper;

/**
 * The application: keeps its own instance for the helpers that have no context at hand, sets up
 * the video cache folder and registers the push click handler at start.
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set only here, so getInstance and getContext return null until onCreate has
        // run.
        instance = this;
        VCamera.initialize(this);
        PushHelper.setClickHandler(this);
    }
}
