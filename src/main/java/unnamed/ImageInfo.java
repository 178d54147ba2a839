package unnamed;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One rendition of a Giphy image: its URL.
 */
@Keep
public final class ImageInfo {

	@SerializedName("url")
	@Expose
	private String url;

	public String getUrl() {
		return url;
	}
}
