/*
 * Shows the grouped call history in a list and turns taps, long presses and toolbar actions into
 * calls, dialogs, contact screens and selection changes. Data flows one way: the activity-scoped
 * CallLogViewModel publishes lists through callLogs, and onCallLogChanged pushes each list into
 * CallLogAdapter and refreshes the empty state, toolbar items and action mode. User actions go
 * back to the view model as toggles, expansions, loads or clears. The toolbar and floating button
 * belong to the host activity and are looked up on each use, and setupToolbar and
 * updateFabVisibility act only while the host is a HomeActivity with the "Calls" tab selected.
 * onCreate must run before anything touches the view model; onResume adds the registration and
 * rollout listeners, onPause removes them, and onPageSettled adds the call listener.
 */
package unnamed

import android.Manifest
import android.content.res.Configuration
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.galsavik.join.R
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Call
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT
import com.calmetra.wmc.accounts.AccountManager
import com.calmetra.wmc.accounts.Account
import com.calmetra.wmc.application.ui.HomeActivity
import com.calmetra.wmc.application.ui.LazyFragment
import com.calmetra.wmc.blacklist.BlackListUtils
import com.calmetra.wmc.blacklist.BlackListManager
import com.calmetra.wmc.calls.CallsManager
import com.calmetra.wmc.calls.enriched.EnrichedCallUtils
import com.calmetra.wmc.calls.entities.WmcCall
import com.calmetra.wmc.capabilities.CapabilitiesManager
import com.calmetra.wmc.capabilities.CapabilityFilter
import com.calmetra.wmc.components.SnackbarUtils
import com.calmetra.wmc.components.fab.CustomFabContainer
import com.calmetra.wmc.components.fab.FabIds
import com.calmetra.wmc.components.fab.FabOptions
import com.calmetra.wmc.components.font.FontTextView
import com.calmetra.wmc.components.recyclerview.ListRecyclerView
import com.calmetra.wmc.components.rolloutbar.RolloutBar
import com.calmetra.wmc.components.rolloutbar.RolloutBarConnectivityState
import com.calmetra.wmc.components.rolloutbar.RolloutHelper
import com.calmetra.wmc.components.toolbar.ActionModeCallback
import com.calmetra.wmc.components.toolbar.CustomToolbar
import com.calmetra.wmc.device.DeviceSupportManager
import com.calmetra.wmc.registration.RegistrationServicesManager
import com.calmetra.wmc.themes.ThemeAttributes
import com.calmetra.wmc.utils.ActivityLauncher
import com.calmetra.wmc.utils.AppUtils
import com.calmetra.wmc.utils.ContactUtils
import com.calmetra.wmc.utils.DebugStrings
import com.calmetra.wmc.utils.IntentCreator
import com.calmetra.wmc.utils.PermissionUtils
import com.calmetra.wmc.utils.PreferencesProvider
import kotlinx.coroutines.launch

class CallLogFragment : LazyFragment(), Toolbar.OnMenuItemClickListener, ActionModeCallback, RegistrationListener,
    CallListener, RolloutBarConnectivityState.RolloutStateListener, RolloutBarConnectivityState.RolloutResumeListener,
    RolloutBar.StatusListener, ItemActionListener {

    /**
     * Built once, with the fragment passed in, and kept across view recreation; onCreateView
     * attaches it to each new list view, and its isEmpty() drives the delete menu items and the
     * empty-log snackbar.
     */
    private val adapter = CallLogAdapter(this)

    /**
     * Set in onCreate through the activity's ViewModelProvider, so it outlives this fragment's
     * views; reading it before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var callLogViewModel: CallLogViewModel
    /**
     * Taken from HomeActivity in setupViews and null for any other host; disposed and cleared in
     * onDestroy.
     */
    private var subscription: CallLogSubscription? = null

    init {
        // Tag used by every UiLog.debug line in this fragment.
        logTag = "CallLogFragment"
    }

    /**
     * Resolves the account for the action through CallLogDialogs and returns silently when there
     * is none. Actions 1 and 4 start a voice call, 2 and 5 a video call, and 3 and 6 an enriched
     * call. Voice and video stop early when showAccountCallWarning returns true. When permissions
     * are missing, they request them with code 56 instead of starting the call in the same step.
     */
    private fun startCallFor(action: Int, callItem: CallLogItem) {
        val fab = CallLogDialogs.companion.getAccountForCallType(action) ?: return

        when (action) {
            1, 4 -> {
                if (CallUtils.AccountUtils.showAccountCallWarning(
                        fab.accountId,
                        CallDefinitions.CallType.CALLTYPE_VOICE,
                        callItem.uri
                    )
                ) {
                    return
                }
                if (!PermissionUtils.hasPermissions(COMLibApp.getContext(), Manifest.permission.RECORD_AUDIO)) {
                    PermissionUtils.requestPermissions(
                        56,
                        requireActivity(),
                        Manifest.permission.RECORD_AUDIO
                    )
                } else {
                    // Reached only when RECORD_AUDIO is already granted; the second argument is
                    // passed as false.
                    CallsManager.getInstance().startVoiceCall(callItem.uri, false, fab)
                }
            }
            2, 5 -> {
                if (CallUtils.AccountUtils.showAccountCallWarning(
                        fab.accountId,
                        CallDefinitions.CallType.CALLTYPE_VIDEO,
                        callItem.uri
                    )
                ) {
                    return
                }
                val permissions: Array<String>
                // Action 5 always needs the camera; action 2 needs it only when FeatureFlags does
                // not mark camera permission optional. For example, action 2 with the optional
                // flag set asks only for RECORD_AUDIO, so a video call can start without camera
                // access.
                if (action == 5 || !FeatureFlags.isCameraPermissionOptional()) {
                    permissions = arrayOf(
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA
                    )
                } else {
                    permissions = arrayOf(
                        Manifest.permission.RECORD_AUDIO
                    )
                }
                if (!PermissionUtils.hasPermissions(COMLibApp.getContext(), *permissions)) {
                    PermissionUtils.requestPermissions(
                        56,
                        requireActivity(),
                        *permissions
                    )
                } else {
                    CallsManager.getInstance().startVideoCall(callItem.uri, false, fab)
                }
            }
            3, 6 -> {
                // A blocked peer first gets the blocked-contact dialog, and the call does not
                // start here; CallOnUnblockListener receives the fragment, item, account and
                // action, which is everything startEnrichedCall needs.
                if (BlackListManager.getInstance().isBlocked(callItem.uri)) {
                    BlackListUtils.showBlockedContactDialog(
                        callItem.uri,
                        CallOnUnblockListener(
                            this,
                            callItem,
                            fab,
                            action
                        )
                    )
                } else {
                    startEnrichedCall(callItem, fab, action)
                }
            }
        }
    }

    /**
     * Action 3 goes through startCallOrComposer and every other action through
     * processEntryClickWithComposer. In both paths a missed call never sends a composer. Otherwise
     * the first file-transfer composer among the entry's enriched entries is passed along, or none
     * when there is none. Reached from startCallFor and from the companion function.
     */
    private fun startEnrichedCall(callItem: CallLogItem, fab: Account, action: Int) {
        when (action) {
            3 -> {
                // Missed entries start a plain call or composer with every optional argument null.
                if (callItem.isMissed) {
                    EnrichedCallUtils.startCallOrComposer(
                        this.activity,
                        fab,
                        callItem.uri,
                        null,
                        null,
                        null
                    )
                } else {
                    // Null entries are dropped before the scan. The loop returns after the first
                    // file-transfer composer, so later ones are ignored, and the fallback call
                    // below runs only when none exists.
                    val enrichedCallingCallComposerList = callItem.enrichedEntries.filterNotNull()
                    for (enrichedCallingCallComposer in enrichedCallingCallComposerList) {
                        if (enrichedCallingCallComposer is EnrichedCallingCallComposerFT) {
                            EnrichedCallUtils.startCallOrComposer(
                                this.activity,
                                fab,
                                callItem.uri,
                                enrichedCallingCallComposer,
                                enrichedCallingCallComposer.getFileTransfer(),
                                null
                            )
                            return
                        }
                    }
                    EnrichedCallUtils.startCallOrComposer(
                        this.activity,
                        fab,
                        callItem.uri,
                        null,
                        null,
                        null
                    )
                }
            }
            else -> {
                // The entry's first file-transfer composer goes along, except for missed calls.
                val composer = if (callItem.isMissed) null
                else callItem.enrichedEntries.filterIsInstance<EnrichedCallingCallComposerFT>().firstOrNull()
                // The technology comes from techForCallType for the action. The presence flag, the
                // composer and its file transfer all come from the same lookup, so they always
                // agree.
                EnrichedCallUtils.processEntryClickWithComposer(
                    activity,
                    callItem.accountId, callItem.uri, CallLogDialogs.companion.techForCallType(action),
                    true, callItem.isVideoCall, composer != null, composer, composer?.getFileTransfer()
                )
            }
        }
    }

    /**
     * With an empty adapter only a snackbar appears. Otherwise a confirmation dialog is built
     * whose delete entry calls clearHistory on the view model through a UiCallback.
     */
    private fun showDeleteCallLogDialog() {
        if (adapter.isEmpty()) {
            SnackbarUtils.showShortRes(this.view, R.string.call_call_log_is_empty)
        } else {
            val dialogListItems = ListItemConfig.Builder(
                0,
                0
            )
            dialogListItems.setPrefix("Delete group chat")
            dialogListItems.setSubject(getString(R.string.chat_dialog_clear_all_title))
            dialogListItems.setLimit(ThemeAttributes.INSTANCE.getResourceId(R.attr.customDialogChatListIcon))
            dialogListItems.setTitle(getString(R.string.calls_dialog_delete_confirmation))
            dialogListItems.addSecondaryItem(
                getString(R.string.dialog_delete),
                2,
                UiCallback { callLogViewModel.clearHistory() }
            )
            dialogListItems.addSecondary(getString(R.string.dialog_cancel), 0)
            DialogManager.get().createDialogFromRequest(dialogListItems.build())
        }
    }

    /**
     * Reached from the action-mode delete item. Unlike the clear-all dialog it has no empty check,
     * and it hands the delete choice to CallLogFragmentOnConfirm, which receives this fragment.
     */
    private fun showDeleteConversationDialog() {
        val dialogListItems = ListItemConfig.Builder(
            0,
            0
        )
        dialogListItems.setPrefix("Delete confirmation")
        dialogListItems.setSubject(ResourceHelperKt.getStringResource(R.string.call_delete_conversation_warning_title))
        dialogListItems.setTitle(ResourceHelperKt.getStringResource(R.string.call_delete_conversation_warning_text))
        dialogListItems.addSecondaryItem(
            ResourceHelperKt.getStringResource(R.string.dialog_delete),
            2,
            CallLogFragmentOnConfirm(this)
        )
        dialogListItems.addSecondary(ResourceHelperKt.getStringResource(R.string.dialog_cancel), 0)
        DialogManager.get().createDialogFromRequest(dialogListItems.build())
    }

    /**
     * Hides the host's floating button container; nothing happens when the fragment is detached or
     * the container is absent.
     */
    private fun hideFab() {
        val activity = activity
        if (activity != null) {
            val fabContainer = (activity.findViewById<View>(ViewIds.fab_container)) as CustomFabContainer?
            if (fabContainer != null) {
                fabContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Hides the clear-log and delete-mode items while the adapter holds no items, so neither can
     * be chosen on an empty list. Called from setupToolbar and after every list change.
     */
    private fun updateToolbarItems() {
        if (adapter.isEmpty()) {
            activity?.findViewById<CustomToolbar>(ViewIds.toolbar)?.hideMenuItem(R.id.action_delete_call_log)
            activity?.findViewById<CustomToolbar>(ViewIds.toolbar)?.hideMenuItem(R.id.action_delete_mode)
        } else {
            activity?.findViewById<CustomToolbar>(ViewIds.toolbar)?.showMenuItem(R.id.action_delete_call_log)
            activity?.findViewById<CustomToolbar>(ViewIds.toolbar)?.showMenuItem(R.id.action_delete_mode)
        }
    }

    /**
     * Puts the loading text into the empty view and shows it until the first list arrives, when
     * showEmptyState either hides it or swaps in the no-activities text. Runs from
     * onActivityCreated, so the view and the host activity exist.
     */
    private fun setupViews() {
        requireView().requireViewById<FontTextView>(ViewIds.tv_empty)
            .setText(R.string.recent_loading)
        val emptyView = requireView().requireViewById<TextView>(ViewIds.tv_empty)
        emptyView.visibility = View.VISIBLE

        // Any host other than HomeActivity leaves the subscription null, and onDestroy then has
        // nothing to dispose.
        subscription = if (activity is HomeActivity) (activity as HomeActivity?)?.getCallLogSubscription() else null

        setupToolbar()
        updateFabVisibility()
    }

    /**
     * Acts only while the host is HomeActivity with the "Calls" tab selected; otherwise the button
     * keeps its current state. Call mode 0 and any unknown mode hide the button, mode 1 shows it
     * with showLocalDial true, and mode 2 with false. Also runs from onTabSelected and onResume.
     */
    internal fun updateFabVisibility() {
        if (activity is HomeActivity && (activity as HomeActivity).isTabSelected("Calls")) {
            when (FeatureFlags.getCallMode()) {
                0 -> {
                    hideFab()
                }
                1 -> {
                    showFab(true)
                }
                2 -> {
                    showFab(false)
                }
                else -> {
                    hideFab()
                }
            }
        }
    }

    /**
     * The toolbar belongs to the activity, so the calls title, menu and this fragment as click
     * listener are installed again on each call. Runs from setupViews, onToolbarReady and
     * onConfigurationChanged.
     */
    private fun setupToolbar() {
        if (activity is HomeActivity && (activity as HomeActivity).isTabSelected("Calls")) {
            UiLog.debug(logTag, "setupToolbar")
            activity?.findViewById<CustomToolbar>(ViewIds.toolbar)?.setTitle(getString(R.string.tab_calls))
            activity?.findViewById<CustomToolbar>(ViewIds.toolbar)?.setupMenu(R.menu.calls_menu)
            (activity?.findViewById<CustomToolbar>(ViewIds.toolbar) as? Toolbar)?.setOnMenuItemClickListener(this)
            updateToolbarItems()
        } else {
            UiLog.debug(logTag, "setupToolbar | Calls Tab is not selected")
        }
    }

    /**
     * Shows the rollout bar only when the preference enables rollout, but registers the
     * connectivity and status listeners either way. onPause undoes both registrations through
     * unregisterRolloutListener.
     */
    private fun registerRolloutListener() {
        val appPreferences = PreferencesProvider.getDefaultPreferences()
        if (appPreferences.isRolloutEnabled()) {
            RolloutHelper.showRollout(this)
        }
        RolloutBarConnectivityState.getInstance().addListener(this)
        RolloutHelper.getRolloutBar(this)?.setListener(this)
    }

    private fun unregisterRolloutListener() {
        RolloutBarConnectivityState.getInstance().removeListener(this)
        RolloutHelper.getRolloutBar(this)?.clearListener()
    }

    /**
     * Refreshes the action-mode items for the selection count. It returns when the toolbar reports
     * no active action mode or when nothing is selected. With one or more selected it shows delete
     * and select-all and updates the select-all item. Only with exactly one selected does it add
     * entry-specific actions. For example, 3 selected shows just delete and select-all.
     */
    private fun updateActionModeMenu(selectedItems: Int) {
        val activity = activity
        // A missing activity skips this check, and every later null-safe toolbar call then does
        // nothing.
        if (activity != null && (activity.findViewById<CustomToolbar>(ViewIds.toolbar)?.isActionModeActive() == false)) {
            return
        }

        if (selectedItems == 0) {
            return
        }

        activity?.findViewById<CustomToolbar>(ViewIds.toolbar)
            ?.setVisibleActionModeItems(R.id.action_delete, R.id.action_select_all)

        updateSelectAllItem(selectedItems)

        if (selectedItems > 1) {
            return
        }

        // The entry described is the first of the view model's visibleCallLogs; an empty list
        // leaves only delete and select-all visible.
        val item: CallLogItem? = callLogViewModel.visibleCallLogs.firstOrNull()

        if (item != null) {
            when (item.viewType) {
                // View type 0 always gets details. Non-anonymous peers also get copy, chat when it
                // is allowed, and either go-to-contact or add-contact.
                0 -> {

                    activity?.findViewById<CustomToolbar>(ViewIds.toolbar)?.showActionModeItem(R.id.action_details)

                    if (!WmcCall.isAnonymous(item.uri)) {

                        // Update the copy item
                        activity?.findViewById<CustomToolbar>(ViewIds.toolbar)
                            ?.showActionModeItem(R.id.action_copy_contact)

                        // Check if chat more option can be displayed
                        if (FeatureFlags.isChatEnabled()) {

                            val context = AccountManager.getInstance().jioSelfCapabilities

                            // Chat shows when the own capabilities from AccountManager say chat is
                            // always available. Otherwise it shows when filterChatCapable returns
                            // a non-empty result for this peer; a null result counts as not
                            // capable.
                            var can = context.isChatAlwaysAvailable()

                            if (!can) {
                                val capabilities = CapabilityFilter
                                    .filterChatCapable(listOf(item.uri))
                                can = capabilities != null && !capabilities.isEmpty()
                            }

                            if (can) {
                                activity?.findViewById<CustomToolbar>(ViewIds.toolbar)
                                    ?.showActionModeItem(R.id.action_chat)
                            }
                        }

                        val contact = ContactUtils.findContact(item.uri)
                        if (contact != null) {
                            activity?.findViewById<CustomToolbar>(ViewIds.toolbar)
                                ?.showActionModeItem(R.id.action_go_to_contact)
                        } else {
                            // When the device lacks contact insert/edit support, add-contact is
                            // retitled and an edit-contact item also appears. Otherwise
                            // add-contact gets the more-option title. onActionItemClicked picks
                            // the matching intent for each case.
                            activity?.findViewById<CustomToolbar>(ViewIds.toolbar)
                                ?.showActionModeItem(R.id.action_add_contact)
                            val deviceSupportManager = DeviceSupportManager.getInstance()
                            if (!deviceSupportManager.isContactInsertEditSupported()) {
                                activity?.findViewById<CustomToolbar>(ViewIds.toolbar)
                                    ?.findActionModeItem(R.id.action_add_contact)
                                    ?.setTitle(R.string.contacts_list_add_contact)
                                activity?.findViewById<CustomToolbar>(ViewIds.toolbar)
                                    ?.showActionModeItem(R.id.action_edit_contact)
                            } else {
                                activity?.findViewById<CustomToolbar>(ViewIds.toolbar)
                                    ?.setActionMenuItemTitle(
                                        R.id.action_add_contact,
                                        R.string.chat_more_option_add_contact
                                    )
                            }
                        }
                    }
                }
                // View type 1 gets conference details and, when the own account supports
                // conferences, a decision on the group-call item.
                1 -> {
                    activity?.findViewById<CustomToolbar>(ViewIds.toolbar)
                        ?.showActionModeItem(R.id.action_conference_details)

                    val selfCapabilities = AccountManager.getInstance().jioSelfCapabilities
                    if (selfCapabilities.isConferenceSupported()) {
                        val toolbar = activity?.findViewById<CustomToolbar>(ViewIds.toolbar)
                        val callAction = toolbar?.findActionModeItem(R.id.action_group_call)
                        if (callAction != null) {
                            val capabilities = CapabilityFilter
                                .filterCallConference(listOf(item.uri), null)
                            if (capabilities != null) {
                                // The group-call item is visible if the peer passes the conference
                                // filter or the own account supports group voice or video calls.
                                // It is enabled only when the filter returned a peer. For example,
                                // an empty result with group voice support shows the item but
                                // disabled. A null filter result leaves the item untouched.
                                callAction.isVisible =
                                    capabilities.isNotEmpty() || selfCapabilities.isGroupVoiceCallSupported() ||
                                        selfCapabilities.isGroupVideoCallSupported()
                                callAction.isEnabled = capabilities.isNotEmpty()
                            }
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Fetches the peer's capabilities with the last argument true and routes the result to
     * CallLogFragmentCapabilitiesListener together with the item. Runs right after the call dialog
     * opens from action mode.
     */
    private fun fetchPeerCapabilities(callItem: CallLogItem) {
        UiLog.debug(logTag, "fetchPeerCapabilities | peer=${callItem.uri}")
        CapabilitiesManager.getDefault()
            .fetchCapabilitiesWithCallback(callItem.uri, CallLogFragmentCapabilitiesListener(this, callItem), true)
    }

    /**
     * Switches the select-all item to its deselect form when the selection covers every entry
     * group. For example, with entryGroupCount 5 and 5 selected it shows deselect-all; with 4
     * selected it shows select-all again.
     */
    private fun updateSelectAllItem(selectedItems: Int) {
        val deselectAll: MenuItem?
        val activity = activity
        if (activity != null) {
            deselectAll = activity.findViewById<CustomToolbar>(ViewIds.toolbar)
                ?.findActionModeItem(R.id.action_select_all)
        } else {
            deselectAll = null
        }

        if (deselectAll != null) {
            if (selectedItems == callLogViewModel.entryGroupCount) {
                deselectAll.setIcon(R.drawable.joyn_wit_white_ab_ic_deselect_all)
                deselectAll.setTitle(R.string.chat_deselect_all)
            } else {
                deselectAll.setIcon(R.drawable.joyn_wit_white_ab_ic_select_all)
                deselectAll.setTitle(R.string.chat_select_all)
            }
        }
    }

    private fun showFab(showLocalDial: Boolean) {
        val activity = activity
        if (activity != null) {
            (activity.findViewById<View>(ViewIds.fab_container) as CustomFabContainer?)?.let { view ->
                val params = FabOptions()
                params.setIconRes(FabIds.fabIdTwo)
                // The index value depends on showLocalDial.
                params.setIndex(if (showLocalDial) 0 else R.color.dialog_gray)
                params.setSize(ThemeAttributes.INSTANCE.getResourceId(R.attr.fabDialer))
                // The click listener receives the container, this fragment and showLocalDial. A
                // missing activity or container leaves the button unconfigured.
                params.setClickListener(CallLogFragmentFabListener(view, this, showLocalDial))
                view.setParams(params)
            }
        }
    }

    /**
     * Shows each list that the view model publishes, with the empty state, the toolbar and the
     * action mode that depend on it.
     */
    private fun onCallLogChanged(items: List<CallLogItem>) {
        adapter.setItems(items)
        showEmptyState(items.isEmpty())
        updateToolbarItems()
        val selectedItems = callLogViewModel.selectedCount
        updateActionModeMenu(selectedItems)
        // The title shows the current selection count; passing selectAll false means action mode
        // is never finished from here.
        if (activity?.findViewById<CustomToolbar>(ViewIds.toolbar)?.isActionModeActive() == true) {
            updateActionModeTitle(false, selectedItems)
        }
    }

    /**
     * Shows either the empty text or the list, never both. The empty case also replaces the
     * loading text with the no-activities text.
     */
    private fun showEmptyState(show: Boolean) {
        if (show) {
            val emptyView = requireView().requireViewById<TextView>(ViewIds.tv_empty)
            emptyView.visibility = View.VISIBLE
            requireView().requireViewById<FontTextView>(ViewIds.tv_empty)
                .setText(R.string.recent_no_activities)
            val callsListView = requireView().requireViewById<ListRecyclerView>(ViewIds.lv_calls)
            callsListView.visibility = View.GONE
        } else {
            val emptyView = requireView().requireViewById<TextView>(ViewIds.tv_empty)
            emptyView.visibility = View.GONE
            val callsListView = requireView().requireViewById<ListRecyclerView>(ViewIds.lv_calls)
            callsListView.visibility = View.VISIBLE
        }
    }

    /**
     * Ignored when isFragmentUsable is false. Otherwise the new rollout state goes to
     * RolloutHelper with the calls list view, which is null when the fragment has no view.
     */
    override fun onRolloutStateChanged(rolloutPhases: Int) {
        if (!isFragmentUsable()) {
            return
        }
        RolloutHelper.handleRollout(
            2,
            rolloutPhases,
            this,
            view?.findViewById<ListRecyclerView>(ViewIds.lv_calls)
        )
    }

    /**
     * After the base behaviour, it also detaches from CallsManager and removes the view model's
     * listeners.
     */
    override fun runSafely(runnable: Runnable?) {
        super.runSafely(runnable)
        CallsManager.getInstance().removeListener(this)
        CallLogViewModel.`access$removeListeners`(callLogViewModel)
    }

    /**
     * Uses the same guard as onRolloutStateChanged and passes the status and refresh flag to
     * RolloutHelper.handleRolloutChange.
     */
    override fun onResume(rolloutStatus: Int, refreshAtts: Boolean) {
        if (!isFragmentUsable()) {
            return
        }

        RolloutHelper.handleRolloutChange(
            2,
            rolloutStatus,
            refreshAtts,
            this,
            view?.findViewById<ListRecyclerView>(ViewIds.lv_calls)
        )
    }

    /**
     * Calls loadMore on the view model.
     */
    override fun onFinished() {
        callLogViewModel.loadMore()
    }

    /**
     * Applies setupToolbar again when the host reports its toolbar ready.
     */
    override fun onToolbarReady() = setupToolbar()

    override fun onTabSelected() = updateFabVisibility()

    /**
     * Starts listening to CallsManager and loads the call groups once the page settles. onResume
     * also loads them, but only while the Calls tab is selected.
     */
    override fun onPageSettled() {
        CallsManager.getInstance().addListener(this)
        callLogViewModel.loadCallGroups()
    }

    /**
     * Resumes the connectivity state immediately, but posts CallLogFragmentRun to the UI handler
     * instead of running it inline.
     */
    override fun onRegistrationState(state: Int) {
        RolloutBarConnectivityState.getInstance().resume(this)
        TaskExecutors.getUiHandler().post(CallLogFragmentRun(this))
    }

    override fun onStatusChanged(rolloutType: Int, queueSize: Int) {
        if (!isFragmentUsable()) {
            return
        }

        val rolloutBar = RolloutHelper.getRolloutBar(this)
        // Resumes when there is no rollout bar or its queue still holds items. For example, a
        // queue size of 2 resumes, while a bar with size 0 does nothing.
        if (rolloutBar == null || rolloutBar.getQueueSize() != 0) {
            RolloutBarConnectivityState.getInstance().resume(this)
        }
    }

    /**
     * View types 0 and 1 open action mode with the call-entry menu and toggle the item. Any other
     * view type is not consumed and returns false.
     */
    override fun onItemSelected(item: CallLogItem): Boolean {
        var shouldConsumeAction = false

        when (item.viewType) {
            0, 1 -> {
                // Update the toolbar
                activity?.findViewById<CustomToolbar>(ViewIds.toolbar)
                    ?.startActionModeWith(this, R.menu.action_mode_call_entry_menu)
                callLogViewModel.toggleCallLogItem(item)
                shouldConsumeAction = true
            }
        }

        return shouldConsumeAction
    }

    /**
     * Unknown items return false so other handlers can take them. Delete mode opens action mode
     * only if it is not already open, leaves select-all as the only visible item and titles it for
     * zero selected.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {

        var consumed = true
        when (item.itemId) {

            R.id.action_delete_mode -> {

                val toolbar: CustomToolbar? = activity?.findViewById(ViewIds.toolbar)

                if (toolbar != null) {

                    if (!toolbar.isActionModeActive()) {
                        toolbar.startActionModeWith(this, R.menu.action_mode_call_entry_menu)
                        toolbar.hideOtherActionModeItems(R.id.action_select_all)
                        updateActionModeTitle(false, 0)
                    }
                }
            }

            R.id.action_delete_call_log -> showDeleteCallLogDialog()

            R.id.action_open_settings -> startActivity(
                IntentCreator.SettingsIntents.settingsListScreen(
                    activity
                )
            )

            else -> consumed = false
        }

        return consumed
    }

    /**
     * Delete and select-all act but return false. Every other item works on the first visible call
     * log; it returns false when that list is empty or the id is unknown, and true once the item
     * is handled.
     */
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        var result = false

        when (item.itemId) {

            R.id.action_delete -> {
                showDeleteConversationDialog()
                result = false
            }

            R.id.action_select_all -> {
                // toggleSelectAll runs in a coroutine started through the view model's launch.
                callLogViewModel.launch { callLogViewModel.toggleSelectAll() }
                result = false
            }

            else -> {
                val callItem: CallLogItem = callLogViewModel.visibleCallLogs.firstOrNull() ?: return false

                when (item.itemId) {
                    R.id.action_add_contact -> {
                        val deviceSupportManager = DeviceSupportManager.getInstance()
                        // Matches the retitling in updateActionModeMenu: a plain insert when
                        // insert/edit is unsupported, otherwise insert-or-edit.
                        if (!deviceSupportManager.isContactInsertEditSupported()) {
                            ContactUtils.startActivity(
                                activity,
                                IntentCreator.ContactIntents.contactInsert(callItem.uri)
                            )
                        } else {
                            ContactUtils.startActivity(
                                activity,
                                IntentCreator.ContactIntents.insertOrEditContact(callItem.uri)
                            )
                        }
                    }
                    R.id.action_call -> {
                        val accountContext = AccountManager.getInstance().jioSelfCapabilities
                        // Native-call-only accounts fall back to a native voice call and skip both
                        // the dialog and the capability fetch.
                        if (accountContext.isNativeCallOnly()) {
                            CallUtils.CallActions.fallbackToNativeCall(callItem.uri, CallDefinitions.CallType.CALLTYPE_VOICE, false)
                        } else {
                            CallLogDialogs.companion.showCallFromLogDialog(
                                requireActivity(), callItem,
                                false
                            )
                            fetchPeerCapabilities(callItem)
                        }
                    }
                    R.id.action_chat -> {
                        // Blocked peers get the blocked-contact dialog with a UriResultListener
                        // instead of the chat screen.
                        if (BlackListManager.getInstance()
                                .isBlocked(callItem.uri)
                        ) {
                            BlackListUtils.showBlockedContactDialog(
                                callItem.uri,
                                UriResultListener(this)
                            )
                        } else {
                            startActivity(
                                IntentCreator.ChatIntents.openChat(
                                    activity,
                                    callItem.uri
                                )
                            )
                        }
                    }
                    // Both ids open the conference dialog; the last argument is true only for the
                    // group-call item.
                    R.id.action_conference_details,
                    R.id.action_group_call -> CallLogDialogs.companion.showConferenceDialog(
                        requireActivity(),
                        callItem,
                        item.itemId == R.id.action_group_call
                    )
                    R.id.action_copy_contact -> {
                        val uri = callItem.uri
                        // Nothing is copied when the URI or its original username is null.
                        uri?.getUsernameOriginal()?.let { AppUtils.copyToClipboard(it) }
                    }
                    R.id.action_details -> {
                        CallLogDialogs.companion.showCallDetailsDialog(callItem)
                    }
                    R.id.action_edit_contact -> {
                        ContactUtils.startActivity(
                            activity,
                            IntentCreator.ContactIntents.contactInsert(activity, callItem.uri)
                        )
                    }
                    R.id.action_edit_number -> {
                        val activity = activity
                        // The dialer needs the floating button container's center location, so
                        // without the container nothing opens. A null username is sent as an empty
                        // string.
                        if (activity != null) {
                            (activity.findViewById<View>(ViewIds.fab_container) as CustomFabContainer?)?.let {
                                startActivity(
                                    IntentCreator.DialerIntents.dialerWithFabLocation(
                                        this.activity,
                                        callItem.uri?.username.orEmpty(),
                                        it.getFabCenterLocation()
                                    )
                                )
                            }
                        }
                    }
                    R.id.action_go_to_contact -> {
                        val contact = ContactUtils.findContact(callItem.uri)
                        // A peer with no stored contact does nothing.
                        if (contact != null) {
                            ContactUtils.showContactSheet(activity, contact.getId())
                        }
                    }
                    else -> return false
                }
                result = true
            }
        }

        return result
    }

    // Updates the title of the Action mode
    private fun updateActionModeTitle(selectAll: Boolean, selectedItems: Int) {
        // Action mode ends only when selectAll is true and nothing is selected. Every other case
        // sets the count title, such as selected_items formatted with 3.
        if (selectAll && selectedItems == 0) {
            activity?.findViewById<CustomToolbar>(
                ViewIds.toolbar
            )
                ?.finishActionMode()
        } else {
            activity?.findViewById<CustomToolbar>(
                ViewIds.toolbar
            )
                ?.setActionModeTitle(
                    getString(
                        R.string.selected_items,
                        selectedItems
                    )
                )
        }
    }

    /**
     * In action mode a tap toggles selection. Anonymous peers cannot expand and are handled like
     * action 0. Everything else asks the view model to expand the item.
     */
    override fun onViewAction(
        v: View,
        item: CallLogItem
    ) {
        val toolbar: CustomToolbar? = activity?.findViewById(ViewIds.toolbar)
        val inActionMode = toolbar?.isActionModeActive()

        if (inActionMode == true) {
            callLogViewModel.toggleCallLogItem(item)
        } else if (WmcCall.isAnonymous(item.uri)) {
            onItemAction(
                0,
                item
            )
        } else {
            callLogViewModel.launch { callLogViewModel.setExpandedItem(item) }
            // When isExpanded is false and the tapped row is the last fully visible one, the list
            // scrolls by twice the collapsed row height to bring the expanded part into view. For
            // example, a collapsed height of 72 scrolls 144 pixels.
            if (!item.isExpanded) {
                val listView = requireView().requireViewById<ListRecyclerView>(ViewIds.lv_calls)
                if (listView.getLastCompletelyVisiblePosition() == adapter.getPosition(item)) {
                    listView.smoothScrollBy(
                        0,
                        (CallLogItemConfig.getCollapsedHeightHolder().value as Number).toInt() * 2
                    )
                }
            }
        }
    }

    /**
     * In action mode every action only toggles the item. Action 0 opens call details with the
     * item's group entries for view type 0, or the conference dialog for view type 1. Action 7
     * opens the contact sheet or the insert/edit screen. Actions 1 to 6 go to startCallFor, and
     * any other value does nothing.
     */
    override fun onItemAction(action: Int, item: CallLogItem) {
        val toolbar: CustomToolbar? = activity?.findViewById(ViewIds.toolbar)
        val inActionMode = toolbar?.isActionModeActive()

        if (inActionMode == true) {
            callLogViewModel.toggleCallLogItem(item)
            return
        }

        when (action) {
            0 -> {
                when (item.viewType) {
                    0 -> {
                        activity?.findViewById<CustomToolbar>(ViewIds.toolbar)
                            ?.finishActionMode()
                        val intent = IntentCreator.CallIntents.callDetails(
                            context,
                            item.uri,
                            item.groupEntries
                        )
                        ActivityLauncher.startIntentFromActivity(this.activity, intent)
                    }
                    1 -> {
                        CallLogDialogs.companion.showConferenceDialog(
                            requireActivity(),
                            item,
                            false
                        )
                    }
                }
            }

            7 -> {

                val contact = ContactUtils.findContact(item.uri)
                if (contact != null) {
                    ContactUtils.showContactSheet(
                        requireActivity(),
                        contact.getId()
                    )
                } else {
                    ContactUtils.startActivity(
                        requireActivity(),
                        IntentCreator.ContactIntents.insertOrEditContact(item.uri)
                    )
                }
            }

            1, 2, 3, 4, 5, 6 -> {
                startCallFor(action, item)
            }
        }
    }

    companion object {

        /**
         * Continues a call once its peer is unblocked (CallOnUnblockListener).
         */
        @JvmStatic
        fun startCallFor(fragment: CallLogFragment, item: CallLogItem, account: Account, action: Int) =
            fragment.startEnrichedCall(item, account, action)

        /**
         * Gives helper classes access to the private view model; calling it before onCreate
         * throws.
         */
        @JvmStatic
        fun getCallLogViewModel(fragment: CallLogFragment): CallLogViewModel = fragment.callLogViewModel
    }

    override fun onCallAdded(call: Call?) {
    }

    /**
     * Refreshes only when the lifecycle is at least RESUMED, passing the ended call's peer, which
     * is null when the call is null.
     */
    override fun onCallRemoved(call: Call?) {
        val state = lifecycle.currentState
        UiLog.debug(logTag, "onCallTerminated | state=$state call=${DebugStrings.describe(call)}")
        if (state.isAtLeast(Lifecycle.State.RESUMED)) {
            callLogViewModel.showContactHistory(call?.peer)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to the activity returns the same instance every time this fragment is recreated
        // within that activity.
        callLogViewModel = ViewModelProvider(requireActivity()).get(CallLogViewModel::class.java)
        // Observed with the fragment as lifecycle owner, so updates arrive only while it is
        // started. A null list is shown as empty.
        callLogViewModel.callLogs.observe(this, Observer { items -> onCallLogChanged(items.orEmpty()) })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching; the long-lived adapter is set on each freshly inflated list.
        val v = inflater.inflate(R.layout.call_log_screen, container, false)
        val listView = v.requireViewById<ListRecyclerView>(ViewIds.lv_calls)
        listView.setAdapter(adapter)
        return v
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
    }

    /**
     * Registration and rollout listeners added here are removed in onPause. Call groups load only
     * when the Calls tab is selected.
     */
    override fun onResume() {
        super.onResume()
        RegistrationServicesManager.getInstance().addRegistrationListener(this)
        registerRolloutListener()
        RolloutBarConnectivityState.getInstance().resume(this)
        updateFabVisibility()
        if (activity is HomeActivity && (activity as HomeActivity).isTabSelected("Calls")) {
            callLogViewModel.loadCallGroups()
        }
    }

    /**
     * Android life cycle onPause method
     */
    override fun onPause() {
        // Removes the same listeners that onResume added, plus the view model's listeners, before
        // the base pause.
        RegistrationServicesManager.getInstance().removeRegistrationListener(this)
        unregisterRolloutListener()
        CallLogViewModel.`access$removeListeners`(callLogViewModel)
        super.onPause()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds the toolbar after configuration changes, since it is installed on the shared
        // activity toolbar.
        setupToolbar()
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // Reloads the call log snapshot when action mode ends, however it was closed.
        callLogViewModel.loadCallLogsSnapshot()
    }

    override fun onDestroy() {
        super.onDestroy()
        subscription?.dispose()
        // Cleared after disposal so a later onDestroy does not dispose it twice.
        subscription = null
    }

}
