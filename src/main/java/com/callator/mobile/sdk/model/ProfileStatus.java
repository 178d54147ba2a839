package com.callator.mobile.sdk.model;

/**
 * Which parts of the subscriber profile the user filled in himself: bit 0 demographics, bit 1
 * interests, bit 2 location.
 */
public class ProfileStatus {

    private final int status;

    public ProfileStatus(int status) {
        this.status = status;
    }

    public static ProfileStatus valueOfInteger(int status) {
        return new ProfileStatus(status);
    }

    public int getStatus() {
        return status;
    }

    public boolean isDemographicReal() {
        return (status & 1) != 0;
    }

    public boolean isInterestsReal() {
        return (status & 2) != 0;
    }

    public boolean isLocationReal() {
        return (status & 4) != 0;
    }
}
