package com.melvanix.j2me.util.graphics;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;

public class OGMenuNodeTest
{
    private static void set(OGMenuNode node, String name, Object value) throws Exception
    {
        Field f = OGMenuNode.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(node, value);
    }

    @Test
    public void aWrittenTextScreenNamesItsFileAsReadExpects() throws Exception
    {
        CanvasHost.start();
        // a text screen as read() leaves it: the file name and the text loaded from it
        OGMenuNode node = new OGMenuNode(null, OGMenuNode.TYPE_TEXT, 7);
        set(node, "m_textFileName", new StringBuffer("rules.txt"));
        set(node, "m_textText", "Each player gets two cards.");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        node.write(new DataOutputStream(bytes));

        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals(OGMenuNode.TYPE_TEXT, in.readByte());
        assertEquals(7, in.readInt());
        in.readBoolean();
        // label, back key label, action soft key label, command value
        in.skipBytes(16);
        assertEquals("rules.txt", in.readUTF());
    }
}
