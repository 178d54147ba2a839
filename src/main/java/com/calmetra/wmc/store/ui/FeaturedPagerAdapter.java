/*
 * Supplies the pages of the featured sticker carousel to a ViewPager. setItems and setListener
 * replace state and then notify the pager. Because getItemPosition reports every page as gone, the
 * pager then destroys and re-creates all pages. instantiateItem inflates a page for one package,
 * attaches a click handler when a listener exists, loads the thumbnail with Glide, and returns the
 * page view itself as the key that isViewFromObject matches.
 */
package com.calmetra.wmc.store.ui;

import android.app.Activity;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.galsavik.join.R;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.components.glide.GlideLoggingListener;
import com.calmetra.wmc.components.glide.TrustedUrlLoaderFactory;
import com.calmetra.wmc.store.StoreUtils;
import com.calmetra.wmc.themes.ThemeAttributes;

import java.util.ArrayList;
import java.util.List;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.signature.ObjectKey;
import unnamed.StickerPackage;

/**
 * Pager adapter to show featured stickers.
 */
public class FeaturedPagerAdapter extends PagerAdapter
{
  private List<StickerPackage> items;
  private LayoutInflater inflater;
  /**
   * Package-private so that FeaturedClickListener can read it at click time; null means pages get
   * no click handler.
   */
  OnFeaturedClickListener listener;

  public FeaturedPagerAdapter(Activity activity)
  {
    this.items = new ArrayList<>();
    this.inflater = LayoutInflater.from(activity);
  }

  /**
   * Sets the list of items to show
   *
   * @param items the items to show
   */
  public void setItems(List<StickerPackage> items)
  {
    // Throws when called off the main thread, which is where the pager reads this list.
    if(Looper.myLooper() != Looper.getMainLooper())
    {
      throw new NetworkOnMainThreadException();
    }

    // The caller's list is kept, not copied, so later changes to it show up in getCount.
    this.items = items;
    notifyDataSetChanged();
  }

  /**
   * Sets the callback for when an item is selected.
   *
   * @param listener the item click listener
   */
  public void setListener(final OnFeaturedClickListener listener)
  {
    if(Looper.myLooper() != Looper.getMainLooper())
    {
      throw new NetworkOnMainThreadException();
    }

    this.listener = listener;
    notifyDataSetChanged();
  }

  @Override
  public int getCount()
  {
    return items.size();
  }

  @Override
  public int getItemPosition(Object object)
  {
    return POSITION_NONE;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position)
  {
    final StickerPackage item = items.get(position);
    View v = inflater.inflate(R.layout.store_featured_page, container, false);
    // A listener set after this page was built reaches the page only through the rebuild that
    // setListener triggers.
    if (listener != null)
    {
      v.setOnClickListener(new FeaturedClickListener(this, item));
    }

    ImageView iv_pic = (ImageView) v.findViewById(R.id.iv_pic);

    FileStorePath path = StoreUtils.resolvePath(item.getPackageId(), item.getThumbnailPath(), false);
    String pathString;
    // A thumbnail already stored locally is preferred over the package's own thumbnail path.
    if (FileStore.exists(path))
    {
      pathString = FileStore.fullpath(path);
    }
    else
    {
      pathString = item.getThumbnailPath().getPath();
    }
    
    // Using the resolved path as the signature keeps the local-file load and the fallback load as
    // separate cache entries.
    RequestBuilder<Drawable> imageRequest = Glide.with(iv_pic.getContext())
                    .load(TrustedUrlLoaderFactory.createLoader(iv_pic.getContext(), pathString))
                    .signature(new ObjectKey(pathString));
    imageRequest.addListener(new GlideLoggingListener<>());
    imageRequest.placeholder(ThemeAttributes.INSTANCE.getResourceId(R.attr.imageSample));
    imageRequest.centerCrop();
    imageRequest.dontAnimate();
    imageRequest.into(iv_pic);

    container.addView(v);
    return v;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object)
  {
    container.removeView((View) object);
  }

  @Override
  public boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }

  public interface OnFeaturedClickListener
  {
    void onFeaturedClick(StickerPackage item);
  }
}
