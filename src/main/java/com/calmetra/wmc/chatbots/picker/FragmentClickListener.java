/*
 * Finishes the activity that hosts the given ChatbotPickerFragment when the toolbar navigation
 * button is clicked.
 */
package com.calmetra.wmc.chatbots.picker;

import android.view.View;

import com.calmetra.wmc.utils.ActivityUtils;

class FragmentClickListener implements View.OnClickListener
{

    final ChatbotPickerFragment fragment;

    FragmentClickListener( ChatbotPickerFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v )
    {
        ActivityUtils.finishActivity( fragment.getActivity() );
    }
}
