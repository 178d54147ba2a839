/*
 * Styleable attribute id arrays, plus each attribute's index within its array, for reading the
 * emoticon views' styled attributes.
 */
package unnamed;

public final class EmoticonStyleables {
  public static final int[] EmoticonEditText = {
      0x7f0403c3, 0x7f040689
  };

  public static final int EmoticonEditText_hasEmoticons = 0;

  public static final int EmoticonEditText_maxEmoticonCount = 1;

  public static final int[] EmoticonTextView = {
      0x7f0403c3
  };

  public static final int EmoticonTextView_hasEmoticons = 0;

}
