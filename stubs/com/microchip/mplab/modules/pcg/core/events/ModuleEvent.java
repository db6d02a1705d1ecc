// Stand-in for MCC's PCG core: a change of another module.
package com.microchip.mplab.modules.pcg.core.events;

public class ModuleEvent {
}
