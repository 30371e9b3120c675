package com.melvanix.j2me.util.graphics;

/**
 * A handler for keypresses on a MenuNode object.
 */
public interface OGMenuListener {
    
    /**
     * Each callback passes the menu node the event came from.
     */
    void menuCommandAction(int index, OGMenuNode source);
    
    void backKeyPressed(OGMenuNode menu);
    
    void nodeLoaded(OGMenuNode menu);
}
