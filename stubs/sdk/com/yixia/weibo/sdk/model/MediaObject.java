// Stand-in for the yixia VCamera SDK's recording model (the SDK is not served): one take, kept in
// its own folder <cache>/<key>/ as numbered part files (<n>.ts) that the recorder fills through
// UtilityAdapter; the parts are joined into <cache>/<key>/<key>_temp.mp4, and the export lands
// beside the folder as <cache>/<key>.mp4 with its cover <cache>/<key>.jpg.
package com.yixia.weibo.sdk.model;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedList;

public class MediaObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The parts in recording order. */
    public volatile LinkedList<MediaPart> mediaList = new LinkedList<MediaPart>();
    /** The part being recorded, or the last one. */
    public volatile MediaPart mCurrentPart;
    public MediaThemeObject mThemeObject;

    private final String mKey;
    private final String mOutputDirectory;

    public MediaObject(String key, String outputDirectory) {
        mKey = key;
        mOutputDirectory = outputDirectory;
    }

    public String getKey() {
        return mKey;
    }

    /** Milliseconds recorded, over all parts; a part still recording counts up to now. */
    public int getDuration() {
        int duration = 0;
        for (MediaPart part : mediaList) {
            duration += part.getDuration();
        }
        return duration;
    }

    /** Starts a new part file path in the take's folder: <folder>/<n><ext>, n one past the last part. */
    public MediaPart buildMediaPart(int cameraId, String ext) {
        new File(mOutputDirectory).mkdirs();
        MediaPart part = new MediaPart();
        part.index = mediaList.isEmpty() ? 0 : mediaList.getLast().index + 1;
        part.cameraId = cameraId;
        part.mediaPath = new File(mOutputDirectory, part.index + ext).getPath();
        part.startTime = System.currentTimeMillis();
        part.recording = true;
        mediaList.add(part);
        mCurrentPart = part;
        return part;
    }

    public void removePart(MediaPart part, boolean deleteFile) {
        if (part == null) {
            return;
        }
        mediaList.remove(part);
        if (mCurrentPart == part) {
            mCurrentPart = mediaList.isEmpty() ? null : mediaList.getLast();
        }
        if (deleteFile) {
            part.delete();
        }
    }

    /** The ffmpeg input for all parts: "concat:p1|p2|..." or the one part's path ("" with none). */
    public String getConcatYUV() {
        if (mediaList.size() == 1) {
            return mediaList.getFirst().mediaPath;
        }
        StringBuilder sb = new StringBuilder();
        for (MediaPart part : mediaList) {
            sb.append(sb.length() == 0 ? "concat:" : "|").append(part.mediaPath);
        }
        return sb.toString();
    }

    /** The joined parts, inside the take's folder. */
    public String getOutputTempVideoPath() {
        return new File(mOutputDirectory, mKey + "_temp.mp4").getPath();
    }

    public String getOutputVideoPath() {
        return mOutputDirectory + ".mp4";
    }

    public String getOutputVideoThumbPath() {
        return mOutputDirectory + ".jpg";
    }

    /** Deletes the take's folder (parts and joined temp file); the exported video and cover stay. */
    public void delete() {
        for (MediaPart part : mediaList) {
            part.delete();
        }
        mediaList.clear();
        mCurrentPart = null;
        File dir = new File(mOutputDirectory);
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                child.delete();
            }
        }
        dir.delete();
    }

    public static class MediaPart implements Serializable {

        private static final long serialVersionUID = 1L;

        public int index;
        public int cameraId;
        public String mediaPath;
        public long startTime;
        public long endTime;
        /** Set when the part stops; 0 while it records. */
        public int duration;
        public volatile boolean recording;

        public int getDuration() {
            if (duration > 0) {
                return duration;
            }
            return recording ? (int) (System.currentTimeMillis() - startTime) : 0;
        }

        /** Ends the part now and fixes its duration. */
        public void stop() {
            if (recording) {
                recording = false;
                endTime = System.currentTimeMillis();
                duration = (int) (endTime - startTime);
            }
        }

        public void delete() {
            if (mediaPath != null) {
                new File(mediaPath).delete();
            }
        }
    }
}
