package e.d.a.a;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.quariro.mobile.camera.module.CameraSettings;
import com.quariro.mobile.camera.module.CameraStatus;
import com.quariro.mobile.data.RecognizeResult;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the recognition SDK's camera module (an obfuscated part of the vendor's SDK, which
 * is not here), on android.hardware.Camera: it opens the back camera, shows the preview and
 * hands on pictures. With auto capture the preview frame it is handed becomes the picture; a
 * taken picture that does not decode counts as a failed shot.
 */
public class CameraModule {

    public interface CameraStateListener {
        void onStartCameraPreview();

        void onCameraOpened();

        void onCameraReleased();
    }

    public interface PictureTakenListener {
        void callback();
    }

    public interface TakePictureFailedCallback {
        void callback();
    }

    public interface StartCameraFailedCallback {
        void callback();
    }

    public interface PreviewPictureListener {
        void callback(byte[] nv21);
    }

    /** An NV21 (YUV 4:2:0) frame as an opaque bitmap. */
    public static Bitmap nv21ToBitmap(byte[] nv21, int w, int h) {
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int Y = (nv21[y * w + x] & 0xFF) - 16, uv = w * h + (y / 2) * w + (x & ~1);
                int V = (nv21[uv] & 0xFF) - 128, U = (nv21[uv + 1] & 0xFF) - 128;
                int c = 1192 * Math.max(Y, 0);
                int r = clamp(c + 1634 * V), g = clamp(c - 833 * V - 400 * U), b = clamp(c + 2066 * U);
                px[y * w + x] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v >> 10));
    }

    public static class CameraInterface implements SurfaceHolder.Callback {
        private final Activity mActivity;
        private final SurfaceView mPreview;
        private Camera mCamera;
        private CameraStateListener mStateListener;
        private PictureTakenListener mPictureListener;
        private PreviewPictureListener mPreviewPictureListener;
        private TakePictureFailedCallback mTakeFailed;
        private StartCameraFailedCallback mStartFailed;
        private CameraSettings.CameraOrientation mOrientation = CameraSettings.CameraOrientation.LANDSCAPE_FIXED_MODE;
        private int mPreviewMaxWidth = 2048;
        private int mPictureDesire = 0, mPictureMax = Integer.MAX_VALUE, mPictureMin = 0;
        private String mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
        private Point mPictureSize;

        public CameraInterface(Activity activity, View.OnClickListener owner) {
            this(activity, owner, 0);
        }

        public CameraInterface(Activity activity, View.OnClickListener owner, int previewMode) {
            mActivity = activity;
            mPreview = new SurfaceView(activity);
            mPreview.getHolder().addCallback(this);
        }

        public View getPreview() {
            return mPreview;
        }

        public void setPreviewStartNotificationListener(CameraStateListener l) { mStateListener = l; }

        public void setPictureCallbackListener(PictureTakenListener l) { mPictureListener = l; }

        public void setPreviewPictureCallbackListener(PreviewPictureListener l) { mPreviewPictureListener = l; }

        public void setTakePictureFailedCallbackListener(TakePictureFailedCallback l) { mTakeFailed = l; }

        public void setStartCameraFailedCallbackListener(StartCameraFailedCallback l) { mStartFailed = l; }

        public void setCameraOrientation(CameraSettings.CameraOrientation o) { mOrientation = o; }

        public void setPreviewSizeMaxWidth(int w) { mPreviewMaxWidth = w; }

        public void setPictureDesireResolution(int pixels) { mPictureDesire = pixels; }

        public void setPictureMaxResolution(int pixels) { mPictureMax = pixels; }

        public void setPictureMinResolution(int pixels) { mPictureMin = pixels; }

        public void setFlashMode(String mode) { mFlashMode = mode; }

        public void setAutoCaptureEnable(boolean enable) { }

        public void setFindEdgeOnlyEnable(boolean enable) { }

        public void setDebugable(boolean debug) { }

        public void setToastMessage(boolean toast) { }

        public void setUseZoomInit(boolean zoom) { }

        public void setUseHighQualityCamera(boolean enable) { }

        public void setRecogType(int type) { }

        /** Opens the camera (once) and starts the preview; the state listener hears both. */
        public void startCameraPreview() {
            try {
                if (mCamera == null) {
                    mCamera = Camera.open();
                    if (mCamera == null)
                        throw new RuntimeException("no camera");
                    Camera.Parameters p = mCamera.getParameters();
                    Camera.Size best = null;
                    List<Camera.Size> sizes = p.getSupportedPreviewSizes();
                    if (sizes != null)
                        for (Camera.Size s : sizes)
                            if (s.width <= mPreviewMaxWidth && (best == null || s.width * s.height > best.width * best.height))
                                best = s;
                    if (best != null)
                        p.setPreviewSize(best.width, best.height);
                    if (mFlashMode != null)
                        p.setFlashMode(mFlashMode);
                    mCamera.setParameters(p);
                    CameraStatus.cameraState = 1;
                    if (mStateListener != null)
                        mStateListener.onCameraOpened();
                }
                mCamera.setPreviewDisplay(mPreview.getHolder());
                mCamera.startPreview();
                CameraStatus.cameraState = 2;
                if (mStateListener != null)
                    mStateListener.onStartCameraPreview();
            } catch (Exception e) {
                if (mStartFailed != null)
                    mStartFailed.callback();
            }
        }

        public void stopCameraPreview() {
            if (mCamera != null)
                mCamera.stopPreview();
        }

        public void unRegisterCameraCallback() {
            if (mCamera != null)
                mCamera.setPreviewCallback(null);
        }

        public void setCameraPreviewOrientation() {
            if (mCamera != null)
                mCamera.setDisplayOrientation(mOrientation == CameraSettings.CameraOrientation.PORTRAIT_FIXED_MODE ? 90 : 0);
        }

        public void onResume() {
        }

        /** Lets the camera go, for other apps while this screen is away. */
        public void onPause() {
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
                CameraStatus.cameraState = 0;
                if (mStateListener != null)
                    mStateListener.onCameraReleased();
            }
        }

        public void requestAutoFocus(boolean takeAfter) {
            if (mCamera == null)
                return;
            try {
                mCamera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        CameraStatus.isFocusSuccess = success;
                    }
                });
            } catch (RuntimeException e) {
                CameraStatus.isFocusSuccess = false;
            }
        }

        public void requestAreaAutoFocus(Activity activity, int x, int y, boolean takeAfter) {
            requestAutoFocus(takeAfter);
        }

        /** Takes a picture; it becomes the stored origin, or the shot fails. */
        public void takePicture() {
            if (mCamera == null) {
                if (mTakeFailed != null)
                    mTakeFailed.callback();
                return;
            }
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] jpeg, Camera camera) {
                    Bitmap b = jpeg == null || jpeg.length == 0 ? null : android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                    if (b == null) {
                        if (mTakeFailed != null)
                            mTakeFailed.callback();
                        return;
                    }
                    mPictureSize = new Point(b.getWidth(), b.getHeight());
                    RecognizeResult.getInstance().storeOrigin(mActivity, jpeg);
                    if (mPictureListener != null)
                        mPictureListener.callback();
                }
            });
        }

        /** Auto capture: the next preview frame becomes the picture. */
        public void takeOneShotPreviewPicture() {
            if (mCamera == null)
                return;
            mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] nv21, Camera camera) {
                    Point size = getPreviewResolution();
                    Bitmap b = nv21ToBitmap(nv21, size.x, size.y);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    b.compress(Bitmap.CompressFormat.JPEG, 95, out);
                    mPictureSize = size;
                    RecognizeResult.getInstance().storeOrigin(mActivity, out.toByteArray());
                    if (mPictureListener != null)
                        mPictureListener.callback();
                }
            });
        }

        /** Preview recognition: the next preview frame goes to the preview listener. */
        public void takePreviewPictureRecog() {
            if (mCamera == null)
                return;
            mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] nv21, Camera camera) {
                    if (mPreviewPictureListener != null)
                        mPreviewPictureListener.callback(nv21);
                }
            });
        }

        public Point getPreviewResolution() {
            if (mCamera == null)
                return null;
            Camera.Size s = mCamera.getParameters().getPreviewSize();
            return new Point(s.width, s.height);
        }

        public Point getPictureSize() {
            if (mPictureSize != null)
                return mPictureSize;
            Point p = getPreviewResolution();
            return p != null ? p : new Point(0, 0);
        }

        public List<Point> getPictureResolutionList() {
            List<Point> out = new ArrayList<>();
            if (mCamera != null && mCamera.getParameters().getSupportedPictureSizes() != null)
                for (Camera.Size s : mCamera.getParameters().getSupportedPictureSizes())
                    out.add(new Point(s.width, s.height));
            return out;
        }

        public void changePictureResolution(Point size) {
            if (mCamera == null)
                return;
            Camera.Parameters p = mCamera.getParameters();
            p.setPictureSize(size.x, size.y);
            mCamera.setParameters(p);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }
}
