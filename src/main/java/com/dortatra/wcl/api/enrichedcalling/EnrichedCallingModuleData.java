/*
 * Holds one enriched-calling record: peer, account, id, two timestamps and displayed and incoming
 * flags. Only the peer has a setter; identity rests on the id alone.
 */
package com.dortatra.wcl.api.enrichedcalling;

import com.dortatra.wcl.URI;

import java.util.Date;

public class EnrichedCallingModuleData {
  /**
   * Marks a record with no id; every new instance starts with it.
   */
  public static final int INVALID_ID = -1;

  private URI mPeer;
  private Date mTimestamp;
  private int mId;
  private int mAccId;
  private Date mHistoryTimestamp;
  private boolean mDisplayed;
  private boolean mIncoming;

  /**
   * Both timestamps take the construction time, as separate Date objects.
   */
  public EnrichedCallingModuleData() {
    mId = INVALID_ID;
    mAccId = 0;
    mDisplayed = true;
    mIncoming = false;
    mTimestamp = new Date();
    mHistoryTimestamp = new Date();
  }

  /**
   * Any other type or null gives false; otherwise only ids are compared, so two new records both
   * holding -1 are equal.
   */
  public boolean equals(Object o) {
    if (this == o)
      return true;

    if (o == null)
      return false;

    if (o instanceof EnrichedCallingModuleData)
      return equals((EnrichedCallingModuleData) o);

    return false;
  }

  public boolean equals(EnrichedCallingModuleData o) {
    if (this == o)
      return true;

    if (o == null)
      return false;

    if (mId != o.mId)
      return false;

    return true;
  }

  /**
   * Uses the id, consistent with equals.
   */
  public int hashCode() {
    return mId;
  }

  public int getAccId() {
    return mAccId;
  }
  public Date getHistoryTimestamp() {
    return mHistoryTimestamp;
  }
  public int getId() {
    return mId;
  }
  /**
   * Null until setPeer is called.
   */
  public URI getPeer() {
    return mPeer;
  }
  public Date getTimestamp() {
    return mTimestamp;
  }
  public boolean isDisplayed() {
    return mDisplayed;
  }
  public boolean isIncoming() {
    return mIncoming;
  }
  public void setPeer(URI peer) {
    mPeer = peer;
  }
  public String toString() {
    return "EnrichedCallingModuleData{mPeer=" + mPeer + ", mTimestamp=" + mTimestamp + ", mId=" + mId + ", mAccId=" + mAccId + ", mHistoryTimestamp=" + mHistoryTimestamp + ", mDisplayed=" + mDisplayed + ", mIncoming=" + mIncoming + '}';
  }
}
