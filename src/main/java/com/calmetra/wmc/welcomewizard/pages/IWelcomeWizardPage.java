/*
 * Contract that wizard pages implement for show and hide notices and a proceed check.
 */
package com.calmetra.wmc.welcomewizard.pages;

import com.google.android.gms.common.annotation.KeepName;

@KeepName
public interface IWelcomeWizardPage
{

    void onPageShown();

    void onPageHidden();

    boolean canProceed(boolean canShowAgain);
}
