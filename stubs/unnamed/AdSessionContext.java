// Stand-in for the Open Measurement (viewability) SDK class the VMAX code uses under this name; no
// registry serves that SDK. Sessions keep their state and events locally; nothing is measured or sent.
package unnamed;

import android.webkit.WebView;

import java.util.List;

public final class AdSessionContext {

    private final Partner partner;
    private final String type;
    private final WebView webView;
    private final List<VerificationScriptResource> scripts;

    private AdSessionContext(Partner partner, String type, WebView webView, List<VerificationScriptResource> scripts) {
        this.partner = partner;
        this.type = type;
        this.webView = webView;
        this.scripts = scripts;
    }

    public static AdSessionContext createWebViewAdSessionContext(Partner partner, WebView webView, String customReferenceData) {
        return new AdSessionContext(partner, "HTML", webView, null);
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScript,
                                                                List<VerificationScriptResource> scripts, String customReferenceData) {
        return new AdSessionContext(partner, "NATIVE", null, scripts);
    }

    public String getAdSessionContextType() {
        return type;
    }

    public Partner getPartner() {
        return partner;
    }
}
