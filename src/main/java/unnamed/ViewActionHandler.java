package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/*
* <p>Handler of an action performed on a view.
*/
public interface ViewActionHandler
{
	/*
	* <p>Handles an action on the given view.
	*
	* @param view The element that has the action being handled over.
	* @param state (ActionState, Optional) The optional state to use in this handler.
	* @return whether the event was consumed or not
	*/
	boolean onAction(@NonNull View view, @Nullable ActionState state);

	/*
	* <p>The base of the variants of the state of an action, each carrying a {@link Bundle}.
	*/
	abstract class ActionState
	{
		private static final Bundle emptyBundle = new Bundle();
		/**
		 * This is null until setBundle stores the given reference.
		 */
		Bundle bundle;

		public void setBundle(final Bundle bundle)
		{
			this.bundle = bundle;
		}
	}

	// Distinct variant types of the action state.

	final class ActionVariantB extends ActionState {}
	/**
	 * These variants add no members, so a state is told apart only by its class. Like the
	 * unnumbered first variant, each one carries only the inherited bundle.
	 */
	final class ActionVariantC extends ActionState {}
	final class ActionVariantD extends ActionState {}
	final class ActionVariantE extends ActionState {}
	final class ActionVariantF extends ActionState {}
	final class ActionVariantG extends ActionState {}
	final class ActionVariantH extends ActionState {}
}
