// Stand-in for MCC's PCG core: who hears changes of other modules and of the host's settings.
package com.microchip.mplab.modules.pcg.core.events;

public interface ModuleEventListener {
    void moduleChanged(ModuleEvent event);

    void pcgSettingChanged(PCGEvent event);
}
