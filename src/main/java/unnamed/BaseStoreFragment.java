/*
 * Shows store list items in a toolbar-equipped fragment whose content loading is supplied by
 * subclasses through loadContent, which refresh calls. Items delivered to onItemsLoaded are
 * wrapped, with the force flag, in a StoreRefreshTask run once the fragment is ready.
 * consumePending instead takes items the controller already holds. The fragment registers with the
 * controller on resume and clears its bots on pause.
 */
package unnamed;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.calmetra.wmc.components.toolbar.CustomToolbar;

import java.util.List;

/**
 * Base fragment for store based fragments
 *
 */
public abstract class BaseStoreFragment<T extends ChatbotStore> extends StoreBaseFragment<T> implements CatalogueUpdateListener, Toolbar.OnMenuItemClickListener, ItemsLoadListener {
    protected CustomToolbar toolbar;

    @Override
    public void onItemsLoaded(boolean force, @androidx.annotation.NonNull List<StoreListItem> lItems) {
        runWhenReady(new StoreRefreshTask(this, this, lItems, force));
    }

    protected abstract void loadContent();

    @Override
    public void refresh() {
        loadContent();
    }

    @Override
    protected boolean consumePending() {
        // Passing false asks for items the controller already holds; null means none are pending,
        // so the adapter and actions stay unchanged and false tells the caller nothing was
        // consumed.
        List<StoreListItem> pendingItems = controller.getBots(false);
        if (pendingItems != null) {
            adapter.setItems(pendingItems);
            setActionsEnabled(true);
            return true;
        }
        return false;
    }

    @Override
    public void resetStore() {
        // The returned list is discarded; only the call with true matters here.
        controller.getBots(true);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar = ToolbarUtils.findToolbar(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initToolbar();
    }

    @Override
    public void onPause() {
        controller.clearBots();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.addBotMenuListener(this);
    }

    @androidx.annotation.NonNull
    public String getCacheKey() {
        return "module_store_categories";
    }

    public void onEmpty() {
        // Do nothing
    }
}
