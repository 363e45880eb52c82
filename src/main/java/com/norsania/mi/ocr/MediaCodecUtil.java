package com.norsania.mi.ocr;

import android.media.MediaCodecInfo;
import android.util.Range;

/** Static helper for media codec encoder capabilities. */
public final class MediaCodecUtil {

  /** Returns the quality range supported by the given encoder capabilities. */
  public static Range<Integer> getQualityRange(MediaCodecInfo.EncoderCapabilities encoderCapabilities) {
    // EncoderCapabilities.getQualityRange exists only from API level 28.
    return encoderCapabilities.getQualityRange();
  }
}
