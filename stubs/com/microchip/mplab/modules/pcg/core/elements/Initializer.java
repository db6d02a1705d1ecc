// Stand-in for MCC's PCG core: a named set of register settings that the generated code writes in one init
// function. In the stand-in a setting's alias is its name.
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Initializer {
    private String name;
    private String comment = "";
    private final List<Register> registers = new ArrayList<>();
    final Map<String, String> options = new LinkedHashMap<>();
    final Map<String, String> additionalSettings = new LinkedHashMap<>();
    private final Map<String, String> additionalComments = new HashMap<>();

    public Initializer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /** Adds the register's settings, each at its default option. */
    public void add(Register register) {
        registers.add(register);
        for (Register.Setting setting : register.getSettings()) {
            options.put(setting.getName(), setting.defaultOption);
        }
    }

    public List<Register> getRegisters() {
        return registers;
    }

    public void setOption(String name, String option) {
        options.put(name, option);
    }

    public void setOptionByAlias(String alias, String option) {
        setOption(alias, option);
    }

    public String getOptionByAlias(String alias) {
        return options.get(alias);
    }

    /** @return the register's value with this initializer's options, as 0x0000 */
    public String getRegisterValue(Register register) {
        long value = 0;
        for (Register.Setting setting : register.getSettings()) {
            value |= setting.value(options.get(setting.getName()));
        }
        return String.format("0x%04X", value);
    }

    public void setAdditionalSetting(String name, String value) {
        additionalSettings.put(name, value);
    }

    /** @return the value, or null when it is not set */
    public String getAdditionalSettingOption(String name) {
        return additionalSettings.get(name);
    }

    public void setAdditionalCommentForSetting(String setting, String comment) {
        additionalComments.put(setting, comment);
    }

    /** @return the comment the module set for that setting, or null */
    public String getAdditionalComment(String setting) {
        return additionalComments.get(setting);
    }

    /** @return the base name, or the base name with the first number that no initializer has yet */
    public static String getInitializerUniqueName(String base, List<Initializer> initializers) {
        String name = base;
        for (int i = 1; taken(name, initializers); i++) {
            name = base + i;
        }
        return name;
    }

    private static boolean taken(String name, List<Initializer> initializers) {
        for (Initializer initializer : initializers) {
            if (initializer.name.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
