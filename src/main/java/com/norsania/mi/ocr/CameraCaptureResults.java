/*
 * Extracts the CameraCaptureResult carried by an ImageInfo, yielding null when it is not a
 * CameraCaptureResultData.
 */
package com.norsania.mi.ocr;

import androidx.camera.core.ImageInfo;

public final class CameraCaptureResults {
   public static CameraCaptureResult retrieveCameraCaptureResult(ImageInfo result) {
      return result instanceof CameraCaptureResultData ? ((CameraCaptureResultData)result).getCameraCaptureResult() : null;
   }
}
