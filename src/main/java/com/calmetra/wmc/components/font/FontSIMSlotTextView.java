package com.calmetra.wmc.components.font;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galsavik.join.R;

import unnamed.StoreFontTextViewStyleable;

/**
 * <h1>FontSIMSlotTextView class.</h1>
 * This class represents a TextView that show a SIMSlot using different font properties.
 *
 */
public class FontSIMSlotTextView extends FontTextView {
  private int simSlot;
  private boolean useDoubleWidth;
  private boolean initialized;

  public FontSIMSlotTextView(Context context) {
    super(context);
    initSimSlotAttributes(context, null);
  }

  public FontSIMSlotTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initSimSlotAttributes(context, attrs);
  }

  public FontSIMSlotTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initSimSlotAttributes(context, attrs);
  }

  /**
   * Initializes the attributes.
   *
   * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
   * @param attrs   The attributes of the XML tag that is inflating the view. This value may be null.
   */
  private void initSimSlotAttributes(Context context, AttributeSet attrs) {
    if (isInEditMode()) return;
    FontUtils.applyFromAttributeSet(this, context, attrs,
        StoreFontTextViewStyleable.FontSIMSlotTextView, 5, 4);
    // -1 means no slot, giving the default drawable state and intrinsic drawable bounds.
    simSlot = -1;
    useDoubleWidth = false;
    initialized = true;
  }

  @Override public void setTextAppearance(Context context, int resid) {
    super.setTextAppearance(context, resid);
    FontUtils
        .applyFromStyle(this, context, resid, StoreFontTextViewStyleable.FontSIMSlotTextView, 5, 4);
  }

  @Override public int[] onCreateDrawableState(int extraSpace) {
    //No SIM slot set, using default state
    if (!initialized || simSlot == -1) return super.onCreateDrawableState(extraSpace);

    //tells the view the current state of the SIM slot so the appearance follows the associated state
    int[] stateSet = new int[0];

    // Mapping: -2 single SIM, 0 and 1 dual SIM slots, 30 MiFi; any other value falls through to
    // the default state.
    if (simSlot == -2) //single SIM Device mode
    {
      stateSet = new int[] { R.attr.state_sim_single };
    } else if (simSlot == 0)//Dual SIM Seat One mode
    {
      stateSet = new int[] { R.attr.state_sim_slot_one };
    } else if (simSlot == 1)//Dual SIM Seat Two mode
    {
      stateSet = new int[] { R.attr.state_sim_slot_two };
    } else if (simSlot == 30) {
      stateSet = new int[] { R.attr.state_sim_slot_mifi };
    }

    if (stateSet.length == 0) {//Nothing to merge in the states
      return super.onCreateDrawableState(extraSpace);
    }
    // Extra space is requested so mergeDrawableStates can write the slot state into the free
    // entries.
    final int[] drawableState = super.onCreateDrawableState(extraSpace + stateSet.length);
    TextView.mergeDrawableStates(drawableState, stateSet);
    return drawableState;
  }

  @Override public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
    if (null != left) {
      // With a slot set and useDoubleWidth false, a 20x20 icon gets 40x20 bounds; otherwise it
      // gets its intrinsic size.
      if (!initialized || simSlot == -1 || useDoubleWidth) {
        left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
      } else {
        //reserve twice the intrinsic width for the drawable
        left.setBounds(0, 0, left.getIntrinsicWidth() * 2, left.getIntrinsicHeight());
      }
    }

    // Bounds are set before super because setCompoundDrawables uses them as given.
    super.setCompoundDrawables(left, top, right, bottom);
  }
}
