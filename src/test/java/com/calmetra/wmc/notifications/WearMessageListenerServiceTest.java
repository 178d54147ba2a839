package com.calmetra.wmc.notifications;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WearMessageListenerServiceTest
{
    @Test
    public void wearListenerStartsAndStopsWithNoWatchConnected()
    {
        // The client connects in the background and no Wear service ever answers it.
        assertNotNull(Robolectric.buildService(WearMessageListenerService.class).create().destroy().get());
    }
}
