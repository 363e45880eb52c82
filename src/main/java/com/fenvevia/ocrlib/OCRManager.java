/*
 * Runs camera capture of ID cards and paper document pages, encrypts what was captured, and
 * uploads it as multipart POST requests, reporting each outcome to a form as an "OnOCRComplete"
 * event. A host calls executeExtraCommand with a command string to launch a camera activity,
 * upload, rotate, delete or clear. It must then forward activity results to onActivityResult,
 * which stores the ID-card images encrypted in m_jpegFull, m_jpegFace and m_jpegIDAuth, or appends
 * page bitmaps to m_PaperMap under the current paper kind. Upload methods read user values from
 * LinkData, encrypt them with a fresh CryptoManager and hand the body to an HttpTask; its callback
 * posts events through a Handler. All state sits on a lazily created singleton, so a camera
 * command must run before the upload that uses its images.
 */
package com.fenvevia.ocrlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.quariro.mobile.data.CryptoManager;
import com.quariro.mobile.data.CryptoParameter;
import com.quariro.mobile.data.IDCardRecognizeResult;
import com.quariro.mobile.data.ImageConverter;
import com.quariro.mobile.data.MIDReaderProfile;
import com.quariro.mobile.data.RecognizeResult;
import com.selberia.network.HttpTask;
import com.selberia.network.IServerCallBack;
import com.selberia.network.bean.ResultBean;
import com.selberia.network.util.ByteConstructor;
import com.selberia.network.util.ServerUtil;
import com.fenvevia.ocrlib.paper.CameraPreviewActivity;
import com.cyvera.corelib.control.CtlImage;
import com.cyvera.corelib.form.FormManager;

import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.LogUtil;
import com.norsania.mi.ocr.NetConstants;
import com.norsania.mi.ocr.SecureKeypad;
import com.norsania.mi.ocr.SystemUtil;
import com.norsania.mi.ocr.TextCodec;

import lib.support.core.image.BitmapUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * getInstance creates the single instance lazily and with no locking, and release() discards it;
 * every field below lives on that one object between calls.
 */
public class OCRManager {

    /**
     * Written into MIDReaderProfile.ENC_FILE_NAME both when the profile is initialised and again
     * before each CryptoManager is created, so every encryption uses this key file name.
     */
    public static final String ENC_KEY_FILE = "inzi_enc_nhwm_idauth.dat";
    private static final String LOG_TAG = "OCRManager";
    /**
     * REQUEST_* values are startActivityForResult request codes handled in onActivityResult;
     * SEND_* values are HttpTask request ids that come back as succeededFlag in m_HttpCallback.
     */
    public static final int REQUEST_CAMERA = 1101;
    public static final int REQUEST_RECOG = 1102;
    public static final int SEND_DATA = 1103;
    public static final int SEND_IDAUTH = 1108;
    /**
     * Used both as an upload responseCode when data is missing and as a result code that makes
     * sendOnOCRCompleteFailEvent show the recognition-failed toast.
     */
    public static final int RECOG_FAILED = -202;


    /**
     * REQUEST_PAPER appends a captured page to the current kind's list, while REQUEST_ONE_PAPER
     * rebuilds the map so it holds a single page; SEND_PAPER marks the page upload in the
     * callback.
     */
    public static final int REQUEST_PAPER = 1105;
    public static final int REQUEST_ONE_PAPER = 1106;
    public static final int SEND_PAPER = 1107;

    /**
     * These negative codes are only compared in sendOnOCRCompleteFailEvent, where each one picks a
     * toast message.
     */
    public static final int COMM_FAILED = -201;
    public static final int CONVERT_IMAGE_FAILED = -203;
    public static final int ENCRYPT_FAILED = -204;

    /**
     * Null until the first getInstance call and set back to null by release().
     */
    private static OCRManager ms_instance;

    // 카메라 호출 type(증권 or 신분증)
    private int mRecogType = 1;
    /**
     * The activity's requested orientation, recorded just before a camera launch; it stays -1
     * until the first launch and is returned by getPrevOrientation.
     */
    private int m_nOrientation = -1;

    // 카메라 액티비티 class
    private Class<?> cameraClass;

    // 고화질 카메라 사용 여부
    private boolean m_useHighQuality = true;

    // 이미지 저장용 변수
    private String m_sPaperKind = "0";
    /**
     * Name of the form image control that shows the cropped ID-card image; it is set by
     * CALL_CAMERA, and the image is shown only when the name is not blank.
     */
    private String m_sImageCtrl = "";
    /**
     * Face image control name; setRecogFaceImage runs only when this is not blank, and in this
     * class it is only ever assigned empty values.
     */
    private String m_sFaceImageCtrl = "";
    /**
     * Prefix for the page image controls; RefreshPaperImageCtrls appends a 1-based index to it.
     */
    private String m_sPaperImageCtrl = "";
    /**
     * Encrypted registration number passed as sParam2 with CALL_CAMERA; the uploads decrypt it
     * with SecureKeypad only when LinkData has no SMS_BDData1 value.
     */
    private String m_sEncJuminNo = "";

    /**
     * Each buffer holds encrypted bytes copied in by encryptImage. clearImage zeroes and drops
     * them, while release() only drops them.
     */
    public byte[] m_jpegFull = null;
    public byte[] m_jpegFace = null;
    public byte[] m_jpegIDAuth = null;
    /**
     * Maps a paper kind string to its page bitmaps in capture order; index i is shown in control
     * m_sPaperImageCtrl + (i + 1). ArrayMap keeps keys in its own hash-sorted order, so uploads
     * walk the kinds in that order rather than in insertion order.
     */
    protected ArrayMap<String, ArrayList<Bitmap>> m_PaperMap = new ArrayMap<>();

    // 메인업무 엔진 값들
    private static final String SERVER_URL = "https://api.service.example:444";
    /**
     * Chosen over SERVER_URL when SystemUtil.isBetaVersion() is true.
     */
    private static final String TEST_SERVER_URL = "https://test-api.service.example:444";
    /**
     * The ID-card upload path is base + "/" + MAIN_API + "/" + BYPASS, and the page upload swaps
     * in BYPASS_PAPER; ID_VF_URL already starts with a slash and is appended directly to the base.
     */
    private static final String MAIN_API = "api";
    private static final String BYPASS = "bypass";
    private static final String ID_VF_URL = "/idv/reqidv";
    private static final String BYPASS_PAPER = "bypassAttach";
    /**
     * Set on every camera launch and upload; events in this class are dropped while it is null.
     */
    private FormManager m_targetFormMngr = null;


    /**
     * Each buffer is overwritten with zeros before its reference is dropped, so the bytes do not
     * stay in memory until garbage collection; paper bitmaps in m_PaperMap are left alone.
     */
    private void clearImage() {
        if (m_jpegFull != null) {
            for (int i = 0; i < m_jpegFull.length; i++) {
                m_jpegFull[i] = 0;
            }
            m_jpegFull = null;
        }

        if (m_jpegFace != null) {
            for (int i = 0; i < m_jpegFace.length; i++) {
                m_jpegFace[i] = 0;
            }
            m_jpegFace = null;
        }

        if (m_jpegIDAuth != null) {
            for (int i = 0; i < m_jpegIDAuth.length; i++) {
                m_jpegIDAuth[i] = 0;
            }
            m_jpegIDAuth = null;
        }

        clearRecogResult();
    }

    /*
     * 암호화 파일 만들기
     * @param0 Activity
     * @param1 RecognizeResult
     */
    private boolean encryptImage(Activity activity, RecognizeResult result) {
        // Three stages run in turn: full image as TIFF, face as TIFF, face as plain JPEG. Each is
        // encrypted and copied into its field. Any failure destroys the crypto manager and returns
        // false, and fields filled by earlier stages keep their values.
        CryptoManager cryptoManager = getCryptoManager(activity);

        // 전체 이미지 암호화
        byte[] jpeg = null;
        try {
            // Returns null when the image converter cannot be initialised, which is handled just
            // below as a failure.
            jpeg = saveImageTIFF(activity, result);
        } catch (IOException e) {
            e.printStackTrace();
            cryptoManager.destroy();
            return false;
        }

        if(null == jpeg) {
            cryptoManager.destroy();
            return false;
        }

        byte[] encFullJpg = cryptoManager.getEncryptMem(jpeg);
        if(null == encFullJpg) {
            cryptoManager.destroy();
            return false;
        }

        // 전체 사진 암호화 된 값
        m_jpegFull = new byte[encFullJpg.length];
        // The stored copy is independent, so encFullJpg can be zeroed at the end without touching
        // m_jpegFull.
        System.arraycopy(encFullJpg, 0, m_jpegFull, 0, encFullJpg.length);

        // 얼굴 이미지 암호화
        try {
            // A missing face byte array makes the decode step throw, which this catch turns into a
            // false return.
            jpeg = saveFaceImageTIFF(activity, result);
        } catch (Exception e) {
            e.printStackTrace();
            cryptoManager.destroy();
            return false;
        }

        if(null == jpeg) {
            cryptoManager.destroy();
            return false;
        }

        byte[] encFaceImg = cryptoManager.getEncryptMem(jpeg);
        if(null == encFaceImg) {
            cryptoManager.destroy();
            return false;
        }

        // 얼굴 사진 암호화 된 값
        m_jpegFace = new byte[encFaceImg.length];
        System.arraycopy(encFaceImg, 0, m_jpegFace, 0, encFaceImg.length);

        // 신분증 재인증 관련 이미지 처리
        try {
            // The same face bytes are used again, this time re-encoded as a JPEG with no TIFF
            // step; this becomes the srcFile part of the IDAUTH_CONFIRM upload.
            jpeg = saveIDAuthJpeg(activity, result);
        } catch (Exception e) {
            e.printStackTrace();
            cryptoManager.destroy();
            return false;
        }

        if(null == jpeg) {
            cryptoManager.destroy();
            return false;
        }

        byte[] encIDAuthImg = cryptoManager.getEncryptMem(jpeg);
        if(null == encIDAuthImg) {
            cryptoManager.destroy();
            return false;
        }

        m_jpegIDAuth = new byte[encIDAuthImg.length];
        System.arraycopy(encIDAuthImg, 0, m_jpegIDAuth, 0, encIDAuthImg.length);

        // 결과값 초기화
        for(int i = 0; i < encFullJpg.length; i++) {
            // The temporary encrypted arrays are zeroed only on this success path, after all three
            // fields hold their own copies.
            encFullJpg[i] = 0;
        }
        for(int i = 0; i < encFaceImg.length; i++) {
            encFaceImg[i] = 0;
        }
        for(int i = 0; i < encIDAuthImg.length; i++) {
            encIDAuthImg[i] = 0;
        }

        // The manager is destroyed here as well as on every failure return above, so each call
        // releases the instance it created.
        cryptoManager.destroy();

        return true;
    }

    /*
     * Tiff로 사진 저장
     * @param0 Context
     * @param1 RecognizeResult
     */
    private byte[] saveImageTIFF(Context context, RecognizeResult result) throws IOException {
        // 1. tiff 파일로 저장
        Bitmap s_recogImg = result.getRecogResultImage(false);
        // An immutable ARGB_8888 copy is compressed and recycled at the end, so the bitmap owned
        // by RecognizeResult itself is never recycled here.
        final Bitmap bitmap = s_recogImg.copy(Bitmap.Config.ARGB_8888, false);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 JPEG bytes serve as the input format that ImageConverter.saveImageMem takes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] jpegbyte = baos.toByteArray();
        baos.close();

        ImageConverter m_ImageConverter = new ImageConverter(context);
        // A failed init shows a long toast and returns null, and encryptImage treats that null as
        // failure.
        boolean bInitSuccess = m_ImageConverter.initImageIOAdapter();

        if (bInitSuccess == false) {
            Toast.makeText(context, "Initializing Image Converter Failed.", Toast.LENGTH_LONG).show();
            return null;
        }

        // The numeric arguments are passed to ImageConverter unchanged; the final factor 0.125
        // matches the one saveImageSingleTiff uses when m_useHighQuality is true.
        byte[] finaltiff = m_ImageConverter.saveImageMem(jpegbyte, 3, 34713, 0.125d);

        // A 1x1 white bitmap is converted the same way and merged after the captured image, so the
        // returned bytes come from mergeTiffMem rather than from the single conversion.
        Bitmap dummy = createDummyImage();
        baos = new ByteArrayOutputStream();
        dummy.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] dummybyte = baos.toByteArray();
        baos.close();

        byte[] dummytiff = m_ImageConverter.saveImageMem(dummybyte, 3, 34713, 0.125d);
        byte[] finalbyte = m_ImageConverter.mergeTiffMem(finaltiff, dummytiff);

        if(null != finalbyte) {
            LogUtil.log("d", "image tiff save success");
        } else {
            LogUtil.log("e", "image tiff save fail");
        }

        // The plain JPEG is zeroed and both temporary bitmaps are recycled; finalbyte may be null
        // and is returned as is.
        for(int i = 0; i < jpegbyte.length; i++) {
            jpegbyte[i] = 0;
        }
        bitmap.recycle();
        dummy.recycle();

        return finalbyte;
    }


    /**
     * The caller's bitmap is recycled after conversion, so callers must pass a copy they no longer
     * need; uploadPaperImageData passes copyImage output.
     */
    private byte[] saveImageSingleTiff(Context context, Bitmap _bitmap) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final Bitmap bitmap = _bitmap;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] jpegbyte = baos.toByteArray();
        baos.close();

        ImageConverter m_ImageConverter = new ImageConverter(context);
        boolean bInitSuccess = m_ImageConverter.initImageIOAdapter();

        if(bInitSuccess == false) {
            Toast.makeText(context, "Initializing Image Converter Failed.", Toast.LENGTH_LONG).show();
            return null;
        }

        // With m_useHighQuality true (the default) the factor is 0.125, otherwise 1.0.
        double scaleFactor = (m_useHighQuality == true) ? 0.125d : 1.0d;
        byte[] finaltiff = m_ImageConverter.saveImageMem(jpegbyte, 3, 34713, scaleFactor);

        if(null != finaltiff) {
            LogUtil.log("d", "image tiff save success");
        } else {
            LogUtil.log("d", "image tiff save fail");
        }

        clearByteBuffer(jpegbyte);
        bitmap.recycle();

        return finaltiff;
    }

    /**
     * Folds the list into one TIFF: for pages A, B and C it converts A and keeps it, then sets
     * prev to merge(A, B), then to merge(merge(A, B), C). An empty list returns null, and each
     * bitmap is recycled once converted, so the list must hold copies.
     */
    private byte[] saveImageMultiTiff(Context context, ArrayList<Bitmap> _bitmaps) throws IOException {
        byte[] prevImage = null;
        for(Bitmap b : _bitmaps) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final Bitmap bitmap = b;
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] jpegbyte = baos.toByteArray();
            baos.close();

            ImageConverter m_ImageConverter = new ImageConverter(context);

            // A new converter is created and initialised for every page; a failed init returns
            // null straight away, dropping any merged result built so far.
            boolean bInitSuccess = m_ImageConverter.initImageIOAdapter();

            if(bInitSuccess == false) {
                Toast.makeText(context, "Initializing Image Converter Failed.", Toast.LENGTH_LONG).show();
                return null;
            }

            double scaleFactor = (m_useHighQuality == true) ? 0.125d : 1.0d;
            byte[] finaltiff = m_ImageConverter.saveImageMem(jpegbyte, 3, 34713, scaleFactor);

            if(null != finaltiff) {
                LogUtil.log("d", "image tiff save success");
            } else {
                LogUtil.log("d", "image tiff save fail");
            }

            clearByteBuffer(jpegbyte);
            bitmap.recycle();

            // 병합
            if(null == prevImage) {
                prevImage = finaltiff;
            } else {
                // The merge runs on the current iteration's converter; the TIFF of this page is
                // zeroed right after, since the merged bytes now include it.
                byte[] currentImage = m_ImageConverter.mergeTiffMem(prevImage, finaltiff);
                clearByteBuffer(finaltiff);
                prevImage = currentImage;
            }
        }

        return prevImage;
    }

    /**
     * Each bitmap is copied, so the new list holds its own Bitmap objects.
     */
    private ArrayList<Bitmap> copyImageList(ArrayList<Bitmap> _fromBmps) {
        ArrayList<Bitmap> copied = new ArrayList<>();
        int iSize = _fromBmps.size();
        for(int i = 0; i < iSize; i++) {
            copied.add(copyImage(_fromBmps.get(i)));
        }

        return copied;
    }

    /**
     * A null source gives null; otherwise the copy keeps the source's config and is immutable.
     */
    private Bitmap copyImage(Bitmap _fromBmp) {
        if(null != _fromBmp) {
            return _fromBmp.copy(_fromBmp.getConfig(), false);
        } else {
            return null;
        }
    }

    /*
     * Tiff로 얼굴 사진 저장
     * @param0 Context
     * @param1 RecognizeResult
     */
    private byte[] saveFaceImageTIFF(Context context, RecognizeResult result) throws Exception {
        // getPhotoFaceByte is decoded to a Bitmap; a null array throws here, and encryptImage's
        // catch handles that.
        byte[] objJdx = result.getPhotoFaceByte();
        final Bitmap bitmap = BitmapFactory.decodeByteArray(objJdx, 0, objJdx.length);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] jpegbyte = baos.toByteArray();
        baos.close();

        ImageConverter m_ImageConverter = new ImageConverter(context);
        boolean bInitSuccess = m_ImageConverter.initImageIOAdapter();

        if(bInitSuccess == false) {
            Toast.makeText(context, "Initializing Image Converter Failed.", Toast.LENGTH_LONG).show();
            return null;
        }

        // The face uses a factor of 0.5 where the full image uses 0.125.
        byte[] finaltiff = m_ImageConverter.saveImageMem(jpegbyte, 3, 34713, 0.5d);

        if(null != finaltiff) {
            LogUtil.log("d", "image tiff save success");
        } else {
            LogUtil.log("e", "image tiff save fail");
        }

        for(int i = 0; i < jpegbyte.length; i++) {
            jpegbyte[i] = 0;
        }
        bitmap.recycle();

        return finaltiff;
    }

    /*
     * jpg 파일로 사진 저장
     * @param0 Context
     * @param1 RecognizeResult
     */
    private byte[] saveIDAuthJpeg(Context context, RecognizeResult result) throws Exception {
        // Unlike saveFaceImageTIFF, this returns the quality 100 JPEG bytes directly, with no
        // converter and no zeroing.
        byte[] objJdx = result.getPhotoFaceByte();
        final Bitmap bitmap = BitmapFactory.decodeByteArray(objJdx, 0, objJdx.length);

        // JPEG 파일로 변환
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] jpegbyte = baos.toByteArray();
        baos.close();

        return jpegbyte;
    }

    /*
     * 이미지 관련 메모리 해제
     */
    private void clearRecogResult() {
        // Clears the shared RecognizeResult singleton, so the camera activity's images and fields
        // are gone after this call.
        RecognizeResult.getInstance().cleanRecogData();
    }

    /**
     * @param _arr 메모리 초기화할 버퍼
     */
    private static void clearByteBuffer(byte[] _arr) {
        // A null buffer is ignored, so callers may pass the result of a conversion that failed.
        if(null != _arr) {
            int iLen = _arr.length;
            for(int i = 0; i < iLen; i++) {
                _arr[i] = 0;
            }
        }
    }

    /**
     * With col = row = 1 the loops set exactly one pixel, at (0, 0), to opaque white.
     */
    private Bitmap createDummyImage() {
        Bitmap dummyImg = null;
        int col = 1;
        int row = 1;

        dummyImg = Bitmap.createBitmap(col, row, Bitmap.Config.ARGB_8888);

        for(int i = 0; i < col; i++) {
            for (int j = 0; j < row; j++) {
                dummyImg.setPixel(i, j, Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
            }
        }

        return dummyImg;
    }

    /*
     * 암호화 키 가져오기
     * @param0 Context
     */
    private CryptoManager getCryptoManager(Context context) {
        // Global profile settings are written before CryptoManager.newInstance reads them, so the
        // order matters; every call returns a new manager that its caller must destroy.
        MIDReaderProfile.getInstance().ENCRYPT_MODE_TYPE = MIDReaderProfile.ENC_MODE_AES256;
        MIDReaderProfile.getInstance().ENC_FILE_NAME = ENC_KEY_FILE;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Deep learning is switched on only on API 21 and above; below that the flag keeps its
            // earlier value.
            MIDReaderProfile.getInstance().USE_DEEP_LEARNING = true;
        }

        // The block size, padding and chaining values are passed to CryptoParameter as they stand
        // and stored in the shared profile used by the new manager.
        CryptoParameter param = new CryptoParameter();
        param.setBlockSize(32);
        param.setBlockPaddingMode(1);
        param.setChaningOperMode(0);
        MIDReaderProfile.getInstance().ENC_PARAM = param;

        return CryptoManager.newInstance(context);
    }


    /**
     * Field initialisers run before this body, so m_PaperMap already exists here; the profile
     * defaults are applied again each time a fresh instance is created after release().
     */
    private OCRManager() {
        if(null == m_PaperMap) {
            m_PaperMap = new ArrayMap<String, ArrayList<Bitmap>>();
        }

        initMIDReaderProfile();
    }

    /**
     * Not synchronised, so two threads calling this for the first time at once could each build an
     * instance.
     */
    public static OCRManager getInstance() {
        if(null == ms_instance) {
            ms_instance = new OCRManager();
        }

        return ms_instance;
    }

    /**
     * The old instance's fields are reset and its map emptied and set to null before the static
     * reference is cleared; the next getInstance builds a new object with a new map. Anyone still
     * holding the old reference now sees a null m_PaperMap.
     */
    public static void release() {
        if(null != ms_instance) {
            ms_instance.clearRecogResult();
            ms_instance.mRecogType = 1;
            ms_instance.cameraClass = null;
            ms_instance.m_targetFormMngr = null;

            ms_instance.m_sPaperKind = "0";
            ms_instance.m_sImageCtrl = TextCodec.EMPTY_STRING;
            ms_instance.m_sFaceImageCtrl = TextCodec.EMPTY_STRING;
            ms_instance.m_sPaperImageCtrl = TextCodec.EMPTY_STRING;
            ms_instance.m_sEncJuminNo = TextCodec.EMPTY_STRING;

            ms_instance.m_jpegFull = null;
            ms_instance.m_jpegFace = null;
            ms_instance.m_jpegIDAuth = null;

            if(null != ms_instance.m_PaperMap) {
                ms_instance.m_PaperMap.clear();
            }
            ms_instance.m_PaperMap = null;
        }

        ms_instance = null;
    }

    /**
     * Defaults for the recognition profile; SET_USER_SCREEN_PORTRAIT is overwritten on each camera
     * launch, and ENC_FILE_NAME and ENCRYPT_MODE_TYPE are set again by getCryptoManager.
     */
    private void initMIDReaderProfile() {
        MIDReaderProfile.getInstance().DEBUGABLE = false;

        MIDReaderProfile.getInstance().SAVE_IMAGE = false;
        MIDReaderProfile.getInstance().NEED_ENC_TEXT_DATA = false;
        MIDReaderProfile.getInstance().NEED_ENC_IMAGE_DATA = false;
        MIDReaderProfile.getInstance().SET_USE_MANUAL_CROP = true;
        MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT = false;

        // Encrypt File Name
        MIDReaderProfile.getInstance().ENC_FILE_NAME = ENC_KEY_FILE;
        MIDReaderProfile.getInstance().NO_RRN = false;
        MIDReaderProfile.getInstance().ENCRYPT_MODE_TYPE = MIDReaderProfile.ENC_MODE_AES256;
        MIDReaderProfile.getInstance().CHECK_VALIDATION = false;

    }


    /**
     * The meaning of the two string parameters depends on the type. Type 1 treats them as the
     * image control name and the encrypted number and launches the idcard package activity. Types
     * 7 and 8 treat them as the paper kind and the control prefix and launch the paper activity.
     * Any other type leaves cameraClass as it was. A null activity makes the call a no-op.
     */
    private void runCameraPreviewActivity(Activity activity, int _recogType, int _requestCode, String sCtrlParam1, String sCtrlParam2, FormManager _targetMgr, int _constOrientation) {
        if (null != activity) {
            m_nOrientation = activity.getRequestedOrientation();
            mRecogType = _recogType;
            this.m_targetFormMngr = _targetMgr;

            // 카메라 호출
            boolean bScreenPortrait = false;

            if(mRecogType == 1) {
                this.m_sImageCtrl = sCtrlParam1;
                this.m_sEncJuminNo = sCtrlParam2;

                cameraClass = com.fenvevia.ocrlib.idcard.CameraPreviewActivity.class;
            } else if(mRecogType == 7 || mRecogType == 8) {
                this.m_sPaperKind = sCtrlParam1;
                this.m_sPaperImageCtrl = sCtrlParam2;

                // The bucket is reset before launch, so onActivityResult reads the new capture
                // from index 0.
                ImageBucket.getInstance().init(1);

                // An empty list is created for a new kind, so the REQUEST_PAPER result handler
                // finds a list to append to; an existing kind keeps its earlier pages.
                if(false == m_PaperMap.containsKey(this.m_sPaperKind)) {
                    ArrayList<Bitmap> bmps = new ArrayList<>();
                    m_PaperMap.put(m_sPaperKind, bmps);
                }

                cameraClass = CameraPreviewActivity.class;
            }

            // Only 1 means portrait: the CALL_CAMERA_PAPER commands pass 1, while CALL_CAMERA and
            // the landscape paper command pass 0.
            bScreenPortrait = (1 == _constOrientation) ? true : false;
            MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT = bScreenPortrait;

            // Intent 정보 설정
            Intent nextActivity = new Intent(activity, cameraClass);
            nextActivity.putExtra("isFocusNTakePictureChecked", true);
            nextActivity.putExtra("preview_enabled", false);
            nextActivity.putExtra("isAutoShooting", true);
            nextActivity.putExtra("isBackSideChecked", false);

            nextActivity.putExtra("orientation", _constOrientation);

            nextActivity.putExtra("recog_type", mRecogType);
            nextActivity.putExtra("useHighQualityCamera", m_useHighQuality);

            // The result returns through the host activity, which must pass the same request code
            // to onActivityResult for the capture to be stored.
            activity.startActivityForResult(nextActivity, _requestCode);
        }
    }

    // Extra Command Function
    public boolean executeExtraCommand(Activity activity, String command, String sParam1, String sParam2, String sParam3, FormManager _targetMgr) {

        // Commands are matched without regard to case. Every known command returns true even when
        // it did nothing, for example a camera command with a null _targetMgr, and an unknown
        // command returns false.
        if( command.equalsIgnoreCase("CALL_CAMERA")) {
            if(null != _targetMgr) {
                // CALL_CAMERA expects sParam1 to be the image control name and sParam2 the
                // encrypted number; the camera opens with orientation 0.
                getInstance().runCameraPreviewActivity(activity, 1, REQUEST_CAMERA, sParam1, sParam2, _targetMgr, 0);
            }

            return true;
        }

        if( command.equalsIgnoreCase("UPLOAD_IMAGE")) {
            try {
                // A fresh OcrBean carries the server response to m_HttpCallback. Only exceptions
                // thrown while the request is being built are turned into fail events here.
                getInstance().uploadEncImage(activity, SEND_DATA, new OcrBean(), _targetMgr);
            } catch (Exception e) {
                e.printStackTrace();
                sendOnOCRCompleteFailEvent(activity, -1, "UPLOAD_IMAGE", "FAIL");
            }

            return true;
        }

        if( command.equalsIgnoreCase("IDAUTH_CONFIRM")) {
            try {
                uploadIdAuthImage(activity, SEND_IDAUTH, new OcrBean(), _targetMgr);
            } catch (Exception e) {
                e.printStackTrace();
                sendOnOCRCompleteFailEvent(activity, -1, "IDAUTH_CONFIRM_FAIL", "FAIL");
            }

            return true;
        }

        if(command.equalsIgnoreCase("UPLOAD_ATTATCH_PAPER")) {
            try {
                uploadPaperImageData(activity, SEND_PAPER, new OcrBean(), _targetMgr);
            } catch (Exception e) {
                e.printStackTrace();
                sendOnOCRCompleteFailEvent(activity, -1, "UPLOAD_ATTATCH_PAPER", "FAIL");
            }

            return true;
        }

        // 증권 사진 호출
        if( "CALL_CAMERA_PAPER".equalsIgnoreCase(command)) {
            if(null != _targetMgr) {
                runCameraPreviewActivity(activity, 8, REQUEST_PAPER, sParam1, sParam2, _targetMgr, 1);
            }

            return true;
        }

        // Uses REQUEST_ONE_PAPER, so the result replaces the stored pages with a single new one.
        if( "CALL_CAMERA_ONE_PAPER".equalsIgnoreCase(command)) {
            if(null != _targetMgr) {
                runCameraPreviewActivity(activity, 8, REQUEST_ONE_PAPER, sParam1, sParam2, _targetMgr, 1);
            }

            return true;
        }

        // Same as CALL_CAMERA_ONE_PAPER but with orientation 0, so the camera is not set to
        // portrait.
        if( "CALL_CAMERA_PAPER_LANDSCAPE".equalsIgnoreCase(command)) {
            if(null != _targetMgr) {
                runCameraPreviewActivity(activity, 8, REQUEST_ONE_PAPER, sParam1, sParam2, _targetMgr, 0);
            }

            return true;
        }

        if( command.equalsIgnoreCase("ROTATE_LEFT")) {
            // sParam2 is a 1-based page number, so "2" rotates index 1 of the kind in sParam1; a
            // non-numeric value makes parseInt throw to the caller.
            int iIdx = Integer.parseInt(sParam2) - 1;
            rotateImage(sParam1, iIdx, true);
            return true;
        }

        if( command.equalsIgnoreCase("ROTATE_RIGHT")) {
            int iIdx = Integer.parseInt(sParam2) - 1;
            rotateImage(sParam1, iIdx, false);
            return true;
        }

        if( command.equalsIgnoreCase("IMAGE_DELETE")) {
            if(null != _targetMgr) {
                // sParam2 stays a string here; deleteImage converts it to a 0-based index.
                deleteImage(sParam1, sParam2, _targetMgr);
            }

            return true;
        }

        if( command.equalsIgnoreCase("CLEAR_IMAGE") ) {
            // Clears only the ID-card buffers and the recognition data; pages in m_PaperMap stay.
            OCRManager.getInstance().clearImage();
            return true;
        }

        return false;
    }

    /**
     * Builds the ID-card multipart body: an opening boundary, then text fields each followed by a
     * boundary, then the IdCard and IdCrop parts holding m_jpegFull and m_jpegFace, then the
     * closing delimiter. Sensitive values are encrypted and Base64 encoded without line wraps. The
     * response arrives later through m_HttpCallback with id SEND_DATA.
     */
    private void uploadEncImage(Context context, int requestCode, OcrBean data, FormManager _targetMgr) throws IOException {
        this.m_targetFormMngr = _targetMgr;

        String accountNumber = "";
        String accountPwd = "12345678";
        String juminNo = "";
        String juminIssueDt = "";
        String userName = "";
        // The flags and codes from here down are sent unchanged; only the account, number, name
        // and issue date come from stored data.
        String sRealYN = "0";
        String sIDNumChg = "0";
        String sIDNameChg= "0";
        String sIssuDayChg = "0";
        String sIDKind = null;
        String sBranchCode = "0000";
        String sUserNo = "000000";
        String sUserPCNo = "T0000118";

        // The same string separates parts and ends each field, so the body starts with CRLF before
        // the first "--", which multipart parsing skips as preamble.
        String boundary = "\r\n--"+("unique-consistent-string")+"\r\n";

        // Created before the try so that the finally block destroys it on every exit, the early
        // returns included.
        CryptoManager cryptoMgr = getCryptoManager(context);
        try {

        // &OCR_TYPE is written by onActivityResult: "1" maps to "11" and "2" to "12". Any other
        // value, such as "9", reports failure without sending.
        String strType = LinkData.getDataEnc("&OCR_TYPE", false);

        //----------------- 신분증 작업 시작 --------------------
        if ( strType.equals("1") ) sIDKind = "11";
        else if ( strType.equals("2") ) sIDKind = "12";
        else {
            // The callback is called directly. With request code SEND_DATA and responseCode -202
            // it fires "<<UPLOAD_IMAGE>><<-202>>".
            data.responseCode = RECOG_FAILED;
            if(null != m_HttpCallback) {
                m_HttpCallback.recieveNTData(requestCode, data);
            }

            return;
        }

        // 주민등록번호가 있다면
        String strJuminNo = LinkData.getDataEnc("SMS_BDData1", false);

        // Number sources in priority order: SMS_BDData1 joined with the decrypted
        // SMS_encJuminPost, then the decrypted m_sEncJuminNo, then the certificate login number;
        // with none of them the upload fails as above.
        if(null != strJuminNo && !strJuminNo.isEmpty()) {
            juminNo = String.format("%s%s", strJuminNo, SecureKeypad.decryptData(LinkData.getDataEnc("SMS_encJuminPost", false)));
        } else if(null != m_sEncJuminNo && !m_sEncJuminNo.isEmpty()) {
            juminNo = SecureKeypad.decryptData(m_sEncJuminNo);
        } else if(NetConstants.isCertLogin()) {
            // 인증서 정보가 있는 경우
            juminNo = NetConstants.getJuminNo();
        } else {
            data.responseCode = RECOG_FAILED;
            if(null != m_HttpCallback) {
                m_HttpCallback.recieveNTData(requestCode, data);
            }

            return;
        }

        // A non-empty HostEncRnm is sent as the account number instead of openAccountNo.
        String strHostEncRnm = LinkData.getDataEnc("HostEncRnm", false);
        if (strHostEncRnm == null || strHostEncRnm.isEmpty()) {
            accountNumber = LinkData.getDataEnc("openAccountNo", false);
        } else {
            accountNumber = strHostEncRnm;
        }
        juminIssueDt = LinkData.getDataEnc("&OCR_DATE", false);
        userName = LinkData.getDataEnc("name", false);

        HttpTask task = new HttpTask();

        // The request id lets the shared callback tell this upload apart from the page and ID-auth
        // uploads, and the bean receives the response fields.
        task.setDelegate(m_HttpCallback);
        task.setRequestId(requestCode);
        task.setBean(data);

        task.setHttpMethod("POST");

        HashMap<String, String> httpHeader = ServerUtil.getDefaultHttpHeader();
        // The boundary named in this header must match the literal used in the body parts and the
        // closing delimiter.
        httpHeader.put("Content-Type", new StringBuilder("multipart/form-data; boundary=").append("unique-consistent-string").toString());
        httpHeader.put("Connection", "Keep-Alive");

        task.setHttpHeader(httpHeader);

        ByteConstructor bc = ServerUtil.getByteConstructor();
        bc.writeBytes(boundary);

        // Each writeToBc call ends with the boundary, so the next part's header can follow
        // directly.
        writeToBc(bc, "sIDKind", sIDKind, boundary, false);
        writeToBc(bc, "sAccountNo", Base64.encodeToString(cryptoMgr.getEncryptMem(accountNumber.getBytes()), Base64.NO_WRAP), boundary, false);
        writeToBc(bc, "accountPwd", Base64.encodeToString(cryptoMgr.getEncryptMem(accountPwd.getBytes()), Base64.NO_WRAP), boundary, false);
        writeToBc(bc, "sIDNum", Base64.encodeToString(cryptoMgr.getEncryptMem(juminNo.getBytes()), Base64.NO_WRAP), boundary, false);
        // sIDName is the only field sent through the UTF-8 write path.
        writeToBc(bc, "sIDName", Base64.encodeToString(cryptoMgr.getEncryptMem(userName.getBytes()), Base64.NO_WRAP), boundary, true);
        writeToBc(bc, "sIssuDay", Base64.encodeToString(cryptoMgr.getEncryptMem(juminIssueDt.getBytes()), Base64.NO_WRAP), boundary, false);
        writeToBc(bc, "sRealYN", sRealYN, boundary, false);
        writeToBc(bc, "sIDNumChg", sIDNumChg, boundary, false);
        writeToBc(bc, "sIDNameChg", sIDNameChg, boundary, false);
        writeToBc(bc, "sIssuDayChg", sIssuDayChg, boundary, false);
        writeToBc(bc, "sBranchCode", sBranchCode, boundary, false);
        writeToBc(bc, "sUserNo", sUserNo, boundary, false);
        writeToBc(bc, "sUserPCNo", sUserPCNo, boundary, false);
        writeToBc(bc, "channelCd", SystemUtil.getOrderMediaCode(), boundary, false);
        writeToBc(bc, "userIp", SystemUtil.getPhoneNo(), boundary, false);

        // An empty MAC address is sent as twelve zeros; any other value is upper-cased.
        String macAddr = SystemUtil.getMacAddress();
        if(macAddr.equals("")) {
            macAddr = "000000000000";
        } else {
            macAddr = macAddr.toUpperCase();
        }
        writeToBc(bc, "macAddr", macAddr, boundary, false);

        writeToBc(bc, "scanBizPcsTpCd", LinkData.getDataEnc("scanBizPcsTpCd", false), boundary, false);
        writeToBc(bc, "ctsActNo", LinkData.getDataEnc("ctsActNo", false), boundary, false);
        writeToBc(bc, "rks", LinkData.getDataEnc("rks", false), boundary, false);

        // The previous field already ended with a boundary, so the first image part header follows
        // directly.
        bc.writeBytes("Content-Disposition: form-data; name=\"IdCard\"; filename=\"idcard.jpg\"\r\n");
        bc.writeBytes("Content-Type: image/jpeg\r\n\r\n");
        // The bytes are the encrypted TIFF from encryptImage, even though the part is labelled
        // idcard.jpg with type image/jpeg.
        bc.write(m_jpegFull);

        bc.writeBytes(boundary);
        bc.writeBytes("Content-Disposition: form-data; name=\"IdCrop\"; filename=\"face.jpg\"\r\n");
        bc.writeBytes("Content-Type: image/jpeg\r\n\r\n");
        bc.write(m_jpegFace);

        // The closing delimiter ends in "--", which marks the last part.
        bc.writeBytes("\r\n--"+("unique-consistent-string")+"--\r\n");
        byte[] body = bc.toByteArray();
        bc.close();

        cryptoMgr.destroy();

        task.setBodyData(body);

        // The endpoint for a beta build is the test base plus the same path.
        if(SystemUtil.isBetaVersion()) {
            task.requestHttpConnection(new StringBuilder(TEST_SERVER_URL).append("/").append(MAIN_API).append("/").append(BYPASS).toString());
        } else {
            task.requestHttpConnection(new StringBuilder(SERVER_URL).append("/").append(MAIN_API).append("/").append(BYPASS).toString());
        }
        } finally {
            cryptoMgr.destroy();
        }
    }

    /**
     * Same body layout as uploadEncImage, with different field names and one image part, srcFile,
     * holding m_jpegIDAuth, the encrypted plain face JPEG. It posts to the base URL plus
     * ID_VF_URL, and its response returns as SEND_IDAUTH.
     */
    private void uploadIdAuthImage(Context context, int requestCode, OcrBean data, FormManager _targetMgr) throws IOException {
        this.m_targetFormMngr = _targetMgr;

        String idType = "";
        String custNm = "";
        String custNo = "";
        String custIssDt = "";

        String boundary = "\r\n--"+("unique-consistent-string")+"\r\n";

        CryptoManager cryptoMgr = getCryptoManager(context);
        try {

        String strType = LinkData.getDataEnc("&OCR_TYPE", false);
        // &OCR_TYPE "1" becomes "01" and "2" becomes "02"; other values fail before anything is
        // sent.
        if ( strType.equals("1") ) idType = "01";
        else if ( strType.equals("2") ) idType = "02";
        else {
            data.responseCode = RECOG_FAILED;
            if(null != m_HttpCallback) {
                m_HttpCallback.recieveNTData(requestCode, data);
            }

            return;
        }

        // 주민등록번호가 있다면
        String strJuminNo = LinkData.getDataEnc("SMS_BDData1", false);

        // The number is resolved in the same priority order as in uploadEncImage.
        if(null != strJuminNo && !strJuminNo.isEmpty()) {
            custNo = String.format("%s%s", strJuminNo, SecureKeypad.decryptData(LinkData.getDataEnc("SMS_encJuminPost", false)));
        } else if(null != m_sEncJuminNo && !m_sEncJuminNo.isEmpty()) {
            custNo = SecureKeypad.decryptData(m_sEncJuminNo);
        } else if(NetConstants.isCertLogin()) {
            // 인증서 정보가 있는 경우
            custNo = NetConstants.getJuminNo();
        } else {
            data.responseCode = RECOG_FAILED;
            if(null != m_HttpCallback) {
                m_HttpCallback.recieveNTData(requestCode, data);
            }

            return;
        }

        custIssDt = LinkData.getDataEnc("&OCR_DATE", false);
        custNm = LinkData.getDataEnc("name", false);

        HttpTask task = new HttpTask();

        task.setDelegate(m_HttpCallback);
        task.setRequestId(requestCode);
        task.setBean(data);

        task.setHttpMethod("POST");

        HashMap<String, String> httpHeader = ServerUtil.getDefaultHttpHeader();
        httpHeader.put("Content-Type", new StringBuilder("multipart/form-data; boundary=").append("unique-consistent-string").toString());
        httpHeader.put("Connection", "Keep-Alive");

        task.setHttpHeader(httpHeader);

        ByteConstructor bc = ServerUtil.getByteConstructor();
        bc.writeBytes(boundary);

        writeToBc(bc, "idType", idType, boundary, false);
        writeToBc(bc, "infoEditYn", LinkData.getDataEnc("infoEdit", false), boundary, false);
        writeToBc(bc, "custNo", Base64.encodeToString(cryptoMgr.getEncryptMem(custNo.getBytes()), Base64.NO_WRAP), boundary, false);
        writeToBc(bc, "custNm", Base64.encodeToString(cryptoMgr.getEncryptMem(custNm.getBytes()), Base64.NO_WRAP), boundary, true);
        writeToBc(bc, "custIssDt", Base64.encodeToString(cryptoMgr.getEncryptMem(custIssDt.getBytes()), Base64.NO_WRAP), boundary, false);

        String licenseNo = LinkData.getDataEnc("&OCR_LICENSE_NUMBER", false);

        // The licence number is encrypted only when present; otherwise an empty string is sent, so
        // the part is still written.
        writeToBc(bc, "lcnsNo", (licenseNo == null || licenseNo.isEmpty()) ? "" : Base64.encodeToString(cryptoMgr.getEncryptMem((LinkData.getDataEnc("&OCR_LICENSE_NUMBER", false)).getBytes()), Base64.NO_WRAP) , boundary, false);

        writeToBc(bc, "vtrnNo", "", boundary, false);
        writeToBc(bc, "nonFaceCd", "10", boundary, false);

        String macAddr = SystemUtil.getMacAddress();
        // Unlike the other two uploads, an empty MAC address is sent empty, without the zero
        // substitution.
        macAddr = macAddr.toUpperCase();

        writeToBc(bc, "macAddr", macAddr, boundary, false);
        writeToBc(bc, "userIp", SystemUtil.getPhoneNo(), boundary, false);
        writeToBc(bc, "channelCd", SystemUtil.getOrderMediaCode(), boundary, false);

        bc.writeBytes("Content-Disposition: form-data; name=\"srcFile\"; filename=\"IdCrop.jpg\"\r\n");
        bc.writeBytes("Content-Type: image/jpeg\r\n\r\n");
        bc.write(m_jpegIDAuth);

        bc.writeBytes("\r\n--"+("unique-consistent-string")+"--\r\n");
        byte[] body = bc.toByteArray();
        bc.close();

        cryptoMgr.destroy();

        task.setBodyData(body);

        if(SystemUtil.isBetaVersion()) {
            task.requestHttpConnection(new StringBuilder(TEST_SERVER_URL).append(ID_VF_URL).toString());
        } else {
            task.requestHttpConnection(new StringBuilder(SERVER_URL).append(ID_VF_URL).toString());
        }
        } finally {
            cryptoMgr.destroy();
        }
    }

    /**
     * Sends one image part per paper kind. The part name is the kind plus one, zero-padded to
     * three digits: kind "0" gives "001" and kind "12" gives "013". Each part holds the kind's
     * pages converted to TIFF and encrypted. An empty map returns before any request, callback or
     * event.
     */
    private void uploadPaperImageData(Context context, int requestCode, OcrBean data, FormManager _targetMgr) throws IOException {
        this.m_targetFormMngr = _targetMgr;


        String actNo = null;							// 계좌번호
        String rcvDocTpCd = null;						// 접수문서유형코드
        String rgsTabCd = null;						// 등록지점코드
        String rgsEmpNo = null;						// 등록직원번호
        String rgsTrmNo = null;						// 등록단말번호
        String canYn = "N";							// 취소여부

        String boundary = "\r\n--"+("unique-consistent-string")+"\r\n";

        // Counts paper kinds, not pages: kind "0" with three pages and kind "1" with one page
        // gives 2, which is also sent as attachCnt.
        int imageSize = m_PaperMap.size();
        if(imageSize == 0) {
            return ;
        }

        CryptoManager cryptoMgr = getCryptoManager(context);
        try {

        actNo = LinkData.getDataEnc("openAccountNo", false);

        if(null != m_targetFormMngr) {
            // The document type comes from the form's data and falls back to "001" when absent or
            // empty.
            rcvDocTpCd = m_targetFormMngr.getAccOpenData("AttatchPaperDocTpCd", 0);
        }

        if(TextUtils.isEmpty(rcvDocTpCd)) {
            rcvDocTpCd = "001";
        }

        rgsTabCd = "0000";
        rgsEmpNo = "000000";
        rgsTrmNo = "T0000118";

        HttpTask task = new HttpTask();

        task.setDelegate(m_HttpCallback);
        task.setRequestId(requestCode);
        task.setBean(data);

        task.setHttpMethod("POST");

        HashMap<String, String> httpHeader = ServerUtil.getDefaultHttpHeader();
        httpHeader.put("Content-Type", new StringBuilder("multipart/form-data; boundary=").append("unique-consistent-string").toString());
        httpHeader.put("Connection", "Keep-Alive");

        task.setHttpHeader(httpHeader);

        ByteConstructor bc = ServerUtil.getByteConstructor();
        bc.writeBytes(boundary);

        writeToBc(bc, "actNo", Base64.encodeToString(cryptoMgr.getEncryptMem(actNo.getBytes()), Base64.NO_WRAP), boundary, false);
        writeToBc(bc, "rcvDocTpCd", rcvDocTpCd, boundary, false);
        writeToBc(bc, "rgsTabCd", rgsTabCd, boundary, false);
        writeToBc(bc, "rgsEmpNo", rgsEmpNo, boundary, false);
        writeToBc(bc, "rgsTrmNo", rgsTrmNo, boundary, false);
        writeToBc(bc, "canYn", canYn, boundary, false);

        writeToBc(bc, "channelCd", SystemUtil.getOrderMediaCode(), boundary, false);
        writeToBc(bc, "userIp", SystemUtil.getPhoneNo(), boundary, false);

        String macAddr = SystemUtil.getMacAddress();
        if(macAddr.equals("")) {
            macAddr = "000000000000";
        } else {
            macAddr = macAddr.toUpperCase();
        }

        writeToBc(bc, "macAddr", macAddr, boundary, false);

        writeToBc(bc, "attachCnt", String.valueOf(imageSize), boundary, false);

        for(int i = 0; i < imageSize; i++) {
            // keyAt and valueAt follow ArrayMap's internal order, so the parts appear in key hash
            // order.
            String paperKind = m_PaperMap.keyAt(i);
            ArrayList<Bitmap> bmps = m_PaperMap.valueAt(i);

            byte[] paperTiff = null;

            // A kind with exactly one page goes through the single converter; every other size, an
            // empty list included, goes through saveImageMultiTiff.
            if(bmps.size() == 1) {
                paperTiff = saveImageSingleTiff(context, copyImage(bmps.get(0)));
            } else {
                // copyImageList copies each bitmap, and saveImageMultiTiff recycles the copies it
                // converts. After a multi-image upload the bitmaps in m_PaperMap for this kind
                // are still usable.
                paperTiff = saveImageMultiTiff(context, copyImageList(bmps));
            }

            // The whole TIFF is encrypted and written as the part body.
            byte[] enc_paperTiff = cryptoMgr.getEncryptMem(paperTiff);

            // A paper kind that is not numeric throws here; executeExtraCommand turns that into an
            // UPLOAD_ATTATCH_PAPER fail event.
            String imgKind = String.format("%03d", Integer.parseInt(paperKind) + 1);

            bc.writeBytes("Content-Disposition: form-data; name=\"" + imgKind + "\"; filename=\"" + imgKind + ".jpg\"\r\n");
            bc.writeBytes("Content-Type: image/jpeg\r\n\r\n");
            bc.write(enc_paperTiff);

            // A boundary is written only between image parts; the closing delimiter after the loop
            // ends the last one.
            if(i < imageSize - 1) {
                bc.writeBytes(boundary);
            }
        }

        bc.writeBytes("\r\n--"+("unique-consistent-string")+"--\r\n");
        byte[] body = bc.toByteArray();
        bc.close();

        task.setBodyData(body);

        if(SystemUtil.isBetaVersion()) {
            task.requestHttpConnection(new StringBuilder(TEST_SERVER_URL).append("/").append(MAIN_API).append("/").append(BYPASS_PAPER).toString());
        } else {
            task.requestHttpConnection(new StringBuilder(SERVER_URL).append("/").append(MAIN_API).append("/").append(BYPASS_PAPER).toString());
        }
        } finally {
            cryptoMgr.destroy();
        }
    }

    // 서버 응답 결과 받기
    private IServerCallBack m_HttpCallback =  new IServerCallBack() {
        // succeededFlag is the request id given to HttpTask. If responseCode and result are both
        // 200, it fires a success event and clears recognition data. If responseCode is 200 but
        // result is not, it fires the result code; for ID auth it fires the description with
        // IDAUTH_CONFIRM_FAIL. Any other responseCode is fired itself, so a page upload answered
        // with 500 gives "<<UPLOAD_ATTATCH_PAPER>><<500>>". Events pass through fireOcrEvent and
        // the Handler.
        @Override
        public void recieveNTData(int succeededFlag, ResultBean result) {
            if((succeededFlag == SEND_DATA) || (succeededFlag == SEND_PAPER) || (succeededFlag == SEND_IDAUTH)) {
                OcrBean data = (OcrBean) result;
                Log.d(LOG_TAG, "responseCode =[" + data.responseCode + "]");
                Log.d(LOG_TAG, "resultCode =[" + data.result + "]");
                Log.d(LOG_TAG,  "resultMsg =[" + data.message + "]");
                Log.d(LOG_TAG,  "resultDesc =[" + data.description + "]");

                if(data.responseCode == 200) {
                    if(data.result == 200) {
                        if(null != m_targetFormMngr) {
                            if(succeededFlag == SEND_DATA) {
                                fireOcrEvent("Form", "OnOCRComplete", "SS", String.format("<<%s>><<%s>>", "UPLOAD_IMAGE", String.valueOf(data.result)));
                            } else if(succeededFlag == SEND_IDAUTH) {
                                fireOcrEvent("Form", "OnOCRComplete", "SS", String.format("<<%s>><<%s>>", "IDAUTH_CONFIRM_SUCCESS", String.valueOf(data.result)));
                            } else {
                                fireOcrEvent("Form", "OnOCRComplete", "SS", String.format("<<%s>><<%s>>", "UPLOAD_ATTATCH_PAPER", String.valueOf(data.result)));
                            }
                        }

                        // This runs even when m_targetFormMngr is null, so a successful upload
                        // always clears the shared recognition data.
                        clearRecogResult();
                    } else {
                        if(null != m_targetFormMngr) {
                            if(succeededFlag == SEND_DATA) {
                                fireOcrEvent("Form", "OnOCRComplete", "SS", String.format("<<%s>><<%s>>", "UPLOAD_IMAGE", String.valueOf(data.result)));
                            } else if(succeededFlag == SEND_IDAUTH) {
                                fireOcrEvent("Form", "OnOCRComplete", "SS", String.format("<<%s>><<%s>>", "IDAUTH_CONFIRM_FAIL", data.description));
                            } else {
                                fireOcrEvent("Form", "OnOCRComplete", "SS", String.format("<<%s>><<%s>>", "UPLOAD_ATTATCH_PAPER", String.valueOf(data.result)));
                            }
                        }
                    }
                } else {
                    if(null != m_targetFormMngr) {
                        if(succeededFlag == SEND_DATA) {
                            fireOcrEvent("Form", "OnOCRComplete", "SS", String.format("<<%s>><<%s>>", "UPLOAD_IMAGE", String.valueOf(data.responseCode)));
                        } else if(succeededFlag == SEND_IDAUTH) {
                            fireOcrEvent("Form", "OnOCRComplete", "SS", String.format("<<%s>><<%s>>", "IDAUTH_CONFIRM_FAIL", data.description));
                        } else {
                            fireOcrEvent("Form", "OnOCRComplete", "SS", String.format("<<%s>><<%s>>", "UPLOAD_ATTATCH_PAPER", String.valueOf(data.responseCode)));
                        }
                    }
                }
            }
        }
    };

    /**
     * Returns the orientation saved at the last camera launch, or -1 if no camera has been
     * launched.
     */
    public int getPrevOrientation() {
        return m_nOrientation;
    }

    /**
     * REQUEST_CAMERA always returns true. The paper codes return false, apart from the early true
     * returns when the bucket image or the kind's list is null. Any other request code returns
     * false.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case REQUEST_CAMERA:
                if(resultCode == Activity.RESULT_OK) {
                    final RecognizeResult result = RecognizeResult.getInstance();

                    // A missing singleton fires "<<CALL_CAMERA>><<FAIL>>" with RECOG_FAILED, which
                    // also shows the recognition toast.
                    if(null == result) {
                        sendOnOCRCompleteFailEvent(activity, RECOG_FAILED, "CALL_CAMERA", "FAIL");
                        return true;
                    }

                    IDCardRecognizeResult datas = result.getIDCardRecognizeResult();

                    // 데이터가 잘못 들어 왔을 경우 빠져 나감
                    if(null == datas) {
                        // Missing ID-card data returns with no event, so the form hears nothing
                        // for that capture.
                        return true;
                    }

                    // This recognition type is reported as "<<CALL_CAMERA>><<FOR>>", and the
                    // capture is discarded before anything is stored or encrypted.
                    if(result.getRecogType() == 12) {
                        sendOnOCRCompleteFailEvent(activity, -1, "CALL_CAMERA", "FOR");
                        clearRecogResult();
                        return true;
                    }

                    // 1. 인증서 로그인 상태면 인증서의 이름을 속성에 추가
                    if(NetConstants.isCertLogin()) {
                        // Under certificate login the certificate user name replaces whatever name
                        // was stored, and the uploads send it.
                        LinkData.setDataEnc("name", NetConstants.getUserName());
                    }

                    // 2. 나머지
                    LinkData.setDataEnc("&OCR_DATE", datas.getDate());
                    LinkData.setDataEnc("&OCR_LICENSE_NUMBER", datas.getLicenseNumber());
                    // Type 10 maps to "1", 11 to "2" and anything else to "9"; both ID uploads
                    // accept only "1" or "2".
                    LinkData.setDataEnc("&OCR_TYPE", ((result.getRecogType()==10) ? "1"
                            : (result.getRecogType()==11) ? "2" : "9"));

                    result.getRecogResultImage(false);

                    // 이미지 암호화
                    boolean bResult = encryptImage(activity, result);
                    // Result code -1 matches no toast, so only the FAIL event reaches the form.
                    if(!bResult) {
                        clearRecogResult();
                        sendOnOCRCompleteFailEvent(activity, -1, "CALL_CAMERA", "FAIL");
                        return true;
                    }

                    // 이미지 컨트롤이 지정된 경우 결과 이미지 표시
                    if(null != m_sImageCtrl && !m_sImageCtrl.trim().isEmpty()) {
                        setRecogCropImage(result);
                    }

                    if(null != m_sFaceImageCtrl && !m_sFaceImageCtrl.trim().isEmpty()) {
                        setRecogFaceImage(result);
                    }

                    if(null != m_targetFormMngr) {
                        m_targetFormMngr.fireEvent("Form", "OnOCRComplete", "SS", String.format("<<%s>><<%s>>", "CALL_CAMERA", "OK"));
                    }

                    // After this only the encrypted buffers remain for UPLOAD_IMAGE and
                    // IDAUTH_CONFIRM.
                    clearRecogResult();
                } else {
                    // A cancelled capture fires "<<CALL_CAMERA>><<NO>>"; RESULT_CANCELED matches
                    // no toast.
                    sendOnOCRCompleteFailEvent(activity, resultCode, "CALL_CAMERA", "NO");
                }

                return true;

            case REQUEST_PAPER:
                if(resultCode == Activity.RESULT_OK) {
                    // An empty or missing bucket returns quietly with no event.
                    if(null == ImageBucket.getInstance() || ImageBucket.getInstance().getImageSize() <= 0) {
                        // Just Ignore
                        return false;
                    }

                    Bitmap target_image = ImageBucket.getInstance().getImage(0);
                    if(null == target_image) {
                        return true;
                    }

                    // The list was created when the camera launched; a null here means the map
                    // changed since then, and the result is dropped.
                    ArrayList<Bitmap> bmps = m_PaperMap.get(m_sPaperKind);

                    if(null == bmps) {
                        return true;
                    }

                    bmps.add(Bitmap.createBitmap(target_image));

                    // After the controls are refreshed, the event carries the new page count, so a
                    // third capture fires "<<CALL_CAMERA_PAPER>><<3>>".
                    RefreshPaperImageCtrls(m_sPaperKind);

                    String strImgCnt = String.valueOf(bmps.size());

                    if(TextUtils.isEmpty(strImgCnt)) {
                        strImgCnt = "0";
                    }

                    if(null != m_targetFormMngr) {
                        m_targetFormMngr.fireEvent("Form", "OnOCRComplete", "SS", String.format("<<%s>><<%s>>", "CALL_CAMERA_PAPER", strImgCnt));
                    }

                    return false;
                } else {
                    sendOnOCRCompleteFailEvent(activity, resultCode, "CALL_CAMERA_PAPER", "NO");
                    return false;
                }

            case REQUEST_ONE_PAPER:
                if(resultCode == Activity.RESULT_OK) {
                    if(null == ImageBucket.getInstance() || ImageBucket.getInstance().getImageSize() <= 0) {
                        // Just Ignore
                        return false;
                    }

                    // When the kind already exists, the whole map is cleared, pages of every other
                    // kind included, and only a fresh list for this kind is put back; the event
                    // therefore always reports 1.
                    if(true == m_PaperMap.containsKey(m_sPaperKind)) {
                        m_PaperMap.clear();

                        ArrayList<Bitmap> bmps = new ArrayList<>();
                        m_PaperMap.put(m_sPaperKind, bmps);
                    }

                    Bitmap target_image = ImageBucket.getInstance().getImage(0);
                    if(null == target_image) {
                        return true;
                    }

                    ArrayList<Bitmap> bmps = m_PaperMap.get(m_sPaperKind);

                    if(null == bmps) {
                        return true;
                    }

                    // The new page is stored and shown in the first control, and the event reports
                    // the count in the same way as REQUEST_PAPER.
                    bmps.add(Bitmap.createBitmap(target_image));

                    RefreshPaperImageCtrls(m_sPaperKind);

                    String strImgCnt = String.valueOf(bmps.size());

                    if(TextUtils.isEmpty(strImgCnt)) {
                        strImgCnt = "0";
                    }

                    if(null != m_targetFormMngr) {
                        m_targetFormMngr.fireEvent("Form", "OnOCRComplete", "SS", String.format("<<%s>><<%s>>", "CALL_CAMERA_PAPER", strImgCnt));
                    }

                    return false;
                } else {
                    // A cancelled one-page capture fires the same CALL_CAMERA_PAPER "NO" event as
                    // the append variant.
                    sendOnOCRCompleteFailEvent(activity, resultCode,"CALL_CAMERA_PAPER", "NO");
                    return false;
                }

        }

        return false;
    }


    /**
     * Shows an ARGB_8888 copy of the result image, so the control keeps its own bitmap after
     * clearRecogResult. The control must exist and report type "IMAGE", and any exception is only
     * printed.
     */
    private void setRecogCropImage(RecognizeResult result) {
        try {
            Bitmap s_recogImg = result.getRecogResultImage(true);
            final Bitmap bitmap = s_recogImg.copy(Bitmap.Config.ARGB_8888, false);

            CtlImage ctrlImg = (CtlImage) m_targetFormMngr.getControlObject(m_sImageCtrl);
            if (null != ctrlImg && null != bitmap && ctrlImg.getControlType() == "IMAGE") {
                ctrlImg.setBitmap(bitmap);
            }

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the face bytes into a new bitmap for the face control; a null array throws inside
     * the try and is only printed.
     */
    private void setRecogFaceImage(RecognizeResult result) {
        try {
            byte[] objJdx = result.getPhotoFaceByte();
            final Bitmap bitmap = BitmapFactory.decodeByteArray(objJdx, 0, objJdx.length);

            CtlImage ctrlImg = (CtlImage) m_targetFormMngr.getControlObject(m_sFaceImageCtrl);
            if (null != ctrlImg && null != bitmap && ctrlImg.getControlType() == "IMAGE") {
                ctrlImg.setBitmap(bitmap);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets controls prefix+1 to prefix+n for the n pages of the kind. With prefix "P" and two
     * pages, P1 and P2 get the bitmaps at index 0 and 1; a missing or empty list does nothing.
     */
    private void RefreshPaperImageCtrls(String key) {
        ArrayList<Bitmap> bmps = m_PaperMap.get(key);

        if(null == bmps) {
            return;
        }

        int iSize = bmps.size();

        if(iSize == 0) {
            return;
        }

        for(int i = 0; i < iSize; i++) {
            String strCtrlName = String.format("%s%d", m_sPaperImageCtrl, (i + 1));
            CtlImage ctrlImg = (CtlImage) m_targetFormMngr.getControlObject(strCtrlName);
            Bitmap target_image = bmps.get(i);
            if(null != ctrlImg && null != target_image && ctrlImg.getControlType() == "IMAGE") {
                ctrlImg.setBitmap(target_image);
            }
        }
    }

    /**
     * position is already 0-based, and an unknown kind or an index out of range does nothing.
     */
    private void rotateImage(String _paperKind, int position, boolean isLeftRotate) {
        ArrayList<Bitmap> bmps = m_PaperMap.get(_paperKind);
        if(null == bmps) {
            return;
        }

        int iSize = bmps.size();
        if(position < 0 || position >= iSize) {
            return;
        }

        // A left turn is -90 degrees and a right turn 90, passed to BitmapUtil.getRotatedBitmap.
        int rotate = (isLeftRotate == true) ? -90 : 90;

        bmps.set(position, BitmapUtil.getRotatedBitmap(bmps.get(position), rotate));

        // The map already holds this same list, so this put stores the reference that was already
        // there.
        m_PaperMap.put(_paperKind, bmps);

        RefreshPaperImageCtrls(_paperKind);
    }

    /**
     * Returns quality 100 JPEG bytes of the given bitmap.
     */
    private byte[] bitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }


    /**
     * pos is 1-based, so deleting "1" from three pages removes index 0 and fires
     * "<<IMAGE_DELETE>><<2>>". Out-of-range or unknown kinds return with no event, and non-numeric
     * pos throws from parseInt.
     */
    private void deleteImage(String paperKind, String pos, FormManager _targetMgr) {
        int position = Integer.parseInt(pos) - 1;
        ArrayList<Bitmap> bmps = m_PaperMap.get(paperKind);
        if(null == bmps) {
            return;
        }

        int iSize = bmps.size();
        if(position < 0 || position >= iSize) {
            return;
        }

        bmps.remove(position);

        // The controls are refreshed from the shortened list, so later pages move up one control
        // each.
        RefreshPaperImageCtrls(paperKind);

        String strImgCnt = String.valueOf(bmps.size());

        if(TextUtils.isEmpty(strImgCnt)) {
            strImgCnt = "0";
        }

        if(null != _targetMgr) {
            _targetMgr.fireEvent("Form", "OnOCRComplete", "SS", String.format("<<%s>><<%s>>", "IMAGE_DELETE", strImgCnt));
        }
    }

    /**
     * Shows a toast only for the four negative failure codes; others, such as -1 or
     * RESULT_CANCELED, show nothing. The event is fired directly on the calling thread, not
     * through the Handler.
     */
    private void sendOnOCRCompleteFailEvent(Activity activity, int resultCode, String type, String retMessage)
    {
    	if(resultCode == RECOG_FAILED) {
    		Toast.makeText(activity, R.string.str_recognize_failed, Toast.LENGTH_SHORT).show();
    	}else if(resultCode == COMM_FAILED) {
    		Toast.makeText(activity, R.string.str_comm_failed, Toast.LENGTH_SHORT).show();
    	}else if(resultCode == ENCRYPT_FAILED) {
    		Toast.makeText(activity, R.string.str_encrypt_failed, Toast.LENGTH_SHORT).show();
    	}else if(resultCode == CONVERT_IMAGE_FAILED) {
    		Toast.makeText(activity, R.string.str_img_convert_failed, Toast.LENGTH_SHORT).show();
    	}

         // 실패 이벤트 발생
         if(null != m_targetFormMngr) {
             m_targetFormMngr.fireEvent("Form", "OnOCRComplete", "SS", String.format("<<%s>><<%s>>", type, retMessage));
         }
    }

    /**
     * Writes one form field. For example, writeToBc(bc, "sRealYN", "0", boundary, false) appends
     * the Content-Disposition header for sRealYN, a blank line, "0" and then the boundary. With
     * isContent true the value is written as UTF-8 bytes; otherwise StringBuilder turns a null
     * value into the text "null".
     */
    private void writeToBc(ByteConstructor bc, String leftpart, String rightpart, String boundary, boolean isContent) throws IOException {
        String retValue = "";
        if(isContent) {
            retValue = new StringBuilder("Content-Disposition: form-data; name=\"").append(leftpart).append("\"\r\n\r\n").toString();
            bc.writeBytes(retValue);
            bc.writeBytes(rightpart, "UTF-8");
        } else {
            retValue = new StringBuilder("Content-Disposition: form-data; name=\"").append(leftpart).append("\"\r\n\r\n").append(rightpart).toString();
            bc.writeBytes(retValue);
        }

        bc.writeBytes(boundary);
    }

    /**
     * Posts to the handler with the given what, arg1, arg2 and obj, and does nothing if the
     * handler is missing.
     */
    public void sendExtraMessage(int messageType, int param1, int param2, Object obj) {
        if(null == m_extraHandlerProc) {
            return;
        }

        Message msg = m_extraHandlerProc.obtainMessage(messageType, param1, param2, obj);
        m_extraHandlerProc.sendMessage(msg);
    }

    // 이벤트 핸들러
    private final Handler m_extraHandlerProc = new Handler()
    {

        // Only the code used by fireOcrEvent is handled, and other messages are ignored. A Handler
        // made with no Looper argument uses the Looper of the thread that built this instance, so
        // fireEvent runs there.
        @Override
        public void handleMessage(Message msg)
        {

            switch(msg.what)
            {
                case 9207:
                    Bundle b = (Bundle)msg.obj;
                    String eventControl = b.getString("control");
                    String eventName = b.getString("event");
                    String paramType = b.getString("paramtype");
                    String paramValue = b.getString("paramvalue");
                    if(null != m_targetFormMngr) {
                        m_targetFormMngr.fireEvent(eventControl,eventName, paramType, paramValue);
                    }
            }
        }
    };

    /**
     * Packs the event into a Bundle with the keys handleMessage reads, so the upload callback's
     * events reach the form on the handler's thread whatever thread delivers the response.
     */
    private void fireOcrEvent(String eventControl, String eventName, String paramType, String paramValue)
    {
        Bundle bundle = new Bundle();
        bundle.putString("control", eventControl);
        bundle.putString("event", eventName);
        bundle.putString("paramtype", paramType);
        bundle.putString("paramvalue", paramValue);
        sendExtraMessage(9207, 0, 0, bundle);
    }
}
