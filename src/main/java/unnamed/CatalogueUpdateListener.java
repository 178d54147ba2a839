package unnamed;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * A store page shown as a tab of TabNavFragment: told when its tab is shown or hidden. Its tag is
 * the tab tag the parent validates, and its parent or activity holds the toolbar.
 */
public interface CatalogueUpdateListener {

    default void onTabShown() {
    }

    default void onTabHidden() {
    }

    String getTag();

    Fragment getParentFragment();

    Activity getActivity();
}
