/*
 * Turns contacts or vCard sources into vCard files and sends them through FileTransferManager. The
 * two handle methods pick the target and content from a pick result or a share intent and submit
 * background tasks. A single contact goes through a field-selection dialog whose checkbox rows
 * fill rows; buildContactToShare later reads those rows to make a reduced contact. Several
 * contacts are sent straight away with their photos. The includePhoto flag links these paths:
 * sendContacts sets it and buildContactToShare rewrites it, and sendContactCard reads whatever
 * value was set last.
 */
package unnamed;



import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.contacts.AndroidContactsDataSource;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.ImageSize;
import com.calmetra.wmc.utils.SimCardUtils;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.vcard.VCard;
import com.dortatra.wcl.vcard.VCardParam;
import com.dortatra.wcl.vcard.VCardProperty;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.filetransfer.FileTransferManager;
import com.calmetra.wmc.storage.StorageManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class VCardShareController
{

	/**
	 * Supplies the Activity used for dialogs, inflating rows, strings and the error snackbar.
	 */
	private ActivityProvider host;
    /**
     * Controls whether sendContactCard embeds the photo. It starts false, is set true by
     * sendContacts, and is reset by buildContactToShare from the photo row's checkbox.
     */
    private boolean includePhoto;
    /**
     * Checkbox rows of the most recent field-selection dialog, each tagged with a code: 60 photo,
     * 61 name, 62 number, 63 email, 64 organization. A new list is created each time the dialog is
     * built.
     */
    ArrayList<CheckedItem> rows;

	public VCardShareController ( ActivityProvider host )
	{
		this.host = host;
        includePhoto = false;
	}

	/**
	 * Handles only request code 11 and returns false for any other code, so the caller can try
	 * other handlers. The CONTACTS extra is passed on unchecked, and shareContactList ignores it
	 * if it is null or empty.
	 */
	public boolean handleContactPickResult ( int requestCode, Intent data, URI to,
	                                         ChatMessage.Tech tech )
	{
		if ( requestCode != 11 ) return false;

		ArrayList<Contact> contacts = (ArrayList<Contact>) data.getSerializableExtra(
				"com.galsavik.join.intent.extra.CONTACTS" );
        to = SimCardUtils.stripSlotParameter ( to );
		shareContactList ( contacts, to, tech );

		return true;
	}

	/**
	 * Returns false only when the action is not VCARD_SHARE; every other path returns true, even
	 * when nothing is sent. The target comes from PHONE_NUMBERS or, failing that, PHONE_NUMBER.
	 * The content is chosen in this order: the CONTACTS list, then a single CONTACT, then the
	 * FILE_URI list.
	 */
	public boolean handleVCardShareIntent ( String action, Bundle extras, ChatMessage.Tech tech )
	{
        if ( !"com.galsavik.join.intent.action.VCARD_SHARE".equals ( action ) ) return false;

        // With storage unavailable, the unmounted dialog is shown and nothing is sent.
        if ( !StorageManager.getInstance ().isAvailable () )
        {
            DialogManager.get ().createDialogFromRequest ( ChatUtils.createSdCardUnmountedDialog (
                host.getActivity () ) );
            return true;
        }

        HashSet<URI> phoneNumbers = (HashSet<URI>) extras.getSerializable (
            "com.galsavik.join.intent.extra.PHONE_NUMBERS" );
        // A missing or empty set falls back to the single PHONE_NUMBER extra; with neither extra
        // the intent is consumed without action.
        if ( phoneNumbers == null || phoneNumbers.isEmpty () )
        {
            URI phoneNumber = (URI) extras.getSerializable ( "com.galsavik.join.intent.extra.PHONE_NUMBER" );
            if ( phoneNumber == null ) return true;

            phoneNumbers = new HashSet<> ();
            phoneNumbers.add ( phoneNumber );
        }

        ArrayList<Contact> contacts = (ArrayList<Contact>) extras.getSerializable (
                "com.galsavik.join.intent.extra.CONTACTS" );
        // Only one number becomes the target: the first in the set's iteration order, which
        // HashSet does not fix when the set holds several.
        URI to = SimCardUtils.stripSlotParameter ( phoneNumbers.iterator ().next () );

        if ( contacts != null )
        {
            shareContactList ( contacts, to, tech );
        }
        else
        {
            Contact contact = extras.getParcelable ( "com.galsavik.join.intent.extra.CONTACT" );
            if ( contact != null )
            {
                // A single contact is wrapped in a one-element list so it takes the same path as
                // the CONTACTS extra.
                shareContactList ( CollectionUtils.newArrayList ( new Contact[] { contact } ), to, tech );
                return true;
            }

            // Reached only when neither contact extra is present; sendFiles ignores a null or
            // empty list.
            ArrayList<Uri> fileUris = extras.getParcelableArrayList ( "com.galsavik.join.intent.extra.FILE_URI" );
            sendFiles ( fileUris, to, tech );
        }

        return true;
	}

	void shareContactList ( List<Contact> contacts, URI to, ChatMessage.Tech tech )
	{
		// A null or empty list returns without submitting a ContactListShareTask.
		if ( contacts == null || contacts.isEmpty () ) return;

        TaskExecutors.submitContacts ( new ContactListShareTask ( this, contacts, to, tech ) );
	}

	private void sendFiles ( List<Uri> fileUris, URI to, ChatMessage.Tech tech )
	{
		// A null or empty list submits nothing; otherwise one UriShareTask carries every URI.
		if ( fileUris == null || fileUris.isEmpty () ) return;

        TaskExecutors.submitContacts ( new UriShareTask ( this, to, fileUris, tech ) );
	}

	/**
	 * Returns true when the caller must stop because a SIM choice is pending. That happens only
	 * for a restricted tech whose target has no slot, which getSlotFromUri reports as -1. With two
	 * or more ready slots a picker is shown; with exactly one, the active slot is used. Both paths
	 * hand the contacts to a VCardSimSlotCallback. With zero ready slots it still returns true and
	 * nothing is sent.
	 */
	private boolean showSimSelectionIfNeeded ( List<Contact> contacts, URI to,
	                                           ChatMessage.Tech tech )
	{
		if ( !FileTransferUtils.isTechRestricted ( tech ) ) return false;

        if ( SimCardUtils.getSlotFromUri ( to ) != -1 ) return false;

        int simCardsCount = SimCardUtils.countReadySimSlots ();

        if ( simCardsCount > 1 )
		{
			SimCardUtils.showSimSlotPicker ( new VCardSimSlotCallback(this, to, contacts, tech) );
		}
		else if ( simCardsCount == 1 )
		{
			SimCardUtils.withActiveSimSlot ( new VCardSimSlotCallback(this, to, contacts, tech) );
		}

		return true;
	}

	/**
	 * Reads the whole stream into one string, parses it into possibly several vCards, and sends
	 * each as its own file. A null parse result sends nothing. Any exception is logged, and the
	 * finally block closes the stream quietly.
	 */
	void sendVCardFromUri ( URI to, Uri vCardUri, ChatMessage.Tech tech )
	{
		UiLog.debug ( "VCardController",
		              "sendUriAsVCard | target=" + to + " vCardFile=" + vCardUri + "" );

		InputStream inputStream = null;

		try
		{
			inputStream = VCardUtils.openVCardStream ( vCardUri );
			StringBuffer buff = new StringBuffer ();
			int output = -1;

			while ( true )
			{
				output = inputStream.read ();
				if ( output == -1 ) break;
				// Each byte read becomes one char of the same value, so byte 0x41 becomes 'A'.
				buff.append ( (char) output );
			}

			List<VCard> vCards = VCard.fromByteArray ( new String ( buff ) );
			if ( vCards != null )
			{
				sendVCards ( to, vCards, tech );
			}

			inputStream.close ();
		}
		catch ( Exception e )
		{
			UiLog.error ( "VCardController", "sendUriAsVCard | Failed to read vCard file", e );
		}
		finally
		{
            AppUtils.closeQuietly ( inputStream );
		}
	}

	/**
	 * Sends one file per vCard, in list order.
	 */
	private void sendVCards ( URI to, List<VCard> vCards, ChatMessage.Tech tech )
	{
		for ( VCard vCard : vCards )
		{
			sendVCardFile ( to, vCard, tech );
		}
	}

	private void sendVCardFile ( URI to, VCard vCard, ChatMessage.Tech tech )
	{
		UiLog.debug ( "VCardController",
		              "sendVCard | target=" + to + " tech=" + tech + " vCard=" + (
				              vCard != null ? vCard.getName () : "null" ) + "" );

		// An empty or null path means the save failed. An error snackbar is shown on the
		// activity's content view when host is set, and nothing is sent.
		String filePath = VCardUtils.saveVCardToFile ( vCard );
		if ( TextUtils.isEmpty ( filePath ) )
		{
			if ( host != null )
				SnackbarUtils.showShortRes ( host.getActivity ().findViewById (
						android.R.id.content ), R.string.error_code_error );
			return;
		}
		FileStorePath fileStorePath = new FileStorePath ( filePath, FileStorePath.View.ORIGINAL );
		FileTransferManager.getInstance ().sendFileWithTech ( to, fileStorePath, null, null, tech, null );
	}

	void showContactOptions ( URI to, Contact contact, ChatMessage.Tech tech, Bitmap photo )
	{
        showFieldSelectionDialog ( to, contact, tech, photo );
	}

    /**
     * A null contact returns before rows is replaced, so the previous rows stay in place.
     * Otherwise buildContentView fills a fresh rows list and becomes the dialog header. The cancel
     * and share buttons get listeners that hold this controller; the share listener also holds the
     * contact, target, tech and photo.
     */
    private void showFieldSelectionDialog ( URI to, Contact contact, ChatMessage.Tech tech, Bitmap photo )
    {
        Activity activity = host.getActivity ();
        if(contact == null)
        {
            return;
        }
        // Must run before buildContentView, because every add*Row method appends to this list.
        rows = new ArrayList();

        View view = buildContentView ( host.getActivity (), contact, photo );

        ListItemConfig.Builder builder =
            new ListItemConfig.Builder ( 0, 0 );
        builder.setTitle ( "Field selection VCard" );
        builder.setLimit ( ThemeAttributes.INSTANCE.getResourceId ( R.attr.sendVcardDialogIcon ) );
        builder.setSubject ( activity.getString ( R.string.feature_sharevcard_summary ) );
        builder.setHeaderView ( view );
        builder.setMaxCount ( 5 );

        builder.setShowing ( false );
        builder.addSecondaryItem ( activity.getString ( R.string.share_vcard_cancel ), 0,
            new CancelClickListener(this) );

        builder.addSecondaryItem ( activity.getString ( R.string.share_vcard_share ),
            2, new ShareVcardAction(this,contact,to,tech,photo) );

            ListItemConfig config = builder.build ();
            DialogManager.get ().createDialogFromRequest ( config );
    }

    /**
     * Sends each contact as a card without the field dialog, unless a SIM choice is pending.
     * Starred contacts use ContactUtils.getMyPicture. The others query a default-size avatar with
     * a ContactsAvatarLoadCallback. If that query returns null, this loop sends nothing for the
     * contact. If it returns a state without a bitmap, the device thumbnail is used instead.
     */
    void sendContacts ( List<Contact> contacts, URI to, ChatMessage.Tech tech )
    {
        if ( showSimSelectionIfNeeded ( contacts, to, tech ) ) return;

        // Several contacts are sent without field selection, photo included
        includePhoto = true;
        for ( Contact contact : contacts )
        {
            if ( contact.isStarred () )
            {
                sendContactCard ( to, contact, tech, ContactUtils.getMyPicture () );
                continue;
            }
            ImageSize photoSize = new ImageSize ( AvatarSize.DEFAULT_VALUE, AvatarSize.DEFAULT_VALUE );
            BitmapState state =
                    ContactManager.getInstance ().openFilteredContactQuery ( contact.getId (), photoSize,
                        new ContactsAvatarLoadCallback ( this, photoSize, to, contact, tech ) );
            if ( state != null )
            {
                if ( state.bitmap == null )
                {
                    state = new AndroidContactsDataSource ().getContactThumbnail ( contact.getId () );
                }
                sendContactCard ( to, contact, tech, state != null ? state.bitmap : null );
            }
        }
    }

    /**
     * Single-contact path that leads to the field dialog rather than sending directly. A null
     * contact returns after logging. A starred contact uses getMyPicture. Otherwise the avatar is
     * queried with an AvatarLoadCallback, and only a non-null state opens the dialog here,
     * possibly with a null picture.
     */
    void sendContact(URI to, Contact contact, ChatMessage.Tech tech)
    {
        UiLog.debug ( "VCardController", "sendContactAsVCard to=" + to + ";contact=" + contact );

        if ( contact == null ) return;
        if ( contact.isStarred () )
        {
            showContactOptions ( to, contact, tech, ContactUtils.getMyPicture () );
        }
        else
        {
            ImageSize photoSize = new ImageSize ( AvatarSize.DEFAULT_VALUE, AvatarSize.DEFAULT_VALUE );
            BitmapState state =
                    ContactManager.getInstance ().openFilteredContactQuery ( contact.getId (), photoSize,
                        new AvatarLoadCallback ( this, photoSize, to, contact, tech ) );
            if ( state != null )
            {
                Bitmap picture = state.bitmap;
                // Fall back to the thumbnail stored with the device's contact
                if ( picture == null )
                {
                    AndroidContactsDataSource datasource = new AndroidContactsDataSource ();
                    state = datasource.getContactThumbnail ( contact.getId () );
                    picture = state != null ? state.bitmap : null;
                }
                showContactOptions ( to, contact, tech, picture );
            }
        }
    }

    /**
     * Builds the vCard from the contact. The photo is added as a PHOTO property only when photo is
     * non-null and includePhoto is true. The card is then saved and sent through sendVCardFile.
     */
    final void sendContactCard ( URI to, Contact contact, ChatMessage.Tech tech, Bitmap photo )
	{
		VCard vCard = VCardFactory.fromContact ( contact );
        if ( photo != null && includePhoto )
        {
            ByteArrayOutputStream stream = new ByteArrayOutputStream ();
            // JPEG at quality 100, matching the JPG type given in the photo parameters.
            photo.compress ( Bitmap.CompressFormat.JPEG, 100, stream );
            byte[] pictureBytes = stream.toByteArray ();
            // NO_WRAP keeps the Base64 text on one line; every 3 JPEG bytes become 4 characters,
            // so 300 bytes give 400 characters.
            String pictureData = Base64.encodeToString ( pictureBytes, Base64.NO_WRAP );

            List<VCardParam> photoParams = new ArrayList<> ();
            photoParams.add ( new VCardParam ( "BASE64", 1 ) );
            photoParams.add ( new VCardParam ( "JPG", 0 ) );

            vCard.addProperty (
                    new VCardProperty ( VCardProperty.VCARD_PHOTO, pictureData.getBytes (),
                            photoParams ) );
        }
		sendVCardFile ( to, vCard, tech );
	}

    /**
     * True at the first checked row; an empty list gives false, and a null list throws on
     * iteration.
     */
    boolean hasCheckedItem ( ArrayList<CheckedItem> arrayList)
    {
        for(CheckedItem o: arrayList)
        {
            if( o.getButton().isChecked()){
                return true;
            }
        }
        return false;
    }


    /**
     * Adds no row when there is no photo. Code 60 therefore exists only when a photo was found,
     * and only then can buildContactToShare set includePhoto. The bitmap is stored as the row tag.
     */
    private void addPhotoRow(ViewGroup parent, LayoutInflater inflater, Bitmap bitmap)
    {
        if ( bitmap == null )
        {
            return;
        }
        View row = inflater.inflate(R.layout.vcard_share_select_data_row, null);

        if ( row == null )
        {
            return;
        }

        CheckBox button = (CheckBox) row.findViewById(R.id.cb_select);
        TextView type = (TextView) row.findViewById(R.id.tv_type);
        ImageView photoView = (ImageView) row.findViewById(R.id.iv_photo);

        type.setText(this.host.getActivity().getString(R.string.share_vcard_photo)); // Photo

        photoView.setImageBitmap(bitmap);
        photoView.setVisibility(View.VISIBLE);

        row.setOnClickListener ( new CheckBoxToggleListener ( this, button ) );

        rows.add(new CheckedItem(60, button, bitmap));

        parent.addView(row);
    }

    /**
     * The tag is the display name string, which buildContactToShare copies into the shared contact
     * when the row is checked.
     */
    private void addNameRow(ViewGroup parent, LayoutInflater inflater, Contact contact)
    {
        View row = inflater.inflate(R.layout.vcard_share_select_data_row, null);

        if ( row == null )
        {
            return;
        }

        CheckBox button = (CheckBox) row.findViewById(R.id.cb_select);
        TextView type = (TextView) row.findViewById(R.id.tv_type);
        TextView data = (TextView) row.findViewById(R.id.tv_data);

        type.setText( this.host.getActivity().getString(R.string.share_vcard_name));

        String name = contact.getDisplayName();
        data.setText(name);

        row.setOnClickListener ( new VCardRowClickListener ( this, button ) );


        rows.add(new CheckedItem(61, button, contact.getDisplayName()));

        parent.addView(row);

    }

    /**
     * Adds one code-62 row per number, tagged with the ContactNumber. Clicking the row and
     * changing the checkbox each go to a listener holding this controller.
     */
    private void addAddressRows ( ViewGroup parent, LayoutInflater inflater, Contact contact )
    {
        for ( ContactNumber number : contact.getNumbers () )
        {
            View row = inflater.inflate ( R.layout.vcard_share_select_data_row, null );
            if ( row == null )
            {
                continue;
            }
            CheckBox button = (CheckBox) row.findViewById ( R.id.cb_select );
            button.setOnCheckedChangeListener ( new VCardCheckedChangeListener(this) );
            row.setOnClickListener ( new CheckBoxListener ( this, button ) );

            TextView type = (TextView) row.findViewById ( R.id.tv_type );
            TextView data = (TextView) row.findViewById ( R.id.tv_data );

            String label = number.getDisplayLabel ();
            type.setText ( label );

            String value = number.getDisplayValue ();
            data.setText ( value );
            rows.add(new CheckedItem(62, button, number));
            parent.addView ( row );
            // Runs after each added row, so the disable rule is applied as rows appear; email rows
            // rerun it over the numbers too.
            updateSelectionState ( this.rows );
        }
    }

    /**
     * Looks only at number (62) and email (63) rows. It re-enables them all, then disables the
     * single checked one when exactly one is checked, so the last checked contact method cannot be
     * unchecked. Example: one number checked and two emails unchecked gives a count of 1, so the
     * number's box is disabled. With a number and an email checked the count is 2, and both stay
     * enabled. A null list returns.
     */
    final void updateSelectionState ( ArrayList<CheckedItem> items )
    {
        if ( items == null )
        {
            return;
        }
        int count = 0;
        CompoundButton onlyChecked = null;
        for(CheckedItem item : items){
            CheckedItem i = item;
            if( i.getPosition() != 62 && i.getPosition() != 63){
                 continue;
            }
            i.getButton().setEnabled ( true );
            if(i.getButton().isChecked()){
                onlyChecked = i.getButton();
                count++;
            }
        }
        if( count == 1 && onlyChecked != null){
            onlyChecked.setEnabled ( false );
        }
    }

    // Checks the button only when no other number or email row is checked
    void enforceSingleSelection ( CompoundButton button )
    {
        // Reads rows, so it is only meaningful after a dialog has built them. The button is left
        // unchecked whenever another number or email row is checked, even if it was checked
        // before. Example: with one email checked, a number button passed here becomes unchecked.
        boolean otherChecked = false;
        for ( CheckedItem item : rows )
        {
            // && binds before ||, so a row is skipped when it is neither a number nor an email, is
            // the button itself, or is unchecked.
            if ( item.getPosition () != 62 && item.getPosition () != 63
                 || item.getButton ().equals ( button ) || !item.getButton ().isChecked () )
            {
                continue;
            }
            otherChecked = true;
        }
        button.setChecked ( !otherChecked );
    }

    /**
     * Adds one code-63 row per email, tagged with the EmailAddress, and reapplies the
     * single-checked disable rule after each row.
     */
    private void addEmailRows(ViewGroup parent, LayoutInflater inflater, Contact contact)
    {
        for ( EmailAddress email : contact.getEmails ())
        {
            View row = inflater.inflate(R.layout.vcard_share_select_data_row, null);
            if ( row == null )
            {
                continue;
            }
            CheckBox button = (CheckBox) row.findViewById(R.id.cb_select);
            button.setOnCheckedChangeListener ( new CheckedChangeListener(this) );
            row.setOnClickListener (new CheckBoxListener(this,button));

            TextView type = (TextView) row.findViewById(R.id.tv_type);
            TextView data = (TextView) row.findViewById(R.id.tv_data);

            type.setText(email.getDisplayLabel());
            data.setText(email.getValue());

            rows.add(new CheckedItem(63, button, email));

            parent.addView(row);

            updateSelectionState ( this.rows );
        }
    }

    /**
     * Organization rows (code 64) are outside the disable and single-selection rules, so any
     * number of them can be checked or unchecked.
     */
    private void addOrganizationRows(ViewGroup parent, LayoutInflater inflater, Contact contact)
    {
        for ( String organization : contact.getOrganizations ())
        {
            View row = inflater.inflate(R.layout.vcard_share_select_data_row, null);

            if ( row == null )
            {
                continue;
            }

            CheckBox button = (CheckBox) row.findViewById(R.id.cb_select);
            row.setOnClickListener ( new CheckBoxClickListener(this,button) );

            TextView type = (TextView) row.findViewById(R.id.tv_type);
            TextView data = (TextView) row.findViewById(R.id.tv_data);

            type.setText(this.host.getActivity().getString(R.string.share_vcard_organization));
            data.setText(organization);

            rows.add(new CheckedItem(64, button, organization));

            parent.addView(row);
        }
    }

    /**
     * Rows are added in order: photo, name, numbers, emails, organizations. Afterwards the divider
     * of the last child is hidden so the list ends without one. If no row was added,
     * getChildAt(-1) returns null and the step is skipped.
     */
    private View buildContentView ( Activity activity, Contact contact, Bitmap photo )
    {
        LayoutInflater inflater = activity.getLayoutInflater();
        LinearLayout main = new LinearLayout(activity);
        main.setOrientation(LinearLayout.VERTICAL);
        this.addPhotoRow(main, inflater, photo);
        this.addNameRow(main, inflater, contact);
        this.addAddressRows(main, inflater, contact);
        this.addEmailRows(main, inflater, contact);
        this.addOrganizationRows(main, inflater, contact);
        View view = main.getChildAt(main.getChildCount() - 1);
        if(view != null)
        {
            View divider = view.findViewById(R.id.iv_divider);
            if(divider != null)
            {
                divider.setVisibility(View.GONE);
            }
        }
        return main;
    }

    /**
     * Builds a reduced copy of the contact from the checked rows only, keeping its id and lookup
     * key. includePhoto is reset first, so it follows only the current photo checkbox. Example:
     * photo checked, name unchecked, and one of two numbers checked gives includePhoto true, empty
     * name strings and one number.
     */
    Contact buildContactToShare ( Contact contact )
    {
        includePhoto = false;
        Contact contactCopy = null;
        long id = contact.getId();
        String lookupKey = contact.getLookupKey();
        String displayName = "";
        ArrayList<ContactNumber> numbers = new ArrayList<>();
        ArrayList<EmailAddress> emails = new ArrayList<>();
        ArrayList<String> organizations = new ArrayList<>();
        String sortKeyDisplayName = "";
        String alternativeDisplayName = "";
        String sortKeyAlternativeDisplayName = "";

        // Lists keep row order, so checked numbers, emails and organizations appear in the order
        // the dialog showed them.
        for ( CheckedItem checkedItem : this.rows )
        {
            if ( !checkedItem.getButton().isChecked() )
            {

                continue;
            }
            switch(checkedItem.getPosition())
            {
                case 60:
                {
                this.includePhoto = true;
                break;
                }

                case 61:
                {

                    // With the name unchecked, the display name and its sort and alternative names
                    // all stay empty strings.
                    if ( checkedItem.getTag() instanceof String)
                    {
                        displayName = (String)checkedItem.getTag();
                        sortKeyDisplayName = contact.getSortKeyDisplayName ();
                        alternativeDisplayName = contact.getAlternativeDisplayName ();
                        sortKeyAlternativeDisplayName = contact.getSortKeyAlternativeDisplayName ();
                        // Moves to the next row; nothing follows the switch, so this acts like
                        // break.
                        continue;
                    }
                    else
                    {
                        // A tag of the wrong type is logged and skipped, so the copy simply lacks
                        // that field.
                        String string = "getContactToShare | Unexpected data type. | data type="
                                        + checkedItem.getTag ().getClass ().toString ()
                                        + " | type=" + checkedItem.getPosition () + "";
                        UiLog.warnMessage ( "VCardController", string );


                    }
                    break;
                }

                case 62:
                {
                    if ( checkedItem.getTag() instanceof ContactNumber )
                    {
                        numbers.add ( (ContactNumber) checkedItem.getTag () );
                    }
                    else
                    {
                        String string = "getContactToShare | Unexpected data type. | data type="
                                        + checkedItem.getTag ().getClass ().toString ()
                                        + " | type=" + checkedItem.getPosition () + "";
                        UiLog.warnMessage ( "VCardController", string );
                    }
                    break;
                }
                case 63:
                {
                    if ( checkedItem.getTag() instanceof EmailAddress )
                    {
                        emails.add ( (EmailAddress) checkedItem.getTag () );
                    }
                    else
                    {
                        String string = "getContactToShare | Unexpected data type. | data type="
                                        + checkedItem.getTag ().getClass ().toString ()
                                        + " | type=" + checkedItem.getPosition () + "";
                        UiLog.warnMessage ( "VCardController", string );
                    }
                    break;
                }
                case 64:
                {
                    if ( checkedItem.getTag() instanceof String)
                    {
                        organizations.add ( (String) checkedItem.getTag () );
                    }
                    else
                    {
                        String string = "getContactToShare | Unexpected data type. | data type="
                                        + checkedItem.getTag ().getClass ().toString ()
                                        + " | type=" + checkedItem.getPosition () + "";
                        UiLog.warnMessage ( "VCardController", string );
                    }
                    break;
                }
                // Unknown codes are logged and ignored rather than failing the share.
                default:
                {
                    String string = "getContactToShare | Unexpected type. | type=" + checkedItem.getPosition () + "";
                    UiLog.warnMessage ( "VCardController", string );
                    break;
                }

            }

        }
        // The numbers, emails and organizations lists hold only the checked entries; unchecked
        // ones are left out of the copy.
        contactCopy =
                new Contact ( id, lookupKey, displayName, sortKeyDisplayName, alternativeDisplayName,
                              sortKeyAlternativeDisplayName, false, null, numbers, emails,
                              organizations );

        return contactCopy;
    }


}
