package com.dortatra.wcl;

import com.dortatra.wcl.api.FileTransferAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in, under Robolectric, for the native engine's sending of an account's files: a file
 * transfer started is kept, with the peer it goes to, in the order started. The network that
 * would carry it is not rebuilt.
 */
@Implements(FileTransferAPI.class)
public class ShadowFileTransferAPI {
    private final List<URI> peers = new ArrayList<>();
    private final List<FileData> files = new ArrayList<>();

    @Implementation
    protected synchronized void startFileTransfer(FileTransferAPI.SendFileTransferCallback callback, URI peer, FileData fileData) {
        peers.add(peer);
        files.add(fileData);
    }

    /** The files sent to the peer, oldest first. */
    public synchronized List<FileData> getFilesSentTo(URI peer) {
        List<FileData> sent = new ArrayList<>();
        for (int i = 0; i < peers.size(); i++) {
            if (peers.get(i).toString().equals(peer.toString())) {
                sent.add(files.get(i));
            }
        }
        return sent;
    }
}
