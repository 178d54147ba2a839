/*
 * Text input edit text that is made focusable and clickable and takes its font from the same
 * styleable attributes as FontEditText. It reapplies that font after every setTextAppearance.
 * Unlike FontEditText, it does not apply font scaling.
 */
package com.calmetra.wmc.components.font;

import android.content.Context;
import android.util.AttributeSet;

import com.calmetra.libs.emoticons.widget.EmoticonTextInputEditText;

import unnamed.StoreFontTextViewStyleable;

/**
 * This class represents an Editext using different font properties.
 *
 */
public class FontTextInputEditText extends EmoticonTextInputEditText {
  public FontTextInputEditText(Context context) {
    this(context, null);
  }

  public FontTextInputEditText(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FontTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    // initAttributes is private here, so it runs once, after the base constructor has finished.
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs);
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    setFocusable(true);
    setFocusableInTouchMode(true);
    setClickable(true);
    FontUtils.applyFromAttributeSet(this, context, attrs, StoreFontTextViewStyleable.FontEditText, 2, 1);
  }

  @Override public void setTextAppearance(Context context, int resid) {
    super.setTextAppearance(context, resid);
    FontUtils
        .applyFromStyle(this, context, resid, StoreFontTextViewStyleable.FontEditText, 2, 1);
  }
}
