/*
 * Runs as a background task that fetches a static map image for a location and posts a chat
 * notification with it. The map is as wide as the screen and as tall as the chat map dimension.
 * The notification is posted whether or not the image arrives, with a MapNotificationListener that
 * reads this loader's uri and notification back.
 */
package com.calmetra.wmc.location;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.utils.AppUtils;

import java.util.concurrent.ExecutionException;

import unnamed.BaseRunnable;
import unnamed.ChatNotification;
import com.bumptech.glide.Glide;
import unnamed.UiLog;

final class LocationMapLoader extends BaseRunnable
{

    final ChatNotification notification;
    final URI uri;
    final Location location;

    LocationMapLoader(Location location, ChatNotification notification, URI uri)
    {
        this.location = location;
        this.notification = notification;
        this.uri = uri;
    }

    @Override
    public void run()
    {
        try
        {
            final int locationHeight = COMLibApp.getContext().getResources().getDimensionPixelSize(R.dimen.chat_ft_map_height);
            final Point point = AppUtils.getScreenSize(COMLibApp.getContext());
            // submit(...).get() blocks until Glide finishes the download, so this must run off the
            // main thread.
            final Bitmap bitmap = Glide.with(COMLibApp.getContext()).asBitmap()
                    .load(LocationUtils.getStaticMapUrl(location.getLatitude(), location.getLongitude(), point.x, locationHeight))
                    .submit(point.x, locationHeight).get();
            if (bitmap != null)
            {
                notification.setBigPicture(bitmap);
            }
        }
        catch (InterruptedException | ExecutionException e)
        {
            // On interruption or a failed load, the notification is posted without the map.
            UiLog.warnMessage("LocationManager", "loadLocationMapIntoNotification. " + e);
            if (e instanceof InterruptedException)
            {
                // Catching InterruptedException clears the thread's interrupt flag; setting it
                // again lets code higher on this thread still see the interruption.
                Thread.currentThread().interrupt();
            }
        }
        NotificationHelper.notifyChatMessage(notification, new MapNotificationListener(this));
    }

}
