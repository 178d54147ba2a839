package com.dortatra.wcl.api.enrichedcalling.postcall;

import com.dortatra.wcl.FileTransferInfo;

/**
 * A post call note together with the file transfer of its voice note (null when the note has no
 * voice note).
 */
public class EnrichedCallingPostCallFT extends EnrichedCallingPostCall {

    private FileTransferInfo mFileTransfer;

    public EnrichedCallingPostCallFT() {
        super();
    }

    public FileTransferInfo getFileTransfer() {
        return mFileTransfer;
    }

    public void setFileTransfer(FileTransferInfo fileTransfer) {
        mFileTransfer = fileTransfer;
    }
}
