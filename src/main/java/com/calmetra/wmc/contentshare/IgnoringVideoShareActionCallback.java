/*
 * Video share action callback that discards every result, whether the action succeeded or failed.
 * Callers that need no outcome can pass it.
 */
package com.calmetra.wmc.contentshare;

import com.dortatra.wcl.api.VideoShareAPI;

/**
 * Ignores the results of video share actions.
 *
 */
class IgnoringVideoShareActionCallback implements VideoShareAPI.VideoShareActionCallback {

    final ContentShareManagerImpl manager;

    IgnoringVideoShareActionCallback(ContentShareManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void onVideoShareActionResult( boolean success ) {
    }
}
