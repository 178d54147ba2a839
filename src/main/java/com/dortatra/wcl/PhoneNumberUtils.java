package com.dortatra.wcl;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Represents the class for number comparison as in the Android system. It only focuses on comparing
 * phone numbers without providing additional information other than to identify if a phone number
 * has a plus char (+) in it, which is an indicator that the phone number is international.
 */
public final class PhoneNumberUtils
{
	/**
	 * the default short code regex that will be used, we need this because we can change it by calling {@link #setShortCodeRegex(String)}
	 * and we still need a way of setting it back to default value.
	 */
	private static final String SHORTCODE_REGEX_DEFAULT = "^[\\+\\d\\*\\#]{0,7}$";
	/**
	 * Flag indicating whether the country code may be prepended to a number that already starts with it.
	 */
	private static boolean allowCountryCodeDup = true;
	/**
	 * Regular expression used to detect USSD values
	 */
	private static final Pattern ussdRegex = Pattern.compile("^(\\*.+\\#)|(\\#.+\\#)|(\\*\\#.+\\#)|(\\*\\*.+\\#)|(\\#\\#.+\\#)$");
	/**
	 * Regular expression to determine which values are treated as short codes.
	 */
	private static Pattern shortCodeRegex = Pattern.compile(SHORTCODE_REGEX_DEFAULT);

	/**
	 * The validationRegex group is to match all valid characters that can be in any form of phone numbers,
	 * This does NOT mean we're validating phone numbers.
	 */
	private static final Pattern validationRegex = Pattern.compile("^[\\#\\d\\*\\s\\xA0\\(\\)]*\\+?\\d*?[\\d\\-\\s\\xA0\\(\\)]*\\d[\\d\\-\\s\\xA0\\(\\)]*[\\#\\*]*$");

	/**
	 * Non-digit values that are allowed to appear in the valid phone number string. Used by cleaning methods.
	 */
	private static String ValidNonDigits = "*#";
	/**
	 * These are the international dialing prefixes that are used in each regional.
	 */
	private static List<String> internationalDialingPrefixes = new ArrayList<String>()
	{{
		// Default prefix. normalizeNumber turns "004420" into "+4420".
		add("00");
	}};
	/**
	 * Values in this list are replaced by the international country code when converting a
	 * non-international phone number into an international phone number.
	 */
    private static List<String> internationalReplaceByCountryCode = new ArrayList<String>()
	{{
		// Default replaced prefix. With country code "351", "0123" becomes "+351123".
		add("0");
	}};
	/**
	 * The local / default country code, used for cleaning operations.
	 */
	private final String mDefaultCountryCode;

	/**
	 * Constructor that will set the default country code to the one passed in as a parameter.
	 *
	 * @param defaultCountryCode Refer to {@link #mDefaultCountryCode}
	 */
	public PhoneNumberUtils(String defaultCountryCode)
	{
		// Null is stored as "". With "", startsWith("", 1) is always true, so isForeignNumber
		// always returns false.
		mDefaultCountryCode = TextUtils.isEmpty(defaultCountryCode) ? "" : defaultCountryCode;
	}

	/**
	 * Returns true if the number string includes non-digits (such as *, #) and false otherwise.
	 *
	 * @param text The test to check for.
	 * @return true if the number string includes non-digits, false otherwise
	 */
	private static boolean containsNonDigit(String text)
	{
		// Only '*' and '#' count. A '+' is not treated as a non-digit here.
		char[] nonDigits = PhoneNumberUtils.ValidNonDigits.toCharArray();
		for (char c : nonDigits)
		{
			if (text.indexOf(c) != -1)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Determines whether a phone number represents an international number or not
	 * @param phone the phone number to be tested
	 * @return true or false depending whether the input is international or not
	 */
    public static boolean isInternationalNumber(String phone)
    {
        return isInternationalNumber(phone, false);
    }
	/**
	 * Determines whether a phone number represents an international number or not
	 * @param phone the phone number to be tested
	 * @param skipValidation skip preliminary validation if the number is formatted for IMS URIs
	 * @return true or false depending whether the input is international or not
	 */
    public static boolean isInternationalNumber(String phone, boolean skipValidation)
    {
		// The cheap checks run first, so the native validation runs only on non-empty strings that
		// start with '+'.
		return !TextUtils.isEmpty(phone) && phone.charAt(0) == '+' && (skipValidation || isValidNumber(phone));
    }

	/**
	 * When short codes (numbers that should not be changed) are detected, they should not be processed.
	 * @param shortCode The short code to check.
	 * @return A boolean set to true to indicate that the phone number is a short code.
	 */
	public static boolean isShortCode(String shortCode)
	{
		// Whitespace-only input ends up empty here. The empty check matters because the default
		// regex allows zero characters and would match "".
		shortCode = shortCode != null ? shortCode.trim() : null;
		if (shortCode == null || shortCode.isEmpty())
		{
			return false;
		}

		return shortCodeRegex.matcher(shortCode).matches();
	}

	/**
	 * Determines if the provided value is a USSD call.
	 *
	 * @param name The value to check.
	 * @return true if the trimmed value matches the USSD pattern, false otherwise.
	 */
	public static boolean isUSSD(String name)
	{
		// Null, empty or whitespace-only input is never USSD.
		name = name != null ? name.trim() : null;
		if (name == null || name.isEmpty())
		{
			return false;
		}

		return ussdRegex.matcher(name).matches();
	}

	public static native String cleanNumber(String phone);

	public static native boolean isValidNumber(String phone);

	/**
	 * Normalizes a phone number into a more usable format. That is, remove all excess values
	 * as well as validating the phone number so we don't keep any bad values in the database.
	 *
	 * @param phone The phone number to be normalized.
	 * @return The normalized phone number.
	 */
    public static String normalizeNumber(String phone)
    {
		if (!isValidNumber(phone))
		{
			return phone;
		}

		StringBuilder normalizedNumber = new StringBuilder(phone.length());

		for (char c : phone.toCharArray())
		{
			// Spaces, dashes, parentheses and non-breaking spaces are dropped. For example, "(012)
			// 345-67" becomes "01234567".
			if (((c >= '0') && (c <= '9')) || (c == '+') || (c == '*') || (c == '#'))
			{
				normalizedNumber.append(c);
			}
		}

		String newNumber = normalizedNumber.toString();

		// Prefix conversion is skipped for strings containing '*' or '#'. Only the first matching
		// prefix is applied, so list order matters when prefixes overlap.
		if (!containsNonDigit(newNumber))
		{
			for (String prefix : PhoneNumberUtils.internationalDialingPrefixes)
			{
				if (newNumber.startsWith(prefix))
				{
					newNumber = "+" + newNumber.substring(prefix.length());
					break;
				}
			}
		}

		return newNumber;
    }

	/**
	 * This function will compare the two phone numbers without the country code.
	 *
	 * @param phone1 Phone number 1.
	 * @param phone2 Phone number 2.
	 * @return True when the two phone numbers are equal.
     */
	public static boolean sameAs(final String phone1, final String phone2)
	{
		// With empty country codes, nothing gets a country code added. So "0123" and "+351123" do
		// not compare equal.
		return sameAs(phone1, phone2, "", "");
	}

	/**
	 * This function will compare two phone numbers, using a country code only for the first one.
	 *
	 * @param phone1 The actual phone number to be compared.
	 * @param phone2 The other phone number.
	 * @param countryCode1 The country code in which the first phone number is from.
	 * @return True when the two phone numbers are equal.
	 */
	public static boolean sameAs(String phone1, String phone2, String countryCode1)
	{
		return sameAs(phone1, phone2, countryCode1, "");
	}

	/**
	 * This function will compare two phone numbers without country codes.
	 *
	 * @param phone1 The actual phone number to be compared.
	 * @param phone2 The other phone number.
	 * @param countryCode1 The country code in which the phone numbers are from.
	 * @param countryCode2 The country code in which the other phone numbers are from.
	 * @return True when the two phone numbers are equal.
	 */
    static boolean sameAsWithCleanNumbers(final String phone1, final String phone2, final String countryCode1, final String countryCode2)
    {
        // The numbers skip toCleanFormat here, so the inputs should already be clean.
        return toInternationalFormat(phone1, countryCode1).compareTo(toInternationalFormat(phone2, countryCode2)) == 0;
    }

	/**
	 * Sets a flag to indicate whether the country code may be prepended to a number that already starts with it.
	 * @param allow true to allow the duplicated country code
	 */
    public static void setAllowCountryCodeDup(final boolean allow)
    {
        allowCountryCodeDup = allow;
    }

	/**
	 * This method will remove all prefixes which will be used when calling an ISD number
	 * so that when they are stored in the database, we will ensure the database will only
	 * contain the international format and not the international format + the ISD code.
	 * @param prefixes Prefix
	 */
	public static void setInternationalDialingPrefixes(List<String> prefixes)
	{
		// The caller's list is kept, not copied. It must be non-null, and an empty list must be
		// mutable because "00" is added to it.
		PhoneNumberUtils.internationalDialingPrefixes = prefixes;

		if (PhoneNumberUtils.internationalDialingPrefixes.isEmpty())
		{
			PhoneNumberUtils.internationalDialingPrefixes.add("00");
		}
	}

	/**
	 * This method accepts a list of prefixes which we will replace with exactly 1 international country code.
	 *
	 * @param digits The digits to replace by the international country code, depending if one exists or not.
	 */
    public static void setInternationalReplaceByCountryCode(List<String> digits)
    {
        // The list is kept by reference and no default is restored. An empty list disables prefix
        // replacement.
        internationalReplaceByCountryCode = digits;
    }
	
	/**
	 * This ensures the short code can be set to something else. If it is an empty string, this will set the short code
	 * regex back to its default value.
	 * 
	 * @param shortCodeRegex the new short code regular expression
	 */
	public static void setShortCodeRegex(String shortCodeRegex) 
	{		
		// Null or empty restores the default. An invalid regex makes Pattern.compile throw before
		// assignment, so the previous pattern stays active.
		if (TextUtils.isEmpty(shortCodeRegex))
		{
			PhoneNumberUtils.shortCodeRegex = Pattern.compile(SHORTCODE_REGEX_DEFAULT);
			return;
		}
		
		PhoneNumberUtils.shortCodeRegex = Pattern.compile(shortCodeRegex);
	}

	/**
	 * This method is to keep number clean so that we obtain a clean version of the number and we can
	 * compare two numbers. Its format is still not an international format, so a strict comparison of
	 * a local number with its international form will not match.
	 *
	 * @param phone The number to be cleaned.
	 * @return The cleaned number.
	 */
	public static String toCleanFormat(String phone)
	{
		// Failed validation test, return original input
		if (!isValidNumber(phone))
		{
			return phone;
		}

		// Normalize the number to a more back-end friendly format
		phone = normalizeNumber(phone);

		// Don't attempt to format ussd codes, just leave them as they are
		if (isUSSD(phone))
		{
			return phone;
		}

		// Trim all but digits from the end
		while (!phone.isEmpty() && !Character.isDigit(phone.charAt(phone.length() - 1)))
		{
			// This strips trailing '*' and '#', e.g. "123#" becomes "123". After normalization
			// only digits, '+', '*' and '#' can remain.
			phone = phone.substring(0, phone.length() - 1);
		}

		// Keep only the trailing run of digits and '+' characters
		int i;
		// The scan stops at the last '*' or '#'. For "*31#0123" it stops at '#' and the result is
		// "0123".
		for (i = phone.length() - 1; i >= 0; --i)
		{
			if (!Character.isDigit(phone.charAt(i)) && phone.charAt(i) != '+')
			{
				break;
			}
		}
		// This steps past the stopping character. If the scan ran off the start, i goes from -1 to
		// 0 and the whole string is kept.
		++i;

		if (i > 0)
		{
			return phone.substring(i);
		}

		return phone;
	}

	/**
	 * This returns the phone number in the comparison format. The comparison format here is not an international phone number format, rather a
	 * format where we can easily obtain two equal or at least similar phone numbers when being matched.
	 *
	 * @param phone The number to convert to the comparison format.
	 * @return The number in comparison format
     */
	public static String toComparisonFormat(String phone)
	{
		return toComparisonFormat(phone, null);
	}

	/**
	 * @param phone The number to convert to the comparison format.
	 * @param countryCode the user's country code for performing number substitutions
	 * @return The number in comparison format
     */
	public static String toComparisonFormat(String phone, String countryCode)
	{
		// toInternationalFormat validates and normalizes again, which is harmless on already-clean
		// input.
		return toInternationalFormat(toCleanFormat(phone), countryCode);
	}

	/**
	 * @param phone The number to convert to the international phone number format.
	 * @param countryCode the user's country code for performing number substitutions
	 * @return The converted phone number
     */
	public static String toInternationalFormat(String phone, String countryCode)
	{
		return toInternationalFormat(phone, countryCode, false);
	}

	public boolean isForeignNumber(final String phone)
	{
		// Invalid input comes back unchanged here and is then rejected by isInternationalNumber.
		String normalizedNumber = normalizeNumber(phone);
		// This is definitely *NOT* foreign number
		if (!isInternationalNumber(normalizedNumber))
		{
			return false;
		}
		// starting from 1 because 0 is always '+'
		return !normalizedNumber.startsWith(mDefaultCountryCode, 1);
	}

	/**
	 * This converts a phone number to the international format. The international format of a phone number is a phone number that has a country
	 * code at the beginning.
	 * Some conditions apply as an exclusion to these international conversion. If the number contains a short-code character (*, #), it
	 * will be returned as-is. If the number is a short code as per the {@link #shortCodeRegex} variable, this number will also be
	 * returned as is.
	 *
	 * @param phone The number to convert to the international phone number format.
	 * @param countryCode the user's country code for performing number substitutions
	 * @param forceInternational A boolean flag to force a transform of the phone number to international phone number. This flag will FORCE
	 *        the function to ignore any type of short code and convert this as an international phone number.
	 * @return The converted phone number
	 */
	public static String toInternationalFormat(String phone, String countryCode, boolean forceInternational)
	{
		// Invalid number, exit early, leave number as-is
		if (!isValidNumber(phone))
		{
			return phone;
		}

		// Normalize the number to a more back-end friendly format
		phone = normalizeNumber(phone);

		// Nothing to convert if normalization left an empty string.
		if (TextUtils.isEmpty(phone))
		{
			return phone;
		}

		// Do not convert numbers that are already in an international format (start with a plus if they get here, so they are effectively already canonized)
		if (phone.charAt(0) == '+')
		{
			return phone;
		}

		// Do not convert numbers containing '*' or '#'
		if (containsNonDigit(phone))
		{
			return phone;
		}

		// Do not convert short codes, as they cannot be replaced with a country code since they are not international
		// - Shortcode detection is only enabled when forceInternational flag has not been set
		if (!forceInternational && shortCodeRegex.matcher(phone).matches())
		{
			// With the default regex, "1234567" stays as is, but "12345678" gets the country code.
			return phone;
		}

		// Something's wrong with country code, we can't do anything except return as-is
		if (TextUtils.isEmpty(countryCode) || !isValidNumber(countryCode))
		{
			// The country code itself must pass the native number validation.
			return phone;
		}

		// Does phone number start with a character that should be replaced by international country code?
		for (String prefix : internationalReplaceByCountryCode)
		{
			// Only one prefix is replaced, and the return skips the duplicate check below.
			if (phone.startsWith(prefix))
			{
				phone = "+" + countryCode + phone.substring(prefix.length());
				return phone;
			}
		}

		// The number already starts with the country code and duplicating it is not allowed
		if (!allowCountryCodeDup && phone.startsWith(countryCode))
		{
			// With code "351", "351123" becomes "+351123" here. It becomes "+351351123" when
			// duplication is allowed, which is the default.
			return "+" + phone;
		}

		// If we reached this point, we must process as an international phone number
		return "+" + countryCode + phone;
	}

	/**
	 * This function will compare two phone numbers without country codes.
	 *
	 * @param phone1 The actual phone number to be compared.
	 * @param phone2 The other phone number.
	 * @param countryCode1 The country code in which the phone numbers are from.
	 * @param countryCode2 The country code in which the other phone numbers are from.
	 * @return True when the two phone numbers are equal.
	 */
	public static boolean sameAs(String phone1, String phone2, String countryCode1, String countryCode2)
	{
		return toComparisonFormat(phone1, countryCode1).compareTo(toComparisonFormat(phone2, countryCode2)) == 0;
	}

	/**
	 * @param phone The number to convert to the international phone number format.
	 * @return The converted phone number
     */
	public String toInternationalFormat(final String phone)
	{
		// This uses the instance default. An empty default leaves local numbers unconverted.
		return toInternationalFormat(phone, mDefaultCountryCode, false);
	}

	/**
	 * @param phone The number to convert to the international phone number format.
	 * @param forceInternational A boolean flag to force a transform of the phone number to international phone number. This flag will FORCE
	 *        the function to ignore any type of short code and convert this as an international phone number.
	 * @return The converted phone number
     */
	public String toInternationalFormat(final String phone, boolean forceInternational)
	{
		return toInternationalFormat(phone, mDefaultCountryCode, forceInternational);
	}
}
