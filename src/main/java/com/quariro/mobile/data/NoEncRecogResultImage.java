/*
 * Holds one scanned document's images as plain byte arrays and bitmaps. storeOrigin fills
 * originByte, and setRecognizeResult or setRecognizeResultFail put the recognizer's RGB output in
 * recogedByte; on success it also pulls face bytes out for the document type. Each
 * getRecogResultImage variant masks recogedByte through an inherited byte-array overload only on
 * the first call, and later calls return that cached result. The backside bitmap comes from an MRZ
 * crop of the origin or from a backside result, and is masked once the same way. The Enc getters
 * return null or an empty array, and clean releases everything.
 */
package com.quariro.mobile.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.quariro.izmobilereader.IZMobileReaderResult;
import com.quariro.izmobilereader.IZMobileReaderResultRgb;

import e.d.a.e.c_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Nothing here is synchronized, so the fields and the isMasked and isBackSideMasked flags expect
 * calls from one thread at a time.
 */
public class NoEncRecogResultImage extends ResultImageInterface {
    // 원본 이미지 바이트 배열
    private byte[] originByte = null;
    // 원본 이미지의 얼굴사진 바이트 배열
    private byte[] faceImgByte = null;
    // 마스킹 처리된 결과 이미지 바이트 배열
    private byte[] recogedByte = null;
    // 뒷면 비트맵
    private Bitmap backSideBitmap = null;
    /**
     * The caller's bitmap is stored by reference, and clean recycles it, so the caller must not go
     * on drawing it after clean.
     */
    Bitmap editedBitmap = null;
    // Masking 처리를 하였는지 확인 함
    private boolean isMasked = false;
    /**
     * Set by the first getBacksideImage call; later calls return the stored backside bitmap
     * whatever masking level they pass.
     */
    private boolean isBackSideMasked = false;
    @Override
    public void setRecognizedBitmap() {
        // clearByteImg gets the previous array before it is replaced. When originByte is null, the
        // method returns and recogedByte keeps the array that was just cleared.
        clearByteImg(this.recogedByte);
        if(originByte == null)
            return;
        // The recognized image is a copy of the original array, so clearing one through
        // clearByteImg does not affect the other.
        this.recogedByte = originByte.clone();
    }
    @Override
    public void storeOrigin(byte[] _origin){
        clearByteImg(this.originByte);

        // The caller's array is kept by reference, not copied.
        this.originByte = _origin;

        BitmapFactory.Options op = new BitmapFactory.Options();
        // With inJustDecodeBounds only the header is read, to get width and height for the log
        // without allocating pixels.
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(this.originByte, 0, this.originByte.length, op);
        c_2.log("i", "origin image size = ("+ "w:"+op.outWidth+", h:"+op.outHeight+")");
    }
    @Override
    public void storeOrigin(ByteArrayInputStream in){
        clearByteImg(this.originByte);

        // Reads in 256000-byte chunks. ByteArrayInputStream.read declares no IOException, so the
        // loop can sit outside the try.
        byte[] data = new byte[256000];
        int byteRead = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((byteRead = in.read(data, 0, data.length)) != -1) {
            bos.write(data, 0, byteRead);
        }
        try {
            bos.flush();
            this.originByte = bos.toByteArray();
            bos.close();
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(this.originByte, 0, this.originByte.length, op);

            c_2.log("i", "origin image size = (" + "w:" + op.outWidth + ", h:" + op.outHeight + ")");
        }catch (IOException e) {
            if(MIDReaderProfile.getInstance().DEBUGABLE)
                e.printStackTrace();
            else
                c_2.log("e", "error 4");
        }
    }
    @Override
    public byte[] getRecogResultImage(int docType, ResultOCRInterface ocrInterface, boolean maskingFace, boolean maskingText, boolean maskingSeal, int opType){
        // Nothing is masked unless at least one flag is set, and only the first call masks. For
        // docType 50 the source is originByte rather than recogedByte. For example, docType 50
        // with maskingFace true masks a copy from originByte into recogedByte, and a later call
        // with other flags returns those same bytes.
        if (maskingFace || maskingText || maskingSeal) {
            if (!isMasked) {
                recogedByte = getRecogResultImage(docType, docType == 50 ? originByte : recogedByte,
                        ocrInterface,
                        maskingFace, maskingText, maskingSeal, opType);
                isMasked = true;
            }
        }

        return recogedByte;
    }

    @Override
    public byte[] getRecogResultImage(int docType, ResultOCRInterface ocrInterface, int x1, int y1, int x2, int opType){
        // Unlike the flag-based overload, this one masks on its first call with no condition.
        if(!isMasked) {
            recogedByte = getRecogResultImage(docType, recogedByte, ocrInterface, x1, y1, x2, opType);
            isMasked = true;
        }
        return recogedByte;
    }

    @Override
    public byte[] getRecogResultImage(int docType, ResultOCRInterface ocrInterface, int x1, int y1, int x2, boolean isGrayscale, int opType){
        if(!isMasked) {
            // Calls the superclass method directly, bypassing any overload defined here.
            recogedByte = super.getRecogResultImage(docType, recogedByte, ocrInterface, x1, y1, x2, isGrayscale, opType);
            isMasked = true;
        }
        return recogedByte;
    }

    @Override
    public byte[] getRecogResultImageByPoints(int docType, ResultOCRInterface ocrInterface, int x1, int y1, int x2, int y2){
        if(!isMasked) {
            recogedByte = getRecogResultImageByPoints(docType, recogedByte, ocrInterface, x1, y1, x2, y2);
            isMasked = true;
        }
        return recogedByte;
    }

    @Override
    public byte[] getRecogResultImageWithMaking(int docType, ResultOCRInterface ocrInterface, boolean maskingFace, boolean maskingText, boolean maskingSeal, boolean maskingOthers, int opType){
        // Only maskingFace decides whether masking runs. With maskingFace false, recogedByte comes
        // back unmasked even when other flags are true.
        if(maskingFace) {
            if (!isMasked) {
                recogedByte = getRecogResultImageWithMaking(docType, recogedByte, ocrInterface, maskingFace, maskingText, maskingSeal, maskingOthers, opType);
                isMasked = true;
            }
        }

        return recogedByte;
    }

    @Override
    public void replaceRecogedBitmap(Bitmap bitmap) {
        clearByteImg(this.recogedByte);
        // isMasked is left unchanged, so if masking already ran, the getters return these
        // replacement bytes without masking them.
        this.recogedByte = c_2.bitmapToByteArray(bitmap);
    }

    @Override
    public void setBacksideBitmap(Rect mrzROI) {
        if(originByte == null)
            return;

        Bitmap origin = BitmapFactory.decodeByteArray(originByte, 0, originByte.length);
        if(origin == null)
            return;
        if(backSideBitmap != null) {
            backSideBitmap.recycle();
            backSideBitmap = null;
        }

        // The crop size comes from the rect. Rect(10, 20, 110, 70) gives a 100x50 bitmap starting
        // at (10, 20). A rect that reaches outside the origin makes createBitmap throw.
        backSideBitmap = Bitmap.createBitmap(origin, mrzROI.left, mrzROI.top, mrzROI.right - mrzROI.left, mrzROI.bottom - mrzROI.top);

        // createBitmap can return the source itself when the crop covers the whole bitmap, and
        // recycling it then would destroy backSideBitmap.
        if(origin != null && !origin.equals(backSideBitmap))
            origin.recycle();
    }

    @Override
    public void setEditedBitmap(Bitmap bitmap) {
        editedBitmap = bitmap;
    }

    @Override
    public Bitmap getBacksideImage(int _opType, boolean isMasked, int maskingLevel) {
        // The isMasked parameter hides the field of the same name. Only the first call's opType
        // and maskingLevel are applied.
        if(!isBackSideMasked){
            backSideBitmap = getBacksideImage(backSideBitmap, _opType, isMasked, maskingLevel);
            isBackSideMasked = true;
        }
        return backSideBitmap;
    }

    @Override
    public Bitmap getEditedBitmap() {
        return editedBitmap;
    }

    @Override
    public byte[] origin() {
        return originByte;
    }

    /**
     * The Enc variants below return null, except getEncFacePhotoJPG, which returns an empty array.
     */
    @Override
    public byte[] getPassportEncFacePhtoImg(PassportRecognizeResult _ocrResult){
        return null;
    }

    @Override
    public byte[] getPassportPhotoFaceByte(PassportRecognizeResult _ocrResult)throws Exception {
        // Returns faceImgByte as is, possibly null, without the checks getPhotoFaceByte makes.
        return faceImgByte;
    }

    @Override
    public byte[] getEncFacePhotoImg(IDCardRecognizeResult _ocrResult){
        return null;
    }

    @Override
    public byte[] getPhotoFaceByte(ResultOCRInterface _ocrResult) throws Exception{
        // A missing OCR result is reported before a missing face image.
        if(_ocrResult == null)
            throw new Exception("Recognized failed !!");
        if(faceImgByte == null)
            throw new Exception("Recognized Image does not exist !!");

        if(faceImgByte == null && faceImgByte.length <= 0){
            c_2.log("i", "mleader PHOTO NULL");
            return null;
        }

        c_2.log("i", "mleader length = " + faceImgByte.length);

        // getPhotoFaceByteJPG follows the same checks but converts through getFaceImgByteJPG with
        // the given percent.
        return getFaceImgByteBMP(faceImgByte);
    }

    @Override
    public byte[] getPhotoFaceByteJPG(ResultOCRInterface _ocrResult, int _percent) throws Exception{
        if(_ocrResult == null)
            throw new Exception("Recognized failed !!");
        if(faceImgByte == null)
            throw new Exception("Recognized Image does not exist !!");

        if(faceImgByte == null && faceImgByte.length <= 0){
            c_2.log("i", "mleader PHOTO NULL");
            return null;
        }

        c_2.log("i", "mleader length = " + faceImgByte.length);

        return getFaceImgByteJPG(faceImgByte, _percent);
    }

    @Override
    public byte[] getEncFacePhotoJPG(IDCardRecognizeResult _ocrResult, int _percent) throws Exception {
        return new byte[0];
    }


    @Override
    public byte[] getEncOrigin(){
        return null;
    }

    @Override
    public byte[] getEncRecogImg(){
        return null;
    }

    @Override
    public byte[] getEncBacksideImg(){
        return null;
    }


    @Override
    public void clean() {
        clearByteImg(this.originByte);
        clearByteImg(this.faceImgByte);
        clearByteImg(this.recogedByte);

        // Bitmaps are recycled and set to null, so a second clean skips them.
        if(backSideBitmap != null){
            backSideBitmap.recycle();
            backSideBitmap = null;
        }

        if(editedBitmap != null){
            editedBitmap.recycle();
            editedBitmap = null;
        }
    }

    @Override
    public void cleanOriginByte() {
        // Only the origin is cleared; recogedByte, faceImgByte and the bitmaps stay.
        clearByteImg(this.originByte);
    }

    @Override
    public String getOriginImageResolution() {
        String ret;
        BitmapFactory.Options opt; Bitmap originBitmap;

        if(this.originByte == null){
            ret = "ORIGIN IMAGE IS NOT EXSIST!!";
        }
        else{
            opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            // A bounds-only decode returns no bitmap, so the recycle in finally normally does
            // nothing.
            originBitmap = BitmapFactory.decodeByteArray(this.originByte, 0, this.originByte.length, opt);

            try{
                // Returns the pixel count, not the dimensions. For 1920x1080 the string is
                // "2073600".
                ret = String.valueOf(opt.outWidth * opt.outHeight);
            } finally {
                if(originBitmap != null){
                    originBitmap.recycle();
                }
            }
        }

        return ret;
    }

    @Override
    public Bitmap getOriginImage() {
        Bitmap bm;

        if(this.originByte != null){
            // Each call decodes a new bitmap that the caller owns. It is null if the bytes cannot
            // be decoded.
            bm = BitmapFactory.decodeByteArray(this.originByte, 0, this.originByte.length);
            return bm;
        }
        else{
            return null;
        }
    }

    @Override
    public void setRecognizeResult(IZMobileReaderResult _result) {
        clearByteImg(this.recogedByte);
        this.recogedByte = null;
        // The RGB result is kept only when width, height and data length are all positive and the
        // data is present. Otherwise recogedByte is null.
        if(_result.rgbWidth > 0 && _result.rgbHeight > 0 &&  _result.rgbData != null && 0 < _result.rgbDataLen){
            try{
                // The result's array is kept by reference, and face bytes are extracted from it.
                this.recogedByte = _result.rgbData;
                setCropImageWidth(_result.rgbWidth);
                setCropImageHeight(_result.rgbHeight);

                // The result type picks the face extractor: 50 uses the passport layout, 10 to 12
                // the ID layout, and 60 to 64 the foreign layout. Any other type leaves
                // faceImgByte as it was before.
                if(_result.type == 50) {
                    clearByteImg(this.faceImgByte);
                    this.faceImgByte = getPassportFaceImgByte(this.recogedByte);
                } else if (_result.type == 10
                        || _result.type == 11
                        || _result.type == 12
                ) {
                    clearByteImg(this.faceImgByte);
                    this.faceImgByte = getFaceImgByte(this.recogedByte);
                } else if( _result.type == 60
                        || _result.type == 61
                        || _result.type == 63
                        || _result.type == 64
                        || _result.type == 62) {
                    clearByteImg(this.faceImgByte);
                    this.faceImgByte = getFrnFaceImgByte(this.recogedByte);
                }
            } catch (Exception e) {
                if(MIDReaderProfile.getInstance().DEBUGABLE)
                    e.printStackTrace();
                else
                    c_2.log("e", "error 1");
                // Only the face bytes are dropped. recogedByte and any crop size already set keep
                // their values.
                this.faceImgByte = null;
            }
        }
    }

    @Override
    public void setRecognizeResultFail(IZMobileReaderResultRgb result) {
        clearByteImg(this.recogedByte);
        // Unlike setRecognizeResult, faceImgByte is left untouched on this path.
        this.recogedByte = null;
        if(result.rgbWidth > 0 && result.rgbHeight > 0 &&  result.rgbData != null && 0 < result.rgbDataLen){
            this.recogedByte = result.rgbData;
            setCropImageWidth(result.rgbWidth);
            setCropImageHeight(result.rgbHeight);
        }
    }

    @Override
    public void setRecognizeResultBackside(IZMobileReaderResultRgb result) {
        // The old backside is recycled even if the new result is invalid, which leaves
        // backSideBitmap null.
        if(backSideBitmap != null) {
            backSideBitmap.recycle();
            backSideBitmap = null;
        }

        if(result.rgbWidth > 0 && result.rgbHeight > 0 &&  result.rgbData != null && 0 < result.rgbDataLen){
            // ARGB_8888 uses four bytes per pixel, so a 100x50 result needs at least 20000 bytes
            // of rgbData. copyPixelsFromBuffer throws if the buffer is shorter.
            backSideBitmap = Bitmap.createBitmap(result.rgbWidth, result.rgbHeight, Bitmap.Config.ARGB_8888);

            ByteBuffer buffer = ByteBuffer.wrap(result.rgbData);

            // The Buffer cast calls Buffer.rewind, which also runs on Java 8 runtimes where
            // ByteBuffer has no rewind override of its own.
            backSideBitmap.copyPixelsFromBuffer(((Buffer) buffer).rewind());

            ((Buffer) buffer).clear();
        }
    }
}
