/*
 * Declares one method through which implementers hand out their hosting FragmentActivity.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

public interface ActivityProvider {
    FragmentActivity getActivity();
}
