// Stand-in for MCC's PCG core: a device pin with the peripheral function it serves and its set-up.
package com.microchip.mplab.modules.pcg.core.elements;

import com.microchip.mplab.modules.pcg.core.Module;

public class Pin {
    public static final int OUTPUT = 0;
    public static final int INPUT = 1;

    private final String name;
    private final String function;
    private final boolean pps;
    private Module owner;
    private int direction = INPUT;
    private boolean digital;
    private boolean startingValue;
    private boolean wpuEnable;
    private String customName;

    /**
     * @param name the pin, e.g. RF3
     * @param function the peripheral function it serves, e.g. U1TX
     * @param pps whether the function is remappable (peripheral pin select)
     */
    public Pin(String name, String function, boolean pps) {
        this.name = name;
        this.function = function;
        this.pps = pps;
    }

    public String getNameInUsingModule() {
        return function;
    }

    public boolean isPPS() {
        return pps;
    }

    public Module getOwner() {
        return owner;
    }

    public void setOwner(Module owner) {
        this.owner = owner;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public boolean isDigital() {
        return digital;
    }

    public void setDigital(boolean digital) {
        this.digital = digital;
    }

    public void setStartingValue(boolean startingValue) {
        this.startingValue = startingValue;
    }

    public void setWpuEnable(boolean wpuEnable) {
        this.wpuEnable = wpuEnable;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    @Override
    public String toString() {
        return name + " (" + function + ")";
    }
}
