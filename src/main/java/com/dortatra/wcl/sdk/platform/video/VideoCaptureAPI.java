package com.dortatra.wcl.sdk.platform.video;

import android.hardware.Camera;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.DeviceInfo;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.util.ExecutorUtils;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Platform dependent interfaces for video capture services.
 */
public class VideoCaptureAPI implements android.hardware.Camera.ErrorCallback{
	private static final String TAG = "COMLib.VideoCaptureAPI";

    /**
     * This value serves both as the wait for executor calls and as the delay before a preview
     * without frames is restarted.
     */
    private static final long EXECUTOR_TIMEOUT_MILLIS = 2000l; 
    
    /**
     * Camera queries are handed to this executor along with a fallback value and
     * EXECUTOR_TIMEOUT_MILLIS.
     */
    static private final ExecutorService sExecutor = ExecutorUtils.newThreadPoolExecutor(0, 1, "videocaptureapi");
    
    /**
     * All static entry points act on this one instance. Its mLock guards the preview state.
     */
    private final static VideoCaptureAPI sInstance = new VideoCaptureAPI();
    
    public static class Rotation { 
        public final static int Rotation0 = 0;
        public final static int Rotation90 = 1;
        public final static int Rotation180 = 2;
        public final static int Rotation270 = 3;
        public final static int RotationHorizontalFlip = 4;
        
        /**
         * Only exact quarter-turn angles are recognised. Any other angle, including 360 or a
         * negative value, maps to Rotation0.
         */
        public static final int rotationFromAngle(int angle) {
            switch(angle) {
            case 0:
                return Rotation0;
            case 90:
                return Rotation90;
            case 180:
                return Rotation180;
            case 270:
                return Rotation270;
            default: 
                return Rotation0;
            }
        }
    }
    
    /**
     * InvalidCamera is the value until initCameraInfoOnce finds a camera.
     */
    public static enum CameraFacing { 
        BackCamera, 
        FrontCamera, 
        InvalidCamera
    }
    
    private static class PreviewCallback implements Camera.PreviewCallback {

        private Display mDisplay;
        private byte[] mBuffer;
        private int mWidth;
        private int mHeight;
        private boolean mPositiveRotation;
        private boolean mFrontCamera;
        private int mImageRotation;
        
        PreviewCallback(int width, int height, boolean positiveRotation, int horizontalFlipMask, int rotation, boolean frontCamera) {
            mWidth = width;
            mHeight = height;
            // The buffer is sized from the chosen preview size at 4 bytes per pixel, for example
            // 640x480 gives 1228800 bytes. The callback must be built after chooseBestPreviewSize.
            mBuffer = new byte[mWidth * mHeight * 4];
            mPositiveRotation = positiveRotation;
            // The flip bit 0x04 (equal to RotationHorizontalFlip) is ORed with a rotation code
            // 0..3. For example, a flipped camera at 270 degrees gives 0x04 | 3 = 7.
            mImageRotation = horizontalFlipMask | rotation;
            mFrontCamera = frontCamera;
            
            // The display is looked up once. Its rotation and orientation are read again on every
            // frame, so turning the device changes what each frame reports without a restart.
            mDisplay = ((WindowManager) COMLibApp.getContext().getSystemService("window")).getDefaultDisplay();
        }
        
        /**
         * This gives the display rotation code 0..3, negated when the camera's rotation is not
         * positive. For example, ROTATION_90 (1) becomes -1.
         */
        private int getRotation() { 
            int rotation = mDisplay.getRotation();
            if(mPositiveRotation == false) { 
                rotation = -rotation; 
            }
            return rotation;
        }
        
        /**
         * A square display counts as not portrait, because height must be strictly larger.
         */
        private boolean isPortrait() {
            DisplayMetrics metrics = new DisplayMetrics();
            mDisplay.getMetrics(metrics);
            return metrics.heightPixels > metrics.widthPixels;
        }

        public byte[] getBuffer() { 
            return mBuffer;
        }
        
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
        	sInstance.mLock.lock();
        	try
        	{
                if(sInstance.mRestartTask != null){ 
                    sInstance.mRestartTask.cancel(); 
                    sInstance.mRestartTask = null;
                }
                
                if(sInstance.mPreviewCamera == null) { 
                    return;
                }
                
                if(sInstance.mPreviewStarted == false) { 
                	return;
                }
                
                onPreviewFrameCallback(data, mWidth, mHeight, mImageRotation, getRotation(), isPortrait(), mFrontCamera);
                
                // The camera has one buffer only. It cannot fill the next frame until the native
                // call has returned and the buffer is given back here.
                camera.addCallbackBuffer(data);	    		
        	}
        	finally 
        	{
        		sInstance.mLock.unlock();
        	}
        }
    }

    private int mImageFormat = 0;
    private int mWidth = 0;
    private int mHeight = 0;
    private int mFPS = 0;
    private int mTargetWidth = 0;
    private int mTargetHeight = 0;
    private int mHorizontalFlipMask = 0;
    
    private ReentrantLock mLock = new ReentrantLock(); 
    
    private static int mFrontCameraId = -1;
    private static int mFrontCameraRotation = Rotation.Rotation0;
    private static boolean mFrontCameraHorizontalFlip = false;
    private static boolean mFrontCameraPositiveRotation = false;

    private static int mBackCameraId = -1;
    private static int mBackCameraRotation = Rotation.Rotation0;
    private static boolean mBackCameraHorizontalFlip = false;
    private static boolean mBackCameraPositiveRotation = false;
    
    private static VideoScreenCapture mScreenCapture = null;
    private static CameraFacing mCameraFacing = CameraFacing.InvalidCamera;
    
    private SurfaceHolder mHolder = null; 
    private SurfaceHolder.Callback mHolderCallback = null; 
    private boolean mHolderReady = false;
    
    
    private Camera mPreviewCamera = null;
    /**
     * mPreviewStart means a preview was requested and survives restarts and screen capture.
     * mPreviewReady means the camera is configured. mPreviewStarted means the camera's preview was
     * actually started.
     */
    private boolean mPreviewStart = false; 
    private boolean mPreviewReady = false; 
    private boolean mPreviewStarted = false;
    
    private Timer mRestartTimer = null;
    /**
     * At most one restart task is pending at a time. A frame, stopPreview or the task itself
     * clears it.
     */
    private TimerTask mRestartTask = null;
    
    
    protected static native void onPreviewFrameCallback(byte[] buffer, int width, int height, int imageRotation, int rotation, boolean portrait, boolean frontCamera);
    
    private VideoCaptureAPI() { } 

    public interface ErrorHandler
    { 
        void onError(ErrorCode errorCode);

        enum ErrorCode {
            CameraSettingsWrong, 
            CameraStartTimeout, 
            CameraOpenError, 
            CameraUnknownError
        }
    }
    
    private ErrorHandler mErrorHandler = null;
    
    public static CameraFacing getCurrentCamera() { 
        return mCameraFacing;
    }

    /*
     * Description:
     * This function checks if a certain camera is present
     */
    public static boolean hasCamera(CameraFacing camera)  { 
        // The camera scan runs first so the ids reflect the device.
        initCameraInfoOnce();
        
        boolean result = false;
        switch(camera) { 
        case FrontCamera:
            result = mFrontCameraId != -1; 
            break;
        case BackCamera: 
            result = mBackCameraId != -1;
            break;
        }
        // InvalidCamera always yields false.
        return result;
    }
    
    /*
     * Description:
     * This function sets the camera to the one specified by the given argument. 
     * If a screen capture session is on going, or the given argument describes
     * the current camera, nothing is changed. Otherwise the preview is restarted
     * with the new camera.
     * camera - Is the new camera 
     */
    public static void setCamera(CameraFacing camera) { 
    	
        ReportManagerAPI.info(TAG, "set camera - " + camera);

        initCameraInfoOnce();
        
        synchronized(mCameraFacing) {
        
            if(mCameraFacing == camera) { 
                ReportManagerAPI.warn(TAG, "camera " + camera + " already set");
                return;
            }
        
            sInstance.mLock.lock(); 
            try { 
                
                if(mScreenCapture != null) {
                    ReportManagerAPI.warn(TAG, "cannot switch camera because screen capture mode is enable");
                    return;
                }
                
                
                if(sInstance.mPreviewStart == true) { 
                    ReportManagerAPI.info(TAG, "switching from " + mCameraFacing + " to " + camera);
                }
                mCameraFacing = camera;
            }
            finally {
            	sInstance.mLock.unlock();
            }
        }
        // The restart runs after unlocking. It is a no-op unless a preview was requested and
        // screen capture is off.
        sInstance.restartPreview();
    }
    
    /*
     * Description
     * If the projection is null it means no projection
     */
    public static void switchToScreenCapture(MediaProjection projection) { 
        
    	sInstance.mLock.lock();
    	try { 
            if(projection == null) { 
                ReportManagerAPI.info(TAG, "switchToScreenCapture: projection=null screen-capture=" + mScreenCapture + " camera-preview-start=" + sInstance.mPreviewStart);
                
                if(mScreenCapture == null) { 
                    return;
                }
                
                mScreenCapture.stop();
                mScreenCapture = null;
                
                if(sInstance.mPreviewStart) { 
                    // Camera preview resumes with the format, size and rate stored by the last
                    // startPreview call.
                    sInstance.startPreview(sInstance.mImageFormat, sInstance.mTargetWidth, sInstance.mTargetHeight, sInstance.mFPS);
                }
            }
            else {
                ReportManagerAPI.info(TAG, "switchToScreenCapture: projection=" + projection);

                if(mScreenCapture != null) { 
                    mScreenCapture.stop();                
                }

                if(sInstance.mPreviewStart == true){ 
                    // Passing false leaves mScreenCapture untouched. The old capture was already
                    // stopped above and is replaced next.
                    sInstance.stopPreview(false);
                    sInstance.mPreviewStart = true; /* this is required because we will start a stopped instance */
                }
                
                // Screen capture uses the requested target size, not the camera preview size. The
                // values are still 0 if startPreview has never run.
                mScreenCapture = new VideoScreenCapture(sInstance.mTargetWidth, sInstance.mTargetHeight, sInstance.mFPS, projection);
                mScreenCapture.start();
            }
    	}
    	finally 
    	{
    		sInstance.mLock.unlock();
    	}
    }
    
    /*
     * Description:
     * Set the handler that is notified about camera errors. 
     */
    public static void setErrorHandler(ErrorHandler errorHandler){
        sInstance.mErrorHandler = errorHandler;
    }
    
    public static void setSurfaceHolder(SurfaceHolder holder) { 
            
        sInstance.mLock.lock();
        try { 
            if(sInstance.mHolder == holder) { 
                /* the holder is the same, do nothing */
                return;
            }
        
            /* 
             * The holder is different, we need to deregister the current callback in order 
             * the instance not to cause a leakege and then we can continue.
             */
            if(sInstance.mHolder != null) { 
                if(sInstance.mHolderCallback != null) { 
                    sInstance.mHolder.removeCallback(sInstance.mHolderCallback);
                    sInstance.mHolderCallback = null; 
                }
                sInstance.mHolderReady = false;
                // The preview stops, but the camera stays open and mPreviewReady stays set, so
                // surfaceChanged on the next holder can bring it back.
                if(sInstance.mPreviewStarted) { 
                    try {
                        sInstance.mPreviewStarted = false; 
                        sInstance.mPreviewCamera.stopPreview();
                    }
                    catch(Exception e) { 
                        e.printStackTrace();
                    }
                }            
            }
            
            /* the surface may have just been cleared */
            sInstance.mHolder = holder;
            // A null holder leaves the camera open and configured. The preview resumes once a new
            // holder reports surfaceChanged.
            if(sInstance.mHolder == null) { 
                sInstance.mHolderReady = false; 
                
                if(sInstance.mPreviewStarted) { 
                    try { 
                        sInstance.mPreviewStarted = false; 
                        sInstance.mPreviewCamera.stopPreview();
                    }
                    catch(Exception e) { 
                        e.printStackTrace();
                    }
                }            
                return;
            }
            
            // Older platform versions require push buffers for a camera preview surface. Newer
            // ones set the type automatically.
            sInstance.mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            
            sInstance.mHolderCallback = new SurfaceHolder.Callback() {

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    sInstance.mLock.lock();
                    try { 
                        ReportManagerAPI.debug(TAG, "surfaceChanged");
                        // Readiness is marked here, not in surfaceCreated. The camera is restarted
                        // only when it is configured but not yet previewing.
                        sInstance.mHolderReady = true;
                        if(sInstance.mPreviewStarted) {
                            return;
                        }
                        if(sInstance.mPreviewReady == false) { 
                            return;
                        }                    
                    }
                    finally 
                    {
                        sInstance.mLock.unlock();
                    }
                    // This runs after the lock is released. restartPreview takes the lock itself
                    // and reopens the camera.
                    sInstance.restartPreview();
                }

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    sInstance.mLock.lock();
                    try { 
                        ReportManagerAPI.debug(TAG, "surfaceCreated");
                        if(sInstance.mPreviewCamera != null) { 
                            try { 
                                // This only attaches the display. Preview starts from
                                // surfaceChanged.
                                sInstance.mPreviewCamera.setPreviewDisplay(holder);
                            } catch (IOException e) {
                               e.printStackTrace(); 
                            }
                        }
                    }
                    finally 
                    {
                        sInstance.mLock.unlock();
                    }
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    sInstance.mLock.lock();
                    try { 
                        sInstance.mHolderReady = false; 
                        ReportManagerAPI.debug(TAG, "surfaceDestroyed");
                        if(sInstance.mPreviewStarted) { 
                            try { 
                                sInstance.mPreviewStarted = false; 
                                sInstance.mPreviewCamera.stopPreview();
                            }
                            catch(Exception e) { 
                                e.printStackTrace();
                            }
                        }
                    }
                    finally
                    {
                        sInstance.mLock.unlock();
                    }
                }
            };
            sInstance.mHolder.addCallback(sInstance.mHolderCallback);
        }
        finally
        {
        	sInstance.mLock.unlock();
        }
    }
    
    /**
     * Returns -1 for InvalidCamera or when the current facing has no camera.
     */
    private static int getCurrentCameraId() { 
        int result = -1; 
        if(mCameraFacing == CameraFacing.FrontCamera) { 
            result = mFrontCameraId;
        }
        else if(mCameraFacing == CameraFacing.BackCamera) { 
            result = mBackCameraId;
        }
        return result; 
    }
    
    private static final List<DeviceInfo.CameraInfo> getCameraInfo() { 
    	return ExecutorUtils.call(
    			sExecutor,
    			new Callable<List<DeviceInfo.CameraInfo>>(){
					@Override
					public List<DeviceInfo.CameraInfo> call() throws Exception {
		    	        try { 
		                    return PlatformService.getInstance().deviceInfo().getCameraInfo();
		    	        }catch(Exception e){ 
		    	        	return null;
		    	        }
					}
    			},
    			null,
    			EXECUTOR_TIMEOUT_MILLIS
    			); 
    }
    
    /*
     * Description:
     * This function checks if a camera is present. 
     */
    public static boolean hasCameraAvailable() {
    	// Returns false when the count is 0, which is also the fallback passed to
    	// ExecutorUtils.call.
    	return getNumberOfCameras() > 0;
    }
    
    private static int getNumberOfCameras(){
		return ExecutorUtils.call(
    			sExecutor,
    			new Callable<Integer>(){
					@Override
					public Integer call() throws Exception {
		    			return Camera.getNumberOfCameras();
					}
    			},
    			0,
    			EXECUTOR_TIMEOUT_MILLIS
    			).intValue();
    }

    @Override
    public void onError(int error, Camera camera) {
        ReportManagerAPI.error(TAG, "Camera error " + error);
        
        if(error == Camera.CAMERA_ERROR_SERVER_DIED) { 
        	sInstance.restartPreview();
        }
        else if(this.mErrorHandler != null) {
            /*
             * We do not know what caused the error. Report a generic one 
             * however for CAMERA_ERROR_SERVER_DIED we can just restart
             * the capture engine.
             */
            mErrorHandler.onError(ErrorHandler.ErrorCode.CameraUnknownError);
        }
    }
    
    /**
     * InvalidCamera is mapped to the back id. A failed open reports CameraUnknownError here, and
     * the callers then also report CameraOpenError.
     */
    private Camera getCamera(CameraFacing facing) { 

        Camera camera = null;
        int cameraId = facing == CameraFacing.FrontCamera? mFrontCameraId : mBackCameraId;
        try { 
            camera = Camera.open(cameraId); /* may throw an exception */
        }
        catch(Exception e) {
            e.printStackTrace();
            /*
             * If we cannot open the given camera then we can notify 
             * the error handler indicating we cannot open the camera.
             */             
            if(this.mErrorHandler != null) { 
                this.mErrorHandler.onError(ErrorHandler.ErrorCode.CameraUnknownError);
            }
            return null;
        }
        return camera;
    }

    /**
     * The ids are checked once without the lock and again under it, and the list is fetched before
     * locking. If no camera is found, both ids stay -1 and the query repeats on every call. The
     * list index is used as the camera id passed to Camera.open. The last entry of each facing
     * wins, and every facing other than front is treated as back.
     */
    private static void initCameraInfoOnce() { 
        
        if(mFrontCameraId != -1 || mBackCameraId != -1) { 
            return;
        }
        
        final List<DeviceInfo.CameraInfo> cameraInfoList = PlatformService.getInstance().deviceInfo().getCameraInfo();
        
        sInstance.mLock.lock();
        try {

	    	if(mFrontCameraId != -1 || mBackCameraId != -1) { 
	            return;
	        }
	    
	        int size = cameraInfoList.size();
	        for(int index = 0; index < size; index++) { 
	            DeviceInfo.CameraInfo info = cameraInfoList.get(index);
	             
	            /* the camera facing in the given info should be either front or back */
	            if(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) { 
	                mFrontCameraId = index;
	                mFrontCameraRotation = Rotation.rotationFromAngle(info.rotation);
	                mFrontCameraHorizontalFlip = info.horizontalFlip;
	                mFrontCameraPositiveRotation = info.positiveRotation;
	            }
	            else { 
	                mBackCameraId = index;
	                mBackCameraRotation = Rotation.rotationFromAngle(info.rotation);
	                mBackCameraHorizontalFlip = info.horizontalFlip;
	                mBackCameraPositiveRotation = info.positiveRotation;
	            }
	        }
	        
	        // The front camera is the default facing, chosen only on the first successful scan.
	        if(mFrontCameraId != -1) { 
	            mCameraFacing = CameraFacing.FrontCamera;
	        }
	        else if(mBackCameraId != -1) { 
	            mCameraFacing = CameraFacing.BackCamera;
	        }
        }
        finally
        {
        	sInstance.mLock.unlock();
        }
    }
    
    private static int getCameraRotation() {
        /* the camera rotation depends on the current camera */
        return mCameraFacing == CameraFacing.FrontCamera ? mFrontCameraRotation : mBackCameraRotation; 
    }

    private static int getCameraHorizontalFlipMask() {
        /* the horizontal flip depends on the current camera */
        return (mCameraFacing == CameraFacing.FrontCamera ? mFrontCameraHorizontalFlip : mBackCameraHorizontalFlip) ? 0x04 : 0x00; 
    }

    private static boolean getCameraPositiveRotation() {
        /* the rotation direction depends on the current camera */
        return mCameraFacing == CameraFacing.FrontCamera ? mFrontCameraPositiveRotation : mBackCameraPositiveRotation; 
    }
    
    /**
     * Targets and ranges are in fps*1000. A fixed range equal to the target is returned at once,
     * for example [30000, 30000] for 30 fps. If no range is picked, the first supported range is
     * used whatever it covers.
     */
    private static int[] chooseBestFPSRange(Camera.Parameters params, int targetFPS) { 
        int[] bestFPSRange = null;
        int min = Integer.MAX_VALUE;
        List<int[]> fpsRangeList = params.getSupportedPreviewFpsRange();
        for(int[] fps : fpsRangeList) {
            if(fps[0] == fps[1] && fps[0] == targetFPS) { 
                return fps; /* perfect match */
            }
            if(fps[0] <= targetFPS && fps[1] >= targetFPS) { 
                if(fps[1] >= targetFPS)  { 
                    int diff = fps[1] - fps[0];
                    if(diff < min) { 
                        bestFPSRange = fps;
                        min = diff;
                    }
                }
            }
        }
        if(bestFPSRange == null) { 
            bestFPSRange = fpsRangeList.get(0); /* use the first in the list */
        }
        return bestFPSRange;
    }

    /**
     * The result depends on list order. The first loop keeps a size only when both its width and
     * height are at least the current maximum. The second loop lets each later candidate replace
     * the current pick, so it is not a global best. Example, target 640x480 with sizes [1920x1080,
     * 1280x720, 640x480]: 1920x1080 is taken first at distance 1413.6. 1280x720 is taken next at
     * distance 683.5, since 683.5 < 1413.6 + 500. 640x480 is rejected because its ratio gap of
     * 0.444 exceeds both 0 and 0.2. The result is 1280x720.
     */
    private void chooseBestPreviewSize(Camera.Parameters params) { 
        /* 
         * Get the largest supported preview size. It is the default choice and
         * gives the reference aspect ratio.
         */
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        int maxw = 0; 
        int maxh = 0;
        for(Camera.Size size : sizes) {
            if(size.width >= maxw && size.height >= maxh) {
                maxw = size.width;
                maxh = size.height;
            }
        }

        /*
         * Compute the aspect ratio for the max size. Then choose, among the sizes not smaller than
         * the target, one with an aspect ratio close to it and a resolution close to the target.
         */
        double maxar = (double)maxw / (double)maxh;
        // The ratio threshold starts at the maximum ratio itself, not at zero, so almost any first
        // candidate that fits the target passes it.
        double ar = maxar;
        // This starts as the target area (307200 for 640x480) and is then reused as the best
        // distance found so far. Any first candidate that fits the target therefore passes the
        // distance test.
        double targetsize = mTargetWidth * mTargetHeight;
        int width = maxw;
        int height = maxh;
        
        for(Camera.Size size : sizes) {
            int diffw = size.width - mTargetWidth; 
            int diffh = size.height - mTargetHeight; 
            // Only sizes at least as large as the target in both dimensions are considered. If
            // none qualify, the largest size is kept.
            if(diffw < 0 || diffh < 0) { 
                continue; /* the candidate has width or height that are less than the target */
            }
            
            /* distance between the candidate aspect ratio and the max one */                
            double candidateAR = (double)size.width / (double)size.height; 
            double diffAR = Math.abs(candidateAR-maxar);
            
            /* 
             * If the aspect ratio is acceptable then use the one that has the resolution closer
             * to the given target dimensions.
             */
            double candidateSize = Math.sqrt(diffw*diffw+diffh*diffh);
            if((diffAR <= ar || diffAR <= 0.2) && candidateSize < targetsize + 500) {
                width = size.width;
                height = size.height;
                ar = diffAR;
                targetsize = candidateSize;
            }
        }
        // This overwrites the requested size that startPreview stored in mWidth and mHeight. The
        // callers rely on mTargetWidth and mTargetHeight still holding the request.
        mWidth = width;
        mHeight = height;
        ReportManagerAPI.debug(TAG, "chooseBestPreviewSize: ratio=" + maxar + " capture-ratio=" +((double)mWidth / (double)mHeight) + " capture-size=" + mWidth + "x" + mHeight + " target-size=" + mTargetWidth + "x" + mTargetHeight);
    }
    
    private String convertToStr(Camera.Parameters params) {
        int[] fpsRange = new int[2];
        params.getPreviewFpsRange(fpsRange);
        return String.format("size: %dx%d, fps range: %d-%d, format: %d",params.getPreviewSize().width, params.getPreviewSize().height, fpsRange[0], fpsRange[1], params.getPreviewFormat());
    }

    /*
     * Description:
     * This function will start a camera preview. After a successfull start 
     * of preview the caller will start receiving frames when those are available
     */
    private boolean startPreview(int imageFormat, int width, int height, int fps) {
        
        /* init the camera info */
        initCameraInfoOnce();

        mLock.lock();
        try { 
            /* log the current values of the instance fields */
            ReportManagerAPI.info(TAG, 
                    "start preview - " + width + "x" + height + "@" + fps + " started=" + mPreviewStart + " running="+(mPreviewCamera != null), 
                    " screen-capture="+(mScreenCapture != null)
            );

            /* 
             * If the 'previewCamera' instance is not null then it means that the 
             * camera is already started. If the camera is started return success 
             * and do nothing.
             */
            if(mPreviewCamera != null) { 
                // The camera is already open, so the new arguments are ignored. To apply a new
                // size or rate, stop the preview first.
                ReportManagerAPI.warn(TAG, "camera already started");
                return true;
            }

            /* Initialize the instance fields that will be used along the call chain */
            mImageFormat = imageFormat;
            mWidth = width;
            mHeight = height;
            mFPS = fps;
            // The target fields keep the request. mWidth and mHeight are replaced by the chosen
            // preview size in chooseBestPreviewSize.
            mTargetWidth = width;
            mTargetHeight = height;
            // This is set before the screen-capture branch, so clearing the projection later
            // starts the camera with these values.
            mPreviewStart = true; 

            /*
             * If the screen capture is enable start a screen capture instead of
             * the camera.
             */
            if(mScreenCapture != null) { 
                // In screen capture mode no camera is opened and no restart timer is armed.
                mScreenCapture.start();
                return true;
            }
            
            if(mRestartTimer == null) { 
                mRestartTimer = new Timer();
            }
            
            /* restart the preview if no frame arrives in time */
            if(mRestartTask == null){ 
                mRestartTask = new TimerTask() {
                    @Override
                    public void run() {
                        if(VideoCaptureAPI.this.mErrorHandler != null) { 
                            VideoCaptureAPI.this.mErrorHandler.onError(ErrorHandler.ErrorCode.CameraStartTimeout);
                        }
                        ReportManagerAPI.info(TAG, "Start timeout. Restarting!");
                        VideoCaptureAPI.this.mRestartTask = null;
                        VideoCaptureAPI.sInstance.restartPreview();
                    }
                };
                mRestartTimer.schedule(mRestartTask, EXECUTOR_TIMEOUT_MILLIS);
            }

            /* Obtain the camera instance */
            mPreviewCamera = getCamera(mCameraFacing);
            if(mPreviewCamera == null) {
                ReportManagerAPI.error(TAG,"could not adquire camera " + mCameraFacing);
                
                if(this.mErrorHandler != null) { 
                    mErrorHandler.onError(ErrorHandler.ErrorCode.CameraOpenError);
                }
                
                return true;
            }

            /* 
             * Get the camera settings in order to setup the current camera with 
             * the right configuration
             */            
            Camera.Parameters params = mPreviewCamera.getParameters();

            /* select the best fps range */ 
            final int THOUSAND = 1000;
            // Camera fps ranges are scaled by 1000, so 15 fps becomes 15000.
            int[] fpsRange = chooseBestFPSRange(params, mFPS * THOUSAND);/* arg is fps range min / max */ 
            
            chooseBestPreviewSize(params);

            /* change the image format of the parameters set */
            params.setPreviewFormat(mImageFormat);
            params.setPreviewSize(mWidth, mHeight); 
            params.setPreviewFpsRange(fpsRange[0],fpsRange[1]);

            /* enable the auto-focus */
            List<String> focusModes = params.getSupportedFocusModes();
            if(focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                ReportManagerAPI.debug(TAG, "auto-focus enabled");
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }

            /* 
             * Create the preview callback that hands the frames over to the
             * native layer.
             */
            int cameraRotation = getCameraRotation();
            int cameraHorizontalFlipMask = getCameraHorizontalFlipMask();
            boolean cameraPositiveRotation = getCameraPositiveRotation();
            
            PreviewCallback callback = new PreviewCallback(mWidth, mHeight, cameraPositiveRotation, cameraHorizontalFlipMask, cameraRotation, mCameraFacing == CameraFacing.FrontCamera);

            /* Set the error callback into the camera */
            mPreviewCamera.setErrorCallback(sInstance);

            /* Add the callback buffer to the camera */
            mPreviewCamera.addCallbackBuffer(callback.getBuffer());

            /* register for preview the listener and mark that we have valid settings */
            mPreviewCamera.setPreviewCallbackWithBuffer(callback);
            // The parameters must be applied before the camera's startPreview below.
            mPreviewCamera.setParameters(params);
            mPreviewReady = true;

            /* Set the preview display in the camera */
            if(mHolderReady) { 
                mPreviewCamera.setPreviewDisplay(mHolder);
                mPreviewStarted = true;
                
                /* Start the camera preview */
                try { 
                	mPreviewCamera.startPreview();
                }
                catch(Exception e) { 
                    ReportManagerAPI.error(TAG, "could not start preview - params: " + convertToStr(params), e);
                    throw e; /* rethrow the exception */
                }
            }
        } 
        catch (Exception e) { 
            ReportManagerAPI.error(TAG, "could not open camera", e);
            if(this.mErrorHandler != null) { 
                this.mErrorHandler.onError(ErrorHandler.ErrorCode.CameraUnknownError);
            }

            /* reset the preview flag and the camera instance */
            mPreviewStart = false;
            mPreviewReady = false;
            mPreviewStarted = false;
            if(mPreviewCamera != null) { 
                try { 
                    mPreviewCamera.setErrorCallback(null);
                    mPreviewCamera.setPreviewCallbackWithBuffer(null);
                    mPreviewCamera.release();
                }
                catch(Exception releaseError) { 
                    releaseError.printStackTrace();
                }
            }
            mPreviewCamera = null; 
            return false; /* return failure on startup */
        }
        finally 
        {
        	mLock.unlock();
        }

        /* indicate that the video capture has started its successfully */
        return true;    
    }
    
    /*
     * Description:
     * This function will stop preview and with an optional flag will stop any on 
     * going screen capture.
     */
    private boolean stopPreview(boolean stream) {
        mLock.lock();
        try { 
            boolean preview = mPreviewStart;
            
            /* quick trace of the values of some of the instance fields */
            ReportManagerAPI.info(TAG, 
                    "stop preview - running="+(mPreviewCamera != null) + " start=" + mPreviewStart + " started=" + mPreviewStarted + " facing=" + mCameraFacing
            );
            
            mPreviewStart = false;

            /* if the flag is true then also stop the screen capture */
            if(stream && mScreenCapture != null) { 
                mScreenCapture.stop();
            }
            
            /* if there is any scheduled restart task then cancel it */
            if(mRestartTask != null) { 
                // The pending restart is cancelled so it cannot reopen a camera after the stop.
                mRestartTask.cancel();
                mRestartTask = null;
            }

            /* if the preview camera member is null then stop camera call is meaningless */
            if(mPreviewCamera == null) { 
                return preview;
            }

            mPreviewReady = false; 

            /* 
             * If the preview has started stop it. If there is a camera then
             * continue with the release.
             */
            if(mPreviewStarted) {
                mPreviewStarted = false; 
                if(mPreviewCamera != null) { 
                    mPreviewCamera.stopPreview();
                }
            }

            if(mPreviewCamera != null){ 
                // The callbacks are detached before release so that nothing reaches this instance
                // from a released camera.
                mPreviewCamera.setErrorCallback(null);
                mPreviewCamera.setPreviewCallbackWithBuffer(null);
                mPreviewCamera.release();
                mPreviewCamera = null; /* de-reference the camera */
            }
        }
        catch(Exception e) { 
            ReportManagerAPI.error(TAG, "stopPreview: stream="+stream, e);
            return false; 
        }
        finally
        {
        	mLock.unlock();
        }
        return true;
    }
    
    /**
     * This reuses the stored format, target size and rate. It does nothing unless a preview was
     * requested and no screen capture is active. Otherwise it always releases and reopens the
     * camera, which picks up a changed mCameraFacing.
     */
    private void restartPreview() { 

        /* init the camera info */
        initCameraInfoOnce();
    
        /* reset the preview flags */
        mLock.lock();
        try { 
            
            ReportManagerAPI.info(TAG,
                    "restart preview - " + 
                    "screen-capture=" + (mScreenCapture != null) +
                    " running=" + (mPreviewCamera != null) + 
                    " started=" + mPreviewStarted +
                    " facing=" + mCameraFacing);
            
            if(mPreviewStart == false || mScreenCapture != null) { 
                return;
            }
            
            if(mPreviewStarted) {
                if(mPreviewCamera == null) { 
                    return;
                }
                mPreviewCamera.stopPreview();
                mPreviewStarted = false; 
            }

            if(mPreviewCamera != null){ 
                mPreviewCamera.setErrorCallback(null);
                mPreviewCamera.setPreviewCallbackWithBuffer(null);
                mPreviewCamera.release();
                mPreviewCamera = null;
            }

            // The restart task below is scheduled even when this open fails, so a failed open is
            // retried after 2000 ms for as long as a preview is requested.
            mPreviewCamera = getCamera(mCameraFacing);
            
            if(mRestartTimer == null) { 
                mRestartTimer = new Timer();
            }
            
            /* restart the preview if no frame arrives in time */
            if(mRestartTask == null){ 
                mRestartTask = new TimerTask() {
                    @Override
                    public void run() {
                        if(VideoCaptureAPI.this.mErrorHandler != null) { 
                            VideoCaptureAPI.this.mErrorHandler.onError(ErrorHandler.ErrorCode.CameraStartTimeout);
                        }
                        ReportManagerAPI.info(TAG, "Start timeout. Restarting!");
                        VideoCaptureAPI.this.mRestartTask = null;
                        VideoCaptureAPI.sInstance.restartPreview();
                    }
                };
                mRestartTimer.schedule(mRestartTask, EXECUTOR_TIMEOUT_MILLIS);
            }
            
            if(mPreviewCamera != null) {
            	/* 
                 * Get the camera settings in order to setup the current camera with 
                 * the right configuration
                 */
                Camera.Parameters params = mPreviewCamera.getParameters();

                /* select the best fps range */ 
                final int THOUSAND = 1000;
                int[] fpsRange = chooseBestFPSRange(params, mFPS * THOUSAND);/* arg is fps range min / max */ 
                
                chooseBestPreviewSize(params);

                /* change the image format of the parameters set */
                params.setPreviewFormat(mImageFormat);
                params.setPreviewSize(mWidth, mHeight); 
                params.setPreviewFpsRange(fpsRange[0],fpsRange[1]);

                /* enable the auto-focus */
                List<String> focusModes = params.getSupportedFocusModes();
                if(focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    ReportManagerAPI.debug(TAG, "auto-focus enabled");
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }

                /* 
                 * Create the preview callback that hands the frames over to the
                 * native layer.
                 */
                int cameraRotation = getCameraRotation();
                int cameraHorizontalFlipMask = getCameraHorizontalFlipMask();
                boolean cameraPositiveRotation = getCameraPositiveRotation();
                
                PreviewCallback callback = new PreviewCallback(mWidth, mHeight, cameraPositiveRotation, cameraHorizontalFlipMask, cameraRotation, mCameraFacing == CameraFacing.FrontCamera);

                /* Set the error callback into the camera */
                mPreviewCamera.setErrorCallback(sInstance);

                /* Add the callback buffer to the camera */
                mPreviewCamera.addCallbackBuffer(callback.getBuffer());

                /* register for preview the listener and mark that we have valid settings */
                mPreviewCamera.setPreviewCallbackWithBuffer(callback);
                mPreviewCamera.setParameters(params);
                mPreviewReady = true;
                
                /* Set the preview display in the camera */
                if(mHolderReady) { 
                    mPreviewCamera.setPreviewDisplay(mHolder);
                    mPreviewStarted = true;
                    
                    /* Start the camera preview */
                    mPreviewCamera.startPreview();
                }
            }
            else { 
                ReportManagerAPI.error(TAG, "could not adquire camera " + mCameraFacing);
                if(this.mErrorHandler != null) { 
                    this.mErrorHandler.onError(ErrorHandler.ErrorCode.CameraOpenError);
                }
            }
        } 
        catch(Exception e) { 
            ReportManagerAPI.error(TAG, "stopPreview: ", e);
            // On failure the current camera stays in mPreviewCamera, and any scheduled restart
            // task retries later.
            mPreviewStarted = false;
        }
        finally 
        {
            mLock.unlock();
        }
    }
}
