package com.calmetra.wmc.contentshare;

import java.util.List;

import unnamed.ShareItem;

/**
 * Removes itself from the pending list on a share event and signals completion
 * once the list is empty.
 *
 */
class PendingCompletionListener implements ContentShareManager.ShareEventListener {

    final ContentShareManagerImpl manager;
    final List pending;
    final ContentShareManager.Completion completion;

    PendingCompletionListener(ContentShareManagerImpl manager, List pending, ContentShareManager.Completion completion ) {

        this.manager = manager;
        this.pending = pending;
        this.completion = completion;
    }

    @Override
    public void onShareEvent( ShareItem<?> item ) {
        // Each listener sits in the shared pending list. Completion fires when the last pending
        // entry removes itself, not on each event.
        pending.remove( this );
        if( pending.isEmpty() ) {
            completion.onComplete();
        }
    }
}
