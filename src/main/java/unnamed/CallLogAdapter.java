package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the call log list. View type 0 is a call, 1 a conference and 3 the loading item
 * that the view model adds while more history loads; row taps and actions go to the listener.
 */
public final class CallLogAdapter extends RecyclerView.Adapter<BaseCallLogViewHolder> {

    private final ItemActionListener listener;

    private List<CallLogItem> items = new ArrayList<>();

    public CallLogAdapter(@NonNull ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the shown items, updating only the rows that changed.
     */
    public void setItems(@NonNull List<CallLogItem> newItems) {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new CallLogDiffCallback(items, newItems));
        items = newItems;
        result.dispatchUpdatesTo(this);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public int getPosition(CallLogItem item) {
        return items.indexOf(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @NonNull
    @Override
    public BaseCallLogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 3) {
            return new CallItemHolder(listener, inflater.inflate(R.layout.call_log_loading_item, parent, false));
        }
        View view = inflater.inflate(R.layout.call_log_item, parent, false);
        return viewType == 1 ? new GroupCallItemViewHolder(listener, view) : new CallItemViewHolder(listener, view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCallLogViewHolder holder, int position) {
        holder.bind(items.get(position));
    }
}
