package com.melvanix.j2me.util.graphics;

/**
 * A handler for key presses and releases passed on by an OGComponent.
 */
public interface OGKeyListener {
    
    /**
     * Source is the component that received the key; while a popup is shown, this is the popup.
     */
    void handleKeyPress(OGComponent source, int keyCode);

    void handleKeyRelease(OGComponent source, int keyCode);
    
}
