// Job 30: file transfer and file browser (the chat's file browser lists a folder and opens a tapped subfolder)
package com.calmetra.wmc.filebrowser;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;

import com.calmetra.wmc.utils.PermissionUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileBrowserActivityTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsTheFolderAndEntersATappedSubfolder() throws Exception
    {
        // The user granted the app's critical permissions at its start (else BaseActivity sends it back to the splash).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        folder.newFile("notes.txt");
        folder.newFolder("photos");
        folder.newFile("photos/beach.jpg");
        // As FileTransferController.openFileBrowser starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileBrowserActivity.class)
                .putExtra("com.calmetra.wmc.intent.extra.FILE_BROWSER_LOCATION", folder.getRoot().getPath() + "/");
        FileBrowserActivity activity = Robolectric.buildActivity(FileBrowserActivity.class, intent).setup().get();
        FileBrowserFragment.FileAdapter list = ((FileBrowserFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).getAdapter();
        assertEquals(2, list.getCount());

        activity.onItemClick(1);

        assertEquals(1, list.getCount());
        assertEquals("beach.jpg", list.getFileName(0));
    }
}
