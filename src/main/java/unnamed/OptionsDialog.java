/*
 * Shows a list dialog built from a ListItemConfig. The constructor copies the config's entries
 * into an internal CustomDialogAdapter, and onCreateView fills the layout with optional info rows,
 * header and footer views, and either the config's own adapter or the internal one, then positions
 * the window. Clicks on the internal adapter reach onItemClick, which runs the item's UiCallback
 * and may remove the dialog through DialogManager. Later navigation events replace the adapter
 * contents while the dialog is still added.
 */
package unnamed;

import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.themes.ThemesManager;
import com.calmetra.wmc.utils.AppUtils;

import java.util.List;

public class OptionsDialog extends BaseCustomDialogFragment implements AdapterView.OnItemClickListener {

    /**
     * Created in the constructor even when the config supplies its own adapter and this one is
     * never shown.
     */
    private CustomDialogAdapter adapter;

    public OptionsDialog(ListItemConfig config) {
        super(config);
        this.dialogLogTag = "DialogList";
        // Selectable configs drop the frame and use the dialog theme from ThemesManager.
        if (dialogParams.isSelectable()) {
            setStyle(STYLE_NO_FRAME, ThemesManager.getInstance().getDialogTheme());
        }
        adapter = new CustomDialogAdapter();

        if (dialogParams.getEntries() != null && !dialogParams.getEntries().isEmpty()) {
            for (ListItem item : dialogParams.getEntries()) {
                adapter.addItem(item);
            }
        }
    }

    /**
     * A value of -1 means unset for every getter used here. Horizontal gravity comes from isSticky
     * (right) or else isLoading (left), and vertical gravity is OR'd in from isIndented (top) or
     * else isDividerVisible (bottom). Where two getters can set the same offset, the later one
     * wins; e.g. loading with getTextSize 300 and getScale 40 gives x = 300 minus dpToPx(40),
     * replacing any getSecondaryColor value.
     */
    private void applyWindowPosition() {
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }

        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();

        if (dialogParams.isSticky()) {
            // gravity to the right
            params.gravity = Gravity.RIGHT;
            if (dialogParams.getTertiaryColor() != -1) {
                params.x = dialogParams.getTertiaryColor();
            }
            if (dialogParams.getTextSize() != -1) {
                params.x = dialogParams.getTextSize();
            }

        } else if (dialogParams.isLoading()) {
            // gravity to the left
            params.gravity = Gravity.LEFT;
            if (dialogParams.getSecondaryColor() != -1) {
                params.x = dialogParams.getSecondaryColor();
            }
            if (dialogParams.getTextSize() != -1) {
                params.x = dialogParams.getTextSize() - (int) AppUtils.dpToPx(dialogParams.getScale());
            }
        }

        if (dialogParams.isIndented()) {
            // gravity to top
            params.gravity |= Gravity.TOP;
            if (dialogParams.getGravity() != -1) {
                params.y = dialogParams.getGravity();
            }
        } else if (dialogParams.isDividerVisible()) {
            // gravity to bottom
            params.gravity |= Gravity.BOTTOM;
            if (dialogParams.getPrimaryColor() != -1) {
                params.y = dialogParams.getPrimaryColor();
            }
        }

        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onNavigationEvent(ListItemConfig config) {
        super.onNavigationEvent(config);

        // Skips the update when the fragment is not added or is detached.
        if (!isAdded() || isDetached()) {
            UiLog.warnMessage(dialogLogTag, "update | Invalid dialog state");
            return;
        }

        if (config != null) {
            if (config.getEntries() != null) {
                updateItems(config.getEntries());
            }
        }
    }

    protected void updateItems(List<ListItem> items) {
        if (!isAdded() || isDetached()) {
            UiLog.warnMessage(dialogLogTag, "update | Invalid dialog state");
            return;
        }

        adapter.clearItems();
        for (ListItem item : items) {
            adapter.addItem(item);
        }
        // Each replacement points the adapter at the hosting activity, replacing the application
        // context set in onActivityCreated.
        adapter.setContext(getActivity());
        adapter.notifyDataSetChanged();

    }

    protected boolean hasItems() {
        return adapter.getCount() > 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The adapter gets the application context before super runs, so it has one before
        // updateItems supplies the activity.
        if (adapter != null) {
            adapter.setContext(COMLibApp.getContext());
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (dialogParams == null) {
            return view;
        }

        if (dialogParams.getPairs() != null && !dialogParams.getPairs().isEmpty()) {
            // One row is inflated per pair, showing key and value as given; the separator appears
            // only when pairs exist.
            LinearLayout infoContainer = (LinearLayout) view.findViewById(R.id.ll_custom_dialog_info_container);
            View separator = view.findViewById(R.id.v_custom_dialog_info_separator);
            separator.setVisibility(View.VISIBLE);

            for (Pair<String, String> pair : dialogParams.getPairs()) {
                LinearLayout row = (LinearLayout) inflater.inflate(R.layout.custom_dialog_info_row, null);
                ((TextView) row.findViewById(R.id.ll_custom_dialog_info_key)).setText(pair.first);
                ((TextView) row.findViewById(R.id.ll_custom_dialog_info_value)).setText(pair.second);
                infoContainer.addView(row);
            }
        }

        ListView listView = (ListView) view.findViewById(R.id.lv_custom_dialog_options);
        listView.setVisibility(View.VISIBLE);

        // Check if custom scale was defined
        if (dialogParams.getScale() != -1) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
            layoutParams.width = (int) AppUtils.dpToPx(dialogParams.getScale());
            listView.setLayoutParams(layoutParams);
        }

        // Add possible custom view
        if (dialogParams.getCustomView() != null) {
            listView.addHeaderView(dialogParams.getCustomView(), null, false);
        }

        // Add possible footer view
        if (dialogParams.getHeaderView() != null) {
            listView.addFooterView(dialogParams.getHeaderView(), null, false);
        }

        // A config adapter comes with the config's own click listener, so onItemClick handles only
        // the internal adapter.
        if (dialogParams.getAdapter() != null) {
            listView.setAdapter(dialogParams.getAdapter());
            listView.setOnItemClickListener(dialogParams.getItemClickListener());
        } else {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }

        View emptyView = view.findViewById(R.id.sv_view);
        emptyView.setVisibility(View.GONE);

        // applyWindowPosition does nothing if the dialog or its window is null at this point.
        applyWindowPosition();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView listView = (ListView) getDialog().findViewById(R.id.lv_custom_dialog_options);

        // Positions past all items, headers and footers are ignored; e.g. 5 items with 1 header
        // and 1 footer accept positions 0 to 6.
        if (position >= adapter.getCount() + listView.getHeaderViewsCount() + listView.getFooterViewsCount()) {
            return;
        }

        // Resolving through the parent lets the ListView translate the position past any header
        // view.
        ListItem item = (ListItem) parent.getItemAtPosition(position);
        UiCallback listener = item.getListener();
        if (listener != null) {
            listener.handleUiEvent(this);
        }

        // Nested dialogs close themselves after the item's listener has run.
        if (dialogParams.isNested()) {
            DialogManager.get().removeDialog(this);
        }
    }
}
