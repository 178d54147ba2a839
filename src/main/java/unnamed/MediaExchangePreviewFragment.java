package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeUtils;
import com.calmetra.wmc.utils.AppUtils;

import java.io.File;

/**
 * Simple fragment responsible for displaying the preview of an exchanged file.
 */
public class MediaExchangePreviewFragment extends HistoryPreviewDialog {

    private ImageView placeholderImage;

    public MediaExchangePreviewFragment() {
        super();
        logTag = "MediaExchangePreviewFilePageFragment";
    }

    /**
     * New instance for this fragment that locates the item through its history id.
     * @param id the history id of the item.
     * @param isFromChatBot whether the item comes from a chatbot.
     * @return a new instance of this fragment.
     */
    public static MediaExchangePreviewFragment newInstance(HistoryID id, boolean isFromChatBot) {
        MediaExchangePreviewFragment instance = new MediaExchangePreviewFragment();
        Bundle args = new Bundle(1);
        args.putParcelable("media_exchanged_preview_current_item_id", id);
        args.putBoolean("media_exchanged_preview_is_from_chat_bot", isFromChatBot);
        instance.setArguments(args);
        return instance;
    }

    /**
     * New instance for this fragment that locates the item through its file path.
     * @param id the file path.
     * @return a new instance of this fragment.
     */
    public static MediaExchangePreviewFragment newInstanceFromPath(String id) {
        MediaExchangePreviewFragment instance = new MediaExchangePreviewFragment();
        Bundle args = new Bundle(1);
        args.putString("media_exchanged_preview_current_item_file_path", id);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Binds the necessary information to display the file preview
     */
    @Override
    protected void bindPreviewContent() {

        // Binding can run before the view exists or before the model has loaded; then nothing is
        // bound.
        if(getView() == null || previewModel == null) {
            return;
        }
        getView().findViewById(R.id.fl_media_preview_container).setOnClickListener(
                v -> updatePreviewActivity());

        TextView filename = getView().findViewById(R.id.tv_file_name);
        // messageId, when set, holds the path from newInstanceFromPath and takes precedence over
        // the model. File.getName keeps the last segment, e.g. "/a/b/c.vcf" gives "c.vcf".
        String fileTitle = messageId != null ? new File(messageId).getName() : previewModel.getFileName();
        filename.setText(fileTitle);

        placeholderImage = getView().findViewById(R.id.iv_media_place_holder);
        // The icon is picked from the displayed file name.
        placeholderImage.setImageResource(MediaExchangeUtils
                .getMediaPreviewIcon(fileTitle, null));
        placeholderImage.setOnClickListener(v -> openShareDialog());
    }

    private void openShareDialog() {
        // Same precedence as the title: a path passed in arguments wins over the model's path.
        String filePath = messageId == null? previewModel.getFilePath() : messageId;
        AppUtils.openFile(getActivity(), this, new FileStorePath(filePath), null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each key is read only if present. An instance built from a path leaves historyId unset
        // and isChatbot at its default.
        if(getArguments() != null && !getArguments().isEmpty()) {
            if(getArguments().containsKey("media_exchanged_preview_current_item_id")) {
                historyId =
                        getArguments().getParcelable("media_exchanged_preview_current_item_id");
            }
            if(getArguments().containsKey("media_exchanged_preview_current_item_file_path")) {
                messageId =
                        getArguments().getString("media_exchanged_preview_current_item_file_path");
            }
            if(getArguments().containsKey("media_exchanged_preview_is_from_chat_bot")) {
                isChatbot =
                        getArguments().getBoolean("media_exchanged_preview_is_from_chat_bot");
            }
        }
        // Called after the arguments are read, so loading sees historyId and messageId.
        super.loadPreview();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.media_exchange_file_preview, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // placeholderImage is null until bindPreviewContent has run; on return, its activated
        // state is cleared.
        if(placeholderImage != null)
            placeholderImage.setActivated(false);
    }

}
