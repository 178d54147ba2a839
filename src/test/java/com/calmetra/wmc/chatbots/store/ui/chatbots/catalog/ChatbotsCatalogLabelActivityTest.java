// Job 13: chatbot store (a catalogue label screen and its search action; the search screen's field queries as you type)
package com.calmetra.wmc.chatbots.store.ui.chatbots.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.SearchView;

import com.calmetra.wmc.chatbots.store.ui.chatbots.search.ChatbotsSearchActivity;
import com.calmetra.wmc.chatbots.store.ui.chatbots.search.ChatbotsSearchFragment;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.utils.PermissionUtils;
import com.galsavik.join.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChatbotsCatalogLabelActivityTest
{
    @Test
    public void topLabelScreenIsTitledAndItsSearchActionOpensTheChatbotSearch()
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatbotsCatalogLabelActivity.class)
                .putExtra("com.galsavik.join.intent.extra.EXTRA_STORE_LABEL", "top");
        ChatbotsCatalogLabelActivity activity =
                Robolectric.buildActivity(ChatbotsCatalogLabelActivity.class, intent).setup().get();

        CustomToolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.store_items_top), toolbar.getTitle().toString());

        activity.onMenuItemClick(toolbar.findMenuItem(R.id.action_search));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatbotsSearchActivity.class.getName(), started.getComponent().getClassName());

        // BaseActivity sends the user back to the splash screen while a critical permission is missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        // The search screen opens with its search field, and what is typed there is the query it searches for.
        ChatbotsSearchActivity search = Robolectric.buildActivity(ChatbotsSearchActivity.class, started).setup().get();
        CustomToolbar searchToolbar = search.findViewById(R.id.toolbar);
        SearchView field = (SearchView) searchToolbar.getMenu().findItem(R.id.action_search).getActionView();
        assertTrue(field.isShown() && !field.isIconified());
        field.setQuery("weather", false);
        // The search waits for the typing to pause.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Bundle state = new Bundle();
        ((ChatbotsSearchFragment) search.getSupportFragmentManager().findFragmentById(R.id.fl_fragment)).onSaveInstanceState(state);
        assertEquals("weather", state.getString("state_search_query"));
    }
}
