package com.norsania.mi.ocr;

public final class CameraCaptureResults {
   public static CameraCaptureResult retrieveCameraCaptureResult(TransformData result) {
      return result instanceof CameraCaptureResultData ? ((CameraCaptureResultData)result).getCameraCaptureResult() : null;
   }
}
