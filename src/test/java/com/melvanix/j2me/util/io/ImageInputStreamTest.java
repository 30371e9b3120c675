/*
 * Checks that ImageInputStream rebuilds one PNG from a container that keeps image headers,
 * palettes and transparency records apart from the pixel data. The test builds a two-image
 * container in memory, reads each image by name, and compares the result byte for byte. The
 * expected result is the signature, that image's chunks in order, and an end chunk.
 */
package com.melvanix.j2me.util.io;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

public class ImageInputStreamTest
{
    /**
     * The start and end of every rebuilt image; the container holds neither, so the reader must
     * supply them itself.
     */
    private static final byte[] SIGNATURE = { (byte) 137, 80, 78, 71, 13, 10, 26, 10 };
    private static final byte[] IEND = { 0, 0, 0, 0, 'I', 'E', 'N', 'D', (byte) 174, 66, 96, (byte) 130 };

    /** A chunk with the given type and data; the CRC is a stand-in, as only the bytes are compared. */
    private static byte[] chunk(String type, int... data) throws IOException
    {
        // The length field counts only the data bytes, not the four type bytes or the four
        // trailing bytes.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(data.length);
        out.writeBytes(type);
        for (int d : data)
        {
            // writeByte keeps only the low 8 bits of each int.
            out.writeByte(d);
        }
        out.writeInt(0x12345678);
        return bytes.toByteArray();
    }

    private static byte[] join(byte[]... parts) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (byte[] part : parts)
        {
            bytes.write(part);
        }
        return bytes.toByteArray();
    }

    /**
     * The two headers differ only in their width and height. PLTE_0 and TRNS_0 belong to image a,
     * and PLTE_1 to image b.
     */
    private static final byte[] IHDR_A, IHDR_B, PLTE_0, PLTE_1, TRNS_0, IDAT_A, IDAT_B;
    static
    {
        try
        {
            IHDR_A = chunk("IHDR", 0, 0, 0, 1, 0, 0, 0, 1, 8, 3, 0, 0, 0);
            IHDR_B = chunk("IHDR", 0, 0, 0, 2, 0, 0, 0, 2, 8, 3, 0, 0, 0);
            PLTE_0 = chunk("PLTE", 1, 2, 3);
            PLTE_1 = chunk("PLTE", 4, 5, 6);
            TRNS_0 = chunk("tRNS", 7);
            IDAT_A = chunk("IDAT", 8, 9);
            IDAT_B = chunk("IDAT", 10, 11, 12);
        }
        catch (IOException e)
        {
            // A static initialiser cannot throw checked exceptions, so the IOException declared by
            // chunk is rethrown unchecked.
            throw new AssertionError(e);
        }
    }

    /**
     * A container of image a (palette 0, tRNS 0) and image b (palette 1, no tRNS), whose IDAT data
     * sits after four other bytes, read through a stream that skips one byte at a time.
     */
    private static InputStream container() throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(1);
        out.writeShort(2);
        out.writeShort(2);
        out.writeShort(1);
        out.writeUTF("a");
        out.writeShort(0);
        out.writeShort(0);
        // Image a's data starts at offset 4 and runs IDAT_A.length bytes.
        out.writeInt(4);
        out.writeInt(IDAT_A.length);
        out.writeUTF("b");
        out.writeShort(1);
        // -1 gives image b no transparency record.
        out.writeShort(-1);
        // Image b's data starts where image a's data ends.
        out.writeInt(4 + IDAT_A.length);
        out.writeInt(IDAT_B.length);
        out.write(IHDR_A);
        out.write(IHDR_B);
        for (byte[] record : new byte[][] { PLTE_0, PLTE_1, TRNS_0 })
        {
            out.writeInt(record.length);
            out.write(record);
        }
        // These four bytes come just before the pixel data, matching the offset of 4 given for
        // image a.
        out.writeInt(-1);
        out.write(IDAT_A);
        out.write(IDAT_B);
        // Each skip moves at most one byte, so the reader must keep calling skip until it has
        // passed the whole gap. A single call would leave it misaligned in the data.
        return new FilterInputStream(new ByteArrayInputStream(bytes.toByteArray())) {
            public long skip(long n) throws IOException
            {
                return super.skip(Math.min(n, 1));
            }
        };
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Reading one byte at a time until -1 also exercises the single-byte read.
        for (int b = in.read(); b != -1; b = in.read())
        {
            bytes.write(b);
        }
        return bytes.toByteArray();
    }

    /** Each image comes out as its own PNG though the stream skips less than asked. */
    @Test(timeout = 5000)
    public void buildsEachImageThroughAStreamThatSkipsLittle() throws IOException
    {
        // Image a carries its tRNS chunk after PLTE; image b has none.
        assertArrayEquals(join(SIGNATURE, IHDR_A, PLTE_0, TRNS_0, IDAT_A, IEND),
            readAll(new ImageInputStream(container(), "a")));
        assertArrayEquals(join(SIGNATURE, IHDR_B, PLTE_1, IDAT_B, IEND),
            readAll(new ImageInputStream(container(), "b")));
    }
}
