/*
 * Runs a camera screen for document recognition. It checks the license when built, sets up the
 * camera module and the native reader engine in onCreate, sizes the preview layout once the camera
 * has opened, and passes each captured picture or preview frame to a listener or a background
 * recognition task. The host activity must call the setters (recognition type, language, preview
 * recognition, listeners) before onCreate, then call initLayout, and forward onResume and onPause.
 * Camera events come back through the private listener fields that onCreate registers. Settings
 * and results are shared through the MIDReaderProfile and RecognizeResult singletons, and onCreate
 * can overwrite the profile's lex file name.
 */
package com.quariro.mobile.recogdemolib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quariro.izmobilereader.IZMobileReaderJNI;
import com.quariro.izmobilereader.IZMobileReaderLicenseJNI;
import com.quariro.mobile.camera.module.CameraSettings;
import com.quariro.mobile.camera.module.CameraStatus;
import com.quariro.mobile.data.MIDReaderProfile;
import com.quariro.mobile.data.RecognizeResult;
import com.quariro.mobile.view.a.OverlayView;

import e.d.a.a.CameraModule;
import e.d.a.d.GuideRecognitionTask;
import e.d.a.d.PreviewRecognitionTask;
import e.d.a.e.BeepSoundManager;
import e.d.a.e.RecogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * Implements OnClickListener so that the take button wired up in initLayout sends its taps to
 * onClick.
 */
public class CameraPreviewInterface implements View.OnClickListener {
    /**
     * Host activity, used to finish with result codes, to copy data files, and to read window
     * metrics.
     */
    private Activity mActivity;

    /**
     * Receives the crop rectangle and a code for each captured picture, and is told when the
     * camera preview has started.
     */
    private MoveToRecognizeActivityListener mMoveToRecognizeActivityListener;

    private TakePictureFailedListener mTakePictureFailedListener;

    private StartCameraFailedListener mStartCameraFailListener;

    /**
     * Created in both constructors, so it is non-null for the whole life of the object.
     */
    private CameraModule.CameraInterface mCameraInterface;

    private PreviewCallbackListener mPreviewCallbackListener;

    /**
     * Set in init from the profile's portrait flag and passed to the camera module in onCreate.
     */
    private CameraSettings.CameraOrientation mInitOrientation;

    /**
     * Defaults to 1 in init. It selects the reader setup and preview size in onCreate, and the
     * crop and recognition path in the picture and preview callbacks.
     */
    private int mRecogType;
    /**
     * Read only for recognition type 4 in onCreate, where the values 1, 2 and 3 each select a
     * language code and a lex file.
     */
    private int mRecogLanguage;
    /**
     * Region in display coordinates that is mapped to picture coordinates for recognition type 10.
     */
    private Rect mMrzRoi;


    /**
     * Stays null unless onCreate creates it for the current type. It is passed to the preview
     * recognition tasks and freed in release.
     */
    private IZMobileReaderJNI mobilereader;

    /**
     * Recognition types allowed by the license. When it is null or empty, onCreate skips the type
     * check.
     */
    private int[] mRecogTypeArray;
    /**
     * Time of the last accepted button tap, in elapsedRealtime milliseconds, used to debounce
     * onClick.
     */
    private long mLastClickTime = 0;

    private View mTakeButton;

    private FrameLayout mCameraPreviewLayout;

    private OverlayView mOverlay;

    /**
     * Set when the camera module reports it has opened and cleared when it reports release, so
     * initLayout knows whether a preview resolution can be read yet.
     */
    private boolean mIsCameraReady;
    /**
     * Set when the posted layout pass ran before the camera opened, so onCameraOpened runs
     * initLayout later.
     */
    private boolean mIsInitLayoutPended;

    private boolean mAutoCaptureEnable;
    private boolean mUseZoomInit;
    private boolean mFocusNCaptureEnable;
    private boolean mJustFindEdgeEnable;

    /**
     * When set before onCreate, the reader engine is created for types 1, 3, 4 and 8, and preview
     * start triggers preview-frame recognition.
     */
    private boolean mPreviewPictureRecog;
    /**
     * Guide and screen rectangles handed to each GuideRecognitionTask for type 10.
     */
    private Rect mGuideRect;
    private Rect mScreenRect;
    private PreviewRecognizeListener mPreviewRecognizeListener;
    private CameraFocusListener mFocusListener;

    /**
     * Minimum gap in milliseconds between two accepted taps on the take button.
     */
    private static final long TAKE_DELAIED_TIME = 1000;
    /**
     * Extra delay in milliseconds added after the fixed 500 ms wait before the first preview
     * capture. Zero means the capture runs immediately after the wait.
     */
    public int TAKE_PICTURE_DELAY_TIME = 0;
    /**
     * Public and mutable, so both the setters and direct writes change these values.
     */
    public float AUTO_CAPTUREING_THRESHOLD = 0.1f;
    public int AUTO_CAPTRUE_WAIT_TIME = 1000;

    /**
     * Runs init (license check and default settings) before creating the camera module, which
     * takes this object as its click listener.
     */
    public CameraPreviewInterface(Activity activity, MoveToRecognizeActivityListener moveToRecognizeActivityListener) {
        init(activity, moveToRecognizeActivityListener);
        mCameraInterface = new CameraModule.CameraInterface(mActivity, this);
    }

    /**
     * Same as the other constructor, but passes previewMode on to the camera module.
     */
    public CameraPreviewInterface(Activity activity, MoveToRecognizeActivityListener moveToRecognizeActivityListener, int previewMode ) {
        init(activity, moveToRecognizeActivityListener);
        mCameraInterface = new CameraModule.CameraInterface(mActivity, this, previewMode);
    }

    /**
     * Stores the activity and listener, sets type 1 as the default, picks the fixed orientation
     * from the profile and checks the license. finish() only asks the activity to close, so the
     * constructor still goes on to create the camera interface.
     */
    private void init(Activity activity, MoveToRecognizeActivityListener moveToRecognizeActivityListener){
        mActivity = activity;
        mRecogType = 1;
        mMoveToRecognizeActivityListener = moveToRecognizeActivityListener;

        if (MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT) {
            setCameraInitOrientation(CameraSettings.CameraOrientation.PORTRAIT_FIXED_MODE);
        } else {
            setCameraInitOrientation(CameraSettings.CameraOrientation.LANDSCAPE_FIXED_MODE);
        }

        try {
            // Returns a status code that the switch below handles. Codes 1 and 3 close the
            // activity using that same code as the result.
            int isLicense = IZMobileReaderLicenseJNI.checkLicense(mActivity.getApplicationContext());

            RecogUtils.log("d", "mleader isLicense = " +isLicense);
            // License 가 성공하면 지원되는 Recognition Type 리스트를 반환해 준다.
            mRecogTypeArray = IZMobileReaderLicenseJNI.getRecognitionType();
            // For codes 3 and 4 the type list is cleared, so onCreate accepts any recognition
            // type. Codes 2 and 5, and any other code, keep the list returned by the library.
            switch (isLicense) {
                case 1:
                    Log.e("license", "mleader Package License Failed.");
                    mActivity.setResult(isLicense);
                    mActivity.finish();
                    break;
                case 2:
                    RecogUtils.log("d", "mleader Package Suceeded");
                    break;
                case 3:
                    Log.e("license", "mleader Time Lock Failed");
                    mRecogTypeArray = null;
                    mActivity.setResult(isLicense);
                    mActivity.finish();
                    break;
                case 4:
                    RecogUtils.log("d", "mleader Time Lock Suceeded");
                    mRecogTypeArray = null;
                    break;
                case 5:
                    RecogUtils.log("d", "mleader Package Site Suceeded");
                    break;
                default:
                    break;
            }

        } catch (UnsatisfiedLinkError e) {
            // If the native license library is missing, the type list stays null and construction
            // carries on without a license check.
            Log.e("RECOG_LIB", "not found checkLicense()");
        }
    }

    /**
     * Validates the recognition type against the license, registers the camera callbacks, prepares
     * the reader engine and data files for the type, and sets the preview size. It must run after
     * the setters and before onResume.
     */
    public void onCreate() {
        RecogUtils.log("v", "os version : " + Build.VERSION.SDK_INT);
        RecogUtils.log("v", "model : " + Build.MODEL);

        // For example, with a licensed list of {1, 3} and mRecogType 4, no entry matches, so the
        // activity finishes with result 6.
        if (mRecogTypeArray != null && mRecogTypeArray.length > 0) {
            // 지원되는 Recognition Type인지 확인하고 지원되지 않으면 화면 종료
            RecogUtils.log("e", "mleader mRecogType = " + mRecogType);
            boolean isTypeFound = false;
            for (int type : mRecogTypeArray) {
                if (type == mRecogType) {
                    RecogUtils.log("d", "mleader type = " + type);
                    isTypeFound = true;
                }
            }
            if (!isTypeFound) {

                RecogUtils.log("e", "LICENSE_ERR_UNSUPPORTED_RECOGNITION_TYPE");

                mActivity.setResult(6);
                mActivity.finish();
            }
        }

        // Each of these listener fields is a private anonymous class in this file. It relays
        // camera-module events to the public listeners or to the recognition tasks.
        mCameraInterface.setPictureCallbackListener(mPictureCallbackListener);
        mCameraInterface.setPreviewPictureCallbackListener(mTakePreviewCallbackListener);
        mCameraInterface.setPreviewStartNotificationListener(mPreviewStartNotificationListener);
        mCameraInterface.setTakePictureFailedCallbackListener(mTakePictureFailedCallbackListener);
        mCameraInterface.setStartCameraFailedCallbackListener(mStartCameraFailedCallbackListener);
        mCameraInterface.setCameraOrientation(mInitOrientation);
        mCameraInterface.setAutoCaptureEnable(mAutoCaptureEnable);
        mCameraInterface.setDebugable(MIDReaderProfile.getInstance().DEBUGABLE);
        mCameraInterface.setToastMessage(MIDReaderProfile.getInstance().ENABLE_TOAST);
        mCameraInterface.setUseZoomInit(mUseZoomInit);
        // Applies the profile's flash mode, which replaces any value set earlier through
        // setFlashMode.
        mCameraInterface.setFlashMode(MIDReaderProfile.getInstance().FLASH_MODE);
        mCameraInterface.setRecogType(mRecogType);


        // setRecogType must be called before onCreate, because the reader engine and its data
        // files are chosen here from mRecogType. Type 10 always gets a reader. Types 1, 3, 4 and 8 get
        // one only when preview picture recognition is enabled; otherwise mobilereader stays null.
        if (mRecogType == 10) {
            mobilereader = new IZMobileReaderJNI();
            int ret = mobilereader.init(mActivity);
            RecogUtils.log("d", "mleader mIZMobileReader initialize result :" + ret);

            Vector<String> lstCrmFiles = new Vector<String>();
            Vector<String> lstLexFiles = new Vector<String>();
            lstCrmFiles.add(RecogUtils.saveDataFile(mActivity, RecogUtils.getCrmFileName(mActivity), false));
            lstLexFiles.add(RecogUtils.saveDataFile(mActivity, MIDReaderProfile.getInstance().LEX_FILE_NAME, false));

            // Each list holds one path, the one returned by saveDataFile after it copies the data
            // file.
            int resultInt = mobilereader.setDomain(50, lstCrmFiles, lstLexFiles);

            RecogUtils.log("d", "mleader setDomain resultInt = " + resultInt);
        } else if (mPreviewPictureRecog) {

            if (mRecogType == 1 || mRecogType == 3 || mRecogType == 4 || mRecogType == 8) {
                // The model files are copied before the reader is initialised.
                if (MIDReaderProfile.getInstance().USE_DEEP_LEARNING) {
                    // Deep learning support recognitions
                    // Driver's License
                    RecogUtils.saveDataFile(mActivity, "DeepModel_TFLITE_DriveLIC.tflite", true);
                    // Issued Date
                    RecogUtils.saveDataFile(mActivity, "DeepModel_TFLITE_IssueDate.tflite", true);
                    // SSN
                    RecogUtils.saveDataFile(mActivity, "DeepModel_TFLITE_SSN.tflite", true);
                }

                mobilereader = new IZMobileReaderJNI();
                int ret = mobilereader.init(mActivity);
                RecogUtils.log("d", "mleader mIZMobileReader initialize result :" + ret);

                Vector<String> lstCrmFiles = new Vector<String>();
                Vector<String> lstLexFiles = new Vector<String>();
                MIDReaderProfile profile = MIDReaderProfile.getInstance();
                // These lists are built with the lex file name from before any change below; type
                // 4 builds them again after choosing its language.
                lstCrmFiles.add(RecogUtils.saveDataFile(mActivity, RecogUtils.getCrmFileName(mActivity), false));
                lstLexFiles.add(RecogUtils.saveDataFile(mActivity, profile.LEX_FILE_NAME, false));

                // Type 1 uses domain 10, types 3 and 8 use domain 11, and type 4 uses domain 20
                // after its language setup.
                if (mRecogType == 1) {
                    mobilereader.setDomain(10, lstCrmFiles, lstLexFiles);
                } else if (mRecogType == 3 || mRecogType == 8) {
                    mobilereader.setDomain(11, lstCrmFiles, lstLexFiles);
                } else if (mRecogType == 4) {
                    // Language values other than 1, 2 and 3 leave the language code alone and keep
                    // the profile's current lex file name.
                    if (mRecogLanguage == 1) {
                        mobilereader.setLanguageCode(10, 31);
                        // Writes into the shared profile singleton, so later reads of
                        // LEX_FILE_NAME in the app see this name.
                        profile.LEX_FILE_NAME = "InzBrLt.lex";
                    } else if (mRecogLanguage == 2) {
                        mobilereader.setLanguageCode(50, 31);
                        profile.LEX_FILE_NAME = "InzBrCn.lex";
                    } else if (mRecogLanguage == 3) {
                        mobilereader.setLanguageCode(0, 31);
                        profile.LEX_FILE_NAME = "InzBrKr.lex";
                    }

                    // Builds the lists again so that setDomain gets the lex file for the language
                    // chosen above.
                    lstCrmFiles = new Vector<String>();
                    lstLexFiles = new Vector<String>();
                    lstCrmFiles.add(RecogUtils.saveDataFile(mActivity, RecogUtils.getCrmFileName(mActivity), false));
                    lstLexFiles.add(RecogUtils.saveDataFile(mActivity, profile.LEX_FILE_NAME, false));
                    mobilereader.setDomain(20, lstCrmFiles, lstLexFiles);
                }

                // Type 8 is configured with "paper" and all other types handled here with "card".
                if (mRecogType == 8) {
                    mobilereader.setConfigurations(10, 5002, "paper");
                } else {
                    mobilereader.setConfigurations(10, 5002, "card");
                }
            }
        }

        // Types 5 and 6 allow preview widths up to 4208. All other types are capped at 2048,
        // except below Lollipop with flexible resolution, which gives 1280 wide and a desired
        // picture size of 900000.
        if (mRecogType == 6 || mRecogType == 5) {
            mCameraInterface.setPreviewSizeMaxWidth(4208);
        } else {
            if (MIDReaderProfile.getInstance().SET_USE_FLEXIBLE_RESOLUTION) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mCameraInterface.setPreviewSizeMaxWidth(2048);
                } else {
                    mCameraInterface.setPreviewSizeMaxWidth(1280);
                    mCameraInterface.setPictureDesireResolution(900000);
                }
            } else {
                mCameraInterface.setPreviewSizeMaxWidth(2048);
            }
        }

        // Type 16 copies its XML data files and the profile's form list before the camera starts.
        if (mRecogType == 16) {
            try {
                RecogUtils.saveDataFile(mActivity, "F0100873901.xml", false);
                RecogUtils.saveDataFile(mActivity, "F0100883901.xml", false);
                RecogUtils.saveDataFile(mActivity, "F0100893901.xml", false);
                RecogUtils.saveDataFile(mActivity, "fieldCategory.xml", false);
                RecogUtils.saveDataFile(mActivity, MIDReaderProfile.getInstance().USE_FORM_LIST, false);
                RecogUtils.saveDataFile(mActivity, "model.xml", false);
                RecogUtils.saveDataFile(mActivity, "StringContents.xml", false);
                RecogUtils.saveDataFile(mActivity, "StringContentsCorrection.xml", false);

            } catch (Exception e) {
                // If any of the copies fails, the activity finishes with result 6.
                RecogUtils.log("e", "mleader error " + e.getMessage());
                mActivity.setResult(6);
                mActivity.finish();
            }
        }

    }

    /**
     * Stores the flag as well as forwarding it, because the preview-start listener reads
     * mJustFindEdgeEnable to decide whether to take a one-shot preview picture.
     */
    public void setJustFindEdgeEnable(boolean enable) {
        if (mCameraInterface != null) {
            mCameraInterface.setFindEdgeOnlyEnable(enable);
        }
        mJustFindEdgeEnable = enable;
    }

    public void adjustCameraPreviewOrientation() {
    }

    /**
     * Stores the flag as well as forwarding it, because onCreate passes mAutoCaptureEnable to the
     * camera module again and the preview-start listener reads it.
     */
    public void setAutoCaptureEnable(boolean enable) {
        if (mCameraInterface != null) {
            mCameraInterface.setAutoCaptureEnable(enable);
        }
        mAutoCaptureEnable = enable;
    }

    public void setUseHighQualityCamera(boolean enable) {
        mCameraInterface.setUseHighQualityCamera(enable);
    }

    /**
     * Any value set here before onCreate is replaced by the profile's FLASH_MODE.
     */
    public void setFlashMode(String mode) {
        mCameraInterface.setFlashMode(mode);
    }

    public void setFocusAndTakePictureEnable(boolean enable) {
        mFocusNCaptureEnable = enable;
    }

    /**
     * Unregisters the camera callbacks before stopping the preview, then pauses the module. It
     * also frees the beep sound pool when beeps are on.
     */
    public void onPause() {
        mCameraInterface.unRegisterCameraCallback();
        mCameraInterface.stopCameraPreview();
        mCameraInterface.onPause();

        // Release SoundPool
        if (MIDReaderProfile.getInstance().SET_USE_BEEP_SOUND) {
            BeepSoundManager soundManager = BeepSoundManager.getInstance();
            soundManager.releaseSoundPool();
        }
    }

    /**
     * Frees the native reader if onCreate created one, and stops the preview. It does not pause
     * the camera module.
     */
    public void release() {
        if (mobilereader != null)
            mobilereader.release();
        if (mCameraInterface != null) {
            mCameraInterface.unRegisterCameraCallback();
            mCameraInterface.stopCameraPreview();
        }
    }

    /**
     * Creates the beep sound pool, then starts the preview, sets its orientation, asks for
     * autofocus and resumes the module.
     */
    public void onResume() {

        // Create SoundPool
        if (MIDReaderProfile.getInstance().SET_USE_BEEP_SOUND) {
            BeepSoundManager soundManager = BeepSoundManager.getInstance();
            // If the pool cannot be created, beeps are turned off in the shared profile, so
            // onPause also skips releasing it.
            if (!soundManager.createSoundPool(mActivity.getApplicationContext()))
                MIDReaderProfile.getInstance().SET_USE_BEEP_SOUND = false;
        }

        // Next-shot mode is enabled only for recognition type 2.
        RecognizeResult.getInstance().setEnableNextShot((mRecogType == 2));
        mCameraInterface.startCameraPreview();
        mCameraInterface.setCameraPreviewOrientation();
        mCameraInterface.requestAutoFocus(false);
        mCameraInterface.onResume();
    }

    /**
     * Runs the full pause sequence and then the full resume sequence.
     */
    public void onRestart(){
        onPause();
        onResume();
    }

    public void setTakePictureFailedListener(TakePictureFailedListener takePictureFailedListener) {
        mTakePictureFailedListener = takePictureFailedListener;
    }

    public void setStartCameraFailedListener(StartCameraFailedListener startCameraFailedListener) {
        mStartCameraFailListener = startCameraFailedListener;
    }

    public void setResponseAutoFocusListener(CameraFocusListener cameraFocusListener){
        mFocusListener = cameraFocusListener;
    }

    public OverlayView getOverlayView(){
        return mOverlay;
    }

    public CameraFocusListener getCameraFocusListener() {
        return mFocusListener;
    }


    /**
     * Unlike onClick, this path has no debounce and does not disable the take button.
     */
    public void takePicture() {
        mCameraInterface.takePicture();
    }

    /**
     * Does nothing for either value when initLayout has not yet supplied a take button.
     */
    public void setButtonsEnabled(boolean enable) {
        if (enable) {
            if (mTakeButton != null) {
                mTakeButton.setEnabled(true);
            }
        } else {
            if (mTakeButton != null) {
                mTakeButton.setEnabled(false);
            }
        }
    }

    /**
     * Wires up the take button and overlay, places the camera preview in the given FrameLayout,
     * and posts the sizing pass. Sizing needs the preview resolution, so it waits until the camera
     * has opened.
     */
    public void initLayout(View takeButton, OverlayView overlay, int layoutID){
        mTakeButton = takeButton;
        mTakeButton.setOnClickListener(this);
        mOverlay = overlay;

        // Removes every existing child, so the camera preview view becomes the only child before
        // the overlay is added.
        mCameraPreviewLayout = ((FrameLayout) mActivity.findViewById(layoutID));
        mCameraPreviewLayout.removeAllViews();
        mCameraPreviewLayout.addView(mCameraInterface.getPreview());



        mIsInitLayoutPended = false;
        // If the camera is not open when the posted runnable runs, the pending flag is set and
        // onCameraOpened runs initLayout instead.
        mCameraPreviewLayout.post(new Runnable() {
            @Override
            public void run() {
                if (!mIsCameraReady) {
                    mIsInitLayoutPended = true;
                } else {
                    initLayout();
                }
            }
        });

    }

    /**
     * Sizes the preview layout so it matches the preview aspect ratio, attaches the overlay, and
     * sets up tap-to-focus. It returns early while the preview resolution is still unknown.
     */
    private void initLayout(){
        Point previewResolution = mCameraInterface.getPreviewResolution();
        if (previewResolution == null) // preview size is not available yet
            return;

        final int previewWidth = previewResolution.x;
        final int previewHeight = previewResolution.y;

        RecogUtils.log("d", "camera preview resolution Width : (" + previewWidth + "),  Height : (" + previewHeight + ")");
        RecogUtils.log("d", "camera picture resolution Width : (" + mCameraInterface.getPictureSize().x + "), Height :(" + mCameraInterface.getPictureSize().y);

        // On API 17 and above, the real metrics include the areas taken by the system bars.
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        final int layoutWidth = metrics.widthPixels;
        final int layoutHeight = metrics.heightPixels;

        RecogUtils.log("d", "camera preview layout Width : (" + layoutWidth + "), Height : (" + layoutHeight + ")");

        ViewGroup.LayoutParams params = mCameraPreviewLayout.getLayoutParams();

        // Full-screen fit fills the long side and scales the other side. For example, a 1080x2340
        // portrait screen with a 1920x1080 preview gives 1080*2340/1920 = 1316 wide and 2340 high.
        // In landscape, 2340x1080 gives 2340 wide and 1316 high.
        if (MIDReaderProfile.getInstance().SET_FORCE_FIT_CAMERA_FULL_SCREEN) {
            if (MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT) {
                if (layoutWidth < layoutHeight) {
                    params.width = previewHeight * layoutHeight / previewWidth;
                    params.height = layoutHeight;
                } else {
                    params.width = previewHeight * layoutWidth / previewWidth;
                    params.height = layoutWidth;
                }
            } else {
                if (layoutWidth > layoutHeight) {
                    params.width = layoutWidth;
                    params.height = previewHeight * layoutWidth / previewWidth;
                } else {
                    params.width = layoutHeight;
                    params.height = previewHeight * layoutHeight / previewWidth;
                }
            }
        } else {
            // Without forced fit, the short side is filled. For example, portrait 1080x2340 with a
            // 1920x1080 preview gives 1080 wide and 1080*1920/1080 = 1920 high. Landscape
            // 2340x1080 gives 1920 wide and 1080 high.
            if (MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT) {
                if (layoutWidth < layoutHeight) {
                    params.width = layoutWidth;
                    params.height = layoutWidth * previewWidth / previewHeight;
                } else {
                    params.width = layoutHeight;
                    params.height = layoutHeight * previewWidth / previewHeight;
                }
            } else {
                if (layoutWidth > layoutHeight) {
                    params.width = previewWidth * layoutHeight / previewHeight;
                    params.height = layoutHeight;
                } else {
                    params.width = previewWidth * layoutWidth / previewHeight;
                    params.height = layoutWidth;
                }
            }
        }

        mCameraPreviewLayout.setLayoutParams(params);

        // Attaches the overlay on top of the preview. It is removed first when a different view
        // with its id was found.
        try {
            if (mOverlay != null) {
                View existedOverlay = mCameraPreviewLayout.findViewById(mOverlay.getId());
                if (existedOverlay != mOverlay) {
                    mCameraPreviewLayout.removeView(mOverlay);
                }
                mCameraPreviewLayout.addView(mOverlay);
            }
        } catch (Exception e) {
            // A failure here is reported with a null rectangle and the error code that the picture
            // callback also uses.
            mMoveToRecognizeActivityListener.callback(null, -1979019264);
            if (MIDReaderProfile.getInstance().DEBUGABLE) {
                e.printStackTrace();
            } else {
                RecogUtils.log("e", "error 2.5");
            }
        }

        // 터치한 위치로 area focus 요청
        mCameraPreviewLayout.setOnTouchListener(new View.OnTouchListener() {
            // Compares the touched view with the take button.
            private boolean isButton(View v) {
                return v == mTakeButton;
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Masking strips the pointer-index bits, so only the bare action code is compared
                // with ACTION_DOWN.
                action = action & MotionEvent.ACTION_MASK;

                if (action == MotionEvent.ACTION_DOWN) {
                    if (!isButton(v)) {
                        RecogUtils.log("d", "button event - request areafocus and take picture");
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        // Asks the camera to focus on the area around the touched point, using
                        // layout coordinates.
                        mCameraInterface.requestAreaAutoFocus(mActivity, x, y, false);
                    }
                }

                // Returning true consumes every event, so the layout keeps receiving the rest of
                // the gesture.
                return true;
            }
        });
    }

    /**
     * Handles camera lifecycle events: starting capture or focus once the preview runs, and the
     * open/release handshake that initLayout relies on.
     */
    private CameraModule.CameraStateListener mPreviewStartNotificationListener = new CameraModule.CameraStateListener() {

        @Override
        public void onStartCameraPreview() {
            // Waits 500 ms after preview start. With TAKE_PICTURE_DELAY_TIME at 300, the first
            // capture happens about 800 ms after start.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Preview-frame recognition, or a caller-supplied frame listener, uses
                    // repeated preview recognition. Otherwise the choice is a one-shot preview
                    // picture or a plain autofocus request.
                    if (mPreviewPictureRecog || mPreviewCallbackListener != null) {
                        if (TAKE_PICTURE_DELAY_TIME != 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mCameraInterface.takePreviewPictureRecog();
                                }
                            }, TAKE_PICTURE_DELAY_TIME);
                        } else {
                            mCameraInterface.takePreviewPictureRecog();
                        }
                    } else {
                        // With neither auto capture nor edge-only mode, the screen waits for a
                        // manual shot and only focuses.
                        if (!mAutoCaptureEnable && !mJustFindEdgeEnable) {
                            mCameraInterface.requestAutoFocus(false);
                        } else if (TAKE_PICTURE_DELAY_TIME != 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mCameraInterface.takeOneShotPreviewPicture();
                                }
                            }, TAKE_PICTURE_DELAY_TIME);
                        } else {
                            mCameraInterface.takeOneShotPreviewPicture();
                        }
                    }

                    // 카메라 상태 초기화
                    CameraStatus.isFocusSuccess = false;
                    // Resets the shared focus result and camera state before telling the host that
                    // the camera has started.
                    CameraStatus.cameraState = 2;
                    mMoveToRecognizeActivityListener.onCameraStarted();
                }
            }, 500);

        }

        @Override
        public void onCameraOpened() {
            // Runs any layout pass that was deferred because it ran before the camera was open.
            mIsCameraReady = true;

            if (mIsInitLayoutPended) {
                mIsInitLayoutPended = false;
                initLayout();
            }
        }

        @Override
        public void onCameraReleased() {
            // Clears readiness, so a later initLayout call defers its sizing until the camera
            // opens again.
            mIsCameraReady = false;

        }
    };

    @Override
    public void onClick(View v) {
        if (v == mTakeButton) {

            // Debounce example: a tap at 5000 ms is accepted, one at 5600 ms is ignored, and one
            // at 6100 ms is accepted.
            if (SystemClock.elapsedRealtime() - mLastClickTime < TAKE_DELAIED_TIME) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // The button stays disabled until setButtonsEnabled(true) is called.
            setButtonsEnabled(false);
            mCameraInterface.takePicture();
        }
    }

    private void setCameraInitOrientation(CameraSettings.CameraOrientation initOrientation) {
        mInitOrientation = initOrientation;
    }

    /**
     * Passes the requested size through filterPictureDesireResolutionValidation before it reaches
     * the camera module.
     */
    public void setPictureDesireResolution(int resolution) {
        resolution = filterPictureDesireResolutionValidation(resolution);
        mCameraInterface.setPictureDesireResolution(resolution);
    }

    public void setPictureMaxResolution(int resolution) {
        mCameraInterface.setPictureMaxResolution(resolution);
    }

    public void setPictureMinResolution(int resolution) {
        mCameraInterface.setPictureMinResolution(resolution);
    }

    public void setPreviewCallbackListener(PreviewCallbackListener listener) {
        mPreviewCallbackListener = listener;
    }
    
    public void setTakePictureDelayTime(int delay) {
        TAKE_PICTURE_DELAY_TIME = delay;
    }

    public void setAutoCaptureThreshold(float threshold) {
        AUTO_CAPTUREING_THRESHOLD = threshold;
    }

    public void setAutoCaptureWaitTime(int time) {
        AUTO_CAPTRUE_WAIT_TIME = time;
    }

    /**
     * Runs after a full picture is taken. It can save the image, can finish straight away in
     * capture-only mode, and otherwise works out a crop rectangle and reports it with a code.
     */
    private CameraModule.PictureTakenListener mPictureCallbackListener = new CameraModule.PictureTakenListener() {
        @Override
        public void callback() {
            if (MIDReaderProfile.getInstance().SAVE_IMAGE_MODE) {
                // Debug saves go to a RecogData folder at the root of external storage, which is
                // created if missing.
                File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/RecogData");
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                Bitmap originImage = BitmapFactory.decodeByteArray(RecognizeResult.getInstance().origin(), 0,
                        RecognizeResult.getInstance().origin().length);
                // Stores the raw RGB bytes of the decoded image, without image headers, so the
                // width and height are put in the file name.
                byte[] bytes = RecogUtils.convertBitmapToRgb(originImage);
                int width = originImage.getWidth();
                int height = originImage.getHeight();

                long now = System.currentTimeMillis();
                Date date = new Date(now);

                SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMddHHmmss");
                String strNow = simpleDate.format(date);

                // For example, a 1920x1080 image is saved under a timestamp-based name ending in
                // _1920_1080.raw.
                File file = new File(folder + "/Android_testImage" + strNow + "_" + width + "_" + height + ".raw");

                try {
                    // If createNewFile returns false, the existing file is deleted and created
                    // again, so the write starts from an empty file.
                    if (!file.createNewFile()) {
                        file.delete();
                    }
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        fos.write(bytes);
                    } finally {
                        fos.close();
                    }
                } catch (Exception e) {
                    if (MIDReaderProfile.getInstance().DEBUGABLE) {
                        e.printStackTrace();
                    } else {
                        RecogUtils.log("e", "error 1");
                    }
                }
            }

            // Capture-only mode closes the activity with its own result code and skips cropping
            // and recognition.
            if (MIDReaderProfile.getInstance().ONLY_CAPTURE_IMAGE_MODE) {
                mActivity.setResult(123456);
                mActivity.finish();
                return;
            }

            // Starts empty, so an exception before it is assigned reports an empty rectangle.
            Rect cropPointRect = new Rect();
            try {

                Bitmap originImage = RecognizeResult.getInstance().getOriginImage();

                // With SAVE_IMAGE_ALL on, the image is saved before the null check below.
                if (MIDReaderProfile.getInstance().SAVE_IMAGE_ALL) {
                    RecogUtils.saveFile(mActivity.getApplicationContext(),
                            RecogUtils.bitmapToByteArray(originImage), MIDReaderProfile.getInstance().SAVE_IMAGE_FOLDER, "origin_image.jpg");
                }

                // A missing decoded image is reported with the error code.
                if (originImage == null) {
                    mMoveToRecognizeActivityListener.callback(cropPointRect, -1979019264);
                    return;
                }
                int pictureWidth = originImage.getWidth();
                int pictureHeight = originImage.getHeight();
                Point pictureSize = new Point(pictureWidth, pictureHeight);

                // Type 10 maps the caller-supplied region to picture coordinates and returns
                // before the overlay logic, so the profile's crop rectangle is not updated.
                if (mRecogType == 10) {
                    Point displaySize = new Point(mOverlay.getWidth(), mOverlay.getHeight());
                    Point previewSize = new Point(mCameraInterface.getPreviewResolution());
                    cropPointRect = RecogUtils.convertDisplayROIToPictureROI(displaySize, previewSize, pictureSize, mMrzRoi);
                    mMoveToRecognizeActivityListener.callback(cropPointRect, -1);
                    return;
                }

                // Without an overlay, the whole picture is reported. Only the profile receives a
                // centred crop frame in layout coordinates.
                if (mOverlay == null) {
                    cropPointRect = new Rect(0, 0, pictureSize.x, pictureSize.y);
                    int cropFrameWidth = 0, cropFrameHeight = 0;
                    if (MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT) {
                        // The frame is 6/7 of the layout width in portrait and 2/3 in landscape,
                        // with height at 0.63 times the width. For example, a 1080x1920 layout
                        // gives 925x582, placed at (77, 669).
                        cropFrameWidth = (mCameraPreviewLayout.getWidth() * 6) / 7;
                    } else {
                        cropFrameWidth = (mCameraPreviewLayout.getWidth() * 2) / 3;
                    }
                    cropFrameHeight = (int)((float) cropFrameWidth * 0.630f);

                    int paddingW = (mCameraPreviewLayout.getWidth() - cropFrameWidth) / 2;
                    int paddingH = (mCameraPreviewLayout.getHeight() - cropFrameHeight) / 2;
                    Rect rectCrop = new Rect(paddingW, paddingH, paddingW + cropFrameWidth, paddingH + cropFrameHeight);
                    // Written to the shared profile for code outside this class to read.
                    MIDReaderProfile.getInstance().CROP_POINT_RECT = rectCrop;


                } else {
                    // Maps the overlay's guide rectangle from display to picture coordinates, and
                    // stores the unmapped guide rectangle in the profile.
                    Point displaySize = new Point(mOverlay.getWidth(), mOverlay.getHeight());
                    Point previewSize = new Point(mCameraInterface.getPreviewResolution());
                    cropPointRect = RecogUtils.convertDisplayROIToPictureROI(displaySize, previewSize, pictureSize, mOverlay.getGuideRect());
                    MIDReaderProfile.getInstance().CROP_POINT_RECT = mOverlay.getGuideRect();
                }


                // Type 7 reports a rectangle of all -1 values instead of a crop. The profile's
                // crop rectangle has already been updated above.
                if (mRecogType == 7) {
                    mMoveToRecognizeActivityListener.callback(new Rect(-1, -1, -1, -1), -1);
                    return;
                }

                mMoveToRecognizeActivityListener.callback(cropPointRect, -1);

            } catch (Exception e) {
                // Reports the error code with whatever cropPointRect held when the exception was
                // thrown.
                mMoveToRecognizeActivityListener.callback(cropPointRect, -1979019264);
                if (MIDReaderProfile.getInstance().DEBUGABLE) {
                    e.printStackTrace();
                } else {
                    RecogUtils.log("e", "error 2");
                }
            }
        }
    };


    /**
     * Passes the camera module's capture failure on to the host's listener, if one is set.
     */
    private CameraModule.TakePictureFailedCallback mTakePictureFailedCallbackListener = new CameraModule.TakePictureFailedCallback() {
        @Override
        public void callback() {
            if (mTakePictureFailedListener != null)
                mTakePictureFailedListener.callback();
        }

    };


    /**
     * Passes the camera module's start failure on to the host's listener, if one is set.
     */
    private CameraModule.StartCameraFailedCallback mStartCameraFailedCallbackListener = new CameraModule.StartCameraFailedCallback() {
        @Override
        public void callback() {
            if (mStartCameraFailListener != null)
                mStartCameraFailListener.callback();
        }

    };

    /**
     * Handles each preview frame in NV21 format. Type 10 runs a guide-based task, a caller's frame
     * listener takes the raw frames, and otherwise a generic recognition task runs.
     */
    private CameraModule.PreviewPictureListener mTakePreviewCallbackListener = new CameraModule.PreviewPictureListener() {

        @Override
        public void callback(final byte[] nv21) {
            if (mRecogType == 10) {
                // setPreviewRecognizeListener must have been called first, because this path calls
                // the listener without a null check.
                GuideRecognitionTask task = new GuideRecognitionTask(mActivity, nv21, getPreviewResolution().x, getPreviewResolution().y, mobilereader);
                task.setCallback(mRecogCallback);
                task.setGuideRect(mGuideRect, mScreenRect);
                // At most one task runs at a time. Frames that arrive while a task is in progress
                // are dropped after the task object is built.
                if (!previewRecogInProgress) {
                    mPreviewRecognizeListener.onRecognitionStarted();
                    task.execute();
                    previewRecogInProgress = true;
                }
            }
            else {
                // When a frame listener is set, frames go only to it, and the in-progress flag is
                // neither checked nor set.
                if (mPreviewCallbackListener != null) {
                    mPreviewCallbackListener.onPreviewImage(nv21, getPreviewResolution().x, getPreviewResolution().y);
                } else {
                    PreviewRecognitionTask task = new PreviewRecognitionTask(mActivity, nv21, getPreviewResolution().x, getPreviewResolution().y, mobilereader);
                    task.setCallback(mRecogCallback);
                    if (!previewRecogInProgress) {
                        mPreviewRecognizeListener.onRecognitionStarted();
                        task.execute();
                        previewRecogInProgress = true;
                    }
                }
            }
        }
    };

    /**
     * Set when a recognition task starts. It is cleared by a failed result or by
     * setContinuePreviewRecognition.
     */
    boolean previewRecogInProgress = false;

    /**
     * On success, the host is told recognition ended and the flag stays set, so later frames are
     * ignored. On failure, the flag is cleared so the next frame starts a new task.
     */
    private GuideRecognitionTask.RecognitionCallback mRecogCallback = new GuideRecognitionTask.RecognitionCallback() {
        @Override
        public void onComplete(boolean status) {
            if (status) {
                mPreviewRecognizeListener.onRecognitionEnded();
            } else {
                previewRecogInProgress = false;
            }
        }
    };

    /**
     * Must be set before onCreate, because onCreate reads it to decide whether to create the
     * reader for types 1, 3, 4 and 8.
     */
    public void setPreviewPictureRecogEnable(boolean enable) {
        mPreviewPictureRecog = enable;
    }

    /**
     * Used only by type 10 guide recognition on preview frames.
     */
    public void setGuideRect(Rect guideRect, Rect screenRect) {
        mGuideRect = guideRect;
        mScreenRect = screenRect;
    }

    public void setPreviewRecognizeListener(PreviewRecognizeListener previewRecognizeListener) {
        mPreviewRecognizeListener = previewRecognizeListener;
    }

    /**
     * Lets the next preview frame start a recognition task after a successful result has stopped
     * them.
     */
    public void setContinuePreviewRecognition() {
        previewRecogInProgress = false;
    }

    /**
     * Must be called before onCreate, which checks the type against the license and configures the
     * reader and camera from it.
     */
    public void setRecogType(int recogType) {
        mRecogType = recogType;
    }

    public void setMrzRoi(Rect mrzRoi) {
        mMrzRoi = mrzRoi;
    }

    public void setLanguageType(int languageType) {
        mRecogLanguage = languageType;
    }


    /**
     * Writes the bitmap as a JPEG at quality 100, creating the file first. The stream is closed in
     * the finally block even when compression fails.
     */
    public void saveBitmapToFile(Bitmap bitmap, String path) {
        File file = new File(path);

        OutputStream out = null;
        try {
            file.createNewFile();
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            if (MIDReaderProfile.getInstance().DEBUGABLE) {
                e.printStackTrace();
            } else {
                RecogUtils.log("e", "error 3");
            }
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                if (MIDReaderProfile.getInstance().DEBUGABLE) {
                    e.printStackTrace();
                } else {
                    RecogUtils.log("e", "error 4");
                }
            }
        }
    }

    public interface TakePictureFailedListener {
        void callback();
    }

    public interface StartCameraFailedListener {
        void callback();
    }

    /**
     * callback gets -1 with a crop rectangle on success, or an error code with an empty, partial
     * or null rectangle. onCameraStarted comes after each delayed preview start.
     */
    public interface MoveToRecognizeActivityListener {
        void callback(Rect rect, int accuracyValue);
        void onCameraStarted();
    }

    /**
     * When set, it receives the raw NV21 preview frames along with the preview width and height,
     * instead of the built-in recognition task.
     */
    public interface PreviewCallbackListener {
        void onPreviewImage(byte[] nv21, int w, int h);
    }

    public interface PreviewPassportRecognizeListener {
        void callback();
    }

    /**
     * onRecognitionStarted is called just before each task runs, and onRecognitionEnded only after
     * a successful result.
     */
    public interface PreviewRecognizeListener {
        void onRecognitionStarted();
        void onRecognitionEnded();
    }

    public interface CameraFocusListener{
        void responseAutoFocus(boolean status);
    }

    /**
     * Gives the short side of the display divided by the long side. For example, 1080x2340 gives
     * about 0.4615.
     */
    private float getDisplayRatio() {
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        int metricsX = metrics.widthPixels;
        int metricsY = metrics.heightPixels;

        float shortSide, longSide;
        if (metricsX >= metricsY) {
            longSide = metricsX;
            shortSide = metricsY;
        } else {
            longSide = metricsY;
            shortSide = metricsX;
        }

        return shortSide / longSide;
    }


    /**
     * Can return null before the camera module knows its preview size. initLayout checks for this.
     */
    public Point getPreviewResolution() {
        return mCameraInterface.getPreviewResolution();
    }

    public Point getPictureSize() {
        return mCameraInterface.getPictureSize();
    }

    public List<Point> getPictureResolutionList() {
        return mCameraInterface.getPictureResolutionList();
    }

    public void changePictureResolution(Point size) {
        mCameraInterface.changePictureResolution(size);
    }

    /**
     * Below Lollipop, flexible resolution forces 900000 and otherwise caps the size at 3000000.
     * For example, 5000000 becomes 3000000 while 2000000 is kept. On Lollipop and above, the value
     * passes through unchanged.
     */
    private int filterPictureDesireResolutionValidation(int size) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // 0.9 Mpix with flexible resolution, otherwise at most 3 Mpix.
            if (MIDReaderProfile.getInstance().SET_USE_FLEXIBLE_RESOLUTION) {
                size = 900000;
            } else {
                if (size > 3000000)
                    size = 3000000;
            }
        }
        return size;
    }

}
