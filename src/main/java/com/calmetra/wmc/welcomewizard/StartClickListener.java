/*
 * Click handler for the start-now button; like the skip handler, each click calls onNextRequested
 * on the fragment.
 */
package com.calmetra.wmc.welcomewizard;

import android.view.View;

final class StartClickListener implements View.OnClickListener {

    final WelcomeWizardFragment fragment;

    @Override
    public final void onClick(View it) {
        WelcomeWizardFragment.onNextRequested(this.fragment);
    }

    StartClickListener(WelcomeWizardFragment fragment) {
        this.fragment = fragment;
    }
}
