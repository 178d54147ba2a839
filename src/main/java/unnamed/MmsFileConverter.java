package unnamed;


import android.content.Context;

import com.dortatra.wcl.URI;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.MultimediaMessagePdu;
import com.google.android.mms.pdu.SendReq;
import com.dortatra.wcl.sdk.mms.util.MmsConverter;

public class MmsFileConverter {

    /**
     * Convert passed MMS message file to a valid WCL MMS message file
     *
     * @param filePath   The original file path
     * @param recipient  The recipient URI
     * @param fragment   The Fragment calling this method
     * @return The converted file path
     */
    public static String convertFileWithFragment(final String filePath, final URI recipient, final ChatFileTransferView fragment) {
        // A null fragment, or a fragment without an activity, gives null.
        return fragment != null ? MmsFileConverter.convertFileToMms(filePath, recipient, fragment.getActivity()) : null;
    }

    /**
     * Convert passed MMS message file to a valid WCL MMS message file
     *
     * @param filePath  The original file path
     * @param recipient The recipient URI
     * @param context   The context
     * @return The converted file path
     */
    public static String convertFileToMms(final String filePath, final URI recipient, final Context context) {
        // Any null argument, a PDU that is not a ControlBridge, or a failed write gives null.
        if(filePath != null && recipient != null && context != null) {
            if(MmsConverter.fileToPdu(context, filePath) instanceof MultimediaMessagePdu) {
                final MultimediaMessagePdu controlBridge = (MultimediaMessagePdu) MmsConverter.fileToPdu(context, filePath);
                SendReq sendReq = new SendReq();

                // From: keep the sender of the original MMS
                if( controlBridge.getFrom() != null ) {
                    sendReq.setFrom(controlBridge.getFrom());
                }

                // To: the given recipient
                sendReq.setTo(new EncodedStringValue[]{new EncodedStringValue(recipient.toString())});

                // Subject: keep the subject of the original MMS
                sendReq.setSubject(controlBridge.getSubject());

                // Write the new PDU next to the original file and return its path on success
                final int dotIndex = filePath.lastIndexOf('.');
                final String basePath = dotIndex > filePath.lastIndexOf('/') ? filePath.substring(0, dotIndex) : filePath;
                final String finalPath = basePath + "_" + System.currentTimeMillis()  + ".mms";
                return MmsConverter.pduToFile(context, sendReq, finalPath) ? finalPath : null;
            }
        }
        return null;
    }
}
