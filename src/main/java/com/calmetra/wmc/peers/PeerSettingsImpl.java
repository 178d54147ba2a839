/*
 * Holds boolean peer settings in memory, grouped by a URI string into per-URI entry lists that are
 * loaded from and saved through a DAO. The constructor queues the database load on a single-thread
 * executor. Every read, write and clear first blocks in waitForLoad until LoadRunnable sets loaded
 * and notifies loadLock. Writes update the in-memory entry and then queue a save. Because the
 * executor runs one task at a time, the load, stale removal, saves and clears run in the order
 * they were queued. URI objects become keys through toString(1), so both overloads use the same
 * map keys.
 */
package com.calmetra.wmc.peers;

import android.text.TextUtils;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.DaoProvider;
import unnamed.SettingEntry;
import unnamed.UiLog;

public class PeerSettingsImpl implements PeerSettings {

	/**
	 * Volatile so the fast path in waitForLoad can read it without taking loadLock; the shown code
	 * only ever sets it to true.
	 */
	volatile boolean loaded;
	/**
	 * Guards the wait/notifyAll handshake between waitForLoad and LoadRunnable.
	 */
	final Object loadLock = new Object();
	
	/**
	 * A single worker thread, so the load and the queued save, removal and clear tasks never
	 * overlap and run in the order they were submitted.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * Lists are copy-on-write, so lookupEntry can iterate them without a lock while
	 * getOrCreateEntry appends.
	 */
	private final Map<String, List<SettingEntry>> entriesByUri = new ConcurrentHashMap<>();

	PeerSettingsImpl() {
		/* load entries from database to memory */
		executor.execute(new LoadRunnable(this));
	}

	private void waitForLoad() {
		if (loaded) {
			return;
		}

		UiLog.debug("PeerSettingsManager","waitForLoad. start waiting");
		synchronized (loadLock) {
			// Checked again under the lock: if the load ended between the first check and here,
			// notifyAll has already run and waiting would never return.
			if (loaded) {
				UiLog.debug("PeerSettingsManager","waitForLoad. waiting ended");
				return;
			}

			// wait releases loadLock, so LoadRunnable can enter it, set loaded and call notifyAll.
			try {
				/* wait for database load to complete */
				loadLock.wait();
			} catch (InterruptedException e) {
				UiLog.errorMessage("PeerSettingsManager","waitForLoad error: " + e);
			}
		}
		UiLog.debug("PeerSettingsManager","waitForLoad. waiting ended");
	}

	final void loadPeerSettings() {
		long begin = System.currentTimeMillis();
		UiLog.debug("PeerSettingsManager","loadPeerSettings. start");

		List list = DaoProvider.getPeerSettingsDao().loadAll(); 
		List<SettingEntry> toRemove = new ArrayList<>();

		for (SettingEntry entry : (List<SettingEntry>) list) {

			/* entry has no settings, remove from db */
			if (isEmpty(entry)) {
				// An entry whose values are all null is collected for deletion and is not kept in
				// memory.
				toRemove.add(entry);
				continue;
			}

			String uri = entry.getUriClean();
			List<SettingEntry> settings = entriesByUri.get(uri);
			// This get-then-put needs no lock, because the map is filled here before loaded
			// becomes true and every other user waits for that.
			if (settings == null) {
				settings = new CopyOnWriteArrayList<>();
				entriesByUri.put(uri, settings);
			}
			settings.add(entry);
		}

		long end = System.currentTimeMillis();
		long time = end - begin;
		// Removal is queued rather than run inline, so it runs on the same worker thread after
		// this load task returns.
		UiLog.debug("PeerSettingsManager","loadPeerSettings. finish. readSize="+list.size()+" | toRemove="+toRemove.size()+" | time="+time + "ms");

		/* remove empty entries from database */
		executor.execute(new RemoveStaleRunnable(this, toRemove));
	}

	private boolean isEmpty(SettingEntry entry) {
		// Empty means all seven typed values are null; an entry holding only Boolean.FALSE is not
		// empty.
		return entry.getBytesValue() == null && entry.getBooleanValue() == null
				&& entry.getDoubleValue() == null && entry.getFloatValue() == null
				&& entry.getIntegerValue() == null && entry.getLongValue() == null
				&& entry.getStringValue() == null;
	}

	private SettingEntry findEntry(List<SettingEntry> entries, String key) {
		for (SettingEntry entry : entries) {
			// TextUtils.equals treats two null keys as equal; the first match in list order is
			// returned.
			if (TextUtils.equals(entry.getSettingKey(), key)) {
				return entry;
			}
		}
		return null;
	}

	private SettingEntry getOrCreateEntry(String uri, String key) {
		waitForLoad();

		// Locking the map makes lookup-then-create atomic, so two writers for the same uri and key
		// share one entry instead of adding two.
		synchronized (entriesByUri) {
			SettingEntry entry = null;

			List<SettingEntry> entries = entriesByUri.get(uri);
			if (entries == null) {
				entries = new CopyOnWriteArrayList<>();
				entriesByUri.put(uri, entries);
			} else {
				entry = findEntry(entries, key);
			}

			// Example: the first write of ("u","k") finds no list, creates one and adds a new
			// entry; a second write finds that list and entry and returns the same object.
			if (entry == null) {
				entry = new SettingEntry();
				entry.setUriClean(uri);
				entry.setSettingKey(key);
				entries.add(entry);
			}

			return entry;
		}
	}

	private SettingEntry lookupEntry(String uri, String key) {
		waitForLoad();

		List<SettingEntry> entries = entriesByUri.get(uri);
		if (entries == null) {
			return null;
		}

		return findEntry(entries, key);
	}

	@Override
	public Boolean getSetting(URI uri, String setting, Boolean defaultValue) {
		// Converted with the same toString(1) form that setSetting uses, so reads find the entries
		// that writes created.
		return readSetting(uri.toString(1), setting, defaultValue);
	}

	public void storeSetting(String uri, String key, Boolean value) {
		SettingEntry entry = getOrCreateEntry(uri, key);
		// The shared in-memory entry is changed before the save is queued, so a read made right
		// after already sees the value.
		entry.setBooleanValue(value);
		executor.execute(new SaveEntryRunnable(this, entry));
	}

	public Boolean readSetting(String uri, String key, Boolean defaultValue) {
		SettingEntry entry = lookupEntry(uri, key);
		if (entry == null) {
			return defaultValue;
		}

		// The entry can exist with no boolean stored, for example after being created for this
		// key; the default is returned then.
		Boolean value = entry.getBooleanValue();
		if (value == null) {
			return defaultValue;
		}

		return value;
	}

	@Override
	public void setSetting(URI uri, String key, Boolean value) {
		storeSetting(uri.toString(1), key, value);
	}

	@Override
	public void clear() {
		// Memory is cleared once the initial load ends. The database delete runs after any saves already queued.
		waitForLoad();
		entriesByUri.clear();
		executor.execute(new ClearRunnable(this));
	}

}
