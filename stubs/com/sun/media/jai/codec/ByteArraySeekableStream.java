// Stands in for the imaging library's in-memory image stream: the bytes of an image to decode.
package com.sun.media.jai.codec;

import java.io.ByteArrayInputStream;

/**
 * Unlike JAI's class, which can seek, this stub has no seek.
 */
public class ByteArraySeekableStream extends ByteArrayInputStream
{
    public ByteArraySeekableStream(byte[] src)
    {
        super(src);
    }
}
