package com.norsania.mi.ocr;

import android.media.MediaFormat;

/**
 * Describes a codec: its MIME type, profile, input timebase and MediaFormat form.
 */
public interface CodecInfo {
  /**
   * Value of getProfile when no codec profile applies.
   */
  int CODEC_PROFILE_NONE = -1;

  String getMimeType();
  Timebase getInputTimebase();
  int getProfile();

  MediaFormat toMediaFormat();
}
