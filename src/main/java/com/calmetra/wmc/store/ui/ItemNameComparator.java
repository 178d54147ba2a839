/*
 * Orders sticker packages by their localized description using String.compareTo, which is
 * case-sensitive and compares UTF-16 code units rather than using locale collation.
 */
package com.calmetra.wmc.store.ui;

import com.calmetra.wmc.store.StoreUtils;

import java.util.Comparator;

import unnamed.StickerPackage;

/**
 * Comparator to allow sorting by item names.
 */
public class ItemNameComparator implements Comparator<StickerPackage>
{
  @Override
  public int compare(StickerPackage lItem, StickerPackage rItem)
  {
    String lName = StoreUtils.getLocalizedDescription(lItem);
    String rName = StoreUtils.getLocalizedDescription(rItem);
    return lName.compareTo(rName);
  }
}
