/*
 * Keeps a scanned card's origin image, recognized image and back-side image only as arrays
 * returned by the crypto manager's getEncryptMem, and decrypts them again on every read.
 * storeOrigin fills the origin. setRecognizedBitmap, setRecognizeResult and setRecognizeResultFail
 * fill the recognized image, and setBacksideBitmap and setRecognizeResultBackside fill the back
 * side. The public image getters decrypt the recognized image and pass the plaintext to the
 * matching superclass method. The face-photo methods decrypt, crop through superclass helpers and,
 * for the Enc variants, encrypt the result again. clean releases every buffer and sets mCrytoMgr
 * to null, and every later store or read then skips the crypto calls.
 */
package com.quariro.mobile.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.quariro.izmobilereader.IZMobileReaderResult;
import com.quariro.izmobilereader.IZMobileReaderResultRgb;

import e.d.a.e.c_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class EncRecogResultImage extends ResultImageInterface {

    /**
     * These three fields only ever receive arrays from getEncryptMem or a clone of one, and each
     * stays null until its setter runs.
     */
    private byte[] encOriginByte = null;
    private byte[] encRecogedImg = null;
    private byte[] encBackSideImg = null;

    private CryptoManager mCrytoMgr = null;
    /**
     * Held as given by setEditedBitmap without encryption, and recycled only by clean.
     */
    Bitmap editedBitmap= null;
    private Context mContext = null;

    public EncRecogResultImage(Context context) {
        // The manager belongs to this instance, and each method checks it for null because clean
        // sets it to null after destroy.
        mCrytoMgr = CryptoManager.newInstance(context);
        mContext = context;
    }

    /**
     * Decodes the decrypted bytes as a compressed image and hands the plaintext to clearByteImg in
     * the finally block, so it is released even if decoding throws. Returns null if the input is
     * null, the manager is gone, decrypt yields null, or the bytes are not a decodable image.
     */
    private Bitmap getDecryptedBitmap(byte[] encBmpByte) {
        Bitmap tempBitmap=null;
        if(encBmpByte!= null && mCrytoMgr != null) {
            byte[] byteArrayTemp = mCrytoMgr.decrypt(encBmpByte);
            if(byteArrayTemp != null) {
                try {
                    tempBitmap = BitmapFactory.decodeByteArray(byteArrayTemp, 0, byteArrayTemp.length);
                } finally {
                    clearByteImg(byteArrayTemp);
                }
            } else{
                clearByteImg(byteArrayTemp);
            }
        }
        return tempBitmap;
    }

    /**
     * Returns the plaintext array itself, so the caller owns it and must pass it to clearByteImg,
     * as the face-photo methods do.
     */
    private byte[] getDecryptedByte(byte[] encBytearr) {
        if(encBytearr != null && mCrytoMgr != null) {
            byte[] byteArrayTemp = mCrytoMgr.decrypt(encBytearr);
            if(byteArrayTemp != null) {
                return byteArrayTemp;
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Both parameters are ignored, and the result is always the decrypted recognized image.
     */
    private byte[] getRecogResultImageByte(int imageType, ResultOCRInterface resultOCRInterface) {
        return getDecryptedByte(encRecogedImg);
    }

    /**
     * Types 10, 11 and 12 also need a non-null result object. For example, type 11 with a null
     * result returns null, while type 5 with a null result still decodes the image.
     */
    private Bitmap getRecogResultImage(int imageType, ResultOCRInterface resultOCRInterface) {
        if (imageType != 10 && imageType != 12 && imageType != 11) {
            return getDecryptedBitmap(encRecogedImg);
        }
        if (encRecogedImg == null || resultOCRInterface == null) {
            return null;
        }
        return getDecryptedBitmap(encRecogedImg);
    }

    @Override
    public void storeOrigin(ByteArrayInputStream bais) {
        byte[] byteArray = null;
        clearByteImg(encOriginByte);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            // Copies the stream in 256000-byte chunks until read returns -1, so an input of any
            // length is gathered whole.
            byte[] buf = new byte[256000];

            int len = 0;
            while ((len = bais.read(buf, 0, buf.length)) != -1)
                baos.write(buf, 0, len);

            baos.flush();
            byteArray = baos.toByteArray();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the header to fill outWidth and outHeight without allocating pixels. For
            // bytes that are not an image, both stay -1 and the log shows that.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);

            c_2.log("i", "origin image size = (w:" + options.outWidth + ", h:" + options.outHeight + ")");

            if(mCrytoMgr != null) {
                byte[] byteArrayTmp = mCrytoMgr.getEncryptMem(byteArray);
                encOriginByte = byteArrayTmp;
            }

        } catch (IOException e) {
            if (MIDReaderProfile.getInstance().DEBUGABLE)
                e.printStackTrace();
            else
                c_2.log("e", "error 4");
        } finally {
            // Runs even after an IOException, so the plaintext copy is released on both paths.
            clearByteImg(byteArray);
        }
    }

    @Override
    public void storeOrigin(byte[] origin) {
        clearByteImg(encOriginByte);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // origin must be non-null, because origin.length is read before any check.
        BitmapFactory.decodeByteArray(origin, 0, origin.length, options);

        c_2.log("i", "origin image size = (w:" + options.outWidth + ", h:" + options.outHeight + ")");

        if(mCrytoMgr != null) {
            byte[] byteArrayTemp = mCrytoMgr.getEncryptMem(origin);
            encOriginByte = byteArrayTemp;
        }
        // The caller's array goes to clearByteImg, so the caller must not reuse it after this
        // call.
        clearByteImg(origin);
    }

    @Override
    public void replaceRecogedBitmap(Bitmap recogedBitmap) {
    }

    /**
     * Each public overload below decrypts the recognized image again and passes that plaintext,
     * with the other arguments unchanged, to the superclass method of the same name.
     */
    @Override
    public byte[] getRecogResultImage(int imageType, ResultOCRInterface resultOCRInterface, boolean isMakeDoc, boolean showPassword, boolean addName, int jpgQuality) {
        return super.getRecogResultImage(imageType, getRecogResultImageByte(imageType, resultOCRInterface), resultOCRInterface, isMakeDoc, showPassword, addName, jpgQuality);
    }

    @Override
    public byte[] getRecogResultImageWithMaking(int imageType, ResultOCRInterface resultOCRInterface, boolean setFuncPhoto, boolean setFuncSignature, boolean setFuncSeal, boolean setFuncVr, int compressLevel) {
        return super.getRecogResultImageWithMaking(imageType, getRecogResultImageByte(imageType, resultOCRInterface), resultOCRInterface, setFuncPhoto, setFuncSignature, setFuncSeal, setFuncVr, compressLevel);
    }
    @Override
    public byte[] getRecogResultImageByPoints(int imageType, ResultOCRInterface resultOCRInterface, int lt_x, int lt_y, int rb_x, int rb_y) {
        return super.getRecogResultImageByPoints(imageType, getRecogResultImageByte(imageType, resultOCRInterface), resultOCRInterface, lt_x, lt_y, rb_x, rb_y);
    }
    @Override
    public byte[] getRecogResultImage(int imageType, ResultOCRInterface resultOCRInterface, int cropWidth, int cropHeight, int resolution, boolean showPassword, int jpgQuality) {
        return super.getRecogResultImage(imageType, getRecogResultImageByte(imageType, resultOCRInterface), resultOCRInterface, cropWidth, cropHeight, resolution, showPassword, jpgQuality);
    }
    @Override
    public byte[] getRecogResultImage(int imageType, ResultOCRInterface resultOCRInterface, int cropWidth, int cropHeight, int resolution, int jpgQuality) {
        return super.getRecogResultImage(imageType, getRecogResultImageByte(imageType, resultOCRInterface), resultOCRInterface, cropWidth, cropHeight, resolution, jpgQuality);
    }


    @Override
    public Bitmap getBacksideImage(int imageType,  boolean isOCRTestActivity, int textVerSend) {
        // The decrypted bitmap is null when no back side has been stored or the manager has been
        // destroyed.
        return super.getBacksideImage(getDecryptedBitmap( encBackSideImg), imageType, isOCRTestActivity,textVerSend);
    }

    /**
     * These getters return the stored encrypted arrays themselves, not copies.
     */
    @Override
    public byte[] getEncBacksideImg() {
        return encBackSideImg;
    }

    @Override
    public byte[] getEncOrigin() {
        return encOriginByte;
    }

    @Override
    public byte[] getEncRecogImg() {
        return encRecogedImg;
    }

    @Override
    public Bitmap getOriginImage() {
        // Returns null and logs when no origin has been stored.
        Bitmap tempBitmap = null;
        if(encOriginByte == null) {
            c_2.log("e", "encOriginByte is null!");
        } else {
            tempBitmap = getDecryptedBitmap(encOriginByte);
        }
        return tempBitmap;
    }

    @Override
    public String getOriginImageResolution() {
        // The result is a pixel count, not a width-by-height pair. For example, a 1920×1080 origin
        // returns "2073600".
        Bitmap tempBitmap = null;
        String str = "ORIGIN IMAGE IS NOT EXSIST!!";
        if(encOriginByte != null){
            tempBitmap = getDecryptedBitmap(encOriginByte);
            try{
                int widthOfbitmap = tempBitmap.getWidth();
                int heightOfbitmap = tempBitmap.getHeight();
                int resolution = widthOfbitmap * heightOfbitmap;
                return  String.valueOf(resolution);
            } finally {
                if(tempBitmap != null){
                    // The decoded bitmap is recycled after the count is computed, so the method
                    // keeps no bitmap.
                    tempBitmap.recycle();
                }
            }
        }
        return str;
    }

    /**
     * The argument is passed to getPhotoFaceByte, so IDCardRecognizeResult must be a
     * ResultOCRInterface. Any exception from extraction or encryption is caught and gives null.
     */
    @Override
    public byte[] getEncFacePhotoImg(IDCardRecognizeResult idCardRecognizeResult){
        byte[] photoImg = null;
        byte[] encPhotoImg = null;
        try {
            photoImg = getPhotoFaceByte(idCardRecognizeResult);
            if(mCrytoMgr != null) {
                encPhotoImg = mCrytoMgr.getEncryptMem(photoImg);
            } else {
                encPhotoImg = null;
            }
        } catch(Exception e) {
            if (MIDReaderProfile.getInstance().DEBUGABLE)
                e.printStackTrace();
            else
                c_2.log("e", "error 5");
            encPhotoImg = null;
        } finally {
            // The plaintext face bytes are released whether or not encryption succeeds.
            if(photoImg != null) {
                clearByteImg(photoImg);
            }
        }
        return encPhotoImg;
    }

    @Override
    public byte[] getEncFacePhotoJPG(IDCardRecognizeResult idCardRecognizeResult, int compression_rate) throws Exception {
        byte[] photoImg = null;
        byte[] encPhotoImg = null;
        try {
            photoImg = getPhotoFaceByteJPG(idCardRecognizeResult, compression_rate);
            if(mCrytoMgr != null) {
                encPhotoImg = mCrytoMgr.getEncryptMem(photoImg);
            } else {
                encPhotoImg = null;
            }
        } catch(Exception e) {
            if (MIDReaderProfile.getInstance().DEBUGABLE)
                e.printStackTrace();
            else
                c_2.log("e", "error 5");
            encPhotoImg = null;
        } finally {
            if(photoImg != null) {
                clearByteImg(photoImg);
            }
        }
        return encPhotoImg;
    }

    @Override
    public byte[] origin() {
        byte[] tempByte = null;
        if(encOriginByte != null) {
            if (mCrytoMgr != null) {
                tempByte = mCrytoMgr.decrypt(encOriginByte);
            }
        }
        return tempByte;
    }

    @Override
    public Bitmap getEditedBitmap() {
        return editedBitmap;
    }

    @Override
    public void clean() {
        // Buffers are cleared first, then the manager is destroyed and set to null, so later calls
        // skip encryption and decryption.
        clearByteImg(encOriginByte);
        clearByteImg(encRecogedImg);
        clearByteImg(encBackSideImg);
        if(mCrytoMgr != null) {
            mCrytoMgr.destroy();
            mCrytoMgr = null;
        }
        if(editedBitmap !=null) {
            editedBitmap.recycle();
            editedBitmap=null;
        }
    }

    @Override
    public byte[] getPhotoFaceByte(ResultOCRInterface resultOCRInterface) throws Exception {
        // The checks run in this order, each with its own message. The face rect is only checked
        // for null here, and the crop itself is done by getFaceImgByte.
        if(resultOCRInterface == null)
            throw new Exception("Recognized failed !!");
        if(encRecogedImg == null)
            throw new Exception("Recognized Image does not exist !!");
        if(resultOCRInterface.getPhotoFaceRect() == null)
            throw new Exception("ID Face Image Rect is null.. Recognized Failed !!");
        byte[] decryptedImage = getDecryptedByte(encRecogedImg); // allocate new
        byte[] faceByte = getFaceImgByte(decryptedImage);
        // The full decrypted image is released before BMP encoding, so only the cropped face stays
        // in plaintext.
        clearByteImg(decryptedImage);
        return getFaceImgByteBMP(faceByte);
    }
    @Override
    public  byte[] getPhotoFaceByteJPG(ResultOCRInterface resultOCRInterface,int compression_rate) throws Exception {
        if(resultOCRInterface == null)
            throw new Exception("Recognized failed !!");
        if(encRecogedImg == null)
            throw new Exception("Recognized Image is not exsist !!");
        if(resultOCRInterface.getPhotoFaceRect() == null)
            throw new Exception("ID Face Image Rect is null.. Recognized Failed !!");
        byte[] decryptedImage = getDecryptedByte(encRecogedImg); // allocate new
        byte[] faceByte = getFaceImgByte(decryptedImage);
        clearByteImg(decryptedImage);
        return getFaceImgByteJPG(faceByte,compression_rate);
    }
    @Override
    public byte[] getPassportEncFacePhtoImg(PassportRecognizeResult passportRecognizeResult) {
        byte[] photoImg = null;
        byte[] encPhotoImg = null;
        try {
            photoImg = getPassportPhotoFaceByte(passportRecognizeResult);
            if(mCrytoMgr != null) {
                encPhotoImg = mCrytoMgr.getEncryptMem(photoImg);
            } else {
                encPhotoImg = null;
            }
        } catch(Exception e) {
            if (MIDReaderProfile.getInstance().DEBUGABLE)
                e.printStackTrace();
            else
                c_2.log("e", "error 6");
            encPhotoImg = null;
        } finally {
            if(photoImg != null) {
                clearByteImg(photoImg);
            }
        }
        return encPhotoImg;
    }

    @Override
    public byte[] getPassportPhotoFaceByte(PassportRecognizeResult passportRecognizeResult) throws Exception {
        if(passportRecognizeResult == null)
            throw new Exception("Recognized failed !!");
        if(encRecogedImg == null)
            throw new Exception("Recognized Image is not exsist !!");
        if(passportRecognizeResult.getPassportPhotoRect() == null)
            throw new Exception("ID Face Image Rect is null.. Recognized Failed !!");
        byte[] decryptedImage = getDecryptedByte(encRecogedImg); // allocate new
        byte[] passportFaceByte = getPassportFaceImgByte(decryptedImage);
        clearByteImg(decryptedImage);
        return passportFaceByte;
    }

    @Override
    public void setBacksideBitmap(Rect backSideSize) {
        Bitmap originInSetBacksideBitmap = null;
        Bitmap backSideBitmap = null;
        // Needs a stored origin, so storeOrigin must run first.
        if(encOriginByte == null) return;
        originInSetBacksideBitmap = getDecryptedBitmap(encOriginByte);
        clearByteImg(encBackSideImg);
        // The crop's size is taken from the rect edges. For example, the rect (100,50,600,350)
        // gives a 500×300 bitmap starting at x=100, y=50.
        backSideBitmap = Bitmap.createBitmap(originInSetBacksideBitmap, backSideSize.left, backSideSize.top, (backSideSize.right - backSideSize.left), (backSideSize.bottom-backSideSize.top));
        // Bitmap.createBitmap can return the source bitmap itself when the subset covers all of
        // it, so the source is recycled only when it is a different object.
        if(originInSetBacksideBitmap != null && !originInSetBacksideBitmap.equals(backSideBitmap))
            originInSetBacksideBitmap.recycle();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Stored as JPEG at getImageQuality, and the encrypted bytes replace the back side only
        // when compress succeeds.
        if (backSideBitmap.compress(Bitmap.CompressFormat.JPEG, getImageQuality(), baos)) {
            if (mCrytoMgr != null) {
                encBackSideImg = mCrytoMgr.getEncryptMem(baos.toByteArray());
            }
            try {
                baos.close();
                baos = null;
            } catch (IOException e) {
                if (MIDReaderProfile.getInstance().DEBUGABLE)
                    e.printStackTrace();
                else
                    c_2.log("e", "error 3");
            }
        }

        // The cropped bitmap is recycled whether or not compression succeeded.
        backSideBitmap.recycle();
        backSideBitmap = null;
    }

    @Override
    public void cleanOriginByte() {
    }

    @Override
    public void setEditedBitmap(Bitmap bitmap) {
        editedBitmap = bitmap;
    }

    @Override
    public void setRecognizedBitmap(){
        if(encOriginByte == null) return;
        clearByteImg(encRecogedImg);
        // clone gives the recognized image its own array, so clearing one array later does not
        // touch the other.
        encRecogedImg = encOriginByte.clone();
    }
    @Override
    public void setRecognizeResult(IZMobileReaderResult result) {
        clearByteImg(encRecogedImg);
        encRecogedImg = null;
        // Without valid RGB data the old recognized image is dropped and no crop size is set.
        if(result.rgbWidth > 0 && result.rgbHeight > 0 && result.rgbData != null && result.rgbDataLen > 0 ){
            // Only the dimensions go to the crop setters, while the raw RGB buffer is encrypted as
            // it is.
            setCropImageWidth(result.rgbWidth);
            setCropImageHeight(result.rgbHeight);
            if(mCrytoMgr != null) {
                encRecogedImg = mCrytoMgr.getEncryptMem(result.rgbData);
            }
            // The caller's rgbData goes to clearByteImg once it has been encrypted.
            clearByteImg(result.rgbData);
        }
    }
    @Override
    public void setRecognizeResultFail(IZMobileReaderResultRgb result) {
        clearByteImg(encRecogedImg);
        encRecogedImg = null;
        if(result.rgbWidth > 0 && result.rgbHeight > 0 && result.rgbData != null && result.rgbDataLen > 0 ){
            setCropImageWidth(result.rgbWidth);
            setCropImageHeight(result.rgbHeight);
            if(mCrytoMgr != null) {
                encRecogedImg = mCrytoMgr.getEncryptMem(result.rgbData);
            }
            clearByteImg(result.rgbData);
        }
    }
    @Override
    public void setRecognizeResultBackside(IZMobileReaderResultRgb result) {
        clearByteImg(encBackSideImg);
        if(result.rgbWidth > 0 && result.rgbHeight > 0 && result.rgbData != null && result.rgbDataLen > 0 ) {
            Bitmap recogedBitmap = null;
            // copyPixelsFromBuffer needs rgbData to hold at least width×height×4 bytes for
            // ARGB_8888, for example 1,228,800 bytes for 640×480, or it throws.
            recogedBitmap = Bitmap.createBitmap(result.rgbWidth, result.rgbHeight, Bitmap.Config.ARGB_8888);
            ByteBuffer b = ByteBuffer.wrap(result.rgbData);
            // rewind moves the buffer position to zero so the copy starts at the first byte.
            recogedBitmap.copyPixelsFromBuffer(b.rewind());
            b.clear();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Unlike the front image, the back side is stored as a JPEG at getImageQuality instead
            // of as raw RGB.
            if (recogedBitmap.compress(Bitmap.CompressFormat.JPEG, getImageQuality(), baos)) {
                if (mCrytoMgr != null) {
                    encBackSideImg = mCrytoMgr.getEncryptMem(baos.toByteArray());
                }
            }
            recogedBitmap.recycle();
            recogedBitmap = null;
            try {
                baos.close();
                baos = null;
            } catch (IOException e) {
                if (MIDReaderProfile.getInstance().DEBUGABLE)
                    e.printStackTrace();
                else
                    c_2.log("e", "error 2");
            }

        }
    }
}
