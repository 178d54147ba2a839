package com.calmetra.wmc.config;

import android.app.Application;

import com.calmetra.wmc.utils.PreferencesProvider;
import com.google.common.io.ByteStreams;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;

/**
 * Stand-in for the device configuration server (not rebuilt): it answers the bundled
 * comlib/device-info.xml at the device-info link that the app keeps, and the app fetches it when
 * its renew alarm fires. The app's login waits for this first device configuration.
 */
public final class DeviceConfigServer
{
    private DeviceConfigServer()
    {
    }

    public static void answer(Application app) throws Exception
    {
        byte[] deviceInfo = ByteStreams.toByteArray(app.getAssets().open("comlib/device-info.xml"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, deviceInfo.length);
            exchange.getResponseBody().write(deviceInfo);
            exchange.close();
        });
        server.start();
        PreferencesProvider.getDefaultPreferences().setDeviceCfgUrl(
                "http://127.0.0.1:" + server.getAddress().getPort() + "/device-info");
        Robolectric.buildIntentService(DeviceConfigRenewService.class).handleIntent();
        for (int i = 0; i < 300 && !PreferencesProvider.getDefaultPreferences().isDeviceCfgFirstGetCompleted(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}
