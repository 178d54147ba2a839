/*
 * Runnable that delivers one session state change, with its error, code and detail, to each
 * listener registered on the owning controller.
 */
package unnamed;

import com.dortatra.wcl.Session;

class SessionStateNotifier extends BaseRunnable
{
    final BaseSessionController owner;
     final Session.SessionState state;
     final Session.SessionRegistrationError error;
     final int code;
     final int detail;

    SessionStateNotifier(BaseSessionController baseSessionController, Session.SessionState sessionState, Session.SessionRegistrationError sessionRegistrationError, int code, int detail)
    {
        this.owner = baseSessionController;
        this.state = sessionState;
        this.error = sessionRegistrationError;
        this.code = code;
        this.detail = detail;
    }

    @Override
    public void run()
    {
        // Reads owner.sessionListeners when run, not when constructed, so it reaches the listeners
        // present at that moment.
        for (SessionRegistrationListener onSessionStateChanged : this.owner.sessionListeners)
        {
            onSessionStateChanged.onSessionStateChanged(this.owner.account, this.state, this.error, this.code, this.detail);
        }
    }
}
