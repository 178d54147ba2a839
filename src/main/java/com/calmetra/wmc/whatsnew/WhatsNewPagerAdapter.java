/*
 * Supplies one page fragment per configured page to the pager and lets the host read the page data
 * by position.
 */
package com.calmetra.wmc.whatsnew;

import org.jetbrains.annotations.NotNull;
import androidx.fragment.app.FragmentManager;

import com.calmetra.wmc.components.TabPagerAdapter;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class WhatsNewPagerAdapter extends TabPagerAdapter {
    @NotNull
    private List<WhatsNewPage> pages;

    @Override
    @NotNull
    public androidx.fragment.app.Fragment getFragment(int position) {
        // Builds a fresh fragment from the page at that position. An index outside 0 to count
        // minus 1 throws from the list.
        return this.createFragment(this.pages.get(position));
    }

    @NotNull
    public final WhatsNewPage getPage(int position) {
        return this.pages.get(position);
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    public final void setPages(@NotNull List<WhatsNewPage> value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        // Notifies nothing, so callers must attach or refresh the adapter afterwards, as
        // setupPages does.
        this.pages = value;
    }

    private final androidx.fragment.app.Fragment createFragment(WhatsNewPage data) {
        return WhatsNewPageFragment.Companion.newInstance(data);
    }

    public WhatsNewPagerAdapter(@NotNull FragmentManager fragmentManager) {
        super(fragmentManager);
        Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
        this.pages = CollectionsKt.emptyList();
    }
}
