/*
 * Immutable value type for sip, tel and similar addresses. A URI.Builder wraps a mutable
 * URIBuilder, and build() hands it to the native makeFromBuilder, which runs after the no-argument
 * constructor has set every field to an empty default. Preformatted strings, the hash and the
 * validity flags sit in final fields, so toString, hashCode and isValid only read them.
 * Parameters, username parameters, headers and extra parameters are reached through lookups or
 * through retrieve methods that return fresh copies.
 */
package com.dortatra.wcl;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.NonNls;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

/**
 * URI can't be changed, use the {@link URI.Builder} of this object to make changes.
 */
public final class URI implements Serializable {
	/**
	 * Source-retained marker for the int passed to toString(int). It constrains nothing at run
	 * time, so any other int reaches that switch's default and yields the complete format.
	 */
	@Retention(RetentionPolicy.SOURCE)
    public @interface URIConversion {
		int CONV_ORIGINAL = 0;
		int CONV_CLEAN = 1;
		int CONV_COMPLETE = 2;
		int CONV_COMPLETE_WITH_EXTRA = 3;
		int CONV_ABSOLUTE = 4;
	}

	/**
	 * Each setter writes straight into the wrapped URIBuilder and returns this for chaining, with
	 * no check of its own. build may be called repeatedly and creates a new URI from the current
	 * state each time.
	 */
	public static class Builder {
		private URIBuilder uriBuilder;

		public Builder() { uriBuilder = new URIBuilder(); }
		public Builder(URIConfig config) { uriBuilder = new URIBuilder(config); }
		public Builder(URIConfig config, String uri) { uriBuilder = new URIBuilder(config, uri, ""); }
		/**
		 * The third argument is forwarded to the URIBuilder constructor, which passes it on as the
		 * third argument of the native parse; the two-argument form above forwards an empty string
		 * there.
		 */
		public Builder(URIConfig config, String uri, String username) { uriBuilder = new URIBuilder(config, uri, username); }
		public Builder(URIConfig config, URI uri) { uriBuilder = new URIBuilder(config, uri); }
		public URI build() { return new URI(uriBuilder); }
		/**
		 * These static helpers delegate to native URIBuilder methods that take an existing URI and
		 * return a URI, possibly null.
		 */
		public static URI removeSlotParameter(URI uri) { return URIBuilder.removeSlotParameter(uri); }
		public static URI setAlias(URI uri, String alias) { return URIBuilder.setAlias(uri, alias); }
		public static URI setSlotParameter(URI uri, int slot) { return URIBuilder.setSlotParameter(uri, slot); }
		URIBuilder getURIBuilder() { return uriBuilder; }
		public boolean isValid() { return uriBuilder.isValid(); }
		/**
		 * Wraps the given URIBuilder without copying it, so later setter calls change that same
		 * object.
		 */
		Builder(URIBuilder uriBuilder) { this.uriBuilder = uriBuilder; }
		public Builder removeExtraParameter(@NonNull String name) { uriBuilder.extraParameters.remove(name); return this; }
		public Builder setAlias(@NonNull String alias) { uriBuilder.alias = alias; return this; }
		public Builder setExtraParameter(@NonNull String name, @NonNull String value) { uriBuilder.extraParameters.put(name, value); return this; }
		public Builder setHost(@NonNull String host) { uriBuilder.host = host; return this; }
		public Builder setScheme(@NonNull String scheme) { uriBuilder.scheme = scheme; return this; }
		/**
		 * Stores the value as given in usernameOriginal and its URIUtils.UnescapeUri result in
		 * username.
		 */
		public Builder setUsername(@NonNull String username) { uriBuilder.setUsername(username); return this; }
	}

	/**
	 * SCHEMA_OTHER stands for every scheme not listed and carries a null string, so asString
	 * returns null for it.
	 */
	public enum Schema {
		SCHEMA_SIP("sip"),
		SCHEMA_SIPS("sips"),
		SCHEMA_TEL("tel"),
		SCHEMA_SMS("sms"),
		SCHEMA_MMS("mms"),
		SCHEMA_NAMEK("namek"),
		SCHEMA_CALL("call"),
		SCHEMA_SMSPLUGIN("smsplugin"),
		SCHEMA_MAILTO("mailto"),
		SCHEMA_OTHER(null);

		public String asString() { return mStr; }
		/**
		 * Lookup through sSchemeMap is exact and case-sensitive: "sip" gives SCHEMA_SIP, while
		 * "SIP" or "http" gives SCHEMA_OTHER.
		 */
		public static Schema fromString(@NonNull String scheme) { return sSchemeMap.containsKey(scheme) ? sSchemeMap.get(scheme) : Schema.SCHEMA_OTHER; }

		private Schema(@Nullable String str) { mStr = str; }
		/**
		 * Maps 0 to 8 to the constants in declaration order and 9 to SCHEMA_OTHER, matching each
		 * constant's ordinal; any other int gives null.
		 */
		private static Schema fromInt(int i) {
			switch (i) {
				case 9: return SCHEMA_OTHER;
				case 0: return SCHEMA_SIP;
				case 1: return SCHEMA_SIPS;
				case 2: return SCHEMA_TEL;
				case 3: return SCHEMA_SMS;
				case 4: return SCHEMA_MMS;
				case 5: return SCHEMA_NAMEK;
				case 6: return SCHEMA_CALL;
				case 7: return SCHEMA_SMSPLUGIN;
				case 8: return SCHEMA_MAILTO;
				default: return null;
			}
		}
		/**
		 * Filled by the static block below with one entry per named scheme. SCHEMA_OTHER has no
		 * key, so fromString reaches it only through its containsKey fallback.
		 */
		private static @NonNull HashMap<String, Schema> sSchemeMap = new HashMap<>();
		static {
			sSchemeMap.put("sip", SCHEMA_SIP);
			sSchemeMap.put("sips", SCHEMA_SIPS);
			sSchemeMap.put("tel", SCHEMA_TEL);
			sSchemeMap.put("sms", SCHEMA_SMS);
			sSchemeMap.put("mms", SCHEMA_MMS);
			sSchemeMap.put("namek", SCHEMA_NAMEK);
			sSchemeMap.put("call", SCHEMA_CALL);
			sSchemeMap.put("smsplugin", SCHEMA_SMSPLUGIN);
			sSchemeMap.put("mailto", SCHEMA_MAILTO);
		}
		final @Nullable String mStr;
	}

    private final long mCachedHashCode;
    /**
     * These formatted and cleaned strings are assigned only in the constructors, and the getters
     * and toString return them without re-formatting.
     */
    private final @NonNull String mCachedFormatAbsolute;
    private final @NonNull String mCachedFormatClean;
    private final @NonNull String mCachedFormatComplete;
    private final @NonNull String mCachedFormatCompleteWithExtra;
    private final @NonNull String mCachedUsernameClean;

    private final boolean mCachedIsValid;
    private final boolean mCachePhoneNumberIsValid;
    private final boolean mCachePhoneNumberIsInternational;
    
    private final @NonNls String mUsernameOriginal; //the string before any unescaping
    private final @NonNls String mUsername;
    private final @NonNls String mPassword;
    private final @NonNls String mHost;

    private final int mPort;
    private final @NonNls String mScheme;
    
    /**
     * Callers never get these maps directly: the retrieve methods return copies and the copy
     * constructor makes new ones.
     */
    private final HashMap<String, String> mHeaders;
    private final HashMap<String, String> mParameters;
    private final HashMap<String, String> mUsernameParams;
    private final HashMap<String, String> mExtraParameters;
    
    private final @NonNull String mAlias;
    private final @NonNull String mOriginalString;

    /**
     * Reads the "slot" extra parameter. Absent or empty gives -1 and "2" gives 2, while a
     * non-numeric value such as "a" makes Integer.parseInt throw NumberFormatException.
     */
    public static int getSlotParameter(URI uri) {
    	final String slotStr = uri.getExtraParameter("slot", null);
    	if(TextUtils.isEmpty(slotStr))
    		return -1;
        return Integer.parseInt(slotStr);
    }

    /**
     * return username portion from raw (uri)string
     * @param stringUri raw uri string
     * @return username, or an empty string if the uri is not valid
     */
    public static @NonNull String getUsername(String stringUri) {
        // Parses with a fresh default URIConfig and an empty third argument, then returns the
        // builder's username field only if the native isValid accepts the result.
        final URI.Builder builder = new URI.Builder(new URIConfig(), stringUri);
        if(!builder.isValid())
        	return "";
        return builder.getURIBuilder().username;
    }

    /**
     * This is the state a bare new URI() keeps and the state URI(URIBuilder) starts from before
     * makeFromBuilder. With mCachedIsValid false, toString() returns "".
     */
    public URI() {
    	mAlias = "";
    	mHost = "";
    	mOriginalString = "";
    	mPassword = "";
    	mPort = 0;
    	mScheme = "";
    	mUsername = "";
    	mUsernameOriginal = "";
    	
    	mHeaders = new HashMap<>();
    	mParameters = new HashMap<>();
    	mUsernameParams = new HashMap<>();
    	mExtraParameters = new HashMap<>();
    	
    	mCachedIsValid = false;
    	mCachedHashCode = 0;
    	mCachedUsernameClean = "";
    	mCachedFormatClean = "";
    	mCachedFormatAbsolute = "";
    	mCachedFormatComplete = "";
    	mCachedFormatCompleteWithExtra = "";
    	mCachePhoneNumberIsValid = false;
    	mCachePhoneNumberIsInternational = false;
    }
    
    /**
     * Identity and null are settled here, any other URI is compared by URIUtils.compare, and
     * non-URI objects are never equal.
     */
    public boolean equals(@Nullable Object object) {
		if (this == object)
			return true;
		if (object == null)
			return false;
		if (object instanceof URI)
			return URIUtils.compare(this, (URI) object);
		else {
			return false;
		}
    }
    
    /**
     * Overload chosen at compile time when the argument's static type is URI; for such arguments
     * it gives the same answer as equals(Object).
     */
    public boolean equals(@Nullable URI object) {
		if (this == object)
			return true;
		if (object == null)
			return false;
		else
			return URIUtils.compare(this, object);
    }

    @Override
    public int hashCode() {
        // The cast keeps the low 32 bits, so cached values that differ only above bit 31 hash
        // alike.
        return (int) mCachedHashCode;
    }

    /**
     *
     * @return alias
     */
    public @NonNull String getAlias() { return mAlias; }
        
    /**
     *
     * @return host address
     */
    public @NonNls String getHost() { return mHost; }

    /**
     *
     * @return clean username
     */
    public @NonNls String getUsername() { return getUsername(true); }

    /**
     * @param clean whether to return the clean username
     * @return username
     */
    public @NonNls String getUsername(boolean clean) { return clean ? mCachedUsernameClean : mUsername; }

    /**
     *
     * @return username as given, before any unescaping
     */
    public @NonNls String getUsernameOriginal() { return mUsernameOriginal; }

    /**
     *
     * @return password
     */
    public @NonNls String getPassword() { return mPassword; }

    /**
     *
     * @return port
     */
    public int getPort() { return mPort; }

    /**
     * scheme is one of sip, tel, namek, sips, or any other scheme
     * @return scheme
     */
    public @NonNls String getScheme() { return mScheme; }

    /**
     *
     * @param key parameter key
     * @return value of named parameter or null if not found
     */
    public @Nullable String getParameter(@NonNull String key) { return mParameters.containsKey(key) ? mParameters.get(key) : null; }

    /**
     *
     * @param key parameter key
     * @param fallback value to be returned if not found
     * @return value of named parameter or fallback if not found
     */
    public @Nullable String getParameter(@NonNull String key, String fallback) { return mParameters.containsKey(key) ? mParameters.get(key) : fallback; }

    /**
     * As with getParameter, the fallback is returned only when the key is absent; a key that is
     * present with a null value returns null. The header and extra-parameter lookups below follow
     * the same rule.
     */
    public @Nullable String getUsernameParameter(@NonNull String key) { return mUsernameParams.containsKey(key) ? mUsernameParams.get(key) : null; }
    public @Nullable String getUsernameParameter(@NonNull String key, String fallback) { return mUsernameParams.containsKey(key) ? mUsernameParams.get(key) : fallback; }

    public @Nullable String getHeader(@NonNull String key) { return mHeaders.containsKey(key) ? mHeaders.get(key) : null; }
    public @Nullable String getHeader(@NonNull String key, String fallback) { return mHeaders.containsKey(key) ? mHeaders.get(key) : fallback; }

    public @Nullable String getExtraParameter(@NonNull String key) { return mExtraParameters.containsKey(key) ? mExtraParameters.get(key) : null; }
    public @Nullable String getExtraParameter(@NonNull String key, String fallback) { return mExtraParameters.containsKey(key) ? mExtraParameters.get(key) : fallback; }



    public boolean hasParameter(String paramName) {
        return mParameters.containsKey(paramName);
    }
    
    public boolean hasUsernameParameter(String paramName) {
        return mUsernameParams.containsKey(paramName);
    }
    
    public boolean hasHeader(String headerName) {
        return mHeaders.containsKey(headerName);
    }
    
    public boolean hasExtraParameter(String paramName) {
        return mExtraParameters.containsKey(paramName);
    }


    /**
     * Returns a new HashMap on each call, so changes by the caller never reach this URI; the other
     * retrieve methods work the same way.
     */
    public @NonNull HashMap<String, String> retrieveParameters() {
        return new HashMap<>(mParameters);
    }
    
    public @NonNull HashMap<String, String> retrieveUsernameParameters() {
        return new HashMap<>(mUsernameParams);
    }
    
    public @NonNull HashMap<String, String> retrieveHeaders() {
        return new HashMap<>(mHeaders);
    }
    
    public @NonNull HashMap<String, String> retrieveExtraParameters() {
        return new HashMap<>(mExtraParameters);
    }
    
    public @NonNls String getOriginalString() {
        return mOriginalString;
    }
    
	public boolean isValid() {
		return mCachedIsValid;
	}
	
	public boolean isPhoneNumberValid() {
		return mCachePhoneNumberIsValid;
	}
	
    public boolean isPhoneNumberInternational() {
		return mCachePhoneNumberIsInternational;
	}

    /**
     * @return @NonNull uriString
     */
    public @NonNull String toString() {
        // Unlike toString(int), which returns its cached strings without checking, this returns ""
        // for an invalid URI even when a complete format is cached.
        return mCachedIsValid ? mCachedFormatComplete : "";
    }

    /**
     * convert to the provided format
     * @param uriConversion to selected format
     * @return @NonNull uriString
     */
	public @NonNull String toString(@URIConversion int uriConversion) {
		// CONV_COMPLETE shares the default branch with any unlisted int, so toString(2) and
		// toString(99) both give the complete format; no branch looks at validity.
		switch(uriConversion) {
			case URIConversion.CONV_ABSOLUTE: return mCachedFormatAbsolute;
			case URIConversion.CONV_CLEAN: return mCachedFormatClean;
			case URIConversion.CONV_COMPLETE_WITH_EXTRA: return mCachedFormatCompleteWithExtra;
			case URIConversion.CONV_ORIGINAL: return mOriginalString;
			default: return mCachedFormatComplete;
	    }
    }

    /**
     * this() runs first so every final field holds its empty default, then the builder itself, not
     * a copy, is passed to the native makeFromBuilder.
     */
    URI(@NonNull URIBuilder uriBuilder) {
    	this();
        makeFromBuilder(uriBuilder);
    }

    /**
     * Builds through the copy constructor instead of super.clone(), so the clone gets its own
     * maps; URI does not implement Cloneable.
     */
    public @NonNull URI clone() {
        return new URI(this);
    }

    private native void makeFromBuilder(URIBuilder uriBuilder);
    /**
     * Strings are shared, being immutable, while the four maps are copied so neither instance sees
     * later changes to the other's maps.
     */
    public URI(URI from) {
    	mAlias = from.mAlias;
    	mHost = from.mHost;
    	mOriginalString = from.mOriginalString;
    	mPassword = from.mPassword;
    	mPort = from.mPort;
    	mScheme = from.mScheme;
    	mUsername = from.mUsername;
    	mUsernameOriginal = from.mUsernameOriginal;
    	mHeaders = new HashMap<>(from.mHeaders);
    	mParameters = new HashMap<>(from.mParameters);
    	mUsernameParams = new HashMap<>(from.mUsernameParams);
    	mExtraParameters = new HashMap<>(from.mExtraParameters);
    	mCachedIsValid = from.mCachedIsValid;
    	mCachedHashCode = from.mCachedHashCode;
    	mCachedUsernameClean = from.mCachedUsernameClean;
    	mCachedFormatClean = from.mCachedFormatClean;
    	mCachedFormatAbsolute = from.mCachedFormatAbsolute;
    	mCachedFormatComplete = from.mCachedFormatComplete;
    	mCachedFormatCompleteWithExtra = from.mCachedFormatCompleteWithExtra;
    	mCachePhoneNumberIsValid = from.mCachePhoneNumberIsValid;
    	mCachePhoneNumberIsInternational = from.mCachePhoneNumberIsInternational;
    }
        
}
