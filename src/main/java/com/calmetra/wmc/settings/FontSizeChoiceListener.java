/*
 * Handles the font size choice row. The chosen position picks a scale from sizes, which
 * FontSizeItemFactory builds in the same order as the row's labels. The current font scale is
 * matched back to a label and an index by exact float equality.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.components.font.FontUtils;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.ScaledText;

import java.util.List;

import unnamed.Builder;
import unnamed.SettingItem;

class FontSizeChoiceListener extends Builder.Action {
    final FontSizeItemFactory owner;
    final List sizes;

    FontSizeChoiceListener(FontSizeItemFactory fontSizeItemBuilder, List list) {
        super();
        this.owner = fontSizeItemBuilder;
        this.sizes = list;
    }

    @Override
    public void onExecute(Fragment fragment, BaseAdapter baseAdapter, int position) {
        float size = ((ScaledText) sizes.get(position)).getSize();
        // Only a real change stores the new scale and re-applies the activity orientation; picking
        // the current size does nothing.
        if (FontUtils.getFontScale().floatValue() != size) {
            FontUtils.setFontScale(size);
            AppUtils.setOrientationFromRotation(fragment.getActivity());
        }
    }

    @Override
    public String getHintText(SettingItem item) {
        float floatValue = FontUtils.getFontScale();
        for (ScaledText scaledText : (List<ScaledText>) sizes) {
            if (floatValue == scaledText.getSize()) {
                return scaledText.getText();
            }
        }
        return "";
    }

    @Override
    public int getKind() {
        float floatValue = FontUtils.getFontScale();
        for (int i = 0; i < sizes.size(); i++) {
            if (((ScaledText) sizes.get(i)).getSize() == floatValue) {
                return i;
            }
        }
        // Example: with sizes at 0.9, 1.0 and 1.2 and a current scale of 1.0, this returns 1. A
        // scale matching none of them gives -1.
        return -1;
    }
}
