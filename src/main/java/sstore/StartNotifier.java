/*
 * Posted when Mp3Player starts a track; it just refreshes the owner's state listener.
 */
package sstore;

class StartNotifier implements Runnable {
    final AudioPlayer owner;

    StartNotifier(AudioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.callback.onStateChanged();
    }
}
