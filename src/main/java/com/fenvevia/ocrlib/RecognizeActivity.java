/*
 * Runs one card-recognition pass over a captured picture and reports the outcome to the calling
 * activity through setResult codes. onCreate reads the picture ROI, the recognition type and the
 * screen and guide rectangles from the intent, builds the crop view and a RecognizeInterface, and
 * starts auto-crop recognition at once. The engine reports back through mRecognizeFinishListener,
 * which returns data, collects images for type 8, or sends failures to runOnRetryCropCamera. On
 * that retry path, mIsUserRetry, mIsUserCrop and reCropCamera decide whether one more crop attempt
 * runs or the activity finishes with -202.
 */
package com.fenvevia.ocrlib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quariro.mobile.data.MIDReaderProfile;
import com.quariro.mobile.data.RecognizeResult;
import com.quariro.mobile.recogdemolib.RecognizeInterface;
import com.quariro.mobile.view.CardPointView;

import e.d.a.e.RecogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

@SuppressLint("NewApi")
public class RecognizeActivity extends Activity implements View.OnClickListener {
	protected static final String TAG = RecognizeActivity.class.getSimpleName();
	/**
	 * Used both as a value of mCameraRunType and, for type 8, as the result code that asks the
	 * caller to capture another picture.
	 */
	public static final int TAKE_REPLAY = 2;
	private FrameLayout mProgressbar;
	/**
	 * Comes from the "recog_type" extra and defaults to 1; the values 1, 6, 7, 8, 10 and
	 * TAKE_REPLAY each select different handling.
	 */
	private int mCameraRunType;
	private LinearLayout mTitleLayout;
	private CardPointView mCardPointView;
	private Button mCloseButton, mRecognizeButton;
	private Rect mGuideRoi;
	private Rect mScreenRoi;
	/**
	 * Picture ROI for the RecognizeInterface constructor; an empty Rect replaces it when the extra
	 * is absent.
	 */
	private Rect mNormalRoi;
	private RecognizeInterface mRecognizeInterface;
	private boolean mIsUserCrop = false;
	private boolean mIsUserRetry = false;
	/**
	 * Set once a retry pass has started, so the next failure finishes instead of retrying again.
	 */
	private boolean reCropCamera = false;

	/**
	 * Compresses the bitmap to JPEG in memory, reads the EXIF orientation back from those bytes
	 * and draws the bitmap through the matching matrix; if compression fails or anything throws,
	 * the input bitmap is returned.
	 */
	private Bitmap getRotateBitmap(Bitmap bitmap) {
		Bitmap lReturnBitmap = bitmap;
		try {
			ByteArrayOutputStream lBos = new ByteArrayOutputStream();
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, 0, lBos)) {
				byte[] lImageBytes = lBos.toByteArray();
				ByteArrayInputStream lBis = new ByteArrayInputStream(lImageBytes);
				ExifInterface lExif = new ExifInterface(lBis);
				// A missing tag yields ORIENTATION_UNDEFINED, which falls to default and keeps the
				// identity matrix.
				int lOrientation = lExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
				Matrix lMatrix = new Matrix();
				switch (lOrientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						lMatrix.setRotate(90);
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						lMatrix.setRotate(180);
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						lMatrix.setRotate(-90);
						break;
					case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
						lMatrix.setScale(-1, 1);
						break;
					case ExifInterface.ORIENTATION_FLIP_VERTICAL:
						// A vertical flip is built as a 180 rotation and then a horizontal mirror:
						// (x, y) becomes (-x, -y) and then (x, -y).
						lMatrix.setRotate(180);
						lMatrix.postScale(-1, 1);
						break;
					case ExifInterface.ORIENTATION_TRANSPOSE:
						lMatrix.setRotate(90);
						lMatrix.postScale(-1, 1);
						break;
					case ExifInterface.ORIENTATION_TRANSVERSE:
						lMatrix.setRotate(-90);
						lMatrix.postScale(-1, 1);
						break;
					default:
						break;
				}
				lReturnBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
						lMatrix, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lReturnBitmap;
	}

	/**
	 * Receives the engine's result code on completion; the progress overlay is hidden first so
	 * every branch below starts with it gone.
	 */
	private RecognizeInterface.RecognizeFinishListener mRecognizeFinishListener = new RecognizeInterface.RecognizeFinishListener() {
		@Override
		public void onFinish(int resultCode) {


			if (mProgressbar != null) {
				mProgressbar.setVisibility(View.GONE );
			}

			switch (resultCode) {
				// recognition succeeded
				case 353637664:
					RecognizeResult.getInstance();
					// This run type only signals success, with no data.
					if( mCameraRunType == TAKE_REPLAY) {
						setResult(RESULT_OK);
					} else if(mCameraRunType == 8) {    // Multi Card Data Return!
						RecognizeResult lRecogResult = RecognizeResult.getInstance();
						Bitmap bm=null;
						try {
							// If this throws, bm stays null, so no image is stored, but the result
							// data is still cleaned below.
							bm = lRecogResult.getRecogResultImage(false);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if( bm != null ) {
							bm = getRotateBitmap(bm);
							// Stores a mutable ARGB_8888 copy of the rotated image in the shared
							// bucket.
							ImageBucket.getInstance().addImage(bm.copy(Bitmap.Config.ARGB_8888, true));
						}
						lRecogResult.cleanRecogData();
						// Only a full bucket counts as finished; otherwise TAKE_REPLAY asks the
						// caller for another capture.
						if (ImageBucket.getInstance().isFull()) {
							// 성공
							setResult(RESULT_OK);
						} else {
							// 재촬영
							setResult(TAKE_REPLAY);
						}
					}else{

						// The run type and both rectangles go back so the caller can match the
						// result to its request.
						Intent oData = new Intent();
						oData.putExtra( "recog_type", mCameraRunType );
						oData.putExtra( "guide_roi", mGuideRoi );
						oData.putExtra( "screen_roi", mScreenRoi );
						setResult(RESULT_OK, oData);

					}
					finish();
					break;
				// These three codes all take the retry path rather than finishing directly.
				case -1568496640:
					runOnRetryCropCamera();
					break;
				case -1465865984:
					runOnRetryCropCamera();
					break;
				case 707275328:
					runOnRetryCropCamera();
					break;
				// Code 19 ends the activity at once with -202 and no retry.
				case 19:
					setResult(-202);
					finish();
					break;
				default:
					if (mProgressbar != null) {
						mProgressbar.setVisibility(View.GONE);
					}

					// Unknown codes retry under auto crop; under manual crop only type 8 retries
					// and the rest finish with -202.
					if (!mIsUserCrop) {	// Auto Crop
						runOnRetryCropCamera();
					} else {	// Solo Manually Crop
						if ( mCameraRunType == 8 ) {
							runOnRetryCropCamera();
						} else {
							setResult(-202);
							finish();
						}
					}
					break;
			}
		}
	};

	/**
	 * Picks the outline type from the run type and the portrait profile flag, styles the crop dots
	 * and line, and then builds the RecognizeInterface; any exception leaves mRecognizeInterface
	 * null, which onCreate turns into -202.
	 */
	private void initCardPointView() {

		try {
		mCardPointView = (CardPointView) findViewById(R.id.view_image);

		// Portrait or Landscape Type
		if ( mCameraRunType == 1 ) {
			if( MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT ) {
				mCardPointView.setCardPointType("card_point_port_id");
			} else {
				mCardPointView.setCardPointType("card_point_land_id");
			}
		} else if ( mCameraRunType == 6 ) {
			mCardPointView.setCardPointType("card_point_bizRegi");
		}

		mCardPointView.setCropDotImage(R.drawable.ml_img_cutting, R.drawable.ml_img_cutting );

		// The last argument scales 4 by display density, e.g. 2.0 on a density of 2.0.
		mCardPointView.setCropLineColor(1, 100, 255, 90, 0, 4.0f / getResources().getDisplayMetrics().density);

		if ( mNormalRoi == null ) {
			mNormalRoi = new Rect( 0, 0, 0, 0 );
		}

			mRecognizeInterface = new RecognizeInterface(this, mNormalRoi, mCameraRunType, mRecognizeFinishListener);
			mRecognizeInterface.initLayout(mCardPointView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds the recognition ROI from the view's four corner points; fewer than four points throws
	 * inside the try, and the activity finishes with -202.
	 */
	private void resetRectRoi() {
		if( mCardPointView == null ) {
			initCardPointView();
		}

		try {
			Point[] lPoint = new Point[4];
			Vector<Point> lDotList = mCardPointView.getPointList();
			for( int i=0; i<4; i++ ) {
				lPoint[i] = new Point( lDotList.get(i).x, lDotList.get(i).y );
			}

			if( MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT && mRecognizeInterface != null && mRecognizeInterface.isOriginImageRotated() ) {
				Point[] lBackupPoint = RecogUtils.copyPointArray( lPoint );

				// rotate the points into landscape coordinates
				for( int i=0; i<4; i++ ) {
					// Maps a portrait point to landscape as (y, W - x); with a content width W of
					// 1000, (100, 200) becomes (200, 900).
					lPoint[i].set( lBackupPoint[i].y, mCardPointView.getContentWidth() - lBackupPoint[i].x );
				}
			}
			// Left and top come from point 0, right from point 1 and bottom from point 2, so the
			// rectangle depends on the view's point order.
			Rect oRoi = new Rect( lPoint[0].x, lPoint[0].y, lPoint[1].x, lPoint[2].y );
			if ( mRecognizeInterface != null )
				mRecognizeInterface.setRecogRoi( oRoi );
		} catch( Exception e ) {
			e.printStackTrace();
			setResult(-202);
			finish();
		}
	}

	/**
	 * Shows progress and disables the button and crop UI so a second pass can't start; auto crop
	 * first resets the ROI from the current points.
	 */
	private void runOnManuallyCrop() {
		if (mProgressbar != null) {
			mProgressbar.setVisibility(View.VISIBLE);
		}

		if (mRecognizeButton != null) {
			mRecognizeButton.setEnabled(false);
		}

		if (mRecognizeInterface != null) {
			mRecognizeInterface.enableCropUI(false);

			if( mIsUserCrop ) {
				mRecognizeInterface.startRecognizeViaManuallyCrop();
			} else {
				resetRectRoi();
				mRecognizeInterface.startRecognizeAutoCrop();
			}
		}
	}
	/**
	 * With mIsUserRetry off, the activity always finishes with -202; with it on, the first failure
	 * re-enables the controls and either reopens manual crop or runs one auto-crop pass, and a
	 * failure after that finishes.
	 */
	private void runOnRetryCropCamera() {
		if (mIsUserRetry) {
			mTitleLayout.setVisibility(View.VISIBLE);

			if (mIsUserCrop) {
				if( !reCropCamera ) {
					mRecognizeInterface.enableCropUI(true);
					mRecognizeButton.setEnabled(true);
				}
			}

			mCloseButton.setEnabled(true);

			if ( !mIsUserCrop && mRecognizeInterface != null && !reCropCamera ) {
				reCropCamera = true;

				runOnManuallyCrop();
				return;
			}
		} else {
			reCropCamera = true;
		}

		if( reCropCamera ) {
			reCropCamera = false;
			setResult(-202);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		if( v == mCloseButton ) {
			setResult(RESULT_CANCELED);
			finish();
		} else if( v == mRecognizeButton ) {
			reCropCamera = true;
			
			runOnManuallyCrop();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A restored instance closes immediately, so its state is never rebuilt from the bundle.
		if (savedInstanceState != null) {
			finish();
			return;
		}

		Intent iData = getIntent();
		mNormalRoi = null;
		if (iData.getExtras() != null) {
			Bundle bundle = iData.getExtras();
			if (bundle != null) {
				mNormalRoi = (android.graphics.Rect) bundle.getParcelable("picture_roi");
				if (mNormalRoi == null) {
					mNormalRoi = new Rect(0, 0, 0, 0);
				}
				
				mCameraRunType = bundle.getInt("recog_type", 1);
				mScreenRoi = (Rect) bundle.getParcelable("screen_roi");
				mGuideRoi = (Rect) iData.getParcelableExtra("guide_roi");
				// Type 7 returns RESULT_OK without running recognition.
				if( mCameraRunType == 7 ) {
					setResult(RESULT_OK);
					finish();
					return;
				}
			} else {
				RecogUtils.log("e", "Pictuer Roi does not set... Check Roi parameter from CameraPreviewActivity");
				setResult(RESULT_CANCELED);
				finish();
			}
		}

		setContentView(R.layout.activity_recognize);

		mTitleLayout = (LinearLayout) findViewById(R.id.layout_recog_result_top);
		mProgressbar = (FrameLayout) findViewById(R.id.layout_recog_result_frame_progress);
		mCloseButton = (Button) findViewById(R.id.layout_recog_result_btn_close);
		mRecognizeButton = (Button) findViewById(R.id.layout_recog_result_btn_recognize);

		// Progress stays visible and both buttons stay disabled until the listener or retry path
		// changes them.
		mProgressbar.setVisibility(View.VISIBLE);
		mTitleLayout.setVisibility(View.GONE);

		// OCR Button
		mRecognizeButton.setOnClickListener(this);
		mRecognizeButton.setEnabled(false);

		// QUIT Button
		mCloseButton.setOnClickListener(this);
		mCloseButton.setEnabled(false);

		initCardPointView();

		if( mRecognizeInterface == null ) {
			setResult(-202);
			finish();
			return;
		}

		// Only type 10 passes the screen and guide rectangles to auto crop.
		if( mCameraRunType == 10 ) {
			mRecognizeInterface.startRecognizeAutoCrop(false, mScreenRoi, mGuideRoi);
		} else {
			mRecognizeInterface.startRecognizeAutoCrop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Passes destruction on to the RecognizeInterface when one was created.
		if( mRecognizeInterface != null ) {
			mRecognizeInterface.onDestroy();
		}
	}
}
