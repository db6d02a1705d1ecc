/*
 * Builds the Swing panel that edits one UART configuration and turns each user change into a
 * fireViewerEvent("setting", key, value) call. In the other direction,
 * displayCurrentInitializerSettings and the package-level setters push model values back into the
 * widgets. Data bits and parity are combined into a single PDSEL code such as "8E" or "9N", and
 * choosing nine data bits forces parity to None and stop bits to 1. Buffer sizes and the baud rate
 * are checked before they are reported, and a rejected entry is replaced by a remembered fallback
 * value. Model-driven updates are bracketed by setting stopFire to true and then back to false.
 */
package welsafen;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.ui.WideComboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Settings panel for the default mode of the UART IrDA v2 peripheral: enable,
 * baud rate, data bits, parity, stop bits, flow control, interrupts and
 * software buffer sizes.
 */
public class Uart_irdav2DefaultModeViewer extends ModeContainer {

    /**
     * Baud rate restored when an entry is rejected. Only displayCurrentInitializerSettings assigns
     * it, so an accepted user entry does not replace it.
     */
    String oldbaudRate;
    /**
     * Last accepted transmit buffer size, written back into txBufSize when the verifier rejects
     * its text. It starts at the mode's default size and is also replaced by
     * setTransmitBufferSize.
     */
    String oldTxBufSize=Uart_irdav2DefaultMode.DEFAULT_BUFFER_SIZE;  
    /**
     * Receive counterpart of oldTxBufSize, replaced by accepted entries and by
     * setReceiveBufferSize.
     */
    String oldRxBufSize=Uart_irdav2DefaultMode.DEFAULT_BUFFER_SIZE;            
    /**
     * Receive size last pushed in through setReceiveBufferSize; transmitSize below holds the
     * transmit size from setTransmitBufferSize.
     */
    String receiveSize;
    String transmitSize;
    /**
     * Bounds for the baud-rate check, kept as strings and parsed on every selection. Both stay
     * null until displayCurrentInitializerSettings runs.
     */
    private String minRange;
    private String maxRange;

    /**
     * The widgets must exist before relayout and the initializer setup run. The verifiers are
     * attached last, to the text fields initComponents has already created.
     */
    public Uart_irdav2DefaultModeViewer(List<Initializer> initializers) {       
        initComponents();
        super.relayout();
        super.setInitializers(initializers);

        // The outer panel and the inner settings panel share the look-and-feel colour stored under
        // the "PCG.backgroundColor" key.
        Color color = UIManager.getDefaults().getColor("PCG.backgroundColor");
        setBackground(color);
        settings.setBackground(color);
        
        // Accepts whole numbers from 1 to 64. For example, "32" is reported as the long 32 and
        // becomes the new fallback, while "0", "65", "abc" or an empty field are replaced by
        // oldTxBufSize. It always returns true, so focus can leave the field even when the text
        // was rejected.
        txBufSize.setInputVerifier(new InputVerifier(){
            public boolean verify(JComponent jc){
                JTextField tf = (JTextField)jc;
                String newBufSize = tf.getText();
                try{
                    long bufSize = Long.parseLong(newBufSize);
                    // Applied to two booleans, & evaluates both sides, but the result here is the
                    // same as with &&.
                    if ((bufSize > 0 )&(bufSize < 65))
                    {
                        fireViewerEvent("setting","txBufSize",bufSize);
                        oldTxBufSize = newBufSize;
                    }
                    else
                    {
                        tf.setText(oldTxBufSize);
                    }
                }catch(NumberFormatException e){
                    tf.setText(oldTxBufSize);
                 }    
                return true;
            }
        });
        
        // Same 1 to 64 rule for the receive buffer, reporting under "rxBufSize" and falling back
        // to oldRxBufSize.
        rxBufSize.setInputVerifier(new InputVerifier(){
            public boolean verify(JComponent jc){
                JTextField tf = (JTextField)jc;
                String newBufSize = tf.getText();
                try{
                    long bufSize = Long.parseLong(newBufSize);                    
                    if ((bufSize > 0 )&(bufSize < 65))
                    {
                        fireViewerEvent("setting","rxBufSize",bufSize);
                        oldRxBufSize = newBufSize;
                    }
                    else
                    {
                        tf.setText(oldRxBufSize);
                    }
                }
                catch(NumberFormatException e)
                {
                    tf.setText(oldRxBufSize);
                }
                return true;
            }
        });
    }
    
    /**
     * Pushes one initializer's state into the widgets. The parity argument packs data bits and
     * parity together: "9N" selects 9 data bits and None, "8E" selects 8 and Even, "8O" selects 8
     * and Odd, and any other ending selects None.
     */
    public void displayCurrentInitializerSettings(int selectedInitializerIndex,String uarten,String simplexflow,String parity,String stopbits,String baudrate,String error,boolean errorState,String min,String max)
    {                       
            super.setSelectedInitializer(selectedInitializerIndex);
            if(uarten.equals("enabled"))
            {
                UartEnabled.setSelected(true);
            }
            else
            {
                UartEnabled.setSelected(false);
            }
            // "enabled" selects index 1 ("None") and anything else selects index 0 ("Hardware").
            // setSelectedIndex on a JComboBox runs the same action handler a user change would,
            // and this call comes before stopFire is raised.
            if(simplexflow.equals("enabled"))
            {
                flowControl.setSelectedIndex(1);                
            }
            else
            {
                flowControl.setSelectedIndex(0);               
            }
            // The data, parity and stop-bit selections are made with stopFire true. Their action
            // handlers still run, because setSelectedIndex and setSelectedItem fire action events.
            stopFire=true;
            data.setSelectedIndex(parity.startsWith("9")?1:0);
            this.parity.setSelectedIndex(parity.endsWith("E")?1:parity.endsWith("O")?2:0);
            // This combo is not editable, so stopbits changes the selection only if it matches a
            // model item, "1" or "2".
            stopBits.setSelectedItem(stopbits);
            stopFire=false;
            // oldbaudRate is assigned before the selection, so if the baud handler rejects the
            // value it reselects this same rate.
            oldbaudRate=baudrate;                        
            baudRateInput.setSelectedItem(baudrate);
            if (errorState==true)
            {            
                errorField.setText("<html>Error: "+error+"</font> % </html>");
            }
            else
            {
                errorField.setText("<html>Error: "+error+"</font> % </html>");
            }
            // The range is stored after the baud selection, so the check that selection triggers
            // uses the previous range. On the first call minRange is null, Long.parseLong throws
            // NumberFormatException, and the handler reselects oldbaudRate, which already equals
            // baudrate.
            minRange=min;
            maxRange=max;
    }       
    
    /**
     * Lets the superclass clean up first, then detaches every child component from this container.
     */
    @Override
    protected void cleanUp() {
        super.cleanUp();
        this.removeAll();
    }

    /**
     * Ticks or clears the master interrupt box for model-driven updates. setSelected on a
     * JCheckBox does not fire its action listener, so no "interrupt" event results. The next three
     * setters do the same for the receive, transmit and error boxes.
     */
    void setUsartInterrupt (boolean state)
    {       
        stopFire=true;
        UseUARTInterrupts.setSelected(state);
        stopFire=false;
    }
    
    void setRXIE (boolean state)
    {       
        stopFire=true;
        UseRxInterrupt.setSelected(state);
        stopFire=false;
    }
 
    void setTXIE (boolean state)
    {       
        stopFire=true;
        UseTxInterrupt.setSelected(state);
        stopFire=false;
    }//TXIE
 
    void setERIE (boolean state)
    {       
        stopFire=true;
        UseErrorInterrupt.setSelected(state);
        stopFire=false;
    }//ERIE
    
    /**
     * Enables or greys out the receive-interrupt box together with its label. The two methods that
     * follow do the same for the transmit and error boxes.
     */
    void enableRXIE (boolean state)
    {       
        stopFire=true;
        UseRxInterrupt.setEnabled(state);
        rxIntLabel.setEnabled(state);
        stopFire=false;
    }
    
    void enableTXIE (boolean state)
    {       
        stopFire=true;
        UseTxInterrupt.setEnabled(state);
        txIntLabel.setEnabled(state);
        stopFire=false;
    }
 
    void enableERIE (boolean state)
    {       
        stopFire=true;
        UseErrorInterrupt.setEnabled(state);
        errorIntLabel.setEnabled(state);
        stopFire=false;
    }//ERIE
    
    /**
     * Sets both the shown text and the fallback, so a later invalid entry reverts to this size.
     * setText does not run the verifier, so no "rxBufSize" event is fired.
     */
    void setReceiveBufferSize(String size)
    {       
        receiveSize=oldRxBufSize=size;        
        rxBufSize.setText(receiveSize);
    }

    /**
     * Transmit counterpart of setReceiveBufferSize.
     */
    void setTransmitBufferSize(String size)
    {       
        transmitSize=oldTxBufSize=size;        
        txBufSize.setText(transmitSize);
    }

    
    /** This method is called from within the constructor to
     * initialize the form.
     */@SuppressWarnings("unchecked")
    private void initComponents() {

        // Creates every widget and wires each control's listener to its handler. It then lays out
        // two regions: the bordered settings panel holding the serial-format controls, and below
        // it the interrupt check boxes and buffer-size fields.
        jCheckBox1 = new JCheckBox();
        UartEnablebuttonGroup = new ButtonGroup();
        AutoBaudbuttonGroup = new ButtonGroup();
        LoopbackbuttonGroup = new ButtonGroup();
        IrDAbuttonGroup = new ButtonGroup();
        SimplexFlowbuttonGroup = new ButtonGroup();
        WakeUpbuttonGroup = new ButtonGroup();
        AddressDetectbuttonGroup = new ButtonGroup();
        TransmitBreakbuttonGroup = new ButtonGroup();
        TxClockPolaritybuttonGroup = new ButtonGroup();
        RxClockPolaritybuttonGroup = new ButtonGroup();
        settings = new JPanel();
        jLabel1 = new JLabel();
        errorField = new JLabel();
        UartEnabled = new JCheckBox();
        jLabel2 = new JLabel();
        data = new JComboBox<>();
        parity = new JComboBox<>();
        jLabel5 = new JLabel();
        flowControl = new JComboBox<>();
        parityLabel = new JLabel();
        jLabel4 = new JLabel();
        stopBits = new JComboBox<>();
        jLabel8 = new JLabel();
        baudRateInput = new WideComboBox();
        UseUARTInterrupts = new JCheckBox();
        UseTxInterrupt = new JCheckBox();
        UseRxInterrupt = new JCheckBox();
        UseErrorInterrupt = new JCheckBox();
        jLabel3 = new JLabel();
        txBufSize = new JTextField();
        jLabel6 = new JLabel();
        rxBufSize = new JTextField();
        jLabel7 = new JLabel();
        txIntLabel = new JLabel();
        rxIntLabel = new JLabel();
        errorIntLabel = new JLabel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();

        jCheckBox1.setText("jCheckBox1");

        // A matte border with zero top width draws only the left, bottom and right edges.
        settings.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, new Color(0, 0, 0)));
        settings.setMaximumSize(new Dimension(370, 376));

        jLabel1.setText("Baud Rate:");

        errorField.setText("Error: ");

        UartEnabled.setBorder(null);
        UartEnabled.setHorizontalTextPosition(SwingConstants.LEADING);
        UartEnabled.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                UartEnabledActionPerformed(evt);
            }
        });

        jLabel2.setText("Data Bits");

        // Index 0 is 8 data bits and index 1 is 9; both handlers and
        // displayCurrentInitializerSettings depend on this order.
        data.setModel(new DefaultComboBoxModel<>(new String[] { "8", "9" }));
        data.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dataActionPerformed(evt);
            }
        });

        // The index order None, Even, Odd matches the N, E and O letters of the PDSEL codes.
        parity.setModel(new DefaultComboBoxModel<>(new String[] { "None", "Even", "Odd" }));
        parity.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                parityActionPerformed(evt);
            }
        });

        jLabel5.setText("Flow Control");

        // Index 0 is "Hardware" and index 1 is "None", the order displayCurrentInitializerSettings
        // relies on.
        flowControl.setModel(new DefaultComboBoxModel<>(new String[] { "Hardware", "None" }));
        flowControl.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                flowControlActionPerformed(evt);
            }
        });

        parityLabel.setText("Parity");

        jLabel4.setText("Stop Bits");

        stopBits.setModel(new DefaultComboBoxModel<>(new String[] { "1", "2" }));
        stopBits.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stopBitsActionPerformed(evt);
            }
        });

        jLabel8.setText("Enable UART");

        // Editable so that rates outside the list can be typed; a typed value reaches
        // baudRateInputItemStateChanged as the selected item.
        baudRateInput.setEditable(true);
        baudRateInput.setModel(new DefaultComboBoxModel<>(new String[] { "110", "300", "600", "1200", "2400", "4800", "9600", "14400", "19200", "38400", "57600", "115200", "230400", "460800", "921600" }));
        // The prototype sizes the box to the width 115200 would render at, instead of measuring
        // every list entry.
        baudRateInput.setPrototypeDisplayValue(115200);
        baudRateInput.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                baudRateInputItemStateChanged(evt);
            }
        });

        // The settings panel has a label column and a control column, with the error label to the
        // right of the baud-rate row and a fixed 180-pixel gap after it.
        GroupLayout settingsLayout = new GroupLayout(settings);
        settings.setLayout(settingsLayout);
        settingsLayout.setHorizontalGroup(
            settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(settingsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel8)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(parityLabel)
                    .addComponent(jLabel5)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(baudRateInput, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(data, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(parity, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(stopBits, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(flowControl, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(UartEnabled, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(10, 10, 10)
                .addComponent(errorField, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                .addGap(180, 180, 180))
        );
        // Forces the five controls to share the width of the widest one.
        settingsLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {UartEnabled, data, flowControl, parity, stopBits});

        settingsLayout.setVerticalGroup(
            settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(settingsLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel8)
                    .addComponent(UartEnabled))
                .addGap(6, 6, 6)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(errorField)
                    .addComponent(baudRateInput, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(data, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(parity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(parityLabel))
                .addGap(6, 6, 6)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(stopBits, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(flowControl, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Forces the same five controls to share one height, so every row lines up.
        settingsLayout.linkSize(SwingConstants.VERTICAL, new Component[] {UartEnabled, data, flowControl, parity, stopBits});

        UseUARTInterrupts.setBorder(null);
        UseUARTInterrupts.setHorizontalTextPosition(SwingConstants.LEADING);
        UseUARTInterrupts.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                UseUARTInterruptsActionPerformed(evt);
            }
        });

        UseTxInterrupt.setBorder(null);
        UseTxInterrupt.setHorizontalTextPosition(SwingConstants.LEADING);
        UseTxInterrupt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                UseTxInterruptActionPerformed(evt);
            }
        });

        UseRxInterrupt.setBorder(null);
        UseRxInterrupt.setHorizontalTextPosition(SwingConstants.LEADING);
        UseRxInterrupt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                UseRxInterruptActionPerformed(evt);
            }
        });

        UseErrorInterrupt.setBorder(null);
        UseErrorInterrupt.setHorizontalTextPosition(SwingConstants.LEADING);
        UseErrorInterrupt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                UseErrorInterruptActionPerformed(evt);
            }
        });

        jLabel3.setText("Software Transmit Buffer Size:");

        // Pressing Enter in this field runs its verifier at once through txBufSizeActionPerformed;
        // rxBufSize below is wired the same way.
        txBufSize.setToolTipText("Valid range is between 1 and 64");
        txBufSize.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txBufSizeActionPerformed(evt);
            }
        });

        jLabel6.setText("Software Receive Buffer Size:");

        rxBufSize.setToolTipText("Valid range is between 1 and 64");
        rxBufSize.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rxBufSizeActionPerformed(evt);
            }
        });

        jLabel7.setText("Enable All UART Interrupts");

        txIntLabel.setText("Enable Transmit Interrupt");

        rxIntLabel.setText("Enable Receive Interrupt");

        errorIntLabel.setText("Enable Error Interrupt");

        jLabel9.setText("Bytes");

        jLabel10.setText("Bytes");

        // The outer layout sits on the container returned by getIt(). The settings panel spans the
        // full width on top, followed by rows that pair each label with its check box or size
        // field; the size fields are fixed at 39 pixels and followed by a "Bytes" label.
        GroupLayout layout = new GroupLayout(this.getIt());
        this.getIt().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(settings, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel7)
                    .addComponent(txIntLabel)
                    .addComponent(rxIntLabel)
                    .addComponent(errorIntLabel)
                    .addComponent(jLabel3)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(UseUARTInterrupts)
                    .addComponent(UseTxInterrupt)
                    .addComponent(UseRxInterrupt)
                    .addComponent(UseErrorInterrupt)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(txBufSize, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel9))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(rxBufSize, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel10)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(settings, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(9, 9, 9)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel7)
                    .addComponent(UseUARTInterrupts))
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(txIntLabel)
                    .addComponent(UseTxInterrupt))
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(rxIntLabel)
                    .addComponent(UseRxInterrupt))
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(errorIntLabel)
                    .addComponent(UseErrorInterrupt))
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txBufSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(jLabel9))
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(rxBufSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(jLabel10))
                .addGap(6, 6, 6))
        );

        // The labels share one height and the check boxes and text fields share another, so each
        // row's label and control line up.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {errorIntLabel, jLabel3, jLabel6, jLabel7, rxIntLabel, txIntLabel});
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {UseErrorInterrupt, UseRxInterrupt, UseTxInterrupt, UseUARTInterrupts, rxBufSize, txBufSize});

    }

    /**
     * The master switch reports the string "enabled" or "disabled", whereas the three individual
     * interrupt handlers below report the box state as a Boolean.
     */
    private void UseUARTInterruptsActionPerformed(ActionEvent evt) {
    this.fireViewerEvent("setting","interrupt",UseUARTInterrupts.isSelected()?"enabled":"disabled");
    }

    private void UseTxInterruptActionPerformed(ActionEvent evt) {
        this.fireViewerEvent("setting", "UTXI", UseTxInterrupt.isSelected());
    }

    private void UseRxInterruptActionPerformed(ActionEvent evt) {
        this.fireViewerEvent("setting", "URXI", UseRxInterrupt.isSelected());
    }

    private void UseErrorInterruptActionPerformed(ActionEvent evt) {
        this.fireViewerEvent("setting", "UERI", UseErrorInterrupt.isSelected());
    }

    /**
     * Reports the enable box state under UARTEN as "enabled" or "disabled".
     */
    private void UartEnabledActionPerformed(ActionEvent evt) {
        if(UartEnabled.isSelected())
        {
            fireViewerEvent("setting", "UARTEN", "enabled");
        }
        else
        {
            fireViewerEvent("setting", "UARTEN", "disabled");
        }
    }

    /**
     * Sends the selected item itself, the string "1" or "2".
     */
    private void stopBitsActionPerformed(ActionEvent evt) {
       fireViewerEvent("setting", "STSEL", stopBits.getSelectedItem());
    }

    private void flowControlActionPerformed(ActionEvent evt) {
        // == compares references; it matches because the model holds the same interned "Hardware"
        // literal. Hardware reports RTSMD "disabled" and None reports "enabled".
        if(flowControl.getSelectedItem()=="Hardware")
        {
            fireViewerEvent("setting", "RTSMD", "disabled");
        }
        else
        {
            fireViewerEvent("setting", "RTSMD", "enabled");
        }
    }

    /**
     * With 8 data bits the PDSEL code is 8 plus the parity letter; for example, data index 0 with
     * parity index 2 gives "8O". With 9 data bits, parity is forced to None and stop bits to 1,
     * both combos are disabled, and "9N" and STSEL "1" are reported.
     */
    private void dataActionPerformed(ActionEvent evt) {
        switch ( data.getSelectedIndex() )
        {
            case 0:
                parity.setEnabled(true);
                stopBits.setEnabled(true);
                switch ( parity.getSelectedIndex() )
                {
                    case 0:
                        fireViewerEvent("setting","PDSEL","8N");
                        break;
                    case 1:
                        fireViewerEvent("setting","PDSEL","8E");
                        break;
                    case 2:
                        fireViewerEvent("setting","PDSEL","8O");
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                // These setSelectedIndex calls run the parity and stop-bit handlers as well, so
                // PDSEL and STSEL can be reported more than once for a single change.
                parity.setSelectedIndex(0);
                stopBits.setSelectedIndex(0);
                parity.setEnabled(false);
                stopBits.setEnabled(false);
                fireViewerEvent("setting","PDSEL","9N");                
                fireViewerEvent("setting","STSEL","1");                
                break;
            default:
                break;            
        }
    }

    /**
     * Duplicates dataActionPerformed, so changing parity re-derives the whole PDSEL code from both
     * combos. With 9 data bits the parity combo is disabled, so the 9-bit branch is reached only
     * from code.
     */
    private void parityActionPerformed(ActionEvent evt) {
        switch ( data.getSelectedIndex() )
        {
            case 0:
                parity.setEnabled(true);
                stopBits.setEnabled(true);
                switch ( parity.getSelectedIndex() )
                {
                    case 0:
                        fireViewerEvent("setting","PDSEL","8N");
                        break;
                    case 1:
                        fireViewerEvent("setting","PDSEL","8E");
                        break;
                    case 2:
                        fireViewerEvent("setting","PDSEL","8O");
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                parity.setSelectedIndex(0);
                stopBits.setSelectedIndex(0);
                parity.setEnabled(false);
                stopBits.setEnabled(false);
                fireViewerEvent("setting","PDSEL","9N");                
                fireViewerEvent("setting","STSEL","1");                
                break;
            default:
                break;
            
        }
    }

    /**
     * Runs the verifier immediately instead of waiting for focus to leave. Its return value is
     * ignored, because the verifier itself either reports or restores the text.
     */
    private void txBufSizeActionPerformed(ActionEvent evt) {
       txBufSize.getInputVerifier().verify(txBufSize);
    }

    /**
     * Receive counterpart: Enter runs the rxBufSize verifier directly.
     */
    private void rxBufSizeActionPerformed(ActionEvent evt) {
        rxBufSize.getInputVerifier().verify(rxBufSize);
    }
        
    
    /**
     * The SELECTED check skips the paired DESELECTED event. For example, with min 300 and max
     * 1000000, "115200" is reported, while "300", "1000000" or "abc" reselect oldbaudRate.
     */
    private void baudRateInputItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange()==ItemEvent.SELECTED)
        {
            // Accept only rates strictly inside the current range; otherwise restore the previous rate
            String newBaudRate = (String)baudRateInput.getSelectedItem();
            try
            {
                long baudRate = Long.parseLong(newBaudRate);
                long min = Long.parseLong(minRange);
                long max = Long.parseLong(maxRange);
                if((min<baudRate)&(baudRate<max))
                {
                    this.fireViewerEvent("setting", "baudRateInput", newBaudRate);                    
                }
                else
                {                    
                    baudRateInput.setSelectedItem(oldbaudRate);
                }
            }
            catch(NumberFormatException e){
                // When oldbaudRate differs from the rejected entry, reselecting it changes the
                // selection and re-enters this handler with that value.
                baudRateInput.setSelectedItem(oldbaudRate);
            }
        }
    }

    private ButtonGroup AddressDetectbuttonGroup;
    private ButtonGroup AutoBaudbuttonGroup;
    /**
     * Editable baud-rate box whose selections are checked against minRange and maxRange.
     */
    private WideComboBox baudRateInput;
    private ButtonGroup IrDAbuttonGroup;
    private ButtonGroup LoopbackbuttonGroup;
    private ButtonGroup RxClockPolaritybuttonGroup;
    private ButtonGroup SimplexFlowbuttonGroup;
    private ButtonGroup TransmitBreakbuttonGroup;
    private ButtonGroup TxClockPolaritybuttonGroup;
    private JCheckBox UartEnabled;
    private ButtonGroup UartEnablebuttonGroup;
    private JCheckBox UseErrorInterrupt;
    private JCheckBox UseRxInterrupt;
    private JCheckBox UseTxInterrupt;
    private JCheckBox UseUARTInterrupts;
    private ButtonGroup WakeUpbuttonGroup;
    /**
     * Data-bit selector: index 0 is 8 bits and index 1 is 9; its index also decides whether parity
     * and stopBits stay enabled.
     */
    private JComboBox data;
    /**
     * Shows the baud error text passed to displayCurrentInitializerSettings, beside the baud-rate
     * box.
     */
    private JLabel errorField;
    private JLabel errorIntLabel;
    private JComboBox flowControl;
    private JCheckBox jCheckBox1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JComboBox parity;
    private JLabel parityLabel;
    /**
     * Receive buffer-size field guarded by the 1 to 64 verifier; txBufSize below is its transmit
     * counterpart.
     */
    private JTextField rxBufSize;
    private JLabel rxIntLabel;
    private JPanel settings;
    private JComboBox stopBits;
    private JTextField txBufSize;
    private JLabel txIntLabel;
}
