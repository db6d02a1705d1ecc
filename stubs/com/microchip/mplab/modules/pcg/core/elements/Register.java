// Stand-in for MCC's PCG core: a special function register and its settings (bit fields).
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.Arrays;
import java.util.List;

public class Register {
    private final String name;
    private final String alias;
    private final List<Setting> settings;

    public Register(String name, String alias, Setting... settings) {
        this.name = name;
        this.alias = alias;
        this.settings = Arrays.asList(settings);
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public List<Setting> getSettings() {
        return settings;
    }

    Setting getSetting(String name) {
        for (Setting setting : settings) {
            if (setting.name.equals(name)) {
                return setting;
            }
        }
        return null;
    }

    /** @return what an initializer takes to hold this register's settings */
    public Register getRegisterInterface() {
        return this;
    }

    /**
     * A bit field: its options in the order of their field value, or none for a field that takes a number.
     */
    public static class Setting {
        private final String name;
        final int bit;
        final int width;
        final String defaultOption;
        final List<String> options;

        public Setting(String name, int bit, int width, String defaultOption, String... options) {
            this.name = name;
            this.bit = bit;
            this.width = width;
            this.defaultOption = defaultOption;
            this.options = Arrays.asList(options);
        }

        public String getName() {
            return name;
        }

        /** @return the field's value for the option, in place in the register */
        long value(String option) {
            long field = options.isEmpty() ? Long.parseLong(option) : options.indexOf(option);
            return (field & ((1L << width) - 1)) << bit;
        }
    }
}
