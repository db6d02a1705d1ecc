/*
 * Configures one UART peripheral instance for code generation. It keeps a list of named
 * initializers that hold the mode, status and baud-generator register settings, and shows the
 * selected initializer in a viewer. Viewer events and clock-change events from the PCG manager
 * update that list. Each baud-rate change or clock change recomputes the divider value and the
 * high-speed flag for the affected initializers. Pins are claimed in enableMode and released in
 * cleanUp, and the buffer sizes and interrupt choices are written out by getSaveConfiguration and
 * read back by reloadConfiguration.
 */
package welsafen;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.ModuleMode;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.events.ModuleEvent;
import com.microchip.mplab.modules.pcg.core.events.ModuleEventListener;
import com.microchip.mplab.modules.pcg.core.events.PCGEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;
import com.microchip.mplab.modules.pcg.modules.models.USARTDefaultModel;

import java.util.Iterator;
import java.util.List;

/**
 * Baud Rate Table, Asynchronous modes
 * BRGH = 1
 *  BRG with BRGH = 1 -> (FCY / (BRG + 1)) / 4
 *  BAUD = FCY / (4 * (BRG + 1))
 *  Error = (BAUD Actual - BAUD Desired) x 100 / BAUD Desired
 *  BRG = (FCY / (BAUD Desired * 4)) - 1
 * BRGH = 0
 *  BRG with BRGH = 0 -> (FCY / (BRG + 1)) / 16
 *  BAUD = FCY / (16 * (BRG + 1))
 *  Error = (BAUD Actual - BAUD Desired) x 100 / BAUD Desired
 *  BRG = (FCY / (BAUD Desired * 16)) - 1
 */
public class Uart_irdav2DefaultMode extends ModuleMode implements ViewerEventListener, ModuleEventListener{
    /**
     * Option aliases and additional-setting keys used to look up values in an Initializer; the
     * same strings name the viewer setting events handled in viewerChanged.
     */
    public static final String modeName = "UART";
    public static final String UART_ENABLE = "UARTEN";
    public static final String FLOW_CONTROL = "RTSMD";
    public static final String STOP_BITS = "STSEL";
    public static final String STOP_BITS_OPTION_1 = "1";
    public static final String STOP_BITS_OPTION_2 = "2";
    public static final String PARITY_DATA = "PDSEL";
    /**
     * Parity/data choices offered for PDSEL; none of these four is read elsewhere in this class.
     */
    public static final String PARITY_DATA_OPTION_9N = "9N";
    public static final String PARITY_DATA_OPTION_8N = "8N";
    public static final String PARITY_DATA_OPTION_8O = "8O";
    public static final String PARITY_DATA_OPTION_8E = "8E";
    public static final String BAUD_RATE = "BRG";
    public static final String BAUD_RATE_SETTING = "baudRateInput";
    public static final String TX_BUFFER_SIZE = "txBufSize";
    public static final String RX_BUFFER_SIZE = "rxBufSize";
    public static final String DEFAULT_BAUDRATE = "9600";
    public static final String DEFAULT_BUFFER_SIZE = "8";
    /**
     * Clock in Hz used by computeBaudRateError. It is 0 until enableMode or a clockChanged event
     * reads the peripheral clock, and with 0 every baud rate computes to 100% error because both
     * divider candidates round to -1.
     */
    private float Baud_Rate_Operation_Frequency;
    public static final String UART_BRGH_SETTING = "BRGH";
    public static final String UART_INTERRUPT = "interrupt";
    public static final String INTERRUPT_TRANSMIT = "UTXI";
    public static final String INTERRUPT_RECEIVE = "URXI";
    public static final String INTERRUPT_ERROR = "UERI";
    public static final String INTERRUPT_TRANSMIT_FUNCTION = "Transmit";
    public static final String INTERRUPT_TRANSMIT_DISPLAY = "Byte Transmitted";
    public static final String INTERRUPT_RECEIVE_FUNCTION = "Receive";
    public static final String INTERRUPT_RECEIVE_DISPLAY = "Byte Received";
    public static final String INTERRUPT_ERROR_FUNCTION = "Error";
    public static final String INTERRUPT_ERROR_DISPLAY = "Recieve Error";
    /**
     * RX pin currently owned by this mode; null until assigned by enableMode or pinAllocated, and
     * reset to null by cleanUp.
     */
    private Pin rxPin;
    /**
     * Alert ids 0 and 1 let reportAlert and removeAlert raise and clear the RX and TX warnings
     * independently.
     */
    private static final int ALERT_ID_NO_RX_PIN = 0;
    private static final String ALERT_MESSAGE_NO_RX_PIN = "The RX pin is not allocated to this module";
    private Pin txPin;
    
    private Pin ctsPin;
    private Pin rtsPin;
    private static final int ALERT_ID_NO_TX_PIN = 1;
    private static final String ALERT_MESSAGE_NO_TX_PIN = "The TX pin is not allocated to this module";
    /**
     * Created fresh in each enableMode call and dropped in cleanUp, so any method that touches it
     * assumes enableMode has already run.
     */
    private Uart_irdav2DefaultModeViewer viewer;
    private USARTDefaultModel model;
    /**
     * True after a successful generation; any later configuration change clears it and puts the
     * module back on the generate list.
     */
    private boolean codeGenerated;
    String instanceNumber;
    /**
     * Bounds shown next to the baud rate, taken from the branch chosen by the last
     * computeBaudRateError call; both keep their old values when neither branch reaches the rate.
     */
    private long min;
    private long max;
    public Uart_irdav2DefaultMode(Module moduleBase){
        super(moduleBase,"");
        // Strips "UART" from the module name, so "UART2" gives instance "2" and pin names such as
        // "U2TX".
        instanceNumber=moduleBase.getModuleName().replaceAll("UART","");
        model = new USARTDefaultModel("UART",instanceNumber,"drv_");
    }
    /**
     * add an initializer with the given name, adds the settings
     * @param name
     */
    private void addNewInitializer(String name){
        // The three registers are found by alias in the module data, so each initializer carries
        // its own UMODE, USTA and UBRG settings.
        Initializer init = new Initializer(name);
        ModuleData moduleData = super.getModuleData();
        Register umode = moduleData.getRegisterByAlias("UMODE");
        init.add(umode.getRegisterInterface());
        Register usta = moduleData.getRegisterByAlias("USTA");
        init.add(usta.getRegisterInterface());
        Register ubrg = moduleData.getRegisterByAlias("UBRG");
        init.add(ubrg.getRegisterInterface());
         // New initializers start at the default 9600 baud until the viewer sends another value.
         init.setAdditionalSetting(BAUD_RATE_SETTING,DEFAULT_BAUDRATE);
        model.addInitializer(init);
        // Selects the initializer just appended, which is always the last index.
        model.setSelectedInitializer(model.getInitializers().size()-1);
       
    }

    /**
     * MPLAB X interface calls this method when a pin has been allocated to
     * this module instance by the MPLAB X UI
     *
     * @param pin the pin instance being allocated to this module
     * @return an optional status string
     */
    @Override
    public String pinAllocated(Pin pin) {
        // TX is tested first and returns at once, so a TX pin never reaches the CTS/RTS checks
        // below; RX falls through to them.
        if (pin.getNameInUsingModule().contains("TX")) {
            String txPinName = "U"+model.getInstanceNumber()+"TX";
            setTxPin(pin,txPinName);
            removeAlert(ALERT_ID_NO_TX_PIN);
            return null;
        } else if (pin.getNameInUsingModule().contains("RX")) {
            String rxPinName = "U"+model.getInstanceNumber()+"RX";
            setRxPin(pin,rxPinName);
            removeAlert(ALERT_ID_NO_RX_PIN);
        }
        // CTS and RTS are configured here but raise no alerts, unlike TX and RX.
        if(pin.getNameInUsingModule().contains("CTS")){
            String ctsPinName = "U"+model.getInstanceNumber()+"CTS";
            setCTSPin(pin,ctsPinName);            
        }
         if(pin.getNameInUsingModule().contains("RTS")){
            String rtsPinName = "U"+model.getInstanceNumber()+"RTS";
            setRTSPin(pin,rtsPinName);
        }

        return null;
    }

    /**
     * MPLAB X interface calls this method when a pin has been deallocated
     * from this module or if the pin label has changed
     *
     * @param pin the pin instance being deallocated from this module
     */
    @Override
    public void pinDeallocated(Pin pin) {
        // Only a TX or RX match raises an alert; the field keeps the old pin, so a later
        // pinAllocated call overwrites it.
        if (pin.equals(txPin)) {
            reportAlert(ALERT_ID_NO_TX_PIN, ALERT_MESSAGE_NO_TX_PIN);
        } else if (pin.equals(rxPin)) {
            reportAlert(ALERT_ID_NO_RX_PIN, ALERT_MESSAGE_NO_RX_PIN);
        }
    }

    /**
     * @return the viewer for this mode
     */
    @Override
    public ModeContainer getViewer() {
        return viewer;
    }

    @Override
    public void enableMode() {
        // Calls getModuleData before any register lookup, and the model is rebuilt only if it is
        // null, so initializers restored by reloadConfiguration survive.
        super.getModuleData();
        if(model==null){model = new USARTDefaultModel("UART",instanceNumber);}
        // An empty model gets one default initializer; otherwise the first stored initializer
        // becomes the selected one.
        if (model.getInitializers().isEmpty()) {
            addNewInitializer("Initialize");
        } else {
            model.setSelectedInitializer(0);
        }
        // First pass requests the instance-specific name such as "U1TX", but only for a fixed pin;
        // a remappable (PPS) function is left for the generic request further down.
        if(txPin==null) {
            String txPinName = "U"+model.getInstanceNumber()+"TX";
            if (PCGManager.getManager().isPinAvailable(txPinName, moduleBase)) {
                if (!PCGManager.getManager().isPPSFunction(txPinName, moduleBase)){
                    Pin pin = PCGManager.getManager().requestPin(txPinName, moduleBase);
                    setTxPin(pin,txPinName);
                }
            } else {reportAlert(ALERT_ID_NO_TX_PIN, ALERT_MESSAGE_NO_TX_PIN);}
        }

        if (rxPin == null) {
            String rxPinName = "U"+model.getInstanceNumber()+"RX";
            if (PCGManager.getManager().isPinAvailable(rxPinName, moduleBase)) {
                if (!PCGManager.getManager().isPPSFunction(rxPinName, moduleBase)){
                    Pin pin = PCGManager.getManager().requestPin(rxPinName, moduleBase);
                    setRxPin(pin,rxPinName);
                }
            } else { reportAlert(ALERT_ID_NO_RX_PIN, ALERT_MESSAGE_NO_RX_PIN);}
        }
        // The viewer is built after the initializers exist because it is given the initializer
        // list.
        viewer = new Uart_irdav2DefaultModeViewer(model.getInitializers());
        viewer.setReceiveBufferSize(model.getReceiveBufferSize());
        viewer.setTransmitBufferSize(model.getTransmitBufferSize());
        viewer.setName(getModuleName());
        viewer.addViewerListener(this);
        // Must be read before displayCurrentInitializer, which computes the baud divider from this
        // frequency.
        Baud_Rate_Operation_Frequency = PCGManager.getManager().getPeripheralClockFrequency();
        displayCurrentInitializer();

        // Registering here routes later clock changes through pcgSettingChanged to
        // pcgManagerActionPerformed.
        PCGManager.getManager().addPCGListener(this);
        
        // Second pass tries the generic "TX" name and clears the alert the first pass may have
        // raised when that name was unavailable.
        if(txPin==null) {
            String txPinName = "TX";
            if (PCGManager.getManager().isPinAvailable(txPinName, moduleBase)) {
                Pin pin = PCGManager.getManager().requestPin(txPinName, moduleBase);
                setTxPin(pin,txPinName);
                removeAlert(ALERT_ID_NO_TX_PIN);
            } else {reportAlert(ALERT_ID_NO_TX_PIN, ALERT_MESSAGE_NO_TX_PIN);}
        }

        if (rxPin == null) {
            String rxPinName = "RX";
            if (PCGManager.getManager().isPinAvailable(rxPinName, moduleBase)) {
                Pin pin = PCGManager.getManager().requestPin(rxPinName, moduleBase);
                setRxPin(pin,rxPinName);
                removeAlert(ALERT_ID_NO_RX_PIN);
            } else { reportAlert(ALERT_ID_NO_RX_PIN, ALERT_MESSAGE_NO_RX_PIN);}
        }
        // All three checkboxes are first enabled or disabled together and cleared, then each is
        // ticked only for an interrupt the model already uses, so the interrupt source list and
        // the viewer start out in agreement.
        boolean state = model.getUseInterrupt();
        viewer.setUsartInterrupt(state);
        viewer.enableTXIE(state);
        viewer.enableRXIE(state);
        viewer.enableERIE(state);
        viewer.setRXIE(false);
        viewer.setTXIE(false);
        viewer.setERIE(false);
        if (state) {
            if (model.usesInterrupt(INTERRUPT_RECEIVE)) {
                addToIntSrcList(INTERRUPT_RECEIVE, INTERRUPT_RECEIVE_DISPLAY, INTERRUPT_RECEIVE_FUNCTION);
                viewer.setRXIE(true);
            }
            if (model.usesInterrupt(INTERRUPT_TRANSMIT)) {
                addToIntSrcList(INTERRUPT_TRANSMIT, INTERRUPT_TRANSMIT_DISPLAY, INTERRUPT_TRANSMIT_FUNCTION);
                viewer.setTXIE(true);
            }
            if (model.usesInterrupt(INTERRUPT_ERROR)) {
                addToIntSrcList(INTERRUPT_ERROR, INTERRUPT_ERROR_DISPLAY, INTERRUPT_ERROR_FUNCTION);
                viewer.setERIE(true);
            }
        }
    }

    @Override
    public void additionalActions() {
        needsFocus();
        addToGenerateList();
    }

    @Override
    public void cleanUp() {
        // The listener is removed before viewer.cleanUp so no events reach this mode while the
        // viewer is torn down.
        if (viewer != null) {
            viewer.removeViewerListener(this);
            viewer.cleanUp();
            viewer = null;
        }
        if (model!=null){model.cleanUp();}
        PCGManager manager = PCGManager.getManager();
        // Releases the TX and RX pins back to the manager and nulls the fields, so a later
        // enableMode requests them again.
        if (txPin != null) {
            manager.releasePin(txPin);
            txPin = null;
        }
        if (rxPin != null) {
            manager.releasePin(rxPin);
            rxPin = null;
        }
        manager.removePCGListener(this);
        removeFromGenerateList();
        removeAllInterrupts();
    }

    /**
     * This method is called when project is saved
     * @return
     */
    @Override
    public SaveConfigurationData getSaveConfiguration() {
        // Saves the three interrupt flags as "true"/"false" strings and the buffer sizes as extra
        // settings; reloadConfiguration parses them back under the same keys.
        SaveConfigurationData retVal = new SaveConfigurationData(model.getInitializers());
        // Setup project reload
        retVal.addSetting(INTERRUPT_RECEIVE,Boolean.toString(model.usesInterrupt(INTERRUPT_RECEIVE)));
        retVal.addSetting(INTERRUPT_TRANSMIT, Boolean.toString(model.usesInterrupt(INTERRUPT_TRANSMIT)));
        retVal.addSetting(INTERRUPT_ERROR, Boolean.toString(model.usesInterrupt(INTERRUPT_ERROR)));
        retVal.addSetting(RX_BUFFER_SIZE, model.getReceiveBufferSize());
        retVal.addSetting(TX_BUFFER_SIZE, model.getTransmitBufferSize());
        retVal.setSaveProperty("mcc.save.pin","auto");
        return retVal;
    }

    @Override
    public String getConfigurationDescription() {
        return getModeName();
    }

    @Override
    public void codeGenerationSuccessful() { 
        // Taken off the generate list until a viewer change or clock change clears codeGenerated
        // again.
        removeFromGenerateList();
        codeGenerated = true;
    }
    @Override
    public void codeGenerationFailed() { 
    }

    @Override
    public ModuleConfigurationModel getDataModel() {
        return model;
    }
    
    private void displayCurrentInitializer() {
        // computeBaudRateError runs before the viewer update because it rewrites the BRG and BRGH
        // options and the min/max fields that are displayed next.
        int selectedInitializerIndex = model.getSelectedInitializerIndex();
        Initializer initializer = model.getSelectedInitializer();
        float error = computeBaudRateError(initializer);
        // The error is shown with three decimals, and the boolean passed beside it is true when
        // the signed error is below 2.0.
        viewer.displayCurrentInitializerSettings(selectedInitializerIndex,
                initializer.getOptionByAlias(UART_ENABLE),initializer.getOptionByAlias(FLOW_CONTROL),initializer.getOptionByAlias(PARITY_DATA),initializer.getOptionByAlias(STOP_BITS),
                initializer.getAdditionalSettingOption(BAUD_RATE_SETTING) , String.format("%.3f", error),error<2.0f,
                Long.toString(min),Long.toString(max));
    }
    
    @Override
    public void viewerChanged(ViewerEvent ve) {
        Object source = ve.getSource();
        // Events from any other viewer are ignored; "action" events edit the initializer list,
        // "setting" events edit values.
        if (source.equals(viewer)) {
            String property = ve.getProperty();
            String type = ve.getType();
            if (type.equals("action")) {
                if (property.equals("addInitializer")) {
                    // getInitializerUniqueName builds a name from "InitializeNew" that is not yet
                    // used in the list, and addNewInitializer then selects the new entry.
                    addNewInitializer(Initializer.getInitializerUniqueName("InitializeNew",model.getInitializers()));
                    if (!codeGenerated) {
                        addToGenerateList();
                    }
                    displayCurrentInitializer();
                } else if (property.equals("removeInit")) {
                    model.removeSelectedInitializer();
                    displayCurrentInitializer();
                }else if (property.equals("initializerChanged")) {
                    // The event value is the list index and is cast to Integer, so a viewer
                    // sending another type would throw ClassCastException here.
                    int selected = (Integer) ve.getValue();
                    model.setSelectedInitializer(selected);
                    displayCurrentInitializer();
                } else if(property.equals("initializerNameChanged")){
                    model.setSelectedInitializerName(ve.getValue().toString());
                } else if (property.equals("initializerComment")){
                    model.setSelectedInitializerComment(ve.getValue().toString());
                }
            } else if (type.equals("setting")) {
                String setting = ve.getProperty();
                if (setting.equals(UART_INTERRUPT)) {
                    boolean use = false;
                    // Turning the master switch on adds all three interrupt sources; turning it
                    // off removes them all, and the per-source checkboxes are then ticked and
                    // enabled to match.
                    if (ve.getValue().equals("enabled")) {//checked for ui change
                        addToIntSrcList(INTERRUPT_RECEIVE,INTERRUPT_RECEIVE_DISPLAY,INTERRUPT_RECEIVE_FUNCTION);
                        addToIntSrcList(INTERRUPT_TRANSMIT,INTERRUPT_TRANSMIT_DISPLAY,INTERRUPT_TRANSMIT_FUNCTION);
                        addToIntSrcList(INTERRUPT_ERROR, INTERRUPT_ERROR_DISPLAY, INTERRUPT_ERROR_FUNCTION);
                        use = true;
                    } else {//if unchecked 
                        removeAllInterrupts();
                    }
                    viewer.setRXIE(use);
                    viewer.setTXIE(use);
                    viewer.setERIE(use);
                    viewer.enableRXIE(use);
                    viewer.enableTXIE(use);
                    viewer.enableERIE(use);
                }else if(setting.equals(INTERRUPT_RECEIVE) ){
                    // The value is expected to be a Boolean. Once this removal leaves the model
                    // with no interrupts in use, the master switch and all per-source checkboxes
                    // are turned off.
                    if ((Boolean)ve.getValue()){
                        addToIntSrcList(INTERRUPT_RECEIVE,INTERRUPT_RECEIVE_DISPLAY,INTERRUPT_RECEIVE_FUNCTION);
                    }else{
                        removeFromIntSrcList(INTERRUPT_RECEIVE);
                    }
                    if(!model.getUseInterrupt()){
                        viewer.setUsartInterrupt(false);
                        viewer.enableRXIE(false);
                        viewer.enableTXIE(false);
                        viewer.enableERIE(false);
                    }
                }else if(setting.equals(INTERRUPT_TRANSMIT) ){
                    if ((Boolean)ve.getValue()){
                        addToIntSrcList(INTERRUPT_TRANSMIT,INTERRUPT_TRANSMIT_DISPLAY,INTERRUPT_TRANSMIT_FUNCTION);
                    }else{
                        removeFromIntSrcList(INTERRUPT_TRANSMIT);
                    }
                    if(!model.getUseInterrupt()){
                        viewer.setUsartInterrupt(false);
                        viewer.enableRXIE(false);
                        viewer.enableTXIE(false);
                        viewer.enableERIE(false);
                    }
                }else if(property.equals(INTERRUPT_ERROR) ){
                    if ((Boolean)ve.getValue()){
                        addToIntSrcList(INTERRUPT_ERROR, INTERRUPT_ERROR_DISPLAY, INTERRUPT_ERROR_FUNCTION);
                    }else{
                        removeFromIntSrcList(INTERRUPT_ERROR);
                    }
                    if(!model.getUseInterrupt()){
                        viewer.setUsartInterrupt(false);
                        viewer.enableRXIE(false);
                        viewer.enableTXIE(false);
                        viewer.enableERIE(false);
                    }
                }else if (property.equals(BAUD_RATE_SETTING)) {
                    Initializer selectedInitializer = model.getSelectedInitializer();
                    // Long.parseLong throws NumberFormatException for a non-numeric entry, before
                    // the initializer is changed.
                    long l = Long.parseLong(ve.getValue().toString());
                    selectedInitializer.setAdditionalSetting(BAUD_RATE_SETTING, Long.toString(l));
                    // Called for its side effect of writing BRG and BRGH into the initializer; the
                    // display call recomputes and shows the error.
                    computeBaudRateError(selectedInitializer);
                    displayCurrentInitializer();
                } else if (property.equals( TX_BUFFER_SIZE)) {
                    int l = Integer.parseInt(ve.getValue().toString());
                    model.setTransmitBufferSize(l);
                } else if (property.equals(RX_BUFFER_SIZE)) {
                    int l = Integer.parseInt(ve.getValue().toString());
                    model.setReceiveBufferSize(l);
                } else {
                    // Names known to the module data as settings go through
                    // updateSelectedInitializer; anything else is treated as a register field
                    // alias.
                    if(super.getModuleData().containsSetting(property)) //to check if setting or register
                    {model.updateSelectedInitializer(property, ve.getValue().toString());}
                    else{model.updateSelectedInitializerByAlias(property, ve.getValue().toString());}
                }  
            }
            // Selecting another initializer changes no configuration, so only that action leaves
            // codeGenerated set.
            if (codeGenerated && !property.equals("initializerChanged")) {
                codeGenerated = false;
                addToGenerateList();
            }
        }

    }

    private void pcgManagerActionPerformed(PCGEvent ae) {
        if (ae.getEventType().equals("clockChanged")) {
            List<Initializer> initializers = model.getInitializers();
            // The new clock changes every divider value, so each initializer is recomputed and its
            // BRG and BRGH options rewritten, not just the selected one.
            Baud_Rate_Operation_Frequency = PCGManager.getManager().getPeripheralClockFrequency();
            for (int i = 0; i < initializers.size(); i++) {
                computeBaudRateError(initializers.get(i));
            }
            displayCurrentInitializer();
            if (codeGenerated) {
                codeGenerated = false;
                addToGenerateList();
                needsFocus();
            }
        }
    }
    
    @Override
    public String reloadConfiguration(ReloadModuleData data) {
        // Runs before enableMode on project load, so the model is created here without the "drv_"
        // prefix if the constructor left it null.
        if(model==null){model = new USARTDefaultModel("UART",instanceNumber);}        
        Iterator<ReloadModuleData.ReloadedInitializer> initializers = data.getInitializersIterator();
        while(initializers.hasNext()){
            ReloadModuleData.ReloadedInitializer next = initializers.next();
            ModuleData moduleData =  super.getModuleData();
            Initializer init = new Initializer(next.getName());
            init.setComment(next.getComment());
            // Builds each initializer the same way as addNewInitializer, then overlays the saved
            // option values and additional settings such as the baud rate.
            Register umode = moduleData.getRegisterByAlias("UMODE");
            init.add(umode.getRegisterInterface());
            Register usta = moduleData.getRegisterByAlias("USTA");
            init.add(usta.getRegisterInterface());
            Register ubrg = moduleData.getRegisterByAlias("UBRG");
            init.add(ubrg.getRegisterInterface());
            Iterator<String> settings = next.getSettings();
            while (settings.hasNext()) {
                String settingName = settings.next();
                init.setOption(settingName, next.getOption(settingName));
            }
            Iterator<String> additionalSettings = next.getAdditionalSettings();
            while (additionalSettings.hasNext()){
                String addSett =additionalSettings.next();
                init.setAdditionalSetting(addSett, next.getAdditionalSetting(addSett));
            }
            // Buffer sizes are read once per reloaded initializer. Integer.parseInt throws
            // NumberFormatException for a missing (null) or non-numeric value, and that exception
            // is swallowed, so the model keeps its current size; zero or negative sizes are
            // ignored too.
            String temp = data.getOtherSettingOption(TX_BUFFER_SIZE);
            try {
                int size = Integer.parseInt(temp);
                if (size > 0) {
                    model.setTransmitBufferSize(size);
                }
            } catch (NumberFormatException e) {
            }
            temp = data.getOtherSettingOption(RX_BUFFER_SIZE);
            try {
                int size = Integer.parseInt(temp);
                if (size > 0) {
                    model.setReceiveBufferSize(size);
                }
            } catch (NumberFormatException e) {}
            model.addInitializer(init);
        }
        
        // Each interrupt is restored only when its saved string parses as true; a missing key
        // leaves it unused.
        String temp = data.getOtherSettingOption(INTERRUPT_RECEIVE);
        if (temp != null && Boolean.parseBoolean(temp)) {
            model.addUsedInterrupt(getModuleData().getInterrupt(INTERRUPT_RECEIVE));
        }
        temp = data.getOtherSettingOption(INTERRUPT_TRANSMIT);
        if (temp != null && Boolean.parseBoolean(temp)) {
            model.addUsedInterrupt(getModuleData().getInterrupt(INTERRUPT_TRANSMIT));
        }
        temp = data.getOtherSettingOption(INTERRUPT_ERROR);
        if (temp != null && Boolean.parseBoolean(temp)) {
            model.addUsedInterrupt(getModuleData().getInterrupt(INTERRUPT_ERROR));
        }
        temp = data.getOtherSettingOption(UART_INTERRUPT);
        if (temp != null && Boolean.parseBoolean(temp)){
            model.addUsedInterrupt(getModuleData().getInterrupt(UART_INTERRUPT));
        }
        return null;
    }

   
    /**
     * Used to catch the pcg settings like clock change
     * @param evt
     */
    @Override
    public void pcgSettingChanged(PCGEvent evt){
        Object source = evt.getSource();
        // Only events raised by the PCG manager itself are handled; events from other sources are
        // ignored.
        if(source instanceof PCGManager) {
            pcgManagerActionPerformed(evt);
        }
    }

    /**
     * Computes the BRG register value from the clock frequency and the selected
     * baud rate, picks the BRGH setting with the smaller error and returns that error
     * @param initializer
     * @return the baud rate error in percent, 100 when no BRG reaches the rate
     */
    private float computeBaudRateError(Initializer initializer) {
        float error = 0.0f;
        // An initializer without a stored baud rate falls back to 9600; a non-numeric value makes
        // Long.parseLong throw.
        String baud = initializer.getAdditionalSettingOption(BAUD_RATE_SETTING);
        if (baud==null) baud = DEFAULT_BAUDRATE;
        long baudRate=Long.parseLong(baud);

        float frequency = Baud_Rate_Operation_Frequency;
        // BRGH = 0
        float brg1 = (frequency / (baudRate*16L)) - 1.0f;
        long brgLow = Math.round(brg1);
        // The low-speed bounds are frequency/1048576 and frequency/16, rounded into min and max if
        // this branch is chosen.
        float minLow = frequency / (1024.0f * 1024.0f);
        float maxLow = frequency / 16.0f;
        float errorLow;
        // The divider must fit an unsigned 16-bit register (0 to 65535); a rate above the
        // reachable range rounds to a negative divider and is marked with 100% error.
        if (brgLow >= 0 && brgLow <= 65535) {
            float actualBaudRate = frequency / (16L * (brgLow + 1L));
            errorLow = ((actualBaudRate - baudRate) * 100.0f / baudRate);
        } else {
            errorLow = 100.0f;
        }
        // BRGH = 1
        float brg2 = (frequency / (baudRate*4L)) - 1.0f;
        long brgHigh = Math.round(brg2);
        // The high-speed bounds are frequency/262144 and frequency/4; at 4 MHz they give 15 and
        // 1,000,000.
        float minHigh = frequency / (256.0f * 1024.0f);
        float maxHigh = frequency / 4.0f;
        float errorHigh;
        if (brgHigh >= 0 && brgHigh <= 65535) {
            float actualBaudRate = (frequency / (4L * (brgHigh + 1L)));
            errorHigh = ((actualBaudRate - baudRate) * 100.0f / baudRate);
            
        } else { 
            errorHigh = 100.0f;
        }

        // When neither divider fits, the initializer, min and max are left unchanged and 100 is
        // returned. For example, 3,000,000 baud at 4 MHz rounds both dividers to -1.
        if ((errorLow == 100.0f) && (errorHigh == 100.0f)) {
            baudRate = -1;
            error = 100.0f;
        } else if (Math.abs(errorHigh) <= Math.abs(errorLow)) {
            initializer.setOption(UART_BRGH_SETTING, "enabled");
            error = errorHigh;
            min = Math.round(minHigh);
            max = Math.round(maxHigh);
            // Writes the chosen divider into BRG and attaches the requested baud rate as a comment
            // on that setting.
            initializer.setOptionByAlias(BAUD_RATE, Long.toString(brgHigh));
            initializer.setAdditionalCommentForSetting(BAUD_RATE, "Baud Rate = "+baud);
        } else {
            initializer.setOption(UART_BRGH_SETTING, "disabled");
            error = errorLow;
            min = Math.round(minLow);
            max = Math.round(maxLow);
            initializer.setOptionByAlias(BAUD_RATE, Long.toString(brgLow));
            initializer.setAdditionalCommentForSetting(BAUD_RATE, "Baud Rate = "+baud);
        }
        return error;
    }
    @Override
    public String getCTemplate() {
        // Resource paths of the C source and header templates used to generate code for this
        // module.
        return "/welsafen/templates/template_c.c";
    }
    @Override
    public String getHTemplate() {
        return "/welsafen/templates/template_h.h";
    }
    @Override
    public void moduleChanged(ModuleEvent me) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    private void setRxPin(Pin pin, String rxPinName) {
        rxPin = pin;
        // RX is a digital input starting low with the weak pull-up off; the custom name is the
        // label shown for the pin, such as "U1RX" or "RX".
        rxPin.setDirection(Pin.INPUT);
        rxPin.setDigital(true);
        rxPin.setStartingValue(false);
        rxPin.setWpuEnable(false);
        rxPin.setCustomName(rxPinName);
    }

    private void setTxPin(Pin pin, String txPinName) {
        txPin = pin;
        // TX is a digital output that starts low; no pull-up setting is touched for outputs.
        txPin.setDirection(Pin.OUTPUT);
        txPin.setDigital(true);
        txPin.setStartingValue(false);
        txPin.setCustomName(txPinName);
    }

    private void setCTSPin(Pin pin, String ctsPinName) {
        ctsPin = pin;
        // CTS is configured like RX (digital input, pull-up off) but under its own field.
        ctsPin.setDirection(Pin.INPUT);
        ctsPin.setDigital(true);
        ctsPin.setStartingValue(false);
        ctsPin.setWpuEnable(false);
        ctsPin.setCustomName(ctsPinName);
    }

    private void setRTSPin(Pin pin, String rtsPinName) {
        rtsPin = pin;
        // RTS is configured like TX as a digital output that starts low.
        rtsPin.setDirection(Pin.OUTPUT);
        rtsPin.setDigital(true);
        rtsPin.setStartingValue(false);
        rtsPin.setCustomName(rtsPinName);
    }
}
