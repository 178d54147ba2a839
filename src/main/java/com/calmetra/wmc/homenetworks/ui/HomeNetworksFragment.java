/*
 * Shows the saved home networks, the network the device is on now, and an unauthorize toggle. It
 * creates a HomeNetworkPresenter in onActivityCreated, which registers listeners and requests
 * networks in onResume, unregisters in onPause, and is detached and dropped in onDestroy. The
 * presenter pushes data back through showNetworks, updateCurrentNetwork and showDeviceMacAddress.
 * A long click starts an action mode and selects an entry, plain clicks toggle entries while it is
 * active, and the delete action removes the selection through the presenter, then requests a fresh
 * list. Selection lives in selectedEntries and is cleared when the action mode is destroyed.
 */
package com.calmetra.wmc.homenetworks.ui;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.components.recyclerview.ListRecyclerView;
import com.calmetra.wmc.components.toolbar.ActionModeCallback;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.settings.SettingsManager;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.ToggleSettingAction;
import unnamed.UiLog;

public class HomeNetworksFragment extends BaseFragment implements View.OnLongClickListener,
        View.OnClickListener,
        ActionModeCallback,
        HomeNetworkPresenter.HomeNetworkView {

    /**
     * Created on the first showNetworks call; later calls reuse it through refreshEntries.
     */
    private NetworkListAdapter adapter;
    /**
     * List of selected entries in the screen
     */
    private List<HomeNetwork> selectedEntries;
    /**
     * Recyclerview that displays the networks
     */
    private ListRecyclerView networkList;
    /**
     * Empty view displayed when the networks list is empty
     */
    private FontTextView emptyView;
    /**
     * Custom toolbar with an action mode to select networks
     */
    private CustomToolbar toolbar;
    /**
     * The current network root view
     */
    private View currentNetworkView;
    /**
     * The current network ssid text
     */
    private FontTextView currentSsidText;
    /**
     * The current network action text
     */
    private FontTextView currentTapActionText;
    /**
     * The current network status text
     */
    private FontTextView currentStatusText;

    /**
     * Created in onActivityCreated and set to null in onDestroy. onPause and onResume call it
     * without a null check, so they rely on it existing between those points.
     */
    @SuppressWarnings("WeakerAccess")
    HomeNetworkPresenter presenter;

    public HomeNetworksFragment() {
        // A copy-on-write list, so removeNetworks can iterate a snapshot of the selection while
        // toggleEntry or onDestroyActionMode change it.
        this.selectedEntries = new CopyOnWriteArrayList<>();

        logTag = "SettingsManageHomeNetworksFragment";
    }

    /**
     * Method called to delete the selected networks
     */
    private void deleteSelectedNetworks() {
        // The order matters: networks are erased first, then a new list is requested, and the
        // action mode is finished last, while selectedEntries still holds the entries being
        // removed.
        this.presenter.removeNetworks(this.selectedEntries);
        this.presenter.updateNetworkEntries();
        this.toolbar.finishActionMode();
    }

    /**
     * Method to refresh the entries on the list
     *
     * @param entries the new network entries
     */
    @UiThread
    private void refreshEntries(List<HomeNetwork> entries) {
        this.adapter.setNetworks(entries);
        // The empty view follows the new list. For example, an empty list shows it and one entry
        // hides it.
        this.emptyView.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Bind views from layout
     */
    private void bindViews() {
        // This needs getView() to be non-null. It is reached only from onActivityCreated after the
        // isFragmentUsable check, and it runs setupPresenter last, after the views it relies on
        // are bound.
        this.networkList = (ListRecyclerView) getView().findViewById(R.id.rv_manage_networks);
        this.emptyView = (FontTextView) getView().findViewById(R.id.tv_empty);
        this.toolbar = (CustomToolbar) getView().findViewById(R.id.toolbar);
        this.currentNetworkView = getView().findViewById(R.id.currentNetwork);
        setupToolbar();
        setupUnauthorizeSetting();
        setupPresenter();
    }

    /**
     * Method called to setup the presenter components
     */
    private void setupPresenter() {
        // The presenter either shows the stored device MAC or starts a lookup task.
        if (this.presenter != null) {
            this.presenter.setupDeviceMacAddress();
        }
    }

    /**
     * Method used to setup the unauthorize setting
     */
    private void setupUnauthorizeSetting() {
        // The setting is looked up by key and supplies the title, subtitle and enabled state of
        // the unauthorize row.
        ToggleSettingAction unAuthorizeSetting = (ToggleSettingAction) SettingsManager.getInstance().getSetting("setting_gateway_discovery_prompt");
        //noinspection ConstantConditions
        View unAuthorizeView = getView().findViewById(R.id.unauthorize_setting);
        CompoundButton toggle = (CompoundButton) unAuthorizeView.findViewById(R.id.cb_toggle);
        // listen to changes
        toggle.setChecked(PreferencesProvider.getExtPreferences().isUnauthorizeEnabled());
        toggle.setOnCheckedChangeListener(new ToggleCheckedListener(this));
        // A click on the row is wired with the toggle itself, so the row can act on the checkbox.
        unAuthorizeView.setOnClickListener(new UnauthorizeRowClickListener(this, toggle));
        ((FontTextView) unAuthorizeView.findViewById(R.id.tv_title)).setText(unAuthorizeSetting.getPresenter().getTitle(unAuthorizeSetting));
        ((FontTextView) unAuthorizeView.findViewById(R.id.tv_subtitle)).setText(unAuthorizeSetting.getPresenter().getSubtitle(unAuthorizeSetting));
        toggle.setVisibility(View.VISIBLE);
        // A non-interactive setting disables the row, but the toggle keeps its listener.
        unAuthorizeView.setEnabled(unAuthorizeSetting.isInteractive());
        unAuthorizeView.findViewById(R.id.v_separator).setVisibility(View.GONE);
    }

    /**
     * Method called to setup current fragment toolbar
     */
    private void setupToolbar() {
        // No toolbar setup when the fragment is not usable or the toolbar view was not found.
        if (!isFragmentUsable()) {
            return;
        }

        if (this.toolbar == null) {
            return;
        }

        this.toolbar.setTitle(R.string.setting_manage_home_networks_title);
        this.toolbar.setNavigationListener(new OpenWifiSettingsListener(this));
    }


    /**
     * Method called to show the unauthorize dialog
     */
    final void showUnauthorizeDialog() {
        UiLog.debug(logTag, "showUnauthorizeDialog");
        // The checkbox is inflated without a parent and passed to the dialog as its header view.
        CheckBox checkBoxView = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.home_phone_dialog_checkbox, null, false);
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
        builder.setPrefix("Dialog Unauthorize Extension");
        builder.setSubject(getString(R.string.dialog_unauthorize_title));
        builder.setTitle((CharSequence) getString(R.string.dialog_unauthorize_message));
        builder.setPriority(true, 1);
        builder.setHeaderView(checkBoxView);
        builder.setMaxCount(5);
        // positive
        builder.addSecondaryItem(getString(R.string.dialog_yes), 2, new UnauthorizeDialogCallback(this));
        // negative
        builder.addSecondary(getString(R.string.dialog_no), 0);
        // The yes button carries an UnauthorizeDialogCallback bound to this fragment; the no
        // button has no callback.
        DialogManager.get().createDialogFromRequest(builder.build());
    }

    public static HomeNetworksFragment newInstance() {
        return new HomeNetworksFragment();
    }

    /**
     * @param finishIfNothingSelected flag to finish the action mode when nothing is selected
     */
    private void updateActionModeTitle(boolean finishIfNothingSelected) {
        // With finishIfNothingSelected true and no entries left, the action mode ends. For
        // example, deselecting the single selected entry closes it, and otherwise the title shows
        // the count, such as 2.
        if (finishIfNothingSelected && selectedEntries.isEmpty()) {
            toolbar.finishActionMode();
        } else {
            toolbar.setActionModeTitle(getString(R.string.selected_items, selectedEntries.size()));
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // Only the delete item has an effect; false is returned for every item.
        if (menuItem.getItemId() == R.id.delete) {
            deleteSelectedNetworks();
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created before the usability check, so onResume and onPause have one
        // even when the views are not bound.
        this.presenter = new HomeNetworkPresenter(this);

        if (!isFragmentUsable()) {
            return;
        }
        bindViews();
    }

    /**
     * Method called to display the networks
     */
    public void showNetworks(List<HomeNetwork> newEntries) {
        // The first call creates the adapter with the entries and sets the empty view; later calls
        // go through refreshEntries.
        if (adapter == null) {
            adapter = new NetworkListAdapter(newEntries, this);
            networkList.setAdapter(adapter);
            networkList.setHasFixedSize(true);
            emptyView.setVisibility(newEntries.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            refreshEntries(newEntries);
        }
    }

    @Override
    public void onClick(View v) {
        ListRecyclerView listRecyclerView = this.networkList;
        int position = listRecyclerView.getPositionOf(v);
        HomeNetwork entry = this.adapter.getNetwork(position);

        // Outside action mode, a plain click does nothing; selection begins with a long click.
        if (!this.toolbar.isActionModeActive()) {
            return;
        }

        toggleEntry(entry, position);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_manage_home_networks, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching first means pending presenter callbacks find a null view instead of this
        // fragment.
        if (this.presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // Nothing is cleared or redrawn when no entry was selected.
        if (selectedEntries.isEmpty()) {
            return;
        }

        selectedEntries.clear();
        adapter.safeNotifyDataSetChanged();
    }

    @Override
    public boolean onLongClick(View view) {
        // While an action mode is active, a long click returns false and is not handled here.
        if (this.toolbar.isActionModeActive()) {
            return false;
        }

        int currentItemIndex = this.networkList.getPositionOf(view);
        HomeNetwork entry = this.adapter.getNetwork(currentItemIndex);
        // The action mode is started before the first toggle, so updateActionModeTitle sets the
        // title of the active mode.
        this.toolbar.startActionModeWith(this, R.menu.action_mode_manage_home_networks_menu);
        toggleEntry(entry, currentItemIndex);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners are removed on pause, so no network, call or session events reach a paused
        // screen.
        presenter.unregisterListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are registered before the request, so state changes during loading are also
        // seen.
        presenter.registerListeners();
        presenter.requestNetworks();
    }

    public void showDeviceMacAddress(String deviceMacAddress) {
        UiLog.debug(logTag, "showDeviceMacAddress | deviceMacAddress=" + deviceMacAddress);
        // The text update is handed to runWhenReady rather than applied directly.
        runWhenReady(new DeviceMacTextUpdate(this, this, deviceMacAddress));
    }

    /**
     * Method to toggle the checkbox of the home network entry
     *
     * @param entry    the networkEntry toggled
     * @param position its respective index
     */
    private void toggleEntry(@Nullable HomeNetwork entry, int position) {
        // A position of -1 means the entry was not found in the adapter, for example when the
        // current network is not in the list.
        if (entry == null || position == -1) {
            UiLog.debug(logTag, "toggleEntry | invalid entry");
            return;
        }

        // The entry is added or removed from the selection. Selecting A, then tapping A again,
        // empties the list and finishes the action mode through updateActionModeTitle(true).
        if (selectedEntries.contains(entry)) {
            selectedEntries.remove(entry);
        } else {
            selectedEntries.add(entry);
        }
        updateActionModeTitle(true);
        adapter.safeNotifyItemChanged(position);
    }

    /**
     * Method to check if there is already an entry added to the deletion list
     *
     * @param entry the entry being checked
     * @return true if the entry is already added, false otherwise
     */
    public boolean addActivityListener(HomeNetwork entry) {
        // Returns whether the entry is in the current selection.
        return selectedEntries.contains(entry);
    }

    public void updateCurrentNetwork(@Nullable HomeNetwork currentNetwork, final boolean unauthorizable) {
        UiLog.debug(logTag, "updateCurrentNetwork | entry=" + currentNetwork + " | isUnauthorizable=" + unauthorizable);

        // The text views are looked up lazily on the first update, from the current-network root
        // view bound in bindViews.
        if (currentNetworkView == null || currentSsidText == null || currentTapActionText == null) {
            currentSsidText = (FontTextView) currentNetworkView.findViewById(R.id.tv_ssid);
            currentTapActionText = (FontTextView) currentNetworkView.findViewById(R.id.tv_tap_action);
            currentStatusText = (FontTextView) currentNetworkView.findViewById(R.id.tv_status);
        }

        // if its currently selected, unselect it.
        if (selectedEntries.contains(currentNetwork)) {
            // If the current network was selected, it is toggled off, because it is not offered
            // for deletion. The position comes from the adapter, or -1 when there is none.
            int positionOf = this.adapter != null ? this.adapter.positionOf(currentNetwork) : -1;
            toggleEntry(currentNetwork, positionOf);
        }

        // update the ssid text
        currentSsidText.setText(currentNetwork.getSsid());

        // handle status for current network
        final int currentAction;
        // Status 1 gets the unblock action. Status 0 gets the unauthorize action when
        // unauthorizable; otherwise it falls through to default and gets 0, as do all other
        // statuses.
        switch (currentNetwork.getNetworkStatus()) {
            case 1:
                currentAction = R.string.setting_home_network_tap_unblock;
                break;
            case 0:
                if (unauthorizable) {
                    currentAction = R.string.setting_home_network_tap_unauthorize;
                    break;
                }
            default:
                currentAction = 0;
        }

        // update the current tap action title
        if (currentAction != 0) {
            currentTapActionText.setText(currentAction);
        } else {
            currentTapActionText.setText("");
        }

        // update status text
        final int currentStatus = HomeNetworkStates.stateText(currentNetwork.getNetworkStatus());
        if (currentStatus != 0) {
            currentStatusText.setText(currentStatus);
        } else {
            currentStatusText.setText("");
        }

        // update color button
        int resColor = HomeNetworkStates.stateColor(currentNetwork.getNetworkStatus());
        // With a color of 0 the previous text color is kept.
        if (resColor != 0) {
            currentStatusText.setTextColor(CompatibilityUtils.getColorCompat(resColor));
        }

        // statuses 3 and 4 get no tap action
        if (currentNetwork.getNetworkStatus() == 3
                || currentNetwork.getNetworkStatus() == 4) {
            // For these statuses the row gets no click listener. Every other status gets a
            // NetworkEntryClickListener carrying the entry and the unauthorize flag.
            currentNetworkView.setOnClickListener(null);
        } else {
            // set listener
            currentNetworkView.setOnClickListener(new NetworkEntryClickListener(this, unauthorizable, currentNetwork));
        }
    }
}
