/*
 * Splits the comma-separated value of the EXTENSIONCONTENTTYPES feature into unescaped
 * content-type strings.
 */
package com.dortatra.wcl;

public class CapabilityExtensionsUtils {

    public static String[] getContentTypes(Capabilities capabilities)
    {
        Feature feature = capabilities.getFeature("EXTENSIONCONTENTTYPES");
        // A missing feature or an empty value gives an empty array, never null.
        if (feature == null || feature.getFeatureTag().second.isEmpty())
            return new String[0];

        String[] types = feature.getFeatureTag().second.split(",");
        for (int i = 0; i < types.length; i++) {
            types[i] = URIUtils.UnescapeUri(types[i]);
        }
        return types;
    }
}
