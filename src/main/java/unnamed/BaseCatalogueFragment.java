package unnamed;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.calmetra.wmc.components.toolbar.CustomToolbar;

import java.util.List;

/**
 * Defines common methods for all the catalogue fragments.
 */
public abstract class BaseCatalogueFragment<T extends ChatbotStore> extends StoreBaseFragment<T> implements CatalogueUpdateListener,
        Toolbar.OnMenuItemClickListener, BotListLoadCallback, ChatItemListener {

    protected CustomToolbar toolbar;

    /**
     * The refresh is queued through runWhenReady rather than applied inside this callback. success
     * and botsList are passed on unchanged, so a failed result still reaches CatalogueRefreshTask.
     */
    @Override
    public void onResult(boolean success, @androidx.annotation.NonNull List<StoreListItem> botsList) {
        UiLog.debug(logTag, "onBaseCatalogUpdate. success = " + success);
        runWhenReady(new CatalogueRefreshTask(this, this, botsList, success));
    }

    protected abstract void loadCatalogue();


    @Override
    public void refresh() {
        loadCatalogue();
    }

    @Override
    protected boolean consumePending() {
        List<StoreListItem> favorites = controller.getFavoriteBots();
        if (favorites != null) {       // use the cached list when available
            // Add items to adapter
            adapter.setItems(favorites);
            setActionsEnabled(true);               // setup menu items
            return true;
        }
        controller.requestBotPage(getCatalogueType(), getPageSize(), false);
        return false;
    }

    @Override
    public void resetStore() {
        // Same request as the uncached load but with the last flag true.
        controller.requestBotPage(getCatalogueType(), getPageSize(), true);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar = ToolbarUtils.findToolbar(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // toolbar stays null until this runs, so nothing may read it before onActivityCreated.
        super.onActivityCreated(savedInstanceState);
        // Find toolbar when activity is created
        initToolbar();
    }

    @Override
    public void onPause() {
        controller.release();
        controller.resume();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Listeners are registered on every resume, after super.onResume().
        super.onResume();
        controller.addBotListener(this);
        controller.addBotErrorListener(this);
    }


    @Override
    public void onBotChanged(@androidx.annotation.NonNull StoreListItem newItem) {
        runWhenReady(new ChatbotLoadTask(this, this, newItem));
    }

    @androidx.annotation.NonNull
    public String getModuleId() {
        return "module_store_base_catalogue";
    }

    public void onStoreEvent() {
        // Not used
    }

    protected abstract String getCatalogueType();
}
