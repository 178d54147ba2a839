/*
 * Feeds a RecyclerView of ongoing calls, one row per item of a list that the adapter shares with
 * whoever constructed it. Each bind checks the item's runtime type and fills the row's avatar,
 * name, switch control and call type icon, taken either from one caller URI or from a conference's
 * participants. Both kinds enable the switch by the same rule, read from the global call and
 * conference singletons and from a controller built in the constructor. The switch's click and
 * long-click handlers receive this adapter and the holder. setItems rewrites the shared list in
 * place.
 */
package com.calmetra.wmc.calls.ui;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.calls.CallHandlerHolder;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.calls.controllers.CallsController;
import com.calmetra.wmc.components.LoadingImageView;
import com.calmetra.wmc.components.recyclerview.UiThreadAdapter;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ImageSize;
import com.calmetra.wmc.utils.StringFormatter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AvatarControllerParams;
import unnamed.AvatarDefaults;
import unnamed.AvatarShape;
import unnamed.BaseConferenceItem;
import unnamed.CallInfo;
import unnamed.CallerNameFormatter;
import unnamed.ConferenceCallData;
import unnamed.ConferenceParticipantEntry;
import unnamed.Dismissible;
import unnamed.ProtocolSelector;

/**
 * Adapter for the multi-call list. It binds two item kinds: a single call (CallInfo) or a
 * conference (ConferenceCallData).
 */
public class MultiCallAdapter extends UiThreadAdapter<MultiCallAdapter.MultiCallViewHolder> {

    /**
     * CallView presenter
     */
    CallsController presenter;

    /**
     * Current ongoing call items, if any
     */
    private List<BaseConferenceItem> items;

    /**
     * Avatar size
     */
    private int avatarSize;

    /**
     * Constructor
     *
     * @param items         items
     * @param listener      action listener
     */
    public MultiCallAdapter(List<BaseConferenceItem> items, Dismissible listener) {
        // The controller is given only the dismiss listener and every other argument is null. In
        // this file it is consulted only for canMergeSelected while binding.
        presenter = new CallsController(null, null, null, null, null, listener);
        this.items = items;

        // Avatar sizes
        Resources resources = COMLibApp.getContext().getResources();
        // The size is read once, so every bind uses the same pixel value for both avatar
        // dimensions.
        avatarSize = resources.getDimensionPixelSize(R.dimen.call_multi_contact_avatar_size);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MultiCallViewHolder holder, int position) {
        // Items that are neither CallInfo nor ConferenceCallData get no avatar, name or switch
        // state bound here.
        BaseConferenceItem baseCallItem = items.get(position);
        if (baseCallItem instanceof CallInfo) {
            bindContactItem(holder, (CallInfo) baseCallItem);
        } else if (baseCallItem instanceof ConferenceCallData) {
            bindConferenceItem(holder, (ConferenceCallData) baseCallItem);
        }
        // Set for every row whatever its type, so a recycled holder gets a long-click handler tied
        // to its current holder.
        holder.switchView.setOnLongClickListener(new ItemLongClickListener(this, holder));
    }

    @Override
    public MultiCallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.call_ongoing_multi_call, parent, false);
        return new MultiCallViewHolder(view);
    }

    /**
     * Binds a contact item into the local holder
     *
     * @param holder    local holder
     * @param callInfo call info item
     */
    private void bindContactItem(MultiCallViewHolder holder, CallInfo callInfo) {
        // Avatar
        AvatarControllerParams.Builder builder = new AvatarControllerParams.Builder();
        // The avatar is keyed by the caller's single URI at the fixed size. Its shape and default
        // type both come from the calls_avatar_style theme attribute.
        builder.setImageView(holder.avatarView)
                .setAvatarSize(new ImageSize(avatarSize, avatarSize))
                .setShape(AvatarShape.fromAttr(R.attr.calls_avatar_style))
                .setType(AvatarDefaults.fromAttr(R.attr.calls_avatar_style))
                .addContact(callInfo.getUri())
                .setBorderless(true);
        ProtocolSelector.getProtocol().loadAvatar(builder.build());

        // Display name
        CallerNameFormatter.Builder nameBuilder = new CallerNameFormatter.Builder();
        nameBuilder.setUri(callInfo.getUri()).setStyle(StringFormatter.FormatStyle.fromThemeValue(R.attr.callContactNameTextStyle));
        holder.nameView.setText(CallerNameFormatter.format(nameBuilder));

        // Actions state
        boolean enabled =
                !(!CallHandlerHolder.getInstance().isCsCallActive() || ConferenceManager.getInstance().isConferenceInProgress() || presenter.canMergeSelected());
        // By De Morgan, the switch is enabled only when a CS call is active, no conference is in
        // progress and canMergeSelected is false. For example, an active call with a mergeable
        // selection gives false.
        holder.switchView.setEnabled(enabled);
        // Clears any loading state left on a recycled holder before the new click handler is
        // attached.
        holder.switchView.setLoading(false);
        holder.switchView.setOnClickListener(new ItemLoadClickListener(this, holder, callInfo));
        // The account comes from the wrapped call object, while the video flag comes from the item
        // itself.
        updateCallTypeIcon(callInfo.getCall().getAccId(), holder, callInfo.isVideoCall());
    }

    /**
     * Binds a conference item into the local holder
     *
     * @param holder    local holder
     * @param callView call view item
     */
    private void bindConferenceItem(MultiCallViewHolder holder, ConferenceCallData callView) {
        // Participant URIs are collected in both branches below because the avatar needs them
        // whether or not a subject exists.
        List<URI> uris = new ArrayList<>();
        String name = callView.getConferenceInfo().getSubject();
        if (TextUtils.isEmpty(name)) {
            name = "";
            // Without a subject, the title is built by appending each participant's formatted name
            // followed by a comma and a space.
            for (ConferenceParticipantEntry participant : callView.getParticipantsList()) {
                URI participantUri = participant.getParticipant().getUri();
                uris.add(participantUri);

                CallerNameFormatter.Builder nameBuilder = new CallerNameFormatter.Builder();
                nameBuilder.setUri(participantUri);
                String nameStr = CallerNameFormatter.format(nameBuilder).toString();
                name = name + nameStr + ", ";
            }
            // With no participants the name stays empty and falls back to the generic conference
            // label. Otherwise the trailing two characters are dropped, so Ann and Bo give "Ann,
            // Bo, " and then "Ann, Bo".
            if (TextUtils.isEmpty(name)) {
                name = holder.itemView.getContext().getString(R.string.conference_call);
            } else {
                name = name.substring(0, name.length() - 2);
            }
        } else {
            for (ConferenceParticipantEntry participant : callView.getParticipantsList()) {
                URI participantUri = participant.getParticipant().getUri();
                uris.add(participantUri);
            }
        }

        // Avatar
        AvatarControllerParams.Builder builder = new AvatarControllerParams.Builder();
        // setContacts hands the loader every participant URI instead of a single contact.
        builder.setImageView(holder.avatarView)
                .setAvatarSize(new ImageSize(avatarSize, avatarSize))
                .setShape(AvatarShape.fromAttr(R.attr.calls_avatar_style))
                .setType(AvatarDefaults.fromAttr(R.attr.calls_avatar_style))
                .setContacts(uris).setBorderless(true);
        ProtocolSelector.getProtocol().loadAvatar(builder.build());

        // Display name
        holder.nameView.setText(name);

        // Actions state
        boolean enabled =
                !(!CallHandlerHolder.getInstance().isCsCallActive() || ConferenceManager.getInstance().isConferenceInProgress() || presenter.canMergeSelected());
        // The enable rule matches the one for single calls, but the click handler carries the
        // conference item.
        holder.switchView.setEnabled(enabled);
        holder.switchView.setLoading(false);
        holder.switchView.setOnClickListener(new ItemUriClickListener(this, holder, callView));
        // For conferences the account id comes from the conference info, not from a call.
        updateCallTypeIcon(callView.getConferenceInfo().getAccId(), holder, callView.isVideoCall());
    }

    /**
     * Updates the call type accordingly with the current account
     *
     * @param accountId call's account Id
     * @param holder    view holder
     * @param isVideo   indicates if the call has video
     */
    private void updateCallTypeIcon(int accountId, MultiCallViewHolder holder, boolean isVideo) {
        // Each branch sets visibility explicitly, because a recycled holder may still show an icon
        // from an earlier row.
        Account account = AccountManager.getInstance().getAccount(accountId);
        if (account != null) {
            // -1 marks "no icon". Only account type 1 replaces it, with the themed video or voice
            // icon chosen by isVideo.
            int iconResId = -1;
            // Only accounts of type 1 show a call type icon
            if (account.getType() == 1)
                iconResId = ThemeAttributes.INSTANCE.getResourceId(isVideo ? R.attr.iconCallOngoingVideoHome : R.attr.iconCallOngoingVoiceHome);
            if (iconResId != -1) {
                holder.callTypeView.setImageResource(iconResId);
                holder.callTypeView.setVisibility(View.VISIBLE);
            } else {
                holder.callTypeView.setVisibility(View.GONE);
            }
        } else {
            holder.callTypeView.setVisibility(View.GONE);
        }
    }

    /**
     * Set items
     *
     * @param values items values
     */
    public void setItems(List<BaseConferenceItem> values) {
        // An equal list returns early. This matters when values is the very same list, since
        // clearing first would empty both. Otherwise the list given to the constructor is refilled
        // in place, so its other holders see the change.
        if (items.equals(values))
            return;
        items.clear();
        items.addAll(values);
    }

    /**
     * Defines a view holder
     */
    public static class MultiCallViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        LoadingImageView switchView;
        ImageView callTypeView;

        /**
         * Constructor
         *
         * @param view  view
         */
        public MultiCallViewHolder(View view) {
            super(view);
            // Views are looked up once per holder, and every later bind reuses these references.
            avatarView = view.findViewById(R.id.iv_multi_call_picture);
            nameView = view.findViewById(R.id.iv_multi_call_name);
            switchView = view.findViewById(R.id.iv_multi_call_switch);
            callTypeView = view.findViewById(R.id.iv_call_type);
        }
    }
}
