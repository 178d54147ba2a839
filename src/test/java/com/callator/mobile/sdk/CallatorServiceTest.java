package com.callator.mobile.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.calmetra.wmc.ProvisionedUser;
import com.callator.mobile.configuration.ConfigurationLoader;
import com.callator.mobile.model.Ad;
import com.callator.mobile.model.ad.trigger.AdTriggerType;
import com.callator.mobile.sdk.activity.AdActivity;
import com.callator.mobile.sdk.activity.AppTrackingConsentDialogActivity;
import com.callator.mobile.sdk.permissions.CallatorPermissionConst;
import com.callator.mobile.sdk.service.LSJobService;
import com.galsavik.join.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

    @Test
    // Its own sandbox (another instrumented package): the account it provisions stays in the app's singletons.
    @Config(instrumentedPackages = "com.callator.mobile.sdk.model.survey", shadows = CallatorServiceTest.SystemJobs.class)
    public void anUnlockShowsTheUnlockCampaignDownloadedAtTheStart() throws Exception
    {
        // Job 36: from the start, the SDK registers on the ad server and downloads its campaigns; an unlock shows the unlock campaign.
        // The ad server (not rebuilt) activates this install and sends one campaign, for the unlock (server code 4).
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String action = exchange.getRequestHeaders().getFirst("SOAPAction");
            String answer = "ActivateWithAdvertisingId".equals(action)
                    ? "<subscriberId>s1</subscriberId><clientToken>t1</clientToken><adSystemProperties config_daily_ads_download=\"00:00\"/>"
                    : "GetAdvertisements".equals(action)
                    ? "<item id=\"21\" campaignId=\"7\" triggerTypes=\"4\" displayFormat=\"fullscreen\" contentPath=\"https://ads.example/7\"/>" : "";
            byte[] body = ("<Envelope><Body><r>" + answer + "</r></Body></Envelope>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            System.setProperty(ConfigurationLoader.SERVER_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
            Application app = RuntimeEnvironment.getApplication();
            Settings.Secure.putString(app.getContentResolver(), "advertising_id", "ad-1");
            ProvisionedUser.provision("8123456789");

            // The system runs the SDK's job that the start scheduled, and the work it queues.
            JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE))
                    .getPendingJob(app.getResources().getInteger(R.integer.callator_job_id_start));
            Robolectric.buildService(Class.forName(job.getService().getClassName()).asSubclass(JobService.class))
                    .create().get().onStartJob(null);
            runQueuedWork();

            // The user, who granted the SDK's permissions, unlocks the screen and answers the one-time consent question.
            shadowOf(app).grantPermissions(CallatorPermissionConst.PERMISSIONS);
            app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
            ShadowLooper.idleMainLooper();
            Robolectric.buildActivity(AppTrackingConsentDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            runQueuedWork();

            Intent ad = shadowOf(app).getNextStartedActivity();
            assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
            assertEquals(21, ad.getLongExtra("ad_id", -1));
        } finally {
            server.stop(0);
            System.clearProperty(ConfigurationLoader.SERVER_URL_PROPERTY);
        }
    }

    /** Runs the work queued for the SDK's job services, one item at a time in its service as the system does, until none is left. */
    private static void runQueuedWork() throws Exception
    {
        for (int i = 0; i < 600 && SystemJobs.work.isEmpty(); i++) {
            ProvisionedUser.settle();
        }
        while (!SystemJobs.work.isEmpty()) {
            Object[] next = SystemJobs.work.remove(0);
            ServiceController<?> service = Robolectric.buildService(Class.forName(
                    ((JobInfo) next[0]).getService().getClassName()).asSubclass(Service.class)).create();
            ReflectionHelpers.callInstanceMethod(service.get(), "onHandleWork",
                    ReflectionHelpers.ClassParameter.from(Intent.class, ((JobWorkItem) next[1]).getIntent()));
            service.destroy();
            ShadowLooper.idleMainLooper();
        }
    }

    /** The system's job scheduler: Robolectric's keeps the jobs, this one also the work queued for them. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class SystemJobs extends ShadowJobScheduler.ShadowJobSchedulerImpl
    {
        static final List<Object[]> work = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item)
        {
            work.add(new Object[]{job, item});
            return super.enqueue(job, item);
        }
    }
}
