/*
 * Turns an MMS PDU into a list of typed parts, doing all the work inside the constructor. parse
 * reads the subject and stops with FAILED when storage is unavailable. It then finds the SMIL part
 * and collects the src attribute of each element inside its par elements, and resolves those
 * sources to body parts in SMIL order. The fallback takes every non-SMIL part in body order; it is
 * used when there is no SMIL, the SMIL fails to parse, it yields no sources, or the body has at
 * most two parts. addPart stores each part as a vCard file, an in-memory text holder, an image or
 * video payload, or an audio part.
 */
package unnamed;

import com.calmetra.wmc.components.ValueHolder;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.utils.AppUtils;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import com.google.android.mms.ContentType;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.MultimediaMessagePdu;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduPart;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MmsPartParser {
	/**
	 * IDLE only until the constructor's parse returns. After that it is FAILED when storage was
	 * unavailable and FINISHED otherwise.
	 */
	private LoadState state;
	private String subject;
	private List<Object> parts;
	/**
	 * Prefixes every saved file name, e.g. 3_photo.jpg, so same-named parts under different
	 * sequence values get different files.
	 */
	private int sequence;
	private boolean useCustomPath;
	private MultimediaMessagePdu message;

	public MmsPartParser(MultimediaMessagePdu message, int sequence, boolean usePath) {
		this.message = message;
		this.sequence = sequence;
		this.useCustomPath = usePath;
		state = LoadState.IDLE;
		parts = new ArrayList<>();

		parse();
	}

	/**
	 * Tries four lookups in turn. For a src like cid:abc it first looks up the content id <abc>,
	 * then tries content location, name and the raw src as a content id. When all of them miss, it
	 * logs each part's headers at debug level and returns null, which parse skips.
	 */
	private PduPart resolvePart(String src, PduBody entryIndex) {
		PduPart part = null;
		if (src.startsWith("cid:")) {
			part = entryIndex.getPartByContentId("<" + src.substring(4) + ">");
		}

		if (part == null) part = entryIndex.getPartByContentLocation(src);
		if (part == null) part = entryIndex.getPartByName(src);
		if (part == null) part = entryIndex.getPartByContentId(src);

		if (part == null) {
			// Log available parts in MMS and disposition
			UiLog.warnMessage("MmsPartParser", "retrieveContent | Could not obtain MMS part with src. | src=" + src);
			for (int i = 0; i < entryIndex.getPartsNum(); i++) {
				PduPart tmp = entryIndex.getPart(i);
				UiLog.debug("MmsPartParser", "retrieveContent | MMS part[" + i + "] disposition:" + decodeBytes(tmp.getContentDisposition())
				                             + " | cId:" + decodeBytes(tmp.getContentId())
				                             + " | cl:" + decodeBytes(tmp.getContentLocation())
				                             + " | fn:" + decodeBytes(tmp.getFilename())
				                             + " | name:" + decodeBytes(tmp.getName()));
			}
		}
		return part;
	}

	private void parse() {
		EncodedStringValue details = message.getSubject();
		if (details != null) {
			subject = details.getString();
		}

		// cancelar se nÃ£o houver storage
		if(!StorageManager.getInstance().isAvailable()) {
			state = LoadState.FAILED;
			return;
		}

		PduBody listener = message.getBody();

		// Find smil Content
		String smilContentID = "";
		// Takes the first part whose content type equals application/smil exactly. A part without
		// a content id leaves the id empty, and that is treated as no SMIL.
		for(int i = 0; i < listener.getPartsNum(); i++) {
			PduPart part = listener.getPart(i);
			String contentType = decodeBytes(part.getContentType());
			if ("application/smil".equals(contentType)) {
				smilContentID = decodeBytes(part.getContentId());
				break;
			}
		}

		// Parse smil content
		List<String> mmsPartSources = new ArrayList<>();
		boolean parsedSmil = true;
		if (smilContentID != null && smilContentID.length() > 0) {
			String smilContent = decodeBytes(listener.getPartByContentId(smilContentID).getData());
			try {
				Document doc = parseXml(smilContent);
				doc.getDocumentElement().normalize();
				// Only direct element children of each par element are read, so media nested
				// deeper is not collected.
				NodeList nList = doc.getElementsByTagName("par");

				// Get MMS parts from source list
				for (int temp = 0; temp < nList.getLength(); temp++) {
					Node nNode = nList.item(temp);
					String name = nNode.getNodeName();
					if (nNode.getNodeType() == Node.ELEMENT_NODE) {
						NodeList cNodes = nNode.getChildNodes();
						for (int i = 0; i < cNodes.getLength(); i++) {
							Node cNode = cNodes.item(i);

							if (cNode.getNodeType() == Node.ELEMENT_NODE) {
								Element eElement = (Element) cNode;
								String src = eElement.getAttribute("src");
								if (src != null) {
									mmsPartSources.add(src);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// Any parse error sends control to the all-parts path below, whatever sources were
				// gathered before it.
				UiLog.error("MmsPartParser", "parseMms | Error parsing MMS file", e);
				parsedSmil = false;
			}
		} else {
			// No smil content id was found
			parsedSmil = false;
		}

		// If no sources were parsed, there is no point in finding the parts by src
		if (mmsPartSources.size() == 0) {
			parsedSmil = false;
		}

		// If no smil content id or unable to parse smil content
		// Loop through media parts, ignoring smil and label as body
		if (!parsedSmil || listener.getPartsNum() <= 2) {
			for (int i = 0; i < listener.getPartsNum(); i++) {
				PduPart part = listener.getPart(i);
				String contentType = decodeBytes(part.getContentType());
				if ("application/smil".equals(contentType)) continue;
				addPart(part);
			}
		} else {
			// Order follows the SMIL. Parts that no src names are dropped, and a src listed twice
			// adds its part twice.
			for (String src : mmsPartSources) {
				PduPart part = resolvePart(src, listener);
				if (part != null) {
					addPart(part);
				}
			}
		}

		state = LoadState.FINISHED;
	}

    @SuppressWarnings({"UnusedDeclaration"})
	public LoadState getState() {
		return state;
	}

    @SuppressWarnings({"UnusedDeclaration"})
	public String getSubject() {
		return subject;
	}

	/**
	 * Uses the platform default charset. Null becomes an empty string, so callers can compare and
	 * concatenate without null checks.
	 */
	private String decodeBytes(byte[] bytesToDecode) {
		if(bytesToDecode != null) {
			return new String(bytesToDecode);
		} 
		return "";
	}
	
	private Document parseXml(String stringToParse) throws Exception {
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		try {
			// Do not resolve external entities
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException ignored) {
			// Feature not supported by this parser
		}
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		return dBuilder.parse(new InputSource(new StringReader(stringToParse)));
	}

	/**
	 * Decode entry into appropriate object type and store in list.
	 *
	 * @param entry entry to decode.
	 */
	private void addPart(PduPart entry) {
		if (entry == null) {
			UiLog.warnMessage("MmsPartParser", "addPart | Ignoring null MMS part.");
			return;
		}

		String ct = decodeBytes(entry.getContentType());

		String path;
		if (useCustomPath) {
			path = AppUtils.getStorageDirForPath(ct);
		} else {
			path = StorageManager.getInstance().getTemporaryFilesPath();
		}

		// assemble file path for the MMS entry
		String filepath = path;
		filepath = filepath.endsWith("/") ? filepath : filepath + "/";
		// The name is cut to its last path segment; e.g. path /tmp, sequence 3 and name img/a.jpg
		// give /tmp/3_a.jpg.
		filepath = filepath + sequence + "_" + new File(decodeBytes(entry.getName())).getName();

		// Checked before text, with a case-insensitive suffix match, so a vCard type is saved as a
		// file rather than held as text.
		if (ct.toLowerCase().endsWith("vcard")) {
			File file = AppUtils.saveBytesToFile(filepath, entry.getData());
			if (file != null && file.exists()) {
				parts.add(new VCardPart(filepath));
			}
		} else if (ContentType.isTextType(ct) && decodeBytes(entry.getData()).length() < AccountManager.getInstance().getConfig().getMaxTextLength()) {
			ValueHolder<String> text = new ValueHolder<>();
			text.setValue(decodeBytes(entry.getData()));
			parts.add(text);
		} else if (ContentType.isImageType(ct)) {
			File file = AppUtils.saveBytesToFile(filepath, entry.getData());
			if (file != null && file.exists()) {
				parts.add(new Payload(filepath, entry.getData(), ct));
			}
		} else if (ContentType.isVideoType(ct)) {
			File file = AppUtils.saveBytesToFile(filepath, entry.getData());
			if (file != null && file.exists()) {
				parts.add(new Payload(filepath, entry.getData(), ct));
			}
		} else {
			// Unlike the branches above, this adds the part whether or not the file was written.
			// Every content type not matched above ends here.
			AppUtils.saveBytesToFile(filepath, entry.getData());
			parts.add(new AudioPart(filepath, entry.getData(), ct));
		}
	}

	public List<Object> getParts() {
		return parts;
	}

	public enum LoadState {
		IDLE, FAILED, FINISHED
	}
}
