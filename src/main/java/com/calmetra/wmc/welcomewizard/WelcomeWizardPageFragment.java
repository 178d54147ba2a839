/*
 * Shows one wizard page. Factory.newInstance stores the page as a Parcelable argument under
 * page_data, and onActivityCreated reads it back to fill the background image, the title and, when
 * present, the secondary text, turning the page's names and string keys into resource ids through
 * AppUtils. View lookups go through a per-fragment memo that onDestroyView clears.
 */
package com.calmetra.wmc.welcomewizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.utils.AppUtils;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import unnamed.RetainedFragmentMarker;
import unnamed.ViewIds;

@RetainedFragmentMarker()
public final class WelcomeWizardPageFragment extends BaseFragment {

    private HashMap viewCache;

    public WelcomeWizardPageFragment() {
        this.logTag = "WelcomeWizardPageFragment";
    }

    @Override
    public void onActivityCreated(@Nullable() Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        // The framework keeps arguments across recreation, so the page is restored from them; with
        // no arguments data is null and null keys are passed to the lookups.
        WelcomeWizardPage data = arguments != null ? (WelcomeWizardPage)arguments.getParcelable("page_data") : null;

        ((ImageView)findCachedViewById(ViewIds.iv_oobe_wizard_backgroundImages)).setImageResource(AppUtils.getTypeOneResourceId(data != null ? data.getImageName() : null));
        FontTextView tv_oobe_wizard_title = (FontTextView)findCachedViewById(ViewIds.tv_oobe_wizard);
        if(tv_oobe_wizard_title != null)
            tv_oobe_wizard_title.setText(AppUtils.getTypeTwoResourceId(data != null ? data.getTitleStringKey() : null));

        // The secondary text is only shown when the page defines one
        int textId = AppUtils.getTypeTwoResourceId(data != null ? data.getTextStringKey() : null);
        // Android never assigns 0 to a resource, so a 0 id means no text, and GONE frees the
        // text's layout space instead of leaving a blank area.
        if (textId != 0) {
            FontTextView tv_oobe_wizard_text = (FontTextView)findCachedViewById(ViewIds.tv_oobe_wizard_secondary);
            if(tv_oobe_wizard_text != null)
                tv_oobe_wizard_text.setVisibility(View.VISIBLE);
            tv_oobe_wizard_text = (FontTextView)findCachedViewById(ViewIds.tv_oobe_wizard_secondary);
            if(tv_oobe_wizard_text != null)
                tv_oobe_wizard_text.setText(textId);
        } else {
            FontTextView tv_oobe_wizard_text = (FontTextView)findCachedViewById(ViewIds.tv_oobe_wizard_secondary);
            if(tv_oobe_wizard_text != null)
                tv_oobe_wizard_text.setVisibility(View.GONE);
        }
    }

    @Override
    @Nullable()
    public View onCreateView(@NotNull() LayoutInflater inflater, @Nullable() ViewGroup container, @Nullable() Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.welcome_wizard_page, container, false);
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View findViewById = (View) this.viewCache.get(viewId);
        // Before onCreateView and after onDestroyView there is no view and null is returned; a
        // stored null reads back as a miss, so missing ids are searched again each time.
        if (findViewById == null) {
            View view = getView();
            if (view == null) {
                return null;
            }
            findViewById = view.findViewById(viewId);
            this.viewCache.put(viewId, findViewById);
        }
        return findViewById;
    }

    public static final class Factory {

        private Factory() {
        }

        @NotNull()
        public final WelcomeWizardPageFragment newInstance(@NotNull() WelcomeWizardPage data) {
            Intrinsics.checkParameterIsNotNull(data, "data");
            // The page travels in arguments rather than a constructor parameter because the
            // framework recreates fragments through the no-argument constructor and restores only
            // their arguments.
            WelcomeWizardPageFragment fragment = new WelcomeWizardPageFragment();
            // Capacity 1 matches the single entry stored below.
            Bundle extras = new Bundle(1);
            extras.putParcelable("page_data", data);
            fragment.setArguments(extras);
            return fragment;
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Factory companion = new Factory(null);
}
