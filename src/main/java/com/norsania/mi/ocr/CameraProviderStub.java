package com.norsania.mi.ocr;

/** Fallback that reports a missing camera provider implementation. */
public final class CameraProviderStub {


  /**
   * Always throws, whatever the arguments, so callers cannot obtain a provider through this path.
   */
  public static CameraInfoItem createCameraProvider(final CameraControlSource cameraControl,
      final CameraSelectorConfig cameraSelectorConfig) {
    throw new UnsupportedOperationException("The camera provider is not implemented properly.");
  }
}
