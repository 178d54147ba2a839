/*
 * Regex helpers that compile the pattern again on every call and pass each matched group through
 * LinkPreviewHelper.normalizeWhitespace.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {

    public static String matchGroup(String line, String pattern, int groupIndex) {
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(line);
        // With no match, the empty string is normalized and returned rather than null.
        String groupResult = "";
        if (matcher.find()) {
            groupResult = matcher.group(groupIndex);
        }
        return LinkPreviewHelper.normalizeWhitespace(groupResult);
    }

    public static List<String> matchAllGroups(String line, String pattern, int groupIndex) {
        List<String> groups = new ArrayList<>();
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(line);
        // Collects the group from each successive match; with no match at all, the list is empty.
        while (matcher.find()) {
            groups.add(LinkPreviewHelper.normalizeWhitespace(matcher.group(groupIndex)));
        }
        return groups;
    }
}
