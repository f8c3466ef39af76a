/*
 * Asks a list of image header parsers, in list order, for an image's orientation or type, and
 * returns the first answer that is not the "unknown" value. The two stream methods mark the stream
 * once and reset it after every parser, so each parser reads from the same starting position. A
 * stream without mark support is first wrapped in a PoolBackedInputStream backed by the caller's
 * ArrayPool. The ByteBuffer method hands the same buffer to each parser with no rewinding between
 * them.
 */
package com.bumptech.glide.load;

import pool.ArrayPool;

import streams.PoolBackedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ImageHeaderParserUtils {

    /**
     * A null stream, an empty list, or a list in which every parser answers -1 all yield -1; for
     * example, parsers answering -1 and then 6 give 6, and any later parsers are not asked.
     */
    public static int getOrientation(ArrayPool arrayPool, InputStream inputStream, List list) throws IOException {
        int orientation = -1;
        if (inputStream == null) {
            return -1;
        }
        // Each parser reads from the start, so the stream must support mark/reset.
        if (!inputStream.markSupported()) {
            inputStream = new PoolBackedInputStream(inputStream, arrayPool);
        }
        // This is the mark's read limit, so a parser that reads more than 5,242,880 bytes before
        // the reset may make that reset fail with an IOException.
        inputStream.mark(5242880);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = (ImageHeaderParser) list.get(i);
            int result;
            try {
                result = parser.getOrientation(inputStream, arrayPool);
            } finally {
                // The reset sits in finally, so the stream is rewound even when a parser throws,
                // before the exception leaves this method.
                inputStream.reset();
            }
            // The first answer other than -1 wins, so list order sets precedence between parsers.
            if (result != -1) {
                orientation = result;
                break;
            }
        }
        return orientation;
    }

    /**
     * Works like getOrientation, but stops at the first type other than UNKNOWN and returns
     * UNKNOWN for a null stream or when no parser recognises the data.
     */
    public static ImageHeaderParser.ImageType getType(ArrayPool arrayPool, InputStream inputStream, List list) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        // Each parser reads from the start, so the stream must support mark/reset.
        if (!inputStream.markSupported()) {
            inputStream = new PoolBackedInputStream(inputStream, arrayPool);
        }
        inputStream.mark(5242880);
        int size = list.size();
        ImageHeaderParser.ImageType type;
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = (ImageHeaderParser) list.get(i);
            try {
                type = parser.getType(inputStream);
            } finally {
                inputStream.reset();
            }
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Unlike the stream methods, nothing restores the buffer's position between parsers, so any
     * position a parser leaves behind is what the next parser sees.
     */
    public static ImageHeaderParser.ImageType c(List<ImageHeaderParser> list, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType type = list.get(i).getType(byteBuffer);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
