package unnamed;

import com.dortatra.wcl.Session;
import com.calmetra.wmc.accounts.Account;

/**
 * Callback for a session state change on an account, with its registration error and two integer
 * values.
 */
public interface SessionRegistrationListener {

    void onSessionStateChanged(Account account2, Session.SessionState sessionState, Session.SessionRegistrationError sessionRegistrationError, int i, int j);
}
