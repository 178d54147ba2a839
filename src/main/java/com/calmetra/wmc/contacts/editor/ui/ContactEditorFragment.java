/*
 * Edits one contact in a form made of photo, first name, surname, organization, phone rows and
 * email rows, and saves it through a ContactPresenter as a create or an update. The action in the
 * arguments picks the source: a new contact seeded from optional name and phone extras, an
 * existing contact loaded in the background and delivered to onContactUpdated, or the first card
 * of a vCard file. Each phone and email row is backed by a Parcelable skeleton that the row's text
 * watcher keeps current, and syncContactFromForm copies the skeletons into contact before a save,
 * before the unsaved-changes check and after a rotation. Name and organization watchers write into
 * contact directly; they are added in onResume and removed in onPause. Photos come from the
 * camera, a gallery or document pick, or a reset to the placeholder, and photoChanged records that
 * for the discard check.
 */
package com.calmetra.wmc.contacts.editor.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.vcard.VCard;
import com.calmetra.wmc.AttributeManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import unnamed.CallUtils;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.components.MessageUtils;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.contacts.ContactPresenter;
import com.calmetra.wmc.contacts.entities.Contact;
import com.calmetra.wmc.contacts.entities.Email;
import com.calmetra.wmc.contacts.entities.PhoneNumber;
import com.calmetra.wmc.filetransfer.FileTransferCallback;
import com.calmetra.wmc.filetransfer.FileTransferManager;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.ColorUtils;
import com.calmetra.wmc.utils.ContactResolver;
import com.calmetra.wmc.utils.FileUtils;
import com.calmetra.wmc.utils.IntentFactory;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.ImageSize;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import androidx.fragment.app.DialogFragment;

import unnamed.BitmapState;
import unnamed.ContactEditorListener;
import unnamed.ContactPhotoCallback;
import unnamed.ContactTypes;
import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.UiCallback;
import unnamed.UiLog;
import unnamed.VCardUtils;

/**
 * Implements contact editor
 */
public class ContactEditorFragment extends BaseFragment
        implements ContactEditorListener, Toolbar.OnMenuItemClickListener {

    /**
     * Keys for the instance state bundle; onSaveInstanceState writes them and onActivityCreated
     * reads them back, so both sides must use the same key for the same value.
     */
    private static final String STATE_ACTION = "EXTRA_ACTION";
    private static final String STATE_CONTACT = "EXTRA_CONTACT";
    private static final String STATE_PHOTO = "EXTRA_PHOTO";
    private static final String STATE_NUMBERS = "EXTRA_NUMBERS";
    private static final String STATE_EMAILS = "EXTRA_EMAILS";
    private static final String STATE_OLD_CONTACT = "EXTRA_OLD_CONTACT";
    private static final String STATE_PHOTO_CHANGED = "EXTRA_PHOTO_CHANGED";

    /**
     * The action read from the arguments; it picks the toolbar title and decides whether onResume
     * and onPause subscribe to and unsubscribe from contact updates.
     */
    private String action;
    /**
     * The contact being edited. Name and organization watchers write into it on every keystroke,
     * while numbers and emails reach it only through syncContactFromForm.
     */
    private Contact contact;
    /**
     * One skeleton per phone row on screen, in the order the rows were added; removing a row
     * removes its skeleton, so hasValidPhoneNumber and syncContactFromForm see just the visible
     * rows.
     */
    private ArrayList<PhoneNumberSkeleton> phoneSkeletons = new ArrayList<>();
    private ArrayList<EmailSkeleton> emailSkeletons = new ArrayList<>();
    /**
     * The photo that a save hands to the presenter; null means the placeholder is shown and null
     * is passed on save.
     */
    private Bitmap photo;
    private LayoutInflater inflater;
    /**
     * The baseline that hasUnsavedChanges compares against: an empty Contact for new and vCard
     * contacts, a clone of the loaded data for edits. While it is null every check reports a
     * change.
     */
    private Contact oldContact;
    private EditText firstNameEdit, surnameEdit, organizationEdit;
    private TextWatcher nameWatcher;
    private TextWatcher emailWatcher;
    private TextWatcher phoneWatcher;
    private TextWatcher organizationWatcher;
    /**
     * Set by the progress dialog's cancel button and read by the background copy in
     * showImageDownloadDialog, so a cancelled copy does not load a photo; it is reset before each
     * download dialog is shown.
     */
    private boolean photoCancelled = false;
    /**
     * True once the photo was set from a file or reset to the placeholder; cleared by saveContact
     * and carried across rotation in the saved state.
     */
    private boolean photoChanged = false;

    /**
     * Created in the constructor with this fragment as its listener, so it exists before
     * onActivityCreated calls loadContact or fromVCard.
     */
    private ContactPresenter contactPresenter;

    public ContactEditorFragment() {
        super();
        this.logTag = "ContactEditorFragment";

        contactPresenter = new ContactPresenter(this);
    }

    /**
     * Creates a new instance of {@link ContactEditorFragment}
     */
    public static ContactEditorFragment newInstanceFromIntent(Intent intent) {
        // The intent extras become the arguments, so onActivityCreated later reads the action,
        // contact id, vCard path and the name and phone keys from them.
        ContactEditorFragment fragment = new ContactEditorFragment();
        fragment.setArguments(intent.getExtras());
        return fragment;
    }

    /**
     * Creates a new instance of {@link ContactEditorFragment}
     */
    public static ContactEditorFragment newInstanceFromBundle(Bundle arguments) {
        // Same as newInstanceFromIntent, for a caller that already holds the arguments bundle.
        ContactEditorFragment fragment = new ContactEditorFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UiLog.debug(logTag, "onCreateView");

        // The view is not attached here; the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.contact_editor, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept for the section and row inflations done by populateViews and by the add buttons
        // later on.
        inflater = LayoutInflater.from(getActivity());

        // Saved state wins over the arguments, so a rotation neither reloads an edited contact nor
        // resets a new one to its seeded values.
        if (savedInstanceState != null) {
            // Rotation
            action = savedInstanceState.getString(STATE_ACTION);
            contact = savedInstanceState.getParcelable(STATE_CONTACT);
            oldContact = savedInstanceState.getParcelable(STATE_OLD_CONTACT);
            photo = savedInstanceState.getParcelable(STATE_PHOTO);
            phoneSkeletons = savedInstanceState.getParcelableArrayList(STATE_NUMBERS);
            emailSkeletons = savedInstanceState.getParcelableArrayList(STATE_EMAILS);
            // populateViews rebuilds the rows from contact, each with a new skeleton, so the
            // restored text is synced into contact (null while an edit was still loading) and the
            // restored skeletons dropped.
            if (contact != null) {
                syncContactFromForm();
            }
            phoneSkeletons.clear();
            emailSkeletons.clear();
            // Restored after the sync so a photo picked before the rotation still counts as an
            // unsaved change.
            photoChanged = savedInstanceState.getBoolean(STATE_PHOTO_CHANGED);

        } else if (getArguments() != null) {

            Bundle arguments = getArguments();

            // Get action
            action = arguments.getString("com.galsavik.join.intent.extra.ACTION");

            // Get contact
            if ("com.galsavik.join.intent.action.NEW_CONTACT".equals(action)) {
                // The empty baseline makes any typed name, number or email count as unsaved.
                contact = new Contact();
                oldContact = new Contact();

                if (arguments.containsKey("name")) {
                    // The cast picks the setNames overload that takes a single CharSequence
                    // holding the whole name.
                    contact.setNames((CharSequence) arguments.getString("name"));
                }

                if (arguments.containsKey("phone")) {
                    // The phone extra becomes the contact's first number and so the first phone
                    // row.
                    contact.addNumber(new PhoneNumber(arguments.getString("phone")));
                }

            } else if ("com.galsavik.join.intent.action.EDIT_CONTACT".equals(action)) {
                long contactId = arguments.getLong("com.galsavik.join.intent.extra.CONTACT_ID");

                // The cached entry supplies the lookup key the presenter loads with; with no
                // cached entry there is nothing to edit and the screen closes.
                unnamed.Contact tempContact = ContactManager.getInstance().getContact(contactId);

                if (tempContact == null) {
                    UiLog.error(logTag, "Failed to open contact editor: Bundle does not exist");
                    close();
                    return;
                }

                // Load contact in background and wait for the update callback to be called.
                contactPresenter.loadContact(contactId, tempContact.getLookupKey());
                // Returning here skips populateViews, so the form stays empty and the header
                // fields stay null until onContactUpdated arrives.
                return;

            } else if ("com.galsavik.join.intent.action.OPEN_VCARD".equals(action)) {
                List<VCard> vCards = VCard.loadFromFile(arguments.getString("com.galsavik.join.intent.extra.EXTRA_VCARD"));

                // An unreadable or empty file returns with contact still null and the form left
                // unpopulated.
                if (vCards == null || vCards.isEmpty()) {
                    UiLog.debug(logTag, "Invalid vCard");
                    return;
                }

                // Only the first card of the file is edited; any further cards are ignored.
                VCard vCard = vCards.get(0);

                // The empty baseline makes an imported card count as unsaved until it is saved.
                oldContact = new Contact();
                contact = contactPresenter.fromVCard(vCard);
                // A photo decoded from the card is shown by setupHeader directly instead of
                // loading one by contact id.
                photo = VCardUtils.decodePhoto(vCard);
            } else {
                UiLog.error(logTag, "Failed to open contact editor: Action does not exist");
                close();
                return;
            }
        } else {
            UiLog.error(logTag, "Failed to open contact editor: Bundle does not exist");
            close();
            return;
        }

        // Reached by the rotation, new contact and vCard paths; the edit path populates from
        // onContactUpdated instead.
        populateViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        if ("com.galsavik.join.intent.action.EDIT_CONTACT".equals(action)) {
            // The subscription pairs with the unsubscribe in onPause; the presenter delivers later
            // changes through onContactUpdated.
            contactPresenter.subscribe(new Contact[]{contact});
        }
        if (firstNameEdit != null) {
            // The same watcher instance is used for both name fields and is added here and removed
            // in onPause, so a resume does not stack duplicate listeners. Fields that are still
            // null, before the edit load completes, get theirs in onContactUpdated.
            firstNameEdit.addTextChangedListener(getNameWatcher());
        }
        if (surnameEdit != null) {
            surnameEdit.addTextChangedListener(getNameWatcher());
        }
        if (organizationEdit != null) {
            organizationEdit.addTextChangedListener(getOrganizationWatcher());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if ("com.galsavik.join.intent.action.EDIT_CONTACT".equals(action)) {
            contactPresenter.unsubscribe();
        }
        // Each watcher is removed only when it was created, since getNameWatcher and
        // getOrganizationWatcher create theirs on first use.
        if (firstNameEdit != null && nameWatcher != null) {
            firstNameEdit.removeTextChangedListener(nameWatcher);
        }
        if (surnameEdit != null && nameWatcher != null) {
            surnameEdit.removeTextChangedListener(nameWatcher);
        }
        if (organizationEdit != null && organizationWatcher != null) {
            organizationEdit.removeTextChangedListener(organizationWatcher);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // The skeleton lists are saved because the row fields have view state saving disabled; the
        // typed text survives a rotation only through these lists.
        bundle.putString(STATE_ACTION, action);
        bundle.putParcelable(STATE_CONTACT, contact);
        bundle.putParcelable(STATE_OLD_CONTACT, oldContact);
        bundle.putParcelable(STATE_PHOTO, photo);
        bundle.putParcelableArrayList(STATE_NUMBERS, phoneSkeletons);
        bundle.putParcelableArrayList(STATE_EMAILS, emailSkeletons);
        bundle.putBoolean(STATE_PHOTO_CHANGED, photoChanged);

        super.onSaveInstanceState(bundle);
    }

    @Override
    public boolean consumeKeyEvent(int keyCode) {
        // Back with unsaved changes shows the discard dialog and consumes the key; otherwise the
        // base class decides. hasUnsavedChanges also syncs the rows into contact as a side effect.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasUnsavedChanges()) {
                confirmDiscard();
                handled = true;
            }
        }
        return handled || super.consumeKeyEvent(keyCode);
    }

    // region Static container methods

    private void close() {
        // A parent DialogFragment is dismissed, otherwise the host activity is finished; with
        // neither, nothing happens.
        if (hasParentHost()) {
            ((DialogFragment) getParentFragment()).dismiss();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private boolean hasParentHost() {
        // True only when the parent fragment is a DialogFragment, which close then casts and
        // dismisses.
        return getParentFragment() != null && getParentFragment() instanceof DialogFragment;
    }

    // endregion

    // region Populate views logic

    private void populateViews() {
        // After a rotation while an edit load was still pending, contact is null and this branch
        // closes the screen.
        if (contact == null) {
            UiLog.error(logTag, "Contact does not exist. This screen will close");
            close();
        } else {
            setupHeader();

            ViewGroup container = (ViewGroup) getView().findViewById(R.id.ll_container);
            addPhoneSection(container);
            addEmailSection(container);
            // The toolbar comes last because its Done state reads phoneSkeletons, which the phone
            // section has just filled.
            setupToolbar();
        }
    }

    private void setupToolbar() {
        CustomToolbar toolbar = (CustomToolbar) getView().findViewById(R.id.toolbar);
        // Only the edit action gets the edit title; new and vCard contacts share the new contact
        // title.
        toolbar.setTitle("com.galsavik.join.intent.action.EDIT_CONTACT".equals(action) ?
                R.string.contacts_list_edit_contact
                : R.string.contacts_new);
        toolbar.addMenu(R.menu.contact_editor_menu);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasUnsavedChanges()) {
                    confirmDiscard();
                } else {
                    close();
                }
            }
        });
        // Done starts enabled only when some phone row holds a valid number; the phone watcher and
        // row removal refresh it through updateDoneButton.
        toolbar.getMenuItem(R.id.action_done).setEnabled(hasValidPhoneNumber());
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        boolean handled = true;
        switch (menuItem.getItemId()) {
            case R.id.action_done:
                // Save and close only with at least one valid number; otherwise the click is still
                // reported as handled and nothing happens.
                if (hasValidPhoneNumber()) {
                    saveContact();
                    close();
                }
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    private void updateDoneButton() {
        // Each lookup may come back empty, so each one returns quietly instead of failing.
        if (getView() == null) {
            return;
        }

        CustomToolbar toolbar = (CustomToolbar) getView().findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }

        MenuItem doneItem = toolbar.getMenuItem(R.id.action_done);
        if (doneItem == null) {
            return;
        }

        doneItem.setEnabled(hasValidPhoneNumber());
    }

    private void setupHeader() {
        final ImageView photoView = (ImageView) getView().findViewById(R.id.iv_photo);
        if (photoView != null) {

            // A photo from the vCard, the saved state or a pick is shown directly; otherwise it is
            // loaded by contact id, which needs the view's size.
            if (photo != null) {
                setPhoto(photo);
            } else {
                final long contactId = contact.getId();

                // Load contact photo
                if (photoView.getWidth() != 0 && photoView.getHeight() != 0) {
                    loadContactPhoto(contactId, new ImageSize(photoView.getWidth(), photoView.getHeight()));
                } else {
                    // Before the first layout the view measures 0 by 0, so the load waits for a
                    // layout pass; the listener removes itself first so later layouts do not load
                    // again.
                    photoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            ColorUtils.removeGlobalLayoutListener(photoView.getViewTreeObserver(), this);

                            // Load contact photo
                            ImageSize size = new ImageSize(photoView.getWidth(), photoView.getHeight());
                            loadContactPhoto(contactId, size);
                        }
                    });
                }
            }

            // Tapping the photo opens the picker with camera, gallery and reset entries.
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPhotoPicker();
                }
            });
        }

        // Entries 1 and 2 of the name parts fill the first name and surname fields;
        // hasUnsavedChanges compares the same two entries.
        String[] names = ContactResolver.getNameParts(contact);

        firstNameEdit = (EditText) getView().findViewById(R.id.et_firstname);
        // On the first fill the fields get their text before the name watchers are added, so
        // filling them does not write back into contact.
        setFieldText(firstNameEdit, names[1]);

        surnameEdit = (EditText) getView().findViewById(R.id.et_surname);
        setFieldText(surnameEdit, names[2]);

        organizationEdit = (EditText) getView().findViewById(R.id.et_organization);
        // Only the first organization is shown; with none, the field keeps its empty layout text.
        if (contact.getOrganizationCount() > 0) {
            setFieldText(organizationEdit, contact.getOrganizations().get(0));
        }
    }

    private void updateContactName() {
        // Both fields are trimmed, so a field of only spaces reaches the builders as "", and
        // ContactResolver derives the stored first name and surname from the pair.
        String firstName = firstNameEdit.getText().toString().trim();
        String surname = surnameEdit.getText().toString().trim();

        contact.setName(
                ContactResolver.buildFirstName(firstName, surname),
                ContactResolver.buildSurname(firstName, surname));
    }

    private void setFieldText(TextView field, String text) {
        // Right-to-left text is wrapped with bidi marks and right-aligned, anything else
        // left-aligned; gravity is set on every call so a refilled field follows the new text's
        // direction.
        if (android.text.BidiFormatter.getInstance().isRtl(text)) {
            field.setText(android.text.BidiFormatter.getInstance().unicodeWrap(text));
            field.setGravity(Gravity.RIGHT);
        } else {
            field.setText(text);
            field.setGravity(Gravity.LEFT);
        }
    }

    private void loadContactPhoto(final long contactId, final ImageSize size) {
        // A photo that is already set, for example picked before layout finished, is not replaced
        // by the contact's stored one.
        if (photo == null) {
            // Force load contact's photo
            BitmapState contactPhoto =
                    ContactManager.getInstance().openFilteredContactQuery(contactId, size, new ContactPhotoCallback() {
                        @Override
                        public void onIdReceived(long id) {
                            if (photo == null) {
                                BitmapState contactPhoto2 = ContactManager.getInstance().openFilteredContactQuery(id, size, null);
                                setPhoto(contactPhoto2 != null ? contactPhoto2.bitmap : null);
                            }
                        }
                    });

            // A null result still goes through setPhoto, which shows the placeholder.
            setPhoto(contactPhoto != null ? contactPhoto.bitmap : null);
        }
    }

    private void setPhoto(Bitmap photo) {
        // The field is set at once on the calling thread and the view update is posted, so
        // background threads can call this; once the fragment has left its activity the update is
        // dropped.
        this.photo = photo;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The posted runnable reads the photo field when it runs, not the argument, so
                // when two calls race the view shows whichever value was stored last.
                ImageView photoView = (ImageView) getView().findViewById(R.id.iv_photo);
                applyPhotoToView(photoView);
            }
        });
    }

    private void applyPhotoToView(ImageView photoView) {
        if (photo != null) {
            photoView.setImageBitmap(
                    BitmapUtils.scaleBitmap(photo, photo.getWidth(), photo.getHeight()));
        } else {
            // With no photo the themed default avatar is shown.
            photoView.setImageResource(
                    AttributeManager.INSTANCE.getAttributeId(R.attr.avatarDefaultPlaceholder));
        }
    }

    private void setPrimaryOrganization(String organization) {
        // ContactEditorFragment only supports loading and updating a single organization per contact.
        // To integrate support for several organizations, developers need to change the xml layout and its code.
        ArrayList<String> organizations = new ArrayList<>(contact.getOrganizations());
        if (organizations.isEmpty()) {
            organizations.add(organization);
        } else {
            organizations.set(0, organization);
        }
        contact.setOrganizations(organizations);
    }

    // endregion

    // region Phone Numbers logic

    private void addPhoneSection(ViewGroup container) {
        final View section = inflater.inflate(R.layout.contact_editor_data_section, container, false);
        setupPhoneSectionHeader(section, R.string.myprofile_phone);

        ViewGroup rows = (ViewGroup) section.findViewById(R.id.tv_rows);
        // A contact without numbers still gets one empty row, so there is always a field to type
        // into.
        if (contact.getNumberCount() > 0) {
            for (PhoneNumber phoneNumber : contact.getPhoneNumbers()) {
                addPhoneRow(rows, phoneNumber);
            }
        } else {
            addEmptyPhoneRow(rows);
        }

        container.addView(section);
    }

    /**
     * Must run before rows are added: it creates phoneWatcher, which addPhoneRow attaches to each
     * field, and the hierarchy listener that reacts to each added row.
     */
    private void setupPhoneSectionHeader(final View section, int labelRes) {
        TextView label = (TextView) section.findViewById(R.id.tv_label);
        label.setText(labelRes);

        final View addButton = section.findViewById(R.id.tv_add);
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup rows = (ViewGroup) section.findViewById(R.id.tv_rows);
                addEmptyPhoneRow(rows);
            }
        });

        // One watcher is shared by all phone rows. The add button shows only while the edited text
        // is a valid number, and after each change the Done state is recomputed from all
        // skeletons.
        phoneWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int visibility =
                        (PhoneNumberUtils.isValidNumber(s.toString()) ? View.VISIBLE : View.GONE);
                if (addButton.getVisibility() != visibility) {
                    addButton.setVisibility(visibility);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDoneButton();
            }
        };

        // Fires on every row added or removed, including the rows addPhoneSection adds right after
        // this, and re-evaluates the add button over all rows.
        final ViewGroup group = (ViewGroup) section.findViewById(R.id.tv_rows);
        group.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewRemoved(View parent, View child) {
                onPhoneRowRemoved(group, child, addButton);
            }

            @Override
            public void onChildViewAdded(View parent, View child) {
                onPhoneRowAdded(group, child, addButton);
            }
        });
    }

    private void addEmptyPhoneRow(ViewGroup container) {
        // A null number makes the row start from an empty skeleton with the default phone type.
        addPhoneRow(container, (PhoneNumber) null);
    }

    private void addPhoneRow(final ViewGroup container, PhoneNumber phoneNumber) {
        final View row = inflater.inflate(R.layout.contact_editor_data_row_phone, container, false);
        // The skeleton is listed before the row view exists, so the row's edits always have
        // somewhere to go.
        final PhoneNumberSkeleton skeleton = PhoneNumberSkeleton.fromPhoneNumber(phoneNumber);
        phoneSkeletons.add(skeleton);

        final TextView label = (TextView) row.findViewById(R.id.tv_label);
        label.setText(PhoneNumber.resolveLabel(skeleton.type, skeleton.label));
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoneTypePicker(label, skeleton);
            }
        });

        final EditText value = (EditText) row.findViewById(R.id.et_value);
        // The value is set before any watcher is attached, so filling the row neither touches the
        // add button nor rewrites the skeleton.
        value.setText(skeleton.value);
        // Every row's field has the same id, so the rows are refilled from their skeletons and
        // not from the saved view state, which would put one row's text into all of them.
        value.setSaveEnabled(false);
        // Android calls every onTextChanged before any afterTextChanged, so when phoneWatcher's
        // afterTextChanged refreshes Done, the writer below has already updated this skeleton.
        value.addTextChangedListener(phoneWatcher);
        value.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The skeleton mirrors the field on every keystroke; hasValidPhoneNumber,
                // syncContactFromForm and the saved state all read it.
                skeleton.value = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        View removeButton = row.findViewById(R.id.iv_remove);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the view fires onChildViewRemoved first; when this was the last row, a
                // new empty row and skeleton are added before this skeleton is dropped, and Done
                // is refreshed last.
                container.removeView(row);
                phoneSkeletons.remove(skeleton);
                updateDoneButton();
            }
        });

        container.addView(row);
    }

    private boolean hasValidPhoneNumber() {
        // True as soon as one skeleton passes the number check; an empty list returns false and
        // keeps Done disabled.
        for (PhoneNumberSkeleton skeleton : phoneSkeletons) {
            if (PhoneNumberUtils.isValidNumber(skeleton.value)) {
                return true;
            }
        }
        return false;
    }

    // endregion

    // region Emails logic

    private void addEmailSection(ViewGroup container) {
        final View section = inflater.inflate(R.layout.contact_editor_data_section, container, false);
        setupEmailSectionHeader(section, R.string.myprofile_email);

        ViewGroup rows = (ViewGroup) section.findViewById(R.id.tv_rows);
        // A contact without emails still gets one empty row to type into.
        if (contact.getEmailCount() > 0) {
            for (Email email : contact.getEmails()) {
                addEmailRow(rows, email);
            }
        } else {
            addEmptyEmailRow(rows);
        }

        container.addView(section);
    }

    /**
     * Like the phone header, this must run before rows are added, since it creates emailWatcher
     * and the hierarchy listener.
     */
    private void setupEmailSectionHeader(final View section, int labelRes) {
        TextView label = (TextView) section.findViewById(R.id.tv_label);
        label.setText(labelRes);

        final View addButton = section.findViewById(R.id.tv_add);
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup rows = (ViewGroup) section.findViewById(R.id.tv_rows);
                addEmptyEmailRow(rows);
            }
        });

        // The add button shows whenever the edited email field is not empty; no format check is
        // made, and the Done state does not depend on emails.
        emailWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int visibility = (s.length() == 0 ? View.GONE : View.VISIBLE);
                if (addButton.getVisibility() != visibility) {
                    addButton.setVisibility(visibility);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        final ViewGroup group = (ViewGroup) section.findViewById(R.id.tv_rows);
        group.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewRemoved(View parent, View child) {
                onEmailRowRemoved(group, child, addButton);
            }

            @Override
            public void onChildViewAdded(View parent, View child) {
                // The row-added handler only looks for empty et_value fields, so the same check
                // serves the email rows.
                onPhoneRowAdded(group, child, addButton);
            }
        });
    }

    private void addEmptyEmailRow(ViewGroup container) {
        addEmailRow(container, (Email) null);
    }

    private void addEmailRow(final ViewGroup container, Email email) {
        final View row = inflater.inflate(R.layout.contact_editor_data_row_email, container, false);
        final EmailSkeleton skeleton = EmailSkeleton.fromEmail(email);
        emailSkeletons.add(skeleton);

        final TextView label = (TextView) row.findViewById(R.id.tv_label);
        label.setText(Email.resolveLabel(skeleton.type, skeleton.label));
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmailTypePicker(label, skeleton);
            }
        });

        final EditText value = (EditText) row.findViewById(R.id.et_value);
        value.setText(skeleton.value);
        // Disabled for the same reason as on the phone rows: the skeletons, not the view state,
        // refill the fields after a rotation.
        value.setSaveEnabled(false);
        value.addTextChangedListener(emailWatcher);
        value.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                skeleton.value = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        View removeButton = row.findViewById(R.id.iv_remove);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the Done state depends on phone rows, so removing an email row does not
                // refresh it.
                container.removeView(row);
                emailSkeletons.remove(skeleton);
            }
        });

        container.addView(row);
    }

    // endregion

    private void onPhoneRowAdded(ViewGroup group, View child, View addButton) {
        // The set holds the current children plus the new one, so the child counts once whether or
        // not the group already lists it; an added empty row hides the add button until it is
        // typed into.
        Set<View> rows = new HashSet<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            rows.add(group.getChildAt(i));
        }
        rows.add(child);

        updateAddButtonVisibility(rows, addButton);
    }

    private void onPhoneRowRemoved(ViewGroup group, View child, View addButton) {
        Set<View> rows = new HashSet<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            rows.add(group.getChildAt(i));
        }
        // Caution: child has not yet been removed from group
        rows.remove(child);

        // When the removed row was the only one, the new empty row fires onChildViewAdded, which
        // sets the add button through that path.
        if (rows.size() == 0) {
            // Keep at least one row in the section
            addEmptyPhoneRow(group);
        } else {
            updateAddButtonVisibility(rows, addButton);
        }
    }

    private void onEmailRowRemoved(ViewGroup group, View child, View addButton) {
        Set<View> rows = new HashSet<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            rows.add(group.getChildAt(i));
        }
        // Caution: child has not yet been removed from group
        rows.remove(child);

        if (rows.size() == 0) {
            // Keep at least one row in the section
            addEmptyEmailRow(group);
        } else {
            updateAddButtonVisibility(rows, addButton);
        }
    }

    /**
     * Any row with an empty value field hides the add button; only when all are filled, or no row
     * has a value field, is it shown.
     */
    private void updateAddButtonVisibility(Collection<View> rows, View addButton) {
        for (View row : rows) {
            View value = row.findViewById(R.id.et_value);
            if (value != null && ((EditText) value).getText().length() == 0) {
                setVisibilityIfChanged(addButton, View.GONE);
                return;
            }
        }
        setVisibilityIfChanged(addButton, View.VISIBLE);
    }

    /**
     * Skips setVisibility when nothing changes, so watcher-driven calls do not request a layout on
     * every keystroke.
     */
    private void setVisibilityIfChanged(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; request codes 23 and 24 are the ones
        // showPhotoPicker starts the camera and gallery with.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 23:
                    // The camera result carries its picture Uri in an extra rather than as the
                    // intent data.
                    handleCapturedImage((Uri) data.getParcelableExtra("com.galsavik.join.intent.extra.CAMERA_PICTURE"));
                    break;

                case 24:
                    handlePickedImage(data.getData());
                    break;
            }
        }
    }

    private void handleCapturedImage(Uri uri) {
        // A Uri with no filesystem path is ignored and the photo stays as it was.
        if (uri != null) {
            String imagePath = FileUtils.getPathFromUri(uri);
            if (imagePath != null) {
                setPhotoFromFile(imagePath);
            }
        }
    }

    private void handlePickedImage(final Uri uri) {
        if (uri == null) {
            return;
        }
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        Cursor cursor = null;
        // A failed query is logged and leaves cursor null, which sends the Uri to the branch that
        // starts with a generated file name.
        try {
            cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
        } catch (IllegalArgumentException ex) {
            UiLog.error(logTag,
                    "Unable to retrieve cursor for uri=" + uri.toString());
        } catch (NullPointerException e) {
            UiLog.error(logTag, "NullPointerException : Unable to retrieve cursor for uri=" + uri.toString());
        }

        if (cursor != null) {
            // The display name is read only when the cursor has a row and the column exists;
            // otherwise it stays null.
            boolean hasRow = cursor.moveToFirst();
            final int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
            final String name = idx != -1 && hasRow ? cursor.getString(idx) : null;

            if (!cursor.isClosed()) {
                cursor.close();
            }

            // Document and gallery Uris first try to resolve to a local path in the background;
            // when none is found and the cursor had the name column, the user is offered a copy
            // under that name.
            if (FileTransferManager.getInstance().isDocumentUri(uri) || FileTransferManager.getInstance().isGalleryUri(uri)) {
                final String fileName = name;

                // Try to resolve the content Uri
                resolveFilePath(uri, new FileTransferCallback() {
                    @Override
                    public void onPathReady(FileStorePath path) {
                        if (path != null) {
                            handleImageFilePath(uri, path);
                        } else if (idx != -1) {
                            String filename = fileName;
                            if (filename == null || filename.trim().length() == 0) {
                                // A blank name is replaced by "photo", the current millisecond
                                // count and ".jpg", so 12345 gives "photo12345.jpg".
                                filename = "photo" + String.valueOf(System.currentTimeMillis()) + ".jpg";
                            }
                            photoCancelled = false;
                            showImageDownloadDialog(filename, uri);
                        }
                    }
                });
            } else {
                // Other Uris take the same background path resolution, without the download offer.
                loadPhotoFromUri(uri);
            }
        } else if (uri.toString().length() > 0) {
            // Without a cursor the copy is named the same way: "photo" plus the millisecond count
            // plus ".jpg".
            String filename = "photo" + String.valueOf(System.currentTimeMillis()) + ".jpg";

            if (FileTransferManager.getInstance().isDocumentUri(uri) || FileTransferManager.getInstance().isGalleryUri(uri)) {
                photoCancelled = false;
                showImageDownloadDialog(filename, uri);
            } else {
                // Other Uris are copied into a download file here on the calling thread and then
                // loaded through that file's Uri.
                File downloadFile = StorageManager.getInstance().createDownloadFile(filename, uri);
                loadPhotoFromUri(Uri.fromFile(downloadFile));
            }
        }
    }

    private void handleImageFilePath(final Uri uri, FileStorePath filePath) {
        if (uri != null) {
            if (filePath == null) {
                // With no resolved path, the media store's DATA column for the Uri is tried as a
                // fallback.
                filePath = queryFileStorePath(uri);
            }

            if (filePath != null) {
                if (uri.getAuthority() != null && uri.getAuthority().contains("com.google.android.apps.docs")) {
                    // The copy and the decode both run on a pool thread; setPhoto then posts the
                    // view update to the UI thread.
                    final FileStorePath sourceFilePath = filePath;
                    // Download the file in the background
                    android.os.AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Copy the Google Drive content to a local file, load it and delete the copy
                            File file = StorageManager.getInstance().
                                    createDownloadFile(sourceFilePath.getPath(), uri);
                            if (file != null) {
                                setPhotoFromFile(file.getAbsolutePath());
                                file.delete();
                            }
                        }
                    });
                } else {
                    // Any other path is expanded to its full file path and decoded on the current
                    // thread, which is the UI thread when called from the resolveFilePath
                    // callback.
                    String filePathRef = FileStore.fullpath(filePath);
                    setPhotoFromFile(filePathRef);
                }
            }
        }
    }

    /**
     * Resolves the picked content to a local path off the UI thread; the callback runs on the UI thread.
     */
    private void resolveFilePath(final Uri uri, final FileTransferCallback callback) {
        // The activity is captured before leaving the calling thread and passed to the resolver
        // running on the pool thread.
        final Activity activity = getActivity();
        android.os.AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String path = FileTransferUtils.resolveFilePath(activity, uri);
                // A path that cannot be resolved stays null, so callbacks can fall back or offer a
                // download.
                final FileStorePath storePath = path == null ? null : new FileStorePath(path);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPathReady(storePath);
                    }
                });
            }
        });
    }

    /**
     * Does nothing once the fragment has no activity, so posted work, including resolveFilePath
     * callbacks, is silently skipped after it is detached.
     */
    private void runOnUiThread(Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * A null Uri is ignored; otherwise the path is resolved in the background and then handled on
     * the UI thread.
     */
    private void loadPhotoFromUri(final Uri uri) {
        if (uri != null) {
            resolveFilePath(uri, new FileTransferCallback() {
                @Override
                public void onPathReady(FileStorePath path) {
                    handleImageFilePath(uri, path);
                }
            });
        }
    }

    private FileStorePath queryFileStorePath(Uri uri) {
        FileStorePath ref;
        String[] proj = {MediaStore.Images.Media.DATA};
        // Only the first row's DATA column is read; with no row the path inside the returned
        // FileStorePath stays null.
        Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
        String filePath = null;

        if (cursor.moveToFirst()) {
            filePath = cursor.getString(0);
        }
        cursor.close();

        // Construct File Store path
        ref = new FileStorePath(filePath, FileStorePath.View.ORIGINAL);

        return ref;
    }

    private void setPhotoFromFile(String filePath) {
        // The decode is bounded by PHOTO_MAX_SIZE, then the bitmap is rotated from EXIF, cropped
        // to a square and scaled to PHOTO_SIZE; a decode failure leaves the photo and photoChanged
        // as they were.
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(filePath, ContactResolver.PHOTO_MAX_SIZE, ContactResolver.PHOTO_MAX_SIZE);
        if (bitmap != null) {
            try {
                // If a later step throws, the bitmap from the last step that succeeded is kept and
                // used.
                bitmap = BitmapUtils.rotateFromExif(filePath, bitmap, -1);
                bitmap = BitmapUtils.cropToSquare(bitmap);
                bitmap = BitmapUtils.scale(bitmap, ContactResolver.PHOTO_SIZE);
            } catch (Exception e) {
                UiLog.warn(logTag, "setPhoto. Exception=" + e.toString());
            }

            // Flagged before setPhoto so a back press right after a pick already sees the change.
            photoChanged = true;
            setPhoto(bitmap);
        }
    }

    // region Operations

    private void saveContact() {
        // The flag clears first; the sync then brings the rows into contact, while names and
        // organization are already there through their watchers.
        photoChanged = false;
        syncContactFromForm();
        UiLog.debug(logTag, "Saving contact: " + contact);
        // A negative id marks a contact that does not exist yet, so it is created; any other id is
        // updated in place.
        if (contact.getId() < 0) {
            contactPresenter.createContact(contact, photo);
        } else {
            contactPresenter.updateContact(contact, photo);
        }
    }

    private void syncContactFromForm() {
        // Rebuilt from scratch in row order, so removed rows drop out; only numbers that pass the
        // validity check are kept, each with its row's type and label.
        ArrayList<PhoneNumber> phoneNumbers = new ArrayList<>();
        for (PhoneNumberSkeleton skeleton : phoneSkeletons) {
            if (PhoneNumberUtils.isValidNumber(skeleton.value) && !phoneNumbers.contains(skeleton)) {
                phoneNumbers.add(new PhoneNumber(skeleton.value,
                        skeleton.type, skeleton.label));
            }
        }
        contact.setNumbers(phoneNumbers);

        ArrayList<Email> emails = new ArrayList<>();
        // Emails are kept whenever the text is not empty; there is no format check.
        for (EmailSkeleton skeleton : emailSkeletons) {
            if (!TextUtils.isEmpty(skeleton.value) && !emails.contains(skeleton)) {
                emails.add(new Email(skeleton.value, skeleton.type, skeleton.label));
            }
        }
        contact.setEmails(emails);
    }

    private boolean hasUnsavedChanges() {
        // Syncs first so row edits are compared; as a side effect contact's numbers and emails are
        // overwritten even when the user then discards.
        syncContactFromForm();
        // A missing baseline or a photo change counts as a change without comparing anything else.
        boolean changed = oldContact == null || photoChanged;

        if (oldContact != null) {
            String[] oldNames = ContactResolver.getNameParts(oldContact);
            String[] newNames = ContactResolver.getNameParts(contact);
            // First name and surname parts, organizations, numbers and emails are each compared
            // with equals against the baseline; any difference is enough.
            if (!TextUtils.equals(oldNames[1], newNames[1]) || !TextUtils.equals(oldNames[2], newNames[2])
                    || !oldContact.getOrganizations().equals(contact.getOrganizations())
                    || !oldContact.getPhoneNumbers().equals(contact.getPhoneNumbers())
                    || !oldContact.getEmails().equals(contact.getEmails())) {
                changed = true;
            }
        }
        return changed;
    }


    // endregion

    // region UI Helpers

    private void showPhoneTypePicker(final TextView label,
                                     final PhoneNumberSkeleton skeleton) {

        // Every phone type from ContactTypes is offered; choosing one sets the type and clears any
        // custom label, so resolveLabel shows the standard name.
        ListItemConfig.Builder builder = new ListItemConfig.Builder(1, 0)
                .setId("Contact point type picker");

        for (final int type : ContactTypes.getPhoneTypes()) {
            final String typeLabel = PhoneNumber.resolveLabel(type, null);
            builder.addEntryWithListener(typeLabel, new UiCallback() {
                @Override
                public void handleUiEvent(BaseFragment dialog) {
                    label.setText(typeLabel);
                    skeleton.type = type;
                    skeleton.label = null;
                }
            });
        }
        // The picker is shown through DialogManager; the entries' callbacks update the row label
        // and skeleton directly.
        DialogManager.get().createDialogFromRequest(builder.build());
    }

    private void showEmailTypePicker(final TextView label,
                                     final EmailSkeleton skeleton) {
        ListItemConfig.Builder builder = new ListItemConfig.Builder(1, 0)
                .setId("Contact point type picker");

        // Same as the phone picker, over the email types.
        for (final int type : ContactTypes.getEmailTypes()) {
            final String typeLabel = Email.resolveLabel(type, null);
            builder.addEntryWithListener(typeLabel, new UiCallback() {
                @Override
                public void handleUiEvent(BaseFragment dialog) {
                    label.setText(typeLabel);
                    skeleton.type = type;
                    skeleton.label = null;
                }
            });
        }

        DialogManager.get().createDialogFromRequest(builder.build());
    }

    private void showPhotoPicker() {
        ListItemConfig.Builder builder = new ListItemConfig.Builder(1, 0)
                .setId("my_profile_photo_picker_dialog")
                .setTitle(getString(R.string.myprofile_photo))
                .setLimit(AttributeManager.INSTANCE.getAttributeId(R.attr.customDialogShareGalleryIcon));

        // The camera entry is listed only on a device that reports a camera; during an active call
        // it is listed with a null listener.
        if (Camera.getNumberOfCameras() > 0) {
            final boolean buttonEnabled = !CallUtils.hasActiveCall();
            builder.addEntryWithListener(getString(R.string.myprofile_photo_take_photo),
                    buttonEnabled ? new UiCallback() {
                        @Override
                        public void handleUiEvent(BaseFragment dialog) {
                            DialogManager.get().removeDialog(dialog);
                            // Without camera permission, the tap only requests it under request
                            // code 56 and starts nothing.
                            if (PermissionUtils.checkPermissions(getContext(), new String[]{Manifest.permission.CAMERA})) {
                                Intent cameraIntent = IntentFactory.CAMERA.createCameraIntent(getActivity());
                                startActivityForResult(cameraIntent, 23);
                            } else {
                                PermissionUtils.requestPermission(
                                        56,
                                        getActivity(),
                                        Manifest.permission.CAMERA);
                            }
                        }
                    }
                            : null);
        }

        builder.addEntryWithListener(getString(R.string.myprofile_photo_select_image), new UiCallback() {
            @Override
            public void handleUiEvent(BaseFragment dialog) {
                DialogManager.get().removeDialog(dialog);
                // The gallery pick needs storage permission; without it, the tap only requests it
                // under the same request code 56.
                if (!PermissionUtils.checkPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    PermissionUtils.requestPermission(
                            56,
                            getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    Intent intent = IntentFactory.GALLERY.createPickImageIntent();
                    startActivityForResult(intent, 24);
                }
            }
        });

        // The reset entry appears only while a photo is set.
        if (photo != null) {
            builder.addEntryWithListener(getString(R.string.myprofile_photo_default), new UiCallback() {
                @Override
                public void handleUiEvent(BaseFragment dialog) {
                    DialogManager.get().removeDialog(dialog);
                    // Resetting counts as a change; the null photo shows the placeholder and is
                    // what a save passes on.
                    photoChanged = true;
                    setPhoto(null);
                }
            });
        }

        DialogManager.get().createDialogFromRequest(builder.build());
    }

    private void showImageDownloadDialog(final String fileName, final Uri uri) {
        ListItemConfig params = new ListItemConfig.Builder(0, 0)
                .setId("Image progress")
                .setTitle(getString(R.string.tab_share))
                .setLimit(AttributeManager.INSTANCE.getAttributeId(R.attr.customDialogShareIcon))
                .setMessage(getString(R.string.dialog_download_image))
                .setCancelable(true, 1)
                .addButton(getString(R.string.chat_file_transfer_download),
                        2,
                        new UiCallback() {
                            @Override
                            public void handleUiEvent(BaseFragment dialog) {
                                // The progress dialog opens before the copy starts so its cancel
                                // button can stop the copy.
                                showPhotoProgressDialog();
                                android.os.AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        final File downloadFile = StorageManager.getInstance().
                                                createDownloadFile(fileName, uri);

                                        // photoCancelled is read after the copy returns; a
                                        // cancelled copy removes the progress dialog by id and
                                        // loads nothing.
                                        if (photoCancelled) {
                                            DialogManager.get().removeDialogById("Image in progress");
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // A failed copy shows an invalid image message; a
                                                    // good one is loaded through its file Uri like any
                                                    // other pick.
                                                    if (downloadFile == null) {
                                                        MessageUtils.showMessage(getView(), R.string.chat_invalid_image);
                                                    } else {
                                                        loadPhotoFromUri(Uri.fromFile(downloadFile));
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                                // The offer dialog closes right away while the copy keeps running
                                // in the background.
                                DialogManager.get().removeDialog(dialog);
                            }
                        })
                .addButton(getString(R.string.chat_file_transfer_decline),
                        0,
                        new UiCallback() {
                            @Override
                            public void handleUiEvent(BaseFragment dialog) {
                                DialogManager.get().removeDialog(dialog);
                            }
                        })
                .build();
        DialogManager.get().createDialogFromRequest(params);
    }

    private void showPhotoProgressDialog() {
        ListItemConfig params = new ListItemConfig.Builder(0, 0)
                .setId("Image in progress")
                .setTitle(getString(R.string.dialog_downloading_image_title))
                .setLimit(AttributeManager.INSTANCE.getAttributeId(R.attr.customDialogShareIcon))
                .setCancelable(true, 1)
                .addButton(getString(R.string.dialog_cancel),
                        0,
                        new UiCallback() {

                            @Override
                            public void handleUiEvent(BaseFragment dialog) {
                                // The flag is set before cancelDownload, so the worker takes the
                                // cancelled branch once createDownloadFile returns.
                                photoCancelled = true;
                                StorageManager.getInstance().cancelDownload();
                                // The id matches the one showPhotoProgressDialog registers.
                                DialogManager.get().removeDialogById("Image in progress");
                            }
                        })
                .build();

        DialogManager.get().createDialogFromRequest(params);
    }

    protected void confirmDiscard() {
        // Cancel keeps the form open; Discard closes without saving, so the synced but unsaved
        // contact is never sent to the presenter.
        ListItemConfig params = new ListItemConfig.Builder(0, 0)
                .setId("Save Contact Data")
                .setTitle(getString(R.string.contact_editor_discard_changes_title))
                .setMessage(getString(R.string.contact_editor_discard_changes_message))
                .addButton(getString(R.string.dialog_cancel),
                        0,
                        new UiCallback() {
                            @Override
                            public void handleUiEvent(BaseFragment dialog) {
                                DialogManager.get().removeDialog(dialog);
                            }
                        })
                .addButton(getString(R.string.dialog_discard_button),
                        2,
                        new UiCallback() {
                            @Override
                            public void handleUiEvent(BaseFragment dialog) {
                                DialogManager.get().removeDialog(dialog);
                                close();
                            }
                        })
                .build();
        DialogManager.get().createDialogFromRequest(params);
    }

    // endregion

    private TextWatcher getNameWatcher() {
        // Created once and reused, so onPause removes the same instance that onResume and
        // onContactUpdated added to both name fields.
        if (nameWatcher != null) {
            return nameWatcher;
        }

        nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Every change in either name field rebuilds the name from both fields.
                updateContactName();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        return nameWatcher;
    }

    private TextWatcher getOrganizationWatcher() {
        if (organizationWatcher != null) {
            return organizationWatcher;
        }

        organizationWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each change replaces the first organization; clearing the field stores "" rather
                // than removing the entry.
                setPrimaryOrganization(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        return organizationWatcher;
    }

    @Override
    public void onContactUpdated(Contact contact) {
        UiLog.info(logTag, "refreshContact: Contact data changed");
        // The clone is taken before contact is replaced, so edits to contact leave the baseline
        // alone; each update resets the baseline to the latest loaded data.
        this.oldContact = contact.clone();
        this.contact = contact;

        // True only on the first fill, when setupHeader has not yet found the header fields.
        boolean firstFill = firstNameEdit == null;
        populateViews();
        // The first load usually completes after onResume, which found the fields still null;
        // later updates find the watchers already added.
        if (firstFill && isResumed()) {
            // Added only when the fragment is already resumed; otherwise onResume adds them once
            // it runs.
            firstNameEdit.addTextChangedListener(getNameWatcher());
            surnameEdit.addTextChangedListener(getNameWatcher());
            organizationEdit.addTextChangedListener(getOrganizationWatcher());
        }
    }

    @Override
    public void onClose() {
        // The presenter can ask for the screen to close; this uses the same dismiss-or-finish
        // logic as the toolbar.
        close();
    }

    @Override
    public void onContactChanged(long contactId) {
        // Only logged; data reaches the form through onContactUpdated.
        UiLog.info(logTag, "refreshContact: Contact data changed");
    }

    // region Private Classes

    private static class EmailSkeleton implements Parcelable {
        /**
         * Restores rows after a rotation; the Parcel constructor reads type, label and value in
         * the order writeToParcel writes them.
         */
        public static final Creator<EmailSkeleton> CREATOR = new Creator<EmailSkeleton>() {
            @Override
            public EmailSkeleton createFromParcel(Parcel in) {
                return new EmailSkeleton(in);
            }

            @Override
            public EmailSkeleton[] newArray(int size) {
                return new EmailSkeleton[size];
            }
        };
        public int type;
        public String label;
        public String value;

        /**
         * A null email gives an empty row skeleton with the default email type.
         */
        public static EmailSkeleton fromEmail(Email email) {
            return email != null ? new EmailSkeleton(email) : new EmailSkeleton();
        }

        private EmailSkeleton(Email email) {
            super();
            // A negative type is replaced by the default email type; label and value are copied
            // unchanged.
            type = email.getType() >= 0 ? email.getType() : ContactResolver.getDefaultEmailType();
            label = email.getLabel();
            value = email.getValue();
        }

        protected EmailSkeleton(Parcel in) {
            type = in.readInt();
            label = in.readString();
            value = in.readString();
        }

        /**
         * Empty label and value, so a new row starts blank with the default email type.
         */
        private EmailSkeleton() {
            super();
            type = ContactResolver.getDefaultEmailType();
            label = "";
            value = "";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeString(label);
            dest.writeString(value);
        }
    }

    private static class PhoneNumberSkeleton implements Parcelable {
        /**
         * Restores phone rows after a rotation; reading and writing use the same field order.
         */
        public static final Creator<PhoneNumberSkeleton> CREATOR = new Creator<PhoneNumberSkeleton>() {
            @Override
            public PhoneNumberSkeleton createFromParcel(Parcel in) {
                return new PhoneNumberSkeleton(in);
            }

            @Override
            public PhoneNumberSkeleton[] newArray(int size) {
                return new PhoneNumberSkeleton[size];
            }
        };
        public int type;
        public String label;
        public String value;

        public static PhoneNumberSkeleton fromPhoneNumber(PhoneNumber phoneNumber) {
            // A null number gives an empty row skeleton with the default phone type.
            return phoneNumber != null ? new PhoneNumberSkeleton(phoneNumber) : new PhoneNumberSkeleton();
        }

        private PhoneNumberSkeleton(PhoneNumber phone) {
            super();
            // A negative type is replaced by the default phone type; label and number are copied
            // unchanged.
            type = phone.getType() >= 0 ? phone.getType() : ContactResolver.getDefaultPhoneType();
            label = phone.getLabel();
            value = phone.getNumber();
        }

        private PhoneNumberSkeleton() {
            super();
            // Empty label and value, so a new row starts blank with the default phone type.
            type = ContactResolver.getDefaultPhoneType();
            label = "";
            value = "";
        }

        protected PhoneNumberSkeleton(Parcel in) {
            // The read order must match writeToParcel: type, then label, then value.
            type = in.readInt();
            label = in.readString();
            value = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeString(label);
            dest.writeString(value);
        }
    }

    // endregion
}
