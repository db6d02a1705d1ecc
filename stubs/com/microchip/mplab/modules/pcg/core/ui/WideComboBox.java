// Stand-in for MCC's PCG core: the combo box MCC's panels use.
package com.microchip.mplab.modules.pcg.core.ui;

import javax.swing.JComboBox;

public class WideComboBox extends JComboBox<Object> {
}
