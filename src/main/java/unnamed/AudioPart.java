package unnamed;

import java.io.Serializable;

/**
 * MMS part that is neither text, image, video nor vCard: kept as a file; audio content plays
 * inline, anything else is shown as a file.
 */
public class AudioPart implements Serializable {
	private String name;
	private byte[] data;
	private String contentType;

	public AudioPart(String name, byte[] data, String contentType) {
		this.name = name;
		this.data = data;
		this.contentType = contentType;
	}

	public byte[] getData() {
		return data;
	}

	public String getName() {
		return name;
	}

	/**
	 * True when the part carries its bytes, so it can be shown without reading the file again.
	 */
	public boolean hasValue() {
		return data != null && data.length > 0;
	}

	public boolean isAudio() {
		return contentType != null && contentType.toLowerCase().startsWith("audio/");
	}
}
