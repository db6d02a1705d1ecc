// Stand-in for MCC's PCG core: a module's saved project data, as the host hands it back on reopening.
// The stand-in keeps the project in memory.
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands back a SaveConfigurationData held in memory: the initializer iterator and the setting
 * lookups read its list and map directly, so later changes to that object show through.
 */
public class ReloadModuleData {
    private final SaveConfigurationData saved;

    public ReloadModuleData(SaveConfigurationData saved) {
        this.saved = saved;
    }

    public Iterator<ReloadedInitializer> getInitializersIterator() {
        return saved.initializers.iterator();
    }

    /** @return the saved value, or null */
    public String getOtherSettingOption(String key) {
        return saved.settings.get(key);
    }

    public static class ReloadedInitializer {
        private final String name;
        private final String comment;
        private final Map<String, String> settings;
        private final Map<String, String> additionalSettings;

        ReloadedInitializer(Initializer initializer) {
            name = initializer.getName();
            comment = initializer.getComment();
            settings = new LinkedHashMap<>(initializer.options);
            additionalSettings = new LinkedHashMap<>(initializer.additionalSettings);
        }

        public String getName() {
            return name;
        }

        public String getComment() {
            return comment;
        }

        public Iterator<String> getSettings() {
            return settings.keySet().iterator();
        }

        public String getOption(String name) {
            return settings.get(name);
        }

        public Iterator<String> getAdditionalSettings() {
            return additionalSettings.keySet().iterator();
        }

        public String getAdditionalSetting(String name) {
            return additionalSettings.get(name);
        }
    }
}
