package com.dortatra.wcl;

import android.text.TextUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in, under Robolectric, for the native engine's URI formatter: fills a URI from its builder
 * and writes its string forms, "scheme:user;uparams@host:port;params?headers" (the clean form
 * keeps only the scheme, the cleaned number or name and the host).
 */
@Implements(URI.class)
public class ShadowURI {
    @RealObject private URI uri;

    @Implementation
    protected void makeFromBuilder(URIBuilder b) {
        boolean number = PhoneNumberUtils.isValidNumber(b.username);
        String usernameClean = number ? PhoneNumberUtils.cleanNumber(b.username) : b.username;
        String user = b.username + (TextUtils.isEmpty(b.password) ? "" : ":" + b.password) + join(b.usernameParams, ";", ";");
        String host = TextUtils.isEmpty(b.host) ? "" : "@" + b.host + (b.port > 0 ? ":" + b.port : "");
        String complete = b.scheme + ":" + user + host + join(b.parameters, ";", ";");
        String clean = b.scheme + ":" + usernameClean + (TextUtils.isEmpty(b.host) ? "" : "@" + b.host);
        set("mAlias", b.alias);
        set("mHost", b.host);
        set("mOriginalString", b.originalString);
        set("mPassword", b.password);
        set("mPort", b.port);
        set("mScheme", b.scheme);
        set("mUsername", b.username);
        set("mUsernameOriginal", b.usernameOriginal);
        set("mHeaders", new HashMap<>(b.headers));
        set("mParameters", new HashMap<>(b.parameters));
        set("mUsernameParams", new HashMap<>(b.usernameParams));
        set("mExtraParameters", new HashMap<>(b.extraParameters));
        set("mCachedIsValid", ShadowURIBuilder.isValid(b.scheme, b.username, b.host));
        set("mCachedHashCode", (long) clean.hashCode());
        set("mCachedUsernameClean", usernameClean);
        set("mCachedFormatClean", clean);
        set("mCachedFormatAbsolute", b.scheme + ":" + user + host);
        set("mCachedFormatComplete", complete + join(b.headers, "?", "&"));
        set("mCachedFormatCompleteWithExtra", complete + join(b.extraParameters, ";", ";") + join(b.headers, "?", "&"));
        set("mCachePhoneNumberIsValid", number);
        set("mCachePhoneNumberIsInternational", number && usernameClean.startsWith("+"));
    }

    private void set(String field, Object value) {
        ReflectionHelpers.setField(uri, field, value);
    }

    private static String join(HashMap<String, String> pairs, String first, String separator) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : pairs.entrySet()) {
            sb.append(sb.length() == 0 ? first : separator).append(e.getKey());
            if (!e.getValue().isEmpty()) {
                sb.append('=').append(e.getValue());
            }
        }
        return sb.toString();
    }
}
