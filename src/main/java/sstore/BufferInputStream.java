/*
 * Presents a Buffer as a java.io.InputStream by passing single-byte reads, bulk reads and the
 * available count to the buffer's members.
 */
package sstore;

import java.io.InputStream;

class BufferInputStream extends InputStream {
    final Buffer buffer;

    BufferInputStream(Buffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int read() {
        // The 0xff mask turns the signed byte into 0..255, so a byte of 0xFF comes back as 255 and
        // is not mistaken for the -1 end-of-stream marker.
        return buffer.c > 0 ? (buffer.j() & 0xff) : -1;
    }

    @Override
    public int read(byte[] sink, int offset, int byteCount) {
        return buffer.a(sink, offset, byteCount);
    }

    @Override
    public int available() {
        // Clamps the long field so counts beyond Integer.MAX_VALUE do not overflow the int result.
        return (int) Math.min(buffer.c, Integer.MAX_VALUE);
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return buffer + ".inputStream()";
    }
}
