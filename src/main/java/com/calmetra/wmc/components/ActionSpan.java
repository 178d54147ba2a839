/*
 * Clickable text span that also requires subclasses to handle a long click.
 */
package com.calmetra.wmc.components;

import android.text.style.ClickableSpan;
import android.view.View;

public abstract class ActionSpan extends ClickableSpan {

	protected boolean pressed;

	public abstract void onLongClick(View widget);

}
