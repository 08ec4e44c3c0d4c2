package sstore;

/**
 * A track of the record screen's list and the state of its mp3 download. Two items are the same
 * track when their audio ids match.
 */
public class DownloadItem {

    private int aid;
    private String title;
    private String url;
    private String img;
    private String md5;
    private String lrc;
    private int progress;
    /**
     * A new item is UNDOWNLOADED with progress 0.
     */
    private DownloadState state = DownloadState.UNDOWNLOADED;

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /** The url of the track's lyrics (LRC text), or null. */
    public String getLrc() {
        return lrc;
    }

    public void setLrc(String lrc) {
        this.lrc = lrc;
    }

    /** Percent downloaded, 0 to 100. */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    @Override
    public boolean equals(Object o) {
        // Only aid counts. Items with the same aid but a different title, url or state are equal,
        // so list lookups find a track by its id.
        return o instanceof DownloadItem && ((DownloadItem) o).aid == aid;
    }

    @Override
    public int hashCode() {
        // This matches equals: the aid itself is the hash.
        return aid;
    }
}
