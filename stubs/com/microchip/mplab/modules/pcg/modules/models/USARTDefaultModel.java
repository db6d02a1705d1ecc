// Stand-in for MCC's PCG core: the data model of a UART/USART module, with its software buffer sizes.
package com.microchip.mplab.modules.pcg.modules.models;

import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

/**
 * Keeps two buffer sizes, each 8 until set, and returns them as text; peripheral UART, instance 1
 * and prefix x_ give the file name x_uart1.
 */
public class USARTDefaultModel extends ModuleConfigurationModel {
    private final String peripheral;
    private final String instance;
    private final String filePrefix;
    private int transmitBufferSize = 8;
    private int receiveBufferSize = 8;

    public USARTDefaultModel(String peripheral, String instance) {
        this(peripheral, instance, "");
    }

    public USARTDefaultModel(String peripheral, String instance, String filePrefix) {
        this.peripheral = peripheral;
        this.instance = instance;
        this.filePrefix = filePrefix;
    }

    @Override
    public String getFileName() {
        return filePrefix + peripheral.toLowerCase() + instance;
    }

    public String getInstanceNumber() {
        return instance;
    }

    public String getTransmitBufferSize() {
        return Integer.toString(transmitBufferSize);
    }

    public String getReceiveBufferSize() {
        return Integer.toString(receiveBufferSize);
    }

    public void setTransmitBufferSize(int size) {
        transmitBufferSize = size;
    }

    public void setReceiveBufferSize(int size) {
        receiveBufferSize = size;
    }
}
