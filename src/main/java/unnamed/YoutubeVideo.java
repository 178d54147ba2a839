package unnamed;

/**
 * A video found by a YouTube search: its id, title and description; the thumbnail and watch links
 * are built from the id.
 */
public class YoutubeVideo {

    private final String id;

    private final String title;

    private final String description;

    public YoutubeVideo(String id, String title, String description) {
        this.id = id;
        this.title = title;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnailUrl() {
        return YoutubeClient.buildThumbnailUrl(id);
    }

    public String getVideoUrl() {
        return YoutubeClient.buildWatchUrl(id);
    }
}
