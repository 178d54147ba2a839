/*
 * Builds, in code, a single-line text field with a delete icon pinned to its right edge; the icon
 * shows when text is typed or set, hides when the field empties, and clears the field when tapped.
 * One TextWatcher drives the icon's visibility and reports each change to an optional listener.
 * The field's setText override also calls that watcher directly, so text set in code shows the
 * icon. The watcher is re-hooked on each attach and unhooked on detach, and detaching also drops
 * the listener.
 */
package com.calmetra.wmc.components;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galsavik.join.R;
import com.calmetra.wmc.components.font.FontEditText;
import com.calmetra.wmc.utils.ColorUtils;

public class ClearEditText extends RelativeLayout {

  /**
   * Optional; receives true or false each time the watcher shows or hides the button.
   */
  private OnDeleteButtonVisibilityChangedListener deleteButtonListener;
  private TextWatcher textWatcher;
  private FontEditText editText;
  private ImageView deleteButton;

  public ClearEditText(Context context) {
    super(context);
    initViews();
  }

  public ClearEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews();
  }

  private void initViews() {
    deleteButton = new ImageView(getContext());
    textWatcher = new TextWatcher() {

      @Override
      public void afterTextChanged(Editable editable) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text always hides the button. Otherwise the button is shown whenever a change
        // inserts characters (count > 0).
        if(s.length() == 0) {
          // INVISIBLE rather than GONE keeps the button's space, so the field's width does not
          // jump when the button toggles.
          deleteButton.setVisibility(View.INVISIBLE);
          if(deleteButtonListener != null) {
            deleteButtonListener.onDeleteButtonVisibilityChanged(false);
          }
        } else if(count > 0) {
          deleteButton.setVisibility(View.VISIBLE);
          if(deleteButtonListener != null) {
            deleteButtonListener.onDeleteButtonVisibilityChanged(true);
          }
        }
      }
    };

    editText = new FontEditText(getContext()) {

      @Override
      public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);

        // Calls the watcher directly with count 1 for any non-empty text, so text set in code
        // shows the button even while the watcher is unhooked from the field.
        if(textWatcher != null && text.length() > 0) {
          textWatcher.onTextChanged(text, 0, 0, 1);
        }
      }
    };
    int id = ColorUtils.generateViewId();
    editText.setId(id);
    editText.setGravity(Gravity.FILL_HORIZONTAL | Gravity.CLIP_HORIZONTAL);
    editText.setSingleLine(true);
    editText.setHint(getContext().getString(R.string.call_composer_textview_placeholder));
    editText.addTextChangedListener(textWatcher);
    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_font_size_small));
    editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

    // The button needs an id because the field's LEFT_OF rule refers to it.
    int deleteButtonID = ColorUtils.generateViewId();
    deleteButton.setId(deleteButtonID);
    deleteButton.setImageResource(R.drawable.joyn_wit_white_call_composer_delete);
    deleteButton.setVisibility(View.INVISIBLE);
    deleteButton.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View view) {
        // Empty text reaches the watcher with length 0, which hides the button and notifies the
        // listener.
        editText.setText("");
      }
    });

    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    // The button is added first and pinned right, so the field placed LEFT_OF it fills the
    // remaining width without overlapping it.
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    addView(deleteButton, params);

    params = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.LEFT_OF, deleteButtonID);
    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

    addView(editText, params);
  }

  public FontEditText getEditText() {
    return editText;
  }

  public void setOnDeleteButtonVisibilityChanged(OnDeleteButtonVisibilityChangedListener listener) {
    deleteButtonListener = listener;
  }

  public interface OnDeleteButtonVisibilityChangedListener {

    void onDeleteButtonVisibilityChanged(boolean visible);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Removing first keeps the watcher registered once, since the constructor already added it and
    // attach can happen more than once.
    editText.removeTextChangedListener(textWatcher);
    editText.addTextChangedListener(textWatcher);
  }

  /**
   * This unhooks the watcher and drops the listener. The watcher is hooked again when the view is
   * attached again; the listener is not.
   */
  @Override
  protected void onDetachedFromWindow() {
    editText.removeTextChangedListener(textWatcher);
    deleteButtonListener = null;
    super.onDetachedFromWindow();
  }
}
