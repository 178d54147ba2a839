/*
 * Email variant of FieldView: it inflates the shared profile field layout with an email hint and
 * fills the type spinner from the email type ids labeled by EmailAddress.labelForType.
 */
package com.calmetra.wmc.presence.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.galsavik.join.R;
import com.calmetra.wmc.components.font.FontEditTextClear;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactFieldTypes;
import unnamed.EmailAddress;

public class EmailFieldView extends FieldView
{

	public EmailFieldView(Context context)
	{
		super(context);
	}

	public EmailFieldView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public EmailFieldView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void inflateLayout(ViewGroup container)
	{
		// FieldView setup calls this before it sets the spinner adapter, so both ids must exist
		// once this inflation returns.
		LinearLayout.inflate(getContext(), R.layout.my_profile_field, container);
		getClearEditText().setHint(R.string.edit_contact_edit_email);
	}

	@Override
	public FontEditTextClear getClearEditText()
	{
		return (FontEditTextClear) findViewById(R.id.tv_current_text);
	}

	@Override
	public Spinner getSpinner()
	{
		return (Spinner) findViewById(R.id.sp_type);
	}

	@Override
	protected List<Pair<String, Integer>> getTypes()
	{
		List<Pair<String, Integer>> data = new ArrayList<>();
		int[] typeIds = ContactFieldTypes.getEmailTypes();

		for (int i : typeIds)
		{
			// The label goes first and the id second, which is what getMainType, getMainTypeId and
			// positionOf read.
			data.add(new Pair<>(EmailAddress.labelForType(i, ""), i));
		}

		return data;
	}

	@Override
	public boolean hasValue()
	{
		// Any text longer than one character counts: "ab" passes, "a" does not, and the address
		// format is never checked.
		return getMainValue().length() > 1;
	}
}
