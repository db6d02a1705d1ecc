// Stand-in for MCC's PCG core: the device database, here the UART1 peripheral of a PIC with its registers,
// interrupts and pins. Loading it gives the host a new manager with the device's pins and a 16 MHz clock.
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.Register.Setting;

import java.util.Arrays;

public class DeviceDatabase {
    private static final String[] ENABLE = {"disabled", "enabled"};

    /**
     * @param ppsTx whether the U1TX function is remappable (peripheral pin select)
     * @return the UART1 module of the loaded device
     */
    public static Module uart1(boolean ppsTx) {
        Register umode = new Register("U1MODE", "UMODE",
                new Setting("UARTEN", 15, 1, "disabled", ENABLE),
                new Setting("RTSMD", 11, 1, "disabled", ENABLE),
                new Setting("BRGH", 3, 1, "disabled", ENABLE),
                new Setting("PDSEL", 1, 2, "8N", "8N", "8E", "8O", "9N"),
                new Setting("STSEL", 0, 1, "1", "1", "2"));
        Register usta = new Register("U1STA", "USTA", new Setting("UTXEN", 10, 1, "enabled", ENABLE));
        Register ubrg = new Register("U1BRG", "UBRG", new Setting("BRG", 0, 16, "0"));
        PCGManager.load(Arrays.asList(new Pin("RF3", "U1TX", ppsTx), new Pin("RF2", "U1RX", false),
                new Pin("RD14", "U1CTS", false), new Pin("RD15", "U1RTS", false)), 16000000f);
        return new Module("UART1", new ModuleData(Arrays.asList(umode, usta, ubrg), Arrays.asList("URXI", "UTXI", "UERI")));
    }
}
