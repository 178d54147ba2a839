/*
 * Opens a conversation with the foreground call's party from the call controls. If the current
 * account has RCS or chat enabled, it opens the chat screen; otherwise it opens an SMS composer
 * addressed to the username of the call URI.
 */
package com.calmetra.wmc.calls.ui;

import android.content.ActivityNotFoundException;
import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.utils.IntentCreator.ChatIntents;
import com.calmetra.wmc.utils.IntentCreator.ComposerIntents;
import com.calmetra.wmc.utils.ToastUtils;

import unnamed.UiLog;

class ShareChatClickListener implements View.OnClickListener
{
    final OngoingCallControlFragment fragment;

    ShareChatClickListener( final OngoingCallControlFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View view )
    {
        // Either flag on the current account is enough to choose chat over SMS.
        if( AccountManager.getInstance().getCurrentAccount().isRcsEnabled() || AccountManager.getInstance().getCurrentAccount().isChatEnabled() )
        {
            fragment.startActivity( ChatIntents.openChat( fragment.getActivity(), fragment.callsController.getForegroundCallUri() ) );
        }
        else
        {
            try
            {
                // The SMS composer receives only the username part of the foreground call URI.
                fragment.startActivity( ComposerIntents.composeSms( fragment.callsController.getForegroundCallUri().getUsername() ) );
            }
            catch( ActivityNotFoundException anfe )
            {
                UiLog.warnMessage( fragment.logTag, "setFragmentOnClickListeners | contentShareChat | " +
                        "onClick | Device has no application able to handle current action" );
                ToastUtils.showShortToastResId( R.string.contacts_action_cannot_be_started );
            }
        }
    }
}
