/*
 * Walks a module list on a background executor and, for each active module, calls a no-argument
 * static method on the class the module names, found by reflection. The method is bindSettings
 * unless the package-private constructor gives another name. Sub modules are handled before their
 * parent, and an inactive parent skips its whole subtree.
 */
package com.calmetra.wmc.settings;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

import com.calmetra.wmc.modules.ModuleInfo;
import unnamed.TaskExecutors;
import unnamed.UiLog;

/**
 * Binds the setting rows of every active module, sub modules included: each module class that
 * declares a static bindSettings() has it called, in the background.
 */
public class SettingsBindingTask implements Runnable {

    private static final String TAG = "SettingsBindingTask";

    private final List<ModuleInfo> modules;
    private final String methodName;

    public SettingsBindingTask(List<ModuleInfo> modules) {
        this(modules, "bindSettings");
    }

    SettingsBindingTask(List<ModuleInfo> modules, String methodName) {
        this.modules = modules;
        this.methodName = methodName;
    }

    public void execute() {
        TaskExecutors.launchSafely(this);
    }

    @Override
    public void run() {
        if (modules != null) {
            for (ModuleInfo module : modules) {
                invoke(module);
            }
        }
    }

    /**
     * Recurses depth first. A parent with an empty class name still gets its sub modules handled,
     * because the class name check comes after the recursion.
     */
    private void invoke(ModuleInfo module) {
        if (!module.isActive()) {
            return;
        }
        for (ModuleInfo subModule : module.getSubModules()) {
            invoke(subModule);
        }
        if (TextUtils.isEmpty(module.getClassName())) {
            return;
        }
        try {
            Method method = Class.forName(module.getClassName()).getDeclaredMethod(methodName);
            method.setAccessible(true);
            // The receiver is null, so only a static method can succeed. A missing method is
            // skipped silently; any other failure is logged and the walk goes on to the next
            // module.
            method.invoke(null);
        } catch (NoSuchMethodException e) {
            // The module has nothing to bind.
        } catch (Exception e) {
            UiLog.error(TAG, methodName + " failed for " + module.getClassName(), e);
        }
    }
}
