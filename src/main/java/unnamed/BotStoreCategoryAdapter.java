/*
 * Adds a category row to a store item list adapter. View type 2 inflates a category layout into a
 * CategoryViewHolder, and binding that holder fills its title, count and image from the ItemEntry
 * at its position, with clicks going to the subclass. Other view types and holders go to the
 * parent adapter, so the holder created for a view type decides which bind path runs.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.join.R;
import com.calmetra.wmc.components.font.FontTextView;

public abstract class BotStoreCategoryAdapter<T extends BotModel> extends StoreItemsAdapter<T> {

    public BotStoreCategoryAdapter(T model) {
        super(model);
    }

    protected abstract void onCategoryClick(ItemEntry category);

    protected abstract void bindCategoryImage(ImageView imageView, ItemEntry category);

    private void bindCategory(CategoryViewHolder holder, int position) {
        // The element at a category position must be an ItemEntry, or this cast throws a
        // ClassCastException.
        final ItemEntry category = (ItemEntry) items.get(position);
        holder.title.setText(category.getName());
        // The count is converted to a string because setText with a bare int would treat it as a
        // resource id.
        holder.count.setText(String.valueOf(category.getCount()));
        bindCategoryImage(holder.image, category);
        // Each bind sets a new listener holding this category, so a recycled holder never reports
        // its previous item.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCategoryClick(category);
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holder type, not position, picks the bind path, matching the holder created for view
        // type 2.
        if (holder instanceof CategoryViewHolder) {
            bindCategory(((CategoryViewHolder) holder), position);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // category view type
            case 2: {
                return new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bot_store_item_category, parent, false));
            }
            default: {
                return super.onCreateViewHolder(parent, viewType);
            }
        }
    }

    private static class CategoryViewHolder extends RecyclerView.ViewHolder {

        ViewGroup container;
        ImageView image;
        FontTextView title;
        FontTextView count;

        CategoryViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.category_item_container);
            this.image = itemView.findViewById(R.id.category_item_image);
            this.title = itemView.findViewById(R.id.category_item_title);
            this.count = itemView.findViewById(R.id.category_item_count);
        }
    }
}
