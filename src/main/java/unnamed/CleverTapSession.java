package unnamed;

import com.dortatra.wcl.URI;

import java.util.Objects;

/**
 * Represents a CleverTap session.
 *
 * @param uri User's URI
 * @param sessionId Identifier of the session
 * @param sessionName Name of the session
 * @param startTime Start time of the session
 * @param endTime End time of the session ({@code -1} while the session is active).
 */
public final class CleverTapSession {

    private final URI uri;
    private final String sessionId;
    private final String sessionName;
    private final long startTime;
    /**
     * The only mutable field, and -1 means the session is still active. equals and hashCode
     * include it, so calling setEndTime changes the hash of a stored key.
     */
    private long endTime;

    public final void setEndTime(long value) {
        endTime = value;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final String getSessionName() {
        return sessionName;
    }

    public final URI getUri() {
        return uri;
    }

    public final long getDuration() {
        // Returns 0 while active, otherwise end minus start. For example, start 1000 and end 4500
        // gives 3500.
        return endTime == -1 ? 0 : endTime - startTime;
    }

    public CleverTapSession(URI uri, String sessionId, String sessionName,
                            long startTime, long endTime) {
        this.uri = uri;
        this.sessionId = sessionId;
        this.sessionName = sessionName;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        // Calls uri.getUsername(), so uri must be non-null here, although equals and hashCode
        // accept null.
        return "CleverTapSession(uri=" + uri.getUsername() + ", name=" + sessionName + ", startTime="
                + startTime + ", endTime=" + endTime + ")";
    }


    /**
     * Same as the main constructor, but {@code endTime} becomes {@code -1}
     * when bit {@code 16} of {@code mask} is set.
     */
    public CleverTapSession(URI uri, String sessionId, String sessionName, long startTime, long endTime, int mask, kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
        // Mask 16 or 17 gives -1, while mask 15 keeps endTime. The marker argument is never read.
        this(uri, sessionId, sessionName, startTime, (mask & 16) != 0 ? -1L : endTime);
    }


    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CleverTapSession) {
                CleverTapSession that = (CleverTapSession)other;
                if (Objects.equals(this.uri, that.uri) && Objects.equals(this.sessionId, that.sessionId) && Objects.equals(this.sessionName, that.sessionName)) {
                    if (this.startTime == that.startTime) {
                        if (this.endTime == that.endTime) {
                            return true;
                        }
                    }
                }

                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        URI uriValue = this.uri;
        int result = (uriValue != null ? uriValue.hashCode() : 0) * 31;
        String text = this.sessionId;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.sessionName;
        int nameHash = text != null ? text.hashCode() : 0;
        // Each long is folded high half into low half, as in Long.hashCode. Null fields count as 0
        // and every step multiplies by 31.
        return ((result + nameHash) * 31 + (int) (this.startTime ^ this.startTime >>> 32)) * 31 + (int) (this.endTime ^ this.endTime >>> 32);
    }
}
