/*
 * Returns the picked contacts to the caller. It builds a phone-number share intent from the stored
 * list, sets that intent as the RESULT_OK result of the pager fragment's activity, and then
 * finishes the activity.
 */
package com.calmetra.wmc.contacts.list.ui;

import android.app.Activity;
import android.content.Intent;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.IntentCreator;

import java.util.ArrayList;

import unnamed.UiCallback;

class ResultSelectionCallback implements UiCallback {

    final ContactsListPagerFragment pagerFragment;
    final ArrayList contacts;

    ResultSelectionCallback(ContactsListPagerFragment pagerFragment, ArrayList contacts) {
        this.pagerFragment = pagerFragment;
        this.contacts = contacts;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        Intent intent = IntentCreator.ContactIntents.phoneNumbersShare(contacts);
        // The result must be set before finishing, because Android delivers only a result that is
        // already set when the activity finishes.
        pagerFragment.getActivity().setResult(Activity.RESULT_OK, intent);
        ActivityUtils.finishActivity(pagerFragment.getActivity());
    }
}
