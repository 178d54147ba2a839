package com.calmetra.wmc.chats.mms;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.utils.FileUtils;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import unnamed.UiLog;
import unnamed.MmsHeaders;
import unnamed.MmsMessage;
import unnamed.MmsPart;
import unnamed.MmsPartList;

/**
 * Class for the parsing of an MMS message. The file and its parts will be saved in the file system if possible.
 */
public class MmsPartParser {

    private static final String TAG = "MmsPartParser";

    /**
     * Parser processing status
     */
    public enum ParserStatus {
        /**
         * Parser is ready to process data
         */
        IDLE,

        /**
         * Failed to perform parsing
         */
        FAILED,

        /**
         * Parsing finished
         */
        FINISHED,
    }

    /* MmsMessage source */
    private MmsMessage source;

    /* Unique MMS id used to save the files */
    private int uniqueId;

    /* Parsed parts*/
    private List<Object> parts;

    /* Parser status */
    private ParserStatus status;

    /* MMS Id */
    private String messageId;

    /* Should the files be stored in local or temporary path */
    private boolean useLocalStorage;

    /**
     * Constructor
     *
     * @param source          {@link MmsMessage} reference used in this class to understand the MMS message
     * @param uniqueId        The MMS message unique task id
     * @param useLocalStorage If true store data in the content type's storage path, if false store in Temporary path within the filesystem
     */
    public MmsPartParser(MmsMessage source, int uniqueId, boolean useLocalStorage) {
        this.source = source;
        this.uniqueId = uniqueId;
        this.useLocalStorage = useLocalStorage;
        this.status = ParserStatus.IDLE;
        this.parts = new ArrayList<>();
        // Parsing runs inside the constructor, so once construction returns the status is FAILED
        // or FINISHED and the parts are final.
        parseMessage();
    }

    /**
     * Get the content specified by 'src' inside 'partList'
     *
     * @param partList Parts of the message
     * @param src      Content to look for within the message parts
     * @return MmsPart that matches 'src' parameter
     */
    private MmsPart retrieveContent(final String src, final MmsPartList partList) {
        MmsPart content = null;
        // A cid: reference is matched against the Content-ID in angle brackets. For example,
        // "cid:img1" looks up "<img1>".
        if (src.startsWith("cid:")) {
            content = partList.getPartByContentId("<" + src.substring(4) + ">");
        }
        // The fallback order is Content-Location, then part name, then the raw src as Content-ID;
        // the first match wins.
        if (content == null) {
            content = partList.getPartByContentLocation(src);
        }
        if (content == null) {
            content = partList.getPartByName(src);
        }
        if (content == null) {
            content = partList.getPartByContentId(src);
        }
        // When nothing matches, the headers of every part are logged for diagnosis and null is
        // returned, which the caller skips.
        if (content == null) {
            UiLog.error(TAG, "retrieveContent | Could not obtain MMS part with src. | src=" + src);
            MmsPart part;
            for (int i = 0; i < partList.getPartCount(); i++) {
                part = partList.getPart(i);
                UiLog.debug(TAG, "retrieveContent | MMS part[" + i + "] "
                        + "disposition:" + bytesToString(part.getContentDisposition())
                        + " | cId:" + bytesToString(part.getContentId())
                        + " | cl:" + bytesToString(part.getContentLocation())
                        + " | fn:" + bytesToString(part.getFilename())
                        + " | name:" + bytesToString(part.getName()));
            }
        }
        return content;
    }

    /**
     * Parse the MMS parts and save the parts required for later retrieval
     */
    private void parseMessage() {
        // The message id is read before the storage check, so getMessageId is set even when the
        // status is FAILED.
        MmsHeaders headers = source.getHeaders();
        if (headers != null) messageId = headers.getMessageId();

        // Without storage no part is added, and getParts returns an empty list.
        if (!StorageManager.getInstance().isStorageAvailable()) {
            status = ParserStatus.FAILED;
            return;
        }

        String smilId = "";
        boolean hasParsedXml = true;
        List<String> smilParts = new ArrayList<>();

        MmsPartList partList = source.getPartList();
        // Only the first application/smil part is used.
        for (int i = 0; i < partList.getPartCount(); i++) {
            MmsPart part = partList.getPart(i);
            String mime = bytesToString(part.getContentType());
            if ("application/smil".equals(mime)) {
                smilId = bytesToString(part.getContentId());
                break;
            }
        }

        // Check if there are smil files
        if (smilId != null && smilId.length() > 0) {
            final MmsPart smilPart = partList.getPartByContentId(smilId);
            final String smilXmlText = bytesToString(smilPart.getData());
            try {
                // parseXml throws on malformed markup. The catch below turns any failure into the
                // fallback that keeps every non-SMIL part.
                Document dom = parseXml(smilXmlText);
                dom.getDocumentElement().normalize();

                // Only the src attributes of direct element children of each par element are
                // collected, in document order. Deeper elements are not visited.
                NodeList levelList = dom.getElementsByTagName("par");
                for (int i = 0; i < levelList.getLength(); i++) {
                    Node level = levelList.item(i);
                    String levelNode = level.getNodeName();
                    switch (level.getNodeType()) {
                        case Node.ELEMENT_NODE:
                            NodeList contentNodeList = level.getChildNodes();
                            for (int j = 0; j < contentNodeList.getLength(); j++) {
                                Node contentNode = contentNodeList.item(j);
                                switch (contentNode.getNodeType()) {
                                    case Node.ELEMENT_NODE:
                                        String src = ((Element) contentNode).getAttribute("src");
                                        if (src != null) smilParts.add(src);
                                        break;
                                }
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                UiLog.debug(TAG, "parseMms | Error parsing MMS file", e);
                hasParsedXml = false;
            }
        } else {
            hasParsedXml = false;
        }

        // If parsing goes wrong, we will try to at least process all parts that are not smil
        if (smilParts.size() == 0) hasParsedXml = false;
        // If we parsed the smil but there are no more than 2 parts, process all parts that are not smil
        if (hasParsedXml && partList.getPartCount() <= 2) hasParsedXml = false;

        // With SMIL, parts are added in the order the SMIL references them. Parts it does not
        // reference are dropped, and a part referenced twice is added twice.
        if (hasParsedXml) {
            // Parsing worked, we add the parts referenced by the smil
            for (String contentSrc : smilParts) {
                final MmsPart content = retrieveContent(contentSrc, partList);
                if (content != null) {
                    addPart(content);
                }
            }
        } else {
            // Add every part that is not a smil
            for (int i = 0; i < partList.getPartCount(); i++) {
                final MmsPart part = partList.getPart(i);
                final String mime = bytesToString(part.getContentType());
                if ("application/smil".equals(mime)) continue;
                addPart(part);
            }
        }

        // FINISHED is set even when no part was added.
        status = ParserStatus.FINISHED;
    }

    /**
     * Get the parser status
     *
     * @return {@link MmsPartParser#status}
     */
    public ParserStatus getStatus() {
        return status;
    }

    /**
     * Get the MMS message ID for this MMS message
     *
     * @return {@link MmsPartParser#messageId}
     */
    public String getMessageId() {
        return messageId;
    }

    /**
     * Converts an array of bytes to String
     *
     * @param data Byte array to convert to String
     * @return The String that was converted from data or an empty String if 'data' == null.
     */
    private String bytesToString(final byte[] data) {
        if (data != null) {
            // This decodes with the platform default charset.
            return new String(data);
        }
        return "";
    }

    /**
     * Parse an xmlText with specific parameters and verify if it is well-formed
     *
     * @param xmlText String with the Xml to parse
     * @return Document with the well-formed Xml
     * @throws Exception if xmlText is not well-formed
     */
    private Document parseXml(final String xmlText) throws Exception {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // The xml comes from a received message, so external entities are not resolved
        try {
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
            // Not every platform parser supports these features
        }
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

        Document doc = dBuilder.parse(new InputSource(new StringReader(xmlText)));
        return doc;
    }

    /**
     * Add part from a received MMS
     *
     * @param part Part of a received MMS
     */
    private void addPart(final MmsPart part) {
        if (part == null) {
            UiLog.error(TAG, "addPart | Ignoring null MMS part.");
            return;
        }
        final String contentType = bytesToString(part.getContentType());
        final String partUri;
        if (useLocalStorage) {
            partUri = FileUtils.getStoragePath(contentType);
        } else {
            partUri = StorageManager.getInstance().getTemporaryFilesPath();
        }
        // The target path is <dir>/<uniqueId>_<name>. For example, dir "/tmp", id 7 and name
        // "a/pic.jpg" give "/tmp/7_pic.jpg", because only the last segment of the name is kept.
        String path = partUri;
        if (!(partUri.endsWith("/"))) path += "/";
        String name = new File(bytesToString(part.getName())).getName();
        if (name.length() == 0) name = "part" + parts.size();
        path += uniqueId + "_" + name;
        // The branches are tried in order: vCard (a case-insensitive suffix match), then text,
        // image, video and other. Text longer than the configured maximum skips the text branch
        // and is handled by the later branches.
        if (contentType.toLowerCase().endsWith("vcard")) {
            final File f = FileUtils.saveFile(path, part.getData());
            // vCard, image and video parts are listed only when the saved file exists afterwards.
            if (f != null && f.exists()) parts.add(new MmsPartFile(path));
        } else if (wit.com.google.android.mms.a.h(contentType)
                && bytesToString(part.getData()).length() < AccountManager.getInstance().getConfiguration().getMaxTextMessageSize()) {
            // Is Text part and size is less than the maximum text message size
            parts.add(new MmsPartText(bytesToString(part.getData())));
        } else if (wit.com.google.android.mms.a.c(contentType)) {
            // Is image
            final File f;
            f = FileUtils.saveFile(path, part.getData());
            if (f != null && f.exists()) {
                parts.add(new MmsPartImageOrVideo(path, part.getData(), contentType));
            }
        } else if (wit.com.google.android.mms.a.j(contentType)) {
            // Is Video
            final File f = FileUtils.saveFile(path, part.getData());
            if (f != null && f.exists()) {
                parts.add(new MmsPartImageOrVideo(path, part.getData(), contentType));
            }
        } else {
            // Is Other
            FileUtils.saveFile(path, part.getData());
            parts.add(new MmsPartGeneric(path, part.getData(), contentType));
        }
    }

    /**
     * It will return all parts that are relevant needed to be shown
     *
     * @return list of parts{@link MmsPartText}, {@link MmsPartImageOrVideo}, {@link MmsPartGeneric},
     * {@link MmsPartFile}
     */
    public List<Object> getParts() {
        // This returns the parser's own list, so changes made by callers are visible here.
        return parts;
    }
}
