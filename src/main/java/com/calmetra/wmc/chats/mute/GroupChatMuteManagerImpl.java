package com.calmetra.wmc.chats.mute;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UiLog;

/**
 * Handles all operations related to group chat mute entries
 */
public class GroupChatMuteManagerImpl implements GroupChatMuteManager {

    /**
     * Tag used on logs
     */
    private static final String TAG = "GroupChatMuteManager";

    /**
     * Saved preferences key
     */
    private static final String SP_MUTE_START_TIME_PREFIX = "group_chat_mute_start_time";

    /**
     * List that stores all group chat mute entries
     */
    private List<GroupChatMute> entries;

    /**
     * List that stores every subscriber while waiting for updates
     */
    private List<MuteStateListener> subscribers;

    /**
     * Loads the stored entries and updates the current mute state
     */
    public GroupChatMuteManagerImpl() {

        entries = new ArrayList<>();

        // Copy-on-write lets notifySubscribers iterate while a listener subscribes or unsubscribes
        // from inside its own callback, without a ConcurrentModificationException.
        subscribers = new CopyOnWriteArrayList<>();

        // Retrieve all stored entries
        String serialisedEntries = PreferencesProvider.getDefaultPreferences().getMutedGroupChats();
        // With nothing stored, the list stays empty and the mute state is not re-checked at
        // construction.
        if (serialisedEntries == null) {
            return;
        }

        // A malformed element stops parsing at that point. Entries read before it are kept, later
        // ones are dropped, and the state check below still runs.
        try {
            JSONArray jsonEntries = new JSONArray(serialisedEntries);
            for (int i = 0; i < jsonEntries.length(); i++) {
                JSONObject jsonEntry = jsonEntries.getJSONObject(i);
                entries.add(new GroupChatMute(jsonEntry));
            }
        } catch (JSONException e) {
            UiLog.errorMessage(TAG, "GroupChatMuteManagerImpl | e parsing stored muted groupchats: " + e);
        }
        // Update the current mute state
        updateMuteState();
    }

    /**
     * Saves the notifications list to the preferences
     */
    private void saveEntries() {

        // Prepare JSON array
        JSONArray convertedArray = new JSONArray();
        // The whole list is written back each time, replacing the previously stored value.
        for (GroupChatMute groupChatMute : entries) {
            convertedArray.put(groupChatMute.toJson());
        }
        // Save it!
        PreferencesProvider.getDefaultPreferences().setMutedGroupChats(convertedArray.toString());
    }

    /**
     * Send updated group chat mute states to all subscribers
     */
    private void notifySubscribers() {

        for (MuteStateListener subscriber : subscribers) {
            UiLog.i(TAG, "updateGroupChatsMuteState. Send to: "
                    + subscriber);
            subscriber.onMuteStateChanged();
        }
    }

    /**
     * Adds a new subscriber to receive updates about group chats state
     */
    @Override
    public void subscribe(MuteStateListener mute) {

        UiLog.i(TAG, "subscribeGroupChatMuteStateChanged");
        // Add subscriber only if it does not exist
        if (mute != null && !subscribers.contains(mute)) {
            subscribers.add(mute);
        }
    }

    /**
     * Removes a subscriber from receiving updates about group chats
     */
    @Override
    public void unsubscribe(MuteStateListener mute) {

        UiLog.i(TAG, "unsubscribeGroupChatMuteStateChanged");
        if (mute != null) {
            subscribers.remove(mute);
        }
    }

    /**
     * Checks if notifications are currently muted, for a specific peer
     */
    @Override
    public boolean isMuted(String peer) {

        // An entry with a null peer stands for the global mute. Per-peer entries match only when
        // both peers are non-empty and equal.
        boolean globalState = PreferencesProvider.getDefaultPreferences().isGlobalMuteEnabled();
        if (globalState) {
            for (GroupChatMute entry : entries) {
                if (entry != null && entry.getPeer() == null && entry.isMuted()) {
                    return true;
                }
            }
            // This check has a side effect: with global mute on but no active global entry, all
            // in-memory entries are cleared.
            deleteAllEntries();
            return false;
        } else {
            for (GroupChatMute entry : entries) {
                if (entry != null && !TextUtils.isEmpty(entry.getPeer()) && !TextUtils.isEmpty(peer) && entry.getPeer().equals(peer) && entry.isMuted()) {
                    return true;
                }
            }
            // Likewise, a peer with no active entry has its stored entry removed.
            deleteEntry(peer);
            return false;
        }
    }

    /**
     * Deletes the notification entry that matches the correspondent username
     */
    @Override
    public boolean deleteEntry(String peer) {

        UiLog.i(TAG, "deleteNotification | username=" + peer);
        boolean globalState = PreferencesProvider.getDefaultPreferences().isGlobalMuteEnabled();
        // While global mute is on, the peer is ignored. Every entry is cleared, global mute is
        // switched off and true is returned.
        if (globalState) {
            deleteAllEntries();
            PreferencesProvider.getDefaultPreferences().setGlobalMuteDuration(GroupChatMute.MuteDuration.OFF);
            return true;
        } else {
            ListIterator<GroupChatMute> iterator = entries.listIterator();
            GroupChatMute entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                // Only the first matching entry is removed, and the list is persisted right away.
                // An empty or null peer never matches, so the method returns false.
                if (entry != null && !TextUtils.isEmpty(entry.getPeer()) && !TextUtils.isEmpty(peer) && entry.getPeer().equals(peer)) {
                    // Remove the entry from the list
                    iterator.remove();
                    // Persist the updated list
                    saveEntries();
                    UiLog.i(TAG, "deleteNotification | Entry deleted. username=" + peer);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Provide the timestamp of the time this notifications was activated
     */
    @Override
    public long getMuteStartTime(String peer) {

        // Same lookup and clean-up rules as isMuted; -1 means there is no active entry.
        boolean globalState = PreferencesProvider.getDefaultPreferences().isGlobalMuteEnabled();
        if (globalState) {
            for (GroupChatMute entry : entries) {
                if (entry != null && entry.getPeer() == null && entry.isMuted()) {
                    return entry.getMuteDuration();
                }
            }
            deleteAllEntries();
            return -1;
        } else {
            for (GroupChatMute entry : entries) {
                if (entry != null && !TextUtils.isEmpty(entry.getPeer()) && !TextUtils.isEmpty(peer) && entry.getPeer().equals(peer) && entry.isMuted()) {
                    return entry.getMuteDuration();
                }
            }
            deleteEntry(peer);
            return -1;
        }
    }

    /**
     * Updates the current state of a notification
     */
    @Override
    public synchronized void addOrUpdateEntry(GroupChatMute groupChatMute) {

        UiLog.i(TAG, "addOrUpdateNotification | groupChatMute="
                + groupChatMute);
        // The argument must not be null. Only an entry with the same non-empty peer is replaced in
        // place. An entry without a peer never matches, so it is always appended.
        ListIterator<GroupChatMute> iterator = entries.listIterator();
        while (iterator.hasNext()) {
            GroupChatMute entry = iterator.next();
            if (entry != null && !TextUtils.isEmpty(entry.getPeer()) && !TextUtils.isEmpty(groupChatMute.getPeer()) && entry.getPeer().equals(groupChatMute.getPeer())) {
                iterator.set(groupChatMute);
                // Persist the updated list
                saveEntries();
                UiLog.i(TAG, "addOrUpdateNotification | Entry updated. | groupChatMute="
                        + groupChatMute);
                return;
            }
        }
        UiLog.i(TAG, "addOrUpdateNotification | New entry inserted. | groupChatMute="
                + groupChatMute);
        entries.add(groupChatMute);
        saveEntries();
    }

    /**
     * Clears all notifications from the in-memory list
     */
    @Override
    public void deleteAllEntries() {

        if (entries == null) {
            UiLog.w(TAG, "deleteAllNotifications | Group chat mute notifications list is not valid.");
            return;
        }
        // Only memory is cleared; the stored list keeps its old content until the next saveEntries
        // call.
        entries.clear();
    }

    @Override
    public void notifyMuteStateChanged() {
        notifySubscribers();
    }

    /**
     * Starts global mute alarm to end mute event
     */
    @Override
    public void startGlobalMuteAlarm() {

        boolean globalState = PreferencesProvider.getDefaultPreferences().isGlobalMuteEnabled();
        if (!globalState) {
            return;
        }
        for (GroupChatMute entry : entries) {
            // Clearing the start time first makes scheduleAlarm treat this as a fresh start and
            // record the current time.
            if (entry != null && entry.getPeer() == null) {
                //Mute start time reset.
                PreferencesProvider.getDefaultPreferences().putLong(COMLibApp.getContext(),
                        SP_MUTE_START_TIME_PREFIX, -1);
                // Global mute option was selected, we only have to check for global mute
                scheduleAlarm(entry.getFinishTimestamp());
                break;
            }
        }
    }

    /**
     * Provide the timestamp of the time this notifications was disabled
     */
    @Override
    public long getMuteEndTime(String peer) {

        // Returns the active entry's timestamp, or -1 after the same clean-up as isMuted.
        boolean globalState = PreferencesProvider.getDefaultPreferences().isGlobalMuteEnabled();
        if (globalState) {
            for (GroupChatMute entry : entries) {
                if (entry != null && entry.getPeer() == null && entry.isMuted()) {
                    return entry.getTimestamp();
                }
            }
            deleteAllEntries();
            return -1;
        } else {
            for (GroupChatMute entry : entries) {
                if (entry != null && !TextUtils.isEmpty(entry.getPeer()) && !TextUtils.isEmpty(peer) && entry.getPeer().equals(peer) && entry.isMuted()) {
                    return entry.getTimestamp();
                }
            }
            deleteEntry(peer);
            return -1;
        }
    }

    /**
     * Checks current mute state
     */
    @Override
    public void updateMuteState() {

        UiLog.i(TAG, "updateGroupChatsMuteState");
        boolean globalState = PreferencesProvider.getDefaultPreferences().isGlobalMuteEnabled();
        if (!globalState) {
            return;
        }
        // Only the first global entry is looked at. An expired one switches global mute off,
        // clears the start time and notifies subscribers. An active one with an end re-arms the end
        // alarm; an indefinite one has no end to wait for.
        for (GroupChatMute entry : entries) {
            if (entry != null && entry.getPeer() == null) {
                if (!entry.isMuted()) {
                    // Reset global state to OFF
                    PreferencesProvider.getDefaultPreferences().setGlobalMuteDuration(GroupChatMute.MuteDuration.OFF);
                    PreferencesProvider.getDefaultPreferences().putLong(COMLibApp.getContext(), SP_MUTE_START_TIME_PREFIX, -1);
                    notifySubscribers();
                } else if (entry.getMuteDuration() != Long.MAX_VALUE) {
                    scheduleAlarm(entry.getFinishTimestamp());
                }
                // Global mute option was selected, we only have to check for global mute
                break;
            }
        }
    }

    /**
     * Schedules an alarm to receive updates about the mute state
     *
     * @param alarmMoment timestamp that represents the current time of the alarm, when it is time to trigger an event
     */
    private void scheduleAlarm(long alarmMoment) {

        UiLog.d(TAG, "scheduleGroupChatMuteStateAlarm | Scheduling next group chat mute alarm");
        // Set alarm to end mute state, verify if the mute process had already started before or not
        long startTimeStamp = PreferencesProvider.getDefaultPreferences().getLong(COMLibApp.getContext(), SP_MUTE_START_TIME_PREFIX, -1);
        // A stored start time means the mute was already running, so the target is moved back by
        // the time elapsed since then. Example: start 1000, now 4000 and target 10000 give an
        // alarm at 7000.
        if (startTimeStamp != -1) {
            // The mute process was restarted, we have to restart the end mute timestamp to keep the correct
            // timer to trigger the end mute state
            long elapsedTime = System.currentTimeMillis() - startTimeStamp;
            alarmMoment = alarmMoment - elapsedTime;
        } else {
            // Initialisation of the mute start time
            PreferencesProvider.getDefaultPreferences().putLong(COMLibApp.getContext(), SP_MUTE_START_TIME_PREFIX, System.currentTimeMillis());
        }
        // Create alarm intent
        Intent intentChat = new Intent(COMLibApp.getContext(), GroupChatMuteAlarmReceiver.class);
        // Request code 0 with the same intent yields the same PendingIntent every time, so each
        // schedule replaces the earlier alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(COMLibApp.getContext(), 0, intentChat, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) COMLibApp.getContext().getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake the device; if the moment passes while
        // asleep, the alarm fires on the next wake.
        alarmManager.set(AlarmManager.RTC, alarmMoment, pendingIntent);
    }
}
