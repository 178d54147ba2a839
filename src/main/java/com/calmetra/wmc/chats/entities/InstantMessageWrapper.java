/*
 * Maps the state of four kinds of library objects onto one shared enum: chat messages, group chat
 * messages, file transfers and enriched post-call items. Each static method checks its special
 * cases first, such as timeout and then revocation where supported, and only then splits on
 * direction. Incoming items only distinguish failure; every other incoming state becomes
 * STATE_UNDEFINED. Outgoing states map to their same-named values, except that group messages and
 * file transfers refine a sent state using partial display and delivery counts. The class keeps no
 * state between calls.
 */
package com.calmetra.wmc.chats.entities;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;

import unnamed.UiLog;

public class InstantMessageWrapper
{
    private static String TAG = "InstantMessageWrapper";

    /**
     * Common status set returned by every from* method below. STATE_PARTIALLY_DELIVERED and
     * STATE_PARTIALLY_DISPLAYED come only from the group and file transfer mappings. STATE_REVOKE
     * comes only from the chat message and file transfer mappings.
     */
    public enum InstantMessageWrapperState
    {
        STATE_DELIVERED,
        STATE_PARTIALLY_DELIVERED,
        STATE_DISPLAYED,
        STATE_PARTIALLY_DISPLAYED,
        STATE_SENT,
        STATE_FAILED,
        STATE_PENDING,
        STATE_UNDEFINED,
        STATE_SENDING,
        STATE_RECEIVED,
        STATE_NO_DELIVERY_NOTIFICATIONS,
        STATE_TIMEOUT,
        STATE_REVOKE,
        STATE_NONE
    }

    /**
     * Checks run in order and the first match wins. A pending or sent message whose timeout state
     * is TIMEOUT or IGNORE therefore reports STATE_TIMEOUT, even when it is incoming.
     */
    public static InstantMessageWrapperState fromChatMessage(ChatMessage chatMessage)
    {

        // Case where message is timeout or ignored
        if((chatMessage.getState() == ChatMessage.State.STATE_PENDING
                || chatMessage.getState() == ChatMessage.State.STATE_SENT)
                && (chatMessage.getTimeoutState() == ChatMessage.TimeoutState.TIMEOUT_STATE_TIMEOUT
                || chatMessage.getTimeoutState() == ChatMessage.TimeoutState.TIMEOUT_STATE_IGNORE))
        {
            return InstantMessageWrapperState.STATE_TIMEOUT;
        }

        // Revocation is recognised only for sent messages. A pending message with
        // TIMEOUT_STATE_REVOCATION falls through to the ordinary mapping and reports STATE_PENDING
        // if it is outgoing.
        if(chatMessage.getState() == ChatMessage.State.STATE_SENT
                && chatMessage.getTimeoutState() == ChatMessage.TimeoutState.TIMEOUT_STATE_REVOCATION)
        {
            return InstantMessageWrapperState.STATE_REVOKE;
        }

        // is an incoming message sent from someone else
        if (chatMessage.getIncoming())
        {
            // For incoming messages only a failure is surfaced; any other incoming state, received
            // included, maps to STATE_UNDEFINED.
            switch (chatMessage.getState())
            {
                case STATE_FAILED:
                    return InstantMessageWrapperState.STATE_FAILED;
                default:
                    return InstantMessageWrapperState.STATE_UNDEFINED;
            }
        }
        else
        { // is an outgoing message sent by me
            // Each listed outgoing state maps to the wrapper state of the same name; any library
            // state not listed here falls to STATE_UNDEFINED.
            switch (chatMessage.getState())
            {
                case STATE_FAILED:
                    return InstantMessageWrapperState.STATE_FAILED;
                case STATE_NONE:
                    return InstantMessageWrapperState.STATE_NONE;
                case STATE_PENDING:
                    return InstantMessageWrapperState.STATE_PENDING;
                case STATE_SENDING:
                    return InstantMessageWrapperState.STATE_SENDING;
                case STATE_SENT:
                    return InstantMessageWrapperState.STATE_SENT;
                case STATE_DELIVERED:
                    return InstantMessageWrapperState.STATE_DELIVERED;
                case STATE_DISPLAYED:
                    return InstantMessageWrapperState.STATE_DISPLAYED;
                case STATE_RECEIVED:
                    return InstantMessageWrapperState.STATE_RECEIVED;
                default:
                    return InstantMessageWrapperState.STATE_UNDEFINED;

            }
        }
    }

    /**
     * Uses the same timeout rule as fromChatMessage but has no revocation check. A sent group
     * message with TIMEOUT_STATE_REVOCATION is therefore resolved through the partial-state checks
     * instead of becoming STATE_REVOKE.
     */
    public static InstantMessageWrapperState fromGroupChatMessage (GroupChatMessage groupChatMessage)
    {

        // Case where message is timeout or ignored
        if((groupChatMessage.getState() == ChatMessage.State.STATE_PENDING
                || groupChatMessage.getState() == ChatMessage.State.STATE_SENT)
                && (groupChatMessage.getTimeoutState() == ChatMessage.TimeoutState.TIMEOUT_STATE_TIMEOUT
                || groupChatMessage.getTimeoutState() == ChatMessage.TimeoutState.TIMEOUT_STATE_IGNORE))
        {
            return InstantMessageWrapperState.STATE_TIMEOUT;
        }

        // is an incoming message sent from someone else
        if (groupChatMessage.getIncoming())
        {
            switch (groupChatMessage.getState())
            {
                case STATE_FAILED:
                    return InstantMessageWrapperState.STATE_FAILED;
                default:
                    return InstantMessageWrapperState.STATE_UNDEFINED;
            }
        }
        else
        { // is an outgoing message sent by me
            switch (groupChatMessage.getState())
            {
                case STATE_FAILED:
                    return InstantMessageWrapperState.STATE_FAILED;
                case STATE_NONE:
                    return InstantMessageWrapperState.STATE_NONE;
                case STATE_PENDING:
                    return InstantMessageWrapperState.STATE_PENDING;
                case STATE_SENDING:
                    return InstantMessageWrapperState.STATE_SENDING;
                case STATE_SENT:
                    // For a sent group message the display count takes precedence over the
                    // delivery count, so display SOME gives STATE_PARTIALLY_DISPLAYED even if
                    // delivery is FULL. Example: display NONE with delivery SOME gives
                    // STATE_PARTIALLY_DELIVERED, and display NONE with delivery NONE gives
                    // STATE_SENT.
                    if (groupChatMessage.getDisplayPartialState() == GroupChatMessage.PartialState.SOME)
                    {
                        return InstantMessageWrapperState.STATE_PARTIALLY_DISPLAYED;
                    }
                    else if (groupChatMessage.getDisplayPartialState() == GroupChatMessage.PartialState.FULL)
                    {
                        return InstantMessageWrapperState.STATE_DISPLAYED;
                    }
                    else if (groupChatMessage.getDisplayPartialState() == GroupChatMessage.PartialState.NONE)
                    {
                        if (groupChatMessage.getDeliverPartialState() == GroupChatMessage.PartialState.SOME)
                        {
                            return InstantMessageWrapperState.STATE_PARTIALLY_DELIVERED;
                        }
                        else if (groupChatMessage.getDeliverPartialState() == GroupChatMessage.PartialState.FULL)
                        {
                            return InstantMessageWrapperState.STATE_DELIVERED;
                        }
                        else if (groupChatMessage.getDeliverPartialState() == GroupChatMessage.PartialState.NONE)
                        {
                            return InstantMessageWrapperState.STATE_SENT;
                        }
                    }
                    // Reached when a partial state matches none of SOME, FULL or NONE, for example
                    // a null value. The message then still counts as sent.
                    return InstantMessageWrapperState.STATE_SENT;
                case STATE_RECEIVED:
                    return InstantMessageWrapperState.STATE_RECEIVED;
                default:
                    return InstantMessageWrapperState.STATE_UNDEFINED;
            }
        }
    }

    /**
     * Unlike the chat mappings, a file transfer timeout wins in every transfer state and
     * direction, and only TIMEOUT counts, not an ignore state.
     */
    public static InstantMessageWrapperState fromFileTransferInfo(FileTransferInfo fileTransferInfo)
    {
        if(fileTransferInfo.getTimeoutState() == FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_TIMEOUT)
        {
            return InstantMessageWrapperState.STATE_TIMEOUT;
        }

        // Revocation is reported only once the file has been transferred; in other states the
        // revocation timeout value is ignored.
        if(fileTransferInfo.getState() == FileTransferInfo.State.FT_STATE_TRANSFERRED
                && fileTransferInfo.getTimeoutState() == FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_REVOCATION)
        {
            return InstantMessageWrapperState.STATE_REVOKE;
        }

        // is an incoming message sent from someone else
        if (fileTransferInfo.isIncoming())
        {
            // Remote cancellation, local cancellation, failure and expiry are all shown as
            // STATE_FAILED, the same for both directions.
            switch (fileTransferInfo.getState())
            {
                case FT_STATE_CANCELLED_REMOTELY:
                case FT_STATE_CANCELLED_LOCALLY:
                case FT_STATE_FAILED:
                case FT_STATE_EXPIRED:
                    return InstantMessageWrapperState.STATE_FAILED;
                default:
                    return InstantMessageWrapperState.STATE_UNDEFINED;
            }
        }
        else
        { // is an outgoing message sent by me
            switch (fileTransferInfo.getState())
            {
                case FT_STATE_CANCELLED_REMOTELY:
                case FT_STATE_CANCELLED_LOCALLY:
                case FT_STATE_FAILED:
                case FT_STATE_EXPIRED:
                    return InstantMessageWrapperState.STATE_FAILED;
                // Connecting and transferring both show as pending, so an outgoing transfer in
                // progress never reports STATE_SENDING from this branch.
                case FT_STATE_CONNECTING:
                case FT_STATE_TRANSFERRING:
                    return InstantMessageWrapperState.STATE_PENDING;
                // Sending and transferred share the sent-state refinement. It checks the display
                // count first, then the delivery count, then the send count, then the disposition
                // state.
                case FT_STATE_SENDING:
                case FT_STATE_TRANSFERRED:
                    if (fileTransferInfo.getDisplayPartialState() == FileTransferInfo.PartialState.SOME)
                    {
                        return InstantMessageWrapperState.STATE_PARTIALLY_DISPLAYED;
                    }
                    else if (fileTransferInfo.getDisplayPartialState() == FileTransferInfo.PartialState.FULL)
                    {
                        return InstantMessageWrapperState.STATE_DISPLAYED;
                    }
                    else if (fileTransferInfo.getDisplayPartialState() == FileTransferInfo.PartialState.NONE)
                    {
                        if (fileTransferInfo.getDeliverPartialState() == FileTransferInfo.PartialState.SOME)
                        {
                            return InstantMessageWrapperState.STATE_PARTIALLY_DELIVERED;
                        }
                        else if (fileTransferInfo.getDeliverPartialState() == FileTransferInfo.PartialState.FULL)
                        {
                            return InstantMessageWrapperState.STATE_DELIVERED;
                        }
                        else if (fileTransferInfo.getDeliverPartialState() == FileTransferInfo.PartialState.NONE)
                        {
                            // With display and delivery both NONE, a FULL send count gives
                            // STATE_SENT, and a NONE send count falls back to the disposition
                            // state. For example, disposition NONE gives STATE_SENDING.
                            if (fileTransferInfo.getSendPartialState() == FileTransferInfo.PartialState.FULL)
                            {
                                return InstantMessageWrapperState.STATE_SENT;
                            }
                            else if (fileTransferInfo.getSendPartialState() == FileTransferInfo.PartialState.SOME)
                            {
                                // A SOME send count is only logged. Control then leaves the nested
                                // checks and the method returns STATE_SENT at the end of this
                                // case.
                                UiLog.log(TAG, "FileTransferInfo cannot be sent partially");
                            }
                            else if (fileTransferInfo.getSendPartialState() == FileTransferInfo.PartialState.NONE)
                            {
                                // nothing is working, lets get the disposition info
                                switch (fileTransferInfo.getDispositionState())
                                {
                                    case DISPOSITION_STATE_DELIVERED:
                                        return InstantMessageWrapperState.STATE_DELIVERED;
                                    case DISPOSITION_STATE_DISPLAYED:
                                        return InstantMessageWrapperState.STATE_DISPLAYED;
                                    case DISPOSITION_STATE_NONE:
                                        return InstantMessageWrapperState.STATE_SENDING;
                                    case DISPOSITION_STATE_SENT:
                                        return InstantMessageWrapperState.STATE_SENT;
                                }
                            }
                        }
                    }
                    return InstantMessageWrapperState.STATE_SENT;
                default:
                    return InstantMessageWrapperState.STATE_UNDEFINED;

            }
        }
    }

    /**
     * Enriched post-call items have no timeout or revocation handling; only direction and state
     * decide the result.
     */
    public static InstantMessageWrapperState fromEnrichedCall(EnrichedCallingPostCall enrichedCall)
    {
        // is an incoming message sent from someone else
        if (enrichedCall.isIncoming())
        {
            switch (enrichedCall.getState())
            {
                case STATE_FAILED:
                    return InstantMessageWrapperState.STATE_FAILED;
                default:
                    return InstantMessageWrapperState.STATE_UNDEFINED;
            }
        }
        else
        { // is an outgoing message sent by me
            switch (enrichedCall.getState())
            {
                case STATE_FAILED:
                    return InstantMessageWrapperState.STATE_FAILED;
                case STATE_PENDING:
                    return InstantMessageWrapperState.STATE_PENDING;
                case STATE_TRANSFERRING:
                    // The transferring state is shown as sending here, unlike file transfers,
                    // where transferring means pending.
                    return InstantMessageWrapperState.STATE_SENDING;
                case STATE_SENT:
                    return InstantMessageWrapperState.STATE_SENT;
                case STATE_RECEIVED:
                    return InstantMessageWrapperState.STATE_RECEIVED;
                default:
                    return InstantMessageWrapperState.STATE_UNDEFINED;

            }
        }
    }
}
