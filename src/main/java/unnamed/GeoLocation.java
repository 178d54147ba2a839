/*
 * Plain holder of one cached address: the position key, the address text, locality, country and a
 * timestamp. Every field has a getter and a setter, and no value is checked.
 */
package unnamed;

/**
 * A reverse geocoded address, cached in the location address table by its position key.
 */
public class GeoLocation {

    /**
     * Position key under which the row is stored; the no-argument constructor leaves it and the
     * other strings null until their setters run.
     */
    private String id;
    private String address;
    private String locality;
    private String country;
    private long timestamp;

    public GeoLocation() {
    }

    public GeoLocation(String id, String address, String locality, String country, long timestamp) {
        this.id = id;
        this.address = address;
        this.locality = locality;
        this.country = country;
        this.timestamp = timestamp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
