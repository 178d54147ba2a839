package com.calmetra.wmc.utils;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.contacts.entities.PhoneNumber;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import unnamed.ContactNumber;

/**
 * Readable forms of the app's objects for the log.
 */
public final class DebugStrings {
    private static final String NULL = "null";

    private DebugStrings() {
    }

    public static String describe(Object object) {
        return String.valueOf(object);
    }

    /**
     * Account.toString comes here, so an account is described by its fields, not by toString.
     */
    public static String accountToString(Object account) {
        if (account instanceof Account) {
            Account account2 = (Account) account;
            return "Account{name=" + account2.getName() + ", type=" + account2.getType() + "}";
        }
        return describe(account);
    }

    public static String callToString(Object call) {
        return describe(call);
    }

    public static String conferenceCallInfoToString(Object info) {
        return describe(info);
    }

    public static String conferenceParticipantToString(Object participant) {
        return describe(participant);
    }

    public static String chatMessageToString(Object message) {
        return describe(message);
    }

    public static String groupChatMessageToString(Object message) {
        return describe(message);
    }

    public static String chatbotMessageToString(Object message) {
        return describe(message);
    }

    public static String groupChatInfoToString(Object info) {
        return describe(info);
    }

    public static String fileTransferInfoToString(Object info) {
        return describe(info);
    }

    public static String fileStorePathToString(Object path) {
        return describe(path);
    }

    public static String enrichedCallingDataToString(Object data) {
        return describe(data);
    }

    public static String simSlotInfoToString(Object info) {
        return describe(info);
    }

    public static String historyEntryToString(Object entry) {
        return describe(entry);
    }

    public static String historyIdToString(Object id) {
        return describe(id);
    }

    public static String deviceInfoToString(Object info) {
        return describe(info);
    }

    public static String videoShareToString(Object share) {
        return describe(share);
    }

    public static String presenceDataToString(Object data) {
        return describe(data);
    }

    public static String mediaTypeToString(Object mediaType) {
        return describe(mediaType);
    }

    public static String upgradeObjectToString(Object object) {
        return describe(object);
    }

    /**
     * PhoneNumber.toString and ContactNumber.toString come here, so a number is described by its fields.
     */
    public static String phoneNumberToString(Object number) {
        if (number instanceof PhoneNumber) {
            PhoneNumber phoneNumber = (PhoneNumber) number;
            return "PhoneNumber{value=" + phoneNumber.getValue() + ", normalized=" + phoneNumber.getNormalizedValue()
                    + ", type=" + phoneNumber.getType() + "}";
        }
        if (number instanceof ContactNumber) {
            ContactNumber contactNumber = (ContactNumber) number;
            return "ContactNumber{value=" + contactNumber.getValue() + ", normalized=" + contactNumber.getNormalizedNumber()
                    + ", type=" + contactNumber.getType() + "}";
        }
        return describe(number);
    }

    public static String uriArrayToString(Object[] uris) {
        return uris == null ? NULL : Arrays.toString(uris);
    }

    public static String stringArrayToString(String[] values) {
        return values == null ? NULL : Arrays.toString(values);
    }

    public static String intArrayToString(int[] values) {
        return values == null ? NULL : Arrays.toString(values);
    }

    public static String uriListToString(Collection<?> uris) {
        return collectionToString(uris);
    }

    public static String uriSetToString(Collection<?> uris) {
        return collectionToString(uris);
    }

    public static String wifiEntriesToString(Collection<?> entries) {
        return collectionToString(entries);
    }

    public static String capabilitiesListToString(Collection<?> capabilities) {
        return collectionToString(capabilities);
    }

    public static String callCheckListToString(Collection<?> calls) {
        return collectionToString(calls);
    }

    public static String regCheckMapToString(Map<?, ?> map) {
        if (map == null) {
            return NULL;
        }
        StringBuilder builder = new StringBuilder("{");
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (builder.length() > 1) {
                builder.append(", ");
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.append('}').toString();
    }

    public static String activityClassName(Activity activity) {
        return activity == null ? NULL : activity.getClass().getSimpleName();
    }

    public static String androidLocationToString(Location location) {
        if (location == null) {
            return NULL;
        }
        return "Location[provider=" + location.getProvider() + " | latitude=" + location.getLatitude()
                + " | longitude=" + location.getLongitude() + " | accuracy=" + location.getAccuracy()
                + " | time=" + location.getTime() + "]";
    }

    public static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return NULL;
        }
        StringBuilder builder = new StringBuilder("Bundle[");
        boolean first = true;
        for (String key : bundle.keySet()) {
            if (!first) {
                builder.append(", ");
            }
            first = false;
            Object value = bundle.get(key);
            builder.append(key).append('=');
            builder.append(value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value));
        }
        return builder.append(']').toString();
    }

    public static String intentToString(Intent intent) {
        if (intent == null) {
            return NULL;
        }
        return "Intent[action=" + intent.getAction() + " | data=" + intent.getData() + " | type=" + intent.getType()
                + " | component=" + intent.getComponent() + " | flags=0x" + Integer.toHexString(intent.getFlags())
                + " | extras=" + bundleToString(intent.getExtras()) + "]";
    }

    private static String collectionToString(Collection<?> values) {
        return values == null ? NULL : values.toString();
    }
}
