/*
 * A Kotlin no-argument lambda that, when invoked, builds vCards from the source list in parallel
 * and uploads them. ContactVcardCollector fills one shared list using a contacts data source, the
 * default avatar size and a shared counter. Upload results go to ContactShareCallback, and an
 * empty result is reported to NetworkContactSharer as a failure.
 */
package unnamed;

import com.calmetra.wmc.application.ParallelIterables;
import com.calmetra.wmc.contacts.AndroidContactsDataSource;
import com.calmetra.wmc.utils.ImageSize;

import java.util.ArrayList;

final class LoadContactsAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    final ArrayList sources;

    @Override
    public Object invoke() {
        execute();
        return kotlin.Unit.INSTANCE;
    }

    public final void execute() {
        AndroidContactsDataSource dataSource = new AndroidContactsDataSource();
        ImageSize imageSize = new ImageSize(AvatarSize.DEFAULT_VALUE, AvatarSize.DEFAULT_VALUE);
        ArrayList vcards = new ArrayList();
        // A mutable box starting at 0, shared by every parallel collector call.
        kotlin.jvm.internal.Ref.IntRef counter = new kotlin.jvm.internal.Ref.IntRef();
        counter.element = 0;
        ParallelIterables.forEachParallel(this.sources, new ContactVcardCollector(vcards, dataSource, imageSize, counter));
        // Uploads when any vCard was produced; with none there is nothing to send and the share
        // is reported as failed. With no uploader, nothing is sent.
        if (!vcards.isEmpty()) {
            ContactUploader uploader = NetworkContactSharer.getInstance().getUploader();
            if (uploader != null) {
                ContactUploader.uploadContacts$default(uploader, vcards, new ContactShareCallback(this, vcards), false, 4, null);
            }
        } else {
            NetworkContactSharer.getInstance().handleShareFailure(this.sources);
        }

    }

    LoadContactsAction(ArrayList sources) {
        // The arity passed to Lambda is 0, matching Function0.
        super(0);
        this.sources = sources;
    }
}
