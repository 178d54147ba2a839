package com.calmetra.wmc.components.bottombar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.BitUtils;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.DialogManager;

/**
 * A frame whose only child is the inflated action bar layout. It keeps three ordered sets of items
 * (left, center, right), and each set is rebuilt into its own container on refresh.
 */
public class BottomBar extends FrameLayout {

    /**
     * Bit flags for the shown sections: 1 is left, 2 is center and 4 is right. The value starts at
     * 0, so the first setDisplayOptions call applies every bit that is set.
     */
    private int displayFlags = 0;
    private LayoutInflater inflater;
    /**
     * Keyed by the timestamp of first insertion, so iteration follows the order items were added.
     * Package access lets the batch callbacks edit the map.
     */
    Map<Long, ActionItem> leftActions;
    Map<Long, ActionItem> centerActions;
    private Map<Long, ActionItem> rightActions;
    private boolean backgroundPending;
    private AttributeSet attributes;

    public BottomBar(Context context) {
        super(context);
        init(null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // One comparator is shared by all three maps and orders keys by numeric value.
        LongKeyComparator comparator = new LongKeyComparator(this);
        leftActions = new TreeMap<Long, ActionItem>(comparator);
        centerActions = new TreeMap<Long, ActionItem>(comparator);
        rightActions = new TreeMap<Long, ActionItem>(comparator);
        attributes = attrs;
        // Inflation comes last so the maps and stored attributes exist before anything reads them.
        inflateActionBar();
    }

    /**
     * Apply background to the layout
     */
    private void applyThemeBackground() {
        // Set only when a background setter ran while this frame had no child yet, for example
        // while the FrameLayout constructor applied the XML background.
        if (backgroundPending) {
            TypedArray a = getContext().obtainStyledAttributes(attributes, new int[]{
                    android.R.attr.background
            });
            TypedValue tv = new TypedValue();
            a.getValue(0, tv);
            // Color values are applied as a color. Anything else is read as a drawable resource
            // id.
            if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                setBackgroundColor(tv.data);
            } else {
                // The overridden setter is called here, so with the child now present the
                // background lands on the child rather than on this frame.
                setBackgroundDrawable(CompatibilityUtils.getDrawableCompat(tv.resourceId));
            }
            a.recycle();
        }
    }

    /**
     * Inflate the action bar itself. If a background was requested before, it will apply the theme background present
     * in the 'android.R.attr.background' attribute.
     */
    private void inflateActionBar() {
        inflater = LayoutInflater.from(getContext());

        View actionBar = inflater.inflate(R.layout.actionbar, this, false);
        addView(actionBar, -1, -1); // layout fills the parent

        // Must follow addView, because the background setters forward to child 0 and would
        // otherwise only set the pending flag again.
        applyThemeBackground();

        // Back action starts disabled
        View v = findViewById(R.id.ll_back_action);
        v.setEnabled(false);
    }

    /**
     * Inflates a new item into an existing container and applies the specified <code>action-item</code> properties.
     *
     * @param item   the <code>action-item</code> properties
     * @param parent the container which will contain the action item
     * @return the inflated view
     */
    private View createItemView(ActionItem item, ViewGroup parent) {
        // A new view is inflated on every call, and nothing is reused.
        View convertView = inflater.inflate(R.layout.actionbar_item, parent, false);

        convertView.setVisibility(item.isVisible() ? View.VISIBLE : View.GONE);
        convertView.setEnabled(item.isEnabled());
        convertView.setSelected(item.isSelected());
        // The tag carries the item id so a view can be matched back to its item.
        convertView.setTag(item.getId());
        convertView.setOnClickListener(new ItemClickListener(this, item));

        // A long press shows the label as a toast only when the item has text that is not drawn on
        // screen.
        if (item.hasText() && !item.isTextVisible()) {
            convertView.setOnLongClickListener(new ItemLongClickListener(this, item));
        }

        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_item);
        if (item.getIcon() == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageDrawable(item.getIcon());
        }
        icon.setEnabled(item.isEnabled());
        icon.setSelected(item.isSelected());

        if (item.isTextVisible()) {
            TextView text;

            // A stub replaces itself when inflated, so later lookups find the TextView by id
            // instead. The same pattern is used for every section container below.
            ViewStub tvStub = (ViewStub) convertView.findViewById(R.id.tv_item_stub);
            text = tvStub != null ? (TextView) tvStub.inflate() : (TextView) convertView.findViewById(R.id.tv_item);

            text.setVisibility(View.VISIBLE);
            text.setText(item.getText());
        }

        return convertView;
    }

    private Collection<ActionItem> valuesOf(Map<Long, ActionItem> map) {
        return map.values();
    }

    void putItem(Map<Long, ActionItem> map, ActionItem item) {
        // Items are equal by id. A re-added id therefore keeps its old key and position, and only
        // the stored item is replaced.
        if (valuesOf(map).contains(item)) {
            Long key = CollectionUtils.findKeyByValue(map, item, Long.valueOf(System.currentTimeMillis()));
            map.put(key.longValue(), item);
        } else {
            // New items use the current time as key. On a collision the key is raised by 1 ms
            // until it is free: two items added at 1000 get 1000 and 1001, which keeps insertion
            // order.
            long timestamp = System.currentTimeMillis();
            while (map.containsKey(timestamp)) {
                timestamp++;
            }
            map.put(timestamp, item);
        }
    }

    /**
     * Returns the size before clearing, so callers can tell whether anything was removed.
     */
    int clearMap(Map<Long, ActionItem> map) {
        int quantity = map.size();
        map.clear();
        return quantity;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setBackground(Drawable background) {
        // Backgrounds go to the inflated child, not this frame. Before the child exists only the
        // pending flag is set, and the value is reread from the attributes later.
        if (getChildCount() > 0) {
            CompatibilityUtils.setBackgroundCompat(getChildAt(0), background);
        } else {
            backgroundPending = true;
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        if (getChildCount() > 0) {
            getChildAt(0).setBackgroundColor(color);
        } else {
            backgroundPending = true;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (getChildCount() > 0) {
            CompatibilityUtils.setBackgroundCompat(getChildAt(0), background);
        } else {
            backgroundPending = true;
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        if (getChildCount() > 0) {
            getChildAt(0).setBackgroundResource(resid);
        } else {
            backgroundPending = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any dialog registered under this id is dismissed whenever the bar is resized.
        DialogManager.get().removeDialogById("Action bar actions");
        if (!rightActions.isEmpty()) {
            View v;
            ViewStub rStub = (ViewStub) findViewById(R.id.ll_actionbar_right_actions_stub);
            //@formatter:off
            v =(((rStub != null) ? (rStub.inflate()) : (findViewById(R.id.ll_actionbar_right_actions))));
            //@formatter:on
            v.post(new RightActionsRefresh(this));
        }

        // oldh is 0 on the first size change, so the height reset runs only on later resizes.
        if (oldh != 0) {
            post(new ActionBarHeightRunnable(this));
        }
    }

    /**
     * Changes the actionbar display options.
     * <p/>
     * You can use this method to avoid calling different setters for changing multiple parameters. The options are
     * bit flags: 1 shows the left actions, 2 the center actions and 4 the right actions.
     * <p/>
     * When changing multiple options it is advisable to use this method instead of calling each method in sequence.
     *
     * @param options The new options to set.
     */
    public void setDisplayOptions(int options) {
        // XOR keeps only the bits that differ, so only sections whose state changes are touched.
        // With flags 3 and options 6 the result is 5: left is hidden, right is shown, and center
        // is not touched.
        long xorOptions = BitUtils.bitXor(displayFlags, options);
        if (BitUtils.hasCommonBits(xorOptions, 1L)) {
            setDisplayShowActionsLeftEnabled(BitUtils.hasCommonBits(options, 1L));
        }
        if (BitUtils.hasCommonBits(xorOptions, 2L)) {
            setDisplayShowActionsCenterEnabled(BitUtils.hasCommonBits(options, 2L));
        }
        if (BitUtils.hasCommonBits(xorOptions, 4L)) {
            setDisplayShowActionsRightEnabled(BitUtils.hasCommonBits(options, 4L));
        }
    }

    /**
     * Changes the display options bit.
     *
     * @param flag    Bit to change.
     * @param enabled If <code>true</code>, the bit is set; otherwise, it is reset.
     */
    private void updateDisplayFlag(int flag, boolean enabled) {
        if (enabled) {
            displayFlags = BitUtils.bitOr(displayFlags, flag);
        } else {
            displayFlags = BitUtils.bitAndNot(displayFlags, flag);
        }
    }

    /**
     * If {@code enabled}, shows the <code>left actions</code>; otherwise, hides it.
     *
     * @param enabled Whether the view should be visible.
     */
    public void setDisplayShowActionsLeftEnabled(boolean enabled) {
        updateDisplayFlag(1, enabled);
        View v;
        // The stub is inflated even when hiding, so hiding also creates the container.
        ViewStub vStub = (ViewStub) findViewById(R.id.ll_actionbar_left_actions_stub);
        v = (vStub != null ? (vStub.inflate()) : findViewById(R.id.ll_actionbar_left_actions));
        v.setVisibility(enabled ? VISIBLE : GONE);
    }

    /**
     * If {@code enabled}, shows the <code>center actions</code>; otherwise, hides it.
     *
     * @param enabled Whether the view should be visible.
     */
    public void setDisplayShowActionsCenterEnabled(boolean enabled) {
        updateDisplayFlag(2, enabled);
        View v;
        ViewStub vStub = (ViewStub) findViewById(R.id.ll_actionbar_center_actions_stub);
        v = (vStub != null ? (vStub.inflate()) : findViewById(R.id.ll_actionbar_center_actions));
        v.setVisibility(enabled ? VISIBLE : GONE);
    }

    /**
     * If {@code enabled}, shows the <code>right actions</code>; otherwise, hides it.
     *
     * @param enabled Whether the view should be visible.
     */
    public void setDisplayShowActionsRightEnabled(boolean enabled) {
        updateDisplayFlag(4, enabled);
        View v;
        ViewStub rStub = (ViewStub) findViewById(R.id.ll_actionbar_right_actions_stub);
        v = (rStub != null ? (rStub.inflate()) : findViewById(R.id.ll_actionbar_right_actions));
        v.setVisibility(enabled ? VISIBLE : GONE);
    }

    /**
     * Lets the package helpers queue work on this view's message queue.
     */
    void postAction(Runnable runnable) {
        post(runnable);
    }

    /**
     * Drops every existing item view and rebuilds the views from the map in key order.
     */
    final void refreshCenterActions() {
        ViewGroup target;
        ViewStub cStub = (ViewStub) findViewById(R.id.ll_actionbar_center_actions_stub);
        target = cStub != null ? (ViewGroup) cStub.inflate() : (ViewGroup) findViewById(R.id.ll_actionbar_center_actions);
        target.removeAllViews();
        for (ActionItem item : valuesOf(centerActions)) {
            target.addView(createItemView(item, target));
        }
    }

    final void refreshLeftActions() {
        ViewGroup target;
        ViewStub lStub = (ViewStub) findViewById(R.id.ll_actionbar_left_actions_stub);
        target = lStub != null ? (ViewGroup) lStub.inflate() : (ViewGroup) findViewById(R.id.ll_actionbar_left_actions);
        target.removeAllViews();
        for (ActionItem item : valuesOf(leftActions)) {
            target.addView(createItemView(item, target));
        }
    }

    final void refreshRightActions() {
        ViewGroup target;
        ViewStub rStub = (ViewStub) findViewById(R.id.ll_actionbar_right_actions_stub);
        target = rStub != null ? (ViewGroup) rStub.inflate() : (ViewGroup) findViewById(R.id.ll_actionbar_right_actions);
        target.removeAllViews();
        for (ActionItem item : valuesOf(rightActions)) {
            target.addView(createItemView(item, target));
        }
    }

    /**
     * Creates a new <code>ActionBatch</code> instance for building batch actions on the <code>left actions</code> view.
     *
     * @return a new <code>ActionBatch</code>
     */
    public ActionBatch newLeftBatch() {
        // Each batch gets its own callback bound to this bar. Nothing changes until commit.
        return new ActionBatch(new LeftBatchCallback(this));
    }

    /**
     * Creates a new <code>ActionBatch</code> instance for building batch actions on the <code>center actions</code> view.
     *
     * @return a new <code>ActionBatch</code>
     */
    public ActionBatch newCenterBatch() {
        return new ActionBatch(new CenterBatchCallback(this));
    }

    /**
     * Creates a new <code>ActionBatch</code> instance for building batch actions on the <code>right actions</code> view.
     *
     * @return a new <code>ActionBatch</code>
     */
    public ActionBatch newRightBatch() {
        return new ActionBatch(new ActionBatch.BatchCallback() {
            @Override
            public void applyChanges(boolean replaceAll, List<ActionItem> items, List<String> removedIds) {
                if (replaceAll) {
                    clearMap(rightActions);
                }
                for (String id : removedIds) {
                    valuesOf(rightActions).remove(new ActionItem(id));
                }
                for (ActionItem item : items) {
                    putItem(rightActions, item);
                }
                postAction(new RightActionsRefresh(BottomBar.this));
            }
        });
    }

    /**
     * Allows to add multiple actions at once.
     */
    public static class ActionBatch {

        /**
         * Collects additions and removals, which are applied together on commit.
         */
        private BatchCallback callback;
        private boolean replaceAll = false;
        private List<ActionItem> items = new LinkedList<ActionItem>();
        private List<String> removedIds = new ArrayList<String>();

        public ActionBatch(BatchCallback callback) {
            this.callback = callback;
        }

        /**
         * Adds an action into the <code>actionBar</code>. If the action is already present in the <code>ActionBar</code> it
         * will be replaced.
         *
         * @param item the action properties, which will be added in the <code>actionBar</code>
         * @return this batch instance.
         */
        public synchronized ActionBatch add(ActionItem item) {
            // Items are compared by id, so within one batch the first item for an id wins. Adding
            // an id also cancels a pending removal of that id.
            if (!items.contains(item)) {
                String id = item.getId();
                for (Iterator<String> it = removedIds.iterator(); it.hasNext(); ) {
                    if (it.next().equals(id)) {
                        it.remove();
                        break;
                    }
                }
                items.add(item);
            }
            return this;
        }

        /**
         * Applies the batch action to the actionBar.
         */
        public void commit() {
            // The callback edits the maps at once but posts the view rebuild, so the views change
            // on a later pass of the message queue.
            callback.applyChanges(replaceAll, items, removedIds);
        }

        public interface BatchCallback {
            void applyChanges(boolean replaceAll, List<ActionItem> items, List<String> removedIds);
        }

    }

}
