package com.vivo.mobilead.cache;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader implements Closeable {

    /**
     * Charset used for decoding bytes.
     */
    private final Charset charset;

    /**
     * Input stream.
     */
    private final InputStream in;

    /**
     * End of stream has been reached.
     */
    public boolean isEof() {
        return limit == -1;
    }

    /**
     * Buffered data is stored here.
     */
    private byte[] buf;

    /**
     * Current read position in the buffer.
     */
    private int pos;

    /**
     * Current fill limit in the buffer.
     */
    private int limit;

    public LineReader(final InputStream in, final Charset charset) {
        this(in, 8192, charset);
    }

    /**
     * Creates new LineReader instance.
     *
     * @param in       the InputStream to read data from.
     * @param capacity the capacity of the intermediate buffer used internally to read the data.
     * @param charset  giving the charset used for decoding bytes.
     * @throws NullPointerException     if {@code in} or {@code charset} is null.
     * @throws IllegalArgumentException if {@code capacity} is negative or the specified charset is not {@link IoUtils#CHARSET}.
     */
    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            throw new NullPointerException();
        }
        if (capacity < 0) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 247));
        }
        if (!charset.equals(IoUtils.CHARSET)) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 98));
        }
        this.in = in;
        this.charset = charset;
        this.buf = new byte[capacity];
    }

    /**
     * Reads the next line. A line ends with {@code "\n"} or {@code "\r\n"},
     * this end of line marker is not included in the result.
     *
     * @return the next line from the input.
     * @throws IOException for underlying {@code InputStream} errors.
     */
    public String readLine() throws IOException {
        synchronized (in) {
            // Read more data if we are at the end of the buffered data.
            // Though it's an error to read after an exception, we will let {@code fill()}
            // throw again if that happens; thus we need to handle limit == -1 as well as limit == pos.
            if (buf == null) {
                throw new IOException(StringDecoder.decryptString(new byte[]{}, 231));
            }
            if (pos >= limit) {
                fill();
            }
            // Try to find LF in the buffered data and return the line if successful.
            for (int i = pos; i != limit; ++i) {
                if (buf[i] == '\n') {
                    int lineEnd = (i != pos && buf[(i - 1)] == '\r') ? i - 1 : i;
                    String res = new String(buf, pos, lineEnd - pos, charset.name());
                    pos = (i + 1);
                    return res;
                }
            }

            // Let's anticipate up to 80 characters on top of those already read.
            ByteArrayOutputStream out = new ByteArrayOutputStream(limit - pos + 80) {
                @Override
                public String toString() {
                    int length = (count > 0 && buf[(count - 1)] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e); // Since we control the charset this will never happen.
                    }
                }
            };

            while (true) {
                out.write(buf, pos, limit - pos);
                // Mark unterminated line in case fill() throws EOF or IOException.
                limit = -1;
                fill();

                // Try to find LF in the buffered data and return the line if successful.
                for (int i = pos; i != limit; ++i) {
                    if (buf[i] == '\n') {
                        if (i != pos) {
                            out.write(buf, pos, i - pos);
                        }
                        pos = (i + 1);
                        return out.toString();
                    }
                }
            }
        }
    }

    public static Charset getCharset(LineReader lineReader) {
        return lineReader.charset;
    }

    @Override
    public void close() throws IOException {
        synchronized (in) {
            if (buf != null) {
                buf = null;
                in.close();
            }
        }
    }

    /**
     * Reads new input data into the buffer.
     */
    private void fill() throws IOException {
        int result = in.read(buf, 0, buf.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        limit = result;
    }
}
