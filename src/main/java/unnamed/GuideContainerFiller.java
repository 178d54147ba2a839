/*
 * When told of a size change, inflates one view for each item in the dialog's guides list, picks a
 * layout from the item's layout value, fills the image, label and layout through static helpers on
 * the dialog, and appends every view to the container. If the fragment has no activity, the method
 * returns without adding any views.
 */
package unnamed;

import com.calmetra.wmc.appguide.AppGuideItem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;

class GuideContainerFiller implements SizeChangeListener {
    final AppGuideScreenDialog fragment;
    final ViewGroup container;

    GuideContainerFiller(AppGuideScreenDialog fragment, ViewGroup container) {
        this.fragment = fragment;
        this.container = container;
    }

    @Override
    public void onSizeChanged(int currentMeasuredWidth, int currentMeasuredHeight) {
        // Add views with appropriate layouts
        if (fragment.getActivity() == null)
            return;
        LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
        for (AppGuideItem item : fragment.guides) {
            // Image-on-top is the default for any layout value that the switch does not match.
            int layout = R.layout.app_guide_image_top;
            switch (item.getLayout()) {
                case ONLY_TEXT:
                    layout = R.layout.app_guide_only_text;
                    break;
                case IMAGE_ON_BOTTOM:
                    layout = R.layout.app_guide_image_bottom;
                    break;
            }

            // Passing false means the container is used only for layout parameters, so the view is
            // not attached until addView below.
            View view = inflater.inflate(layout, container, false);
            ImageView image = (ImageView) view.findViewById(R.id.iv_app_guide_image);
            // The image is applied only when the inflated layout has this view.
            if (image != null) {
                AppGuideScreenDialog.applyImageGuideOf(fragment, image, item);
            }
            TextView label = (TextView) view.findViewById(R.id.tv_app_guide_label);
            AppGuideScreenDialog.applyTextGuideOf(fragment, label, item);
            AppGuideScreenDialog.applyGuideLayoutOf(fragment, view, item);

            // set it to container
            container.addView(view);
        }
        container.requestLayout();
    }
}
