package com.calmetra.wmc.survey;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * A frame that processes the touch inputs and detects when a radio button should be selected.
 */
public class SurveyFrameTouchRadio extends FrameLayout {

    private ArrayList<CompoundButton> radioButtons;

    private ArrayList<Rect> hitRects;

    /**
     * Nothing resets this flag, so hit rectangles reflect button positions at the first touch.
     */
    private boolean rectsDirty = true;

    /**
     * Each button's touch area is extended 60 px above and below; horizontally it matches the
     * button's width.
     */
    private static final int TOUCH_PADDING_TOP = 60, TOUCH_PADDING_BOTTOM = 60;

    /**
     * Instantiates a new Survey frame touch radio.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public SurveyFrameTouchRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gets the radio list for the current question.
     *
     * @return the radio list
     */
    public ArrayList<CompoundButton> getLlRadio() {
        return radioButtons;
    }

    /**
     * Sets radio list for the current question.
     *
     * @param ll_radio the radio list
     */
    public void setRadioList(ArrayList<CompoundButton> ll_radio) {
        this.radioButtons = ll_radio;
    }

    private void computeHitRects() {

        // setRadioList must have been called before the first touch, since the list is walked
        // here.
        hitRects = new ArrayList<>();

        int[] location = new int[2];

        for (int i = 0; i < radioButtons.size(); i++) {
            // Screen coordinates are used so the rectangles can be compared with getRawX/getRawY,
            // which are also screen-relative.
            radioButtons.get(i).getLocationOnScreen(location); //[0] is x and [1] is y

            hitRects.add(new Rect(location[0], location[1] - TOUCH_PADDING_TOP,
                    location[0] + radioButtons.get(i).getWidth(),
                    location[1] + radioButtons.get(i).getHeight() + TOUCH_PADDING_BOTTOM));
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (rectsDirty) {
            computeHitRects();
            rectsDirty = false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // On move the first matching rectangle wins. On down every match is selected in
                // turn, so where padded areas overlap the last one ends up checked.
                for (int i = 0; i < hitRects.size(); i++) {
                    if (hitRects.get(i).contains((int) event.getRawX(), (int) event.getRawY())) {
                        selectRadio(i);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                for (int i = 0; i < hitRects.size(); i++) {
                    if (hitRects.get(i).contains((int) event.getRawX(), (int) event.getRawY())) {
                        selectRadio(i);
                    }
                }
                break;
        }
        // The event is always consumed so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * Select a radio button.
     *
     * @param index the index in radio list
     */
    private void selectRadio(int index) {
        // Exactly one button ends up checked; an index outside the list unchecks all of them.
        int j = 0;
        for (CompoundButton radio : radioButtons) {
            if (j == index) {
                radio.setChecked(true);
            } else {
                radio.setChecked(false);
            }
            j++;
        }
    }
}
