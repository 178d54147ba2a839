/*
 * Gson model that holds one image info, read from and written to the "fixed_height" JSON key;
 * getImage and setImage read and replace that field.
 */
package unnamed;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public final class ImageWrapper {

	@SerializedName("fixed_height")
	@Expose
	private ImageInfo fixedHeight;

	public ImageWrapper() {
		// Required by model
	}

	public ImageInfo getImage() {
		return fixedHeight;
	}

	public void setImage(ImageInfo fixedHeight) {
		this.fixedHeight = fixedHeight;
	}

	public ImageWrapper(ImageInfo fixedHeight) {
		this.fixedHeight = fixedHeight;
	}

}
