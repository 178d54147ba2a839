package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder whose selection state toggles when the item is pressed, notifying the selection
 * listener.
 */
public class SelectableViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    private boolean selected = false;

    private SelectionListener listener;

    /**
     * Clicks do nothing until attachClickListener is called.
     */
    public SelectableViewHolder(View itemView) {
        super(itemView);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Set the selection status for the item.
     */
    public void setSelected(boolean selected) {
        // Only updates the flag; no listener or hook is notified.
        this.selected = selected;
    }

    /**
     * Attaches this viewholder's click listener. The ViewHolder is now clickable.
     */
    public void attachClickListener() {
        itemView.setOnClickListener(this);
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Always true here; subclasses may override it.
     */
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (selected) {
            onDeselected();
        } else {
            onSelected();
        }
    }

    protected void onSelected() {
        setSelected(true);
        onSelectionChanged(true);
        if (listener != null) {
            // The position can be RecyclerView.NO_POSITION when the item is no longer bound to the
            // adapter.
            listener.onItemSelected(getAdapterPosition());
        }
    }

    protected void onDeselected() {
        setSelected(false);
        onSelectionChanged(false);
        if (listener != null) {
            // The position can be RecyclerView.NO_POSITION when the item is no longer bound to the
            // adapter.
            listener.onItemDeselected(getAdapterPosition());
        }
    }

    public void onSelectionChanged(boolean selected) {
        // Does nothing. Child classes should override this method to react to selection changes.
    }

    public interface SelectionListener {

        void onItemSelected(int position);

        void onItemDeselected(int position);
    }
}
