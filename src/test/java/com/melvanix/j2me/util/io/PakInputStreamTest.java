/*
 * Tests PakInputStream, which opens one named entry of a PAK stream. It reads a version and an
 * entry table, finds the first entry with the given name, and skips to that entry's offset,
 * counted from the end of the table. From there it reads only the entry's length. The tests cover
 * reads, skips and the end of an entry, a source whose skip moves one byte per call, and rejection
 * of a wrong version and a missing name.
 */
package com.melvanix.j2me.util.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;

import org.junit.Test;

public class PakInputStreamTest
{
    /** A PAK with entries a = "ABC" and b = "DEFGH" after the table, and a later duplicate a = "GH". */
    private static ByteArrayInputStream pak(int version) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Layout: version, entry count 3, then each entry's name, offset and length, then the
        // data. Entry a covers bytes 0–2 ("ABC"), b covers 3–7 ("DEFGH"), and the second a covers
        // 6–7 ("GH").
        out.writeInt(version);
        out.writeInt(3);
        out.writeUTF("a");
        out.writeLong(0);
        out.writeLong(3);
        out.writeUTF("b");
        out.writeLong(3);
        out.writeLong(5);
        out.writeUTF("a");
        out.writeLong(6);
        out.writeLong(2);
        out.writeBytes("ABCDEFGH");
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    @Test
    public void readsTheFirstNamedEntryFromTheEndOfTheTableUpToItsLength() throws IOException
    {
        PakInputStream a = new PakInputStream(pak(1), "a");
        // available counts what is left of the entry (3 bytes), not what is left in the source.
        assertEquals(3, a.available());
        assertEquals('A', a.read());
        // After 'A' has been read, skip(1) passes over 'B'.
        assertEquals(1, a.skip(1));
        byte[] rest = new byte[10];
        // Only 1 of the 10 requested bytes comes back: the entry ends after 'C', although the
        // source still holds "DEFGH".
        assertEquals(1, a.read(rest, 0, 10));
        assertEquals('C', rest[0]);
        assertEquals(-1, a.read());
        assertEquals(-1, a.read(rest, 0, 10));
        // Past the end of the entry, skip returns 0, while both read methods return -1.
        assertEquals(0, a.skip(5));

        PakInputStream b = new PakInputStream(pak(1), "b");
        byte[] all = new byte[5];
        assertEquals(5, b.read(all));
        assertArrayEquals("DEFGH".getBytes("US-ASCII"), all);
    }

    /** The offset is skipped whole even where the file's stream skips one byte at a time. */
    @Test
    public void reachesTheEntryThroughAStreamThatSkipsLittle() throws IOException
    {
        // Reaching b means skipping 3 bytes of data, so with this source the stream must call skip
        // repeatedly.
        PakInputStream b = new PakInputStream(new FilterInputStream(pak(1)) {
            public long skip(long n) throws IOException
            {
                return super.skip(Math.min(n, 1));
            }
        }, "b");
        assertEquals('D', b.read());
    }

    @Test
    public void rejectsAnotherVersionAndAMissingEntry() throws IOException
    {
        try
        {
            // The constructor must throw IOException for version 2; fail runs only if it does not.
            new PakInputStream(pak(2), "a");
            fail("version 2 accepted");
        }
        catch (IOException expected)
        {
        }
        try
        {
            // "c" does not appear in the table.
            new PakInputStream(pak(1), "c");
            fail("missing entry accepted");
        }
        catch (IOException expected)
        {
        }
    }
}
