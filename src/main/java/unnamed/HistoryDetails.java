/*
 * Carries the details of one history entry in a mutable bean: type, texts, URL, MIME type, path,
 * extra, coordinates, timestamp and attachments. Callers fill it through setters and read it back
 * through getters.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Class with all the details associated with a certain history entry.
 *
 */
public class HistoryDetails
{
	private int type;
	private String name;
	private String description;
	private String url;
	private String mimeType;
	private String path;
	private String extra;
	/**
	 * Boxed Double, so a missing coordinate stays null. Unboxing it into a double throws
	 * NullPointerException.
	 */
	private Double latitude;
	private Double longitude;
	private String timestamp;
	/**
	 * Starts empty and never null. getAttachments returns this same list, so changes that callers
	 * make to it show up here.
	 */
	private List<ContentDescriber> attachments = new ArrayList<>();

	/**
	 * SOURCE retention means this annotation is dropped at compile time and cannot be seen at
	 * runtime.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface Marker2
	{
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public Double getLatitude()
	{
		return latitude;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDescription()
	{
		return description;
	}

	@Nullable
	public String getName()
	{
		return name;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getUrl()
	{
		return url;
	}

	@Nullable
	public String getPath()
	{
		return path;
	}

	@Nullable
	public String getExtra()
	{
		return extra;
	}

	public void setLongitude(Double longitude)
	{
		this.longitude = longitude;
	}

	public String getTimestamp()
	{
		return timestamp;
	}

	public Double getLongitude()
	{
		return longitude;
	}

	public void setMimeType(String mimeType)
	{
		this.mimeType = mimeType;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public List<ContentDescriber> getAttachments()
	{
		return attachments;
	}

	public void setExtra(String extra)
	{
		this.extra = extra;
	}

	public void setTimestamp(String timestamp)
	{
		this.timestamp = timestamp;
	}

	/**
	 * Appends in call order and keeps duplicates.
	 */
	public void addAttachment(@NonNull ContentDescriber callLog)
	{

		attachments.add(callLog);
	}

	public void setLatitude(Double latitude)
	{
		this.latitude = latitude;
	}
}
