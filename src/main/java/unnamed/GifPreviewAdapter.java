package unnamed;

import android.view.View;

/**
 * Item showing the loading view in the gif grid.
 */
public class GifPreviewAdapter extends ViewTypeItem {
    
    /**
     * Set to null after the first notification.
     */
    private PositionListener loadCallback;

    public GifPreviewAdapter(PositionListener listener) {
        super();
        loadCallback = listener;
    }

    /**
     * Shows the loading view and notifies the listener once.
     */
    public void onItemBound(com.calmetra.wmc.chats.grid.gifs.ui.GifAdapter.LoadingViewHolder holder, int position) {
        holder.spinner.setVisibility(View.VISIBLE);
        
        // The listener fires only on the first bind. Clearing it means rebinding the loading row
        // never notifies again.
        if (loadCallback != null) {
            loadCallback.onPositionChanged(position);
            loadCallback = null;
        }
    }

    @Override
    public int getViewType() {
        // View type of the loading row in the gif grid.
        return 1;
    }
}
