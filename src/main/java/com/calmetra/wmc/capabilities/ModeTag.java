/*
 * Source-only annotation whose defaultValue constant refers to the one private instance of its
 * nested TagSingleton class.
 */
package com.calmetra.wmc.capabilities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ModeTag {
  TagSingleton defaultValue = TagSingleton.INSTANCE;

  final class TagSingleton {
    static final TagSingleton INSTANCE = new TagSingleton();

    private TagSingleton() {
    }
  }
}
