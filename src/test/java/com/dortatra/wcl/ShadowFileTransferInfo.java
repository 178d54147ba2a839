package com.dortatra.wcl;

import android.util.Pair;

import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in, under Robolectric, for the native engine's file transfer record: the getters that the
 * chat, the shared media gallery and the transfer listeners read answer what the engine's
 * stand-in (ShadowFileTransferAPI) put in it when it took the file.
 */
@Implements(FileTransferInfo.class)
public class ShadowFileTransferInfo {
    private int id;
    private URI peer;
    private FileStorePath filePath;
    private MediaType fileType;
    private FileStorePath thumbnailPath;
    private MediaType thumbnailType;
    private long fileSize;
    private FileTransferInfo.State state;
    private Date timestamp;

    /** A file that this account sends now: the file's name and size are the stored file's. */
    static FileTransferInfo outgoing(int id, URI peer, FileData file) {
        FileTransferInfo info = new FileTransferInfo();
        ShadowFileTransferInfo shadow = Shadow.extract(info);
        shadow.id = id;
        shadow.peer = peer;
        shadow.filePath = file.getFilePath();
        shadow.fileType = file.getFileMediaType();
        shadow.thumbnailPath = file.getThumbPath();
        shadow.thumbnailType = file.getThumbMediaType();
        shadow.fileSize = FileStore.exists(file.getFilePath()) ? FileStore.size(file.getFilePath()) : 0;
        shadow.state = FileTransferInfo.State.FT_STATE_IDLE;
        shadow.timestamp = new Date();
        return info;
    }

    void setState(FileTransferInfo.State state) {
        this.state = state;
    }

    @Implementation
    protected int getId() {
        return id;
    }

    @Implementation
    protected URI getPeer() {
        return peer;
    }

    @Implementation
    protected FileStorePath getFilePath() {
        return filePath;
    }

    @Implementation
    protected String getFileName() {
        return FileStore.filename(filePath);
    }

    @Implementation
    protected MediaType getFileType() {
        return fileType;
    }

    @Implementation
    protected long getFileSize() {
        return fileSize;
    }

    /** What has gone: the whole file once transferred, nothing before. */
    @Implementation
    protected long getTransferredSize() {
        return state == FileTransferInfo.State.FT_STATE_TRANSFERRED ? fileSize : 0;
    }

    @Implementation
    protected FileStorePath getThumbnailPath() {
        return thumbnailPath;
    }

    @Implementation
    protected MediaType getThumbnailType() {
        return thumbnailType;
    }

    @Implementation
    protected FileTransferInfo.State getState() {
        return state;
    }

    @Implementation
    protected FileTransferInfo.DispositionState getDispositionState() {
        return FileTransferInfo.DispositionState.DISPOSITION_STATE_NONE;
    }

    @Implementation
    protected FileTransferInfo.TimeoutState getTimeoutState() {
        return FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_NONE;
    }

    @Implementation
    protected FileTransferInfo.ServiceType getServiceType() {
        return FileTransferInfo.ServiceType.FT_SERVICETYPE_FILE_TRANSFER;
    }

    @Implementation
    protected FileTransferInfo.Tech getTech() {
        return FileTransferInfo.Tech.FT_TECH_NONE;
    }

    @Implementation
    protected Date getTimestamp() {
        return timestamp;
    }

    @Implementation
    protected Date getHistoryTimestamp() {
        return timestamp;
    }

    @Implementation
    protected HashMap<FileTransferInfo.MetaDataType, String> getMetaData() {
        return new HashMap<>();
    }

    @Implementation
    protected Map<URI, Pair<FileTransferInfo.DispositionState, Date>> getParticipantsStates() {
        return new HashMap<>();
    }
}
