package unnamed;

/**
 * Marks an int as a home screen state that HomeActivityViewModel posts to HomeActivity.
 */
public @interface HomeActivityState {
}
