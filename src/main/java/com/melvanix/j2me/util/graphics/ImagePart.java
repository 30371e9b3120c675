/*
 * Cuts rectangular parts out of one image. loadGFX reads a table of part rectangles followed by
 * the image data from one stream and gives every part the same Image; paint draws a part by
 * clipping to its size and offsetting the whole image.
 */
package com.melvanix.j2me.util.graphics;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImagePart
{
	private int   m_x;
	private int   m_y;
	private int   m_width;
	private int   m_height;
	private Image m_image;
	
	
	/**
	 * Instances come only from loadGFX.
	 */
	private ImagePart()
	{
	}
	
	public static ImagePart[] loadGFX( InputStream in_stream ) throws IOException
	{
		DataInputStream in = new DataInputStream( in_stream );
		ImagePart[] parts = new ImagePart[in.readUnsignedShort()];
		
		for( int i=0; i<parts.length; i++ )
		{
			parts[i] = new ImagePart();
			parts[i].m_x      = in.readUnsignedShort();
			parts[i].m_y      = in.readUnsignedShort();
			parts[i].m_width  = in.readUnsignedShort();
			parts[i].m_height = in.readUnsignedShort();
		}

		// The image is decoded from the rest of the same stream, so the rectangle table must be
		// read completely first.
		Image image = Image.createImage( in );
		
		for( int i=0; i<parts.length; i++ )
		{
			parts[i].m_image = image;
		}
		
		return parts;
	}
	
	public void paint( int x, int y, Graphics g )
	{
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		
		g.clipRect( x, y, m_width, m_height );
		// Shifting the image by the part's (m_x, m_y) puts that region at (x, y); the clip is
		// narrowed for the draw and then restored to the caller's.
		g.drawImage( m_image, x-m_x, y-m_y, Graphics.TOP|Graphics.LEFT );
		g.setClip( cx, cy, cw, ch );
	}
	
	public int getWidth()
	{
		return m_width;
	}
	
	public int getHeight()
	{
		return m_height;
	}
}
