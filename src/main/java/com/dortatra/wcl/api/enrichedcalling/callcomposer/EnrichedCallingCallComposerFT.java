package com.dortatra.wcl.api.enrichedcalling.callcomposer;

import com.dortatra.wcl.FileTransferInfo;

/**
 * A call composer together with the file transfer of its picture (null when it has none).
 */
public class EnrichedCallingCallComposerFT extends EnrichedCallingCallComposer {

    private FileTransferInfo mFileTransfer;

    public EnrichedCallingCallComposerFT() {
        super();
    }

    public FileTransferInfo getFileTransfer() {
        return mFileTransfer;
    }

    public void setFileTransfer(FileTransferInfo fileTransfer) {
        mFileTransfer = fileTransfer;
    }
}
