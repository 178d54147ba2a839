/*
 * Feeds a ViewPager with featured store entries. Each page is inflated for the store item at its
 * position and given a click listener that holds this adapter and the item. Glide loads its image
 * with a themed placeholder and error drawable, and the page is added to the container, where the
 * page view itself serves as the pager's key object. Replacing the store notifies the pager, and
 * getItemPosition reports every page as gone, so all pages are rebuilt.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.glide.GlideLoggingListener;
import com.calmetra.wmc.themes.ThemeAttributes;

/**
 * Adapter class for the pager view with the featured items from the store
 *
 */
class StoreFeaturedPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    /**
     * Must be set before the pager asks for a count, because getCount reads it directly.
     */
    private Store store;
    BaseFragment host;

    /**
     * Constructor.
     *
     * @param host  fragment hosting the pager
     * @param store store contents
     */
    StoreFeaturedPagerAdapter(BaseFragment host, Store store) {
        this.host = host;
        this.store = store;
    }

    /**
     * Sets the store used by the adapter
     *
     * @param store store reference
     */
    void setStore(Store store) {
        this.store = store;
        // Makes the pager read the count again and, since getItemPosition reports every page as
        // gone, rebuild all pages from the new store.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return store.getItemCount();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        StoreItem item = store.getItem(position);
        // Only type 7 featured items are supported; any other type throws, so the store must hold
        // featured items only.
        switch (item.getType()) {
            // featured item
            case 7: {
                return inflateFeaturedItem((FeaturedStoreItem) item, collection);
            }

            default:
                throw new UnsupportedOperationException("Store item type is not supported. Type: " + item.getType());
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key returned by instantiateItem is the page view itself, so it can be removed
        // directly; isViewFromObject matches by identity for the same reason.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private View inflateFeaturedItem(FeaturedStoreItem item, ViewGroup collection) {
        final View view = LayoutInflater.from(collection.getContext()).inflate(R.layout.bot_store_item_featured, collection, false);
        view.setOnClickListener(new FeaturedItemClickListener(this, item));

        ImageView featuredButton = view.findViewById(R.id.featured_image);
        RequestBuilder<Drawable> imageRequest = Glide.with(
                featuredButton.getContext()).load(item.getImage());
        imageRequest.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.chatbotStoreFeaturedPlaceholderIcon));
        // The same themed drawable shows while the image loads and replaces it if loading fails.
        imageRequest.error(ThemeAttributes.INSTANCE.getResourceId(R.attr.chatbotStoreFeaturedPlaceholderIcon));

        imageRequest.listener(new GlideLoggingListener<>());
        imageRequest.into(featuredButton);
        // PagerAdapter requires instantiateItem to add the page itself, and inflate used
        // attachToRoot false, so this addView is the only attach.
        collection.addView(view);
        return view;
    }

    /**
     * Always reports the item position as changed, so views are recreated when the data changes.
     */
    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so every notifyDataSetChanged destroys all existing
        // pages and creates them again.
        return -2;
    }
}
