package sstore;

/**
 * Turns an NV21 camera frame upside down (180 degrees), keeping its width and height: used for
 * front cameras mounted at 270 degrees.
 */
public class FrameRotator {

    public static byte[] rotate(byte[] nv21, int width, int height) {
        // NV21 holds width * height luma bytes, followed by width * height / 2 interleaved V/U
        // bytes.
        int frameSize = width * height;
        // Same length as the input. Bytes not written below stay zero.
        byte[] out = new byte[nv21.length];
        // Luma: the pixel order reversed.
        for (int i = 0; i < frameSize && i < nv21.length; i++) {
            out[frameSize - 1 - i] = nv21[i];
        }
        // Chroma: the interleaved V/U pairs reversed, each pair kept in V, U order.
        int chromaSize = Math.min(frameSize / 2, nv21.length - frameSize);
        // A 4x2 frame has 4 chroma bytes, so the pairs at 8 and 10 swap places.
        for (int i = 0; i + 1 < chromaSize; i += 2) {
            out[frameSize + chromaSize - 2 - i] = nv21[frameSize + i];
            out[frameSize + chromaSize - 1 - i] = nv21[frameSize + i + 1];
        }
        return out;
    }
}
