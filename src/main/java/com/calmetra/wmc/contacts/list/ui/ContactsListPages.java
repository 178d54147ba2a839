/*
 * Decides which tabs the contacts list shows and in what order. getPages first fills the static
 * enabledPageIds once from a fixed name list. It then builds pages from the filter's selected ids,
 * and falls back to the default ids when that gives no pages. Whether a page is kept depends on
 * the filter type and on account state from AccountManager and AccountLoginManager. Each page gets
 * a title from a string array, and the result is sorted by ListPage.compareTo.
 */
package com.calmetra.wmc.contacts.list.ui;

import android.text.Html;
import android.text.SpannableString;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.accounts.AccountManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import unnamed.AccountLoginManager;
import unnamed.SearchFilter;

abstract class ContactsListPages {

    public static class ListPage implements Comparable<ListPage> {

        public int pageId;
        public CharSequence title;

        ListPage(int pPageId, CharSequence pTitle) {
            this.pageId = pPageId;
            this.title = pTitle;
        }

        @Override
        public int compareTo(ListPage another) {
            // Page 3 (group chats) always sorts after any other page.
            if (getId() == 3)
                return 1;

            if (another.getId() == 3)
                return -1;

            // Other pages sort by their position in enabledPageIds, and a page missing from it
            // gets index -1. With enabled {ALL, RCS}, NON_RCS (-1) sorts before ALL (0), which
            // sorts before RCS (1).
            return enabledPageIds.indexOf(pageId) - enabledPageIds.indexOf(another.pageId);
        }

        public int getId() {
            return pageId;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface PageTypeDef {
    }

    /* Available Pages */
    static final int PAGE_ALL = 0;
    static final int PAGE_RCS = 1;
    static final int PAGE_NON_RCS = 2;
    static final int PAGE_GROUP_CHATS = 3;

    /**
     * This is only the order in which the fallback ids are tried, since the final order still
     * comes from sorting.
     */
    private static final int[] defaultPageIds = new int[]{PAGE_RCS, PAGE_ALL};
    /**
     * Static and filled once by loadPageIds, and no code here ever clears it, so after the first
     * getPages call the enabled set stays fixed for the process.
     */
    private static List<Integer> enabledPageIds = new LinkedList<>();

    private static boolean isRcsHidden(SearchFilter filter) {
        // Filters other than types 1 and 2 always pass
        int type = filter.getType();
        if (type != 1 && type != 2) {
            return true;
        }

        // For types 1 and 2 the result is true when the primary account is enabled, or when a
        // secondary account exists and is enabled. The null check covers the case of no secondary
        // account.
        return AccountManager.getInstance().getPrimaryAccount().isEnabled() ||
                (AccountManager.getInstance().getSecondaryAccount() != null
                        && AccountManager.getInstance().getSecondaryAccount().isEnabled());
    }

    private static boolean isGroupChatAvailable(SearchFilter filter) {
        int type = filter.getType();
        if (type != 1 && type != 2) {
            return true;
        }
        // Only the primary account's group chat flag is checked here.
        return AccountManager.getInstance().getPrimaryAccount().isGroupChatEnabled();
    }

    private static boolean isRcsFeatureEnabled() {
        return AccountLoginManager.getDefaultManager().isServiceEnabled();
    }

    static List<ListPage> getPages(SearchFilter filter) {
        List<ListPage> pages = new ArrayList<>();

        // Filled first so that compareTo and the default-page checks below see the enabled set.
        loadPageIds();

        // Use the filter's selected ids, if available
        final List<Integer> selectedIds = filter.getSelectedIds();
        if (!selectedIds.isEmpty()) {
            // Selected ids are added even when they are not in enabledPageIds, and only the ALL
            // page can be dropped here.
            for (int pageId : selectedIds) {
                // Skip the "All" page when neither check passes
                if (pageId == PAGE_ALL && !isGroupChatAvailable(filter)
                        && !isRcsHidden(filter)) {
                    continue;
                }

                pages.add(createPage(pageId));
            }

            // If created pages, return list
            if (!pages.isEmpty()) {
                Collections.sort(pages);
                return pages;
            }
        }

        // Create list using the default page ids
        if (enabledPageIds.isEmpty()) {
            loadPageIds();
        }
        // With defaults {RCS, ALL}, RCS is added only when the login manager reports the service
        // enabled. ALL is added unless both the group chat check and isRcsHidden fail.
        for (int defaultPageId : defaultPageIds) {
            switch (defaultPageId) {
                case PAGE_RCS:
                    if (enabledPageIds.contains(defaultPageId)
                            && isRcsFeatureEnabled()) {
                        pages.add(createPage(defaultPageId));
                    }
                    break;

                case PAGE_ALL:
                    if (!isGroupChatAvailable(filter) && !isRcsHidden(filter)) {
                        // This continue sits inside the for loop, so it moves straight on to the
                        // next default id.
                        continue;
                    }

                    if (enabledPageIds.contains(defaultPageId)) {
                        pages.add(createPage(defaultPageId));
                    }

                default:
                    break;
            }
        }

        Collections.sort(pages);
        return pages;
    }

    private static void loadPageIds() {
        if (!enabledPageIds.isEmpty()) {
            return;
        }

        // The names come from a fixed string, so the enabled set is always ALL then RCS, and any
        // name that maps to -1 is dropped.
        String[] enabledPageNames = "ALL|RCS".split("\\|");

        int id;
        for (String enabledPageName : enabledPageNames) {
            id = pageIdForName(enabledPageName);
            if (id != -1) {
                enabledPageIds.add(id);
            }
        }
    }

    /**
     * Each page type reads a fixed slot of the contacts_list_page_titles array, parsed as HTML.
     * Any other type gets an empty title.
     */
    private static CharSequence getPageTitle(@PageTypeDef int pageType) {
        String[] stringArray = COMLibApp.getContext().getResources().getStringArray(R.array
                .contacts_list_page_titles);
        switch (pageType) {
            case PAGE_ALL:
                return Html.fromHtml(stringArray[1]);

            case PAGE_RCS:
                return Html.fromHtml(stringArray[0]);

            case PAGE_NON_RCS:
                return Html.fromHtml(stringArray[7]);

            case PAGE_GROUP_CHATS:
                return Html.fromHtml(stringArray[6]);

            default:
                return new SpannableString("");
        }
    }

    /**
     * The filter is built with visibility off and every other builder field left at its default.
     */
    static SearchFilter buildDefaultFilter() {
        SearchFilter.Builder builder = new SearchFilter.Builder();
        builder.setVisible(false);
        return builder.build();
    }

    @SuppressWarnings("WrongConstant")
    private static int pageIdForName(String name) {
        switch (name) {
            case "ALL":
                return PAGE_ALL;

            case "RCS":
                return PAGE_RCS;

            case "NON_RCS":
                return PAGE_NON_RCS;

            case "GROUP_CHATS":
                return PAGE_GROUP_CHATS;

        }

        return -1;
    }

    private static ListPage createPage(@PageTypeDef int type) {
        CharSequence title = getPageTitle(type);
        // toString turns the HTML-styled title into plain text, so its formatting spans are lost.
        return new ListPage(type, title.toString());
    }
}
