package com.calmetra.wmc.modules;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One module of the application: its name, the class whose getInstance starts it, whether it is
 * active and may be started, its settings (key to text value) and its sub modules.
 */
public class ModuleInfo {

    private final String name;
    private final String className;
    private final boolean active;
    private final boolean initializable;
    private final Map<String, String> settings = new HashMap<>();
    private final List<ModuleInfo> subModules = new ArrayList<>();

    public ModuleInfo(String name, String className, boolean active, boolean initializable) {
        this.name = name;
        this.className = className;
        this.active = active;
        this.initializable = initializable;
    }

    /** Adds a setting and returns this module, so a module can be declared in one expression. */
    public ModuleInfo setting(String key, String value) {
        settings.put(key, value);
        return this;
    }

    /** Adds a sub module and returns this module. */
    public ModuleInfo subModule(ModuleInfo subModule) {
        subModules.add(subModule);
        return this;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isInitializable() {
        return initializable;
    }

    public Map<String, String> getSettings() {
        return settings;
    }

    public List<ModuleInfo> getSubModules() {
        return subModules;
    }

    @Override
    public String toString() {
        return "ModuleInfo{name=" + name + ", className=" + className + ", active=" + active + "}";
    }
}
