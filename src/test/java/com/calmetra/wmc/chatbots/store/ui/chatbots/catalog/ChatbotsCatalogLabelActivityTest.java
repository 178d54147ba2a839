// Job 13: chatbot store (a catalogue label screen and its search action)
package com.calmetra.wmc.chatbots.store.ui.chatbots.catalog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calmetra.wmc.chatbots.store.ui.chatbots.search.ChatbotsSearchActivity;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.galsavik.join.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens a catalogue label screen for the "top" label, checks its toolbar title, then presses the
 * search action and checks which activity was started.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatbotsCatalogLabelActivityTest
{
    @Test
    public void topLabelScreenIsTitledAndItsSearchActionOpensTheChatbotSearch()
    {
        // The label extra "top" is expected to give the title from store_items_top.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatbotsCatalogLabelActivity.class)
                .putExtra("com.galsavik.join.intent.extra.EXTRA_STORE_LABEL", "top");
        ChatbotsCatalogLabelActivity activity =
                Robolectric.buildActivity(ChatbotsCatalogLabelActivity.class, intent).setup().get();

        CustomToolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.store_items_top), toolbar.getTitle().toString());

        // The click is delivered straight to the activity's menu listener with the toolbar's
        // search item, without any view tap.
        activity.onMenuItemClick(toolbar.findMenuItem(R.id.action_search));
        // Robolectric records started activities instead of launching them; getNextStartedActivity
        // returns the oldest one not yet read, and its component class is compared.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatbotsSearchActivity.class.getName(), started.getComponent().getClassName());
    }
}
