package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one call log row; the row's views are looked up in its container view.
 */
public abstract class BaseCallLogViewHolder extends RecyclerView.ViewHolder {

    public BaseCallLogViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public View getContainerView() {
        return itemView;
    }

    public abstract void bind(@NonNull CallLogItem item);
}
