package unnamed;

import androidx.annotation.H;

/**
 * Discards both values and errors, for callers that need no result handling.
 */
public class EmptyStringListener implements StringCallback4
{
	@Override
	public void onValue( @H String value ) {}

	@Override
	public void onError( @H String error ) {}
}
