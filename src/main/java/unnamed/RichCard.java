/*
 * Gson model of a rich card with optional media and location blocks, a title, a description and
 * suggestions. Each field is filled from the JSON key named in its annotation. The card and its
 * two nested classes expose their fields only through getters, with no setters, so their values
 * come from deserialization. A key missing from the JSON leaves its field null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RichCard {

    /**
     * Gson matches the annotation string, not the Java field name, so changing a string changes
     * which JSON key is read.
     */
    @SerializedName("media")
    private MediaInfo media;

    @SerializedName("location")
    private LocationInfo location;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("suggestions")
    private List<SuggestionSchema> suggestions;

    public LocationInfo getLocation() {
        return this.location;
    }

    public MediaInfo getMedia() {
        return this.media;
    }

    public String getDescription() {
        return this.description;
    }

    public List<SuggestionSchema> getSuggestions() {
        return this.suggestions;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Holds media and thumbnail addresses and content types, plus a height, all kept as strings
     * exactly as parsed.
     */
    public static class MediaInfo {
        public String getHeight() {
            return this.height;
        }

        public String getMediaContentType() {
            return this.mediaContentType;
        }

        public String getMediaUrl() {
            return this.mediaUrl;
        }

        public String getThumbnailContentType() {
            return this.thumbnailContentType;
        }

        public String getThumbnailUrl() {
            return this.thumbnailUrl;
        }

        @SerializedName("mediaUrl")
        private String mediaUrl;

        @SerializedName("mediaContentType")
        private String mediaContentType;

        @SerializedName("thumbnailUrl")
        private String thumbnailUrl;

        @SerializedName("thumbnailContentType")
        private String thumbnailContentType;

        @SerializedName("height")
        private String height;
    }

    /**
     * Holds coordinates, a height and a fallback address for a card's location.
     */
    public static class LocationInfo {
        public String getFallbackUrl() {
            return this.fallbackUrl;
        }

        public String getHeight() {
            return this.height;
        }

        public Double getLatitude() {
            return this.latitude;
        }

        public Double getLongitude() {
            return this.longitude;
        }

        @SerializedName("fallbackUrl")
        private String fallbackUrl;

        @SerializedName("height")
        private String height;

        /**
         * Boxed Double, so an absent coordinate stays null instead of 0.0; callers must check
         * before unboxing.
         */
        @SerializedName("latitude")
        private Double latitude;

        @SerializedName("longitude")
        private Double longitude;
    }
}
