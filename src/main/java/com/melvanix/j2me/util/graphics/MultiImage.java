/*
 * Holds one image with a table of frame rectangles and draws a chosen frame by clipping to its
 * size and offsetting the image. The constructor reads the frame table and then the image from one
 * stream; setFrame picks the frame that getFrameWidth, getFrameHeight and both paint methods use,
 * starting at frame 0.
 */
package com.melvanix.j2me.util.graphics;

import com.melvanix.j2me.util.assertions.Assertions;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MultiImage
{
	private int    m_numFrames;
	private int[ ] m_xOffsets, m_yOffsets;
	private int[ ] m_widths, m_heights;
	
	private int    m_frame;
	private Image  m_image;


	public MultiImage( DataInputStream dis ) throws IOException
	{
		m_numFrames = dis.readUnsignedShort();
		m_xOffsets = new int[ m_numFrames ];
		m_yOffsets = new int[ m_numFrames ];
		m_widths   = new int[ m_numFrames ];
		m_heights  = new int[ m_numFrames ];

		for (int i=0; i<m_numFrames; i++)
		{
			m_xOffsets[i] = dis.readUnsignedShort();
			m_yOffsets[i] = dis.readUnsignedShort();
			m_widths[i]   = dis.readUnsignedShort();
			m_heights[i]  = dis.readUnsignedShort();
		}

		// The image data follows the frame table in the same stream.
		m_image = Image.createImage(dis);

	}
	
	public void setFrame(int idx)
	{
		Assertions.assertTrue( idx >= 0 &&
				idx < m_numFrames,
				"MultiImage.java", 76 );

		m_frame = idx;
	}
	
	public int getFrameWidth()
	{
		return m_widths[m_frame]; 
	}
	
	public int getFrameHeight()
	{
		return m_heights[m_frame];
	}

	public void paint(int x, int y, Graphics g)
	{
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();

		g.clipRect(x, y, m_widths[m_frame], m_heights[m_frame]);
		g.drawImage(m_image, x-m_xOffsets[m_frame], y-m_yOffsets[m_frame], Graphics.TOP | Graphics.LEFT);

		g.setClip(cx, cy, cw, ch);
	}
	
	public void paint(int x, int y, Graphics g, int anchor)
	{
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		int xx = 0;
		int yy = 0;
		// Anchor flags are removed from a copy by subtraction in a fixed order, bottom or top,
		// then right or left, then vertical and horizontal center, and each match sets the offset
		// xx or yy from the frame size. With BOTTOM|RIGHT, which is 40, a becomes 8 and then 0, so
		// xx and yy are the full frame width and height and (x, y) marks the frame's bottom-right
		// corner.
		int a = anchor;

		if ((a - Graphics.BOTTOM) > 0)
		{
			a -= Graphics.BOTTOM;
			yy = m_heights[m_frame];
		}
		else
		{
			a -= Graphics.TOP;
		}

		if ((a - Graphics.RIGHT) >= 0)
		{
			a -= Graphics.RIGHT;
			xx = m_widths[m_frame];
		}
		else
		{
			a -= Graphics.LEFT;
		}
		
		if ((a - Graphics.VCENTER) >= 0)
		{
			a -= Graphics.VCENTER;
			yy = m_heights[m_frame] >> 1;
		}

		if ((a - Graphics.HCENTER) == 0)
		{
			a -= Graphics.HCENTER;
			xx = m_widths[m_frame] >> 1;
		}

		// Clip and image move by the same offset, so the anchor point lands at (x, y).
		g.clipRect(x-xx, y-yy, m_widths[m_frame], m_heights[m_frame]);
		g.drawImage(m_image, x-m_xOffsets[m_frame]-xx, y-m_yOffsets[m_frame]-yy, Graphics.TOP | Graphics.LEFT);

		g.setClip(cx, cy, cw, ch);
	}
	
	/**
	 * Copies the given frame into a new image with transform 0, meaning no rotation or mirroring;
	 * the current frame is not used.
	 */
	public Image getFrameAsImage(int frameIndex)
	{
		return Image.createImage(m_image, 
		                         m_xOffsets[frameIndex], 
		                         m_yOffsets[frameIndex], 
		                         m_widths[frameIndex], 
		                         m_heights[frameIndex], 
		                         0);
	}


}
