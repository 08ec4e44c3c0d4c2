// Plain stand-in for the background SDK that ServiceManager starts (unknown, not served): keeps its started state only.
package sstore;

import android.content.Context;

public class ActionSdk {

    private final Context context;
    private boolean started;

    public ActionSdk(Context context) {
        this.context = context;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }
}
