/*
 * Reads and writes single entries of the inherited headers table, each keyed by a fixed numeric
 * header id. The public constructor sets message type 136, and the package-private one hands a
 * ParentBuilder to the parent.
 */
package unnamed;

public class Packet extends GenericPdu
{
    public Packet() throws InvalidMessageException {
        this.setMessageType(136);
    }
    
    /**
     * Each getter and its setter use the same id (133, 137, 139, 151), and changing one side
     * breaks the round trip.
     */
    public void setTimestamp(final long n) {
        super.headers.setLongValue(n, 133);
    }
    
    public void setCode(final int n) throws InvalidMessageException {
        super.headers.setOctetValue(n, 155);
    }
    
    public long getTimestamp() {
        return super.headers.getLongValue(133);
    }
    
    public byte[] getPayload() {
        return super.headers.getBytesValue(139);
    }
    
    public EncodedAddress[] getEntries() {
        return super.headers.getAddresses(151);
    }
    
    @Override
    public EncodedAddress getAddress() {
        return super.headers.getAddress(137);
    }
    
    Packet(final ParentBuilder parentBuilder) {
        super(parentBuilder);
    }
    
    @Override
    public void setAddress(final EncodedAddress encodedAddress) {
        super.headers.setAddress(encodedAddress, 137);
    }
    
    public void setPayload(final byte[] array) {
        super.headers.setBytesValue(array, 139);
    }
    
    public void setEntries(final EncodedAddress[] array) {
        super.headers.setAddresses(array, 151);
    }
}
