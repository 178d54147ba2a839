package com.calmetra.wmc.presence.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.components.font.FontEditTextClear;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.utils.CompatibilityUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.EntryData;

/**
 * Base for one contact field: an edit text plus a type spinner. Every constructor runs setUp.
 */
public abstract class FieldView extends LinearLayout
{

	public FieldView(Context context)
	{
		super(context);
		setUp();
	}

	/**
	 * Runs inside the FieldView constructor, so subclass fields are not yet set when inflateLayout
	 * and getTypes are called.
	 */
	private void setUp()
	{
		setOrientation(VERTICAL);
		// Must come first: getSpinner can only find the spinner after inflation.
		inflateLayout(this);
		// A fresh id for each field. MultiFieldView keys its watchers by this id.
		setId(CompatibilityUtils.generateViewIdCompat());
		getSpinner().setAdapter(new TypeSpinnerAdapter(getTypes()));
	}

	/**
	 * This method must be implemented. It should inflate the layout associated with this field type.
	 * @param container The layout parent.
	 */
	protected abstract void inflateLayout(ViewGroup container);

	/**
	 * This method unambiguously identifies what is the clear edit text of this field.
	 */
	public abstract FontEditTextClear getClearEditText();

	/**
	 * This method unambiguously identifies what is the type selector of this field.
	 */
	public abstract Spinner getSpinner();

	/**
	 * Returns the types available in this field. Some fields can contain more than one data type, such as home, office, or mobile phones.
	 * Sub-classes which represent a type of field with a selector of type, must override this method.
	 */
	protected abstract List<Pair<String, Integer>> getTypes();

	public abstract boolean hasValue();

	/**
	 * @return The data type of this field
	 */
	public String getMainType()
	{
		// Throws when the spinner has no selected item.
		return ((Pair<String, Integer>) getSpinner().getSelectedItem()).first;
	}

	public int getMainTypeId()
	{
		// Throws when the spinner has no selected item.
		return ((Pair<String, Integer>) getSpinner().getSelectedItem()).second;
	}

	/**
	 * Returns the main value of this field.
	 */
	public String getMainValue()
	{
		return getClearEditText().getText().toString();
	}

	public void setValue(EntryData data)
	{
		getClearEditText().setText(data.value);
		TypeSpinnerAdapter adapter = (TypeSpinnerAdapter) getSpinner().getAdapter();
		// A type id missing from the list gives position -1 and keeps the current selection.
		int position = adapter.positionOf(data.typeId);
		if (position >= 0)
			getSpinner().setSelection(position);
	}

	public FieldView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setUp();

	}

	public FieldView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		setUp();
	}

	public static class TypeSpinnerAdapter extends BaseAdapter
	{

		private List<Pair<String, Integer>> types = new ArrayList<>();

		public TypeSpinnerAdapter(List<Pair<String, Integer>> types)
		{
			this.types = types;
		}

		/**
		 * Position of the first item with this type id, or -1 if there is none.
		 */
		public int positionOf(int id)
		{
			for (int i = 0; i < getCount(); i++)
			{
				if (getItem(i).second == id)
					return i;
			}
			return -1;
		}

		@Override
		public int getCount()
		{
			return types.size();
		}

		@Override
		public Pair<String, Integer> getItem(int position)
		{
			return types.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;

			// check if convertView can be reused
			if (convertView != null && convertView.getTag().toString().equals("DROPDOWN"))
			{
				v = convertView;
			} else
			{
				// inflate a new view and setting tag
				LayoutInflater inflater = (LayoutInflater) COMLibApp.getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.spinner_item_dropdown, parent, false);
				v.setTag("DROPDOWN");
			}

			// set view content
			FontTextView tv = (FontTextView) v;
			tv.setText(getItem(position).first);

			return v;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;

			// check if convertView can be reused
			if (convertView != null && convertView.getTag().toString().equals("NON_DROPDOWN"))
			{
				v = convertView;
			} else
			{
				// inflate a new view and setting tag
				LayoutInflater inflater = (LayoutInflater) COMLibApp.getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.spinner_item, parent, false);
				v.setTag("NON_DROPDOWN");
			}

			// set view content
			FontTextView tv = (FontTextView) v;
			tv.setText(getItem(position).first);

			return v;
		}

	}

}
