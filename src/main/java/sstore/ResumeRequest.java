/*
 * Posted by play() right after it resumes the current item, to refresh the state listener.
 */
package sstore;

class ResumeRequest implements Runnable {
    final AudioPlayer owner;

    ResumeRequest(AudioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.callback.onStateChanged();
    }
}
