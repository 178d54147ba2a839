/*
 * Decides whether two URIs name the same party, and rewrites a URI from one scheme to another. Two
 * static tables keyed by a Pair pick the rule. comparatorTable maps a (scheme, scheme) pair to a
 * comparator, and conversionTable maps a (current scheme, target Schema) pair to a converter that
 * edits a URIBuilder in place. compare() tries a reference check, a null check and an
 * international-number shortcut before it consults the table, and otherwise needs equal strings.
 * The instance convertURI methods get a builder from the COMLibURICtx given to the constructor,
 * let the static convertURI rewrite its URIBuilder, and build the result.
 */
package com.dortatra.wcl;

import android.text.TextUtils;

import com.dortatra.wcl.api.COMLibURICtx;

import java.text.StringCharacterIterator;
import java.util.HashMap;
import java.util.regex.Pattern;

public class URIUtils {	
	/**
	 * Keyed by (scheme of the first URI, scheme of the second URI), and order matters, so a rule
	 * meant to hold both ways is registered under both orders. A pair with no entry falls back to
	 * whole-string comparison in compare().
	 */
	private static final HashMap<Pair<String, String>, URIComparator> comparatorTable = new HashMap<Pair<String, String>, URIComparator>();
	
	/**
	 * One equality rule for a given scheme pair; compare() calls it only after both URIs are known
	 * to be non-null.
	 */
	private interface URIComparator {
		public boolean compare(URI uri1, URI uri2);
	}

	/**
	 * Rule for sip or sips on both sides. Numbers match on the bare usernames or, when a side has
	 * user=phone, on that side's toString(1) form. Then the hosts decide. Two user=phone URIs with
	 * non-international numbers, each with a phone-context that is absent or equal to its own
	 * host, match outright; otherwise their contexts go to comparePhoneContext. With one
	 * user=phone side, a non-numeric phone-context must equal the other host. With neither, the
	 * hosts must be equal.
	 */
	private static URIComparator CompareSIP2SIP = new URIComparator() {
		@Override
		public boolean compare(URI uri1, URI uri2) {
			// The empty default lets the later TextUtils.isEmpty checks treat a missing
			// phone-context as absent.
			final String pc1 = uri1.getUsernameParameter("phone-context", "");
			final String pc2 = uri2.getUsernameParameter("phone-context", "");
			// user=phone marks the username as a telephone number, which selects the host rules
			// further down.
			final boolean userPhone1 = (uri1.getParameter("user", "").compareTo("phone") == 0);
			final boolean userPhone2 = (uri2.getParameter("user", "").compareTo("phone") == 0);
			
			// Returns false only when both the plain-username match and the user=phone retry fail;
			// the retry is skipped when neither side has user=phone.
			if (!PhoneNumberUtils.sameAsWithCleanNumbers(uri1.getUsername(), uri2.getUsername(), pc1, pc2) &&
					!(
							(userPhone1 || userPhone2) &&
							PhoneNumberUtils.sameAsWithCleanNumbers((userPhone1 ? uri1.toString(1) : uri1.getUsername()), (userPhone2 ? uri2.toString(1) : uri2.getUsername()), pc1, pc2))) {
				return false;
			}
		
			if (userPhone1 && userPhone2) {
				// Each context is checked only against its own host, so two local numbers whose
				// contexts equal their own, different hosts still match here.
				if (!PhoneNumberUtils.isInternationalNumber(uri1.getUsername(), true) && ( TextUtils.isEmpty(pc1) || uri1.getHost().compareTo(pc1) == 0 )
					&&
					!PhoneNumberUtils.isInternationalNumber(uri2.getUsername(), true) && (TextUtils.isEmpty(pc2) || uri2.getHost().compareTo(pc2) == 0 )) {
					return true;
				}
				
				return comparePhoneContext(pc1, pc2);
			} else if (userPhone1) {
				// Only a phone-context that isValidNumber rejects is treated as a domain and
				// compared with the other side's host.
				if (!TextUtils.isEmpty(pc1) && !PhoneNumberUtils.isValidNumber(pc1)) {
					if (uri2.getHost().compareTo(pc1) != 0) {
						return false;
					}
				}
			} else if (userPhone2) {
				if (!TextUtils.isEmpty(pc2) && !PhoneNumberUtils.isValidNumber(pc2)) {
					if (uri1.getHost().compareTo(pc2) != 0) {
						return false;
					}
				}
			} else {
				// Neither side is a phone URI, so the host is part of the identity and must match
				// exactly, case-sensitively.
				if (uri1.getHost().compareTo(uri2.getHost()) != 0) {
					return false;
				}
			}
		
			return true;
		}
	};
	
	/**
	 * Rule for a sip or sips first URI against a tel second URI. The numbers must match as in the
	 * SIP rule, but only the SIP side's user=phone flag counts. Without user=phone, a non-numeric
	 * tel phone-context must equal the SIP host. With it, an international SIP number, or a SIP
	 * context that differs from its host, defers to comparePhoneContext; any other case matches.
	 */
	private static URIComparator CompareSIP2TEL = new URIComparator() {
		@Override
		public boolean compare(URI uri1, URI uri2) {
			final String pc1 = uri1.getUsernameParameter("phone-context", "");
			final String pc2 = uri2.getUsernameParameter("phone-context", "");
			final boolean userPhone1 = (uri1.getParameter("user", "").compareTo("phone") == 0);

			if (!PhoneNumberUtils.sameAsWithCleanNumbers(uri1.getUsername(), uri2.getUsername(), pc1, pc2) &&
					!(
							userPhone1 &&
							PhoneNumberUtils.sameAsWithCleanNumbers((userPhone1 ? uri1.toString(1) : uri1.getUsername()), (userPhone1 ? uri2.toString(1) : uri2.getUsername()), pc1, pc2))) {
				return false;
			}

			if (!userPhone1) {
				if (!TextUtils.isEmpty(pc2) && !PhoneNumberUtils.isValidNumber(pc2)) {
					if (uri1.getHost().compareTo(pc2) != 0) {
						return false;
					}
				}
			} else {
				if (PhoneNumberUtils.isInternationalNumber(uri1.getUsername(), true)
					||
					( !TextUtils.isEmpty(pc1) && uri1.getHost().compareTo(pc1) != 0 )) {
						if (!comparePhoneContext(pc1, pc2)) {
							return false;
						}
					} else {
						// A local user=phone number whose context is absent or equal to its own
						// host matches without looking at the tel context.
						return true;
					}
			}
			
			return true;
		}
	};
	
	/**
	 * Reuses the sip-to-tel rule with the arguments swapped, so the SIP URI always comes first.
	 */
	private static URIComparator CompareTEL2SIP = new URIComparator() {
		@Override
		public boolean compare(URI uri1, URI uri2) {
			return CompareSIP2TEL.compare(uri2, uri1);
		}
	};
	
	/**
	 * Rule for two tel URIs. The numbers must match through PhoneNumberUtils or, failing that,
	 * through equal toString(1) forms, and then the two phone-contexts must be compatible.
	 */
	private static URIComparator CompareTEL2TEL = new URIComparator() {
		@Override
		public boolean compare(URI uri1, URI uri2) {
			final String pc1 = uri1.getUsernameParameter("phone-context", "");
			final String pc2 = uri2.getUsernameParameter("phone-context", "");

			if (!PhoneNumberUtils.sameAsWithCleanNumbers(uri1.getUsername(), uri2.getUsername(), pc1, pc2) &&
				// If PhoneNumberUtils fails, then compare the direct string representation of tel URIs
				!TextUtils.equals(uri1.toString(1), uri2.toString(1))) {
				return false;
			}
			
			return comparePhoneContext(pc1, pc2);
		}
	};
	
	/**
	 * Shared by the pairs among sms, mms, call and smsplugin, and by their pairs with sip, sips
	 * and tel, as registered below. Usernames are compared as numbers with no phone-context;
	 * otherwise the toString(1) forms must be equal. No host or phone-context check is made.
	 */
	private static URIComparator CompareXMS = new URIComparator() {
		@Override
		public boolean compare(URI uri1, URI uri2) {
			return PhoneNumberUtils.sameAsWithCleanNumbers(uri1.getUsername(), uri2.getUsername(), "", "") ||
				TextUtils.equals(uri1.toString(1), uri2.toString(1));
		}
	};
	
	/**
	 * Addresses match when both the user part and the host match, ignoring case; the same rule
	 * serves mailto against sip or sips, in either order.
	 */
	private static URIComparator CompareMAILTO = new URIComparator() {
		@Override
		public boolean compare(URI uri1, URI uri2) {
			return (uri1.getUsername().equalsIgnoreCase(uri2.getUsername()) &&
					uri1.getHost().equalsIgnoreCase(uri2.getHost()));
		}
	};
	
	static {
		// Every sip/sips combination uses the same rule, so a sips URI can equal a sip one.
		comparatorTable.put(new Pair<String, String>("sip", "sip"), CompareSIP2SIP);
		comparatorTable.put(new Pair<String, String>("sips", "sip"), CompareSIP2SIP);
		comparatorTable.put(new Pair<String, String>("sip", "sips"), CompareSIP2SIP);
		comparatorTable.put(new Pair<String, String>("sips", "sips"), CompareSIP2SIP);

		comparatorTable.put(new Pair<String, String>("sip", "tel"), CompareSIP2TEL);
		comparatorTable.put(new Pair<String, String>("sips", "tel"), CompareSIP2TEL);

		comparatorTable.put(new Pair<String, String>("tel", "sip"), CompareTEL2SIP);
		comparatorTable.put(new Pair<String, String>("tel", "sips"), CompareTEL2SIP);
		
		comparatorTable.put(new Pair<String, String>("tel", "tel"), CompareTEL2TEL);
		
		// The messaging and call schemes share CompareXMS with each other and with sip, sips and
		// tel, in both orders. Pairs such as mms with smsplugin, or call with smsplugin, have no
		// entry and fall back to string equality.
		comparatorTable.put(new Pair<String, String>("sms", "tel"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("sms", "sip"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("sms", "sips"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("sms", "mms"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("sms", "call"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("sms", "sms"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("tel", "sms"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("sip", "sms"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("sips", "sms"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("mms", "sms"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("call", "sms"), CompareXMS);
		
		comparatorTable.put(new Pair<String, String>("smsplugin", "tel"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("smsplugin", "sip"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("smsplugin", "sips"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("smsplugin", "sms"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("smsplugin", "smsplugin"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("tel", "smsplugin"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("sip", "smsplugin"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("sips", "smsplugin"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("sms", "smsplugin"), CompareXMS);

		comparatorTable.put(new Pair<String, String>("mms", "tel"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("mms", "sip"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("mms", "sips"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("mms", "call"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("mms", "mms"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("tel", "mms"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("sip", "mms"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("sips", "mms"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("call", "mms"), CompareXMS);
		
		comparatorTable.put(new Pair<String, String>("call", "tel"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("call", "sip"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("call", "sips"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("call", "call"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("tel", "call"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("sip", "call"), CompareXMS);
		comparatorTable.put(new Pair<String, String>("sips", "call"), CompareXMS);

		comparatorTable.put(new Pair<String, String>("mailto", "mailto"), CompareMAILTO);
		comparatorTable.put(new Pair<String, String>("mailto", "sip"), CompareMAILTO);
		comparatorTable.put(new Pair<String, String>("mailto", "sips"), CompareMAILTO);
		comparatorTable.put(new Pair<String, String>("sip", "mailto"), CompareMAILTO);
		comparatorTable.put(new Pair<String, String>("sips", "mailto"), CompareMAILTO);
	};
	
	/**
	 * Edits a URIBuilder in place by writing its fields directly; convertURI calls makeValid on it
	 * afterward.
	 */
	private interface URIConverter {
		public void convert(URIBuilder builder);
	}
	
	/**
	 * Keyed by (the builder's current scheme string, the requested Schema). With no entry for a
	 * pair, the builder is left untouched and the URI keeps its original scheme.
	 */
	private static HashMap<Pair<String, URI.Schema>, URIConverter> conversionTable = new HashMap<Pair<String, URI.Schema>, URIConverter>();
	
	private static URIConverter ConvertSIP2SIPS = new URIConverter() {
		@Override
		public void convert(URIBuilder builder) {
			builder.scheme = "sips";
		}
	};
	
	/**
	 * Converts to tel only when isValidNumber accepts the username; otherwise the builder stays
	 * sip. It clears the host and removes the user parameter, because tel URIs carry the number
	 * alone. When getEnforceTelURIInternational is set, it rewrites the number using the
	 * configured country code.
	 */
	private static URIConverter ConvertSIP2TEL = new URIConverter() {
		@Override
		public void convert(URIBuilder builder) {
			if (!PhoneNumberUtils.isValidNumber(builder.username)) {
				return;
			}
						
			builder.scheme = "tel";
			builder.host = "";
			if (builder.config.getEnforceTelURIInternational()) {
				builder.username = PhoneNumberUtils.toInternationalFormat(builder.username, builder.config.getCountryCode());
			}
			
			builder.parameters.remove("user");
		}
	};
	
	private static URIConverter ConvertSIPS2SIP = new URIConverter() {
		@Override
		public void convert(URIBuilder builder) {
			builder.scheme = "sip";
		}
	};
	
	/**
	 * The mms, sms and call conversions from SIP or tel keep the scheme change and the username.
	 * They reset alias, headers, host, parameters, password, port and usernameParams, so only the
	 * number carries over.
	 */
	private static URIConverter ConvertSIPTEL2MMS = new URIConverter() {
		@Override
		public void convert(URIBuilder builder) {
			builder.scheme = "mms";
			builder.alias = "";
			builder.headers = new HashMap<>();
			builder.host = "";
			builder.parameters = new HashMap<>();
			builder.password = "";
			builder.port = 0;
			builder.usernameParams = new HashMap<>();
		}
	};
	
	private static URIConverter ConvertSIPTEL2SMS = new URIConverter() {
		@Override
		public void convert(URIBuilder builder) {
			builder.scheme = "sms";
			builder.alias = "";
			builder.headers = new HashMap<>();
			builder.host = "";
			builder.parameters = new HashMap<>();
			builder.password = "";
			builder.port = 0;
			builder.usernameParams = new HashMap<>();
		}
	};
	
	private static URIConverter ConvertSIPTEL2CALL = new URIConverter() {
		@Override
		public void convert(URIBuilder builder) {
			builder.scheme = "call";
			builder.alias = "";
			builder.headers = new HashMap<>();
			builder.host = "";
			builder.parameters = new HashMap<>();
			builder.password = "";
			builder.port = 0;
			builder.usernameParams = new HashMap<>();
		}
	};
	
	/**
	 * Adds user=phone and a host. If international enforcement is on and isValidNumber accepts the
	 * phone-context, that context is used to format the number internationally and is not used as
	 * the host. Otherwise the context becomes the host, and with enforcement on the configured
	 * country code formats the number. If no host results, getDefaultHost fills it.
	 */
	private static URIConverter ConvertTEL2SIP = new URIConverter() {
		@Override
		public void convert(URIBuilder builder) {
			builder.parameters.put("user", "phone");
			builder.scheme = "sip";

			if (builder.usernameParams.containsKey("phone-context")) {
				final String phoneContext = builder.usernameParams.get("phone-context");

				if (builder.config.getEnforceTelURIInternational() && PhoneNumberUtils.isValidNumber(phoneContext)) {
					builder.username = PhoneNumberUtils.toInternationalFormat(builder.username, phoneContext);
				} else {
					 if (builder.config.getEnforceTelURIInternational()) {
						 builder.username = PhoneNumberUtils.toInternationalFormat(builder.username, builder.config.getCountryCode());
					 }

					 builder.host = phoneContext;
				}
			}

			if (TextUtils.isEmpty(builder.host)) {
				builder.host = builder.config.getDefaultHost();
			}
		}
	};
	
	/**
	 * Builds the sip form first and switches the scheme only afterward, so sips gets the same
	 * user=phone, number format and host.
	 */
	private static URIConverter ConvertTEL2SIPS = new URIConverter() {
		@Override
		public void convert(URIBuilder builder) {
			ConvertTEL2SIP.convert(builder);
			builder.scheme = "sips";
		}
	};
	
	/**
	 * Logs and leaves the builder unconverted if isValidNumber rejects the username. Otherwise it
	 * makes a fresh URIBuilder holding only the config and username, converts it to sip through
	 * the static convertURI, copies it back with set, and removes the slot entry from
	 * extraParameters.
	 */
	private static URIConverter ConvertXMS2SIP = new URIConverter() {
		@Override
		public void convert(URIBuilder builder) {
			if (!PhoneNumberUtils.isValidNumber(builder.username)) {
				ReportManagerAPI.warn("URIUtils","ConvertXMS2SIP: Not possible to convert - username = " + builder.username);
				
				return;
			}

			final URIBuilder newBuilder = new URIBuilder(builder.config, builder.username, "");
			
			convertURI(newBuilder, URI.Schema.SCHEMA_SIP);
			
			builder.set(newBuilder);
			builder.extraParameters.remove("slot");
		}
	};
	
	/**
	 * Same path as ConvertXMS2SIP, but the fresh builder is converted to sips.
	 */
	private static URIConverter ConvertXMS2SIPS = new URIConverter() {
		@Override
		public void convert(URIBuilder builder) {			
			if (!PhoneNumberUtils.isValidNumber(builder.username)) {
				ReportManagerAPI.warn("URIUtils","convertXMS2SIPS: Not possible to convert - username = " + builder.username);

				return;
			}
		
			final URIBuilder newBuilder = new URIBuilder(builder.config, builder.username, "");
			
			convertURI(newBuilder, URI.Schema.SCHEMA_SIPS);
			
			builder.set(newBuilder);
			builder.extraParameters.remove("slot");
		}
	};
	
	/**
	 * Same path as ConvertXMS2SIP, but the fresh builder is converted to tel.
	 */
	private static URIConverter ConvertXMS2TEL = new URIConverter() {
		@Override
		public void convert(URIBuilder builder) {
			if (!PhoneNumberUtils.isValidNumber(builder.username)) {
				ReportManagerAPI.warn("URIUtils","convertXMS2TEL: Not possible to convert - username = " + builder.username);

				return;
			}
		
			final URIBuilder newBuilder = new URIBuilder(builder.config, builder.username, "");
			
			convertURI(newBuilder, URI.Schema.SCHEMA_TEL);
			
			builder.set(newBuilder);
			builder.extraParameters.remove("slot");
		}
	};
	
	/**
	 * Renames the scheme only; every other field of the messaging URI stays as it was.
	 */
	private static URIConverter ConvertXMS2SMSPLUGIN = new URIConverter() {
		@Override
		public void convert(URIBuilder builder) {
			builder.scheme = "smsplugin";
		}
	};
	
	/**
	 * Clears the SIP or tel fields exactly as the sms conversion does, and only then renames the
	 * scheme.
	 */
	private static URIConverter ConvertSIPTEL2SMSPLUGIN = new URIConverter() {
		@Override
		public void convert(URIBuilder builder) {
			ConvertSIPTEL2SMS.convert(builder);
			builder.scheme = "smsplugin";
		}
	};
	
	/**
	 * Conversions among sms, mms, call and smsplugin rename the scheme and keep all other fields.
	 */
	private static URIConverter ConvertSMSPLUGIN2SMS = new URIConverter() {
		@Override
		public void convert(URIBuilder builder) {
			builder.scheme = "sms";
		}
	};
	
	private static URIConverter ConvertSMS2MMS = new URIConverter() {
		@Override
		public void convert(URIBuilder builder) {
			builder.scheme = "mms";
		}
	};
	
	private static URIConverter ConvertSMS2CALL = new URIConverter() {
		@Override
		public void convert(URIBuilder builder) {
			builder.scheme = "call";
		}
	};
	
	private static URIConverter ConvertMMS2SMS = new URIConverter() {
		@Override
		public void convert(URIBuilder builder) {
			builder.scheme = "sms";			
		}
	};
	
	private static URIConverter ConvertMMS2CALL = new URIConverter() {
		@Override
		public void convert(URIBuilder builder) {
			builder.scheme = "call";			
		}
	};
	
	/**
	 * mailto converts to and from sip or sips by renaming alone, keeping the user part and host.
	 */
	private static URIConverter ConvertMAILTO2SIP = new URIConverter() {
		@Override
		public void convert(URIBuilder builder) {
			builder.scheme = "sip";
		}
	};

	private static URIConverter ConvertMAILTO2SIPS = new URIConverter() {
		@Override
		public void convert(URIBuilder builder) {
			builder.scheme = "sips";
		}
	};
	
	private static URIConverter ConvertSIP2MAILTO = new URIConverter() {
		@Override
		public void convert(URIBuilder builder) {
			builder.scheme = "mailto";
		}
	};
	
	private static URIConverter ConvertCALL2SMS = new URIConverter() {
		@Override
		public void convert(URIBuilder builder) {
			builder.scheme = "sms";
		}
	};
	
	private static URIConverter ConvertCALL2MMS = new URIConverter() {
		@Override
		public void convert(URIBuilder builder) {
			builder.scheme = "mms";
		}
	};
	
	static {
		// Only the pairs below are convertible. For example, sms to mms renames the scheme, while
		// tel to mailto has no entry and is returned unchanged.
		conversionTable.put(new Pair<String, URI.Schema>("sip", URI.Schema.SCHEMA_TEL), ConvertSIP2TEL);
		conversionTable.put(new Pair<String, URI.Schema>("sips", URI.Schema.SCHEMA_TEL), ConvertSIP2TEL);
		conversionTable.put(new Pair<String, URI.Schema>("tel", URI.Schema.SCHEMA_SIP), ConvertTEL2SIP);
		conversionTable.put(new Pair<String, URI.Schema>("tel", URI.Schema.SCHEMA_SIPS), ConvertTEL2SIPS);
		conversionTable.put(new Pair<String, URI.Schema>("sip", URI.Schema.SCHEMA_TEL), ConvertSIP2TEL);
		conversionTable.put(new Pair<String, URI.Schema>("sip", URI.Schema.SCHEMA_SIPS), ConvertSIP2SIPS);
		conversionTable.put(new Pair<String, URI.Schema>("sips", URI.Schema.SCHEMA_SIP), ConvertSIPS2SIP);
		conversionTable.put(new Pair<String, URI.Schema>("tel", URI.Schema.SCHEMA_SMS), ConvertSIPTEL2SMS);
		conversionTable.put(new Pair<String, URI.Schema>("sip", URI.Schema.SCHEMA_SMS), ConvertSIPTEL2SMS);
		conversionTable.put(new Pair<String, URI.Schema>("sips", URI.Schema.SCHEMA_SMS), ConvertSIPTEL2SMS);
		conversionTable.put(new Pair<String, URI.Schema>("sms", URI.Schema.SCHEMA_TEL), ConvertXMS2TEL);
		conversionTable.put(new Pair<String, URI.Schema>("sms", URI.Schema.SCHEMA_SIP), ConvertXMS2SIP);
		conversionTable.put(new Pair<String, URI.Schema>("sms", URI.Schema.SCHEMA_SIPS), ConvertXMS2SIPS);
		conversionTable.put(new Pair<String, URI.Schema>("tel", URI.Schema.SCHEMA_SMSPLUGIN), ConvertSIPTEL2SMSPLUGIN);
		conversionTable.put(new Pair<String, URI.Schema>("sip", URI.Schema.SCHEMA_SMSPLUGIN), ConvertSIPTEL2SMSPLUGIN);
		conversionTable.put(new Pair<String, URI.Schema>("sips", URI.Schema.SCHEMA_SMSPLUGIN), ConvertSIPTEL2SMSPLUGIN);
		conversionTable.put(new Pair<String, URI.Schema>("sms", URI.Schema.SCHEMA_SMSPLUGIN), ConvertXMS2SMSPLUGIN);
		// smsplugin and call reach tel, sip and sips through the same converters as sms and mms.
		conversionTable.put(new Pair<String, URI.Schema>("smsplugin", URI.Schema.SCHEMA_TEL), ConvertXMS2TEL);
		conversionTable.put(new Pair<String, URI.Schema>("smsplugin", URI.Schema.SCHEMA_SIP), ConvertXMS2SIP);
		conversionTable.put(new Pair<String, URI.Schema>("smsplugin", URI.Schema.SCHEMA_SIPS), ConvertXMS2SIPS);
		conversionTable.put(new Pair<String, URI.Schema>("smsplugin", URI.Schema.SCHEMA_SMS), ConvertSMSPLUGIN2SMS);
		conversionTable.put(new Pair<String, URI.Schema>("tel", URI.Schema.SCHEMA_MMS), ConvertSIPTEL2MMS);
		conversionTable.put(new Pair<String, URI.Schema>("sip", URI.Schema.SCHEMA_MMS), ConvertSIPTEL2MMS);
		conversionTable.put(new Pair<String, URI.Schema>("sips", URI.Schema.SCHEMA_MMS), ConvertSIPTEL2MMS);
		conversionTable.put(new Pair<String, URI.Schema>("mms", URI.Schema.SCHEMA_TEL), ConvertXMS2TEL);
		conversionTable.put(new Pair<String, URI.Schema>("mms", URI.Schema.SCHEMA_SIP), ConvertXMS2SIP);
		conversionTable.put(new Pair<String, URI.Schema>("mms", URI.Schema.SCHEMA_SIPS), ConvertXMS2SIPS);
		conversionTable.put(new Pair<String, URI.Schema>("tel", URI.Schema.SCHEMA_CALL), ConvertSIPTEL2CALL);
		conversionTable.put(new Pair<String, URI.Schema>("sip", URI.Schema.SCHEMA_CALL), ConvertSIPTEL2CALL);
		conversionTable.put(new Pair<String, URI.Schema>("sips", URI.Schema.SCHEMA_CALL), ConvertSIPTEL2CALL);
		conversionTable.put(new Pair<String, URI.Schema>("call", URI.Schema.SCHEMA_TEL), ConvertXMS2TEL);
		conversionTable.put(new Pair<String, URI.Schema>("call", URI.Schema.SCHEMA_SIP), ConvertXMS2SIP);
		conversionTable.put(new Pair<String, URI.Schema>("call", URI.Schema.SCHEMA_SIPS), ConvertXMS2SIPS);
		conversionTable.put(new Pair<String, URI.Schema>("mms", URI.Schema.SCHEMA_SMS), ConvertMMS2SMS);
		conversionTable.put(new Pair<String, URI.Schema>("call", URI.Schema.SCHEMA_SMS), ConvertCALL2SMS);
		conversionTable.put(new Pair<String, URI.Schema>("sms", URI.Schema.SCHEMA_MMS), ConvertSMS2MMS);
		conversionTable.put(new Pair<String, URI.Schema>("call", URI.Schema.SCHEMA_MMS), ConvertCALL2MMS);
		conversionTable.put(new Pair<String, URI.Schema>("sms", URI.Schema.SCHEMA_CALL), ConvertSMS2CALL);
		conversionTable.put(new Pair<String, URI.Schema>("mms", URI.Schema.SCHEMA_CALL), ConvertMMS2CALL);
		conversionTable.put(new Pair<String, URI.Schema>("mailto", URI.Schema.SCHEMA_SIP), ConvertMAILTO2SIP);
		conversionTable.put(new Pair<String, URI.Schema>("mailto", URI.Schema.SCHEMA_SIPS), ConvertMAILTO2SIPS);
		conversionTable.put(new Pair<String, URI.Schema>("sip", URI.Schema.SCHEMA_MAILTO), ConvertSIP2MAILTO);
		conversionTable.put(new Pair<String, URI.Schema>("sips", URI.Schema.SCHEMA_MAILTO), ConvertSIP2MAILTO);
	}
	
	/**
	 * Value-based key for both tables. equals and hashCode use both fields and treat null as a
	 * value, so a freshly built Pair finds the stored entry.
	 */
	private static class Pair<F, S> {
	    public F first;
	    public S second;

	    public Pair(F first, S second) {
	        this.first = first;
	        this.second = second;
	    }
	    
	    @Override
	    public boolean equals(Object obj) {
	    	if (this == obj)
	    		return true;
	    	if (obj == null)
	    		return false;
	    	if (!(obj instanceof Pair))
	    		return false;

	    	Pair<?, ?> other = (Pair<?, ?>) obj;
	    	if (first == null) {
	    		if (other.first != null)
	    			return false;
	    	} else if (!first.equals(other.first))
	    		return false;
	    	if (second == null) {
	    		if (other.second != null)
	    			return false;
	    	} else if (!second.equals(other.second))
	    		return false;

	    	return true;
	    }
	    
	    @Override
	    public int hashCode() {
	    	// Standard 31-multiplier mix; for example, field hashes 5 and 7 give 31*(31*1+5)+7 =
	    	// 1123.
	    	final int prime = 31;
	    	int result = 1;
	    	result = prime * result + ((first == null) ? 0 : first.hashCode());
	    	result = prime * result + ((second == null) ? 0 : second.hashCode());
	    	return result;
	    }
	}
	
    /**
     * Accepts one or more ASCII letters only, so digits, '+', '.' or '-' make a scheme invalid
     * here.
     */
    private static final Pattern SchemaValidationRegex = Pattern.compile("^[A-Za-z]+$");

	/**
	 * Supplies the URI.Builder used by the instance convertURI methods; it is stored as given.
	 */
	private COMLibURICtx mUriCtx;
	
	public URIUtils(final COMLibURICtx uriCtx) {
		mUriCtx = uriCtx;
	}
	
	/**
	 * Decodes percent escapes. A '%' is followed by two hex digits that combine as high*16+low,
	 * e.g. %41 gives 4*16+1 = 65, 'A'. Each escape yields one char, so a multi-byte UTF-8 sequence
	 * comes out as separate chars. All other characters are copied as they are.
	 */
	public static String UnescapeUri(String str) {
		final StringBuilder builder = new StringBuilder();
	    final StringCharacterIterator it = new StringCharacterIterator(str);
	    
	    while(it.current() != StringCharacterIterator.DONE) {
	    	final char c = it.current();
	    	if(c == '%') {
	    		// Both next() calls consume the two digits, and the next() at the end of the loop
	    		// moves past the second one. If the string ends right after '%', next() yields
	    		// DONE, which hexToInt maps to 0.
	    		builder.append((char) ((hexToInt(it.next()) << 4) + hexToInt(it.next())));
	    	} else {
	            builder.append(c);
	        }
	    	
	    	it.next();
	    }
	    
	    return builder.toString();
	}

	/**
	 * Resolution order: the same reference is equal and a single null is not. Two international
	 * numbers compare by getUsername(false) alone, whatever their schemes. Then the scheme pair
	 * picks a table rule, and anything else needs an identical toString().
	 */
	public static boolean compare(final URI uri1, final URI uri2) {
		if (uri1 == uri2) {
			return true;
		}
		
		if (uri1 == null || uri2 == null) {
			return false;
		}
		
		// The shortcut ignores host and parameters, so the sip and tel forms of one international
		// number match here.
		if (uri1.isPhoneNumberInternational() && uri2.isPhoneNumberInternational()) {
			return uri1.getUsername(false).equals(uri2.getUsername(false));
		}
		
		final Pair<String, String> comp = new Pair<String, String>(uri1.getScheme(), uri2.getScheme());

		if (comparatorTable.containsKey(comp)) {
			return comparatorTable.get(comp).compare(uri1, uri2);
		}

		return uri1.toString().equals(uri2.toString());
	}
	
	/**
	 * Two phone-contexts conflict only when both are present, both are rejected by isValidNumber,
	 * and they differ. Two different domain contexts give false, while a numeric context on either
	 * side gives true.
	 */
	private static boolean comparePhoneContext(final String pc1, final String pc2) {
		return (
			TextUtils.isEmpty(pc1) ||
			TextUtils.isEmpty(pc2) ||
			PhoneNumberUtils.isValidNumber(pc1) ||
			PhoneNumberUtils.isValidNumber(pc2) ||
			pc1.compareTo(pc2) == 0);
	}
	
	/**
	 * For SCHEMA_OTHER the target is chosen here. sip, sips, tel and SCHEMA_NAMEK are returned as
	 * they are. For other schemes, a username that is not a valid number goes to sip, and a number
	 * goes to the config's international or national schema. With no table entry for the resulting
	 * pair, nothing changes and makeValid is not called.
	 */
	private static void convertURI(URIBuilder builder, URI.Schema schema) {
		if (schema == URI.Schema.SCHEMA_OTHER) {
			switch (URI.Schema.fromString(builder.scheme)) {
				case SCHEMA_NAMEK:
				case SCHEMA_SIP:
				case SCHEMA_SIPS:
				case SCHEMA_TEL:
					return;
			}
			
			if (!PhoneNumberUtils.isValidNumber(builder.username)) {
				schema = URI.Schema.SCHEMA_SIP;
			} else if (PhoneNumberUtils.isInternationalNumber(builder.username)) {
				schema = builder.config.getInternationalSchema();
			} else {
				schema = builder.config.getNationalSchema();
			}
		}
		
		final Pair<String, URI.Schema> cp = new Pair<String, URI.Schema>(builder.scheme, schema);
		
		if (conversionTable.containsKey(cp)) {
			conversionTable.get(cp).convert(builder);
			
			// Runs only after a converter has rewritten the fields.
			builder.makeValid();
		}		
	}
	
	/**
	 * Rejects null or empty input before the regex is applied.
	 */
	public static boolean isValidSchema(final String schema) {
		if (TextUtils.isEmpty(schema)) {
			return false;
		}
		
		return SchemaValidationRegex.matcher(schema).matches();
	}

	/**
	 * Lets the static convertURI pick the target scheme from the username and the config.
	 */
	public URI convertURI(final URI uri) {
		return convertURI(uri, URI.Schema.SCHEMA_OTHER);
	}

	/**
	 * The static convertURI edits the URIBuilder returned by getURIBuilder, and build() then
	 * produces the result from the builder.
	 */
	public URI convertURI(final URI uri, final URI.Schema schema) {
		final URI.Builder builder = mUriCtx.builder(uri);
		
		convertURI(builder.getURIBuilder(), schema);
		
		return builder.build();
	}
	
	/**
	 * Maps '0'-'9' to 0-9, and letters counted from 'a' or 'A' to 10 and upward, e.g. 'c' gives
	 * 12; any other char gives 0.
	 */
	private static char hexToInt(final char a) {
		char result=0;
	    if (a>='0' && a<='9')
	        result=(char) (a-'0');
	    else if (a>='a' && a<='z')
	        result=(char) ((a-'a') + 10);
	    else if (a>='A' && a<='Z')
	        result=(char) ((a-'A') + 10);

	    return result;
	}
}
