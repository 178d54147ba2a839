package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.StringFormatter;

/**
 * Formats the name shown for a peer: the name of its contact, or else its number, in the text
 * style that the screen asks for.
 */
public class CallerNameFormatter {

    /**
     * What to format and how.
     */
    public static class Builder {
        private URI uri;
        private Contact contact;
        private StringFormatter.FormatStyle style;
        private StringFormatter.FormatStyle defaultStyle;
        private boolean applyStyle = true;
        private CharSequence displayName;

        public Builder setUri(URI uri) {
            this.uri = uri;
            return this;
        }

        public Builder setPeer(URI peer) {
            return setUri(peer);
        }

        /**
         * The contact of the peer, when the caller already has it; else it is looked up by URI.
         */
        public Builder setContact(Contact contact) {
            this.contact = contact;
            return this;
        }

        public Builder setStyle(StringFormatter.FormatStyle style) {
            this.style = style;
            return this;
        }

        public Builder setTextStyle(StringFormatter.FormatStyle style) {
            return setStyle(style);
        }

        /**
         * The style used when no other style is set.
         */
        public Builder setDefaultStyle(StringFormatter.FormatStyle defaultStyle) {
            this.defaultStyle = defaultStyle;
            return this;
        }

        /**
         * A name to show instead of the contact's name.
         */
        public Builder setDisplayName(CharSequence displayName) {
            this.displayName = displayName;
            return this;
        }

        /**
         * False shows the name as plain text.
         */
        public Builder setApplyStyle(boolean applyStyle) {
            this.applyStyle = applyStyle;
            return this;
        }

        public URI getUri() {
            return uri;
        }
    }

    private CallerNameFormatter() {
    }

    /**
     * @return the contact's name or the peer's number, styled; an empty string without a peer.
     */
    public static CharSequence format(Builder builder) {
        Contact contact = builder.contact;
        if (contact == null && builder.uri != null && TextUtils.isEmpty(builder.displayName)) {
            contact = ContactUtils.getContactByUri(builder.uri);
        }
        CharSequence name = null;
        if (!TextUtils.isEmpty(builder.displayName)) {
            name = builder.displayName;
        } else if (contact != null && !TextUtils.isEmpty(contact.getDisplayName())) {
            name = contact.getDisplayName();
        } else if (builder.uri != null) {
            name = builder.uri.getUsername();
        }
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        StringFormatter.FormatStyle style = builder.style != null ? builder.style : builder.defaultStyle;
        if (!builder.applyStyle || style == null) {
            return name;
        }
        return StringFormatter.format(name, style, false);
    }
}
