/*
 * Link preview helpers: one collapses whitespace, the other turns the parseable links in text into
 * URLs.
 */
package unnamed;

import okhttp3.HttpUrl;

import android.text.TextUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LinkPreviewHelper {
   public static String normalizeWhitespace(String text) {
      if (TextUtils.isEmpty(text)) {
         return text;
      } else {
         // Any run of whitespace, line breaks included, becomes one space, and trim drops the
         // ends, so "  hi  there " yields "hi there".
         text = text.replaceAll("\\s+", " ");
         text = text.replace("\n", " ");
         text = text.replace("\r", " ");
         return text.trim();
      }
   }

   public static List<URL> extractLinkUrls(String text) {
      if (TextUtils.isEmpty(text)) {
         // Returns null, not an empty list, for empty text or when no link is found.
         return null;
      } else {
         List links = Linkifier.extractUrls(text);
         if (links != null && !links.isEmpty()) {
            ArrayList urls = new ArrayList(links.size());
            Iterator iterator = links.iterator();

            while(iterator.hasNext()) {
               String link = (String)iterator.next();
               HttpUrl parsedUrl = HttpUrl.parse(link);
               // HttpUrl.parse gives null for anything that is not a valid http or https URL; such
               // links are logged and skipped, so the list can come back empty.
               if (parsedUrl == null) {
                  UiLog.errorMessage("LinkPreviewHelper", "getUrls | Unable to parse link: " + link);
               } else {
                  UiLog.debug("LinkPreviewHelper", "getUrls | link detected: " + parsedUrl);
                  URL url = parsedUrl.url();
                  urls.add(url);
               }
            }

            return urls;
         } else {
            return null;
         }
      }
   }
}
