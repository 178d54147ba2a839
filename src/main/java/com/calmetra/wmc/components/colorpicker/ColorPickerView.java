/*
 * Shows a grid of colors and images and passes selections on to an outside listener. Construction
 * inflates the picker layout, reads the orientation, the spans and an optional array resource,
 * then fills the RecyclerView through setColorPicker. Each array entry becomes a ColorItem or a
 * ColorPickerItem in a ColorAdapter, and the adapter receives this view. The view implements
 * ColorSelectionListener itself and forwards each event to the listener set through
 * setSelectionListener. getSelectedColor and setSelectedColor reach the adapter through the
 * RecyclerView, so an adapter must be installed by setColorPicker first.
 */
package com.calmetra.wmc.components.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorItem;
import unnamed.ColorPickerHolder;
import unnamed.ColorPickerItem;
import unnamed.StoreFontTextViewStyleable;

/**
 * <p>
 * This view shows a grid of colors and images and forwards selections to its listener
 * </p>
 */
public class ColorPickerView extends FrameLayout implements ColorSelectionListener {

    // Listener notified of color and image selections
    private ColorSelectionListener selectionListener;

    // Span of vertical grid
    private int verticalSpan;

    // Span of horizontal grid
    private int horizontalSpan;

    // Indicates if the picker should handle a horizontal set of colors
    private boolean horizontal;

    public ColorPickerView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    /**
     * In the layout editor this returns before inflating, so nothing is loaded and no grid is
     * built.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (isInEditMode()) {
            return;
        }

        inflate(context, R.layout.color_picker_view, this);
        // A mode of 0 means no array was given; the grid then stays empty until setColorPicker is
        // called.
        int mode = 0;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StoreFontTextViewStyleable.ColorPickerView, defStyle, 0);
            // Indexes 2, 0, 3 and 1 hold orientation, array, horizontal span and vertical span;
            // the defaults false, 2 and 6 match the branch below.
            horizontal = a.getBoolean(2, false);
            mode = a.getResourceId(0, 0);
            horizontalSpan = a.getInteger(3, 2);
            verticalSpan = a.getInteger(1, 6);
            a.recycle();
        } else {
            horizontal = false;
            horizontalSpan = 2;
            verticalSpan = 6;
        }

        // Runs after the orientation and spans are set, because setColorPicker reads them to
        // choose and size the grid.
        if (mode != 0) {
            setColorPicker(mode);
        }
    }

    // Shows the items in a vertical grid with the given span count
    private void setupVerticalGrid(Context context, TypedArray typedArray, int span) {
        // For a vertical grid the span is the number of columns, so the default 6 gives six
        // columns per row.
        GridLayoutManager manager = new GridLayoutManager(context, span, GridLayoutManager.VERTICAL, false);

        RecyclerView view = findViewById(R.id.gv_color_list);
        view.setAdapter(new ColorAdapter(this, buildItems(typedArray), false));
        view.setLayoutManager(manager);
    }

    @Override
    public void onColorSelected(int color) {
        // While no listener is set, selections are dropped.
        ColorSelectionListener listener = selectionListener;
        if (listener != null) {
            listener.onColorSelected(color);
        }
    }

    @Override
    public void onImageSelected(int resourceId) {
        ColorSelectionListener listener = selectionListener;
        if (listener != null) {
            listener.onImageSelected(resourceId);
        }
    }

    /**
     * <p>
     * Returns the currently selected color
     * </p>
     */
    public int getSelectedColor() {
        // The cast assumes the adapter was installed by setupVerticalGrid or setupHorizontalGrid.
        ColorAdapter adapter = (ColorAdapter) ((RecyclerView) findViewById(R.id.gv_color_list)).getAdapter();
        return adapter.getSelectedColor();
    }

    /**
     * <p>
     * Fills the grid from the given array resource of colors and images
     * </p>
     *
     * @param colorPicker id of the array resource
     */
    public void setColorPicker(int colorPicker) {
        // buildItems reads every entry before the adapter is built, so the array can be recycled
        // right after the grid is set up.
        TypedArray typedArray = getResources().obtainTypedArray(colorPicker);
        if (horizontal) {
            setupHorizontalGrid(getContext(), typedArray, horizontalSpan);
        } else {
            setupVerticalGrid(getContext(), typedArray, verticalSpan);
        }
        typedArray.recycle();
    }

    public void setSelectedColor(int color, int alpha) {
        ColorAdapter adapter = (ColorAdapter) ((RecyclerView) findViewById(R.id.gv_color_list)).getAdapter();
        // The color and the alpha are handed to the adapter separately.
        adapter.setSelectedColor(color);
        adapter.setAlpha(alpha);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void setupHorizontalGrid(Context context, TypedArray typedArray, int span) {
        GridLayoutManager manager = new GridLayoutManager(context, span, GridLayoutManager.HORIZONTAL, false);

        RecyclerView view = findViewById(R.id.gv_color_list);
        view.setAdapter(new ColorAdapter(this, buildItems(typedArray), true));
        view.setLayoutManager(manager);
    }

    /**
     * Builds one item per array entry whose value is a color, a reference or a string; any other
     * type is skipped.
     */
    private List<ColorPickerHolder> buildItems(TypedArray typedArray) {
        List<ColorPickerHolder> items = new ArrayList<>();
        for (int i = 0; i < typedArray.length(); i++) {

            TypedValue outValue = new TypedValue();
            int resourceId = typedArray.getResourceId(i, 0);
            // A resource id is resolved through the resources with references followed. For
            // example, @color/x resolves to a color type, and @drawable/y resolves to a string,
            // its file path.
            if (resourceId != 0) {
                getResources().getValue(resourceId, outValue, true);
            } else {
                // Literal entries such as #FF0000 have no resource id, so the raw value is read
                // instead and comes out as a color type.
                typedArray.getValue(i, outValue);
            }

            if (outValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && outValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                items.add(new ColorItem(typedArray.getColor(i, 0)));
            } else if (outValue.type == TypedValue.TYPE_REFERENCE || outValue.type == TypedValue.TYPE_STRING) {
                // Image entries keep their resource id, which onImageSelected later passes on.
                items.add(new ColorPickerItem(typedArray.getResourceId(i, 0)));
            }

        }
        return items;
    }

    /**
     * <p>
     * Listens to color selection events
     * </p>
     */
    public void setSelectionListener(ColorSelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * <p>
     * Removes any previous set listener
     * </p>
     */
    public void clearSelectionListener() {
        selectionListener = null;
    }
}
