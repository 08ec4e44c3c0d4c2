/*
 * Posted by AudioPlayer.play for a newly selected id: calls AvatarUploader.cancelAll, then
 * downloads with a new AudioDownloader that reports to the owner.
 */
package sstore;

class FetchTask implements Runnable {
    final AudioPlayer owner;
    final int id;
    final String url;
    final String md5;

    FetchTask(AudioPlayer owner, int id, String url, String md5) {
        this.owner = owner;
        this.id = id;
        this.url = url;
        this.md5 = md5;
    }

    @Override
    public void run() {
        AvatarUploader.cancelAll();
        AudioDownloader fetcher = new AudioDownloader(this.owner);
        fetcher.download(this.id, this.url, this.md5);
    }
}
