/*
 * Turns handler messages from other code into dialogs. A Message's data bundle carries a "dismiss"
 * code and a "message" text. messageHandler stores the text in the shared message field, shows the
 * matching message or error dialog and removes the progress dialog. onCreateDialog builds each
 * dialog id once, and onPrepareDialog refreshes alert text from the same field. progressMessage is
 * saved and restored across recreation, a pending dialog is removed before state is saved, and
 * helpers build mirrored bitmaps and toasts.
 */
package com.callator.mobile.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.callator.mobile.configuration.AppConfiguration;
import com.callator.mobile.utils.StringUtils;
import com.galsavik.join.R;

/**
 * Abstract activity implementation.
 * 
 * Provides message, error and "loading" progress dialogs.
 * 
 */
@Deprecated
public abstract class AbstractActivity extends Activity {

	public static final String MESSAGE_EXTRA = "message";

    public static final String PROGRESS_MESSAGE_EXTRA = "progressMessage";

	public static final String DISMISS_ACTIVITY_ACTION = "DISMISS_ACTIVITY";

	/**
	 * Codes read from the "dismiss" key of a message's data; any other value, including a missing
	 * key, means a progress text update.
	 */
	public static final int MSG_FINISH = 101;
	public static final int MSG_SHOW_MESSAGE = 100;
	public static final int MSG_SHOW_OPTIONAL = 102;
	public static final int MSG_SHOW_ERROR = 103;
	public static final int MSG_SHOW_FINISH_ERROR = 104;

	/**
	 * Ids passed to showDialog and removeDialog; onCreateDialog switches on them to build each
	 * dialog.
	 */
	protected static final int DIALOG_MESSAGE = 10000;
	protected static final int DIALOG_PROGRESS = 10001;
	public static final int DIALOG_ERROR = 10002;
    public static final int DIALOG_ERROR_FINISH = 10003;   //same dialog as DIALOG_ERROR but that'll finish the activity on ok press
    public static final int DIALOG_LOADING = 10004; // loading
    public static final int DIALOG_SMS_WAITING = 10005; // progress dialog dismissed after the configured sms waiting period

	/**
	 * Assigned when DIALOG_PROGRESS or DIALOG_SMS_WAITING is created, so the most recently created
	 * of the two owns this field; it stays null until one of them is built.
	 */
	protected ProgressDialog progressDialog;

	/**
	 * Written only through setMessage, so it is never empty once set; alert dialogs read it when
	 * built and again when prepared.
	 */
	private String message;
    private String progressMessage;

    // information about dialog to be removed onSaveInstanceState method
    private Integer pendingDialogId;

	public String getMessage() {
		return message;
	}
	/**
	 * Hook with an empty default; subclasses override it to learn whether an MSG_SHOW_OPTIONAL
	 * message carried text.
	 */
	protected void setHasMessage(boolean has) {};

	protected final Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// getInt returns 0 when the key is absent, and 0 matches no code, so such a message
			// takes the final branch.
			int dismissReason = msg.getData().getInt("dismiss");

			if (dismissReason == MSG_SHOW_MESSAGE) {
				// show alert dialog about error
				setMessage(msg.getData().getString("message"));
				showDialog(DIALOG_MESSAGE);
				removeDialog(DIALOG_PROGRESS);
			} else if (dismissReason == MSG_FINISH) {
				// finish activity
				removeDialog(DIALOG_PROGRESS);
				finish();
			} else if (dismissReason == MSG_SHOW_OPTIONAL) {
				// show optional message
				String optMessage = msg.getData().getString("message");
				// The hook receives false when no text came, and then only the progress dialog is
				// removed.
				setHasMessage(optMessage != null);

				if (optMessage != null) {
					setMessage(optMessage);
					showDialog(DIALOG_MESSAGE);
				}

				removeDialog(DIALOG_PROGRESS);
			} else if (dismissReason == MSG_SHOW_ERROR) {
				setMessage(msg.getData().getString("message"));
				showDialog(DIALOG_ERROR);
				removeDialog(DIALOG_PROGRESS);
                // Unlike the other branches, an error also removes the SMS waiting dialog.
                removeDialog(DIALOG_SMS_WAITING);
			} else if (dismissReason == MSG_SHOW_FINISH_ERROR) {
				setMessage(msg.getData().getString("message"));
				showDialog(DIALOG_ERROR_FINISH);
				removeDialog(DIALOG_PROGRESS);
			} else {
				// Stores the text as well as showing it, so a progress dialog rebuilt after
				// recreation keeps it; progressDialog must already have been created.
				progressMessage = msg.getData().getString(PROGRESS_MESSAGE_EXTRA);
				progressDialog.setMessage(progressMessage);
			}
		}
	};

	/**
	 * Displays dialog and saves its info which needs to be removed on onSaveInstanceState callback
	 * @param dialogId
     */
    protected void showPendingDialog(int dialogId) {
        // Nothing is shown while a progress dialog is on screen, and pendingDialogId then keeps
        // its previous value.
        if (progressDialog == null || !progressDialog.isShowing()) {
            this.pendingDialogId = dialogId;
            showDialog(pendingDialogId);
        }
    }

	 /**
     * {@inheritDoc}
     **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the text saved in onSaveInstanceState so a rebuilt progress dialog shows it
			// instead of the default loading text.
			progressMessage = savedInstanceState.getString(PROGRESS_MESSAGE_EXTRA);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressLint("NewApi")
	@Override
	protected Dialog onCreateDialog(int id) {
		return onCreateDialog(id, null);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// showDialog reuses a dialog built once per id, so the text is reset here from the current
		// message before every display.
		if (id == DIALOG_MESSAGE || id == DIALOG_ERROR || id == DIALOG_ERROR_FINISH) {
			AlertDialog alertDialog = (AlertDialog) dialog;
			alertDialog.setMessage(getMessage());
		}
		super.onPrepareDialog(id, dialog);
	}

    @Override
	protected void onSaveInstanceState(Bundle outState) {
		// Removing the managed dialog keeps the framework from saving it and rebuilding it after
		// recreation.
		if (pendingDialogId != null) {
			// remove a pending dialog before saving state
			removeDialog(pendingDialogId);
		}
		outState.putString(PROGRESS_MESSAGE_EXTRA, progressMessage);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Hides dialog and resets all pending dialog info
	 * @param pendingDialogId
     */
	protected void dismissPendingDialog(int pendingDialogId) {
		// Removes the id given as the argument, and only when some dialog is pending; the stored
		// id is cleared either way.
		if (this.pendingDialogId != null) {
			removeDialog(pendingDialogId);
		}
		this.pendingDialogId = null;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;

		switch (id) {
			case DIALOG_MESSAGE:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getMessage()).setCancelable(true).setNeutralButton(
						R.string.callator_ok, new DialogInterface.OnClickListener() {
					@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				dialog = builder.create();
				break;
			case DIALOG_PROGRESS:
				// Falls back to the loading string when no progress text has been received or
				// restored.
				progressDialog = new ProgressDialog(this, R.style.CallatorStyledDialog);
				if (progressMessage == null) {
					progressDialog.setMessage(getResources().getText(R.string.callator_loading));
				} else {
					progressDialog.setMessage(progressMessage);
				}
				progressDialog.setCancelable(false);
				dialog = progressDialog;
				break;
			case DIALOG_ERROR:
				builder = new AlertDialog.Builder(this);
				builder.setMessage(getMessage()).setCancelable(true).setTitle(
						R.string.callator_error_title).setNeutralButton(R.string.callator_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				dialog = builder.create();
				// Overrides the builder's cancelable flag, so the back key does not close the
				// dialog and only the button does.
				dialog.setCancelable(false);
				break;
			case DIALOG_ERROR_FINISH:
				builder = new AlertDialog.Builder(this);
				builder.setMessage(getMessage()).setCancelable(true).setTitle(
						R.string.callator_error_title).setNeutralButton(R.string.callator_ok, 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									// Closes the dialog, then the activity, which is what
									// separates this id from DIALOG_ERROR.
									finish();
								}
							});
				dialog = builder.create();
				dialog.setCancelable(false);
				break;
			
            case DIALOG_LOADING:
                ProgressDialog loadingDialog = new ProgressDialog(this, R.style.CallatorStyledDialog);
                dialog = loadingDialog;
                loadingDialog.setMessage(getResources().getText(R.string.callator_loading));
                loadingDialog.setCancelable(false);
                break;
                
            case DIALOG_SMS_WAITING:
                progressDialog = new ProgressDialog(this, R.style.CallatorStyledDialog);
                if (progressMessage == null) {
                    progressDialog.setMessage(getResources().getText(R.string.callator_loading));
                } else {
                    progressDialog.setMessage(progressMessage);
                }
                progressDialog.setCancelable(false);
                dialog = progressDialog;

                // remove dialog after period
                int dismissTime = AppConfiguration.getInstance().getInt(
                        "config_sms_based_waiting_period_in_seconds");
                final Dialog waitingDialog = dialog;

                // The delayed removal runs on the main thread's looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checks this particular instance, so a dialog that was already removed
                        // and rebuilt is not removed early by an older timer.
                        if (waitingDialog != null && waitingDialog.isShowing()) {
                            dismissSmsWaitingDialog();
                        }
                    }
                }, dismissTime * 1000);
                break;
		

            default:
                // Unknown ids fall through to the framework's own dialog creation, which is called
                // with DIALOG_MESSAGE.
                dialog = super.onCreateDialog(DIALOG_MESSAGE);
                break;
		}
		return dialog;
	}

	/**
	 * Returns a bitmap one and a half times as tall, with the bottom half flipped beneath the
	 * image. For a 100x80 image, rows 40 to 79 are mirrored into a 100x40 strip, the result is
	 * 100x120, and the strip is drawn starting at y=82.
	 */
	protected Bitmap reflectBitmap(Bitmap originalImage) {
		final int reflectionGap = 2;

	    int width = originalImage.getWidth();
	    int height = originalImage.getHeight();

	    Matrix matrix = new Matrix();
	    // A y scale of -1 flips the copied rows upside down.
	    matrix.preScale(1, -1);

	    Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height/2,
	                           width, height/2, matrix, false);

	    Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height + height/2),
	                         Bitmap.Config.ARGB_8888);

	    Canvas canvas = new Canvas(bitmapWithReflection);
	    canvas.drawBitmap(originalImage, 0, 0, null);

	    canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);

	    Paint paint = new Paint();
	    // Alpha falls from 0x70 at the original image's bottom edge to zero at the result's
	    // bottom. DST_IN keeps the pixels already drawn, scaled by that alpha, so the mirrored
	    // part fades out.
	    LinearGradient shader = new LinearGradient(0, 
	    		originalImage.getHeight(), 0, 
	    		bitmapWithReflection.getHeight() + reflectionGap, 0x70ffffff, 0x00ffffff, 
	    		Shader.TileMode.CLAMP);

	    paint.setShader(shader);
	    // Set the Transfer mode to be porter duff and destination in
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	    // Draw a rectangle using the paint with our linear gradient
	    canvas.drawRect(0, 
	    				height, 
	    				width, 
	    				bitmapWithReflection.getHeight() + reflectionGap, paint);

	    return bitmapWithReflection;
	}
	
	protected void showMessageFromIntent() {
		Intent intent = getIntent();
		// Reads the same extra key that other code can put on the launching intent.
		String message = intent.getStringExtra(AbstractActivity.MESSAGE_EXTRA);
		
		if (message != null) {
			setMessage(message);
			showDialog(DIALOG_MESSAGE);
		}
	}
	
	protected void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
	
	protected Bitmap reflectResource(int resourceId) {
		// The decoded bitmap is passed straight to reflectBitmap, which reads its width and
		// height.
		Bitmap originalImage = BitmapFactory.decodeResource(getResources(), resourceId);

		Bitmap result = reflectBitmap(originalImage);
		
	    return result;
	}

    protected void dismissSmsWaitingDialog() {
        removeDialog(DIALOG_SMS_WAITING);
    }

	public void setMessage(String message) {
		// Null or empty text is replaced by the connection error string, so dialogs never show a
		// blank message.
		if (StringUtils.isEmpty(message)) {
			this.message = getString(R.string.callator_connection_error);
		} else {
			this.message = message;
		}
	}
}
