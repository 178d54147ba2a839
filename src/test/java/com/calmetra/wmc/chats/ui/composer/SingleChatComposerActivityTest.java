// Job 10: one-to-one chat (SingleChatComposerActivity opens the new-message composer with its send form)
package com.calmetra.wmc.chats.ui.composer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.chats.ui.ChatInputFormFragment;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.galsavik.join.R;
import com.calmetra.wmc.utils.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SingleChatComposerActivityTest
{
    @Test
    public void composerShowsTheNewMessageForm()
    {
        // BaseActivity sends the user back to the splash screen while a critical permission is missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        // The app's start has loaded the emoticons (posted to the main thread) before a chat opens.
        shadowOf(Looper.getMainLooper()).idle();
        SingleChatComposerActivity activity =
                Robolectric.buildActivity(SingleChatComposerActivity.class).setup().get();

        CustomToolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.chat_new_message), toolbar.getTitle().toString());
        // The composer fragment puts the message input form under its recipients.
        Fragment composer = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(composer.getChildFragmentManager().findFragmentById(R.id.fl_input_form) instanceof ChatInputFormFragment);
    }
}
