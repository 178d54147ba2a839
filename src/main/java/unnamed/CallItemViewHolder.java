/*
 * Fills one call-log row from a CallLogItem. bind runs the base binding and then loads the avatar,
 * sets the account-type and secondary call icons, shows enriched-call markers and extra text, and
 * last attaches click listeners. Each helper looks its views up again through getContainerView()
 * and ViewIds. The helpers share no state beyond that container and the listener held by the base
 * class. Each helper only changes the views it touches, so every other view keeps the state it
 * already had.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.galsavik.join.R;
import com.dortatra.wcl.api.enrichedcalling.EnrichedCallingModuleData;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposerFT;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.EnrichedCallingSharedMap;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.EnrichedCallingSharedSketch;
import com.calmetra.wmc.components.font.FontEllipsizingTextView;
import com.calmetra.wmc.themes.ThemeAttributes;

public final class CallItemViewHolder extends CallLogViewHolder {

    public CallItemViewHolder(@NonNull ItemActionListener listener, @NonNull View view) {
        super(listener, view);
    }

    /**
     * Shows the account-type icon and the secondary call icons. When the main action's account
     * type is -1, the account icon is made invisible, which keeps its space. The secondary actions
     * are then not read at all, so their icons keep whatever visibility they had.
     */
    private void bindActionIcons(CallLogItem callLogItem) {
        View view = getContainerView();

        /* Main action */
        if (callLogItem.getMainCallAction().getAccountType() == -1) {
            view.findViewById(ViewIds.iv_account_type).setVisibility(View.INVISIBLE);
        } else {
            ImageView accountType = (ImageView) view.findViewById(ViewIds.iv_account_type);
            accountType.setEnabled(callLogItem.getMainCallAction().getEnabled());
            // The main action supplies a theme attribute, and ThemeAttributes turns it into a
            // drawable id for the current theme.
            accountType.setImageResource(ThemeAttributes.INSTANCE.getResourceId(callLogItem.getMainCallAction().getIconRes()));

            /* Secondary actions */
            for (Variant action : callLogItem.getSecondaryCallActions()) {
                // Each kind maps to one icon: 1 audio, 2 video, 3 enriched call, 4 home audio and
                // 5 home video. Other kinds are ignored. Icons are only made visible here, and
                // enabled or disabled from the action, so the icon of a kind that is absent from
                // the list is left as it was.
                switch (action.getKind()) {
                    case 1:
                        view.findViewById(ViewIds.iv_action_call_audio).setVisibility(View.VISIBLE);
                        view.findViewById(ViewIds.iv_action_call_audio).setEnabled(action.getEnabled());
                        break;
                    case 2:
                        view.findViewById(ViewIds.iv_action_call_video).setVisibility(View.VISIBLE);
                        view.findViewById(ViewIds.iv_action_call_video).setEnabled(action.getEnabled());
                        break;
                    case 3:
                        view.findViewById(ViewIds.iv_action_enriched_call).setVisibility(View.VISIBLE);
                        view.findViewById(ViewIds.iv_action_enriched_call).setEnabled(action.getEnabled());
                        break;
                    case 4:
                        view.findViewById(ViewIds.iv_action_call_audio_home).setVisibility(View.VISIBLE);
                        view.findViewById(ViewIds.iv_action_call_audio_home).setEnabled(action.getEnabled());
                        break;
                    case 5:
                        view.findViewById(ViewIds.iv_action_call_video_home).setVisibility(View.VISIBLE);
                        view.findViewById(ViewIds.iv_action_call_video_home).setEnabled(action.getEnabled());
                        break;
                    default:
                }
            }
        }
    }

    /**
     * Entries are handled in list order and several can write to the same extra-info view. For
     * example, a call-composer subject followed by a post-call reason leaves the reason's text
     * showing.
     */
    private void bindExtraInfo(CallLogItem callLogItem) {
        View view = getContainerView();

        for(EnrichedCallingModuleData data : callLogItem.getEnrichedEntries()) {
            if(data instanceof EnrichedCallingCallComposerFT) {
                EnrichedCallingCallComposerFT callComposer = (EnrichedCallingCallComposerFT) data;
                // The urgent icon follows the important flag. The location icon needs a location
                // that is both non-null and valid, so a present but invalid location still hides
                // it.
                view.findViewById(ViewIds.iv_call_log_urgent).setVisibility(callComposer.isImportant() ? View.VISIBLE : View.GONE);
                view.findViewById(ViewIds.iv_call_log_location).setVisibility(callComposer.getLocation() != null && callComposer.getLocation().isValid() ? View.VISIBLE : View.GONE);
                // A pre-call file id of -1 hides the picture icon; any other id, such as 12, shows
                // it.
                view.findViewById(ViewIds.iv_call_log_picture).setVisibility(callComposer.getPreCallFileId() == -1 ? View.GONE : View.VISIBLE);
                // A null or empty subject leaves the extra-info view untouched; it does not hide
                // it.
                if(!TextUtils.isEmpty(callComposer.getSubject())){
                    FontEllipsizingTextView extraInfo = (FontEllipsizingTextView) view.findViewById(ViewIds.tv_extra_info);
                    extraInfo.setVisibility(View.VISIBLE);
                    extraInfo.setText(callComposer.getSubject());
                }
            } else if(data instanceof EnrichedCallingPostCallFT) {
                EnrichedCallingPostCallFT postCall = (EnrichedCallingPostCallFT) data;
                FontEllipsizingTextView extraInfo = (FontEllipsizingTextView) view.findViewById(ViewIds.tv_extra_info);
                // A non-empty reason wins over a voice note. The voice-message text with the audio
                // icon appears only when there is no reason and the voice-note id is not -1. If
                // neither holds, the view is not changed.
                if(!TextUtils.isEmpty(postCall.getReason())) {
                    extraInfo.setVisibility(View.VISIBLE);
                    extraInfo.setText(postCall.getReason());
                } else if(postCall.getVoiceNoteFileId() != -1) {
                    extraInfo.setVisibility(View.VISIBLE);
                    extraInfo.setText(R.string.voice_message_description);
                    // Only this branch sets a left drawable; the other branches leave the text
                    // view's drawables as they were.
                    extraInfo.setCompoundDrawablesWithIntrinsicBounds(ThemeAttributes.INSTANCE.getResourceId(R.attr.iconAudio), 0, 0, 0);
                }
            } else if(data instanceof EnrichedCallingSharedMap || data instanceof EnrichedCallingSharedSketch) {
                view.findViewById(ViewIds.iv_call_log_shared_sketch_map).setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Builds avatar parameters for the row's contact and passes them to the current protocol's
     * loader. Shape and default type both come from the chat avatar style attribute, and the size
     * comes from the shared call-log config.
     */
    private void loadAvatar(final CallLogItem item) {
        View view = getContainerView();
        AvatarControllerParams.Builder builder = new AvatarControllerParams.Builder();
        builder.setImageView((ImageView) view.findViewById(ViewIds.iv_avatar));
        builder.setShape(AvatarShape.fromAttr(R.attr.chat_avatar_style));
        builder.setType(AvatarDefaults.fromAttr(R.attr.chat_avatar_style));
        builder.addContact(item.getUri());
        builder.setAvatarSize(CallLogItemConfig.Companion.getAvatarSize());
        builder.setBorderless(true);
        if(item.isSelected())
        {
            // For a selected item, the group flag is set and the check mark is added.
            builder.setShowGroup(true);
            builder.addExtraPeer(CallLogItemConfig.Companion.getAvatarCheckMarkProcessor());
        }
        ProtocolSelector.getProtocol().loadAvatar(builder.build());
    }

    @Override
    public void bind(@NonNull CallLogItem item) {
        // The base binding runs first, so the view states set by the helpers below are applied on
        // top of it.
        super.bind(item);
        loadAvatar(item);
        bindActionIcons(item);
        bindExtraInfo(item);
        bindClickListeners(getListener(), item);
    }

    /**
     * Every action icon gets its own listener, bound to this item and the shared item listener.
     * Hidden (anonymous) numbers get none, as the list sends their taps to the details.
     */
    private void bindClickListeners (ItemActionListener listener, CallLogItem callLogItem) {
        View view = getContainerView();
        // For an anonymous URI no listener is set here, so any listeners already on these views
        // stay in place.
        if (!com.calmetra.wmc.calls.entities.WmcCall.isAnonymous(callLogItem.getUri())) {
            view.findViewById(ViewIds.iv_avatar).setOnClickListener(new AvatarClickListener(callLogItem, listener));
            view.findViewById(ViewIds.iv_action_call_audio).setOnClickListener(new AudioCallClickListener(callLogItem, listener));
            view.findViewById(ViewIds.iv_action_call_video).setOnClickListener(new VideoCallClickListener(callLogItem, listener));
            view.findViewById(ViewIds.iv_action_enriched_call).setOnClickListener(new ActionClickListener(callLogItem, listener));
            view.findViewById(ViewIds.iv_action_call_audio_home).setOnClickListener(new HomeAudioCallClickListener(callLogItem, listener));
            view.findViewById(ViewIds.iv_action_call_video_home).setOnClickListener(new HomeVideoCallClickListener(callLogItem, listener));
            view.findViewById(ViewIds.iv_account_type).setOnClickListener(new AccountTypeClickListener(callLogItem, listener));
        }
    }

}
