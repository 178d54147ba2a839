/*
 * Base for chat screens, each hosting a single ChatBaseFragment in android.R.id.content that the
 * subclass builds through registerBackgroundDataReceiver. onCreate shows the first fragment, and
 * onNewIntent either hands the intent to the current fragment or swaps in a new one. Each intent
 * also sets the external-share flag, which is read back as 1 or 0. The activity receives call
 * events only between onResume and onPause, and it opens the call screen when a call is upgraded
 * to video.
 */
package com.calmetra.wmc.chats.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.FragmentTransaction;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.UriUtils;

import unnamed.AccountLoginManager;
import unnamed.AccountStateHelper;
import unnamed.CallEventListener;
import unnamed.CallInfo;
import unnamed.DefaultSmsAppController;
import unnamed.UiLog;

/**
 * Base class used for the chat activities.
 */
public abstract class BaseChatActivity extends BaseActivity implements CallEventListener
{

    /**
     * Read again from every intent, so it always reflects the latest launch or onNewIntent.
     */
    private boolean externalShare = false;

    private void readExternalShareExtra(@NonNull Intent intent)
    {
        externalShare = intent.getBooleanExtra("com.galsavik.joinintent.action.EXTRA_EXTERNAL_SHARE", false);
    }

    /**
     * Returns the chat fragment hosted in the content view.
     */
    public ChatBaseFragment showPasscodeIfNeeded()
    {
        // Returns null until the first fragment transaction has run; onKeyUp and onNewIntent both
        // allow for that.
        return (ChatBaseFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Override
    public void onUpgradeToVideoCall()
    {
        UiLog.debug(TAG, "onUpgradeToVideoCall | On upgrade to video call while in chat screen, dismiss activity.");
        // A missing active call or a missing peer is logged and ignored, and the activity stays
        // open.
        CallInfo call = CallsManager.getInstance().getActiveCall();
        if (call == null)
        {
            UiLog.warnMessage(TAG, "onUpgradeToVideoCall | Invalid call.");
            return;
        }
        URI peer = call.getPeerUri();
        if (peer == null)
        {
            UiLog.warnMessage(TAG, "onUpgradeToVideoCall | Invalid call peer.");
            return;
        }
        UiLog.info(TAG, "onUpgradeToVideoCall | Open call screen with current call. | peer=" + peer);
        startActivity(IntentCreator.CallIntents.backgroundCallScreen(peer));
    }

    public int getExternalShareState()
    {
        return externalShare ? 1 : 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Canceled or failed results stop here, so super.onActivityResult only ever sees
        // RESULT_OK.
        if (resultCode != Activity.RESULT_OK)
        {
            UiLog.warnMessage(TAG, "onActivityResult | resultCode=" + resultCode);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The chat screen ignores these call events; only the video upgrade is acted on.
     */
    public void onCallEnded()
    {
        //no-op
    }

    public void onCallHeld()
    {
        //no-op
    }

    public void onCallResumed()
    {
        //no-op
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The activity closes only when both conditions fail, meaning the account is not ready and
        // the app is not the default SMS app; the return skips building the fragment.
        if (!AccountLoginManager.getDefaultManager().isReady() && !DefaultSmsAppController.getInstance().isDefaultMessagingApp())
        {
            finish();
            return;
        }

        readExternalShareExtra(getIntent());
        // After a recreation the fragment manager restores the existing fragment, so a new one is
        // built only on a fresh start.
        if (savedInstanceState == null)
        {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            final ChatBaseFragment messageListFragment = registerBackgroundDataReceiver();
            transaction.replace(android.R.id.content, messageListFragment, TAG);
            transaction.commit();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // The hosted fragment gets the first chance at the key; it is fetched twice, and the null
        // check guards both calls.
        if (showPasscodeIfNeeded() != null && showPasscodeIfNeeded().consumeMenuEvent(keyCode))
        {
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK && isTaskRoot())
        {
            // Rebuild the parent activity stack when this chat is the task root
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            // A null parent intent means no parent activity is declared, so Back falls through to
            // the default handling in super.onKeyUp.
            if (upIntent != null)
            {
                TaskStackBuilder stackBuilder = TaskStackBuilder.create((Context) this);
                stackBuilder.addNextIntentWithParentStack(upIntent);
                // Starts the parent stack, then finishes this screen, so Back from a chat opened
                // as the task root lands on its parent instead of leaving the app.
                stackBuilder.startActivities();
                finish();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent() calls, including the one just below, see it
        // instead of the launch intent.
        setIntent(intent);
        UiLog.debug(TAG, "onNewIntent | action=" + getIntent().getAction());

        readExternalShareExtra(intent);

        ChatBaseFragment chatBaseFragment = showPasscodeIfNeeded();
        if (chatBaseFragment != null)
        {
            Bundle bundle = getIntent().getExtras();
            URI uri = null;
            if (bundle != null)
            {
                // The contact URI travels in the bundle as a Serializable; when there are no
                // extras, uri stays null.
                uri = (URI) bundle.getSerializable("com.galsavik.join.intent.extra.PHONE_NUMBER");
            }
            // If the intent targets the contact already shown, the current fragment handles it and
            // keeps its state; otherwise its selection is cleared and the fragment is replaced
            // with a new one.
            if (UriUtils.isEqualUri(uri, chatBaseFragment.getContactUri()))
            {
                chatBaseFragment.handleNewIntent(intent);
                return;
            }

            chatBaseFragment.clearSelection();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        final ChatBaseFragment listFragment = registerBackgroundDataReceiver();
        transaction.replace(android.R.id.content, listFragment);
        transaction.commit();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Unregister from call events
        CallsManager.getInstance().removeListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if (!AccountStateHelper.isDefaultAccountOrSim())
        {
            // finish() does not end this method, so the listener is still added here; the onPause
            // that follows finishing removes it again.
            finish();
        }

        //Register in call events to receive call events
        CallsManager.getInstance().addListener(this);
    }

    /**
     * Called each time a new chat fragment is needed, both on a fresh onCreate and for an intent
     * aimed at a different contact.
     */
    protected abstract ChatBaseFragment registerBackgroundDataReceiver();
}
