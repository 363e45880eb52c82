package e.d.a.d;

import android.app.Activity;

import com.quariro.izmobilereader.IZMobileReaderJNI;

/**
 * Stand-in for the recognition SDK's whole-frame preview recognition (an obfuscated part of the
 * vendor's SDK, which is not here): the guide task without a guide.
 */
public class PreviewRecognitionTask extends GuideRecognitionTask {

    public PreviewRecognitionTask(Activity activity, byte[] nv21, int width, int height, IZMobileReaderJNI reader) {
        super(activity, nv21, width, height, reader);
    }
}
