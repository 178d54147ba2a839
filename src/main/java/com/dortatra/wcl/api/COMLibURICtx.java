package com.dortatra.wcl.api;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;

/**
 * A COMLibURICtx is used to create a URI and to get informations from it.
 */
public class COMLibURICtx
{
    /**
     * A ContextValidationChangeEventCallback is implemented by the user to receive a notification
     * when COMLib context is ready.
     */
    public interface ContextValidationChangeEventCallback
    {
        /**
         * This method is called by the COMLibURICtx when the validation status of the uri context changes.
         */
        void onCtxValidationChanged(boolean isValid);
    }

    /**
     * @return A URIutils
     */
    public URIUtils utils()
    {
        // Builds a new URIUtils on each call, bound to this context.
        return new URIUtils(this);
    }

    /**
     * @return A URI Builder
     */
    public URI.Builder builder() {
        // Reads the COMLib's URI config again on every call, so each builder uses the config that
        // is current when it is made.
        return new URI.Builder(mComlib.getUriConfig());
    }

    /**
     * @return A URI Builder that is a copy of the URI sent as parameter
     */
    public URI.Builder builder(URI copy) {
        return new URI.Builder(mComlib.getUriConfig(), copy);
    }

    /**
     * @return A URI Builder with the given URI value string and no domain.
     * If this value is a phone number and implies that it needs a domain, it will be set to "empty".
     */
    public URI.Builder builder(String uriWithNoDomain) {
        // Same as builder(uriWithNoDomain, "") with an empty default domain.
        return new URI.Builder(mComlib.getUriConfig(), uriWithNoDomain, "");
    }

    /**
     * @return A URI Builder with the given URI value string and the given default domain if needed.
     */
    public URI.Builder builder(String uriWithNoDomain, String defaultDomain) {
        return new URI.Builder(mComlib.getUriConfig(), uriWithNoDomain, defaultDomain);
    }

    /**
     * @return The country code in this context
     */
    public String getCountryCode() {
        return mComlib.getUriConfig().getCountryCode();
    }

    /**
     * @return A boolean to know if the context of the underlying ressource corresponds to
     * a valid context, i.e that the UriConfig and URI format are correctly initialized.
     * Not having a valid context means that one or more fields are not valid for a
     * calculation, ie. no countrycode is provided and the phone number is national.
     */
    public boolean hasValidContext() {
        // The validity check is done natively on the COMLib this context was built for.
        return hasValidContext(mComlib);
    }

    /**
     * Subscribes to the context validation status events of COMLibURICtx.
     *
     * @param callback The callback that will be called when validation status of the context changes.
     * @return The subscription object which hold the handle.
     */
    public EventSubscription subscribeContextValidationChangeEvent(ContextValidationChangeEventCallback callback)
    {
        return subscribeContextValidationChangeEvent(mComlib, callback);
    }

    /**
     * Unsubscribes from events of the context validation status
     *
     * @param subscription The EventSubscription object associated with this subscription.
     */
    public void unsubscribe(EventSubscription subscription)
    {
        unsubscribe(mComlib, subscription);
    }

    /**
     * Package-private: only code in com.dortatra.wcl.api creates a context, and always for one given
     * COMLib.
     */
    COMLibURICtx(COMLib comlib)
    {
        mComlib = comlib;
    }

    /**
     * These natives take the COMLib as an argument rather than reading the field, so every public
     * method forwards mComlib explicitly.
     */
    private native boolean hasValidContext(COMLib mComlib);
    private native void unsubscribe(COMLib mComlib, EventSubscription subscription);
    private native EventSubscription subscribeContextValidationChangeEvent(COMLib mComlib, ContextValidationChangeEventCallback callback);

    private COMLib mComlib;
}
