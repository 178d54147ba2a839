package unnamed;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galsavik.join.R;
import com.calmetra.wmc.components.toolbar.ActionModeCallback;
import com.calmetra.wmc.components.toolbar.CustomToolbar;

import java.util.List;

/**
 * Base fragment to be used that include the toolbar
 */
public abstract class BaseToolbarFragment<T extends ChatbotStore> extends StoreBaseFragment<T>
        implements CatalogueUpdateListener, Toolbar.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        ActionModeCallback, ChatItemListener {

    protected CustomToolbar toolbar;

    /**
     * The list in edit mode; set by the page that creates it.
     */
    protected MyBotsAdapter selectionController;

    protected View emptyView;

    protected View contentView;

    /**
     * Pull-to-refresh reloads the list.
     */
    @Override
    public void onRefresh() {
        refreshList();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.bot_store_my_bots_fragment;
    }

    /**
     * Shows the items the store already holds; otherwise they were requested and arrive later.
     */
    @Override
    protected boolean consumePending() {
        List<StoreListItem> items = getItems();
        if (items != null) {
            adapter.setItems(items);
            if (items.isEmpty()) {
                showEmptyState();
            } else {
                showContent();
            }
            return true;
        }
        return false;
    }

    public void showEmptyState() {
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    protected boolean startSelectionMode() {
        // With selection enabled, the content is forced visible over the empty view so there are
        // items to select. Otherwise the controller's view is hidden.
        if (selectionController.isSelectionEnabled()) {
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            selectionController.startSelection(getItems());
        } else {
            showEmptyState();
        }
        updateEditMenu(true);
        return true;
    }

    /**
     * Sets the page's toolbar when its tab is shown.
     */
    @Override
    public void refresh() {
        requestRefresh();
    }

    public void refreshList() {
        loadData();
    }

    /**
     * Requests a refresh of the data
     */
    protected abstract void requestRefresh();

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar = ToolbarUtils.findToolbar(this);
    }

    public void onEmptyState() {
    }

    /**
     * Indicates if the action mode is active on the toolbar
     *
     * @return {@code true} if the toolbar's action mode is active
     */
    public boolean isToolbarActive() {
        // toolbar is set only in initToolbar, which runs from onActivityCreated. Calling this
        // earlier throws a NullPointerException.
        return toolbar.isActionModeActive();
    }

    /**
     * Loads the list data
     */
    protected abstract void loadData();

    /**
     * Returns the items of the list
     *
     * @return the list items
     */
    protected abstract List<StoreListItem> getItems();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        emptyView = getView().findViewById(R.id.store_no_items);
        contentView = refreshLayout;
        initToolbar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, selectionController is null, so updateEditMenu and onDestroyActionMode must
        // not run later.
        recyclerView.setAdapter(null);
        selectionController = null;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        selectionController.clearSelection();
        refreshLayout.setEnabled(true);
        updateEditMenu(true);
    }

    @Override
    public void onPause() {
        // Events are unsubscribed while paused and subscribed again in onResume, so only a resumed
        // fragment receives them.
        controller.resume();
        super.onPause();
        toolbar.finishActionMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.addBotErrorListener(this);
        // The refresh listener is set on every resume and routes swipes to refreshList.
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Enables the edit action unless items are being selected.
     */
    protected void updateEditMenu(boolean disableEditAction) {
        // While selecting items disables the edit action
        if (selectionController.isSelectionActive()) {
            ToolbarUtils.findToolbar(this).setMenuItemEnable(R.id.action_edit, false);
        } else {
            ToolbarUtils.findToolbar(this).setMenuItemEnable(R.id.action_edit, true);
        }
    }
}
