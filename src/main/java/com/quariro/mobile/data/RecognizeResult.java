/*
 * Holds the outcome of one document recognition as a process-wide singleton: a status code, a
 * timing, a type code, a type-specific OCR result and an image holder, plus flags and buffers that
 * callers set. setRecognizeResult picks the OCR result class from the type code and lazily creates
 * the image holder, which is encrypted or plain depending on the reader profile; storeOrigin and
 * the fail path also create it. The image getters branch on the type code: for 50 they build
 * masked, cropped bitmaps here from the origin image and passport rectangles, and for other types
 * the image holder supplies pixel bytes. The Enc variants JPEG-encode such a bitmap at quality 100
 * and then encrypt it, while clean and cleanRecogData release the data and drop the singleton.
 */
package com.quariro.mobile.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

import com.quariro.izmobilereader.IZMobileReaderResult;
import com.quariro.izmobilereader.IZMobileReaderResultRgb;

import e.d.a.e.ImageUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class RecognizeResult {

    /**
     * Status code of the last recognition; it is written by every setter path, including
     * setRecognizeResult(int), which changes nothing else.
     */
    private int mRetValue = 0;
    private float mRecogTime = 0.0f;

    /**
     * Type code copied from the native result; all image and mask branching below keys off it,
     * with 50 taking the passport path.
     */
    private int mRecogType = 0;

    private Point[] mCroppedPoints = null;

    /**
     * Created lazily by initImage and set back to null by clean, so most accessors check it before
     * delegating.
     */
    private ResultImageInterface resultImage;
    private ResultOCRInterface resultOCR;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile RecognizeResult instance;
    private boolean enableNextShot = false;
    private boolean mIsQAChecked = false;
    /**
     * Stays at this initial value until setQAResult is called.
     */
    private int mQAResult = -4;

    private final static int MASKING_COLOR = Color.BLACK;

    private byte[] mFaceDetectBuf = new byte[4668];
    private int[] mCheckScore = new int[2];

    /**
     * Double-checked locking: the unsynchronized first check avoids taking the lock once an
     * instance exists, and the second check inside the lock stops two threads from each creating
     * one.
     */
    public static RecognizeResult getInstance() {
        if (instance == null) {
            synchronized (RecognizeResult.class) {
                if (instance == null) {
                    instance = new RecognizeResult();
                }
            }
        }

        return instance;
    }

    /**
     * Besides releasing the image holder, it nulls the static reference so that the next
     * getInstance builds a fresh object. Any caller still holding this object keeps its status,
     * type and OCR fields.
     */
    public void clean() {
        if (resultImage != null) {
            resultImage.clean();
        }

        resultImage = null;
        instance = null;
    }

    public void cleanOriginImage() {
        if (resultImage != null) {
            resultImage.cleanOriginByte();
        }
    }

    /**
     * Releases the OCR data, then runs clean on whichever object is currently the singleton, and
     * finally clears the key held by the reader profile.
     */
    public void cleanRecogData() {
        if (resultOCR != null) {
            resultOCR.cleanData();
            resultOCR = null;
        }

        if (instance != null) {
            instance.clean();
        }

        MIDReaderProfile.getInstance().clearKey();
    }

    /**
     * Type codes map to result classes as follows: 10–12 go to the ID card result, 20 to the
     * business card result, 30 to the car registration result, 40 and 41 both to the business
     * registration result, 50 to the passport result, and 60–64 to the other ID card result. Any
     * other code leaves resultOCR as it was.
     */
    public void setRecognizeResult(Context context, int retValue, IZMobileReaderResult result, float recogTime) {

        mRetValue = retValue;
        mRecogTime = recogTime;

        mRecogType = result.type;

        if (mRecogType == 10
                || mRecogType == 11
                || mRecogType == 12) {

            resultOCR = new IDCardRecognizeResult(result, context);

        } else if (mRecogType == 20) {

            resultOCR = new BizCardRecognizeResult(result, context);

        } else if (mRecogType == 30) {

            resultOCR = new CarRegiRecognizeResult(result, context);

        } else if (mRecogType == 40) {

            resultOCR = new BizRegiRecognizeResult(result, context);

        } else if (mRecogType == 41) {

            resultOCR = new BizRegiRecognizeResult(result, context);

        } else if (mRecogType == 50) {

            resultOCR = new PassportRecognizeResult(result, context);
        } else if (mRecogType == 60 || mRecogType == 61
                || mRecogType == 63 || mRecogType == 64
                || mRecogType == 62) {

            resultOCR = new EtcIdCardRecognizeResult(result, context);
        }
        
        // The image holder may already exist from an earlier storeOrigin call, in which case it is
        // reused and the stored origin stays available.
        initImage(context);
        resultImage.setRecognizeResult(result);

        // The native result is cleared only after both the OCR wrapper and the image holder have
        // been built from it.
        result.clear();
    }

    public void setRecognizeResultFail(Context context, int retValue, IZMobileReaderResultRgb rgbResult, float recogTime) {

        mRetValue = retValue;
        mRecogTime = recogTime;

        initImage(context);
        resultImage.setRecognizeResultFail(rgbResult);
    }

    /**
     * Unlike the other setters, this one does not call initImage, so an image holder must already
     * exist from an earlier recognition or storeOrigin call.
     */
    public void setRecognizeResultBackside(Context context, int retValue, IZMobileReaderResultRgb rgbResult, float recogTime) {

        resultImage.setRecognizeResultBackside(rgbResult);

        mRetValue = retValue;
        mRecogTime = recogTime;
    }

    /**
     * The choice between the encrypted and plain holder is made only on first creation and stays
     * fixed until clean nulls resultImage.
     */
    private void initImage(Context context) {

        if (resultImage == null) {
            if (MIDReaderProfile.getInstance().NEED_ENC_IMAGE_DATA) {
                resultImage = new EncRecogResultImage(context);
            } else {
                resultImage = new NoEncRecogResultImage();
            }
        }
    }

    public void storeOrigin(Context context, ByteArrayInputStream jpegInputStream) {
        initImage(context);
        resultImage.storeOrigin(jpegInputStream);
    }

    public void storeOrigin(Context context, byte[] jpegBytes) {
        initImage(context);
        resultImage.storeOrigin(jpegBytes);
    }

    /**
     * Each typed getter casts the shared OCR field, so it succeeds only when the last
     * setRecognizeResult used the matching type code; for example, codes 40 and 41 both suit
     * getBizRegiRecognizeResult.
     */
    public IDCardRecognizeResult getIDCardRecognizeResult() {
        return (IDCardRecognizeResult)this.resultOCR;
    }

    public BizCardRecognizeResult getBizCardRecognizeResult() {
        return (BizCardRecognizeResult)this.resultOCR;
    }

    public CarRegiRecognizeResult getCarRegiRecognizeResult() {
        return (CarRegiRecognizeResult)this.resultOCR;
    }

    public BizRegiRecognizeResult getBizRegiRecognizeResult() {
        return (BizRegiRecognizeResult)this.resultOCR;
    }

    public PassportRecognizeResult getPassportRecognizeResult() {
        return (PassportRecognizeResult)this.resultOCR;
    }

    public EtcIdCardRecognizeResult getEtcIDCardRecognizeResult() {
        return (EtcIdCardRecognizeResult) this.resultOCR;
    }
    
    public boolean enableNextShot() { return enableNextShot; }

    public Bitmap getOriginImage() {
        return resultImage != null ? resultImage.getOriginImage() : null;
    }

    public byte[] origin() {
        return resultImage != null ? resultImage.origin() : null;
    }

    public byte[] getEncOrigin() {
        return resultImage != null ? resultImage.getEncOrigin() : null;
    }

    /**
     * When no image holder exists, it returns a fixed message string instead of null.
     */
    public String getOriginImageResolution() {
        return resultImage != null ? resultImage.getOriginImageResolution() : "ORIGIN IMAGE DOES NOT EXIST!!";
    }

    public void setRecognizedBitmap() {
        if (resultImage != null) {
            resultImage.setRecognizedBitmap();
        }
    }

    public void setBacksideBitmap(Rect rect) {
        if (resultImage != null) {
            resultImage.setBacksideBitmap(rect);
        }
    }

    /**
     * For passport type 50 with masking on, all four passport regions are masked; otherwise the
     * call goes to the three-boolean overload with every flag set to isMasking.
     */
    public Bitmap getRecogResultImage(boolean isMasking) {
        if (mRecogType == 50 && isMasking) {
            return getPassportMaskedImage(isMasking, isMasking, isMasking, isMasking, MASKING_COLOR);
        }

        return getRecogResultImage(isMasking, isMasking, isMasking);
    }

    /**
     * For type 50 the int arguments are ignored and the unmasked passport crop is returned. For
     * other types the holder's bytes are copied as raw ARGB_8888 pixels into a bitmap sized to the
     * crop width and height.
     */
    public Bitmap getRecogResultImage(int iSrcProcess, int iMaskProcess, int iOutputType) {
        if (resultImage == null) {
            return null;
        }

        Bitmap recogImage;

        if (mRecogType == 50) {
            recogImage = getPassportMaskedImage(false, false, false, false, MASKING_COLOR);
        } else {
            ByteBuffer nv21Buffer;
            byte[] recogNv21;
            recogNv21 = resultImage.getRecogResultImage(mRecogType, resultOCR, iSrcProcess, iMaskProcess, iOutputType, MASKING_COLOR);

            if (recogNv21 == null)
                return null;

            recogImage = Bitmap.createBitmap(resultImage.getCropImageWidth(), resultImage.getCropImageHeight(), Bitmap.Config.ARGB_8888);
            nv21Buffer = ByteBuffer.wrap(recogNv21);
            // The wrapped buffer is rewound so that the copy starts at byte 0.
            recogImage.copyPixelsFromBuffer(nv21Buffer.rewind());
            nv21Buffer.clear();
        }

        return recogImage;
    }

    /**
     * Unlike the overload above, type 50 also goes through the image holder here, and its bytes
     * are decoded as an encoded image by BitmapFactory instead of being copied as raw pixels.
     */
    public Bitmap getRecogResultImage(int iSrcProcess, int iMaskProcess, int iOutputType, boolean isNoCorrection) {
        if (resultImage == null) {
            return null;
        }

        Bitmap recogImage;

        ByteBuffer nv21Buffer;
        byte[] recogNv21;
        recogNv21 = resultImage.getRecogResultImage(mRecogType, resultOCR, iSrcProcess, iMaskProcess, iOutputType, isNoCorrection, MASKING_COLOR);

        if (recogNv21 == null)
            return null;

        if (mRecogType == 50) {
            recogImage = BitmapFactory.decodeByteArray(recogNv21, 0, recogNv21.length);
        } else {
            recogImage = Bitmap.createBitmap(resultImage.getCropImageWidth(), resultImage.getCropImageHeight(), Bitmap.Config.ARGB_8888);
            nv21Buffer = ByteBuffer.wrap(recogNv21);
            recogImage.copyPixelsFromBuffer(nv21Buffer.rewind());
            nv21Buffer.clear();
        }

        return recogImage;
    }

    /**
     * For type 50, only jobNo is used: the passport number rectangle is never masked, and jobNo
     * drives the other three masks. The remaining flags matter only for other types.
     */
    public Bitmap getRecogResultImageWithMaking(boolean jobNo, boolean passportNo, boolean leadingNo, boolean endingNo) {

        if (resultImage == null) {
            return null;
        }

        Bitmap recogImage;

        if (mRecogType == 50) {
            recogImage = getPassportMaskedImage(false, jobNo, jobNo, jobNo, MASKING_COLOR);
        } else {
            ByteBuffer nv21Buffer;
            byte[] recogNv21;
            recogNv21 = resultImage.getRecogResultImageWithMaking(mRecogType, resultOCR, jobNo, passportNo, leadingNo, endingNo, MASKING_COLOR);

            if (recogNv21 == null)
                return null;

            recogImage = Bitmap.createBitmap(resultImage.getCropImageWidth(), resultImage.getCropImageHeight(), Bitmap.Config.ARGB_8888);
            nv21Buffer = ByteBuffer.wrap(recogNv21);
            recogImage.copyPixelsFromBuffer(nv21Buffer.rewind());
            nv21Buffer.clear();
        }

        return recogImage;
    }

    /**
     * Same flow as the int overload of getRecogResultImage, but the image holder produces the
     * bytes through its point-based method.
     */
    public Bitmap getRecogResultImageByPoints(int iSrcProcess, int iMaskProcess, int iOutputType) {
        if (resultImage == null) {
            return null;
        }

        Bitmap recogImage;

        if (mRecogType == 50) {
            recogImage = getPassportMaskedImage(false, false, false, false, MASKING_COLOR);
        } else {
            ByteBuffer nv21Buffer;
            byte[] recogNv21;
            recogNv21 = resultImage.getRecogResultImageByPoints(mRecogType, resultOCR, iSrcProcess, iMaskProcess, iOutputType, MASKING_COLOR);

            if (recogNv21 == null)
                return null;

            recogImage = Bitmap.createBitmap(resultImage.getCropImageWidth(), resultImage.getCropImageHeight(), Bitmap.Config.ARGB_8888);
            nv21Buffer = ByteBuffer.wrap(recogNv21);
            recogImage.copyPixelsFromBuffer(nv21Buffer.rewind());
            nv21Buffer.clear();
        }

        return recogImage;
    }

    /**
     * Requires the three-boolean getRecogResultImage to return a bitmap, since compress is called
     * on it directly. The JPEG bytes are then encrypted by a new CryptoManager.
     */
    public byte[] getEncRecogResultImage(Context context, boolean masking1, boolean masking2, boolean masking3) {
        Bitmap recogImage = getRecogResultImage(masking1, masking2, masking3);

        ByteArrayOutputStream resultOS = new ByteArrayOutputStream();
        recogImage.compress(Bitmap.CompressFormat.JPEG, 100, resultOS);

        byte[] encRecogBuf = resultOS.toByteArray();

        CryptoManager cryptoManager = CryptoManager.newInstance(context);
        encRecogBuf = cryptoManager.getEncryptMem(encRecogBuf);

        return encRecogBuf;
    }

    /**
     * The boolean argument is passed on as the isNoCorrection flag of the four-argument
     * getRecogResultImage.
     */
    public byte[] getEncRecogResultImage(Context context, int iSrcProcess, int iMaskProcess, int iOutputType, boolean isToArray) {

        Bitmap recogImage = getRecogResultImage(iSrcProcess, iMaskProcess, iOutputType, isToArray);

        ByteArrayOutputStream resultOS = new ByteArrayOutputStream();
        recogImage.compress(Bitmap.CompressFormat.JPEG, 100, resultOS);

        byte[] encRecogBuf = resultOS.toByteArray();

        CryptoManager cryptoManager = CryptoManager.newInstance(context);
        encRecogBuf = cryptoManager.getEncryptMem(encRecogBuf);

        return encRecogBuf;
    }

    public byte[] getEncRecogResultImageByPoints(Context context, int iSrcProcess, int iMaskProcess, int iOutputType) {

        Bitmap recogImage = getRecogResultImageByPoints(iSrcProcess, iMaskProcess, iOutputType);

        ByteArrayOutputStream resultOS = new ByteArrayOutputStream();
        recogImage.compress(Bitmap.CompressFormat.JPEG, 100, resultOS);

        byte[] encRecogBuf = resultOS.toByteArray();

        CryptoManager cryptoManager = CryptoManager.newInstance(context);
        encRecogBuf = cryptoManager.getEncryptMem(encRecogBuf);

        return encRecogBuf;
    }

    public byte[] getEncRecogResultImageWithMaking(Context context, boolean jobNo, boolean passportNo, boolean leadingNo, boolean endingNo) {

        Bitmap recogImage = getRecogResultImageWithMaking(jobNo, passportNo, leadingNo, endingNo);

        ByteArrayOutputStream resultOS = new ByteArrayOutputStream();
        recogImage.compress(Bitmap.CompressFormat.JPEG, 100, resultOS);

        byte[] encRecogBuf = resultOS.toByteArray();

        CryptoManager cryptoManager = CryptoManager.newInstance(context);
        encRecogBuf = cryptoManager.getEncryptMem(encRecogBuf);

        return encRecogBuf;
    }

    /**
     * Returns null unless both the image holder and an OCR result exist.
     */
    public byte[] getPhotoFaceByte() throws Exception {
        if (resultImage != null && resultOCR != null) {
            return resultImage.getPhotoFaceByte(resultOCR);
        }

        return null;
    }

    public byte[] getPhotoFaceByteJPG(int jpegQuality) throws Exception {
        if (resultImage != null && resultOCR != null) {
            return resultImage.getPhotoFaceByteJPG(resultOCR, jpegQuality);
        }

        return null;
    }

    /**
     * The cast requires that the last recognition used type 50.
     */
    public byte[] getPassportPhotoFaceByte() throws Exception {
        if (resultImage != null && resultOCR != null) {
            return resultImage.getPassportPhotoFaceByte((PassportRecognizeResult)resultOCR);
        }

        return null;
    }

    public byte[] getEncRecogedImg() {
        return resultImage!= null ? resultImage.getEncRecogImg() : null;
    }

    /**
     * Casts to the ID card result, so it suits only type codes 10–12.
     */
    public byte[] getEncFacePhotoImg() {
        if (resultImage != null && resultOCR != null) {
            return resultImage.getEncFacePhotoImg((IDCardRecognizeResult)resultOCR);
        }

        return null;
    }

    public byte[] getEncFacePhotoJPG(int jpegQuality) throws Exception {
        if (resultImage != null && resultOCR != null) {
            return resultImage.getEncFacePhotoJPG((IDCardRecognizeResult)resultOCR, jpegQuality);
        }

        return null;
    }

    public byte[] getEncPassportFacePhotoImg() {
        if (resultImage != null && resultOCR != null) {
            return resultImage.getPassportEncFacePhtoImg((PassportRecognizeResult)resultOCR);
        }

        return null;
    }

    public byte[] getEncBacksideImg() {
        return resultImage!= null ? resultImage.getEncBacksideImg() : null;
    }

    public void setRecognizeResult(int retValue) {
        this.mRetValue = retValue;
    }

    public int getRetValue() {
        return mRetValue;
    }

    public int getRecogType() {
        return mRecogType;
    }

    public float getRecogTime() {
        return mRecogTime;
    }

    /**
     * This and the two edited-bitmap accessors below delegate without a null check, so an image
     * holder must exist first.
     */
    public void replaceRecogedBitmap(Bitmap bitmap) {
        resultImage.replaceRecogedBitmap(bitmap);
    }

    public Bitmap getEditedBitmap() {

        return resultImage.getEditedBitmap();
    }

    public void setEditedBitmap(Bitmap editedBitmap) {

        resultImage.setEditedBitmap(editedBitmap);
    }

    public Bitmap getBacksideImage(boolean needPhotoMasking) {

        return resultImage != null ? resultImage.getBacksideImage(mRecogType, needPhotoMasking, MASKING_COLOR) : null;
    }

    /**
     * In the portrait profile a landscape origin is turned 90 degrees, so the mask and guide
     * rectangles are applied in that rotated frame. The masks are applied in turn as the passport
     * number, personal number, MRZ row 1 and MRZ row 2 rectangles, selected by the four flags in
     * order. The final crop to the guide rectangle happens last, so mask coordinates refer to the
     * full image.
     */
    private Bitmap getPassportMaskedImage(boolean jobNo, boolean passportNo, boolean lead, boolean end, int maskColor) {
        Bitmap srcImage = getOriginImage();
        Rect screenGuideRect = getPassportRecognizeResult().getScreenGuideRect();
        Rect krPersonalNoRect = getPassportRecognizeResult().getKrPersonalNumberRect();
        Rect krMrzLineRect1 = getPassportRecognizeResult().getMrz1stRowRect();
        Rect krMrzLineRect2 = getPassportRecognizeResult().getMrz2ndRowRect();
        Rect krPassportNoRect = getPassportRecognizeResult().getKrPassportNumberRect();

        ImageUtils.log("e", "mleader guideRect = " + screenGuideRect);

        // Without a guide rectangle, the origin is returned without rotation, masking or cropping.
        if (screenGuideRect == null) {
            return srcImage;
        }

        if (MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT == true && srcImage.getWidth() > srcImage.getHeight()) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);

            srcImage = Bitmap.createBitmap(srcImage, 0, 0, srcImage.getWidth(), srcImage.getHeight(), matrix, true);
        }

        if (jobNo == true) {
            srcImage = ImageUtils.addMasking(srcImage, krPassportNoRect, maskColor);
        }

        if (passportNo == true) {
            srcImage = ImageUtils.addMasking(srcImage, krPersonalNoRect, maskColor);
        }

        if (lead == true) {
            srcImage = ImageUtils.addMasking(srcImage, krMrzLineRect1, maskColor);
        }

        if (end == true) {
            srcImage = ImageUtils.addMasking(srcImage, krMrzLineRect2, maskColor);
        }

        srcImage = Bitmap.createBitmap(srcImage, screenGuideRect.left, screenGuideRect.top, screenGuideRect.width(), screenGuideRect.height());

        return srcImage;
    }

    /**
     * Only type 50 is served; other types log an error and get null.
     */
    public Bitmap getRecogResultImage(boolean id, boolean passport, boolean visa, boolean riBlankVisa, int maskColor) {

        if (mRecogType != 50) {
            ImageUtils.log("e", "This API(getRecogResultImage(...)) only used on passport type.");
            return null;
        }

        return getPassportMaskedImage(id, passport, visa, riBlankVisa, maskColor);
    }

    public Bitmap getRecogResultImage(boolean id, boolean passport, boolean visa, boolean riBlankVisa, int maskColor, int iOutputType) {

        if (mRecogType != 50) {
            ImageUtils.log("e", "This API(getRecogResultImage(...)) only used on passport type.");
            return null;
        }

        return getPassportMaskedImage(id, passport, visa, riBlankVisa, maskColor, iOutputType);
    }

    /**
     * Unlike the five-flag version, this one rotates whenever the portrait profile flag is set,
     * without checking the image orientation.
     */
    private Bitmap getPassportMaskedImage(boolean passport, boolean id, boolean visa, boolean riBlankVisa, int maskColor, int iOutputType) {
        Bitmap srcImage = getOriginImage();
        Rect screenGuideRect = getPassportRecognizeResult().getScreenGuideRect();
        Rect krPersonalNoRect = getPassportRecognizeResult().getKrPersonalNumberRect();
        Rect krMrzLineRect1 = getPassportRecognizeResult().getMrz1stRowRect();
        Rect krMrzLineRect2 = getPassportRecognizeResult().getMrz2ndRowRect();
        Rect krPassportNoRect = getPassportRecognizeResult().getKrPassportNumberRect();

        if (screenGuideRect == null) {
            return srcImage;
        }

        // The guide rectangle is later used to crop the rotated bitmap, so it must already be in
        // rotated coordinates.
        if (MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT == true) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);

            srcImage = Bitmap.createBitmap(srcImage, 0, 0, srcImage.getWidth(), srcImage.getHeight(), matrix, true);
        }

        if (passport == true) {
            srcImage = ImageUtils.addMasking(srcImage, krPassportNoRect, maskColor);
        }

        if (id == true) {
            // Clamps the number of digits to mask into 1..7, but a value above 7 becomes 6, not 7;
            // for example, 9 gives 6 and 0 gives 1.
            if (iOutputType > 7) {
                iOutputType = 6; 
            } else if (iOutputType < 1) {
                iOutputType = 1; 
            }

            // Mask only the trailing iOutputType of the seven personal number digits
            krPersonalNoRect.left = krPersonalNoRect.left + (krPersonalNoRect.width() / 7) * (7 - iOutputType);
            // Worked example: with a 700 px wide rectangle and iOutputType 3, left moves by
            // (700/7)*4 = 400 px, so the last 300 px are masked. This writes into the Rect object
            // obtained from the passport result.
            srcImage = ImageUtils.addMasking(srcImage, krPersonalNoRect, maskColor);
        }

        if (visa == true) {
            srcImage = ImageUtils.addMasking(srcImage, krMrzLineRect1, maskColor);
        }

        if (riBlankVisa == true) {
            srcImage = ImageUtils.addMasking(srcImage, krMrzLineRect2, maskColor);
        }

        srcImage = Bitmap.createBitmap(srcImage, screenGuideRect.left, screenGuideRect.top, screenGuideRect.width(), screenGuideRect.height());

        return srcImage;
    }

    /**
     * Returns null if the converter cannot be initialised. The JPEG of the masked result image,
     * built with the last flag false, and a second image (the decrypted origin, or a placeholder
     * bitmap when bIncludePrivacy is false) are each saved as TIFF using the given resolution and
     * compression settings. The two TIFFs are merged and encrypted. If no result image is
     * produced, null is returned, while the CryptoManager is still destroyed and the second
     * image's bytes are still cleared.
     */
    public byte[] getEncTiffIDImg(boolean jobNo, boolean passport, boolean visa, int resolutionDensity, int resolutionGapY, double compressRatio, Context context, boolean bIncludePrivacy) {
        ImageConverter imageConverter = new ImageConverter(context);

        if (imageConverter.initImageIOAdapter() == false) {
            ImageUtils.log("e", "init imageConverter has been failed.");
            return null;
        }

        CryptoManager cm = CryptoManager.newInstance(context);
        byte[] recogImageMem = getRecogResultImageWithMaking(context, jobNo, passport, visa, false);

        byte[] privacyImageMem = null;
        if (bIncludePrivacy) {
            // Also null when no image holder exists, which is then passed to the TIFF conversion.
            privacyImageMem = resultImage != null ? cm.decrypt(resultImage.getEncOrigin()) : null;
        } else {
            Bitmap dummyBitmap = ImageUtils.createDummyBitmap();
            privacyImageMem = ImageUtils.bitmapToByteArray(dummyBitmap);
        }

        if (recogImageMem != null && cm != null) {

            byte[] tiff = imageConverter.saveImageMem(recogImageMem, resolutionDensity, resolutionGapY, compressRatio);
            byte[] privacyTiff = imageConverter.saveImageMem(privacyImageMem, resolutionDensity, resolutionGapY, compressRatio);

            byte[] mergedTiff = imageConverter.mergeTiffMem(tiff, privacyTiff);

            recogImageMem = cm.getEncryptMem(mergedTiff);
        }

        cm.destroy();

        ImageUtils.clearByteArray(privacyImageMem);

        return recogImageMem;
    }

    /**
     * Not encrypted: returns the plain JPEG bytes at quality 100, or null when no bitmap is
     * produced.
     */
    public byte[] getRecogResultImageWithMaking(Context context, boolean id, boolean passport, boolean visa, boolean riBlankVisa) {

        Bitmap recogImage = getRecogResultImageWithMaking(id, passport, visa, riBlankVisa);

        if (recogImage == null) {
            return null;
        }

        ByteArrayOutputStream resultOS = new ByteArrayOutputStream();
        recogImage.compress(Bitmap.CompressFormat.JPEG, 100, resultOS);

        return resultOS.toByteArray();
    }

    /**
     * For type 50, the passport number mask is always off and id drives the other three masks, so
     * passport and visa are ignored. For other types, all three flags go to the image holder.
     */
    public Bitmap getRecogResultImage(boolean id, boolean passport, boolean visa) {

        if (resultImage == null) {
            return null;
        }

        Bitmap recogImage;
        if (mRecogType == 50) {
            recogImage = getPassportMaskedImage(false, id, id, id, MASKING_COLOR);
        } else {
            ByteBuffer nv21Buffer;
            byte[] recogNv21 = resultImage.getRecogResultImage(mRecogType, resultOCR, id, passport, visa, MASKING_COLOR);

            if (recogNv21 == null)
                return null;

            recogImage = Bitmap.createBitmap(resultImage.getCropImageWidth(), resultImage.getCropImageHeight(), Bitmap.Config.ARGB_8888);
            nv21Buffer = ByteBuffer.wrap(recogNv21);
            recogImage.copyPixelsFromBuffer(nv21Buffer.rewind());
            nv21Buffer.clear();
        }

        return recogImage;
    }

    /**
     * Returns data only for type 50 with at least one flag set; any other case, including type 50
     * with every flag false, logs and returns null.
     */
    public byte[] getEncRecogResultImage(Context context, boolean id, boolean passport, boolean visa, boolean riBlankVisa) {
        if (mRecogType == 50 && (id || passport || visa || riBlankVisa)) {

            // Uses the five-flag masking, where the flags in order select the passport number,
            // personal number, MRZ row 1 and MRZ row 2 rectangles.
            Bitmap recogImage = getPassportMaskedImage(id, passport, visa, riBlankVisa, Color.BLACK);

            ByteArrayOutputStream resultOS = new ByteArrayOutputStream();
            recogImage.compress(Bitmap.CompressFormat.JPEG, 100, resultOS);

            byte[] encRecogBuf = resultOS.toByteArray();

            CryptoManager cryptoManager = CryptoManager.newInstance(context);
            encRecogBuf = cryptoManager.getEncryptMem(encRecogBuf);

            return encRecogBuf;
        }

        ImageUtils.log("e", "This API(getRecogResultImage(...)) only used on passport type.");
        return null;
    }

    public boolean isQAChecked() { return mIsQAChecked;}

    public int[] getCheckScore() {return mCheckScore;}

    public int getQAResult() {
        return mQAResult;
    }

    /**
     * Stores the given array as is, replacing the two-element default.
     */
    public void setCheckScore(int[] checkScore) {mCheckScore = checkScore;}

    public void setCroppedPoints(Point[] croppedPoints) { mCroppedPoints = croppedPoints; }

    public Point[] getCroppedPoints() { return mCroppedPoints; }

    public void setQAChecked(boolean isChecked) {mIsQAChecked = isChecked;}

    public void setQAResult(int result) { mQAResult = result;}

    public byte[] getFaceDetectBuf() { return mFaceDetectBuf; }

    /**
     * The given buffer replaces the initial one by reference.
     */
    public void setFaceDetectBuf(byte[] faceBuf) { mFaceDetectBuf = faceBuf; }

    public void setEnableNextShot(boolean enable) {this.enableNextShot = enable;}

}
