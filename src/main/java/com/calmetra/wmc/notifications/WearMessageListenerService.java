package com.calmetra.wmc.notifications;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.g;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.android.gms.wearable.f;
import com.google.android.gms.wearable.l;
import com.google.android.gms.wearable.m;
import com.google.android.gms.wearable.n;
import com.google.android.gms.wearable.o;
import com.google.android.gms.wearable.q;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.MediaAPI;
import com.dortatra.wcl.MediaDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.chats.ChatsManager;
import com.calmetra.wmc.filetransfer.FileTransferManager;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.utils.IntentFactory;
import com.calmetra.wmc.utils.UriParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.GroupChatCallback;
import unnamed.UiLog;

/**
 * A listener service to receive messages from a Wear device.
 */
public class WearMessageListenerService extends WearableListenerService
        implements g.b, g.c {
	
	//============================================================================================
    // ATTRIBUTES
    //============================================================================================

    private static final String LOG_TAG = "WearMessageListenerService";

    private g apiClient;
    private boolean connectPending = false;
    private List<byte[]> audioChunks;

    // Same listener instances are used to register and to unregister
    private final l.b messageListener = createMessageListener();
    private final o.c nodeListener = createNodeListener();

    //============================================================================================
    // Override methods
    //============================================================================================

    @Override
    public void onCreate() {
        // The listener fields are built during construction, before this runs, so
        // registerListeners() can use them as soon as the client is ready.
        super.onCreate();
        UiLog.info(LOG_TAG, "onCreate");

        apiClient = new g.a(this).
                a(q.l).
                a((g.b) this).
                a((g.c) this).
                c();
        // If j() is false right after this, the listeners are not registered yet; connectPending
        // makes the connection callback a(Bundle) register them later.
        apiClient.e();

        if (apiClient.j()) {
            registerListeners();
        }
        else {
            connectPending = true;
        }
    }

    private void registerListeners() {
        UiLog.info(LOG_TAG, "addListener");
        q.c.a(apiClient, messageListener);
        q.d.a(apiClient, nodeListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startid) {
        // START_STICKY asks Android to recreate the service after it is killed, without
        // redelivering the last intent.
        return START_STICKY;
    }

    /**
     * Handles two message paths: chunks of an audio file, and log lines forwarded from the Wear
     * device.
     */
    private l.b createMessageListener() {
        return new l.b() {
            @Override
            public void a(m messageEvent) {
                UiLog.info(LOG_TAG, "Message received - path = " + messageEvent.b());
                if (messageEvent.b().startsWith("MESSAGE.AUDIO.FILE")) {
                    // Message carries a chunk of an audio file

                    String[] args = messageEvent.b().split("\\|");
                    if (args.length == 4) {
                        String username = args[1];
                        String fileName = args[2];
                        String chunk = args[3];
                        UiLog.info(LOG_TAG, "Message FILE | username = " + username + " | filename = "
                                + fileName + " | chunkMessage = " + chunk);
                        // For a chunk field "3/5", numberChunk is 3 and totalChunks is 5.
                        int numberChunk = Integer.parseInt(chunk.split("/")[0]);
                        int totalChunks = Integer.parseInt(chunk.split("/")[1]);

                        // Chunk 1 starts a new list, dropping whatever an earlier transfer left
                        // behind.
                        if (numberChunk == 1) {
                            audioChunks = new ArrayList<>();
                        }
                        byte[] audioChunk = messageEvent.c();
                        // Chunks are kept in arrival order, and the file is written in that order.
                        audioChunks.add(audioChunk);
                        // The last chunk triggers the write, so a file of "1/1" is saved from its
                        // only chunk.
                        if (numberChunk == totalChunks) {
                            // The name is lowercased first, so "REC.WAV" becomes "rec.wav" and the
                            // ".wav" to ".ogg" swap still matches.
                            saveAndConvertAudio(username, fileName.toLowerCase());
                        }
                    } else {
                        UiLog.errorMessage(LOG_TAG, "Invalid message arguments");
                    }
                } else if (messageEvent.b().equals("MESSAGE.LOGGER")) {
                    // The payload has the form "x<>Tag<>text": part 1 is added to the log tag as
                    // "WEAR:Tag", part 2 is the logged text, and part 0 is ignored.
                    String messageToLog = new String(messageEvent.c());
                    UiLog.info("WEAR:" + messageToLog.split("<>")[1], messageToLog.split("<>")[2]);
                }
            }
        };
    }

    private o.c createNodeListener() {
        return new o.c() {
            @Override
            public void a(n node) {
                // A device is connected
                UiLog.info(LOG_TAG, "Node connected = " + node.a());
            }

            @Override
            public void b(n node) {
                // A device is disconnected
                UiLog.info(LOG_TAG, "Node disconnected = " + node.a());
            }
        };
    }

    /**
     * Save the audio file received from the Wear device and convert it in to a compatible audio
     * format (OGG for example). Send the converted audio file to the contact.
     */
    private void saveAndConvertAudio(final String username, String fileName) {
        // The username is also the chat address, so the file is not saved when it is not a valid
        // number.
        if (!UriParser.isValidNumber(username)) {
            UiLog.errorMessage(LOG_TAG, "Invalid number. number= " + username);
            return;
        }

        File file = new File(StorageManager.getInstance().getRecordingsDirectory() +
                File.separator + fileName);

        // For "rec.wav", the converted file is "rec.ogg" in the converted directory.
        File convertedFile = new File(
                StorageManager.getInstance().getConvertedDirectory() + File.separator
                        + fileName.replace(".wav", ".ogg")
        );

        try {
            // Rejects any name that resolves outside its directory once canonical, such as one
            // containing "..", before anything is written.
            if (!isInDirectory(file, StorageManager.getInstance().getRecordingsDirectory())
                    || !isInDirectory(convertedFile,
                    StorageManager.getInstance().getConvertedDirectory())) {
                UiLog.errorMessage(LOG_TAG, "Invalid file name. fileName= " + fileName);
                return;
            }
        } catch (IOException e) {
            UiLog.errorMessage(LOG_TAG, "Exception resolving file from Wear Device");
            return;
        }

        try {
            // The file is written only after the whole transfer has arrived, so it holds every
            // chunk in order.
            FileOutputStream outputStream = new FileOutputStream(file.getPath());
            for (byte[] chunk : audioChunks) {
                outputStream.write(chunk);
            }
            outputStream.close();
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

        // The conversion finishes in a callback, so the send happens only after this method has
        // returned.
        MediaAPI.convertAudioFile(new MediaAPI.AudioConvertCallback() {
            @Override
            public void onAudioConvertCallback(boolean result, FileStorePath inputFile,
                                               final FileStorePath outputFile) {
                UiLog.info(LOG_TAG, "audio conversion completed, success: " + result);

                // On failure the .wav file is kept and nothing is sent.
                if (result) {
                    // The .wav file is no longer needed
                    FileStore.delete(inputFile);

                    final URI uri = new URI(username);
                    // A group chat address is sent the file directly, and its chat screen is then
                    // opened. A single chat address gets a file transfer screen holding the file
                    // instead.
                    if (GroupChatUtils.isGroupChatURI(uri)) {
                        // Group chat
                        ChatsManager.getInstance()
                                .requestGroupChatInfo(uri, new GroupChatCallback() {
                                    @Override
                                    public void onGroupChatInfo(GroupChatInfo groupChatInfo) {
                                        // Send converted file
                                        FileTransferManager.getInstance()
                                                .sendFile(uri, outputFile, null, null,
                                                        ChatMessage.Tech.TECH_IM);

                                        Intent startGroupChat = IntentFactory.ChatIntents
                                                .forGroupChat(getApplicationContext(),
                                                        groupChatInfo);
                                        // FLAG_ACTIVITY_NEW_TASK is required because the activity
                                        // is started from a Service context, not an Activity.
                                        startGroupChat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        UiLog.info(LOG_TAG, "start group chat from smartwatch");
                                        WearMessageListenerService.this.startActivity(startGroupChat);
                                    }
                                });
                    } else {
                        // Single chat
                        ArrayList<Uri> uris = new ArrayList<>();
                        uris.add(android.net.Uri.fromFile(
                                new File(FileStore.fullpath(outputFile))));

                        Intent startFileTransfer = IntentFactory.FileTransferIntents
                                .forFileTransfer(getApplicationContext(), uris, uri);
                        startFileTransfer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        UiLog.info(LOG_TAG, "start single chat from smartwatch");
                        WearMessageListenerService.this.startActivity(startFileTransfer);
                    }
                } else {
                    UiLog.errorMessage(LOG_TAG, "Error converting Wav file");
                }
            }
        }, originalPath, resultPath, MediaDefinitions.AudioFormat.AUDIOFORMAT_OGG);
    }

    /**
     * Walks every ancestor of the canonical file, so files in nested subdirectories of directory
     * also count as inside it. The file itself equal to the base does not count.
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

        // Unregisters the same listener instances that registerListeners() added.
        q.c.b(apiClient, messageListener);
        q.d.b(apiClient, nodeListener);
    }

    @Override
    public void a(f dataEvents) {
        // No-op
    }

    //============================================================================================
    // g.b methods (connection callbacks)
    //============================================================================================

    @Override
    public void a(Bundle bundle) {
        // Registers the listeners only when onCreate deferred them, so they are not added twice.
        if (connectPending) {
            connectPending = false;
            registerListeners();
        }
    }

    @Override
    public void a(int i) {
        
    }

    //============================================================================================
    // g.c methods (connection failures)
    //============================================================================================

    @Override
    public void a(ConnectionResult connectionResult) {
        
    }
}
