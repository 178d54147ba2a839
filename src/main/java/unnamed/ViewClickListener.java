/*
 * Click listener that passes its captured list entry to the recommended bots adapter's section
 * click handler.
 */
package unnamed;

import android.view.View;

class ViewClickListener implements View.OnClickListener {
    final RecommendedBotsAdapter presenter;
    final ListEntry item;

    ViewClickListener(RecommendedBotsAdapter recommendedBotsAdapter, ListEntry listEntry) {
        this.presenter = recommendedBotsAdapter;
        this.item = listEntry;
    }

    @Override
    public void onClick(View view) {
        this.presenter.onSectionClick(this.item);
    }
}
