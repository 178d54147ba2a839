/*
 * Toggle-type preference item configured by chained setters, whose behaviour is a Handler2
 * supplied by the caller. Handler2.bindTo runs the subclass's onBind with the fragment, adapter
 * and toggle flag, then attaches the behaviour to the preference.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.application.ui.BaseFragment;

public class ClickableOption extends PreferenceItem {

    private boolean checked = false;

    public ClickableOption() {
        super(Type2.TOGGLE);
    }

    private ClickableOption(ClickableOption item) {
        super(item);
        this.checked = item.checked;
    }

    /**
     * Stores the argument as the item's id.
     */
    public ClickableOption withLabel(String id) {
        this.id = id;
        return this;
    }

    /**
     * The value goes into summaryResId; withDepth below fills titleResId.
     */
    public ClickableOption withPriority(int titleResId) {
        this.summaryResId = titleResId;
        return this;
    }

    public ClickableOption withDepth(int iconResId) {
        this.titleResId = iconResId;
        return this;
    }

    public ClickableOption withHandler(Handler2 callback) {
        this.behavior = callback;
        return this;
    }

    @Override
    public Handler2 createBehavior() {
        // The cast assumes behavior was set through withHandler or copied from such an item; any
        // other Behavior subtype throws ClassCastException here.
        return (Handler2) this.behavior;
    }

    @Override
    public boolean equals(Object obj) {
        // checked is compared first, then the base class decides on its own fields.
        if (!(obj instanceof ClickableOption)) {
            return false;
        }
        ClickableOption websocketOption = (ClickableOption) obj;
        if (this.checked != websocketOption.checked) {
            return false;
        }
        return super.equals(obj);
    }

    @Override
    public ClickableOption clone() {
        return new ClickableOption(this);
    }

    public static abstract class Handler2 extends PreferenceItem.Behavior {

        protected abstract void onBind(BaseFragment fragment, RecyclerView.Adapter adapter, boolean callback);

        public abstract boolean isChecked();

        public void bindTo(BaseFragment fragment, RecyclerView.Adapter adapter, ClickableOption preference, boolean toggled) {
            // onBind runs before onAttach, so the fragment and adapter are in place before the
            // preference is attached.
            onBind(fragment, adapter, toggled);
            onAttach(preference);
        }
    }
}
