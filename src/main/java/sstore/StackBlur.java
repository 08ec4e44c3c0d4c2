package sstore;

import android.graphics.Bitmap;

/**
 * Software blur for devices without RenderScript: each pixel becomes the average of its
 * neighbours within the radius, weighted by closeness (a stack of growing then shrinking
 * weights), first along rows and then along columns.
 */
public class StackBlur {

    public static Bitmap blurBitmap(Bitmap source, int radius, boolean canReuseInBitmap) {
        // The source is changed in place only when allowed and mutable; otherwise an ARGB_8888
        // copy is blurred.
        Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns that bitmap unblurred.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        blurPass(pixels, temp, w, h, radius, 1, w);
        // The column pass swaps in and out: lines of length h, neighbours w apart.
        blurPass(temp, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs lines of the given length; step is the distance between neighbours in a line and
     * lineStep the distance between the starts of two lines.
     */
    private static void blurPass(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                long a = 0, r = 0, g = 0, b = 0, sum = 0;
                for (int k = -radius; k <= radius; k++) {
                    // Edge pixels repeat past the border, as j is held within 0 to length - 1.
                    int j = Math.min(length - 1, Math.max(0, i + k));
                    // For radius 2 the weights are 1, 2, 3, 2, 1, summing to 9.
                    int weight = radius + 1 - Math.abs(k);
                    int p = in[start + j * step];
                    a += ((p >>> 24) & 0xff) * weight;
                    r += ((p >> 16) & 0xff) * weight;
                    g += ((p >> 8) & 0xff) * weight;
                    b += (p & 0xff) * weight;
                    sum += weight;
                }
                // Each channel is a truncated average within 0 to 255.
                out[start + i * step] = (int) (a / sum) << 24 | (int) (r / sum) << 16 | (int) (g / sum) << 8 | (int) (b / sum);
            }
        }
    }
}
