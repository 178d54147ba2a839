/*
 * Converts message and file transfer state objects from the messaging library into one shared set
 * of integer status codes, which are declared as constants at the end of the class. The four
 * static methods share no state and can be called in any order; each takes one object and returns
 * one code. The chat and file transfer mappers first test a timeout, and then a revocation
 * timeout; the group mapper tests only the timeout. After that, every mapper splits on direction.
 * Incoming items only report failed or unknown, while outgoing items map each state. For group
 * messages and file transfers, a sent or transferred state is refined further through
 * per-recipient partial states.
 */
package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MessageStatusMapper {
    /**
     * Source-retention marker for the status code ints; the compiler discards it, so it adds no
     * runtime checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusCode {
    }

    /**
     * Timeout outranks everything here: any chat message whose timeout state is timeout or ignore
     * reports expired, whatever its state or direction. For example, an incoming message in
     * STATE_FAILED with TIMEOUT_STATE_IGNORE returns 13, not 7.
     */
    public static int chatMessageStatusCode(ChatMessage message) {
        int statusCode;
        if (message.getTimeoutState() == ChatMessage.TimeoutState.TIMEOUT_STATE_TIMEOUT || message.getTimeoutState() == ChatMessage.TimeoutState.TIMEOUT_STATE_IGNORE) {
            statusCode = MessageStatusMapper.STATUS_CODE_EXPIRED_INDEX;
        } else if (message.getState() == ChatMessage.State.STATE_SENT && message.getTimeoutState() == ChatMessage.TimeoutState.TIMEOUT_STATE_REVOCATION) {
            statusCode = MessageStatusMapper.STATUS_CODE_REVOKED;
        } else if (message.getIncoming()) {
            switch (message.getState()) {
                case STATE_FAILED:
                    statusCode = MessageStatusMapper.STATUS_CODE_FAILED_INDEX;
                    break;
                default:
                    statusCode = MessageStatusMapper.STATUS_CODE_UNKNOWN_INDEX;
                    break;
            }
        } else  {
            switch (message.getState()) {
                case STATE_DELIVERED:
                    statusCode = MessageStatusMapper.STATUS_CODE_DELIVERED_INDEX;
                    break;
                case STATE_DISPLAYED:
                    statusCode = MessageStatusMapper.STATUS_CODE_DISPLAYED_INDEX;
                    break;
                case STATE_FAILED:
                    statusCode = MessageStatusMapper.STATUS_CODE_FAILED_INDEX;
                    break;
                case STATE_SENT:
                    statusCode = MessageStatusMapper.STATUS_CODE_SENT_INDEX;
                    break;
                case STATE_PENDING:
                    statusCode = MessageStatusMapper.STATUS_CODE_PENDING_INDEX;
                    break;
                case STATE_SENDING:
                    statusCode = MessageStatusMapper.STATUS_CODE_SENDING_INDEX;
                    break;
                // STATE_NONE returns -1, which matches none of the constants, so callers must
                // handle it apart from the named codes.
                case STATE_NONE:
                    statusCode = -1;
                    break;
                case STATE_RECEIVED:
                    statusCode = MessageStatusMapper.STATUS_CODE_RECEIVED_INDEX;
                    break;
                default:
                    statusCode = MessageStatusMapper.STATUS_CODE_UNKNOWN_INDEX;
                    break;
            }
        }

        return statusCode;
    }

    /**
     * Unlike the other mappers, this one has no timeout or revocation checks; the result depends
     * only on direction and state.
     */
    public static int enrichedFtStatusCode(EnrichedCallingPostCallFT ft) {
        int statusCode;

        if (ft.isIncoming()) {
            switch (ft.getState()) {
                case STATE_FAILED:
                    statusCode = MessageStatusMapper.STATUS_CODE_FAILED_INDEX;
                    break;
                default:
                    statusCode = MessageStatusMapper.STATUS_CODE_UNKNOWN_INDEX;
                    break;
            }
        } else {
            switch (ft.getState()) {
                case STATE_SENT:
                    statusCode = MessageStatusMapper.STATUS_CODE_SENT_INDEX;
                    break;
                case STATE_FAILED:
                    statusCode = MessageStatusMapper.STATUS_CODE_FAILED_INDEX;
                    break;
                case STATE_PENDING:
                    statusCode = MessageStatusMapper.STATUS_CODE_PENDING_INDEX;
                    break;
                // An outgoing transfer in progress reports sending (10) here, whereas
                // fileTransferStatusCode reports its transferring state as pending (8).
                case STATE_TRANSFERRING:
                    statusCode = MessageStatusMapper.STATUS_CODE_SENDING_INDEX;
                    break;
                case STATE_RECEIVED:
                    statusCode = MessageStatusMapper.STATUS_CODE_RECEIVED_INDEX;
                    break;
                default:
                    statusCode = MessageStatusMapper.STATUS_CODE_UNKNOWN_INDEX;
                    break;
            }
        }

        return statusCode;
    }

    /**
     * For group messages, revocation comes from per-recipient partial states, not from the
     * revocation timeout state used for one-to-one messages.
     */
    public static int groupChatMessageStatusCode(GroupChatMessage message) {
        // Pending or sent messages that timed out are reported as expired
        int statusCode;
        // Only these two states are tested, so a failed or delivered group message with a timeout
        // state keeps its normal code, unlike in chatMessageStatusCode.
        if ((message.getState() == ChatMessage.State.STATE_PENDING || message.getState() == ChatMessage.State.STATE_SENT) && (message.getTimeoutState() == ChatMessage.TimeoutState.TIMEOUT_STATE_TIMEOUT || message.getTimeoutState() == ChatMessage.TimeoutState.TIMEOUT_STATE_IGNORE)) {
            statusCode = MessageStatusMapper.STATUS_CODE_EXPIRED_INDEX;
        } else if (message.getIncoming()) {
            switch (message.getState()) {
                case STATE_FAILED:
                    statusCode = MessageStatusMapper.STATUS_CODE_FAILED_INDEX;
                    break;
                default:
                    statusCode = MessageStatusMapper.STATUS_CODE_UNKNOWN_INDEX;
                    break;
            }
        } else {
            switch (message.getState()) {
                case STATE_FAILED:
                    statusCode = MessageStatusMapper.STATUS_CODE_FAILED_INDEX;
                    break;
                case STATE_SENT:
                    // The ladder is ordered by precedence and stops at the first match: full then
                    // partial revocation, full then partial failure, partial send, partial then
                    // full display, then delivery. For example, with revocation, fail, send and
                    // display all NONE and delivery SOME, the result is 1 (delivered partial).
                    // With revocation and failure NONE, send SOME and display FULL, partial send
                    // wins and gives 4.
                    if (message.getRevocationPartialState() == GroupChatMessage.PartialState.FULL) {
                        statusCode = MessageStatusMapper.STATUS_CODE_REVOKED;
                    } else if (message.getRevocationPartialState() == GroupChatMessage.PartialState.SOME) {
                        statusCode = MessageStatusMapper.STATUS_CODE_REVOKE_PARTIAL_INDEX;
                    } else if (message.getFailPartialState() == GroupChatMessage.PartialState.FULL) {
                        statusCode = MessageStatusMapper.STATUS_CODE_FAILED_INDEX;
                    } else if (message.getFailPartialState() == GroupChatMessage.PartialState.SOME) {
                        statusCode = MessageStatusMapper.STATUS_CODE_FAILED_PARTIAL_INDEX;
                    } else if (message.getSendPartialState() == GroupChatMessage.PartialState.SOME) {
                        statusCode = MessageStatusMapper.STATUS_CODE_SENT_PARTIAL_INDEX;
                    } else if (message.getDisplayPartialState() == GroupChatMessage.PartialState.SOME) {
                        statusCode = MessageStatusMapper.STATUS_CODE_DISPLAYED_PARTIAL_INDEX;
                    } else if (message.getDisplayPartialState() == GroupChatMessage.PartialState.FULL) {
                        statusCode = MessageStatusMapper.STATUS_CODE_DISPLAYED_INDEX;
                    } else if (message.getDisplayPartialState() == GroupChatMessage.PartialState.NONE) {
                        if (message.getDeliverPartialState() == GroupChatMessage.PartialState.SOME) {
                            statusCode = MessageStatusMapper.STATUS_CODE_DELIVERED_PARTIAL_INDEX;
                        } else if (message.getDeliverPartialState() == GroupChatMessage.PartialState.FULL) {
                            statusCode = MessageStatusMapper.STATUS_CODE_DELIVERED_INDEX;
                        } else if (message.getDeliverPartialState() == GroupChatMessage.PartialState.NONE) {
                            statusCode = MessageStatusMapper.STATUS_CODE_SENT_INDEX;
                        } else {
                            statusCode = MessageStatusMapper.STATUS_CODE_SENT_INDEX;
                        }
                    } else {
                        statusCode = MessageStatusMapper.STATUS_CODE_SENT_INDEX;
                    }
                    break;

                case STATE_PENDING:
                    statusCode = MessageStatusMapper.STATUS_CODE_PENDING_INDEX;
                    break;
                case STATE_SENDING:
                    statusCode = MessageStatusMapper.STATUS_CODE_SENDING_INDEX;
                    break;
                case STATE_NONE:
                    statusCode = -1;
                    break;
                case STATE_RECEIVED:
                    statusCode = MessageStatusMapper.STATUS_CODE_RECEIVED_INDEX;
                    break;
                default:
                    statusCode = MessageStatusMapper.STATUS_CODE_UNKNOWN_INDEX;
                    break;
            }
        }

        return statusCode;
    }

    /**
     * Only the timeout value of the timeout state makes a transfer expired here; no ignore value
     * is tested as in the chat mappers.
     */
    public static int fileTransferStatusCode(FileTransferInfo info) {
        int statusCode;

        if (info.getTimeoutState() == FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_TIMEOUT) {
            statusCode = MessageStatusMapper.STATUS_CODE_EXPIRED_INDEX;
        } else if (info.getState() == FileTransferInfo.State.FT_STATE_TRANSFERRED && info.getTimeoutState() == FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_REVOCATION) {
            statusCode = MessageStatusMapper.STATUS_CODE_REVOKED;
        } else if (info.isIncoming()) {
            switch (info.getState()) {
                case FT_STATE_FAILED:
                    // fall through
                case FT_STATE_CANCELLED_REMOTELY:
                    // fall through
                case FT_STATE_CANCELLED_LOCALLY:
                    // fall through
                case FT_STATE_EXPIRED:
                    statusCode = MessageStatusMapper.STATUS_CODE_FAILED_INDEX;
                    break;

                default:
                    statusCode = MessageStatusMapper.STATUS_CODE_UNKNOWN_INDEX;
                    break;
            }
        } else {
            switch (info.getState()) {
                // Sending and transferred share one precedence ladder: revocation, failure,
                // display, delivery, then send. Only when every partial state is NONE does the
                // single disposition state decide. Unlike the group ladder, send is consulted
                // after display and delivery.
                case FT_STATE_SENDING:
                    // fall through
                case FT_STATE_TRANSFERRED:
                    if (info.getRevocationPartialState() == FileTransferInfo.PartialState.FULL) {
                        statusCode = MessageStatusMapper.STATUS_CODE_REVOKED;
                    } else if (info.getRevocationPartialState() == FileTransferInfo.PartialState.SOME) {
                        statusCode = MessageStatusMapper.STATUS_CODE_REVOKE_PARTIAL_INDEX;
                    } else if (info.getFailPartialState() == FileTransferInfo.PartialState.FULL) {
                        statusCode = MessageStatusMapper.STATUS_CODE_FAILED_INDEX;
                    } else if (info.getFailPartialState() == FileTransferInfo.PartialState.SOME) {
                        statusCode = MessageStatusMapper.STATUS_CODE_FAILED_PARTIAL_INDEX;
                    } else if (info.getDisplayPartialState() == FileTransferInfo.PartialState.SOME) {
                        statusCode = MessageStatusMapper.STATUS_CODE_DISPLAYED_PARTIAL_INDEX;
                    } else if (info.getDisplayPartialState() == FileTransferInfo.PartialState.FULL) {
                        statusCode = MessageStatusMapper.STATUS_CODE_DISPLAYED_INDEX;
                    } else if (info.getDisplayPartialState() == FileTransferInfo.PartialState.NONE) {
                        if (info.getDeliverPartialState() == FileTransferInfo.PartialState.SOME) {
                            statusCode = MessageStatusMapper.STATUS_CODE_DELIVERED_PARTIAL_INDEX;
                        } else if (info.getDeliverPartialState() == FileTransferInfo.PartialState.FULL) {
                            statusCode = MessageStatusMapper.STATUS_CODE_DELIVERED_INDEX;
                        } else if (info.getDeliverPartialState() == FileTransferInfo.PartialState.NONE) {
                            // Send partial state is reached only when display and delivery are
                            // both NONE; FULL gives sent (5) and SOME gives sent partial (4).
                            if (info.getSendPartialState() == FileTransferInfo.PartialState.FULL) {
                                statusCode = MessageStatusMapper.STATUS_CODE_SENT_INDEX;
                            } else if (info.getSendPartialState() == FileTransferInfo.PartialState.SOME) {
                                statusCode = MessageStatusMapper.STATUS_CODE_SENT_PARTIAL_INDEX;
                            } else if (info.getSendPartialState() == FileTransferInfo.PartialState.NONE) {
                                // With all partial states NONE, the disposition state decides. For
                                // example, a transferred file with every partial state NONE and
                                // disposition displayed returns 2; with any disposition other than
                                // delivered or displayed it returns 5.
                                switch (info.getDispositionState()) {
                                    case DISPOSITION_STATE_DELIVERED:
                                        statusCode = MessageStatusMapper.STATUS_CODE_DELIVERED_INDEX;
                                        break;
                                    case DISPOSITION_STATE_DISPLAYED:
                                        statusCode = MessageStatusMapper.STATUS_CODE_DISPLAYED_INDEX;
                                        break;
                                    default:
                                        statusCode = MessageStatusMapper.STATUS_CODE_SENT_INDEX;
                                        break;
                                }
                            } else {
                                statusCode = MessageStatusMapper.STATUS_CODE_SENT_INDEX;
                            }
                        } else {
                            statusCode = MessageStatusMapper.STATUS_CODE_SENT_INDEX;
                        }
                    } else {
                        statusCode = MessageStatusMapper.STATUS_CODE_SENT_INDEX;
                    }
                    break;
                // For outgoing transfers too, cancellation on either side, failure and expiry all
                // count as failed.
                case FT_STATE_CANCELLED_LOCALLY:
                    // fall through
                case FT_STATE_FAILED:
                    // fall through
                case FT_STATE_CANCELLED_REMOTELY:
                    // fall through
                case FT_STATE_EXPIRED:
                    statusCode = MessageStatusMapper.STATUS_CODE_FAILED_INDEX;
                    break;

                // Queued, connecting and transferring states report pending (8), not sending.
                case FT_STATE_TRANSFER_QUEUE:
                    // fall through
                case FT_STATE_CONNECTING:
                    // fall through
                case FT_STATE_TRANSFERRING:
                    statusCode = MessageStatusMapper.STATUS_CODE_PENDING_INDEX;
                    break;

                default:
                    statusCode = MessageStatusMapper.STATUS_CODE_UNKNOWN_INDEX;
                    break;
            }
        }

        return statusCode;
    }
    
    /**
     * These are the codes returned by the mappers, with -1 used separately for STATE_NONE. The
     * values are not in declaration order, so code that stores or compares them should use these
     * names rather than assume a sequence.
     */
    public static final int STATUS_CODE_SENT_INDEX = 5,
                         STATUS_CODE_DELIVERED_INDEX = 0,
                         STATUS_CODE_DELIVERED_PARTIAL_INDEX = 1,
                         STATUS_CODE_DISPLAYED_INDEX = 2,
                         STATUS_CODE_DISPLAYED_PARTIAL_INDEX = 3,
                         STATUS_CODE_FAILED_INDEX = 7,
                         STATUS_CODE_FAILED_PARTIAL_INDEX = 6,
                         STATUS_CODE_PENDING_INDEX = 8,
                         STATUS_CODE_UNKNOWN_INDEX = 9,
                         STATUS_CODE_SENT_PARTIAL_INDEX = 4,
                         STATUS_CODE_SENDING_INDEX = 10,
                         STATUS_CODE_RECEIVED_INDEX = 11,
                         STATUS_CODE_EXPIRED_INDEX = 13,
                         STATUS_CODE_REVOKE_PARTIAL_INDEX = 14,
                         STATUS_CODE_REVOKED = 15;
}
