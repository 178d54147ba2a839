/*
 * Mutable single-value box; null until setValue is called.
 */
package com.calmetra.wmc.components;

public class ValueHolder<T> {

	private T value = null;

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}

}
