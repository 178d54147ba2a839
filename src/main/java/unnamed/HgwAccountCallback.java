package unnamed;

class HgwAccountCallback implements SearchCallback<SubscriberIdentity> {

    final RequestAccountTask.RequestAccountTimerTask callback;

    HgwAccountCallback(RequestAccountTask.RequestAccountTimerTask callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call2<SubscriberIdentity> call, SearchResponse<SubscriberIdentity> response) {
        // A null or unsuccessful response, a null body and a failure each report false, so the
        // task gets exactly one result per call.
        if (response == null || !response.isSuccessful()) {
            UiLog.debug("RequestAccountTask", "requestHgwAccount | onResponse Empty Response");
            callback.onResult(false);
            return;
        }
        SubscriberIdentity subscriberIdentity = response.body();
        if (subscriberIdentity == null) {
            UiLog.debug("RequestAccountTask", "requestHgwAccount | onResponse | Empty Response body");
            callback.onResult(false);
            return;
        }
        // Without a SimCardInfo, the identity is dropped but the result is still true.
        SimCardInfo simCardInfo = callback.owner.simCardInfo;
        if (simCardInfo != null) {
            simCardInfo.setImsi(subscriberIdentity.getImsi());
            simCardInfo.setMcc(subscriberIdentity.getMcc());
            // The MNC is cleared, not taken from the response.
            simCardInfo.setMnc("");
            simCardInfo.setMsisdn(subscriberIdentity.getMsisdn());
        }
        callback.onResult(true);
    }

    @Override
    public void onFailure(Call2<SubscriberIdentity> call, Throwable t) {
        UiLog.debug("RequestAccountTask", "requestHgwAccount | onFailure");
        callback.onResult(false);
    }
}
