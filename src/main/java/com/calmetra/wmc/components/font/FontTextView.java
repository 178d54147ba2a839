package com.calmetra.wmc.components.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.calmetra.libs.emoticons.widget.EmoticonTextView;
import com.calmetra.wmc.utils.AppUtils;

import unnamed.StoreFontTextViewStyleable;

/**
 * Custom TextView to use as a substitute of the default TextView that applies the custom font
 * and the application font scale.
 */
public class FontTextView extends EmoticonTextView {

    // Used to crop the text when it is limited to a single line
    private TruncateAt ellipsizeMode;

    // Set once the ellipsize mode is read; setText calls made by the super constructor skip cropping
    private boolean ellipsizeEnabled;

    public FontTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    private void initAttributes(final Context context, final AttributeSet attrs) {
        // Abort in edit mode (preview on layout editor)
        if (isInEditMode()) {
            return;
        }

        // Apply font scale
        FontUtils.applyFontScale(this);

        // 2 and 1 are the font and font type attribute indexes
        FontUtils.applyFromAttributeSet(this, context, attrs, StoreFontTextViewStyleable.FontTextView, 2, 1);

        // Get ellipsize mode
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.ellipsize});
            TypedValue value = new TypedValue();
            ta.getValue(0, value);
            int ellipsize = value.data;
            // The ellipsize attribute values are the enum ordinals shifted by one (0 is "none")
            if (ellipsize > TruncateAt.START.ordinal() && ellipsize <= TruncateAt.END.ordinal() + 1) {
                ellipsizeMode = TruncateAt.values()[ellipsize - 1];
            } else {
                ellipsizeMode = TruncateAt.END;
            }
            ta.recycle();
        } else {
            ellipsizeMode = TruncateAt.END;
        }
        ellipsizeEnabled = true;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!ellipsizeEnabled || TextUtils.isEmpty(text)) {
            // Substitute by original text
            super.setText(text, type);
            return;
        }
        // If maxLines is set to one, check if the received text is too big and if so, truncate it.
        if (getMaxLines() == 1) {
            Point size = AppUtils.getScreenSize(getContext());
            text = TextUtils.ellipsize(text, getPaint(), size.x, ellipsizeMode);
        }
        super.setText(text, type);
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);
        FontUtils.applyFontScale(this);
        FontUtils.applyFromStyle(this, context, resid, StoreFontTextViewStyleable.FontTextView, 2, 1);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
}
