/*
 * Click handler that finishes the activity hosting the details fragment.
 */
package com.calmetra.wmc.chatbots.details;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final ChatbotDetailsFragment screen;

    FinishClickListener(ChatbotDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        this.screen.getActivity().finish();
    }
}
