package unnamed;

import com.calmetra.wmc.mediaexchange.ui.MediaExchangeFragment;

/**
 * Task that asks the media exchange fragment, if any, to load more history.
 *
 * @see BaseRunnable
 */
class FragmentCallbackTask extends BaseRunnable {
    final MediaExchangeFragment fragment;
    final MediaSelectionHandler owner;

    FragmentCallbackTask(MediaSelectionHandler owner, MediaExchangeFragment fragment) {
        this.owner = owner;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A null fragment turns this into a no-op. Otherwise the fragment loads more history.
        if (fragment != null) {
            fragment.loadMoreHistory();
        }
    }
}
