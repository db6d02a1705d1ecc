// Stand-in for MCC's PCG core: who hears the changes made in a module's panel.
package com.microchip.mplab.modules.pcg.core.events;

public interface ViewerEventListener {
    void viewerChanged(ViewerEvent event);
}
