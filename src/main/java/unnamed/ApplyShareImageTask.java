/*
 * Decodes the image at the given file-store path, scaled toward the activity's screen size and
 * corrected for EXIF rotation, then fits it to the activity and posts a TransferProgressTask
 * carrying the result to the UI handler. All inputs are fixed at construction, and run reads the
 * fragment's activity twice, so the fragment needs an activity when the task runs.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.galsavik.join.R;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.ToastUtils;

class ApplyShareImageTask extends BaseRunnable {

	final ContentShareFragment outer;
	final ImageShareItem shareImage;
	final FileStorePath filePath;
	
	ApplyShareImageTask(ContentShareFragment outer,
		ImageShareItem imageShare, FileStorePath filePath) {
		this.outer = outer;
		this.shareImage = imageShare;
		this.filePath = filePath;
	}


	@Override
	public void run() {
		UiLog.debug(outer.logTag, "doInBackground | setSmallHolder | Applying changes. imageShare=" + shareImage);
		Point point = AppUtils.getScreenSize((Context) outer.getActivity());
		Bitmap previewBitmap = BitmapUtils.decodeBitmap(FileStore.fullpath(filePath), point.x, point.y);
		previewBitmap = BitmapUtils.applyExifRotation(FileStore.fullpath(filePath), previewBitmap, -1);

		// Decoding and rotation both end here, so a null from either one stops the task with a
		// short error toast, and nothing is posted to the UI handler.
		if (previewBitmap == null) {
			UiLog.errorMessage(outer.logTag, "doInBackground | setSmallHolder | Invalid file path: " + filePath);
			ToastUtils.showShortToastResId(R.string.imageshare_unable_to_decode);
			return;
		}
		// The screen-bounded decode is only a first size limit; this step fits the bitmap to the
		// activity before it goes to the UI.
		previewBitmap = ContentShareImages.resizeToFit(previewBitmap, outer.getActivity());			
		TaskExecutors.getUiHandler().post(new TransferProgressTask(this, outer, previewBitmap));
	}

}
