package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.ProgressWheel;

import java.util.Date;

/**
 * <p>
 * The MessageEntryItem object representing a Load More footer item.
 */
public class LoadMoreEntry extends MessageEntryPresenter<LoadMoreEntry.LoadMoreViewHolder> {

    /**
     * History position that more messages load from. getLoadPosition also returns it.
     */
    private int position2;

    /**
     * Creates a new MessageEntryItem object with the specified data model.
     *
     * @param chatScreen The chat screen associated with the displayed item.
     * @param position2  The position from which more history is loaded.
     */
    public LoadMoreEntry(ChatBaseFragment chatScreen, int position2) {
        super(chatScreen);

        logTag = "MessageEntryLoadMore";
        this.position2 = position2;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public int getViewType() {
        // Fixed view type for this footer. RecyclerView reuses holders only among items with the
        // same type.
        return 22;
    }

    public int getLoadPosition() {
        return position2;
    }

    @Override
    public Date getDate() {
        return getDisplayTimestamp();
    }

    public static RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.recent_load_more_item, parent, false);
        return new LoadMoreViewHolder(view);
    }

    @Override
    public void bindContent(LoadMoreViewHolder holder, int position) {

        // A reused holder may still carry an animation, so it is cleared before the spinner is
        // shown.
        holder.container.setSoundEffectsEnabled(false);
        holder.container.clearAnimation();
        holder.spinner.setVisibility(View.VISIBLE);

        // Loading starts whenever the footer is bound, not on a click, and each bind requests
        // history from position2 again.
        chatScreen.loadMoreHistory(position2);

    }

    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;
        public ProgressWheel spinner;


        public LoadMoreViewHolder(View view) {
            super(view);
            container = (FrameLayout) view.findViewById(R.id.fl_container);
            spinner = (ProgressWheel) view.findViewById(R.id.pb_spinner);
        }

    }

    /**
     * The footer has no time, status or avatar view, so callers get null.
     */
    @Override
    public TextView getTimeView() {
        return null;
    }

    @Override
    public ImageView getStatusIcon() {
        return null;
    }

    @Override
    public ImageView getAvatarView() {
        return null;
    }
}
