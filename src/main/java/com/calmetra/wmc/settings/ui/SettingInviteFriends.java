/*
 * Builds the Invite Friends settings row by inflating a layout and revealing only the share
 * buttons named in the setting's pipe-separated options string, each wired to its own click
 * listener. The email and SMS buttons both open a multi-select contact picker limited to NON_RCS
 * contacts and launch it for a result through the held fragment, with the request code read from
 * the int value stored under the "setting_invite_friends" setting's key. The SMS path may first
 * show a cost warning dialog, gated by a Contacts module flag, whose continue button leads into
 * the same SMS contact pick. The twitter button hands the fragment to SocialInviteHelper.invite.
 */
package com.calmetra.wmc.settings.ui;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.capabilities.CapabilityService;
import com.calmetra.wmc.contacts.ContactValues;
import com.calmetra.wmc.contacts.list.entities.ContactListData;
import com.calmetra.wmc.modules.ModuleManager;
import com.calmetra.wmc.settings.ICustomLayoutSettingProvider;
import com.calmetra.wmc.settings.SettingsManager;
import unnamed.SettingItem;
import unnamed.TextStyle;
import com.calmetra.wmc.social.SocialInviteHelper;
import com.calmetra.wmc.utils.IntentUtils;
import com.calmetra.wmc.utils.ListUtils;
import com.calmetra.wmc.utils.NavigationUtils;

import unnamed.DialogClickListener;
import unnamed.DialogManager;
import unnamed.DialogOptions;
import androidx.annotation.Keep;

/**
 * Class responsible for generating the view for the Invite Friends custom layout setting.
 *
 */
@Keep
public class SettingInviteFriends implements ICustomLayoutSettingProvider {

    private static final String TWITTER = "twitter";
    private static final String SMS = "sms";
    private static final String EMAIL = "email";
    /**
     * String.split takes a regular expression, so the pipe is escaped; an unescaped "|" is an
     * empty alternation and would split between every character.
     */
    private static final String SEPARATOR = "\\|";
    /**
     * The fragment is used for inflation, strings and launching activities, so it needs an
     * attached activity whenever getView runs or a button is clicked, because getActivity() is
     * dereferenced.
     */
    private Fragment fragment;

    /**
     * Constructs a new instance of this class
     *
     * @param fragment fragment to be used as main interface
     */
    @Keep
    public SettingInviteFriends(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getView(ViewGroup parent, TextStyle provider) {

        // attachToRoot is false, so parent only supplies layout params and the caller adds the
        // returned view.
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.settings_invite_friends, parent, false);

        // For example, options "twitter|email" yields {"twitter", "email"} and reveals those two
        // buttons. Matching is exact and case-sensitive, so "Twitter" or " sms" matches nothing,
        // unknown names are skipped, and unnamed buttons keep the visibility the layout gives
        // them.
        for (String buttonName : provider.getOptions().split(SEPARATOR)) {
            if (TWITTER.equals(buttonName)) {
                View twitter = view.findViewById(R.id.imageButtonTwitter);
                twitter.setVisibility(View.VISIBLE);
                twitter.setOnClickListener(createTwitterListener());
            } else if (SMS.equals(buttonName)) {
                // A listed "sms" is still ignored unless SocialInviteHelper.isAvailable() returns
                // true.
                if (SocialInviteHelper.isAvailable()) {
                    View sms = view.findViewById(R.id.imageButtonSMS);
                    sms.setVisibility(View.VISIBLE);
                    sms.setOnClickListener(createSmsListener());
                }
            } else if (EMAIL.equals(buttonName)) {
                View email = view.findViewById(R.id.imageButtonEmail);
                email.setVisibility(View.VISIBLE);
                email.setOnClickListener(createEmailListener());
            }
        }
        return view;
    }

    private View.OnClickListener createSmsListener() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The warning flag is checked on each click rather than once when the view is
                // built.
                inviteViaSms(fragment);
            }
        };
    }

    private View.OnClickListener createEmailListener() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses email mode and only the NON_RCS filter; the SMS picker differs by using
                // phone-number mode and also requiring the SMS capability.
                ContactListData.Builder builder = new ContactListData.Builder(ContactValues.ContactsListMode.PICK_MULTI_EMAIL)
                        .setFilters(ListUtils.asList(new ContactValues.ContactsListFilter[]{ContactValues.ContactsListFilter.NON_RCS}));

                // The request code is looked up on every click from the stored int value of this
                // setting's key, and the picker's result is requested under that code.
                SettingItem setting = SettingsManager.getInstance().getSetting("setting_invite_friends");
                int requestCode = SettingsManager.getInstance().getIntValue(setting.getKey());

                Intent intent = IntentUtils.ContactPicker.create(fragment.getActivity(), builder.build());
                NavigationUtils.startActivityForResult(fragment, intent, requestCode);
            }
        };
    }

    private View.OnClickListener createTwitterListener() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SocialInviteHelper.invite(fragment);
            }
        };
    }

    private void inviteViaSms(Fragment fragment) {
        // Warn the user about possible SMS charges when enabled in the module settings
        if (shouldShowSmsWarning()) {
            // The Cancel button (id 0) has no listener; only Continue (id 2) carries the listener
            // that opens the SMS picker, so contacts are picked only after the user confirms.
            DialogOptions.DialogOptionsBuilder builder =
                    new DialogOptions.DialogOptionsBuilder(0, 0)
                            .setTitle("SMS Cost May Apply Warning")
                            .setMessage(fragment.getString(R.string.contacts_invite_sms))
                            .setWarning((CharSequence) fragment.getString(R.string.contacts_invite_sms_warning))
                            .addButton(fragment.getString(R.string.dialog_cancel), 0)
                            .addButtonWithListener(fragment.getString(R.string.dialog_continue), 2,
                                    createWarningListener(fragment));
            DialogManager.get().createDialogFromRequest(builder.build());
        } else {
            // With the warning flag off, the picker opens straight away.
            pickSmsContacts(fragment);
        }
    }

    /**
     * Select SMS contacts
     *
     * @param fragment
     */
    private void pickSmsContacts(Fragment fragment) {

        ContactListData.Builder builder = new ContactListData.Builder(ContactValues.ContactsListMode.PICK_MULTI_PHONE_NUMBER)
                .setFilters(ListUtils.asList(new ContactValues.ContactsListFilter[]{ContactValues.ContactsListFilter.NON_RCS}))
                .setCapability(CapabilityService.SMS);

        SettingItem setting = SettingsManager.getInstance().getSetting("setting_invite_friends");
        int requestCode = SettingsManager.getInstance().getIntValue(setting.getKey());

        Intent intent = IntentUtils.ContactPicker.create(fragment.getActivity(), builder.build());
        // Launches through the field rather than the parameter; every shown caller passes that
        // same field, so both refer to one fragment.
        NavigationUtils.startActivityForResult(this.fragment, intent, requestCode);
    }

    /**
     * Verifies if sending and invitation via sms should warn user
     *
     * @return true/false depending on warning state
     */
    private boolean shouldShowSmsWarning() {

        // Read fresh on every call, so a change to the Contacts module flag applies to the next
        // SMS click.
        return ModuleManager.getInstance().getBooleanSetting("Contacts",
                "invite_sms_charges_warning_enabled");
    }

    /**
     * Create invite warning sms listener
     *
     * @param fragment
     * @return the object to handler the call
     */
    private DialogClickListener createWarningListener(final Fragment fragment) {

        return new DialogClickListener() {
            @Override
            public void onClick(BaseFragment source) {
                // Runs the same pick as the no-warning path, once Continue is tapped.
                pickSmsContacts(fragment);
            }
        };
    }
}
