package com.norsania.mi.ocr;

import androidx.camera.core.ImageInfo;

/**
 * The name under which the capture code passes an image's metadata (tags, timestamp, rotation,
 * sensor-to-buffer transform, Exif): CameraX's ImageInfo.
 */
public interface TransformData extends ImageInfo {
}
