// Stand-in for MCC's PCG core: what a module saves into the project: a copy of its initializers as they are
// now, and its other settings.
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaveConfigurationData {
    final List<ReloadModuleData.ReloadedInitializer> initializers = new ArrayList<>();
    final Map<String, String> settings = new HashMap<>();
    final Map<String, String> properties = new HashMap<>();

    public SaveConfigurationData(List<Initializer> initializers) {
        for (Initializer initializer : initializers) {
            this.initializers.add(new ReloadModuleData.ReloadedInitializer(initializer));
        }
    }

    public void addSetting(String key, String value) {
        settings.put(key, value);
    }

    public void setSaveProperty(String key, String value) {
        properties.put(key, value);
    }
}
