/*
 * An attribute whose value comes from the view's accessibility pane title; the constructor passes
 * every setting unchanged to the base Attribute.
 */
package unnamed;

import android.view.View;

/**
 * A special attribute that uses
 * {@linkplain View#getAccessibilityPaneTitle()}.
 */
final class PaneTitleAttribute extends ViewAttributes.Attribute<CharSequence> {

    PaneTitleAttribute(int frameworkAttr, Class type,
            int argumentIndex, int nonFrameworkAttrInfo) {
        super(frameworkAttr, type, argumentIndex, nonFrameworkAttrInfo);
    }

    @Override
    CharSequence getPaneTitle(View view) {
        return view.getAccessibilityPaneTitle();
    }
}
