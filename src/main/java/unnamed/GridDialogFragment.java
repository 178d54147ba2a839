/*
 * Shows a dialog whose options are laid out in a grid and backed by the adapter from a
 * ListItemConfig. onCreateView inflates the grid layout, sets up the title and binds the adapter.
 * onNavigationEvent swaps in a new config's adapter on a view that is already shown. onItemClick
 * runs the tapped item's listener and, for nested dialogs, then removes this dialog through
 * DialogManager.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.CompatibilityUtils;

public class GridDialogFragment
        extends BaseCustomDialogFragment
        implements AdapterView.OnItemClickListener
{
    /**
     * Replaced on each navigation event. onItemClick looks items up here, so it must be the same
     * adapter the grid is showing, which is why both places set it together.
     */
    private BaseAdapter adapter;

    /**
     * Used when the fragment manager restores the dialog; with no params it is removed on attach.
     */
    public GridDialogFragment()
    {
        dialogLogTag = "DialogGrid";
    }

    public GridDialogFragment(ListItemConfig config)
    {
        super(config);
        dialogLogTag = "DialogGrid";
        adapter = config.getAdapter();
    }

    /**
     * Ignored while the fragment is not added or is detached. A null config or a missing view
     * keeps the current adapter and grid.
     */
    @Override
    public void onNavigationEvent(ListItemConfig navConfig)
    {
        super.onNavigationEvent(navConfig);
        if(!isAdded() || isDetached())
        {
            UiLog.warnMessage(dialogLogTag, "update | Invalid dialog state");
            return;
        }

        if(navConfig != null && getView() != null)
        {
            adapter = navConfig.getAdapter();

            GridView grid = getView().findViewById(R.id.grid_dialog);
            if(grid != null)
            {
                grid.setAdapter(adapter);
                grid.setOnItemClickListener(this);
            }
            UiLog.debug(dialogLogTag, "update | update dialog options");
        }
    }

    /**
     * The title and separator are hidden only when the subject is empty and the limit is not
     * positive. A positive limit is used as the drawable resource for the title icon. For example,
     * an empty subject with a positive limit keeps the title row, leaves its text unchanged and
     * shows the icon.
     */
    @Override
    protected void setupTitle(View root)
    {
        TextView tvTitle = root.findViewById(R.id.tv_custom_dialog_title);
        if(TextUtils.isEmpty(dialogParams.getSubject()) && dialogParams.getLimit() <= 0)
        {
            tvTitle.setVisibility(View.GONE);
            root.findViewById(R.id.v_custom_dialog_separator).setVisibility(View.GONE);
        }
        else
        {
            if(!TextUtils.isEmpty(dialogParams.getSubject()))
            {
                tvTitle.setText(dialogParams.getSubject());
            }
            ImageView iconTitle = root.findViewById(R.id.tv_custom_dialog_title_icon);
            if(iconTitle != null)
            {
                if(dialogParams.getLimit() > 0)
                {
                    iconTitle.setVisibility(View.VISIBLE);
                    iconTitle.setImageDrawable(CompatibilityUtils.getDrawableCompat(dialogParams.getLimit()));
                }
                else
                {
                    iconTitle.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A restored dialog has no params; the base view is returned and the dialog is removed.
        if(dialogParams == null)
        {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        View root = inflater.inflate(R.layout.custom_dialog_grid, container);

        //If the dialog is not priority, we can hide it if we press in an area outside of the dialog
        getDialog().setCanceledOnTouchOutside(!dialogParams.isPriority());
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setDimAmount(0.5f);

        setupTitle(root);

        GridView grid = root.findViewById(R.id.grid_dialog);
        if(grid != null)
        {
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(this);
        }

        return root;
    }

    /**
     * The tap is ignored when there is no adapter, the position is out of range, or the item is
     * not a ListItem. Otherwise the item's listener receives this dialog.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if(adapter == null || position < 0 || position >= adapter.getCount() || adapter.getItem(position) == null || !(adapter.getItem(position) instanceof ListItem))
        {
            return;
        }
        ListItem item = (ListItem) adapter.getItem(position);
        UiCallback listener = item.getListener();
        if(listener != null)
        {
            listener.handleUiEvent(this);
        }

        // Only nested dialogs close themselves after a tap. Other dialogs stay open unless the
        // listener closes them.
        if(dialogParams.isNested())
            DialogManager.get().removeDialog(this);
    }
}
