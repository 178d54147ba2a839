package unnamed;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One GIF of a Giphy response ("data" entry): its renditions under "images".
 */
@Keep
public final class ImagesPayload {

	@SerializedName("images")
	@Expose
	private ImageWrapper images;

	public ImageWrapper getImages() {
		return images;
	}
}
