// Job 13: chatbot store (the store lists the directory's bots, and a category its bots when opened; a tapped chatbot picker row opens its chat; a catalogue label screen and its search action; the search screen's field queries as you type)
package com.calmetra.wmc.chatbots.store.ui.chatbots.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.calmetra.wmc.ProvisionedUser;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.chatbots.ChatbotsManager;
import com.calmetra.wmc.chatbots.picker.ChatbotPickerActivity;
import com.calmetra.wmc.chatbots.store.ui.chatbots.ChatbotsStoreActivity;

import com.calmetra.wmc.chatbots.store.ui.chatbots.categories.ChatbotsCategoriesFragment;
import com.calmetra.wmc.chatbots.store.ui.chatbots.categories.ChatbotsCategoryItemsActivity;
import com.calmetra.wmc.chatbots.store.ui.chatbots.categories.ChatbotsCategoryItemsFragment;
import com.calmetra.wmc.chatbots.store.ui.chatbots.search.ChatbotsSearchActivity;
import com.calmetra.wmc.chatbots.store.ui.chatbots.search.ChatbotsSearchFragment;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;
import com.dortatra.wcl.ShadowConfigAPI;
import com.galsavik.join.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class ChatbotsCatalogLabelActivityTest
{
    @Test
    // Its own sandbox: the accounts and the chatbot directory client stay in the app's singletons.
    @Config(instrumentedPackages = "com.calmetra.wmc.chatbots.store")
    public void theStoreListsTheDirectorysBots() throws Exception
    {
        // The chatbot directory (not rebuilt), on this machine: its overview, categories and search.
        HttpServer directory = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        CountDownLatch searchOpen = new CountDownLatch(1);
        AtomicBoolean botsGone = new AtomicBoolean();
        directory.setExecutor(Executors.newCachedThreadPool());
        directory.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The categories come slowly: the user has opened the search by then.
            try {
                if (path.endsWith("/rcs/categories")) searchOpen.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            String bots = botsGone.get() ? "{\"bots\":[],\"itemsReturned\":0,\"totalItems\":0}" : "{\"bots\":[{\"id\":\"sip:weather@bots.test\",\"name\":\"Weather Bot\"}],\"itemsReturned\":1,\"totalItems\":1}";
            String json = path.endsWith("/rcs/overview") ? "{\"received\":" + bots + ",\"drafts\":" + bots + ",\"pending\":" + bots + "}"
                    : path.endsWith("/rcs/categories") ? "{\"categories\":[{\"id\":1,\"name\":\"News\"}],\"itemsReturned\":1,\"totalItems\":1}"
                    : bots;
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        directory.start();
        try {
            ProvisionedUser.provision("8123456789");
            // The provisioning server sends a configuration that names the directory and its credentials.
            String url = "http://127.0.0.1:" + directory.getAddress().getPort() + "/";
            String config = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<wap-provisioningdoc version=\"1.1\">"
                    + "<characteristic type=\"application\"><characteristic type=\"messaging\"><characteristic type=\"chatbot\">"
                    + "<parm name=\"chatbotdirectory\" value=\"" + url + "\"/></characteristic></characteristic>"
                    + "<characteristic type=\"serviceproviderext\"><characteristic type=\"callbot\">"
                    + "<parm name=\"username\" value=\"user\"/><parm name=\"password\" value=\"secret\"/>"
                    + "</characteristic></characteristic></characteristic></wap-provisioningdoc>";
            for (Account account : AccountManager.getInstance().getAccounts()) {
                Files.write(new File(account.getConfigPath()).toPath(), config.getBytes(StandardCharsets.UTF_8));
                ((ShadowConfigAPI) Shadow.extract(account.getConfigApi())).reconfigure();
            }
            for (int i = 0; i < 600 && !url.equals(AccountManager.getInstance().getAccount().getConfigManager().getChatbotDirectoryUrl()); i++) {
                ProvisionedUser.settle();
            }
            // As on Home, which starts the chatbots manager, the user opens the store once the app has loaded its chatbots.
            for (int i = 0; i < 600 && !ChatbotsManager.getInstance().getChatbotApi().isCacheReady(); i++) {
                ProvisionedUser.settle();
            }

            ActivityController<ChatbotsStoreActivity> opened = Robolectric.buildActivity(ChatbotsStoreActivity.class,
                    IntentCreator.ChatbotIntents.chatbotStore(RuntimeEnvironment.getApplication())).setup();
            ChatbotsStoreActivity store = opened.get();
            // The store lists the directory's bots.
            ArrayList<View> shown = ProvisionedUser.waitForText(store.getWindow().getDecorView(), "Weather Bot", 600);
            assertTrue(shown.get(0).isShown());
            shown.clear();
            // The user opens the search from the categories page: the categories answer reaches the search page.
            ChatbotsCategoriesFragment categories = (ChatbotsCategoriesFragment) store.getSupportFragmentManager().getFragments().get(0)
                    .getChildFragmentManager().getFragments().get(1);
            categories.onMenuItemClick(((CustomToolbar) store.findViewById(R.id.toolbar)).findMenuItem(R.id.action_search));
            opened.pause();
            ActivityController<ChatbotsSearchActivity> search = Robolectric.buildActivity(ChatbotsSearchActivity.class,
                    shadowOf(store).getNextStartedActivity()).setup();
            searchOpen.countDown();
            for (int i = 0; i < 20; i++) {
                ProvisionedUser.settle();
            }
            // The search lists the directory's bots, not the categories.
            search.get().getWindow().getDecorView().findViewsWithText(shown, "Weather Bot", View.FIND_VIEWS_WITH_TEXT);
            search.get().getWindow().getDecorView().findViewsWithText(shown, "News", View.FIND_VIEWS_WITH_TEXT);
            assertEquals("Weather Bot", ((TextView) shown.get(0)).getText().toString());
            assertEquals(1, shown.size());
            shown.clear();
            // The chatbot picker lists the same bots; a tap on a row opens that bot's chat and closes the picker.
            ChatbotPickerActivity picker = Robolectric.buildActivity(ChatbotPickerActivity.class,
                    IntentCreator.ChatbotIntents.chatbotPicker(RuntimeEnvironment.getApplication())).setup().visible().get();
            shown = ProvisionedUser.waitForText(picker.getWindow().getDecorView(), "Weather Bot", 100);
            ProvisionedUser.tap((View) shown.get(0).getParent());
            assertEquals("sip:weather@bots.test", String.valueOf(shadowOf(picker).getNextStartedActivity().getExtras()
                    .get("com.galsavik.join.intent.extra.PHONE_NUMBER")));
            assertTrue(picker.isFinishing());
            search.pause().stop().destroy();
            opened.resume();
            shown = ProvisionedUser.waitForText(store.getWindow().getDecorView(), "Weather Bot", 600);
            assertTrue(shown.get(0).isShown());
            // The user opens the News category (as its row does): it lists the category's bots.
            ChatbotsCategoryItemsActivity category = Robolectric.buildActivity(ChatbotsCategoryItemsActivity.class,
                    IntentCreator.ChatbotIntents.categoryItems(store, "News", 1)).setup().get();
            shown = ProvisionedUser.waitForText(category.getWindow().getDecorView(), "Weather Bot", 600);
            assertTrue(shown.get(0).isShown());
            // The bot leaves the directory; the user pulls the category's list to refresh it, and it empties.
            botsGone.set(true);
            ((ChatbotsCategoryItemsFragment) category.getSupportFragmentManager().findFragmentById(android.R.id.content)).onRefresh();
            for (int i = 0; i < 600 && !shown.isEmpty(); i++) {
                ProvisionedUser.settle();
                shown.clear();
                category.getWindow().getDecorView().findViewsWithText(shown, "Weather Bot", View.FIND_VIEWS_WITH_TEXT);
            }
            assertTrue(shown.isEmpty());
        } finally {
            directory.stop(0);
        }
    }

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
