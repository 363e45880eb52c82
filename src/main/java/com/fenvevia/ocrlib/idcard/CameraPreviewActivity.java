/*
 * Runs an ID card camera screen: onCreate reads capture options from the launching intent,
 * configures a CameraPreviewInterface and only then builds the layout, which needs that interface
 * to exist. A capture callback, or a picked gallery image, starts RecognizeActivity with request
 * code TAKE_GALLERY. onActivityResult then uses the returned code to switch the overlay to the
 * back side, re-arm the camera after a failure, or pass the result to the caller and finish. With
 * preview recognition on, the shutter button is hidden and a listener finishes once the shared
 * RecognizeResult holds fields of the expected lengths. Lifecycle calls are forwarded to the
 * preview interface.
 */
package com.fenvevia.ocrlib.idcard;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quariro.mobile.data.IDCardRecognizeResult;
import com.quariro.mobile.data.MIDReaderProfile;
import com.quariro.mobile.data.RecognizeResult;
import com.quariro.mobile.recogdemolib.CameraPreviewInterface;
import com.fenvevia.ocrlib.R;
import com.fenvevia.ocrlib.RecognizeActivity;

import e.d.a.e.c_2;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class CameraPreviewActivity extends Activity implements View.OnClickListener {
    protected static final String TAG = CameraPreviewActivity.class.getSimpleName();
    private Button btTakePicture;
    private Button btCancel;
    private ImageButton btFindEdge;
    private TextView tvCameraGuide;
    private TextView tvFindEdge;
    private IDCardTypeOverlayView mOverlayView;
    private CameraPreviewInterface mCameraPreviewInterface;
    /**
     * Starts false, but when the intent has extras onCreate replaces it with the isAutoShooting
     * extra, which defaults to true; the find-edge button toggles it.
     */
    private boolean mIsAutoCaptureEnabled = false;
    /**
     * Without extras this stays 0, which is the value of SCREEN_ORIENTATION_LANDSCAPE, so the
     * screen opens in landscape.
     */
    private int mOrientation;
    private int mOriginOrientation;
    private boolean useHighQualityCamera = false;
    private boolean mIsBackSideChecked;
    private boolean mIsFocusNTakePictureChecked;
    /**
     * Sent to RecognizeActivity and to the preview interface; a value of 1 is changed to 2 after a
     * successful front-side result when the back side was requested.
     */
    private int mRecogType;
    private boolean previewEnabled = false;

    /**
     * Must run after mCameraPreviewInterface is created, because it hands the shutter button, a
     * fresh overlay and the preview container id to that interface.
     */
    private void initLayout()
    {
        int layoutId;
        // Only the exact landscape constant selects the landscape layout; any other value loads
        // the portrait layout.
        if(isLandscape() == true) {
            layoutId = R.layout.activity_camera_preview;
        }
        else {
            layoutId = R.layout.activity_camera_preview_port;
        }
        setContentView(layoutId);
        tvCameraGuide = (TextView)findViewById(R.id.txt_camera_guide);
        btTakePicture = (Button)findViewById(R.id.button_take_camera);
        mOverlayView = new IDCardTypeOverlayView(this, mIsAutoCaptureEnabled);
        mCameraPreviewInterface.initLayout(btTakePicture,mOverlayView, R.id.camera_preview);

        btCancel = (Button)findViewById(R.id.button_cancel_camera);
        btCancel.setOnClickListener(this);

        Button btLoadGallery = (Button)findViewById(R.id.button_load_gallery);
        btLoadGallery.setOnClickListener(this);
        btLoadGallery.setVisibility(View.GONE);

        LinearLayout layout = (LinearLayout)findViewById(R.id.ly_findedge);
        layout.setVisibility(android.view.View.VISIBLE);

        btFindEdge = (ImageButton)findViewById(R.id.button_findedge);
        btFindEdge.setOnClickListener(this);

        tvFindEdge = (TextView)findViewById(R.id.tv_findedge);

        // Half alpha marks auto capture as off, and onClick keeps the alpha in step with the flag
        // when it toggles it.
        if(!mIsAutoCaptureEnabled) {
            btFindEdge.setAlpha(0.5f);
        }

        /// 미리보기 인식 시 촬영 버튼 숨김
        if(this.previewEnabled) {
            btTakePicture.setVisibility(View.GONE);
        }
    }

    protected boolean isLandscape() {
        if(mOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        {
            return true;
        }
        return false;
    }

    /**
     * One request code serves both the gallery picker and every RecognizeActivity launch, so
     * onActivityResult separates them by whether the returned data carries a URI.
     */
    public static final int TAKE_GALLERY = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 1 && data != null && data.getData() != null) {
            try {
                // The first decode reads only the bounds, so outWidth and outHeight give the
                // full image size before the sample size is chosen.
                BitmapFactory.Options dbo = new BitmapFactory.Options();
                dbo.inJustDecodeBounds = true;
                InputStream boundsStream = getContentResolver().openInputStream(data.getData());
                Bitmap srcBitmap = BitmapFactory.decodeStream(boundsStream, null, dbo);
                boundsStream.close();
                int bitmapWidth = dbo.outWidth;
                int bitmapHeight = dbo.outHeight;
                int count = 1;

                // Halves both sides while each half stays at least 1000 pixels and doubles the
                // sample size each time. For example, 4032x3024 becomes 2016x1512 with a sample
                // size of 2, then stops because 1512/2 is below 1000.
                while (bitmapWidth / 2 >= 1000 && bitmapHeight / 2 >= 1000) {
                    bitmapWidth = bitmapWidth / 2;
                    bitmapHeight = bitmapHeight / 2;
                    count *= 2;
                }

                dbo.inSampleSize = count;
                dbo.inJustDecodeBounds = false;
                // The stream is opened again because the earlier decode has already consumed the
                // first one.
                InputStream imageStream = getContentResolver().openInputStream(data.getData());
                srcBitmap = BitmapFactory.decodeStream(imageStream, null, dbo);
                imageStream.close();
                byte[] tmp = c_2.bitmapToByteArray(srcBitmap);
                ByteArrayInputStream inputStream = new ByteArrayInputStream(
                        tmp);
                // The decoded image is stored as the origin in the shared RecognizeResult before
                // RecognizeActivity is started.
                RecognizeResult.getInstance().storeOrigin(this, inputStream);

                Intent shotIntent = new Intent(this, RecognizeActivity.class);
                shotIntent.putExtra("recog_type", mRecogType);
                // Gallery images pass an all -1 rectangle as the ROI; the camera path instead
                // passes the rectangle it gets from its capture callback.
                Rect rect = new Rect(-1, -1, -1, -1);
                shotIntent.putExtra("picture_roi", rect);
                shotIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(shotIntent, TAKE_GALLERY);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // front -> back side
        else if(Activity.RESULT_OK == resultCode && mIsBackSideChecked && mRecogType == 1)
        {
            mRecogType = 2;
            if (mCameraPreviewInterface != null) {
                mCameraPreviewInterface.setRecogType(mRecogType);
            }

            // Re-enables shooting in the shared result so the back side can be captured on the
            // same screen.
            RecognizeResult.getInstance().setEnableNextShot(true);
            mOverlayView = null;

            // The overlay variant depends on the recognition type held by the shared result, not
            // on mRecogType, which is now 2.
            if(RecognizeResult.getInstance().getRecogType() == 10)
            {
                mOverlayView = new IDCardTypeOverlayView(this, mIsAutoCaptureEnabled, true);
                if (mCameraPreviewInterface != null) {
                    mCameraPreviewInterface.initLayout(btTakePicture, mOverlayView, R.id.camera_preview);
                }
            }
            else
            {
                mOverlayView = new IDCardTypeOverlayView(this, mIsAutoCaptureEnabled, false);
                if (mCameraPreviewInterface != null) {
                    mCameraPreviewInterface.initLayout(btTakePicture, mOverlayView, R.id.camera_preview);
                }
            }

            tvCameraGuide.setText(R.string.str_id_back);
        }

        // 인식 실패 시
        else if(-202 == resultCode) {
            Toast.makeText(this, R.string.str_recognize_failed, Toast.LENGTH_LONG).show();
            if(mOverlayView != null) {
                mOverlayView.clearDrawEdge();
                mOverlayView.setAutoCaptureEnabled(mIsAutoCaptureEnabled);
            }
            if (mCameraPreviewInterface != null) {
                mCameraPreviewInterface.setAutoCaptureEnable(mIsAutoCaptureEnabled);
                mCameraPreviewInterface.onResume();
                mCameraPreviewInterface.setButtonsEnabled(true);
            }
        }
        // otherwise return the result to the caller
        else {
            // Any other code, including RESULT_CANCELED or the second OK after the back side,
            // disables the next shot and forwards the code and data to the caller.
            RecognizeResult.getInstance().setEnableNextShot(false);
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.button_cancel_camera) {
            // 0 is RESULT_CANCELED.
            setResult(0);
            onBackPressed();
        }
        else if(v.getId() == R.id.button_findedge) {
            if(mIsAutoCaptureEnabled) {
                mIsAutoCaptureEnabled = false;
                btFindEdge.setAlpha(0.5f);
            }
            else {
                mIsAutoCaptureEnabled = true;
                btFindEdge.setAlpha(1.0f);
            }
            // The new flag goes to both the overlay and the preview interface, and then the
            // interface's onResume is called.
            mOverlayView.setAutoCaptureEnabled(mIsAutoCaptureEnabled);
            if (mCameraPreviewInterface != null) {
                mCameraPreviewInterface.setAutoCaptureEnable(mIsAutoCaptureEnabled);
                mCameraPreviewInterface.onResume();
            }
        }
        else if(v.getId() == R.id.button_load_gallery) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("vnd.android.cursor.dir/image");
            startActivityForResult(intent, TAKE_GALLERY);
        }
    }

    private CameraPreviewInterface.MoveToRecognizeActivityListener mMoveToRecognizeActivityListener = new CameraPreviewInterface.MoveToRecognizeActivityListener() {
        @Override
        public void callback(Rect rect, int errorcode) {
            // Error code 6 only shows a toast, and the preview stays active without starting
            // recognition.
            if(errorcode == 6) {
                Toast.makeText(CameraPreviewActivity.this, R.string.str_not_support_function, Toast.LENGTH_LONG).show();
                return;
            }
            // This code is passed straight back to the caller and the activity finishes without
            // starting RecognizeActivity.
            if(errorcode == -1979019264) {
                setResult(-1979019264);
                finish();
                return;
            }
            if (mCameraPreviewInterface != null) {
                // The preview is paused before RecognizeActivity opens; the failure branch of
                // onActivityResult resumes it.
                mCameraPreviewInterface.onPause();
            }
            Intent shotIntent = new Intent(CameraPreviewActivity.this, RecognizeActivity.class);
            shotIntent.putExtra("picture_roi", rect);
            shotIntent.putExtra("recog_type", mRecogType);
            shotIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(shotIntent, TAKE_GALLERY);
        }

        @Override
        public void onCameraStarted() {

        }
    };

    private CameraPreviewInterface.PreviewRecognizeListener mPreviewRecognizeListener = new CameraPreviewInterface.PreviewRecognizeListener() {
        @Override
        public void onRecognitionStarted() {

        }

        @Override
        public void onRecognitionEnded() {
            IDCardRecognizeResult mIDCardRecognizeResult = RecognizeResult.getInstance().getIDCardRecognizeResult();
            // Accepts a result only when the name is longer than 2 characters and either the
            // license number has 12 characters or the date has 8. For example, a 3-character name
            // with an 8-character date finishes; otherwise preview recognition continues.
            if(mIDCardRecognizeResult.getName().length() > 2 &&
                    (mIDCardRecognizeResult.getLicenseNumber().length() == 12 ||
                            mIDCardRecognizeResult.getDate().length() == 8)) {
                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                v.vibrate(200);
                Intent data = new Intent();
                data.putExtra("recog_type", mRecogType);
                // The camera is released before finishing, and the recognition type is returned so
                // the caller knows which side was read.
                if(mCameraPreviewInterface != null) mCameraPreviewInterface.release();
                setResult(RESULT_OK, data);
                finish();
            }
            else {
                if(mCameraPreviewInterface != null) {
                    mCameraPreviewInterface.setContinuePreviewRecognition();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake while the camera preview is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // A restored instance finishes at once instead of rebuilding the camera, so the caller
        // receives RESULT_CANCELED.
        if(savedInstanceState != null) {
            finish();
            return;
        }

        Intent intent = getIntent();
        // Without extras, the fields keep their initial values: auto capture off, recognition type
        // 0 and the landscape orientation.
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                useHighQualityCamera = intent.getBooleanExtra("useHighQualityCamera", false);
                mRecogType = intent.getIntExtra("recog_type", 1);
                previewEnabled = intent.getBooleanExtra("preview_enabled",false);

                mIsBackSideChecked = intent.getBooleanExtra("isBackSideChecked", false);
                mIsFocusNTakePictureChecked = intent.getBooleanExtra("isFocusNTakePictureChecked", false);
                mIsAutoCaptureEnabled = intent.getBooleanExtra("isAutoShooting", true);
                mOrientation = intent.getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        boolean userPortraitLayout = false;
        int setOrientation;
        // Every value except portrait, such as a sensor or reverse orientation, requests
        // landscape.
        if(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == mOrientation) {
            setOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            setOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }

        if(setOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            userPortraitLayout = true;
        } else {
            userPortraitLayout = false;
        }
        // The profile flag mirrors the requested orientation, so the shared profile matches the
        // screen set just below.
        MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT = userPortraitLayout;

        // 안드로이드 Orientation 설정
        setRequestedOrientation(setOrientation);

        mCameraPreviewInterface = new CameraPreviewInterface(this, mMoveToRecognizeActivityListener);
        mCameraPreviewInterface.setPictureDesireResolution(6000000);
        mCameraPreviewInterface.setRecogType(mRecogType);
        mCameraPreviewInterface.setAutoCaptureEnable(mIsAutoCaptureEnabled);
        mCameraPreviewInterface.setFocusAndTakePictureEnable(mIsFocusNTakePictureChecked);
        mCameraPreviewInterface.setStartCameraFailedListener(mStartCameraFailedListener);
        mCameraPreviewInterface.setTakePictureFailedListener(mTakePictureFailedListener);
        mCameraPreviewInterface.setTakePictureDelayTime(0);
        mCameraPreviewInterface.setAutoCaptureWaitTime(0);


        /// 미리보기 인식 설정
        if(this.previewEnabled) {
            mCameraPreviewInterface.setPreviewRecognizeListener(mPreviewRecognizeListener);
            mCameraPreviewInterface.setAutoCaptureEnable(false);
            mCameraPreviewInterface.setPreviewPictureRecogEnable(true);
        }


        // The interface's onCreate comes before initLayout, which passes views into the already
        // configured interface.
        mCameraPreviewInterface.onCreate();
        initLayout();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mCameraPreviewInterface != null) {
            // Releases the camera on destroy; the preview listener may already have released it
            // before finishing.
            mCameraPreviewInterface.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mCameraPreviewInterface != null) {
            mCameraPreviewInterface.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mCameraPreviewInterface != null) {
            mCameraPreviewInterface.onResume();
        }
    }

    private CameraPreviewInterface.StartCameraFailedListener mStartCameraFailedListener = new CameraPreviewInterface.StartCameraFailedListener() {
        @Override
        public void callback() {
            // If the camera cannot start, the activity closes without setting a result, so the
            // caller sees RESULT_CANCELED.
            finish();
        }
    };

    private CameraPreviewInterface.TakePictureFailedListener mTakePictureFailedListener = new CameraPreviewInterface.TakePictureFailedListener() {
        @Override
        public void callback() {
            if(mCameraPreviewInterface != null) {
                // Re-enables the buttons after a failed shot so the user can try again without
                // leaving the screen.
                mCameraPreviewInterface.setButtonsEnabled(true);
            }
        }
    };

}
