/*
 * Groups the four parts of the subscriber profile: status flags, demographics, location and
 * interests. Each starts as an empty value, so a fresh profile returns no null from its getters;
 * the setters still accept null and store it as given.
 */
package com.callator.mobile.sdk.model;

/**
 * The subscriber profile used for campaign targeting.
 */
public class SubscriberProfile {

    /**
     * Status 0 means the user filled in none of demographics, interests or location.
     */
    private ProfileStatus profileStatus = new ProfileStatus(0);
    /**
     * Passing null gives an empty demographics list.
     */
    private ProfileDemographics profileDemographics = new ProfileDemographics(null);
    private ProfileLocation location = new ProfileLocation();
    /**
     * Passing null gives an empty interests list.
     */
    private ProfileInterests interests = new ProfileInterests(null);

    public ProfileStatus getProfileStatus() {
        return profileStatus;
    }

    public void setProfileStatus(ProfileStatus profileStatus) {
        this.profileStatus = profileStatus;
    }

    public ProfileDemographics getProfileDemographics() {
        return profileDemographics;
    }

    public void setProfileDemographics(ProfileDemographics profileDemographics) {
        this.profileDemographics = profileDemographics;
    }

    public ProfileLocation getLocation() {
        return location;
    }

    public void setLocation(ProfileLocation location) {
        this.location = location;
    }

    public ProfileInterests getInterests() {
        return interests;
    }

    public void setInterests(ProfileInterests interests) {
        this.interests = interests;
    }
}
