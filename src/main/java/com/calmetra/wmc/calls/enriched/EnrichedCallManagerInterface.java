package com.calmetra.wmc.calls.enriched;

import com.dortatra.wcl.URI;

import unnamed.CallComposerCallback;
import unnamed.CallComposerData2;
import unnamed.CallComposerListener;
import unnamed.EnrichedCallingPostCallListener;
import unnamed.FileTransferListener;
import unnamed.TransferListener;

/**
 * Composer data, photo and voice-note uploads, and listener registration for enriched calls.
 * EnrichedCallManager2 hands out one shared implementation.
 */
public interface EnrichedCallManagerInterface {
   void addCallComposerCallback(CallComposerCallback callback);

   void addCallComposerListener(CallComposerListener listener);

   void addFileTransferListener(FileTransferListener listener);

   void addPostCallListener(EnrichedCallingPostCallListener listener);

   void addTransferListener(TransferListener listener);

   void cancelUpload();

   void clearListeners();

   CallComposerData2 getComposerData(URI peer);

   CallComposerData2 getCurrentComposerData();

   boolean isCurrentComposerPeer(URI peer);

   void releaseResources();

   void removeCallComposerCallback(CallComposerCallback callback);

   void removeCallComposerListener(CallComposerListener listener);

   void removeComposerData(URI peer);

   void removeFileTransferListener(FileTransferListener listener);

   void removePostCallListener(EnrichedCallingPostCallListener listener);

   void resetComposer();

   void sendComposerText(URI peer, CharSequence text);

   /**
    * Unlike the other peer methods, the file path comes before the peer here.
    */
   void sendVoiceNote(String filePath, URI peer);

   void setComposerData(URI peer, CallComposerData2 data);

   /**
    * Takes the same types as setComposerData, but with the peer last. Check the argument order at
    * call sites.
    */
   void setComposerDataForPeer(CallComposerData2 data2, URI peer);

   void uploadPhoto(URI peer, String uri);
}
