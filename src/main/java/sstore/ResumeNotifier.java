/*
 * Posted when Mp3Player reports a resume; it just refreshes the owner's state listener.
 */
package sstore;

class ResumeNotifier implements Runnable {
    final AudioPlayer owner;

    ResumeNotifier(AudioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.callback.onStateChanged();
    }
}
