package sstore;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video row of the hot list and of the detail screen. It is parcelled in VideoItem's field
 * order, so either class can read what the other wrote. format is the video id, quality the audio
 * id, state the author's uid, artist the snapshot URL, album the share URL, genre the video URL,
 * lyrics the author's name, cover the author's icon URL, width/height/bitrate the play, praise
 * and share counts, fps the publish time and endOffset the author's level. stage (0 paused,
 * 1 load and play, 2 resume, 3 stopped, the start), flag (liked) and selection (row position) are not
 * parcelled.
 */
public class PlayerConfig extends ListRow implements Parcelable {

    private int format;
    private int quality;
    private int state;
    private String title;
    private String artist;
    private String album;
    private String genre;
    private String lyrics;
    private String cover;
    private int width;
    private int height;
    private int bitrate;
    private int fps;
    private long timestamp;
    private int status;
    private int endOffset;

    private int stage = 3;
    private boolean flag;
    private int selection;

    public PlayerConfig() {
    }

    PlayerConfig(Parcel in) {
        format = in.readInt();
        quality = in.readInt();
        state = in.readInt();
        title = in.readString();
        artist = in.readString();
        album = in.readString();
        genre = in.readString();
        lyrics = in.readString();
        cover = in.readString();
        width = in.readInt();
        height = in.readInt();
        bitrate = in.readInt();
        fps = in.readInt();
        timestamp = in.readLong();
        status = in.readInt();
        endOffset = in.readInt();
    }

    /**
     * Takes every field of the video; stage, flag and selection stay.
     */
    public void setVideoItem(VideoItem video) {
        format = video.getVideoId();
        quality = video.getAudioId();
        state = video.getUserId();
        title = video.getTitle();
        artist = video.getSnapshot();
        album = video.getShareUrl();
        genre = video.getVideoUrl();
        lyrics = video.getUserName();
        cover = video.getIcon();
        width = video.getPlayCount();
        height = video.getPraiseCount();
        bitrate = video.getShareCount();
        fps = video.getPublishTime();
        timestamp = video.getTimestamp();
        status = video.getStatus();
        endOffset = video.getLevel();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(format);
        dest.writeInt(quality);
        dest.writeInt(state);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeString(genre);
        dest.writeString(lyrics);
        dest.writeString(cover);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(bitrate);
        dest.writeInt(fps);
        dest.writeLong(timestamp);
        dest.writeInt(status);
        dest.writeInt(endOffset);
    }

    public static final Creator<PlayerConfig> CREATOR = new Creator<PlayerConfig>() {
        @Override
        public PlayerConfig createFromParcel(Parcel in) {
            return new PlayerConfig(in);
        }

        @Override
        public PlayerConfig[] newArray(int size) {
            return new PlayerConfig[size];
        }
    };

    public int getFormat() {
        return format;
    }

    public int getQuality() {
        return quality;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getGenre() {
        return genre;
    }

    public String getLyrics() {
        return lyrics;
    }

    public String getCover() {
        return cover;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getFps() {
        return fps;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }
}
