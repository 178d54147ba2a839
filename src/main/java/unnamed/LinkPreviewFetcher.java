/*
 * Builds link previews for a list of URLs. Each URL is fetched with a blocking OkHttp call, a
 * title, description and image list are pulled from its HTML, and one result is reported per URL
 * to the callback. run drives the flow: a direct image link takes a shortcut; otherwise
 * parseMetaTags is tried first, then the <title> tag, extractBodyText and extractImageUrls fill
 * whatever the meta tags left empty. The RequestParameters fields carry the data as follows: hint
 * is the final address, title the whole normalized page HTML, subtitle the page title, body the
 * description, values the image URLs, footer and label the trimmed address and host.
 */
package unnamed;

import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class LinkPreviewFetcher extends BaseRunnable {
  private List<URL> urls;
  private UrlResultCallback callback;

  public LinkPreviewFetcher(List<URL> urls, UrlResultCallback callback) {
    this.urls = urls;
    this.callback = callback;
  }

  /**
   * Returns the text of the first <tag> element whose inner text is at least 120 characters, or
   * failing that the first match of any length. Group 2 of the pattern is the element body.
   * Whitespace is normalized, &nbsp; entities are removed and markup is stripped.
   */
  private String extractTagContent(String tag, String html) {
    String pattern = "<" + tag + "(.*?)>(.*?)</" + tag + ">";
    List<String> matches = RegexUtils.matchAllGroups(html, pattern, 2);
    String content = "";
    int index = 0;

    String text;
    for(int count = matches.size(); index < count; ++index) {
      text = this.htmlToText(matches.get(index));
      if (text.length() >= 120) {
        content = LinkPreviewHelper.normalizeWhitespace(text);
        break;
      }
    }

    if (content.equals("")) {
      text = RegexUtils.matchGroup(html, pattern, 2);
      content = LinkPreviewHelper.normalizeWhitespace(text);
    }

    content = content.replaceAll("&nbsp;", "");
    return this.stripHtml(content);
  }

  /**
   * Picks the longest of the span, p and div texts. Ties favour span over p, and both over div:
   * span 50, p 50, div 40 gives span; p 80, span 50, div 80 gives p.
   */
  private String extractBodyText(String html) {
    String spanText = this.extractTagContent("span", html);
    String paragraphText = this.extractTagContent("p", html);
    String divText = this.extractTagContent("div", html);
    String bodyText;
    if (paragraphText.length() > spanText.length() && paragraphText.length() >= divText.length()) {
      bodyText = paragraphText;
    } else if (spanText.length() >= paragraphText.length() && spanText.length() >= divText.length()) {
      bodyText = spanText;
    } else {
      bodyText = divText;
    }

    return this.stripHtml(bodyText);
  }

  /**
   * Maps url, title, description and image to the content of <meta> tags named as og: properties
   * or plain names, in either quote style, matched case-insensitively. Every key starts as an
   * empty string, so run can compare with equals("") without null checks. A tag is filed under the
   * first category it matches, and a later non-empty tag of the same kind overwrites an earlier
   * one.
   */
  private Map<String, String> parseMetaTags(String html) {
    Map<String, String> metaTags = new HashMap<>();
    metaTags.put("url", "");
    metaTags.put("title", "");
    metaTags.put("description", "");
    metaTags.put("image", "");
    Iterator<String> iterator = RegexUtils.matchAllGroups(html, "<meta(.*?)>", 1).iterator();

    while(iterator.hasNext()) {
      String metaTag = iterator.next();
      // The lowercase copy is used only for matching; content is read from the original tag, so
      // its case is kept.
      String lowerMetaTag = metaTag.toLowerCase();
      if (!lowerMetaTag.contains("property=\"og:url\"") && !lowerMetaTag.contains("property='og:url'") && !lowerMetaTag.contains("name=\"url\"") && !lowerMetaTag.contains("name='url'")) {
        if (!lowerMetaTag.contains("property=\"og:title\"") && !lowerMetaTag.contains("property='og:title'") && !lowerMetaTag.contains("name=\"title\"") && !lowerMetaTag.contains("name='title'")) {
          if (!lowerMetaTag.contains("property=\"og:description\"") && !lowerMetaTag.contains("property='og:description'") && !lowerMetaTag.contains("name=\"description\"") && !lowerMetaTag.contains("name='description'")) {
            if (lowerMetaTag.contains("property=\"og:image\"") || lowerMetaTag.contains("property='og:image'") || lowerMetaTag.contains("name=\"image\"") || lowerMetaTag.contains("name='image'")) {
              this.putIfNotEmpty(metaTags, "image", this.extractMetaContent(metaTag));
            }
          } else {
            this.putIfNotEmpty(metaTags, "description", this.extractMetaContent(metaTag));
          }
        } else {
          this.putIfNotEmpty(metaTags, "title", this.extractMetaContent(metaTag));
        }
      } else {
        this.putIfNotEmpty(metaTags, "url", this.extractMetaContent(metaTag));
      }
    }

    return metaTags;
  }

  private void putIfNotEmpty(Map<String, String> map, String key, String value) {
    if (value != null && value.length() > 0) {
      map.put(key, value);
    }
  }

  private String stripHtml(String html) {
    return Jsoup.parse(html).text();
  }

  /**
   * String.matches needs the whole address to match, so a.png is an image but a.png?x=1 and a.PNG
   * are not.
   */
  private boolean isImageUrl(String url) {
    return url.matches("(.+?)\\.(jpg|png|gif|bmp)$");
  }

  /**
   * Only a double-quoted content attribute is read, and its last character before the quote may
   * not be a brace.
   */
  private String extractMetaContent(String metaTag) {
    String content = RegexUtils.matchGroup(metaTag, "content=\"(.*?[^{}])\"", 1);
    return this.stripHtml(content);
  }

  private String htmlToText(String html) {
    return !TextUtils.isEmpty(html) ? Jsoup.parse(html).text() : "";
  }

  @Override
  public void run() {
    if (this.callback != null) {
      if (this.urls != null && !this.urls.isEmpty()) {
        for (URL url : this.urls) {
          String address = url.toString();
          // An empty address reports null and ends the whole run, so later URLs get no callback.
          if (TextUtils.isEmpty(address)) {
            this.callback.onUrlResult(url, null);
            return;
          }

          RequestParameters preview = new RequestParameters();
          Response response = null;
          Document document = null;

          try {
            OkHttpClient client = new OkHttpClient();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(address);
            response = client.newCall(requestBuilder.build()).execute();
            if (!response.isSuccessful()) {
              this.callback.onUrlResult(url, null);
              continue;
            }

            // Takes the address of the request that produced this response, which is the final one
            // after OkHttp follows redirects.
            preview.setHint(response.request().url().toString());
            boolean isImage = this.isImageUrl(preview.getHint());
            // Direct image links skip HTML parsing: the address itself is the only image, and the
            // texts are empty.
            if (isImage && !preview.getHint().contains("dropbox")) {
              preview.setEnabled(true);
              preview.getValues().add(preview.getHint());
              preview.setSubtitle("");
              preview.setBody("");
            } else {
              ResponseBody body = response.body();
              if (body != null) {
                document = Jsoup.parse(body.string());
                // The title holds the whole page HTML from here on, and the parsing steps below
                // read it from there.
                preview.setTitle(LinkPreviewHelper.normalizeWhitespace(document.toString()));
              }

              Map<String, String> metaTags = this.parseMetaTags(preview.getTitle());
              preview.setHeaders(metaTags);
              preview.setSubtitle(metaTags.get("title"));
              preview.setBody(metaTags.get("description"));
              if (preview.getSubtitle().equals("")) {
                String title = RegexUtils.matchGroup(preview.getTitle(), "<title(.*?)>(.*?[^{}])</title>", 2);
                if (!TextUtils.isEmpty(title)) {
                  preview.setSubtitle(this.stripHtml(title));
                }
              }

              if (preview.getBody().equals("")) {
                preview.setBody(this.extractBodyText(preview.getTitle()));
              }

              // Drops <script> elements from the body before it is turned into plain text below.
              preview.setBody(preview.getBody().replaceAll("<script(.*?)>(.*?)</script>", ""));
              if (!metaTags.get("image").equals("")) {
                preview.getValues().add(metaTags.get("image"));
              } else {
                // Without an image meta tag, every <img> in the page is used.
                preview.setValues(this.extractImageUrls(document));
              }
            }

            preview.setEnabled(true);
          } catch (Throwable e) {
            preview.setEnabled(false);
          } finally {
            // The body is closed on every path, including the skip for a non-success response.
            if (response != null) {
              ResponseBody body = response.body();
              if (body != null) {
                body.close();
              }
            }
          }

          String finalUrl = preview.getHint();
          if (!TextUtils.isEmpty(finalUrl)) {
            String[] urlParts = finalUrl.split("&");
            if (urlParts.length > 0) {
              preview.setFooter(urlParts[0]);
            }

            preview.setLabel(this.extractHost(finalUrl));
          }

          preview.setBody(this.htmlToText(preview.getBody()));
          this.callback.onUrlResult(url, preview);
        }
      }
    }
  }

  /**
   * Returns the src of each img element in document order, asking Jsoup for the absolute form
   * through the abs: prefix. A null document gives an empty list.
   */
  private List<String> extractImageUrls(Document document) {
    List<String> imageUrls = new ArrayList<>();
    if (document == null) {
      return imageUrls;
    } else {
      Iterator<Element> iterator = document.select("[src]").iterator();

      while(true) {
        Element element;
        do {
          if (!iterator.hasNext()) {
            return imageUrls;
          }

          element = iterator.next();
        } while(!element.tagName().equals("img"));

        String imageUrl = element.attr("abs:src");
        imageUrls.add(imageUrl);
      }
    }
  }

  private String extractHost(String url) {
    String address;
    if (url.startsWith("http://")) {
      address = url.substring(7);
    } else {
      address = url;
      if (url.startsWith("https://")) {
        address = url.substring(8);
      }
    }

    int index = 0;

    String host;
    for(host = ""; index < address.length(); ++index) {
      char character = address.charAt(index);
      if (character == '/') {
        break;
      }

      host = host + address.charAt(index);
    }

    return host;
  }
}
