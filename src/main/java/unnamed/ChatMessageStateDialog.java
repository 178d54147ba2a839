/*
 * Keeps a state dialog in step with one kind of live item, either a chat message, a file transfer
 * or a location, picked by dialogParams.getExtraPadding() (1, 2 or 16384). onResume subscribes to
 * that item's update events, filtered by the dialog URI, and onPause undoes it, so the switch
 * cases in both must stay the same. Each callback drops events whose id differs from
 * dialogParams.getBadgeCount() and posts a task carrying the matching item to the handler.
 */
package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.ChatAPI;
import com.dortatra.wcl.api.FileTransferAPI;
import com.dortatra.wcl.api.GeolocationAPI;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.EventUnsubscriber;

public class ChatMessageStateDialog extends OptionsDialog
   implements ChatAPI.EventMessageUpdatedCallback,
   GeolocationAPI.EventLocationStateChangedCallback,
   FileTransferAPI.EventFileTransferStateChangedCallback {

   /**
    * Set only in onResume for case 2 and handed to the unsubscriber in onPause; stays null if the
    * file transfer API was unavailable on resume.
    */
   private EventSubscription fileTransferSubscription;
   /**
    * Set only in onResume for case 16384 and released in onPause.
    */
   private EventSubscription locationSubscription;

   public ChatMessageStateDialog(ListItemConfig listItemConfig) {
      super(listItemConfig);
      dialogLogTag = "ChatMessageStateDialog";
   }

   @Override
   public void onPause() {
      super.onPause();
      // Case values must match onResume, so each subscription made there is undone here.
      switch (dialogParams.getExtraPadding()) {
         case 1:
            ChatAPI chatApi = AccountApiProvider.getChatApi();
            // The chat API is fetched again because no chat subscription handle is kept;
            // unsubscribing is by callback instance.
            if (chatApi != null) {
               chatApi.unsubscribeEventMessageUpdated(this);
            }
            break;
         case 2:
            EventUnsubscriber.unsubscribeFileTransfer(fileTransferSubscription);
            break;
         case 16384:
            EventUnsubscriber.unsubscribeGeolocation(locationSubscription);
            break;
         default:
            break;
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      switch (dialogParams.getExtraPadding()) {
         case 1:
            ChatAPI chatApi = AccountApiProvider.getChatApi();
            if (chatApi != null) {
               chatApi.subscribeFilteredEventMessageUpdated(this, dialogParams.getUri());
            }
            break;
         case 2:
            FileTransferAPI api = AccountApiProvider.getFileTransferApi();
            if (api != null) {
               fileTransferSubscription = api.subscribeFilteredFileTransferStateChangedEvent(this, dialogParams.getUri());
            }
            break;
         case 16384:
            GeolocationAPI geolocationApi = AccountApiProvider.getGeolocationApi();
            if (geolocationApi != null) {
               locationSubscription = geolocationApi.subscribeLocationStateChangedEventByURI(this,
                  1, dialogParams.getUri());
            }
            break;
         default:
            break;
      }
   }

   @Override
   public void onEventMessageUpdated(ChatMessage chatMessage) {
      // Events arrive for every item under the filtered URI, so only the one whose id equals the
      // badge count is handled, e.g. id 42 against badge count 42 posts a task, id 41 is ignored.
      if (chatMessage.getId() != dialogParams.getBadgeCount()) {
         return;
      }
      postToHandler(new MessageActionTask(this, this, chatMessage));
   }

   @Override
   public void onEventLocationStateChanged(int entryId, Location location) {
      if (location.getId() != dialogParams.getBadgeCount()) {
         return;
      }
      // The update is posted to the handler rather than handled on the event thread.
      postToHandler(new LocationCallback(this, this, location));
   }

   @Override
   public void onEventFileTransferStateChanged(FileTransferInfo info) {
      if (info.getId() != dialogParams.getBadgeCount()) {
         return;
      }
      postToHandler(new LoadKnownMessageTask(this, this, info));
   }
}
