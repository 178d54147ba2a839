/*
 * Routes LruCache entry sizing to the owning NullValueLruCache's sizeOf, so overriding that method
 * sets each entry's weight.
 */
package com.calmetra.wmc.components;

import android.util.LruCache;

class SizeAwareLruCache extends LruCache {

  final NullValueLruCache owner;

  SizeAwareLruCache(NullValueLruCache owner, int maxSize) {
    super(maxSize);
    this.owner = owner;
  }

  @Override
  protected int sizeOf(Object key, Object value) {
    return owner.sizeOf(value);
  }

}
