/*
 * History list entry that shows its text as a separator row: binding fills the separator holder's
 * month text and makes its header visible.
 */
package unnamed;

import android.view.View;

import com.calmetra.wmc.mediaexchange.ui.MediaExchangeAdapter;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeFragment;

public class TextCellRenderer extends HistoryItem
{
    private String text;

    public TextCellRenderer(String text)
    {
        this.text = text;
    }

    public void bindViewHolder(MediaExchangeAdapter.BaseViewHolder viewHolder, MediaExchangeFragment fragment) {
        // The cast throws ClassCastException unless the adapter passes a SeparatorViewHolder for
        // this entry.
        final MediaExchangeAdapter.SeparatorViewHolder holder = (MediaExchangeAdapter.SeparatorViewHolder) viewHolder;
        holder.monthText.setText(text);
        holder.headerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int getType()
    {
        return 13;
    }
}
