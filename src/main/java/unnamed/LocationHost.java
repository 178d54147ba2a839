package unnamed;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

import com.dortatra.wcl.Location;

/**
 * Callbacks provided by the host of the location screen
 */
public interface LocationHost
{
	FragmentActivity getActivity();

	/**
	 * The host may defer the task, so callers must not assume it runs at once.
	 */
	void runWhenReady( Runnable task );

	Fragment asFragment();

	void shareLocation( Location location );
}
