package welsafen;

import com.microchip.mplab.modules.pcg.core.DeviceDatabase;
import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.PCGManager;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Does MCC's part for UART1: makes the module from the device data, opens the mode and shows its panel;
 * Generate writes the driver into the folder "generated".
 */
public class Uart1Example {
    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            Module uart1 = DeviceDatabase.uart1(false);
            Uart_irdav2DefaultMode mode = new Uart_irdav2DefaultMode(uart1);
            mode.enableMode();
            mode.additionalActions();
            JFrame frame = new JFrame("MCC - " + uart1.getModuleName());
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(mode.getViewer());
            JButton generate = new JButton("Generate");
            generate.addActionListener(e -> PCGManager.getManager().generate(new File("generated")));
            frame.add(generate, BorderLayout.SOUTH);
            frame.pack();
            frame.setVisible(true);
        });
    }
}
