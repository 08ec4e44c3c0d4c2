/*
 * Queues timeouts in one static singly linked list behind a sentinel head, sorted by absolute
 * deadline and guarded by the class monitor. enter computes a deadline and inserts the node, and
 * on the first use starts a TimeoutWatchdogThread. awaitNext waits on the monitor until the front
 * node expires, then unlinks and returns it. exit unlinks the node and reports a timeout when the
 * node was already gone, which only awaitNext causes. throwIfTimedOut and wrapException turn that
 * report into an InterruptedIOException.
 */
package sstore;

import java.io.IOException;
import java.io.InterruptedIOException;

public class WatchdogTimeout extends Timeout {
    /**
     * The following node in the queue, or null for the last one.
     */
    private WatchdogTimeout next;
    /**
     * True from enter until exit, which rejects a second enter and makes exit without enter return
     * false.
     */
    private boolean inQueue;
    /**
     * A sentinel created lazily in schedule. It is never timed itself, and its next field is the
     * earliest pending deadline.
     */
    private static WatchdogTimeout head;
    /**
     * Absolute System.nanoTime value at which this node expires.
     */
    private long deadline;

    public final void enter() {
        if (this.inQueue) {
            // A second enter without an exit in between is rejected.
            throw new IllegalStateException("Unbalanced enter/exit");
        }
        long timeoutNanos = timeoutNanos();
        boolean hasDeadline = hasDeadline();
        // With neither a timeout nor a deadline, nothing is queued and exit returns false, so the
        // operation cannot time out.
        if (timeoutNanos != 0 || hasDeadline) {
            this.inQueue = true;
            schedule(this, timeoutNanos, hasDeadline);
        }
    }

    private static synchronized void schedule(WatchdogTimeout timeout, long timeoutNanos, boolean hasDeadline) {
        // The first schedule creates the sentinel and starts the watchdog thread exactly once.
        if (head == null) {
            head = new WatchdogTimeout();
            new TimeoutWatchdogThread().start();
        }
        long now = System.nanoTime();
        // The earlier of the two limits wins. For example, with now 1000, a timeout of 500 and a
        // deadline of 1200, min(500, 200) = 200 gives a deadline of 1200.
        if (timeoutNanos != 0 && hasDeadline) {
            // Compute the earliest event; either timeout or deadline.
            timeout.deadline = now + Math.min(timeoutNanos, timeout.deadlineNanos() - now);
        } else if (timeoutNanos != 0) {
            timeout.deadline = now + timeoutNanos;
        } else if (hasDeadline) {
            timeout.deadline = timeout.deadlineNanos();
        } else {
            // This is unreachable, because enter only schedules when a timeout or deadline exists.
            throw new AssertionError();
        }

        // Insert the timeout into the queue, sorted by the time that it will time out.
        long remainingNanos = timeout.remainingNanos(now);
        // The node is inserted before the first later deadline. The strict < puts equal deadlines
        // after existing ones, keeping their arrival order.
        for (WatchdogTimeout prev = head;; prev = prev.next) {
            if (prev.next == null || remainingNanos < prev.next.remainingNanos(now)) {
                timeout.next = prev.next;
                prev.next = timeout;
                if (prev == head) {
                    // A notify is only needed when the new node becomes first, since only then
                    // does the wait in awaitNext need to be shortened.
                    WatchdogTimeout.class.notify(); // Asynchronously check for a timeout.
                }
                break;
            }
        }
    }

    public final boolean exit() {
        if (!this.inQueue) {
            return false;
        }
        this.inQueue = false;
        return unschedule(this);
    }

    /**
     * Returns false when the node was found and unlinked, meaning no timeout. It returns true when
     * awaitNext had already removed it, meaning it timed out.
     */
    private static synchronized boolean unschedule(WatchdogTimeout node) {
        for (WatchdogTimeout prev = head; prev != null; prev = prev.next) {
            if (prev.next == node) {
                prev.next = node.next;
                node.next = null;
                return false;
            }
        }
        return true;
    }

    private long remainingNanos(long now) {
        // Turns negative once the deadline has passed. Differences of System.nanoTime values stay
        // correct even if the clock wraps.
        return this.deadline - now;
    }

    /**
     * Empty here; protected so subclasses can override it.
     */
    protected void timedOut() {
    }

    public final Sink sink(Sink sink) {
        return new TimeoutSink(this, sink);
    }

    public final Source source(Source source) {
        return new TimeoutSource(this, source);
    }

    /**
     * Always exits. It throws only when the node had timed out and the caller's operation
     * succeeded.
     */
    final void throwIfTimedOut(boolean throwOnExit) throws InterruptedIOException {
        boolean exited = exit();
        if (exited && throwOnExit) {
            throw new InterruptedIOException("timeout");
        }
    }

    final IOException wrapException(IOException cause) {
        // Without a timeout, the original exception is returned unchanged. Otherwise, it becomes
        // the cause of an InterruptedIOException.
        if (!exit()) {
            return cause;
        }
        InterruptedIOException e = new InterruptedIOException("timeout");
        e.initCause(cause);
        return e;
    }

    static synchronized WatchdogTimeout awaitNext() throws InterruptedException {
        // Get the next eligible node.
        WatchdogTimeout node = head.next;
        // An empty queue waits until schedule notifies. It returns null so the queue is read
        // afresh after waking.
        if (node == null) {
            WatchdogTimeout.class.wait(); // Nothing to do. Wait until there is.
            return null;
        }
        long timeMsRem = node.remainingNanos(System.nanoTime());
        // The head of the queue hasn't timed out yet. Await that.
        if (timeMsRem > 0) {
            // Splits nanoseconds into milliseconds and leftover nanoseconds for Object.wait. For
            // example, 2,500,000 becomes wait(2, 500000).
            WatchdogTimeout.class.wait(timeMsRem / 1000000, (int) (timeMsRem - (timeMsRem / 1000000) * 1000000));
            // Returns null instead of looping, since a notify may have put an earlier node in
            // front while waiting.
            return null;
        }
        // Unlinking the node here is what makes its later exit return true.
        head.next = node.next;   // Remove the timed out node from the front of the queue.
        node.next = null;
        return node;
    }
}
