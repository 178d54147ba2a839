package com.calmetra.wmc.components.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.calmetra.wmc.emoticons.EmoticonManager;
import unnamed.StoreFontTextViewStyleable;

/**
 * This class represents a checkbox using different font properties.
 *
 */
public class FontCheckBox extends AppCompatCheckBox {
  private boolean transformText;

  public FontCheckBox(Context context) {
    super(context);
    initAttributes(context, null, 0);
  }

  public FontCheckBox(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs, 0);
  }

  public FontCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs, defStyleAttr);
  }

  /**
   * Initializes the attributes.
   *
   * @param context      The Context the view is running in, through which it can access the current theme, resources, etc.
   * @param attrs        The attributes of the XML tag that is inflating the view.
   * @param defStyleAttr An attribute in the current theme that contains a reference to a style resource that supplies
   *                     default values for the view. Can be 0 to not look for defaults.
   */
  private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
    // In edit mode everything is skipped, which leaves transformText false, so setText never
    // reaches the emoticon manager in previews.
    if (isInEditMode()) return;
    FontUtils.applyFontScale(this);
    FontUtils.applyFromAttributeSet(this, context, attrs, StoreFontTextViewStyleable.FontCheckBox, 2, 1);
    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs, StoreFontTextViewStyleable.FontCheckBox, defStyleAttr, 0);
      // Index 0 switches emoticon transformation; it defaults to true when absent, matching
      // construction without attributes.
      transformText = a.getBoolean(0, true);
      // The TypedArray must be recycled after reading.
      a.recycle();
    } else {
      transformText = true;
    }
  }

  @Override public void setTextAppearance(int resid) {
    // Font scale and style are reapplied after super, using the view's own context for the style
    // lookup.
    super.setTextAppearance(resid);
    FontUtils.applyFontScale(this);
    FontUtils.applyFromStyle(this, getContext(), resid, StoreFontTextViewStyleable.FontCheckBox, 2, 1);
  }

  @Override public void setText(CharSequence text, TextView.BufferType type) {
    // Text set by the superclass constructor arrives while transformText is still false, so it is
    // shown untransformed.
    if (transformText && text != null) {
      super.setText(EmoticonManager.getInstance().transform(text, 0, text.length()), type);
    } else {
      super.setText(text, type);
    }
  }
}
