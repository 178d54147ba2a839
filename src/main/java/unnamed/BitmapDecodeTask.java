package unnamed;

import android.graphics.Bitmap;

/**
 * Runnable class performing a bitmap decode for a share item and posting the result
 * to the UI thread.
 */
class BitmapDecodeTask extends BaseRunnable {

    final ImageShareItem request;
    final ContentShareFragment owner;

    BitmapDecodeTask(ContentShareFragment owner, ImageShareItem request) {
        super();
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        // Decoding runs on whichever thread runs this task. Only the LargeImageTask, which carries
        // the bitmap, is posted to the UI handler.
        Bitmap sourceBitmap = owner.getBitmap(request);
        TaskExecutors.getUiHandler().post(new LargeImageTask(this, owner, sourceBitmap));
    }
}
