package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.chatbots.ChatbotsConverter;
import com.calmetra.wmc.utils.ContactUtils;

/**
 * Maps a chat URI to an Android Uri and never returns null from resolveUri unless the default
 * itself is null.
 */
public class UriResolver {

    /**
     * Resolves an Android Uri for the given URI, falling back to the default one.
     *
     * @param uri Chat uri
     */
    public static Uri resolveUri(URI uri) {
        Uri convUri = null;
        // Group chat URIs skip the contact and chatbot lookups and get the default Uri. Other URIs
        // try the contact first, then the chatbot id.
        if (!GroupChatUtils.isGroupChatURI(uri)) {
            // Check if the uri has a contact associated with it
            Contact contact = ContactUtils.getContactByUri(uri);
            if (contact != null) {
                convUri = InstanceProvider.getInstance().getUriForContact(contact);
            }

            if (convUri == null) {
                convUri = resolveChatbotUri(uri);
            }
        }
        // resolveChatbotUri already substitutes the fallback Uri, so for one-to-one URIs the
        // default applies only when that is null too.
        convUri = convUri == null ? InstanceProvider.getInstance().getRingtoneUri()
                                  : convUri;
        return convUri;
    }

    /**
     * Given a chatbot uri, try to resolve the matching string ID.
     *
     * @param uri Chat uri
     */
    @Nullable
    public static Uri resolveChatbotUri(@NonNull URI uri) {
        String id = ChatbotsConverter.getInstance().uriToServiceId(uri);
        return resolveUriString(id);
    }

    /**
     * Given a string, try to resolve an URI with a matching string ID.
     */
    public static Uri resolveUriString(@NonNull String id) {
        // An id with no match gets the fallback Uri instead.
        Uri convUri = InstanceProvider.getInstance().getUriForString(id);
        convUri = convUri == null ? InstanceProvider.getInstance().getChatbotRingtoneUri()
                                  : convUri;
        return convUri;
    }
}
