package com.calmetra.wmc.application.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.welcomewizard.WelcomeWizardActivity;
import com.calmetra.wmc.whatsnew.WhatsNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest
{
    @Test
    public void startUpStatesOpenTheWelcomeWizardAndWhatsNew()
    {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class,
                IntentCreator.HomeIntents.goHome(RuntimeEnvironment.getApplication())).setup().get();
        shadowOf(activity).clearNextStartedActivities();

        // States 3 and 5 of HomeActivityViewModel: the welcome wizard and what's new are to be shown.
        activity.onChanged(3);
        assertEquals(WelcomeWizardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onChanged(5);
        assertEquals(WhatsNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
