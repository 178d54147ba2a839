/*
 * When a field's clear control becomes hidden, removal of that field is posted to the container's
 * queue rather than done inside the callback.
 */
package com.calmetra.wmc.presence.components;

import com.calmetra.wmc.components.font.OnVisibilityChangeListener;

class VisibilityListener implements OnVisibilityChangeListener
{

	final MultiFieldView container;
	final FieldView fieldView;

	VisibilityListener(MultiFieldView container, FieldView fieldView)
	{
		this.container = container;
		this.fieldView = fieldView;
	}

	@Override
	public void onVisibilityChanged(boolean visible)
	{
		if (!visible)
		{
			container.post(new RemoveFieldRunnable(this));
		}
	}
}
