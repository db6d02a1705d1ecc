/*
 * Drives the UART1 mode end to end through Swing: each test loads a fresh device, opens the mode
 * as the example does, then clicks, selects or enters text in the viewer's components. It then
 * checks the selected initializer's options, the model, the pins, the alerts and the host's
 * generate list. Components are found by walking the viewer's tree, so the indexes used by box and
 * field depend on the order in which the panel adds them. Expected BRG values fit BRG = clock / (4
 * × rate) − 1 rounded with BRGH enabled, or clock / (16 × rate) − 1 with it disabled.
 */
package welsafen;

import com.microchip.mplab.modules.pcg.core.DeviceDatabase;
import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;
import com.microchip.mplab.modules.pcg.modules.models.USARTDefaultModel;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The module's jobs, through the mode and its viewer as MCC joins them (see Uart1Example). */
public class Uart_irdav2DefaultModeTest {
    /**
     * Holds the files written by generate, so the generating tests write nothing into the working
     * folder; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Module uart1;
    private Uart_irdav2DefaultMode mode;

    @Before
    public void loadDevice() {
        // Loading the device replaces the static PCGManager with one that has unowned pins, a 16
        // MHz clock, no listeners and an empty generate list, so no test sees another's pin
        // allocations or generate entries.
        uart1 = DeviceDatabase.uart1(false);
    }

    /**
     * Same order as Uart1Example: enableMode, then additionalActions; the pin and generate-list
     * checks of the first test are made after this whole sequence.
     */
    private void open() {
        mode = new Uart_irdav2DefaultMode(uart1);
        mode.enableMode();
        mode.additionalActions();
    }

    private ModuleConfigurationModel model() {
        return mode.getDataModel();
    }

    private Initializer selected() {
        return model().getSelectedInitializer();
    }

    /**
     * Asks the manager as uart1: it gives the pin when it is free or already owned by uart1, and
     * null when another module holds it; a free pin becomes owned by uart1 as a side effect.
     */
    private Pin pin(String function) {
        return PCGManager.getManager().requestPin(function, uart1);
    }

    /** The viewer's components of that type, in the order of its component tree. */
    private <T extends Component> List<T> all(Class<T> type) {
        // Walks depth first, each container before its children, so the initializer bar, which
        // relayout adds before the inner panel, contributes its components first.
        List<T> found = new ArrayList<>();
        collect(mode.getViewer(), type, found);
        return found;
    }

    private <T extends Component> void collect(Container container, Class<T> type, List<T> found) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            // Every Swing component is a Container, so this also descends into combos and text
            // fields; only instances of the requested type are collected.
            if (component instanceof Container) {
                collect((Container) component, type, found);
            }
        }
    }

    /** The combo whose first item is that one: "110" baud rate, "8" data bits, "None" parity, "1" stop bits, "Hardware" flow control. */
    private JComboBox<?> combo(String firstItem) {
        for (JComboBox<?> combo : all(JComboBox.class)) {
            // Matches on the first item rather than the selection, since selections change during
            // a test; combos with no items are skipped before getItemAt(0) is called.
            if (combo.getItemCount() > 0 && combo.getItemAt(0).equals(firstItem)) {
                return combo;
            }
        }
        throw new AssertionError("no combo " + firstItem);
    }

    /** 0 Enable UART, 1 Enable All interrupts, 2 transmit, 3 receive, 4 error interrupt. */
    private JCheckBox box(int index) {
        // The bar has no check boxes, so index 0 is the first box of the inner panel.
        return all(JCheckBox.class).get(index);
    }

    /** 0 initializer name, 1 initializer comment, 2 baud rate editor, 3 transmit, 4 receive buffer size. */
    private JTextField field(int index) {
        // Indexes 0 and 1 are the bar's name and comment fields, which come first in the tree; the
        // later indexes belong to the inner panel.
        return all(JTextField.class).get(index);
    }

    private JButton button(String text) {
        for (JButton button : all(JButton.class)) {
            if (button.getText().equals(text)) {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private void enter(JTextField field, String text) {
        field.setText(text);
        // setText alone fires no action; postActionEvent runs the field's action listeners as
        // Enter would, and those listeners are where the mode and the bar read the text.
        field.postActionEvent();
    }

    private String errorText() {
        for (JLabel label : all(JLabel.class)) {
            // The baud-rate error is read from whichever label contains "Error:", so the checks
            // compare its printed percentage, which has three decimals.
            if (label.getText().contains("Error:")) {
                return label.getText();
            }
        }
        throw new AssertionError("no error label");
    }

    @Test
    public void openingTheModuleSetsUpTheInitializerThePanelAndThePins() {
        // Expected after opening: one initializer with the three registers and 9600 baud. 16000000
        // / (4 × 9600) − 1 = 415.67 rounds to BRG 416, which gives 16000000 / (4 × 417) ≈ 9592.3
        // baud, an error of −0.080%.
        open();
        assertEquals(1, model().getInitializers().size());
        Initializer init = selected();
        assertEquals("Initialize", init.getName());
        List<String> registers = new ArrayList<>();
        for (Register register : init.getRegisters()) {
            registers.add(register.getName());
        }
        assertEquals("[U1MODE, U1STA, U1BRG]", registers.toString());
        assertEquals("9600", init.getAdditionalSettingOption("baudRateInput"));
        assertEquals("enabled", init.getOptionByAlias("BRGH"));
        assertEquals("416", init.getOptionByAlias("BRG"));
        assertEquals("9600", combo("110").getSelectedItem());
        assertTrue(errorText(), errorText().contains("Error: -0.080"));
        assertEquals("8", field(3).getText());
        assertEquals("8", field(4).getText());
        // requestPin returns these pins only because open already gave them to uart1; the custom
        // name, direction and digital flag show that the mode configured them.
        Pin tx = pin("U1TX");
        Pin rx = pin("U1RX");
        assertEquals("U1TX", tx.getCustomName());
        assertEquals(Pin.OUTPUT, tx.getDirection());
        assertTrue(tx.isDigital());
        assertEquals("U1RX", rx.getCustomName());
        assertEquals(Pin.INPUT, rx.getDirection());
        assertTrue(rx.isDigital());
        assertTrue(mode.getAlerts().isEmpty());
        assertTrue(PCGManager.getManager().getGenerateList().contains(mode));
    }

    @Test
    public void aPinHeldByAnotherModuleRaisesTheNotAllocatedAlert() {
        // Another module takes U1RX first, so the mode cannot obtain it and reports a single
        // alert, for RX only.
        PCGManager.getManager().requestPin("U1RX", new Module("UART2", null));
        open();
        assertEquals("[The RX pin is not allocated to this module]", mode.getAlerts().values().toString());
    }

    @Test
    public void aBaudRateInsideTheRangeIsTakenAndOthersPutThePreviousRateBack() {
        open();
        JComboBox<?> baud = combo("110");
        // For 115200: 16000000 / 460800 − 1 = 33.72 rounds to BRG 34, and 16000000 / (4 × 35) ≈
        // 114285.7 baud is −0.794%.
        baud.setSelectedItem("115200");
        assertEquals("115200", selected().getAdditionalSettingOption("baudRateInput"));
        assertEquals("34", selected().getOptionByAlias("BRG"));
        assertEquals("enabled", selected().getOptionByAlias("BRGH"));
        assertTrue(errorText(), errorText().contains("Error: -0.794"));
        // Each rejected entry puts 115200 back in both the combo and the initializer; 61 lies just
        // below 16000000 / (4 × 65536) ≈ 61.04, the slowest rate a 16-bit BRG reaches with BRGH
        // enabled, and "fast" is not a number.
        for (String rejected : new String[] {"4000000", "61", "fast"}) {
            baud.setSelectedItem(rejected);
            assertEquals("115200", baud.getSelectedItem());
            assertEquals("115200", selected().getAdditionalSettingOption("baudRateInput"));
        }
    }

    @Test
    public void frameSettingsAreStoredInTheSelectedInitializer() {
        open();
        // Two clicks show that the enable box writes UARTEN in both directions.
        box(0).doClick();
        assertEquals("enabled", selected().getOptionByAlias("UARTEN"));
        box(0).doClick();
        assertEquals("disabled", selected().getOptionByAlias("UARTEN"));
        JComboBox<?> parity = combo("None");
        parity.setSelectedItem("Even");
        assertEquals("8E", selected().getOptionByAlias("PDSEL"));
        parity.setSelectedItem("Odd");
        assertEquals("8O", selected().getOptionByAlias("PDSEL"));
        JComboBox<?> stopBits = combo("1");
        stopBits.setSelectedItem("2");
        assertEquals("2", selected().getOptionByAlias("STSEL"));
        // Choosing 9 data bits gives PDSEL 9N, resets parity and stop bits to None and 1, and
        // disables both combos; going back to 8 gives 8N and enables them again.
        combo("8").setSelectedItem("9");
        assertEquals("9N", selected().getOptionByAlias("PDSEL"));
        assertEquals("1", selected().getOptionByAlias("STSEL"));
        assertEquals("None", parity.getSelectedItem());
        assertEquals("1", stopBits.getSelectedItem());
        assertFalse(parity.isEnabled() || stopBits.isEnabled());
        combo("8").setSelectedItem("8");
        assertEquals("8N", selected().getOptionByAlias("PDSEL"));
        assertTrue(parity.isEnabled() && stopBits.isEnabled());
        // Flow control maps inversely: None gives RTSMD enabled, and Hardware gives disabled.
        combo("Hardware").setSelectedItem("None");
        assertEquals("enabled", selected().getOptionByAlias("RTSMD"));
        combo("Hardware").setSelectedItem("Hardware");
        assertEquals("disabled", selected().getOptionByAlias("RTSMD"));
    }

    @Test
    public void interruptBoxesFollowEnableAllAndTheLastOneOff() {
        open();
        // Enable All adds the three sources in the order URXI, UTXI, UERI, and checks and enables
        // the three source boxes.
        box(1).doClick();
        assertEquals("[URXI, UTXI, UERI]", model().getUsedInterrupts().toString());
        for (int i = 2; i <= 4; i++) {
            assertTrue(box(i).isSelected() && box(i).isEnabled());
        }
        box(3).doClick();
        assertEquals("[UTXI, UERI]", model().getUsedInterrupts().toString());
        // Clearing the last source box turns interrupts off as a whole: Enable All becomes
        // unchecked and the three boxes are disabled.
        box(2).doClick();
        box(4).doClick();
        assertFalse(model().getUseInterrupt());
        assertFalse(box(1).isSelected() || box(2).isEnabled() || box(3).isEnabled() || box(4).isEnabled());
        // Turning Enable All on and then off again leaves interrupts off, with the transmit box
        // cleared and disabled.
        box(1).doClick();
        box(1).doClick();
        assertFalse(model().getUseInterrupt());
        assertFalse(box(2).isSelected() || box(2).isEnabled());
    }

    @Test
    public void bufferSizesFrom1To64AreStoredAndOthersShowTheLastGoodSize() {
        open();
        // Sizes reach the model as strings; 64 and 1 are the bounds that are accepted.
        USARTDefaultModel usart = (USARTDefaultModel) model();
        enter(field(3), "64");
        enter(field(4), "1");
        assertEquals("64", usart.getTransmitBufferSize());
        assertEquals("1", usart.getReceiveBufferSize());
        // 0, 65 and a non-number are each refused in both fields: the field shows the last stored
        // size again, and the model keeps it.
        for (String rejected : new String[] {"0", "65", "many"}) {
            enter(field(3), rejected);
            enter(field(4), rejected);
            assertEquals("64", field(3).getText());
            assertEquals("1", field(4).getText());
        }
        assertEquals("64", usart.getTransmitBufferSize());
        assertEquals("1", usart.getReceiveBufferSize());
    }

    @Test
    public void initializersAreAddedSelectedRenamedCommentedAndRemoved() {
        open();
        // These changes to the first initializer are checked again after switching back to it.
        combo("110").setSelectedItem("19200");
        box(0).doClick();
        combo("None").setSelectedItem("Odd");
        combo("1").setSelectedItem("2");
        // Clearing the generate list first shows that Add puts the mode back on it.
        PCGManager.getManager().getGenerateList().clear();
        // Add makes a new initializer with default settings and selects it: enable off, parity
        // None, stop bits 1, PDSEL 8N.
        button("Add").doClick();
        assertTrue(PCGManager.getManager().getGenerateList().contains(mode));
        assertFalse(box(0).isSelected());
        assertEquals("None", combo("None").getSelectedItem());
        assertEquals("1", combo("1").getSelectedItem());
        assertEquals("8N", selected().getOptionByAlias("PDSEL"));
        combo("8").setSelectedItem("9");
        // The second Add is named InitializeNew1 and becomes selected, while InitializeNew stays
        // at index 1 with defaults: three registers, 9600 baud, BRG 416.
        button("Add").doClick();
        List<Initializer> inits = model().getInitializers();
        assertEquals("InitializeNew1", selected().getName());
        assertEquals("InitializeNew", inits.get(1).getName());
        assertEquals(3, inits.get(1).getRegisters().size());
        assertEquals("9600", inits.get(1).getAdditionalSettingOption("baudRateInput"));
        assertEquals("416", inits.get(1).getOptionByAlias("BRG"));
        assertEquals("9600", combo("110").getSelectedItem());
        // The bar's combo is the first combo in the tree; selecting its index 0 brings the first
        // initializer's settings back into every widget.
        JComboBox<?> bar = all(JComboBox.class).get(0);
        bar.setSelectedIndex(0);
        assertEquals(0, model().getSelectedInitializerIndex());
        assertEquals("19200", combo("110").getSelectedItem());
        assertTrue(box(0).isSelected() && combo("None").isEnabled());
        assertEquals("8", combo("8").getSelectedItem());
        assertEquals("Odd", combo("None").getSelectedItem());
        assertEquals("2", combo("1").getSelectedItem());
        assertEquals("8O", inits.get(0).getOptionByAlias("PDSEL"));
        assertEquals("Initialize", field(0).getText());
        // Entering a name renames the initializer, and the name listener then rebuilds the bar, so
        // item 0 reads Fast.
        enter(field(0), "Fast");
        enter(field(1), "for the bootloader");
        assertEquals("Fast", inits.get(0).getName());
        assertEquals("Fast", bar.getItemAt(0));
        assertEquals("for the bootloader", inits.get(0).getComment());
        // Three Removes on three initializers leave one, InitializeNew1; inits is the model's own
        // list, so its size reflects the removals.
        button("Remove").doClick();
        button("Remove").doClick();
        button("Remove").doClick();
        assertEquals(1, inits.size());
        assertEquals("InitializeNew1", inits.get(0).getName());
        assertEquals("InitializeNew1", bar.getSelectedItem());
    }

    @Test
    public void aClockChangeRecomputesEveryInitializerAndRefreshesThePanel() {
        open();
        // With two initializers; codeGenerationSuccessful takes the mode off the generate list
        // (see the generating test), so the clock change has to add it back.
        button("Add").doClick();
        mode.codeGenerationSuccessful();
        // At 8 MHz: 8000000 / 38400 − 1 = 207.33 rounds to 207 for both initializers, and 8000000
        // / (4 × 208) ≈ 9615.4 baud is +0.160%.
        PCGManager.getManager().setPeripheralClockFrequency(8000000f);
        for (Initializer init : model().getInitializers()) {
            assertEquals("207", init.getOptionByAlias("BRG"));
        }
        assertTrue(errorText(), errorText().contains("Error: 0.160"));
        assertTrue(PCGManager.getManager().getGenerateList().contains(mode));
    }

    @Test
    public void pinsAllocatedByThePinManagerAreSetUpAndTxRxAlertsFollow() {
        open();
        PCGManager manager = PCGManager.getManager();
        Pin tx = pin("U1TX");
        // Releasing each pin through the manager and then telling the mode acts as the pin manager
        // would; with both pins gone there are two alerts.
        manager.releasePin(tx);
        mode.pinDeallocated(tx);
        Pin rx = pin("U1RX");
        manager.releasePin(rx);
        mode.pinDeallocated(rx);
        assertEquals(2, mode.getAlerts().size());
        // Each pinAllocated clears the alert of its own function only.
        mode.pinAllocated(pin("U1RX"));
        assertEquals("[The TX pin is not allocated to this module]", mode.getAlerts().values().toString());
        mode.pinAllocated(pin("U1TX"));
        assertTrue(mode.getAlerts().isEmpty());
        // pinAllocated also names CTS and RTS and sets their direction and digital flag; the
        // expected directions are compared as ints.
        String[][] expected = {{"U1CTS", "1"}, {"U1RTS", "0"}};
        for (String[] function : expected) {
            Pin pin = pin(function[0]);
            mode.pinAllocated(pin);
            assertEquals(function[0], pin.getCustomName());
            assertEquals(Integer.parseInt(function[1]), pin.getDirection());
            assertTrue(pin.isDigital());
        }
    }

    @Test
    public void aPpsTxFunctionWaitsForThePinManager() {
        // With ppsTx true, U1TX is remappable: after open it is still free for another module, and
        // the TX alert stays until pinAllocated hands the pin over.
        uart1 = DeviceDatabase.uart1(true);
        open();
        assertTrue(PCGManager.getManager().isPinAvailable("U1TX", new Module("UART2", null)));
        assertEquals("[The TX pin is not allocated to this module]", mode.getAlerts().values().toString());
        Pin tx = pin("U1TX");
        mode.pinAllocated(tx);
        assertTrue(mode.getAlerts().isEmpty());
        assertEquals("U1TX", tx.getCustomName());
        assertEquals(Pin.OUTPUT, tx.getDirection());
    }

    @Test
    public void savingAndReopeningGivesBackInitializersBufferSizesAndInterrupts() {
        open();
        // Two initializers with different rates and parity, buffer sizes 16 and 32, and receive as
        // the only interrupt, all to be saved.
        combo("110").setSelectedItem("115200");
        combo("None").setSelectedItem("Even");
        enter(field(1), "fast one");
        button("Add").doClick();
        enter(field(0), "Slow");
        combo("110").setSelectedItem("1200");
        enter(field(3), "16");
        enter(field(4), "32");
        box(1).doClick();
        box(2).doClick();
        box(4).doClick();
        // The saved data is reloaded into a new mode over the same module before enableMode;
        // additionalActions is not called.
        SaveConfigurationData saved = mode.getSaveConfiguration();
        mode = new Uart_irdav2DefaultMode(uart1);
        mode.reloadConfiguration(new ReloadModuleData(saved));
        mode.enableMode();
        List<Initializer> inits = model().getInitializers();
        assertEquals(2, inits.size());
        assertEquals("Initialize", inits.get(0).getName());
        assertEquals("fast one", inits.get(0).getComment());
        assertEquals("115200", inits.get(0).getAdditionalSettingOption("baudRateInput"));
        assertEquals("34", inits.get(0).getOptionByAlias("BRG"));
        assertEquals("8E", inits.get(0).getOptionByAlias("PDSEL"));
        assertEquals("Slow", inits.get(1).getName());
        assertEquals("1200", inits.get(1).getAdditionalSettingOption("baudRateInput"));
        assertEquals("8N", inits.get(1).getOptionByAlias("PDSEL"));
        // After reloading, the panel shows the first initializer, and the buffer fields and boxes
        // show the saved values; the last check shows that the size limit still applies.
        assertEquals("115200", combo("110").getSelectedItem());
        assertEquals("16", ((USARTDefaultModel) model()).getTransmitBufferSize());
        assertEquals("32", ((USARTDefaultModel) model()).getReceiveBufferSize());
        assertEquals("16", field(3).getText());
        assertEquals("32", field(4).getText());
        assertEquals("[URXI]", model().getUsedInterrupts().toString());
        assertTrue(box(1).isSelected() && box(3).isSelected() && !box(2).isSelected());
        enter(field(3), "0");
        assertEquals("16", field(3).getText());
    }

    @Test
    public void removingTheModuleReleasesPinsListenersInterruptsAndTheGenerateListEntry() {
        open();
        // An interrupt is turned on before cleanUp, so the check below shows that cleanUp removed
        // it.
        box(1).doClick();
        mode.cleanUp();
        PCGManager manager = PCGManager.getManager();
        Module uart2 = new Module("UART2", null);
        // cleanUp must free both pins, so that another module could take them.
        assertTrue(manager.isPinAvailable("U1TX", uart2) && manager.isPinAvailable("U1RX", uart2));
        assertFalse(model().getUseInterrupt());
        assertFalse(manager.getGenerateList().contains(mode));
        // No assertion follows: the clock change passes only if nothing the mode left registered
        // throws.
        manager.setPeripheralClockFrequency(8000000f);
    }

    @Test
    public void brghIsTheSettingWithTheSmallerErrorAndItSetsTheRange() {
        open();
        JComboBox<?> baud = combo("110");
        baud.setSelectedItem("110");
        assertEquals("enabled", selected().getOptionByAlias("BRGH"));
        // For 110 with BRGH enabled: 16000000 / 440 − 1 = 36362.6 rounds to 36363, which fits in
        // 16 bits; 50 would need 79999 and is refused.
        assertEquals("36363", selected().getOptionByAlias("BRG"));
        baud.setSelectedItem("50");
        assertEquals("110", baud.getSelectedItem());
        // At 32 MHz, BRGH enabled would need 32000000 / 440 − 1 ≈ 72726 > 65535, so BRGH is
        // disabled and BRG = 32000000 / 1760 − 1 ≈ 18180.8 → 18181; the wider range now accepts
        // 50, at 32000000 / 800 − 1 = 39999.
        PCGManager.getManager().setPeripheralClockFrequency(32000000f);
        assertEquals("disabled", selected().getOptionByAlias("BRGH"));
        assertEquals("18181", selected().getOptionByAlias("BRG"));
        baud.setSelectedItem("50");
        assertEquals("50", selected().getAdditionalSettingOption("baudRateInput"));
        assertEquals("39999", selected().getOptionByAlias("BRG"));
    }

    @Test
    public void brg0IsTakenAndARateThatNoBrgReachesShowsTheFullError() {
        open();
        // 3000000 gives BRG 0 with BRGH enabled: 16000000 / 4 = 4000000 baud, and (4000000 −
        // 3000000) / 3000000 = 33.333%.
        combo("110").setSelectedItem("3000000");
        assertEquals("0", selected().getOptionByAlias("BRG"));
        assertEquals("enabled", selected().getOptionByAlias("BRGH"));
        assertTrue(errorText(), errorText().contains("Error: 33.333"));
        // At 1 MHz, BRG 0 gives only 250000 baud; the rate and BRG 0 are kept, and the label shows
        // 100.000.
        PCGManager.getManager().setPeripheralClockFrequency(1000000f);
        assertEquals("3000000", selected().getAdditionalSettingOption("baudRateInput"));
        assertEquals("0", selected().getOptionByAlias("BRG"));
        assertTrue(errorText(), errorText().contains("Error: 100.000"));
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void generatingWritesTheDriverWithThePanelsSettings() throws IOException {
        open();
        combo("110").setSelectedItem("115200");
        combo("None").setSelectedItem("Even");
        enter(field(3), "16");
        box(1).doClick();
        box(2).doClick();
        box(4).doClick();
        PCGManager manager = PCGManager.getManager();
        // The manager names the output files after the model's file name, here drv_uart1.c and
        // drv_uart1.h.
        manager.generate(folder.getRoot());
        String c = read("drv_uart1.c");
        assertTrue(c, c.contains("void UART1_Initialize(void)"));
        assertTrue(c, c.contains("BRGH enabled; PDSEL 8E;"));
        // The register values follow the device's bit positions: BRGH at bit 3 is 0x0008 and PDSEL
        // 8E (option 1) at bit 1 is 0x0002, giving 0x000A; UTXEN enabled at bit 10 is 0x0400; BRG
        // 34 is 0x0022.
        assertTrue(c, c.contains("U1MODE = 0x000A;"));
        assertTrue(c, c.contains("U1STA = 0x0400;"));
        assertTrue(c, c.contains("// BRG 34; Baud Rate = 115200\n"));
        assertTrue(c, c.contains("U1BRG = 0x0022;"));
        // Only the receive interrupt remains after transmit and error are cleared, so only its
        // handler is written.
        assertTrue(c, c.contains("_U1RXInterrupt(void)"));
        assertFalse(c, c.contains("_U1TXInterrupt") || c.contains("_U1ErrInterrupt"));
        String h = read("drv_uart1.h");
        assertTrue(h, h.contains("#define UART1_TX_BUFFER_SIZE 16"));
        assertTrue(h, h.contains("void UART1_Initialize(void);"));
        // A successful generation takes the mode off the list, and any later change puts it back.
        assertFalse(manager.getGenerateList().contains(mode));
        combo("1").setSelectedItem("2");
        assertTrue(manager.getGenerateList().contains(mode));
    }

    @Test
    public void aTemplateThatDoesNotRenderFailsTheGeneration() {
        final boolean[] failed = {false};
        // A template path that does not exist makes FreeMarker throw while rendering; the manager
        // then calls codeGenerationFailed instead of codeGenerationSuccessful, so the mode stays
        // on the generate list.
        mode = new Uart_irdav2DefaultMode(uart1) {
            @Override
            public String getCTemplate() {
                return "/welsafen/templates/missing.c";
            }

            @Override
            public void codeGenerationFailed() {
                failed[0] = true;
            }
        };
        mode.enableMode();
        mode.additionalActions();
        PCGManager.getManager().generate(folder.getRoot());
        assertTrue(failed[0]);
        assertTrue(PCGManager.getManager().getGenerateList().contains(mode));
    }
}
