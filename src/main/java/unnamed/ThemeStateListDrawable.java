/*
 * A drawable that shows the child whose stored state set matches the current view state, falling
 * back to a wildcard match. StateListState stores the state sets beside the children: addStateSet
 * keeps each pair at the same index, and setCapacity grows both together. States cloned from one
 * another share the stateSets array until mutate copies it. The state is re-evaluated after
 * construction from resources and after applyTheme.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.StateSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class ThemeStateListDrawable extends DrawableContainerCompat {
    /**
     * Kept in step with the container state by setConstantState; it stays null when the
     * one-argument constructor receives null.
     */
    private StateListState state;
    private boolean mutated;

    ThemeStateListDrawable(StateListState source, Resources resources) {
        // Builds its own state from the source, then immediately selects the child for the current
        // state.
        this.setConstantState(new StateListState(source, this, resources));
        this.onStateChange(this.getState());
    }

    @Override
    public void applyTheme(@NonNull Resources.Theme theme) {
        super.applyTheme(theme);
        this.onStateChange(this.getState());
    }

    @Override
    @NonNull
    public Drawable mutate() {
        if(!this.mutated) {
            super.mutate();
            if(this == this) {
                // Copies each non-null state set so that later edits do not reach drawables that
                // share the original arrays.
                this.state.copyStateSets();
                this.mutated = true;
            }
        }

        return this;
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean changed = super.onStateChange(stateSet);
        // The first matching child wins, so the order of addStateSet calls sets the priority. With
        // no match, the first child matching the wildcard set is used, and otherwise the index
        // stays -1.
        int index = this.state.indexOfStateSet(stateSet);
        if(index < 0) {
            index = this.state.indexOfStateSet(StateSet.WILD_CARD);
        }

        // Reports a change if either the parent's handling or the child selection changed
        // something.
        return this.selectDrawable(index) || changed;
    }

    int[] getStateSetFromAttributes(AttributeSet attributeSet) {
        // Sized for all attributes but filled only with state attributes, skipping id, drawable
        // and those without a resource id. A true value stores the attribute id and a false value
        // stores its negation; for example, pressed=true and enabled=false give {pressed,
        // -enabled}, trimmed to 2.
        int[] attrs = new int[attributeSet.getAttributeCount()];
        int counterNonEmptyStates=0;
        for(int i = 0; i < attrs.length; ++i) {
            int attr = attributeSet.getAttributeNameResource(i);
            if(attr != 0 && attr != android.R.attr.id && attr != android.R.attr.drawable) {
                attrs[counterNonEmptyStates++] = attributeSet.getAttributeBooleanValue(i, false)?attr:-attr;
            }
        }

        attrs = StateSet.trimStateSet(attrs, counterNonEmptyStates);
        return attrs;
    }

    ThemeStateListDrawable(@Nullable StateListState source) {
        if(source != null) {
            this.setConstantState(source);
        }

    }

    @Override
    StateListState cloneConstantState() {
        // The clone shares this state's stateSets array until copyStateSets runs.
        return new StateListState(this.state, this, null);
    }

    @Override
    protected void setConstantState(@NonNull DrawableContainerCompat.ContainerState containerState) {
        super.setConstantState(containerState);
        if(containerState instanceof StateListState) {
            this.state = (StateListState)containerState;
        }

    }

    @Override
    public boolean isStateful() {
        return true;
    }

    static class StateListState extends DrawableContainerCompat.ContainerState {
        int[][] stateSets;

        StateListState(StateListState source, ThemeStateListDrawable owner, Resources resources) {
            super(source, owner, resources);
            if(source != null) {
                this.stateSets = source.stateSets;
            } else {
                // A fresh state gets one empty slot per capacity entry, so its indices line up
                // with the children.
                this.stateSets = new int[this.getCapacity()][];
            }

        }

        int addStateSet(int[] stateSet, Drawable drawable) {
            int index = this.addChild(drawable);
            // Stores the state set at the index that addChild returned, keeping it paired with its
            // drawable.
            this.stateSets[index] = stateSet;
            return index;
        }

        @Override
        void copyStateSets() {
            int[][] original = this.stateSets;
            int[][] copy = new int[original.length][];

            for(int i = original.length - 1; i >= 0; --i) {
                copy[i] = original[i] != null?(int[])((int[])original[i].clone()):null;
            }

            this.stateSets = copy;
        }

        @Override
        @NonNull
        public Drawable newDrawable() {
            return new ThemeStateListDrawable(this, (Resources)null);
        }

        @Override
        @NonNull
        public Drawable newDrawable(Resources resources) {
            return new ThemeStateListDrawable(this, resources);
        }

        int indexOfStateSet(int[] stateSet) {
            int[][] sets = this.stateSets;
            // Only the first getChildCount slots are searched; spare capacity slots are ignored.
            int count = this.getChildCount();

            for(int i = 0; i < count; ++i) {
                if(StateSet.stateSetMatches(sets[i], stateSet)) {
                    return i;
                }
            }

            return -1;
        }

        @Override
        public void setCapacity(int oldSize, int newSize) {
            super.setCapacity(oldSize, newSize);
            int[][] grown = new int[newSize][];
            // Moves the first oldSize entries into the new array, so existing state sets keep
            // their indices.
            System.arraycopy(this.stateSets, 0, grown, 0, oldSize);
            this.stateSets = grown;
        }
    }
}
