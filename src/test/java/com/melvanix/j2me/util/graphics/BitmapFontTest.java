/*
 * Tests BitmapFont.format, which puts the argument buffer with index n in place of each {n} in the
 * text.
 */
package com.melvanix.j2me.util.graphics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BitmapFontTest
{
    /**
     * Wraps each String in a StringBuffer, since format takes and returns buffers.
     */
    private static String format(String text, String... args)
    {
        StringBuffer[] buffers = new StringBuffer[args.length];
        for (int i = 0; i < args.length; i++)
        {
            buffers[i] = new StringBuffer(args[i]);
        }
        return BitmapFont.format(new StringBuffer(text), buffers).toString();
    }

    @Test
    public void formatPutsEachArgumentInPlaceOfItsNumberedPlaceholder()
    {
        assertEquals("Blinds are now $5/$10", format("Blinds are now {0}/{1}", "$5", "$10"));
        // Placeholders may come in any order: {1} takes the second argument wherever it stands.
        assertEquals("Bob finished in place 7", format("{1} finished in place {0}", "7", "Bob"));
        // An argument that no placeholder uses leaves the text unchanged.
        assertEquals("no placeholders", format("no placeholders", "x"));
    }

    @Test
    public void formatLeavesBracesAroundANonDigitAsText()
    {
        // Only a digit inside the braces marks a placeholder.
        assertEquals("{a} costs 5", format("{a} costs {0}", "5"));
    }
}
