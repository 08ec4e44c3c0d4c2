// Stand-in for the yixia VCamera SDK's network-error test (the SDK is not served): tells the
// downloaders which failures are worth a retry.
package com.yixia.weibo.sdk.download;

import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.UnknownHostException;

public final class NetworkException {

    private NetworkException() {
    }

    /** True for connection, socket, host and time-out failures (anywhere in the cause chain). */
    public static boolean isNetworkException(Exception e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof SocketException || t instanceof UnknownHostException
                    || t instanceof ProtocolException || t instanceof InterruptedIOException) {
                return true;
            }
        }
        return false;
    }
}
