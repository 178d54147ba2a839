/*
 * An AppCompatEditText that adds no behaviour; the one- and two-argument constructors chain to the
 * three-argument one, passing a null attribute set and a zero default style attribute.
 */
package com.calmetra.wmc.components;

import android.content.Context;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;

public class CustomKeyboardEditText extends AppCompatEditText {

  public CustomKeyboardEditText(Context context) {
    this(context, null);
  }

  public CustomKeyboardEditText(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CustomKeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
