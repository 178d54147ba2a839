/*
 * A Retrofit callback that turns a subscriber-identity response into a boolean result on the
 * owning timer task. On success it copies the IMSI, MCC and MSISDN into the owner's virtual SIM
 * card.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class HgwAccountCallback implements Callback<SubscriberIdentity> {

    final HgwRequestAccountWork.RequestAccountTimerTask callback;

    HgwAccountCallback(HgwRequestAccountWork.RequestAccountTimerTask callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<SubscriberIdentity> call, Response<SubscriberIdentity> response) {
        // An unsuccessful HTTP status and a missing body each report false, as does a transport
        // failure in onFailure.
        if (response == null || !response.isSuccessful()) {
            UiLog.debug("RequestAccountTask", "requestHgwAccount | onResponse Empty Response");
            callback.notifyResult(false);
            return;
        }
        SubscriberIdentity subscriberIdentity = response.body();
        if (subscriberIdentity == null) {
            UiLog.debug("RequestAccountTask", "requestHgwAccount | onResponse | Empty Response body");
            callback.notifyResult(false);
            return;
        }
        // Without a virtual SIM card the response still reports success, with nothing copied.
        SimCardInfo simCardInfo = callback.owner.virtualSimCard;
        if (simCardInfo != null) {
            simCardInfo.setImsi(subscriberIdentity.getImsi());
            simCardInfo.setMcc(subscriberIdentity.getMcc());
            // The MNC is set to an empty string rather than taken from the response.
            simCardInfo.setMnc("");
            simCardInfo.setMsisdn(subscriberIdentity.getMsisdn());
        }
        callback.notifyResult(true);
    }

    @Override
    public void onFailure(Call<SubscriberIdentity> call, Throwable t) {
        UiLog.debug("RequestAccountTask", "requestHgwAccount | onFailure");
        callback.notifyResult(false);
    }
}
