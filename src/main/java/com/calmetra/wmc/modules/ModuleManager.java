package com.calmetra.wmc.modules;

import android.text.TextUtils;

import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.settings.NotificationSubscriptionTask;
import com.calmetra.wmc.settings.SettingsBindingTask;
import com.calmetra.wmc.settings.SettingsManager;
import com.calmetra.wmc.utils.SimInfoFormatter;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AccountReadyListener;
import unnamed.UiLog;
import androidx.annotation.Keep;

/**
 * Manager class to receive generic module information.
 */
@Keep
public class ModuleManager implements AccountReadyListener {

    private static final String TAG = "ModuleManager";
    /**
     * Guards only the initialized flag, so the module start-up below runs at most once, even if
     * getInstance and onAccountReady both reach it.
     */
    private static final Object LOCK = new Object();
    /**
     * Class names whose getInstance has already been invoked. A class listed under several modules
     * is started only once.
     */
    private Set<String> loadedModules = new HashSet<>();

    private ModuleRegistry moduleRegistry;
    private boolean initialized;

    private static volatile ModuleManager instance;

    @Keep
    public static ModuleManager getInstance() {
        // The first caller builds the registry and then either starts the modules or waits for an
        // account. The instance is assigned once the registry is built, before the second step.
        if (instance == null) {
            synchronized (ModuleManager.class) {
                if (instance == null) {
                    ModuleManager manager = new ModuleManager();
                    manager.loadModules();
                    instance = manager;
                    instance.initializeIfAccountReady();
                }
            }
        }
        return instance;
    }

    /**
     * Load the module contents of this application.
     */
    private void loadModules() {
        // Every lookup method reads moduleRegistry, so it must be set before any of them is
        // called.
        moduleRegistry = ModuleRegistryFactory.create();

        RegistryTask validation = new RegistryTask();
        validation.execute(moduleRegistry);

        // register settings
        SettingsManager.getInstance().registerSettings(moduleRegistry.getSettings());
    }

    /**
     * Get the names of the modules existing in this application.
     *
     * @return List of available modules.
     */
    public List<String> getModuleNames() {
        return moduleRegistry.getNames();
    }

    /**
     * Retrieve the value of a given setting.
     *
     * @param module   Module name.
     * @param settings Setting of interest from that module.
     * @return Value of the setting.
     */
    public String getSettingValue(String module, String settings) {
        return findSetting(module, settings);
    }

    /**
     * Retrieve the value of a int setting.
     *
     * @param module  Module name.
     * @param setting Setting of interest from that module.
     * @return Value of the setting or -1 if not found.
     */
    public int getIntSetting(String module, String setting) {
        // A missing module or key makes findSetting return null, and Integer.parseInt(null) throws
        // NumberFormatException. So "abc", a missing value and a stored "-1" all give -1.
        int result;
        try {
            result = Integer.parseInt(findSetting(module, setting));
        } catch (NumberFormatException e) {
            result = -1;
        }
        return result;
    }

    /**
     * Retrieve the value of a boolean setting.
     *
     * @param module  Module name.
     * @param setting Setting of interest from that module.
     * @return Value of the setting or false if not found.
     */
    public boolean getBooleanSetting(String module, String setting) {
        // Only "true", in any letter case, gives true; "1", "yes" or a missing value give false.
        return Boolean.parseBoolean(findSetting(module, setting));
    }

    /**
     * Verify if a Setting contains a certain text.
     *
     * @param module  Module name.
     * @param setting Setting of interest from that module.
     * @param text    Text to be found.
     * @return True if the setting contains the text, false otherwise.
     */
    public boolean settingContains(String module, String setting, String text) {
        String value = findSetting(module, setting);
        return value != null && value.contains(text);
    }

    /**
     * Searches top-level modules only, not sub modules. The first module with the name ends the
     * search even when it lacks the key. Returns null when the module or the key is absent.
     */
    private String findSetting(String name, String setting) {
        for (ModuleInfo moduleInfo : moduleRegistry.getModules()) {
            if (moduleInfo.getName().equals(name)) {
                if (moduleInfo.getSettings().containsKey(setting)) {
                    return moduleInfo.getSettings().get(setting);
                }
                break;
            }
        }
        return null;
    }

    /**
     * Retrieve the objects for each module.
     *
     * @return List of modules info.
     */
    public List<ModuleInfo> getModules() {
        return moduleRegistry.getModules();
    }

    /**
     * Call the modules' getInstance methods in order to initialize all the system objects.
     */
    private void initializeIfAccountReady() {
        // Without an account, the manager registers as a listener, and onAccountReady calls back
        // here.
        if (AccountManager.getInstance().hasAccount()) {
            synchronized (LOCK) {
                // The flag is set before the work starts, so a second caller returns at once even
                // while the first is still initializing.
                if (!initialized) {
                    initialized = true;
                } else {
                    return;
                }
            }

            // Modules are started before the settings and notification tasks, which both receive
            // the full module list.
            initializeModules();
            bindSettings();
            subscribeNotifications();
        } else {
            UiLog.info(TAG, "no account found, delay modules initialization");
            AccountManager.getInstance().addAccountListener(this);
        }
    }

    private void initializeModules() {
        for (ModuleInfo module : moduleRegistry.getModules()) {
            UiLog.info(TAG, "module=" + module.getName());
            initializeModule(module);
        }
    }

    private void initializeModule(ModuleInfo moduleInfo) {
        // An inactive module also skips all of its sub modules, whatever their own state.
        if (!moduleInfo.isActive()) {
            // Do not initialize modules that are not active
            return;
        }

        // Initialize sub modules
        for (ModuleInfo subModuleInfo : moduleInfo.getSubModules()) {
            initializeModule(subModuleInfo);
        }

        // Initialize module
        if (!TextUtils.isEmpty(moduleInfo.getClassName()) && !loadedModules.contains(moduleInfo.getClassName())) {
            // Don't initialize module if className is empty or if already loaded
            if (moduleInfo.isInitializable()) {
                // Needs an accessible no-argument constructor, because a fresh object is built
                // only to call getInstance on. Only methods declared by the class itself are
                // searched, and the first one named getInstance is used. Any failure is logged and
                // leaves the class out of loadedModules.
                try {
                    Class moduleClass = Class.forName(moduleInfo.getClassName());
                    Object moduleObject = moduleClass.newInstance();
                    Method[] methods = moduleClass.getDeclaredMethods();
                    for (Method method : methods) {
                        if (method.getName().equals("getInstance")) {
                            UiLog.info(TAG, "Initializing module: " + moduleInfo);
                            method.setAccessible(true);
                            method.invoke(moduleObject);
                            loadedModules.add(moduleInfo.getClassName());
                            break;
                        }
                    }
                } catch (Exception e) {
                    UiLog.error(TAG, "Failed initializing module", e);
                }
            }
        }
    }

    /**
     * Checks whether the given module name is active or not.
     * <br>
     * Note: This method will match on main modules as well as sub modules.
     *
     * @param moduleName Name of module to check
     * @return True if module is active, false otherwise.
     * @throws IllegalArgumentException
     *             Thrown when given module name is empty or null
     */
    public boolean isModuleActive(String moduleName) throws IllegalArgumentException {
        if (TextUtils.isEmpty(moduleName)) {
            throw new IllegalArgumentException("Module name cannot be empty");
        }
        for (ModuleInfo moduleInfo : moduleRegistry.getModules()) {
            if (isModuleMatch(moduleInfo, moduleName)) {
                return true;
            }
        }
        return false;
    }

    private boolean isModuleMatch(ModuleInfo moduleInfo, String moduleName) {
        // A sub module can match even when its parent is inactive, unlike initializeModule, which
        // skips the children of inactive modules.
        if (moduleName.equals(moduleInfo.getName()) && moduleInfo.isActive()) {
            return true;
        }
        for (ModuleInfo subModuleInfo : moduleInfo.getSubModules()) {
            if (isModuleMatch(subModuleInfo, moduleName)) {
                return true;
            }
        }
        return false;
    }

    @Keep
    private void bindSettings() {
        new SettingsBindingTask(getModules()).execute();
    }

    @Keep
    private void subscribeNotifications() {
        new NotificationSubscriptionTask(getModules()).execute();
    }

    @Override
    public void onAccountReady(Account account) {
        // The listener is removed before initializing. The initialized flag also makes any
        // repeated call a no-op.
        AccountManager.getInstance().removeAccountListener(this);

        UiLog.info(TAG, "mAccount ready: " + SimInfoFormatter.format(account));
        initializeIfAccountReady();
    }
}
