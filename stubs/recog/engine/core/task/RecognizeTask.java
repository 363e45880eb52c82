package recog.engine.core.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.quariro.izmobilereader.IZMobileReaderJNI;
import com.quariro.izmobilereader.IZMobileReaderResult;
import com.quariro.mobile.data.RecognizeResult;

import java.util.Vector;

/**
 * Stand-in for the recognition engine's task (the vendor's engine is not here): it hands the
 * stored picture and the region (the given rect, or the bounds of the four crop points) to the
 * engine stand-in, stores the outcome in RecognizeResult and calls back on the main thread.
 */
public class RecognizeTask {
    /** the engine's "not recognized" code */
    private static final int RECOG_FAILED = -2130509824;

    private final Context mContext;
    private final Rect mRoi;
    private final int mRecogType;
    private RecognizeCallback mCallback;

    public RecognizeTask(Context context, Point[] points, String crm, String lex, String db, int recogType, boolean autoCrop) {
        this(context, bounds(points), crm, lex, db, recogType, autoCrop);
    }

    public RecognizeTask(Context context, Rect roi, String crm, String lex, String db, int recogType, boolean autoCrop) {
        mContext = context;
        mRoi = roi;
        mRecogType = recogType;
    }

    public RecognizeTask(Context context, Rect roi, String crm, String lex, String db, int recogType, boolean autoCrop,
                         Rect pictureRoi, Rect mrzRoi) {
        this(context, pictureRoi != null ? pictureRoi : roi, crm, lex, db, recogType, autoCrop);
    }

    private static Rect bounds(Point[] p) {
        Rect r = new Rect(p[0].x, p[0].y, p[0].x, p[0].y);
        for (Point q : p)
            r.union(q.x, q.y);
        return r;
    }

    public void setRecognizeCallback(RecognizeCallback callback) {
        mCallback = callback;
    }

    public void setLanguage(int language) {
    }

    public void execute() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                long start = SystemClock.uptimeMillis();
                RecognizeResult store = RecognizeResult.getInstance();
                Bitmap picture = store.getOriginImage();
                IZMobileReaderJNI engine = new IZMobileReaderJNI();
                engine.init(mContext);
                engine.setDomain(mRecogType == 3 ? 11 : 10, new Vector<String>(), new Vector<String>());
                IZMobileReaderResult result = new IZMobileReaderResult();
                int ret = picture == null ? RECOG_FAILED : engine.recognize(picture, mRoi, result);
                float secs = (SystemClock.uptimeMillis() - start) / 1000f;
                if (ret == 0)
                    store.setRecognizeResult(mContext, 0, result, secs);
                else
                    store.setRecognizeResultFail(mContext, RECOG_FAILED, result, secs);
                engine.release();
                if (mCallback != null)
                    mCallback.onFinish();
            }
        });
    }
}
