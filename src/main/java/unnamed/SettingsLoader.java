/*
 * Builds the settings tree from the settings.json asset. readSettingsJson reads the stream
 * returned by CipherUtils.decryptStreamLegacy into one string, and Gson parses it into a
 * SettingsList. toSettingItems then walks the schemas recursively, using createSetting to turn
 * each one into a concrete SettingItem. Schemas with unrecognised types are dropped, and
 * expandable items receive their converted child lists. Any exception along the way makes
 * loadSettings return null rather than throw.
 */
package unnamed;

import com.google.gson.Gson;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CipherUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SettingsLoader {
    private static final String SETTINGS_HELPER_TAG = "SettingsHelper";

    /**
     * Returns null, not an empty list, when anything in the chain throws. For example, if
     * readSettingsJson returns null, Gson yields a null SettingsList, and the getSettings call
     * throws a NullPointerException that lands in the catch below.
     */
    public static List<SettingItem> loadSettings() {
        try {
            SettingsList settingsList = new Gson().fromJson(readSettingsJson(), SettingsList.class);
            return toSettingItems(settingsList.getSettings());
        } catch (Exception e) {
            UiLog.error(SETTINGS_HELPER_TAG, "SettingsList | Unable to load settings Json file.", e);
        }

        return null;
    }

    /**
     * Returns the asset's lines joined with the line breaks removed, or null if opening or reading
     * fails. The failure is logged here and reaches the caller only as that null.
     */
    private static String readSettingsJson() {
        String jsonAsString = null;
        InputStream stream = null;
        BufferedReader reader = null;
        try {
            stream = CipherUtils.decryptStreamLegacy(COMLibApp.getContext().getAssets().open("settings.json"));
            reader = new BufferedReader(new InputStreamReader(stream));
            StringBuilder json = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                json.append(line);
            }

            jsonAsString = json.toString();

        } catch (Exception ex) {
            UiLog.error(SETTINGS_HELPER_TAG, "loadSettingsJsonFromAssets | ", ex);
        } finally {
            AppUtils.closeQuietly((Closeable) stream);
            AppUtils.closeQuietly(reader);
        }

        return jsonAsString;
    }

    /**
     * Converts one level of schemas and recurses into the child list of each expandable item, so
     * the returned tree mirrors the JSON nesting. A null list gives an empty list, which also ends
     * the recursion for expandable items without children.
     */
    private static List<SettingItem> toSettingItems(List<SettingItemSchema> settings) {
        List<SettingItem> settingItems = new ArrayList<>();

        if (settings == null) {
            return settingItems;
        }

        for (SettingItemSchema settingsItem : settings) {
            SettingItem settingItem = createSetting(settingsItem);
            // createSetting returns null for schemas whose type it does not recognise, and those
            // schemas are left out instead of being added as null entries.
            if (settingItem == null) continue;

            if (settingItem.isExpandable()) {
                // The cast requires every expandable item to be a NodeBuilder. Any other
                // expandable type throws ClassCastException, which propagates to loadSettings and
                // turns the whole result into null.
                final NodeBuilder expandableItem = (NodeBuilder) settingItem;
                expandableItem.addChildren(toSettingItems(settingsItem.getListSettings()));
            }

            settingItems.add(settingItem);
        }

        return settingItems;
    }

    /**
     * Maps the schema's type string to a local code, then builds the matching item. For example,
     * "ListSetting" becomes 3 and produces a Builder, while an unknown string becomes -1, matches
     * no case and returns null. A null type string throws NullPointerException from the string
     * switch.
     */
    private static SettingItem createSetting(SettingItemSchema item) {
        // These locals are compile-time constants, which lets them serve as case labels in the
        // second switch.
        final int SETTING_TYPE_COLLECTION = 0;
        final int SETTING_TYPE_HEADER = 1;
        final int SETTING_TYPE_TOGGLE = 2;
        final int SETTING_TYPE_LIST = 3;
        final int SETTING_TYPE_TEXT = 4;
        final int SETTING_TYPE_CUSTOM = 5;
        int settingType;

        switch (item.getType()) {
            case "Collection":
                settingType = SETTING_TYPE_COLLECTION;
                break;

            case "Header":
                settingType = SETTING_TYPE_HEADER;
                break;

            case "ToggleSetting":
                settingType = SETTING_TYPE_TOGGLE;
                break;

            case "ListSetting":
                settingType = SETTING_TYPE_LIST;
                break;

            case "TextSetting":
                settingType = SETTING_TYPE_TEXT;
                break;

            case "CustomSetting":
                settingType = SETTING_TYPE_CUSTOM;
                break;

            default:
                settingType = -1;
        }

        // Every branch reads the same schema fields (enabled flag, setting id, title, subtitle and
        // icon) but passes them to setters named differently in each class. Title and subtitle are
        // resolved through getTypeTwoResourceId and the icon through getTypeThreeResourceId.
        SettingItem settingItem = null;
        switch (settingType) {
            case SETTING_TYPE_COLLECTION: {
                ForwardingSettingItem collectionItem = new ForwardingSettingItem();
                collectionItem.setEnabled(item.isEnabled());
                collectionItem.setText(item.getSettingId());
                collectionItem.setTitle(AppUtils.getTypeTwoResourceId(item.getTitle()));
                collectionItem.setSubtitle(AppUtils.getTypeTwoResourceId(item.getSubtitle()));
                collectionItem.setIcon(AppUtils.getTypeThreeResourceId(item.getIcon()));

                settingItem = collectionItem;
                break;
            }

            case SETTING_TYPE_HEADER: {
                TextItem headerItem = new TextItem();
                headerItem.setEnabled(item.isEnabled());
                headerItem.setLabel(item.getSettingId());
                headerItem.setOrder(AppUtils.getTypeTwoResourceId(item.getTitle()));
                headerItem.setPriority(AppUtils.getTypeTwoResourceId(item.getSubtitle()));
                headerItem.setLevel(AppUtils.getTypeThreeResourceId(item.getIcon()));

                settingItem = headerItem;
                break;
            }

            case SETTING_TYPE_TOGGLE: {
                ToggleSettingAction toggleItem = new ToggleSettingAction();
                // Unlike the other branches, isEnabled feeds setChecked here, and isDefaultState
                // supplies setEnabled.
                toggleItem.setChecked(item.isEnabled());
                toggleItem.setKey(item.getSettingId());
                toggleItem.setDuration(AppUtils.getTypeTwoResourceId(item.getTitle()));
                toggleItem.setHintResId(AppUtils.getTypeTwoResourceId(item.getSubtitle()));
                toggleItem.setColorRes(AppUtils.getTypeThreeResourceId(item.getIcon()));
                toggleItem.setEnabled(item.isDefaultState());
                toggleItem.setAction(new NullAdapterHook());

                settingItem = toggleItem;
                break;
            }

            case SETTING_TYPE_LIST: {
                Builder spinnerItem = new Builder();
                spinnerItem.setActive(item.isEnabled());
                spinnerItem.setKey(item.getSettingId());
                spinnerItem.setTitleResId(AppUtils.getTypeTwoResourceId(item.getTitle()));
                spinnerItem.setHintResId(AppUtils.getTypeTwoResourceId(item.getSubtitle()));
                spinnerItem.setIcon(AppUtils.getTypeThreeResourceId(item.getIcon()));
                // Only this branch reads getDefaultValue, passing it to setCount.
                spinnerItem.setCount(item.getDefaultValue());
                spinnerItem.setAction(new ListSettingHandler());

                settingItem = spinnerItem;
                break;
            }

            case SETTING_TYPE_TEXT: {
                ForwardSettingAction action = new ForwardSettingAction();
                action.setSelectable(item.isEnabled());
                action.setCaption(item.getSettingId());
                action.setDepth(AppUtils.getTypeTwoResourceId(item.getTitle()));
                action.setPriority(AppUtils.getTypeTwoResourceId(item.getSubtitle()));
                action.setIndex(AppUtils.getTypeThreeResourceId(item.getIcon()));
                action.setAction(new NullAdapterCallback());

                settingItem = action;
                break;
            }

            case SETTING_TYPE_CUSTOM: {
                TextStyle textItem = new TextStyle();
                textItem.setVisible(item.isEnabled());
                textItem.setText(item.getSettingId());
                textItem.setColor(AppUtils.getTypeTwoResourceId(item.getTitle()));
                textItem.setSize(AppUtils.getTypeTwoResourceId(item.getSubtitle()));
                textItem.setIcon(AppUtils.getTypeThreeResourceId(item.getIcon()));
                textItem.setListener(new DefaultAdapterHook());

                settingItem = textItem;
                break;
            }
        }

        return settingItem;
    }
}
