package sstore;

/**
 * Kinds of expression ExpressionPlayerActivity can show: an animated GIF or a still image.
 */
public class ExpressionTypeUtil {

    public static final int TYPE_GIF = 1;
    public static final int TYPE_IMAGE = 2;

    /**
     * Any other value, 0 included, is unsupported.
     */
    public static boolean isSupported(int type) {
        return type == TYPE_GIF || type == TYPE_IMAGE;
    }
}
