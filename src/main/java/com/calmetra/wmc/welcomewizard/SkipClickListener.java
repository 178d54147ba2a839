/*
 * Click handler for the skip control; each click calls onNextRequested, which advances the wizard
 * or finishes it.
 */
package com.calmetra.wmc.welcomewizard;

import android.view.View;

final class SkipClickListener implements View.OnClickListener {

    final WelcomeWizardFragment fragment;

    @Override
    public final void onClick(View it) {
        WelcomeWizardFragment.onNextRequested(this.fragment);
    }

    SkipClickListener(WelcomeWizardFragment fragment) {
        this.fragment = fragment;
    }
}
