package com.calmetra.wmc.shortcuts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.SIMManagerDefinitions.Reason;
import com.dortatra.wcl.api.SIMManagerDefinitions.State;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.IntentCreator.ShortcutIntents;
import com.calmetra.wmc.utils.IntentCreator.HomeIntents;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountLoginManager;
import unnamed.BaseRunnable;
import unnamed.BaseSessionController;
import unnamed.SimStateListener;
import unnamed.TaskExecutors;
import unnamed.UiLog;

/**
 * Shortcuts manager class.
 * <p/>
 * Implementation class.
 */
class ShortcutsManagerImpl implements ShortcutsDelegate, SimStateListener {

    /**
     * Source-level marker annotation.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ShortcutMarker {
    }

    /**
     * JIO SIM state.
     */
    State jioState;

    /**
     * JSE SIM state.
     */
    State jseState;

    /**
     * Current shortcuts configuration.
     */
    private int shortcutConfig = 0;

    /**
     * Application context.
     */
    private Context context;

    /**
     * Session controllers listened to for SIM state changes.
     */
    private List<BaseSessionController> listeners;

    /**
     * Default constructor.
     */
    ShortcutsManagerImpl() {

        // Below API 25 the context stays null and no listeners are registered.
        if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.N_MR1)) {

            UiLog.debug("ShortcutsManager", "Initializing ShortcutsManagerImpl");

            context = COMLibApp.getContext();

            reloadListeners();

        } else {
            UiLog.debug("ShortcutsManager", "App shortcuts not available before API 25");
        }
    }

    /**
     * Builds the new call shortcut.
     *
     * @return ShortcutInfo instance.
     */
    private ShortcutInfo newCallShortcut() {
        // Ranks fix the order among the three: group chat 1, chat 2, call 3.
        return buildShortcut(
                "NEW_CALL",
                R.string.shortcut_new_call,
                R.drawable.joyn_wit_white_shortcut_new_call_normal,
                ShortcutIntents.dialer(context),
                3);
    }

    /**
     * Builds the new group chat shortcut.
     *
     * @return ShortcutInfo instance.
     */
    private ShortcutInfo newGroupChatShortcut() {
        return buildShortcut(
                "NEW_GROUP_CHAT",
                R.string.shortcut_new_group_chat,
                R.drawable.joyn_wit_white_shortcut_new_group_chat_normal,
                ShortcutIntents.newGroupChat(context),
                1);
    }

    /**
     * Builds the new chat shortcut.
     *
     * @return ShortcutInfo instance.
     */
    private ShortcutInfo newChatShortcut() {
        return buildShortcut(
                "NEW_CHAT",
                R.string.shortcut_new_chat,
                R.drawable.joyn_wit_white_shortcut_new_chat_normal,
                ShortcutIntents.newChat(context),
                2);
    }

    @Override
    public void onSimStateChanged(State state, Reason reason, Account account) {
        // The account is dereferenced here, so it must not be null.
        UiLog.debug("ShortcutsManager", "account=" + account.getName() + " state=" + state);

        // The state fields are only written inside the posted task, not on the caller's thread.
        postTask(new StateUpdateTask(this, account, state));
    }

    /**
     * Updates the shortcuts.
     *
     * @param config 1 enables all shortcuts, 2 only the call shortcut, 3 only the chat shortcuts,
     *               anything else disables all of them.
     */
    @SuppressLint("NewApi")
    void updateShortcuts(int config) {

        UiLog.debug("ShortcutsManager", "updateShortcuts | config=" + config + " oldState=" + shortcutConfig);

        // An unchanged config skips the system calls. shortcutConfig starts at 0, so a first
        // request for 0 changes nothing.
        if (shortcutConfig == config) {
            return;
        } else {
            shortcutConfig = config;
        }

        final ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        final List<ShortcutInfo> items = new ArrayList<>();
        final List<String> disableItems = new ArrayList<>();

        // Each id ends up in exactly one list: 2 publishes the call only, 3 the two chats only, 1
        // all three, and any other value disables all three.
        switch (config) {
            case 2:

                disableItems.add("NEW_CHAT");
                disableItems.add("NEW_GROUP_CHAT");
                items.add(newCallShortcut());
                break;

            case 3:

                disableItems.add("NEW_CALL");
                items.add(newChatShortcut());
                items.add(newGroupChatShortcut());
                break;

            case 1:

                items.add(newCallShortcut());
                items.add(newChatShortcut());
                items.add(newGroupChatShortcut());
                break;

            default:
                disableItems.add("NEW_CALL");
                disableItems.add("NEW_CHAT");
                disableItems.add("NEW_GROUP_CHAT");
        }

        // Ids that are not in the new set are disabled, so switching config hides the shortcuts
        // that no longer apply.
        shortcutManager.disableShortcuts(disableItems);
        shortcutManager.addDynamicShortcuts(items);
    }

    /**
     * Re-sets listeners for the SIM state changes.
     */
    void reloadListeners() {

        // Null only on the first call; the empty list makes the detach loop do nothing.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        // This runs after every state update, so the controllers held so far are detached before
        // the list is replaced.
        for (BaseSessionController controller : listeners) {
            controller.removeStatusListener(this);
        }

        listeners = AccountLoginManager.getAll();

        for (BaseSessionController controller : listeners) {
            controller.addActionListener(this);
        }
    }

    /**
     * Builds a shortcut item with given arguments.
     *
     * @param id       Unique shortcut identifier.
     * @param label    The string resource for the label.
     * @param icon     The icon drawable resource.
     * @param intent   The destination intent.
     * @param priority The shortcut display order (rank)
     * @return ShortcutInfo instance or null if API is below 25.
     */
    private ShortcutInfo buildShortcut(String id, int label, int icon,
                                       Intent intent, int priority) {

        // Shortcut classes only exist from API 25; below that no shortcut is built.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return null;
        }

        // Home comes first and the target last, so the shortcut opens the target with home beneath
        // it in the back stack. The copies leave the passed intents unchanged.
        final Intent[] intents = new Intent[2];
        intents[0] = new Intent(HomeIntents.goHome(context));
        intents[1] = new Intent(intent);

        // The same text is used for both the short and the long label.
        final String labelText = context.getString(label);

        return new ShortcutInfo.Builder(context, id)
                .setShortLabel(labelText)
                .setLongLabel(labelText)
                .setIcon(Icon.createWithResource(context, icon))
                .setIntents(intents)
                .setRank(priority)
                .build();
    }

    /**
     * Verifies if the SIM card is enabled or not.
     *
     * @param state SIM state.
     * @return true if the state is ENABLED.
     */
    boolean isEnabled(State state) {
        // Only ENABLED counts; null and every other state give false.
        return state == State.ENABLED;
    }

    /**
     * Posts a task on the task executor.
     *
     * @param task BaseRunnable instance.
     */
    private void postTask(BaseRunnable task) {
        TaskExecutors.executeSingle(task);
    }
}
