/*
 * Posted by play() right after it pauses the current item, to refresh the state listener.
 */
package sstore;

class PauseRequest implements Runnable {
    final AudioPlayer owner;

    PauseRequest(AudioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.callback.onStateChanged();
    }
}
