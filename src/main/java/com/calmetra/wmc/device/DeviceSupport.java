/*
 * Device feature flags, together with the method that reads them from the device support file.
 * tryReadDeviceSupportFile takes the file's stream and whether it is encrypted. The boolean
 * queries then report per feature, and isCameraQualitySupported answers for each CameraController
 * quality.
 */
package com.calmetra.wmc.device;

import com.calmetra.wmc.media.camera.CameraController;

import java.io.InputStream;

/**
 * Device specific support flags, read from the device support file (see DeviceSupportManagerImpl).
 */
public interface DeviceSupport {

    boolean isModeInCommunication();

    boolean isHeadsUpSupported();

    boolean isVolteListed();

    boolean isSupportedModel();

    boolean isSpeakerWithBluetoothOnSupported();

    boolean isContactInsertEditSupported();

    boolean isValidIntentSupported();

    boolean isCallInterceptSupported();

    boolean isInterceptAlwaysAsk();

    boolean isScreenOffSupported();

    boolean isDefaultVoiceSlotSupported();

    boolean isSlotInfoValid();

    boolean isCameraQualitySupported(CameraController.Quality quality);

    boolean isFaceDetectionSupported();

    /**
     * Read and decode failures reach the caller as an exception.
     */
    void tryReadDeviceSupportFile(InputStream inputStream, boolean isFileEncrypted) throws Exception;
}
