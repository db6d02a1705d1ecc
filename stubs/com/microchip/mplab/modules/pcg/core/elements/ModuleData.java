// Stand-in for MCC's PCG core: a peripheral's device data, its registers and interrupts.
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.List;

public class ModuleData {
    private final List<Register> registers;
    private final List<String> interrupts;

    public ModuleData(List<Register> registers, List<String> interrupts) {
        this.registers = registers;
        this.interrupts = interrupts;
    }

    public Register getRegisterByAlias(String alias) {
        for (Register register : registers) {
            if (register.getAlias().equals(alias)) {
                return register;
            }
        }
        return null;
    }

    public boolean containsSetting(String name) {
        for (Register register : registers) {
            if (register.getSetting(name) != null) {
                return true;
            }
        }
        return false;
    }

    /** @return the module's interrupt of that name, or null */
    public String getInterrupt(String name) {
        return interrupts.contains(name) ? name : null;
    }
}
