/*
 * Receives messages from a paired wearable through a Google Play services client and turns audio
 * files sent in numbered chunks into chat messages. onCreate builds and connects the client, and
 * the message and node listeners are registered either right away or later from onConnected,
 * guided by connectPending; onDestroy removes the same listener instances. The audioChunks list is
 * shared across messages: chunk 1 starts a new list, later chunks append to it, and the chunk
 * whose index equals the total calls saveAndConvertAudio, which writes the list to the temporary
 * files directory and converts it to OGG. After conversion, a group chat URI fetches group info,
 * sends the file and opens the group chat, while any other URI opens a file transfer screen.
 * Logger messages from the wearable are copied into the app log.
 */
package com.calmetra.wmc.notifications;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.MediaDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.MediaAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.chats.GroupChatInfoCache;
import com.calmetra.wmc.filetransfer.FileTransferManager;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.UriParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.GroupChatInfoListener;
import unnamed.UiLog;

/**
 * A listener service to receive messages from a Wear device.
 */
public class WearMessageListenerService extends WearableListenerService
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	
	//============================================================================================
    // ATTRIBUTES
    //============================================================================================

    private static final String LOG_TAG = "WearMessageListenerService";

    /**
     * Built in onCreate and disconnected in onDestroy; every Wearable listener call goes through
     * this client.
     */
    private GoogleApiClient apiClient;
    /**
     * True only while registration waits for onConnected; cleared there so the listeners are added
     * once.
     */
    private boolean connectPending = false;
    /**
     * Payloads of the current audio transfer in arrival order; null until a chunk numbered 1
     * arrives, then replaced by a fresh list on each new chunk 1.
     */
    private List<byte[]> audioChunks;

    // Same listener instances are used to register and to unregister
    private final MessageApi.MessageListener messageListener = createMessageListener();
    private final NodeApi.NodeListener nodeListener = createNodeListener();

    //============================================================================================
    // Override methods
    //============================================================================================

    @Override
    public void onCreate() {
        super.onCreate();
        UiLog.info(LOG_TAG, "onCreate");

        apiClient = new GoogleApiClient.Builder(this).
                addApi(Wearable.API).
                addConnectionCallbacks(this).
                addOnConnectionFailedListener(this).
                build();
        // If isConnected() is false right after this, the listeners are not registered yet;
        // connectPending makes the connection callback onConnected register them later.
        apiClient.connect();

        if (apiClient.isConnected()) {
            registerListeners();
        }
        else {
            connectPending = true;
        }
    }

    private void registerListeners() {
        UiLog.info(LOG_TAG, "addListener");
        Wearable.MessageApi.addListener(apiClient, messageListener);
        Wearable.NodeApi.addListener(apiClient, nodeListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startid) {
        // START_STICKY asks the system to recreate the service if it is killed; the intent and
        // flags are not read.
        return START_STICKY;
    }

    private MessageApi.MessageListener createMessageListener() {
        return new MessageApi.MessageListener() {
            @Override
            public void onMessageReceived(MessageEvent messageEvent) {
                UiLog.info(LOG_TAG, "Message received - path = " + messageEvent.getPath());
                if (messageEvent.getPath().startsWith("MESSAGE.AUDIO.FILE")) {
                    // Message carries a chunk of an audio file

                    String[] args = messageEvent.getPath().split("\\|");
                    // For example, "MESSAGE.AUDIO.FILE|user|Note.WAV|2/3" splits into four parts:
                    // the prefix, the username, the file name and the chunk position over the
                    // total; any other count is rejected.
                    if (args.length == 4) {
                        String username = args[1];
                        String fileName = args[2];
                        String chunk = args[3];
                        UiLog.info(LOG_TAG, "Message FILE | username = " + username + " | filename = "
                                + fileName + " | chunkMessage = " + chunk);
                        // "2/3" gives numberChunk 2 and totalChunks 3; the numbers only decide
                        // when to reset (1) and when to finish (equal to total), and payloads are
                        // kept in arrival order.
                        int numberChunk = Integer.parseInt(chunk.split("/")[0]);
                        int totalChunks = Integer.parseInt(chunk.split("/")[1]);

                        if (numberChunk == 1) {
                            audioChunks = new ArrayList<>();
                        } else if (audioChunks == null) {
                            UiLog.errorMessage(LOG_TAG, "Audio chunk received without first chunk");
                            return;
                        }
                        byte[] audioChunk = messageEvent.getData();
                        audioChunks.add(audioChunk);
                        if (numberChunk == totalChunks) {
                            // The name is lower-cased so that ".WAV" still matches the
                            // case-sensitive ".wav" replacement in saveAndConvertAudio.
                            saveAndConvertAudio(username, fileName.toLowerCase());
                        }
                    } else {
                        UiLog.errorMessage(LOG_TAG, "Invalid message arguments");
                    }
                } else if (messageEvent.getPath().equals("MESSAGE.LOGGER")) {
                    // The payload is split on "<>": part 1 is appended to "WEAR:" as the tag and
                    // part 2 is the message, while part 0 is ignored; "x<>Sync<>done" logs "done"
                    // under "WEAR:Sync".
                    String messageToLog = new String(messageEvent.getData());
                    UiLog.info("WEAR:" + messageToLog.split("<>")[1], messageToLog.split("<>")[2]);
                }
            }
        };
    }

    private NodeApi.NodeListener createNodeListener() {
        return new NodeApi.NodeListener() {
            @Override
            public void onPeerConnected(Node node) {
                // A device is connected
                UiLog.info(LOG_TAG, "Node connected = " + node.getDisplayName());
            }

            @Override
            public void onPeerDisconnected(Node node) {
                // A device is disconnected
                UiLog.info(LOG_TAG, "Node disconnected = " + node.getDisplayName());
            }
        };
    }

    /**
     * Save the audio file received from the Wear device and convert it in to a compatible audio
     * format (OGG for example). Send the converted audio file to the contact.
     */
    private void saveAndConvertAudio(final String username, String fileName) {
        // The username must pass the number check before any file is created.
        if (!UriParser.isValidNumber(username)) {
            UiLog.errorMessage(LOG_TAG, "Invalid number. number= " + username);
            return;
        }

        File file = new File(StorageManager.getInstance().getTemporaryFilesPath() +
                File.separator + fileName);

        // The output name swaps ".wav" for ".ogg"; a name without ".wav" maps to the same path as
        // the input.
        File convertedFile = new File(
                StorageManager.getInstance().getTemporaryFilesPath() + File.separator
                        + fileName.replace(".wav", ".ogg")
        );

        try {
            // Both paths must resolve inside the temporary directory, so a name such as "../a.wav"
            // is rejected before anything is written.
            if (!isInDirectory(file, StorageManager.getInstance().getTemporaryFilesPath())
                    || !isInDirectory(convertedFile,
                    StorageManager.getInstance().getTemporaryFilesPath())) {
                UiLog.errorMessage(LOG_TAG, "Invalid file name. fileName= " + fileName);
                return;
            }
        } catch (IOException e) {
            UiLog.errorMessage(LOG_TAG, "Exception resolving file from Wear Device");
            return;
        }

        try {
            // Writes every buffered chunk in order into one file, overwriting any file of that
            // name; the stream is closed in finally even when a write fails.
            FileOutputStream outputStream = new FileOutputStream(file.getPath());
            try {
                for (byte[] chunk : audioChunks) {
                    outputStream.write(chunk);
                }
            } finally {
                outputStream.close();
            }
        } catch (IOException e) {
            UiLog.errorMessage(LOG_TAG, "Exception storing file from Wear Device");
            return;
        }

        final FileStorePath originalPath = new FileStorePath(
                file.getAbsolutePath(), FileStorePath.View.ORIGINAL
        );

        final FileStorePath resultPath = new FileStorePath(
                convertedFile.getAbsolutePath(), FileStorePath.View.ORIGINAL
        );

        UiLog.info(LOG_TAG, "start audio conversion");

        // Conversion is asynchronous, and the callback gets the input and output paths back for
        // cleanup and sending.
        MediaAPI.convertAudioFile(new MediaAPI.AudioConvertCallback() {
            @Override
            public void onAudioConvertCallback(boolean result, FileStorePath inputFile,
                                               final FileStorePath outputFile) {
                UiLog.info(LOG_TAG, "audio conversion completed, success: " + result);

                if (result) {
                    // The .wav file is no longer needed
                    FileStore.delete(inputFile);

                    // The username from the message path is parsed into the URI that decides
                    // between group and single chat.
                    final URI uri = UriManager.getInstance().parse(username);
                    // Group chats need the group info to build the chat intent, so sending and
                    // opening wait until the info listener fires.
                    if (GroupChatUtils.isGroupChatURI(uri)) {
                        // Group chat
                        GroupChatInfoCache.getInstance()
                                .requestGroupChatInfo(uri, new GroupChatInfoListener() {
                                    @Override
                                    public void onGroupChatInfo(GroupChatInfo groupChatInfo) {
                                        // Send converted file
                                        FileTransferManager.getInstance()
                                                .sendFile(uri, outputFile, null, null);

                                        Intent startGroupChat = IntentCreator.ChatIntents
                                                .groupChatFromInfo(getApplicationContext(),
                                                        groupChatInfo);
                                        // FLAG_ACTIVITY_NEW_TASK is required when an activity is
                                        // started from a service context rather than from an
                                        // activity.
                                        startGroupChat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        UiLog.info(LOG_TAG, "start group chat from smartwatch");
                                        WearMessageListenerService.this.startActivity(startGroupChat);
                                    }
                                });
                    } else {
                        // Single chat
                        ArrayList<Uri> uris = new ArrayList<>();
                        // Single chats make no sendFile call here; the converted file goes to the
                        // file transfer intent as a file URI, with the recipient URI.
                        uris.add(android.net.Uri.fromFile(
                                new File(FileStore.fullpath(outputFile))));

                        Intent startFileTransfer = IntentCreator.FileTransferIntents
                                .fileTransferIntent(getApplicationContext(), uris, null, null, false, uri);
                        startFileTransfer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        UiLog.info(LOG_TAG, "start single chat from smartwatch");
                        WearMessageListenerService.this.startActivity(startFileTransfer);
                    }
                } else {
                    // On failure the input file is not deleted and no chat is opened.
                    UiLog.errorMessage(LOG_TAG, "Error converting Wav file");
                }
            }
        }, originalPath, resultPath, MediaDefinitions.AudioFormat.AUDIOFORMAT_OGG);
    }

    /**
     * Compares each ancestor of the file's canonical path with the canonical directory; canonical
     * forms resolve "." and ".." segments and symbolic links, and the directory itself as the file
     * returns false because only parents are checked.
     */
    private static boolean isInDirectory(File file, String directory) throws IOException {
        File base = new File(directory + File.separator).getCanonicalFile();
        for (File parent = file.getCanonicalFile().getParentFile(); parent != null;
             parent = parent.getParentFile()) {
            if (parent.equals(base)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the same instances that were registered, followed by disconnect; this runs
        // whether or not registration took place.
        Wearable.MessageApi.removeListener(apiClient, messageListener);
        Wearable.NodeApi.removeListener(apiClient, nodeListener);
        apiClient.disconnect();
    }

    /**
     * Data item changes are ignored; only messages through the registered listener are acted on.
     */
    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        // No-op
    }

    //============================================================================================
    // GoogleApiClient.ConnectionCallbacks methods
    //============================================================================================

    @Override
    public void onConnected(Bundle bundle) {
        // Registers only when onCreate found the client not yet connected; later reconnects find
        // the flag false and register nothing.
        if (connectPending) {
            connectPending = false;
            registerListeners();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        
    }

    //============================================================================================
    // GoogleApiClient.OnConnectionFailedListener methods
    //============================================================================================

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        
    }
}
