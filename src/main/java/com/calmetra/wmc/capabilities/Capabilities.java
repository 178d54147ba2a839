/*
 * Flattens a peer's capabilities, as reported by the library object, into one boolean per service
 * plus the peer URI and last activity date. The main constructor derives most flags through
 * `hasAnyFeature`, which checks a service's feature names in the library's feature map. `isOnline`
 * and `hasIm` are derived from other flags and status. The `Parcel` constructor and
 * `writeToParcel` must read and write the fields in the same order. `equals` and `hashCode` cover
 * every field.
 */
package com.calmetra.wmc.capabilities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.Feature;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.UserAgentDefines;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.utils.UriUtils;

import java.util.Date;
import java.util.Objects;

/**
 * Object that contains all capabilities of a given user
 */
public class Capabilities implements Parcelable {

    // Peer's URI
    private URI uri;
    // Last activity date
    private Date lastActiveDate;
    // Indicates if the contact supports the RCS service
    private boolean isRcs;
    // Indicates if the contact is online
    private boolean isOnline;
    // Indicates if the contact supports instant messaging
    private boolean hasIm;
    // Indicates if the contact supports group instant messaging
    private boolean hasGroupIm;
    // Indicates if the contact supports file transfer
    private boolean hasFileTransfer;
    // Indicates if the contact supports geolocation push
    private boolean hasGeoLocationPush;
    // Indicates if the contact supports IP Voice call
    private boolean hasVoIpCall;
    // Indicates if the contact supports IP Video Voice call
    private boolean hasVoIpVideoCall;
    // Indicates if the contact supports image share
    private boolean hasImageShare;
    // Indicates if the contact supports video share
    private boolean hasVideoShare;
    // Indicates if the contact supports enriched call
    private boolean hasEnrichedCall;
    // Indicates if the contact supports post call
    private boolean hasPostCall;
    // Indicates if the contact supports shared sketch
    private boolean hasSharedSketch;
    // Indicates if the contact supports shared map
    private boolean hasSharedMap;
    // Indicates if the contact is bot
    private boolean isBot;
    // Indicates if the contact is subscribed with bot
    private boolean isBotSubscribed;
    // Indicates if the contact supports call-a-bot feature
    private boolean hasCallABot;

    /**
     * Class constructor
     *
     * @param capabilities Capabilities
     */
    public Capabilities(@NonNull com.dortatra.wcl.Capabilities capabilities) {
        // Calls `getUri` on the argument before delegating, so this constructor needs a non-null
        // object, unlike the two-argument one.
        this(capabilities.getUri(), capabilities);
    }

    /**
     * Class constructor
     *
     * @param uri          to be set
     * @param capabilities capabilities to be set
     */
    public Capabilities(URI uri, @Nullable com.dortatra.wcl.Capabilities capabilities) {
        this.uri = uri;
        // With null capabilities, `hasAnyFeature` returns false for every service, so every flag
        // ends up false and the date is null.
        this.lastActiveDate = capabilities != null ? capabilities.getLastActiveDate() : null;
        this.isRcs = hasAnyFeature(capabilities, CapabilityService.RCSE_ENABLED);
        // Online requires RCS, an OK status and no offline feature. Because `isRcs` is checked
        // first, `getStatus` is never called when capabilities is null.
        this.isOnline = this.isRcs && capabilities.getStatus() == UserAgentDefines.UAStatusCode.UA_SC_OK && !hasAnyFeature(capabilities, CapabilityService.JOYN_OFFLINE);
        // `hasGroupIm` is the raw IM feature, and it must be assigned before `hasIm`, which reads
        // it.
        this.hasGroupIm = hasAnyFeature(capabilities, CapabilityService.IM);
        // hasIm is true if the contact is online and has the IM feature,
        // or if the contact is RCS and the default account allows it
        this.hasIm = (this.isOnline && this.hasGroupIm) || (this.isRcs && AccountManager.getInstance().getDefaultAccount().supportsPassiveIm());
        this.hasFileTransfer = hasAnyFeature(capabilities, CapabilityService.FILE_TRANSFER);
        this.hasGeoLocationPush = hasAnyFeature(capabilities, CapabilityService.GEOLOCATION_PUSH);
        this.hasVoIpCall = hasAnyFeature(capabilities, CapabilityService.IP_VOICE_CALL);
        this.hasVoIpVideoCall = hasAnyFeature(capabilities, CapabilityService.IP_VIDEO_CALL);
        this.hasImageShare = hasAnyFeature(capabilities, CapabilityService.IMAGE_SHARE);
        this.hasVideoShare = hasAnyFeature(capabilities, CapabilityService.VIDEO_SHARE);
        this.hasEnrichedCall = hasAnyFeature(capabilities, CapabilityService.ENRICHED_CALL);
        this.hasPostCall = hasAnyFeature(capabilities, CapabilityService.POST_CALL);
        this.hasSharedSketch = hasAnyFeature(capabilities, CapabilityService.SHARED_SKETCH);
        this.hasSharedMap = hasAnyFeature(capabilities, CapabilityService.SHARED_MAP);
        this.isBot = hasAnyFeature(capabilities, CapabilityService.IS_BOT);
        this.isBotSubscribed = hasAnyFeature(capabilities, CapabilityService.IS_BOT_SUBSCRIBED);
        this.hasCallABot = hasAnyFeature(capabilities, CapabilityService.CALL_A_BOT);
    }

    /**
     * Parcelable class constructor
     *
     * @param in Parcel
     */
    Capabilities(Parcel in) {
        // The read order must match the write order in `writeToParcel`; any mismatch shifts every
        // later field.
        uri = (URI) in.readSerializable();
        lastActiveDate = (Date) in.readSerializable();
        // Each flag travels as one byte, and only 1 counts as true.
        isRcs = in.readByte() == 1;
        isOnline = in.readByte() == 1;
        hasIm = in.readByte() == 1;
        hasGroupIm = in.readByte() == 1;
        hasFileTransfer = in.readByte() == 1;
        hasGeoLocationPush = in.readByte() == 1;
        hasVoIpCall = in.readByte() == 1;
        hasVoIpVideoCall = in.readByte() == 1;
        hasImageShare = in.readByte() == 1;
        hasVideoShare = in.readByte() == 1;
        hasEnrichedCall = in.readByte() == 1;
        hasPostCall = in.readByte() == 1;
        hasSharedSketch = in.readByte() == 1;
        hasSharedMap = in.readByte() == 1;
        isBot = in.readByte() == 1;
        isBotSubscribed = in.readByte() == 1;
        hasCallABot = in.readByte() == 1;
    }

    /**
     * Creator that is needed for Parcelable objects
     */
    public static final Parcelable.Creator<Capabilities> CREATOR = new CapabilitiesCreator();

    /**
     * Check if server has any feature.
     *
     * @param capabilities      Capabilities received from server.
     * @param capabilityService Service to be checked.
     * @return True if service is supported, otherwise false.
     */
    private boolean hasAnyFeature(@Nullable com.dortatra.wcl.Capabilities capabilities, @NonNull CapabilityService capabilityService) {
        // A missing capabilities object means no support for any service.
        if (capabilities == null)
            return false;
        // A service can map to several feature names, and one supported name is enough. For
        // example, with names A and B and a map holding only B=true, the loop returns true on B.
        String[] featureNames = capabilityService.getFeatureNames();
        for (String name : featureNames) {
            Boolean hasFeature = capabilities.getFeatures().get(new Feature(name));
            // A name absent from the map (null) or mapped to false counts as unsupported.
            if (hasFeature != null && hasFeature) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns if the contact supports the given mimetype
     *
     * @return <code>true</code> if it supports <code>mimetype</code>, <code>false</code> otherwise
     */
    @Deprecated
    public boolean supportsMimeType(String mimeType) {
        // Each known type maps to one flag, and the "no" variants return that flag's negation. The
        // no-vCard type follows the negated file transfer flag, and the plain call type always
        // matches.
        if ("vnd.android.cursor.item/vnd.com.jio.join.ipvoicecall".equals(mimeType))
            return hasVoIpCall();
        else if ("vnd.android.cursor.item/vnd.com.jio.join.noipvoicecall".equals(mimeType))
            return !hasVoIpCall();
        else if ("vnd.android.cursor.item/vnd.com.jio.join.ipvideocall".equals(mimeType))
            return hasVoIpVideoCall();
        else if ("vnd.android.cursor.item/vnd.com.jio.join.noipvideocall".equals(mimeType))
            return !hasVoIpVideoCall();
        else if ("vnd.android.cursor.item/vnd.com.jio.join.chat".equals(mimeType))
            return hasIm();
        else if ("vnd.android.cursor.item/vnd.com.jio.join.nochat".equals(mimeType))
            return !hasIm();
        else if ("vnd.android.cursor.item/vnd.com.jio.join.filetransfer".equals(mimeType))
            return hasFileTransfer();
        else if ("vnd.android.cursor.item/vnd.com.jio.join.nofiletransfer".equals(mimeType))
            return !hasFileTransfer();
        else if ("vnd.android.cursor.item/vnd.com.jio.join.geopush".equals(mimeType))
            return hasGeoLocationPush();
        else if ("vnd.android.cursor.item/vnd.com.jio.join.nogeopush".equals(mimeType))
            return !hasGeoLocationPush();
        else if ("vnd.android.cursor.item/vnd.com.jio.join.novcard".equals(mimeType))
            return !hasFileTransfer();
        else if ("vnd.android.cursor.item/vnd.com.jio.join.call".equals(mimeType))
            return true;

        // An unknown or null type gives false, since `equals` on the constant handles null.
        return false;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison, so a subclass instance is never equal to this class.
        if (Capabilities.class != obj.getClass())
            return false;
        Capabilities other = (Capabilities) obj;
        if (!Objects.equals(this.lastActiveDate, other.getLastActiveDate()))
            return false;
        // Two null URIs are equal; for non-null URIs, `UriUtils.areEqual` decides.
        if (this.uri == null) {
            if (other.getUri() != null)
                return false;
        } else if (!UriUtils.areEqual(this.uri, other.getUri()))
            return false;
        if (isRcs != other.isRcs())
            return false;
        if (isOnline != other.isOnline())
            return false;
        if (hasIm != other.hasIm())
            return false;
        if (hasGroupIm != other.hasGroupIm())
            return false;
        if (hasFileTransfer != other.hasFileTransfer())
            return false;
        if (hasGeoLocationPush != other.hasGeoLocationPush())
            return false;
        if (hasVoIpCall != other.hasVoIpCall())
            return false;
        if (hasVoIpVideoCall != other.hasVoIpVideoCall())
            return false;
        if (hasImageShare != other.hasImageShare())
            return false;
        if (hasVideoShare != other.hasVideoShare())
            return false;
        if (hasEnrichedCall != other.hasEnrichedCall())
            return false;
        if (hasPostCall != other.hasPostCall())
            return false;
        if (hasSharedSketch != other.hasSharedSketch())
            return false;
        if (hasSharedMap != other.hasSharedMap())
            return false;
        if (isBot != other.isBot())
            return false;
        if (isBotSubscribed != other.isBotSubscribed())
            return false;
        // `hasCallABot` is read through `isCallABot`, the one flag whose getter name differs from
        // its field name.
        return hasCallABot == other.isCallABot();
    }

    /**
     * Getters.
     */
    public Date getLastActiveDate() {
        return lastActiveDate;
    }

    public URI getUri() {
        return this.uri;
    }

    public boolean isCallABot() {
        return hasCallABot;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each field is folded in with 31 * result + term. A null URI or date adds 0, and each
        // flag adds 1 or 0.
        result = prime * result + ((uri == null) ? 0 : uri.hashCode());
        result = prime * result + ((lastActiveDate == null) ? 0 : lastActiveDate.hashCode());
        result = prime * result + (isRcs ? 1 : 0);
        result = prime * result + (isOnline ? 1 : 0);
        result = prime * result + (hasIm ? 1 : 0);
        result = prime * result + (hasGroupIm ? 1 : 0);
        result = prime * result + (hasFileTransfer ? 1 : 0);
        result = prime * result + (hasGeoLocationPush ? 1 : 0);
        result = prime * result + (hasVoIpCall ? 1 : 0);
        result = prime * result + (hasVoIpVideoCall ? 1 : 0);
        result = prime * result + (hasImageShare ? 1 : 0);
        result = prime * result + (hasVideoShare ? 1 : 0);
        result = prime * result + (hasEnrichedCall ? 1 : 0);
        result = prime * result + (hasPostCall ? 1 : 0);
        result = prime * result + (hasSharedSketch ? 1 : 0);
        result = prime * result + (hasSharedMap ? 1 : 0);
        result = prime * result + (isBot ? 1 : 0);
        result = prime * result + (isBotSubscribed ? 1 : 0);
        result = prime * result + (hasCallABot ? 1 : 0);
        return result;
    }

    public boolean hasEnrichedCall() {
        return hasEnrichedCall;
    }

    public boolean hasFileTransfer() {
        return hasFileTransfer;
    }

    public boolean hasGeoLocationPush() {
        return hasGeoLocationPush;
    }

    public boolean hasGroupIm() {
        return hasGroupIm;
    }

    public boolean hasIm() {
        return hasIm;
    }

    public boolean hasImageShare() {
        return hasImageShare;
    }

    @Deprecated
    public boolean hasFileTransferOrGeoPush() {
        // True when either file transfer or geolocation push is supported.
        return hasFileTransfer() || hasGeoLocationPush();
    }

    public boolean hasPostCall() {
        return hasPostCall;
    }

    public boolean hasSharedMap() {
        return hasSharedMap;
    }

    public boolean hasSharedSketch() {
        return hasSharedSketch;
    }

    public boolean hasVoIpCall() {
        return hasVoIpCall;
    }

    public boolean hasVoIpVideoCall() {
        return hasVoIpVideoCall;
    }

    @Override
    public String toString() {
        return "Capabilities [mUri=" + uri
                + ", mIsRCS=" + isRcs
                + ", mIsOnline=" + isOnline
                + ", mHasIm=" + hasIm
                + ", mHasGroupIm=" + hasGroupIm
                + ", mHasFileTransfer=" + hasFileTransfer
                + ", mHasGeoLocationPush=" + hasGeoLocationPush
                + ", mHasVoIPCall=" + hasVoIpCall
                + ", mHasVoIPVideoCall=" + hasVoIpVideoCall
                + ", mHasImageShare=" + hasImageShare
                + ", mHasVideoShare=" + hasVideoShare
                + ", mHasEnrichedCall=" + hasEnrichedCall
                + ", mHasPostCall=" + hasPostCall
                + ", mHasSharedSketch=" + hasSharedSketch
                + ", mHasSharedMap=" + hasSharedMap
                + ", mIsBot=" + isBot
                + ", mIsBotSubscribed=" + isBotSubscribed
                + ", mHasCallABot=" + hasCallABot
                + ", mLastActiveDate="
                + lastActiveDate
                + "]";
    }

    public boolean hasVideoShare() {
        return hasVideoShare;
    }

    public boolean isBot() {
        return isBot;
    }

    public boolean isBotSubscribed() {
        return isBotSubscribed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here sets the order the `Parcel` constructor must read. Both objects go
        // through Java serialization, and each flag is written as byte 1 or 0.
        dest.writeSerializable(uri);
        dest.writeSerializable(lastActiveDate);
        dest.writeByte((byte) (isRcs ? 1 : 0));
        dest.writeByte((byte) (isOnline ? 1 : 0));
        dest.writeByte((byte) (hasIm ? 1 : 0));
        dest.writeByte((byte) (hasGroupIm ? 1 : 0));
        dest.writeByte((byte) (hasFileTransfer ? 1 : 0));
        dest.writeByte((byte) (hasGeoLocationPush ? 1 : 0));
        dest.writeByte((byte) (hasVoIpCall ? 1 : 0));
        dest.writeByte((byte) (hasVoIpVideoCall ? 1 : 0));
        dest.writeByte((byte) (hasImageShare ? 1 : 0));
        dest.writeByte((byte) (hasVideoShare ? 1 : 0));
        dest.writeByte((byte) (hasEnrichedCall ? 1 : 0));
        dest.writeByte((byte) (hasPostCall ? 1 : 0));
        dest.writeByte((byte) (hasSharedSketch ? 1 : 0));
        dest.writeByte((byte) (hasSharedMap ? 1 : 0));
        dest.writeByte((byte) (isBot ? 1 : 0));
        dest.writeByte((byte) (isBotSubscribed ? 1 : 0));
        dest.writeByte((byte) (hasCallABot ? 1 : 0));
    }

    public boolean isOnline() {
        return isOnline;
    }

    public boolean isRcs() {
        return isRcs;
    }

}
