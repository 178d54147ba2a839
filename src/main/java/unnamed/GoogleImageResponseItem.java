/*
 * Holds one result item: link, MIME type, title and a nested image with a URL. getThumbnail
 * exposes that URL, or an empty string when no image is set.
 */
package unnamed;

import androidx.annotation.Keep;

@Keep
class GoogleImageResponseItem {
    private String link;
    private String mime;

    private class ImageData {
        private String url;
    }

    private ImageData image;

    private String title;


    public GoogleImageResponseItem(ImageData image, String title, String link, String mime) {
        this.image = image;
        this.title = title;
        this.link = link;
        this.mime = mime;
    }

    public String getLink() {
        return link;
    }

    public String getThumbnail() {
        return image != null ? image.url : "";
    }

    @Override
    public String toString() {
        return "GoogleImageResponseItem{" +
                "image=" + image +
                ", title='" + title + '\'' +
                ", link='" + link + '\'' +
                ", mime='" + mime + '\'' +
                '}';
    }
}
