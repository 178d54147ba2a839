// Job 30: file transfer and file browser (the chat's file browser lists a folder, opens a tapped subfolder and hands a tapped file back; the files so sent show in the chat and in its shared media gallery, and open no preview by themselves; an image shared into the app for one contact reaches the engine's file transfer)
package com.calmetra.wmc.filebrowser;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.ProvisionedUser;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.receivers.ExternalIntentReceiver;
import com.calmetra.wmc.chats.ui.SingleChatActivity;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.contacts.DeviceContacts;
import com.calmetra.wmc.mediaexchange.ui.MediaExchangeActivity;
import com.calmetra.wmc.mediaexchange.ui.preview.MediaExchangePreviewActivity;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.IntentCreator;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.ShadowCapabilityAPI;
import com.dortatra.wcl.URI;
import com.galsavik.join.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.ChatFileTransferView;
import unnamed.DialogManager;
import unnamed.FileTransferController;

@RunWith(RobolectricTestRunner.class)
public class FileBrowserActivityTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void filesPickedInTheChatsBrowserAreSentAndShowInTheChatAndItsGallery() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        ProvisionedUser.provision("8123456789");
        ProvisionedUser.acceptDefaultSmsAppRequest();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Files.write(folder.newFile("notes.txt").toPath(), "Milk, eggs".getBytes());
        folder.newFolder("photos");
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpg", folder.newFile("photos/beach.jpg"));
        // The network reports the peer as an RCS user with chat (the network is not rebuilt).
        URI peer = UriManager.getInstance().makeUri("+34600111222");
        ShadowCapabilityAPI capabilities = Shadow.extract(AccountManager.getInstance().getActiveAccount().getCapabilityApi());
        capabilities.reported(peer, "RCSEENABLED", "RCSIM");
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class,
                IntentCreator.ChatIntents.openChat(app, peer)).setup().get();
        ProvisionedUser.settle();
        ChatFileTransferView chatView = (ChatFileTransferView) chat.getSupportFragmentManager().findFragmentById(android.R.id.content);

        // A file from the top folder goes first.
        FileBrowserActivity activity = openBrowser(chat, chatView);
        activity.onItemClick(0);
        returnResult(chat, activity);
        // The browser lists the folder, opens a tapped subfolder, and hands a tapped file back to the chat.
        activity = openBrowser(chat, chatView);
        FileBrowserFragment.FileAdapter list = ((FileBrowserFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).getAdapter();
        assertEquals(2, list.getCount());
        activity.onItemClick(1);
        assertEquals(1, list.getCount());
        assertEquals("beach.jpg", list.getFileName(0));
        activity.onItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(new File(folder.getRoot(), "photos/beach.jpg").getAbsolutePath(),
                shadowOf(activity).getResultIntent().getStringExtra("com.galsavik.join.intent.extra.FILE_PATH"));
        // While the engine holds the picture before it is transferred, its row loads the blurred preview.
        shadowOf(COMLibApp.getLooper()).pause();
        returnResult(chat, activity);
        ViewGroup rows = chat.findViewById(R.id.lv_chat_messages);
        for (int i = 0; i < 20 && shownBalloons(rows) < 2; i++) {
            shadowOf(COMLibApp.getLooper()).runOneTask();
            ProvisionedUser.settle();
        }
        ImageView picture = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.iv_file_transfer_preview);
        Drawable placeholder = picture.getDrawable();
        for (int i = 0; i < 40 && picture.getDrawable() == placeholder; i++) {
            ProvisionedUser.settle();
        }
        assertNotSame(placeholder, picture.getDrawable());
        shadowOf(COMLibApp.getLooper()).unPause();

        // Both files show in the chat and in its shared media gallery.
        for (int i = 0; i < 20; i++) {
            ProvisionedUser.settle();
        }
        assertEquals(2, shownBalloons(chat.findViewById(R.id.lv_chat_messages)));
        // Nothing was tapped: no file opened by itself.
        for (Intent started; (started = shadowOf(chat).getNextStartedActivity()) != null; ) {
            assertNotEquals(MediaExchangePreviewActivity.class.getName(), started.getComponent().getClassName());
        }
        MediaExchangeActivity gallery = Robolectric.buildActivity(MediaExchangeActivity.class,
                IntentCreator.MediaIntents.mediaExchange(app, peer)).setup().visible().get();
        for (int i = 0; i < 20; i++) {
            ProvisionedUser.settle();
        }
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.list).getVisibility());
        // This month's header, then the two files.
        RecyclerView.Adapter<?> media = ((RecyclerView) gallery.findViewById(R.id.list)).getAdapter();
        assertEquals(3, media.getItemCount());
        assertEquals(13, media.getItemViewType(0));
        // All three on the first screen.
        RecyclerView grid = gallery.findViewById(R.id.list);
        assertEquals(3, grid.getChildCount());
        assertTrue(grid.getChildAt(2).getBottom() <= grid.getHeight());

        // A file tapped in the gallery opens the preview on that file.
        ArrayList<View> name = new ArrayList<>();
        grid.findViewHolderForAdapterPosition(2).itemView.findViewsWithText(name, "notes.txt", View.FIND_VIEWS_WITH_TEXT);
        shadowOf(app).clearNextStartedActivities();
        ProvisionedUser.tap((View) name.get(0).getParent());
        MediaExchangePreviewActivity preview = Robolectric.buildActivity(MediaExchangePreviewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String title = ((CustomToolbar) preview.findViewById(R.id.toolbar)).getTitle().toString();
        assertTrue(title, title.endsWith("2 of 2"));

        // A long tap on a file in the browser offers Delete; the file goes and the folder still shows.
        activity = openBrowser(chat, chatView);
        activity.onItemLongClick(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(1, ProvisionedUser.waitForText(activity.findViewById(android.R.id.content), "photos/", 5).size());
        assertTrue(!new File(folder.getRoot(), "notes.txt").exists());
    }

    @Test
    @Config(instrumentedPackages = "com.calmetra.wmc.filebrowser")
    public void anImageSharedDirectlyToAnRcsContactReachesTheEnginesFileTransfer() throws Exception
    {
        // The phone's storage is mounted; it holds one contact, whom the network reports as an RCS user with file transfer.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DeviceContacts contacts = DeviceContacts.install();
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts._ID, 7L);
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, "Asha");
        contact.put(ContactsContract.Contacts.HAS_PHONE_NUMBER, 1);
        contact.put(ContactsContract.Contacts.IN_VISIBLE_GROUP, 1);
        contacts.insert(ContactsContract.Contacts.CONTENT_URI, contact);
        ContentValues number = new ContentValues();
        number.put(Phone.CONTACT_ID, 7L);
        number.put(Phone.NUMBER, "+34600111222");
        number.put(Phone.TYPE, Phone.TYPE_MOBILE);
        number.put(ContactsContract.Contacts.IN_VISIBLE_GROUP, 1);
        contacts.insert(Phone.CONTENT_URI, number);
        ProvisionedUser.provision("8123456789");
        URI peer = UriManager.getInstance().makeUri("+34600111222");
        ShadowCapabilityAPI capabilities = Shadow.extract(AccountManager.getInstance().getActiveAccount().getCapabilityApi());
        capabilities.reported(peer, "RCSEENABLED", "RCSIM", "RCSIM-FT");
        ProvisionedUser.acceptDefaultSmsAppRequest();
        for (int i = 0; i < 600 && capabilities.getRequested().isEmpty(); i++) {
            ProvisionedUser.settle();
        }
        ProvisionedUser.settle();
        List<FileTransferInfo> sent = new ArrayList<>();
        AccountApiProvider.getFileTransferApi().subscribeFileTransferAddedEvent(sent::add);

        // A gallery shares a small PNG straight to the contact (the chooser's direct share target).
        File image = folder.newFile("beach.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image))
                .putExtra("com.galsavik.join.intent.extra.EXTRA_DIRECT_SHARE_URI", peer.toString(2));
        Robolectric.buildActivity(ExternalIntentReceiver.class, share).setup();
        assertNull(DialogManager.get().getDialogById("Invalid chatbot link"));
        for (int i = 0; i < 200 && sent.isEmpty(); i++) {
            ProvisionedUser.settle();
        }

        assertEquals(1, sent.size());
        assertEquals(peer, sent.get(0).getPeer());
        assertEquals("beach.png", sent.get(0).getFileName());
    }

    /** The chat's file transfer controller starts the browser on the test's folder. */
    private FileBrowserActivity openBrowser(SingleChatActivity chat, ChatFileTransferView chatView)
    {
        new FileTransferController(chatView).openFileBrowser(folder.getRoot().getPath() + "/");
        Intent intent = shadowOf(chat).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(FileBrowserActivity.class, intent).setup().get();
    }

    /** The browser's answer goes back to the chat that asked for it. */
    private static void returnResult(SingleChatActivity chat, FileBrowserActivity browser) throws Exception
    {
        Intent request = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(request, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        for (int i = 0; i < 5; i++) {
            ProvisionedUser.settle();
        }
    }

    /** How many file transfer balloons (each with its preview) show under a view. */
    private static int shownBalloons(View view)
    {
        int count = view.isShown() && view.getId() == R.id.iv_file_transfer_preview ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += shownBalloons(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }
}
