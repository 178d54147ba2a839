package unnamed;

import android.text.TextUtils;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class used to hold all client methods regarding Youtube. This class exposes methods to create
 * YouTube video links, to extract a video ID, to build video thumbnails and search videos.
 */
public class YoutubeClient {

	/**
	 * Read lazily from the app metadata. While it is undefined it stays null and is read again on
	 * each use.
	 */
	private static String apiKey;

	/**
	 * This static method builds the YouTube video thumbnail URL by replacing the video id
	 * placeholder of the thumbnail URL template by the {@code videoId}.
	 *
	 * @param videoId The video id to make the url
	 * @return The thumbnail url to the respective video
	 */
	public static String buildThumbnailUrl(String videoId) {
		// videoId is inserted as is, without encoding. A null id throws.
		return "https://i.ytimg.com/vi/[videoId]/mqdefault.jpg".replace("[videoId]", videoId);
	}

	/**
	 * This static method extracts the YouTube video ID from a YouTube video link.
	 *
	 * @param youTubeVideoLink YouTube video link.
	 * @return The video ID from the YouTube link or null if the link is not from YouTube.
	 */
	public static String extractVideoId(String youTubeVideoLink) {
		// With YouTube disabled, every link yields null.
		if (!AccountManager.getInstance().getConfiguration().isYoutubeEnabled()) {
			return null;
		}

		if (TextUtils.isEmpty(youTubeVideoLink)) {
			return null;
		}

		// Links over 100 characters are rejected before any regex runs.
		if (youTubeVideoLink.length() > 100) {
			return null;
		}

		final Pattern verticalParameterPattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*");
		final Matcher verticalParameterMatcher = verticalParameterPattern.matcher(youTubeVideoLink);
		if (verticalParameterMatcher.find()) {
			final String videoId = verticalParameterMatcher.group();
			// Only the first match is checked. A match of the wrong length falls through to the
			// youtu.be form.
			if (videoId.length() == 11) {//validation on YouTube video ID
				return videoId;
			}
		}

		// Second form: youtu.be/ links. group() is the whole match, not the capture, so the
		// candidate is the text after the last slash. It must be exactly 11 characters.
		final Pattern youTubeRegularLinkPattern = Pattern.compile(".*(?:youtu.be\\/)([^#\\&\\?]*).*");
		final Matcher youTubeRegularLinkMatcher = youTubeRegularLinkPattern.matcher(youTubeVideoLink);
		if (youTubeRegularLinkMatcher.find()) {
			final String link = youTubeRegularLinkMatcher.group();
			if (link.lastIndexOf("/") != -1 && !TextUtils.isEmpty(link.substring(link.lastIndexOf("/") + 1))
					&& link.substring(link.lastIndexOf("/") + 1).length() == 11) {//validation on YouTube video ID
				return link.substring(link.lastIndexOf("/") + 1);
			}
		}

		return null;
	}

	/**
	 * This static method builds the YouTube video watch/view URL by replacing the video id
	 * placeholder of the watch URL template by the {@code videoId}.
	 *
	 * @param videoId The video id to make the url
	 * @return The URL to play a specific video
	 */
	public static String buildWatchUrl(String videoId) {
		return "https://www.youtube.com/watch?v=[videoId]".replace("[videoId]", videoId);
	}

	/**
	 * This static method checks if a link is a YouTube link.
	 *
	 * @param link Link to check.
	 * @return true if a YouTube video id can be extracted from the link, false otherwise.
	 */
	public static boolean isYoutubeLink(String link) {
		// Repeats checks that extractVideoId also makes. Returns true only when an id is
		// extracted.
		return AccountManager.getInstance().getConfiguration().isYoutubeEnabled()
				&& !TextUtils.isEmpty(link)
				&& extractVideoId(link) != null;
	}

	/**
	 * Method to start a search in YouTube video search to retrieve all the most viewed videos.
	 *
	 * @param resultCallback Result callback to be notified when the search is concluded.
	 */
	public static void fetchMostPopular(YoutubeSearchWork.ResultCallback2 resultCallback) {
		// Asks for at most 25 results. The key is appended without encoding.
		String fetchUrl = "https://www.googleapis.com/youtube/v3/videos?part=snippet&chart=mostPopular&maxResults=25&key="
				+ getApiKey();
		// The key is masked before the URL is logged.
		UiLog.debug("YoutubeClient", "fetchYoutubeSearchResults - fetch url: "
				+ fetchUrl.replace("key=" + getApiKey(), "key=***"));
		fetchResults(fetchUrl, true, resultCallback);
	}

	/**
	 * This static method starts a search in YouTube video search to retrieve all the videos based on the matching
	 * of the {@code query}.
	 *
	 * @param query                          Querying String.
	 * @param youtubeSearchResultsFromWitApi Result callback to be notified when the search is concluded.
	 */
	public static void searchVideos(String query, final YoutubeSearchWork.ResultCallback2 youtubeSearchResultsFromWitApi) {
		try {
			final String fetchUrl = "https://www.googleapis.com/youtube/v3/search?part=snippet&type=video&maxResults=25&key="
					+ getApiKey()
					+ "&q="
					+ URLEncoder.encode(query, "UTF-8");
			UiLog.debug("YoutubeClient", "fetchYoutubeSearchResults - fetch url: "
					+ fetchUrl.replace("key=" + getApiKey(), "key=***"));
			fetchResults(fetchUrl, false, youtubeSearchResultsFromWitApi);
		} catch (final UnsupportedEncodingException u) {
			UiLog.error("YoutubeClient", "fetchYoutubeSearchResults - UnsupportedEncodingException", u);
		}
	}

	/**
	 * This static method starts a {@link YoutubeSearchWork} to fetch the YouTube Api.
	 *
	 * @param youtubeUrl                     Fetching URL
	 * @param isMostPopular                  True if it's a most popular search, false in otherwise.
	 * @param youtubeSearchResultsFromWitApi Result callback to be notified when the search is concluded.
	 */
	private static void fetchResults(String youtubeUrl, boolean isMostPopular, YoutubeSearchWork.ResultCallback2 youtubeSearchResultsFromWitApi) {
		// Each call starts a new search work. Nothing here cancels earlier ones.
		TaskExecutors.launchSafely(new YoutubeSearchWork(youtubeUrl, isMostPopular, youtubeSearchResultsFromWitApi));
	}

	/**
	 * This static method governs the call of the YouTube's API Key.
	 *
	 * @return The YouTube's API Key or null if the value was not defined.
	 */
	private static String getApiKey() {
		// Only a non-null value is cached for later calls.
		if (apiKey == null) {
			apiKey = AppUtils.getMetaData("com.google.youtube.v3.API_KEY");
		}
		return apiKey;
	}
}
