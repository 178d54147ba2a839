package com.calmetra.wmc.chats.links;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import unnamed.LinkFaviconComparator;
import unnamed.LinkInfo;
import okhttp3.HttpUrl;
import unnamed.UiLog;

/**
 * Class use to parse a HTML body document
 * returns a list of icons
 */
public class FavIconsParser {

    /**
     * Matches the first "WxH" token, for example "32x32" in "icon-32x32.png". Only the width is
     * used.
     */
    private static final Pattern SIZE_PATTERN = Pattern.compile("\\d+x\\d+");
    /**
     * Rel values are compared after lower-casing, so entries added here must be lower case.
     */
    private static final Set<String> FAVICON_RELS = new HashSet<>();
    /** Default icon paths, relative to the host root. */
    private static final List<String> DEFAULT_ICON_PATHS = new ArrayList<>();

    static {
        FAVICON_RELS.add("icon");
        FAVICON_RELS.add("shortcut icon");
        FAVICON_RELS.add("apple-touch-icon");
        FAVICON_RELS.add("apple-touch-icon-precomposed");

        // Insertion order here does not set priority; the sort by LinkFaviconComparator at the end
        // decides the final order.
        DEFAULT_ICON_PATHS.add("apple-touch-icon.png");
        DEFAULT_ICON_PATHS.add("apple-touch-icon-precomposed.png");
        DEFAULT_ICON_PATHS.add("favicon.ico");
    }

    /**
     * Parses the body document
     *
     * @param urlOriginal The url of the document
     * @param text The content of the HTML string to be parsed
     */
    public static List<LinkInfo> parseFavIcons(HttpUrl urlOriginal, String text) {

        List<LinkInfo> favIconsList = new ArrayList<>();

        // Parse the html with jsoup's methods
        if (!TextUtils.isEmpty(text)) {
            // The base URI lets jsoup resolve relative references, but each href is still resolved
            // below through HttpUrl.
            Document doc = Jsoup.parse(text, urlOriginal.toString());

            Elements links = doc.head().getElementsByTag("link");
            for (Element link : links) {
                Attributes linkAttrs = link.attributes();
                String rel = linkAttrs.getIgnoreCase("rel");
                // Links with a missing rel, or a rel outside FAVICON_RELS, are skipped.
                if (TextUtils.isEmpty(rel) || !FAVICON_RELS.contains(rel.toLowerCase())) {
                    continue;
                }

                String href = linkAttrs.getIgnoreCase("href");
                if (TextUtils.isEmpty(href)) {
                    continue;
                }

                // A null result means the href could not be resolved against the page URL. That
                // link is dropped with a warning and parsing continues.
                HttpUrl resolvedHref = urlOriginal.resolve(href);
                if (resolvedHref == null) {
                    UiLog.warnMessage("FavIconsParser", "URL is not well-formed. originalUrl=" + urlOriginal.toString() + " | href=" + href);
                    continue;
                }
                int size = parseSize(resolvedHref, linkAttrs.getIgnoreCase("sizes"));
                UiLog.debug("FavIconsParser", "FavIcon detected. originalUrl=" + urlOriginal.toString() + " rel=" + rel
                        + " href=" + href + " resolvedHref=" + resolvedHref
                        + " size=" + size);
                favIconsList.add(new LinkInfo(resolvedHref.toString(), size));
            }
        }

        // Always add the default paths to the returned list, in a certain priority
        StringBuilder sb = new StringBuilder();
        sb.append(urlOriginal.scheme());
        sb.append("://");
        sb.append(urlOriginal.host());
        sb.append("/");

        for (String linkpath : DEFAULT_ICON_PATHS) {
            favIconsList.add(new LinkInfo(sb.toString() + linkpath, -1));
        }

        Collections.sort(favIconsList, LinkFaviconComparator.INSTANCE);

        return favIconsList;
    }

    /**
     * Try to resolve from "sizes". If not found uses the last path segment.
     */
    private static int parseSize(HttpUrl href, String sizes) {
        // Reads the width from "sizes", else from the last path segment, so "icon-180x180.png"
        // gives 180. Returns -1 when neither holds a size.
        if (TextUtils.isEmpty(sizes)) {
            List<String> pathSegments = href.pathSegments();
            sizes = pathSegments.isEmpty() ? null : pathSegments.get(pathSegments.size() - 1);
        }
        if (!TextUtils.isEmpty(sizes)) {
            Matcher matcher = SIZE_PATTERN.matcher(sizes);
            if (matcher.find()) {
                String sizeStr = matcher.group();
                String[] values = sizeStr.split("x");
                try {
                    // A digits-only match can still overflow int, for example "99999999999x1",
                    // hence the catch.
                    return Integer.valueOf(values[0]);
                } catch (NumberFormatException nfe) {
                    UiLog.warnMessage("FavIconsParser", "parseSize. invalid number:" + sizeStr);
                    return -1;
                }
            }
        }
        return -1;
    }
}
