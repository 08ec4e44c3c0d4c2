/*
 * Forwards each message to a MessageListener it holds only weakly, so pending messages do not keep
 * the listener alive. Once the listener is collected, messages are dropped.
 */
package sstore;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Weak Handler
 */
public class WeakHandler extends Handler {

    public WeakReference listenerRef;

    /**
     * Uses the current thread's looper.
     */
    public WeakHandler(MessageListener listener) {
        super();
        listenerRef = new WeakReference(listener);
    }

    public WeakHandler(MessageListener listener, Looper looper) {
        super(looper);
        listenerRef = new WeakReference(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = (MessageListener) listenerRef.get();
        if(listener != null)
            listener.onMessage(msg);
        super.handleMessage(msg);
    }
}
