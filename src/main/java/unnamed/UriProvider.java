package unnamed;

import android.net.Uri;

import com.dortatra.wcl.URI;

/**
 * Centralizes {@link android.net.Uri} operations
 */
public interface UriProvider {
    /**
     * Retrieves the {@link android.net.Uri} for the given <code>key</code>
     *
     * @param key that represents, in this case, a Contact or Buddy
     * @return the associated {@link android.net.Uri}
     */
    @androidx.annotation.Nullable
    Uri findUri(@androidx.annotation.NonNull String key);

    /**
     * Stores the {@link android.net.Uri} with the associated <code>buddy</code>
     *
     * @param buddy on which the Uri will be stored
     * @param uri   to be stored and associated
     */
    void saveWithUri(Contact buddy, Uri uri, CompletionCallback callback);

    /**
     * The ContactKey counterpart of saveWithUri.
     */
    void saveWithTarget(ContactKey target, Uri uri, CompletionCallback callback);

    /**
     * Removes an existing {@link android.net.Uri}
     *
     * @param uri to be removed
     */
    void deleteUri(Uri uri);
    /**
     * Stores the {@link android.net.Uri} for the given <code>key</code>
     *
     * @param key  that represents, in this case, a Contact or Buddy
     * @param id   associated {@link com.dortatra.wcl.URI}
     * @param uri  to be associated with the <code>key</code>
     * @param callback to notify after storing
     */
    void addEntry(@androidx.annotation.NonNull String key, @androidx.annotation.NonNull URI id,
            @androidx.annotation.Nullable Uri uri, @androidx.annotation.NonNull CompletionCallback callback);



    /**
     * Retrieves a {@link android.net.Uri} for a photo.
     *
     * @return a {@link android.net.Uri} for a photo file
     */
    Uri getPhotoUri();

    void setDefaultUri(Uri defaultUri);

    Uri getContactUri();

    /**
     * Retrieves a {@link android.net.Uri} for a video.
     *
     * @return a {@link android.net.Uri} for a video file
     */
    Uri getVideoUri();

    /**
     * Retrieves a {@link android.net.Uri} for a file.
     *
     * @return a {@link android.net.Uri} for a file
     */
    Uri getFileUri();

    /**
     * Unlike setDefaultUri, the parameter here carries the same annotation as the key arguments
     * above.
     */
    void setCurrentUri(@androidx.annotation.NonNull Uri defaultUri);

    Uri resolveUri(Contact contact);

    // Callers' names for the members above (see /work/tools/shrunk-map.txt).
    default Uri getRingtone(Contact contact) {
        return resolveUri(contact);
    }

    default Uri getUriForContact(Contact contact) {
        return resolveUri(contact);
    }

    default Uri getContactRingtone(Contact contact) {
        return resolveUri(contact);
    }

    default Uri getUriForString(String key) {
        return findUri(key);
    }

    // The settings screen's ringtone rows: 0 notification sound, 1 call ringtone, 2 chatbot sound.
    default Uri getRingtoneUri() {
        return getContactUri();
    }

    default Uri getCallRingtoneUri() {
        return getVideoUri();
    }

    default Uri getChatbotRingtoneUri() {
        return getFileUri();
    }

    default void setNotificationRingtone(Uri uri) {
        setDefaultUri(uri);
    }

    /** deleteUri writes the system default ringtone. */
    default void setCallRingtone(Uri uri) {
        deleteUri(uri);
    }

    default void setChatbotRingtone(Uri uri) {
        setCurrentUri(uri);
    }
}
