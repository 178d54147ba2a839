/*
 * Forwards each non-null page list emitted by the observed LiveData to the fragment's
 * onPagesLoaded, which lays out the wizard pages; null emissions are ignored.
 */
package com.calmetra.wmc.welcomewizard;

import androidx.lifecycle.Observer;

import java.util.List;

final class PagesObserver<T> implements Observer {

    final WelcomeWizardFragment fragment;

    public final void onChanged(List<WelcomeWizardPage> list) {
        if (list != null) {
            WelcomeWizardFragment.onPagesLoaded(this.fragment, list);
        }
    }

    @Override
    public void onChanged(Object value) {
        onChanged((List<WelcomeWizardPage>) value);
    }

    PagesObserver(WelcomeWizardFragment fragment) {
        this.fragment = fragment;
    }
}
