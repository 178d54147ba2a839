package unnamed;

/**
 * Single-method interface; requestAccount carries voa with "request_account".
 */
public interface AccountApi
{

    @voa("request_account")
    Qna<SubscriberIdentity> requestAccount();

}
