package com.calmetra.wmc.modules;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import unnamed.UiLog;

/**
 * Validates a module registry: logs module names that stand twice and module classes that cannot
 * be loaded. The registry is left as it is; ModuleManager skips a class that fails to start.
 */
public class RegistryTask {

    private static final String TAG = "RegistryTask";

    public void execute(ModuleRegistry registry) {
        Set<String> names = new HashSet<>();
        for (ModuleInfo module : registry.getModules()) {
            if (!names.add(module.getName())) {
                UiLog.warn(TAG, "duplicate module: " + module.getName());
            }
            validate(module);
        }
    }

    private void validate(ModuleInfo module) {
        if (!TextUtils.isEmpty(module.getClassName())) {
            try {
                Class.forName(module.getClassName());
            } catch (ClassNotFoundException e) {
                UiLog.warn(TAG, "module class not found: " + module.getClassName());
            }
        }
        for (ModuleInfo subModule : module.getSubModules()) {
            validate(subModule);
        }
    }
}
