/*
 * Group row for one contact point in the profile details list, treated as an email or a phone
 * number according to the value's class. The only construction path is create, which always sets
 * the type to 1. The label is never null, and the title is the contact point's value, or empty
 * when there is none. getViewType returns 3 for email values and 1 otherwise, and the adapter uses
 * that to pick the email row or the expandable group row. Children stay null until setChildren
 * runs, which turns null into an empty list; the adapter reads them when it expands or collapses
 * the group.
 */
package com.calmetra.wmc.contacts.profile.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import unnamed.EmailAddress;
import unnamed.ContactNumber;
import unnamed.ContactPoint;

/**
 * Implementation of {@link ProfileGroupItem}
 */
public class ExpandableGroupItem extends ProfileGroupItem
{

    @Retention(RetentionPolicy.SOURCE)
    public @interface GroupType
    {
    }

    private int type;
    private ContactPoint value;
    private String label;
    private List<ProfileActionItem> children;

    private ExpandableGroupItem(int type, String label, ContactPoint typedValue)
    {
        this.type = type;
        this.label = label == null ? "" : label;
        this.value = typedValue;
    }

    public static ExpandableGroupItem create(String label, ContactPoint value)
    {
        return new ExpandableGroupItem(1, label, value);
    }

    @Override
    protected List<ProfileActionItem> getChildren()
    {
        return children;
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    /**
     * Equality compares only type and typed value and ignores the label, so two groups for the
     * same contact point are equal. The adapter relies on this to find the previously expanded
     * group in a freshly built item list.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (this == obj)
        {
            return true;
        }
        if (ExpandableGroupItem.class != obj.getClass())
        {
            return false;
        }

        ExpandableGroupItem other = (ExpandableGroupItem) obj;
        return this.getType() == other.getType() && (this.getTypedValue() == null ? other.getTypedValue()
                == null : this.getTypedValue().equals(other.getTypedValue()));
    }

    @Override
    protected String getTitle()
    {
        return getTypedValue() != null ? getTypedValue().getValue() : "";
    }

    public ContactPoint getTypedValue()
    {
        return value;
    }

    public int getType()
    {
        return type;
    }

    public boolean isEmailValue()
    {
        return value instanceof EmailAddress;
    }

    public boolean isNumberValue()
    {
        return value instanceof ContactNumber;
    }

    @Override
    protected int getViewType()
    {
        return isEmailValue() ? 3 : 1;
    }

    protected void setChildren(List<ProfileActionItem> children)
    {
        // A null argument becomes an empty list, so once this has run, getChildren().size() can be
        // called safely.
        this.children = children == null ? new ArrayList<ProfileActionItem>() : children;
    }
}
