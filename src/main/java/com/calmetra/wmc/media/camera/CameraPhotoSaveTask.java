/*
 * Runs the final step of a captured photo. The optional on-screen dialog is shown in onPreExecute,
 * the background step writes the edited bitmap, and the next screen is opened in onPostExecute.
 * Only the DONE action with pending effects does work off the main thread; EDIT does nothing in
 * the background. Either action then opens its follow-up screen, but only if the task was not
 * cancelled and the fragment is still active.
 */
package com.calmetra.wmc.media.camera;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.galsavik.join.R;
import com.calmetra.wmc.sketch.SketchConstants.EditState;
import com.calmetra.wmc.sketch.components.PhotoEffects;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.IntentUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.UiLog;

public class CameraPhotoSaveTask extends AsyncTask<Void, Void, Boolean>
{
    private androidx.fragment.app.Fragment activity;

    private Uri imageUri;
	
	private PhotoEffects sketch;

	private EditState action;

	public CameraPhotoSaveTask(androidx.fragment.app.Fragment activity, Uri imageUri, PhotoEffects sketch, EditState action)
	{
		this.activity = activity;
		this.sketch = sketch;
		this.imageUri = imageUri;
		this.action = action;
	}

	@Override
	protected Boolean doInBackground(Void... params)
	{
		// Only DONE has a case here, so EDIT and any other action fall straight through to the
		// final return.
		switch(action)
		{
			case DONE:
				if(sketch.hasEffects())
				{
					FileOutputStream fos = null;

					try
					{
						Bitmap originalBitmap = sketch.applyEffects();
						
						if (originalBitmap == null)
						{
							UiLog.errorMessage("CameraPhotoFragmentSaveTask", "Processing image | Unable to apply filter");
							return null;
						}

						// The bitmap overwrites the file behind the given Uri, so the Uri passed
						// on in onPostExecute now points at the edited image.
						String imageFilePath = AppUtils.getRealPathFromUri(imageUri);
						File imageFile = new File(imageFilePath);
	
						fos = new FileOutputStream(imageFile);
	
						// The quality argument is 100, and the output is PNG whatever the file's
						// extension. The bitmap is recycled straight after, as it is no longer
						// needed.
						originalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
						originalBitmap.recycle();
					}
					catch (IOException e)
					{
						UiLog.errorMessage("CameraPhotoFragmentSaveTask", "Processing image. exception: " + e.toString());
					}
					finally
					{
						// Runs on success and on failure, so the stream is closed even when
						// compression throws.
						AppUtils.flushAndClose(fos);
					}
				}
				
				break;
		}

		return null;
	}
	
	@Override
	protected void onPreExecute()
	{
		UiLog.debug("CameraPhotoFragmentSaveTask", "Processing image. Action: " + action);
		
		// The dialog is shown only when there is real processing to wait for. Its prefix is the
		// same id that onPostExecute removes.
		if(sketch != null && sketch.hasEffects() && AppUtils.isFragmentActive(activity))
		{
		    ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
		    builder.setPrefix("Processing image");
		    builder.setMaxCount(3);
		    builder.setMessage(activity.getString(R.string.processing_image));
		    builder.setPriority(true, 1);
		    ListItemConfig config = builder.build();

		    DialogManager.get().createDialogFromRequest(config);
		}
		
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		if (!isCancelled() && AppUtils.isFragmentActive(activity))
		{
			switch (action)
			{
				case DONE:
					UiLog.debug("CameraPhotoFragmentSaveTask", "Image processed. Finishing activity");
					IntentUtils.MediaIntents.cameraResult(activity, imageUri);
					break;

				case EDIT:
					IntentUtils.MediaIntents.sketchForResult(activity, imageUri, sketch);
					break;
			}
		}

        // Runs whether or not the dialog was created, so removal must tolerate an id that was
        // never shown.
        DialogManager.get().removeDialogById("Processing image");

		super.onPostExecute(result);
	}
}
