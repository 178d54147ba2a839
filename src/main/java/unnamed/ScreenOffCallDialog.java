/*
 * A full-screen, non-cancellable black dialog shown during a call. It keeps the screen on and
 * hides the status and navigation bars. When the fragment has no dialog, it shows its view inline
 * instead. After setup, a ScreenOffDialogTask is posted to run later.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.galsavik.join.R;
import com.calmetra.wmc.themes.ThemesManager;
import com.calmetra.wmc.utils.AppUtils;

public class ScreenOffCallDialog extends BaseCustomDialogFragment {

    public ScreenOffCallDialog(ListItemConfig params) {
        super(params);
        dialogLogTag = "DialogSreenOffOnCall";

        // The frameless style with the app theme applies only when the parameters are selectable.
        if (dialogParams.isSelectable()) {
            setStyle(STYLE_NO_FRAME, ThemesManager.getInstance().getThemeResId());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UiLog.debug(dialogLogTag, "onCreateView | start creating terms dialog");

        if (dialogParams != null) {
            UiLog.debug(dialogLogTag, "onCreateView | Dialog | type=" + dialogParams.getMaxCount());
        } else {
            UiLog.debug(dialogLogTag, "onCreateView | Dialog | mDialogParams=null");
        }

        dialogView = inflater.inflate(R.layout.custom_dialog_screen_off, container, false);

        // Without parameters, the bare inflated view is returned and none of the window setup is
        // done.
        if (dialogParams == null) {
            return dialogView;
        }

        // A minimum size equal to the screen makes the content fill the display.
        Point screenSize = AppUtils.getScreenSize((Context) getActivity());
        dialogView.setMinimumWidth(screenSize.x);
        dialogView.setMinimumHeight(screenSize.y);

        final Dialog dialog = getDialog();

        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();

            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                window.setDimAmount(1 - 0.5f);
                window.clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // This keeps the display on while the dialog is showing.
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                View decorView = window.getDecorView();

                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN;

                decorView.setSystemUiVisibility(uiOptions);
                // The task is posted, not run directly, so it runs on a later loop turn after the
                // view has been returned.
                new Handler().post(new ScreenOffDialogTask(this));
            }
        } else {
            // With no dialog, the fragment is shown as an ordinary embedded view.
            super.setShowsDialog(false);
        }

        // This makes back presses and outside touches leave the dialog open.
        setCancelable(false);

        return dialogView;
    }
}
