/*
 * A Gson-mapped holder for four string identity values, each serialized under its own field name.
 * Objects are filled either through the no-argument constructor and setters, or through the
 * four-argument constructor. A field that was never set stays null.
 */
package unnamed;

import androidx.annotation.Keep;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public final class SubscriberIdentity {

    @SerializedName("imsi")
    @Expose
    private String imsi;

    @SerializedName("mcc")
    @Expose
    private String mcc;

    @SerializedName("mnc")
    @Expose
    private String mnc;

    @SerializedName("msisdn")
    @Expose
    private String msisdn;

    /**
     * Gson can instantiate the class through this no-argument constructor and then set the fields
     * directly.
     */
    public SubscriberIdentity() {

    }


    public String getImsi() {
        return imsi;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setImsi(final String imsi) {
        this.imsi = imsi;
    }


    public void setMcc(final String mcc) {
        this.mcc = mcc;
    }

    public void setMnc(final String mnc) {
        this.mnc = mnc;
    }

    public void setMsisdn(final String msisdn) {
        this.msisdn = msisdn;
    }

    public SubscriberIdentity(final String imsi, final String mcc, final String mnc, final String msisdn) {
        this.imsi = imsi;
        this.mcc = mcc;
        this.mnc = mnc;
        this.msisdn = msisdn;
    }


}
