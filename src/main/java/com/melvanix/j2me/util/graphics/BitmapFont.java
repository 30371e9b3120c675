/*
 * Renders text from a proportional bitmap font whose glyphs sit side by side in one frame of a
 * MultiImage, wrapping onto further rows of that frame when the strip is wider than the frame. The
 * constructor reads the metrics and the sorted character table from a stream, and the drawing and
 * width methods map each character other than space and line feed to a glyph through getCharIndex.
 * The anchored drawText centers each line by calling getLineWidth, which leaves m_currentTextIndex
 * at the start of the next line, so those calls must happen in line order. lineBreakText inserts
 * line feeds into a buffer so that later drawText calls wrap it.
 */
package com.melvanix.j2me.util.graphics;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class BitmapFont
{
	/**
	 * Fallback glyph, looked up by getCharIndex whenever a character is not found in the font.
	 */
	private static final char WHITE_SQUARE = '\u25A1';
	
	private       int      m_lineHeight;
	private       int      m_lineSpacing;
	private       int      m_characterSpacing;
	/**
	 * Advance in pixels for ' ', which has no glyph in the strip; the measuring methods add the
	 * character spacing on top.
	 */
	private       int      m_spaceCharacterWidth;

	/**
	 * Characters covered by the font, in ascending order as the binary search in getCharIndex
	 * requires; m_xOffsets and m_widths are parallel to it.
	 */
	private       char[]   m_characters;
	private       int[]    m_xOffsets;
	private       int[]    m_widths;

	/**
	 * Frame of m_image holding the glyph strip; it is selected again before every glyph because
	 * the frame is state of the MultiImage.
	 */
	private       int      m_frame;
	private       MultiImage m_image;
	
	/**
	 * Start of the next line to measure; getLineWidth writes it and the anchored drawText reads it
	 * when it recenters after a line feed.
	 */
	private 	int		m_currentTextIndex;

	/**
	 * When set, characters are upper-cased before lookup, so a font with only capitals can draw
	 * mixed-case text.
	 */
	private       boolean  m_forceUpperCase;

	
	public BitmapFont(InputStream fontStream, MultiImage image, int frame) throws IOException
	{
		this(fontStream, image, frame, true);
	}

	public BitmapFont(InputStream fontStream, MultiImage image, int frame, boolean forceUpperCase) throws IOException
	{
		m_image = image;
		m_frame = frame;
		
		m_forceUpperCase      = forceUpperCase;
		
		// Layout: line height as an unsigned byte, line and character spacing as signed bytes (so
		// they may be negative), space width as an unsigned byte, an unsigned 16-bit count, that
		// many 16-bit chars, then one unsigned width byte per char.
		DataInputStream dis = new DataInputStream(fontStream);
		
		m_lineHeight          = dis.readUnsignedByte();
		m_lineSpacing         = dis.readByte();
		m_characterSpacing    = dis.readByte();
		m_spaceCharacterWidth = dis.readUnsignedByte();
	
		int numCharacters = dis.readUnsignedShort();
		m_characters = new char[numCharacters];
		m_xOffsets   = new int[numCharacters];
		m_widths     = new int[numCharacters];
		
		int i;
		for (i=0;i<numCharacters;i++)
		{
			m_characters[i] = dis.readChar();
		}
	
		// Glyphs are packed without gaps, so each offset is the sum of the preceding widths:
		// widths 3, 5, 4 give offsets 0, 3, 8.
		int xOffset = 0;
		for (i=0;i<numCharacters;i++)
		{
			m_widths[i] = dis.readUnsignedByte();
			m_xOffsets[i] = xOffset;
			xOffset += m_widths[i];
		}
	}
	
	/**
	 * Replaces placeholders {0} to {9} in a copy of str with args, leaving str unchanged. For each
	 * argument index i only the first {i} is replaced, so "{0} of {1}" with "3" and "5" gives "3
	 * of 5", while a second {0} would stay. Only one digit is read, so {10} is never matched.
	 */
	public static StringBuffer format(StringBuffer str, StringBuffer[] args)
	{
		StringBuffer result = new StringBuffer(str.toString());

		int i, j;

		for (i=0; i<args.length; i++)
		{
			// Re-read for each argument because every replacement changes the buffer's length.
			int strLength = result.length();

			for (j=0; j<strLength-2; j++)
			{
				boolean replaced = false;
			
				if ((result.charAt(j) == '{'))
				{
					// check if it's followed by a digit [0-9] and a }
					if (   j+2<strLength && result.charAt(j+2) == '}'
						&& Character.isDigit(result.charAt(j+1))
						&& Integer.parseInt(""+result.charAt(j+1)) == i)
					{
						// Deleting at j three times removes the whole placeholder, as later
						// characters shift down after each deletion.
						for (int k=0; k<3; k++) result.deleteCharAt(j);
						
						result.insert(j, args[i]);
						replaced = true;
					}
				}
				// Stop at the first match, since strLength was taken before the insertion and no
				// longer matches the buffer.
				if (replaced) break;
			}
		}
		
		return result;
	}

	
	// Draws the text beginning after the given number of line feeds and
	// stops when maxLines line feeds have been reached.
	public void drawText(StringBuffer text,
	                     int startlinefeed,
	                     int maxLines,
	                     boolean scroll,
	                     int x,
	                     int y,
	                     Graphics g)
	{
		int startx = x;
		int index;
		int lfstate = 0;

		int len = text.length();
		
		index = 0;
		// Skip to the character after the startlinefeed-th line feed; if the text has fewer line
		// feeds, index ends at len and nothing is drawn.
		if (startlinefeed != 0)
		{
			for (int i=0; i<len; i++)
			{
				index = i+1;
				if (text.charAt(i) == '\n')
				{
					lfstate++;
					if (lfstate == startlinefeed)
					{
						index = i+1;
						break;
					}
				}
			}
		}
		
		// Counting restarts for maxLines; the count is at least 1 when compared, so maxLines of 0
		// draws to the end of the text.
		lfstate = 0;
		while (index < len)
		{
			char c = text.charAt(index);
			
			if (c == '\n')
			{
				lfstate++;
				
				if (lfstate == maxLines) break;
				
				x = startx;
				y += m_lineHeight + m_lineSpacing;
			}
			else
			{
				// drawCharacter returns the glyph or space width, so x advances by that plus the
				// character spacing.
				x += drawCharacter(c, x, y, g)
					+ m_characterSpacing;
			}
			index++;
		}
		
	}
		
	/**
	 * Draws anchored text. When bold is set, each glyph is drawn twice one pixel apart and takes one
	 * extra pixel of advance.
	 */
	public void drawText(StringBuffer t, boolean bold, int x, int y, int anchor, Graphics g)
	{
		// Kept so that lines after a line feed are centered on the caller's x rather than on the
		// already shifted one.
		int startX = x;
		// Line measuring starts at the text's start; with HCENTER the getLineWidth call below
		// moves it past the first line.
		m_currentTextIndex = 0;
		// Adjust text position.
		if ((anchor & Graphics.RIGHT) != 0)
		{
			// RIGHT uses the widest line, so every line starts at the same x and shorter lines sit
			// left-aligned inside the block.
			x -= getTextWidth(t, bold);
		}
			
		if ((anchor & Graphics.HCENTER) != 0)
		{
			x -= getLineWidth(t, bold, 0) / 2;
		}
			
		if ((anchor & Graphics.BOTTOM) != 0)
		{
			// Lifts the block by its full height, one getLineHeight per line: "a\nb" with line
			// height 10 and spacing 2 moves it up 24.
			y -= getTextHeight(t);
		}
		
		if ((anchor & Graphics.VCENTER) != 0)
		{
			y -= getTextHeight(t) / 2;
		}
		
		int offsetX = x;
		int offsetY = y;
		for (int i = 0, len = t.length(); i < len; i++)
		{
			char c = t.charAt(i);
			switch (c)
			{
				case '\n' :
					if ((anchor & Graphics.HCENTER) != 0)
					{
						// m_currentTextIndex points just past this line feed, left there by the
						// previous getLineWidth call, so this measures the line that follows.
						x = startX - (getLineWidth(t, bold, m_currentTextIndex) / 2);
					}
							
					offsetX = x;
					offsetY += m_lineHeight + m_lineSpacing;
					break;
						
				case ' ' :
					offsetX += m_spaceCharacterWidth + m_characterSpacing;
					break;
							
				default :
					{
						int index = getCharIndex(c);
						drawCharacter(offsetX, offsetY, index, g);
						if (bold)
						{
							drawCharacter(offsetX + 1, offsetY, index, g);
							offsetX++;
						}
						// Shift starting position for next drawing operation.
						offsetX += (m_widths[index] + m_characterSpacing);
					}
					break;
			}
				
		}
	}
		
	/**
	 * Draws one character with its top-left at (x, y) and returns its advance without character
	 * spacing; a space draws nothing and returns the space width, and an unknown character draws
	 * the fallback glyph and returns its width.
	 */
	public int drawCharacter(char c, int x, int y, Graphics g)
	{
		int result;
		
		if (c == ' ')
		{
			result = m_spaceCharacterWidth;
		}
		else
		{
			int index = getCharIndex(c);
			drawCharacter(x, y, index, g);
			result = m_widths[index];
		}
		
		return (result);
	}

	private void drawCharacter(int x, int y, int index, Graphics g)
	{
		m_image.setFrame(m_frame);
		
		// Saved so the caller's clip can be restored after narrowing it to the glyph.
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		
		// The strip wraps onto rows of the frame, each m_lineHeight tall, so the offset splits
		// into column and row: frame width 100, offset 230 and line height 10 give glyphX 30 and
		// glyphY 20; painting at (x-glyphX, y-glyphY) puts that glyph at (x, y) while the clip
		// hides its neighbours.
		int w = m_image.getFrameWidth();
		int glyphOffset = m_xOffsets[index]; // glyph offset in the font strip
		int glyphX = (glyphOffset % w); // x-Koord
		int glyphY = (glyphOffset / w) * m_lineHeight; // y-Koord

		// clipping-rect
		g.clipRect(x, y, m_widths[index], m_lineHeight);
		
		// paint frame
		m_image.paint(x-glyphX, y-glyphY, g);
		
		// reset clip-rect
		g.setClip(cx, cy, cw, ch);
	}

	/**
	 * Returns the widest line's pixel width. Every character, the last on a line included, adds
	 * the character spacing, and bold adds one pixel per glyph: widths 4 and 5 with spacing 1 give
	 * 11 for "ab".
	 */
	public int getTextWidth(StringBuffer text, boolean bold)
	{
		int width = 0;
		int maxWidth = width;
			
		for (int i = 0, n = text.length(); i < n; i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '\n' :
					maxWidth = Math.max(maxWidth, width);
					width = 0;
					break;
						
				case ' ' :
					// Space width
					width += m_spaceCharacterWidth + m_characterSpacing;
					break;
						
				default :
					{
						int index = getCharIndex(c);
						width += m_widths[index] + m_characterSpacing;
						if (bold)
						{
							width++;
						}
					}
					break;
			}
				
		}
		// The last line has no line feed after it, so it is compared here.
		maxWidth = Math.max(width, maxWidth);
		return (maxWidth);
	}
		
	/**
	 * Advance of one character as the width methods count it, spacing included; a line feed counts
	 * as zero.
	 */
	public int getCharWidth(char c, boolean bold)
	{
		int width;
		switch (c)
		{
			case ' ' :
				width = m_spaceCharacterWidth + m_characterSpacing;
				break;
					
			case '\n' :
				width = 0;
				break;
					
			default :
				{
					int index = getCharIndex(c);
					width = m_widths[index] + m_characterSpacing;
					if (bold)
					{
						width++;
					}
				}
				break;
		}
		return (width);
	}

		
	/**
	 * Measures from idx up to the next line feed or the end of the text. As a side effect
	 * m_currentTextIndex ends one past that line feed, or at the text length when none follows,
	 * which is where the anchored drawText resumes measuring.
	 */
	private int getLineWidth(StringBuffer text, boolean bold, int idx)
	{
		int width = 0;
		
		for (int ref = idx, len = text.length(); ref < len; ref++)
		{
			m_currentTextIndex = ref;
			char c = text.charAt(ref);
			switch (c)
			{
				case '\n' :
					// Setting ref to len ends the loop, so m_currentTextIndex stays on the line
					// feed until the increment below.
					ref = len;
					break;
						
				case ' ' :
					// Space width
					width += m_spaceCharacterWidth + m_characterSpacing;
					break;
						
				default :
					{
						int index = getCharIndex(c);
						width += m_widths[index] + m_characterSpacing;
						if (bold)
						{
							width++;
						}
					}
					break;
			}
		}

		m_currentTextIndex++;
		return (width);
	}

	/**
	 * Block height: number of lines times line height plus spacing, so the spacing under the last
	 * line is included; empty text gives 0.
	 */
	public int getTextHeight(StringBuffer text)
	{
		int n = text.length();
		if (n == 0)
		{
			return n;
		}
		int lineHeight = getLineHeight();
		int height = lineHeight;
		for (int i = 0; i < n; i++)
		{
			if (text.charAt(i) == '\n')
			{
				height += lineHeight;
			}
		}
		return (height);
	}
	
	public int getLineHeight()
	{
		return m_lineHeight+m_lineSpacing;
	}

	
	/**
	 * Glyph height alone, without line spacing, unlike getTextHeight(StringBuffer).
	 */
	public int getTextHeight()
	{
		return m_lineHeight;
	}

	public int getCharacterSpacing()
	{
		return m_characterSpacing;
	}

	/**
	 * Word-wraps message in place to pixelWidth by inserting line feeds and returns the resulting
	 * line count. lineWidth holds the words already on the current line and wordWidth the word
	 * being read, which begins at startIndex; a break is tested at each space, at each line feed
	 * and at the end. A word wider than pixelWidth that starts a line is never split.
	 */
	public int lineBreakText( StringBuffer message, int pixelWidth )
	{
		int lines = 1;
		int msgLen = message.length();

		// startIndex -> position of first character of a word.
		int startIndex = 0;
		int spaceWidth = m_spaceCharacterWidth + m_characterSpacing;
		int lineWidth = 0, wordWidth = 0;

		for( int i = 0; i < msgLen; i++ )
		{
			char character = message.charAt( i );

			switch( character )
			{
				case ' ' :
					// The test always adds one space width. The first word on a line is never moved, since
					// a break before it would only leave an empty line.
					if( lineWidth > 0 && lineWidth + spaceWidth + wordWidth > pixelWidth )
					{
						// Linebreak.
						lines++;
						// The line feed goes before the word, so i moves up to stay on the same
						// space; removing the space before the break moves it back, so that space
						// in effect becomes the line feed.
						message.insert( startIndex, '\n' );
						msgLen++;
						i++;
						if( (startIndex > 0) && (message.charAt( startIndex -1 )) == ' ' )
						{
							// Remove the space left before the line break.
							message.deleteCharAt( startIndex - 1 );
							msgLen--;
							i--;
						}
						// With spaceWidth 3, pixelWidth 20 and words of width 10, "aa bb " places
						// aa (lineWidth 13), then at the second space 13 + 3 + 10 = 26 > 20
						// breaks, giving "aa\nbb ".
						lineWidth = wordWidth;
						wordWidth = 0;
					}
					else
					{
						lineWidth += wordWidth + spaceWidth;
						wordWidth = 0;
					}
					// Preparation of Starting index for next word.
					startIndex = i + 1;
					break;

				case '\n' :
					// Counts the existing line feed; the test below adds one more line when the
					// word before it no longer fits.
					lines++;
					if( lineWidth > 0 && lineWidth + spaceWidth + wordWidth > pixelWidth )
					{
						// Linebreak.
						lines++;
						message.insert( startIndex, '\n' );
						msgLen++;
						i++;
						if( (startIndex > 0) && (message.charAt( startIndex - 1 )) == ' ' )
						{
							// Remove the space left before the line break.
							message.deleteCharAt( startIndex - 1 );
							msgLen--;
							i--;
						}
					}
					// An existing line feed always starts an empty line.
					lineWidth = wordWidth = 0;
					startIndex = i +1;
					break;

				default :
					int index = getCharIndex( character );
					wordWidth += (m_widths[index] + m_characterSpacing  );
					break;
			}
		}

		// The final word has no space or line feed after it, so it is tested here; i and msgLen
		// are no longer used, so only the buffer changes.
		if( lineWidth > 0 && lineWidth + spaceWidth + wordWidth > pixelWidth )
		{
			// Linebreak.
			lines++;
			message.insert( startIndex, '\n' );
			if( (startIndex > 0) && (message.charAt( startIndex -1 )) == ' ' )
			{
				// Remove the space left before the line break.
				message.deleteCharAt( startIndex - 1 );
			}
		}

		return lines;
	}

	/**
	 * Binary search over the sorted m_characters. low and high start outside the array and the
	 * loop keeps m_characters[low] <= c < m_characters[high], so it ends with low at the last
	 * entry not greater than c, or -1 when c is below every entry. If that entry is not c, the
	 * index of WHITE_SQUARE is returned instead.
	 */
	private int getCharIndex(char c)
	{
		int result = 0;

		if (m_forceUpperCase && c != '\u00DF')
		{
			c = Character.toUpperCase(c);
		}

		// Perform Binary Search for finding out character index.
		int n = m_characters.length;
		int low = -1;
		int high = n;
		int mid;
		while (high - low > 1)
		{
			mid = (low + high) / 2;
			
			if (m_characters[mid] > c)
			{
				high = mid;
			}
			else
			{
				low = mid;
			}
		}
		
		if (low == -1 || m_characters[low] != c)
		{
			result = getCharIndex(WHITE_SQUARE);
		}
		else
		{
			result = low;
		}
		
		return result;
	}

}
