/*
 * Run on playback end: sends onStop to the current item's PlayerState, then refreshes the owner's
 * state listener.
 */
package sstore;

class EndNotifier implements Runnable {
    final AudioPlayer owner;

    EndNotifier(AudioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PlayerState listener = (PlayerState) this.owner.audioListeners.get(this.owner.currentId);
        listener.onStop();
        this.owner.callback.onStateChanged();
    }
}
