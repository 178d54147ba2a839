/*
 * RecyclerView adapter that binds each chatbot card suggestion as a text button. Content kind 0 is
 * bound as a ParcelableStringPair reply, kind 1 as a BaseMediaItem action, and any other kind
 * throws during binding. Interaction is disabled only when there is no group URI and ChatbotsUtils
 * reports it disabled for the chat. Otherwise a click sends a reply, or handles the action and
 * sends an action response. setSuggestions swaps the list and both URIs, then rebinds everything.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.chatbots.ChatbotsConverter;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.components.recyclerview.UiThreadAdapter;

import java.util.List;

public final class SuggestionAdapter extends UiThreadAdapter<SuggestionAdapter.ViewHolder> {

    private List<ContentDescriber> suggestions;
    private ChatBaseFragment host;
    private URI chatUri, groupUri;

    SuggestionAdapter(@NonNull ChatBaseFragment host, @NonNull List<ContentDescriber> suggestions, @NonNull URI chatUri, @Nullable URI groupUri) {
        this.host = host;
        this.suggestions = suggestions;
        this.chatUri = chatUri;
        this.groupUri = groupUri;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ContentDescriber suggestion = suggestions.get(position);

        // The cast must match the kind: a kind 0 object that is not a ParcelableStringPair throws
        // ClassCastException.
        switch (suggestion.getContentKind()) {
            case 0: {
                bindStringPair(holder, (ParcelableStringPair) suggestion);
                break;
            }
            case 1: {
                bindSuggestion(holder, (BaseMediaItem) suggestion);
                break;
            }
            default: {
                throw new IllegalArgumentException("Unsupported suggestion type: " + suggestion.getContentKind());
            }
        }
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatbot_message_general_card_suggestion_item, parent, false);
        return new ViewHolder(v);
    }

    @UiThread
    private void bindStringPair(@NonNull ViewHolder holder, @NonNull ParcelableStringPair suggestion) {
        holder.text.setText(suggestion.getFirst());

        // With a group URI, the reply is always clickable; the disabled check applies only when
        // groupUri is null.
        if (groupUri == null && ChatbotsUtils.isChatbotInteractionDisabled(chatUri)) {
            holder.text.setEnabled(false);
            holder.text.setOnClickListener(null);
        } else {
            holder.text.setEnabled(true);
            // The lambda reads the chatUri and groupUri fields at click time, so it sees any
            // values set since by setSuggestions.
            holder.text.setOnClickListener(v -> ChatbotsUtils.sendReplyResponseMessage(suggestion, chatUri, groupUri));
        }
    }

    @UiThread
    private void bindSuggestion(@NonNull ViewHolder holder, @NonNull BaseMediaItem suggestion) {
        holder.text.setText(suggestion.getDisplayText());

        if (groupUri == null && ChatbotsUtils.isInteractionDisabledForMessage(chatUri, suggestion)) {
            holder.text.setEnabled(false);
            holder.text.setOnClickListener(null);
        } else {
            holder.text.setEnabled(true);
            holder.text.setOnClickListener(v -> {
                // The action is first handled locally, with the chat URI converted to a service
                // id, and only then is the response message sent.
                ChatbotChatMessageHelper.handleAction(host, ChatbotsConverter.getInstance().uriToServiceId(chatUri), suggestion);
                ChatbotsUtils.sendActionResponseMessage(suggestion, chatUri, groupUri);
            });
        }
    }

    void setSuggestions(@NonNull List<ContentDescriber> suggestions, @NonNull URI chatUri, @Nullable URI groupUri) {
        // The list and both URIs are replaced before the single rebind below, so every row binds
        // against the new URIs.
        this.suggestions = suggestions;
        this.chatUri = chatUri;
        this.groupUri = groupUri;

        safeNotifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        FontTextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.display_text);
        }
    }
}
