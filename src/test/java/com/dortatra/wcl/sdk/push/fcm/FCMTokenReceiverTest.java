package com.dortatra.wcl.sdk.push.fcm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FCMTokenReceiverTest
{
    @Test
    public void withoutPlayServicesTheTokenIsEmpty()
    {
        // Play services' availability check reads the manifest's version meta-data first.
        String[] token = new String[1];
        FCMTokenReceiver.getToken(t -> token[0] = t, "1234");
        assertEquals("", token[0]);
    }
}
