/*
 * Static helpers for image links: a substring test for Giphy links and a mapper from image
 * payloads to their URLs.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class GiphyUtils {
    public static boolean isGiphyUrl(String url) {
        // This is a plain substring test, so giphy.com anywhere in the string matches; null or
        // empty input gives false.
        return !TextUtils.isEmpty(url) && url.contains("giphy.com");
    }

    public static List<String> extractImageUrls(List<ImagesPayload> imagesPayloadList) {
        // A null input returns null rather than an empty list, and payloads whose images are null
        // are skipped.
        List<String> urlList = null;
        if (imagesPayloadList != null) {
            urlList = new ArrayList<>();
            for (ImagesPayload imagesPayload : imagesPayloadList) {
                ImageWrapper mImagesPayloadImages = imagesPayload.getImages();
                if (mImagesPayloadImages != null) {
                    urlList.add(mImagesPayloadImages.getImage().getUrl());
                }
            }
        }
        return urlList;
    }
}
