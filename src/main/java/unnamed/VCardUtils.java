package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.vcard.VCard;
import com.dortatra.wcl.vcard.VCardParam;
import com.dortatra.wcl.vcard.VCardProperty;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CollectionUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class with some useful methods while dealing with vCards.
 */
public class VCardUtils {
    /**
     * Maps TYPE names to int codes and is read both ways: name to code when parsing, code to name
     * when writing params.
     */
    private static Map<String, Integer> phoneTypes;
    /**
     * Second code table for values other than ContactNumber. The same name has a different code
     * here: CELL is 2 above but 4 here.
     */
    private static Map<String, Integer> shortPhoneTypes;

    static {
        initPhoneTypes();
    }

    private static void initPhoneTypes() {
        phoneTypes = new HashMap<>();
        phoneTypes.put("HOME", 1);
        phoneTypes.put("CELL", 2);
        phoneTypes.put("WORK", 3);
        phoneTypes.put("PAGER", 6);
        phoneTypes.put("VOICE", 7);
        phoneTypes.put("CALLBACK", 8);
        phoneTypes.put("CAR", 9);
        phoneTypes.put("ISDN", 11);

        shortPhoneTypes = new HashMap<>();
        shortPhoneTypes.put("HOME", 1);
        shortPhoneTypes.put("WORK", 2);
        shortPhoneTypes.put("VOICE", 3);
        shortPhoneTypes.put("CELL", 4);
    }

    /**
     * Get the email.
     *
     * @return the first email of vCard. It can be {@code null}.
     */
    public static CharSequence getEmail(VCard card) {
        // A missing card, a missing property or an empty value all give null.
        List<VCardProperty> list = getProperties(card, VCardProperty.VCARD_EMAIL);
        String value = getDecodedValue(list.isEmpty() ? null : list.get(0));
        return TextUtils.isEmpty(value) ? null : value;
    }

    /**
     * Get the first telephone number.
     *
     * @return the first telephone of vCard or {@code null} if there is none. The vcard may be
     * {@code null}.
     */
    public static CharSequence getTelephoneNumber(VCard card) {
        List<VCardProperty> list = getProperties(card, VCardProperty.VCARD_TELEPHONE);
        String value = getDecodedValue(list.isEmpty() ? null : list.get(0));
        return TextUtils.isEmpty(value) ? null : value;
    }

    /**
     * Get the decoded value of the first property with the given name.
     *
     * @param card vCard.
     * @param propertyName the property.
     * @return the decoded property value or {@code null} if the given property does not exist or
     * is empty.
     */
    @Nullable
    public static String getPropertyValue(@Nullable VCard card, @NonNull String propertyName) {
        List<VCardProperty> list = getProperties(card, propertyName);
        String value = getDecodedValue(list.isEmpty() ? null : list.get(0));
        return TextUtils.isEmpty(value) ? null : value;
    }

    /**
     * Get the VCard photo compressed under JPEG format.
     *
     * @return the photo or {@code null}.
     * @throws OutOfMemoryError if the image doesn't fits in memory.
     */
    public static byte[] compressPhoto(VCard card) {
        ByteArrayOutputStream bos = null;
        try {
            Bitmap bmp = decodePhoto(card);
            if (bmp == null) {
                // no photo
                return null;
            }
            // Quality drops 100, 95 … 5, twenty tries per size. After that the bitmap loses 100 px
            // in width and height and quality restarts at 100, so 1200x900 becomes 1100x800.
            int compressionQuality = 100;
            bos = new ByteArrayOutputStream();
            // lower the quality step by step; when it runs out, shrink the bitmap and start again
            while (true) {
                try {
                    bos.reset();
                    bmp.compress(Bitmap.CompressFormat.JPEG, compressionQuality, bos);
                    // 512000 bytes is the size limit for the returned JPEG.
                    if (bos.toByteArray().length <= 512000) {
                        return bos.toByteArray();
                    } else {
                        compressionQuality -= 5;
                        if (compressionQuality <= 0) {
                            compressionQuality = 100;
                            int width = bmp.getWidth() - 100;
                            int height = bmp.getHeight() - 100;
                            // Once a side would reach 0 or below, createScaledBitmap throws and
                            // the catch below returns null.
                            bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
                        }
                    }
                } catch (Exception e) {
                    UiLog.warnMessage("VCardUtils", "getPhoto | Couldn't resized vCard photo. " +
                            "Exception | reason=" + e.getLocalizedMessage());
                    return null;
                }
            }
        } finally {
            // Runs on every return path, including the null ones.
            AppUtils.flushAndClose(bos);
        }
    }

    /**
     * Never null; a null card gives an empty list. Names are matched with case-sensitive equals.
     */
    @NonNull
    public static List<VCardProperty> getProperties(@Nullable VCard card, @NonNull String propertyName) {
        List<VCardProperty> propList = new ArrayList<>();
        if (card == null) {
            return propList;
        }
        for (VCardProperty prop : card.getProperties()) {
            if (propertyName.equals(prop.getName())) {
                propList.add(prop);
            }
        }
        return propList;
    }

    /**
     * <p>
     * Save a vCard into a file and return its path.
     * </p>
     * <p>
     * This vCard will be saved in the temporary files folder, named after the vCard name with
     * only letters and digits kept. If there is not a name, its name will be "vcard".
     * </p>
     *
     * @param card vCard.
     * @return A string with the vcard's path in the file system. If it was unable to write, returns
     * <code>null</code>.
     */
    public static String saveVCardToFile(VCard card) {
        String path = StorageManager.getInstance().getTemporaryFilesPath();
        if (path.charAt(path.length()-1) != '/') {
            // Guarantees a separator before the file name is appended.
            path += "/";
        }
        String name;
        // The card's own name wins; the display name is only the fallback.
        if (card.getName() == null) {
            name = getDisplayName(card);
        } else {
            name = card.getName();
        }
        if (!TextUtils.isEmpty(name)) {
            // Keeps only ASCII letters and digits, so "A.B. (1)" becomes "AB1".
            name = name.replaceAll("[^A-Za-z0-9]", "");
        }
        // Also reached when stripping removed every character, as for a name written only in a
        // non-Latin script.
        if (TextUtils.isEmpty(name)) {
            name = "vcard";
        }
        final String filePath = StorageManager.getInstance().getDirectory(path + name + ".vcf");
        if (!card.saveToFile(filePath, 30)) {
            UiLog.warnMessage("VCardUtils", "saveVCardToFile | Error saving vcard file to path. " +
                    "| filePath=" + filePath);
            return null;
        }
        return filePath;
    }

    public static InputStream openVCardStream(Uri vcard) throws FileNotFoundException {
        try {
            String uriString = vcard.toString();
            InputStream inStream;
            if (uriString.startsWith("content://")) {
                inStream = COMLibApp.getContext().getContentResolver().openInputStream(vcard);
            } else {
                inStream = COMLibApp.getContext().getContentResolver().openInputStream(Uri
                        .parse("file://" + vcard.getPath()));
            }
            return inStream;
        } catch (FileNotFoundException exc) {
            UiLog.error("VCardUtils", "getVCardInputStream | Failed to read vCard file", exc);
            // Logged here, then rethrown for the caller.
            throw exc;
        }
    }

    public static List<VCard> getVCardsFromUri(Uri vcard) {
        InputStream vcardIS = null;
        try {
            vcardIS = VCardUtils.openVCardStream(vcard);
            StringBuffer sb = new StringBuffer();
            int b;
            // Each byte becomes the char with the same value 0–255, so multi-byte text stays
            // undecoded in the string.
            while ((b = vcardIS.read()) != -1) {
                sb.append((char) b);
            }
            AppUtils.closeQuietly(vcardIS);
            return VCard.fromByteArray(sb.toString());
        } catch (IOException e) {
            UiLog.error("VCardUtils", "getVCardsFromUri | Failed to read vCard file", e);
            AppUtils.closeQuietly(vcardIS);
            // Callers get null, not an empty list, when the stream cannot be opened or read.
            return null;
        }
    }

    /**
     * Get the parts of the vcard name.
     *
     * @param card the vcard.
     * @return the name parts.
     */
    private static List<String> getNameParts(VCard card) {
        List<VCardProperty> contactNames = getProperties(card, VCardProperty.VCARD_NAME);
        // Only the first name property is used; with none, the parts list is empty.
        VCardProperty contactName = contactNames.isEmpty() ? null : contactNames.get(0);
        return getValues(contactName);
    }

    /**
     * Get the vcard name.
     *
     * @param card the vcard.
     * @return the name.
     */
    public static String getDisplayName(VCard card) {
        String formattedName = getPropertyValue(card, VCardProperty.VCARD_FORMATTED_NAME);
        if (!TextUtils.isEmpty(formattedName)) {
            // A non-empty formatted name wins over the name parts.
            return formattedName;
        }
        List<String> contactNames = getNameParts(card);
        StringBuilder sb = new StringBuilder();
        // Order is part 3, 1, 2, 0, then part 4 after a comma; parts A, B, C, D, E give "D B C A,
        // E".
        if (contactNames.size() > 3) {
            String name = contactNames.get(3);
            if (!TextUtils.isEmpty(name)) {
                // Part 3 is appended untrimmed, unlike the other parts.
                sb.append(name).append(' ');
            }
        }
        if (contactNames.size() > 1) {
            String name = contactNames.get(1);
            if (!TextUtils.isEmpty(name)) {
                sb.append(name.trim()).append(' ');
            }
        }
        if (contactNames.size() > 2) {
            String name = contactNames.get(2);
            if (!TextUtils.isEmpty(name)) {
                sb.append(name.trim()).append(' ');
            }
        }
        if (contactNames.size() > 0) {
            String name = contactNames.get(0);
            sb.append((name != null) ? name.trim() : "");
        }

        if (contactNames.size() > 4) {
            String organization = contactNames.get(4);
            if (!TextUtils.isEmpty(organization)) {
                // The comma is added only when some name text precedes it.
                if (sb.toString().trim().length() != 0) {
                    sb.append(", ");
                }
                sb.append(organization);
            }
        }
        return sb.toString().trim();
    }

    /**
     * Part 0 comes first, then part 1 and part 4, each after a comma; parts A and B give "A, B".
     */
    public static String getCompactName(VCard card) {
        List<String> contactNames = getNameParts(card);
        StringBuilder sb = new StringBuilder();
        if (contactNames.size() > 0) {
            String name = contactNames.get(0);
            sb.append((name != null) ? name.trim() : "");
        }
        if (contactNames.size() > 1) {
            String name = contactNames.get(1);
            if (!TextUtils.isEmpty(name)) {
                sb.append(", ").append(name.trim()).append(' ');
            }
        }
        if (contactNames.size() > 4) {
            String organization = contactNames.get(4);
            if (!TextUtils.isEmpty(organization)) {
                sb.append(", ").append(organization);
            }
        }
        return sb.toString().trim();
    }

    /**
     * Part 1 comes before part 0, then part 4 after a comma; parts A, B, C, D, E give "B A, E".
     */
    public static String getShortName(VCard card) {
        List<String> contactNames = getNameParts(card);
        StringBuilder sb = new StringBuilder();
        if (contactNames.size() > 1) {
            String name = contactNames.get(1);
            if (!TextUtils.isEmpty(name)) {
                sb.append(name.trim()).append(' ');
            }
        }
        if (contactNames.size() > 0) {
            String name = contactNames.get(0);
            sb.append((name != null) ? name.trim() : "");
        }

        if (contactNames.size() > 4) {
            String organization = contactNames.get(4);
            if (!TextUtils.isEmpty(organization)) {
                sb.append(", ").append(organization);
            }
        }
        return sb.toString().trim();
    }

    /**
     * Get the name parts joined as prefix, first part, second part and fifth part.
     *
     * @param card vCard
     * @return a string representing Contact’s full name.
     */
    public static String getFormattedAddress(VCard card) {
        // For example, parts A, B, C, D give "D A, B".
        List<String> contactNames = getNameParts(card);
        StringBuilder sb = new StringBuilder();
        if (contactNames.size() > 3) {
            String name = contactNames.get(3);
            if (!TextUtils.isEmpty(name)) {
                sb.append(name).append(' ');
            }
        }
        if (contactNames.size() > 0) {
            String name = contactNames.get(0);
            sb.append((name != null) ? name.trim() : "");
        }
        if (contactNames.size() > 1) {
            String name = contactNames.get(1);
            if (!TextUtils.isEmpty(name)) {
                sb.append(", ").append(name.trim()).append(' ');
            }
        }
        if (contactNames.size() > 4) {
            String name = contactNames.get(4);
            if (!TextUtils.isEmpty(name)) {
                sb.append(", ").append(name);
            }
        }
        return sb.toString().trim();
    }

    /**
     * Get the photo from vCard
     *
     * @param filePathOrName             Path (or at least the name) of the vCard file.
     * @param cardIndex                  the index of the vcard if is composed by multiple vcard.
     *                              If the index value is out of range, the first vcard will be
     *                              selected
     * @return the photo data. It may be {@code null}.
     */
    public static byte[] getPhotoFromFile(String filePathOrName, int cardIndex) {
        try {
            List<VCard> cards = VCard.loadFromFile(filePathOrName);
            if (cards != null && !cards.isEmpty()) {
                VCard lCard;
                // Any out-of-range index, negative included, selects the first card.
                if (cardIndex > -1 && cardIndex < cards.size()) {
                    lCard = cards.get(cardIndex);
                } else {
                    lCard = cards.get(0);
                }
                List<VCardProperty> props = getProperties(lCard, VCardProperty.VCARD_PHOTO);
                VCardProperty prop = null;
                if (!props.isEmpty()) {
                    prop = props.get(0);
                }
                // The raw value is Base64-decoded here rather than read through getDecodedValue.
                String propValue = getValueString(prop);
                if (TextUtils.isEmpty(propValue)) {
                    // no photo
                    return null;
                }
                return Base64.decode(propValue, Base64.DEFAULT);
            }
        } catch (OutOfMemoryError e) {
            UiLog.errorMessage("VCardUtils", "getPhotoData | Image is too big.");
        } catch (IllegalArgumentException e) {
            UiLog.errorMessage("VCardUtils", "getPhotoData | Invalid photo data.");
        }
        return null;
    }

    /**
     * Decode the vCard photo.
     *
     * @return the photo or {@code null}.
     * @throws OutOfMemoryError if the image doesn't fits in memory.
     */
    public static Bitmap decodePhoto(VCard card) {
        List<VCardProperty> props = getProperties(card, VCardProperty.VCARD_PHOTO);
        VCardProperty prop = props.isEmpty() ? null : props.get(0);
        String propValue = getValueString(prop);
        if (TextUtils.isEmpty(propValue)) {
            // no photo
            return null;
        }
        byte[] buf;
        try {
            buf = Base64.decode(propValue, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            UiLog.errorMessage("VCardUtils", "decodePhoto | Invalid photo data.");
            return null;
        }
        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(buf, 0, buf.length);
    }

    /**
     * Get the value of the property decoding the value according its encoding.
     *
     * @param prop the property.
     * @return the value.
     */
    @NonNull
    public static String getDecodedValue(@Nullable VCardProperty prop) {
        if (prop == null) {
            return "";
        }
        Charset charset = getCharset(prop);
        // Unlike getValueString, this reads getValueDecoded; both use the same charset.
        return new String(prop.getValueDecoded(), charset);
    }

    /**
     * Get the raw value of the property, without decoding its encoding.
     *
     * @param prop the property.
     * @return the raw property value.
     */
    @NonNull
    public static String getValueString(@Nullable VCardProperty prop) {
        if (prop == null) {
            return "";
        }
        Charset charset = getCharset(prop);
        return new String(prop.getValue(), charset);
    }

    /**
     * Get the Charset from a property.
     *
     * @param prop the vCard property.
     * @return the Charset associated to the property using the CHARSET attribute or the default
     * platform Charset if the CHARSET is not specified or it is invalid.
     */
    @NonNull
    private static Charset getCharset(@Nullable VCardProperty prop) {
        String charsetName = null;
        // The first param in group 2 wins; later ones are ignored.
        if (!prop.getParams().isEmpty()) {
            for (VCardParam param : prop.getParams()) {
                // group 2 is the CHARSET param
                if (param.getGroup() == 2) {
                    charsetName = param.getValue();
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(charsetName)) {
            UiLog.debug("VCardUtils", "getCharsetFromVCardProperty. invalid charsetName");
            return Charset.defaultCharset();
        }
        Charset charset;
        try {
            // Unknown or malformed names throw subclasses of IllegalArgumentException, so both
            // fall back to the default charset.
            charset = Charset.forName(charsetName);
        } catch (IllegalArgumentException e) {
            charset = null;
        }
        if (charset == null) {
            UiLog.debug("VCardUtils", "getCharsetFromVCardProperty. invalid charset");
            return Charset.defaultCharset();
        }
        return charset;
    }

    /**
     * Build the TYPE param list for the type of the given contact value.
     *
     * @param contact contact to be parsed
     * @return non null list of VCardParam
     */
    @NonNull
    static List<VCardParam> getParams(@NonNull ContactPoint contact) {
        // ContactNumber uses the full table; every other ContactPoint uses the short one.
        Map map = contact instanceof ContactNumber
                ? phoneTypes : shortPhoneTypes;
        List<VCardParam> params = new ArrayList<>(1);
        // Codes are unique within each table, so the reverse lookup finds at most one name; short
        // code 4 gives "CELL".
        String type = (String) CollectionUtils.findKeyByValue(map, Integer.valueOf(contact.getType()), null);
        if (type == null) {
            // An unknown code yields an empty list, never null.
            return params;
        }
        // group 3 is the TYPE param
        VCardParam param = new VCardParam(type, 3);
        params.add(param);
        return params;
    }

    /**
     * Parse all VCardValue from a VCardProperty into a String list.
     *
     * @param property property to get the list of String values.
     * @return all values as a String list.
     */
    @NonNull
    public static List<String> getValues(@Nullable VCardProperty property) {
        List<String> stringValues = new ArrayList<>();
        if (property == null) {
            return stringValues;
        }
        Charset charset = getCharset(property);
        for (byte[] valueDecoded : property.getValuesDecoded()) {
            stringValues.add(new String(valueDecoded, charset));
        }
        return stringValues;
    }

    @NonNull
    private static String getParamValue(@NonNull VCardProperty prop) {
        List<VCardParam> propParams = prop.getParams();
        if (CollectionUtils.isEmptyList(propParams)) {
            return "";
        }
        // Only the first param is read; a null value counts as empty.
        String value = propParams.get(0).getValue();
        return value != null ? value : "";
    }

    public static int getPhoneType(@NonNull VCardProperty lProp) {
        // Matching is case-insensitive through upper-casing. An unknown or missing type falls back
        // to 1, which is HOME in both tables.
        String paramValue = getParamValue(lProp).toUpperCase();
        Integer type = phoneTypes.get(paramValue);
        if (type!=null) {
            return type;
        } else {
            return 1;
        }
    }

    public static int getShortPhoneType(@NonNull VCardProperty lProp) {
        // For example, "cell" gives 4 here but 2 from getPhoneType.
        String paramValue = getParamValue(lProp).toUpperCase();
        Integer type = shortPhoneTypes.get(paramValue);
        if (type!=null) {
            return type;
        } else {
            return 1;
        }
    }
}
