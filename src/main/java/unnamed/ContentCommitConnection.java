/*
 * Wraps an InputConnection so committed content is first mapped by ContentInfoMapper and offered
 * to the callback. The wrapped connection receives the commit only when the callback returns
 * false.
 */
package unnamed;

import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

final class ContentCommitConnection extends InputConnectionWrapper {

    final CommitContentSupport.Callback callback;

    ContentCommitConnection(InputConnection target, boolean mutable, CommitContentSupport.Callback callback) {
        super(target, mutable);
        this.callback = callback;
    }

    @Override
    public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        boolean handled = callback.onCommit(ContentInfoMapper.map(inputContentInfo), flags, opts);
        if (handled) {
            return true;
        }
        return super.commitContent(inputContentInfo, flags, opts);
    }
}
