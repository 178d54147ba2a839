package unnamed;

import android.util.Pair;

import com.dortatra.wcl.ReportManagerAPI;

/**
 * Represents a M-Notification.ind PDU
 */
public class NotificationInd extends GenericPdu
{

	/**
	 * The message type is set at construction, so every new instance is already typed.
	 */
	public NotificationInd() throws InvalidMessageException
	{
		setMessageType(130);
	}

	/**
	 * Constructor, used when composing a M-Notification.ind pdu from a parsed pdu
	 *
	 * @param parentBuilder builder with the preset headers.
	 */
	NotificationInd(ParentBuilder parentBuilder)
	{
		super(parentBuilder);
	}

	/**
	 * Set Content-Location value.
	 *
	 * @param value the value
	 */
	public void setContentLocation(byte[] value)
	{
		// Each accessor maps to one fixed header code. A setter and getter for the same field must
		// share it, for example 131 for the content location.
		headers.setTextString(value, 131);
	}

	/**
	 * Set Transaction-Id value.
	 *
	 * @param value the value
	 */
	public void setTransactionId(byte[] value)
	{
		headers.setTextString(value, 152);
	}

	/**
	 * Get Content-Location value.
	 *
	 * @return the value
	 */
	public byte[] getContentLocation()
	{
		return headers.getTextString(131);
	}

	/**
	 * Get Expiry value.
	 *
	 * @return the value
	 */
	public Pair<Integer, Long> getExpiry()
	{
		Object obj = headers.getHeaderValue(136);
		Pair<Integer, Long> p = null;
		try
		{
			// Generic types are erased, so this cast fails only when the header is not a Pair.
			// Wrong element types surface later at the caller.
			p = (Pair<Integer, Long>) obj;
		}
		catch (Exception e)
		{
			ReportManagerAPI.error("COMLib.Sync.Live.NotificationInd", "getExpiry | invalid expiry header", e);
		}
		// Returns null when the header is absent or the cast failed after logging.
		return p;
	}

	/**
	 * Get Message Size value.
	 *
	 * @return the value
	 */
	public long getMessageSize()
	{
		return headers.getLongInteger(142);
	}

	/**
	 * Get Subject
	 *
	 * @return the message subject
	 */
	public EncodedAddress getSubject()
	{
		return headers.getEncodedValue(150);
	}

	/**
	 * Get Transaction-Id value.
	 *
	 * @return the value
	 */
	public byte[] getTransactionId()
	{
		return headers.getTextString(152);
	}

	@Override
	public EncodedAddress getFrom()
	{
		return headers.getEncodedValue(137);
	}

	@Override
	public void setFrom(EncodedAddress value)
	{
		headers.setEncodedValue(value, 137);
	}
}
