// Job 30: file transfer and file browser (the chat's file browser lists a folder, opens a tapped subfolder and hands a tapped file back)
package com.calmetra.wmc.filebrowser;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.calmetra.wmc.chats.ui.composer.SingleChatComposerActivity;
import com.calmetra.wmc.utils.PermissionUtils;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.ChatFileTransferView;
import unnamed.FileTransferController;

@RunWith(RobolectricTestRunner.class)
public class FileBrowserActivityTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsTheFolderEntersASubfolderAndHandsATappedFileBack() throws Exception
    {
        // The user granted the app's critical permissions at its start (else BaseActivity sends it back to the splash).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        folder.newFile("notes.txt");
        folder.newFolder("photos");
        folder.newFile("photos/beach.jpg");
        // The chat's file transfer controller starts the browser.
        shadowOf(Looper.getMainLooper()).idle();
        SingleChatComposerActivity chat = Robolectric.buildActivity(SingleChatComposerActivity.class).setup().get();
        new FileTransferController((ChatFileTransferView) chat.getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).openFileBrowser(folder.getRoot().getPath() + "/");
        Intent intent = shadowOf(chat).getNextStartedActivityForResult().intent;
        FileBrowserActivity activity = Robolectric.buildActivity(FileBrowserActivity.class, intent).setup().get();
        FileBrowserFragment.FileAdapter list = ((FileBrowserFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).getAdapter();
        assertEquals(2, list.getCount());

        activity.onItemClick(1);

        assertEquals(1, list.getCount());
        assertEquals("beach.jpg", list.getFileName(0));

        // A tapped file goes back under the key that the chat's result reads.
        activity.onItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(new File(folder.getRoot(), "photos/beach.jpg").getAbsolutePath(),
                shadowOf(activity).getResultIntent().getStringExtra("com.galsavik.join.intent.extra.FILE_PATH"));
    }
}
