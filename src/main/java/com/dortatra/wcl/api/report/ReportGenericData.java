/*
 * Builds client, internal and request report events through static factories. Each factory picks
 * the event type, fills the fields that kind uses and attaches a payload map, either a new empty
 * one or the caller's. The setters are private and reached only from those factories, so after
 * creation only addPayload, setPayloads and direct access to the package-private fields change an
 * instance. Fields a kind does not use stay null.
 */
package com.dortatra.wcl.api.report;

import java.util.HashMap;

public class ReportGenericData {

    private enum ReportEventType {
        RET_CLIENT,
        RET_INTERNAL,
        RET_REQUEST
    };

    private String mAction;
    private String mBody;
    private String mContext;
    private String mDescription;
    private String mDestination;
    /**
     * Package-private, so other classes in this package can read and write the event type and
     * payload map directly without the setters.
     */
    ReportEventType mEventType;
    private String mMethod;
    HashMap<String, String> mPayloads;
    private String mProtocol;
    private String mTags;
    private String mUrl;

    private ReportGenericData() {}

    private ReportGenericData(ReportEventType eventType, HashMap<String, String> payloads) {
        this.mEventType = eventType;
        this.mPayloads = payloads;
    }

    /**
     * Leaves mPayloads null, so addPayload on such an instance throws NullPointerException until
     * setPayloads supplies a map.
     */
    protected ReportGenericData(ReportEventType eventType) {
        this.mEventType = eventType;
    }

    public static ReportGenericData makeClientReportEvent(String action, String context, String tags) {
        ReportGenericData rgd = new ReportGenericData(ReportEventType.RET_CLIENT, new HashMap<>());
        rgd.setAction(action);
        rgd.setContext(context);
        rgd.setTags(tags);
        return rgd;
    }

    /**
     * The caller's map is stored as is: later addPayload calls write into that same map. A null
     * argument is kept, so addPayload would then fail.
     */
    public static ReportGenericData makeClientReportEvent(String action, String context, String tags, HashMap<String, String> payloads) {
        ReportGenericData rgd = new ReportGenericData(ReportEventType.RET_CLIENT, payloads);
        rgd.setAction(action);
        rgd.setContext(context);
        rgd.setTags(tags);
        return rgd;
    }


    /**
     * Sets only the description; action, context, tags and the request fields stay null.
     */
    public static ReportGenericData makeInternalReportEvent(String description) {
        ReportGenericData rgd = new ReportGenericData(ReportEventType.RET_INTERNAL, new HashMap<String, String>());
        rgd.setDescription(description);
        return rgd;
    }

    public static ReportGenericData makeInternalReportEvent(String description, HashMap<String, String> payloads) {
        ReportGenericData rgd = new ReportGenericData(ReportEventType.RET_INTERNAL, payloads);
        rgd.setDescription(description);
        return rgd;
    }

    /**
     * Fills description, destination, protocol, url, method and body; action, context and tags
     * stay null.
     */
    public static ReportGenericData makeRequestReportEvent(String description, String destination, String protocol, String url, String method, String body) {
        ReportGenericData rgd = new ReportGenericData(ReportEventType.RET_REQUEST, new HashMap<String, String>());
        rgd.setDescription(description);
        rgd.setDestination(destination);
        rgd.setProtocol(protocol);
        rgd.setUrl(url);
        rgd.setMethod(method);
        rgd.setBody(body);
        return rgd;
    }

    public static ReportGenericData makeRequestReportEvent(
            String description, String destination, String protocol, String url, String method, String body, HashMap<String, String> payloads) {
        ReportGenericData rgd = new ReportGenericData(ReportEventType.RET_REQUEST, payloads);
        rgd.setDescription(description);
        rgd.setDestination(destination);
        rgd.setProtocol(protocol);
        rgd.setUrl(url);
        rgd.setMethod(method);
        rgd.setBody(body);
        return rgd;
    }

    private void setAction(String action) {
        this.mAction = action;
    }

    private void setBody(String body) {
        this.mBody = body;
    }

    private void setContext(String context) {
        this.mContext = context;
    }

    private void setDescription(String description) {
        this.mDescription = description;
    }

    private void setDestination(String destination) {
        this.mDestination = destination;
    }

    private void setEventType(ReportEventType eventType) {
        this.mEventType = eventType;
    }

    private void setMethod(String method) {
        this.mMethod = method;
    }

    private void setProtocol(String protocol) {
        this.mProtocol = protocol;
    }

    private void setTags(String tags) {
        this.mTags = tags;
    }

    private void setUrl(String url) {
        this.mUrl = url;
    }

    /**
     * Writes into whichever map the instance holds, overwriting any value already under the key; a
     * null map throws NullPointerException.
     */
    public void addPayload(String key, String value) {
        mPayloads.put(key, value);
    }

    public String getAction() {
        return mAction;
    }

    public String getBody() {
        return mBody;
    }

    public String getContext() {
        return mContext;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDestination() {
        return mDestination;
    }

    public ReportEventType getEventType() { return  mEventType; }

    public String getMethod() {
        return mMethod;
    }

    /**
     * Returns the held map itself, so changes made by the caller show up in this report.
     */
    public HashMap<String, String>  getPayloads() { return mPayloads;  }

    public String getProtocol() {
        return mProtocol;
    }

    public String getTags() {
        return mTags;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setPayloads(HashMap<String, String> payloads) { mPayloads = payloads; }
}
