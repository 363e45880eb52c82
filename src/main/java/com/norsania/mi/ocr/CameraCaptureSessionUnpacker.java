/*
 * Fills a CameraX session config builder from a use case config while the session is being set up.
 * It first copies the template type, callbacks and implementation options from the use case's
 * default session config, if there is one. It then adds values read through Camera2OptionConfig,
 * each with a fallback. The builder ends up with a template, callbacks, stabilization modes and
 * option bundles set.
 */
package com.norsania.mi.ocr;

import android.util.Size;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.PreviewConfig;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.UseCaseConfig;

final class CameraCaptureSessionUnpacker implements SessionConfig.OptionUnpacker {
    /**
     * Holds no state, so one shared instance serves every use case.
     */
    static final CameraCaptureSessionUnpacker INSTANCE = new CameraCaptureSessionUnpacker();

    @Override
    public void unpack(Size size, UseCaseConfig<?> useCaseConfig, SessionConfig.Builder sessionBuilder) {
        // May be null; the fallbacks below then keep an empty options bundle and the template type
        // of an empty session config.
        SessionConfig defaultSessionConfig = useCaseConfig.getDefaultSessionConfig(null);

        Config hdernetBundle = OptionsBundle.emptyBundle();
        int templateType = SessionConfig.defaultEmptySessionConfig().getTemplateType();

        if (defaultSessionConfig != null) {
            templateType = defaultSessionConfig.getTemplateType();

            sessionBuilder.addAllDeviceStateCallbacks(defaultSessionConfig.getDeviceStateCallbacks());
            sessionBuilder.addAllSessionStateCallbacks(defaultSessionConfig.getSessionStateCallbacks());
            sessionBuilder.addAllRepeatingCameraCaptureCallbacks(
                    defaultSessionConfig.getRepeatingCameraCaptureCallbacks());

            hdernetBundle = defaultSessionConfig.getImplementationOptions();
        }
        // Sets the base bundle before the add calls below, since setting it after them would
        // replace what they added.
        sessionBuilder.setImplementationOptions(hdernetBundle);

        // Preview configs get the HDRnet capture settings
        if (useCaseConfig instanceof PreviewConfig) {
            // Only preview use cases get this extra step, with the resolution passed in as size.
            HdrNetHelper.setHDRnet(size, sessionBuilder);
        }

        Camera2OptionConfig captureRequestConfiguration = new Camera2OptionConfig(useCaseConfig);
        // A template set in Camera2OptionConfig takes priority; otherwise the template from the
        // default session config, or from the empty config, is kept.
        sessionBuilder.setTemplateType(captureRequestConfiguration.getCaptureRequestTemplate(templateType));

        // Each callback getter takes a no-op default, so a callback is added even when the use
        // case sets none.
        sessionBuilder.addDeviceStateCallback(
                captureRequestConfiguration.getDeviceStateCallback(DeviceStateCallbacks.createNoOpCallback()));

        sessionBuilder.addSessionStateCallback(
                captureRequestConfiguration.getSessionStateCallback(SessionStateCallbacks.createNoOpCallback()));

        sessionBuilder.addCameraCaptureCallback(CaptureCallbackWrapper.wrap(
                captureRequestConfiguration.getSessionCaptureCallback(SessionCaptureCallbacks.createNoOpCallback())));

        sessionBuilder.setVideoStabilization(useCaseConfig.getVideoStabilizationMode());

        sessionBuilder.setPreviewStabilization(useCaseConfig.getPreviewStabilizationMode());

        MutableOptionsBundle extendableMutableOptionsBundle = MutableOptionsBundle.create();
        // Both options are inserted even when unset: null for the physical camera id and -1L for
        // the stream use case.
        extendableMutableOptionsBundle.insertOption(
                Camera2OptionConfig.SESSION_PHYSICAL_CAMERA_ID_OPTION,
                captureRequestConfiguration.getPhysicalCameraId(null));

        extendableMutableOptionsBundle.insertOption(
                Camera2OptionConfig.STREAM_USE_CASE_OPTION,
                captureRequestConfiguration.getStreamUseCase(-1L));

        sessionBuilder.addImplementationOptions(extendableMutableOptionsBundle);

        // Added after the bundle above, so explicit capture request options are added last.
        sessionBuilder.addImplementationOptions(captureRequestConfiguration.getCaptureRequestOptions());
    }
}
