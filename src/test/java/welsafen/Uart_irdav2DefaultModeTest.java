package welsafen;

import com.microchip.mplab.modules.pcg.core.DeviceDatabase;
import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The module's jobs, through the mode and its viewer as MCC joins them (see Uart1Example). */
public class Uart_irdav2DefaultModeTest {
    private Module uart1;
    private Uart_irdav2DefaultMode mode;

    @Before
    public void loadDevice() {
        uart1 = DeviceDatabase.uart1(false);
    }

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

    private Pin pin(String function) {
        return PCGManager.getManager().requestPin(function, uart1);
    }

    /** The viewer's components of that type, in the order of its component tree. */
    private <T extends Component> List<T> all(Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(mode.getViewer(), type, found);
        return found;
    }

    private <T extends Component> void collect(Container container, Class<T> type, List<T> found) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                collect((Container) component, type, found);
            }
        }
    }

    /** The combo whose first item is that one: "110" baud rate, "8" data bits, "None" parity, "1" stop bits, "Hardware" flow control. */
    private JComboBox<?> combo(String firstItem) {
        for (JComboBox<?> combo : all(JComboBox.class)) {
            if (combo.getItemCount() > 0 && combo.getItemAt(0).equals(firstItem)) {
                return combo;
            }
        }
        throw new AssertionError("no combo " + firstItem);
    }

    /** 0 Enable UART, 1 Enable All interrupts, 2 transmit, 3 receive, 4 error interrupt. */
    private JCheckBox box(int index) {
        return all(JCheckBox.class).get(index);
    }

    /** 0 initializer name, 1 initializer comment, 2 baud rate editor, 3 transmit, 4 receive buffer size. */
    private JTextField field(int index) {
        return all(JTextField.class).get(index);
    }

    private String errorText() {
        for (JLabel label : all(JLabel.class)) {
            if (label.getText().contains("Error:")) {
                return label.getText();
            }
        }
        throw new AssertionError("no error label");
    }

    @Test
    public void openingTheModuleSetsUpTheInitializerThePanelAndThePins() {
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
        PCGManager.getManager().requestPin("U1RX", new Module("UART2", null));
        open();
        assertEquals("[The RX pin is not allocated to this module]", mode.getAlerts().values().toString());
    }
}
