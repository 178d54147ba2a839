/*
 * Turns a tap on a contact picker row into the action for the picker mode given by
 * settings.getType(): modes 0 to 6 map to address book, single or multi phone number, single or
 * multi contact, and single or multi email. Single-choice modes resolve the row to a value, set it
 * as the activity result and finish the activity. Multi-choice modes hand the value to the
 * UpdateListener under the row position and leave the screen open. Phone number picks check the
 * block list, plus peer capabilities in multi mode, and may stop at a dialog or an async
 * capability request. When an action gets that far, it ends by calling a protected hook that is
 * empty here.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.capabilities.CapabilityFilter;
import com.calmetra.wmc.capabilities.PeerCapabilities;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactListActionHandler implements ContactListStepListener {

   /**
    * Package-private; when it is null or no longer usable, onStepChanged does nothing.
    */
   BaseFragment fragment;

   /**
    * Gives the picker mode through getType() and, through getPosition(), the value 7 that turns on
    * the sharing capability check in pickPhoneNumber.
    */
   private SearchFilter settings;

   /**
    * Receives the picked contact, number or email for a list position in the multi-choice modes.
    */
   private UpdateListener callback;

   public ContactListActionHandler(BaseFragment fragment, SearchFilter settings, UpdateListener callback) {
      this.fragment = fragment;
      this.settings = settings;
      this.callback = callback;
   }

   @Override
   public final void onStepChanged(int position, final ContactListContact contactListContact, final int step) {
      // Taps that arrive after the fragment is detached are dropped, so the action methods can use
      // the fragment and its activity.
      if (fragment == null || !fragment.isFragmentUsable()) {
         return;
      }
      // dispatch on the picker type
      switch (settings.getType()) {
         case 0:
            startAddressBookAction(contactListContact);
            break;
         case 1:
            startPhoneNumberAction(contactListContact, step);
            break;
         case 2:
            startMultiPhoneNumberAction(position, contactListContact, step);
            break;
         case 3:
            startContactAction(contactListContact);
            break;
         case 4:
            startMultiContactAction(position, contactListContact);
            break;
         case 5:
            startEmailAction(contactListContact);
            break;
         case 6:
            startMultiEmailAction(position, contactListContact);
            break;
         default:
            break;
      }
   }

   /**
    * Items for which isSpecialType holds open the chatbot store tab instead of a contact sheet.
    * Other supported items resolve to the user's own contact for isTypeSix, or else to the contact
    * looked up by id.
    */
   private void startAddressBookAction(final ContactListContact contactListContact) {
      if (MediaTypeChecks.isSupportedType(contactListContact)) {
         if (MediaTypeChecks.isSpecialType(contactListContact)) {
            Intent intent = IntentUtils.ChatbotIntents.chatbotStoreTab(fragment.getActivity(), "module_store_my_bots");
            fragment.startActivity(intent);
            return;
         }
         Contact con;
         if (MediaTypeChecks.isTypeSix(contactListContact)) {
            con = ContactUtils.getMyContact();
         } else {
            con = ContactManager.getInstance().getContactById(contactListContact.getContactId());
         }
         // The id lookup gives null when the contact is no longer known to ContactManager; the
         // hook is then skipped.
         if (con == null) {
            UiLog.warnMessage("GenericContactListActionReceiver", "startAddressBookAction | Contact does not exist");
            return;
         }
         // The sheet is opened before the hook runs, and the picker stays open.
         ContactUtils.showContactSheet(fragment.getActivity(), con.getId());
         onAddressBookContactPicked(contactListContact);
      } else {
         UiLog.warnMessage("GenericContactListActionReceiver", "startAddressBookAction | Unexpected contact item type. | type=" + contactListContact.getType());
      }
   }

   /**
    * Middle-type rows carry their number as a KeyedItem payload, and isTypeSix rows use the first
    * number of the user's own contact.
    */
   private void startPhoneNumberAction(ContactListContact contactListContact, int step) {
      if (MediaTypeChecks.isLimitedType(contactListContact)) {
         ContactNumber contactNumber = null;
         if (MediaTypeChecks.isMiddleType(contactListContact)) {
            KeyedItem item = (KeyedItem) contactListContact;
            contactNumber = item.getPayload();
         } else if (MediaTypeChecks.isTypeSix(contactListContact)) {
            contactNumber = ContactUtils.getMyContact().getNumbers().get(0);
         }
         // The hook runs after pickPhoneNumber whether or not that call stopped early at the block
         // dialog or the share check.
         pickPhoneNumber(contactNumber);
         onPhoneNumberPicked(contactListContact, step);
      } else {
         UiLog.warnMessage("GenericContactListActionReceiver", "startPhoneNumberAction | Unexpected contact item type. | type=" + contactListContact.getType());
      }
   }

   /**
    * Returns the contact as a share intent with RESULT_OK and closes the picker activity.
    */
   private void startContactAction(ContactListContact contactListContact) {
      if (MediaTypeChecks.isPrimaryType(contactListContact)) {
         Contact contact;
         if (MediaTypeChecks.isTypeSix(contactListContact)) {
            contact = ContactUtils.getMyContact();
         } else {
            contact = ContactManager.getInstance().getContactById(contactListContact.getContactId());
         }
         if (contact == null) {
            UiLog.warnMessage("GenericContactListActionReceiver", "startContactAction | Contact does not exist");
            return;
         }

         Intent coolIntent = IntentUtils.ContactIntents.contactShare(contact);
         // The result must be set before the activity finishes, or the caller would not receive
         // it.
         fragment.getActivity().setResult(Activity.RESULT_OK, coolIntent);
         ActivityUtils.finishActivity(fragment.getActivity());
         onContactActionDone(contactListContact);
      } else {
         UiLog.warnMessage("GenericContactListActionReceiver", "startContactAction | Unexpected contact item type. | type=" + contactListContact.getType());
      }
   }

   /**
    * The contact goes to the callback under its row position, and the activity stays open for more
    * picks.
    */
   private void startMultiContactAction(final int position, final ContactListContact contactListContact) {
      if (MediaTypeChecks.isPrimaryType(contactListContact)) {
         Contact contact;
         if (MediaTypeChecks.isTypeSix(contactListContact)) {
            contact = ContactUtils.getMyContact();
         } else {
            contact = ContactManager.getInstance().getContactById(contactListContact.getContactId());
         }
         if (contact == null) {
            UiLog.warnMessage("GenericContactListActionReceiver", "startMultiContactAction | Contact does not exist");
            return;
         }
         callback.onContactUpdate(position, contact);
         onContactSelected(position, contactListContact);
      } else {
         UiLog.warnMessage("GenericContactListActionReceiver", "startMultiContactAction | Unexpected contact item type. | type=" + contactListContact.getType());
      }
   }

   /**
    * Only isTypeFive rows are handled, and they are cast to DetailedEntry to reach their email
    * address.
    */
   private void startEmailAction(ContactListContact contactListContact) {
      if (MediaTypeChecks.isTypeFive(contactListContact)) {
         DetailedEntry keyedItem = (DetailedEntry) contactListContact;
         returnContactResult(keyedItem.getDetails());
         onEmailActionDone(contactListContact);
      } else {
         UiLog.warnMessage("GenericContactListActionReceiver", "startEmailAction | Unexpected contact item type. | type=" + contactListContact.getType());
      }
   }

   /**
    * Middle-type numbers are checked before they are accepted. An unparsable number is ignored,
    * and a blocked one shows the block dialog with a CapabilityCheckCallback that holds position,
    * row and step for later. Unknown capabilities start a request with a UriCallbackListener and
    * stop here. Step 1 requires an RCS peer: getIsRcs false shows the invalid participant dialog.
    * Step 2 ignores RCS peers, so a non-RCS number under step 2 is the only step-2 case that is
    * accepted.
    */
   final void startMultiPhoneNumberAction(final int position, final ContactListContact contactListContact, final int step) {
      if (MediaTypeChecks.isLimitedType(contactListContact)) {
         ContactNumber contactNumber = null;
         if (MediaTypeChecks.isMiddleType(contactListContact)) {
            KeyedItem item = (KeyedItem) contactListContact;
            contactNumber = item.getPayload();
            URI contactURI = UriManager.getInstance().parseUri(contactNumber.getNumber());

            if (contactURI == null) {
               return;
            }

            if (BlackListManager.getInstance().isBlocked(contactURI)) {
               BlackListUtils.showBlockedContactDialog(contactURI, new CapabilityCheckCallback(this, contactURI, position, contactListContact, step));

               return;
            }

            PeerCapabilities capabilities = CapabilitiesManager.getDefault().getCapabilities(contactURI);
            if (capabilities == null) {
               CapabilitiesManager.getDefault().requestCapabilities(contactURI, new UriCallbackListener(this, position, contactListContact, step), true);
               return;
            }
            if (step == 1 && !capabilities.getIsRcs()) {
               showInvalidParticipantDialog();
               return;
            }

            if (step == 2 && capabilities.getIsRcs()) {
               return;
            }
         } else if (MediaTypeChecks.isTypeSix(contactListContact)) {
            // The user's own number skips the block list and capability checks.
            contactNumber = ContactUtils.getMyContact().getNumbers().get(0);
         }
         // Reached only once the checks pass, so the hook runs only for accepted numbers.
         callback.onContactNumberUpdate(position, contactNumber);
         onMultiPhoneNumberPicked(position, contactListContact, step);
      } else {
         UiLog.warnMessage("GenericContactListActionReceiver", "startMultiPhoneNumberAction | Unexpected contact item type. | type=" + contactListContact.getType());
      }
   }

   /**
    * Hands the row's email address to the callback under its position without closing the picker.
    */
   private void startMultiEmailAction(final int position, final ContactListContact contactListContact) {
      if (MediaTypeChecks.isTypeFive(contactListContact)) {
         final DetailedEntry keyedItem = (DetailedEntry) contactListContact;
         EmailAddress emailAddress = keyedItem.getDetails();
         callback.onEmailAddressUpdate(position, emailAddress);
         onMultiContactPicked(position, contactListContact);
      } else {
         UiLog.warnMessage("GenericContactListActionReceiver", "startMultiEmailAction | Unexpected contact item type. | type=" + contactListContact.getType());
      }
   }

   /**
    * A blocked number shows the block dialog with a CapabilityResultCallback, and the share stops
    * here. When settings position is 7 and the account forbids sharing with any contact, the
    * number must survive CapabilityFilter.filterChatAll. A null or empty result shows a snackbar
    * and logs the peer's known capabilities. Otherwise a ShareResultTask is queued on the
    * fragment.
    */
   @SuppressLint("WrongConstant")
   void pickPhoneNumber(final ContactNumber contactNumber) {
      URI contUri = UriManager.getInstance().parseUri(contactNumber.getNumber());

      if (BlackListManager.getInstance().isBlocked(contUri)) {
         BlackListUtils.showBlockedContactDialog(contUri, new CapabilityResultCallback(this, contUri, contactNumber));
         return;
      }

      if (settings.getPosition() == 7) {
         if (!AccountManager.getInstance().getAccountSettings().allowsSharingWithAnyContact()) {
            List<URI> listDest = new ArrayList<>();
            // The single URI is wrapped in a list because the filter works on lists, so an empty
            // result means this peer was rejected.
            listDest.add(contUri);

            listDest = CapabilityFilter.filterChatAll(listDest);

            if (listDest == null || listDest.isEmpty()) {
               SnackbarUtils.showShortRes(fragment.getView(), R.string.unable_to_share_with_contact);
               UiLog.debug("GenericContactListActionReceiver",
                  "pickPhoneNumber | Invalid peer capabilities. | capabilities="
                     + CapabilitiesManager.getDefault().getCapabilities(contUri));
               return;
            }
         }
      }
      //noinspection ConstantConditions
      if (fragment == null) {
         return;
      }
      // runWhenReady defers the share task to when the fragment is ready, not to this tap.
      final BaseFragment compatActivity = fragment;
      compatActivity.runWhenReady(new ShareResultTask(this, compatActivity, contactNumber));
   }

   /**
    * Builds a dialog request with one dismiss action whose callback does nothing, and hands it to
    * DialogManager for display.
    */
   private void showInvalidParticipantDialog() {

      final ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
      builder.setPrefix("Group chat invalid participant");
      builder.setSubject(COMLibApp.getContext().getString(R.string.no_capabilities));
      builder.setTitle(COMLibApp.getContext().getString(R.string.contacts_picker_only_rcs_contacts));
      builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_dismiss),
         1, new NoOpCallback(this));
      DialogManager.get().createDialogFromRequest(builder.build());
   }

   private void returnContactResult(EmailAddress emailAddress) {
      // Skips the result when the activity is gone or already finishing, since a result set then
      // would have no effect.
      if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
         return;
      }
      // emailsShare takes a list, so the single address is wrapped in one.
      ArrayList<EmailAddress> emailAddressArrayList = new ArrayList<>();
      emailAddressArrayList.add(emailAddress);
      Intent coolIntent = IntentUtils.ContactIntents.emailsShare(emailAddressArrayList);
      fragment.getActivity().setResult(Activity.RESULT_OK, coolIntent);
      ActivityUtils.finishActivity(fragment.getActivity());
   }

   /**
    * Override or implement to handle this callback action
    *
    * @param contactListContact clicked item
    */
   protected void onContactSelected(int position, ContactListContact contactListContact) {
      //override or implement
   }

   /**
    * Called after the contact sheet has been opened for the row.
    */
   protected void onAddressBookContactPicked(ContactListContact contactListContact) {
      // override or implement
   }

   /**
    * Called after every single phone number tap of a supported type, including taps that stopped
    * at the block dialog or the share check.
    */
   protected void onPhoneNumberPicked(ContactListContact contactListContact, int step) {
      // override or implement
   }

   /**
    * Called from the multi-email path after the address has reached the callback.
    */
   protected void onMultiContactPicked(int position, ContactListContact contactListContact) {
      // override or implement
   }

   /**
    * Called only when the number passed the block list and capability checks, or came from the
    * user's own contact.
    */
   protected void onMultiPhoneNumberPicked(int position, ContactListContact contactListContact, int step) {
      // override or implement
   }

   /**
    * Called after the result was set and the activity was asked to finish.
    */
   protected void onContactActionDone(ContactListContact contactListContact) {
      // override or implement
   }

   /**
    * Called after returnContactResult, even when that call set nothing because the activity was
    * already finishing.
    */
   protected void onEmailActionDone(ContactListContact contactListContact) {
      // override or implement
   }
}
