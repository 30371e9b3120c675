package com.melvanix.j2me.util.graphics;

import com.nokia.mid.ui.DeviceControl;
import com.melvanix.j2me.util.debug.Logger;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The master component, the animation thread, change the current component to
 * start another action. Call setCurrent() to define the current component.
 */
public final class OGCanvas extends GameCanvas implements Runnable {

	/**
	 * Fixed screen size used for the full-screen clip and the error screen; it is not read from
	 * the device.
	 */
	public static final int WIDTH = 176;
	public static final int HEIGHT = 208;
	
	/**
	 * Marks "no key pending". A key whose code equals this value would never be delivered.
	 */
	private static final int KEY_NONE = -666;
	public static StringBuffer[] TEXTS = null;
	
	private static final long MIN_SLEEP = 1;
    /**
     * A 50 ms frame time caps the loop at 20 frames per second. MIN_SLEEP keeps a sleep of at
     * least 1 ms even when a frame runs over.
     */
    private static final long TARGET_FRAME_TIME = 50;

    /** Instance */
    private static OGCanvas m_instance;
    
    private static final int BUFFER_SIZE = 1024;
    
    /** Thread controlling updates */
    private Thread m_thread;
    /** Flag for whether thread is running */
    private boolean m_isRunning;

    /** The current OGScreen */
    private OGScreen m_current;

    /** The key pressed */
    private int m_keyPressed = KEY_NONE;
    
    /** The key released */
    private int m_keyReleased = KEY_NONE;
    
    /** Time the screen lights were last switched on */
    private long m_timeStampOn = 0L;
   
    int m_fps = 0; // frames per second
    /**
     * Interval after which the screen lights are switched on again.
     */
    private static final long TIME_ON = 15 * 1000; // 15 seconds
    
    /** Constructor. */
    private OGCanvas() {
        // With false, key events still reach keyPressed and keyReleased.
        super(false);
        setFullScreenMode(true);        
    }

    /**
     * Get the OGCanvas instance.
     * @return The OGCanvas instance
     */
    public static OGCanvas getInstance(){
        // The static loaders read m_instance, so this must run before loadText, loadTexts or
        // getResource.
        if (m_instance == null)
            m_instance = new OGCanvas();
        return m_instance;
    }
       
    public void setTexts(StringBuffer[] texts){
    	TEXTS = texts;
    }
    /**
     * Start the thread.
     */
    public void start() {
        // A second start while running is ignored, so only one animation thread runs.
        if (m_isRunning)
            return;

        m_isRunning = true;
        m_thread = new Thread(this);
        m_thread.start();
    }

    /**
     * Stop the thread.
     */
    public void stop() {
        if (!m_isRunning)
            return;

        // Only clears the flag; the loop ends after the frame and sleep in progress.
        m_isRunning = false;
    }

    /**
     * Set the current OGScreen.
     * @param c The OGScreen to be set
     */
    public void setCurrent(OGScreen c) {    	
        Logger.debug("OGCanvas.setCurrent()");
        
        // The old screen is hidden before the new one is shown. Passing null leaves no screen, and
        // the loop then draws nothing.
        if (m_current != null) {
            m_current.hideNotify();
        }
        m_current = c;
        if (m_current != null) {
            m_current.showNotify();
        }
    }

    /**
     * Get the current OGScreen.
     * @return The current OGScreen
     */
    public OGScreen getCurrent() {
        return m_current;
    }
    
    public Graphics getGraphics(){
    	return super.getGraphics();
    }
 
    public void keyPressed(int keyCode) {
        // Runs on the event thread and stores only the latest code. The loop hands it to the
        // screen on the next frame, so a second press before then replaces the first.
        m_keyPressed = keyCode;
    }

    protected void keyReleased(int keyCode) {
        m_keyReleased = keyCode;
    }
    
    public void run() {
    	
    	m_timeStampOn = System.currentTimeMillis();
        // For frame rate count
        int count = 0;
        int countMillis = 0;
        long timer = System.currentTimeMillis();
        int keyCode = KEY_NONE;
        long start;
        long frameStart;
        try {
            while (m_isRunning && m_thread == Thread.currentThread()) {
                start = timer;
                frameStart = System.currentTimeMillis();
                
                // Switches light 0 back to full brightness every 15 seconds so the backlight stays
                // on.
                if(frameStart-TIME_ON >= m_timeStampOn){
                	DeviceControl.setLights(0, 100);               
                	m_timeStampOn = frameStart;
                }
                
            	// A press is delivered before a release in the same frame, so a quick tap arrives
            	// in order.
            	if(m_keyPressed != KEY_NONE && m_current != null){
                	keyCode = m_keyPressed;
                	m_keyPressed = KEY_NONE;
                	m_current.keyPressed(keyCode);
                }
                
                if(m_keyReleased != KEY_NONE && m_current != null){
                	keyCode = m_keyReleased;
                	m_keyReleased = KEY_NONE;
                	m_current.keyReleased(keyCode);
                }
                if (m_current != null) {
                	m_current.update();
                    // Draw the popup on top of the current screen
                	if(m_current.getPopup() != null){
                		m_current.getPopup().update();
                	}               	
               		flushGraphics();
                }

                // Limit frame rate to (max) 20 fps
                Thread.sleep(Math.max(MIN_SLEEP, TARGET_FRAME_TIME - (System.currentTimeMillis() - frameStart)));

                timer = System.currentTimeMillis();
                // Counts the whole loop, including the sleep. Subtracting 1000 keeps the
                // remainder, so no time is lost between the one-second windows.
                countMillis += (int) (timer - start);
                ++count;
                
                // Update frames per second
                if (countMillis >= 1000) {
                    m_fps = count;
                    countMillis -= 1000;
                    count = 0;
                }
                
                
            }
        }catch(Exception e){
        	Logger.error("OGCanvas.run(): " + e.toString());
        	e.printStackTrace();
                // After the error screen is shown for 2 seconds, run returns and the thread ends;
                // the flag is cleared so that start() can run the loop again.
                if (m_isRunning) {
                    Graphics g = getGraphics();
                    g.setClip(0,0,OGCanvas.WIDTH, OGCanvas.HEIGHT);
                    g.setColor(0x000000);
                    g.fillRect(0,0,OGCanvas.WIDTH, OGCanvas.HEIGHT);
                    g.setColor(0xffff00);
                    // Proportional face (64) in plain style (0), small size.
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    g.drawString(e.getClass().getName(), 0,0,Graphics.TOP | Graphics.LEFT);
                    g.drawString(String.valueOf(e.getMessage()), 0,20,Graphics.TOP | Graphics.LEFT);
                    g.drawString(m_current.toString(),0,40,Graphics.TOP | Graphics.LEFT);
                    flushGraphics();
                    try { Thread.sleep(2000); } catch (InterruptedException e2) {}
                    m_isRunning = false;
                }
        }
    }
    
    public int getFps(){
		return m_fps;
    }

    /**
     * Tiles the image frame over the rectangle. Counts round up, so the last column and row are
     * cut by the clip. The caller's clip is restored afterwards. The frame width and height must
     * not be zero.
     */
    public static void drawTiles(MultiImage image,int x, int y, int width, int height, Graphics g){
    	int leftX = x;
    	// Save the clipping
        int tempClipX = g.getClipX();
        int tempClipY = g.getClipY();
        int tempClipW = g.getClipWidth();
        int tempClipH = g.getClipHeight();
        // Intersects with the existing clip, so tiles never draw outside it.
        g.clipRect(x, y, width, height);
        
        int imgWidth = image.getFrameWidth();
		int imgHeight = image.getFrameHeight();
    	int xNum = width / imgWidth;
        int yNum = height / imgHeight;
        
        // For example, width 50 with 16-pixel frames gives 3 full columns plus 1 partial, 4 in
        // all.
        if(width % imgWidth > 0)
			xNum++;
		if(height % imgHeight > 0)
			yNum++;
		
		for(int i = 0 ; i < yNum; i++){
			for(int j = 0 ; j < xNum ; j++) {
				image.paint(x,y,g);
				x += imgWidth;
			}
			x = leftX;
			y += imgHeight;
		}
		g.setClip(tempClipX,tempClipY,tempClipW,tempClipH);	
    }
    
    
    /**
     * Reads big-endian UTF-16 that starts with a FE FF byte order mark and drops every carriage
     * return. Returns null on a read error, including a wrong mark.
     */
    public static StringBuffer loadText(String file) {
		InputStream in = null;
		try {
			Logger.debug("text file: " + file);
			in = m_instance.getClass().getResourceAsStream("/"+file);
			Logger.debug("text file: " + file);
			if (in == null) return null;
			
			readUTF16ByteOrderMark(in);
			DataInputStream data = new DataInputStream(in);
			StringBuffer text = new StringBuffer(BUFFER_SIZE);

			// read UTF-16 chars up to the end of the file, stripping \r
			try {
				char c;
				while (true) {
					// Reads two bytes per char. A single trailing byte ends the loop as end of
					// file and is dropped.
					c = data.readChar();
					if (c == (char) 13) {
						// strip carriage return and ignore
					} else {
						text.append(c);
					}
				}
			} catch (EOFException e) {
				// end of file reached
			}
			return text;
		} catch (IOException ioe) {
			Logger.error("ResourceManager.loadText(): file = " + file + ": " + ioe.toString());
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					// do nothing
				}
			}
		}
	}
    
    private static void readUTF16ByteOrderMark(InputStream in)
	throws IOException {

	// read first two bytes; this routine assumes input is text encoded in
	// UTF-16 with byte order mark
	int byteOrderMark1 = in.read();
	int byteOrderMark2 = in.read();

	if ((byteOrderMark1 == 0xFE) && (byteOrderMark2 == 0xFF)) {
		// valid byte order mark for big-endian UTF-16
		return;
	} else {
		throw new IOException("ResourceManager: invalid byte orde mark");
        }
    }   
   
    
    /**
     * Format: a short count, then for each text a short length in chars followed by that many
     * UTF-16 chars. Any read error becomes a RuntimeException.
     */
    public static String[] loadTexts(String file){
    	
    	Logger.debug("BJCanvas.loadTexts(): " + file);
    	
        InputStream is = null;
		try {
			is = getResource(file);
			
			DataInputStream data = new DataInputStream(is);
			
			short numTexts = data.readShort();
			
			StringBuffer[] buffers = new StringBuffer[numTexts];
			String[] texts = new String[numTexts];
			
			for (int i = 0; i < numTexts; i++) {
				short length = data.readShort();
				buffers[i] = new StringBuffer(length);
				char c = 0;
				for (int j = 0; j < length; j++) {
					c = data.readChar();
					// "\n" becomes a newline and a backslash before any other char is dropped. The
					// pair counts as two toward the length, and a backslash in the last position
					// is kept as it is.
					if(c == '\\' && j < length-1){
						char c2 = data.readChar();
						j++;
						if(c2 == 'n'){
							buffers[i].append('\n');
						}
						else{
							buffers[i].append(c2);
						}
					}
					else{
						buffers[i].append(c);
					}
				}
				texts[i] = new String(buffers[i]);
			}
			return texts;
		} 
		catch (IOException ioe) {
			throw new RuntimeException("loadTexts(): " + file);
		}
		finally{
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					// do nothing
				}
			}
		}		
    }
    
    public static InputStream getResource(String file){
    	try{
    		Logger.debug("OGCanvas.getResourceAsStream(): " + file);
    		// The leading slash makes the name absolute from the root of the application's
    		// resources.
    		return m_instance.getClass().getResourceAsStream("/"+ file);
    	}
    	catch(Exception e){
    		throw new RuntimeException("getResource(): " + file);
    	}
    }
}
