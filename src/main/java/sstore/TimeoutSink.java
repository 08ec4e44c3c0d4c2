/*
 * Wraps a Sink so that each write, flush and close runs between enter and exit of a
 * WatchdogTimeout. If the watchdog expired during the call, the result becomes an
 * InterruptedIOException. All three methods share one pattern. Enter, call the delegate, and set a
 * flag only on success. On IOException, let wrapException exit and decide whether to convert the
 * error. Finally, exit again and throw only if the call succeeded but the timeout fired.
 */
package sstore;

import java.io.IOException;

class TimeoutSink implements Sink {
    final Sink delegate;
    final WatchdogTimeout timeout;
    TimeoutSink(WatchdogTimeout timeout, Sink delegate) {
        this.timeout = timeout;
        this.delegate = delegate;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        // Stays false when the delegate throws, so the finally block never throws a second timeout
        // exception on top of the wrapped one.
        boolean throwOnTimeout = false;
        timeout.enter();
        try {
            try {
                delegate.write(source, byteCount);
                throwOnTimeout = true;
            } catch (IOException e) {
                // wrapException has already exited the timeout, so the exit in finally finds it
                // out of the queue and returns false.
                throw timeout.wrapException(e);
            }
        } finally {
            // This runs on every path, so the timeout never stays queued after the call returns or
            // throws.
            timeout.throwIfTimedOut(throwOnTimeout);
        }
    }

    @Override
    public void flush() throws IOException {
        boolean throwOnTimeout = false;
        timeout.enter();
        try {
            try {
                delegate.flush();
                throwOnTimeout = true;
            } catch (IOException e) {
                throw timeout.wrapException(e);
            }
        } finally {
            timeout.throwIfTimedOut(throwOnTimeout);
        }
    }

    @Override
    public void close() throws IOException {
        boolean throwOnTimeout = false;
        timeout.enter();
        try {
            try {
                delegate.close();
                throwOnTimeout = true;
            } catch (IOException e) {
                throw timeout.wrapException(e);
            }
        } finally {
            timeout.throwIfTimedOut(throwOnTimeout);
        }
    }

    @Override
    public Timeout timeout() {
        return timeout;
    }

    @Override
    public String toString() {
        return "AsyncTimeout.sink(" + delegate + ")";
    }
}
