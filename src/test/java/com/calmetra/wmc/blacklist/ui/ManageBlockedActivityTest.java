// Job 25: blocking (ManageBlockedActivity opens the block list screen with its title and search, and lists a blocked number; its search keeps a matching number, or shows the no-results text)
package com.calmetra.wmc.blacklist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.dortatra.wcl.URI;
import com.galsavik.join.R;
import com.calmetra.wmc.utils.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ManageBlockedActivityTest
{
    @Test
    public void blockListScreenShowsItsTitleAndSearch()
    {
        // BaseActivity sends the user back to the splash screen while a critical permission is missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        ManageBlockedActivity activity = Robolectric.buildActivity(ManageBlockedActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // ManageBlockedFragment sets up the activity's toolbar once it is attached.
        assertFalse(activity.isFinishing());
        CustomToolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.setting_blocklist_title), toolbar.getTitle().toString());
        assertNotNull(toolbar.findMenuItem(R.id.action_search));
    }

    @Test
    public void blockedNumberIsListed() throws Exception
    {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        // The user grants the contacts permission that the start asks for: the contacts load.
        PermissionUtils.onRequestPermissionsResult(RuntimeEnvironment.getApplication(),
                new String[] {Manifest.permission.READ_CONTACTS}, new int[] {PackageManager.PERMISSION_GRANTED});
        BlackListManager.getInstance().block(new URI.Builder(null, "tel:+351911111111").build(), null);
        ManageBlockedActivity activity = Robolectric.buildActivity(ManageBlockedActivity.class).setup().visible().get();
        for (int i = 0; i < 50 && activity.findViewById(R.id.tv_no_contacts_message).getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        // The list takes the screen under the toolbar and shows the blocked section and the number.
        View list = activity.findViewById(R.id.lv_contacts_list);
        assertTrue(list.getHeight() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_contacts_message).getVisibility());
        assertTrue(list.findViewById(R.id.tv_contact_name).getHeight() > 0);

        // The search: a matching number keeps its row; one matching none shows the no-results text.
        MenuItem search = ((CustomToolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("3519", false);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(2, ((RecyclerView) list).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_contacts_message).getVisibility());
        ((SearchView) search.getActionView()).setQuery("zz", false);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(0, ((RecyclerView) list).getAdapter().getItemCount());
        TextView empty = activity.findViewById(R.id.tv_no_contacts_message);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(R.string.no_results_found), empty.getText().toString());
    }
}
