/*
 * Shows a settings list for one chat, identified by the chat uri in the fragment arguments.
 * onActivityCreated creates an empty adapter and sets up the toolbar. Each onResume registers
 * listeners with the account config provider, if one is present, and with ContactManager, then
 * rebuilds the list; onPause removes the same listeners. Config and contact changes schedule
 * refreshes through runWhenReady, and onMessage redraws the rows whose id matches the message.
 */
package com.calmetra.wmc.chats.ui.chatdetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsavik.join.R;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.chatbots.details.ChatbotDetailsSettingsBuilder;
import com.calmetra.wmc.components.recyclerview.ListRecyclerView;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.config.ConfigNotifier;
import com.calmetra.wmc.contacts.ContactManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.CloseListener;
import unnamed.ConfigListener;
import unnamed.PreferenceItem;

/**
 * Fragment used as a submenu to modify some settings of a specific chat session.
 */
public class SubmenuFragment extends BaseFragment implements ConfigNotifier.ConfigChangedListener, ConfigListener, CloseListener {

    /**
     * Submenu flags
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SubmenuFlag {
    }

    /// unique identifier that is used to reference the chat session managed by the service
    private URI chatUri;
    /// adapter that will handle the chat settings items
    private SettingsAdapter settingsAdapter;
    /// submenu fragment mode
    @SubmenuFlag private int mode;

    /**
     * Constructor. Mandatory by android system.
     */
    public SubmenuFragment() {
        logTag = "SubmenuFragment";
    }

    /**
     * Create new fragment instance.
     *
     * @param data intent data
     * @return fragment instance
     */
    public static androidx.fragment.app.Fragment newInstance(Intent data) {
        BaseFragment fragment = new SubmenuFragment();
        // onActivityCreated later reads the chat uri from getArguments() under the CHAT_URI key,
        // not from this intent directly.
        fragment.handleIntent(data);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.submenu_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() must be non-null here. A stored value that is not a URI fails the cast.
        chatUri = (URI) getArguments().getSerializable("com.galsavik.join.intent.extra.CHAT_URI");
        // mode is reset to 0 each time the activity is created. Only mode 0 adds rows and a
        // toolbar title.
        mode = 0;
        // This must run after chatUri and mode are set, because it builds the adapter and toolbar
        // that onResume and rebuildSettings use.
        setupSettingsList();
    }

    @Override
    public void onResume() {
        super.onResume();
        AccountConfigProvider provider = AccountManager.getInstance().getAccountConfigProvider();
        // When there is no provider, registration is skipped; onPause makes the same null check
        // before removing the listener.
        if (provider != null) {
            provider.addConfigListener(this);
        }
        ContactManager.getInstance().addConfigListener(this);
        // The list is rebuilt on every resume, so changes made while the listeners were removed
        // still appear.
        rebuildSettings();
    }

    @Override
    public void onPause() {
        super.onPause();
        AccountConfigProvider provider = AccountManager.getInstance().getAccountConfigProvider();
        if (provider != null) {
            provider.removeConfigListener(this);
        }
        ContactManager.getInstance().removeConfigListener(this);
    }

    @Override
    public void onClose() {
    }

    /**
     * Rebuild the settings list and refresh the adapter.
     */
    final void rebuildSettings() {
        List<PreferenceItem> items = new ArrayList<>();
        // Any mode other than 0 yields an empty list.
        if (mode == 0) {
            addChatbotItem(items);
            addTypingItem(items);
        }
        // The whole list is replaced and fully redrawn, with no per-item diff.
        settingsAdapter.setSettings(items);
        settingsAdapter.safeNotifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration config, boolean initialConfig, Account account) {
        runWhenReady(new SettingsRefreshCallback(this, this));
    }

    @Override
    public void onMessage(String message) {
        // Every row whose id equals the message gets its own change notification. Null items are
        // skipped.
        for (int index = 0; index < settingsAdapter.getItemCount(); index++) {
            PreferenceItem item = settingsAdapter.getItem(index);
            if (item != null && TextUtils.equals(item.getId(), message)) {
                settingsAdapter.safeNotifyItemChanged(index);
            }
        }
    }

    @Override
    public void onContactsChanged() {
        // Contact changes are deferred through runWhenReady, in the same way as configuration
        // changes.
        runWhenReady(new ContactRefreshCallback(this, this));
    }

    private void addTypingItem(List<PreferenceItem> items) {
        items.add(ChatDetailsSettingsBuilder.typingItem(chatUri));
    }

    private void addChatbotItem(List<PreferenceItem> items) {
        // Chats whose uri is not a chatbot uri get no read-notification row.
        if (ChatbotsUtils.isChatbotUri(chatUri)) {
            items.add(ChatbotDetailsSettingsBuilder.createReadNotificationSetting(chatUri));
        }
    }

    private void setupSettingsList() {
        // The adapter starts empty and is first filled by rebuildSettings in onResume.
        settingsAdapter = new SettingsAdapter(this, Collections.emptyList());

        ListRecyclerView listRecyclerView = getView().findViewById(R.id.rv_settings);
        listRecyclerView.setAdapter(settingsAdapter);

        setupToolbar();
    }

    private void setupToolbar() {
        CustomToolbar toolbar = getView().findViewById(R.id.toolbar);

        // In other modes the toolbar keeps whatever title the layout gives it.
        if (mode == 0) {
            toolbar.setTitle(R.string.chat_details_set_notifications);
        }

        toolbar.setNavigationListener(new FinishClickListener(this));
    }
}
