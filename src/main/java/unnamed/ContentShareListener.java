package unnamed;

import android.net.Uri;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileData;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;

import java.util.List;
import java.util.Map;

/**
 * Callback interface for observing content shared on transfers.
 */
public interface ContentShareListener {

    /**
     * Called when a history item is sent or ready to be sent.
     *
     * @param target the recipientAddress
     * @param uri    the uri of the message that was sent/changed
     */
    void onUriShared(String target, URI uri);

    /**
     * Called when a history item is sent or ready to be sent with text message
     *
     * @param target  the recipientAddress
     * @param uri     the uri of the parentMessage that was sent/changed
     * @param message the text message to be sent along with uri
     */
    void onUriSharedWithText(String target, URI uri, String message);

    /**
     * Called when a list of uris are selected and the user chose to send them.
     *
     * @param ids            a list of history ids
     * @param historyUriList a list of uris of history items
     */
    void onHistoryUrisShared(List<HistoryID> ids, List<URI> historyUriList);

    /**
     * Called when a list of uris are selected and the user chose to send them.
     *
     * @param androidUrisList an array of android uris
     * @param historyUris     an array of uris of history items
     */
    void onAndroidUrisShared(List<Uri> androidUrisList, URI[] historyUris);

    /**
     * Method called when a list of share items are selected and the user chose to send them.
     *
     * @param shareItems a map of share items
     */
    void onFileDataShared(Map<URI, List<FileData>> shareItems);

    /**
     * Method called when a list of uris are selected and the user chose to send them.
     *
     * @param parentMessage the message the uris are shared with
     * @param uris          a list of uris of history items
     */
    void onUrisShared(String parentMessage, List<URI> uris);

    /**
     * Method called when a list of address items are selected and the user chose to send them.
     *
     * @param uris    a list of uris of history items
     * @param numbers a list of addresses
     */
    void onUriArrayShared(URI[] uris, List<String> numbers);

    /**
     * Method called when an array of uris are selected and the user chose to send them.
     *
     * @param androidUris an array of android uris
     * @param historyUri  array of uris of history items
     */
    void onAndroidUriArrayShared(List<Uri> androidUris, URI[] historyUri);

    /**
     * Called when one or more history items are forwarded.
     *
     * @param messagesMap a map of (target) address to history items
     */
    void onChatMessagesShared(Map<URI, List<ChatMessage>> messagesMap);

    /**
     * Callback called when one or more history items are forwarded.
     *
     * @param locationMap a map of (target) address to location history items
     */
    void onLocationsShared(Map<URI, List<Location>> locationMap);

    /**
     * Called when one or more uris are forwarded.
     *
     * @param urisList    the list of uris
     * @param listaddress the list of recipient addresses
     */
    void onUrisSharedWithNames(List<URI> urisList, List<String> listaddress);

    /**
     * Called when transfer information is updated
     *
     * @param sticker the sticker
     * @param uri     the uri of the message that was sent/changed
     */
    void onTransferInfoUpdated(Sticker sticker, URI uri);

}
