package e.d.a.d;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.quariro.izmobilereader.IZMobileReaderJNI;
import com.quariro.izmobilereader.IZMobileReaderResult;
import com.quariro.mobile.data.RecognizeResult;

import e.d.a.a.CameraModule;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the recognition SDK's preview recognition inside a screen guide (an obfuscated part
 * of the vendor's SDK, which is not here): the preview frame becomes the stored picture and goes
 * to the engine for the guide's region; the callback hears whether it was recognized.
 */
public class GuideRecognitionTask {

    public interface RecognitionCallback {
        void onComplete(boolean status);
    }

    private final Activity mActivity;
    private final byte[] mFrame;
    private final int mWidth, mHeight;
    private final IZMobileReaderJNI mReader;
    private RecognitionCallback mCallback;
    protected Rect mGuide;

    public GuideRecognitionTask(Activity activity, byte[] nv21, int width, int height, IZMobileReaderJNI reader) {
        mActivity = activity;
        mFrame = nv21;
        mWidth = width;
        mHeight = height;
        mReader = reader != null ? reader : new IZMobileReaderJNI();
    }

    public void setCallback(RecognitionCallback callback) {
        mCallback = callback;
    }

    public void setGuideRect(Rect guideRect, Rect screenRect) {
        if (guideRect != null && screenRect != null && screenRect.width() > 0 && screenRect.height() > 0) {
            float sx = (float) mWidth / screenRect.width(), sy = (float) mHeight / screenRect.height();
            mGuide = new Rect((int) (guideRect.left * sx), (int) (guideRect.top * sy), (int) (guideRect.right * sx), (int) (guideRect.bottom * sy));
        }
    }

    public void execute() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bitmap frame = CameraModule.nv21ToBitmap(mFrame, mWidth, mHeight);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                frame.compress(Bitmap.CompressFormat.JPEG, 95, out);
                RecognizeResult store = RecognizeResult.getInstance();
                store.storeOrigin(mActivity, out.toByteArray());
                IZMobileReaderResult result = new IZMobileReaderResult();
                boolean ok = mReader.recognize(frame, mGuide, result) == 0;
                if (ok)
                    store.setRecognizeResult(mActivity, 0, result, 0f);
                if (mCallback != null)
                    mCallback.onComplete(ok);
            }
        });
    }
}
