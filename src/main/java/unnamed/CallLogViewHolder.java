/*
 * Binds one call log entry to a row view. bind first picks text styles from the missed and
 * displayed state, then fills name, timestamp, number and state text. It hides four attachment
 * icons, sets the SIM slot, indicator and extension icons, and expands or collapses the action
 * area from the item's expanded flag. Clicks, long clicks and the information button go to the
 * ItemActionListener given at construction. Views are looked up through getContainerView on each
 * call, and each optional view has its shown and hidden case set, so a recycled row keeps nothing
 * from its previous item.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.components.font.FontEllipsizingTextView;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.CompatibilityUtils;

import kotlin.text.StringsKt;

/**
 * ViewHolder for call log item.
 */
public abstract class CallLogViewHolder extends BaseCallLogViewHolder {

    /**
     * Receives the row's click, long click and information button events; it is set once and never
     * replaced.
     */
    private final ItemActionListener listener;

    public CallLogViewHolder(ItemActionListener listener, View itemView) {
        super(itemView);
        this.listener = listener;
    }

    /**
     * The expanded height is the collapsed height plus the expand height, written straight into
     * the existing layout params of the container.
     */
    private void showActions() {
        View itemView = getContainerView();
        ((RelativeLayout) itemView.findViewById(ViewIds.rl_container)).getLayoutParams().height
            = CallLogItemConfig.Companion.getCollapsedHeight() + CallLogItemConfig.Companion.getExpandHeight();
        ((LinearLayout) itemView.findViewById(ViewIds.ll_actions_wrapper)).setVisibility(View.VISIBLE);
    }

    /**
     * Restores the collapsed height and removes the action area from layout with GONE rather than
     * INVISIBLE.
     */
    private void hideActions() {
        View itemView = getContainerView();
        ((RelativeLayout) itemView.findViewById(ViewIds.rl_container)).getLayoutParams().height
            = CallLogItemConfig.Companion.getCollapsedHeight();
        ((LinearLayout) itemView.findViewById(ViewIds.ll_actions_wrapper)).setVisibility(View.GONE);
    }

    private void applyHighlightStyles() {
        View itemView = getContainerView();
        // Highlight styles cover name, number, state text and timestamp, all four views that
        // applyChatListStyles also sets.
        setEntryStyle((FontTextView) itemView.findViewById(ViewIds.tv_name), R.attr.textViewCallNameHighlight);
        setEntryStyle((FontEllipsizingTextView) itemView.findViewById(ViewIds.tv_extra_info), R.attr.textViewCallContactNumberHighlight);
        setEntryStyle((FontTextView) itemView.findViewById(ViewIds.tv_call_state), R.attr.textViewCallLastMessageHighlight);
        setEntryStyle((FontTextView) itemView.findViewById(ViewIds.tv_last_message_time), R.attr.textViewCallLastMessageTimestampHighlight);
    }

    @Override
    public void bind(CallLogItem callItem) {
        View itemView = getContainerView();
        // Styles are applied before the text, and every path through bindCallStateStyles resets
        // all four text views.
        bindCallStateStyles(callItem);
        ((FontTextView) itemView.findViewById(ViewIds.tv_last_message_time)).setText(callItem.getFormattedTimestamp());
        ((FontTextView) itemView.findViewById(ViewIds.tv_name)).setText(callItem.getViewDisplayName());
        // A blank number, empty or whitespace only, hides the extra info line instead of showing
        // empty text.
        if (!StringsKt.isBlank(callItem.getNumber())) {
            ((FontEllipsizingTextView) itemView.findViewById(ViewIds.tv_extra_info)).setText(callItem.getNumber());
            ((FontEllipsizingTextView) itemView.findViewById(ViewIds.tv_extra_info)).setVisibility(View.VISIBLE);
        } else {
            ((FontEllipsizingTextView) itemView.findViewById(ViewIds.tv_extra_info)).setVisibility(View.GONE);
        }

        ((ImageView) itemView.findViewById(ViewIds.iv_call_log_urgent)).setVisibility(View.GONE);
        ((ImageView) itemView.findViewById(ViewIds.iv_call_log_location)).setVisibility(View.GONE);
        ((ImageView) itemView.findViewById(ViewIds.iv_call_log_picture)).setVisibility(View.GONE);
        ((ImageView) itemView.findViewById(ViewIds.iv_call_log_shared_sketch_map)).setVisibility(View.GONE);
        ((FontTextView) itemView.findViewById(ViewIds.tv_call_state)).setText(callItem.getMessage());

        // -1 means no SIM slot; any other value is passed straight to setImageResource as a
        // drawable resource id.
        if (callItem.getSimSlot() == -1) {
            ((ImageView) itemView.findViewById(ViewIds.iv_call_log_sim_slot)).setVisibility(View.GONE);
        } else {
            ((ImageView) itemView.findViewById(ViewIds.iv_call_log_sim_slot)).setVisibility(View.VISIBLE);
            ((ImageView) itemView.findViewById(ViewIds.iv_call_log_sim_slot)).setImageResource(callItem.getSimSlot());
        }
        // Zero means there is no indicator resource; the image is cleared for a zero id.
        if (callItem.getMessageIndicator() != 0) {
            ((ImageView) itemView.findViewById(ViewIds.iv_call_log_indicator)).setImageResource(callItem.getMessageIndicator());
        } else {
            ((ImageView) itemView.findViewById(ViewIds.iv_call_log_indicator)).setImageDrawable(null);
        }

        // The extension icon depends on the account type of the main call action and on the missed
        // flag.
        bindExtensionIcon(callItem);

        // The expanded flag is read on every bind, so a recycled row takes the height and action
        // visibility of its current item.
        if (!callItem.isExpanded()) {
            hideActions();
        } else {
            showActions();
        }

        // The listeners capture the current callItem, so each bind replaces the ones set for the
        // row's previous item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onViewAction(v, callItem);
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listener's result is returned so the framework knows whether the long click
                // was consumed.
                return listener.onItemSelected(callItem);
            }
        });

        ((ImageView) itemView.findViewById(ViewIds.iv_action_information)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action code 0 marks the information button.
                listener.onItemAction(0, callItem);
            }
        });
    }

    public final ItemActionListener getListener() {
        return listener;
    }

    // Extensions icons
    private void bindExtensionIcon(CallLogItem callItem) {
        View itemView = getContainerView();
        // Account type 1 shows the extension icon, in its missed call variant when the call was
        // missed; any other type hides it.
        if (callItem.getMainCallAction().getAccountType() == 1) {
            int iconId = callItem.isMissed() ? ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewInitiatorExtensionMissedCall) :
                ThemeAttributes.INSTANCE.getResourceId(R.attr.imageViewInitiatorExtension);
            ((ImageView) itemView.findViewById(ViewIds.iv_extension_call)).setImageResource(iconId);
            ((ImageView) itemView.findViewById(ViewIds.iv_extension_call)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) itemView.findViewById(ViewIds.iv_extension_call)).setVisibility(View.GONE);
        }
    }

    private void bindCallStateStyles(CallLogItem callItem) {
        // Only a missed call that has not been displayed gets highlight styles. For example, a
        // missed call already seen gets chat list styles with the missed state text style.
        if (callItem.isMissed() && !callItem.isDisplayed()) {
            // it is a missed unseen call to be highlighted
            applyHighlightStyles();
        } else {
            applyChatListStyles(callItem.isMissed());
        }
    }

    /**
     * The missed flag only changes the state text style; name, number and timestamp use the same
     * chat list styles either way.
     */
    private void applyChatListStyles(boolean isMissed) {
        View itemView = getContainerView();
        setEntryStyle((FontTextView) itemView.findViewById(ViewIds.tv_name), R.attr.textViewChatListName);
        setEntryStyle((FontEllipsizingTextView) itemView.findViewById(ViewIds.tv_extra_info), R.attr.textViewChatListContactNumber);
        setEntryStyle((FontTextView) itemView.findViewById(ViewIds.tv_last_message_time), R.attr.textViewChatListLastMessageTimestamp);
        if (isMissed) {
            setEntryStyle((FontTextView) itemView.findViewById(ViewIds.tv_call_state), R.attr.textViewMissedCallLastMessageHighlight);
        } else {
            setEntryStyle((FontTextView) itemView.findViewById(ViewIds.tv_call_state), R.attr.textViewChatListLastMessage);
        }
    }

    /**
     * A null view is skipped. An IndexOutOfBoundsException from resolving or applying the style is
     * logged and swallowed, so the view keeps its previous style.
     */
    private void setEntryStyle(TextView view, int stringID) {
        if (view != null) {
            try {
                CompatibilityUtils.setTextAppearanceCompat(view, COMLibApp.getContext(),
                    ThemeAttributes.INSTANCE.getResourceId(stringID));
            } catch (IndexOutOfBoundsException e) {
                UiLog.error("CallViewHolder", "setEntryStyle | error updating entry style. ", e);
            }
        }
    }
}
