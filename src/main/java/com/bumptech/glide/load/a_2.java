/*
 * Tries an ordered list of ImageHeaderParsers on one image source and returns the first result
 * that is not UNKNOWN, or UNKNOWN when the source is null, the list is empty or every parser gives
 * UNKNOWN. The stream versions mark the stream and reset it after each parser, so every parser
 * reads from the same start; a stream that cannot mark is first wrapped in a
 * RecyclableBufferedInputStream backed by the array pool. The ByteBuffer version passes the same
 * buffer to each parser without restoring its position.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

/**
 * Utility classes to perform common operations related to {@link ImageHeaderParser}s.
 */
public final class a_2 {

    /**
     * @param parsers An ordered list of {@link ImageHeaderParser}s that will be used to attempt to
     *                obtain the orientation of the image from the metadata.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        }

        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // 5242880 is 5 × 1024 × 1024, a 5 MiB read limit; by the InputStream mark contract, reset
        // may fail if a parser reads past it.
        is.mark(5242880);

        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            int orientation;
            try {
                orientation = parser.getOrientation(is, byteArrayPool);
            } finally {
                // Reset sits in finally so the stream is rewound even when a parser throws, though
                // the exception still propagates to the caller.
                is.reset();
            }
            if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
                return orientation;
            }
        }

        return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }

    /**
     * @param parsers An ordered list of {@link ImageHeaderParser}s that will be used to attempt to
     *                obtain the type of the image.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers,
                                                      InputStream is, ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // Same read limit as in getOrientation; the pool passed in serves only the wrapper here,
        // since parser.getType takes no pool.
        is.mark(5242880);

        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            ImageHeaderParser.ImageType type;
            try {
                type = parser.getType(is);
            } finally {
                is.reset();
            }
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers,
                                                      ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            ImageHeaderParser.ImageType type = parser.getType(byteBuffer);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
