package unnamed;

import com.dortatra.wcl.URI;

import com.calmetra.wmc.utils.IntentCreator;

/**
 * Opens the screen for the given peer (URI) when the result is successful.
 */
final class UriResultListener implements PeerResultListener {
    /**
     * Keeps a strong reference to the fragment for as long as this listener is referenced.
     */
    final CallLogFragment fragment;

    UriResultListener(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * @see PeerResultListener#onResult(URI, boolean)
     */
    @Override
    public final void onResult(final URI fromUri, final boolean success) {
        // On failure nothing happens and nothing is shown to the user.
        if (success) {
            fragment.startActivity(IntentCreator.ChatIntents.openChat(fragment.getActivity(), fromUri));
        }
    }
}
