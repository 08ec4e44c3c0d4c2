/*
 * Declares a Sink extension whose overloads take strings (with an optional start/end range and
 * Charset), byte arrays, ByteStrings, Sources and int or long values. All but three members return
 * a BufferedSink, so calls can be chained. c() and d() expose a Buffer and an OutputStream.
 */
package sstore;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public interface BufferedSink extends Sink {
    BufferedSink C() throws IOException;

    /**
     * Unlike the overload below, this one takes no byte count and returns a long, not a sink.
     */
    long a(Source source) throws IOException;

    BufferedSink a(Source source, long byteCount) throws IOException;

    BufferedSink b(String string) throws IOException;

    BufferedSink b(String string, int start, int end) throws IOException;

    /**
     * The four b overloads differ only in whether a start/end range and a Charset are supplied.
     */
    BufferedSink b(String string, int start, int end, Charset charset) throws IOException;

    BufferedSink b(String string, Charset charset) throws IOException;

    Buffer c();

    BufferedSink c(ByteString byteString) throws IOException;

    BufferedSink c(byte[] source, int offset, int byteCount) throws IOException;

    OutputStream d();

    BufferedSink d(byte[] source) throws IOException;

    BufferedSink f() throws IOException;

    BufferedSink i(int value) throws IOException;

    BufferedSink j(int value) throws IOException;

    BufferedSink k(int value) throws IOException;

    BufferedSink l(int value) throws IOException;

    BufferedSink m(int value) throws IOException;

    /**
     * m and n each have an int and a long overload.
     */
    BufferedSink m(long value) throws IOException;

    BufferedSink n(int value) throws IOException;

    BufferedSink n(long value) throws IOException;

    BufferedSink o(long value) throws IOException;

    BufferedSink p(long value) throws IOException;
}
