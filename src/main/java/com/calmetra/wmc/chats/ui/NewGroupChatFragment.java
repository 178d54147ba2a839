/*
 * Drives a screen for entering a group chat subject and picture, either to start a new group chat
 * or to edit an existing one, depending on an integer creation mode taken from the arguments.
 * Arguments and saved state are read in onActivityCreated, then initViews wires the views;
 * onResume attaches listeners and loads the avatar or the chat info, and onPause detaches them.
 * The done menu item leads either to an empty-subject dialog or to submitGroupChat, which branches
 * on the creation mode. A nested scroll listener hides the picture fab when it comes near the
 * toolbar and shows it again when it moves away.
 */
package com.calmetra.wmc.chats.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import com.galsavik.join.R;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.GroupChatInfoCache;
import com.calmetra.wmc.chats.grid.ui.ChatGridView;
import com.calmetra.wmc.components.CustomTextInputLayout;
import com.calmetra.wmc.components.fab.CustomFab;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.components.CharLengthInputFilter;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.themes.ThemeAttributes;

import java.util.HashSet;
import java.util.Set;

import unnamed.ListItemConfig;
import unnamed.BottomSheetBuilder;
import unnamed.BottomSheetFragment;
import unnamed.BottomSheetUtils;
import unnamed.ContentCallback;
import unnamed.DialogManager;
import unnamed.Emoticon;
import unnamed.EmoticonUtils;
import unnamed.KeyboardListener;
import unnamed.PanelListener;
import unnamed.SelfieSticker;
import unnamed.SoftKeyboardUtils;
import unnamed.Sticker;
import unnamed.TaskExecutors;
import unnamed.TextChangeWatcher;
import unnamed.ToggleListener;
import unnamed.UiLog;

/**
 * Fragment that also acts as the emoticon grid's panel, content and toggle callback target, and as
 * the toolbar's menu click handler.
 */
public class NewGroupChatFragment extends BaseFragment
        implements Toolbar.OnMenuItemClickListener, PanelListener, ContentCallback, ToggleListener {

    /**
     * Created lazily by getScrollListener and only registered when group chat pictures are
     * enabled; onDestroyView uses a non-null value as the sign that it must be unregistered.
     */
    private ToolbarFabScrollListener scrollListener;

    // Data
    URI contactUri = null;
    /**
     * Mirrors the emoticons grid visibility so that setEmoticonsVisible can skip calls that would
     * not change it.
     */
    private boolean emoticonsVisible = false;
    /**
     * Captured in onPause from the bottom sheet state and kept in the saved instance state;
     * onResume reopens the picker when it is true.
     */
    private boolean photoPickerVisible = false;
    /**
     * Restored from saved state. In edit mode it decides whether SetPictureTask runs and whether
     * applyGroupChatInfo shows the local avatar instead of the server picture.
     */
    boolean photoChanged = false;
    /**
     * Subject from the arguments. In edit mode applyGroupChatInfo may replace it with the server
     * subject, and updateGroupSubject compares against it so an unchanged subject is not sent
     * again.
     */
    private String subject = null;
    /**
     * Set from the arguments, overridden by saved state, and cleared before a file-path result is
     * loaded. When it is null or has an empty path, the picker is built without the picture flag.
     */
    FileStorePath avatarPath;
    /**
     * Set from the PHONE_NUMBERS argument. Both mode-2 paths dereference it, so it must be present
     * whenever creationMode is 2.
     */
    private HashSet<URI> participants = null;
    /**
     * Distinguished values are 0 (open the attachment screen with subject and avatar), 2 (start a
     * chat with the participants) and 4 (edit an existing chat); any other value just finishes the
     * activity on submit. It stays 0 when the argument is absent.
     */
    private int creationMode;
    /**
     * Read from the account limits in onActivityCreated before initViews, because the input
     * filter, the counter and both truncations depend on it.
     */
    private int maxSubjectLength;
    /**
     * Attached to the view in onResume and detached in onPause.
     */
    private KeyboardListener emoticonsController;
    /**
     * Created once by getTextWatcher so the instance removed in onPause is the same one added in
     * onResume.
     */
    private TextChangeWatcher subjectTextWatcher;

    // Views
    private CustomToolbar toolbar;
    private CustomFab fab;
    ImageView pictureView;
    private EditText subjectEditText;
    private View emoticonsButton;
    ChatGridView emoticonsGrid;
    ScrollView scrollView;

    /**
     * logTag prefixes every UiLog message written by this fragment.
     */
    public NewGroupChatFragment() {
        super.logTag = "NewGroupChatFragment";
    }

    // ----- Getters / Helpers ----------------------------------------------

    private void hideKeyboard() {
        // Finishes the host activity. Every caller uses it as the last step after submitting or
        // cancelling.
        ActivityUtils.finishActivity(getActivity());
    }

    /**
     * Returns the larger of the scroll view's max scroll amount and its current scroll Y; for
     * example, a max of 300 with scrollY 420 gives 420.
     */
    final int getMaxScrollY() {
        final int maxScroll = scrollView.getMaxScrollAmount();
        if (maxScroll < scrollView.getScrollY()) {
            return scrollView.getScrollY();
        } else {
            return maxScroll;
        }
    }

    /**
     * The listener keeps the toolbar and fab passed on its first creation, so initViews calls this
     * only after setupToolbar and the fab lookup have set both.
     */
    private ToolbarFabScrollListener getScrollListener() {
        if (scrollListener == null) {
            scrollListener = new ToolbarFabScrollListener(toolbar, fab);
        }
        return scrollListener;
    }

    /**
     * Trims, then cuts to maxSubjectLength. With a limit of 5, "  abcdefg " becomes "abcdefg" and
     * then "abcde".
     */
    private String getSubjectText() {
        final String subject = subjectEditText.getText().toString().trim();
        if (subject.length() > maxSubjectLength) {
            return subject.substring(0, maxSubjectLength);
        }
        return subject;
    }

    private TextChangeWatcher getTextWatcher() {
        if (subjectTextWatcher != null) {
            return subjectTextWatcher;
        }
        subjectTextWatcher = new TextChangeWatcher(subjectEditText, new ForwardingCallback(this));
        return subjectTextWatcher;
    }

    /**
     * Only mode 4 shows the edit title; every other mode shows the new group chat title.
     */
    private int getTitleResId() {
        return creationMode != 4 ?
                R.string.chat_start_new_group_chat :
                R.string.dialog_edit;
    }

    /**
     * Does nothing without a contact URI. Otherwise the cache hands its answer to a
     * GroupInfoListener wrapping this fragment.
     */
    private void loadGroupChatInfo() {
        if (contactUri == null) {
            return;
        }
        GroupChatInfoCache.getInstance().requestGroupChatInfo(contactUri, new GroupInfoListener(this));
    }

    // ----- Listeners ------------------------------------------------------

    final void cancelParticipantSelection() {
        // In mode 2 the contact is dropped from the participants and the conversation screen is
        // opened for a result with the rest. Every mode then finishes the activity.
        if (creationMode == 2) {
            if (contactUri != null) {
                participants.remove(contactUri);
            }
            ActivityLauncher.openConversationForResult(this, contactUri, participants, 2, 10);
        }
        hideKeyboard();
    }

    final void submitGroupChat() {
        // Newlines are turned into spaces before the subject is sent. Mode 2 does not finish the
        // activity here; its outcome goes to GroupChatUpdateListener.
        final String subject = sanitizeSubject(getSubjectText());
        switch (creationMode) {
            case 0:
                ActivityLauncher.openFileAttachment(this, subject, avatarPath, 0);
                hideKeyboard();
                break;
            case 4:
                updateGroupSubject(subject);
                hideKeyboard();
                break;
            case 2:
                // Normalizing every participant into a set collapses URIs that normalize to the
                // same value, so two spellings of one number count as a single member.
                Set<URI> aliasUris = new HashSet<>();
                for (URI uri : participants) {
                    aliasUris.add(UriManager.getInstance().normalizeUri(uri));
                }
                final GroupChatAPI groupChatApi = AccountApiProvider.getGroupChatApi();
                // When no group chat API is available, nothing is sent and the screen stays open.
                // The subject goes out as bytes in the platform default charset.
                if (groupChatApi != null) {
                    groupChatApi.startGroupChat(new GroupChatUpdateListener(this),
                            GroupChatInfo.GroupChatType.GC_TYPE_RCS, aliasUris,
                            subject.getBytes());
                }
                break;
            default:
                hideKeyboard();
                break;
        }
    }

    private void scrollToBottom() {
        // In landscape the scroll runs after a 250 ms delay; in portrait it is only posted to run
        // after the current message.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            scrollView.postDelayed(new ScrollToTopRunnable(this), 250L);
        } else {
            scrollView.post(new ScrollToTopFallbackRunnable(this));
        }
    }

    private void applySubjectFilter() {
        // Replaces any filters on the field with a single length filter that reports to
        // MaxLengthListener, so it must run after maxSubjectLength is known.
        subjectEditText.setFilters(new InputFilter[]{ new CharLengthInputFilter(
                maxSubjectLength, new MaxLengthListener(this))});
    }

    private String sanitizeSubject(String subject) {
        // Null and empty values are returned unchanged; otherwise each newline becomes a space, so
        // "Team\nTrip" becomes "Team Trip".
        return TextUtils.isEmpty(subject) ? subject : subject.replaceAll("\\n", " ");
    }

    final void updateDoneMenuItem() {
        final unnamed.AccountManager2 manager = AccountManager.getInstance();
        // When the subject is optional, the done item's enabled state is left untouched.
        if (!manager.getConfig().isGroupChatSubjectMandatory()) {
            // Nothing to update unless the subject is mandatory
            return;
        }
        if (toolbar != null) {
            final MenuItem item = toolbar.findMenuItem(R.id.action_done);
            if (item != null) {
                // Uses the trimmed text, so a subject of only spaces disables the item.
                item.setEnabled(!TextUtils.isEmpty(getSubjectText()));
            }
        }
    }

    // ----- Initial Setup --------------------------------------------------

    private void initViews() {
        // initViews does nothing until the fragment has a view. setupToolbar must run before
        // getScrollListener so the listener gets a non-null toolbar.
        if (getView() == null) {
            return;
        }

        pictureView = getView().findViewById(R.id.iv_group_chat_picture);
        subjectEditText = getView().findViewById(R.id.ed_group_chat_subject);
        subjectEditText.setText(sanitizeSubject(subject));
        // Places the cursor after the prefilled subject.
        subjectEditText.setSelection(subjectEditText.getText().length());
        emoticonsButton = getView().findViewById(R.id.btn_emoticons_button);

        final unnamed.AccountManager2 manager = AccountManager.getInstance();
        final boolean isSubjectMandatory = manager.getConfig().isGroupChatSubjectMandatory();
        final CustomTextInputLayout inputLayout = getView().findViewById(R.id.ed_group_chat_subject_container);
        inputLayout.setHint(getString(isSubjectMandatory ?
                R.string.new_group_chat_mandatory_subject_hint : R.string.new_group_chat_subject_hint));
        // The character counter is shown only when the subject is mandatory, though its maximum is
        // always set.
        inputLayout.setCounterEnabled(isSubjectMandatory);
        inputLayout.setCounterMaxLength(maxSubjectLength);
        applySubjectFilter();

        emoticonsButton.setOnClickListener(new ToggleVisibilityClickListener(this));
        fab = getView().findViewById(R.id.fab_add_photo);
        scrollView = getView().findViewById(R.id.scroll_view);
        setupToolbar();
        if (AccountManager.getInstance().getConfig().isGroupChatPictureEnabled()) {
            fab.setVisibility(View.VISIBLE);
            fab.setOnClickListener(new OwnerClickListener(this));
            // Registered only in this branch; onDestroyView removes it only if it was created.
            scrollView.getViewTreeObserver().addOnScrollChangedListener(getScrollListener());
        } else {
            fab.setVisibility(View.GONE);
        }
        emoticonsGrid = getView().findViewById(R.id.eg_emoticons_grid);
    }

    void setEmoticonsVisible(boolean visible) {
        // Skips calls that would not change the state, and calls made before the view exists.
        if (emoticonsVisible == visible || getView() == null) {
            return;
        }

        emoticonsVisible = visible;
        emoticonsGrid.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (visible) {
            // Focuses the subject field when the grid opens so that inserted emoticons land there.
            subjectEditText.requestFocus();
        }
        emoticonsButton.setSelected(visible);
        scrollToBottom();
    }

    private void setupToolbar() {
        if (getView() == null) {
            return;
        }
        toolbar = getView().findViewById(R.id.toolbar);
        // The inflated menu must contain action_done, which onMenuItemClick and updateDoneMenuItem
        // look up.
        toolbar.inflateMenu(R.menu.new_group_chat_menu);
        toolbar.setTitle(getTitleResId());
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationListener(new GroupSubjectClickListener(this));
    }

    final void setKeyboardVisible(boolean visible) {
        if (getView() == null) {
            return;
        }
        // Shows or hides the soft keyboard for the subject field; this is a no-op once the view is
        // gone.
        SoftKeyboardUtils.showOrHide(visible, subjectEditText);
    }

    private void showEmptySubjectDialog() {
        final ListItemConfig.Builder dialogBuilder = new ListItemConfig.Builder(0, 0);
        dialogBuilder.setPrefix("Group chat empty subject");
        dialogBuilder.setTitle(getString(R.string.group_chat_empty_subject));
        dialogBuilder.setLimit(ThemeAttributes.INSTANCE.getAttributeResId(R.attr.emptySubjectDialogIcon));
        dialogBuilder.setMessage(getString(R.string.group_chat_empty_subject_message));
        // The dialog is cancelable. Cancel adds no handler, while continue is routed to
        // ChatFragmentResumeListener.
        dialogBuilder.setCancelable(true, 1);
        dialogBuilder.addButton(getString(R.string.dialog_cancel), 0);
        dialogBuilder.addButton(getString(R.string.dialog_continue), 2,
                new ChatFragmentResumeListener(this));
        DialogManager.get().createDialogFromRequest(dialogBuilder.build());
    }

    final void showPhotoPicker() {
        final BottomSheetBuilder bottomSheetBuilder = new BottomSheetBuilder(
                "Bottom sheet photo picker", 3);
        bottomSheetBuilder.setTitle("new_group_chat_photo_picker_dialog");

        // True only for a non-null avatar with a non-empty path; it is passed to the tile builder.
        final boolean canRemovePicture =
                avatarPath != null && !TextUtils.isEmpty(avatarPath.getPath());
        bottomSheetBuilder.addItems(BottomSheetUtils.buildCameraTiles(canRemovePicture));

        // The chosen tile is handled by AttachmentOptionListener.
        bottomSheetBuilder.setItemListener(new AttachmentOptionListener(this));

        BottomSheetFragment.show(bottomSheetBuilder, getFragmentManagerCompat());
    }

    // ----- PanelListener --------------------------------------------------

    @Override
    public void onPanelShown() {
        // Scrolls only when the grid reports its panel as open.
        if (emoticonsGrid.isPanelOpen()) {
            scrollToBottom();
        }
    }

    @Override
    public void onPanelHidden() {
        // Always scrolls, even when the grid was already hidden and setEmoticonsVisible returned
        // early.
        setEmoticonsVisible(false);
        scrollToBottom();
    }

    // ----- Fragment callbacks ---------------------------------------------

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Nothing is read or set up while the fragment has no activity.
        if (getActivity() == null) {
            return;
        }

        // Read the fragment arguments
        if (getArguments() != null && !getArguments().isEmpty() ) {
            // Each key is read only if present, so missing values keep their defaults, such as
            // creationMode 0 or a null participant set.
            if (getArguments().containsKey("com.galsavik.join.intent.extra.EXTRA_GROUP_CHAT_CREATION_MODE")) {
                creationMode = getArguments().getInt("com.galsavik.join.intent.extra.EXTRA_GROUP_CHAT_CREATION_MODE");
            }
            if (getArguments().containsKey("com.galsavik.join.intent.extra.SUBJECT")) {
                subject = getArguments().getString("com.galsavik.join.intent.extra.SUBJECT");
            }
            if (getArguments().containsKey("com.galsavik.join.intent.extra.EXTRA_GROUP_CHAT_AVATAR")) {
                avatarPath = (FileStorePath)getArguments().get(
                        "com.galsavik.join.intent.extra.EXTRA_GROUP_CHAT_AVATAR");
            }
            if (getArguments().containsKey("com.galsavik.join.intent.extra.PHONE_NUMBER")) {
                contactUri = (URI) getArguments().get("com.galsavik.join.intent.extra.PHONE_NUMBER");
            }
            if (getArguments().containsKey("com.galsavik.join.intent.extra.PHONE_NUMBERS")) {
                participants = (HashSet) getArguments().get("com.galsavik.join.intent.extra.PHONE_NUMBERS");
            }
        }

        if (savedInstanceState != null) {
            // Saved state comes after the arguments, so it overrides the argument avatar, even
            // with null when no avatar had been saved.
            avatarPath = savedInstanceState.getParcelable("group_chat_photo_file_path");
            photoChanged = savedInstanceState.getBoolean("group_chat_photo_changed", false);
            photoPickerVisible = savedInstanceState.getBoolean("group_chat_photo_picker_visible", false);
        }

        emoticonsController = new KeyboardListener();
        // Must precede initViews, which builds the filter and counter from this limit.
        maxSubjectLength = AccountManager.getInstance().getLimits().getGroupChatSubjectMaxLength();
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, results without data, and results arriving after the fragment is
        // detached are only logged.
        if (resultCode != Activity.RESULT_OK || data == null || !isAdded()) {
            UiLog.warnMessage(logTag, "onActivityResult | resultCode= " + resultCode +
                    " | data=" + DebugStrings.intentToString(data));
            return;
        }

        UiLog.debug(logTag, "onActivityResult | requestCode=" + requestCode +
                " | resultCode=" + resultCode +
                " | data=" + DebugStrings.intentToString(data));

        switch (requestCode) {
            // Request 51 carries a camera Uri that is resolved to a file path; 52 carries a picked
            // content Uri that is loaded in the background; 18 carries a file path, and the old
            // avatar is cleared first. Other request codes are ignored.
            case 51:
                loadAvatarFromUri((Uri) data.getParcelableExtra("com.galsavik.join.intent.extra.CAMERA_PICTURE"));
                break;
            case 52:
                handlePickedImage(data.getData());
                break;
            case 18:
                final String filePath = data.getStringExtra("com.galsavik.join.intent.extra.FILE_PATH");
                avatarPath = null;
                loadAvatar(filePath);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.new_group_chat_fragment, container, false);

        // getDialog is non-null only when the fragment is shown as a dialog. That dialog gets a
        // transparent, title-less window that resizes for the keyboard and closes on outside
        // touches.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().setOnKeyListener(new BackKeyListener(this));
        } else {
            // When the fragment is embedded, it stops trying to show itself as a dialog.
            super.setShowsDialog(false);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (scrollListener != null) {
            // scrollView still points into the destroyed view, so its tree observer can drop the
            // listener.
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() != R.id.action_done) {
            return false;
        }
        // Checks the raw text, so a subject of only spaces skips the dialog and submits an empty
        // trimmed subject.
        if (TextUtils.isEmpty(subjectEditText.getText())) {
            showEmptySubjectDialog();
        } else {
            submitGroupChat();
        }
        return true;
    }

    @Override
    public void onPause() {
        // Undoes everything onResume attached, so repeated pause and resume cycles do not stack
        // listeners or watchers.
        super.onPause();

        if (emoticonsController != null) {
            emoticonsController.detach();
        }

        subjectEditText.removeTextChangedListener(subjectTextWatcher);
        setKeyboardVisible(false);

        if (getView() != null) {
            emoticonsGrid.clearGridListener();
            emoticonsGrid.clearVisibilityListener();
            emoticonsGrid.setEditText(null);
        }

        // Recorded here so that onSaveInstanceState and the next onResume see whether the picker
        // was open.
        photoPickerVisible = BottomSheetUtils.isBottomSheetVisible(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        if (emoticonsController != null) {
            // Attached on every resume, matching the detach in onPause.
            emoticonsController.attach(getView(), this);
        }

        // From the moment we are back, we see if we have to enable or disable the 'Done' menu item
        updateDoneMenuItem();

        // Give emoticons grid the ability to manipulate the 'edit' instance
        emoticonsGrid.setGridListener(this);
        emoticonsGrid.setVisibilityListener(this);
        emoticonsGrid.setEditText(subjectEditText);

        // getTextWatcher returns the cached instance, so the one added here is the one removed in
        // onPause.
        subjectEditText.addTextChangedListener(getTextWatcher());

        // Edit mode loads the chat info, which decides between the server picture and the local
        // avatar; other modes reload the chosen avatar from its path.
        if (creationMode != 4) {
            if (avatarPath != null) {
                loadAvatar(avatarPath.getPath());
            }
        } else {
            loadGroupChatInfo();
        }

        if (photoPickerVisible) {
            showPhotoPicker();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the photo path, the changed flag and the picker visibility are stored here.
        outState.putParcelable("group_chat_photo_file_path", avatarPath);
        outState.putBoolean("group_chat_photo_changed", photoChanged);
        outState.putBoolean("group_chat_photo_picker_visible", photoPickerVisible);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean consumeMenuEvent(int keyCode) {
        // The first back press closes the emoticon grid; a back press while the grid is closed
        // cancels the screen. Other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPanelOpen()) {
                setEmoticonsVisible(false);
                return true;
            } else {
                cancelParticipantSelection();
                return true;
            }
        }
        return super.consumeMenuEvent(keyCode);
    }

    @Override
    public boolean isPanelOpen() {
        // Reads the grid's actual visibility rather than the emoticonsVisible flag.
        return getView() != null && getView().findViewById(R.id.eg_emoticons_grid).getVisibility() == View.VISIBLE;
    }

    // ----- Detached operations --------------------------------------------

    public static NewGroupChatFragment newInstance(Intent intent) {
        // The launching intent goes to handleIntent before the fragment is returned to the caller.
        final NewGroupChatFragment fragment = new NewGroupChatFragment();
        fragment.handleIntent(intent);
        return fragment;
    }

    private void updateGroupSubject(String subject) {
        // Update the subject if changed
        if (!subject.equals(this.subject)) {
            final GroupChatAPI groupChatMaster = AccountApiProvider.getGroupChatApi();
            if (groupChatMaster != null) {
                groupChatMaster.setSubject(new GroupChatSubjectCallback(this),
                        contactUri, subject.getBytes());
            }
        }

        // Update the group chat photo if it has been changed
        if (photoChanged) {
            TaskExecutors.executeSingle(new SetPictureTask(this));
        }
    }

    void applyGroupChatInfo(GroupChatInfo chatInfo) {
        String subject = chatInfo.getSubject();
        // The server subject fills the field only while it is empty, so text the user typed is
        // kept. A 40-character server subject with a limit of 25 keeps its first 25 characters.
        if (TextUtils.isEmpty(getSubjectText())) {
            if (subject.length() > maxSubjectLength) {
                subject = subject.substring(0, maxSubjectLength);
            }
            subjectEditText.setText(subject);
            subjectEditText.setSelection(subjectEditText.getText().length());
            // Recorded so updateGroupSubject later sees an unchanged subject and skips setSubject.
            this.subject = subject;
        }

        // Shows the server picture unless the user changed the photo, in which case the local
        // avatar is shown if one exists.
        if (!photoChanged) {
            loadAvatar(chatInfo.getPicture().getPath());
        } else if (avatarPath != null) {
            loadAvatar(avatarPath.getPath());
        }
    }

    // ----- Helpers --------------------------------------------------------

    private void handlePickedImage(Uri imageUri) {
        // Decoding of the picked image runs on a single background executor instead of the main
        // thread.
        TaskExecutors.executeSingle(new UriLoadRunnable(this, imageUri));
    }

    void postGroupChatInfo(GroupChatInfo info) {
        // Posted to the fragment's handler rather than applied directly on the caller's thread.
        postToHandler(new GroupInfoOpenTask(this, this, info));
    }

    void loadAvatar(String filePath) {
        postToHandler(new GroupPictureLoadTask(this, this, filePath));
    }

    /**
     * Ignored when the Uri is null or cannot be resolved to a non-empty file path.
     */
    private void loadAvatarFromUri(Uri uri) {
        if (uri == null) {
            return;
        }

        final String picturePath = AppUtils.getRealPathFromUri(uri);
        if (!TextUtils.isEmpty(picturePath)) {
            loadAvatar(picturePath);
        }
    }

    @Override
    public void onTertiaryEvent(Emoticon emoticon) {
        // Guards against emoticon events that arrive before initViews has found the field.
        if(subjectEditText == null) {
            return;
        }
        EmoticonUtils.insertEmoticon(subjectEditText, emoticon);
    }

    /**
     * Stickers, selfie stickers, image lists and toggle events are ignored here; only emoticons
     * can go into a subject.
     */
    @Override
    public void onPrimaryEvent(SelfieSticker sticker) {

    }

    @Override
    public void onSecondaryEvent(Sticker sticker) {

    }

    @Override
    public void onPairReceived(String imageURLList, String stickerPackageId) {

    }

    @Override
    public void onToggle(boolean isVisible) {

    }

    // ----- Inner classes --------------------------------------------------

    static final class ToolbarFabScrollListener implements ViewTreeObserver.OnScrollChangedListener {

        /**
         * Hides the fab once it scrolls near the toolbar and shows it again once it moves away,
         * calling hide or show only on a change of state.
         */
        private CustomToolbar toolbar;
        private CustomFab fab;
        /**
         * Cached on the first non-zero read; zero means the view was not measured yet, so the
         * height is read again next time.
         */
        private int fabHeight, toolbarHeight;
        /**
         * Tracks whether hide was the last call, so hide and show are not repeated on every scroll
         * event.
         */
        private boolean fabHidden;

        ToolbarFabScrollListener(CustomToolbar toolbar, CustomFab fab) {
            this.toolbar = toolbar;
            this.fab = fab;
        }

        private int getFabHeight() {
            if (fabHeight == 0) {
                fabHeight = fab.getHeight();
            }
            return fabHeight;
        }

        private int getToolbarHeight() {
            if (toolbarHeight == 0) {
                toolbarHeight = toolbar.getHeight();
            }
            return toolbarHeight;
        }

        private boolean isFabOnScreen() {
            final int fabLocation[] = new int[2];
            fab.getLocationOnScreen(fabLocation);

            // True once the fab's top is less than half of its height below the toolbar
            return (getToolbarHeight() - fabLocation[1]) + getFabHeight() / 2 >= 0;
        }

        @Override
        public void onScrollChanged() {
            // Does nothing unless both views were supplied.
            if (toolbar != null && fab != null) {
                if (isFabOnScreen()) {
                    if (fabHidden) {
                        return;
                    }
                    fabHidden = true;
                    fab.hide();
                } else {
                    if (fabHidden) {
                        fabHidden = false;
                        fab.show();
                    }
                }
            }
        }
    }
}
