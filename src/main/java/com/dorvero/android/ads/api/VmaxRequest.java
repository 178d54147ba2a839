/*
 * Builds and sends two kinds of ad-server request. One is a VMAP request, whose parameters combine
 * the device, app and user info from VmaxAdView with the content-video settings given through the
 * setters. The other is an SPC ad request, whose JSON reply goes to an AdResponseListener. The
 * content video player and handler must be set before loadAd or loadVmapAds, because buildVmapUrl
 * reads their values. When no advertising id is known, both constructors fetch one in the
 * background, while the VMAP loads wait one second instead. VMAP results reach the VmapListener
 * through onVmapReady or onVmapError.
 */
package com.dorvero.android.ads.api;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.dorvero.android.ads.exception.VmaxAdError;
import com.dorvero.android.ads.exception.VmaxRequestError;
import com.dorvero.android.ads.mediation.VmaxMOATAdapter;
import com.dorvero.android.ads.util.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.NetworkRequester;
import unnamed.SpcParamsBuilder;

public class VmaxRequest extends VmaxAdView {
    /**
     * Sent as "vmapid". validateRequestKey accepts it only if it holds at least one digit and at
     * least one letter.
     */
    private String  requestKey;
    private VmaxSdk.RequestType requestType;
    private com.dorvero.android.ads.common.VmapListener listener;
    /**
     * Headers of the last VMAP response. loadVmapAds clears them, and getVMAPXml reads them to
     * decide whether to release vmapXml.
     */
    private Map vmapResponseHeaders;
    private String vmapUrl;
    /**
     * Body of the last VMAP response, stored only when a listener was set when it arrived.
     */
    private String vmapXml;
    private VmaxSdk.ContentVideoPlayer contentVideoPlayer;
    private String contentVideoPlayerVersion;
    private VmaxSdk.ContentVideoHandler contentVideoHandler;
    private String contentVideoHandlerVersion;
    private int contentVideoDuration;
    /**
     * Comma-joined partner values sent as "ve". It stays null until
     * setSupportedViewabilityPartners receives at least one partner.
     */
    private String viewabilityPartners;
    private Context context;
    /**
     * requestSpcAd stores the listener, params and pending flag here, so an SPC request can be
     * sent later by the first constructor's background task. sendSpcRequest clears the flag.
     */
    private com.dorvero.android.ads.common.AdResponseListener adListener;
    private String requestParams;
    private boolean adRequestPending;


    /**
     * Starts with an empty request key. When no advertising id is known yet, it fetches one off
     * the main thread and, once done, may replay a deferred SPC request.
     */
    public VmaxRequest(Context context) {
        super(context, "", -1);
        requestKey = "";
        this.context = context;
        if (advertisingId == null) {
            new com.dorvero.android.ads.util.BackgroundTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    fetchAdvertisingId(VmaxRequest.this.context);
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // Sends only if requestSpcAd left a request pending, and either an id was
                    // obtained or waiting for one is turned off.
                    if(advertisingId!=null || !waitForAdvertisingId)
                    if (adRequestPending)
                        sendSpcRequest(adListener, requestParams);
                }
            }.execute();
        }
    }

    /**
     * This constructor also fetches a missing advertising id, but afterwards it only logs the id
     * and does not send a pending SPC request.
     */
    public VmaxRequest(Context context, String requestKey, VmaxSdk.RequestType requestType) {
        super(context, requestKey, -1);
        this.context = context;
        this.requestKey = requestKey;
        this.requestType = requestType;
        if (advertisingId == null)
            new com.dorvero.android.ads.util.BackgroundTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    fetchAdvertisingId(VmaxRequest.this.context);
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    Utility.showDebugLog("vmax", "advid = " + advertisingId);
                }
            }.execute();
    }

    private void sendSpcRequest(final com.dorvero.android.ads.common.AdResponseListener callback, String videoMeta) {
        try {
            // The flag is cleared first, so the first constructor's post-fetch step does not send
            // the same request a second time.
            adRequestPending = false;
            String location = "";
            if (locationInfo != null)
                location = locationInfo.getValue();
            String model = "";
            if (modelInfo != null)
                model = modelInfo.getValue();
            int orientation = getContext().getResources().getConfiguration().orientation;
            String sourceName = VmaxSdk.getInstance().getSdkSource(sContext);
            // Device, network, app and user fields plus the comma-joined video meta become one
            // UTF-8-encoded parameter string.
            String parameters = com.dorvero.android.ads.util.ParamsEncoder.encode(new SpcParamsBuilder().buildParams(context, advertisingId, deviceInfo, getNetworkInfo(), location, model, screenDensity, orientation, appInfo, userInfo, videoMeta, sourceName), "UTF-8");
            String url = "https://adserver.example/getad.php";
            Utility.showDebugLog("vmax", "SPC Request URL: " + url + "?" + parameters);
            NetworkRequester.RequestTask task = new NetworkRequester().new RequestTask(1, url, parameters, new NetworkRequester.ResponseListener() {

                @Override
                public void onResponse(Object response, Map headers) {
                    try {
                        // A non-empty body is parsed as JSON and passed to onAdResponse. A null or
                        // empty body is reported as error "1001" with "No Fill".
                        if (response != null && !TextUtils.isEmpty(response.toString())) {
                            Utility.showDebugLog("vmax", "SPC Response is: " + response.toString());
                            JSONObject json = new JSONObject(response.toString());
                            callback.onAdResponse(json);
                        } else {
                            VmaxAdError error = VmaxAdError.getErrorList().get("1001");
                            error.setErrorDescription("No Fill");
                            callback.onAdError(error);
                        }
                    } catch (Exception e) {
                        VmaxAdError error = VmaxAdError.getErrorList().get("1012");
                        error.setErrorDescription("Unknown error");
                        callback.onAdError(error);
                        e.printStackTrace();
                    }
                }
            }, new NetworkRequester.ErrorListener() {

                @Override
                public void onError(Object error) {
                    // Network failures are reported as error "1008", with the error's text added
                    // to the description.
                    com.dorvero.android.ads.exception.VmaxAdError VmaxAdError = com.dorvero.android.ads.exception.VmaxAdError.getErrorList().get("1008");
                    VmaxAdError.setErrorDescription("Ad request failed." + error.toString());
                    callback.onAdError(VmaxAdError);
                }
            }, null, 0, sContext);
            task.execute();
        } catch (Exception ex) {

        }
    }

    private void setVmapresponseHeaders(Map headers) {
       vmapResponseHeaders = headers;
    }

    /**
     * This leaves vmaxMOATAdapter untouched when MOAT is not compatible. The adapter is created with
     * the Application obtained from context, so any Context may be passed.
     */
    private void initMoatAdapter() {
        try {
            if (!Utility.checkMOATCompatibility())
                return;
            vmaxMOATAdapter = new VmaxMOATAdapter((Application) context.getApplicationContext());
        } catch (Exception e) {

        }
    }

    private boolean validateRequestKey() {

        // Example: null or "" gives the "missing" message, "abcdef" fails for lack of a digit, and
        // "abc123" passes. Both failures send error "2002" to the listener when one is set, and
        // return false.
        if (requestKey == null || TextUtils.isEmpty(requestKey)) {
            Utility.showErrorLog("vmax", "Mandatory parameter Request Key  missing");
            if (listener != null) {
                com.dorvero.android.ads.exception.VmaxRequestError VmaxRequestError = com.dorvero.android.ads.exception.VmaxRequestError.getErrorList().get("2002");
                VmaxRequestError.setErrorDescription("Mandatory parameter Request Key  missing");
                listener.onVmapError(VmaxRequestError);
            }
            return false;
        }
        // Each pattern is wrapped in ".*" because String.matches must match the whole string, so
        // the digit or letter may appear anywhere.
        boolean isRequestKeyValid = requestKey.matches(".*[0-9].*") && requestKey.matches(".*[a-zA-Z].*");
        if (!isRequestKeyValid) {
            Utility.showErrorLog("vmax", "Invalid Request Key passed");
            if (listener != null) {
                com.dorvero.android.ads.exception.VmaxRequestError VmaxRequestError = com.dorvero.android.ads.exception.VmaxRequestError.getErrorList().get("2002");
                VmaxRequestError.setErrorDescription("Invalid Request Key passed");
                listener.onVmapError(VmaxRequestError);
            }
            return false;
        }
        return true;
    }

    private void requestVmap() {
        // Passing false rebuilds vmapUrl without calling onVmapReady; this method reports
        // readiness itself once the response arrives.
        buildVmapUrl(false);
        if (vmapUrl == null) {
            Utility.showErrorLog("vmax_vmap", "vmapUrl is null");
            return;
        }
        String url = "https://adserver.example/delivery/vmap.php";
        NetworkRequester.RequestTask task = new NetworkRequester().new RequestTask(
        1, url, vmapUrl.substring(vmapUrl.indexOf("?")+1), new NetworkRequester.ResponseListener() {

            @Override
            public void onResponse(Object response, Map headers) {
                Utility.showDebugLog("vmax_vmap", "VMap response received successfully:");
                // Headers are kept even without a listener, but the body is kept only when there
                // is one.
                setVmapresponseHeaders(headers);
                if (listener != null) {
                    vmapXml = response.toString();
                    listener.onVmapReady();
                }
            }
        }, new NetworkRequester.ErrorListener() {

            @Override
            public void onError(Object error) {
                Utility.showDebugLog("vmax_vmap", "Error in VMap response");
                if (listener != null) {
                    // A failed VMAP response is reported as error "2001".
                    com.dorvero.android.ads.exception.VmaxRequestError VmaxRequestError = com.dorvero.android.ads.exception.VmaxRequestError.getErrorList().get("2001");
                    VmaxRequestError.setErrorDescription("Error in VMap response");
                    listener.onVmapError(VmaxRequestError);
                }
            }
        }, null, 0, context);
        task.execute();
    }

    public void requestSpcAd(final com.dorvero.android.ads.common.AdResponseListener callback, String... attrs) {
        try {
            // The previous listener and params are reset before the arguments are checked, so a
            // null callback or attrs returns with neither one stored.
            adListener = null;
            String videoMeta = "";
            requestParams = videoMeta;
            if ((callback == null) || (attrs == null))
                return;
            adListener = callback;
            // Joins attrs with commas and then trims the trailing comma: ("a", "b") gives "a,b",
            // and an empty array gives "".
            for (int i = 0; i < attrs.length; i++)
                videoMeta += attrs[i] + ",";
            if (videoMeta.endsWith(","))
                videoMeta = videoMeta.substring(0, videoMeta.length() - 1);
            requestParams = videoMeta;
            // If the advertising id is still unknown and waitForAdvertisingId is set, sending
            // waits for the first constructor's background task. Otherwise the request goes out
            // now.
            adRequestPending = true;
            if(advertisingId!=null || !waitForAdvertisingId)
            sendSpcRequest(callback, videoMeta);
        } catch (Exception ex) {

        }
    }

    /**
     * Sets vmapUrl to the endpoint plus encoded parameters. When bt is true and a listener is set,
     * it calls onVmapReady so the caller can read getVMAPUrl.
     */
    void buildVmapUrl(boolean bt) {
        if (requestParamsBuilder == null)
            requestParamsBuilder = new RequestParamsBuilder();

        String location = "";
        if (locationInfo != null)
            location = locationInfo.getValue();
        String model = "";
        if (modelInfo != null)
            model = modelInfo.getValue();
        int orientation = getContext().getResources().getConfiguration().orientation;
        String sdkSource = VmaxSdk.getInstance().getSdkSource(sContext);
        HashMap<String, String> deviceParams = requestParamsBuilder.buildParams(context, advertisingId, deviceInfo, getNetworkInfo(), location, model, screenDensity, orientation, gpsInfo, appInfo, userInfo, extraInfo, sdkSource);
        deviceParams.put("vmapid", requestKey);
        // "vp" is the player value, "+", then the version. For example, value "X" and version
        // "2.0" give "X+2.0" before encoding.
        StringBuilder playerBuilder = new StringBuilder();
        playerBuilder.append(contentVideoPlayer.getValue());
        playerBuilder.append("+");
        playerBuilder.append(contentVideoPlayerVersion);
        deviceParams.put("vp", playerBuilder.toString());
        deviceParams.put("vh", contentVideoHandler.getValue());
        deviceParams.put("vhvr", contentVideoHandlerVersion);
        // The duration is sent as a decimal string, so 120 becomes "120".
        deviceParams.put("vd", "" + contentVideoDuration);
        deviceParams.put("ve", viewabilityPartners);
        // "an" is added only when adFormatCode is non-empty; loadVmapAds sets it to "3".
        if(adFormatCode!= null && !adFormatCode.isEmpty())
            deviceParams.put("an",adFormatCode);
        vmapUrl = "https://adserver.example/delivery/vmap.php" + "?" + com.dorvero.android.ads.util.ParamsEncoder.encode(deviceParams, "UTF-8");
        Utility.showDebugLog("vmax_vmap", "Vmap URL = " + vmapUrl);
        if (bt && listener != null)
            listener.onVmapReady();
    }



    public String getVMAPUrl() {
        return vmapUrl;
    }

    /**
     * Returns the XML only when the stored headers contain X-VSERV-ALLOW-EXTRACTION with the value
     * "1". In every other case, including a thrown exception, it returns null.
     */
    public String getVMAPXml() {
        try {

            if(vmapResponseHeaders!=null){
                if(vmapResponseHeaders.containsKey("X-VSERV-ALLOW-EXTRACTION")){
                    String extraction = vmapResponseHeaders.get("X-VSERV-ALLOW-EXTRACTION").toString();
                    Utility.showErrorLog("vmax_EXTRACT",extraction);
                    if(extraction!=null && extraction.equals("1")){
                        return vmapXml;
                    }
                }
            }
        }catch (Exception e){
        }
        return  null;
    }

    public ViewabilityTracker getViewabilityTracker() {
           // The adapter is created again on each call. If MOAT is not compatible and no adapter
           // was set before, this method returns null.
           initMoatAdapter();
        if (vmaxMOATAdapter != null)
            return new ViewabilityTracker(vmaxMOATAdapter, context, requestKey);
        return null;
    }

    public void setContentVideoDuration(int contentVideoDuration) {
        this.contentVideoDuration = contentVideoDuration;
    }

    public void setContentVideoHandler(VmaxSdk.ContentVideoHandler contentVideoHandler, String handlerVersion) {
        this.contentVideoHandler = contentVideoHandler;
        this.contentVideoHandlerVersion = handlerVersion;
    }

    public void setContentVideoPlayer(VmaxSdk.ContentVideoPlayer mContentVideoPlayer, String mContentVideoPlayerVersion) {
        this.contentVideoPlayer = mContentVideoPlayer;
        this.contentVideoPlayerVersion = mContentVideoPlayerVersion;
    }

    public void setListener(com.dorvero.android.ads.common.VmapListener listener) {
        this.listener = listener;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    public void setRequestType(VmaxSdk.RequestType requestType) {
        this.requestType = requestType;
    }

    /**
     * Joins the partner values with commas, so two partners with values "A" and "B" give "A,B". A
     * null or empty array leaves the previous value unchanged.
     */
    public void setSupportedViewabilityPartners(VmaxSdk.ViewabilityPartner... partners) {
       StringBuilder builder =  new StringBuilder();
        if(partners!=null)
        for(int i=0; i<partners.length; i++) {
            builder.append(partners[i].getValue());
            builder.append(",");
        }
        String vp = builder.toString();
        if(!TextUtils.isEmpty(vp))
         this.viewabilityPartners = vp.substring(0,vp.length()-1);
    }

    public void loadAd() {
        try {
            if (!validateRequestKey())
                return;
            // advertising id not resolved yet: build the URL after a delay
            if(advertisingId==null){
               // new Handler() binds to the calling thread's Looper, so this must run on a thread
               // that has one. The one-second wait does not track the id fetch, so the URL is
               // built with whatever advertisingId holds at that time.
               new Handler().postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       buildVmapUrl(true);
                   }
               },1000);
            }else {
                buildVmapUrl(true);
            }
        } catch (Exception exception) {
        }

    }

    /**
     * Unlike loadAd, this does not validate the request key. Clearing the headers makes getVMAPXml
     * return null until a new response arrives.
     */
    public void loadVmapAds() {
        try {
            vmapResponseHeaders= null;
            adFormatCode = "3";
            // As in loadAd, the request is delayed a fixed one second when no advertising id is
            // known yet.
            if(advertisingId==null){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestVmap();
                    }
                },1000);
            }else {
                requestVmap();
            }

        } catch (Exception exception) {
        }
    }
}
