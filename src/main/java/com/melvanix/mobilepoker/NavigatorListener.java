/*
 * Callbacks from Navigator key handling: selected button index, back, exit, popup menu result, and
 * keys meant for other components.
 */
package com.melvanix.mobilepoker;

import com.melvanix.j2me.util.graphics.OGComponent;

/** Listener for the carousel navigator */
public interface NavigatorListener {
    public void navigateSelect(int selected);

    public void navigateBack();

    public void navigateExit();

    public void navigateLeftSoft();
    
    public void navigateMenu(int popupselected);
    
    public void handleKeyPress(OGComponent component, int keyCode);
}
