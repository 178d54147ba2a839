package com.callator.mobile.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.callator.mobile.model.Ad;
import com.callator.mobile.model.ad.trigger.AdTriggerType;
import com.callator.mobile.sdk.service.LSJobService;
import com.galsavik.join.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallatorServiceTest
{
    @Test
    public void initSchedulesTheBackgroundService()
    {
        Application app = RuntimeEnvironment.getApplication();
        CallatorService.init(app);

        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = scheduler.getPendingJob(app.getResources().getInteger(R.integer.callator_job_id_start));
        assertNotNull(job);
        assertEquals(LSJobService.class.getName(), job.getService().getClassName());
    }

    @Test
    public void aCampaignForTheUnlockIsTheOneTheUnlockAsksFor()
    {
        // A downloaded campaign lists its triggers by server code: 4 is the unlock.
        Ad campaign = new Ad();
        campaign.setTriggerTypeCodes("4");
        // ShowAdService asks for the unlock by its own number, 11, and for airplane mode by 4.
        assertTrue(campaign.getAdTriggerTypes().contains(new AdTriggerType(11)));
        assertFalse(campaign.getAdTriggerTypes().contains(new AdTriggerType(4)));
    }
}
