/*
 * Ignores both strings it receives and only asks the new group chat fragment to refresh its done
 * menu item.
 */
package com.calmetra.wmc.chats.ui;

import unnamed.PairCallback;

class ForwardingCallback implements PairCallback
{
    final NewGroupChatFragment owner;

    ForwardingCallback(NewGroupChatFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onPair(String first, String second)
    {
        owner.updateDoneMenuItem();
    }
}
