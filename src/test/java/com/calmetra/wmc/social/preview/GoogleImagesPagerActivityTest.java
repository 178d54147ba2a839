// Job 31: image search (GoogleImagesPagerActivity pages through the found images)
package com.calmetra.wmc.social.preview;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.galsavik.join.R;

import java.util.ArrayList;

import com.calmetra.wmc.utils.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ImageLink;

/**
 * Opens the image pager at a chosen start position and checks the shown page and the toolbar's
 * position-of-count title.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleImagesPagerActivityTest
{
    @Test
    public void pagerOpensOnTheChosenImageAndCountsThem()
    {
        // The user granted the app's critical permissions at its start (else BaseActivity sends it back to the splash).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        // Three ImageLink entries are built, each with a URL and null as the second argument.
        ArrayList<ImageLink> images = new ArrayList<>();
        images.add(new ImageLink("http://localhost/a.png", null));
        images.add(new ImageLink("http://localhost/b.png", null));
        images.add(new ImageLink("http://localhost/c.png", null));
        // The list travels as a parcelable array list, and the start extra 1 asks the pager to
        // open on the second image.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoogleImagesPagerActivity.class)
                .putParcelableArrayListExtra("com.galsavik.join.intent.extra.EXTRA_GOOGLE_IMAGES_PAGER_PREVIEW_LIST", images)
                .putExtra("com.galsavik.join.intent.extra.EXTRA_GOOGLE_IMAGES_PAGER_PREVIEW_LIST_START", 1);
        GoogleImagesPagerActivity activity =
                Robolectric.buildActivity(GoogleImagesPagerActivity.class, intent).setup().get();

        // ViewPager indices are zero-based, so start 1 means current item 1, the second page.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_google_images_content)).getCurrentItem());
        CustomToolbar toolbar = activity.findViewById(R.id.toolbar);
        // The title is the label, the one-based position, the word "of" and the count: start 1
        // plus 1 gives 2, and the list size gives 3, so "label 2 of 3".
        assertEquals(activity.getString(R.string.web_search_google_images) + " 2 " + activity.getString(R.string.of)
                + " 3", toolbar.getTitle().toString());
    }
}
