package com.calmetra.wmc.social;

/**
 * Class which holds the references for constant values
 *
 */
public class SocialValues {

    // Type social intents
    public static final String TYPE_TWITTER = "TWITTER";
    public static final String TYPE_SMS = "SMS";
    public static final String TYPE_EMAIL = "EMAIL";

    // Twitter
    // https://twitter.com/intent/tweet?text=message
    public static final String TWITTER_TWEET_URL_FORMAT = "https://twitter.com/intent/tweet?text=%s";
    public static final String TWITTER_PACKAGE_NAME = "com.twitter.android";

    /**
     * Enumerate which represents the available share states
     */
    public enum ShareState {
        SHARE_STATE_NONE, SHARE_STATE_PENDING, SHARE_STATE_SUCCESS, SHARE_STATE_ERROR
    }
}
