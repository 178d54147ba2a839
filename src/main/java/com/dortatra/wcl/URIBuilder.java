/*
 * Mutable working copy of a URI's parts. It is filled by the native parse from a string, copied
 * from another builder or a URI, or set field by field through URI.Builder. makeValid fills in a
 * missing scheme, host and phone parameters from the URIConfig before the native isValid check,
 * and URI(URIBuilder) turns the finished state into a URI. Copies share config by reference, while
 * every map is copied.
 */
package com.dortatra.wcl;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.NonNls;

import java.util.HashMap;

final class URIBuilder {

    public URIConfig config;
    
    public int port = 0;
    
    public String username = "";
    public String usernameOriginal = "";
    public String password = "";
    public HashMap<String, String> parameters = new HashMap<>();
    public HashMap<String, String> usernameParams = new HashMap<>();
    public HashMap<String, String> headers = new HashMap<>();
    public HashMap<String, String> extraParameters = new HashMap<>();
    public String host = "";
    public String alias = "";
    public String originalString = "";
    
    public String scheme = "";
    
    private native void parse(URIConfig config, @NonNls String inUri, @NonNls String username);

    /**
     * Needs config set, which the no-argument constructor leaves null. The branch depends on
     * whether PhoneNumberUtils.isValidNumber accepts username; an empty scheme is filled from
     * config for numbers and set to sip otherwise.
     */
    public boolean makeValid() {
        if (PhoneNumberUtils.isValidNumber(username)) {
            if (TextUtils.isEmpty(scheme)) {
                if (PhoneNumberUtils.isInternationalNumber(username, true)) {
                    scheme = config.getInternationalSchema().asString();
                } else {
                    scheme = config.getNationalSchema().asString();
                }
            }
			// if the user provided a default host add the phone-context property
			if(!TextUtils.isEmpty(config.getDefaultHost()) && !usernameParams.containsKey("phone-context") && !PhoneNumberUtils.isInternationalNumber(username, true))
			    usernameParams.put("phone-context", config.getDefaultHost());
			
			// make sure an international number creates a valid sip uri
            if (scheme.equals("tel") && PhoneNumberUtils.isInternationalNumber(username, true)) {
            	// For tel with an international number, any character other than a digit or '+'
            	// switches to sip: "+4912345" stays tel, while "+49 123" becomes sip because of
            	// the space. This runs before the sip check below, so a switched number also gets
            	// user=phone and a host.
            	String name = username;
            	for (int i = 0; i < name.length(); i++) {
			        if (!Character.isDigit(name.charAt(i)) && !(name.charAt(i) == '+')) {
			        	scheme = "sip";
			       		break;
			        }
			    }
			}

            // put overwrites any existing user parameter, and the host is filled only when empty,
            // so it stays empty if the default host is empty too.
            if (scheme.equals("sip") || scheme.equals("sips")){
            	parameters.put("user", "phone");
		        if(TextUtils.isEmpty(host))
		        	host = config.getDefaultHost();
        	}
        } else {
    	    // A scheme other than sip or sips is kept and gets no default host.
    	    if (TextUtils.isEmpty(scheme))
    	        scheme = "sip";
            if ((scheme.equals("sip") || scheme.equals("sips")) && TextUtils.isEmpty(host))
                host = config.getDefaultHost();
        }
        // Returns the native isValid verdict on the adjusted fields; the changes above stay even
        // when it returns false.
        return isValid();
    }

    native @Nullable public static URI setSlotParameter(@NonNull URI uri, int slot);
    native @Nullable public static URI removeSlotParameter(@NonNull URI uri);
    native @Nullable public static URI setAlias(@NonNull URI uri, String alias);
    native boolean isValid();
    
    /**
     * Same field-by-field copy as the copy constructor, applied to an existing instance: the maps
     * are new, while config is the same object.
     */
    public void set(URIBuilder builder) {
        alias = builder.alias;
        host = builder.host;
        originalString = builder.originalString;
        password = builder.password;
        port = builder.port;
        scheme = builder.scheme;
        username = builder.username;
        usernameOriginal = builder.usernameOriginal;
        headers = new HashMap<>(builder.headers);
        parameters = new HashMap<>(builder.parameters);
        usernameParams = new HashMap<>(builder.usernameParams);
        extraParameters = new HashMap<>(builder.extraParameters);
        config = builder.config;
    }

    public void setUsername(String username) {
        usernameOriginal = username;
        this.username = URIUtils.UnescapeUri(username);
    }

    public URIBuilder(@NonNull URIBuilder from) {
        alias = from.alias;
        host = from.host;
        originalString = from.originalString;
        password = from.password;
        port = from.port;
        scheme = from.scheme;
        username = from.username;
        usernameOriginal = from.usernameOriginal;
        headers = new HashMap<>(from.headers);
        parameters = new HashMap<>(from.parameters);
        usernameParams = new HashMap<>(from.usernameParams);
        extraParameters = new HashMap<>(from.extraParameters);
        config = from.config;
    }
    
    URIBuilder() {
    }

    public URIBuilder(URIConfig givenConfig) {
        this.config = givenConfig;
    }
    
    /**
     * The string is trimmed before being stored. If nothing remains, parse is skipped and every
     * part keeps its default with originalString empty. The third argument goes to parse as its
     * third argument.
     */
    public URIBuilder(URIConfig givenConfig, String uri, String defaultHost){
        super();
        this.config = givenConfig;
        this.originalString = uri.trim();

        if (this.originalString.isEmpty()) return;

        this.parse(config, this.originalString, defaultHost);
    }

    /**
     * username comes from getUsername(), the clean form, while usernameOriginal is copied as
     * stored, so the two need not match the URI's raw username.
     */
    public URIBuilder (@NonNull URIConfig givenConfig, @NonNull URI givenUri) {
        super();
        this.port = givenUri.getPort();
        this.host = givenUri.getHost();
        this.alias = givenUri.getAlias();

        this.scheme = givenUri.getScheme();

        this.username = givenUri.getUsername();
        this.password = givenUri.getPassword();
        this.originalString = givenUri.getOriginalString();
        this.usernameOriginal = givenUri.getUsernameOriginal();
        this.headers = new HashMap<>(givenUri.retrieveHeaders());
        this.parameters = new HashMap<>(givenUri.retrieveParameters());
        this.usernameParams = new HashMap<>(givenUri.retrieveUsernameParameters());
        this.extraParameters = new HashMap<>(givenUri.retrieveExtraParameters());
        this.config = givenConfig;
    }
}
