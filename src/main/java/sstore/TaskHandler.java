/*
 * Unpacks a MessagePayload and acts by message code. Code 1 passes the first argument and the
 * target to a static call, and code 2 passes all arguments to the target. Other codes are ignored.
 */
package sstore;

import android.os.Handler;
import android.os.Message;

/**
 * Task handler
 */
public class TaskHandler extends Handler {

    /**
     * Binds to the creating thread's looper, which must exist.
     */
    private TaskHandler() {
    }

    public TaskHandler(ConstructorMarker main) {
        this();
    }

    @Override
    public void handleMessage(Message msg) {
        // obj must be a MessagePayload, and for code 1 it needs at least one argument.
        MessagePayload payload = (MessagePayload) msg.obj;
        switch (msg.what) {
            case 1:
                com.alimama.mobile.csdk.umupdate.a.b.c(payload.target, payload.args[0]);
                break;
            case 2:
                payload.target.b(payload.args);
                break;
        }
    }
}
