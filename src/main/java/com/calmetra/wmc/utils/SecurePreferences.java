package com.calmetra.wmc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calmetra.wmc.accounts.AccountType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.CryptoUtils;
import unnamed.UiLog;

/**
 * {@link SharedPreferences} implementation that stores its keys and values encrypted.
 */
public class SecurePreferences implements SharedPreferences {
    private static final String PREFERENCES_MIGRATED = "migrated_preferences";

    /**
     * Both prefs and key are set once by initialize; every other method needs them set first.
     */
    private SharedPreferences prefs;
    private byte[] key;
    // plaintext name of the entry holding the key, set together with key
    private String keyTag;
    // cache values to reduce cryptographic load
    private Map<String, Object> cache = new ConcurrentHashMap<>();
    // keys which are explicitly removed but may appear in the underlying prefs
    private Set<String> removedKeys = new SynchronizedSet<>();
    private SecureEditor editor = null;

    private static byte[] keyMaterial() {
        // Placeholder for the 16 bytes of key material
        return new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }

    /**
     * @return an editor for altering the current set of key/ values
     */
    @Override
    public SecureEditor edit() {
        // There is one editor per instance, shared by every caller. Puts from different callers
        // land in the same pending batch and go out with whichever apply or commit comes first.
        if (editor == null) {
            editor = new SecureEditor();
        }
        return editor;
    }

    /**
     * Allows checking for the existence of a given key.
     *
     * @param key the key to seek
     * @return true if it exists (i.e. has a value), false otherwise
     * @see android.content.SharedPreferences#contains(java.lang.String)
     */
    @Override
    public boolean contains(String key) {
        // Values cached by apply or commit report true before the underlying write finishes.
        if (cache.containsKey(key)) {
            return true;
        }
        return prefs.contains(this.encryptKey(key));
    }

    /**
     * @return a copy of all the values stored in the secure preferences
     * @see android.content.SharedPreferences#getAll()
     */
    @Override
    public Map<String, ?> getAll() {
        // Reads only the underlying file, not the cache or removed keys. Keys and values (each member
        // of a set) are passed through decryptKey, the key entry is skipped, and the result is a new map.
        final Map<String, ?> all = prefs.getAll();
        final Map<String, Object> map = new HashMap<>(all.size());
        for (final Map.Entry<String, ?> entry : all.entrySet()) {
            if (entry.getKey().equals(keyTag)) {
                continue;
            }
            final Object value = entry.getValue();
            if (value instanceof Set) {
                final Set<String> decrypted = new HashSet<>();
                for (final Object v : (Set<?>) value) {
                    decrypted.add(this.decryptKey(v.toString()));
                }
                map.put(this.decryptKey(entry.getKey()), decrypted);
            } else {
                map.put(this.decryptKey(entry.getKey()), this.decryptKey(value.toString()));
            }
        }
        return map;
    }

    /**
     * Fetches the value associated to the secured key
     *
     * @param key          the key we want to fetch the boolean value for
     * @param defaultValue a default value to return if no mapped value was found
     * @return the value previously associated to the key or the default value
     */
    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        if (removedKeys.contains(key)) {
            return defaultValue;
        }
        //see if it is in the cache...
        Boolean result = (Boolean) cache.get(key);
        if (result != null) {
            return result;
        }
        //ok, not in the cache so look it up.
        final String encryptedValue = prefs.getString(this.encryptKey(key), null);
        if (encryptedValue == null) {
            return defaultValue;
        }
        final String value = this.decryptKey(encryptedValue);
        // Any text other than "true" in any case parses to false without an exception.
        result = Boolean.parseBoolean(value);
        cacheValue(key, result);
        return result;
    }

    /**
     * Fetches the value associated to the secured key
     *
     * @param key          the key we want to fetch the float value for
     * @param defaultValue a default value to return if no mapped value was found
     * @return the value previously associated to the key or the default value
     */
    @Override
    public float getFloat(String key, float defaultValue) {
        if (removedKeys.contains(key)) {
            return defaultValue;
        }
        //see if it is in the cache...
        Float result = (Float) cache.get(key);
        if (result != null) {
            return result;
        }
        //ok, not in the cache so look it up.
        final String encryptedValue = prefs.getString(this.encryptKey(key), null);
        if (encryptedValue == null) {
            return defaultValue;
        }
        final String value = this.decryptKey(encryptedValue);
        try {
            // An unparsable value returns the default and is not cached, so every later read
            // decrypts it again.
            result = Float.parseFloat(value);
            cacheValue(key, result);
            return result;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Fetches the value associated to the secured key
     *
     * @param key          the key we want to fetch the int value for
     * @param defaultValue a default value to return if no mapped value was found
     * @return the value previously associated to the key or the default value
     */
    @Override
    public int getInt(String key, int defaultValue) {
        if (removedKeys.contains(key)) {
            return defaultValue;
        }
        //see if it is in the cache...
        Integer result = (Integer) cache.get(key);
        if (result != null) {
            return result;
        }
        //ok, not in the cache so look it up.
        final String encryptedValue = prefs.getString(this.encryptKey(key), null);
        if (encryptedValue == null) {
            return defaultValue;
        }
        final String value = this.decryptKey(encryptedValue);
        try {
            result = Integer.parseInt(value);
            cacheValue(key, result);
            return result;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Fetches the value associated to the secured key
     *
     * @param key          the key we want to fetch the long value for
     * @param defaultValue a default value to return if no mapped value was found
     * @return the value previously associated to the key or the default value
     */
    @Override
    public long getLong(String key, long defaultValue) {
        if (removedKeys.contains(key)) {
            return defaultValue;
        }
        //see if it is in the cache...
        Long result = (Long) cache.get(key);
        if (result != null) {
            return result;
        }
        //ok, not in the cache so look it up.
        final String encryptedValue = prefs.getString(this.encryptKey(key), null);
        if (encryptedValue == null) {
            return defaultValue;
        }
        final String value = this.decryptKey(encryptedValue);
        try {
            result = Long.parseLong(value);
            cacheValue(key, result);
            return result;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Fetches the value associated to the secured key
     *
     * @param key          the key we want to fetch the String value for
     * @param defaultValue a default value to return if no mapped value was found
     * @return the value previously associated to the key or the default value
     */
    @Override
    public String getString(String key, String defaultValue) {
        if (removedKeys.contains(key)) {
            return defaultValue;
        }
        //see if it is in the cache...
        String result = (String) cache.get(key);
        if (result != null) {
            return result;
        }
        //ok, not in the cache so look it up.
        final String encryptedValue = prefs.getString(this.encryptKey(key), null);
        if (encryptedValue == null) {
            return defaultValue;
        }
        result = this.decryptKey(encryptedValue);
        cacheValue(key, result);
        return result;
    }

    /**
     * Fetches the value associated to the secured key
     *
     * @param key          the key we want to fetch the String set for
     * @param defaultValue a default value to return if no mapped value was found
     * @return the value previously associated to the key or the default value
     */
    @Override
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        if (removedKeys.contains(key)) {
            return defaultValue;
        }
        //see if it is in the cache...
        Set<String> result = (Set<String>) cache.get(key);
        if (result != null) {
            // The cached set itself is returned, so changing it changes what later reads of this
            // key return.
            return result;
        }
        //ok, not in the cache so look it up.
        final Set<String> encryptedValue = prefs.getStringSet(this.encryptKey(key), null);
        if (encryptedValue == null) {
            return defaultValue;
        }
        result = new HashSet<>(encryptedValue.size());
        for (final String v : encryptedValue) {
            result.add(this.decryptKey(v));
        }
        cacheValue(key, result);
        return result;
    }

    /**
     * @see android.content.SharedPreferences#registerOnSharedPreferenceChangeListener(android.content.SharedPreferences.OnSharedPreferenceChangeListener)
     */
    @Override
    public void registerOnSharedPreferenceChangeListener(
            OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * @see android.content.SharedPreferences#unregisterOnSharedPreferenceChangeListener(android.content.SharedPreferences.OnSharedPreferenceChangeListener)
     */
    @Override
    public void unregisterOnSharedPreferenceChangeListener(
            OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Marks a key as having been removed so even if the underlying Shared Preference has the key,
     * value pair, we say they do not.
     *
     * @param key the key to remove
     */
    private void markRemoved(String key) {
        removedKeys.add(key);
        cache.remove(key);
    }

    private String encryptKey(String key) {
        return CryptoUtils.encrypt(key, this.key);
    }

    private String decryptKey(String key) {
        return CryptoUtils.decrypt(key, this.key);
    }

    /**
     * Caches the decrypted value so we reduce cryptographic load.
     *
     * @param key   the unencrypted key
     * @param value the unencrypted value
     */
    private void cacheValue(String key, Object value) {
        // A null value counts as a removal.
        if (value != null) {
            cache.put(key, value);
            removedKeys.remove(key);
        } else {
            markRemoved(key);
        }
    }

    private void flushCache() {
        // Only keys in the cache are marked removed. A key never read stays readable from the file
        // until the delegate's clear is written.
        for (final String key : cache.keySet()) {
            this.markRemoved(key);
        }
    }

    /**
     * @return true if the store has been migrated.
     */
    public boolean isMigrated() {
        return this.getBoolean(PREFERENCES_MIGRATED, false);
    }

    public class SecureEditor implements SharedPreferences.Editor {
        private Editor delegate;
        private final Map<String, Object> pendingValues = new HashMap<>();
        private boolean cleared = false;

        public SecureEditor() {
            this.delegate = prefs.edit();
        }

        /**
         * Runs before the delegate write, so reads in this process see the new values at once. A
         * clear in the batch drops the cached entries before the pending ones are cached.
         */
        private void applyPending() {
            if (this.cleared) {
                flushCache();
                this.cleared = false;
            }
            for (final Map.Entry<String, Object> entry : pendingValues.entrySet()) {
                final String key = entry.getKey();
                final Object value = entry.getValue();
                // remove stores the editor itself as a marker, which is handled here as a
                // removal.
                if (value == this || value == null) {
                    markRemoved(key);
                } else {
                    cacheValue(key, value);
                }
            }
            this.pendingValues.clear();
        }

        @Override
        public synchronized void apply() {
            this.applyPending();
            this.delegate.apply();
        }

        @Override
        public synchronized Editor clear() {
            this.cleared = true;
            this.delegate.clear();
            return this;
        }

        @Override
        public synchronized boolean commit() {
            this.applyPending();
            return this.delegate.commit();
        }

        @Override
        public synchronized Editor putBoolean(String key, boolean value) {
            this.pendingValues.put(key, value);
            // Values are stored as encrypted strings whatever their type; getters parse the
            // decrypted text back.
            this.delegate.putString(encryptKey(key), encryptKey(Boolean.toString(value)));
            return this;
        }

        @Override
        public synchronized Editor putFloat(String key, float value) {
            this.pendingValues.put(key, value);
            this.delegate.putString(encryptKey(key), encryptKey(Float.toString(value)));
            return this;
        }

        @Override
        public synchronized Editor putInt(String key, int value) {
            this.pendingValues.put(key, value);
            this.delegate.putString(encryptKey(key), encryptKey(Integer.toString(value)));
            return this;
        }

        @Override
        public synchronized Editor putLong(String key, long value) {
            this.pendingValues.put(key, value);
            this.delegate.putString(encryptKey(key), encryptKey(Long.toString(value)));
            return this;
        }

        @Override
        public synchronized Editor putString(String key, String value) {
            this.pendingValues.put(key, value);
            this.delegate.putString(encryptKey(key), encryptKey(value));
            return this;
        }

        @Override
        public synchronized Editor putStringSet(String key, Set<String> values) {
            // values must be non-null. Each member is encrypted separately.
            this.pendingValues.put(key, values);
            final Set<String> encryptedValues = new HashSet<>(values.size());
            for (final String value : values) {
                encryptedValues.add(encryptKey(value));
            }
            this.delegate.putStringSet(encryptKey(key), encryptedValues);
            return this;
        }

        @Override
        public synchronized Editor remove(String key) {
            // The editor itself is the removal marker that applyPending checks for.
            this.pendingValues.put(key, this);
            this.delegate.remove(encryptKey(key));
            return this;
        }
    }

    /**
     * Initialization routine.
     *
     * @param context     context used to open the preference files
     * @param name        name of the encrypted preference file
     * @param accountType type of the account
     */
    public void initialize(Context context, String name, @AccountType int accountType) {
        // A repeat call keeps the first file and key, so a different name is ignored.
        if (prefs == null) {
            prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }

        if (key == null) {
            // The generated key is stored in the same file under keyTag, so the same key is read
            // back on later starts.
            keyTag = CryptoUtils.getKeyTag(context, keyMaterial());
            String encKey = prefs.getString(keyTag, null);
            if (encKey == null) {
                encKey = CryptoUtils.generateKey(context, keyMaterial());
                prefs.edit().putString(keyTag, encKey).apply();
            }
            try {
                // If decoding fails, key stays null and a later initialize call tries again.
                key = ByteCodec.decode(encKey);
            } catch (UtilityException e) {
                UiLog.errorMessage("SecurePreferences", "initialize | Couldn't decode value");
            }
        }

        // Skip the migration for this account type
        if (accountType == 1) {
            // Both calls reach the same shared editor, so commit writes the flag queued by
            // putBoolean.
            edit().putBoolean(PREFERENCES_MIGRATED, true);
            edit().commit();
            return;
        }

        // Check if the migration is necessary, and if this was already done before
        if (!getBoolean(PREFERENCES_MIGRATED, false)) {
            // Any exception leaves the flag unset, so the copy is retried on the next initialize.
            try {
                final SharedPreferences unencryptedPrefs = context.getSharedPreferences("wmc_shared_preferences",
                        Context.MODE_PRIVATE);
                // Move each key/ value from the unencrypted store into this secure prefs implementation.
                for (final Map.Entry<String, ?> entry : unencryptedPrefs.getAll().entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    // Each entry is queued in the shared editor; the commit below writes them
                    // together with the migrated flag.
                    migrateItem(key, value);
                }
                edit().putBoolean(PREFERENCES_MIGRATED, true);
                edit().commit();
                // The device ids stay: AppPreferences.getDeviceId still reads them from the plain file.
                final SharedPreferences.Editor unencryptedEditor = unencryptedPrefs.edit();
                for (final String key : unencryptedPrefs.getAll().keySet()) {
                    if (!key.startsWith("wmc.communicator.deviceid_")) {
                        unencryptedEditor.remove(key);
                    }
                }
                unencryptedEditor.apply();
                UiLog.debug("SecurePreferences", "initialize | Migrated all keys successfully");
            } catch (Exception e) {
                UiLog.error("SecurePreferences", "initialize | Failed to migrate keys", e);
            }
        }
    }

    private <T> void migrateItem(String key, T value) {
        // Null keys or values are skipped without a log.
        if (key == null || value == null) {
            return;
        }

        if (value instanceof Float) {
            edit().putFloat(key, (Float) value);
        } else if (value instanceof Integer) {
            edit().putInt(key, (Integer) value);
        } else if (value instanceof String) {
            edit().putString(key, (String) value);
        } else if (value instanceof Boolean) {
            edit().putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            edit().putLong(key, (Long) value);
        } else if (value instanceof Set) {
            // SharedPreferences only stores string sets, so the cast holds for values read from
            // it.
            edit().putStringSet(key, (Set<String>) value);
        } else {
            // Unsupported types are logged and skipped; migration continues with the next key.
            UiLog.warnMessage("SecurePreferences", "migrateItem | Migration of key=" + key + " didn't finished successfully. Class=" + value.getClass());
        }
    }
}
