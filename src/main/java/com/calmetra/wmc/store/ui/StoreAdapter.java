/*
 * Backs the store ListView with one BaseStoreView per sticker package, built by StoreViewFactory;
 * each store view creates its own row. The adapter detaches store views when their rows go to the
 * scrap heap, when the list is replaced and when the store pauses, so no store view stays bound to
 * a reused row. The constructor registers the adapter as the list's recycler listener, which is
 * what routes scrapped rows to onMovedToScrapHeap.
 */
package com.calmetra.wmc.store.ui;

import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseStoreView;
import unnamed.StickerPackage;
import unnamed.StoreViewFactory;
import unnamed.UiLog;

public class StoreAdapter extends BaseAdapter implements AbsListView.RecyclerListener
{
  private StoreFragment fragment;
  /**
   * Holds only non-null store views, because packages the factory returns null for are dropped, so
   * positions here may not match the input package list.
   */
  private List<BaseStoreView<? extends StickerPackage>> items;
  private final LayoutInflater inflater;
  private ListView listView;

  /**
   * Constructor
   */
  public StoreAdapter(StoreFragment fragment, ListView listView)
  {
    this.items = new ArrayList<BaseStoreView<? extends StickerPackage>>();
    this.fragment = fragment;
    this.inflater = LayoutInflater.from(this.fragment.getActivity());
    this.listView = listView;
    this.listView.setRecyclerListener(this);
  }

  /**
   * Called when the store is paused
   */
  public void pauseVisibleItems()
  {
    UiLog.debug("StoreAdapter", "onPause");

    // Both bounds are inclusive, and getItem returns null for positions beyond the current items.
    for (int i = listView.getFirstVisiblePosition(); i <= listView.getLastVisiblePosition(); i++)
    {
      BaseStoreView<? extends StickerPackage> item = getItem(i);
      if (item != null)
      {
        item.detachView();
      }
    }
  }

  /**
   * @param newItems items to set
   */
  public void setItems(List<StickerPackage> newItems)
  {
    if (Looper.myLooper() != Looper.getMainLooper())
    {
      throw new NetworkOnMainThreadException();
    }

    // Every old store view is detached before the list is replaced, so none stays attached to a
    // row that will be reused.
    if (items != null)
    {
      for (BaseStoreView<? extends StickerPackage> item : items)
      {
        if (item != null)
        {
          item.detachView();
        }
      }
    }

    List<BaseStoreView<? extends StickerPackage>> storeViews = new ArrayList<BaseStoreView<? extends StickerPackage>>();

    for (StickerPackage item : newItems)
    {
      BaseStoreView<? extends StickerPackage> storeView = StoreViewFactory.create(fragment, item);
      if (storeView != null)
      {
        storeViews.add(storeView);
      }
    }

    this.items = storeViews;

    notifyDataSetChanged();
  }

  @Override
  public int getCount()
  {
    return this.items.size();
  }

  @Override
  public int getItemViewType(int position)
  {
    return position >= this.items.size() ? BaseStoreView.DEFAULT_MODE : this.items.get(position).getLayoutResId();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // Returns null for positions beyond the items instead of throwing.
    if (position >= this.items.size())
    {
      return null;
    }

    BaseStoreView<? extends StickerPackage> item = this.items.get(position);
    return item.createView(convertView, inflater, parent);
  }

  @Override
  public int getViewTypeCount()
  {
    return BaseStoreView.MODE_FOOTER;
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public BaseStoreView<? extends StickerPackage> getItem(int position)
  {
    return this.items.size() > position ? this.items.get(position) : null;
  }

  @Override
  public void onMovedToScrapHeap(View view)
  {
    if (view != null)
    {
      if (view.getParent() != null)
      {
        // The view still has a parent, so its position can be mapped back to the store view that
        // built it before the row is recycled.
        BaseStoreView<? extends StickerPackage> item = getItem(listView.getPositionForView(view));
        if (item != null)
        {
          item.detachView();
        }
      }
    }
  }
}
