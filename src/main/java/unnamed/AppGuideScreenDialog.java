/*
 * Shows a full-screen, semi-transparent overlay that lays out a list of AppGuideItem guides, each
 * placed by corner, margins, gravity and width. newInstance stores the list in the arguments,
 * onCreate reads it into guides, and onCreateView inflates the layout, sizes it to the screen and
 * passes the container to showGuides, which waits for measurement before filling it through
 * GuideContainerFiller. The static applyXxxOf methods let other package classes call the private
 * apply methods. On cancel, each guide's labels are saved as true, the listener is told once,
 * orientation is unlocked and the dialog leaves DialogManager.
 */
package unnamed;

import com.calmetra.wmc.appguide.AppGuideItem;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含功能向导集合的自定义对话框
 */
public class AppGuideScreenDialog extends BaseFragment {
    /**
     * Set in onCreate from the arguments and replaced by updateAppGuides; when null, showGuides
     * removes the dialog instead of drawing.
     */
    List<AppGuideItem> guides;
    /**
     * Null until onCreateView, so updateAppGuides and onConfigurationChanged check it before use.
     */
    private View mDialogView;
    /**
     * Called at most once per cancel, because onCancel clears it right after onDismissed.
     */
    AppGuideListener listener;

    public AppGuideScreenDialog() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // With no Dialog the fragment is hosted as a plain view, so the shows-dialog flag is
        // turned off before the base class handles onActivityCreated.
        if (getDialog() == null) {
            super.setShowsDialog(false);
        }
        // Locks orientation to the current rotation; onCancel is where it is unlocked again.
        AppUtils.setOrientationFromRotation(getActivity());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Marks the guides as seen before the listener hears of the dismissal.
        releaseGuideResources();
        if (listener != null) {
            listener.onDismissed();
            listener = null;
        }
        AppUtils.unlockOrientation(getActivity());
        DialogManager.get().removeDialog(this);
        super.onCancel(dialog);
    }

    /**
     * 允许取消对话框, 并为对话框视图设置触摸监听器
     */
    final void setupTouchDismiss() {
        // Undoes the setCancelable(false) from onCreateView and needs mDialogView, so it only
        // works after onCreateView has run.
        setCancelable(true);
        mDialogView.setOnTouchListener(new DismissTouchListener(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDialogView != null) {
            // Rotation swaps screen width and height, so the full-screen minimum size is applied
            // again.
            updateViewSize();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle intent = getArguments();
        // Expects the arguments written by newInstance under this same key.
        guides = intent.getParcelableArrayList("com.galsavik.join.intent.extra.EXTRA_APP_GUIDES_LIST");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDialogView = inflater.inflate(R.layout.app_guide_screen, container, false);
        updateViewSize();
        // Window styling only applies when shown as a dialog: no title, transparent background, no
        // blur and a 60% dim behind.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            getDialog().getWindow().setDimAmount(0.6f);
            getDialog().setCanceledOnTouchOutside(false);
        }
        // Starts non-cancelable; DelayedGuideTask is posted below to run 2000 ms later.
        setCancelable(false);
        RelativeLayout container1 = (RelativeLayout) mDialogView.findViewById(R.id.ll_dialog_container);
        showGuides(container1);
        // The Handler uses the looper of the thread running onCreateView, so the task runs there
        // after the delay.
        new Handler().postDelayed(new DelayedGuideTask(this), 2000L);
        return mDialogView;
    }

    /**
     * <p>更新当前正在显示的功能性向导</p>
     * @param guides 更新的功能性向导集合
     * @return true 如果更新成功
     */
    public boolean updateAppGuides(final ArrayList<AppGuideItem> guides){
        UiLog.debug("AppGuideScreenDialog", "updateAppGuide | mDialogView=" + mDialogView);
        // Returns false before onCreateView has built the view, leaving guides unchanged.
        if(mDialogView == null){
            return false;
        }else{
            RelativeLayout container = (RelativeLayout) mDialogView.findViewById(R.id.ll_dialog_container);
            // Old guide views are cleared so the new list is not drawn on top of them.
            container.removeAllViews();
            this.guides = guides;
            showGuides(container);
            return true;
        }
    }

    /**
     * Forwards to the private method so classes in this package can apply a guide's image settings
     * for a given dialog.
     */
    static void applyImageGuideOf(AppGuideScreenDialog dialog, ImageView image, AppGuideItem guide) {
        dialog.applyImageGuide(image, guide);
    }

    static void applyTextGuideOf(AppGuideScreenDialog dialog, TextView text, AppGuideItem guide) {
        dialog.applyTextGuide(text, guide);
    }

    static void applyGuideLayoutOf(AppGuideScreenDialog dialog, View view, AppGuideItem guide) {
        dialog.applyGuideLayout(view, guide);
    }

    /**
     * 构建功能性向导对象
     *
     * @param guides 功能性向导集合
     * @return DialogFragment功能性向导
     */
    public static AppGuideScreenDialog newInstance(ArrayList<AppGuideItem> guides) {
        UiLog.debug("AppGuideScreenDialog", "newInstance | Instantiate new AppGuideScreenDialog.");
        AppGuideScreenDialog dialog = new AppGuideScreenDialog();
        // Capacity 1 matches the single extra stored below.
        Bundle intent = new Bundle(1);
        intent.putParcelableArrayList("com.galsavik.join.intent.extra.EXTRA_APP_GUIDES_LIST", guides);
        dialog.setArguments(intent);
        return dialog;
    }

    /**
     * 更新功能性向导对象大小
     */
    private void updateViewSize() {
        if (getActivity() != null && mDialogView != null) {
            // Minimum width and height equal to the screen make the overlay cover the whole
            // display.
            Point displaySize = AppUtils.getScreenSize(getActivity());
            mDialogView.setMinimumWidth(displaySize.x);
            mDialogView.setMinimumHeight(displaySize.y);
        }
    }

    /**
     * 把每个功能性向导的偏好键都存为 true
     */
    public void releaseGuideResources(){
        // Each label of each guide is written as true into the default preferences.
        for(AppGuideItem guide : guides){
            for(String var : guide.getLabels()){
                PreferencesProvider.getDefaultPreferences().putBoolean(getActivity(), var, true);
            }
        }
    }

    /**
     * 显示功能性向导列表
     * @param container 这个功能性向导由容器支持. 如果容器或向导集合是null, 对话框会被移除
     */
    private void showGuides(final ViewGroup container){
        // A missing container or guide list removes the dialog without drawing anything.
        if (container == null || guides == null) {
            DialogManager.get().removeDialog(this);
            return;
        }

        // Filling is deferred until mDialogView has a measured size; the filler gets this dialog
        // and the container.
        ViewMeasureObserver.create().getSize(mDialogView, new GuideContainerFiller(this, container));
    }

    /**
     * 添加功能性向导图片属性
     *
     * @param image 功能性向导资源
     * @param guide 功能性向导项和对应属性
     */
    private void applyImageGuide(final ImageView image, final AppGuideItem guide){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
        // Read as left, top, right, bottom: top and bottom become margins, left and right become
        // horizontal padding, e.g. {8,4,8,2} gives margins 4 and 2 and padding 8 on each side.
        int[] padding = guide.getMargin();
        params.topMargin = padding[1];
        params.bottomMargin = padding[3];
        image.setPadding(padding[0], 0, padding[2], 0);
        // -1 keeps the gravity already in the layout params.
        if (guide.getAnchorId() != -1) {
            params.gravity = guide.getAnchorId();
        }
        // The drawable comes from getSpacing(); an AnimationDrawable is started so its frames
        // play.
        Drawable imageDrawable = CompatibilityUtils.getDrawableCompat(guide.getSpacing());
        image.setImageDrawable(imageDrawable);
        if (imageDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) imageDrawable).start();
        }
        image.setLayoutParams(params);
    }

    /**
     * 适用于文本功能性向导的相关属性
     *
     * @param text 功能性向导文本资源
     * @param guide 功能性向导项和对应属性
     */
    private void applyTextGuide(final TextView text, final AppGuideItem guide){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) text.getLayoutParams();
        // All four inner-margin values become the text's margins, in left, top, right, bottom
        // order.
        int[] padding = guide.getInnerMargin();
        params.leftMargin = padding[0];
        params.topMargin = padding[1];
        params.rightMargin = padding[2];
        params.bottomMargin = padding[3];
        // As with the image, -1 leaves the gravity unchanged.
        if (guide.getOrder() != -1) {
            params.gravity = guide.getOrder();
        }
        text.setText(guide.getText());
        if (guide.getScale() != -1) {
            // Pixel units, so a scale of 36 means 36 px whatever the screen density.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, guide.getScale());
        }
        text.setLayoutParams(params);
    }

    /**
     * 应用功能性向导的相关布局属性
     * @param view 功能性向导视图
     */
    private void applyGuideLayout(final View view, final AppGuideItem guide){
        // 设置布局属性
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // The guide's padding becomes the outer margins of the whole guide view inside the
        // RelativeLayout.
        int[] parentPadding = guide.getPadding();
        layoutParams.leftMargin = parentPadding[0];
        layoutParams.topMargin = parentPadding[1];
        layoutParams.rightMargin = parentPadding[2];
        layoutParams.bottomMargin = parentPadding[3];
        // Picks a parent-aligned corner or the center; any other location adds no rule, leaving
        // RelativeLayout's default top-left placement.
        switch (guide.getLocation()) {
            case TOP_LEFT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case TOP_RIGHT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case BOTTOM_LEFT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case BOTTOM_RIGHT:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case CENTER:
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
            default:
                break;
        }
        // -1 means no width limit, so the guide spans the parent.
        if (guide.getMaxWidth() != -1) {
            layoutParams.width = guide.getMaxWidth();
        } else {
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * 设置对话框被取消时回调的监听器
     */
    public void setListener(final AppGuideListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldShowToolbar() {
        return false;
    }

    @Override
    public int getOptionsMenuType() {
        return 2;
    }
}
