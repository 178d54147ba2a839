/*
 * Holds a path string with a view, an optional temp file name and a metadata map, and converts it
 * to and from two forms. str and parse use a text form; writeToParcel and the private Parcel
 * constructor use the Android parcel form. The text form is "<view ordinal>,<path>[,<temp name>]",
 * escaped for the unit separator (char 31), followed by separator-delimited pairs of metadata
 * ordinal and value. equals and hashCode use only view, path and temp name, so two paths differing
 * only in metadata are equal.
 */
package com.dortatra.wcl.sdk.filestore;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dortatra.wcl.util.JavaUtils;
import com.dortatra.wcl.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is used to handle file path to interact with COMLib. Those paths could come from
 * different schema (file:/// or http://) and could have difference of view (original file, a
 * thumbnail, a resized version of a picture, ...).
 *
 * @see FileStore
 * @see FileStoreInputStream
 * @see FileStoreOutputStream
 */
@SuppressWarnings({"deprecation", "unused", "WeakerAccess"})
public class FileStorePath implements Parcelable {

    private static final char SEPARATOR = ',';
    // ASCII unit separator; it splits the head from the metadata type and value sections.
    private static final char METADATA_SEPARATOR = (char) 31;

    public static final Parcelable.Creator<FileStorePath> CREATOR =
            new Parcelable.Creator<FileStorePath>() {
                public FileStorePath createFromParcel(Parcel in) {
                    return new FileStorePath(in);
                }

                public FileStorePath[] newArray(int size) {
                    return new FileStorePath[size];
                }
            };

    public enum MetadataType {
        METADATA_TYPE_VALIDITY, METADATA_TYPE_NOT_MANAGED;

        /**
         * Inverse of ordinal() for the text and parcel forms; any other number gives null. The
         * cases follow declaration order, so adding or reordering constants must update this
         * switch too.
         */
        static private MetadataType fromInt(int value) {
            switch (value) {
                case 0:
                    return METADATA_TYPE_VALIDITY;
                case 1:
                    return METADATA_TYPE_NOT_MANAGED;
                default:
                    return null;
            }
        }
    }

    public enum View {
        ORIGINAL, THUMBNAIL, RESIZED_SMALL, RESIZED_MEDIUM, RESIZED_LARGE,
        RESIZED_EXTRA_SMALL, TRANSFER;

        /**
         * Same mapping for views: 0 is ORIGINAL through 6 TRANSFER, anything else null.
         */
        static private View fromInt(int value) {
            switch (value) {
                case 0:
                    return ORIGINAL;
                case 1:
                    return THUMBNAIL;
                case 2:
                    return RESIZED_SMALL;
                case 3:
                    return RESIZED_MEDIUM;
                case 4:
                    return RESIZED_LARGE;
                case 5:
                    return RESIZED_EXTRA_SMALL;
                case 6:
                    return TRANSFER;
                default:
                    return null;
            }
        }
    }

    // Can become null through the copy and three-argument constructors or through parse of an
    // empty string; setMetadata never stores null.
    private HashMap<MetadataType, String> mMetadata = new HashMap<>();

    private String mPath;

    private String mTempFilename;

    private FileStorePath.View mView;

    // Null path with ORIGINAL view; its str() is the empty string.
    public FileStorePath() {
        this(null, FileStorePath.View.ORIGINAL);
    }

    // The metadata map is copied into a new HashMap, so later changes to either map do not affect
    // the other.
    public FileStorePath(FileStorePath path) {
        this.mView = path.getView() != null ? FileStorePath.View.fromInt(path.getView().ordinal()) : null;
        this.mPath = path.getPath();
        this.mTempFilename = path.getTempFilename();
        this.mMetadata =
                path.getMetadata() != null ? new HashMap<>(path.getMetadata()) : null;
    }

    public FileStorePath(String path) {
        this(path, FileStorePath.View.ORIGINAL);
    }

    public FileStorePath(String path, FileStorePath.View view) {
        this.mView = view;
        this.mPath = path;
    }

    // Reads in exactly the order writeToParcel writes: view ordinal, path, temp name, then a
    // Bundle holding the metadata.
    private FileStorePath(Parcel in) {
        this.mView = FileStorePath.View.fromInt(in.readInt());
        this.mPath = in.readString();
        this.mTempFilename = in.readString();
        this.mMetadata =
                (HashMap<MetadataType, String>) in.readBundle().getSerializable(
                        "mMetadata");
    }

    // Keeps the given map itself, not a copy.
    public FileStorePath(String path, FileStorePath.View view,
                         HashMap<MetadataType, String> metadata) {
        this.mView = view;
        this.mPath = path;
        this.mMetadata = metadata;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof FileStorePath)) {
            return false;
        }
        FileStorePath other = (FileStorePath) obj;
        if (this.mView != other.mView) {
            return false;
        }
        if (!StringUtils.equals(this.mPath, other.mPath, true)) {
            return false;
        }
        if (!StringUtils.equals(this.mTempFilename, other.mTempFilename, true)) {
            return false;
        }
        return true;
    }

    public HashMap<MetadataType, String> getMetadata() {
        return this.mMetadata;
    }

    public String getPath() {
        return this.mPath;
    }

    public String getTempFilename() {
        return this.mTempFilename;
    }

    public FileStorePath.View getView() {
        return this.mView;
    }

    @Override
    public int hashCode() {
        return JavaUtils.hashCode(mView, mPath, mTempFilename);
    }

    // Replaces this object's fields from a str() string and reports success. Empty input resets to
    // an ORIGINAL view with null path, temp name and metadata. "1,/a.jpg,t.jpg" gives THUMBNAIL,
    // "/a.jpg" and "t.jpg". "0,/p" + char 31 + "0" + char 31 + "x" additionally maps VALIDITY to
    // "x".
    public boolean parse(String str) {
        if (TextUtils.isEmpty(str)) {
            this.mView = FileStorePath.View.ORIGINAL;
            this.mPath = null;
            this.mTempFilename = null;
            this.mMetadata = null;
            return true;
        }
        List<String> sections = StringUtils.split(str, METADATA_SEPARATOR);
        if ((sections == null) || (sections.size() < 1)) {
            return false;
        }
        List<String> tokens = StringUtils.split(sections.get(0), SEPARATOR, 3);
        // Fewer than two tokens, i.e. no path after the view, fails before any field changes.
        if ((tokens == null) || (tokens.size() < 2)) {
            return false;
        }
        // A non-numeric view throws NumberFormatException; a number outside 0–6 stores a null
        // view.
        this.mView = FileStorePath.View.fromInt(Integer.parseInt(tokens.get(0)));
        this.mPath = tokens.get(1);
        if (tokens.size() == 3) {
            this.mTempFilename = tokens.get(2);
        } else {
            this.mTempFilename = null;
        }
        this.mMetadata = new HashMap<>();
        // Each pass consumes a type section and its value section, so i advances by two. An odd
        // number of trailing sections returns false with view, path and temp name already
        // replaced.
        for (int i = 1; i < sections.size(); i++) {
            String strType = sections.get(i);
            i++;
            if (i >= sections.size()) {
                return false;
            }
            String strValue = sections.get(i);
            // An unknown metadata number becomes a null key.
            MetadataType type = MetadataType.fromInt(Integer.parseInt(strType));
            this.mMetadata.put(type, strValue);
        }
        return true;
    }

    public void setMetadata(HashMap<MetadataType, String> metadata) {
        // We must avoid to store null.
        if (metadata != null) {
            this.mMetadata = metadata;
        } else {
            this.mMetadata = new HashMap<>();
        }
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public void setTempFilename(String tempFilename) {
        this.mTempFilename = tempFilename;
    }

    public void setView(FileStorePath.View view) {
        this.mView = view;
    }

    // An empty path gives "" whatever the view, temp name or metadata. The path and temp name are
    // escaped for ',', and the whole head is escaped again for char 31. Metadata values are
    // escaped for char 31 and appended in HashMap iteration order. THUMBNAIL with "/a.jpg" and no
    // temp name gives "1," followed by the escaped path.
    public String str() {
        if (TextUtils.isEmpty(mPath)) {
            return new String();
        }
        StringBuilder builder = new StringBuilder();
        builder.append(Integer.toString(mView.ordinal()));
        builder.append(SEPARATOR);
        builder.append(StringUtils.escape(mPath, SEPARATOR));
        if (!TextUtils.isEmpty(mTempFilename)) {
            builder.append(SEPARATOR);
            builder.append(StringUtils.escape(mTempFilename, SEPARATOR));
        }
        StringBuilder res = new StringBuilder(StringUtils.escape(builder.toString(), METADATA_SEPARATOR));
        if (mMetadata != null && mMetadata.size() > 0) {
            for (Map.Entry<MetadataType, String> metadata : mMetadata
                    .entrySet()) {
                MetadataType type = metadata.getKey();
                String value = metadata.getValue();
                res.append(METADATA_SEPARATOR);
                res.append(type.ordinal());
                res.append(METADATA_SEPARATOR);
                res.append(StringUtils.escape(value, METADATA_SEPARATOR));
            }
        }
        return res.toString();
    }

    //-------------------------------------------------------------------------
    //	Parcelable methods
    //-------------------------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    // Field order must match the Parcel constructor; metadata travels as a Serializable inside a
    // Bundle.
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeInt(this.mView.ordinal());
        dest.writeString(this.mPath);
        dest.writeString(this.mTempFilename);
        Bundle b = new Bundle();
        b.putSerializable("mMetadata", this.mMetadata);
        dest.writeBundle(b);
    }

}
