/*
 * Carries a backup estimate across Android Parcels: the total expected size, a count of extra
 * files, and a ThreadInfo for each thread. Each class writes its fields in a fixed order and
 * rebuilds itself from a private Parcel constructor that reads them in the same order. A static
 * CREATOR lets Parcel construct either class. BackupEstimates nests its threads with
 * writeTypedList and readTypedList, using ThreadInfo.CREATOR. Accessors return the stored
 * collections directly.
 */
package com.dortatra.wcl.api.backup;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackupEstimates implements Parcelable {
    /**
     * Parcelable convention requires this static CREATOR; it is assigned in the static initializer
     * below.
     */
    public static final Creator<BackupEstimates> CREATOR;
    private long mExpectedBackupSize;
    private int mNumExtraFiles;
    private List<ThreadInfo> mThreads;

    public static class ThreadInfo implements Parcelable {
        public static final Creator<ThreadInfo> CREATOR;
        /**
         * Counters keyed by int, stored in the parcel as a size followed by key and value pairs.
         */
        private Map<Integer, Integer> mEntriesCounters;
        private long mExpectedSize;
        private boolean mIsBlocked;
        private boolean mIsGC;
        private boolean mIsHistoryHidden;
        private boolean mIsHistoryPinned;
        private Date mLastEntryTimestamp;
        private String mName;
        private int mNumFiles;
        private int mNumUnreadEntries;
        private String mDesc;
        private ArrayList<URI> mPeers;
        private URI mSomeEntryUri;

        static {
            CREATOR = new Creator<ThreadInfo>() {
                public ThreadInfo createFromParcel(Parcel in) {
                    return new ThreadInfo(in);
                }

                public ThreadInfo[] newArray(int size) {
                    return new ThreadInfo[size];
                }
            };
        }

        public String desc() {
            return this.mDesc;
        }

        public Map<Integer, Integer> entriesCounters() {
            return this.mEntriesCounters;
        }

        public long expectedSize() {
            return this.mExpectedSize;
        }

        public boolean isBlocked() {
            return this.mIsBlocked;
        }

        public boolean isGC() {
            return this.mIsGC;
        }

        public boolean isHistoryHidden() {
            return this.mIsHistoryHidden;
        }

        public boolean isHistoryPinned() {
            return this.mIsHistoryPinned;
        }

        public Date lastEntryTimestamp() {
            return this.mLastEntryTimestamp;
        }

        public String name() {
            return this.mName;
        }

        public int numFiles() {
            return this.mNumFiles;
        }

        public int numUnreadEntries() {
            return this.mNumUnreadEntries;
        }

        public List<URI> peers() {
            return this.mPeers;
        }

        public URI someEntryURI() {
            return this.mSomeEntryUri;
        }

        /**
         * Returns 0 because nothing written here is a file descriptor.
         */
        public int describeContents() {
            return 0;
        }

        /**
         * The write order is four booleans as bytes, two ints, two longs, a serialized URI, name
         * then desc, the serialized peers list, and then the counters. For example, {1=5, 2=7} is
         * written as 2 followed by its pairs, in the map's iteration order.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (this.mIsGC ? 1 : 0));
            dest.writeByte((byte) (this.mIsBlocked ? 1 : 0));
            dest.writeByte((byte) (this.mIsHistoryHidden ? 1 : 0));
            dest.writeByte((byte) (this.mIsHistoryPinned ? 1 : 0));
            dest.writeInt(this.mNumFiles);
            dest.writeInt(this.mNumUnreadEntries);
            dest.writeLong(this.mExpectedSize);
            // Stored as epoch milliseconds and rebuilt with new Date(long); a null timestamp would
            // throw here.
            dest.writeLong(this.mLastEntryTimestamp.getTime());
            dest.writeSerializable(this.mSomeEntryUri);
            dest.writeString(this.mName);
            dest.writeString(this.mDesc);
            // The whole peers ArrayList goes in as one serialized object and is cast back to
            // ArrayList when read.
            dest.writeSerializable(this.mPeers);
            dest.writeInt(this.mEntriesCounters.size());
            for (Map.Entry<Integer, Integer> entry : this.mEntriesCounters.entrySet()) {
                dest.writeInt(entry.getKey().intValue());
                dest.writeInt(entry.getValue().intValue());
            }
        }

        /**
         * Package-private defaults: the current time, a new empty URI, empty strings and empty
         * collections, so a fresh instance can be written to a Parcel without nulls.
         */
        ThreadInfo() {
            this.mIsGC = false;
            this.mIsBlocked = false;
            this.mIsHistoryHidden = false;
            this.mIsHistoryPinned = false;
            this.mIsHistoryPinned = false;
            this.mIsHistoryHidden = false;
            this.mIsBlocked = false;
            this.mIsGC = false;
            this.mNumUnreadEntries = 0;
            this.mNumFiles = 0;
            this.mExpectedSize = 0;
            this.mLastEntryTimestamp = new Date();
            this.mSomeEntryUri = new URI();
            this.mDesc = "";
            this.mName = "";
            this.mPeers = new ArrayList<>();
            this.mEntriesCounters = new HashMap<>();
        }

        /**
         * Must read fields in exactly the order writeToParcel writes them; a mismatch shifts every
         * later read onto the wrong bytes.
         */
        private ThreadInfo(Parcel parcel) {
            this.mIsGC = false;
            this.mIsBlocked = false;
            this.mIsHistoryHidden = false;
            this.mIsHistoryPinned = false;
            this.mIsGC = parcel.readByte() != 0;
            this.mIsBlocked = parcel.readByte() != 0;
            this.mIsHistoryHidden = parcel.readByte() != 0;
            this.mIsHistoryPinned = parcel.readByte() != 0;
            this.mNumFiles = parcel.readInt();
            this.mNumUnreadEntries = parcel.readInt();
            this.mExpectedSize = parcel.readLong();
            this.mLastEntryTimestamp = new Date(parcel.readLong());
            this.mSomeEntryUri = (URI) parcel.readSerializable();
            this.mName = parcel.readString();
            this.mDesc = parcel.readString();
            this.mPeers = (ArrayList) parcel.readSerializable();
            // The count sizes the map, and that many key and value pairs follow; a count of 0
            // leaves the map empty.
            int ec = parcel.readInt();
            this.mEntriesCounters = new HashMap<>(ec);
            for (int i = 0; i < ec; i++) {
                // Java evaluates arguments left to right, so the key is read before its value,
                // matching the write order.
                this.mEntriesCounters.put(parcel.readInt(), parcel.readInt());
            }
        }
    }

    static {
        CREATOR = new Creator<BackupEstimates>() {
            public BackupEstimates createFromParcel(Parcel in) {
                return new BackupEstimates(in);
            }

            public BackupEstimates[] newArray(int size) {
                return new BackupEstimates[size];
            }
        };
    }

    public long expectedBackupSize() {
        return this.mExpectedBackupSize;
    }

    public int numExtraFiles() {
        return this.mNumExtraFiles;
    }

    /**
     * Derived from the list's size rather than stored separately.
     */
    public int numThreads() {
        return this.mThreads.size();
    }

    public List<ThreadInfo> threads() {
        return this.mThreads;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order of int, long and then typed list must match the Parcel constructor below.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mNumExtraFiles);
        dest.writeLong(this.mExpectedBackupSize);
        dest.writeTypedList(this.mThreads);
    }

    public BackupEstimates() {
        this.mNumExtraFiles = 0;
        this.mExpectedBackupSize = 0;
        this.mThreads = new ArrayList<>();
    }

    private BackupEstimates(Parcel parcel) {
        this.mNumExtraFiles = parcel.readInt();
        this.mExpectedBackupSize = parcel.readLong();
        this.mThreads = new ArrayList<>();
        // Fills the list that was just created, building each element with ThreadInfo.CREATOR.
        parcel.readTypedList(this.mThreads, ThreadInfo.CREATOR);
    }
}
