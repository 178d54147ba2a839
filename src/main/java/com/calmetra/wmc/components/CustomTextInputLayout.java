package com.calmetra.wmc.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;

import unnamed.StoreFontTextViewStyleable;

/**
 * {@link CustomTextInputLayout} has extra functionality added on top of {@link TextInputLayout}.
 * The main addition is to allow the changing of padding on the counter TextView for a more
 * customized layout.
 */
public class CustomTextInputLayout extends TextInputLayout {

  private final String logTag = CustomTextInputLayout.class.getSimpleName();

  private int counterPaddingStart;
  private int counterPaddingTop;
  private int counterPaddingEnd;
  private int counterPaddingBottom;

  private LinearLayout indicatorArea;

  /**
   * Default constructor.
   *
   * @param context {@link Context}.
   */
  public CustomTextInputLayout(final Context context) {
    super(context);
    readPaddingAttributes(context, null, 0);
  }

  /**
   * Constructor.
   *
   * @param context {@link Context}.
   * @param attrs   {@link AttributeSet}.
   */
  public CustomTextInputLayout(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    readPaddingAttributes(context, attrs, 0);
  }

  /**
   * Constructor.
   *
   * @param context      {@link Context}.
   * @param attrs        {@link AttributeSet}.
   * @param defStyleAttr {@link Integer}.
   */
  public CustomTextInputLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readPaddingAttributes(context, attrs, defStyleAttr);
  }

  /**
   * Read OUR padding attributes
   *
   * @param context      {@link Context}
   * @param attrs        {@link AttributeSet}
   * @param defStyleAttr {@link Integer}
   */
  private void readPaddingAttributes(final Context context, final AttributeSet attrs,
                                     final int defStyleAttr) {
    // In the layout editor, padding keeps its default of 0 and no attributes are read.
    if (isInEditMode()) {
      return;
    }

    if (attrs != null) {
      final TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
          StoreFontTextViewStyleable.CustomTextInputLayout, defStyleAttr, 0);

      // The indices are positions in StoreFontTextViewStyleable.CustomTextInputLayout. Reordering
      // that array changes which padding each value lands in. Missing attributes default to 0.
      counterPaddingStart = styledAttrs.getDimensionPixelOffset(1, 0);
      counterPaddingTop = styledAttrs.getDimensionPixelOffset(3, 0);
      counterPaddingEnd = styledAttrs.getDimensionPixelOffset(2, 0);
      counterPaddingBottom = styledAttrs.getDimensionPixelOffset(0, 0);

      // The TypedArray must be recycled after reading; no value may be read from it afterwards.
      styledAttrs.recycle();
    } else {
      counterPaddingStart = 0;
      counterPaddingTop = 0;
      counterPaddingEnd = 0;
      counterPaddingBottom = 0;
    }
  }

  /**
   * Get the linear layout container the counter is placed inside.
   *
   * @return {@link LinearLayout}
   */
  private LinearLayout getIndicatorArea() {
    // The field is cached after a successful lookup. When the lookup fails, the result stays null
    // and it is retried on the next call.
    if (indicatorArea != null) {
      return indicatorArea;
    }
    try {
      // Looks up a private field by name on the direct superclass of the runtime class. If the
      // field is not found, the exception is caught, the result is null and counter padding is
      // skipped.
      final Field indicatorAreaField = this.getClass().getSuperclass().getDeclaredField("mIndicatorArea");
      indicatorAreaField.setAccessible(true);
      indicatorArea = (LinearLayout) indicatorAreaField.get(this);
    } catch (final Exception e) {
      indicatorArea = null;
    }
    return indicatorArea;
  }

  /**
   * Convenience method to retrieve the current text associated with the EditText.
   *
   * @return {@link Editable}.
   */
  public Editable getText() {
    final EditText et = getEditText();
    if (et == null) {
      return null;
    }
    return et.getText();
  }

  /**
   * Counter change method.
   *
   * @param enabled {@link Boolean}.
   */
  @Override
  public void setCounterEnabled(final boolean enabled) {
    // Reapplies the stored padding every time the counter is toggled.
    super.setCounterEnabled(enabled);
    setCounterPadding(counterPaddingStart, counterPaddingTop, counterPaddingEnd, counterPaddingBottom);
  }

  /**
   * Set the padding on the counter TextView.
   *
   * @param left   - Horizontal start padding.
   * @param top    - Vertical top padding.
   * @param right  - Horizontal end padding.
   * @param bottom - Vertical bottom padding.
   */
  public void setCounterPadding(final int left, final int top, final int right, final int bottom) {
    // The values are stored before the container lookup, so they are kept even when the container
    // cannot be found and reused by the next setCounterEnabled call.
    counterPaddingStart = left;
    counterPaddingTop = top;
    counterPaddingEnd = right;
    counterPaddingBottom = bottom;

    final LinearLayout indicatorArea = getIndicatorArea();
    if (indicatorArea == null) {
      return;
    }
    indicatorArea.setPadding(left, top, right, bottom);
  }

    /**
     * Apply the given input filters to the EditText.
     *
     * @param array {@link InputFilter}.
     */
    public void setFilters(final InputFilter[] array) {
        final EditText editText = getEditText();
        if (editText == null) {
            return;
        }
        editText.setFilters(array);
    }

    /**
     * Sets the type of the content as {@code EditText#setInputType(int)}.
     *
     * @param type {@link Integer}.
     */
    public void setInputType(final int type) {
    final EditText editText = getEditText();
    if (editText == null) {
      return;
    }
    editText.setInputType(type);
  }

  /**
   * Set text selection
   *
   * @param start The lower range of the selection.
   * @param stop  The upper range of the selection.
   */
  public void setSelection(final int start, final int stop) {
    final EditText editText = getEditText();
    if (editText == null) {
      return;
    }
    editText.setSelection(start, stop);
  }

  /**
   * Set the display text associated with the EditText.
   *
   * @param charSequence {@link CharSequence}.
   */
  public final void setText(final CharSequence charSequence) {
    final EditText editText = getEditText();
    if (editText == null) {
      return;
    }
    editText.setText(charSequence);
  }
}
