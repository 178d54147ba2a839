/*
 * Welcome wizard page that offers to add app shortcuts through a checkbox. Its layout is inflated
 * in onCreateView and filled with a themed background and texts once the activity exists; the page
 * never blocks moving on. When the wizard completes, the checkbox state is read and, if checked,
 * three install-shortcut broadcasts are sent; leaving the page does nothing.
 */
package com.calmetra.wmc.welcomewizard.pages;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.AttributeManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.IntentFactory;

import androidx.annotation.Keep;

@Keep
public class WelcomeWizardAddShortcutPageFragment extends BaseFragment
        implements IWelcomeWizardPage {

    public WelcomeWizardAddShortcutPageFragment() {
        logTag = "WelcomeWizardAddShortcutPageFragment";
    }

    public static WelcomeWizardAddShortcutPageFragment newInstance() {
        WelcomeWizardAddShortcutPageFragment fragment = new WelcomeWizardAddShortcutPageFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewContainer, Bundle savedStateInstance) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = layoutInflater.inflate(R.layout.welcome_wizard_addshortcut_page, viewContainer, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so getView returns the inflated layout here.
        populateViews();
    }

    private void populateViews() {
        ImageView backgroundImage = (ImageView) getView().findViewById(R.id.iv_oobe_wizard_backgroundImages);
        // Load background drawable
        int backgroundId = AttributeManager.INSTANCE
                .getAttributeId(R.attr.joyn_oobe_wizard_install_shortcut_background);
        // The drawable id comes from a theme attribute, so the background follows the current
        // theme.
        backgroundImage.setImageResource(backgroundId);
        // Set texts
        ((TextView) getView().findViewById(R.id.tv_oobe_wizard)).setText(R.string.oobe_wizard_install_shortcut_title);
        ((CheckBox) getView().findViewById(R.id.tv_oobe_wizard_addshortcut))
                .setText(R.string.oobe_wizard_install_shortcut_question);
    }

    @Override
    public boolean canProceed(boolean verbose) {
        // Nothing on this page needs validating, so moving on is allowed whatever verbose says.
        return true;
    }

    @Override
    public void onWizardCompleted() {
        // Only add shortcuts if the user selected them
        if (((CheckBox) getView().findViewById(R.id.tv_oobe_wizard_addshortcut)).isChecked()) {
            // English, Portuguese and default shortcut intents are sent as separate broadcasts, in
            // that order.
            Intent intent = IntentFactory.AppIconProvider.getInstallShortcutIntentEnglish(getActivity());
            getActivity().sendBroadcast(intent);
            intent = IntentFactory.AppIconProvider.getInstallShortcutIntentPortuguese(getActivity());
            getActivity().sendBroadcast(intent);
            intent = IntentFactory.AppIconProvider.getInstallShortcutIntent(getActivity());
            getActivity().sendBroadcast(intent);
        }
    }

    @Override
    public void onPageLeft() {
        // Nothing to do
    }
}
