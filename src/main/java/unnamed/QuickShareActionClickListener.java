package unnamed;

import android.view.View;

/**
 * Custom click listener for action buttons.
 */
class QuickShareActionClickListener implements View.OnClickListener {

    final QuickShareActionsHelper host;
    final QuickShareType item;

    /**
     * @param baseHelper     helper that holds the action presenter.
     * @param quickShareType the quick share type.
     */
    QuickShareActionClickListener(QuickShareActionsHelper baseHelper, final QuickShareType quickShareType) {
        this.host = baseHelper;
        item  = quickShareType;
    }

    @Override
    public void onClick(View view) {
        // Clears the pressed state before the presenter handles the click.
        view.setPressed(false);
        // presenter is read on each click; while it is null the click is ignored.
        if (this.host.presenter != null) {
            this.host.presenter.onViewUnbound(view, item);
        }
    }
}
