/*
 * Refreshes the owner's state listener after a download starts or the selected download fails.
 */
package sstore;

class DownloadStartNotifier implements Runnable {
    final AudioPlayer owner;

    DownloadStartNotifier(AudioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.callback.onStateChanged();
    }
}
