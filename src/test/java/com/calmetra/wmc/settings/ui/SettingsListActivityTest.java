// Job 32: settings (SettingsListActivity lists the setting groups bound once the account is loaded; a toggle is stored and shown; an alias saved in its row shows there; only switch rows show a switch; the default call image and chat background choosers show the bundled tiles beside Gallery, and one picked is stored; the quick share page has no row for a type that the operator turns off)
package com.calmetra.wmc.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.calmetra.wmc.ProvisionedUser;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.application.ui.HomeActivity;
import com.calmetra.wmc.chats.ui.ChatBackgroundUtils;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.locale.LocaleManager;
import com.calmetra.wmc.utils.AppPreferences;
import com.galsavik.join.R;
import com.dortatra.wcl.ShadowConfigAPI;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.util.DataSource;

import unnamed.AssetTileItem;
import unnamed.CallUtils;
import unnamed.DialogManager;
import unnamed.SettingItem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
// Its own sandbox (another instrumented package): the account it loads stays in the app's singletons.
@Config(instrumentedPackages = "com.calmetra.wmc.settings")
public class SettingsListActivityTest
{
    @Test
    public void afterTheAccountLoadsTheSettingGroupsAreListed() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = ProvisionedUser.home("8123456789");
        // The provisioning server's configuration turns location sharing off.
        String config = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<wap-provisioningdoc version=\"1.1\"><characteristic type=\"application\">"
                + "<characteristic type=\"clientext\"><parm name=\"locationshare\" value=\"0\"/></characteristic></characteristic></wap-provisioningdoc>";
        for (Account account : AccountManager.getInstance().getAccounts()) {
            Files.write(new File(account.getConfigPath()).toPath(), config.getBytes(StandardCharsets.UTF_8));
            ((ShadowConfigAPI) Shadow.extract(account.getConfigApi())).reconfigure();
        }

        // The host has no ringtones: its default notification sound is one the media player knows.
        Uri tone = Uri.parse("file:///system/media/audio/notifications/tone.ogg");
        RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION, tone);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo(1000, 0));

        // Settings, opened from Home's menu.
        ((CustomToolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_open_settings, 0);
        Intent settings = shadowOf(app).getNextStartedActivity();
        SettingsListActivity activity = Robolectric.buildActivity(SettingsListActivity.class, settings).setup().get();
        for (int i = 0; i < 20; i++) {
            ProvisionedUser.settle();
        }

        assertFalse(activity.isFinishing());
        CustomToolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.dialog_settings), toolbar.getTitle().toString());
        ListView list = activity.findViewById(R.id.lv_settings);
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            keys.add(((SettingItem) list.getAdapter().getItem(i)).getKey());
        }
        // Rows of the messaging, calls (barring, forwarding), quick share and about providers, and
        // the default chat background row (the account is provisioned, the app the default SMS app).
        assertTrue(keys.toString(), keys.containsAll(Arrays.asList("chat_messaging_header", "setting_show_last_active", "setting_default_background",
                "settings_call_barring_incoming_enabled", "settings_call_forwarding_enabled", "quick_share_settings", "about")));

        // Every row binds; a row's title is the one its declaration names. Only switch rows (the
        // adapter's type 2) show a switch: text, list and action rows (about, font size...) have none.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View toggle = list.getAdapter().getView(i, null, list).findViewById(R.id.cb_toggle);
            if (toggle != null && toggle.getVisibility() == View.VISIBLE) {
                assertEquals(keys.get(i), 2, list.getAdapter().getItemViewType(i));
            }
        }
        int lastActive = keys.indexOf("setting_show_last_active");
        View row = list.getAdapter().getView(lastActive, null, list);
        assertEquals(activity.getString(R.string.setting_last_active), ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        SwitchCompat toggle = row.findViewById(R.id.cb_toggle);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertEquals(0L, AppPreferences.getDefaultPreferences().getLastActiveTime());
        row = list.getAdapter().getView(lastActive, null, list);
        assertFalse(((SwitchCompat) row.findViewById(R.id.cb_toggle)).isChecked());

        // An alias typed in the alias row's dialog and saved shows in the row, then the next one,
        // and in Settings opened again.
        assertEquals(app.getString(R.string.settings_alias_prefix, "Ana B"), savesAlias(list, "Ana B"));
        assertEquals(app.getString(R.string.settings_alias_prefix, "Team Lead"), savesAlias(list, "Team Lead"));
        ListView again = Robolectric.buildActivity(SettingsListActivity.class, settings).setup().get().findViewById(R.id.lv_settings);
        assertEquals(app.getString(R.string.settings_alias_prefix, "Team Lead"),
                ((TextView) aliasRow(again).findViewById(R.id.tv_title)).getText().toString());

        // The default call image and chat background rows open the picture chooser: Gallery and the
        // bundled tiles; the last tile picked (red, yellow) is stored as the default call image or
        // chat background.
        File callImage = CallUtils.CallImageUtils.getCallImageFile("default_call_image");
        picksTheLastTile(activity, list, keys.indexOf("setting_default_call_image"), "asset://tiles/profile/red.png", callImage);
        assertTrue(isNear(0xe53935, CallUtils.CallImageUtils.loadDefaultCallImage()));
        File background = ChatBackgroundUtils.getBackgroundFile(ChatBackgroundUtils.DEFAULT_FILENAME);
        picksTheLastTile(activity, list, keys.indexOf("setting_default_background"), "asset://tiles/backgrounds/yellow.png", background);
        assertTrue(isNear(0xfff59d, BitmapFactory.decodeFile(background.getPath())));

        // The barring switch waits for the engine's answer (which holds no value for it yet), then
        // shows; turned on, the value that the engine keeps is read back and shown.
        int barring = keys.indexOf("settings_call_barring_incoming_enabled");
        settle();
        SwitchCompat barringSwitch = list.getAdapter().getView(barring, null, list).findViewById(R.id.cb_toggle);
        assertEquals(View.VISIBLE, barringSwitch.getVisibility());
        assertFalse(barringSwitch.isChecked());
        barringSwitch.performClick();
        settle();
        barringSwitch = list.getAdapter().getView(barring, null, list).findViewById(R.id.cb_toggle);
        assertEquals(View.VISIBLE, barringSwitch.getVisibility());
        assertTrue(barringSwitch.isChecked());

        // The device's one SIM (Robolectric's device has none): a subscription in slot 0, which
        // Android announces with SIM_STATE_CHANGED. The integrated messaging page, opened from its
        // row, binds every row; its delivery report rows read the network of the active SIM slot.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo());
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(1, telephony);
        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED"));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            settle();
        }
        list.getAdapter().getView(keys.indexOf("integrated_messaging_header"), null, list).performClick();
        SettingsListActivity messaging = Robolectric.buildActivity(SettingsListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        settle();
        ListView rows = messaging.findViewById(R.id.lv_settings);
        List<String> messagingKeys = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            messagingKeys.add(((SettingItem) rows.getAdapter().getItem(i)).getKey());
            rows.getAdapter().getView(i, null, rows);
        }
        assertTrue(messagingKeys.toString(), messagingKeys.containsAll(
                Arrays.asList("setting_sms_delivery_report_req", "setting_mms_delivery_report_req")));

        // The quick share page, opened from its row, lists the photo row but none for location.
        list.getAdapter().getView(keys.indexOf("quick_share_settings"), null, list).performClick();
        ListView shareRows = Robolectric.buildActivity(SettingsListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get().findViewById(R.id.lv_settings);
        settle();
        List<String> shareKeys = new ArrayList<>();
        for (int i = 0; i < shareRows.getAdapter().getCount(); i++) {
            shareKeys.add(((SettingItem) shareRows.getAdapter().getItem(i)).getKey());
        }
        assertTrue(shareKeys.toString(), shareKeys.contains("setting_quick_share_photo"));
        assertFalse(shareKeys.toString(), shareKeys.contains("setting_quick_share_current_location"));

        // On a German phone, English picked as the app's language in Settings: the app's dates are in English.
        RuntimeEnvironment.setQualifiers("de");
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        settle();
        list.getAdapter().getView(keys.indexOf("setting_application_language"), null, list).performClick();
        BaseFragment dialog = DialogManager.get().getDialogById("setting_application_language");
        for (int i = 0; i < 100 && !dialog.isAdded(); i++) {
            ProvisionedUser.settle();
        }
        ListView languages = dialog.getDialog().findViewById(R.id.lv_custom_dialog_options);
        View english = ProvisionedUser.waitForText(languages, "English", 100).get(0);
        languages.performItemClick(english, languages.getPositionForView(english), 0);
        settle();
        assertEquals("en", LocaleManager.getInstance().getLocale().getLanguage());
    }

    /** The alias row, scrolled to. */
    private static View aliasRow(ListView list) throws InterruptedException
    {
        int row = 0;
        while (!"setting_alias".equals(((SettingItem) list.getAdapter().getItem(row)).getKey())) {
            row++;
        }
        list.setSelection(row);
        ProvisionedUser.settle();
        return list.getChildAt(row - list.getFirstVisiblePosition());
    }

    /** Taps the alias row, types the alias in its dialog and saves it: the row's title then. */
    private static String savesAlias(ListView list, String alias) throws InterruptedException
    {
        View row = aliasRow(list);
        ProvisionedUser.tap(row);
        BaseFragment dialog = DialogManager.get().getDialogById("setting_alias");
        for (int i = 0; i < 100 && !dialog.isAdded(); i++) {
            ProvisionedUser.settle();
        }
        ((TextInputLayout) ((ViewGroup) dialog.getView().findViewById(R.id.ll_view)).getChildAt(0)).getEditText().setText(alias);
        ProvisionedUser.tapDialogButton("setting_alias", list.getContext().getString(R.string.dialog_save));
        ProvisionedUser.waitForText(list, alias, 100);
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    /** The row at the position, clicked, shows the picture chooser: Gallery named, then the bundled tiles; the last is picked and stored. */
    private static void picksTheLastTile(SettingsListActivity activity, ListView list, int position, String tile, File stored) throws Exception
    {
        list.getAdapter().getView(position, null, list).performClick();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            settle();
        }
        GridView grid = null;
        for (Fragment sheet : activity.getSupportFragmentManager().getFragments()) {
            View tiles = sheet.getView() == null ? null : sheet.getView().findViewById(R.id.gv_image_tiles);
            grid = tiles != null && tiles.isShown() ? (GridView) tiles : grid;
        }
        assertEquals(activity.getString(R.string.gallery), ((TextView) grid.findViewById(R.id.tile_name)).getText().toString());
        int last = grid.getAdapter().getCount() - 1;
        assertEquals(tile, ((AssetTileItem) grid.getAdapter().getItem(last)).getAssetUri());
        grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, last);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        for (int i = 0; i < 40 && !stored.exists(); i++) {
            Thread.sleep(50);
            settle();
        }
    }

    /** The image's first pixel is the colour, give or take the JPEG's rounding. */
    private static boolean isNear(int rgb, Bitmap image)
    {
        int pixel = image.getPixel(0, 0);
        return Math.abs(Color.red(pixel) - Color.red(rgb)) + Math.abs(Color.green(pixel) - Color.green(rgb))
                + Math.abs(Color.blue(pixel) - Color.blue(rgb)) < 24;
    }

    /** Runs the engine's answers and the updates they post. */
    private static void settle()
    {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
