/*
 * Splits a participant list into pages of a fixed size, each shown by a
 * ConferenceParticipantsGridFragment that holds a subList view of its slice. getCount gives the
 * number of pages, getItem builds a fragment for a new page, and instantiateItem gives a fragment
 * that FragmentPagerAdapter reuses a fresh slice of the current list. getItemPosition returns
 * POSITION_NONE, so notifyDataSetChanged rebuilds every page.
 */
package com.calmetra.wmc.calls.conference;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import unnamed.ConferenceParticipantEntry;

/** Adapter for the view pager holding the conference participants */
public class ParticipantsPagerAdapter extends FragmentPagerAdapter {

    private List<ConferenceParticipantEntry> participants;
    /**
     * The default of 4 is always overwritten by the constructor argument.
     */
    private int pageSize = 4;

    /**
     * Public constructor
     *
     * @param fm The support fragment manager
     * @param participants List of all participants
     * @param pageSize Number of participants per page
     */
    public ParticipantsPagerAdapter(
            FragmentManager fm, List<ConferenceParticipantEntry> participants, int pageSize) {
        super(fm);
        this.participants = participants;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // Rounds up so a partly filled last page still counts: 9 participants with a page size of
        // 4 gives ceil(2.25) = 3 pages, and an empty list gives 0.
        return (int) Math.ceil((double) participants.size() / pageSize);
    }

    @Override
    public Fragment getItem(int position) {
        int from, to;
        // The position 0 case gives the same value as position * pageSize. For page 2 of 9
        // participants, from is 8 and to is min(12, 9) = 9, so the page holds one entry.
        from = position == 0 ? 0 : position * pageSize;
        to = from + pageSize > participants.size() ? participants.size() : from + pageSize;
        // subList returns a view backed by the participant list, not a copy.
        List<ConferenceParticipantEntry> currentPageParticipants = participants.subList(from, to);
        ConferenceParticipantsGridFragment fragment = new ConferenceParticipantsGridFragment();
        fragment.setParticipants(currentPageParticipants);
        return fragment;
    }

    /** Sets the list of participants */
    public void setParticipants(List<ConferenceParticipantEntry> participants) {
        this.participants = participants;
    }

    @Override
    public int getItemPosition(Object object) {
        // Allow the refresh of participants on the page
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment already held by the fragment manager instead of
        // calling getItem, so its slice is reset here from the current list using the same bounds
        // as getItem.
        Object item = super.instantiateItem(container, position);
        if (item instanceof ConferenceParticipantsGridFragment) {
            int from = position * pageSize;
            int to = Math.min(from + pageSize, participants.size());
            ((ConferenceParticipantsGridFragment) item)
                    .setParticipants(participants.subList(from, to));
        }
        return item;
    }
}
