/*
 * Wraps a task so its owner executor schedules the next queued task once this one ends.
 */
package sstore;

/**
 * Task serialization
 */
class SerialTask implements Runnable {

    final Runnable runnable;
    final SerialExecutor owner;

    SerialTask(SerialExecutor owner, Runnable r) {
        this.owner = owner;
        this.runnable = r;
    }

    @Override
    public void run() {
        try {
            this.runnable.run();
        } finally {
            // In finally so a throwing task does not stall the queue.
            this.owner.scheduleNext();
        }
    }
}
