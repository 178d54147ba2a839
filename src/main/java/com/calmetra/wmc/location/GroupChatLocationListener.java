/*
 * When group chat details arrive for a location, shows the group chat location notification and
 * then wakes the screen.
 */
package com.calmetra.wmc.location;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.Location;
import com.calmetra.wmc.utils.AppUtils;

import unnamed.GroupChatInfoListener;

final class GroupChatLocationListener implements GroupChatInfoListener
{

    final Location location;

    GroupChatLocationListener(Location location)
    {
        this.location = location;
    }

    @Override
    public void onGroupChatInfo(GroupChatInfo groupChatInfo)
    {
        LocationManager.showGroupChatNotification(location, groupChatInfo);

        // The screen is woken only after the notification has been shown.
        AppUtils.wakeUpScreen();
    }

}
