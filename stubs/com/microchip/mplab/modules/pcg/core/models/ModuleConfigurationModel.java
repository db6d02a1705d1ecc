// Stand-in for MCC's PCG core: a mode's data model: its initializers, the selected one, and the interrupts
// in use. The host renders the mode's templates with it.
package com.microchip.mplab.modules.pcg.core.models;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class ModuleConfigurationModel {
    private final List<Initializer> initializers = new ArrayList<>();
    private int selectedInitializer;
    private final Set<String> usedInterrupts = new LinkedHashSet<>();

    /** @return the name of the generated files, without extension */
    public abstract String getFileName();

    public List<Initializer> getInitializers() {
        return initializers;
    }

    public void addInitializer(Initializer initializer) {
        initializers.add(initializer);
    }

    public void setSelectedInitializer(int index) {
        selectedInitializer = index;
    }

    public Initializer getSelectedInitializer() {
        return initializers.get(selectedInitializer);
    }

    public int getSelectedInitializerIndex() {
        return selectedInitializer;
    }

    /** Removes the selected initializer, unless it is the last one. */
    public void removeSelectedInitializer() {
        if (initializers.size() > 1) {
            initializers.remove(selectedInitializer);
            selectedInitializer = Math.min(selectedInitializer, initializers.size() - 1);
        }
    }

    public void setSelectedInitializerName(String name) {
        getSelectedInitializer().setName(name);
    }

    public void setSelectedInitializerComment(String comment) {
        getSelectedInitializer().setComment(comment);
    }

    public void updateSelectedInitializer(String name, String option) {
        getSelectedInitializer().setOption(name, option);
    }

    public void updateSelectedInitializerByAlias(String alias, String option) {
        getSelectedInitializer().setOptionByAlias(alias, option);
    }

    public void addUsedInterrupt(String interrupt) {
        usedInterrupts.add(interrupt);
    }

    public boolean usesInterrupt(String name) {
        return usedInterrupts.contains(name);
    }

    /** @return whether any interrupt is in use */
    public boolean getUseInterrupt() {
        return !usedInterrupts.isEmpty();
    }

    public Set<String> getUsedInterrupts() {
        return usedInterrupts;
    }

    public void cleanUp() {
        initializers.clear();
        selectedInitializer = 0;
    }
}
