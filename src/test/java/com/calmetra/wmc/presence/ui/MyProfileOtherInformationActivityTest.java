// Job 24: my profile (from a group chat's details, the own row opens My profile; a name saved there and a company saved in its other information show when they are opened again; the name shows in Settings' alias row)
package com.calmetra.wmc.presence.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.ProvisionedUser;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.HomeActivity;
import com.calmetra.wmc.chats.ui.GroupChatActivity;
import com.calmetra.wmc.chats.ui.GroupChatDetailsActivity;
import com.calmetra.wmc.chats.ui.NewGroupChatActivity;
import com.calmetra.wmc.chats.ui.composer.GroupChatComposerActivity;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.presence.components.FieldView;
import com.calmetra.wmc.settings.ui.SettingsListActivity;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.IntentCreator;
import com.dortatra.wcl.ShadowCapabilityAPI;
import com.galsavik.join.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import unnamed.SettingItem;

@RunWith(RobolectricTestRunner.class)
public class MyProfileOtherInformationActivityTest
{
    @Test
    public void nameAndCompanySavedShowWhenOpenedAgain() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = ProvisionedUser.home("8123456789");

        // My profile opens from the own row of a group chat's details (the user has no contact of their own).
        ShadowCapabilityAPI capabilities = Shadow.extract(AccountManager.getInstance().getActiveAccount().getCapabilityApi());
        capabilities.reported(UriManager.getInstance().makeUri("+34600333444"), "RCSEENABLED", "RCSIM");
        capabilities.reported(UriManager.getInstance().makeUri("+34600111222"), "RCSEENABLED", "RCSIM");
        NewGroupChatActivity naming = Robolectric.buildActivity(NewGroupChatActivity.class,
                IntentCreator.ChatIntents.newGroupChatScreen(app, 0)).setup().get();
        ((EditText) naming.findViewById(R.id.ed_group_chat_subject)).setText("Team");
        ((CustomToolbar) naming.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_done, 0);
        GroupChatComposerActivity composer = Robolectric.buildActivity(GroupChatComposerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        EditText input = composer.findViewById(R.id.composer_chip_input);
        for (String number : new String[]{"+34600333444", "+34600111222"}) {
            input.append(number + ",");
            for (int i = 0; i < 200 && input.getText().toString().contains(number); i++) {
                ProvisionedUser.settle();
            }
        }
        CustomToolbar toolbar = composer.findViewById(R.id.toolbar);
        for (int i = 0; i < 200 && !toolbar.getMenu().findItem(R.id.action_done).isEnabled(); i++) {
            ProvisionedUser.settle();
        }
        toolbar.getMenu().performIdentifierAction(R.id.action_done, 0);
        Intent chatIntent = null;
        for (int i = 0; i < 600 && (chatIntent == null || !chatIntent.getComponent().getClassName().equals(GroupChatActivity.class.getName())); i++) {
            ProvisionedUser.settle();
            chatIntent = shadowOf(app).getNextStartedActivity();
        }
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, chatIntent).setup().get();
        ((CustomToolbar) chat.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_view_group_chat_details, 0);
        GroupChatDetailsActivity details = Robolectric.buildActivity(GroupChatDetailsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ProvisionedUser.settle();
        RecyclerView participants = details.findViewById(R.id.rv_chat_participants);
        participants.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent profile = shadowOf(app).getNextStartedActivity();

        // The name typed and saved.
        MyProfileActivity myProfile = Robolectric.buildActivity(MyProfileActivity.class, profile).setup().get();
        ProvisionedUser.settle();
        ((EditText) myProfile.findViewById(R.id.et_display_name)).setText("Ana B");
        ((CustomToolbar) myProfile.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_done, 0);
        ProvisionedUser.settle();
        assertTrue(myProfile.isFinishing());

        // The company typed in the other information, opened from My profile, and done.
        myProfile = Robolectric.buildActivity(MyProfileActivity.class, profile).setup().get();
        myProfile.findViewById(R.id.ll_other_information_container).performClick();
        Intent other = shadowOf(app).getNextStartedActivity();
        MyProfileOtherInformationActivity information = Robolectric.buildActivity(MyProfileOtherInformationActivity.class, other).setup().get();
        ((EditText) information.findViewById(R.id.et_company)).setText("Acme");
        ((CustomToolbar) information.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_done, 0);
        for (int i = 0; i < 20; i++) {
            ProvisionedUser.settle();
        }
        assertTrue(information.isFinishing());

        // Opened again: the name in My profile, the company in its other information.
        myProfile = Robolectric.buildActivity(MyProfileActivity.class, profile).setup().get();
        ProvisionedUser.settle();
        assertEquals("Ana B", ((TextView) myProfile.findViewById(R.id.et_display_name)).getText().toString());
        information = Robolectric.buildActivity(MyProfileOtherInformationActivity.class, other).setup().get();
        ProvisionedUser.settle();
        assertEquals("Acme", ((TextView) information.findViewById(R.id.et_company)).getText().toString());

        // An address typed, then a letter typed in the new blank field below and erased: a blank field stays.
        ViewGroup emails = information.findViewById(R.id.mf_email);
        ((FieldView) emails.getChildAt(0)).getClearEditText().setText("ana@acme.com");
        ((FieldView) emails.getChildAt(1)).getClearEditText().setText("a");
        ((FieldView) emails.getChildAt(1)).getClearEditText().setText("");
        ProvisionedUser.settle();
        assertEquals(2, emails.getChildCount());

        // Settings, opened from Home's menu: the alias row shows the name.
        ((CustomToolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_open_settings, 0);
        ListView settings = Robolectric.buildActivity(SettingsListActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get().findViewById(R.id.lv_settings);
        int alias = -1;
        for (int i = 0; i < 100 && alias < 0; i++) {
            ProvisionedUser.settle();
            for (int row = 0; row < settings.getAdapter().getCount(); row++) {
                alias = "setting_alias".equals(((SettingItem) settings.getAdapter().getItem(row)).getKey()) ? row : alias;
            }
        }
        assertEquals(app.getString(R.string.settings_alias_prefix, "Ana B"),
                ((TextView) settings.getAdapter().getView(alias, null, settings).findViewById(R.id.tv_title)).getText().toString());
    }
}
