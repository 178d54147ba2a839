package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

/**
 * Represents a contextual mode of the user interface.
 */
public abstract class ActionModeBase {
	/**
	 * Only stored and returned; no copy is made.
	 */
	private Object tag;
	/**
	 * Defaults to false. Nothing in this class reads the flag.
	 */
	private boolean titleVisible;

	/**
	 * Associates a tag object with this Action Mode object.
	 *
	 * @param tag The object to tag the Action Mode with.
	 */
	public void setTag(Object tag) {
		this.tag = tag;
	}

	/**
	 * Returns this Action Mode's tag.
	 *
	 * @return The tag associated with this Action Mode object.
	 */
	public Object getTag() {
		return tag;
	}

	/**
	 * Returns whether the title is visible, or not.
	 *
	 * @return <code>true</code> if the title is visible; <code>false</code> otherwise.
	 */
	public boolean isTitleVisible() {
		return titleVisible;
	}

	/**
	 * Sets the visibility to the Action Mode title.
	 *
	 * @param visible Set to <code>true</code> to show the title; <code>false</code> to hide it.
	 */
	public void setTitleVisible(boolean visible) {
		// Only records the flag; no view is updated here.
		titleVisible = visible;
	}

	/**
	 * Invalidates (or refreshes) this Action Mode.
	 */
	public abstract void invalidate();

	/**
	 * Finishes the Action Mode.
	 */
	public abstract void finish();

	/**
	 * Retrieves this Action Mode's menu.
	 *
	 * @return The Action Mode's menu.
	 */
	public abstract Menu getMenu();

	/**
	 * Retrieves the current visible title of the Action Mode.
	 *
	 * @return The current Action Mode's title.
	 */
	public abstract CharSequence getTitle();

	/**
	 * Set the title of the Action Mode.
	 *
	 * @param resId Resource identifier of the title string.
	 */
	public abstract void setTitle(int resId);

	/**
	 * Set the title of the Action Mode.
	 *
	 * @param title Title to set.
	 */
	public abstract void setTitle(CharSequence title);

	/**
	 * Retrieves the current visible subtitle of the Action Mode.
	 *
	 * @return The current Action Mode's subtitle.
	 */
	public abstract CharSequence getSubtitle();

	/**
	 * Set the subtitle of the Action Mode.
	 *
	 * @param resId Resource identifier of the subtitle string.
	 */
	public abstract void setSubtitle(int resId);

	/**
	 * Set the subtitle of the Action Mode.
	 *
	 * @param subtitle Subtitle to set.
	 */
	public abstract void setSubtitle(CharSequence subtitle);

	/**
	 * Returns the currently set custom {@link View view}.
	 *
	 * @return The associated View, or <code>null</code> if none is set.
	 */
	public abstract View getCustomView();

	/**
	 * Sets the custom {@link View view} to be displayed.
	 *
	 * @param view Custom view to be displayed.
	 */
	public abstract void setCustomView(View view);

	/**
	 * Returns whether the Action Mode title is optional.
	 *
	 * @return <code>true</code> if the title is optional; <code>false</code> otherwise.
	 */
	public abstract boolean isTitleOptional();

	/**
	 * Retrieves this Action Mode's {@link MenuInflater}.
	 *
	 * @return A {@link MenuInflater} object.
	 */
	public abstract MenuInflater getMenuInflater();

	/**
	 * Callback to create an Action Mode.
	 */
	public interface ActionModeCallback {
		/**
		 * Called when the Action Mode is created.
		 *
		 * @param mode The current Action Mode object.
		 * @param menu The Action Mode's menu.
		 *
		 * @return {@code true} if the callback processed this event; otherwise {@code false}.
		 */
		boolean onCreateActionMode(ActionModeBase mode, Menu menu);

		/**
		 * Called to prepare the Action Mode's menu.
		 *
		 * @param mode The current Action Mode object.
		 * @param menu The menu to process.
		 *
		 * @return {@code true} if the callback processed this event; otherwise {@code false}.
		 */
		boolean onPrepareActionMode(ActionModeBase mode, Menu menu);

		/**
		 * Called when a menu item of the Action Mode is clicked.
		 *
		 * @param mode The current Action Mode object.
		 * @param item The menu item that was pressed.
		 *
		 * @return {@code true} if the callback processed this event; otherwise {@code false}.
		 */
		boolean onActionItemClicked(ActionModeBase mode, MenuItem item);

		/**
		 * Called when the Action Mode is finished.
		 *
		 * @param mode The current Action Mode object.
		 */
		void onDestroyActionMode(ActionModeBase mode);
	}
}
