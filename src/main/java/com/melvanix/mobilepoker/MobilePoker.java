package com.melvanix.mobilepoker;

import com.melvanix.j2me.util.debug.Logger;
import com.melvanix.j2me.util.graphics.OGCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet entry point; sets up the logger and the OGCanvas singleton
 * and shows the application manager on it.
 */
public final class MobilePoker extends MIDlet {

    private static MobilePoker instance = null;

    /**
     * Creates a new instance of MobilePoker<br>
     * This can be instansiated by the MIDP system
     */
    public MobilePoker() {

        //
        // Do these first, or we can't use the
        // Logger for debug logging elsewhere in this file.
        //

        Logger.init();
        Logger.debug(this, "MobilePoker constructor");

        // Set only here, so getInstance returns null until the MIDP system has built the MIDlet.
        instance = this;

        //
        // The following line initiates the OGCanvas singleton
        // So you should call OGCanvas.getInstance() early
        // on in your flow.
        OGCanvas canvas = OGCanvas.getInstance();

        canvas.setCurrent(ApplicationManager.getInstance());
        canvas.start();
    }

    /**
     * get an instance of midlet
     * @return instance of mobile poker
     */
    public static MobilePoker getInstance() {
        return instance;
    }


    /**
     * signal that the application should exit
     */
    public void exit() {
        // The platform does not call destroyApp after notifyDestroyed, so the save and canvas stop
        // must run first.
        destroyApp(true);
        notifyDestroyed();
    }

    protected void startApp() {
        // MIDP calls startApp again on resume, so the canvas is made current each time.
        Display.getDisplay(this).setCurrent(OGCanvas.getInstance());
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        ApplicationManager.getInstance().saveBigBrotherInformation();
        OGCanvas.getInstance().stop();
    }
}
