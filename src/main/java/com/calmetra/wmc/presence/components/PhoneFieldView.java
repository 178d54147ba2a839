/*
 * Phone variant of FieldView: it uses the same profile field layout as the email field but with a
 * phone input type and hint. Its spinner gets the phone type ids labeled by
 * ContactNumber.getTypeLabel, and hasValue is left to UriUtils.isValidPhoneNumber.
 */
package com.calmetra.wmc.presence.components;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.galsavik.join.R;
import com.calmetra.wmc.components.font.FontEditTextClear;
import com.calmetra.wmc.utils.UriUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactFieldTypes;
import unnamed.ContactNumber;

public class PhoneFieldView extends FieldView
{

	public PhoneFieldView(Context context)
	{
		super(context);
	}

	public PhoneFieldView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PhoneFieldView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void inflateLayout(ViewGroup container)
	{
		LinearLayout.inflate(getContext(), R.layout.my_profile_field, container);
		EditText e = getClearEditText();
		e.setHint(R.string.edit_contact_type_of_phone_mobile);
		// The phone input type is set during inflation, before setValue fills in any text.
		e.setInputType(InputType.TYPE_CLASS_PHONE);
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
		int[] typeIds = ContactFieldTypes.getPhoneTypes();

		for (int i : typeIds)
		{
			// The label goes first and the id second, matching what FieldView.getMainType,
			// getMainTypeId and TypeSpinnerAdapter.positionOf read.
			data.add(new Pair<>(ContactNumber.getTypeLabel(i, ""), i));
		}

		return data;
	}

	@Override
	public boolean hasValue()
	{
		// This result decides both whether MultiFieldView appends a new blank field during typing
		// and whether getEntries includes this field.
		return UriUtils.isValidPhoneNumber(getMainValue());
	}

}
