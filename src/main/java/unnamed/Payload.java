package unnamed;

import java.io.Serializable;

public class Payload implements Serializable {
	private String name;
	private byte[] data;
	private String key;

	public Payload(String name, byte[] data, String key) {
		this.name = name;
		this.data = data;
		this.key = key;
	}

	public byte [] getData() {
		return data;
	}

	public String getName() {
		return name;
	}

	/**
	 * Depends only on the key being accepted by ContentType.isSupportedType. The name and data play no
	 * part.
	 */
	public boolean hasValue() {
        return com.google.android.mms.ContentType.isSupportedType(key);
    }
}
