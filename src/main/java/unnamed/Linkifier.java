/*
 * Finds web URLs, email addresses, phone numbers or matches of a caller-supplied regex in text and
 * attaches a UrlClickListener span over each one. Both spannable paths run the same steps: strip
 * existing ActionSpan spans, collect Span records with a find method, prune overlaps with
 * removeOverlaps, then call applySpan on each survivor. The TextView variants copy non-spannable
 * text into a SpannableString, write it back only when something was linked, and install a
 * LongPressLinkMovementMethod so the spans respond to touches. extractUrls reuses the web URL
 * pattern, filter and prefix rules without touching any spans.
 */
package unnamed;



import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.MovementMethod;
import android.util.Patterns;
import android.widget.TextView;

import com.calmetra.wmc.components.ActionSpan;
import com.calmetra.wmc.components.LongPressLinkMovementMethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Auxiliary methods to create links and linkify text spans.
 *
 **/
public class Linkifier
{
    /**
     * Lets a caller veto a regex match by its start and end offsets in the text; returning false
     * drops it before any Span is created.
     */
    public interface LinkMatchFilter
    {

        boolean acceptMatch(CharSequence s, int start, int end);
    }

    /**
     * Transforms the URI of an URL.
     */
    public interface LinkTransform
    {
        String transform(Matcher match);
    }

    /**
     * Shared by the web URL pass of linkifySpannable and by extractUrls, so both accept the same
     * URL matches.
     */
    public static final LinkMatchFilter defaultFilter = new NoMentionPrefixFilter();

    /**
     * Mask bits select the passes: 0x01 web URLs, 0x02 email addresses, 0x04 phone numbers, and
     * each Span's type is set to the bit that found it; for example mask 0x03 runs only the URL
     * and email passes. Returns false without touching the text when the mask is 0, and returns
     * false after clearing old spans when nothing survives overlap pruning.
     */
    public static boolean linkifySpannable(Spannable spannable, int mask, TextSpanListener listener)
    {
        if (mask == 0)
        {
            return false;
        }

        ActionSpan[] oldSpans = spannable.getSpans(0, spannable.length(), ActionSpan.class);

        // Every ActionSpan across the whole text is cleared before matching, so spans from an
        // earlier call are not left next to the new ones.
        for (int i = oldSpans.length - 1; i >= 0; i--)
        {
            spannable.removeSpan(oldSpans[i]);
        }

        ArrayList<Span> linksList = new ArrayList<>();
        if ((mask & 0x01) != 0)
        {
            findMatches(linksList, spannable, Patterns.WEB_URL, 1,
                    new String[] { "http://", "https://", "rtsp://" }, defaultFilter, null);
        }

        if ((mask & 0x02) != 0)
        {
            findMatches(linksList, spannable, Patterns.EMAIL_ADDRESS, 2,
                    new String[] { "mailto:" }, null, null);
        }

        if ((mask & 0x04) != 0)
        {
            findPhoneMatches(linksList, spannable);
        }

        // The URL, email and phone passes can match the same characters, so overlaps are pruned
        // before any span is attached.
        removeOverlaps(linksList);

        if (linksList.size() == 0)
        {
            return false;
        }
        else
        {
            for (Span linkSpec : linksList)
            {
                applySpan(linkSpec.name, linkSpec.type, linkSpec.start, linkSpec.end, spannable, listener);
            }

            return true;
        }
    }

    /**
     * Returns true only when at least one link was applied; in that case the listener's applySpan
     * is then called with the spannable that now holds the links.
     */
    public static boolean linkifyTextView(TextView view, int mask, TextSpanListener listener)
    {
        if (mask == 0)
        {
            return false;
        }

        CharSequence text = view.getText();
        Spannable spanner;

        if (text instanceof Spannable)
        {
            spanner = (Spannable) text;
            boolean linked = linkifySpannable(spanner, mask, listener);
            if (linked)
            {
                ensureLinkMovement(view);
                if (listener != null)
                {
                    listener.applySpan(spanner);
                }
                return true;
            }
        }
        else
        {
            // Non-spannable text is linked on a copy, and the copy is set on the view only when
            // linking succeeded, so otherwise the view is left unchanged.
            spanner = SpannableString.valueOf(text);
            boolean linked = linkifySpannable(spanner, mask, listener);
            if (linked)
            {
                ensureLinkMovement(view);
                view.setText(spanner);
                if (listener != null)
                {
                    listener.applySpan(spanner);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Applies a linkify pattern.
     *
     * @param view          the TextView with the text to be analyzed and linkified.
     * @param pattern       the Pattern to be linkified.
     * @param textSpanListener the listener for the click events of this text span.
     */
    public static void linkifyPattern(TextView view, Pattern pattern, TextSpanListener textSpanListener)
    {
        // Unlike linkifyTextView, this path never calls the listener's applySpan and reports
        // nothing back to the caller.
        CharSequence text = view.getText();
        Spannable currentText;

        if (text instanceof Spannable)
        {
            currentText = (Spannable) text;
            boolean linked = linkifySpannablePattern(currentText, pattern, textSpanListener);
            if (linked)
            {
                ensureLinkMovement(view);
            }
        }
        else
        {
            currentText = SpannableString.valueOf(text);
            boolean linked = linkifySpannablePattern(currentText, pattern, textSpanListener);
            if (linked)
            {
                ensureLinkMovement(view);
                view.setText(currentText);
            }
        }
    }

    /**
     * Linkify the provided spannable with the pattern mask.
     *
     * @param spannable        the Spannable content on where the linkify will be performed.
     * @param pattern          the Pattern used to match the text span.
     * @param textSpanListener the listener for the click events of this text span.
     * @return true if any part of the spannable was linkified or false otherwise.
     */
    private static boolean linkifySpannablePattern(Spannable spannable, Pattern pattern, TextSpanListener textSpanListener)
    {
        ActionSpan[] oldSpans = spannable.getSpans(0, spannable.length(), ActionSpan.class);

        //remove the spans from earlier markups
        for (int i = oldSpans.length - 1; i >= 0; i--)
        {
            spannable.removeSpan(oldSpans[i]);
        }

        //find all the spans with the pattern mask
        ArrayList<Span> linksList = new ArrayList<>();
        findPatternMatches(linksList, spannable, pattern);

        //prune any overlapping matches
        removeOverlaps(linksList);

        if (linksList.size() == 0)
        {
            return false;
        }

        //apply the UrlClickListener to each pattern match
        for (Span linkSpec : linksList)
        {
            applySpan(linkSpec.name, linkSpec.type, linkSpec.start, linkSpec.end, spannable, textSpanListener);
        }

        return true;
    }

    private static void ensureLinkMovement(TextView view)
    {
        MovementMethod movementMethod = view.getMovementMethod();

        // The shared LongPressLinkMovementMethod is installed only when the view has clickable
        // links and its current movement method is not already one, so an existing instance is
        // kept.
        if ((movementMethod == null || !(movementMethod instanceof LongPressLinkMovementMethod)) && view.getLinksClickable())
        {
            view.setMovementMethod(LongPressLinkMovementMethod.getInstance());
        }
    }

    private static void applySpan(String url, int type, int start, int end, Spannable spannable, TextSpanListener listener)
    {
        UrlClickListener urlClickListener = new UrlClickListener(url, listener, url, type);
        // Each span covers [start, end) with SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either
        // edge is not pulled into the link.
        spannable.setSpan(urlClickListener, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static String resolveUrl(String url, String[] prefixes, Matcher matcher, LinkTransform transform)
    {
        if (transform != null)
        {
            url = transform.transform(matcher);
        }

        boolean common = false;

        for (int i = 0; i < prefixes.length; i++)
        {
            if (url.regionMatches(true, 0, prefixes[i], 0, prefixes[i].length()))
            {
                common = true;
                if (!url.regionMatches(false, 0, prefixes[i], 0, prefixes[i].length()))
                {
                    url = prefixes[i] + url.substring(prefixes[i].length());
                }
                break;
            }
        }

        if (!common)
        {
            url = prefixes[0] + url;
        }

        return url;
    }

    /**
     * Finds matching patterns and applies the provided filter (if not null)
     */
    private static void findMatches(ArrayList<Span> links, Spannable spannable, Pattern pattern,
                                    int mask, String[] prefixes, LinkMatchFilter filter, LinkTransform transform)
    {
        Matcher matcher = pattern.matcher(spannable);

        while (matcher.find())
        {
            int start = matcher.start();
            int end = matcher.end();

            // A filter that rejects the match skips it entirely; a null filter accepts every
            // match, which is what the email pass passes in.
            if (filter != null &&
                    !filter.acceptMatch(spannable, start, end))
            {
                continue;
            }
            Span spec = new Span();
            String url = matcher.group(0);

            spec.name = resolveUrl(url, prefixes, matcher, transform);
            spec.start = start;
            spec.end = end;
            // The caller's mask bit doubles as the span type that applySpan hands to
            // UrlClickListener.
            spec.type = mask;

            links.add(spec);
        }
    }

    /**
     * Keeps the raw matched text as the span name, with no filter and no prefix resolution, and
     * leaves the span type unset.
     */
    private static void findPatternMatches(ArrayList<Span> spans, Spannable spannable, Pattern pattern)
    {
        Matcher matcher = pattern.matcher(spannable);

        while (matcher.find())
        {
            int start = matcher.start();
            int end = matcher.end();

            Span spec = new Span();
            spec.name = matcher.group();
            spec.start = start;
            spec.end = end;
            spans.add(spec);
        }
    }

    /**
     * Finds phone numbers
     */
    private static void findPhoneMatches(ArrayList<Span> links, Spannable spannable)
    {
        // A plain String copy is scanned; its offsets line up with the spannable, so they are used
        // directly as span bounds.
        CharSequence text = spannable.toString();

        for (CharSequenceChunk match : phoneNumbers(text, Long.MAX_VALUE))
        {
            Span spec = new Span();

            // The span name is the matched chunk text with a tel: scheme, and type 4 equals the
            // 0x04 mask bit.
            spec.name = "tel:" + match.getText();
            spec.type = 4;

            spec.start = match.getStart();
            spec.end = match.getEnd();

            links.add(spec);
        }
    }

    /**
     * Iterates over the phone numbers found in the text
     */
    private static Iterable<CharSequenceChunk> phoneNumbers(CharSequence text, long limit)
    {
        return new CharSequenceChunks(text, limit);
    }

    /**
     * Prunes overlapping spans
     */
    private static void removeOverlaps(ArrayList<Span> spans)
    {
        // After the list is sorted with LinkSpanComparator, only neighbouring pairs are compared,
        // and the checks below treat a as starting no later than b.
        Collections.sort(spans, new LinkSpanComparator());
        int size = spans.size();
        int i = 0;

        while (i < size - 1)
        {
            Span a = spans.get(i);
            Span b = spans.get(i + 1);
            int remove = -1;

            // For overlapping neighbours, b is dropped if it lies inside a or is shorter, and a is
            // dropped if it is shorter; when both have the same length and b ends later, both
            // stay. For example, a=[0,6) and b=[4,12) have lengths 6 and 8, so a is removed.
            if (a.start <= b.start && a.end > b.start)
            {
                if (b.end <= a.end)
                {
                    remove = i + 1;
                }
                else if (a.end - a.start > b.end - b.start)
                {
                    remove = i + 1;
                }
                else if (a.end - a.start < b.end - b.start)
                {
                    remove = i;
                }

                if (remove != -1)
                {
                    spans.remove(remove);
                    size--;
                    // i is not advanced here, so the element that moved into this slot is compared
                    // with its new neighbour and chains of overlaps are all checked.
                    continue;
                }

            }
            i++;
        }
    }

    /**
     * Returns null, not an empty list, when no URL passes the filter; each accepted match is
     * resolved with the http, https and rtsp prefixes, the same way the web pass of
     * linkifySpannable does.
     */
    public static List<String> extractUrls(String message)
    {
        Matcher webURLMatcher = Patterns.WEB_URL.matcher(message);
        String[] endPoints = new String[] { "http://", "https://", "rtsp://" };
        List<String> webURLs = null;
        while (webURLMatcher.find())
        {
            int matchStart = webURLMatcher.start();
            int matchEnd = webURLMatcher.end();
            if (defaultFilter.acceptMatch(message, matchStart, matchEnd))
            {
                if (webURLs == null)
                {
                    webURLs = new ArrayList<>(5);
                }
                String url = resolveUrl(webURLMatcher.group(0), endPoints, webURLMatcher, null);
                webURLs.add(url);
            }
        }
        return webURLs;
    }
}
