/*
 * Shows the call history of one peer, identified by a URI and a list of history IDs read from the
 * fragment arguments or from saved state. onActivityCreated restores those values, shows a loading
 * message and builds the toolbar with name, subtitle and avatar. Each onResume reloads the call
 * groups and subscribes to call and post-call events, and onPause removes exactly what was added.
 * showCallEntries creates the list adapter on the first non-empty list and afterwards replaces its
 * items. Call removals and post-call state changes for the same peer cause a reload, while a file
 * transfer event reloads only the matching enriched entry.
 */
package com.calmetra.wmc.calls.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import com.galsavik.join.R;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.controllers.CallsController;
import com.calmetra.wmc.calls.enriched.EnrichedCallManagerHolder;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.components.recyclerview.ListRecyclerView;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.utils.CapabilityFlags;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.CoreApiProvider;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.ImageSize;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.UriUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.IncomingCallPauseListener;
import unnamed.AudioMetadataHelper;
import unnamed.AvatarControllerParams;
import unnamed.AvatarDefaults;
import unnamed.AvatarShape;
import unnamed.CallDetailEnrichCallEntry;
import unnamed.CallDetailEntry;
import unnamed.CallListener;
import unnamed.CallerNameFormatter;
import unnamed.Contact;
import unnamed.EnrichedCallingPostCallListener;
import unnamed.FileTransferListener;
import unnamed.ProtocolSelector;
import unnamed.Refreshable;
import unnamed.TaskExecutors;
import unnamed.UiLog;

/**
 * This fragment is only responsible to show the Recent Call Detail Fragment view.
 */
public class CallDetailsFragment extends BaseFragment implements CallListener, FileTransferListener, EnrichedCallingPostCallListener, Refreshable {

    /**
     * Peer whose history is shown. Set in onActivityCreated and compared against the peer of every
     * incoming event, so events for other peers are ignored.
     */
    private URI callUri;

    /**
     * IDs passed to loadCallEntries. Saved and restored under the same key that the arguments use.
     */
    ArrayList<HistoryID> historyIds;

    boolean groupedFromChat;

    /**
     * Stays null until the first non-empty list arrives, so onFileTransfer must check it before
     * walking the items.
     */
    CallDetailsAdapter callsAdapter;

    private CallsController callPresenter;

    private IncomingCallPauseListener eventRecorder;

    /**
     * True only between the subscription in onResume and the unsubscription in onPause, so onPause
     * never unsubscribes listeners that were never subscribed.
     */
    private boolean postCallSubscribed;

    /**
     * Dismisses the notification of type 14 whose id is callUri's hash code, so it matches only a
     * notification posted with that same hash. callUri must already be set, that is,
     * onActivityCreated must have run.
     */
    final void cancelCallNotification() {
        //remove notification
        NotificationHelper.getManager().requestDismiss(14, callUri.hashCode());
    }

    /**
     * The intent is passed to handleIntent before the fragment is attached. onActivityCreated
     * later reads the call URI, the IDs and the grouping flag from getArguments().
     */
    public static CallDetailsFragment newInstance(Intent intent) {
        CallDetailsFragment fragment = new CallDetailsFragment();
        fragment.handleIntent(intent);
        return fragment;
    }

    /**
     * Asks the history API for the entries named by historyIds, with a callback that holds this
     * fragment. When no history API is available, nothing is loaded and the loading text stays
     * visible.
     */
    final void loadCallEntries() {
        HistoryAPI api = CoreApiProvider.getHistoryApi();
        if (api == null) {
            return;
        }
        api.loadCallEntries(new ChatHistoryLoadedCallback(this),
                HistoryEntryUtils.getEntryIds(historyIds));
    }

    /**
     * Runs the refresh through TaskExecutors.launchSafely instead of loading inline. It is skipped
     * when no history API exists, which mirrors loadCallEntries.
     */
    final void scheduleReload() {
        if (CoreApiProvider.getHistoryApi() == null) {
            return;
        }
        TaskExecutors.launchSafely(new RefreshCallHistoryRunnable(this));
    }

    /**
     * Returns when the fragment is no longer usable, so a result that arrives after the view is
     * gone does nothing. An empty list only shows the "no activities" text and leaves any existing
     * adapter untouched.
     */
    final void showCallEntries(List<CallDetailEntry> entries) {
        if (!isFragmentUsable()) {
            return;
        }

        TextView empty = (TextView) getView().findViewById(R.id.tv_empty);
        if (entries.isEmpty()) {
            empty.setText(R.string.recent_no_activities);
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);

            // The first non-empty result creates the adapter and binds it to the list view. Later
            // results reuse that adapter through setItems, so the list is not bound again.
            if (callsAdapter == null) {
                ListRecyclerView listView = getView().findViewById(R.id.lv_calls);
                callsAdapter = new CallDetailsAdapter(listView, entries);
                listView.setAdapter(callsAdapter);
            } else {
                callsAdapter.setItems(entries);
            }
        }
    }

    /**
     * Builds the title from CallerNameFormatter using the URI and the matched contact, which may
     * be null, and builds the subtitle from the display name for the URI. The avatar is requested
     * through the protocol and delivered to LogoCallback, which holds the toolbar.
     */
    private void setupToolbar() {
        if (getView() == null) {
            return;
        }

        CustomToolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.setUpNavigation(getActivity());

        final Contact contact = ContactUtils.getContactByUri(callUri);
        CallerNameFormatter.Builder nameBuilder = new CallerNameFormatter.Builder();
        nameBuilder.setUri(callUri);
        nameBuilder.setContact(contact);
        toolbar.setTitle(CallerNameFormatter.format(nameBuilder));
        toolbar.setSubtitle(getSubtitleText(contact));

        LogoCallback callback = new LogoCallback(this, toolbar);
        // The avatar is square at the toolbar's logo size: a logo size of 40 gives a 40x40 image.
        int logoSize = toolbar.getLogoSize();
        AvatarControllerParams.Builder paramsBuilder = new AvatarControllerParams.Builder();
        paramsBuilder.setCallback(callback);
        paramsBuilder.setAvatarSize(new ImageSize(logoSize, logoSize));
        paramsBuilder.setShape(AvatarShape.fromAttr(R.attr.chat_avatar_style));
        paramsBuilder.setType(AvatarDefaults.fromAttr(R.attr.chat_avatar_style));
        paramsBuilder.addContact(callUri);
        AvatarControllerParams params = paramsBuilder.build();
        ProtocolSelector.getProtocol().loadAvatar(params);

        // The title is clickable only when a contact matched the URI, since the click listener
        // needs that contact.
        if (contact != null) {
            toolbar.setTitleClickListener(new OpenItemClickListener(this, contact));
        }
    }

    @Override
    public void refresh() {
        reloadCallGroups();
    }

    /**
     * When the history API is missing, the fragment registers itself as refreshable, so refresh()
     * retries this method later. Once the API exists, it unregisters so it is not refreshed again.
     * The filter asks for enriched call data, base capability types and non-spam entries only.
     */
    private void reloadCallGroups() {
        HistoryAPI api = CoreApiProvider.getHistoryApi();
        if (api == null) {
            AccountManager.getInstance().registerRefreshable(this);
            return;
        }

        AccountManager.getInstance().unregisterRefreshable(this);

        HistoryFilter filter = new HistoryFilter();
        filter.addFlag(HistoryFilter.FLAG_INCLUDE_ENRICHED_CALL_DATA);
        filter.setTypes(CapabilityFlags.getBaseFlags());
        filter.setSpamFilter(HistoryFilter.SpamFilterType.NON_SPAM);
        // Offset 0 with count 1 requests a single group, the first one the API returns for this
        // filter.
        filter.setOffset(0);
        filter.setCount(1);

        api.loadCallGroups(new CallGroupHistoryCallback(this), HistoryDefinitions.CallsFilter.NONE, filter);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a view, the method returns before the controllers are created.
        if (getView() == null) {
            return;
        }

        callPresenter = new CallsController(null,
                null, this, null, null, null);
        eventRecorder = new IncomingCallPauseListener();

        // Saved state takes precedence over the arguments. It uses the same three keys that
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            callUri = (URI) savedInstanceState.getSerializable("com.galsavik.join.intent.extra.EXTRA_CALL_URI");
            historyIds = savedInstanceState.getParcelableArrayList("com.galsavik.join.intent.extra.EXTRA_CALL_IDS");
            groupedFromChat = savedInstanceState.getBoolean("intent.extra.EXTRA_GROUPED_FROM_CHAT", false);
        } else {
            callUri = (URI) getArguments().getSerializable("com.galsavik.join.intent.extra.EXTRA_CALL_URI");
            historyIds = getArguments().getParcelableArrayList("com.galsavik.join.intent.extra.EXTRA_CALL_IDS");
            groupedFromChat = getArguments().getBoolean("intent.extra.EXTRA_GROUPED_FROM_CHAT", false);
        }

        // The loading text stays until showCallEntries hides it or replaces it with the empty
        // message.
        TextView empty = (TextView) getView().findViewById(R.id.tv_empty);
        empty.setText(R.string.recent_loading);
        empty.setVisibility(View.VISIBLE);

        setupToolbar();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the toolbar inset after rotation or a similar change, but only while a view
        // exists.
        if (getView() != null) {
            CustomToolbar toolbar = getView().findViewById(R.id.toolbar);
            applyToolbarInset(toolbar);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment is shown as a dialog, the dialog gets no title, a transparent
        // background and closes on an outside tap. Otherwise, dialog mode is turned off so the
        // fragment is embedded like a normal one.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);
        } else {
            super.setShowsDialog(false);
        }

        return inflater.inflate(R.layout.call_details_fragment, container, false);
    }

    /**
     * Removes what onResume added. The flag recorded there decides, so both listeners are removed
     * only when they were added.
     */
    @Override
    public void onPause() {
        if (callsAdapter != null) {
            callsAdapter.pauseVisibleItems();
        }
        // Balances the AudioMetadataHelper init() call made in onResume.
        AudioMetadataHelper.INSTANCE.release();
        eventRecorder.unregisterListeners();
        callPresenter.unregisterListeners();

        if (postCallSubscribed) {
            postCallSubscribed = false;
            EnrichedCallManagerHolder.getInstance().unsubscribePostCallFileTransferEvents((FileTransferListener) this);
            EnrichedCallManagerHolder.getInstance().unsubscribePostCallEvents((EnrichedCallingPostCallListener) this);
        }

        super.onPause();
    }

    /**
     * Reloads the groups on every resume so that the list is current after returning to the
     * screen. Post-call events are subscribed only when enriched calling is enabled and the active
     * account allows post-call or post-call file transfer. The flag set here is what onPause
     * checks.
     */
    @Override
    public void onResume() {
        super.onResume();

        AudioMetadataHelper.INSTANCE.init();

        reloadCallGroups();

        eventRecorder.registerListeners();
        callPresenter.registerListeners();

        if (PreferencesProvider.getDefaultPreferences().isEnrichedCallingEnabled()
                && (AccountManager.getInstance().getActiveAccount().isPostCallEnabled()
                || AccountManager.getInstance().getActiveAccount().isPostCallFileTransferEnabled())) {
            EnrichedCallManagerHolder.getInstance().subscribePostCallFileTransferEvents((FileTransferListener) this);
            EnrichedCallManagerHolder.getInstance().subscribePostCallEvents((EnrichedCallingPostCallListener) this);
            postCallSubscribed = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same keys that onActivityCreated reads back.
        outState.putSerializable("com.galsavik.join.intent.extra.EXTRA_CALL_URI", callUri);
        outState.putParcelableArrayList("com.galsavik.join.intent.extra.EXTRA_CALL_IDS", historyIds);
        outState.putBoolean("intent.extra.EXTRA_GROUPED_FROM_CHAT", groupedFromChat);
        super.onSaveInstanceState(outState);
    }

    private String getSubtitleText(Contact contact) {
        return ContactUtils.getDisplayNameForUri(contact, callUri);
    }

    @Override
    public void onCallAdded(Call call) {
        // We do not execute anything when a call is added
    }

    /**
     * Reloads only when the removed call's peer matches this screen's URI, compared through
     * UriUtils.isEqualUri.
     */
    @Override
    public void onCallRemoved(Call call) {
        if (UriUtils.isEqualUri(call.getPeer(), callUri)) {
            reloadCallGroups();
        }
    }

    /**
     * Ignores transfers for other peers and returns if the list has not been built yet. Otherwise
     * it finds the enriched-call entry whose post-call file transfer ID matches the event and
     * reloads just that entry, passing its position i to the callback.
     */
    @Override
    public void onFileTransfer(FileTransferInfo ftInfo) {
        UiLog.debug(logTag, "onEventPostCallFileTransferStateChanged | ftInfo=" + DebugStrings.fileTransferInfoToString(ftInfo));

        if (!ftInfo.getPeer().equals(callUri)) {
            return;
        }

        // the list may not have been loaded yet
        if (callsAdapter == null) {
            return;
        }

        // Walks from the last item to the first. The break after the first match means at most one
        // entry is reloaded per event.
        for (int i = callsAdapter.getItemCount() - 1; i >= 0; i--) {
            CallDetailEntry item = callsAdapter.getItem(i);
            if (item.getType() == CallDetailEntry.CallEntryType.ENRICH_CALL.ordinal()) {
                CallDetailEnrichCallEntry callEntry = (CallDetailEnrichCallEntry) item;
                EnrichedCallingPostCallFT postCall = callEntry.getPostCall();
                if (postCall != null && postCall.getFileTransfer() != null && postCall.getFileTransfer().getId() == ftInfo.getId()) {
                    HistoryAPI api = CoreApiProvider.getHistoryApi();
                    // Without a history API, the entry is left as it is.
                    if (api == null) {
                        return;
                    }

                    api.loadEntries(new ChatLoadedCallbackImpl(this, callEntry, i),
                            131072,
                            CollectionUtils.newArrayList(postCall.getId()));

                    break;
                }
            }
        }
    }

    /**
     * Call start and call finish share handlePostCallState, so both react only to the post-call
     * state and not to ftInfo.
     */
    @Override
    public void onPostCallStarted(EnrichedCallingPostCall postCall, FileTransferInfo ftInfo) {
        UiLog.debug(logTag, "onEventPostCallStateChanged | postCall=" + postCall + " | ftInfo=" + DebugStrings.fileTransferInfoToString(ftInfo));
        handlePostCallState(postCall);
    }

    @Override
    public void onPostCallFinished(EnrichedCallingPostCall postCall, FileTransferInfo ftInfo) {
        UiLog.debug(logTag, "onEventPostCallStateChanged | postCall=" + postCall + " | ftInfo=" + DebugStrings.fileTransferInfoToString(ftInfo));
        handlePostCallState(postCall);
    }

    /**
     * Only the RECEIVED and SENT states for this peer schedule a reload. Every other state, and
     * every other peer, is ignored.
     */
    private void handlePostCallState(EnrichedCallingPostCall postCall) {
        if (!UriUtils.isEqualUri(postCall.getPeer(), callUri)) {
            return;
        }

        switch (postCall.getState()) {
            case STATE_RECEIVED:
            case STATE_SENT:
                scheduleReload();
                break;
            default:
                break;
        }
    }
}
