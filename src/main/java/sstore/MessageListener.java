/*
 * Callback that WeakHandler passes each message it handles.
 */
package sstore;

import android.os.Message;

/**
 * Message listener
 */
public interface MessageListener {
	public void onMessage(Message message);
}
