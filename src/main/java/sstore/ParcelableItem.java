/*
 * Carries a draft or follow row between screens by writing every field to a Parcel in one fixed
 * order and rebuilding it through CREATOR, which reads them back in that same order. Fields are
 * private and reach other code only through the getters and setters, so the same sixteen slots
 * serve both row kinds under different meanings. The selected flag travels with the row, so a
 * selection made on one screen arrives on the next.
 */
package sstore;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A list row of the user's pages, passed between screens as a Parcelable. As a draft (drafts list,
 * preview): id = uid, name = video path, description = snapshot path, path = audio title, type =
 * audio id, size = create time, thumb / startTime = video md5 / size, tag / endTime = snapshot md5
 * / size. As a follow row: id = uid, title = nickname, path = icon, width = gender, height = level,
 * duration = relation shown, bitrate = relation from the server, size = timestamp.
 */
public class ParcelableItem extends ListRow implements Parcelable {

    private int id;
    private String name;
    private String path;
    private String title;
    private int type;
    private long size;
    private int duration;
    private int width;
    private int height;
    private int bitrate;
    private String thumb;
    private long startTime;
    private long endTime;
    private String tag;
    private String description;
    /**
     * Selection state of the row in a list; unlike the other fields it has no role in the draft or
     * follow mapping and is parcelled as an int.
     */
    private boolean selected;

    /**
     * Reads the fields in exactly the order and with the same types that writeToParcel writes
     * them; Parcel has no field names, so adding a field in one place only, or at a different
     * index, shifts every later read onto the wrong value, for example an extra string after name
     * would make path receive it.
     */
    public static final Parcelable.Creator<ParcelableItem> CREATOR = new Parcelable.Creator<ParcelableItem>() {
        @Override
        public ParcelableItem createFromParcel(Parcel in) {
            // Uses the implicit no-argument constructor and sets the private fields directly,
            // which the nested anonymous class is allowed to do.
            ParcelableItem item = new ParcelableItem();
            item.id = in.readInt();
            item.name = in.readString();
            item.path = in.readString();
            item.title = in.readString();
            item.type = in.readInt();
            // size is a long on both sides; reading it with readInt would leave the rest of the
            // parcel misaligned.
            item.size = in.readLong();
            item.duration = in.readInt();
            item.width = in.readInt();
            item.height = in.readInt();
            item.bitrate = in.readInt();
            item.thumb = in.readString();
            item.startTime = in.readLong();
            item.endTime = in.readLong();
            item.tag = in.readString();
            item.description = in.readString();
            // Any nonzero int reads back as true, matching the 1 or 0 written for the flag.
            item.selected = in.readInt() != 0;
            return item;
        }

        @Override
        public ParcelableItem[] newArray(int size) {
            // Lets Parcel build a typed array when a list or array of these rows is read; the
            // slots start null and are filled one by one.
            return new ParcelableItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The flags argument is not consulted; every field is written the same way whatever the
        // caller passes.
        out.writeInt(id);
        out.writeString(name);
        out.writeString(path);
        out.writeString(title);
        out.writeInt(type);
        out.writeLong(size);
        out.writeInt(duration);
        out.writeInt(width);
        out.writeInt(height);
        out.writeInt(bitrate);
        out.writeString(thumb);
        out.writeLong(startTime);
        out.writeLong(endTime);
        out.writeString(tag);
        out.writeString(description);
        // true is written as 1 and false as 0, the form createFromParcel expects.
        out.writeInt(selected ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors, which is true since only ints,
        // longs and strings are written.
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
