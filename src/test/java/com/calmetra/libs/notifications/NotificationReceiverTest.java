package com.calmetra.libs.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest
{
    @Test
    public void postsAnEnqueuedNotificationAndDismissesItOnTheUsersSwipe()
    {
        final Application app = RuntimeEnvironment.getApplication();
        NotificationHandler handler = new NotificationHandler()
        {
            @Override
            public boolean canHandle(NotificationData data)
            {
                return true;
            }

            @Override
            public NotificationCompat.Builder buildNotification(NotificationData data, NotificationData last)
            {
                return new NotificationCompat.Builder(app, "chat").setSmallIcon(android.R.drawable.stat_notify_chat)
                        .setContentTitle(data.getTitle());
            }

            @Override
            public NotificationCompat.Builder buildClusterNotification(List<NotificationData> all, NotificationData data,
                                                                       NotificationData lastData)
            {
                return buildNotification(data, lastData);
            }
        };
        NotificationController controller = new NotificationController(app, Looper.getMainLooper(),
                Collections.singletonList(handler), Collections.<Integer>emptySet());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationData data = new NotificationData(3, 7);
        data.setTitle("hello");
        controller.enqueue(data);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(manager).size());

        new NotificationReceiver().onReceive(app, new Intent("ACTION_DISMISS_SINGLE")
                .putExtra("EXTRA_TYPE", 3).putExtra("EXTRA_ID", 7));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());
    }
}
