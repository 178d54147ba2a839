// Job 14: stickers and store (opening the sticker packages marks the store as seen)
package com.calmetra.wmc.stickers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calmetra.wmc.ProvisionedUser;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.store.ui.StoreActivity;
import com.calmetra.wmc.store.ui.packagedetails.PackageDetailsActivity;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.galsavik.join.R;
import com.dortatra.wcl.ShadowConfigAPI;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class StickerPackagesListActivityTest
{
    @Test
    public void openingTheStickerPackagesListMarksTheStoreAsOpened()
    {
        assertFalse(PreferencesProvider.getDefaultPreferences().isStoreOpened());

        StickerPackagesListActivity activity =
                Robolectric.buildActivity(StickerPackagesListActivity.class).setup().get();

        // StoreServiceImpl keeps its "new" badge until this flag is stored.
        assertTrue(PreferencesProvider.getDefaultPreferences().isStoreOpened());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content)
                instanceof StickerPackagesListFragment);
    }

    @Test
    // Its own sandbox: the accounts it loads and the store stay in the app's singletons.
    @Config(instrumentedPackages = "com.calmetra.wmc.stickers")
    public void theStoreListsTheProvisionedCataloguesPackages() throws Exception
    {
        // The store's catalogue server (not rebuilt), on this machine: the catalogue, a selfie sticker package and a sticker package.
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/stickers/";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            asked.add(path);
            String pkg = "<package><id>%1$s</id><url>" + base + "%1$s.xml</url><version>1</version><titles><title lang=\"en\">%2$s</title></titles><price>0</price>"
                    + "<availability>true</availability><expiry>31-12-2099</expiry><category><type>%3$s</type></category>"
                    + "<thumb_store>" + base + "%1$s.png</thumb_store><%4$ss><%4$s><name>one</name>"
                    + "<preview>" + base + "%1$s.png</preview><v0>" + base + "%1$s.png</v0></%4$s></%4$ss></package>";
            String xml = path.endsWith("catalogue.xml") ? "<catalogue><name>Local</name>"
                    + "<package><id>party</id><type>Selfie Stickers</type><url>" + base + "party.xml</url><version>1</version></package>"
                    + "<package><id>cats</id><type>Stickers</type><url>" + base + "cats.xml</url><version>1</version></package></catalogue>"
                    : path.endsWith("party.xml") ? String.format(pkg, "party", "Party Faces", "Selfie Stickers", "selfie_sticker")
                    : path.endsWith("cats.xml") ? String.format(pkg, "cats", "Cat Stickers", "Stickers", "sticker") : "png";
            byte[] body = xml.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ProvisionedUser.provision("8123456789");
            // The provisioning server sends each account a configuration that names the catalogue address.
            String catalogue = base + "catalogue.xml";
            String config = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<wap-provisioningdoc version=\"1.1\">"
                    + "<characteristic type=\"application\"><characteristic type=\"serviceproviderext\">"
                    + "<parm name=\"storecatalogueurl\" value=\"" + catalogue + "\"/>"
                    + "</characteristic></characteristic></wap-provisioningdoc>";
            for (Account account : AccountManager.getInstance().getAccounts()) {
                Files.write(new File(account.getConfigPath()).toPath(), config.getBytes(StandardCharsets.UTF_8));
                ((ShadowConfigAPI) Shadow.extract(account.getConfigApi())).reconfigure();
            }
            for (int i = 0; i < 100 && !catalogue.equals(AccountManager.getInstance().getConfiguration().getStoreCatalogUrl()); i++) {
                ProvisionedUser.settle();
            }
            assertEquals(catalogue, AccountManager.getInstance().getConfiguration().getStoreCatalogUrl());
            // A setting that the file lacks keeps the code's default (the longest chat message).
            assertEquals(200, AccountManager.getInstance().getConfiguration().getMaxChatMessageLength());

            // The store screen asks the catalogue address and lists its selfie sticker package (the only type it has rows for).
            StoreActivity store = Robolectric.buildActivity(StoreActivity.class, IntentCreator.StoreIntents.store(app)).setup().get();
            ArrayList<View> shown = ProvisionedUser.waitForText(store.getWindow().getDecorView(), "Party Faces", 300);
            assertEquals("/stickers/catalogue.xml", asked.get(0));
            assertTrue(shown.get(0).isShown());
            // The category spinner, built while the catalogue was still loading, gains its type.
            Spinner categories = store.findViewById(R.id.toolbar_spinner);
            for (int i = 0; i < 100 && categories.getAdapter().getCount() < 3; i++) {
                ProvisionedUser.settle();
            }
            assertTrue(categories.getAdapter().getCount() > 2);

            // Its row opens its details; installing it there turns the button to Uninstall once the package is in.
            ListView list = store.findViewById(R.id.lv_inappstore_list);
            View row = (View) shown.get(0).getParent();
            list.performItemClick(row, list.getPositionForView(row), 0);
            PackageDetailsActivity details = Robolectric.buildActivity(PackageDetailsActivity.class,
                    shadowOf(store).getNextStartedActivity()).setup().get();
            TextView button = details.findViewById(R.id.tv_button_left);
            button.performClick();
            assertEquals(1, ProvisionedUser.waitForText(button, "Uninstall", 300).size());
        } finally {
            server.stop(0);
        }
    }
}
