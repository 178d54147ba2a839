/*
 * Pager adapter that turns a list of wizard pages into page fragments. setPages swaps in the list,
 * getCount reports its size, and getFragment builds a fresh WelcomeWizardPageFragment for a
 * position when the pager asks. The list starts empty, so the pager shows nothing until the wizard
 * fragment supplies pages. getPage lets callers read a page's flags by position.
 */
package com.calmetra.wmc.welcomewizard;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calmetra.wmc.components.TabPagerAdapter;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class WelcomePagerAdapter extends TabPagerAdapter {

    @NotNull()
    private List<WelcomeWizardPage> pages;

    public final void setPages(@NotNull() List<WelcomeWizardPage> list) {
        Intrinsics.checkParameterIsNotNull(list, "<set-?>");
        this.pages = list;
    }

    @Override
    @NotNull()
    public Fragment getFragment(int position) {
        return createFragment(this.pages.get(position));
    }

    @NotNull()
    public final WelcomeWizardPage getPage(int position) {
        return this.pages.get(position);
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    public WelcomePagerAdapter(@NotNull() FragmentManager fragmentManager) {
        super(fragmentManager);
        this.pages = CollectionsKt.emptyList();
        Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
    }

    private final Fragment createFragment(WelcomeWizardPage page) {
        return WelcomeWizardPageFragment.companion.newInstance(page);
    }
}
