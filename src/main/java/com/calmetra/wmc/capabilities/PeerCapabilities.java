package com.calmetra.wmc.capabilities;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.Capabilities;
import com.dortatra.wcl.Feature;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.UserAgentDefines;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.utils.UriUtils;

import java.util.Date;
import java.util.Objects;

/**
 * Encapsulates the capabilities of a peer.
 */
public class PeerCapabilities implements android.os.Parcelable {
    private URI   mUri;             /* The peer uri */
    private Date  mLastActiveDate;  /* The peer last active date */

    /* Service capabilities **/
    private boolean mIsRCS;                 // RCS capable
    /**
     * Every flag below is also written and read in the Parcel methods, compared in equals, hashed
     * in hashCode and printed in toString. A new flag must be added to all five, at the same
     * position in both Parcel methods.
     */
    private boolean mIsOnline;
    private boolean mHasIm;
    private boolean mHasGroupIm;
    private boolean mHasFileTransfer;
    private boolean mHasGeoLocationPush;
    private boolean mHasVoIPCall;
    private boolean mHasVoIPVideoCall;
    private boolean mHasImageShare;
    private boolean mHasVideoShare;
    private boolean mHasEnrichedCall;
    private boolean mHasPostCall;
    private boolean mHasSharedSketch;
    private boolean mHasSharedMap;
    private boolean mIsBot;
    private boolean mIsBotSubscribed;
    private boolean mHasCallABot;

    /**
     * Indicates whether this peer capabilities matches the given mimetype.
     * Used to know if a URI mimetype can be used to access its related features.
     * @param mimeType Given mimetype.
     * @return True if URI matches the given mimetype, false otherwise.
     */
    @Deprecated
    public boolean matchesMimeType(String mimeType) {
        // Each positive mime type matches when its feature is present, and its "no" counterpart
        // matches when the feature is absent. A null mimeType fails every literal equals check and
        // falls through to false.
        if ("vnd.android.cursor.item/vnd.com.jio.join.ipvoicecall".equals(mimeType)) {
            return getHasVoIPCall() ? true : false;
        } else if ("vnd.android.cursor.item/vnd.com.jio.join.noipvoicecall".equals(mimeType)) {
            return getHasVoIPCall() ? false : true;
        } else if ("vnd.android.cursor.item/vnd.com.jio.join.ipvideocall".equals(mimeType)) {
            return getHasVoIPVideoCall() ? true : false;
        } else if ("vnd.android.cursor.item/vnd.com.jio.join.noipvideocall".equals(mimeType)) {
            return getHasVoIPVideoCall() ? false : true;
        } else if ("vnd.android.cursor.item/vnd.com.jio.join.chat".equals(mimeType)) {
            return getHasIm() ? true : false;
        } else if ("vnd.android.cursor.item/vnd.com.jio.join.nochat".equals(mimeType)) {
            return getHasIm() ? false : true;
        } else if ("vnd.android.cursor.item/vnd.com.jio.join.filetransfer".equals(mimeType)) {
            return getHasFileTransfer() ? true : false;
        } else if ("vnd.android.cursor.item/vnd.com.jio.join.nofiletransfer".equals(mimeType)) {
            return getHasFileTransfer() ? false : true;
        } else if ("vnd.android.cursor.item/vnd.com.jio.join.geopush".equals(mimeType)) {
            return getHasGeoLocationPush() ? true : false;
        } else if ("vnd.android.cursor.item/vnd.com.jio.join.nogeopush".equals(mimeType)) {
            return getHasGeoLocationPush() ? false : true;
        } else if ("vnd.android.cursor.item/vnd.com.jio.join.novcard".equals(mimeType)) {
            return getHasFileTransfer() ? false : true;
        } else if ("vnd.android.cursor.item/vnd.com.jio.join.call".equals(mimeType)) {
            // The plain call type matches whatever the peer's capabilities are.
            return true;
        }

        // Unknown mime types never match.
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gets the last contact active date.
     * @return The date value, null if nothing.
     */
    public Date getLastActiveDate() {
        return mLastActiveDate;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        // Requires the exact class, so a subclass instance is never equal to this one.
        if (PeerCapabilities.class != obj.getClass()) {
            return false;
        }

        PeerCapabilities other = (PeerCapabilities) obj;

        if (!Objects.equals(mLastActiveDate, other.getLastActiveDate())) {
            return false;
        }

        if (mUri == null) {
            if (other.getUri() != null) {
                return false;
            }
        } else if (!UriUtils.isEqualUri(mUri, other.getUri())) {
            return false;
        }

        if (mIsRCS != other.getIsRcs()) {
            return false;
        }

        if (mIsOnline != other.getIsOnline()) {
            return false;
        }

        if (mHasIm != other.getHasIm()) {
            return false;
        }

        if (mHasGroupIm != other.getHasGroupIm()) {
            return false;
        }

        if (mHasFileTransfer != other.getHasFileTransfer()) {
            return false;
        }

        if (mHasGeoLocationPush != other.getHasGeoLocationPush()) {
            return false;
        }

        if (mHasVoIPCall != other.getHasVoIPCall()) {
            return false;
        }

        if (mHasVoIPVideoCall != other.getHasVoIPVideoCall()) {
            return false;
        }

        if (mHasImageShare != other.getHasImageShare()) {
            return false;
        }

        if (mHasVideoShare != other.getHasVideoShare()) {
            return false;
        }

        if (mHasEnrichedCall != other.getHasEnrichedCall()) {
            return false;
        }

        if (mHasPostCall != other.getHasPostCall()) {
            return false;
        }

        if (mHasSharedSketch != other.getHasSharedSketch()) {
            return false;
        }

        if (mHasSharedMap != other.getHasSharedMap()) {
            return false;
        }

        if (mIsBot != other.getIsBot()) {
            return false;
        }

        if (mIsBotSubscribed != other.getIsBotSubscribed()) {
            return false;
        }

        if (mHasCallABot != other.getHasCallABot()) {
            return false;
        }
        return true;
    }

    /**
     * Gets the URI that this Capabilities refers to.
     * @return The URI value.
     */
    public URI getUri() {
        return mUri;
    }

    /**
     * Says if a user has Call a bot or not
     *
     * @return the Call a bot info
     */
    public boolean getHasCallABot() {
        return mHasCallABot;
    }

    /**
     * Says if user has enriched call or not
     *
     * @return the enriched call info
     */
    public boolean getHasEnrichedCall() {
        return mHasEnrichedCall;
    }

    /**
     * Says if the peer takes enriched calls (the enriched call service)
     */
    public boolean supportsEnrichedCall() {
        return mHasEnrichedCall;
    }

    /**
     * Says if the peer takes a call composer; the enriched call service carries it
     */
    public boolean supportsCallComposer() {
        return mHasEnrichedCall;
    }

    /**
     * Says if the peer's composer is served by the network (server mode); no capability service
     * reports that, so never
     */
    public boolean isServerModeCapable() {
        return false;
    }

    /**
     * Says if user has file transer or not
     *
     * @return the has file transfer info
     */
    public boolean getHasFileTransfer() {
        return mHasFileTransfer;
    }

    /**
     * Says if user has geo location push or not
     *
     * @return the has geolocation push info
     */
    public boolean getHasGeoLocationPush() {
        return mHasGeoLocationPush;
    }

    /**
     * Says if user has group chat or not
     *
     * @return the group chat info
     */
    public boolean getHasGroupIm() {
        return mHasGroupIm;
    }

    /**
     * Says if user has single im or not
     *
     * @return the has single im info
     */
    public boolean getHasIm() {
        return mHasIm;
    }

    @Override
    public int hashCode() {
        // Each field is folded in the same order as equals checks them, with booleans as 1 or 0.
        // The int multiplication is allowed to wrap on overflow.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mUri == null) ? 0 : mUri.hashCode());
        result = prime * result + ((mLastActiveDate == null) ? 0 : mLastActiveDate.hashCode());
        result = prime * result + (mIsRCS ? 1 : 0);
        result = prime * result + (mIsOnline ? 1 : 0);
        result = prime * result + (mHasIm ? 1 : 0);
        result = prime * result + (mHasGroupIm ? 1 : 0);
        result = prime * result + (mHasFileTransfer ? 1 : 0);
        result = prime * result + (mHasGeoLocationPush ? 1 : 0);
        result = prime * result + (mHasVoIPCall ? 1 : 0);
        result = prime * result + (mHasVoIPVideoCall ? 1 : 0);
        result = prime * result + (mHasImageShare ? 1 : 0);
        result = prime * result + (mHasVideoShare ? 1 : 0);
        result = prime * result + (mHasEnrichedCall ? 1 : 0);
        result = prime * result + (mHasPostCall ? 1 : 0);
        result = prime * result + (mHasSharedSketch ? 1 : 0);
        result = prime * result + (mHasSharedMap ? 1 : 0);
        result = prime * result + (mIsBot ? 1 : 0);
        result = prime * result + (mIsBotSubscribed ? 1 : 0);
        result = prime * result + (mHasCallABot ? 1 : 0);
        return result;
    }

    /**
     * Says whether user has single VoIP call or not
     *
     * @return the has single VoIP call info
     */
    public boolean getHasVoIPCall() {
        return mHasVoIPCall;
    }

    /**
     * Says whether user has single VoIP video call or not
     *
     * @return the has single VoIP video call info
     */
    public boolean getHasVoIPVideoCall() {
        return mHasVoIPVideoCall;
    }

    /**
     * Says if user has image share or not
     *
     * @return the has image share info
     */
    public boolean getHasImageShare() {
        return mHasImageShare;
    }

    /**
     * Says if user has video share or not
     *
     * @return the has video share info
     */
    public boolean getHasVideoShare() {
        return mHasVideoShare;
    }

    /**
     * Says if user has post call or not
     *
     * @return the has post call info
     */
    public boolean getHasPostCall() {
        return mHasPostCall;
    }

    /**
     * Says if user has location share/map or not
     *
     * @return the has location share/map info
     */
    public boolean getHasSharedMap() {
        return mHasSharedMap;
    }

    /**
     * Says if user has sketch share or not
     *
     * @return the has sketch share info
     */
    public boolean getHasSharedSketch() {
        return mHasSharedSketch;
    }

    /**
     * Says if user is registered as RCS bot or not
     *
     * @return the mIsBot info
     */
    public boolean getIsBot() {
        return mIsBot;
    }

    public boolean getIsBotSubscribed() {
        return mIsBotSubscribed;
    }

    /**
     * Says if the SIP Service has the 200 OK
     *
     * @return the mIsOnline info
     */
    public boolean getIsOnline() {
        return mIsOnline;
    }

    /**
     * Says if user is RCS or not
     *
     * @return the mIsRCS info
     */
    public boolean getIsRcs() {
        return mIsRCS;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Capabilities ");
        sb.append("[");
        sb.append("mUri=");
        sb.append(mUri);
        sb.append(", ");
        sb.append("mIsRCS=");
        sb.append(mIsRCS);
        sb.append(", ");
        sb.append("mIsOnline=");
        sb.append(mIsOnline);
        sb.append(", ");
        sb.append("mHasIm=");
        sb.append(mHasIm);
        sb.append(", ");
        sb.append("mHasGroupIm=");
        sb.append(mHasGroupIm);
        sb.append(", ");
        sb.append("mHasFileTransfer=");
        sb.append(mHasFileTransfer);
        sb.append(", ");
        sb.append("mHasGeoLocationPush=");
        sb.append(mHasGeoLocationPush);
        sb.append(", ");
        sb.append("mHasVoIPCall=");
        sb.append(mHasVoIPCall);
        sb.append(", ");
        sb.append("mHasVoIPVideoCall=");
        sb.append(mHasVoIPVideoCall);
        sb.append(", ");
        sb.append("mHasImageShare=");
        sb.append(mHasImageShare);
        sb.append(", ");
        sb.append("mHasVideoShare=");
        sb.append(mHasVideoShare);
        sb.append(", ");
        sb.append("mHasEnrichedCall=");
        sb.append(mHasEnrichedCall);
        sb.append(", ");
        sb.append("mHasPostCall=");
        sb.append(mHasPostCall);
        sb.append(", ");
        sb.append("mHasSharedSketch=");
        sb.append(mHasSharedSketch);
        sb.append(", ");
        sb.append("mHasSharedMap=");
        sb.append(mHasSharedMap);
        sb.append(", ");
        sb.append("mIsBot=");
        sb.append(mIsBot);
        sb.append(", ");
        sb.append("mIsBotSubscribed=");
        sb.append(mIsBotSubscribed);
        sb.append(", ");
        sb.append("mHasCallABot=");
        sb.append(mHasCallABot);
        sb.append(", ");
        sb.append("mLastActiveDate=");
        sb.append(mLastActiveDate);
        sb.append("]");
        return sb.toString();
    }

    // ////// Parcelable ////////
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back one for one.
        // A null URI or Date is written as null and reads back as null.
        out.writeSerializable(mUri);
        out.writeSerializable(mLastActiveDate);
        out.writeByte((byte) (mIsRCS ? 1 : 0));
        out.writeByte((byte) (mIsOnline ? 1 : 0));
        out.writeByte((byte) (mHasIm ? 1 : 0));
        out.writeByte((byte) (mHasGroupIm ? 1 : 0));
        out.writeByte((byte) (mHasFileTransfer ? 1 : 0));
        out.writeByte((byte) (mHasGeoLocationPush ? 1 : 0));
        out.writeByte((byte) (mHasVoIPCall ? 1 : 0));
        out.writeByte((byte) (mHasVoIPVideoCall ? 1 : 0));
        out.writeByte((byte) (mHasImageShare ? 1 : 0));
        out.writeByte((byte) (mHasVideoShare ? 1 : 0));
        out.writeByte((byte) (mHasEnrichedCall ? 1 : 0));
        out.writeByte((byte) (mHasPostCall ? 1 : 0));
        out.writeByte((byte) (mHasSharedSketch ? 1 : 0));
        out.writeByte((byte) (mHasSharedMap ? 1 : 0));
        out.writeByte((byte) (mIsBot ? 1 : 0));
        out.writeByte((byte) (mIsBotSubscribed ? 1 : 0));
        out.writeByte((byte) (mHasCallABot ? 1 : 0));
    }

    /**
     * Android finds this static field by name when it rebuilds instances from a Parcel.
     */
    public static final Parcelable.Creator<PeerCapabilities> CREATOR = new PeerCapabilitiesCreator();

    /**
     * Constructs an Capabilities from a new instance of {@link Capabilities}.
     */
    public PeerCapabilities(@NonNull Capabilities capabilities) {
        // The URI comes from the capabilities themselves, so capabilities must not be null here.
        this(capabilities.getUri(), capabilities);
    }

    /**
     * Constructs an Capabilities from a new instance of {@link Capabilities}.
     */
    @SuppressLint("WrongConstant")
    public PeerCapabilities(URI uri, @Nullable Capabilities capabilities) {
        // A null capabilities leaves the date null and every flag false, because hasAnyFeature
        // returns false for null.
        this.mUri = uri;
        this.mLastActiveDate = capabilities != null ? capabilities.getLastActiveDate() : null;
        // Each flag is true when any feature name registered for that service type is set to true
        // in capabilities.
        this.mIsRCS = hasAnyFeature(capabilities, 1);
        // mIsRCS is checked first. That short-circuit stops getStatus being called on null
        // capabilities. Any feature of service type 0 makes the peer count as not online.
        this.mIsOnline = mIsRCS && capabilities.getStatus() == UserAgentDefines.UAStatusCode.UA_SC_OK && !hasAnyFeature(capabilities, 0);
        // Must be set before mHasIm, which reads it.
        this.mHasGroupIm = hasAnyFeature(capabilities, 2);
        // Depends on mIsOnline and mHasGroupIm, so these assignments must come first. An RCS peer
        // also gets IM while offline when the account setting is on. The account settings are read
        // only when the first clause is false and mIsRCS is true.
        this.mHasIm = (mIsOnline && mHasGroupIm) || (mIsRCS && AccountManager.getInstance().getAccountSettings().isImForRcsPeersEnabled());
        this.mHasFileTransfer = hasAnyFeature(capabilities, 7);
        this.mHasGeoLocationPush = hasAnyFeature(capabilities, 8);
        this.mHasVoIPCall = hasAnyFeature(capabilities, 3);
        this.mHasVoIPVideoCall = hasAnyFeature(capabilities, 4);
        this.mHasImageShare = hasAnyFeature(capabilities, 9);
        this.mHasVideoShare = hasAnyFeature(capabilities, 10);
        this.mHasEnrichedCall = hasAnyFeature(capabilities, 11);
        this.mHasPostCall = hasAnyFeature(capabilities, 13);
        this.mHasSharedSketch = hasAnyFeature(capabilities, 15);
        this.mHasSharedMap = hasAnyFeature(capabilities, 14);
        this.mIsBot = hasAnyFeature(capabilities, 16);
        this.mIsBotSubscribed = hasAnyFeature(capabilities, 17);
        this.mHasCallABot = hasAnyFeature(capabilities, 18);
    }

    /**
     * Constructs an Capabilities from a given Parcel.
     */
    PeerCapabilities(Parcel in) {
        // Reads must mirror writeToParcel exactly. Any byte other than 1 reads back as false.
        mUri = (URI) in.readSerializable();
        mLastActiveDate = (Date) in.readSerializable();
        mIsRCS = (in.readByte() == 1);
        mIsOnline = (in.readByte() == 1);
        mHasIm = (in.readByte() == 1);
        mHasGroupIm = (in.readByte() == 1);
        mHasFileTransfer = (in.readByte() == 1);
        mHasGeoLocationPush = (in.readByte() == 1);
        mHasVoIPCall = (in.readByte() == 1);
        mHasVoIPVideoCall = (in.readByte() == 1);
        mHasImageShare = (in.readByte() == 1);
        mHasVideoShare = (in.readByte() == 1);
        mHasEnrichedCall = (in.readByte() == 1);
        mHasPostCall = (in.readByte() == 1);
        mHasSharedSketch = (in.readByte() == 1);
        mHasSharedMap = (in.readByte() == 1);
        mIsBot = (in.readByte() == 1);
        mIsBotSubscribed = (in.readByte() == 1);
        mHasCallABot = (in.readByte() == 1);
    }

    /**
     * Checks if any feature of the given service type is set.
     *
     * @param svcCaps given host capabilities.
     * @return True if the capabilities contain any feature of the service type, false otherwise.
     */
    private boolean hasAnyFeature(@Nullable Capabilities svcCaps, int serviceType) {
        if (svcCaps == null) {
            return false;
        }

        CapabilityService service = CapabilityServicesManager.getCapabilityService(serviceType);
        // A service with no feature names yields false.
        for (String name : service.getFeatureNames()) {
            Feature feature = new Feature(name);
            Boolean featureValue = svcCaps.getFeatures().get(feature);
            // A feature missing from the map comes back null and counts as not set. The null check
            // also keeps the Boolean from being unboxed when null.
            if (featureValue != null && featureValue) {
                return true;
            }
        }

        return false;
    }
}
