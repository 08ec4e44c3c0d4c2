/*
 * Posted when Mp3Player reports a pause; it just refreshes the owner's state listener.
 */
package sstore;

class PauseNotifier implements Runnable {
    final AudioPlayer owner;

    PauseNotifier(AudioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.callback.onStateChanged();
    }
}
