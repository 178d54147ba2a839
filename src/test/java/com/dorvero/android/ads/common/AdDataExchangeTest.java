/*
 * Tests two receivers of the ad SDK under Robolectric. Ad data that another app broadcasts is
 * kept, then sent on to a newly installed app's package with a new-install flag. A broadcast whose
 * producer is this app itself leaves the data_pref preferences empty.
 */
package com.dorvero.android.ads.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdDataExchangeTest
{
    @Test
    public void adDataBroadcastByAnotherAppIsHandedOnToANewlyInstalledApp() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject header = new JSONObject().put("campaign", "c1");
        String data = new JSONObject().put("ad", new JSONObject().put("header", header)).toString();

        // The manifest's DataReceiver answers the SDK's broadcast from another app.
        app.sendBroadcast(new Intent("com.galsavik.ads").putExtra("producerPckgName", "other.app")
                .putExtra("data", data));
        // The manifest receiver runs only once the main looper is idled, so this must come before
        // the install step reads what was stored.
        shadowOf(Looper.getMainLooper()).idle();

        // A newly installed app of the SDK asks; AppInstallReceiver replies to that package only.
        new AppInstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED)
                .putExtra("requesterPackageName", "new.app"));
        // Idle again so the reply broadcast is recorded before the shadow's list of sent intents
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent reply = null;
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last intent addressed to new.app wins; if none was sent, reply stays null and the
        // next line fails with a NullPointerException rather than an assertion.
        for (Intent intent : sent)
        {
            if ("new.app".equals(intent.getPackage()))
            {
                reply = intent;
            }
        }
        assertEquals("com.galsavik.ads", reply.getAction());
        assertTrue(reply.getBooleanExtra("newAppInstallCase", false));
        // The campaign c1 put into the header at the start must come back unchanged inside the
        // reply's data.
        JSONObject ad = new JSONObject(reply.getStringExtra("data")).getJSONObject("ad");
        assertEquals("c1", ad.getJSONObject("header").getString("campaign"));
    }

    @Test
    public void theSdksOwnBroadcastIsNotStored()
    {
        Application app = RuntimeEnvironment.getApplication();
        // onReceive is called directly, so no looper needs idling before the preferences are
        // checked.
        new DataReceiver().onReceive(app, new Intent("com.galsavik.ads")
                .putExtra("producerPckgName", app.getPackageName())
                .putExtra("data", "{\"ad\":{\"header\":{}}}"));
        assertTrue(app.getSharedPreferences("data_pref", 0).getAll().isEmpty());
    }
}
