package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ContactItemBase {

	private int value;
	/**
	 * Protected, so subclasses can change it without calling setEnabled.
	 */
	protected boolean enabled;

	/**
	 * Source retention only: the annotation marks the int value for tools and is gone from class
	 * files.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface Tracked {
	}

	/**
	 * Constructor of a {@link ContactItemBase} object.
	 *
	 * @param value  Value of the item.
	 * @param enabled Tells if the item is enabled (<code>true</code>) or not (<code>false</code>).
	 */
	public ContactItemBase(@Tracked int value, boolean enabled) {
		this.value = value;
		this.enabled = enabled;
	}

	/**
	 * Returns the {@link Tracked} value of the item.
	 *
	 * @return Value of the item.
	 */
	public int getItemType() {
		return value;
	}

	/**
	 * Checks if the item is enabled or not.
	 *
	 * @return <code>true</code> if the item is enabled.
	 */
	public boolean isBlocked() {
		return enabled;
	}

	/**
	 * Enables or disables the item.
	 *
	 * @param enabled Tells if the item is enabled (<code>true</code>) or not (<code>false</code>).
	 */
	public void setBlocked(boolean enabled) {
		this.enabled = enabled;
	}
}
