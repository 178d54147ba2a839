/*
 * Fragment that hosts the "services" page of the manual configuration pager as a list of developer
 * rows. setupList creates the SettingsListAdapter once the activity exists, and loadServiceItems
 * fills it. Each row carries a separate binder or action class that holds this fragment and
 * reaches back into it: isCoreReady, showDeletePcapsDialog, getString and logTag. While the
 * library core is missing, the fragment listens to AccountManager from onResume. The first
 * refresh() callback unregisters it and posts a list redraw. onPause also unregisters it.
 */
package com.calmetra.wmc.debugtools.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.COMLibCore;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.settings.ui.SettingsListAdapter;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.AccountLoginManager;
import unnamed.Builder;
import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.Refreshable;
import unnamed.SettingItem;
import unnamed.TextStyle;
import unnamed.ToggleSettingAction;

/**
 * Fragment within the manual provisioning configuration, which is used
 * providing access for several developer items, namely, regarding
 * service configurations.
 */
public class DebugServicesFragment extends BaseFragment implements Refreshable {

    /**
     * Assigned only in setupList. It stays null if the fragment had no view at that point, which
     * is why DebugAdapterRefresher checks it.
     */
    SettingsListAdapter adapter;

    public static DebugServicesFragment newInstance() {
        return new DebugServicesFragment();
    }

    public DebugServicesFragment() {
        logTag = "DebugServicesFragment";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list is built here and not in onCreateView because setupList needs getView(), which
        // is only set after onCreateView returns.
        setupList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.manual_service_fragment, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        for (int i = 0; i < adapter.getCount(); i++) {
            SettingItem item = adapter.getItem(i);
            item.getPresenter().onClicked();
        }

        // Pairs with the registration in onResume, so AccountManager does not call refresh() on a
        // paused fragment.
        AccountManager.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        for (int i = 0; i < adapter.getCount(); i++) {
            SettingItem item = adapter.getItem(i);
            item.getPresenter().onUnbind(this, adapter);
        }

        // The fragment waits for account changes only while there is no core instance. The
        // callback lands in refresh(), which unregisters and redraws.
        if (COMLibApp.comLibCoreInstance() == null) {
            AccountManager.getInstance().addListener(this);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refresh() {
        // Unregistering here means one callback ends the wait started in onResume. The redraw is
        // posted to the handler and carried out by DebugAdapterRefresher.
        AccountManager.getInstance().removeListener(this);
        postToHandler(new DebugAdapterRefresher(this, this));
    }

    /**
     * Decides whether the pcap row is selectable. If critical permissions are missing it returns
     * true, so a tap still reaches the permission request in PcapToggleAction. Otherwise it needs
     * a core instance in the Valid state.
     */
    final boolean isCoreReady() {
        if (PermissionUtils.hasMissingCriticalPermissions(COMLibApp.getContext()))
            return true;

        COMLibCore core = COMLibApp.comLibCoreInstance();
        return core != null && core.state() == COMLibCore.State.Valid;
    }

    private List<SettingItem> addVolteItem(List<SettingItem> items) {
        // The VoLTE row is added only when the login mode is 0. The same list is returned either
        // way.
        if (AccountLoginManager.getLoginMode() == 0) {
            items.add(createVolteItem());
        }

        return items;
    }

    /**
     * Rows appear in a fixed order: email logs, pcap, app info, dump file, primary device, then
     * VoLTE when addVolteItem allows it. That gives 5 or 6 rows.
     */
    private void loadServiceItems() {
        List<SettingItem> items = new LinkedList<>();
        items.add(createEmailLogsItem());
        items.add(createPcapItem());
        items.add(createExtractAppInfoItem());
        items.add(createDumpFileItem());
        items.add(createPrimaryDeviceItem());
        addVolteItem(items);
        adapter.setItems(items);
        // Dialog id 2 is the only id that ManualConfigurationActivity.canShowDialog accepts.
        adapter.setDialogId(2);
        adapter.setDialogStyle(2);
        adapter.notifyDataSetChanged();
    }

    private void setupList() {
        if (getView() == null) return;

        ListView listView = (ListView) getView().findViewById(R.id.lv_manual_services_base_list);

        adapter = new SettingsListAdapter(this);
        listView.setAdapter(adapter);

        loadServiceItems();
    }

    private SettingItem createEmailLogsItem() {
        TextStyle item = new TextStyle();
        item.setText("email_logs");
        item.setColor(R.string.setting_email_logs_title);
        item.setListener(new EmailLogsAction(this));
        return item;
    }

    /**
     * Unlike the other text rows, this one passes no resource to setColor.
     * PcapToggleAction.getTitle supplies a start or stop string based on the capture state.
     */
    private SettingItem createPcapItem() {
        TextStyle item = new TextStyle();
        item.setText("start_pcap_capture");
        item.setListener(new PcapToggleAction(this));
        return item;
    }

    private SettingItem createExtractAppInfoItem() {
        TextStyle item = new TextStyle();
        item.setText("extract_app_info");
        item.setColor(R.string.setting_external_extract_application_info);
        item.setListener(new ExtractAppInfoAction(this));
        return item;
    }

    private SettingItem createDumpFileItem() {
        TextStyle item = new TextStyle();
        item.setText("extract_dump_file");
        item.setColor(R.string.setting_external_extract_dump_file);
        item.setListener(new CoreDumpAction(this));
        return item;
    }

    private SettingItem createPrimaryDeviceItem() {
        // The two lists are parallel, so index i of the modes matches description i.
        // PrimaryDeviceAction turns a selection index back into a mode through this pairing. For
        // example, selection 1 gives mode 1, shown with the "on" string.
        List<Integer> primaryDeviceModes = new ArrayList<>();
        List<String> primaryDeviceDescriptions = new ArrayList<>();

        primaryDeviceModes.add(Integer.valueOf(0));
        primaryDeviceDescriptions.add(getString(R.string.primary_device_mode_auto));

        primaryDeviceModes.add(Integer.valueOf(1));
        primaryDeviceDescriptions.add(getString(R.string.primary_device_mode_on));

        primaryDeviceModes.add(Integer.valueOf(2));
        primaryDeviceDescriptions.add(getString(R.string.primary_device_mode_off));

        Builder item = new Builder();
        item.setKey("primary_device");
        item.setTitleResId(R.string.setting_primary_device);
        item.setTags(primaryDeviceDescriptions);
        item.setAction(new PrimaryDeviceAction(this, primaryDeviceModes));

        return item;
    }

    private SettingItem createVolteItem() {
        ToggleSettingAction item = new ToggleSettingAction();
        // Always shown (an unchecked item is never active).
        item.setChecked(true);
        item.setKey("volte_coexistence_external");
        item.setDuration(R.string.settting_volte_coexistence);
        // The initial state comes from the stored VoLTE coexistence preference.
        // VolteCoexistenceAction.isChecked reads the same preference.
        item.setEnabled(PreferencesProvider.getDefaultPreferences().isVolteCoexistenceEnabled());
        item.setAction(new VolteCoexistenceAction(this, "setting_calls_volte_coexistence"));
        return item;
    }

    /**
     * Shown by PcapToggleAction when no capture is running and a pcap file already exists. Both
     * answers start a new capture. "Yes" first deletes the old file through
     * DeletePcapsConfirmListener, and "no" keeps it through ClearPcapsConfirmListener. Each
     * listener refreshes the given adapter.
     */
    void showDeletePcapsDialog(BaseAdapter adapter) {
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
        builder.setPrefix("Delete pcaps");
        builder.setSubject(getActivity().getString(R.string.dialog_title_delete_pcap));
        builder.setTitle((CharSequence) getActivity().getString(R.string.dialog_title_body_pcap));
        builder.setMaxCount(6);
        builder.setPriority(true, 2);
        builder.addSecondaryItem(getString(R.string.dialog_yes), 2, new DeletePcapsConfirmListener(this, adapter));
        builder.addSecondaryItem(getString(R.string.dialog_no), 0, new ClearPcapsConfirmListener(this, adapter));
        DialogManager.get().createDialogFromRequest(builder.build());
    }

}
