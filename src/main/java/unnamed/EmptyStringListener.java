/*
 * Ignores every value and error delivered to this channel listener.
 */
package unnamed;

import androidx.annotation.NonNull;

public class EmptyStringListener implements CustomChannelListener
{
	@Override
	public void onValue( @NonNull String value ) {}

	@Override
	public void onError( @NonNull String error ) {}
}
