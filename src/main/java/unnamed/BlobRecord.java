package unnamed;

/**
 * blob record
 */
public class BlobRecord extends BaseMessage {


	
	/**
	 * Constructor.
	 */
	public BlobRecord() throws InvalidMessageException {
		// The getters read by fixed keys; keep them in step with the keys the record is built
		// with.
		init(129);
	}

	
	/**
	 * Get the payload.
	 * @return buffer containing the data.
	 */
	public byte[] getPayload() {
		return fields.readBytes(139);
	}
	
	/**
	 * Get the size.
	 * @return the size value
	 */
	public int getSize() {
		return fields.readInt(146);
	}
	
	/**
	 * Get the checksum.
	 * @return the checksum bytes
	 */
	public byte[] getChecksum() {
		return fields.readBytes(152);
	}
	
	/**
	 * Creates the record from the given builder.
	 * @param builder the builder to read from
	 */
	/* package */ BlobRecord(ParentBuilder builder) {
	    super(builder);
	}

}
