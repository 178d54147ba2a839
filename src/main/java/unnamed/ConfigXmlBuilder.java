package unnamed;

import static unnamed.ConfigXmlConstants.UNSET_PATH;

import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;

import org.xmlpull.v1.XmlSerializer;

/**
 * Builds the whole content tree as one indented wap-provisioningdoc XML string. The root's version
 * attribute takes the content's name.
 */
public abstract class ConfigXmlBuilder {

    /**
     * A null Value Provider is supplied to the builder. This is only useful when considering lists without any
     * value placeholders.
     * @param content - A config content to be built.
     * @return config file in xml format
     */
    public static String buildConfig(ListHolder content) {
        return buildConfig(content, null);
    }

    /**
     * Builds the config, filling the value and overwrite placeholders from the given provider, if there is one.
     * @param content - A config content to be built.
     * @param provider - Supplies the values for the placeholders, may be null.
     * @return config file in xml format, or null if building it failed
     */
    public static String buildConfig(ListHolder content, ValueProvider provider) {
        UiLog.debug("ConfigBuilder", "Building local template config");

        try {
            // Get instance of XML serializer
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

            // Create the XML file
            serializer.startDocument("UTF-8", null);
            serializer.startTag(UNSET_PATH, "wap-provisioningdoc");
            serializer.attribute(UNSET_PATH, "version", content.getName());

            // Generating list of int values, IDs that might be used by value from user input
            final ArrayList<Integer> ids = new ArrayList<>(collectCharacteristicIds(content.getItems()));
            // Sort and keep the order of the list taking the id int value from user
            Collections.sort(ids);

            // Call this method to build config and write it onto xml
            for (ConfigCharacteristic characteristic : content.getItems()) {
                // Placeholders are looked up by each id's rank in the sorted distinct ids, not by
                // the raw id. For example, ids 7, 3 and 12 sort to 3, 7, 12, so id 12 is asked for
                // as index 2.
                writeCharacteristic(serializer, characteristic, provider, ids);
            }

            serializer.endTag(UNSET_PATH, "wap-provisioningdoc");
            serializer.endDocument();

            return writer.toString();
        } catch (Exception e) {
            // Any exception, including one thrown by the provider, is logged here. The method then
            // returns null rather than a partly written document.
            UiLog.error("ConfigBuilder", "Failed trying to save the config file", e);
        }
        return null;
    }

    /**
     * It goes through a list of characteristics and it collects the value param ids of them and their descendants,
     * then it returns a set.
     * It is recursive, and returns an empty set if there is no value param id.
     * @param characteristics - List of all characteristics.
     * @return a set of ids
     */
    private static Collection<Integer> collectCharacteristicIds(List<ConfigCharacteristic> characteristics) {
        // A set, so an id used by several params or levels gets only one index.
        final Set<Integer> ids = new HashSet<>();
        // Iterate thought all root characteristics
        for (ConfigCharacteristic characteristic : characteristics) {
            // Iterate through all characteristics parameter, and add all ValueParam overwriteParam id
            for (ConfigParam param : characteristic.getCharacteristics()) {
                if (param.hasValueParam()) {
                    ids.add(param.getValueParam().getId());
                }
            }

            // Call this method recursively and add the set of ids returned to the set
            if (characteristic.hasChildren()) {
                ids.addAll(collectCharacteristicIds(characteristic.getChildren()));
            }
        }

        return ids;
    }

    /**
     * Writes the type attribute, then every param, then each child recursively. Attributes must
     * come before any nested tag, so this order cannot change.
     */
    private static void writeCharacteristic(
        XmlSerializer serializer, ConfigCharacteristic characteristic, ValueProvider provider, List<Integer> ids)
        throws IllegalArgumentException, IllegalStateException, IOException {
        serializer.startTag(UNSET_PATH, "characteristic");

        serializer.attribute(UNSET_PATH, "type", characteristic.getType());
        for (ConfigParam param : characteristic.getCharacteristics()) {
            serializer.startTag(UNSET_PATH, "parm");
            serializer.attribute(UNSET_PATH, "name", param.getName());
            // Without a provider, the value is written as is, with its bracketed placeholder left
            // in.
            if (param.hasValueParam() && provider != null) {
                final String valueOverwriteTemplate =
                    provider.getValue(ids.indexOf(param.getValueParam().getId()));
                final String valueOverwrite = fillTemplate(param.getValue(), valueOverwriteTemplate);
                serializer.attribute(UNSET_PATH, "value", valueOverwrite);
            } else {
                serializer.attribute(UNSET_PATH, "value", param.getValue());
            }

            // indexOf gives -1 for an id that is not in the collected list, and the provider
            // receives that -1.
            if (param.hasOverwriteParam() && provider != null) {
                // Take the value from the provider
                final String shouldOverwriteValue =
                    provider.shouldOverwrite(ids.indexOf(param.getOverwriteParam().getId())) ? "1" : "0";
                final String overwriteValue = fillTemplate(param.getOverwrite(), shouldOverwriteValue);
                serializer.attribute(UNSET_PATH, "overwrite", overwriteValue);
            } else if (!TextUtils.isEmpty(param.getOverwrite())) {
                // Reached only for a non-empty overwrite. A null or empty one leaves the attribute
                // out.
                serializer.attribute(UNSET_PATH, "overwrite", param.getOverwrite());
            }
            serializer.endTag(UNSET_PATH, "parm");
        }

        // Build tree with all characteristic children
        for (ConfigCharacteristic child : characteristic.getChildren()) {
            writeCharacteristic(serializer, child, provider, ids);
        }
        serializer.endTag(UNSET_PATH, "characteristic");
    }

    /**
     * Fill a template with a given string returns the expected value.
     * If the template has no bracketed placeholder it is returned unchanged.
     * @param template - String match regex pattern.
     * @param value - String value to replace the templater.
     * @return template filled with the given argument.
     */
    private static String fillTemplate(String template, String value) {
        // The match is greedy, from the first '[' to the last ']', so "a[x]b[y]c" filled with "v"
        // gives "avc". quoteReplacement keeps '$' and '\' in the value literal.
        return template.replaceFirst("\\[(.*)\\]", Matcher.quoteReplacement(value));
    }

    /**
     * Both methods receive an index into the sorted id list, not the id itself.
     */
    public interface ValueProvider {

        String getValue(int id);

        boolean shouldOverwrite(int id);
    }
}
