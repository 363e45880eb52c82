package com.fenvevia.ocrlib.paper;

/**
 * The paper camera screen (recog_type 7 or 8): the ID-card camera screen, whose recognition screen
 * puts each paper picture into the ImageBucket.
 */
public class CameraPreviewActivity extends com.fenvevia.ocrlib.idcard.CameraPreviewActivity {
}
