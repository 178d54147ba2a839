// Job 29: shared media gallery and preview (MediaExchangeActivity opened for a chat with only text shows its empty view and stops loading; a preview shows its date; a picture preview its position and count)
package com.calmetra.wmc.mediaexchange.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.ProvisionedUser;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.mediaexchange.ui.preview.MediaExchangePreviewActivity;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.URI;
import com.galsavik.join.R;

import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.ChatController;

@RunWith(RobolectricTestRunner.class)
public class MediaExchangeActivityTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    @Config(instrumentedPackages = "com.calmetra.wmc.mediaexchange.gallery")
    public void galleryOfAChatWithOnlyTextShowsItsEmptyViewAndStopsLoading() throws Exception
    {
        ProvisionedUser.provision("8123456789");
        ProvisionedUser.acceptDefaultSmsAppRequest();
        // The chat with the contact holds one text message.
        URI contact = UriManager.getInstance().makeUri("+34600111222");
        new ChatController(contact).sendTextMessage("See you at 8", ChatMessage.Tech.TECH_IM);
        MediaExchangeActivity activity = Robolectric.buildActivity(MediaExchangeActivity.class,
                IntentCreator.MediaIntents.mediaExchange(RuntimeEnvironment.getApplication(), contact)).setup().get();

        CustomToolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.recent_media_exchanged), toolbar.getTitle().toString());
        // Without a contact the screen closes; with one it stays, its grid bound to the media adapter.
        assertFalse(activity.isFinishing());
        assertTrue(((RecyclerView) activity.findViewById(R.id.list)).getAdapter() instanceof MediaExchangeAdapter);

        // The engine answers the gallery's history load (media entries only) on its looper: no
        // media, so the grid gives way to the empty view and no further page is asked for.
        for (int i = 0; i < 20; i++) {
            ProvisionedUser.settle();
        }
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertFalse(activity.getFragment().mLoadingHistory);
    }

    @Test
    public void richCardFilePreviewShowsItsDate() throws Exception
    {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        Date sent = new Date(1700000000000L);
        // As MediaExchangeUtils.openRichCardFile opens a rich card's file (media type 15).
        MediaExchangePreviewActivity preview = Robolectric.buildActivity(MediaExchangePreviewActivity.class,
                IntentCreator.MediaIntents.mediaPreview(RuntimeEnvironment.getApplication(),
                        folder.newFile("card.pdf").getPath(), "application/pdf", true, 15, "Alice", sent)).setup().get();

        assertEquals(MediaExchangeUtils.formatDate(sent),
                ((TextView) preview.findViewById(R.id.tv_preview_item_date)).getText().toString());
    }

    @Test
    public void picturePreviewTitleReadsItsPositionAndCount() throws Exception
    {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.criticalPermissions);
        MediaExchangePreviewActivity preview = Robolectric.buildActivity(MediaExchangePreviewActivity.class,
                IntentCreator.MediaIntents.mediaPreview(RuntimeEnvironment.getApplication(),
                        folder.newFile("photo.jpg").getPath(), "image/jpeg", true, 2, "Alice", new Date())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The one page of one: the title takes both numbers.
        String title = ((CustomToolbar) preview.findViewById(R.id.toolbar)).getTitle().toString();
        assertTrue(title, title.endsWith("1 of 1"));
    }
}
