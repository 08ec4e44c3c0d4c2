/*
 * Wraps a Source so each read runs between enter and exit of a WatchdogTimeout, turning an expired
 * read into an InterruptedIOException. Otherwise, reads and closes are delegated unchanged.
 */
package sstore;

import java.io.IOException;

class TimeoutSource implements Source {
    final Source delegate;
    final WatchdogTimeout timeout;
    TimeoutSource(WatchdogTimeout timeout, Source delegate) {
        this.timeout = timeout;
        this.delegate = delegate;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        boolean throwOnTimeout = false;
        timeout.enter();
        try {
            long result = delegate.read(sink, byteCount);
            throwOnTimeout = true;
            // The finally block runs after the result is computed. If the timeout fired, its
            // InterruptedIOException replaces this return value.
            return result;
        } catch (IOException e) {
            // wrapException exits the timeout itself, so the finally block's exit returns false
            // and does not throw again.
            throw timeout.wrapException(e);
        } finally {
            timeout.throwIfTimedOut(throwOnTimeout);
        }
    }

    @Override
    public void close() throws IOException {
        // Unlike read, close does not call enter, so the exit checks below only report a timeout
        // if an earlier enter is still outstanding.
        boolean throwOnTimeout = false;
        try {
            delegate.close();
            throwOnTimeout = true;
        } catch (IOException e) {
            throw timeout.wrapException(e);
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
        return "AsyncTimeout.source(" + delegate + ")";
    }
}
