package com.dortatra.wcl.sync;

import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.sdk.mms.module.MmsHandlerConfig;
import com.dortatra.wcl.sdk.mms.module.MmsModule;
import com.dortatra.wcl.sdk.platform.PlatformService;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is accessed from the JNI layer.
 */
public class JniXMSAgent
{
    /**
     * Listener for notifying when the MMS message has finished processing.
     */
    public interface ProcessMMSDoneCallback
    {
        /**
         * Once the MMS has been processed this method is used to notify through the return value if the message was
         * successfully processed.
         *
         * @param result the result of processing the MMS message.
         */
        void onProcessMMSDone(final boolean result);
    }

    /**
     * Listener for notifying when the MMS message status has been updated.
     */
    public interface ProcessMMSStatusChangeDoneCallback
    {
        /**
         * Once the MMS status change has been processed this method is used to notify through the return value if
         * it was successfully processed.
         *
         * @param result the result of processing the MMS status change.
         */
        void onProcessMMSStatusChangeDone(final boolean result);
    }

    /**
     * Forwards the configuration unchanged to the platform MMS module.
     */
    public static void setMMSConfiguration(final MmsHandlerConfig mmsHandlerConfig)
    {
        PlatformService.getInstance().mmsModule().setMMSConfiguration(mmsHandlerConfig);
    }

    public static List<String> getMMSMessageIds(final List<String> msgUrls)
    {
        return PlatformService.getInstance().mmsModule().getMmsMessageIds(msgUrls);
    }

    /**
     * Convenience overload: wraps the single address in a one-element list and uses the native
     * list check with the same subId.
     */
    public static boolean isValidMmsAddress(final String address, int subId)
    {
        List<String> addresses = new ArrayList<>(1);
        addresses.add(address);
        return isValidMmsAddress(addresses, subId);
    }

    public static native boolean isValidMmsAddress(final List<String> addresses, int subId);

    public static native void processMmsStatusChange(final ProcessMMSStatusChangeDoneCallback listener, final String sdkMsgId, final String dcsLocationUrl, final int status, int subId);

    public static native void processMms(final ProcessMMSDoneCallback listener, final NativeMMS message);

    /**
     * Reports only success or failure: any result other than SUCCESS, whatever its code, becomes
     * false. recipients must not be null.
     */
    public static boolean sendMms(final String conversationId, final ArrayList<String> recipients, final String mediaFilePath, final MediaType mediaTypeRef, int subId)
    {
        // The array is presized to the list, so toArray fills it and returns that same array.
        String[] recipientsTab = new String[recipients.size()];
        recipientsTab = recipients.toArray(recipientsTab);

        MmsModule.SEND_MMS_RESULTS ret = PlatformService.getInstance().mmsModule().sendMms(conversationId, recipientsTab, mediaFilePath, mediaTypeRef, subId);
        if (ret != MmsModule.SEND_MMS_RESULTS.SUCCESS)
        {
            return false;
        }

        return true;
    }

    /**
     * Returns the module's result code unchanged.
     */
    public static int retrieveMms(final String mmsConversationId, int subId)
    {
        return PlatformService.getInstance().mmsModule().retrieveMms(mmsConversationId, subId);
    }

    public static native void processIncomingSms(NativeSMS nativeSms, List<byte[]> pdu);

    /**
     * Processes a message that comes on the headless sms intent.
     *
     * @param sms Native message representing the sms.
     */
    public static native boolean processHeadlessSms(NativeSMS sms);

    /**
     * Processes an encoded sms PDU list, which could be a single PDU or part of a multipart SMS.
     *
     * @param originatingAddress    The originating address from the encoded PDU.
     * @param encodedMessageBodyPdu The encoded body string.
     */
    public static native void processSmsPdus(String originatingAddress, List<byte[]> encodedMessageBodyPdu);

    /**
     * Submit a sms status change.
     *
     * @param deliveryUrl       the delivery url, used to identify the message.
     * @param recipientAddress  the recipient address.
     * @param status            the new status of the message.
     */
    public static native void processSmsStatusChange(final String deliveryUrl, final String recipientAddress, final int status);

    /**
     * Send a sms.
     *
     * @param smscAddress       address of the sms center
     * @param destinationAddress    the destination phone number
     * @param sendOptionData    the body of the message
     */
    private static boolean sendSms(final String smscAddress, final String destinationAddress, final byte[] sendOptionData, int subId)
    {
        // Private with no Java caller in this class. The class is accessed from the JNI layer,
        // which finds methods by name and signature, so renaming these helpers or changing their
        // parameters breaks the native side.
        return PlatformService.getInstance().smsModule().sendSms(smscAddress, destinationAddress, sendOptionData, subId);
    }

    /**
     * Registration and removal are both keyed by subId and passed straight to the platform module.
     */
    private static void registerSmsHandler(int subId)
    {
        PlatformService.getInstance().smsModule().registerHandler(subId);
    }

    private static void unregisterSmsHandler(int subId)
    {
        PlatformService.getInstance().smsModule().unregisterHandler(subId);
    }

    private static void registerMmsHandler(int subId)
    {
        PlatformService.getInstance().mmsModule().registerHandler(subId);
    }

    private static void unregisterMmsHandler(int subId)
    {
        PlatformService.getInstance().mmsModule().unregisterHandler(subId);
    }

    /**
     * Passes the synced MMS list to the MMS module as given.
     */
    public static void handleSyncedMessages(ArrayList<NativeMMS> mms)
    {
        PlatformService.getInstance().mmsModule().handleSyncedMessages(mms);
    }
}
