package unnamed;

/**
 * One start step of the account and login start-up that JoynService runs.
 */
public interface StartHandler {

    void start();
}
