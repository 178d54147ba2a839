/*
 * Matches a search query against contact names, phone numbers and free text. Each search returns
 * an ItemGroup carrying a type code, the matched text and the offset pairs of each hit, and other
 * methods turn those results into bold coloured spans. The code uses type 0 for an empty query, 1
 * for no match, 2 for a hit in a name or text, and 3 for a hit in a phone number. searchContact
 * sends all-digit queries through a strict name search and then the numbers, and other queries
 * through a word-start name match and then the numbers. Number comparisons are delegated to
 * RomanNumberMatcher, retried with '+' and '00' prefixes swapped.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.SparseIntArray;

import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextSearchHelper
{
    /**
     * Same as searchContact with digit detection on, so an all-digit query takes the strict
     * name-then-numbers path.
     */
    public static ItemGroup searchContact(Contact contact, String query)
    {
        return searchContact(contact, query, true);
    }

    /**
     * Searches names only: an all-digit query uses the strict display-name search and anything
     * else the word-start name search. Numbers are never checked, and an empty or null query gives
     * type 0.
     */
    public static ItemGroup searchContactAuto(Contact contact, String query)
    {
        ItemGroup itemGroup;

        if (!TextUtils.isEmpty(query)) {
            itemGroup = isDigitsOnly(query) ?
                    searchDisplayNameStrict(contact, query) :
                    searchName(contact, query);
        } else {
            itemGroup = new ItemGroup(0);
        }

        return itemGroup;
    }

    /**
     * Picks the primary display name when the name-match-mode preference is 0 and the alternative
     * one otherwise, then runs the non-strict text match on it.
     */
    public static ItemGroup searchDisplayName(Contact contact, String query)
    {
        int nameMatchMode = PreferencesProvider.getDefaultPreferences().getNameMatchMode();
        String displayName = (nameMatchMode == 0) ?
                contact.getDisplayName() :
                contact.getAlternativeDisplayName();
        return searchTextInternal(displayName, query, false);
    }

    public static ItemGroup searchNumbers(Contact contact, String query)
    {
        return matchNumbers(contact, query);
    }

    /**
     * Matches the query only at the start of the name or after whitespace, and the offsets include
     * that whitespace. For example, query "an" in "Joan Anders" skips the "an" inside "Joan" and
     * yields 4 to 7, covering " An".
     */
    private static ItemGroup searchName(Contact contact, String query)
    {
        ItemGroup result = new ItemGroup(1);

        // Quoting makes regex characters in the query match literally.
        query = Pattern.quote(AppUtils.removeAccents(query));
        Pattern pattern = Pattern.compile("(^|\\s+)" + query, Pattern.CASE_INSENSITIVE);

        String name = contact.getDisplayName();

        name = AppUtils.removeAccents(name);

        Matcher matcher = pattern.matcher(name);

        if (matcher.find()) {
            List<Offset2D> items = new ArrayList<>();
            Offset2D pair =
                    new Offset2D(matcher.start(), matcher.end());
            items.add(pair);
            // The returned text is the accent-stripped name, not the contact's original display
            // name.
            result = new ItemGroup(2, name, items);
        }

        return result;
    }

    /**
     * Same word-start name match as searchName, but on a miss it falls back to matchNumbers with
     * the original, unquoted query.
     */
    private static ItemGroup searchNameOrNumbers(Contact contact, String query)
    {
        ItemGroup result;

        Pattern pattern = Pattern.compile("(^|\\s+)" + Pattern.quote(AppUtils.removeAccents(query)), Pattern.CASE_INSENSITIVE);

        String name = contact.getDisplayName();

        name = AppUtils.removeAccents(name);

        Matcher matcher = pattern.matcher(name);

        if(matcher.find())
        {
            List<Offset2D> items = new ArrayList<>();
            Offset2D pair =
                    new Offset2D(matcher.start(), matcher.end());
            items.add(pair);
            result = new ItemGroup(2, name, items);
        }
        else
        {
            result = matchNumbers(contact, query);
        }

        return result;
    }

    /**
     * Like searchDisplayName, but passes true as the onlyDcs flag to the matcher's digit and full
     * matching.
     */
    private static ItemGroup searchDisplayNameStrict(Contact contact, String query)
    {
        int nameMatchMode = PreferencesProvider.getDefaultPreferences().getNameMatchMode();
        String displayName = (nameMatchMode == 0) ?
                contact.getDisplayName() :
                contact.getAlternativeDisplayName();
        return searchTextInternal(displayName, query, true);
    }

    /**
     * Checks the contact's numbers in order and stops at the first one that yields an offset,
     * returning type 3 with that number's display value; if none matches, it returns type 1. An
     * empty or null query gives type 0 before any stripping.
     */
    public static ItemGroup matchNumbers(Contact contact, String query)
    {
        if(TextUtils.isEmpty(query))
        {
            return new ItemGroup(0);
        }

        ItemGroup result = new ItemGroup(1);

        // Removing '*' and '#' lets a dialled string such as "*31#0612" match on its digits alone.
        query = query.replaceAll("\\*", "");
        query = query.replaceAll("#", "");
        String sanitizedQuery = query;
        RomanNumberMatcher numberMatcher = new RomanNumberMatcher(sanitizedQuery, SharedProvider.getProvider());

        for (ContactNumber contactNumber : contact.getNumbers()) {
            final String value = contactNumber.getLabel();
            final String displayNumber = contactNumber.getDisplayValue();
            // True only when the display value starts with a single zero, for example "0612" but
            // not "0044..." or "612".
            boolean isFamiliarNumber = !displayNumber.startsWith("00") && displayNumber.startsWith("0");
            Offset2D currOffset;

            // How far the label outruns the display value (minus its single leading zero), floored
            // at 0; see getPrefixLength.
            final int shiftIndex = getPrefixLength(contactNumber, isFamiliarNumber);

            // Each later attempt runs only while the previous ones have all returned null, so the
            // first successful strategy decides the offsets.
            currOffset = numberMatcher.findSubstring(displayNumber, sanitizedQuery);

            // International queries are retried with '+' rewritten as '00' and '00' rewritten as
            // '+': first as a prefix of the display value, then as a shifted match on the label.
            if (sanitizedQuery.startsWith("+") && currOffset == null) {
                currOffset = numberMatcher.matchPrefix(displayNumber, sanitizedQuery.replaceFirst("\\+", "00"));
                if (currOffset == null) {
                    currOffset = numberMatcher.matchShifted(shiftIndex, value, isFamiliarNumber, sanitizedQuery.replaceFirst("\\+", "00"));
                }
            } else {
                if (sanitizedQuery.startsWith("00") && currOffset == null) {
                    currOffset = numberMatcher.matchPrefix(displayNumber, sanitizedQuery.replaceFirst("00", "+"));

                    if (currOffset == null) {
                        currOffset = numberMatcher.matchShifted(shiftIndex, value, isFamiliarNumber, sanitizedQuery.replaceFirst("00", "+"));
                    }
                }
            }

            if (currOffset == null) {
                currOffset = numberMatcher.matchShifted(shiftIndex, value, isFamiliarNumber, sanitizedQuery);
            }

            // Last resort, only for '+' or '00' queries: search the label with a '0' inserted at
            // the shift index, trying the swapped prefix before the query as typed.
            if (currOffset == null) {
                String newValue = insertZero(contactNumber, shiftIndex);

                if (sanitizedQuery.startsWith("00")) {
                    currOffset = numberMatcher.findAfterOffset(value, newValue, isFamiliarNumber, shiftIndex, sanitizedQuery.replaceFirst("00", "+"));
                    if (currOffset == null) {
                        currOffset = numberMatcher.findAfterOffset(value, newValue, isFamiliarNumber, shiftIndex, sanitizedQuery);
                    }
                } else if (sanitizedQuery.startsWith("+")) {
                    currOffset = numberMatcher.findAfterOffset(value, newValue, isFamiliarNumber, shiftIndex, sanitizedQuery.replaceFirst("\\+", "00"));
                    if (currOffset == null) {
                        currOffset = numberMatcher.findAfterOffset(value, newValue, isFamiliarNumber, shiftIndex, sanitizedQuery);
                    }
                }
            }

            if (currOffset != null) {
                List<Offset2D> items = new ArrayList<>();
                items.add(currOffset);
                result = new ItemGroup(3, contactNumber.getDisplayValue(), items);
                break;
            }
        }

        return result;
    }

    /**
     * Falls back to matchNumbers whenever the strict display-name search returns type 0 or 1.
     */
    private static ItemGroup searchNameThenNumbers(Contact contact, String query)
    {
        ItemGroup result = searchDisplayNameStrict(contact, query);

        if(result.getType() == 0 || result.getType() == 1)
        {
            result = matchNumbers(contact, query);
        }

        return result;
    }

    /**
     * An empty or null query gives type 0. With digits set and an all-digit query, the strict name
     * search runs and then the numbers. Otherwise the word-start name match runs and then the
     * numbers.
     */
    public static ItemGroup searchContact(Contact contact, String query, boolean digits)
    {
        if(TextUtils.isEmpty(query))
        {
            return new ItemGroup(0);
        }

        if(digits && isDigitsOnly(query))
        {
            return searchNameThenNumbers(contact, query);
        }
        else
        {
            return searchNameOrNumbers(contact, query);
        }
    }

    /**
     * Collects every case-insensitive literal occurrence of the accent-stripped query in the
     * display value, one offset pair per hit; for example, "1" in "101" gives 0 to 1 and 2 to 3.
     * With no hit it returns type 1.
     */
    private static ItemGroup matchNumberLiteral(ContactNumber number, String query)
    {
        query = Pattern.quote(AppUtils.removeAccents(query));
        Pattern pattern = Pattern.compile(query, Pattern.CASE_INSENSITIVE);

        Matcher matcher = pattern.matcher(number.getDisplayValue());

        if(matcher.find())
        {
            List<Offset2D> items = new ArrayList<>();
            do
            {
                Offset2D pair =
                        new Offset2D(matcher.start(), matcher.end());
                items.add(pair);
            } while(matcher.find());

            return new ItemGroup(3, number.getDisplayValue(), items);
        }

        return new ItemGroup(1);
    }
    /**
     * Non-strict text match over arbitrary text, returning type 2 with the whole text on a hit.
     */
    public static ItemGroup searchText(String displayTitle, String query) {
        return searchTextInternal(displayTitle, query, false);
    }

    /**
     * Lower-cases and accent-strips both strings, splits them into words, and records where each
     * query word occurs in a title word, as start-to-end entries in a SparseIntArray. For example,
     * query "ma ri" on "Ann Marie" gives 4 to 6 and then 6 to 8; these touch and are merged into
     * the single range 4 to 8.
     */
    public static SparseIntArray findTextRanges(String displayTitle, String query) {
        String sanizedQuery = AppUtils.removeAccents(query).toLowerCase();
        String[] queryAndWords = sanizedQuery.split("[\\s]");
        String sanitizedDisplayTitle = AppUtils.removeAccents(displayTitle).toLowerCase();
        String[] displayTitleAndWords = sanitizedDisplayTitle.split("[\\n\\s]");
        SparseIntArray ranges = new SparseIntArray();

        for (String queryAndWord : queryAndWords) {
            int lengthQuery = queryAndWord.length();
            // offInitial tracks the start of the current title word in the full title, assuming
            // each word is followed by exactly one separator character.
            int offInitial = 0;

            for (String displayTitleWord : displayTitleAndWords) {
                if (displayTitleWord.contains(queryAndWord)) {
                    // Searching from the current word's start skips earlier occurrences, so the
                    // range found lies at or after this word.
                    int start = sanitizedDisplayTitle.indexOf(queryAndWord, offInitial);
                    if (start == -1) {
                        break;
                    }

                    int end = start + lengthQuery;
                    boolean addRange = true;
                    int i = 0;

                    // Merge the new range with an overlapping existing one, if any
                    while (i < ranges.size()) {
                        // A range inside an existing one is dropped. One that overlaps the start
                        // or the end of an existing range replaces it with their union. Removing
                        // and re-putting keeps the entries ordered by start.
                        if (start >= ranges.keyAt(i) && end <= ranges.valueAt(i)) {
                            addRange = false;
                            break;
                        } else if (start < ranges.keyAt(i) && end >= ranges.keyAt(i) && end <= ranges.valueAt(i)) {
                            final int rangeEnd = ranges.valueAt(i);
                            ranges.removeAt(i);
                            ranges.put(start, rangeEnd);
                            addRange = false;
                            break;
                        } else if (start >= ranges.keyAt(i) && start <= ranges.valueAt(i) && end > ranges.valueAt(i)) {
                            final int rangeStart = ranges.keyAt(i);
                            ranges.removeAt(i);
                            ranges.put(rangeStart, end);
                            addRange = false;
                            break;
                        }

                        i++;
                    }

                    if (addRange) {
                        ranges.put(start, end);
                    }

                    offInitial += (displayTitleWord.length() + 1);
                } else {
                    offInitial += (displayTitleWord.length() + 1);
                }
            }
        }
        return ranges;
    }

    /**
     * A single substring attempt on the display value, with no symbol stripping or prefix
     * swapping, unlike matchNumbers.
     */
    public static ItemGroup searchNumber(ContactNumber number, String query) {
        if (TextUtils.isEmpty(query)) {
            return new ItemGroup(0);
        }
        ItemGroup result = new ItemGroup(1);
        RomanNumberMatcher numberMatcher = new RomanNumberMatcher(query, SharedProvider.getProvider());
        Offset2D currOffset = numberMatcher.findSubstring(number.getDisplayValue(), query);
        if (currOffset != null) {
            List<Offset2D> items = new ArrayList<>();
            items.add(currOffset);
            result = new ItemGroup(3, number.getDisplayValue(), items);
        }
        return result;
    }

    /**
     * Digit queries use the matcher's substring search; any other query is matched literally,
     * allowing several hits in the number.
     */
    public static ItemGroup searchNumberEntry(ContactNumber number, String query)
    {
        if (TextUtils.isEmpty(query)) {
            return new ItemGroup(0);
        }

        return isDigitsOnly(query) ?
                searchNumber(number, query) :
                matchNumberLiteral(number, query);
    }

    /**
     * Tries the matcher's digit match first and its full match only if that fails. Both add
     * offsets to the same list, which is returned as type 2 with the full text.
     */
    private static ItemGroup searchTextInternal(String fullText, String query, boolean onlyDcs) {
        if (TextUtils.isEmpty(query)) {
            return new ItemGroup(0);
        }

        ArrayList<Offset2D> items = new ArrayList<>();
        RomanNumberMatcher numberMatcher = new RomanNumberMatcher(query, SharedProvider.getProvider());
        boolean isDigitsOnly = numberMatcher.matchDigits(fullText, query, items, onlyDcs);
        if (isDigitsOnly || numberMatcher.matchAll(fullText, query, items, onlyDcs)) {
            return new ItemGroup(2, fullText, items);
        }
        return new ItemGroup(1);
    }

    /**
     * For example, label "+44612345" (9 characters) and display value "0612345" with its zero
     * dropped (6 characters) give 3. A label shorter than the value gives 0.
     */
    private static int getPrefixLength(ContactNumber number, boolean isFamiliarNumber) {
        String label = number.getLabel();
        String value = number.getDisplayValue();
        String valueWithoutZero = isFamiliarNumber ? value.substring(1) : value;
        int shiftIndex = label.length() - valueWithoutZero.length();
        return shiftIndex < 0 ? 0 : shiftIndex;
    }

    /**
     * Splits the label at index and puts a '0' between the parts; "+44612345" at 3 becomes
     * "+440612345". index must lie within the label's length.
     */
    private static String insertZero(ContactNumber number, int index) {
        String result = number.getLabel();
        String first = result.substring(0, index);
        String last = result.substring(index);
        return first + "0" + last;
    }

    /**
     * Accepts only ASCII 0 to 9. An empty string returns true, but every caller rejects empty
     * queries first.
     */
    private static boolean isDigitsOnly(String str)
    {
        char[] chars = str.toCharArray();
        for (char c : chars) {
            if(c < '0' || c > '9')
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Only type 3 results are highlighted; any other type returns the plain display value.
     */
    public static CharSequence applyNumberHighlight(ContactNumber contactNumber, ItemGroup itemGroup, int color)
    {
        CharSequence result;

        if(itemGroup.getType() == 3)
        {
            result = applyHighlight(contactNumber.getDisplayValue(), itemGroup, color);
        }
        else
        {
            result = contactNumber.getDisplayValue();
        }

        return result;
    }

    /**
     * Returns the text unchanged for type 0 or 1. Otherwise it bolds and colours each offset pair,
     * skipping pairs that start past the end, clipping ends to the text length and leaving out
     * ranges that fail isValidRange.
     */
    public static CharSequence applyHighlight(CharSequence text, ItemGroup itemGroup, int color)
    {
        if(itemGroup.getType() == 1 || itemGroup.getType() == 0)
        {
            return text;
        }

        SpannableStringBuilder result = new SpannableStringBuilder(text);

        for(Offset2D item : itemGroup.getItems())
        {
            if(item.offsetX >= text.length())
            {
                continue;
            }

            int end = (item.offsetY > result.length()) ? result.length() : item.offsetY;

            if(isValidRange(result, item.offsetX, end))
            {
                // Highlight item
                result.setSpan(new ForegroundColorSpan(color), item.offsetX, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                result.setSpan(new StyleSpan(Typeface.BOLD), item.offsetX, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return result;
    }

    /**
     * Applies the ranges as given with no bounds checks, so they must lie within the text, as
     * those from findTextRanges on the same title do.
     */
    public static CharSequence applyHighlight(CharSequence text, SparseIntArray items, int color) {
        SpannableStringBuilder result = new SpannableStringBuilder(text);

        for (int i = 0; i < items.size(); i++) {
            result.setSpan(new ForegroundColorSpan(color), items.keyAt(i), items.valueAt(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.setSpan(new StyleSpan(Typeface.BOLD), items.keyAt(i), items.valueAt(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return result;
    }

    private static boolean isValidRange(SpannableStringBuilder text, int min, int max)
    {
        return min >= 0 && max > 0 && max >= min && min < text.length() && max <= text.length();
    }

    /**
     * When the first hit starts more than 10 characters in, drops the text before the point 5
     * characters ahead of the hit and prefixes "...". For example, a hit at offset 20 keeps the
     * text from 15 on. Type 0 and 1 results return the text unchanged.
     */
    public static CharSequence ellipsizeStart(CharSequence text, ItemGroup itemGroup)
    {
        if(itemGroup.getType() == 1 || itemGroup.getType() == 0)
        {
            return text;
        }

        CharSequence result = text;

        // Check if we need to add ellipsize at the beginning of result
        int start = 0;
        if(itemGroup.getItems() != null && !itemGroup.getItems().isEmpty())
        {
            start = itemGroup.getItems().get(0).offsetX - 5;
        }

        if(start > 5)
        {
            SpannableStringBuilder ss = new SpannableStringBuilder(text.subSequence(start, text.length()));
            result = "..." + ss;
        }

        return result;
    }

    // The same searches under the names the lists call them by.

    public static ItemGroup matchName(Contact contact, String query) {
        return searchDisplayName(contact, query);
    }

    public static ItemGroup matchContactName(Contact contact, String query) {
        return searchDisplayName(contact, query);
    }

    public static ItemGroup matchNumber(Contact contact, String query) {
        return searchNumbers(contact, query);
    }

    public static ItemGroup matchContactNumbers(Contact contact, String query) {
        return searchNumbers(contact, query);
    }

    /**
     * Goes through searchContact with digit detection on.
     */
    public static ItemGroup matchContact(Contact contact, String query) {
        return searchContact(contact, query);
    }

    public static ItemGroup match(String text, String query) {
        return searchText(text, query);
    }

    public static ItemGroup match(ContactNumber number, String query) {
        return searchNumber(number, query);
    }

    public static ItemGroup findMatches(String text, String query) {
        return searchText(text, query);
    }

    public static ItemGroup findNumberMatches(ContactNumber number, String query) {
        return searchNumber(number, query);
    }

    /**
     * Returns the start-to-end ranges computed by findTextRanges.
     */
    public static SparseIntArray buildPattern(String text, String query) {
        return findTextRanges(text, query);
    }

    public static CharSequence highlight(CharSequence text, ItemGroup itemGroup, int color) {
        return applyHighlight(text, itemGroup, color);
    }

    public static CharSequence highlight(CharSequence text, SparseIntArray ranges, int color) {
        return applyHighlight(text, ranges, color);
    }

    public static CharSequence highlightName(CharSequence text, ItemGroup itemGroup, int color) {
        return applyHighlight(text, itemGroup, color);
    }

    /**
     * Highlights only type 3 results, on the number's display value.
     */
    public static CharSequence highlightNumber(ContactNumber number, ItemGroup itemGroup, int color) {
        return applyNumberHighlight(number, itemGroup, color);
    }
}
