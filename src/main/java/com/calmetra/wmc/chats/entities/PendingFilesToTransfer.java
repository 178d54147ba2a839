/*
 * Holds a file path and an optional transfer info, and writes them to a Parcel as a string, an int
 * ordinal and a long size; the Parcel constructor reads those values back in the same order.
 */
package com.calmetra.wmc.chats.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import unnamed.FileTransferData.FileTransferInfo2;

/**
 * Class to keep information about files which  are waiting to be transferred
 */
public class PendingFilesToTransfer implements Parcelable {

    private String filePath;
    private FileTransferInfo2 transferInfo;

    public String getFilePath() {
        return filePath;
    }

    public FileTransferInfo2 getTransferInfo() {
        return transferInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(filePath);
        // A null transfer info is written as -1 in both the int slot and the long slot, and the
        // reading constructor checks only the ordinal for -1.
        out.writeInt(transferInfo == null ? -1 : transferInfo.view.ordinal());
        out.writeLong(transferInfo == null ? -1 : transferInfo.size);
    }

    public static final Parcelable.Creator<PendingFilesToTransfer> CREATOR = new PendingFilesCreator();

    public PendingFilesToTransfer(String filePath, FileTransferInfo2 transferInfo) {
        this.filePath = filePath;
        this.transferInfo = transferInfo;
    }

    PendingFilesToTransfer(Parcel in) {
        filePath = in.readString();
        // These reads must follow the write order of writeToParcel: string, then ordinal, then
        // size.
        int ordinal = in.readInt();
        long size = in.readLong();
        // -1 marks a missing transfer info
        transferInfo = ordinal == -1 ? null : new FileTransferInfo2(FileStorePath.View.values()[ordinal], size);
    }
}
