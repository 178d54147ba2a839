package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsavik.join.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares the contacts picked in the network contact share picker with the set-top box chosen in
 * the discovery dialog: their vCards are built off the main thread and uploaded to the box's
 * network service at the address and port that {@link ShareConnectionManager} keeps.
 */
public final class NetworkContactSharer {

    private static final String TAG = "NSContactSharer";

    public static final NetworkContactSharer INSTANCE = new NetworkContactSharer();

    @Nullable
    private ContactUploader uploader;

    private NetworkContactSharer() {
    }

    public static NetworkContactSharer getInstance() {
        return INSTANCE;
    }

    /**
     * Builds the vCards of the contacts and uploads them on the contacts executor.
     */
    public void share(@NonNull ArrayList<Contact> contacts) {
        UiLog.debug(TAG, "share | count=" + contacts.size());
        TaskExecutors.submitContacts(new LoadContactsAction(contacts)::execute);
    }

    /**
     * The uploader for the box that was connected last, or null when no box was connected. A new
     * one is built when the box's address or port changed.
     */
    @Nullable
    public synchronized ContactUploader getUploader() {
        ShareConnectionManager connection = ShareConnectionManager.getInstance();
        String host = connection.getAddress();
        Integer port = connection.getPort();
        if (host == null || port == null) {
            UiLog.warn(TAG, "getUploader | no connected box");
            uploader = null;
            return null;
        }
        if (uploader == null || !host.equals(uploader.getHost()) || port != uploader.getPort()) {
            uploader = new ContactUploader(host, port, null);
        }
        return uploader;
    }

    /**
     * Tells the user that the contacts could not be shared with the box.
     */
    public void handleShareFailure(@NonNull List<Contact> contacts) {
        UiLog.warn(TAG, "handleShareFailure | count=" + contacts.size());
        ListItemConfig build = new ListItemConfig.Builder(0, 0)
            .setPrefix("Contact Share STB Error")
            .setSubject(ResourceHelperKt.getStringResource(R.string.dialog_contact_share_stb_error_title))
            .setTitle(ResourceHelperKt.getStringResource(R.string.dialog_contact_share_stb_error_message))
            .addSecondary(ResourceHelperKt.getStringResource(R.string.dialog_ok), 2)
            .build();
        DialogManager.get().createDialogFromRequest(build);
    }
}
