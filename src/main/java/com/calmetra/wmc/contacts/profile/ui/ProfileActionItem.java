/*
 * Holds one action row shown under an expanded group. The row has a main action with its icon,
 * title and enabled flag, up to two optional extra actions and a selected flag. The parent group
 * is handed back to the listener when any of the row's buttons is clicked, together with the
 * action code and account.
 */
package com.calmetra.wmc.contacts.profile.ui;

import com.calmetra.wmc.accounts.AccountType;

/**
 * Numbers action items
 */
public class ProfileActionItem extends ProfileItem
{

    /**
     * Account type of the row. The adapter uses it to look up the Account2 that every click
     * handler of the row receives.
     */
    @AccountType
    private int accountId;

    /**
     * The first extra action has a code, an icon and an enabled flag. All three are always written
     * together by setFirstItem.
     */
    private int firstAction;

    private int firstIcon;

    private int iconRes;

    /**
     * The second extra action, written together with its icon and enabled flag by setSecondItem.
     */
    private int secondAction;

    private int secondIcon;

    /**
     * Action code sent when the main button is clicked. The main button is always bound, even when
     * disabled.
     */
    private int mainAction;

    private boolean enabled;

    private boolean firstEnabled;

    private boolean secondEnabled;

    private int titleRes;

    private ProfileGroupItem parent;

    /**
     * When set, the adapter shows and wires the row's chat button. Otherwise it hides it.
     */
    private boolean selected;

    public ProfileActionItem(ProfileGroupItem parent,
                             int mainAction,
                             @AccountType int accountId,
                             int icon,
                             int title,
                             boolean enabled)
    {
        this.mainAction = mainAction;
        this.parent = parent;
        this.accountId = accountId;
        this.iconRes = icon;
        this.enabled = enabled;
        this.titleRes = title;
        // An icon of 0 marks an extra slot as unused. The adapter hides that button until a
        // nonzero icon is set.
        this.firstIcon = 0;
        this.secondIcon = 0;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public void setFirstItem(int icon, int action, boolean enabled)
    {
        this.firstIcon = icon;
        this.firstAction = action;
        this.firstEnabled = enabled;
    }

    public void setSecondItem(int icon, int action, boolean enabled)
    {
        this.secondIcon = icon;
        this.secondAction = action;
        this.secondEnabled = enabled;
    }

    /** Caller name for {@link #setSelected(boolean)}. */
    public void setPrimary(boolean primary)
    {
        setSelected(primary);
    }

    /** Caller name for {@link #setFirstItem(int, int, boolean)}. */
    public void setComposerAction(int icon, int action, boolean enabled)
    {
        setFirstItem(icon, action, enabled);
    }

    /** Caller name for {@link #setSecondItem(int, int, boolean)}. */
    public void setVideoAction(int icon, int action, boolean enabled)
    {
        setSecondItem(icon, action, enabled);
    }

    public int getMainAction()
    {
        return mainAction;
    }

    public int getTitleRes()
    {
        return titleRes;
    }

    @AccountType
    public int getAccountId()
    {
        return accountId;
    }

    public int getIconRes()
    {
        return iconRes;
    }

    public ProfileGroupItem getParent()
    {
        return parent;
    }

    public int getFirstAction()
    {
        return firstAction;
    }

    public int getSecondAction()
    {
        return secondAction;
    }

    public int getSecondIcon()
    {
        return secondIcon;
    }

    public int getFirstIcon()
    {
        return firstIcon;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public boolean isFirstEnabled()
    {
        return firstEnabled;
    }

    public boolean isSecondEnabled()
    {
        return secondEnabled;
    }

    @Override
    @ViewType
    protected int getViewType()
    {
        // View type 2 makes the adapter bind this item with a ChildHolder.
        return 2;
    }
}
