package com.calmetra.wmc.modules;

import java.util.ArrayList;
import java.util.List;

import unnamed.SettingItem;

/**
 * The modules of this application, in start order, and the setting rows they add to the settings
 * tree.
 */
public class ModuleRegistry {

    private final List<ModuleInfo> modules;
    private final List<SettingItem> settings;

    public ModuleRegistry(List<ModuleInfo> modules, List<SettingItem> settings) {
        this.modules = modules;
        this.settings = settings;
    }

    public List<ModuleInfo> getModules() {
        return modules;
    }

    /** Names of the top-level modules, in registry order. */
    public List<String> getNames() {
        List<String> names = new ArrayList<>();
        for (ModuleInfo module : modules) {
            names.add(module.getName());
        }
        return names;
    }

    public List<SettingItem> getSettings() {
        return settings;
    }
}
