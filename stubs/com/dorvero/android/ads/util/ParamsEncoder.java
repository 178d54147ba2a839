// Stand-in for the VMAX ad SDK's parameter encoder (an ad service that can't be had): a map becomes a URL query
// string, names and values URL-encoded, null values left out.
package com.dorvero.android.ads.util;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

public class ParamsEncoder {

    public static String encode(Map<String, String> params, String charset) {
        Charset cs = Charset.forName(charset);
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(entry.getKey(), cs)).append('=')
                    .append(URLEncoder.encode(entry.getValue(), cs));
        }
        return query.toString();
    }
}
