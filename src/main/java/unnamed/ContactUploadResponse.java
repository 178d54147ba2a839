/*
 * Holds a success flag and a message, and compares, hashes and prints instances by exactly those
 * two fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ContactUploadResponse {
    private boolean success;
    @NotNull
    private String message;

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (!(other instanceof ContactUploadResponse)) {
                return false;
            } else {
                ContactUploadResponse response = (ContactUploadResponse)other;
                // Kotlin's areEqual compares the messages without failing on null, treating two
                // null messages as equal.
                if (this.success != response.success || !Intrinsics.areEqual(message, response.message)) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // The hash is 31 when success is true and 0 otherwise, plus the message hash; true with
        // message hash 5 gives 36.
        int result = (this.success ? 1 : 0) * 31;
        return result + (this.message != null ? this.message.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "NSServerResponse(success=" + this.success + ", message=" + this.message + ")";
    }


}
