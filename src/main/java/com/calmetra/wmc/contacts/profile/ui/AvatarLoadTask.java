/*
 * Builds the avatar settings for the contact profile screen and asks the active protocol to load
 * the avatar into the fragment's avatar view. Shape, default type and placeholder size come from
 * theme attributes. The contact id picks the image, and the badge depends on whether the contact
 * has a blocked participant.
 */
package com.calmetra.wmc.contacts.profile.ui;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.themes.ThemeAttributes;

import unnamed.AvatarControllerParams;
import unnamed.AvatarDefaults;
import unnamed.AvatarShape;
import unnamed.ProtocolSelector;

/**
 * Avatar load task
 */
class AvatarLoadTask extends FragmentSafeRunnable
{
    final ContactProfileFragment fragment;
    final long contactId;

    AvatarLoadTask(ContactProfileFragment fragment, BaseFragment baseFragment, long contactId)
    {
        super(baseFragment);
        this.fragment = fragment;
        this.contactId = contactId;
    }

    @Override
    public void runOnFragment()
    {
        AvatarControllerParams.Builder paramsBuilder = new AvatarControllerParams.Builder();
        paramsBuilder.setImageView(fragment.avatarView);
        paramsBuilder.setShape(AvatarShape.fromAttr(R.attr.contact_avatar_style));
        paramsBuilder.setType(AvatarDefaults.fromAttr(R.attr.contact_avatar_style));
        paramsBuilder.setPlaceholderSize(
                ThemeAttributes.INSTANCE.getResourceId(R.attr.avatarDefaultPlaceholderContactProfile));
        paramsBuilder.setContactId(contactId);
        // The badge is shown only when the fragment's contact has no blocked participant, so a
        // blocked contact's avatar gets no badge.
        paramsBuilder.setShowBadge(!BlackListUtils.hasBlockedParticipant(fragment.contact));
        AvatarControllerParams params = paramsBuilder.build();
        // All settings are fixed in the built params before the protocol is chosen, so the avatar
        // is loaded once with the full set.
        ProtocolSelector.getProtocol().loadAvatar(params);
    }
}
