/*
 * Carries a summary of restorable backup content across Android Parcels: a content flag, the count
 * and total size of extra files, a date, a list of per-thread records and a string-to-string map.
 * Writing and reading are split between writeToParcel and the private Parcel constructor, which
 * must agree field by field and in the same order. The nested ThreadInfo follows the same pattern
 * for each thread, and the outer class hands its list to it through writeTypedList and
 * ThreadInfo.CREATOR. Neither class has setters, so values come only from the default constructor
 * or from a parcel.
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

public class RestoreInfo implements Parcelable {
  private boolean mHasContent;
  private int mNumExtraFiles;
  private long mTotalExtraFileSize;
  private Date mDate;
  private List<ThreadInfo> mThreads;
  /**
   * Travels in the parcel as a pair count followed by alternating key and value strings.
   */
  private Map<String,String> mExternalDict;

  public Date date() { return mDate; }
public Map<String,String> externalDict() { return mExternalDict; }
public boolean hasContent() { return mHasContent; }
public int numExtraFiles() { return mNumExtraFiles; }
public List<ThreadInfo> threads() { return mThreads; }
public long totalExtraFileSize() { return mTotalExtraFileSize; }
  /**
   * Order is content byte, extra-file count, total size, date, thread list, then the map;
   * reordering any step here or in RestoreInfo(Parcel) misreads every later field.
   */
  public void writeToParcel(Parcel dest, int flags) {
    // The reader treats only a byte of exactly 1 as true, so this must write 1, not any other
    // nonzero value.
    dest.writeByte(mHasContent ? (byte) 1 : (byte) 0);
    dest.writeInt(mNumExtraFiles);
    dest.writeLong(mTotalExtraFileSize);
    // The date goes as epoch milliseconds and comes back through new Date(long), so only the
    // instant survives.
    dest.writeLong(mDate.getTime());
    // Each ThreadInfo is written by its own writeToParcel; the reader rebuilds them with
    // ThreadInfo.CREATOR.
    dest.writeTypedList(mThreads);
    // The count goes first so the reader knows how many pairs follow; HashMap iteration order does
    // not matter because the reader puts the pairs into a new HashMap.
    dest.writeInt(mExternalDict.size());
    for (Map.Entry<String, String> entry : mExternalDict.entrySet()) {
      dest.writeString(entry.getKey());
      dest.writeString(entry.getValue());
    }
  }

  /**
   * Collections start empty rather than null so writeToParcel can take their size and iterate
   * them; the date is the construction time.
   */
  public RestoreInfo() {
    mHasContent = false;
    mNumExtraFiles = 0;
    mTotalExtraFileSize = 0;
    mDate = new Date();
    mThreads = new ArrayList<>();
    mExternalDict = new HashMap<>();
  }

  private RestoreInfo(Parcel in) {
    // Any byte other than 1 reads as false.
    mHasContent = in.readByte() == 1;
    mNumExtraFiles = in.readInt();
    mTotalExtraFileSize = in.readLong();
    mDate = new Date(in.readLong());
    // readTypedList fills an existing list, so the list must be created before the call.
    mThreads = new ArrayList<>();
    in.readTypedList(mThreads, ThreadInfo.CREATOR);
    mExternalDict = new HashMap<>();
    int size = in.readInt();
    // Runs once per pair; a count of 0, or a negative one, reads nothing, and a repeated key keeps
    // its later value.
    while(size > 0) {
      mExternalDict.put(in.readString(), in.readString());
      size--;
    }
  }

  /**
   * Android's Parcelable machinery looks up this static field to rebuild instances; it delegates
   * to the private Parcel constructor.
   */
  public static final Creator<RestoreInfo> CREATOR = new Creator<RestoreInfo>() {
    @Override
    public RestoreInfo createFromParcel(Parcel in) {
      return new RestoreInfo(in);
    }

    @Override
    public RestoreInfo[] newArray(int size) {
      return new RestoreInfo[size];
    }
  };

  public int describeContents() {
    return 0;
  }

  /**
   * Per-thread record inside a restore summary: peers, an int-to-int counter map, four flags, file
   * and unread counts, two sizes, a last-entry time, a name and a description. The accessors
   * return the held list and map objects themselves.
   */
  public static class ThreadInfo implements Parcelable {
    private ArrayList<URI> mPeers;
    private Map<Integer, Integer> mEntriesCounters;
    private boolean mIsGC = false;
    private boolean mIsBlocked = false;
    private boolean mIsHistoryHidden = false;
    private boolean mIsHistoryPinned = false;
    private int mNumFiles;
    private int mNumUnreadEntries;
    private long mExpectedFileSize;
    private long mExpectedTotalSize;
    private Date mLastEntryTimestamp;
    private String mDesc;
    private String mName;

    public String desc() { return mDesc; }
  public Map<Integer, Integer> entriesCounters() { return mEntriesCounters; }
  public long expectedFileSize() { return mExpectedFileSize; }
  public long expectedTotalSize() { return mExpectedTotalSize; }
  public boolean isBlocked() { return mIsBlocked; }
  public boolean isGC() { return mIsGC; }
  public boolean isHistoryHidden() { return mIsHistoryHidden; }
  public boolean isHistoryPinned() { return mIsHistoryPinned; }
  public Date lastEntryTimestamp() { return mLastEntryTimestamp; }
  public String name() { return mName; }
  public int numFiles() { return mNumFiles; }
  public int numUnreadEntries() { return mNumUnreadEntries; }
  public List<URI> peers() { return mPeers; }
    public int describeContents() {
      return 0;
    }

    /**
     * Must match ThreadInfo(Parcel) step for step: four flag bytes, two ints, two longs, the
     * timestamp, the name, the description, the peers, then the counters.
     */
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeByte((byte) (mIsGC ? 1 : 0));
      dest.writeByte((byte) (mIsBlocked ? 1 : 0));
      dest.writeByte((byte) (mIsHistoryHidden ? 1 : 0));
      dest.writeByte((byte) (mIsHistoryPinned ? 1 : 0));
      dest.writeInt(mNumFiles);
      dest.writeInt(mNumUnreadEntries);
      dest.writeLong(mExpectedFileSize);
      dest.writeLong(mExpectedTotalSize);
      dest.writeLong(mLastEntryTimestamp.getTime());
      dest.writeString(mName);
      dest.writeString(mDesc);
      // The whole peer ArrayList goes through Java serialization, so this only succeeds if its URI
      // elements are serializable.
      dest.writeSerializable(mPeers);
      // Counters are written as a count followed by key and value int pairs.
      dest.writeInt(mEntriesCounters.size());
      for (Map.Entry<Integer, Integer> entry : mEntriesCounters.entrySet()) {
        dest.writeInt(entry.getKey());
        dest.writeInt(entry.getValue());
      }
    }

    public ThreadInfo() {
      // Name and description start as empty strings, not null, and the timestamp starts at the
      // construction time.
      mIsHistoryPinned = mIsHistoryHidden = mIsBlocked = mIsGC = false;
      mNumUnreadEntries = mNumFiles = 0;
      mExpectedFileSize = mExpectedTotalSize = 0;
      mLastEntryTimestamp = new Date();
      mDesc = "";
      mName = "";
      mPeers = new ArrayList<>();
      mEntriesCounters = new HashMap<>();
    }

    private ThreadInfo(Parcel in) {
      // Any nonzero byte reads as true.
      mIsGC = in.readByte() != 0;
      mIsBlocked = in.readByte() != 0;
      mIsHistoryHidden = in.readByte() != 0;
      mIsHistoryPinned = in.readByte() != 0;
      mNumFiles = in.readInt();
      mNumUnreadEntries = in.readInt();
      mExpectedFileSize = in.readLong();
      mExpectedTotalSize = in.readLong();
      mLastEntryTimestamp = new Date(in.readLong());
      mName = in.readString();
      mDesc = in.readString();
      // readSerializable returns a Serializable, so the list type is recovered by an unchecked
      // cast.
      mPeers = (ArrayList<URI>)in.readSerializable();
      int size = in.readInt();
      // The map is presized to the pair count; HashMap's constructor throws
      // IllegalArgumentException on a negative count.
      mEntriesCounters = new HashMap<>(size);
      while(size > 0){
        mEntriesCounters.put(in.readInt(), in.readInt());
        size--;
      }
    }

    public static final Creator<ThreadInfo> CREATOR = new Creator<ThreadInfo>() {
      @Override
      public ThreadInfo createFromParcel(Parcel in) {
        return new ThreadInfo(in);
      }

      @Override
      public ThreadInfo[] newArray(int size) {
        return new ThreadInfo[size];
      }
    };
  }
}
