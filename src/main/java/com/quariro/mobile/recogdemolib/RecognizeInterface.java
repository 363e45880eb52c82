/*
 * Runs document recognition for one Activity by building RecognizeTask instances and turning their
 * completion into a single result code. The constructor copies the engine data files and keeps
 * their paths, initLayout binds a CardPointView and sizes it to the origin image held by the
 * RecognizeResult singleton, and the start methods launch a task on either the stored ROI or four
 * crop corners. Every task reports to the shared mCallback, which stores a validation result code
 * on RecognizeResult and then notifies the listener. The manual-crop starts need initLayout to
 * have run first, and onDestroy releases the view again.
 */
package com.quariro.mobile.recogdemolib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.quariro.mobile.data.IDCardRecognizeResult;
import com.quariro.mobile.data.LibInfo;
import com.quariro.mobile.data.MIDReaderProfile;
import com.quariro.mobile.data.RecognizeResult;
import com.quariro.mobile.view.CardPointView;

import recog.engine.core.task.RecognizeCallback;
import recog.engine.core.task.RecognizeTask;
import e.d.a.e.ImageUtils;
import e.d.a.e.RecogUtils;

import java.util.Vector;

public class RecognizeInterface {

    /**
     * Called when a recognition run ends; resultCode is the engine return value read from
     * RecognizeResult, or ERR_CODE_RECOGNITION_FAILED when no result object exists.
     */
    public interface RecognizeFinishListener {
        void onFinish(int resultCode);
    }

    //activity
    private Activity mActivity;
    /**
     * Region used only by the auto-crop starts; the manual-crop starts use four corner points
     * instead.
     */
    private Rect mRoi;

    //Recognize Type
    private int mRecogType;

    //Recognize File(lex, crm, db)
    private String mCrmFilePath;
    private String mLexFilePath;
    //Business Registration Cert DB File
    private String mBizRegiDbFile;

    /**
     * Set by initLayout and cleared by onDestroy; while null, both manual-crop starts return
     * without starting a task and enableCropUI does nothing.
     */
    private CardPointView mCardPointView;

    private RecognizeFinishListener mRecognizeFinishListener;

    /**
     * Language index, 0 until setLanguage is called, and forwarded only to business-card tasks
     * from the first two auto-crop starts.
     */
    private int mLanguage;

    public RecognizeInterface(Activity activity, Rect roi, int recogType,
                              RecognizeFinishListener listener) {

        MIDReaderProfile profile = MIDReaderProfile.getInstance();

        mActivity = activity;
        mRoi = roi;

        // Sets the lexicon file on the shared profile singleton; other types keep whatever
        // LEX_FILE_NAME the profile already holds, including a value left there by an earlier
        // instance.
        switch (recogType) {
            case LibConstants.TYPE_CAR_REGI:
            case LibConstants.TYPE_BIZ_REGI:
                profile.LEX_FILE_NAME = "InzCrKr.lex";
                break;
            case LibConstants.TYPE_PASSPORT:
                profile.LEX_FILE_NAME = "InzBrKr.lex";
                break;
            case LibConstants.TYPE_IDCARD_ETC:
                profile.LEX_FILE_NAME = "InzCrKr.lex";
                break;
            default:
                break;
        }

        // Copies the crm, lexicon and database files with saveDataFile and keeps the returned
        // paths for every task this object builds.
        mCrmFilePath = RecogUtils.saveDataFile(activity, RecogUtils.getCrmFileName(activity), false);
        mLexFilePath = RecogUtils.saveDataFile(activity, profile.LEX_FILE_NAME, false);
        mBizRegiDbFile = RecogUtils.saveDataFile(activity, profile.DB_FILE_NAME, false);

        // Deep-learning model files are copied with the flag set to true, and their paths are not
        // kept here.
        if (MIDReaderProfile.getInstance().USE_DEEP_LEARNING) {
            RecogUtils.saveDataFile(mActivity, "DeepModel_TFLITE_DriveLIC.tflite", true);
            RecogUtils.saveDataFile(mActivity, "DeepModel_TFLITE_IssueDate.tflite", true);
            RecogUtils.saveDataFile(mActivity, "DeepModel_TFLITE_SSN.tflite", true);
        }


        mRecognizeFinishListener = listener;

        mRecogType = recogType;

        LibInfo.printInfo();

    }

    public void setRecogRoi(Rect roi) {
        mRoi = roi;
    }

    public void initLayout(CardPointView cardPointView) {

        mCardPointView = cardPointView;
        // Both modes are reset to 0 before the image is loaded; enableCropUI later switches the
        // view mode.
        mCardPointView.setViewMode(0);
        mCardPointView.setDrawPointType(0);
        // Deferred through post so the view's width and height are read later on the UI thread
        // rather than during this call.
        mCardPointView.post(new Runnable() {
            @Override
            public void run() {
                // The image comes from the RecognizeResult singleton; if it is missing or already
                // recycled, only an error is logged and the view is left unchanged.
                Bitmap original = RecognizeResult.getInstance().getOriginImage();
                if (original != null && !original.isRecycled()) {

                    int width       = original.getWidth();
                    int height      = original.getHeight();

                    RecogUtils.log("d", "mleader origin image size : (" + width + ")/(" + height +")");
                    try {

                        int cpWidth = mCardPointView.getWidth();
                        int cpHeight = mCardPointView.getHeight();

                        RecogUtils.log("d", "mleader CardPointView size, Before Adjusted : (" + cpWidth + ")/(" + cpHeight + ")");

                        FrameLayout.LayoutParams cardpointParam     = ((FrameLayout.LayoutParams)mCardPointView.getLayoutParams());

                        // Portrait, Landscape일 경우 계산 => Screen과 ID card의 방향이 다를 때 처리...
                        float ratio = ((width < height) ?
                                (float)height / (float)width : (float)width / (float)height);

                        // ratio is the longer image side over the shorter, so it is at least 1,
                        // e.g. 1.6 for a 1600x1000 image. In portrait the width becomes the
                        // shorter view side and the height that width times ratio, so a 1080x1920
                        // view becomes 1080x1728.
                        if (MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT) { // PORTRAIT
                            if (cpWidth > cpHeight) {
                                cardpointParam.width = cpHeight;
                                cardpointParam.height = (int)((float)cardpointParam.width * ratio);
                            } else { // PORTRAIT
                                cardpointParam.width = cpWidth;
                                cardpointParam.height = (int)((float)cardpointParam.width * ratio);
                            }

                        } else {
                            // In landscape the height becomes the shorter view side and the width
                            // that side times ratio, so with ratio 1.6 a 1920x1080 view becomes
                            // 1728x1080.
                            if (cpWidth > cpHeight) {
                                cardpointParam.width = (int)((float)cpHeight * ratio);
                                cardpointParam.height = cpHeight;
                            } else { // PORTRAIT
                                cardpointParam.width = (int)((float)cpWidth * ratio);
                                cardpointParam.height = cpWidth;
                            }

                        }

                        RecogUtils.log("d", "mleader CardPointView size, After Adjusted : (" + cardpointParam.width
                                + ")/(" + cardpointParam.height + ")");

                        mCardPointView.setLayoutParams(cardpointParam);

                        Matrix matrix = new Matrix();
                        Bitmap rotatedBitmap;

                        // A landscape image shown in portrait is rotated 90 degrees into a new
                        // bitmap for display only; the bitmap in RecognizeResult stays unrotated,
                        // which is why manual-crop corners are mapped back before recognition.
                        if (MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT && width > height) {
                            matrix.postRotate(90);
                            rotatedBitmap = Bitmap.createBitmap(original, 0, 0, width, height, matrix, true);
                            mCardPointView.setImageBitmap(rotatedBitmap);
                        } else {
                            mCardPointView.setImageBitmap(original);
                        }

                    } catch (Exception e) {
                        RecogUtils.log("e", "mleader " + e.getMessage());
                    }

                    // The relayout is posted even when the sizing above threw, so the view is laid
                    // out again with whatever parameters were set.
                    mCardPointView.post(new Runnable() {
                        @Override
                        public void run() {
                            mCardPointView.requestLayout();
                        }
                    });

                } else {
                    RecogUtils.log("e", "ORIGIN IMAGE DOES NOT EXSIST.");
                }
            }
        });
    }

    /**
     * Switches the card-point view between mode 16 for cropping and mode 0, redrawing it either
     * way; does nothing before initLayout or after onDestroy.
     */
    public void enableCropUI(boolean enable) {

        if (mCardPointView != null) {
            if (enable) {
                mCardPointView.setViewMode(16);
                mCardPointView.invalidate();
            } else {
                mCardPointView.setViewMode(0);
                mCardPointView.invalidate();
            }
        }
    }

    public void setLanguage(int language) {
        mLanguage = language;
    }

    /**
     * Releases the view's drawing cache and image, then drops the reference, logging any error;
     * afterwards manual crop and enableCropUI do nothing until initLayout runs again.
     */
    public void onDestroy() {

        try {
            if (mCardPointView != null) {

                mCardPointView.destroyDrawingCache();

                ImageUtils.cleanImageView(mCardPointView);

                mCardPointView = null;
            }

        } catch (Exception e) {
            RecogUtils.log("e", "mleader " + e.getMessage());
        }

    }

    /**
     * Shared by every task this object starts. A null result gives ERR_CODE_RECOGNITION_FAILED for
     * any type except TYPE_OTHERS; otherwise a code is stored on the result and the listener
     * receives the engine value from getRetValue.
     */
    private RecognizeCallback mCallback = new RecognizeCallback() {
        @Override
        public void onFinish() {

            RecognizeResult result = RecognizeResult.getInstance();

            if (mRecogType != LibConstants.TYPE_OTHERS
                    && result == null) {

                mRecognizeFinishListener.onFinish(LibConstants.ERR_CODE_RECOGNITION_FAILED);

            } else {

                if (result.getRetValue() == 0) {

                    // With validation on, only TYPE_IDCARD and TYPE_IDCARD_OVERSEA get field
                    // checks, and every other type is marked successful.
                    if (MIDReaderProfile.getInstance().CHECK_VALIDATION) {
                        if ((mRecogType != LibConstants.TYPE_IDCARD)
                                && (mRecogType != LibConstants.TYPE_IDCARD_OVERSEA)) {
                            result.setRecognizeResult(LibConstants.ERR_CODE_RECOGNITION_SUCCESS);
                        } else {
                            IDCardRecognizeResult idrr = result.getIDCardRecognizeResult();
                            if (result.getRecogType() == LibConstants.TYPE_IDCARD_DRIVING_LICENSE) {
                                // A driver's license fails only when the number is shorter than 7
                                // characters and the valid flag is not 1: a 6-character number
                                // with flag 0 gets the validation error, while a 7-character
                                // number passes whatever the flag.
                                if ((idrr.getLicenseNumber().length() < 7)
                                        && (idrr.getValid() != 1)) {
                                    result.setRecognizeResult(LibConstants.ERR_CODE_RECOGNITION_ETC_VALIDATION_ERROR);
                                } else {
                                    result.setRecognizeResult(LibConstants.ERR_CODE_RECOGNITION_SUCCESS);
                                }
                            } else if (result.getRecogType() == LibConstants.TYPE_IDCARD_RESIDENT) {
                                // A resident card with a valid flag other than 1 fails if the
                                // issuing office is empty, or if a name was read without a date;
                                // with flag 1 it always passes.
                                if ((idrr.getValid() != 1)
                                        && ((!TextUtils.isEmpty(idrr.getName()) && TextUtils.isEmpty(idrr.getDate())) || (TextUtils.isEmpty(idrr.getIssueOffice())))) {

                                    result.setRecognizeResult(LibConstants.ERR_CODE_RECOGNITION_ETC_VALIDATION_ERROR);
                                } else {
                                    result.setRecognizeResult(LibConstants.ERR_CODE_RECOGNITION_SUCCESS);
                                }
                            } else {
                                result.setRecognizeResult(LibConstants.ERR_CODE_RECOGNITION_SUCCESS);
                            }
                        }
                    } else {
                        result.setRecognizeResult(LibConstants.ERR_CODE_RECOGNITION_SUCCESS);
                    }
                } else if (result.getRetValue() == -2130509824) {

                    // Only this one nonzero engine value is mapped to a stored failure code; any
                    // other nonzero value leaves the stored result code as it was.
                    result.setRecognizeResult(LibConstants.ERR_CODE_RECOGNITION_FAILED);
                }

                RecogUtils.log("e", "mleader getRetValue = " + result.getRetValue());

                // The listener gets the raw engine value, not the code stored above, which stays
                // available on RecognizeResult.
                mRecognizeFinishListener.onFinish(result.getRetValue());
            }
        }
    };

    /**
     * Reports whether the origin image is wider than it is tall and then recycles it, so a later
     * call or initLayout finds it recycled; with no usable image it returns false.
     */
    public boolean isOriginImageRotated() {
        Bitmap original = RecognizeResult.getInstance().getOriginImage();
        if (original == null || original.isRecycled()) {
            return false;
        }
        boolean rotated = original.getWidth() > original.getHeight();
        original.recycle();
        return rotated;
    }

    /**
     * Starts a task on the corners currently shown in the card-point view; the point list must
     * hold at least four points, and only the first four are used.
     */
    public void startRecognizeViaManuallyCrop() {

        if (mCardPointView == null) {
            return;
        }

        Point[] pointArray = new Point[4];
        Vector<Point> pointList = mCardPointView.getPointList();

        for (int i = 0; i < 4; i++) {
            pointArray[i] = new Point(pointList.get(i).x, pointList.get(i).y);
        }

        // Point 해상도 정보가 View 전용이므로, 원본 해상도로 복원하기 위해 바꿔준다.
        if (MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT && isOriginImageRotated()) {
            Point[] srcPt = RecogUtils.copyPointArray(pointArray);

            for (int index = 0; index < 4; index++) {
                // Maps each view point (x, y) to (y, contentWidth - x), undoing the 90-degree
                // display rotation; with a content width of 1000, (200, 300) becomes (300, 800).
                pointArray[index].set(srcPt[index].y, mCardPointView.getContentWidth() - srcPt[index].x);
            }
        }

        try {

            // Passes false where the auto-crop starts pass their autoCrop flag, since the corners
            // are supplied here.
            RecognizeTask task = new RecognizeTask(mActivity.getApplicationContext(), pointArray,
                    mCrmFilePath, mLexFilePath, mBizRegiDbFile, mRecogType, false);
            task.setRecognizeCallback(mCallback);
            task.execute();

        } catch (Exception e) {
            // Failures to build or start the task are printed when debugging is on and otherwise
            // logged as a short fixed message; the listener is not called in that case.
            if (true == MIDReaderProfile.getInstance().DEBUGABLE)
                e.printStackTrace();
            else
                RecogUtils.log("e", "error 3");
        }
    }

    /**
     * Same as the other manual-crop start but with corners supplied by the caller; it still needs
     * the card-point view, whose content width the portrait mapping uses.
     */
    public void startRecognizeViaManuallyCrop(Vector<Point> pointList) {

        if (mCardPointView == null) {
            return;
        }

        Point[] pointArray = new Point[4];

        for (int i = 0; i < 4; i++) {
            pointArray[i] = new Point(pointList.get(i).x, pointList.get(i).y);
        }

        // Point 해상도 정보가 View 전용이므로, 원본 해상도로 복원하기 위해 바꿔준다.
        if (MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT && isOriginImageRotated()) {
            Point[] srcPt = RecogUtils.copyPointArray(pointArray);
            for (int index = 0; index < 4; index++) {
                pointArray[index].set(srcPt[index].y, mCardPointView.getContentWidth() - srcPt[index].x);
            }
        }

        try {

            RecognizeTask task = new RecognizeTask(mActivity.getApplicationContext(), pointArray,
                    mCrmFilePath, mLexFilePath, mBizRegiDbFile, mRecogType, false);
            task.setRecognizeCallback(mCallback);
            task.execute();

        } catch (Exception e) {

            if (true == MIDReaderProfile.getInstance().DEBUGABLE)
                e.printStackTrace();
            else
                RecogUtils.log("e", "error 4");
        }
    }

    /**
     * Starts a task on mRoi with auto-crop on; a business-card type also gets the current
     * language.
     */
    public void startRecognizeAutoCrop() {

        try {

            RecognizeTask task = new RecognizeTask(mActivity.getApplicationContext(), mRoi,
                    mCrmFilePath, mLexFilePath, mBizRegiDbFile, mRecogType, true);

            if (mRecogType == LibConstants.TYPE_BIZCARD) {
                task.setLanguage(mLanguage);
            }
            task.setRecognizeCallback(mCallback);
            task.execute();

        } catch (Exception e) {

            if (true == MIDReaderProfile.getInstance().DEBUGABLE)
                e.printStackTrace();
            else
                RecogUtils.log("e", "error 1");

        }

    }

    /**
     * Same as the no-argument start, but the caller chooses the auto-crop flag.
     */
    public void startRecognizeAutoCrop(boolean autoCrop) {
        try {
            RecognizeTask task = new RecognizeTask(mActivity.getApplicationContext(), mRoi,
                    mCrmFilePath, mLexFilePath, mBizRegiDbFile, mRecogType, autoCrop);

            if (mRecogType == LibConstants.TYPE_BIZCARD) {
                task.setLanguage(mLanguage);
            }
            task.setRecognizeCallback(mCallback);
            task.execute();

        } catch (Exception e) {

            if (true == MIDReaderProfile.getInstance().DEBUGABLE)
                e.printStackTrace();
            else
                RecogUtils.log("e", "error 1");

        }
    }

    /**
     * Adds the picture and MRZ regions to the task; unlike the other auto-crop starts it never
     * sets the language, even for business cards.
     */
    public void startRecognizeAutoCrop(boolean autoCrop, Rect pictureRoi, Rect mrzRoi) {
        try {
            RecognizeTask task = new RecognizeTask(mActivity.getApplicationContext(), mRoi,
                    mCrmFilePath, mLexFilePath, mBizRegiDbFile, mRecogType, autoCrop,
                    pictureRoi, mrzRoi);
            task.setRecognizeCallback(mCallback);
            task.execute();

        } catch (Exception e) {

            if (true == MIDReaderProfile.getInstance().DEBUGABLE)
                e.printStackTrace();
            else
                RecogUtils.log("e", "error 2");

        }
    }

}
