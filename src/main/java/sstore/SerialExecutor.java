/*
 * Runs submitted tasks one at a time, in submission order, on the shared executor it delegates to.
 * Each task is wrapped so that when it ends, even by throwing, the next queued task is handed
 * over.
 */
package sstore;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Serial executor
 */
public class SerialExecutor implements Executor {

    final ArrayDeque queue;
    /**
     * The task now running, or null when idle; execute starts work only when idle.
     */
    Runnable current;

    private SerialExecutor() {
        queue = new ArrayDeque();
    }

    public SerialExecutor(ConstructorMarker main) {
        this();
    }

    @Override
    public synchronized void execute(Runnable r) {
        queue.offer(new SerialTask(this, r));
        if (current == null) {
            scheduleNext();
        }
    }

    protected synchronized void scheduleNext() {
        // On an empty queue, current becomes null, so the next execute starts the chain again.
        if((current = (Runnable) queue.poll()) != null) {
            com.alimama.mobile.csdk.umupdate.a.b.a_3.execute(current);
        }
    }
}
