/*
 * Opens a legacy Android camera by numeric device id, prefers continuous video focus, and forwards
 * camera errors to a listener as text. Callers set the preview size, fps range and output surface
 * while the preview is stopped, then start and stop the preview; setConfig and setOutput throw if
 * called while running. The cameraParams object fetched here is kept and reused, so each setConfig
 * builds on the earlier settings. close stops the preview before releasing the camera, and
 * finalize releases a camera that was never closed.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.dortatra.wcl.sdk.media.MediaKeyValueMap;
import com.dortatra.wcl.sdk.media.MediaSurfaceIO;

import java.io.IOException;
import java.util.List;

/**
 * A wrapper around the legacy Android Camera API.
 */
public class CameraWrapper implements CameraPreview {
    
    private boolean running = false;
    private Camera camera;
    private CameraPreview.CameraErrorListener listener;
    private Camera.Parameters cameraParams;

        public CameraWrapper(final VideoDeviceInfo cameraDeviceInfo, final CameraPreview.CameraErrorListener errListener){
        // The id string must parse as an integer, or parseInt throws NumberFormatException before
        // any camera is opened.
        camera = Camera.open(Integer.parseInt(cameraDeviceInfo.id));
        listener = errListener;
        cameraParams = camera.getParameters();
        List<String> focusModes = cameraParams.getSupportedFocusModes();
        // getSupportedFocusModes can return null, hence the check; the focus mode is only stored
        // in cameraParams here and reaches the camera at the next setConfig.
        if (focusModes != null && focusModes.contains("continuous-video")) {
            cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        camera.setErrorCallback((code, cam) -> {
            // The service-died code gets a fixed message; any other code is passed on with its
            // number.
            String message = code == Camera.CAMERA_ERROR_SERVER_DIED
                    ? "camera service died" : "unknown camera error: " + code;
            listener.onCameraError(message);
        });
    }//end constructor

    @Override
    public void close() {
        if (camera != null) {
            // stop returns at once when the preview is not running, so close works either way;
            // nulling the camera makes a second close do nothing.
            stop();
            camera.release();
            camera = null;
        }
    }//end close()

    @Override
    protected void finalize() throws Throwable {
        if (camera != null) {
            if (running) {
                throw new IllegalStateException("disposing of camera while still running");
            }
            camera.release();
            camera = null;
        }
        super.finalize();
    }//end finalize()
    
    @Override
    public void start() {
        camera.startPreview();
        running = true;
    }//end start()

    @Override
    public void stop() {
        if (!running) return;
        camera.stopPreview();
        // The preview callback is cleared along with stopping, so no callback stays attached to
        // the stopped camera.
        camera.setPreviewCallback(null);
        running = false;
    }//end stop()

    @Override
    public void setConfig(MediaKeyValueMap config){
        if (running) {
            throw new IllegalStateException("cannot set config while camera is running");
        }
        // The value under key 2048 is passed as the width and the value under 2049 as the height.
        cameraParams.setPreviewSize(config.getInt(2048),
                config.getInt(2049));
        
        // The legacy API takes fps bounds scaled by 1000, so a configured 30.0 becomes 30000; the
        // cast drops any fraction left after scaling.
        cameraParams.setPreviewFpsRange((int)(config.getDouble(2052) * 1000.0),
                (int)(config.getDouble(2053) * 1000.0));
        camera.setParameters(cameraParams);
    }//end setConfig()

    @Override
    public void setOutput(Object output) throws IOException {
        if (running) {
            throw new IllegalStateException("cannot set output while camera is running");
        }
        
        // A null output detaches both the display and the texture.
        if (output == null) {
            camera.setPreviewDisplay(null);
            camera.setPreviewTexture(null);
            return;
        }
        
        if (output instanceof SurfaceHolder) {
            camera.setPreviewDisplay((SurfaceHolder)output);
        } else if (output instanceof SurfaceTexture) {
            camera.setPreviewTexture((SurfaceTexture)output);
        } else if (output instanceof MediaSurfaceIO) {
            MediaSurfaceIO _output = (MediaSurfaceIO)output;
            camera.setPreviewTexture(_output.getInputSurfaceTexture());
        } else {
            throw new IllegalArgumentException("unsupported surface object of type \""
                    + output.getClass().getName() + "\"");
        }   
    }//end setOutput()
}//end CameraWrapper class
