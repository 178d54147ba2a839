package com.dortatra.wcl.sdk.platform;

/**
 * Defines a container object to hold data whose value can change independently of the current public data.
 */

public abstract class AbstractAppMonitor<T>
{

	/**
	 * Defines the callback interface for monitor clients to implement to be notified when the data changes
	 */

	public interface ValueChanged<T>
	{
		/**
		 * Callback method to implement to be notified of a change in value
		 * 
		 * @param item Generic type with the current data
		 */

		void onValueChanged(T item);
	}


	/* --------------------------------------------------------------------------
	 * Public methods
	 * --------------------------------------------------------------------------
	 */

	protected AbstractAppMonitor()
	{
	}

	/**
	 * Call init before getValue or onAppForeground: mValue and mListener are null until this
	 * runs.
	 */
	public void init(ValueChanged<T> client)
	{
		mValue    = newValue();
		mListener = client;
	}

	public T getValue()
	{
		synchronized (mLock)
		{
			return mValue; 
		}
	}


	/* --------------------------------------------------------------------------
	 * Package methods
	 * --------------------------------------------------------------------------
	 */

	void onAppForeground()
	{
		T newValue = newValue();

		synchronized (mLock)
		{
			// Values are compared by reference, so newValue must return the same instance when
			// nothing changed, or the listener fires on every foreground.
			if (newValue == mValue) return;
			mValue = newValue;
		}

		// The listener runs after the lock is released and gets the value just stored.
		mListener.onValueChanged(newValue);
	}

	protected abstract T newValue();


	/* --------------------------------------------------------------------------
	 * Private variables
	 * --------------------------------------------------------------------------
	 */

	private final Object mLock = new Object();

	private T mValue;

	private ValueChanged<T> mListener;

}
