package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * Screen that shows app guides through an {@link AppGuideController}: it lists the guides that
 * apply and the view each one points at.
 */
public interface AppGuideCallback {

    FragmentActivity getActivity();

    List<AppGuide> getAppGuides();

    View getAnchorView(AppGuide appGuide);

    boolean canShowAppGuide();

    void onAppGuideDismissed();
}
