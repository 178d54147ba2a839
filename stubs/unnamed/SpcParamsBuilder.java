// Stand-in for the SPC ad request parameter builder of the VMAX ad SDK (an ad service that can't be had), under
// the name VmaxRequest uses: the view's values and the video attributes in one flat map.
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpcParamsBuilder {

    public Map<String, String> buildParams(Context context, String advertisingId, Map<String, String> deviceInfo,
            String network, String location, String model, float density, int orientation, Map<String, String> appInfo,
            Map<String, String> userInfo, String videoMeta, String sourceName) {
        Map<String, String> params = new HashMap<>();
        if (deviceInfo != null) {
            params.putAll(deviceInfo);
        }
        if (appInfo != null) {
            params.putAll(appInfo);
        }
        if (userInfo != null) {
            params.putAll(userInfo);
        }
        if (advertisingId != null) {
            params.put("advid", advertisingId);
        }
        params.put("nt", network);
        params.put("loc", location);
        params.put("model", model);
        params.put("density", String.valueOf(density));
        params.put("orientation", String.valueOf(orientation));
        params.put("vmeta", videoMeta);
        params.put("source", sourceName);
        return params;
    }
}
