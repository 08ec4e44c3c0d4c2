package sstore;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * An expression (a GIF). As a row of ExpressionSourceDao it is one the user has viewed: id, title,
 * type (ExpressionTypeUtil), url and the time it was viewed. While an expression is made from it,
 * it also carries the local GIF file, its frames as image files with their mean delay, and the text
 * put over them (as typed and as drawn, 480x480).
 */
public class ExpressionSource {

    /**
     * 0 until set; only a stored viewed row has a real id.
     */
    private long id;
    private String title;
    private int type;
    private String url;
    private long timestamp;

    private String path;
    /**
     * Frame image paths in play order, 0.png first.
     */
    private List<String> framePaths;
    /**
     * 0 until set. The edit step counts any value under 1 as 1 ms.
     */
    private int frameDelay;
    private String text;
    /**
     * Set when "next" is tapped in the edit step; null before that.
     */
    private Bitmap textBitmap;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<String> getFramePaths() {
        return framePaths;
    }

    public void setFramePaths(List<String> framePaths) {
        this.framePaths = framePaths;
    }

    /**
     * Mean delay between frames, in ms.
     */
    public int getFrameDelay() {
        return frameDelay;
    }

    public void setFrameDelay(int frameDelay) {
        this.frameDelay = frameDelay;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Bitmap getTextBitmap() {
        return textBitmap;
    }

    public void setTextBitmap(Bitmap textBitmap) {
        this.textBitmap = textBitmap;
    }

    /**
     * Reads the whole file into memory in 8 KB chunks. The stream is closed even when a read
     * fails.
     */
    static byte[] readFile(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 only at the end of the file, so a short read just loops again.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
