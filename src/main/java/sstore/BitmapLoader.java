package sstore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes an image file (null when it can't be read).
 */
public class BitmapLoader {

    /**
     * Decoded at full size with no sampling, so a large image gives an equally large bitmap.
     */
    public static Bitmap load(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
