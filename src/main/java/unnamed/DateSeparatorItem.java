package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.font.FontTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Chat message separator, used to separate messages. It displays a timestamp
 * according to the date of the messages separated.
 *
 */
public class DateSeparatorItem extends MessageEntryPresenter<DateSeparatorItem.DateSeparatorViewHolder> {

    /**
     * ViewHolder for this presenter.
     */
    public static class DateSeparatorViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;
        public FontTextView separatorText;

        public DateSeparatorViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.fl_container);
            separatorText = (FontTextView) itemView.findViewById(R.id.tv_separator_message);
        }
    }

    /**
     * Date to associated with this separator.
     */
    private Date date;

    /**
     * Time of the separator date in milliseconds.
     */
    private long id;

    /**
     * Public constructor.
     *
     * @param fragment fragment that will interact with this adapter
     * @param date     date to display
     */
    public DateSeparatorItem(final ChatBaseFragment fragment, Date date) {
        // date must be non-null; getTime() throws NullPointerException otherwise. id is computed
        // once here.
        super(fragment);
        this.logTag = "MessageEntrySeparator";
        this.date = date;
        this.id = date.getTime();
    }

    /**
     * Creates a view holder and its correspondent view based on the item type.
     *
     * @param inflater  inflater used to create the view
     * @param container parent view where the view will be inflated
     * @return the view holder
     */
    public static RecyclerView.ViewHolder
    createViewHolder(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.chat_separator, container, false);
        return new DateSeparatorViewHolder(v);
    }

    /**
     * Gets the associated date.
     *
     * @return date.
     */
    public Date getSeparatorDate() {
        // Returns the Date instance held by this item.
        return date;
    }

    /**
     * Gets the associated date formatted for display.
     *
     * @return the formatted date.
     */
    public String createContainerClickListener() {
        // Same label bindViewHolder shows, computed against the current day on each call.
        return formatDate(date);
    }

    /**
     * Separators have no SIM card info view.
     *
     * @return always <code>null</code>
     */
    @Override
    public ImageView getAvatarView() {
        return null;
    }

    /**
     * Gets an {@link ImageView} item in this item in order to present its delivery status
     *
     * @return a status view, or <code>null</code> if the status is not available
     */
    @Override
    public ImageView getStatusIcon() {
        return null;
    }

    /**
     * Gets the id item, which is the negated time of the separator date.
     *
     * @return the id of the entry
     */
    @Override
    public long getStableId() {
        // Negated millisecond time; e.g. a date at 1000 ms gives -1000, and any date after the
        // epoch gives a negative id.
        return -id;
    }

    /**
     * Gets the {@link Date} when the entry was created.
     *
     * @return the creation date of the entry
     */
    @Override
    public Date getDate() {
        // Comes from getDisplayTimestamp, not from the separator's own date field.
        return getDisplayTimestamp();
    }

    /**
     * Gets a {@link TextView} item in this item in order to present a timestamp.
     *
     * @return a timestamp, or <code>null</code> if the view is not available
     */
    @Override
    public TextView getTimeView() {
        return null;
    }

    /**
     * Checks if item is of type editable.
     *
     * @return <code>true</code> if item can be edited; <code>false</code> otherwise
     */
    @Override
    public boolean isEditable() {
        return false;
    }

    /**
     * Formats a {@link Date} as today, yesterday or as day, month and year.
     *
     * @return returns a String with the date formatted
     */
    private String formatDate(Date date) {
        // today is taken at call time, so a rebind after midnight can turn the today label into
        // yesterday.
        Date today = new Date();
        // compareDates is called twice; 0 selects today, -1 yesterday, and every other result uses
        // the full date.
        if (com.calmetra.wmc.utils.AppUtils.compareDates(date, today) == 0) {
            return COMLibApp.getContext().getString(R.string.chat_timestamp_today);
        } else if (com.calmetra.wmc.utils.AppUtils.compareDates(date, today) == -1) {
            return COMLibApp.getContext().getString(R.string.chat_timestamp_yesterday);
        } else {
            // Two-digit day, abbreviated month name and four-digit year in the device's default
            // locale.
            return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(date);
        }
    }

    /**
     * Gets the view type of this item.
     *
     * @return the view type
     */
    @Override
    public int getViewType() {
        return 18;
    }

    /**
     * Binds all the item's views with the corresponding data.
     *
     * @param viewHolder view holder to be bound
     * @param position   position of the item inside the listview
     */
    @Override
    public void bindContent(DateSeparatorViewHolder viewHolder, int position) {
        viewHolder.container.setSoundEffectsEnabled(false);
        viewHolder.container.clearAnimation();

        // The label is recomputed on every bind rather than cached.
        viewHolder.separatorText.setText(formatDate(date));
        viewHolder.separatorText.setVisibility(View.VISIBLE);
    }
}
