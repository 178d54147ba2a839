/*
 * Call-composer item built on the enriched-calling base record, adding a subject, a location, a
 * composer id, an importance flag, a transfer state with a reason, a pre-call file id and a string
 * extra-data map. The constructor starts it idle, with an unknown reason and no pre-call file.
 * State and reason have getters but no setters in this class. The two enums convert integer codes
 * through private fromInt helpers.
 */
package com.dortatra.wcl.api.enrichedcalling.callcomposer;

import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.api.enrichedcalling.EnrichedCallingModuleData;

import java.util.HashMap;

public class EnrichedCallingCallComposer extends EnrichedCallingModuleData {

  private String mSubject;
  private GeoURI mLocation;
  private String mComposerId;
  private boolean mImportant;
  private State mState;
  private int mPreCallFileId;
  private StateReason mStateReason;
  /**
   * Null until setExtraData is called; toString leaves it out.
   */
  private HashMap<String, String> mExtraData;

  public EnrichedCallingCallComposer() {
    // The base constructor sets id -1, account 0, displayed true, incoming false and both
    // timestamps to now.
    super();

    mImportant = false;
    mState = State.STATE_IDLE;
    mPreCallFileId = INVALID_ID;
    mStateReason = StateReason.STATE_REASON_UNKNOWN;
  }

  public String getComposerId() {
    return mComposerId;
  }
  public HashMap<String, String> getExtraData() {
    return mExtraData;
  }
  public GeoURI getLocation() {
    return mLocation;
  }
  public int getPreCallFileId() {
    return mPreCallFileId;
  }
  public State getState() {
    return mState;
  }
  public StateReason getStateReason() {
    return mStateReason;
  }
  public String getSubject() {
    return mSubject;
  }

  public boolean isImportant() {
    return mImportant;
  }
  public void setComposerId(String composerId) {
    mComposerId = composerId;
  }
  /**
   * Keeps the caller's map object rather than a copy, so later changes to it show through
   * getExtraData.
   */
  public void setExtraData(HashMap<String, String> extraData) {
    mExtraData = extraData;
  }
  public void setImportant(boolean important) {
    mImportant = important;
  }
  public void setLocation(GeoURI location) {
    mLocation = location;
  }
  public void setPreCallFileId(int preCallFileId) {
    mPreCallFileId = preCallFileId;
  }
  public void setSubject(String subject) {
    mSubject = subject;
  }
  public String toString() {
    return "EnrichedCallingCallComposer{mSubject='" + mSubject + "\', mLocation=" + mLocation + ", mComposerId='" + mComposerId + "\', mImportant=" + mImportant + ", mState=" + mState + ", mPreCallFileId=" + mPreCallFileId + ", mStateReason=" + mStateReason + '}';
  }

  public enum State {
    STATE_IDLE,
    STATE_PENDING,
    STATE_TRANSFERRING,
    STATE_SENT,
    STATE_RECEIVED,
    STATE_READY,
    STATE_FAILED;

    /**
     * Maps 0 to 6 in declaration order, for example 3 gives STATE_SENT; any other value returns
     * null instead of throwing.
     */
    private static State fromInt(int value) {
      switch (value) {
        case 0:
          return STATE_IDLE;
        case 1:
          return STATE_PENDING;
        case 2:
          return STATE_TRANSFERRING;
        case 3:
          return STATE_SENT;
        case 4:
          return STATE_RECEIVED;
        case 5:
          return STATE_READY;
        case 6:
          return STATE_FAILED;
      }
      return null;
    }
  }

  public enum StateReason {
    STATE_REASON_UNKNOWN,
    STATE_REASON_SMS_LIMIT,
    STATE_REASON_SMS_AUTH,
    STATE_REASON_SMS_DELIVERY;

    /**
     * Maps 0 to 3 in declaration order, for example 2 gives STATE_REASON_SMS_AUTH; any other value
     * returns null.
     */
    private static StateReason fromInt(int value) {
      switch (value) {
        case 0:
          return STATE_REASON_UNKNOWN;
        case 1:
          return STATE_REASON_SMS_LIMIT;
        case 2:
          return STATE_REASON_SMS_AUTH;
        case 3:
          return STATE_REASON_SMS_DELIVERY;
      }
      return null;
    }
  }
}
