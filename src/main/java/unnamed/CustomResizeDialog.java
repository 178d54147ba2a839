/*
 * Builds a dialog that shows an optional subject line with a scaled file thumbnail, a set of
 * key/value info rows, and a clickable list of options taken from the config's entries. The
 * constructor copies the entries into the adapter, and onActivityCreated gives the adapter a
 * context before the superclass continues. onCreateView inflates the layout, sets up the window,
 * binds the adapter and registers this dialog as the item click listener. A click runs that
 * entry's callback, and nested configs then ask DialogManager to remove the dialog. onDestroy
 * empties the adapter.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.themes.ThemesManager;
import com.calmetra.wmc.utils.BitmapUtils;

import java.io.File;

/**
 * Represents a custom dialog.
 * <p>
 * It receives a list of options with each item representing an action that can be performed.
 */
public class CustomResizeDialog extends BaseCustomDialogFragment implements AdapterView.OnItemClickListener {

    private CustomDialogAdapter adapter;

    public CustomResizeDialog(ListItemConfig params) {
        super(params);
        dialogLogTag = "DialogResize";

        // Selectable configs get a frameless style using the current theme; other configs keep the
        // default style.
        if (dialogParams.isSelectable()) {
            setStyle(STYLE_NO_FRAME, ThemesManager.getInstance().getThemeResId());
        }

        adapter = new CustomDialogAdapter();

        // If the entries are null or empty, the adapter stays empty and the dialog shows no
        // options.
        if (dialogParams.getEntries() != null && !dialogParams.getEntries().isEmpty()) {
            for (ListItem li : dialogParams.getEntries()) {
                adapter.addItem(li);
            }
        }
    }

    @Override
    protected void setupTitle(View view) {
        TextView titleView = (TextView) view.findViewById(R.id.tv_custom_dialog_title);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_dialog_thumbnail);

        // The title and separator are hidden only when both checks hold. For example, an empty
        // subject with a limit of 3 keeps the title row visible, but no text is set from the
        // config.
        if (TextUtils.isEmpty(dialogParams.getSubject()) && dialogParams.getLimit() <= 0) {
            titleView.setVisibility(View.GONE);
            view.findViewById(R.id.v_custom_dialog_separator).setVisibility(View.GONE);
        } else {
            // set the subtitle
            if (!TextUtils.isEmpty(dialogParams.getSubject())) {
                titleView.setText(dialogParams.getSubject());
            }
            // set the thumbnail
            FileStorePath filePath = dialogParams.getFilePath();
            // The stored path is resolved through FileStore before decoding, and the image is
            // scaled to the dialog's thumbnail size.
            if (filePath != null) {
                String path = FileStore.fullpath(filePath);
                int fileThumbnailSize = COMLibApp.getContext().getResources().getDimensionPixelSize(R.dimen.dialog_resize_thumbnail_size);
                imageView.setImageBitmap(BitmapUtils.decodeFileScaled(new File(path), fileThumbnailSize, -1));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The context is set before the superclass call so the adapter already has it during the
        // superclass's activity-created steps.
        adapter.setContext(COMLibApp.getContext());

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        UiLog.debug(dialogLogTag, "onCreateView | Dialog | type=" + dialogParams.getMaxCount());

        View view = inflater.inflate(R.layout.custom_dialog_resize, container, false);

        // With no dialog, the fragment is embedded as a plain view, so setShowsDialog(false) stops
        // it from acting as a dialog.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setDimAmount(0.5f);
            getDialog().setCanceledOnTouchOutside(!dialogParams.isPriority());
        } else {
            super.setShowsDialog(false);
        }

        // Priority dialogs cannot be dismissed by the back button or by an outside touch.
        setCancelable(!dialogParams.isPriority());

        setupTitle(view);

        if (dialogParams.getPairs() != null && !dialogParams.getPairs().isEmpty()) {
            final LinearLayout infoContainer = (LinearLayout) view.findViewById(R.id.ll_custom_dialog_info_container);

            for (Pair<String, String> item : dialogParams.getPairs()) {
                // Each row is inflated without a parent and then appended, so rows appear in the
                // order of the pairs.
                LinearLayout pairView = (LinearLayout) inflater.inflate(R.layout.custom_dialog_info_row, null);
                ((TextView) pairView.findViewById(R.id.ll_custom_dialog_info_key)).setText(item.first);
                ((TextView) pairView.findViewById(R.id.ll_custom_dialog_info_value)).setText(item.second);
                infoContainer.addView(pairView);
            }
        }

        ListView listView = (ListView) view.findViewById(R.id.lv_custom_dialog_options);
        listView.setVisibility(View.VISIBLE);

        if (dialogParams.getHeaderView() != null) {
            // The config's header view is attached as a list footer below the options. It is added
            // before setAdapter, which older ListView versions require.
            listView.addFooterView(dialogParams.getHeaderView());
        }

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Sticky dialogs are pinned to the top-right of the screen, with the window's y offset
        // taken from the config.
        if (dialogParams.isSticky() && getDialog() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            params.y = dialogParams.getTertiaryColor();
            getDialog().getWindow().setAttributes(params);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // The adapter's items are cleared when the fragment is destroyed.
        adapter.clearItems();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Footer positions come after the adapter items, so taps on the footer are ignored. For
        // example, with 3 entries the footer sits at position 3 and 3 >= 3 returns.
        if (position >= adapter.getCount()) {
            return;
        }

        UiCallback entryListener = adapter.getItem(position).getListener();
        if (entryListener != null) {
            entryListener.handleUiEvent(this);
        }

        // The entry's callback runs first. Only after that does a nested config remove the dialog.
        if (dialogParams.isNested()) {
            DialogManager.get().removeDialog(this);
        }
    }
}
