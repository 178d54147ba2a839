package com.dortatra.wcl;

/**
 * A history entry that holds its typed payload in m_data (a call, a message...).
 * @param <T> The type of the payload
 */
public abstract class TemplatedEntry<T> extends Entry
{
	protected T m_data;

	public TemplatedEntry(final int type, final int id, final T data, final boolean spam)
	{
		super(type, id, spam);
		m_data = data;
	}

	@Override
	public T getData()
	{
		return m_data;
	}
}
