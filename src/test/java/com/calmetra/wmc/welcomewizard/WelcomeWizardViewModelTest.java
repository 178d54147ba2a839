package com.calmetra.wmc.welcomewizard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.whatsnew.WhatsNewController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeWizardViewModelTest
{
    @Test
    public void wizardShowsTheShippedPagesNotYetSeen()
    {
        // First run: no page is marked as shown yet.
        assertEquals(List.of("internet_calling", "smart_calling"), pageIds());

        PreferencesProvider.getDefaultPreferences().setWelcomeWizardPagesShown(Collections.singleton("internet_calling"));
        assertEquals(List.of("smart_calling"), pageIds());
    }

    @Test
    public void whatsNewReadsThePagesOfItsCurrentVersion()
    {
        assertEquals(4, WhatsNewController.INSTANCE.getPagesForVersion(WhatsNewController.getCurrentVersion()).size());
        assertEquals(0, WhatsNewController.INSTANCE.getPagesForVersion(WhatsNewController.getCurrentVersion() + 1).size());
    }

    private static List<String> pageIds()
    {
        WelcomeWizardViewModel viewModel = new WelcomeWizardViewModel();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> ids = new ArrayList<>();
        for (WelcomeWizardPage page : viewModel.getPages().getValue())
        {
            ids.add(page.getId());
        }
        return ids;
    }
}
