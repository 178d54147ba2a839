/*
 * Forwards a click on one featured page to the adapter's listener, passing the sticker package
 * that page was built for.
 */
package com.calmetra.wmc.store.ui;

import android.view.View;

import unnamed.StickerPackage;

/**
 * Click listener for a {@link FeaturedPagerAdapter}.
 */
class FeaturedClickListener implements View.OnClickListener
{
  final FeaturedPagerAdapter adapter;
  final StickerPackage item;

  FeaturedClickListener(FeaturedPagerAdapter adapter, StickerPackage item)
  {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public void onClick(View v)
  {
    adapter.listener.onFeaturedClick(item);
  }
}
