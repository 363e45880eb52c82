/*
 * Forwards a camera control and replaces still capture with one JPEG snapshot taken through a
 * SnapshotDelegate. A capture runs as one chain: wait for the capture pipeline, run its
 * pre-capture step, take the snapshot at the requested quality and rotation, then run
 * post-capture.
 */
package com.norsania.mi.ocr;

import androidx.camera.core.impl.CameraControlInternal;
import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.impl.ForwardingCameraControl;
import androidx.camera.core.impl.utils.futures.Futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class StillCaptureControl extends ForwardingCameraControl {
    private final SnapshotCamera.SnapshotDelegate snapshotDelegate;

    StillCaptureControl(CameraControlInternal cameraControlInternal, SnapshotCamera.SnapshotDelegate delegate) {
        super(cameraControlInternal);
        this.snapshotDelegate = delegate;
    }

    private int getJpegQuality(CaptureConfig captureConfig) {
        // Quality defaults to 100 and rotation to 0 when the config doesn't set them.
        Integer num = captureConfig.getImplementationOptions().retrieveOption(CaptureConfig.OPTION_JPEG_QUALITY, 100);
        Objects.requireNonNull(num);
        return num.intValue();
    }

    private int getRotation(CaptureConfig captureConfig) {
        Integer num = captureConfig.getImplementationOptions().retrieveOption(CaptureConfig.OPTION_ROTATION, 0);
        Objects.requireNonNull(num);
        return num.intValue();
    }

    @Override
    public ListenableFuture<List<Void>> submitStillCaptureRequests(List<CaptureConfig> list, int i, int i2) {
        // Exactly one config is accepted, and only list.get(0) is read below.
        ArgumentChecks.checkArgument(list.size() == 1, "Only support one capture config.");
        ListenableFuture cameraCapturePipelineAsync = getCameraCapturePipelineAsync(i, i2);
        StillCaptureControl control = this;
        // Each stage starts after the previous one completes, so get() on the pipeline future does
        // not block. Every stage runs on the direct executor. allAsList over a one-element list
        // makes the result a single-entry list.
        return Futures.allAsList(Collections.singletonList(ChainedFuture.from(cameraCapturePipelineAsync).transformAsync(v -> ((CapturePipeline) cameraCapturePipelineAsync.get()).invokePreCapture(), ExecutorUtils.directExecutor()).transformAsync(v -> control.snapshotDelegate.jpegSnapshot(control.getJpegQuality(list.get(0)), control.getRotation(list.get(0))), ExecutorUtils.directExecutor()).transformAsync(v -> ((CapturePipeline) cameraCapturePipelineAsync.get()).invokePostCapture(), ExecutorUtils.directExecutor())));
    }
}
