package com.callator.mobile.sdk.model.survey.ui;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;

/**
 * The look of a survey's header, read by Gson from the campaign's theme file (field names as in the file).
 * Flags are numbers (greater than 0 = on); colours are #RRGGBB; sizes are like "18sp" or "20dp".
 */
public class SurveyTheme implements java.io.Serializable {

    public Integer enable_survey_header;
    public Integer enable_survey_logo;
    public Integer enable_survey_title;
    public Integer enable_survey_x_button;
    public String survey_title;
    public String survey_header_alignment;
    public String survey_header_title_font_color;
    public String survey_header_title_font_size;
    public String survey_header_background_color;

    public static int getColor(String color) {
        return Color.parseColor(color);
    }

    /** "left", "right" or "center" as a horizontal gravity (centre vertically). */
    public static int getGravityValue(String alignment) {
        if ("left".equalsIgnoreCase(alignment)) {
            return Gravity.START | Gravity.CENTER_VERTICAL;
        }
        if ("right".equalsIgnoreCase(alignment)) {
            return Gravity.END | Gravity.CENTER_VERTICAL;
        }
        return Gravity.CENTER;
    }

    /** A size with its unit (px, dp, sp; plain numbers are sp) in pixels. */
    public static float getPixelDimension(String size, DisplayMetrics metrics) {
        String s = size.trim().toLowerCase();
        int unit = TypedValue.COMPLEX_UNIT_SP;
        if (s.endsWith("px")) {
            unit = TypedValue.COMPLEX_UNIT_PX;
        } else if (s.endsWith("dp") || s.endsWith("dip")) {
            unit = TypedValue.COMPLEX_UNIT_DIP;
        }
        return TypedValue.applyDimension(unit, Float.parseFloat(s.replaceAll("[a-z]", "")), metrics);
    }
}
