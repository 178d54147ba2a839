/*
 * Keeps three structures: the settings tree loaded at construction, an index from each key to
 * every item carrying it, and an ordered list of bound keys that decides which leaves show.
 * Providers fill indexed items through setSettingProvider, and registerListener then binds leaves.
 * Readers get a filtered clone from getSettingsSnapshot, with unbound leaves and empty groups
 * dropped. Once a login manager is connected to ComLib, SettingsRegistrationTask hooks this object
 * to locale, config, registration, SIM-slot and SIM-state events, and each event posts a
 * SettingsUpdateDispatcher that calls the update listeners.
 */
package com.calmetra.wmc.settings;

import android.text.TextUtils;

import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.sdk.platform.device.ITelephonyManager;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.config.ConfigurationCache;
import com.calmetra.wmc.config.DeviceConfigDownloader;
import com.calmetra.wmc.registration.RegistrationType;
import com.calmetra.wmc.utils.SynchronizedSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AccountListener;
import unnamed.AccountLoginManager;
import unnamed.AppRuntimeException;
import unnamed.BaseSessionController;
import unnamed.Builder;
import unnamed.DataRuntimeException;
import unnamed.NodeBuilder;
import unnamed.LocaleListener;
import unnamed.RegistrationListener;
import unnamed.SettingItem;
import unnamed.SettingsLoader;
import unnamed.SimStateListener;
import unnamed.TaskExecutors;
import unnamed.ToggleSettingAction;
import unnamed.UiLog;

public class SettingsManagerImpl implements SettingsStore, LocaleListener,
    ConfigurationCache.ConfigChangedListener, DeviceConfigDownloader.DeviceConfigListener, RegistrationListener,
    ITelephonyManager.SIMSlotChangedListener, AccountListener, SimStateListener {

  /**
   * True until an ENABLED SIM state has triggered a refresh; any other state sets it back, so a
   * refresh fires once per move into ENABLED.
   */
  private boolean awaitingSimEnable = true;
  /**
   * Bound keys in binding order. A leaf is visible only if its key is listed here, and its index
   * is the position used by getSettingAt and getIntValue.
   */
  private List<String> settingIds;
  /**
   * While this is false, onRegistrationState ignores registration events.
   */
  boolean initialized;
  private List<SettingItem> settings;
  /**
   * Maps a key to every item with that key anywhere in the tree, in indexing order. Lookups use
   * the first entry, while providers and listeners are applied to all entries.
   */
  private Map<String, List<SettingItem>> settingsById;
  Set<SettingsManager.SettingChangeListener> readyListeners;
  /**
   * These are the listeners that SettingsUpdateDispatcher calls on each refresh.
   */
  Set<SettingsChangeListener> updateListeners;

  /**
   * Drops in place every unbound leaf and any item whose own isActive is false, recursing into
   * kept groups. removeEmptyGroups runs after the loop, so a group whose children were all
   * dropped, such as a group holding one unbound leaf, is removed as well.
   */
  private void removeInvisible(List<SettingItem> items) {
    Iterator<SettingItem> iterator = items.iterator();

    while (iterator.hasNext()) {
      SettingItem item = iterator.next();
      if (this.isActive(item) && item.isActive()) {
        if (item.isExpandable()) {
          this.removeInvisible(((NodeBuilder) item).getChildren());
        }
        continue;
      }

      iterator.remove();
    }

    this.removeEmptyGroups(items);
  }

  public SettingsManagerImpl() {
    this.settingIds = new LinkedList<>();
    this.settings = new LinkedList<>();
    this.settingsById = new HashMap<>();
    this.readyListeners = new SynchronizedSet<>();
    this.updateListeners = new SynchronizedSet<>();
    this.initialized = false;
    // Loading in the constructor means settingsById is filled before any provider can be set.
    this.loadSettings(SettingsLoader.loadSettings());
  }

  private void loadSettings(List<SettingItem> loadedSettings) {
    if (loadedSettings != null) {
      this.settings = loadedSettings;
      // Empty groups are pruned before indexing, so their keys never enter settingsById.
      this.removeEmptyGroups(this.settings);
      this.indexSettings(this.settings);
    }

    // When neither manager is connected yet, registration waits: this object listens for account
    // changes, and onAccountChanged schedules the task later. SettingsRegistrationTask removes
    // these listeners when it runs.
    if (!AccountLoginManager.getDefaultManager().isConnectedToComLib()
        && !AccountLoginManager.getPrimaryManager().isConnectedToComLib()) {
      AccountLoginManager.getDefaultManager().addContactListener((AccountListener) this);
      AccountLoginManager.getPrimaryManager().addContactListener((AccountListener) this);
    } else {
      this.scheduleRegistration();
    }

  }

  private void scheduleRegistration() {
    // The task may be scheduled more than once, because onAccountChanged calls this on every event
    // that arrives while connected.
    TaskExecutors.launchSafely(new SettingsRegistrationTask(this));
  }

  /**
   * Adds this object as config listener on the primary config and then the secondary config; a
   * null config on either side is skipped.
   */
  final void registerConfigListeners() {
    AccountConfigProvider config = AccountManager.getInstance().getConfig();
    if (config != null) {
      config.addConfigListener(this);
    }

    AccountConfigProvider secondaryConfig = AccountManager.getInstance().getSecondaryConfig();
    if (secondaryConfig != null) {
      secondaryConfig.addConfigListener(this);
    }

  }

  @Override
  public void registerSettings(List<SettingItem> items) {
    // Null or empty lists are ignored. New items are appended at the top level and indexed with
    // their children; keys already known get extra entries.
    if (items != null && !items.isEmpty()) {
      this.settings.addAll(items);
      this.indexSettings(items);
    }
  }

  @Override
  public boolean getToggleDefaultValue(String settingId) throws AppRuntimeException {
    SettingItem setting = this.getSetting(settingId);
    // Only a type 2 item is read as ToggleSettingAction, and its isEnabled value is returned; a
    // missing key or any other type throws.
    if (setting != null && setting.getType() == 2) {
      boolean toggleDefaultValue = ((ToggleSettingAction) setting).isEnabled();
      UiLog.debug("SettingsManager", "getToggleDefaultValue | toggleDefaultValue=" + toggleDefaultValue
          + " | settingId=" + settingId);
      return toggleDefaultValue;
    } else {
      throw new AppRuntimeException("Setting not found: " + settingId);
    }
  }

  @Override
  public void onSIMSlotChanged(SIMSlotInfo slotInfo) {
    this.notifySettingsChanged();
  }

  @Override
  public void unsubscribeSettingsReady(SettingsManager.SettingChangeListener listener) {
    UiLog.debug("SettingsManager", "unsubscribeSettingsReady. listener=" + listener);
    this.readyListeners.remove(listener);
  }

  @Override
  public void notifySettingsChanged() {
    SettingsInitializer.getInstance().postTask(new SettingsUpdateDispatcher(this));
  }

  @Override
  public int getRadioDefaultValue(String settingId) throws AppRuntimeException {
    SettingItem setting = this.getSetting(settingId);
    // Only a type 3 item is cast to Builder, and its getCount is returned; anything else throws.
    if (setting != null && setting.getType() == 3) {
      return ((Builder) setting).getCount();
    } else {
      throw new AppRuntimeException("Setting not found: " + settingId);
    }
  }

  private void indexSettings(List<SettingItem> items) {
    Iterator<SettingItem> iterator = items.iterator();

    while (iterator.hasNext()) {
      SettingItem item = iterator.next();
      // A duplicate key does not replace the first item: the second item with key k lands at
      // settingsById.get(k).get(1), so getSetting still returns the first.
      if (!this.settingsById.containsKey(item.getKey())) {
        this.settingsById.put(item.getKey(), new ArrayList<>());
      }

      this.settingsById.get(item.getKey()).add(item);
      if (item.isExpandable()) {
        this.indexSettings(((NodeBuilder) item).getChildren());
      }
    }

  }

  @Override
  public SettingItem getSetting(String settingId) {
    List<SettingItem> items = this.settingsById.get(settingId);
    // An unknown key gives null. Unbound or inactive items are still returned, because this reads
    // the index, not the filtered snapshot.
    return items != null && !items.isEmpty() ? items.get(0) : null;
  }

  @Override
  public void subscribeSettingsUpdated(SettingsChangeListener listener) {
    UiLog.debug("SettingsManager", "subscribeSettingsUpdated. listener=" + listener);
    this.updateListeners.add(listener);
  }

  /**
   * Removes groups whose child list is already empty when reached and recurses into the others;
   * leaves are never removed here.
   */
  private void removeEmptyGroups(List<SettingItem> items) {
    Iterator<SettingItem> iterator = items.iterator();

    while (iterator.hasNext()) {
      SettingItem item = iterator.next();
      if (item.isExpandable()) {
        NodeBuilder group = (NodeBuilder) item;
        if (group.getChildren().isEmpty()) {
          iterator.remove();
        } else {
          this.removeEmptyGroups(group.getChildren());
        }
      }
    }

  }

  @Override
  public List<SettingItem> getGroupSettings(String groupId) {
    List<SettingItem> snapshot = this.getSettingsSnapshot();
    List<SettingItem> result;
    // An empty or null groupId returns the whole filtered snapshot. An unknown key, a leaf, or a
    // group that was filtered out returns null.
    if (TextUtils.isEmpty(groupId)) {
      result = snapshot;
    } else {
      SettingItem group = this.findSetting(snapshot, groupId);
      if (group != null && group.isExpandable()) {
        result = ((NodeBuilder) group).getChildren();
      } else {
        result = null;
      }
    }

    return result;
  }

  /**
   * Fills a new LinkedList with item.clone() results, so removals from the returned top-level list
   * leave this.settings untouched.
   */
  private List<SettingItem> copySettings(List<SettingItem> items) {
    LinkedList<SettingItem> copies = new LinkedList<>();
    Iterator<SettingItem> iterator = items.iterator();

    while (iterator.hasNext()) {
      SettingItem item = iterator.next();
      copies.add(item.clone());
    }

    return copies;
  }

  @Override
  public boolean hasItem(String settingId) {
    SettingItem setting = this.getSetting(settingId);
    // True only for a known key whose first item is bound or is a group, and which reports itself
    // active; its ancestors are not checked.
    return setting != null && this.isActive(setting) && setting.isActive();
  }

  @Override
  public void bindSetting(String settingId) throws IllegalArgumentException, AppRuntimeException, DataRuntimeException {
    // An empty key throws IllegalArgumentException, an unknown key AppRuntimeException, and a
    // group DataRuntimeException. Binding a key that is already bound keeps its first position.
    if (TextUtils.isEmpty(settingId)) {
      throw new IllegalArgumentException("Setting ID must not be empty");
    } else {
      List<SettingItem> items = this.settingsById.get(settingId);
      SettingItem setting;
      if (items != null && !items.isEmpty()) {
        setting = items.get(0);
      } else {
        setting = null;
      }

      if (setting == null) {
        throw new AppRuntimeException("Setting not found: " + settingId);
      } else if (setting.isExpandable()) {
        throw new DataRuntimeException("Invalid setting: Group settings should not be bound");
      } else {
        if (!this.settingIds.contains(settingId)) {
          this.settingIds.add(settingId);
        }

      }
    }
  }

  @Override
  public String getSettingKey(String settingId) {
    // Searches the filtered snapshot, so the result is the key of the nearest visible enclosing
    // group. It is null for a top-level item, a hidden item or an unknown key.
    NodeBuilder parent = this.findParentGroup(this.getSettingsSnapshot(), settingId, null);
    return parent != null ? parent.getKey() : null;
  }

  @Override
  public void onRefresh() {
    this.notifySettingsChanged();
  }

  @Override
  public void subscribeSettingsReady(SettingsManager.SettingChangeListener listener) {
    UiLog.debug("SettingsManager", "subscribeSettingsReady. listener=" + listener);
    this.readyListeners.add(listener);
  }

  @Override
  public void clearPendingTask() {
    SettingsInitializer.getInstance().postTask(null);
  }

  @Override
  public void unsubscribeSettingsUpdated(SettingsChangeListener listener) {
    UiLog.debug("SettingsManager", "unsubscribeSettingsUpdated. listener=" + listener);
    this.updateListeners.remove(listener);
  }

  @Override
  public void setSettingProvider(String settingId, SettingProvider provider) {
    // Checks run in this order: empty key, key never indexed, key with no items. After them, only
    // items whose isChecked is true are overwritten.
    if (TextUtils.isEmpty(settingId)) {
      throw new IllegalArgumentException("Setting ID must not be empty");
    } else if (!this.settingsById.containsKey(settingId)) {
      throw new AppRuntimeException("A setting declaration is missing on app_config: " + settingId);
    } else {
      List<SettingItem> items = this.settingsById.get(settingId);
      if (items.isEmpty()) {
        throw new AppRuntimeException("Setting not found: " + settingId);
      } else {
        SettingItem created = null;
        Iterator<SettingItem> iterator = items.iterator();

        while (iterator.hasNext()) {
          SettingItem item = iterator.next();
          // Skips items whose isChecked is false. Those items keep their current
          // values.
          if (!item.isChecked()) {
            continue;
          }

          // createSetting is called lazily, at most once per call, and only if some item is
          // checked; every checked item copies that same created item.
          if (created == null) {
            created = provider.createSetting();
          }

          // A type mismatch throws after earlier checked items under the key have already copied
          // the created item.
          if (item.getType() != created.getType()) {
            throw new DataRuntimeException(
                "Invalid setting: Different type of settings found (" + item + " versus " + created
                    + ")");
          }

          item.copyFrom(created);
        }

      }
    }
  }

  private List<SettingItem> getSettingsSnapshot() {
    List<SettingItem> snapshot = this.copySettings(this.settings);
    this.removeInvisible(snapshot);
    return snapshot;
  }

  @Override
  public void onRegistrationState(@RegistrationType int registrationType) {
    if (this.initialized) {
      this.notifySettingsChanged();
    }
  }

  private SettingItem findSetting(List<SettingItem> items, String settingId) {
    Iterator<SettingItem> iterator = items.iterator();

    while (iterator.hasNext()) {
      SettingItem item = iterator.next();
      SettingItem found;
      if (item.getKey().equals(settingId)) {
        found = item;
        return found;
      }

      if (item.isExpandable()) {
        found = this.findSetting(((NodeBuilder) item).getChildren(), settingId);
        if (found != null) {
          return found;
        }
      }
    }

    return null;
  }

  private NodeBuilder findParentGroup(List<SettingItem> items, String settingId, NodeBuilder parent) {
    Iterator<SettingItem> iterator = items.iterator();

    while (iterator.hasNext()) {
      SettingItem item = iterator.next();
      NodeBuilder found;
      if (item.getKey().equals(settingId)) {
        found = parent;
        return found;
      }

      if (item.isExpandable()) {
        NodeBuilder group = (NodeBuilder) item;
        found = this.findParentGroup(group.getChildren(), settingId, group);
        if (found != null) {
          return found;
        }
      }
    }

    return null;
  }

  /**
   * Copies the provider's item into the rows under the key and binds a leaf's key, so the rows show.
   */
  @Override
  public void registerListener(String settingId, SettingProvider provider)
      throws IllegalArgumentException, AppRuntimeException, DataRuntimeException {
    this.setSettingProvider(settingId, provider);
    // Groups show whenever they hold visible rows; only leaves are bound.
    if (!this.getSetting(settingId).isExpandable()) {
      this.bindSetting(settingId);
    }
  }

  /**
   * Unbinds the key, so its rows leave the visible settings until it is registered again.
   */
  @Override
  public void unregisterListener(String settingId) {
    // Removing a key that was never bound changes nothing.
    this.settingIds.remove(settingId);
  }

  @Override
  public SettingItem getSettingAt(int position) {
    SettingItem setting;
    // A position at or past the number of bound keys gives null. The lookup goes by key through
    // getSetting, so it ignores snapshot filtering.
    if (this.settingIds.size() <= position) {
      setting = null;
    } else {
      setting = this.getSetting(this.settingIds.get(position));
    }

    return setting;
  }

  private boolean isActive(SettingItem item) {
    boolean active;
    // Groups always count as active; a leaf counts only when its key is bound.
    if (!item.isExpandable() && !this.settingIds.contains(item.getKey())) {
      active = false;
    } else {
      active = true;
    }

    return active;
  }

  @Override
  public int getIntValue(String settingId) {
    // Returns the key's position among bound keys, or -1 if it is unbound.
    return this.settingIds.indexOf(settingId);
  }

  @Override
  public void addSettingListener(String settingId, KeyedSettingRow listener)
      throws IllegalArgumentException, AppRuntimeException, DataRuntimeException {
    if (TextUtils.isEmpty(settingId)) {
      throw new IllegalArgumentException("Setting ID must not be empty");
    } else {
      List<SettingItem> items = this.settingsById.get(settingId);
      if (items == null || items.isEmpty()) {
        throw new AppRuntimeException("Setting not found: " + settingId);
      } else {
        Iterator<SettingItem> iterator = items.iterator();

        while (iterator.hasNext()) {
          SettingItem item = iterator.next();
          // Any group or type 5 item under the key throws, even after earlier items in the list
          // have received the listener; only checked items are given it.
          if (item.isExpandable() || item.getType() == 5) {
            throw new DataRuntimeException("Invalid setting: Group settings and CustomSetting have no listeners");
          }

          if (item.isChecked()) {
            item.addListener(listener);
          }
        }

      }
    }
  }

  @Override
  public void onConfigChanged(Configuration configuration, boolean changed, Account account) {
    this.notifySettingsChanged();
  }

  @Override
  public void onFetchStarted() {
  }

  @Override
  public void onFetchFinished(boolean changed) {
    // A device config fetch that changed nothing triggers no refresh.
    if (changed) {
      this.notifySettingsChanged();
    }
  }

  @Override
  public void onSimStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason,
      Account linkedAccount) {
    // For example, the first ENABLED notifies and clears the flag, and a second ENABLED does
    // nothing. Any other state sets the flag again, so the next ENABLED notifies.
    if (state == SIMManagerDefinitions.State.ENABLED && this.awaitingSimEnable) {
      this.awaitingSimEnable = false;
      this.notifySettingsChanged();
    } else {
      if (state != SIMManagerDefinitions.State.ENABLED) {
        this.awaitingSimEnable = true;
      }
    }
  }

  @Override
  public void onAccountChanged(@BaseSessionController.ConnectionState int state, Account account) {
    UiLog.debug("SettingsManager", "onStateChanged. State=" + state);
    // Each event that arrives while either manager is connected schedules a new registration task;
    // other events are only logged.
    if (AccountLoginManager.getDefaultManager().isConnectedToComLib()
        || AccountLoginManager.getPrimaryManager().isConnectedToComLib()) {
      this.scheduleRegistration();
    }

  }

  /**
   * Supplies a new item whose fields setSettingProvider copies into each checked indexed item with
   * the same key; the two types must match.
   */
  public interface SettingProvider {

    SettingItem createSetting();
  }
}
