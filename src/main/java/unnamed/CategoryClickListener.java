/*
 * Forwards a click on the view to the adapter's onCategoryClick, passing the entry captured when
 * this listener was made.
 */
package unnamed;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {
    final BotStoreCategoryAdapter owner;
    final ItemEntry item;

    CategoryClickListener(BotStoreCategoryAdapter owner, ItemEntry item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        owner.onCategoryClick(item);
    }
}
