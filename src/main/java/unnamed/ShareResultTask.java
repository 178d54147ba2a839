/*
 * When run on the fragment, turns the chosen contact number into a phone number share intent,
 * hands it back as the RESULT_OK result of the owner fragment's activity, then finishes that
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.IntentCreator;

/**
 * Returns the selected phone number as the activity result and finishes the activity
 */
class ShareResultTask extends FragmentSafeRunnable
{
	final ContactListActionHandler owner;
	final ContactNumber link;

	ShareResultTask( ContactListActionHandler owner, BaseFragment fragment, ContactNumber link )
	{
		super( fragment );
		this.owner = owner;
		this.link = link;
	}

	@Override
	public void runOnFragment()
	{
		Intent shareIntent =
			IntentCreator.ContactIntents.phoneNumberShare( link );
		// The result is set before finishing, since an activity's result is delivered to its
		// caller when it finishes.
		owner.fragment.getActivity()
		         .setResult( Activity.RESULT_OK, shareIntent );
		ActivityUtils.finishActivity( owner.fragment.getActivity() );
	}
}
