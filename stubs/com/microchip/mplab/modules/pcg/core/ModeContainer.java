// Stand-in for MCC's PCG core: the frame of a module's panel: MCC's initializer bar (a combo of the
// initializers, Add, Remove, Name, Comment) above the inner panel that the module lays out.
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ModeContainer extends JPanel {
    protected boolean stopFire;
    private final List<ViewerEventListener> listeners = new ArrayList<>();
    private final JPanel it = new JPanel();
    private final JPanel bar = new JPanel();
    private final JComboBox<String> initializerBox = new JComboBox<>();
    private final JTextField nameField = new JTextField(12);
    private final JTextField commentField = new JTextField(16);
    private List<Initializer> initializers = Collections.emptyList();

    public ModeContainer() {
        super(new BorderLayout());
        JButton add = new JButton("Add");
        JButton remove = new JButton("Remove");
        initializerBox.addActionListener(e -> fireViewerEvent("action", "initializerChanged", initializerBox.getSelectedIndex()));
        add.addActionListener(e -> fireViewerEvent("action", "addInitializer", null));
        remove.addActionListener(e -> fireViewerEvent("action", "removeInit", null));
        nameField.addActionListener(e -> {
            fireViewerEvent("action", "initializerNameChanged", nameField.getText());
            setSelectedInitializer(initializerBox.getSelectedIndex());
        });
        commentField.addActionListener(e -> fireViewerEvent("action", "initializerComment", commentField.getText()));
        bar.add(initializerBox);
        bar.add(add);
        bar.add(remove);
        bar.add(new JLabel("Name"));
        bar.add(nameField);
        bar.add(new JLabel("Comment"));
        bar.add(commentField);
    }

    /** @return the inner panel the module lays out its settings in */
    public JPanel getIt() {
        return it;
    }

    public void relayout() {
        removeAll();
        add(bar, BorderLayout.NORTH);
        add(it, BorderLayout.CENTER);
        revalidate();
    }

    /** @param initializers the model's live list of initializers, shown in the bar */
    public void setInitializers(List<Initializer> initializers) {
        this.initializers = initializers;
    }

    /** Shows the initializers in the bar, with that one selected, without telling the listeners. */
    public void setSelectedInitializer(int index) {
        stopFire = true;
        initializerBox.removeAllItems();
        for (Initializer initializer : initializers) {
            initializerBox.addItem(initializer.getName());
        }
        initializerBox.setSelectedIndex(index);
        nameField.setText(initializers.get(index).getName());
        commentField.setText(initializers.get(index).getComment());
        stopFire = false;
    }

    protected void fireViewerEvent(String type, String property, Object value) {
        if (stopFire) {
            return;
        }
        ViewerEvent event = new ViewerEvent(this, type, property, value);
        for (ViewerEventListener listener : new ArrayList<>(listeners)) {
            listener.viewerChanged(event);
        }
    }

    public void addViewerListener(ViewerEventListener listener) {
        listeners.add(listener);
    }

    public void removeViewerListener(ViewerEventListener listener) {
        listeners.remove(listener);
    }

    protected void cleanUp() {
        listeners.clear();
    }
}
