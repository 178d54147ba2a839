package com.calmetra.wmc.calls.enriched;

import com.dortatra.wcl.URI;

import unnamed.CallComposerCallback;
import unnamed.EnrichedCallData;
import unnamed.CallComposerListener;
import unnamed.EnrichedCallingPostCallListener;
import unnamed.FileTransferListener;
import unnamed.TransferListener;

/**
 * The enriched calling module (see EnrichedCallManagerHolder.getInstance()): the call composers and
 * post calls sent and received, their file transfers, and the listeners of their events.
 */
public interface EnrichedCallManagerInterface {

   void subscribeEnrichedCallEvents(CallComposerListener listener);

   void unsubscribeEnrichedCallEvents(CallComposerListener listener);

   void subscribeNewEnrichedCallEvents(CallComposerCallback listener);

   void unsubscribeNewEnrichedCallEvents(CallComposerCallback listener);

   void subscribePostCallEvents(EnrichedCallingPostCallListener listener);

   void unsubscribePostCallEvents(EnrichedCallingPostCallListener listener);

   void subscribePostCallFileTransferEvents(FileTransferListener listener);

   void unsubscribePostCallFileTransferEvents(FileTransferListener listener);

   void setComposerUploadCallback(TransferListener listener);

   void removeCallComposerUploadCallback();

   /**
    * Subscribes to the enriched calling events of the accounts.
    */
   void subscribe();

   void unsubscribe();

   EnrichedCallData getCurrentCallComposerData();

   EnrichedCallData getEnrichedCallData(URI peer);

   /**
    * Keeps the call composer data of a peer, replacing any it had.
    */
   void setEnrichedCallData(EnrichedCallData data, URI peer);

   boolean hasEnrichedCallContent(URI peer);

   void clearEnrichedCallData(URI peer);

   void uploadPhoto(String filePath, URI to);

   void cancelUploadPhoto();

   void sendEnrichedCall(EnrichedCallData data, URI to);

   void sendVoiceNote(URI to, String filePath);

   void sendTextReason(URI to, CharSequence text);

   void onNewEnrichedCall(URI from, EnrichedCallData data);
}
