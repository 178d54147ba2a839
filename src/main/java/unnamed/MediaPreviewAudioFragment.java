/*
 * Shows an audio preview dialog that drives the shared player from SingletonHolder. The factories
 * store either a history id and chatbot flag or a file path and bytes, and onActivityCreated
 * copies these into the inherited fields before loading the preview. The play/pause button toggles
 * playback, and the fragment listens for player callbacks only between onResume and onPause.
 * audioProgress holds the last reported position: it survives instance state, makes the label show
 * a time instead of the caption, and triggers one seek when playback next starts.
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
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.themes.ThemeAttributes;

/**
 * Media preview dialog fragment for audio/voice messages
 * 
 */
public class MediaPreviewAudioFragment extends HistoryPreviewDialog implements MediaCallback {

    /**
     * Created in onActivityCreated, registered in onResume and unregistered in onPause.
     */
    private IncomingCallPauseListener accountListener;
    ImageView placeHolder;
    private TextView fileNameView;

    /**
     * -1 means no known position; otherwise it holds the last position from onBufferChanged or
     * from saved state.
     */
    private int audioProgress = -1;
    /**
     * Set by updateFileName whenever a position is known, and consumed once by onPlayStarted to
     * seek.
     */
    private boolean audioStarted = false;

    public MediaPreviewAudioFragment() {
        logTag = "MediaExchangePreviewAudioPageFragment";
    }

    private void resetPlayback() {
        audioProgress = -1;
        audioStarted = false;
        updateFileName();
    }

    /**
     * For example, with audioProgress 12000 the flag becomes true and the label shows the
     * formatted 12000; with -1 and the flag false, it shows the caption from loadChatbotPreview.
     */
    private void updateFileName() {
        if (getView() == null) {
            return;
        }

        if (audioProgress != -1) {
            audioStarted = true;
        }
        String fileName = audioStarted ? MediaUtils.formatDuration(audioProgress) : loadChatbotPreview();

        // Cached for onBufferChanged, which writes to it directly.
        fileNameView = (FontTextView) getView().findViewById(R.id.tv_file_name);
        fileNameView.setText(fileName);
    }

    private void stopPlayback() {
        if (SingletonHolder.getInstance().isPlaying()) {
            SingletonHolder.getInstance().stop();
        }
    }

    @Override
    public void onPreviewStart() {
        super.onPreviewStart();
        stopPlayback();
    }

    @Override
    public void onPreviewStop() {
        super.onPreviewStop();
        resetPlayback();
    }

    @Override
    protected void bindPreviewContent() {
        if (getView() == null) {
            return;
        }

        View mediaPreviewContainer = getView().findViewById(R.id.fl_media_preview_container);
        mediaPreviewContainer.setOnClickListener(_view -> {
            updatePreviewActivity();
        });

        updateFileName();
        placeHolder = (ImageView) getView().findViewById(R.id.iv_media_place_holder);
        placeHolder.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.iconPlayPauseMediaPreview));
        placeHolder.setOnClickListener(_view -> {
            // The button's activated state doubles as the toggle: not activated starts playing,
            // activated pauses, and the state is flipped afterwards.
            boolean isActivated = placeHolder.isActivated();
            if (!isActivated) {
                // Prefers the path from the arguments and falls back to the model's path; the item
                // id is -1 when there is no model.
                String filePath = messageId == null ? previewModel.getFilePath() : messageId;
                int itemId = previewModel == null ? -1 : previewModel.getEntryId();
                SingletonHolder.getInstance().play(filePath, itemId);
            } else {
                SingletonHolder.getInstance().pause();
            }
            placeHolder.setActivated(!isActivated);
        });
    }

    /**
     * Uses the model's caption when a model exists, which assumes it is a MediaAudioPreviewItem;
     * otherwise it formats the duration of the file at messageId, or returns an empty string when
     * there is no path.
     */
    public String loadChatbotPreview() {
        if (previewModel != null) {
            return ((MediaAudioPreviewItem) previewModel).buildCaption();
        }
        return messageId == null ? "" : MediaUtils.formatDuration(MediaUtils.getMediaDuration(messageId));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        accountListener = new IncomingCallPauseListener();

        Bundle args = getArguments();
        // Each key is optional: newInstance supplies the id and chatbot flag, while
        // newInstanceFromFile supplies the path and bytes.
        if (args != null && !args.isEmpty()) {
            if (args.containsKey("media_exchanged_preview_current_item_id")) {
                historyId = (HistoryID) args.getParcelable("media_exchanged_preview_current_item_id");
            }

            if (args.containsKey("media_exchanged_preview_current_item_file_path")) {
                messageId = args.getString("media_exchanged_preview_current_item_file_path");
            }

            if (args.containsKey("media_exchanged_preview_current_item_file_data")) {
                previewBytes = args.getByteArray("media_exchanged_preview_current_item_file_data");
            }

            if (args.containsKey("media_exchanged_preview_is_from_chat_bot")) {
                isChatbot = args.getBoolean("media_exchanged_preview_is_from_chat_bot");
            }
        }

        if (savedInstanceState != null) {
            audioProgress = savedInstanceState.getInt("audio_time_progress", -1);
        }

        // Runs after the argument fields above are filled.
        super.loadPreview();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.media_exchange_file_preview, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the shared player so that playback does not outlive this view.
        SingletonHolder.getInstance().stop();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Resets the button so the next tap plays, matching the pause that follows.
        if (placeHolder != null) {
            placeHolder.setActivated(false);
        }

        SingletonHolder.getInstance().pause();
        // Pairs with addListener in onResume, so no player callbacks reach this fragment while it
        // is paused.
        SingletonHolder.getInstance().removeListener(this);
        accountListener.unregisterListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        SingletonHolder.getInstance().addListener(this);
        accountListener.registerListeners();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("audio_time_progress", audioProgress);
        super.onSaveInstanceState(outState);
    }

    /**
     * Overridden methods from the implemented callback {@link MediaCallback}
     */
    @Override
    public void onPlayPaused() {
        // Skips the update when the button has not been bound yet or the fragment is not usable;
        // otherwise the reset is deferred through runWhenReady.
        if (placeHolder == null || !isFragmentUsable()) {
            return;
        }
        runWhenReady(new ActivationResetter(this, this));
    }

    @Override
    public void onPlayFailed() {
        stopPlayback();
        updateFileName();

        SnackbarUtils.showShortRes(getView(), R.string.audio_play_error_occur);
    }

    @Override
    public void onPlayStarted() {
        // Seeks once to the restored position, for example a saved 12000, then clears the flag so
        // later starts play from wherever the player is.
        if (audioStarted) {
            SingletonHolder.getInstance().seekTo(audioProgress);
            audioStarted = false;
        }
    }

    /**
     * Create an instance of {@link MediaPreviewAudioFragment}
     * 
     * @param mediaFileItemId Media file item identifier.
     * @return Media preview audio fragment
     */
    public static MediaPreviewAudioFragment newInstance(HistoryID mediaFileItemId, boolean mFromChatBot) {
        MediaPreviewAudioFragment dialog = new MediaPreviewAudioFragment();

        Bundle args = new Bundle(1);
        args.putParcelable("media_exchanged_preview_current_item_id", mediaFileItemId);
        args.putBoolean("media_exchanged_preview_is_from_chat_bot", mFromChatBot);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Create an instance of {@link MediaPreviewAudioFragment}
     * 
     * @param mediaPath Media file path
     * @param mediaThumbnailBytes Array of file bytes
     * @return Media preview audio fragment
     */
    public static MediaPreviewAudioFragment newInstanceFromFile(String mediaPath, byte[] mediaThumbnailBytes) {
        MediaPreviewAudioFragment picturePreviewDialog = new MediaPreviewAudioFragment();

        Bundle args = new Bundle(2);
        args.putString("media_exchanged_preview_current_item_file_path", mediaPath);
        args.putByteArray("media_exchanged_preview_current_item_file_data", mediaThumbnailBytes);
        picturePreviewDialog.setArguments(args);
        return picturePreviewDialog;
    }

    @Override
    public void onBufferChanged(int bufferProgress, int audioPosition) {
        // Records the position shown, so onPlayStarted and onSaveInstanceState can use it.
        fileNameView.setText(MediaUtils.formatDuration(audioPosition));
        this.audioProgress = audioPosition;
    }

    @Override
    public void onPlayStopped(int currentPosition, int totalProgress) {
        if (placeHolder == null || !isFragmentUsable()) {
            return;
        }

        // Clears the stored position, so a later play does not seek and saved state records none.
        audioProgress = -1;
        runWhenReady(new DeactivateTask(this, this));
    }
}
