// Stand-in for MCC's PCG core: the host's manager, with the device's pin table, the peripheral clock,
// the listeners of host settings and the list of modes to generate, which it renders with FreeMarker.
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.events.ModuleEventListener;
import com.microchip.mplab.modules.pcg.core.events.PCGEvent;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

import freemarker.template.Configuration;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PCGManager {
    private static PCGManager manager = new PCGManager(new ArrayList<Pin>(), 0f);

    private final List<Pin> pins;
    private float peripheralClockFrequency;
    private final List<ModuleEventListener> listeners = new ArrayList<>();
    private final List<ModuleMode> generateList = new ArrayList<>();

    PCGManager(List<Pin> pins, float peripheralClockFrequency) {
        this.pins = pins;
        this.peripheralClockFrequency = peripheralClockFrequency;
    }

    public static PCGManager getManager() {
        return manager;
    }

    /** Loads a device: a new manager with the device's pins and clock. */
    static void load(List<Pin> pins, float peripheralClockFrequency) {
        manager = new PCGManager(pins, peripheralClockFrequency);
    }

    private Pin pin(String function) {
        for (Pin pin : pins) {
            if (pin.getNameInUsingModule().equals(function)) {
                return pin;
            }
        }
        return null;
    }

    public boolean isPinAvailable(String function, Module module) {
        Pin pin = pin(function);
        return pin != null && (pin.getOwner() == null || pin.getOwner() == module);
    }

    public boolean isPPSFunction(String function, Module module) {
        Pin pin = pin(function);
        return pin != null && pin.isPPS();
    }

    /** @return the pin of that function, now allocated to the module, or null when it is not available */
    public Pin requestPin(String function, Module module) {
        if (!isPinAvailable(function, module)) {
            return null;
        }
        Pin pin = pin(function);
        pin.setOwner(module);
        return pin;
    }

    public void releasePin(Pin pin) {
        pin.setOwner(null);
    }

    public float getPeripheralClockFrequency() {
        return peripheralClockFrequency;
    }

    /** The user changes the clock: every listener is told. */
    public void setPeripheralClockFrequency(float hz) {
        peripheralClockFrequency = hz;
        for (ModuleEventListener listener : new ArrayList<>(listeners)) {
            listener.pcgSettingChanged(new PCGEvent(this, "clockChanged"));
        }
    }

    public void addPCGListener(ModuleEventListener listener) {
        listeners.add(listener);
    }

    public void removePCGListener(ModuleEventListener listener) {
        listeners.remove(listener);
    }

    public List<ModuleMode> getGenerateList() {
        return generateList;
    }

    void addToGenerateList(ModuleMode mode) {
        if (!generateList.contains(mode)) {
            generateList.add(mode);
        }
    }

    /** Renders the C and header templates of each mode on the generate list into the folder. */
    public void generate(File folder) {
        Configuration cfg = new Configuration(Configuration.VERSION_2_3_34);
        for (ModuleMode mode : new ArrayList<>(generateList)) {
            cfg.setClassForTemplateLoading(mode.getClass(), "/");
            ModuleConfigurationModel model = mode.getDataModel();
            try {
                render(cfg, mode.getCTemplate(), model, new File(folder, model.getFileName() + ".c"));
                render(cfg, mode.getHTemplate(), model, new File(folder, model.getFileName() + ".h"));
            } catch (IOException | TemplateException e) {
                mode.codeGenerationFailed();
                continue;
            }
            mode.codeGenerationSuccessful();
        }
    }

    private static void render(Configuration cfg, String template, ModuleConfigurationModel model, File file)
            throws IOException, TemplateException {
        file.getParentFile().mkdirs();
        try (Writer out = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
            cfg.getTemplate(template).process(Collections.singletonMap("model", model), out);
        }
    }
}
