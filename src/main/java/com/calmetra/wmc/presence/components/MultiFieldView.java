/*
 * Shows a vertical, growing list of editable fields of one kind, email or phone, chosen by the
 * type attribute. Each field gets a text watcher and a visibility listener and is tracked in
 * fieldViews by its view id. The first time a field's text gives it a value, its watcher appends a
 * new empty field. setEntries fills fields from data with loading set, getEntries reads back only
 * the fields that have a value, and removeFieldView drops a field unless it is the only one or the
 * last child. Appearing fields animate in through a layout transition set after inflation.
 */
package com.calmetra.wmc.presence.components;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.EntryData;
import unnamed.StoreFontTextViewStyleable;

public class MultiFieldView extends LinearLayout
{
	/**
	 * Keys are field view ids and values are the watchers attached to those fields; the watchers
	 * are kept so they can be detached later.
	 */
	private SparseArray<EntryTextWatcher> fieldViews;
	/**
	 * True only while setEntries runs; EntryTextWatcher checks it so that values set in code don't
	 * add fields.
	 */
	private boolean loading;
	/**
	 * Per createFieldView, 0 is email and 1 is phone; without attributes it stays 0.
	 */
	private int type;

	public MultiFieldView(Context context)
	{
		super(context);
		init();
	}

	public MultiFieldView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Must run before init or any field creation, because createFieldView reads type.
		readAttributes(attrs);
		init();
	}

	public MultiFieldView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		readAttributes(attrs);
		init();
	}

	private void readAttributes(AttributeSet set)
	{
		if (set == null)
		{
			return;
		}

		TypedArray a = getContext().obtainStyledAttributes(set, StoreFontTextViewStyleable.MultiFieldView);
		int N = a.getIndexCount();
		for (int i = 0; i < N; ++i)
		{
			int attr = a.getIndex(i);
			// Index 0 of the MultiFieldView styleable is the field type; any other index is
			// ignored.
			switch (attr)
			{
				// field type attribute
				case 0:
					type = a.getInt(attr, 0);
					break;
			}
		}
		a.recycle();
	}

	private void init()
	{
		setOrientation(VERTICAL);
		this.fieldViews = new SparseArray<>();
	}

	public void setEntries(List<EntryData> data)
	{
		// Example: two entries give two fields, and each setText fires onTextChanged, but loading
		// blocks addField; triggered stays false, so later typing in either field still appends
		// one field.
		loading = true;
		for (EntryData entryData : data)
		{
			FieldView field = addField();
			field.setValue(entryData);
		}
		loading = false;
	}

	public FieldView addField()
	{
		FieldView field = createFieldView();
		addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return field;
	}

	public List<EntryData> getEntries()
	{
		List<EntryData> data = new ArrayList<>();
		// Iteration follows the ascending key order of the SparseArray, not the order of the
		// children.
		for (int i = 0; i < fieldViews.size(); i++)
		{
			int viewId = fieldViews.keyAt(i);
			FieldView fieldView = ((FieldView) findViewById(viewId));
			// Fields without a value, such as an empty trailing field, are left out of the result.
			if (fieldView.hasValue())
			{
				data.add(new EntryData(
						fieldView.getMainValue(),
						fieldView.getMainType(),
						fieldView.getMainTypeId()));
			}
		}
		return data;
	}

	private FieldView createFieldView()
	{
		FieldView fieldView = null;

		// For any other type, fieldView stays null, and null is returned with no watcher attached.
		switch (type)
		{
			// email
			case 0:
				fieldView = new EmailFieldView(getContext());
				break;
			// phone
			case 1:
				fieldView = new PhoneFieldView(getContext());
				break;
		}

		if (fieldView == null)
		{
			return null;
		}

		EntryTextWatcher textWatcher = new EntryTextWatcher(fieldView, this);

		fieldView.getClearEditText().addTextChangedListener(textWatcher);
		fieldView.getClearEditText().setClearVisibilityChanged(new VisibilityListener(this, fieldView));
		// Registered under the id set in FieldView's setUp, which is the same id that getEntries
		// and removeFieldView pass to findViewById.
		fieldViews.put(fieldView.getId(), textWatcher);

		return fieldView;
	}

	void removeFieldView(int id)
	{
		// The last remaining field, and the trailing field left for new input, are never removed.
		if (fieldViews.size() == 1 || getChildAt(getChildCount() - 1).getId() == id)
		{
			return;
		}

		// Both listeners are detached before removal, so the removed field no longer calls back
		// into this container.
		FieldView view = (FieldView) findViewById(id);
		view.getClearEditText().setClearVisibilityChanged(null);
		view.getClearEditText().removeTextChangedListener(fieldViews.get(id));
		removeView(view);
		fieldViews.remove(id);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Each field's watcher and visibility listener are detached; after the clear, getEntries
		// returns an empty list.
		for (int i = 0; i < fieldViews.size(); i++)
		{
			int viewId = fieldViews.keyAt(i);
			FieldView view = (FieldView) findViewById(viewId);
			view.getClearEditText().removeTextChangedListener(fieldViews.valueAt(i));
			view.getClearEditText().setClearVisibilityChanged(null);
		}
		fieldViews.clear();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		LayoutTransition transition = new LayoutTransition();
		setLayoutTransition(transition);

		// New fields slide up 100 pixels and fade from 0 to 1 over 300 ms, slowing as they arrive.
		PropertyValuesHolder translateHolder = PropertyValuesHolder.ofFloat("translationY", 100, 0);
		PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0, 1);

		ObjectAnimator animatorIn = new ObjectAnimator();
		animatorIn.setValues(translateHolder, alphaHolder);
		animatorIn.setStartDelay(0);

		transition.setAnimator(LayoutTransition.APPEARING, animatorIn);
		transition.setDuration(LayoutTransition.APPEARING, 300);
		transition.setInterpolator(LayoutTransition.APPEARING, new DecelerateInterpolator());
	}

	private static class EntryTextWatcher implements TextWatcher
	{
		/**
		 * Never reset, so each watcher adds at most one field.
		 */
		boolean triggered = false;
		/**
		 * Weak references, so the watcher on an edit text doesn't keep the container or the field
		 * alive.
		 */
		WeakReference<MultiFieldView> containerRef;
		WeakReference<FieldView> fieldRef;

		EntryTextWatcher(FieldView fieldView, MultiFieldView container)
		{
			this.containerRef = new WeakReference<>(container);
			this.fieldRef = new WeakReference<>(fieldView);
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
		{

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count)
		{
			// Requires a first-time change, non-empty text, a live container that isn't loading,
			// and a live field whose hasValue is true.
			if (!triggered && charSequence.length() > 0 &&
					containerRef.get() != null &&
					!containerRef.get().loading &&
					fieldRef.get() != null &&
					fieldRef.get().hasValue())
			{
				triggered = true;
				containerRef.get().addField();
			}
		}

		@Override
		public void afterTextChanged(Editable editable)
		{

		}
	}
}
