// Job 36: the ad SDK's hook runs its daily steps with the settings the ad server sent at activation
package com.callator.mobile.sdk.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.callator.mobile.configuration.AppConfiguration;
import com.callator.mobile.configuration.ConfigurationLoader;
import com.callator.mobile.sdk.service.DownloadService;
import com.callator.mobile.service.registration.AdvertisingIdRegistrar;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiverHelperTest
{
    @Test
    public void hookStartsTheDailyDownloadAtTheTimeTheServerSent() throws Exception
    {
        // The ad server on this machine activates the subscriber and sends its settings.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] answer = ("<Envelope><Body><r><subscriberId>s1</subscriberId><clientToken>t1</clientToken>"
                    + "<adSystemProperties config_daily_ads_download=\"00:00\" config_app_tracking_days_diff=\"7\"/>"
                    + "</r></Body></Envelope>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            System.setProperty(ConfigurationLoader.SERVER_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
            Application app = RuntimeEnvironment.getApplication();
            ConfigurationLoader.load();
            Settings.Secure.putString(app.getContentResolver(), "advertising_id", "ad-1");
            Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                    .setSimState(TelephonyManager.SIM_STATE_READY);
            new AdvertisingIdRegistrar(app).register();

            new ReceiverHelper().handleHookEvent(app, "ljs", null);

            assertEquals("00:00", AppConfiguration.getInstance().getString("config_daily_ads_download"));
            List<String> jobs = new ArrayList<>();
            for (JobInfo job : ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
                jobs.add(job.getService().getClassName());
            }
            assertTrue(jobs.toString(), jobs.contains(DownloadService.class.getName()));
        } finally {
            server.stop(0);
            System.clearProperty(ConfigurationLoader.SERVER_URL_PROPERTY);
        }
    }
}
