package com.dortatra.wcl;

import android.text.TextUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in, under Robolectric, for the native engine's URI parser and validity check: it splits
 * "scheme:user;uparams@host:port;params?headers" into the builder's fields. A bare number becomes a
 * tel URI and any other bare name a sip URI on the given default host.
 */
@Implements(URIBuilder.class)
public class ShadowURIBuilder {
    private static final Pattern SCHEME = Pattern.compile("^([A-Za-z]+):(.*)$");

    @RealObject private URIBuilder builder;

    @Implementation
    protected void parse(URIConfig config, String inUri, String defaultHost) {
        String rest = inUri;
        Matcher m = SCHEME.matcher(inUri);
        if (m.matches() && URI.Schema.fromString(m.group(1).toLowerCase()) != URI.Schema.SCHEMA_OTHER) {
            builder.scheme = m.group(1).toLowerCase();
            rest = m.group(2);
        }
        int query = rest.indexOf('?');
        if (query >= 0) {
            putAll(builder.headers, rest.substring(query + 1), "&");
            rest = rest.substring(0, query);
        }
        String user = rest;
        String host = "";
        int at = rest.lastIndexOf('@');
        if (at >= 0) {
            user = rest.substring(0, at);
            host = rest.substring(at + 1);
        } else if (isSip(builder.scheme) && !PhoneNumberUtils.isValidNumber(rest.split(";", 2)[0])) {
            user = "";
            host = rest;
        }
        String[] userParts = user.split(";", 2);
        if (userParts.length > 1) {
            putAll(builder.usernameParams, userParts[1], ";");
        }
        int colon = userParts[0].indexOf(':');
        builder.setUsername(colon >= 0 ? userParts[0].substring(0, colon) : userParts[0]);
        builder.password = colon >= 0 ? userParts[0].substring(colon + 1) : "";
        String[] hostParts = host.split(";", 2);
        if (hostParts.length > 1) {
            putAll(builder.parameters, hostParts[1], ";");
        }
        Matcher port = Pattern.compile("^(.*):(\\d+)$").matcher(hostParts[0]);
        builder.host = port.matches() ? port.group(1) : hostParts[0];
        builder.port = port.matches() ? Integer.parseInt(port.group(2)) : 0;
        if (TextUtils.isEmpty(builder.scheme)) {
            builder.scheme = PhoneNumberUtils.isValidNumber(builder.username) ? "tel" : "sip";
        }
        if (isSip(builder.scheme) && TextUtils.isEmpty(builder.host) && defaultHost != null) {
            builder.host = defaultHost;
        }
    }

    @Implementation
    protected boolean isValid() {
        return isValid(builder.scheme, builder.username, builder.host);
    }

    static boolean isValid(String scheme, String username, String host) {
        switch (URI.Schema.fromString(scheme)) {
            case SCHEMA_SIP:
            case SCHEMA_SIPS:
                return !TextUtils.isEmpty(username) || !TextUtils.isEmpty(host);
            case SCHEMA_MAILTO:
                return !TextUtils.isEmpty(username) && !TextUtils.isEmpty(host);
            case SCHEMA_OTHER:
                return false;
            default:
                return PhoneNumberUtils.isValidNumber(username);
        }
    }

    // The engine's slot and alias setters answer a copy of the URI with the "slot" extra parameter
    // (which URI.getSlotParameter reads) or the alias changed.
    @Implementation
    protected static URI setSlotParameter(URI uri, int slot) {
        return uri == null ? null : new URI.Builder(null, uri).setExtraParameter("slot", String.valueOf(slot)).build();
    }

    @Implementation
    protected static URI removeSlotParameter(URI uri) {
        return uri == null ? null : new URI.Builder(null, uri).removeExtraParameter("slot").build();
    }

    @Implementation
    protected static URI setAlias(URI uri, String alias) {
        return uri == null ? null : new URI.Builder(null, uri).setAlias(alias).build();
    }

    private static boolean isSip(String scheme) {
        return "sip".equals(scheme) || "sips".equals(scheme);
    }

    private static void putAll(HashMap<String, String> map, String pairs, String separator) {
        for (String pair : pairs.split(Pattern.quote(separator))) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                map.put(eq >= 0 ? pair.substring(0, eq) : pair, eq >= 0 ? pair.substring(eq + 1) : "");
            }
        }
    }
}
