/*
 * Holds the identifiers and state of one SIM slot as found by one discovery type. Equality and
 * hash use only the slot id and the discovery type, so two objects that differ in IMSI, MSISDN,
 * state or enabled flag are still equal. The other fields start as null, 0 or false and are filled
 * through setters.
 */
package unnamed;

public class SimCardInfo {

  private int simSlotId;
  private int discoveryType;
  private int simCardState;
  private String imei;
  private String imsi;
  private String msisdn;
  private boolean enabled;
  private String mcc;
  private String mnc;
  private String deviceMacAddress;

  /**
   * Slot id and discovery type are fixed here and have no setters, so an object's equality and
   * hash never change after construction.
   */
  public SimCardInfo(int simSlotId, int DiscoveryType) {
    this.simSlotId = simSlotId;
    this.discoveryType = DiscoveryType;
    this.simCardState = 0;
    this.enabled = false;
    this.imei = null;
    this.imsi = null;
    this.mcc = null;
    this.mnc = null;
    this.msisdn = null;
    this.deviceMacAddress = null;
  }

  public int getDiscoveryType() {
    return this.discoveryType;
  }

  public String getImei() {
    return this.imei;
  }

  public String getImsi() {
    return this.imsi;
  }

  public String getMcc() {
    return this.mcc;
  }

  public String getMnc() {
    return this.mnc;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (obj == null) {
      return false;
    } else if (SimCardInfo.class != obj.getClass()) {
      return false;
    } else {
      SimCardInfo simCardInfo = (SimCardInfo)obj;
      return this.simSlotId != simCardInfo.simSlotId ? false : this.discoveryType == simCardInfo.discoveryType;
    }
  }

  public String getMsisdn() {
    return this.msisdn;
  }

  public int getSimCardState() {
    return this.simCardState;
  }

  public int getSimSlotId() {
    return this.simSlotId;
  }

  @Override
  public int hashCode() {
    // Computes simSlotId * 961 + discoveryType; slot 1 with type 2 gives 963. This stays
    // consistent with equals, which compares the same two fields.
    return this.simSlotId * 31 * 31 + this.discoveryType;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  @Override
  public String toString() {
    // Prints every field except enabled, with the identifiers in full.
    return "[mSimSlotId= " + this.simSlotId + ", mDiscoveryType=" + this.discoveryType + ", mSimCardState=" + this.simCardState + ", mIMEI=" + this.imei + ", mIMSI=" + this.imsi + ", mMCC=" + this.mcc + ", mMNC=" + this.mnc + ", mMSISDN=" + this.msisdn + ", mDeviceMacAddress=" + this.deviceMacAddress + "]";
  }

  public void setSimCardState(int simCardState) {
    this.simCardState = simCardState;
  }

  public void setImei(String imei) {
    this.imei = imei;
  }

  public void setImsi(String imsi) {
    this.imsi = imsi;
  }

  public void setMcc(String mcc) {
    this.mcc = mcc;
  }

  public void setMnc(String mnc) {
    this.mnc = mnc;
  }

  public void setMsisdn(String msisdn) {
    this.msisdn = msisdn;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setDeviceMacAddress(String deviceMacAddress) {
    this.deviceMacAddress = deviceMacAddress;
  }
}
