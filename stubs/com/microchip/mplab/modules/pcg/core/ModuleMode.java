// Stand-in for MCC's PCG core: the base of a module's mode, with what the host does for it
// (alerts, interrupt sources, the generate list).
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

import java.util.Map;
import java.util.TreeMap;

public abstract class ModuleMode {
    protected Module moduleBase;
    private final String modeName;
    private final Map<Integer, String> alerts = new TreeMap<>();

    public ModuleMode(Module moduleBase, String modeName) {
        this.moduleBase = moduleBase;
        this.modeName = modeName;
    }

    public ModuleData getModuleData() {
        return moduleBase.getModuleData();
    }

    public String getModuleName() {
        return moduleBase.getModuleName();
    }

    public String getModeName() {
        return modeName;
    }

    /** The alerts the host shows for this module, by id. */
    public Map<Integer, String> getAlerts() {
        return alerts;
    }

    public void reportAlert(int id, String message) {
        alerts.put(id, message);
    }

    public void removeAlert(int id) {
        alerts.remove(id);
    }

    public void addToIntSrcList(String name, String display, String function) {
        getDataModel().addUsedInterrupt(getModuleData().getInterrupt(name));
    }

    public void removeFromIntSrcList(String name) {
        getDataModel().getUsedInterrupts().remove(name);
    }

    public void removeAllInterrupts() {
        getDataModel().getUsedInterrupts().clear();
    }

    /** MCC brings the module's panel to the front; the stand-in shows one panel only. */
    public void needsFocus() {
    }

    public void addToGenerateList() {
        PCGManager.getManager().addToGenerateList(this);
    }

    public void removeFromGenerateList() {
        PCGManager.getManager().getGenerateList().remove(this);
    }

    public abstract String pinAllocated(Pin pin);

    public abstract void pinDeallocated(Pin pin);

    public abstract ModeContainer getViewer();

    public abstract void enableMode();

    public abstract void additionalActions();

    public abstract void cleanUp();

    public abstract SaveConfigurationData getSaveConfiguration();

    public abstract String getConfigurationDescription();

    public abstract void codeGenerationSuccessful();

    public abstract void codeGenerationFailed();

    public abstract ModuleConfigurationModel getDataModel();

    public abstract String reloadConfiguration(ReloadModuleData data);

    public abstract String getCTemplate();

    public abstract String getHTemplate();
}
