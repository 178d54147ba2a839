package unnamed;

/**
 * Attribute arrays of the app's custom views, each sorted by attribute id as obtainStyledAttributes
 * needs; the views read them by position. The app attribute ids are the ones pinned in ResourceIds.
 */
public final class StoreFontTextViewStyleable {
  /** 0 android:spacing, 1 android:width, 2 android:duration, 3 android:color */
  public static final int[] AmplitudeWaveFormView = {
      0x01010113, 0x01010159, 0x01010198, 0x010101a5
  };

  /** 0 fromColor, 1 toColor */
  public static final int[] CircularReveal = {
      0x7f04039c, 0x7f04093d
  };

  /** 0 colors, 1 columnCount, 2 horizontal, 3 rowCount */
  public static final int[] ColorPickerView = {
      0x7f040286, 0x7f040287, 0x7f0403d5, 0x7f040775
  };

  /** 0 showSelection */
  public static final int[] ColorView = {
      0x7f04079b
  };

  /** 0 fabRealSize */
  public static final int[] CustomFab = {
      0x7f040332
  };

  /** 0 counterPaddingBottom, 1 counterPaddingLeft, 2 counterPaddingRight, 3 counterPaddingTop */
  public static final int[] CustomTextInputLayout = {
      0x7f0402ad, 0x7f0402ae, 0x7f0402af, 0x7f0402b0
  };

  /** 0 android:textIsSelectable, 1 android:contextClickable */
  public static final int[] DigitsEditText = {
      0x01010316, 0x010104e7
  };

  /** 0 animRadialAnimCount, 1 animRadialAnimSize, 2 animRadialColor, 3 draggableHeight */
  public static final int[] DraggableImageView = {
      0x7f04009e, 0x7f04009f, 0x7f0400a0, 0x7f0402ed
  };

  /** 0 backgroundTint, 1 backgroundTintMode, 2 borderWidth, 3 elevation, 4 fabCustomSize, 5 fabSize, 6 maxImageSize, 7 pressedTranslationZ, 8 rippleColor, 9 useCompatPadding */
  public static final int[] FloatingActionButton = {
      0x7f0400dd, 0x7f0400de, 0x7f0400ee, 0x7f04030d, 0x7f04032d, 0x7f040333, 0x7f04068a, 0x7f0406c7, 0x7f040770, 0x7f040959
  };

  /** 0 hasEmoticons, 1 textStyle, 2 textTypeface */
  public static final int[] FontButton = {
      0x7f0403c3, 0x7f040841, 0x7f040842
  };

  /** 0 hasEmoticons, 1 textStyle, 2 textTypeface */
  public static final int[] FontCheckBox = {
      0x7f0403c3, 0x7f040841, 0x7f040842
  };

  /** 0 hasEmoticons, 1 textStyle, 2 textTypeface */
  public static final int[] FontEditText = {
      0x7f0403c3, 0x7f040841, 0x7f040842
  };

  /** 0 state_sim_single, 1 state_sim_slot_mifi, 2 state_sim_slot_one, 3 state_sim_slot_two, 4 textStyle, 5 textTypeface */
  public static final int[] FontSIMSlotTextView = {
      0x7f0407c6, 0x7f0407c7, 0x7f0407c8, 0x7f0407c9, 0x7f040841, 0x7f040842
  };

  /** 0 hasEmoticons, 1 textStyle, 2 textTypeface */
  public static final int[] FontTextView = {
      0x7f0403c3, 0x7f040841, 0x7f040842
  };

  /** 0 hasFixedSize, 1 hasItemAnimations, 2 hasItemDecoration, 3 listType */
  public static final int[] ListRecyclerView = {
      0x7f0403c4, 0x7f0403c5, 0x7f0403c6, 0x7f040667
  };

  /** 0 clipContent, 1 maskBorderId, 2 maskId, 3 paintMask */
  public static final int[] MaskLayout = {
      0x7f04026a, 0x7f040683, 0x7f040684, 0x7f0406af
  };

  /** 0 android:type */
  public static final int[] MultiFieldView = {
      0x010101a1
  };

  /** 0 radialColor, 1 radialCount, 2 radialSize */
  public static final int[] PulseImageView = {
      0x7f040704, 0x7f040705, 0x7f040706
  };

  /** 0 bottomDragMargin, 1 dragDetection, 2 topDragMargin */
  public static final int[] SlideOverRelativeLayout = {
      0x7f0400f4, 0x7f0402ec, 0x7f04094b
  };

  /** 0 backgroundDefaultSlider, 1 textColorDefaultSlider */
  public static final int[] SlidingPanel = {
      0x7f0400d9, 0x7f040835
  };

  /** 0 extraSpacing, 1 isSquare */
  public static final int[] SquareFrameLayout = {
      0x7f040326, 0x7f040571
  };

  /** 0 labelBackgroundColor, 1 labelPaddingBottom, 2 labelPaddingLeft, 3 labelPaddingRight, 4 labelPaddingTop, 5 labelText, 6 labelTextColor, 7 labelTextSize, 8 labelTextStyle */
  public static final int[] StoreFontTextView = {
      0x7f040580, 0x7f040581, 0x7f040582, 0x7f040583, 0x7f040584, 0x7f040585, 0x7f040586, 0x7f040587, 0x7f040588
  };
}
