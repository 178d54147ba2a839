/*
 * Fragment page that previews a shared contact card, showing the first vCard's display name, one
 * line per phone number and e-mail address, and the card's photo. The static factories put either
 * a history ID with a chatbot flag or a file path into the arguments, and onActivityCreated copies
 * them into inherited fields before calling loadPreview. bindPreviewContent then reads the vCard
 * from the stored file path, falling back to the path of previewModel, fills the text views and
 * starts the photo load into the placeholder view.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.vcard.VCard;
import com.dortatra.wcl.vcard.VCardProperty;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.themes.ThemeAttributes;

import java.util.List;

public class MediaExchangePreviewContactPageFragment extends HistoryPreviewDialog {

    /**
     * Placeholder image of the contact preview.
     */
    private ImageView placeholderView;

    public MediaExchangePreviewContactPageFragment() {
        logTag = "MediaExchangePreviewContactPageFragment";
    }

    /**
     * Creates a new instance for the given history item.
     *
     * @param mediaId the history item ID
     * @param isFromChatBot whether the item comes from a chatbot
     * @return the new fragment
     */
    public static MediaExchangePreviewContactPageFragment newInstanceWithId(HistoryID mediaId, boolean isFromChatBot) {
        MediaExchangePreviewContactPageFragment mediaContact = new MediaExchangePreviewContactPageFragment();
        Bundle bundle = new Bundle(1);
        bundle.putParcelable("media_exchanged_preview_current_item_id", mediaId);
        bundle.putBoolean("media_exchanged_preview_is_from_chat_bot", isFromChatBot);
        mediaContact.setArguments(bundle);
        return mediaContact;
    }

    private void loadPreviewImage() {
        // The file-path argument, kept in messageId, takes precedence over the path of
        // previewModel.
        String itemPath = (messageId == null) ? previewModel.getFilePath() : messageId;
        VCardLoader.getInstance().loadVCardPhoto(itemPath, -1, bitmap -> {
            // A card without a photo shows the themed vCard icon instead of an empty view.
            if (bitmap == null) {
                placeholderView.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewMediaPreviewVcardIcon));
            } else {
                placeholderView.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Creates a new instance for the given file.
     *
     * @param filePath the vCard file path
     * @return the new fragment
     */
    public static MediaExchangePreviewContactPageFragment newInstanceWithFilePath(String filePath) {
        MediaExchangePreviewContactPageFragment mediaContact = new MediaExchangePreviewContactPageFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("media_exchanged_preview_current_item_file_path", filePath);
        mediaContact.setArguments(bundle);
        return mediaContact;
    }

    /**
     * Binds the vCard content to the preview views.
     */
    @Override
    protected void bindPreviewContent() {
        if (getView() == null) {
            return;
        }
        getView().findViewById(R.id.fl_media_preview_container).setOnClickListener(v -> updatePreviewActivity());

        VCard vcard = null;
        String vCardFilePath = (messageId == null) ? previewModel.getFilePath() : messageId;
        // Only the first card of the file is shown; an empty list leaves vcard null, so the name
        // view keeps its current text and no details are shown.
        List<VCard> vcards = VCard.loadFromFile(vCardFilePath);
        if (!vcards.isEmpty()) {
            vcard = vcards.get(0);
        }
        FontTextView name = getView().findViewById(R.id.tv_file_name);
        if (vcard != null) {
            name.setText(VCardUtils.getDisplayName(vcard));
        }
        showVCardDetails(vcard);
        // The placeholder is looked up before loadPreviewImage because its callback writes into
        // this field.
        placeholderView = getView().findViewById(R.id.iv_media_place_holder);
        loadPreviewImage();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null && !getArguments().isEmpty()) {
            // Each argument is optional: an ID-based instance sets historyId and isChatbot, a
            // file-based one sets messageId, and missing keys leave the fields as they were.
            if (getArguments().containsKey("media_exchanged_preview_current_item_id")) {
                historyId = getArguments().getParcelable("media_exchanged_preview_current_item_id");
            }
            if (getArguments().containsKey("media_exchanged_preview_current_item_file_path")) {
                messageId = getArguments().getString("media_exchanged_preview_current_item_file_path");
            }
            if (getArguments().containsKey("media_exchanged_preview_is_from_chat_bot")) {
                isChatbot = getArguments().getBoolean("media_exchanged_preview_is_from_chat_bot");
            }
        }
        // loadPreview runs after the fields are set, so it sees the values taken from the
        // arguments.
        super.loadPreview();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.media_exchange_file_preview, container, false);
    }

    /**
     * Shows the vCard's phone numbers and e-mail addresses.
     */
    private void showVCardDetails(VCard vcard) {
        if (getView() == null || vcard == null) {
            return;
        }
        TextView tvDescription = (TextView) getView().findViewById(R.id.tv_file_description);
        StringBuilder details = new StringBuilder();
        List<VCardProperty> phoneProperties = vcard.getProperties(VCardProperty.VCARD_TELEPHONE);
        List<VCardProperty> emailProperties = vcard.getProperties(VCardProperty.VCARD_EMAIL);


        // Phones are listed before e-mails, one line each of display label, a space and the value,
        // each ending in a newline; a card with two numbers and one address gives three lines.
        for (VCardProperty property : phoneProperties) {
            int phoneType = VCardUtils.getPhoneType(property);
            ContactNumber number = new ContactNumber(VCardUtils.getDecodedValue(property), phoneType, null);
            details.append(number.getDisplayLabel());
            details.append(" ");
            details.append(number.getLabel());
            details.append("\n");
        }

        for (VCardProperty property : emailProperties) {
            EmailAddress email = new EmailAddress(VCardUtils.getDecodedValue(property));
            details.append(email.getDisplayLabel());
            details.append(" ");
            details.append(email.getValue());
            details.append("\n");
        }

        // The description is made visible even when the card has no phones or e-mails, in which
        // case it shows empty text.
        tvDescription.setText(details.toString());
        tvDescription.setVisibility(View.VISIBLE);
    }
}
