/*
 * Wraps native broadcast operations that send, resend, revoke and load files, locations, places
 * and messages addressed to a set of recipient URIs. Results come back through single-method
 * callback interfaces rather than return values, and the subscribe calls return an
 * EventSubscription that unsubscribe later takes. The non-native overloads only fill defaults, a
 * none-tech hint and a null conversation ID, before calling a native form, choosing the one with
 * or without a participant URI to match their own parameters.
 */
package com.dortatra.wcl.api;

import android.util.Pair;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileData;
import com.dortatra.wcl.FileTransferDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.URI;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BroadcastAPI {

    /**
     * Holder with getters only for three maps from integer keys to URI lists, delivered through
     * LoadEntriesListCallback, the callback type loadRevocableEntries takes.
     */
    public static class EntriesList {
        /**
         * Private, so Java code outside BroadcastAPI cannot create one; the maps are stored as
         * given, without copying.
         */
        private  EntriesList(Map<Integer, List<URI>> filesList, Map<Integer, List<URI>> locations, Map<Integer, List<URI>> messages)
        {
            mFilesList = filesList;
            mLocations = locations;
            mMessages = messages;
        }

        /**
         * Each getter returns the held map itself, so changes a caller makes, where the map allows
         * them, are seen by every other holder of this EntriesList.
         */
        public Map<Integer, List<URI>> getFiles() { return mFilesList; }
        public Map<Integer, List<URI>> getLocations() { return mLocations; }
        public Map<Integer, List<URI>> getMessages() { return mMessages; }

        private final Map<Integer, List<URI>> mFilesList;
        private final Map<Integer, List<URI>> mLocations;
        private final Map<Integer, List<URI>> mMessages;
    }

    public interface LoadGroupURIsListCallback {
        void onGroupURIsList(List<URI> groupURIs);
    }

    public interface LoadEntriesListCallback {
        void onEntriesList(EntriesList entriesList);
    }

    public interface LoadGroupCallback {
        void onGroupLoaded(GroupChatInfo groupInfo);
    }

    public interface MessageCallback {
        void onMessage(GroupChatMessage message);
    }

    public interface LocationCallback {
        void onLocation(Location location);
    }

    public interface FileCallback {
        void onFile(FileTransferInfo fileInfo);
    }

    public interface ParticipantMessageCallback {
        void onParticipantMessage(ChatMessage message);
    }

    public interface RevokeCallback {
        void onRevoked(boolean success);
    }

    public interface EventFileUpdatedCallback {
        void onEventFileUpdated(FileTransferInfo fileInfo);
    }

    public interface EventFileProgressUpdatedCallback {
        void onEventFileProgressUpdated(int id, long currentSize, long totalSize, FileTransferDefinitions.FileTransferProgressStep step, Pair<Long, Long> chunkIndex);
    }

    public interface EventFileParticipantStateUpdatedCallback {
        void onEventFileParticipantStateUpdated(int id, URI participantUri, FileTransferInfo.DispositionState state, Date timeStamp);
    }

    public interface EventLocationUpdatedCallback {
        void onEventLocationUpdated(Location location);
    }

    public interface EventLocationParticipantStateUpdatedCallback {
        void onEventLocationParticipantStateUpdated(int id, URI participantUri, FileTransferInfo.DispositionState state, Date date);
    }

    public interface EventMessageUpdatedCallback {
        void onEventMessageUpdated(GroupChatMessage message);
    }

    public interface EventMessageParticipantStateUpdatedCallback {
        void onEventMessageParticipantStateUpdated(int id, URI participantUri, ChatMessage.State state, Date timeStamp);
    }

    /**
     * Shared by the file, location and message revocation subscriptions, so entryId alone does not
     * say which kind of entry changed; only the subscription this callback was given to does.
     */
    public interface EventEntryRevocationStateChangedCallback {
        void onEntryRevocationStateChanged(URI groupUri, int entryId, URI participantUri, boolean isRevocable);
    }

    /**
     * Set only by the package-private constructor; COMLib.APIs creates the instance reached
     * through COMLib.
     */
    private COMLib m_comlib;

    BroadcastAPI(COMLib comlib)
    {
        m_comlib = comlib;
    }

    public native void loadFile(FileCallback callback, int fileId);
    public native void loadGroup(LoadGroupCallback callback, URI participantUri);
    public native void loadGroup(LoadGroupCallback callback, Set<URI> participantUris);
    public native void loadLocation(LocationCallback callback, int locationId);
    public native void loadMessage(MessageCallback callback, int msgId);
    public native void loadParticipantMessage(ParticipantMessageCallback callback, int msgId, URI participantUri);

    public native void loadRevocableEntries(LoadEntriesListCallback callback, URI participantUri);
    public native void loadRevocableGroups(LoadGroupURIsListCallback callback);

    /**
     * Defaults techHint to FT_TECH_NONE and conversationID to null and calls the native form
     * without a participant URI.
     */
    public void sendFile(FileCallback callback, Set<URI> recipients, FileData fileData)
    {
        sendFile(callback, recipients, fileData, FileTransferInfo.Tech.FT_TECH_NONE, null);
    }

    /**
     * Same defaults as above, but forwards participantUri to the native form that takes it.
     */
    public void sendFile(FileCallback callback, URI participantUri, Set<URI> recipients, FileData fileData)
    {
        sendFile(callback, participantUri, recipients, fileData, FileTransferInfo.Tech.FT_TECH_NONE, null);
    }

    /**
     * Keeps the caller's techHint and only defaults conversationID to null.
     */
    public void sendFile(FileCallback callback, URI participantUri, Set<URI> recipients, FileData fileData, FileTransferInfo.Tech techHint)
    {
        sendFile(callback, participantUri, recipients, fileData,techHint, null);
    }

    /**
     * Keeps conversationID and defaults the tech hint, e.g. sendFile(cb, r, fd, "c1") becomes
     * sendFile(cb, r, fd, FT_TECH_NONE, "c1").
     */
    public void sendFile(FileCallback callback, Set<URI> recipients, FileData fileData, String conversationID)
    {
        sendFile(callback, recipients, fileData, FileTransferInfo.Tech.FT_TECH_NONE, conversationID);
    }

    /**
     * With a participant URI, a bare null as the last argument matches both this overload and the
     * techHint one and fails to compile, so cast it to String or FileTransferInfo.Tech.
     */
    public void sendFile(FileCallback callback, URI participantUri, Set<URI> recipients, FileData fileData, String conversationID)
    {
        sendFile(callback, participantUri, recipients, fileData, FileTransferInfo.Tech.FT_TECH_NONE, conversationID);
    }

    /**
     * Native forms that every sendFile overload ends in; the first has no participant URI and the
     * second takes one before the recipients.
     */
    public native void sendFile(FileCallback callback, Set<URI> recipients, FileData fileData, FileTransferInfo.Tech techHint, String conversationID);
    public native void sendFile(FileCallback callback, URI participantUri, Set<URI> recipients, FileData fileData, FileTransferInfo.Tech techHint, String conversationID);
    /**
     * Resend, cancel and resume address the transfer by its integer id, the same kind of id
     * revokeFile and the filtered file subscriptions take.
     */
    public native void resendFile(int id, Set<URI> participants);
    public native void cancelFile(int id);
    public native void resumeFile(int id);
    public native void revokeFile(RevokeCallback callback, int fileId, URI participantURI);

    /**
     * Location and place overloads have no tech hint, so they only default conversationID to null;
     * each keeps the with or without participantUri shape of its call.
     */
    public void sendLocation(LocationCallback callback, Set<URI> recipients, Location location)
    {
        sendLocation(callback, recipients, location, null);
    }

    public void sendLocation(LocationCallback callback, URI participantUri, Set<URI> recipients, Location location)
    {
        sendLocation(callback, participantUri, recipients, location, null);
    }

    public void sendPlace(LocationCallback callback, Set<URI> recipients, Place place)
    {
        sendPlace(callback, recipients, place, null);
    }

    public void sendPlace(LocationCallback callback, URI participantUri, Set<URI> recipients, Place place)
    {
        sendPlace(callback, participantUri, recipients, place, null);
    }

    public native void sendLocation(LocationCallback callback, Set<URI> recipients, Location location, String conversationID);
    public native void sendLocation(LocationCallback callback, URI participantUri, Set<URI> recipients, Location location, String conversationID);
    public native void sendPlace(LocationCallback callback, Set<URI> recipients, Place place, String conversationID);
    public native void sendPlace(LocationCallback callback, URI participantUri, Set<URI> recipients, Place place, String conversationID);
    public native void resendLocation(int id, Set<URI> recipients);
    public native void resendPlace(int id, Set<URI> recipients);
    public native void revokeLocation(RevokeCallback callback, int locationId, URI participantUri);

    /**
     * Defaults techHint to TECH_NONE and conversationID to null, forwarding to the native form
     * without a participant URI.
     */
    public void sendMessage(MessageCallback callback, Set<URI> recipients, byte[] messageBody, MediaType mediaType)
    {
        sendMessage(callback, recipients, messageBody, mediaType, ChatMessage.Tech.TECH_NONE, null);
    }

    /**
     * Keeps techHint; conversationID becomes null.
     */
    public void sendMessage(MessageCallback callback, Set<URI> recipients, byte[] messageBody, MediaType mediaType, ChatMessage.Tech techHint)
    {
        sendMessage(callback, recipients, messageBody, mediaType, techHint, null);
    }

    /**
     * Keeps conversationID and sets techHint to TECH_NONE; because this and the techHint overload
     * both take five arguments with a Tech or String last, a bare null there is ambiguous and does
     * not compile.
     */
    public void sendMessage(MessageCallback callback, Set<URI> recipients, byte[] messageBody, MediaType mediaType, String conversationID)
    {
        sendMessage(callback, recipients, messageBody, mediaType, ChatMessage.Tech.TECH_NONE, conversationID);
    }

    /**
     * Same defaults as the first overload, but forwards participantUri to the native form that
     * takes it.
     */
    public  void sendMessage(MessageCallback callback, URI participantUri, Set<URI> recipients, byte[]messageBody, MediaType mediaType)
    {
        sendMessage(callback, participantUri, recipients, messageBody, mediaType, ChatMessage.Tech.TECH_NONE, null);
    }

    public  void sendMessage(MessageCallback callback, URI participantUri, Set<URI> recipients, byte[]messageBody, MediaType mediaType, ChatMessage.Tech techHint)
    {
        sendMessage(callback, participantUri, recipients, messageBody, mediaType, techHint, null);
    }

    /**
     * The same bare-null ambiguity applies here against the techHint overload with participantUri.
     */
    public  void sendMessage(MessageCallback callback, URI participantUri, Set<URI> recipients, byte[]messageBody, MediaType mediaType, String conversationID)
    {
        sendMessage(callback, participantUri, recipients, messageBody, mediaType, ChatMessage.Tech.TECH_NONE, conversationID);
    }

    /**
     * Native targets of all sendMessage overloads; the body is a raw byte array passed together
     * with its MediaType.
     */
    public native void sendMessage(MessageCallback callback, Set<URI> recipients, byte[] messageBody, MediaType mediaType, ChatMessage.Tech techHint, String conversationID);
    public native void sendMessage(MessageCallback callback, URI participantUri, Set<URI> recipients, byte[]messageBody, MediaType mediaType, ChatMessage.Tech techHint, String conversationID);
    public native void resendMessage(int id, Set<URI> recipients);
    public native void revokeMessage(RevokeCallback callback, int messageId, URI participantUri);

    /**
     * Filtered subscriptions take a participant URI or an integer id besides the callback; like
     * the unfiltered ones below, each returns an EventSubscription that unsubscribe accepts.
     */
    public native EventSubscription subscribeFilteredEventFileUpdated(EventFileUpdatedCallback callback, URI participantUri);
    public native EventSubscription subscribeFilteredEventFileProgressUpdated(EventFileProgressUpdatedCallback callback, int fileId);
    public native EventSubscription subscribeFilteredEventFileParticipantStateUpdated(EventFileParticipantStateUpdatedCallback callback, int fileId);
    public native EventSubscription subscribeFilteredEventLocationUpdated(EventLocationUpdatedCallback callback, URI participantUri);
    public native EventSubscription subscribeFilteredEventLocationParticipantStateUpdated(EventLocationParticipantStateUpdatedCallback callback, int locationId);
    public native EventSubscription subscribeFilteredEventMessageUpdated(EventMessageUpdatedCallback callback, URI participantUri);
    public native EventSubscription subscribeFilteredEventMessageParticipantStateUpdated(EventMessageParticipantStateUpdatedCallback callback, int messageId);

    /**
     * Unfiltered forms take only a callback; the three revocation subscriptions share one callback
     * type.
     */
    public native EventSubscription subscribeEventFileUpdated(EventFileUpdatedCallback callback);
    public native EventSubscription subscribeEventFileProgressUpdated(EventFileProgressUpdatedCallback callback);
    public native EventSubscription subscribeEventFileRevocationStateChanged(EventEntryRevocationStateChangedCallback eventEntryRevocationChangedCallback);
    public native EventSubscription subscribeEventLocationUpdated(EventLocationUpdatedCallback callback);
    public native EventSubscription subscribeEventLocationRevocationStateChanged(EventEntryRevocationStateChangedCallback eventEntryRevocationChangedCallback);
    public native EventSubscription subscribeEventMessageUpdated(EventMessageUpdatedCallback callback);
    public native EventSubscription subscribeEventMessageRevocationStateChanged(EventEntryRevocationStateChangedCallback eventEntryRevocationChangedCallback);

    /**
     * Accepts the EventSubscription returned by any subscribe method in this class, filtered or
     * not.
     */
    public native void unsubscribe(EventSubscription subscription);
  }
