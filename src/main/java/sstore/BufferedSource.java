/*
 * Declares a Source extension with overloads over byte arrays, single bytes, ByteStrings, Sinks,
 * Charsets and long counts or start indexes. Its no-argument members return byte, short, int,
 * long, ByteString, String or byte[] values. c() and h() expose a Buffer and an InputStream.
 */
package sstore;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public interface BufferedSource extends Source {
    int a(byte[] sink) throws IOException;

    int a(byte[] sink, int offset, int byteCount) throws IOException;

    long a(byte b) throws IOException;

    /**
     * The fromIndex overloads take a starting position as a long instead of starting at the front.
     */
    long a(byte b, long fromIndex) throws IOException;

    long a(ByteString bytes, long fromIndex) throws IOException;

    long a(Sink sink) throws IOException;

    String a(long byteCount, Charset charset) throws IOException;

    String a(Charset charset) throws IOException;

    void a(long byteCount) throws IOException;

    long b(ByteString bytes) throws IOException;

    void b(Buffer sink, long byteCount) throws IOException;

    void b(byte[] sink) throws IOException;

    boolean b(long byteCount) throws IOException;

    /**
     * Like BufferedSink.c(), this returns a Buffer and declares no IOException.
     */
    Buffer c();

    ByteString d(long byteCount) throws IOException;

    String e(long byteCount) throws IOException;

    boolean g() throws IOException;

    byte[] g(long byteCount) throws IOException;

    InputStream h();

    void h(long byteCount) throws IOException;

    byte j() throws IOException;

    short k() throws IOException;

    int l() throws IOException;

    long m() throws IOException;

    short n() throws IOException;

    int o() throws IOException;

    long p() throws IOException;

    long q() throws IOException;

    long r() throws IOException;

    ByteString s() throws IOException;

    String t() throws IOException;

    String u() throws IOException;

    /**
     * Only v, c and h are declared without IOException.
     */
    String v();

    int w() throws IOException;

    byte[] x() throws IOException;
}
