/*
 * Shows one contact's profile: header views, a toolbar menu of contact actions, a row of
 * capability tiles and one group per phone number or email, and starts chats, calls, file
 * transfers, email or vCard sharing from it. The fragment opens either from a stored contact id or
 * from a bare URI, and onActivityCreated decides which mode applies. onResume registers
 * controller, capability, peer and account listeners and binds the views, and onPause removes them
 * again. Capability updates from CapabilitiesViewModel post load tasks to the handler. User
 * choices flow through handleRcsClick or handleGroupAction into startAction, and picker results
 * come back through onActivityResult by request code.
 */
package com.calmetra.wmc.contacts.profile.ui;

import android.net.ConnectivityManager;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.enriched.EnrichedCallUtils;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.capabilities.CapabilitiesViewModel;
import com.calmetra.wmc.capabilities.CapabilityFilter;
import com.calmetra.wmc.capabilities.CapabilityService;
import com.calmetra.wmc.capabilities.CapabilityServicesManager;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.components.behaviours.AvatarBehaviours;
import com.calmetra.wmc.components.behaviours.ScrollProgressListener;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.contacts.ContactsController;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.SimCardUtils;
import com.calmetra.wmc.utils.ToastUtils;
import com.calmetra.wmc.utils.UriUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.AccountLoginManager;
import unnamed.AccountStateHelper;
import unnamed.CallUtils;
import unnamed.ChatHost;
import unnamed.NetworkObserver;
import unnamed.Contact;
import unnamed.ContactNumber;
import unnamed.DefaultSmsAppController;
import unnamed.DialogManager;
import unnamed.EmailAddress;
import unnamed.EntryController;
import unnamed.EntryControllerCallback;
import unnamed.ExtensionLoginManager;
import unnamed.FeatureDescriptor;
import unnamed.FeatureFlags;
import unnamed.InstanceProvider;
import unnamed.KeyboardListener;
import unnamed.ListItemConfig;
import unnamed.PanelListener;
import unnamed.PeerResultListener;
import unnamed.ProvisioningController;
import unnamed.RetainedFragmentMarker;
import unnamed.SearchFilter;
import unnamed.SessionRegistrationListener;
import unnamed.ContactPoint;
import unnamed.UiCallback;
import unnamed.UiLog;
import unnamed.UniqueIdEntry;
import unnamed.UriSetCallback;
import unnamed.BottomSheetFragment;
import unnamed.CallerNameFormatter;
import unnamed.TaskExecutors;

/**
 * Implements several callback interfaces so the controllers, the capabilities model, the bottom
 * sheet, the login managers and the profile list can all call into this one instance. Callbacks
 * such as onResult, onSessionStateChanged and setTimeout post tasks to the handler instead of
 * changing views directly.
 */
@RetainedFragmentMarker
public class ContactProfileFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener, ChatHost, EntryControllerCallback, BottomSheetLayout.OnSheetStateChangeListener, UriSetCallback, PanelListener, SessionRegistrationListener, PeerResultListener, ProfileDetailsListener {

    /**
     * Tile types checked in this order by buildFeatureDescriptors, so this order is the order of
     * the tiles. A type only gets a tile when isCapabilityAvailable accepts it.
     */
    private static final int[] ACTION_TYPES = {2, 3, 4, 11, 20};
    /**
     * Contact being shown. In URI mode it is a UniqueIdEntry wrapping one ContactNumber built from
     * contactUri. onResume or showSheet may later replace it with a stored contact and switch to
     * contact mode.
     */
    Contact contact;
    /**
     * Set only from the CONTACT_URI argument and null for fragments opened by id. startAction
     * relies on that null when it falls back to searching the contact's own numbers.
     */
    URI contactUri;
    ImageView avatarView;
    CustomToolbar toolbar;
    /**
     * Hidden by loadSubtitle unless the account is not secondary-only and both the last-active and
     * presence preferences are on.
     */
    TextView lastActiveView;
    private TextView nameView, aliasView, organizationView;
    /**
     * Share target picked before a contact was loaded. showSheet consumes it: the blocked path
     * clears it directly, and the other path clears it through proceedWithUri.
     */
    private URI pendingUri;
    /**
     * Only created when the arguments name a contact. Otherwise contact also stays null, and
     * onResume closes before registerListeners can read this field.
     */
    private CapabilitiesViewModel viewModel;
    /**
     * Created on the first onResume that has a view and then reused, so onResume adds and onPause
     * removes the same instance on the app bar.
     */
    private ScrollProgressListener scrollListener;
    /**
     * Blocks a second favorite toggle while setStarred is still pending. It is cleared when the
     * callback reports back, whether or not the update succeeded.
     */
    private boolean starToggleInProgress = false;
    /**
     * Guards the ringtone and alert sound actions against double launches. It is set before a
     * picker or menu opens and cleared by the menu's cancel and set-default callbacks, by
     * onActivityResult for any result, and at the end of onResume.
     */
    private boolean actionInProgress = false;
    /**
     * Set to false in onActivityCreated when a URI extra is given. It goes back to true in
     * onResume once a stored contact matches that URI, and in showSheet.
     */
    boolean isContactMode = true;
    // Data helper
    private ContactsController contactsController = new ContactsController(this);
    // Entry controller
    private EntryController entryController = new EntryController(this);
    // Keyboard listener
    private KeyboardListener keyboardListener = new KeyboardListener();

    /**
     * Sets the tag that every UiLog call in this class passes as logTag.
     */
    public ContactProfileFragment() {
        super.logTag = "ContactProfileFragment";
    }

    /**
     * Both panel callbacks make the same copyAvatarBehaviour call on the avatar view, so the
     * avatar is refreshed whichever way the panel moves.
     */
    @Override
    public void onPanelShown() {
        AvatarBehaviours.copyAvatarBehaviour(avatarView);
    }

    @Override
    public void onPanelHidden() {
        AvatarBehaviours.copyAvatarBehaviour(avatarView);
    }

    /**
     * Reports the panel as closed in every case.
     */
    @Override
    public boolean isPanelOpen() {
        return false;
    }

    /**
     * Returns without dismissing when no activity is attached or the activity is already
     * finishing. Otherwise dismissSelf closes the bottom-sheet parent or this fragment.
     */
    @Override
    public void close() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        dismissSelf();
    }

    /**
     * Puts the theme's lock drawable on the left of the name when any participant of the contact
     * is blacklisted, and clears all four compound drawables otherwise. The nameView check covers
     * calls made before bindViews has looked the view up.
     */
    final void updateNameLockIcon() {
        if (nameView != null) {
            if (BlackListUtils.hasBlockedParticipant(contact)) {
                nameView.setCompoundDrawablesWithIntrinsicBounds(ThemeAttributes.INSTANCE.getResourceId(R.attr.lockerContactProfile), 0, 0, 0);
            } else {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    /**
     * Shows menu items by mode. URI mode offers add-as-new and add-to-existing. Contact mode
     * offers favorite, edit, share, ringtone, delete and alert sound, each behind its allow check.
     * The block item is shown in both modes whenever a contact is set, and its title switches to
     * unblock when a participant is blacklisted.
     */
    final void setupToolbarMenu() {
        if (getView() == null) return;
        toolbar = getView().findViewById(R.id.toolbar);

        if (toolbar == null) return;
        if (!isContactMode) {
            toolbar.showMenuItem(R.id.action_add_contact);
            toolbar.showMenuItem(R.id.action_add_to_existing_contact);
        } else {
            if (allowFavorite()) {
                toolbar.showMenuItem(R.id.action_favorite);
                // Picks favoriteOn or favoriteOff from the theme according to the contact's
                // current favorite flag.
                int starredDrawable = ThemeAttributes.INSTANCE.getResourceId(contact.isFavoriteSet() ? R.attr.favoriteOn : R.attr.favoriteOff);
                toolbar.setMenuItemIcon(R.id.action_favorite, starredDrawable);
            }
            if (allowEdit()) {
                toolbar.showMenuItem(R.id.action_edit);
            }
            // Share is offered when either vCard share or contact share is enabled in the account
            // configuration.
            if (isShareVcardAllowed() || AccountManager.getInstance().getConfiguration().isContactShareEnabled()) {
                toolbar.showMenuItem(R.id.action_share_vcard);
            }
            if (allowRingtone()) {
                toolbar.showMenuItem(R.id.action_ringtone);
            }
            if (allowDelete()) {
                toolbar.showMenuItem(R.id.action_delete);
            }
            // Alert sound has no allow check and is shown in every contact-mode profile.
            toolbar.showMenuItem(R.id.action_alert_sound);
        }
        if (hasContact()) {
            int blockedTitleId = R.string.blacklist_block;
            if (BlackListUtils.hasBlockedParticipant(contact)) {
                blockedTitleId = R.string.blacklist_unblock;
            }
            toolbar.showMenuItem(R.id.action_block_contact);
            toolbar.setMenuItemTitle(R.id.action_block_contact, blockedTitleId);
        }
    }

    /**
     * Each of the four allow checks returns true, so in contact mode favorite, edit, delete and
     * ringtone are always shown.
     */
    private boolean allowFavorite() {
        return true;
    }

    private boolean allowEdit() {
        return true;
    }

    private boolean allowDelete() {
        return true;
    }

    private boolean allowRingtone() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, because the fragment framework attaches the returned view to
        // the container itself.
        return inflater.inflate(R.layout.contact_profile_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches this fragment as the entry controller's listener once the view is gone.
        // registerListeners sets it again on the next resume or showSheet.
        EntryController entryController = this.entryController;
        if (entryController != null) {
            entryController.setListener(null);
        }
    }

    /**
     * Needs an activity, a view and a contact, and otherwise does nothing. It looks up the header
     * views, rebuilds the toolbar, starts the number details load and fills the header text. It
     * runs from onResume and from showSheet.
     */
    private void bindViews() {
        if (getActivity() == null || getView() == null || contact == null) return;

        // Handle avatar & toolbar
        avatarView = getView().findViewById(R.id.iv_avatar_photo);
        nameView = getView().findViewById(R.id.tv_contact_profile_name);
        aliasView = getView().findViewById(R.id.tv_contact_profile_alias);
        organizationView = getView().findViewById(R.id.tv_contact_profile_organization);
        lastActiveView = getView().findViewById(R.id.tv_contact_profile_last_active_status);
        // Must come after the avatarView lookup, because setupToolbar attaches the avatar
        // behaviour to that view.
        setupToolbar();

        loadNumberDetails();
        updateContactViews();
    }

    /**
     * Inflates the profile menu, registers this fragment for item clicks and clears the title and
     * logo. It then lets setupToolbarMenu show the items for the current mode, and ties the avatar
     * to the toolbar anchor.
     */
    private void setupToolbar() {
        if (getActivity() == null || getView() == null) {
            return;
        }
        toolbar = getView().findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.contact_profile_menu);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setEmptyTitleView();
        toolbar.setEmptyLogo();

        setupToolbarMenu();

        // Up navigation is only set when the parent is not a BottomSheetFragment. This matches
        // dismissSelf, which dismisses that parent instead of this fragment.
        if (!(getParentFragment() instanceof BottomSheetFragment)) {
            toolbar.setUpNavigation(getActivity());
        }

        int toolbarImageSize = getResources().getDimensionPixelSize(R.dimen.toolbar_center_image_size);
        // The avatar behaviour is anchored to the toolbar anchor view and sized by the toolbar
        // center image dimension, in pixels.
        AvatarBehaviours.attachAvatarBehaviour(this, avatarView, getView().findViewById(R.id.s_toolbar_anchor), toolbarImageSize);

        AppBarLayout appBar = getView().findViewById(R.id.appbar_layout);
        // Expands without animation, so the header starts fully open.
        appBar.setExpanded(true, false);
    }

    /**
     * Write-settings permission comes first; without it only the permission dialog is shown, and
     * actionInProgress is left untouched. When contact.getPhotoUri() is null, the ringtone picker
     * opens directly with request code 36, seeded with InstanceProvider's getPhotoUri. Otherwise a
     * menu offers reset to default or picking a file.
     */
    private void onRingtoneClick() {
        if (!PermissionUtils.canWriteSettings(COMLibApp.getContext())) {
            PermissionUtils.showRequestPermissionDialog(COMLibApp.getContext());
            return;
        }

        // Ignored while a previous picker or menu is still pending. The flag is set before either
        // opens, so a second tap in that window does nothing.
        if (actionInProgress) return;
        actionInProgress = true;
        if (contact.getPhotoUri() == null) {
            boolean started = ActivityUtils.startFragmentForResultSafe(this,
                    IntentCreator.MediaIntents.ringtonePicker(RingtoneManager.TYPE_RINGTONE,
                            InstanceProvider.getInstance().getPhotoUri()),
                    36);
            if (!started)
                ToastUtils.showShortToastResId(R.string.generic_action_error_message);
        } else {
            DialogManager.get().createDialogFromRequest(createRingtoneMenu());
        }
    }

    /**
     * Same flow as onRingtoneClick but for the notification sound. It opens the picker with
     * request code 37 when InstanceProvider resolves no URI for the contact, and shows the alert
     * sound menu otherwise.
     */
    private void onAlertSoundClick() {
        if (!PermissionUtils.canWriteSettings(COMLibApp.getContext())) {
            PermissionUtils.showRequestPermissionDialog(COMLibApp.getContext());
            return;
        }

        if (actionInProgress) return;
        actionInProgress = true;
        if (InstanceProvider.getInstance().resolveUri(contact) == null) {
            boolean started = ActivityUtils.startFragmentForResultSafe(this,
                    IntentCreator.MediaIntents.ringtonePicker(RingtoneManager.TYPE_NOTIFICATION,
                            InstanceProvider.getInstance().getContactUri()),
                    37);
            if (!started)
                ToastUtils.showShortToastResId(R.string.generic_action_error_message);
        } else {
            DialogManager.get().createDialogFromRequest(createAlertSoundMenu());
        }
    }

    /**
     * Mirrors unregisterListeners: each registration here needs a removal there. It runs from
     * onResume and again from showSheet after the old contact's listeners are removed.
     */
    private void registerListeners() {
        // Get number contacts
        List<URI> numbersUris = ChatUtils.toUriList(contact.getNumbers());

        // Register pertinent contact events
        if (isContactMode) {
            // Contact mode watches the stored contact. URI mode only watches the URI, because no
            // stored contact exists yet.
            contactsController.setContacts(new Contact[]{contact});
        } else {
            contactsController.setContactUris(new URI[]{contactUri});
        }

        // Set capabilities view model peers
        viewModel.setPeers(numbersUris, 0);

        // Register the entry controller for the numbers of this contact
        entryController.setListener(this);
        // Unread counts are subscribed for the contact's number URIs, and unregisterListeners
        // drops them with unsubscribeAll.
        entryController.subscribeFilteredUnreadCount(numbersUris);

        // Register a listener for each number if needed
        if (AccountManager.getInstance().getConfiguration().isPeerListenerEnabled()) {
            // Adds one peer listener per number URI, but only when the configuration enables peer
            // listeners. The same check guards the removal in unregisterListeners.
            for (URI uri : numbersUris){
                AccountManager.getInstance().getPeerListenerManager().addListener(uri, this);
            }
        }
        // Register for account listener if needed
        if (PreferencesProvider.getDefaultPreferences().isPresenceEnabled()) {
            // The account listener is only added when presence is enabled in the default
            // preferences.
            addAccountListener();
        }

        // Paired with keyboardListener.detach in unregisterListeners.
        keyboardListener.attach(getView(), this);
    }

    private void addAccountListener() {
        // Registers this fragment as a state listener on the default login manager, the same
        // manager removeAccountListener later uses.
        AccountLoginManager.getDefaultManager().addStateListener(this);
    }

    /**
     * Requests the opposite of the current favorite flag. The local flag only changes in the
     * callback, and only on success. The icon refresh is posted to the handler rather than run
     * inside the callback.
     */
    private void toggleStarred() {
        UiLog.debug(logTag, "toggleStarred | Toggle starred selected");
        if (!starToggleInProgress) {
            starToggleInProgress = true;
            // Example: with the contact currently a favorite, setStarred(false, ...) is sent. On
            // success, contact.setFavorite(false) runs and a FavoriteIconTask is posted; on
            // failure, only starToggleInProgress is cleared.
            ContactManager.getInstance().setStarred(!contact.isFavoriteSet(), contact.getId(),
                    contact.getLookupKey(), (starred, successful) -> {
                        starToggleInProgress = false;
                        if (!successful) return;
                        contact.setFavorite(starred);
                        postToHandler(new FavoriteIconTask(this, this));
                    });
        }
    }

    /**
     * Called from onPause and from showSheet before the contact is swapped, so subscriptions
     * always belong to the contact they were made for.
     */
    private void unregisterListeners() {
        // Undoes the contacts controller registration made for either mode.
        contactsController.unregisterListeners();
        entryController.unsubscribeAll();

        // Unregister the number listeners if needed
        if (AccountManager.getInstance().getConfiguration().isPeerListenerEnabled()) {
            // Removal is guarded by the same configuration flag as the per-number registrations.
            AccountManager.getInstance().getPeerListenerManager().removeListener(this);
        }

        // Remove listener from manager
        removeAccountListener();

        keyboardListener.detach();
    }

    private void removeAccountListener() {
        // Removes this fragment through removeSessionListener on the default login manager.
        AccountLoginManager.getDefaultManager().removeSessionListener(this);
    }

    private void onDeleteClick() {
        // Deletion is left entirely to the contacts controller; this method does not close the
        // profile itself.
        contactsController.deleteContact(contact);
    }

    private void dismissSelf() {
        // When hosted in a BottomSheetFragment the whole sheet is dismissed; otherwise this
        // fragment dismisses itself.
        if (getParentFragment() instanceof BottomSheetFragment) {
            ((BottomSheetFragment) getParentFragment()).dismiss();
        } else {
            dismiss();
        }
    }

    /**
     * Builds the list in a fixed order: first the capability tile row, if any tile qualifies, then
     * one group per distinct phone number and email. The method is synchronized on this fragment,
     * so two builds cannot interleave.
     */
    final synchronized List<ProfileItem> buildItems() {
        ArrayList<ProfileItem> items = new ArrayList<>();
        addGroupItem(items);
        addContactItems(items);
        return items;
    }

    /**
     * Creates one descriptor per tile type that passes the capability check, keeping the
     * ACTION_TYPES order. It returns an empty list, never null, when no type passes.
     */
    private List<FeatureDescriptor> buildFeatureDescriptors() {
        List<FeatureDescriptor> items = new ArrayList<>();
        for (int action : ACTION_TYPES) {
            if (isCapabilityAvailable(action)) {
                items.add(createFeatureDescriptor(action));
            }
        }
        return items;
    }

    private ScrollProgressListener createAvatarScrollListener() {
        // Returns a new CollapsingTitleListener bound to this fragment; onResume caches it in
        // scrollListener.
        return new CollapsingTitleListener(this);
    }

    /**
     * Builds a two-entry list dialog. Reset sets the ringtone to null and refreshes the contact
     * through the controller once the store call completes. Pick-file opens the picker with
     * request code 36, seeded with the current getPhotoUri. Cancel and reset clear
     * actionInProgress; pick-file leaves it set until onActivityResult.
     */
    private ListItemConfig createRingtoneMenu() {
        ListItemConfig.Builder config = new ListItemConfig.Builder(1, 0);
        config.setId("Choose ringtone calls");
        config.setTitle(getString(R.string.setting_notification_display_ringtone_title));
        config.setCancelCallback(item -> actionInProgress = false);
        config.addEntryWithListener(getString(R.string.setting_notification_display_ringtone_title_set_default), item -> {
            ContactManager.getInstance().setRingtone(
                    null, contact.getId(), contact.getLookupKey(), () -> contactsController.updateContact(contact));
            actionInProgress = false;
        });
        config.addEntryWithListener(getString(R.string.setting_notification_display_ringtone_title_pick_file), item -> {
            boolean started = ActivityUtils.startFragmentForResultSafe(this,
                    IntentCreator.MediaIntents.ringtonePicker(RingtoneManager.TYPE_RINGTONE, contact.getPhotoUri()),
                    36);
            if (!started)
                ToastUtils.showShortToastResId(R.string.generic_action_error_message);
        });
        return config.build();
    }

    /**
     * Same shape as createRingtoneMenu but for notifications. Reset saves a null URI for the
     * contact through InstanceProvider, and pick-file uses request code 37, seeded with the URI
     * resolved for the contact.
     */
    private ListItemConfig createAlertSoundMenu() {
        ListItemConfig.Builder config = new ListItemConfig.Builder(1, 0);
        // Uses the same dialog id string as the ringtone menu.
        config.setId("Choose ringtone calls");
        config.setTitle(getString(R.string.setting_global_alert_sound_title));
        config.setCancelCallback(item -> actionInProgress = false);
        config.addEntryWithListener(getString(R.string.setting_notification_display_ringtone_title_set_default), item -> {
            InstanceProvider.getInstance().saveWithUri(contact, null, () ->
                    contactsController.updateContact(contact));
            actionInProgress = false;
        });
        config.addEntryWithListener(getString(R.string.setting_notification_display_ringtone_title_pick_file), item -> {
            boolean started = ActivityUtils.startFragmentForResultSafe(this,
                    IntentCreator.MediaIntents.ringtonePicker(RingtoneManager.TYPE_NOTIFICATION, InstanceProvider.getInstance().resolveUri(contact)),
                    37);
            if (!started)
                ToastUtils.showShortToastResId(R.string.generic_action_error_message);
        });
        return config.build();
    }

    /**
     * Finds the first capability 11 number whose label equals the given number and validates that
     * one entry with hasCallComposerContact. An empty input, an unavailable capability 11, an
     * empty list or no matching label returns false.
     */
    @SuppressLint("WrongConstant")
    private boolean hasCallComposerNumber(String givenNumber) {
        if (TextUtils.isEmpty(givenNumber)) {
            return false;
        }
        if (!isCapabilityAvailable(11)) {
            return false;
        }

        List<ContactNumber> numbers = toContactNumbers(getCapabilityUris(11));

        if (numbers == null || numbers.isEmpty()) {
            return false;
        }

        for (int i = 0; i < numbers.size(); i++) {
            if (givenNumber.equals(numbers.get(i).getLabel())) {
                // Example: if the given number equals the label of the third entry, subList(2, 3)
                // passes a one-element view, so only that number is checked for call composer
                // validity.
                return hasCallComposerContact(numbers.subList(i, i + 1));
            }
        }

        return false;
    }

    private boolean hasContact() {
        return contact != null;
    }

    @Override
    public void setTimeout(long contactId) {
        // Posts an AvatarLoadTask for the given contact id to the handler. updateContactViews
        // calls this on every header refresh.
        postToHandler(new AvatarLoadTask(this, this, contactId));
    }

    @Override
    public void onResult(URI participant, boolean isBlackListOperation) {
        // Logs the participant and the result flag before deciding anything.
        UiLog.debug(logTag, "onBlacklistOperation | Peer: " + participant + " |  Success: " + isBlackListOperation);
        // Only a successful blacklist operation triggers work: that participant's capabilities are
        // refreshed with true, and a ContactProfileRefreshTask is posted.
        if (!isBlackListOperation) return;

        // Refresh capabilities
        CapabilitiesManager.getDefault().refreshCapabilities(participant, true);
        postToHandler(new ContactProfileRefreshTask(this, this));
    }

    @Override
    public void onSessionStateChanged(Account account, Session.SessionState state, Session.SessionRegistrationError uaError, int stack, int errorCode) {
        // The session details are not inspected. Any state change posts a CapabilitiesRefreshTask,
        // but only when a contact is set.
        if (contact == null) {
            UiLog.warnMessage(logTag, "onSessionChanged | Invalid state. | contact is null");
            return;
        }

        postToHandler(new CapabilitiesRefreshTask(this, this));
    }

    /**
     * Builds one tile for a type. Voice (3) and video (4) choose between the default manager's
     * mode and the primary extension manager's home-call mode. Type 11 validates composer numbers,
     * and the other types use getCapabilityUris. total ends as 1 when at least one URI qualifies
     * and 0 otherwise, and it picks the description variant. Finally the descriptor is trimmed to
     * numbers still present in the peer list.
     */
    private FeatureDescriptor createFeatureDescriptor(int actionType) {
        CapabilityService service = CapabilityServicesManager.getCapabilityService(actionType);
        List<ContactNumber> contactNumbers = null;
        List<URI> contacts = null;
        int total = 0;
        int actionState;
        int title;
        String description;

        ProvisioningController manager = AccountLoginManager.getDefaultManager();
        // isActive on the default manager selects the mode branch below; isRegistered decides
        // whether the filtered peers are used at all.
        boolean isMnoModeEnabled = manager.isActive();
        boolean isProvisioning = manager.isRegistered();

        ExtensionLoginManager extensionManager = AccountLoginManager.getPrimaryManager();
        // Home calls need an active primary manager and home calls not disabled in the extension
        // preferences. usesPstnCallsAllowed separately needs registration without a limited
        // connection.
        boolean usesHomeCalls = extensionManager.isActive() && !PreferencesProvider.getExtPreferences().isHomeCallsDisabled();
        boolean usesPstnCallsAllowed = (extensionManager.isRegistered() && !extensionManager.isLimitedConnected());

        FeatureDescriptor item = null;
        switch (actionType) {
            case 3:
                List<URI> capabilityUris = new ArrayList<>();

                if (isMnoModeEnabled) {
                    // Type 3 peers are used when registered, when extension calls are allowed, or
                    // when the device cannot place calls. Failing those, multi-SIM devices use
                    // type 26 peers instead, and other devices keep contacts null.
                    if (isProvisioning || usesPstnCallsAllowed || !DeviceUtils.canPlaceCallsOnDevice()) {
                        contacts = viewModel.getFilteredPeers(actionType);
                    } else if (FeatureFlags.isMultiSim()){
                        contacts = viewModel.getFilteredPeers(26);
                    }

                    if (null != contacts && !contacts.isEmpty()) {
                        capabilityUris.addAll(contacts);
                        // total acts as a flag: three capable URIs still give 1, and an empty or
                        // null list leaves it at 0.
                        total = 1;
                    }
                    title = ThemeAttributes.INSTANCE.getResourceId(service.getIconAttr());
                    description = service.getDescription(total > 0);
                    // actionState is 0 in this branch and 1 in the home-call branch.
                    // handleRcsClick ignores any descriptor whose state is 0 or below, so only
                    // home-call tiles react to clicks here.
                    actionState = 0;
                } else {
                    if (usesHomeCalls) {
                        if (usesPstnCallsAllowed) {
                            // Home voice peers are only filtered when PSTN calls are allowed.
                            // Otherwise contacts stays null and total stays 0, but the tile still
                            // gets the home-call icon and text.
                            contacts = CapabilityFilter.filterHomeVoiceCapable(1, viewModel.getPeerUris());
                        }
                        if (null != contacts && !contacts.isEmpty()) {
                            capabilityUris.addAll(contacts);
                            total = 1;
                        }

                        title = ThemeAttributes.INSTANCE.getResourceId(R.attr.capabilityIconIpHomeVoiceCallSelector);
                        description = getString(R.string.gw_home_call);
                        actionState = 1;
                    } else {
                        // With neither mode usable, the tile uses the generic icon and the
                        // negative description, and has no URIs.
                        title = ThemeAttributes.INSTANCE.getResourceId(service.getIconAttr());
                        description = service.getDescription(false);
                        actionState = 0;
                    }
                }
                item = new FeatureDescriptor(actionState, service, title, description, total, toContactNumbers(capabilityUris));
                break;
            case 4:
                List<URI> videoCallUris = new ArrayList<>();

                if (isMnoModeEnabled) {
                    // Video in this mode only needs registration; there is no multi-SIM or device
                    // fallback as there is for voice.
                    if (isProvisioning) {
                        contacts = viewModel.getFilteredPeers(actionType);
                    }

                    if (null != contacts && !contacts.isEmpty()) {
                        videoCallUris.addAll(contacts);
                        total = 1;
                    }

                    title = ThemeAttributes.INSTANCE.getResourceId(service.getIconAttr());
                    description = service.getDescription(total > 0);
                    actionState = 0;
                } else {
                    if (usesHomeCalls) {
                        if (usesPstnCallsAllowed) {
                            // The same rule as for voice: home video peers are only filtered when
                            // PSTN calls are allowed.
                            contacts = CapabilityFilter.filterHomeVideoCapable(1, viewModel.getPeerUris());
                        }
                        if (null != contacts && !contacts.isEmpty()) {
                            videoCallUris.addAll(contacts);
                            total = 1;
                        }

                        title = ThemeAttributes.INSTANCE.getResourceId(R.attr.capabilityIconIpHomeVideoCallSelector);
                        description = getString(R.string.gw_video_call);
                        actionState = 1;
                    } else {
                        title = ThemeAttributes.INSTANCE.getResourceId(service.getIconAttr());
                        description = service.getDescription(false);
                        actionState = 0;
                    }
                }
                item = new FeatureDescriptor(actionState, service, title, description, total, toContactNumbers(videoCallUris));
                break;
            case 11:
                // Type 11 decides availability by validating labels with hasCallComposerContact,
                // not by whether the list is empty.
                contacts = getCapabilityUris(actionType);

                contactNumbers = toContactNumbers(contacts);
                boolean hasCCContacts = hasCallComposerContact(contactNumbers);
                title = ThemeAttributes.INSTANCE.getResourceId(service.getIconAttr());
                description = service.getDescription(hasCCContacts);
                // total is 1 only when at least one number passes the call composer validation.
                item = new FeatureDescriptor(0, service, title, description, hasCCContacts ? 1 : 0, contactNumbers);
                break;
            default:
                contacts = getCapabilityUris(actionType);

                // Example: two filtered URIs give total 1 and the positive description, while an
                // empty or null list gives 0.
                total = contacts != null && !contacts.isEmpty() ? 1 : 0;
                title = ThemeAttributes.INSTANCE.getResourceId(service.getIconAttr());
                description = service.getDescription(total > 0);
                item = new FeatureDescriptor(0, service, title, description, total, toContactNumbers(contacts));
                break;
        }

        // Runs for every type, so a descriptor keeps no number that is missing from the current
        // peer list.
        removeUnsupportedContacts(item);
        bindCapabilityItem(item);

        return item;
    }

    /**
     * Walks the key set of getContactDurations and removes each ContactPoint that is not in the
     * current peer URIs converted to ContactNumbers. Membership uses List.contains, so it depends
     * on how these objects compare with equals.
     */
    private void removeUnsupportedContacts(FeatureDescriptor item) {
        List<ContactNumber> availableContacts = toContactNumbers(viewModel.getPeerUris());
        for (Iterator<ContactPoint> iterator = item.getContactDurations().keySet().iterator();
                iterator.hasNext(); ) {
            ContactPoint number = iterator.next();
            if (!availableContacts.contains(number)) {
                iterator.remove();
            }
        }
    }

    /**
     * Maps a tile type to the capability whose peers it shows. Types 2 and 20 switch to type 27
     * peers when conversational messaging or message-center fallback, respectively, is on. Type 11
     * yields peers only with enriched calling enabled and the account registered. Every other
     * case, including 2 and 20 without their flag, uses the type itself.
     */
    private List<URI> getCapabilityUris(final int capabilityType) {
        switch (capabilityType) {
            case 2:
                if (AccountManager.getInstance().getConfiguration().isConversationalMessagingEnabled()) {
                    return viewModel.getFilteredPeers(27);
                }
                break;
            case 11:
                if (AccountManager.getInstance().getConfiguration().isEnrichedCallingEnabled()
                        && AccountManager.getInstance().isRegistered()) {
                    return viewModel.getFilteredPeers(11);
                }

                // An empty list rather than null, which hasCallComposerContact treats as having no
                // composer numbers.
                return Collections.emptyList();
            case 20:
                if (AccountManager.getInstance().getConfiguration().isMessageCenterFallbackEnabled()) {
                    return viewModel.getFilteredPeers(27);
                }
                break;
        }
        return viewModel.getFilteredPeers(capabilityType);
    }

    /**
     * Pairs a configuration switch with a peer filter for each type. For 2, 3, 4 and 20 a non-null
     * filter result is enough, while type 11 also requires a non-empty list.
     */
    private boolean isCapabilityAvailable(final int capabilityType) {
        switch (capabilityType) {
            case 2:
                // Chat needs chat enabled, plus either a chat-capable filter result or
                // conversational messaging with this app as the default messaging app.
                return AccountManager.getInstance().getConfiguration().isChatEnabled()
                        && (CapabilityFilter.filterChatCapable(viewModel.getPeerUris()) != null
                        // special case for conversational messaging
                        || (AccountManager.getInstance().getConfiguration().isConversationalMessagingEnabled()
                        && DefaultSmsAppController.getInstance().isDefaultMessagingApp()));
            case 3:
                return AccountManager.getInstance().getConfiguration().isVoiceCallEnabled()
                        && (CapabilityFilter.filterVoiceCallCapable(viewModel.getPeerUris()) != null
                        || CapabilityFilter.filterHomeVoiceCapable(1, viewModel.getPeerUris()) != null);
            case 4:
                return AccountManager.getInstance().getConfiguration().isVideoCallEnabled()
                        && (CapabilityFilter.filterVideoCallCapable(viewModel.getPeerUris()) != null
                        || CapabilityFilter.filterHomeVideoCapable(1, viewModel.getPeerUris()) != null);
            case 11: {
                // isDualSim is true only on multi-SIM builds whose subscription mode is 0.
                int moduleMode = SimCardUtils.getSubscriptionMode();
                boolean isDualSim = FeatureFlags.isMultiSim()
                        && moduleMode == 0;

                // Call composer actions
                List<URI> enrichedCallContacts = null;
                if (AccountManager.getInstance().getConfiguration().isEnrichedCallingEnabled()) {
                    enrichedCallContacts = CapabilityFilter.filterEnrichedCallCapable(viewModel.getPeerUris());
                }

                // Example: with enriched calling on, one capable peer and a single SIM, a Wi-Fi
                // connection returns true, while a connected mobile network returns false.
                return enrichedCallContacts != null
                        && !enrichedCallContacts.isEmpty()
                        && !(NetworkObserver.get().isConnected() && NetworkObserver.get().getNetworkType() == ConnectivityManager.TYPE_MOBILE)
                        && !isDualSim;
            }
            case 20: {
                if (!AccountManager.getInstance().getConfiguration().isMessageCenterEnabled()) return false;

                // Check current peer capabilities
                List<URI> messageCenterContacts = CapabilityFilter.filterMessageCenterCapable(viewModel.getPeerUris());
                // Message-center fallback makes the type available even when the filter finds no
                // capable peers.
                return messageCenterContacts != null || AccountManager.getInstance().getConfiguration().isMessageCenterFallbackEnabled();
            }
            default:
                // Types outside the handled cases never get a tile.
                return false;
        }
    }

    @SuppressLint("WrongConstant")
    private boolean hasCallComposerContact(List<ContactNumber> contacts) {
        if (contacts == null || contacts.isEmpty()) {
            return false;
        }

        if (!isCapabilityAvailable(11)) {
            return false;
        }

        for (ContactNumber contactNumber : contacts) {
            if (EnrichedCallUtils.isValidCallNumber(contactNumber.getLabel())) {
                return true;
            }
        }

        return false;
    }

    private boolean isShareVcardAllowed() {
        return AccountManager.getInstance().getConfiguration().isVcardShareEnabled();
    }

    /**
     * Wraps each URI in a new ContactNumber, in list order. A null list yields an empty list
     * rather than null.
     */
    private List<ContactNumber> toContactNumbers(List<URI> uris) {
        List<ContactNumber> numbers = new ArrayList<>();
        if (null != uris) {
            for (URI uri : uris) {
                numbers.add(new ContactNumber(uri));
            }
        }
        return numbers;
    }

    /**
     * Does nothing when the fragment is not usable; otherwise runs a NumberDetailsLoadTask through
     * launchSafelyTask. It is triggered from bindViews, from configuration changes and from every
     * entry controller change.
     */
    final void loadNumberDetails() {
        // Fragment must be usable
        if (!isFragmentUsable()) return;

        // Launch thread task
        TaskExecutors.launchSafelyTask(new NumberDetailsLoadTask(this));
    }

    /**
     * Switches the block item title between block and unblock. It expects toolbar to have been set
     * by an earlier setupToolbar.
     */
    final void updateBlockMenuTitle() {
        int resId = BlackListUtils.hasBlockedParticipant(contact) ? R.string.blacklist_unblock : R.string.blacklist_block;
        toolbar.setMenuItemTitle(R.id.action_block_contact, resId);
    }

    /**
     * Refreshes the avatar and lock icon first, since they do not need nameView, then the text
     * views. Contact mode formats the name from the contact and hides the alias. URI mode shows
     * the URI's original username as the name, and shows the formatted name as alias only when
     * getAliasIfDifferent returns text.
     */
    void updateContactViews() {
        // Refresh the contact avatar
        setTimeout(contact.getId());
        updateNameLockIcon();

        if (nameView == null) {
            return;
        }

        if (isContactMode) {
            CallerNameFormatter.Builder builder = new CallerNameFormatter.Builder();
            builder.setContact(contact);

            nameView.setText(CallerNameFormatter.format(builder));
            aliasView.setVisibility(View.GONE);
        } else {
            CallerNameFormatter.Builder builder = new CallerNameFormatter.Builder();
            builder.setUri(contactUri);

            nameView.setText(builder.getUri().getUsernameOriginal());
            if (!TextUtils.isEmpty(ContactUtils.getAliasIfDifferent(builder.getUri()))) {
                aliasView.setVisibility(View.VISIBLE);
                aliasView.setText(CallerNameFormatter.format(builder));
            } else {
                aliasView.setVisibility(View.GONE);
            }
        }

        // Handle contact organization
        if (contact == null || contact.getOrganizations().isEmpty()) {
            organizationView.setVisibility(View.GONE);
        } else {
            organizationView.setText(contact.getOrganizations().get(0));
        }

        loadSubtitle();
    }

    /**
     * Runs a SubtitleLoadTask only when the account is not secondary-only and both the last-active
     * and presence preferences are on. Every other combination hides lastActiveView.
     */
    final void loadSubtitle() {
        // Last active status is not displayed for a secondary account or when it is disabled
        if (!AccountStateHelper.isSecondaryAccountOnly() && PreferencesProvider.getDefaultPreferences().isLastActiveEnabled()) {
            if (PreferencesProvider.getDefaultPreferences().isPresenceEnabled()) {
                TaskExecutors.launchSafelyTask(new SubtitleLoadTask(this));
                return;
            }
        }

        lastActiveView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Resolves the mode from the arguments. CONTACT_URI takes precedence and switches to URI
        // mode with a UniqueIdEntry wrapping the URI; otherwise CONTACT_ID loads the stored
        // contact. If both keys are missing, the fragment closes and the view model is not set up.
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if (args == null || (!args.containsKey("com.galsavik.join.intent.extra.CONTACT_ID") && !args.containsKey("com.galsavik.join.intent.extra.CONTACT_URI"))) {
            UiLog.errorMessage(logTag, "onActivityCreated | Failed to open contact details: The bundle is empty or is not complete");

            close();
        } else {
            if (args.containsKey("com.galsavik.join.intent.extra.CONTACT_URI")) {
                isContactMode = false;
                contactUri = (URI) args.getSerializable("com.galsavik.join.intent.extra.CONTACT_URI");
                contact = new UniqueIdEntry(new ContactNumber(contactUri));
            } else if (args.containsKey("com.galsavik.join.intent.extra.CONTACT_ID")) {
                // If this leaves contact null, onResume logs the problem and closes the fragment.
                contact = ContactManager.getInstance().getContact(args.getLong("com.galsavik.join.intent.extra.CONTACT_ID"));
            }

            if (!PermissionUtils.hasPermission(getContext(), Manifest.permission.READ_CONTACTS)) {
                // Only requests READ_CONTACTS, with code 56; loading continues whether or not it
                // is granted.
                PermissionUtils.requestActivityPermissions(56, getActivity(), Manifest.permission.READ_CONTACTS);
            }

            // Get ViewModel
            viewModel = new ViewModelProvider(this).get(CapabilitiesViewModel.class);
            // Observed with the fragment as lifecycle owner. Each peers update posts a
            // ContactProfileLoadTask.
            viewModel.getPeersLiveData().observe(this, uris -> {
                UiLog.debug(logTag, "refreshedCapabilities | Received a capabilities update");
                postToHandler(new ContactProfileLoadTask(this, this));
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared for every result, including a cancelled one, before the result code is checked.
        // This unblocks the ringtone and alert sound actions again.
        actionInProgress = false;
        if (resultCode != Activity.RESULT_OK) {
            UiLog.errorMessage(logTag, "onActivityResult | Action failed");
            return;
        }

        // 36 stores the picked ringtone, 37 stores the picked alert sound against the lookup URI,
        // and 11 takes the share target from the contact picker.
        switch (requestCode) {
            case 36: {
                final Uri pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                // The controller refresh only runs after the store call reports completion.
                ContactManager.getInstance().setRingtone(pickedUri, contact.getId(), contact.getLookupKey(),
                        () -> {
                            if (contact != null) contactsController.updateContact(contact);
                        });
                break;
            }
            case 37: {
                final Uri pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                InstanceProvider.getInstance().saveWithTarget(contact.getLookupUri(), pickedUri,
                        () -> {
                            if (contact != null)
                                contactsController.updateContact(contact);
                        });
                break;
            }
            case 11: {
                final URI uri;
                // The picker returns either a phone number parcelable or a chat URI; when both are
                // present, the phone number wins.
                if (data.hasExtra("com.galsavik.join.intent.extra.PHONE_NUMBER")) {
                    ContactNumber msisdn = data.getParcelableExtra("com.galsavik.join.intent.extra.PHONE_NUMBER");
                    uri = msisdn.getUri();
                } else if (data.hasExtra("com.galsavik.join.intent.extra.CHAT_URI")) {
                    uri = (URI) data.getSerializableExtra("com.galsavik.join.intent.extra.CHAT_URI");
                } else {
                    UiLog.errorMessage(logTag, "onActivityResult | Destination number is not available");
                    return;
                }

                // Validate if contact is already loaded
                if (contact != null) {
                    if (BlackListManager.getInstance().isBlocked(uri)) {
                        showBlockedDialog(uri);
                    } else {
                        proceedWithUri(uri);
                    }
                } else {
                    // The contact is not loaded yet; showSheet handles this URI later.
                    pendingUri = uri;
                }
                break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Drops any open "Action bar actions" dialog, then reloads details and the header for the
        // new configuration.
        DialogManager.get().removeDialogById("Action bar actions");
        loadNumberDetails();
        updateContactViews();

        applyToolbarInset(toolbar);
        // Adds a global layout listener that expands the app bar after the new layout pass. It
        // uses the toolbar found earlier, so it assumes setupToolbar has run.
        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ExpandAppBarListener(this));
    }

    @Override
    public void onPause() {
        // Removes the menu click listener before unregistering, so no menu click arrives while the
        // listeners are gone. setupToolbar sets it again on the next bind.
        if (toolbar != null) toolbar.setOnMenuItemClickListener(null);
        unregisterListeners();
        if (getView() != null && scrollListener != null) {
            AppBarLayout appBarLayout = getView().findViewById(R.id.appbar_layout);
            // Mirrors the addOnOffsetChangedListener call in onResume with the same cached
            // instance.
            appBarLayout.removeOnOffsetChangedListener(scrollListener);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the field into a local copy. A null contact closes the fragment before any
        // listener is registered.
        Contact contact = this.contact;
        if (contact == null) {
            UiLog.errorMessage(logTag, "onResume | Invalid contact");
            close();
            return;
        }

        if (isContactMode) {
            contactsController.updateContact(contact);
        } else {
            // In URI mode, a stored contact matching the URI switches the fragment to contact
            // mode, so registerListeners then watches that stored contact.
            Contact storedContact = ContactUtils.getContactByUri(contactUri);
            if (storedContact != null) {
                isContactMode = true;
                this.contact = storedContact;
                contactsController.updateContact(this.contact);
            }
        }
        // Listeners are registered before bindViews, so capability and entry callbacks already
        // target the current contact.
        registerListeners();

        if (getView() != null) {
            if (scrollListener == null) {
                scrollListener = createAvatarScrollListener();
            }
            AppBarLayout appBarLayout = getView().findViewById(R.id.appbar_layout);
            appBarLayout.addOnOffsetChangedListener(scrollListener);
        }

        bindViews();
        // Cleared last, so a picker or dialog left open before the pause cannot keep the ringtone
        // and alert sound actions blocked.
        actionInProgress = false;
    }

    @Override
    @SuppressLint("WrongConstant")
    public boolean onMenuItemClick(MenuItem item) {
        int format;
        // Returns true for each handled item id and false otherwise, so unhandled items continue
        // to other handlers.
        switch (item.getItemId()) {
            case R.id.action_favorite:
                toggleStarred();
                break;
            case R.id.action_share_vcard:
                // format is 1 when the phonebook share format is off and 0 when it is on. The
                // picker preselects format, plus 3 when RCS profile share is enabled, and its
                // result returns as request code 11.
                format = !AccountManager.getInstance().getConfiguration().isPhonebookShareFormat() ? 1 : 0;
                SearchFilter.Builder builder = new SearchFilter.Builder(1);
                builder.setCount(7);
                if (AccountManager.getInstance().getConfiguration().isRcsProfileShareEnabled()) {
                    builder.setSelectedIds(format, 3);
                } else {
                    builder.setSelectedIds(format);
                }
                ActivityLauncher.startIntentResult(this, IntentCreator.ContactIntents.contactPicker(getActivity(), builder.build()),
                        11);
                break;
            case R.id.action_edit:
                UiLog.debug(logTag, "onMenuItemClick | Edit contact");
                ContactUtils.startActivity(getActivity(), IntentCreator.ContactIntents.editContact(getActivity(), contact));
                break;
            case R.id.action_delete:
                onDeleteClick();
                break;
            case R.id.action_ringtone:
                onRingtoneClick();
                break;
            case R.id.action_alert_sound:
                onAlertSoundClick();
                break;
            case R.id.action_add_contact:
                // Both URI-mode actions pass contactUri, either to insert a new contact or to add
                // it to an existing one.
                ContactUtils.startActivity(getActivity(), IntentCreator.ContactIntents.contactInsert(contactUri));
                break;
            case R.id.action_add_to_existing_contact:
                ContactUtils.startActivity(getActivity(), IntentCreator.ContactIntents.insertOrEditContact(contactUri));
                break;
            case R.id.action_block_contact:
                // Passes this fragment as the callback that receives the block result.
                BlackListUtils.applyBlockState(contact, this);
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * Clears the pending URI so showSheet does not share again, then closes the profile.
     */
    final void proceedWithUri(URI uri) {
        // Starts the vCard share of the current contact to the chosen URI, then clears the pending
        // URI and closes the profile.
        startActivity(IntentCreator.VCardIntents.vCardShare(getActivity(), contact, uri));
        pendingUri = null;
        dismissSelf();
    }

    private void showBlockedDialog(URI uri) {
        // Only continues when the dialog reports true, and posts a ContactProfileUriTask with the
        // participant the dialog returns.
        BlackListUtils.showBlockedContactDialog(uri, (participant, blockOperation) -> {
            if (!blockOperation) return;
            postToHandler(new ContactProfileUriTask(ContactProfileFragment.this, ContactProfileFragment.this, participant));
        });
    }

    /**
     * Receives a loaded contact. It forces contact mode, moves listeners from the old contact to
     * the new one and rebinds the views. It then settles any pending share: a blocked target shows
     * the dialog and is dropped, and any other target is shared at once and the profile closes.
     */
    @Override
    public void showSheet(Contact contact) {
        // Validate fragment state
        if (!isFragmentUsable()) return;

        // Prepare profile and services
        isContactMode = true;
        // Unregisters before the field is reassigned, so removal happens while the old contact is
        // still current.
        if (this.contact != null) unregisterListeners();
        this.contact = contact;
        UiLog.debug(logTag, "refreshContact | Contact loaded: ID=" + this.contact.getId() + " | Display name=" + this.contact.getDisplayName());
        registerListeners();

        // Register bindings
        bindViews();

        if (pendingUri != null) {
            if (BlackListManager.getInstance().isBlocked(pendingUri)) {
                showBlockedDialog(pendingUri);
                // Cleared here because the dialog path does not go through proceedWithUri, which
                // clears it in the other branch.
                pendingUri = null;
            } else {
                proceedWithUri(pendingUri);
            }
        }
    }

    private void bindCapabilityItem(FeatureDescriptor item){

    }

    private void handleRcsClick(FeatureDescriptor item, Account accountId) {
        UiLog.debug(logTag, "handleContactProfileItemRcsClick | action=" + item);

        // Acts only on descriptors with a positive action state and at least one contact point.
        // One point starts the action directly with the capability type; several open a chooser.
        // Example: a home-call voice tile in state 1 with two numbers shows the dialog, and a
        // state 0 tile does nothing.
        if (item == null
                || item.getActionState() <= 0
                || item.getContactPoints() == null
                || item.getContactPoints().isEmpty()) {
            return;
        }

        if (item.getContactPoints().size() == 1) {
            String number = item.getContactPoints().get(0).getValue();
            startAction(item.getCapabilities().getType(), number, accountId);
        } else {
            showCapabilityDialog(item, accountId);
        }
    }

    private void handleGroupAction(ExpandableGroupItem item, int action, Account accountId) {
        if (item == null) return;

        // Number entries do nothing when native call replacement is on while call composer and
        // enriched calling are both off. Otherwise the entry's value goes to startAction.
        if (item.isNumberValue()
                && AccountManager.getInstance().getConfiguration().isNativeCallReplacementEnabled()
                && !AccountManager.getInstance().getConfiguration().isCallComposerEnabled()
                && !AccountManager.getInstance().getConfiguration().isEnrichedCallingEnabled()) return;

        String number = item.getTypedValue().getValue();
        startAction(action, number, accountId);
    }

    private boolean isChatAction(FeatureDescriptor item) {
        // True for capability types 26, 27 or 28.
        return item.getCapabilities().getType() == 26
                || item.getCapabilities().getType() == 27
                || item.getCapabilities().getType() == 28;
    }

    private UiCallback createCallListener(final int action, final ContactPoint item,
                                          final Account accountId) {
        // Captures the action, the contact point and the account, so the dialog entry can start
        // that action later with the point's value.
        return item1 -> startAction(action, item.getValue(), accountId);
    }

    private void showCapabilityDialog(FeatureDescriptor item, Account accountId) {
        CapabilityService service = null;

        // The title and icon come from the descriptor's own service for state 1 and from service
        // 22 for state 2. Any other state gives an empty title and icon -1.
        switch (item.getActionState()) {
            case 1:
                service = item.getCapabilities();
                break;
            case 2:
                service = CapabilityServicesManager.getCapabilityService(22);
                break;
        }

        String title = service != null ? service.getDescription(true) : "";
        int icon = service != null ? service.getDialogIcon(true) : -1;
        ListItemConfig.Builder builder = new ListItemConfig.Builder(1, 0);
        builder.setId("Contact picker");
        builder.setTitle(title);
        // The dialog icon goes in through setLimit as a resolved theme resource id.
        builder.setLimit(ThemeAttributes.INSTANCE.getResourceId(icon));

        CapabilityFilter.filterEnrichedCallCapable(viewModel.getPeerUris());
        CapabilityFilter.filterVoiceCallCapable(viewModel.getPeerUris());

        for (ContactPoint contactNumber : item.getContactPoints()) {
            isChatAction(item);
            // For type 11, only numbers whose label is a valid call-composer number get a
            // listener; the others are added with a null listener.
            if (item.getCapabilities().getType() == 11) {
                // Only numbers valid for the call composer get an action
                builder.addEntry(contactNumber.getValue(), -1,
                        EnrichedCallUtils.isValidCallNumber(contactNumber.getLabel())
                                ? createCallListener(item.getCapabilities().getType(), contactNumber, accountId) : null);
                continue;
            }
            // Every other type gets a listener on each entry that starts the descriptor's action
            // type.
            builder.addEntry(contactNumber.getValue(), -1, createCallListener(item.getCapabilities().getType(), contactNumber, accountId));
        }

        DialogManager.get().createDialogFromRequest(builder.build());
    }

    /**
     * Returns true when it has taken over the action by showing the block dialog, and false when
     * the caller should go on. Type 28 always goes on without a block check. Type 27 skips the
     * check unless this app is the default messaging app.
     */
    private boolean handleBlockedAction(int action, URI uri, Account accountId) {
        switch (action) {
            case 27:
                if (!DefaultSmsAppController.getInstance().isDefaultMessagingApp()) return false;
                break;
            case 28:
                return false;
        }

        if (BlackListManager.getInstance().isBlocked(uri)) {
            BlackListUtils.showBlockedContactDialog(uri, (newUri, blockingOperation) -> {
                if (!blockingOperation) return;
                // When the dialog reports success, the same action is retried through a
                // ProfileActionTask, using the URI the dialog returned.
                postToHandler(new ProfileActionTask(ContactProfileFragment.this, ContactProfileFragment.this,
                        action, newUri, accountId));
            });

            return true;
        }

        return false;
    }

    private void safeStartActivity(Intent intent) {
        try {
            // Dismisses before starting the intent. If no activity handles it, a snackbar on the
            // activity's content view says so, but the dismissal has already happened by then.
            dismissSelf();
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UiLog.warnMessage(logTag, "safeStartActivity | Device has no application able to handle current action");
            if (getActivity() != null)
                SnackbarUtils.showShortRes(getActivity().findViewById(android.R.id.content),
                        R.string.contacts_action_cannot_be_started);
        }
    }

    public void startAction(int action, String number, Account accountId) {
        // Resolves the target URI in this order: a valid phone number through UriManager for the
        // account, then contactUri in URI mode, then the first contact number matching the value.
        // With no URI it returns silently. Otherwise handleBlockedAction may intercept, and the
        // action type picks chat, voice, video, file picker, location, call composer, dialer,
        // messaging chat or email.
        UiLog.debug(logTag, "startAction | Action selected: " + action + " | Contact point: " + number);

        // Resolve the contact uri
        URI uri = null;
        if (UriUtils.isValidPhoneNumber(number)) {
            uri = UriManager.getInstance().resolveUri(accountId, number);
        } else if (contactUri != null) {
            uri = contactUri;
        } else {
            // Reached only with a null contactUri, so this is the stored-contact path, and the
            // first matching number wins.
            for (ContactNumber contactNumber : contact.getNumbers()) {
                if (contactNumber.matchesNumber(number)) {
                    uri = contactNumber.getUri();
                    break;
                }
            }
        }

        // Uri is still null
        if (uri == null) {
            return;
        }

        // Handle blocked actions
        if (handleBlockedAction(action, uri, accountId)) return;

        // Multi sim devices skip the permission check for some accounts
        boolean dualSimAllowsCall = FeatureFlags.isMultiSim();

        // Handle action
        switch (action) {
            case 2:
                safeStartActivity(IntentCreator.ChatIntents.openChat(getActivity(), uri));
                break;
            case 3:
            case 22: {
                if (accountId == null) {
                    UiLog.warnMessage(logTag, "startAction | Unable to start call, invalid account");
                    return;
                }

                // Type 1 accounts always need RECORD_AUDIO; other types need it only on builds
                // that are not multi-SIM. A missing permission is requested with code 56, and this
                // attempt ends.
                if (accountId.getAccountType() != 1) {
                    if (!dualSimAllowsCall && !PermissionUtils.hasPermission(getContext(), Manifest.permission.RECORD_AUDIO)) {
                        PermissionUtils.requestPermissionsForFragment(56, this, Manifest.permission.RECORD_AUDIO);
                        return;
                    }
                } else {
                    if (!PermissionUtils.hasPermission(getContext(), Manifest.permission.RECORD_AUDIO)) {
                        PermissionUtils.requestPermissionsForFragment(56, this, Manifest.permission.RECORD_AUDIO);
                        return;
                    }
                }

                CallDefinitions.CallType callType = CallUtils.CallActions.getVoiceCallType(accountId);

                // When checkAccountCallState returns true, the call is not started.
                if (CallUtils.AccountUtils.checkAccountCallState(accountId.getAccountType(), callType, uri)) return;

                CallsManager.getInstance().startVoiceCall(uri, false, accountId);

                // The profile closes only after the call has been started.
                dismissSelf();
                break;
            }
            case 4:
            case 23: {
                if (accountId == null) {
                    UiLog.warnMessage(logTag, "startAction | Unable to start call, invalid account");
                    return;
                }

                // Video follows the same account rule as voice, but needs both RECORD_AUDIO and
                // CAMERA.
                if (accountId.getAccountType() != 1) {
                    if (!dualSimAllowsCall && !PermissionUtils.hasPermissions(getContext(),
                            new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA})) {
                        PermissionUtils.requestPermissionsForFragment(56, this, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
                        return;
                    }
                } else {
                    if (!PermissionUtils.hasPermissions(getContext(),
                            new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA})) {
                        PermissionUtils.requestPermissionsForFragment(56, this, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
                        return;
                    }
                }

                CallDefinitions.CallType callType = CallUtils.CallActions.getVideoCallType(accountId);

                if (CallUtils.AccountUtils.checkAccountCallState(accountId.getAccountType(), callType, uri)) return;

                CallsManager.getInstance().startVideoCall(uri, false, accountId);

                dismissSelf();
                break;
            }
            case 7:
            case 20:
                safeStartActivity(IntentCreator.FileTransferIntents.filePicker(getActivity(), uri));
                break;
            case 8:
                safeStartActivity(IntentCreator.LocationIntents.chatIntent(getActivity(), uri));
                break;
            case 11:
                // Call composer
                EnrichedCallUtils.startCallOrComposer(getActivity(), accountId, uri, null, null,
                        isEnrichedAction -> {
                            if (isEnrichedAction) dismissSelf();
                        });
                break;
            case 26:
                // The dialer gets the raw number string, not the resolved URI; email at type 28
                // does the same with the address.
                safeStartActivity(IntentCreator.CallIntents.dialNumber(number));
                break;
            case 27:
                safeStartActivity(IntentCreator.ChatIntents.openChat(getActivity(), uri, 0, null, TechUtils.getCurrentTech()));
                break;
            case 28:
                safeStartActivity(IntentCreator.ComposerIntents.composeEmail(getActivity(), null, null, new String[]{number}));
                break;
            default:
                UiLog.warnMessage(logTag, "startAction | Invalid action selected. | service=" + action);
                break;
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onChildClicked(ProfileGroupItem item) {
        // Child clicks always start action 28 with the default account, and only for expandable
        // group items.
        if (!isFragmentUsable() || !(item instanceof ExpandableGroupItem)) return;
        handleGroupAction((ExpandableGroupItem) item, 28,
                AccountManager.getInstance().getDefaultAccount());
    }

    @Override
    public void onEntryChanged(URI uri, int cap) {
        // Any entry change reloads the number details, whatever the URI or capability.
        loadNumberDetails();
    }

    @Override
    public void onSheetStateChanged(BottomSheetLayout.State newState) {
        if (getView() == null) return;
        // Re-expands the app bar, with animation, when the sheet becomes peeked, so the header
        // shows again.
        if (newState == BottomSheetLayout.State.PEEKED) {
            AppBarLayout appBarLayout = getView().findViewById(R.id.appbar_layout);
            appBarLayout.setExpanded(true, true);
        }
    }

    @Override
    public void onGridItemClicked(FeatureDescriptor item) {
        if (!isFragmentUsable()) return;
        // Looks up the account by the descriptor's account id before dispatching the tile.
        handleRcsClick(item, AccountManager.getInstance().getAccount(item.getAccountId()));
    }

    @Override
    public void onGroupClicked(ProfileGroupItem item) {
        if (!isFragmentUsable()) return;

        UiLog.debug(logTag, "onContactProfileItemGroupClick");
        // Toggles the group's expansion in the details adapter. It returns quietly when the list
        // or its adapter is missing.
        RecyclerView mRecyclerView = getView().findViewById(R.id.ev_number_details);
        if (mRecyclerView == null) return;
        ProfileDetailsAdapter adapter = (ProfileDetailsAdapter) mRecyclerView.getAdapter();
        if (adapter == null) return;
        adapter.toggleGroup(item);
    }

    @Override
    public void onActionClicked(ProfileGroupItem item, int action, Account accountId) {
        // Needs a usable fragment, an expandable group item and a non-null account before any
        // action runs.
        if (!isFragmentUsable() || !(item instanceof ExpandableGroupItem) || accountId == null) return;
        handleGroupAction((ExpandableGroupItem) item, action, accountId);
    }

    @Override
    public void onUrisChanged(Set<URI> uris) {
    }

    /**
     * The arguments carry only the contact id, so onActivityCreated opens the profile in contact
     * mode.
     */
    public static ContactProfileFragment newInstance(long contactId) {
        ContactProfileFragment fragment = new ContactProfileFragment();
        Bundle bundle = new Bundle(1);
        bundle.putLong("com.galsavik.join.intent.extra.CONTACT_ID", contactId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the URI as Serializable, so onActivityCreated opens the profile in URI mode.
     */
    public static ContactProfileFragment newInstanceForUri(URI uri) {
        ContactProfileFragment fragment = new ContactProfileFragment();
        Bundle bundle = new Bundle(1);
        bundle.putSerializable("com.galsavik.join.intent.extra.CONTACT_URI", uri);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds one group per phone number and per email, skipping any group equal to one already in
     * the list. Number groups get call actions: a SIM action when the default manager is active,
     * and a home action when home calls are in use. Each action's enabled flag follows the
     * matching registration state.
     */
    @SuppressLint("WrongConstant")
    private List<ProfileItem> addContactItems(List<ProfileItem> items) {
        if (contact.getNumberCount() > 0) {
            for (ContactNumber number : contact.getNumbers()) {
                ExpandableGroupItem groupItem = ExpandableGroupItem.create(number.getDisplayLabel().toLowerCase(), number);
                if (!items.contains(groupItem)) {
                    List<ProfileActionItem> actions = new ArrayList<>();
                    ProvisioningController manager = AccountLoginManager.getDefaultManager();
                    ExtensionLoginManager extensionManager = AccountLoginManager.getPrimaryManager();
                    boolean isMnoModeEnabled = manager.isActive();
                    boolean isExtensionActive = extensionManager.isActive();
                    boolean isPrimaryHomeAction = true;
                    boolean usesHomeCalls = isExtensionActive && !PreferencesProvider.getExtPreferences().isHomeCallsDisabled();
                    boolean isProvisioning = manager.isRegistered();
                    boolean usesPstnCallsAllowed = extensionManager.isRegistered() && !extensionManager.isLimitedConnected();

                    if (isMnoModeEnabled) {
                        // The SIM action is always primary. It gains a call composer action for
                        // numbers with a valid composer label, and a video action when video is
                        // available and not hidden by feature flag.
                        ProfileActionItem simAction = new ProfileActionItem(groupItem, 22, 0,
                                ThemeAttributes.INSTANCE.getResourceId(R.attr.iconContactStartCallDetailsAction),
                                R.string.hard_sim, isProvisioning);
                        simAction.setPrimary(true);
                        if (hasCallComposerNumber(groupItem.getTypedValue().getLabel())) {
                            simAction.setComposerAction(R.drawable.joyn_wit_white_ic_dialer_new_message, 11, isProvisioning);
                        }
                        if (isCapabilityAvailable(4) && !FeatureFlags.isVideoActionHidden()) {
                            simAction.setVideoAction(ThemeAttributes.INSTANCE.getResourceId(R.attr.iconContactStartVideoCallDetailsAction),
                                    23, isProvisioning);
                        }
                        actions.add(simAction);
                    }
                    if (usesHomeCalls) {
                        ProfileActionItem homeAction = new ProfileActionItem(groupItem, 22, 1,
                                ThemeAttributes.INSTANCE.getResourceId(R.attr.iconContactStartHomeCallDetailsAction),
                                R.string.home_phone, usesPstnCallsAllowed);
                        // The home action always offers video, enabled by the same PSTN flag as
                        // its voice part.
                        homeAction.setVideoAction(ThemeAttributes.INSTANCE.getResourceId(R.attr.iconContactStartHomeVideoCallDetailsAction),
                                23, usesPstnCallsAllowed);
                        // Example: with isMnoModeEnabled true, or when this app is not the default
                        // messaging app, the home action is not primary. Only with that mode off
                        // and this app as default messaging app does it stay primary.
                        if (isMnoModeEnabled || !DefaultSmsAppController.getInstance().isDefaultMessagingApp()) {
                            isPrimaryHomeAction = false;
                        }
                        homeAction.setPrimary(isPrimaryHomeAction);
                        actions.add(homeAction);
                    }
                    groupItem.setChildren(actions);
                    items.add(groupItem);
                }
            }
        }
        // Email groups get no child actions.
        if (contact.getEmailCount() > 0) {
            for (EmailAddress email : contact.getEmails()) {
                ExpandableGroupItem groupItem = ExpandableGroupItem.create(email.getDisplayLabel().toLowerCase(), email);
                if (!items.contains(groupItem)) {
                    items.add(groupItem);
                }
            }
        }
        return items;
    }

    private List<ProfileItem> addGroupItem(List<ProfileItem> items) {
        // Adds a single ProfileEntriesItem holding every descriptor, but only when at least one
        // tile qualifies, so an empty tile row is never added.
        List<FeatureDescriptor> descriptors = buildFeatureDescriptors();
        if (descriptors != null && !descriptors.isEmpty()) {
            items.add(new ProfileEntriesItem(descriptors));
        }
        return items;
    }
}
