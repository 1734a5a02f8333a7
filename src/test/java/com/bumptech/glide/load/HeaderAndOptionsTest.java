/*
 * Robolectric tests of Options and of the static a_2.getOrientation and a_2.getType calls, run
 * over lists of ImageHeaderParser. The Options test checks defaults, merging with putAll,
 * order-independent equality and hash, and SHA-256 disk cache digests. The header test feeds fixed
 * JPEG and PNG header byte tables, null input, a stream that cannot mark, and proxy parsers with
 * set answers. The pool and the parser list are static and shared by all calls.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.List;

import app.decode.Options;

@RunWith(RobolectricTestRunner.class)
public class HeaderAndOptionsTest {
    static final byte[] JPEG = bytes(0xFF, 0xD8, 0xFF, 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
            0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0, 0xFF, 0xD9);
    static final byte[] PNG = bytes(0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R', 0, 0, 0, 1, 0, 0, 0, 1, 8, 2);
    static final LruArrayPool pool = new LruArrayPool();
    static final List<ImageHeaderParser> glide = List.of(new DefaultImageHeaderParser());

    /**
     * Each int is narrowed to a byte, so 0xFF is stored as -1 and 'E' as 69.
     */
    static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
        return out;
    }

    /** A parser that finds the given orientation (-1: none), or reads a byte and throws for 99. */
    static ImageHeaderParser parser(int orientation) {
        // Every call on the proxy is answered: getOrientation returns the given value, every other
        // method returns UNKNOWN. For 99 the first argument is read as an InputStream and a byte
        // is consumed before the throw; the exception is thrown only if a byte was actually read.
        return (ImageHeaderParser) Proxy.newProxyInstance(a_2.class.getClassLoader(), new Class<?>[]{ImageHeaderParser.class},
                (proxy, method, args) -> {
                    if (orientation == 99 && ((InputStream) args[0]).read() >= 0) throw new IOException("bad header");
                    return method.getName().equals("getOrientation") ? orientation : ImageType.UNKNOWN;
                });
    }

    /**
     * Only disk options add to the key, through their updater; the result is a 32-byte SHA-256
     * value.
     */
    static byte[] digest(Options options) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        options.updateDiskCacheKey(digest);
        return digest.digest();
    }

    @Test
    public void optionsFallBackToDefaultsMergeAndDigestTheirValues() throws Exception {
        // size is a memory option with default 10; name is a disk option whose updater feeds the
        // UTF-8 bytes of its value into the digest.
        Option<Integer> size = Option.memory("size", 10);
        Option<String> name = Option.disk("name", "none", (key, value, digest) -> digest.update(value.getBytes()));
        Options options = new Options().set(name, "one");
        // An option that was never set reads back as its default.
        assertEquals(Integer.valueOf(10), options.get(size));
        // putAll overwrites name with "two" and adds size 5.
        options.putAll(new Options().set(name, "two").set(size, 5));
        assertEquals("two", options.get(name));
        Options same = new Options().set(size, 5).set(name, "two");
        // Equality, hash and digest ignore the order in which values were set.
        assertEquals(same, options);
        assertEquals(same.hashCode(), options.hashCode());
        assertArrayEquals(digest(same), digest(options));
        // Changing only the disk value from "two" to "three" changes the digest.
        assertFalse(MessageDigest.isEqual(digest(options), digest(new Options().set(name, "three").set(size, 5))));
    }

    @Test
    public void headersGiveOrientationAndTypeThroughTheParsersInOrder() throws Exception {
        assertEquals(6, a_2.getOrientation(glide, new ByteArrayInputStream(JPEG), pool));
        assertEquals(ImageType.JPEG, a_2.getType(glide, new ByteArrayInputStream(JPEG), pool));
        assertEquals(ImageType.PNG, a_2.getType(glide, ByteBuffer.wrap(PNG)));
        // Null input gives -1 and UNKNOWN without any exception.
        assertEquals(-1, a_2.getOrientation(glide, null, pool));
        assertEquals(ImageType.UNKNOWN, a_2.getType(glide, null, pool));
        InputStream noMark = new FilterInputStream(new ByteArrayInputStream(PNG)) {
            @Override
            public boolean markSupported() {
                return false;
            }
        };
        // The type is still found as PNG even though this stream cannot mark or reset.
        assertEquals(ImageType.PNG, a_2.getType(glide, noMark, pool));
        // A parser answering -1 is passed over and the first other answer wins: here 3, even
        // though 8 follows.
        assertEquals(3, a_2.getOrientation(List.of(parser(-1), parser(3), parser(8)), new ByteArrayInputStream(JPEG), pool));
        assertEquals(8, a_2.getOrientation(List.of(parser(8), parser(3)), new ByteArrayInputStream(JPEG), pool));

        InputStream stream = new ByteArrayInputStream(JPEG);
        assertThrows(IOException.class, () -> a_2.getOrientation(List.of(parser(99)), stream, pool));
        // The IOException reaches the caller, and the next read of its stream returns the first
        // JPEG byte, 0xFF, so the byte the parser consumed was put back.
        assertEquals(0xFF, stream.read());
    }
}
