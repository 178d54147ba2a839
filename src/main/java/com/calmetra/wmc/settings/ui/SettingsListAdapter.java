/*
 * Adapts a list of SettingItem objects into settings rows for an Android list, choosing a row
 * layout by each item's type and binding its title, subtitle, icons, enabled state and click or
 * check listeners. getView drives the path: inflateRow reuses a recycled view only when its tagged
 * type matches, then a type-specific bind method fills it, most of them through bindCommon. Items
 * whose key the SettingsNavigator reports as pending are drawn greyed out with a spinning progress
 * icon. Per-type click listeners call back into the adapter, which builds list dialogs for radio
 * and action items through DialogManager. The fragment must be set before rows are inflated,
 * because its activity supplies the inflater and animations.
 */
package com.calmetra.wmc.settings.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.ViewCache;

import java.util.ArrayList;
import java.util.List;

import unnamed.Builder;
import unnamed.DialogManager;
import unnamed.ForwardSettingAction;
import unnamed.ForwardingSettingItem;
import unnamed.ListItemConfig;
import unnamed.NodeBuilder;
import unnamed.SettingItem;
import unnamed.TextItem;
import unnamed.SettingsNavigator;
import unnamed.TextStyle;
import unnamed.ToggleSettingAction;

/**
 * List adapter for the settings list
 */
public class SettingsListAdapter extends BaseAdapter {

    /**
     * View type: setting item
     */
    private static final int VIEW_TYPE_ITEM = 0;
    /**
     * View type: header
     */
    private static final int VIEW_TYPE_HEADER = 1;
    /**
     * View type: toggle
     */
    private static final int VIEW_TYPE_TOGGLE = 2;
    /**
     * View type: radio button
     */
    private static final int VIEW_TYPE_RADIO = 3;
    /**
     * View type: action
     */
    private static final int VIEW_TYPE_ACTION = 4;
    /**
     * View type: with subtitle
     */
    private static final int VIEW_TYPE_SUBTITLE = 5;

    /**
     * Supplies the activity for inflating rows and loading animations, and is passed on to dialog
     * callbacks and to each presenter's onBind.
     */
    androidx.fragment.app.Fragment fragment;
    private List<SettingItem> items;
    /**
     * Passed as the second argument when building radio dialogs; radio dialogs and action dialogs
     * both take dialogStyle, which defaults to 1.
     */
    private int dialogId = 0;
    private int dialogStyle = 1;

    /**
     * Counts the entries in a subtree that a user could act on. An expandable item (cast to
     * NodeBuilder) counts once if any of its descendants count. Any other item counts if its
     * presenter is selectable. For example, a group whose two children are both unselectable adds
     * 0.
     */
    private int countVisibleItems(List<SettingItem> items) {
        int count = 0;
        for (SettingItem item : items) {
            if (item.isExpandable()) {
                NodeBuilder container = (NodeBuilder) item;
                int size = countVisibleItems(container.getChildren());
                if (size > 0) {
                    count++;
                }
            } else {
                if (item.getPresenter().isSelectable()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Only replaces the list reference. getCount and getItem read this list directly on every
     * call, so it must not be null.
     */
    public void setItems(List<SettingItem> items) {
        this.items = items;
    }

    public SettingsListAdapter(androidx.fragment.app.Fragment fragment) {
        this.setFragment(fragment);
        this.setItems(new ArrayList<SettingItem>());
    }

    public SettingsListAdapter(androidx.fragment.app.Fragment fragment, List<SettingItem> items) {
        this.setFragment(fragment);
        this.setItems(items);
    }

    /**
     * Must match the six type constants 0 to 5, because getItemViewType returns each item's
     * getType value unchanged.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        return this.getItem(position).getType();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SettingItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingItem item = getItem(position);
        switch (item.getType()) {
            case VIEW_TYPE_ITEM: {
                convertView = inflateRow(item, convertView, parent, R.layout.settings_base_row);
                bindItem((ForwardingSettingItem) item, convertView);
                break;
            }
            case VIEW_TYPE_HEADER: {
                convertView = inflateRow(item, convertView, parent, R.layout.settings_header_row);
                bindHeader((TextItem) item, convertView);
                break;
            }
            case VIEW_TYPE_TOGGLE: {
                convertView = inflateRow(item, convertView, parent, R.layout.settings_toggle_row);
                bindToggle((ToggleSettingAction) item, convertView);
                break;
            }
            case VIEW_TYPE_RADIO: {
                convertView = inflateRow(item, convertView, parent, R.layout.settings_base_row);
                bindRadio((Builder) item, convertView);
                break;
            }
            case VIEW_TYPE_ACTION: {
                convertView = inflateRow(item, convertView, parent, R.layout.settings_base_row);
                bindAction((ForwardSettingAction) item, convertView);
                break;
            }
            case VIEW_TYPE_SUBTITLE: {
                convertView = inflateRow(item, convertView, parent, R.layout.settings_base_row);
                bindSubtitle((TextStyle) item, convertView);
                break;
            }
        }
        // Hides the divider on the final row only. For example, with 4 items, position 3 gives 3 +
        // 1 == 4, so the divider is GONE.
        View separator = ViewCache.findCachedView(convertView, R.id.v_separator);
        if (separator != null) {
            separator.setVisibility(position + 1 == items.size() ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Inflate a settings item row
     *
     * @param item       Setting item
     * @param view       Current view to be checked if it can be used by the inflater
     * @param parent     Parent layout in which the row will be inflated
     * @param layoutView Layout to be inflated
     * @return Inflated view
     */
    private View inflateRow(final SettingItem item, View view, ViewGroup parent, int layoutView) {
        // Reuses the recycled view only when it carries a type tag equal to this item's type.
        // Otherwise it inflates a fresh row without attaching it to the parent, as ListView
        // requires, and tags it for later checks.
        if (view == null
                || view.getTag(R.id.tag_key_list_row_type) == null
                || (Integer) view.getTag(R.id.tag_key_list_row_type) != item.getType()) {
            LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
            view = inflater.inflate(layoutView, parent, false);
            view.setTag(R.id.tag_key_list_row_type, item.getType());
        }
        return view;
    }

    private void bindHeader(TextItem item, View view) {
        TextView titleTxt = (TextView) ViewCache.findCachedView(view, R.id.tv_title);
        // createClickListener returns null for header items, so this clears any click handler on
        // the row.
        titleTxt.setText(item.getPresenter().getTitle(item).toUpperCase());
        setClickListener(view, createClickListener(item));
    }

    private void bindItem(ForwardingSettingItem item, View view) {
        bindCommon(item, view);
        // A forwarding row is enabled only when its sub-items contain at least one entry counted
        // by countVisibleItems.
        setEnabledRecursive(view, countVisibleItems(item.getSubItems()) > 0);
    }

    protected void bindToggle(ToggleSettingAction item, View view) {
        SwitchCompat toggle = (SwitchCompat) ViewCache.findCachedView(view, R.id.cb_toggle);
        // Detaches the old listener before setChecked so that restoring the state on a recycled
        // row does not fire the ItemCheckedListener of whatever item used this view before.
        setCheckListener(toggle, null);
        bindCommon(item, view);
        toggle.setChecked(item.getPresenter().isChecked());
        setCheckListener(toggle, createCheckListener(item));
        // The switch is hidden while the key is pending. bindCommon shows the progress spinner in
        // its place.
        toggle.setVisibility(isFeatureEnabled(item.getKey()) ? View.GONE : View.VISIBLE);
        setEnabledRecursive(view, item.getPresenter().isSelectable());
    }

    protected void bindRadio(Builder item, View view) {
        bindCommon(item, view);
        setEnabledRecursive(view, item.getPresenter().isSelectable());
    }

    private void bindAction(ForwardSettingAction item, View view) {
        bindCommon(item, view);
        setEnabledRecursive(view, item.getPresenter().isSelectable());
    }

    private void bindSubtitle(TextStyle item, View view) {
        bindCommon(item, view);
        setEnabledRecursive(view, item.getPresenter().isSelectable());
        TextView subtitleTxt = (TextView) ViewCache.findCachedView(view, R.id.tv_subtitle);
        if (subtitleTxt != null) {
            subtitleTxt.setSingleLine(item.isSingleLine());
            subtitleTxt.setEllipsize(item.getEllipsize());
        }
        // The presenter binds its own content last, so it can override what bindCommon and the
        // subtitle settings wrote.
        item.getPresenter().bindView(view);
    }

    private void bindCommon(SettingItem item, View view) {
        TextView titleTxt = (TextView) ViewCache.findCachedView(view, R.id.tv_title);
        titleTxt.setText(item.getPresenter().getTitle(item));

        TextView subtitleTxt = (TextView) ViewCache.findCachedView(view, R.id.tv_subtitle);
        if (subtitleTxt != null) {
            // The subtitle is shown only when the presenter returns non-empty text; otherwise it
            // collapses, so a recycled row never keeps an older subtitle.
            if (!TextUtils.isEmpty(item.getPresenter().getSubtitle(item))) {
                subtitleTxt.setVisibility(View.VISIBLE);
                subtitleTxt.setText(item.getPresenter().getSubtitle(item));
            } else {
                subtitleTxt.setVisibility(View.GONE);
            }
        }

        ImageView iconImg = (ImageView) ViewCache.findCachedView(view, R.id.iv_icon);
        View separator = ViewCache.findCachedView(view, R.id.v_separator);
        if (iconImg != null) {
            // The value from getColor is used as an image resource id, and 0 means no icon.
            if (item.getColor() != 0) {
                iconImg.setImageResource(item.getColor());
                iconImg.setVisibility(View.VISIBLE);
                // The themed divider background is applied when an icon is shown and again below
                // when the item is not a divider. A row with neither keeps the layout's default
                // separator background.
                separator.setBackgroundResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.listSettingsDivider));
            } else {
                iconImg.setVisibility(View.GONE);
            }
        }

        if (!item.isDivider()) {
            separator.setBackgroundResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.listSettingsDivider));
        }

        ImageView rightIconImg = (ImageView) ViewCache.findCachedView(view, R.id.iv_right_icon);
        if (rightIconImg != null) {

            boolean isFeatureEnabled = isFeatureEnabled(item.getKey());
            int iconRes = item.getPresenter().getRightIconResId(item);
            if (isFeatureEnabled) {
                // Pending state wins over the presenter's right icon. The title turns grey and the
                // progress icon spins until the key is no longer pending.
                titleTxt.setTextColor(COMLibApp.getContext().getResources().getColor(ThemeAttributes.INSTANCE.getResourceId(R.attr.textViewSettingsGreyedOut)));
                rightIconImg.setVisibility(View.VISIBLE);
                rightIconImg.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.iconRightSettingsProgress));
                rightIconImg.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.rotate_indefinitely));
            } else {
                titleTxt.setTextColor(COMLibApp.getContext().getResources().getColorStateList(ThemeAttributes.INSTANCE.getResourceId(R.attr.textViewSettings)));
                // The animation is cleared because a recycled view may still be spinning from a
                // pending item it showed earlier.
                rightIconImg.clearAnimation();
                if (iconRes != 0) {
                    rightIconImg.setImageResource(iconRes);
                    rightIconImg.setVisibility(View.VISIBLE);
                } else {
                    rightIconImg.setVisibility(View.GONE);
                }
            }

        }
        view.setActivated(item.getPresenter().isActivated());
        // Rows that are not activated lose their click handler, so recycled rows cannot fire for a
        // previous item.
        if (item.getPresenter().isActivated()) {
            setClickListener(view, createClickListener(item));
        } else {
            setClickListener(view, null);
        }
    }

    private void setClickListener(View view, View.OnClickListener clickListener) {
        view.setOnClickListener(clickListener);
    }

    private void setCheckListener(CompoundButton view, CompoundButton.OnCheckedChangeListener checkListener) {
        view.setOnCheckedChangeListener(checkListener);
    }

    /**
     * Maps each view type to the listener class that handles its clicks. Headers and unknown types
     * get null, which removes any click handler from the row.
     */
    private View.OnClickListener createClickListener(final SettingItem item) {
        switch (item.getType()) {
            case VIEW_TYPE_ACTION:
                return new ItemDetailClickListener(this, item);
            case VIEW_TYPE_RADIO:
                return new ItemInfoClickListener(this, item);
            case VIEW_TYPE_ITEM:
                return new ItemActionClickListener(this, item);
            case VIEW_TYPE_HEADER:
                return null;
            case VIEW_TYPE_TOGGLE:
                return new SwitchToggleListener(this);
            case VIEW_TYPE_SUBTITLE:
                return new ItemActionListener(this, item);
            default:
                return null;
        }
    }

    private CompoundButton.OnCheckedChangeListener createCheckListener(ToggleSettingAction item) {
        return new ItemCheckedListener(this, item);
    }

    /**
     * Walks the view tree depth-first so that every nested child, not only the root, matches the
     * enabled state.
     */
    private void setEnabledRecursive(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                setEnabledRecursive(viewGroup.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Builds a single-choice dialog with one entry per tag. An entry shows the "on" radio icon
     * when its index equals the presenter's getKind. For example, with three tags and getKind
     * returning 1, only the second entry is on. Each entry's callback receives its index.
     */
    void showRadioDialog(Builder item) {
        ListItemConfig.Builder dialogBuilder = new ListItemConfig.Builder(1, dialogId);
        dialogBuilder.setPrefix(item.getKey());
        dialogBuilder.setSubject(item.getPresenter().getTitle(item));
        dialogBuilder.setLimit(item.getColor());
        dialogBuilder.setPriority(false, dialogStyle);

        int selected = item.getPresenter().getKind();
        int i = 0;
        for (String tag : item.getTags()) {
            dialogBuilder.addEntry(tag, ThemeAttributes.INSTANCE.getResourceId((selected == i) ? R.attr.radioButtonOn : R.attr.radioButtonOff), new ItemCallbackListener(this, item, i));
            i++;
        }

        DialogManager.get().createDialogFromRequest(dialogBuilder.build());
    }

    /**
     * Uses dialog style 1, the same value as the adapter's default dialogStyle.
     */
    public static void showDialog(ForwardSettingAction item, androidx.fragment.app.Fragment fragment, SettingsListAdapter listAdapter) {
        showDialog(item, fragment, listAdapter, 1);
    }

    public static void showDialog(ForwardSettingAction item, androidx.fragment.app.Fragment fragment, SettingsListAdapter listAdapter, int dialogStyle) {
        int summaryId = item.getSummaryResId();
        // A non-zero summary resource id takes priority over the plain summary string as the
        // dialog title.
        String title = summaryId != 0 ? COMLibApp.getContext().getString(summaryId) : item.getSummary();
        ListItemConfig.Builder dialogBuilder = new ListItemConfig.Builder(0, 0);

        dialogBuilder.setPrefix(item.getKey());
        dialogBuilder.setSubject(title);
        dialogBuilder.setPriority(false, dialogStyle);
        dialogBuilder.setLimit(item.getColor());
        // The max count is 1 for a disabled item and 0 otherwise.
        dialogBuilder.setMaxCount(!item.isEnabled() ? 1 : 0);
        dialogBuilder.setMessage((CharSequence) item.getPresenter().getDescription());
        dialogBuilder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_save), 2, new ItemTextCallbackListener(item, fragment, listAdapter));

        // Optional dialog fields are set only when the item supplies them: sourceType and subType
        // must be 0 or more, and the label must be non-empty.
        if (item.getSourceType() >= 0) {
            dialogBuilder.setPlaceholderIcon(item.getSourceType());
        }
        if (item.getSubType() >= 0) {
            dialogBuilder.setCount(item.getSubType());
        }
        if (!TextUtils.isEmpty(item.getLabel())) {
            dialogBuilder.setHint(item.getLabel());
        }

        DialogManager.get().createDialogFromRequest(dialogBuilder.build());
    }

    void showDialogFor(ForwardSettingAction item) {
        showDialog(item, fragment, this, dialogStyle);
    }

    public void setDialogId(int dialogId) {
        this.dialogId = dialogId;
    }

    public void setFragment(androidx.fragment.app.Fragment fragment) {
        this.fragment = fragment;
    }

    public void setDialogStyle(int dialogStyle) {
        this.dialogStyle = dialogStyle;
    }

    private boolean isFeatureEnabled(String key) {
        return SettingsNavigator.getInstance().isPending(key);
    }

    /**
     * Gives each top-level item's presenter the fragment and this adapter. Nested children of
     * expandable items are not visited here.
     */
    public void attachListeners() {
        for (SettingItem item : items) {
            item.getPresenter().onBind(fragment, this);
        }
    }

}
