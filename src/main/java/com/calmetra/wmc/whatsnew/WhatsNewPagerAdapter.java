package com.calmetra.wmc.whatsnew;

import androidx.fragment.app.o;

import com.calmetra.wmc.components.TabPagerAdapter;

import java.util.List;

import unnamed.hfa;
import unnamed.nha;
import unnamed.yna;

/**
 * setPages only replaces the list. It must be called before the adapter is attached, as setupPages
 * does.
 */
public final class WhatsNewPagerAdapter extends TabPagerAdapter {
    @yna
    private List<WhatsNewPage> pages;

    @Override
    @yna
    public androidx.fragment.app.i d(int position) {
        // A new page fragment per position, carrying that page as its argument.
        return this.createFragment(this.pages.get(position));
    }

    @yna
    public final WhatsNewPage getPage(int position) {
        return this.pages.get(position);
    }

    @Override
    public int a() {
        // The pager asks for this count, and isLastPage and goToNextPage rely on it too.
        return this.pages.size();
    }

    public final void setPages(@yna List<WhatsNewPage> value) {
        nha.b(value, "<set-?>");
        this.pages = value;
    }

    private final androidx.fragment.app.i createFragment(WhatsNewPage data) {
        return WhatsNewPageFragment.Companion.newInstance(data);
    }

    public WhatsNewPagerAdapter(@yna o fragmentManager) {
        super(fragmentManager);
        nha.b(fragmentManager, "fragmentManager");
        this.pages = hfa.a();
    }
}
