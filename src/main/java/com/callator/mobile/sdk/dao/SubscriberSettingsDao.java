/*
 * Persists the subscriber's account state, server-sent ad limits, identifiers, access token and
 * profile in the Setting table. Numbered keys are stored with the SS prefix, while profile fields
 * use fixed String keys without it. Server responses are written through the saveSubscriber and
 * saveSubscriberProfile overloads, which store their own fields and hand ad-system properties to a
 * separate AdSystemSettingsDao built on the same context. getSubscriberProfile rebuilds a
 * SubscriberProfile from the status, demographic, location and interest keys those writes fill.
 */
package com.callator.mobile.sdk.dao;

import android.content.Context;
import android.text.TextUtils;

import com.callator.mobile.model.AdvertisingInfo;
import com.callator.mobile.model.GetProfileAttribute;
import com.callator.mobile.sdk.AccountStatus;
import com.callator.mobile.sdk.CallatorService;
import com.callator.mobile.sdk.model.NamedObject;
import com.callator.mobile.sdk.model.ProfileDemographics;
import com.callator.mobile.sdk.model.ProfileInterests;
import com.callator.mobile.sdk.model.ProfileLocation;
import com.callator.mobile.sdk.model.ProfileStatus;
import com.callator.mobile.sdk.model.SubscriberProfile;
import com.callator.mobile.sdk.service.identity.AccessToken;
import com.callator.mobile.soap.response.ActivationMessageResponse;
import com.callator.mobile.soap.response.AdvertismentsMessageResponse;
import com.callator.mobile.soap.response.BaseSoapResponse;
import com.callator.mobile.soap.response.GetProfileResponse;
import com.callator.mobile.utils.AdvertisingInfoProvider;
import com.callator.mobile.utils.RuntimeChecks;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SubscriberSettingsDao extends SettingsDao {

    /**
     * Joins interest ids and attribute names into single stored strings and splits them on read.
     */
    private static final String SEPARATOR = ",";

    /**
     * Receives the ad-system part of each saved response; it is created in this DAO's constructor.
     */
    private AdSystemSettingsDao adSystemSettingsDao;

    /**
     * String key, so stored as PROFILE_UPDATED without the SS prefix.
     */
    private static final String PROFILE_UPDATED_KEY = "PROFILE_UPDATED";

    public SubscriberSettingsDao(Context context) {
        super(context);
        adSystemSettingsDao = new AdSystemSettingsDao(context);
    }

    private void updateLastAdvertisementRequestTime() {
        putLong(LAST_ADVERTISEMENT_REQUEST_TIME_KEY, new Date().getTime());
    }

    private static final String TAG3 = "SubscriberSettingsDao";

    private ProfileStatus getProfileStatus() {
        // 0 is passed to ProfileStatus.valueOfInteger when no status was saved.
        return ProfileStatus.valueOfInteger(getInt(PROFILE_STATUS_KEY, 0));
    }

    private ProfileInterests getProfileInterests() {
        List<Long> interestIds = new ArrayList<>();
        // Stored as comma-joined ids, e.g. 3,7 gives [3, 7]; TextUtils.split returns an empty
        // array for an empty string, so that gives no interests, and a missing row also yields an
        // empty list.
        String profileInterests = getString(PROFILE_INTERESTS_KEY, null);

        if (profileInterests != null) {
            String[] interestIdArray = TextUtils.split(profileInterests, SEPARATOR);

            for (int i = 0; i < interestIdArray.length; i++) {
                interestIds.add(Long.parseLong(interestIdArray[i]));
            }
        }

        return new ProfileInterests(interestIds);
    }

    private ProfileDemographics getProfileDemographics() {
        List<NamedObject> demographics = new ArrayList<>();
        String demographicTypesStr = getString(PROFILE_ATTRIBUTES_KEY, null);
        if (demographicTypesStr != null) {
            String[] demographicTypes = TextUtils.split(demographicTypesStr, SEPARATOR);
            for (int i = 0; i < demographicTypes.length; i++) {
                String attributeName = demographicTypes[i];
                // Each listed name needs a PROFILE_ATTRIBUTE_ row holding a number; if that row is
                // missing, Long.parseLong gets null and throws NumberFormatException.
                Long attributeValueId = Long.parseLong(getString(PROFILE_ATTRIBUTE_PREFIX + attributeName, null));
                NamedObject demographic = new NamedObject(attributeValueId, attributeName);
                demographics.add(demographic);
            }
        }
        return new ProfileDemographics(demographics);
    }

    private ProfileLocation getProfileLocation() {
        ProfileLocation location = new ProfileLocation();
        // Uses the getLong overload without fallback so an unsaved state or city stays null.
        location.setStateId(getLong(PROFILE_STATE_KEY));
        location.setCityId(getLong(PROFILE_CITY_KEY));
        location.setPostCode(getString(PROFILE_POSTCODE_KEY, null));
        return location;
    }

    public AccessToken getAccessToken() {
        String accessTokenStr = getString(ACCESS_TOKEN_KEY, null);
        String accessTokenTypeStr = getString(ACCESS_TOKEN_TYPE_KEY, null);
        // Expiry defaults to 0 when not stored.
        Long accessTokenExpiresAt = getLong(ACCESS_TOKEN_EXPIRES_AT_KEY, 0);

        AccessToken accessToken = null;
        // A token is built only when both its value and type are non-empty; otherwise null is
        // returned, whatever the expiry.
        if (!TextUtils.isEmpty(accessTokenStr) && !TextUtils.isEmpty(accessTokenTypeStr)) {
            accessToken = new AccessToken();
            accessToken.access_token = accessTokenStr;
            accessToken.token_type = accessTokenTypeStr;
            accessToken.expires_at_rendered = accessTokenExpiresAt;
        }

        return accessToken;
    }

    public int getAccountStatus() {
        // -1 marks a status never set; setAccountStatus itself only accepts 0 to 4.
        return getInt(ACCOUNT_STATUS_KEY, -1);
    }

    public String getAppUuid() {
        return getString(APP_UUID_KEY, null);
    }

    public String getClientToken() {
        return getString(CLIENT_TOKEN_KEY, "");
    }

    public int getDailyLimit() {
        // Defaults here and in the other limit getters apply until a saveSubscriber overload
        // stores the server's values.
        return getInt(DAILY_LIMIT_KEY, 400);
    }

    public long getDeviceId() {
        // -1 until saveSubscriber stores the activation response's device id.
        return getLong(DEVICE_ID_KEY, -1);
    }

    public Date getLastAdvertisementRequestTime() {
        // Gives the epoch when no request time has been recorded.
        return new Date(getLong(LAST_ADVERTISEMENT_REQUEST_TIME_KEY, 0));
    }

    public String getLoggedUser() {
        return getString(LOGGED_USER_KEY, null);
    }

    public int getMaxAdsCached() {
        return getInt(MAX_ADS_CACHED_KEY, 10);
    }

    public int getMaxAdsGallery() {
        return getInt(MAX_ADS_GALLERY_KEY, 3);
    }

    public int getMaxAdsRequested() {
        return getInt(MAX_ADS_REQUESTED_KEY, 5);
    }

    public int getMaxDailyAdsRequestCount() {
        return getInt(MAX_DAILY_ADS_REQUEST_COUNT_KEY, 10);
    }

    @Override
    public String getPrefix() {
        return PREFIX;
    }

    public NamedObject getRegistraionToken() {
        // When no token was saved, the fixed default string is parsed instead; saveRegistraionId
        // stores the object's toParsableString form for this parse to read.
        return NamedObject.parse(getString(REGISTRATION_TOKEN_KEY, "1;customRegistrationId"));
    }

    /**
     * Advertising id stored at time of last advertising id registration.
     */
    public String getRegistrationAdvertisingId() {
        return getString(REGISTRATION_ADVERTISING_ID_KEY, null);
    }

    public String getSubscriberId() {
        return getString(SUBSCRIBER_ID_KEY, "");
    }

    public SubscriberProfile getSubscriberProfile() {
        // Each part is read from its own keys on every call; with nothing saved this gives status
        // 0, no demographics, null state and city, null postcode and no interests.
        SubscriberProfile profile = new SubscriberProfile();
        profile.setProfileStatus(getProfileStatus());
        profile.setProfileDemographics(getProfileDemographics());
        profile.setLocation(getProfileLocation());
        profile.setInterests(getProfileInterests());
        return profile;
    }

    public String getSubscriberUuid() {
        return getString(SUBSCRIBER_UUID_KEY, null);
    }

    /**
     * Checks if advertising ID has changed since last advertising id registration
     *
     * @return true if advertising id available and has changed, false if unchanged, not available or never registered
     */
    public boolean hasAdvertisingIdChangedSinceLastAdvertisingIdRegistration() {
        String registrationAdvertisingId = getRegistrationAdvertisingId();
        // setRegistrationAdvertisingId stores an empty string when no id was available, so a later
        // available id compares unequal and returns true; only a setter never called gives null
        // here.
        if (registrationAdvertisingId == null) {
            return false;
        }

        AdvertisingInfo info = AdvertisingInfoProvider.getAdvertisingInfo(mCtx);
        // An unavailable current id counts as unchanged.
        if (info.isAvailable()) {
            return !info.getAdvertisingId().equals(registrationAdvertisingId);
        }

        return false;
    }

    public boolean isActivated() {
        // Status 1 is what saveSubscriber writes for an activation response; isRegistering tests
        // 4.
        return getAccountStatus() == 1;
    }

    public boolean isActivatedAndNotKilled() {
        return isActivated() && !RuntimeChecks.isKilled();
    }

    public boolean isDemographicProfileReal() {
        return getProfileStatus().isDemographicReal();
    }

    public boolean isInterestsProfileReal() {
        return getProfileStatus().isInterestsReal();
    }

    public boolean isLocationProfileReal() {
        return getProfileStatus().isLocationReal();
    }

    /**
     * Reads the account status through CallatorService instead of ACCOUNT_STATUS_KEY.
     */
    public boolean isOptOut() {
        return CallatorService.getStatus(mCtx).getAccountStatus().equals(AccountStatus.DISABLED);
    }

    public boolean isProfileLoaded() {
        return getBoolean(PROFILE_LOADED_KEY, false);
    }

    public boolean isProfileUpdated() {
        return getBoolean(PROFILE_UPDATED_KEY, false);
    }

    public boolean isRegistering() {
        return getAccountStatus() == 4;
    }

    public void logoutCurrentLoggedUser() {
        // Stores a null value rather than deleting the row, so getLoggedUser falls back to null.
        putString(LOGGED_USER_KEY, null);
    }

    public void saveRegistraionId(NamedObject s) {
        putString(REGISTRATION_TOKEN_KEY, s.toParsableString());
    }

    public void saveSubscriber(ActivationMessageResponse response) {
        putString(SUBSCRIBER_ID_KEY, response.getSubscriberId());
        putLong(DEVICE_ID_KEY, response.getDeviceId());
        putString(CLIENT_TOKEN_KEY, response.getClientToken());
        putInt(MAX_ADS_GALLERY_KEY, response.getMaxAdsGallery());
        putInt(DAILY_LIMIT_KEY, response.getDailyLimit());
        // Sets status 1 directly, without setAccountStatus, so isActivated becomes true after an
        // activation response.
        putInt(ACCOUNT_STATUS_KEY, 1);
        saveResponseCounters(response);
        adSystemSettingsDao.saveAdSystemProperties(response);
        putString(SUBSCRIBER_UUID_KEY, response.getSubscriberUuid());
        putString(APP_UUID_KEY, response.getAppUuid());
    }

    public void saveSubscriberProfile(GetProfileResponse response) {
        saveResponseCounters(response);
        adSystemSettingsDao.saveAdSystemProperties(response);
        putString(PROFILE_ATTRIBUTES_KEY, TextUtils.join(SEPARATOR, response.getAttributes()));
        for (GetProfileAttribute attribute : response.getAttributes()) {
            // Each attribute's value id goes under PROFILE_ATTRIBUTE_ plus the attribute id.
            putString(PROFILE_ATTRIBUTE_PREFIX + attribute.getId(), attribute.getValueId().toString());
        }
        // State and city are written only when present, so a response without them keeps the
        // earlier ids; postcode and interests are always overwritten.
        if (response.getState() != null) {
            putLong(PROFILE_STATE_KEY, response.getState().getId());
        }
        if (response.getCity() != null) {
            putLong(PROFILE_CITY_KEY, response.getCity().getId());
        }
        putString(PROFILE_POSTCODE_KEY, response.getPostCode());
        putString(PROFILE_INTERESTS_KEY, TextUtils.join(SEPARATOR, response.getInterests()));
        putInt(PROFILE_STATUS_KEY, response.getProfileStatus().getStatus());
        // Set only by this overload; the SubscriberProfile overload leaves PROFILE_LOADED as it
        // was.
        putBoolean(PROFILE_LOADED_KEY, true);
    }

    public void setAccessToken(String accesToken, String accessTokenType, long accessTokenExpiration) {
        // Stored as three rows; getAccessToken needs both token and type non-empty to return
        // anything.
        putString(ACCESS_TOKEN_KEY, accesToken);
        putString(ACCESS_TOKEN_TYPE_KEY, accessTokenType);
        putLong(ACCESS_TOKEN_EXPIRES_AT_KEY, accessTokenExpiration);
    }

    public void setAccountStatus(int status) {
        // Only 0 to 4 are accepted; 5 or -1 throw IllegalArgumentException before anything is
        // stored.
        if (status > 4 || status < 0) {
            throw new IllegalArgumentException("invalid account status");
        }
        putInt(ACCOUNT_STATUS_KEY, status);
    }

    public void setLoggedUser(String loggedUser) {
        putSetting(LOGGED_USER_KEY, loggedUser);
    }

    public void setProfileUpdated(boolean updated) {
        putBoolean(PROFILE_UPDATED_KEY, updated);
    }

    public void setRegistrationAdvertisingId(AdvertisingInfo s) {
        // An unavailable id is saved as an empty string, not removed.
        if (s.isAvailable()) {
            putString(SubscriberSettingsDao.REGISTRATION_ADVERTISING_ID_KEY, s.getAdvertisingId());
        } else {
            putString(SubscriberSettingsDao.REGISTRATION_ADVERTISING_ID_KEY, "");
        }
    }

    public void setSubscriberId(String subscriberId) {
        putString(SUBSCRIBER_ID_KEY, subscriberId);
    }

    private void saveResponseCounters(BaseSoapResponse response) {
        // Called by every response-saving method for the two counters that BaseSoapResponse
        // carries.
        putInt(MAX_ADS_CACHED_KEY, response.getMaxAdsCached());
        putInt(MAX_ADS_GALLERY_KEY, response.getMaxAdsGallery());
    }

    public void saveSubscriber(AdvertismentsMessageResponse response) {
        putInt(MAX_ADS_GALLERY_KEY, response.getMaxAdsGallery());
        putInt(DAILY_LIMIT_KEY, response.getDailyLimit());
        putInt(MAX_ADS_CACHED_KEY, response.getMaxAdsCached());
        putInt(MAX_ADS_REQUESTED_KEY, response.getMaxAdsRequested());
        putInt(MAX_DAILY_ADS_REQUEST_COUNT_KEY, response.getMaxDailyAdsRequestCount());
        // Records the current time as the last ad request, read back by
        // getLastAdvertisementRequestTime.
        updateLastAdvertisementRequestTime();
        saveResponseCounters(response);
        adSystemSettingsDao.saveAdSystemProperties(response);
        putString(SUBSCRIBER_UUID_KEY, response.getSubscriberUuid());
        putString(APP_UUID_KEY, response.getAppUuid());
    }

    public void saveSubscriberProfile(BaseSoapResponse response, SubscriberProfile profile) {
        saveResponseCounters(response);
        adSystemSettingsDao.saveAdSystemProperties(response);
        // Same layout as the GetProfileResponse overload, taken from a SubscriberProfile:
        // attribute names joined into one row, one PROFILE_ATTRIBUTE_ row per name holding its id.
        putString(PROFILE_ATTRIBUTES_KEY,
                TextUtils.join(SEPARATOR, profile.getProfileDemographics().getDemographics()));
        for (NamedObject attribute : profile.getProfileDemographics().getDemographics()) {
            putString(PROFILE_ATTRIBUTE_PREFIX + attribute.getName(), attribute.getId().toString());
        }
        // Null state or city ids are skipped, keeping the earlier stored ones.
        if (profile.getLocation().getStateId() != null) {
            putLong(PROFILE_STATE_KEY, profile.getLocation().getStateId());
        }
        if (profile.getLocation().getCityId() != null) {
            putLong(PROFILE_CITY_KEY, profile.getLocation().getCityId());
        }
        putString(PROFILE_POSTCODE_KEY, profile.getLocation().getPostCode());
        putInt(PROFILE_STATUS_KEY, profile.getProfileStatus().getStatus());
        putString(PROFILE_INTERESTS_KEY,
                TextUtils.join(SEPARATOR, profile.getInterests().getInterests()));
    }

    public static final String PREFIX = "SS";
    private static final String PROFILE_LOADED_KEY = "PROFILE_LOADED";
    private static final String PROFILE_STATUS_KEY = "PROFILE_STATUS";
    /**
     * Numbered keys are stored as SS plus the number, e.g. ACCESS_TOKEN_KEY becomes SS15;
     * renumbering one makes values saved under the old key unreachable.
     */
    private static final int CLIENT_TOKEN_KEY = 1,
            MAX_ADS_CACHED_KEY = 3,
            ACCOUNT_STATUS_KEY = 0, DAILY_LIMIT_KEY = 2,
            MAX_ADS_GALLERY_KEY = 4, MAX_ADS_REQUESTED_KEY = 5,
            SUBSCRIBER_ID_KEY = 6, REGISTRATION_TOKEN_KEY = 7, REGISTRATION_ADVERTISING_ID_KEY = 8, DEVICE_ID_KEY = 9,
            LOGGED_USER_KEY = 10, LAST_ADVERTISEMENT_REQUEST_TIME_KEY = 11, MAX_DAILY_ADS_REQUEST_COUNT_KEY = 12,
            SUBSCRIBER_UUID_KEY = 13, APP_UUID_KEY = 14,
            ACCESS_TOKEN_KEY = 15, ACCESS_TOKEN_TYPE_KEY = 16, ACCESS_TOKEN_EXPIRES_AT_KEY = 17;

    /**
     * These String keys are stored verbatim, without the SS prefix.
     */
    private static final String PROFILE_ATTRIBUTES_KEY = "PROFILE_ATTRIBUTES";
    private static final String PROFILE_ATTRIBUTE_PREFIX = "PROFILE_ATTRIBUTE_";
    private static final String PROFILE_STATE_KEY = "PROFILE_STATE";
    private static final String PROFILE_CITY_KEY = "PROFILE_CITY";
    private static final String PROFILE_POSTCODE_KEY = "PROFILE_POSTCODE";
    private static final String PROFILE_INTERESTS_KEY = "PROFILE_INTERESTS";

}
