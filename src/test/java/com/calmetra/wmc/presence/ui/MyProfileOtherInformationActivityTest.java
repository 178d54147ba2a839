// Job 24: my profile (MyProfileOtherInformationActivity saves the typed company into the own presence on done)
package com.calmetra.wmc.presence.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.galsavik.join.R;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BaseRunnable;
import unnamed.TaskExecutors;
import com.calmetra.wmc.utils.PermissionUtils;

@RunWith(RobolectricTestRunner.class)
public class MyProfileOtherInformationActivityTest
{
    @Test
    public void doneSavesTheTypedCompanyAndCloses() throws InterruptedException
    {
        // BaseActivity sends the user back to the splash screen while a critical permission is missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        MyProfileOtherInformationActivity activity =
                Robolectric.buildActivity(MyProfileOtherInformationActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.et_company)).setText("Acme");
        CustomToolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_done, 0));

        // The presence manager saves on its single background executor; a later task there runs after it.
        final CountDownLatch saved = new CountDownLatch(1);
        TaskExecutors.executeSingle(new BaseRunnable()
        {
            @Override
            public void run()
            {
                saved.countDown();
            }
        });
        assertTrue(saved.await(5, TimeUnit.SECONDS));
        assertEquals("Acme", AccountManager.getInstance().getPresenceManager().getOwnState().getOrganization());
        assertTrue(activity.isFinishing());
    }
}
