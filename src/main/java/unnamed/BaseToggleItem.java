package unnamed;

import android.os.Parcel;

public abstract class BaseToggleItem implements SharedAction {
    protected String title;
    /**
     * Every constructor assigns this, so the initial true never survives construction.
     */
    private boolean enabled = true;

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public BaseToggleItem(boolean enabled) {
        this.enabled = enabled;
    }

    public BaseToggleItem(Parcel in) {
        // A stored 1 marks the item as disabled
        enabled = in.readByte() != 1;
    }

    /**
     * Writes the flag byte the Parcel constructor reads; subclasses write their fields after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (enabled ? 0 : 1));
    }
}
