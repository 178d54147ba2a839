package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.utils.UriUtils;

/**
 * A {@link URI} wrapper that keeps its clean conversation id and clean username.
 *
 * @see URI
 */
public class UiUri {

    @NonNull
    private String cleanConversationId;
    @NonNull
    private String cleanUsername;
    @NonNull
    private URI uri;

    public UiUri(@NonNull URI uri) {
        // uri must not be null, since the username is read from it right away. Both clean forms
        // are computed once, here.
        this.uri = uri;
        this.cleanConversationId = UriUtils.uriToString(uri);
        this.cleanUsername = uri.getUsername(true);
    }

    /**
     * Returns the clean conversation id of the URI.
     */
    @NonNull
    public String getCleanConversationId() {
        return cleanConversationId;
    }

    /**
     * Returns a {@link URI} objec.
     */
    @NonNull
    public URI getUri() {
        return uri;
    }

    /**
     * Returns the clean username of the URI.
     */
    @NonNull
    public String getCleanUsername() {
        return cleanUsername;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UiUri)) {
            return false;
        }

        final UiUri container = (UiUri) obj;

        // Compare the user name
        return TextUtils.equals(cleanUsername, container.getCleanUsername());
    }

    @Override
    public int hashCode() {
        // Uses only the user name, as equals does.
        return cleanUsername.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UiURI:{")
            .append("mURI=")
            .append(uri)
            .append(" mConvClean=")
            .append(cleanConversationId)
            .append(" mUsernameClean=")
            .append(cleanUsername)
            .append("}");
        return sb.toString();
    }
}
