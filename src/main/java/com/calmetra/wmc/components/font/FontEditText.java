/*
 * Builds an emoticon-aware edit text that applies the package's font scale and styled font
 * attributes, accepts committed images only after setImageMimeTypes has been called, and records
 * its compound drawables. The one- and two-argument constructors delegate to the three-argument
 * one, which runs the superclass constructor and then initAttributes, so subclasses hook their
 * setup by overriding initAttributes.
 */
package com.calmetra.wmc.components.font;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.calmetra.libs.emoticons.widget.EmoticonEditText;

import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import unnamed.StoreFontTextViewStyleable;

/**
 * This class represents an editText using different font properties.
 *
 */
public class FontEditText extends EmoticonEditText {
  private String[] imageMimeTypes;
  OnImageUriListener sendUrlListener;
  DrawableClickListener listener;
  Drawable leftDrawable, rightDrawable, topDrawable, bottomDrawable;

  public FontEditText(Context context) {
    this(context, null);
  }

  public FontEditText(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Runs inside the constructor, before any subclass field initializers, so an override that
   * assigns subclass fields must leave those fields without initializers or the values are reset
   * afterwards.
   */
  protected void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {

    setFocusable(true);
    setFocusableInTouchMode(true);
    setClickable(true);
    FontUtils.applyFontScale(this);
    FontUtils.applyFromAttributeSet(this, context, attrs,
        StoreFontTextViewStyleable.FontEditText, 2, 1);

    // Replaces any touch listener set earlier with one built around this view.
    this.setOnTouchListener(new DrawableTouchListener(this));
  }

  public FontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs, defStyleAttr);
  }

  public void setImageMimeTypes() {
    imageMimeTypes = new String[] { "image/png", "image/gif", "image/jpeg", "image/webp" };
  }

  @Override
  public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
    final InputConnection ic = super.onCreateInputConnection(editorInfo);
    // Without the MIME list, or when the superclass returns no connection, the plain connection is
    // returned and the editor advertises no image types.
    if (ic != null && imageMimeTypes != null && imageMimeTypes.length != 0) {
      EditorInfoCompat.setContentMimeTypes(editorInfo, imageMimeTypes);
      return InputConnectionCompat.createWrapper(ic, editorInfo, new ContentCommitListener(this));
    }
    return ic;
  }

  @Override
  public void setCompoundDrawables (Drawable left, Drawable top,
                                    Drawable right, Drawable bottom)
  {
    // Records the drawables before delegating so the package-visible fields match what was last
    // passed in.
    leftDrawable = left;
    rightDrawable = right;
    topDrawable = top;
    bottomDrawable = bottom;
    super.setCompoundDrawables(left, top, right, bottom);
  }

  public void setListener(DrawableClickListener listener)
  {
    this.listener = listener;
  }

  public void setSendUrlListener(OnImageUriListener listener)
  {
    sendUrlListener = listener;
  }

  @Override public void setTextAppearance(Context context, int resid) {
    super.setTextAppearance(context, resid);
    FontUtils.applyFontScale(this);
    FontUtils
        .applyFromStyle(this, context, resid, StoreFontTextViewStyleable.FontEditText, 2, 1);
  }
}
