/*
 * Turns one OCR reader result for an identity card or driving licence into per-field
 * RecognizeResultInfoSet objects, and serves them back as trimmed UTF-32LE strings, raw bytes,
 * decrypted strings and on-screen rects. The Context constructor runs setIDCardFieldString once.
 * That method copies the reader's valid code, then dispatches each field by its code; the Rrn and
 * license-number fields go through helpers that check lengths, may rewrite the reader's valid
 * code, and build a plain set plus a crypt set according to VENDOR. License parsing also writes
 * the shared profile flag HAS_LICENSE_NUMBER_KR and may apply region correction to the field bytes
 * in place; that flag later decides the license masking-rect ratios. Text is UTF-32LE throughout,
 * four bytes per character, so every byte length here is a character count times four, and
 * cleanData passes cleanData on to every set that was created.
 */
package com.quariro.mobile.data;

import android.content.Context;
import android.graphics.Rect;

import com.quariro.izmobilereader.IZMobileReaderResult;
import com.quariro.izmobilereader.IZMobileReaderResultField;
import com.quariro.izmobilereader.IZMobileReaderResultRgb;
import com.quariro.mobile.data.license.LicenseConstants;
import com.quariro.mobile.data.license.LicenseRegionCorrectManager;
import com.quariro.mobile.data.license.LicenseRegionCorrectionResult;

import e.d.a.e.CommonUtil;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * 신분증 촬영 후 결과에 대한 저장(OCR 엔진 결과값 & Photo 객체)
 *
 */
public class IDCardRecognizeResult extends ResultOCRInterface {

    private RecognizeResultInfoSet mRrn;		//주민등록번호
    private RecognizeResultInfoSet mRrnCrypt;  //주민등록번호 - 보안 전용
    private RecognizeResultInfoSet mDate;		//날짜 면허증 Legacy
    private RecognizeResultInfoSet mAddress;	//주소
    private RecognizeResultInfoSet mLicenseNumber;		//면허번호
    private RecognizeResultInfoSet mLicenseNumberCrypt;  //면허번호 - 보안 전용
    private RecognizeResultInfoSet mName;		//이름
    /**
     * Face-photo region, read back only as a rect; during parsing its rect is also handed to the
     * superclass through setPhotoFaceRect.
     */
    private RecognizeResultInfoSet mPhotoFace;

    private RecognizeResultInfoSet mIssueOffice; 	/*면허신분증 인식 관련*/
    private RecognizeResultInfoSet mAptitudeDateEnd; /*적성검사 종료 날짜*/
    private RecognizeResultInfoSet mAptitudeDateStart; /*적성검사 시작 날짜*/
    private RecognizeResultInfoSet mLicenseType; 	/*면허 종류(0x6E)*/
    private RecognizeResultInfoSet mSecuritySerial; 	/*면허보안암호(0x6F)*/

    /**
     * Validity code: starts at 0 and is copied from the reader result before any field is parsed.
     * It is then replaced by 16 when an Rrn on a type-101 result does not trim to 13 characters,
     * or by 17 when a license number on a type-11 result does not trim to 12.
     */
    private int mValid = 0;

    /**
     * Parses everything eagerly. ctx is only passed on to the sets built here, and the reader
     * result may be changed in place: its valid code and, for license numbers, its field text.
     */
    public IDCardRecognizeResult(IZMobileReaderResult result, Context ctx) {
        setIDCardFieldString(ctx, result);
    }

    /**
     * Leaves every field null and mValid at 0, so the plain string getters return "", the byte
     * getters return null and the rect getters return the (-1,-1,-1,-1) rect.
     */
    public IDCardRecognizeResult(IZMobileReaderResultRgb iZMobileReaderResultRgb) {
    }


    /** IZMobileReaderResult의 각 Field에 해당하는 데이터 파싱 */
    private void setIDCardFieldString(
            Context ctx,
            IZMobileReaderResult iZMobileReaderResult) {
        // Copied before the loop so that the length checks in the Rrn and license helpers, which
        // run inside it, overwrite the reader's code rather than being overwritten by it.
        mValid = iZMobileReaderResult.valid;

        Vector<IZMobileReaderResultField> vector = iZMobileReaderResult.fields;

        // Fields arrive in reader order. A code seen twice replaces the earlier set, and codes
        // outside 101 to 111 are ignored.
        for (int i = 0; i < vector.size(); i++) {
            IZMobileReaderResultField recognizeResultInfo = vector.get(i);

            // Switches on the field code, not the document type; the document type (11 or 101) is
            // read inside the Rrn and license helpers.
            switch(recognizeResultInfo.field) {
                case 101: // 주민등록번호
                    setRecogResultRrn(ctx, iZMobileReaderResult, recognizeResultInfo);
                    break;

                case 102: // 이름
                    mName = new RecognizeResultInfoSet(ctx, recognizeResultInfo.text, recognizeResultInfo.area);
                    break;

                case 103: // 날짜
                    mDate = new RecognizeResultInfoSet(ctx, recognizeResultInfo.text, recognizeResultInfo.area);
                    break;

                case 104: // 주소
                    mAddress = new RecognizeResultInfoSet(ctx, recognizeResultInfo.text, recognizeResultInfo.area);
                    break;

                case 105: // 면허번호
                    setRecogResultLicenseNum(ctx, iZMobileReaderResult, recognizeResultInfo);
                    break;

                case 106: // 얼굴 사진
                    mPhotoFace = new RecognizeResultInfoSet(ctx, recognizeResultInfo.text, recognizeResultInfo.area);
                    // If field 106 never arrives, getPhotoFaceRect still answers from mPhotoFace
                    // and gets the (-1,-1,-1,-1) rect.
                    setPhotoFaceRect(getRect(mPhotoFace));
                    break;

                case 107: // 발급기관
                    mIssueOffice = new RecognizeResultInfoSet(ctx, recognizeResultInfo.text, recognizeResultInfo.area);
                    break;

                case 108: // 적성검사 종료 날짜
                    mAptitudeDateEnd = new RecognizeResultInfoSet(ctx, recognizeResultInfo.text,recognizeResultInfo.area);
                    break;

                case 109: // 적성검사 시작 날짜
                    mAptitudeDateStart = new RecognizeResultInfoSet(ctx, recognizeResultInfo.text,recognizeResultInfo.area);
                    break;

                case 110: // 면허 종류
                    mLicenseType = new RecognizeResultInfoSet(ctx, recognizeResultInfo.text,recognizeResultInfo.area);
                    break;

                case 111: // 면허보안암호
                    mSecuritySerial = new RecognizeResultInfoSet(ctx, recognizeResultInfo.text,recognizeResultInfo.area);
                    break;
            }
        }
    }

    private void setRecogResultLicenseNum(
            Context ctx,
            IZMobileReaderResult iZMobileReaderResult,
            IZMobileReaderResultField iZMobileReaderResultField) {

        // Length check only for type-11 results. The text is decoded as UTF-32LE and trimmed, so
        // 12 characters means 48 significant bytes; any other count sets both this object's and
        // the reader's valid code to 17. A decode failure only logs and leaves the code unchanged.
        if(iZMobileReaderResult.type == 11) { // 운전면허증
            try {
                String bufStr = new String(iZMobileReaderResultField.text, "UTF-32LE").trim();

                if (bufStr.length() != 12) { //면허번호
                    mValid = 17;
                    iZMobileReaderResult.valid = mValid;
                }
            } catch (UnsupportedEncodingException e) {
                if (MIDReaderProfile.getInstance().DEBUGABLE) {
                    e.printStackTrace();
                } else {
                    CommonUtil.log("e", "error 1");
                }
            }
        }

		/* 면허번호가 숫자로 시작하면 앞에 한글 지역명이 없는 형식으로 본다. */
        if (iZMobileReaderResultField.text[0] >= '0' && iZMobileReaderResultField.text[0] <= '9' && iZMobileReaderResultField.text[1] == 0x00)
            MIDReaderProfile.getInstance().HAS_LICENSE_NUMBER_KR = false;
        else
            MIDReaderProfile.getInstance().HAS_LICENSE_NUMBER_KR = true;


		/*
		 * 운전면허 지역코드 보정
		 */
        LicenseRegionCorrectionResult lcResult = null;
        // HAS_LICENSE_NUMBER_KR was just set from the first character, which needs at least two
        // bytes of text. A UTF-32LE digit has its ASCII code in byte 0 and 0 in byte 1, so '1'
        // reads as 31 00 00 00. The flag lives on the shared profile, so the masking methods of
        // any result read whatever the last parsed license number set. Correction runs only when
        // enabled and the number is judged to start with a region name; otherwise lcResult stays
        // null.
        if (MIDReaderProfile.getInstance().SET_USE_LICENSE_REGION_CORRECTION && MIDReaderProfile.getInstance().HAS_LICENSE_NUMBER_KR) {
            // May overwrite the first 8 bytes of the field text in place, so every set built
            // below, plain and crypt, receives the corrected region.
            lcResult = correctLicenseRegion(iZMobileReaderResultField.text);
        }

        // Set construction depends on VENDOR only for type-11 results. Other types and a null
        // VENDOR fall to the last branch, where both sets take the full field text.
        if (MIDReaderProfile.getInstance().VENDOR != null && iZMobileReaderResult.type == 11) {
            if (MIDReaderProfile.getInstance().VENDOR.equals("FSB") || MIDReaderProfile.getInstance().VENDOR.equals("dbsb")) {
                byte[] btmpLicenseNum;
                // The plain set gets at most the first 28 bytes (7 characters): a 12-character
                // number of 48 bytes is cut to its first 7 characters, and a text shorter than 28
                // bytes is copied whole. The crypt set below still receives the full text.
                int iLicenseNumLength = 28;
                if (iLicenseNumLength > iZMobileReaderResultField.text.length) {
                    iLicenseNumLength = iZMobileReaderResultField.text.length;
                }
                btmpLicenseNum = new byte[iLicenseNumLength];
                if(iLicenseNumLength > iZMobileReaderResultField.text.length) {
                    iLicenseNumLength = iZMobileReaderResultField.text.length;
                }
                for (int i = 0; i < iLicenseNumLength; i++) {
                    btmpLicenseNum[i] = iZMobileReaderResultField.text[i];
                }
                mLicenseNumber = new RecognizeResultInfoSetWithCorrectionResult(ctx, btmpLicenseNum, iZMobileReaderResultField.area, lcResult);
                // The temporary copy is handed to clearByteArray only after the plain set has been
                // built from it.
                CommonUtil.clearByteArray(btmpLicenseNum);
                mLicenseNumberCrypt = new RecognizeResultInfoSetWithCorrectionResult(ctx, iZMobileReaderResultField.text, iZMobileReaderResultField.area,iZMobileReaderResultField.field, MIDReaderProfile.getInstance().VENDOR, lcResult);
            } else if(MIDReaderProfile.getInstance().VENDOR.equals("suhyup")) {
                // Here the plain set takes the full text before any conversion. When the number
                // has a region prefix the field text is then replaced, so only the crypt set sees
                // the convertRegionCode output.
                mLicenseNumber = new RecognizeResultInfoSetWithCorrectionResult(ctx, iZMobileReaderResultField.text, iZMobileReaderResultField.area, lcResult);

                try {
                    if(MIDReaderProfile.getInstance().HAS_LICENSE_NUMBER_KR) {
                        String tmpLicenseNum = CommonUtil.convertRegionCode(new String(iZMobileReaderResultField.text, "UTF-32LE"));
                        // Re-encoding as UTF-32LE keeps the replaced field text in the same
                        // four-bytes-per-character form, and the change is made on the reader
                        // result's own field.
                        byte[] tmpByteData = tmpLicenseNum.getBytes("UTF-32LE");
                        iZMobileReaderResultField.text = tmpByteData;
                    }
                } catch (UnsupportedEncodingException e) {
                    CommonUtil.log("e", "mleader error");
                }

                mLicenseNumberCrypt = new RecognizeResultInfoSetWithCorrectionResult(ctx, iZMobileReaderResultField.text,iZMobileReaderResultField.area,iZMobileReaderResultField.field,MIDReaderProfile.getInstance().VENDOR, lcResult);
            } else if(MIDReaderProfile.getInstance().VENDOR.equals("allienz")) {
                byte[] btmpLicenseNum;
                // Fixed 16-byte buffer (4 characters). Longer text is cut to its first 4
                // characters; shorter text leaves the tail as zero bytes, which decode to U+0000
                // and are removed by trim() in getInfoString.
                int iLicenseNumLength = 16;
                if (iLicenseNumLength > iZMobileReaderResultField.text.length) {
                    iLicenseNumLength = iZMobileReaderResultField.text.length;
                }
                btmpLicenseNum = new byte[16];
                for (int i = 0; i < iLicenseNumLength; i++) {
                    btmpLicenseNum[i] = iZMobileReaderResultField.text[i];
                }

                mLicenseNumber = new RecognizeResultInfoSetWithCorrectionResult(ctx, btmpLicenseNum, iZMobileReaderResultField.area, lcResult);
                CommonUtil.clearByteArray(btmpLicenseNum);
                mLicenseNumberCrypt = new RecognizeResultInfoSetWithCorrectionResult(ctx, iZMobileReaderResultField.text, iZMobileReaderResultField.area,iZMobileReaderResultField.field, MIDReaderProfile.getInstance().VENDOR, lcResult);
            } else {
                mLicenseNumber = new RecognizeResultInfoSetWithCorrectionResult(ctx, iZMobileReaderResultField.text, iZMobileReaderResultField.area, lcResult);
                mLicenseNumberCrypt = new RecognizeResultInfoSetWithCorrectionResult(ctx, iZMobileReaderResultField.text, iZMobileReaderResultField.area,iZMobileReaderResultField.field, MIDReaderProfile.getInstance().VENDOR, lcResult);
            }
        } else {
            mLicenseNumber = new RecognizeResultInfoSetWithCorrectionResult(ctx, iZMobileReaderResultField.text, iZMobileReaderResultField.area, lcResult);
            mLicenseNumberCrypt = new RecognizeResultInfoSetWithCorrectionResult(ctx, iZMobileReaderResultField.text,iZMobileReaderResultField.area,iZMobileReaderResultField.field, MIDReaderProfile.getInstance().VENDOR, lcResult);
        }
    }

    /**
     * Builds the plain and crypt Rrn sets from one field. The caller's field text is only read
     * here, and each temporary copy made on the non-NO_RRN path is zeroed before returning.
     */
    private void setRecogResultRrn(
            Context ctx,
            IZMobileReaderResult iZMobileReaderResult,
            IZMobileReaderResultField iZMobileReaderResultField) {

        if(MIDReaderProfile.getInstance().VENDOR == "ebesttsebe") {
            tmpCorrectLicenseRegion();
        }

        // With NO_RRN set only the area is kept: the set is built with null text, and no crypt set
        // is created, so mRrnCrypt stays null.
        if(MIDReaderProfile.getInstance().NO_RRN){ //주민등록번호를 사용하지 않는 경우
            mRrn = new RecognizeResultInfoSet(ctx, null, iZMobileReaderResultField.area);
        }else{
            // Type-101 results must trim to 13 characters (52 bytes); otherwise both valid codes
            // become 16, and parsing still continues.
            if(iZMobileReaderResult.type == 101) { // 주민등록증
                try {
                    String bufStr = new String(iZMobileReaderResultField.text, "UTF-32LE").trim();
                    if( bufStr.length() != 13 ) {					//주민등록번호
                        mValid = 16;
                        iZMobileReaderResult.valid = mValid;
                    }
                } catch (UnsupportedEncodingException e) {
                    if(MIDReaderProfile.getInstance().DEBUGABLE) {
                        e.printStackTrace();
                    } else {
                        CommonUtil.log("e", "error 2");
                    }
                }
            }

            byte[] btmpRrnLength;
            // Profile length in characters times four gives bytes, capped at the text length. A
            // length of 13 gives 52 bytes, while a 40-byte text caps it at 40.
            int iRrnLength = MIDReaderProfile.getInstance().SET_OCR_RRN_LENGTH * 4;
            if(iRrnLength > iZMobileReaderResultField.text.length) {
                iRrnLength = iZMobileReaderResultField.text.length;
            }
            btmpRrnLength = new byte[iRrnLength];

            for(int i = 0; i < iRrnLength; i++){
                btmpRrnLength[i] = iZMobileReaderResultField.text[i];
            }

            // For the listed VENDOR values the plain set gets only the front of the number, while
            // the crypt set gets the profile-length copy. All other values give both sets the same
            // profile-length copy.
            if (MIDReaderProfile.getInstance().VENDOR != null && ((MIDReaderProfile.getInstance().VENDOR.equals("FSB") || MIDReaderProfile.getInstance().VENDOR.equals("allienz")) || MIDReaderProfile.getInstance().VENDOR.equals("dbsb"))) {
                byte[] btmpRrn;
                // The front is 24 bytes (6 characters) by default, or 28 bytes (7 characters) for
                // the one listed VENDOR that reaches this check, again capped at the text length.
                int iRrnFrontLength = 24;
                if(MIDReaderProfile.getInstance().VENDOR.equals("suhyup") || MIDReaderProfile.getInstance().VENDOR.equals("dbsb")) {
                    iRrnFrontLength = 28;
                }

                if(iRrnFrontLength> iZMobileReaderResultField.text.length)
                    iRrnFrontLength = iZMobileReaderResultField.text.length;

                btmpRrn = new byte[iRrnFrontLength];
                for(int i = 0; i < iRrnFrontLength; i++){
                    btmpRrn[i] = iZMobileReaderResultField.text[i];
                }

                mRrn = new RecognizeResultInfoSet(ctx, btmpRrn,iZMobileReaderResultField.area);

                // Zeroes the front copy right after the plain set has been built from it.
                for(int i = 0; i < iRrnFrontLength; i++){
                    btmpRrn[i] = (byte)0x00;
                }

                mRrnCrypt = new RecognizeResultInfoSet(ctx, btmpRrnLength,iZMobileReaderResultField.area,iZMobileReaderResultField.field, MIDReaderProfile.getInstance().VENDOR);
            } else  if (MIDReaderProfile.getInstance().VENDOR != null && MIDReaderProfile.getInstance().VENDOR.equals("suhyup")) {
                mRrn = new RecognizeResultInfoSet(ctx, btmpRrnLength, iZMobileReaderResultField.area);
                mRrnCrypt = new RecognizeResultInfoSet(ctx,btmpRrnLength, iZMobileReaderResultField.area,iZMobileReaderResultField.field, MIDReaderProfile.getInstance().VENDOR);
            }
            else {
                mRrn = new RecognizeResultInfoSet(ctx, btmpRrnLength, iZMobileReaderResultField.area);
                mRrnCrypt = new RecognizeResultInfoSet(ctx, btmpRrnLength,iZMobileReaderResultField.area,iZMobileReaderResultField.field, MIDReaderProfile.getInstance().VENDOR);
            }

            // 사용후 초기화
            for(int i = 0; i < iRrnLength; i++){
                btmpRrnLength[i] = (byte)0x00;
            }
        }

    }

    /**
     * Reads the first two UTF-32LE characters (8 bytes) into a zero-filled buffer, so a shorter
     * number leaves zero bytes that trim() removes; a 4-byte number yields one character. Only on
     * success does it write corrected bytes over the start of licenseNumber, changing the caller's
     * array. The returned result carries the manager's status even when nothing was written, and
     * stays null if decoding throws before the manager is called.
     */
    private LicenseRegionCorrectionResult correctLicenseRegion(byte[] licenseNumber) {
        // 면허번호 앞부분 8바이트(UTF-32LE 두 글자, 시/도 지역명)만 보정처리한다.

        // 읽을 글자수와 읽기 위한 버퍼 선언
        int LICENSE_REGION_LENGTH = 8;
        int read_length = LICENSE_REGION_LENGTH > licenseNumber.length ? licenseNumber.length : LICENSE_REGION_LENGTH;
        byte[] licenseRegionByte = new byte[LICENSE_REGION_LENGTH];

        for (int i = 0; i < read_length; i++ ) {
            licenseRegionByte[i] = licenseNumber[i];
        }

        // 보정처리를 위한 변수 선언
        LicenseRegionCorrectionResult lcResult = null;
        LicenseConstants.CorrectionErr correctionErr = LicenseConstants.CorrectionErr.ERR_CODE_FAIL;

        // 보정처리 I/O
        LicenseRegionCorrectManager licenseRegionCorrectManager = new LicenseRegionCorrectManager();
        try {
        /*
        * 보정처리 전 면허번호 지역코드 부분을 UTF-32LE(Unicode 4byte Little Endian)
        * 문자열로 변환하여 전달한다.
        * */
            lcResult = licenseRegionCorrectManager.correctLicenseRegion(new String(licenseRegionByte,"UTF-32LE").trim());

            //License Region Correct에 성공한 경우에만 원본 byte 면허번호를 보정처리한다.
            if (lcResult.getCorrectionErr() == LicenseConstants.CorrectionErr.ERR_CODE_SUCCESS) {
                // 보정처리를 성공한 경우, 보정처리된 면허번호 지역명(String)을 다시 byte로 바꿔야 함.
                byte[] correctedRegion = lcResult.getCorrectedRegion().getBytes("UTF-32LE");

                // 보정된 지역명이 정확히 8바이트인 경우에만 원본에 덮어쓴다.
                if (correctedRegion != null && correctedRegion.length == 8) {
                    // The cap is the smaller of 8 and the number length, so a number under 8 bytes
                    // takes only as many corrected bytes as it has.
                    int copy_length = correctedRegion.length > licenseNumber.length ? licenseNumber.length : correctedRegion.length;

                    for (int i = 0; i < copy_length; i++) {
                        licenseNumber[i] = 0x00;
                        licenseNumber[i] = correctedRegion[i];
                    }
                }
            }

        } catch (UnsupportedEncodingException e) {
            CommonUtil.log("e", "exception occurred, when correct license region.");
            if(MIDReaderProfile.getInstance().DEBUGABLE) {
                e.printStackTrace();
            } else {
                CommonUtil.log("e", "error 3");
            }
        }
        return lcResult;
    }

    /* 운전면허 지역코드 보정 검증 로직 (테스트용 고정 입력)*/
    private LicenseRegionCorrectionResult tmpCorrectLicenseRegion() {
        // These are ASCII bytes, one per character, unlike the four-byte UTF-32LE field text, and
        // the manager below is given a fixed region string rather than the copied bytes.
        byte[] licenseNumber = "1234567890".getBytes();
        // 읽을 글자수와 읽기 위한 버퍼 선언
        int LICENSE_REGION_LENGTH = 8;
        int read_length = LICENSE_REGION_LENGTH > licenseNumber.length ? licenseNumber.length : LICENSE_REGION_LENGTH;
        byte[] licenseRegionByte = new byte[LICENSE_REGION_LENGTH];

        for (int i = 0; i < read_length; i++ ) {
            licenseRegionByte[i] = licenseNumber[i];
        }

        // 보정처리를 위한 변수 선언
        LicenseRegionCorrectionResult lcResult = null;
        LicenseConstants.CorrectionErr correctionErr = LicenseConstants.CorrectionErr.ERR_CODE_FAIL;

        // 보정처리 I/O
        LicenseRegionCorrectManager licenseRegionCorrectManager = new LicenseRegionCorrectManager();
        try {
            lcResult = licenseRegionCorrectManager.correctLicenseRegion("서울");

            //License Region Correct에 성공한 경우에만 원본 byte 면허번호를 보정처리한다.
            if (lcResult.getCorrectionErr() == LicenseConstants.CorrectionErr.ERR_CODE_SUCCESS) {
                // 보정처리를 성공한 경우, 보정처리된 면허번호 지역명(String)을 다시 byte로 바꿔야 함.
                byte[] correctedRegion = lcResult.getCorrectedRegion().getBytes("UTF-32LE");

                // 보정된 지역명이 정확히 8바이트인 경우에만 원본에 덮어쓴다.
                if (correctedRegion != null && correctedRegion.length == 8) {
                    // The cap is the 10-byte local array, so all 8 corrected bytes fit and only
                    // that local array is changed.
                    int copy_length = correctedRegion.length > licenseNumber.length ? licenseNumber.length : correctedRegion.length;

                    for (int i = 0; i < copy_length; i++) {
                        licenseNumber[i] = 0x00;
                        licenseNumber[i] = correctedRegion[i];
                    }
                }
            }

        } catch (UnsupportedEncodingException e) {
            CommonUtil.log("e", "exception occurred, when correct license region.");
            if(MIDReaderProfile.getInstance().DEBUGABLE) {
                e.printStackTrace();
            } else {
                CommonUtil.log("e", "error 3");
            }
        }
        return lcResult;
    }

    /**
     * Decrypts the stored bytes with a fresh CryptoManager, destroyed after each call. It returns
     * "" when the set is missing, NEED_ENC_TEXT_DATA is off, ctx is null or no manager can be
     * created, so callers cannot tell these cases from an empty value.
     */
    private String getInfoString(Context ctx, RecognizeResultInfoSet info) {
        if (info == null) {
            return "";
        }

        String ret = "";

        if (MIDReaderProfile.getInstance().NEED_ENC_TEXT_DATA) {
            if (ctx != null) {
                CryptoManager cryptoManager = CryptoManager.newInstance(ctx);
                if (cryptoManager != null) {
                    ret = cryptoManager.decryptToString(info.getInfo());
                    cryptoManager.destroy();
                }
            }
        }

        return ret;
    }

    /**
     * Same decryption as the two-argument form, then keeps characters startIdx to length only when
     * the text is longer than length. With startIdx 0 and length 6, a 13-character text becomes
     * its first 6 characters, while a 6-character text is returned whole.
     */
    private String getInfoString(Context ctx, RecognizeResultInfoSet info, int startIdx, int length) {
        if (info == null) {
            return "";
        }

        String ret = "";

        if (MIDReaderProfile.getInstance().NEED_ENC_TEXT_DATA) {
            if (ctx != null) {
                CryptoManager cryptoManager = CryptoManager.newInstance(ctx);
                if (cryptoManager != null) {
                    ret = cryptoManager.decryptToString(info.getInfo());
                    cryptoManager.destroy();
                }
            }
        }

        if (ret.length() > length) {
            ret = ret.substring(startIdx, length);
        }

        return ret;
    }

    /**
     * The plain getters decode the stored bytes directly with no decryption; the getEnc family
     * further down decrypts instead.
     */
    public String getRrn() {
        return getInfoString(mRrn);
    }

    public String getRrnCrypt() {
        return getInfoString(mRrnCrypt);
    }

    public String getDate() {
        return getInfoString(mDate);
    }

    public String getAddress() {
        return getInfoString(mAddress);
    }

    public Rect getAddressRect() {
        return getRect(mAddress);
    }

    public Rect getDateRect() {
        return getRect(mDate);
    }

    /**
     * Right half of the date rect: left 100 and width 200 give a new left of 200. It is null
     * unless masking is requested, and a missing date still yields a rect, since getRect gives
     * (-1,-1,-1,-1) rather than null.
     */
    public Rect getDateMaskingRect(boolean isMaskingNeeded) {
        Rect dateRect = getDateRect();
        if ((dateRect != null) && (isMaskingNeeded)) {
            return new Rect((dateRect.left + dateRect.width() / 2), dateRect.top, dateRect.right, dateRect.bottom);
        }
        return null;
    }

    /**
     * A dateDigit above 4 covers the whole date rect, 1 to 4 covers its right half as in the
     * boolean form, and 0 or less gives null.
     */
    public Rect getDateMaskingRect(int dateDigit){
        Rect dateRect = getDateRect();
        if ((dateRect != null) && (dateDigit > 0)) {
            int maskedStartTerm;

            if(dateDigit > 4){
                maskedStartTerm = 8;
            }
            else maskedStartTerm = 4;

            int left;
            left = (maskedStartTerm == 8) ? dateRect.left : (dateRect.left + dateRect.width() / 2);
            return new Rect(left, dateRect.top, dateRect.right, dateRect.bottom);
        }
        return null;
    }

    public Rect getRrnRect() {
        return getRect(mRrn);
    }

    /**
     * Splits the rect into 14 equal slots and keeps the last rrnNumSize of them. Width 280 with
     * rrnNumSize 7 starts 140 right of the left edge; integer maths rounds the offset down.
     */
    public Rect getRrnRect(int rrnNumSize) {
        Rect regNumRect = getRect(mRrn);
        int left, right;
        left = regNumRect.left+(regNumRect.width()*(14-rrnNumSize))/14;
        right = regNumRect.right;
        return new Rect(left, regNumRect.top, right, regNumRect.bottom);
    }

    public Rect getRrnMaskingRect(boolean isMaskingNeeded) {
        Rect regNumRect = getRrnRect();
        if ((regNumRect != null) && (isMaskingNeeded)) {
            return new Rect((regNumRect.left + regNumRect.width() / 2), regNumRect.top, regNumRect.right, regNumRect.bottom);
        }
        return null;
    }

    /**
     * Sizes above 12 use all 14 slots, which is the whole rect; smaller sizes keep the last
     * rrnNumSize slots. Width 280 and size 6 move left by 280*8/14 = 160, and size 0 or less gives
     * null.
     */
    public Rect getRrnMaskingRect(int rrnNumSize){
        Rect regNumRect = getRrnRect();
        if ((regNumRect != null) && (rrnNumSize > 0)) {
            int maskedStartTerm;

            if(rrnNumSize > 12){
                maskedStartTerm = 14;
            }
            else maskedStartTerm = rrnNumSize;

            int left, right;
            left = regNumRect.left+(regNumRect.width()*(14-maskedStartTerm))/14;
            right = regNumRect.right;
            return new Rect(left, regNumRect.top, right, regNumRect.bottom);
        }
        return null;
    }

    public String getLicenseNumber() {
        return getInfoString(mLicenseNumber);
    }

    public String getLicenseNumCrypt() {
        return getInfoString(mLicenseNumberCrypt);
    }

    public Rect getLicenseNumberRect() {
        return getRect(mLicenseNumber);
    }

    @Override
    public Rect getPhotoFaceRect() {
        return getRect(mPhotoFace);
    }

    /**
     * Reads the shared HAS_LICENSE_NUMBER_KR flag, so the ratio follows the last parsed license
     * number. Division runs before multiplication: width 340 gives 340/17*11 = 220, and width 350
     * also gives 20*11 = 220 because the remainder is dropped. In the digits-only case, width 300
     * gives 180.
     */
    public Rect getLicenseNumberMaskingRect(boolean isMaskingNeeded) {
        Rect licenseNumberRect = getLicenseNumberRect();
        if ((licenseNumberRect != null) && (isMaskingNeeded)) {
            int left;
            //지역명 포함 형식(17칸)과 숫자만 있는 형식(15칸)의 비율이 다르다
            if (MIDReaderProfile.getInstance().HAS_LICENSE_NUMBER_KR)
                left = (licenseNumberRect.left + (licenseNumberRect.width() / 17 * 11));
            else
                left = (licenseNumberRect.left + (licenseNumberRect.width() / 5 * 3));

            return new Rect(left, licenseNumberRect.top, licenseNumberRect.right, licenseNumberRect.bottom);
        }
        return null;
    }

    /**
     * Keeps the last licenseNumSize of 17 slots (region form) or 15 slots (digits-only), and any
     * size over 11 widens to the whole rect. In region form, width 340 with size 6 starts
     * 340*11/17 = 220 right of the left edge.
     */
    public Rect getLicenseNumberMaskingRect(int licenseNumSize) {
        Rect licenseNumberRect = getLicenseNumberRect();
        if ((licenseNumberRect != null) && (licenseNumSize > 0)) {
            int maskedStartTerm;

            //지역명 포함 형식(17칸)과 숫자만 있는 형식(15칸)의 비율이 다르다
            if (MIDReaderProfile.getInstance().HAS_LICENSE_NUMBER_KR) {
                if(licenseNumSize > 11){
                    maskedStartTerm = 17;
                }
                else maskedStartTerm = licenseNumSize;

                return new Rect(licenseNumberRect.left+(licenseNumberRect.width()*(17-maskedStartTerm))/17, licenseNumberRect.top, licenseNumberRect.right, licenseNumberRect.bottom);
            } else {
                if(licenseNumSize > 11){
                    maskedStartTerm = 15;
                }
                else maskedStartTerm = licenseNumSize;

                return new Rect(licenseNumberRect.left+(licenseNumberRect.width()*(15-maskedStartTerm))/15, licenseNumberRect.top, licenseNumberRect.right, licenseNumberRect.bottom);
            }
        }
        return null;
    }

    public String getIssueOffice() {
        return getInfoString(mIssueOffice);
    }

    public byte[] getIssueOfficeByte() {
        return getInfo(mIssueOffice);
    }

    public Rect getIssueOfficeRect() {
        return getRect(mIssueOffice);
    }

    public String getDateEnd() {
        return getInfoString(mAptitudeDateEnd);
    }

    public byte[] getDateEndByte() {
        return getInfo(mAptitudeDateEnd);
    }

    public Rect getDateEndRect() {
        return getRect(mAptitudeDateEnd);
    }

    public String getDateStart() {
        return getInfoString(mAptitudeDateStart);
    }

    public byte[] getDateStartByte() {
        return getInfo(mAptitudeDateStart);
    }

    public Rect getDateStartRect() {
        return getRect(mAptitudeDateStart);
    }

    public String getLicenseType() {
        return getInfoString(mLicenseType);
    }

    public byte[] getLicenseTypeByte() {
        return getInfo(mLicenseType);
    }

    public Rect getLicenseTypeRect() {
        return getRect(mLicenseType);
    }

    public String getSecuritySerial() {
        return getInfoString(mSecuritySerial);
    }

    public byte[] getSecuritySerialByte() {
        return getInfo(mSecuritySerial);
    }

    public Rect getSecuritySerialRect() {
        return getRect(mSecuritySerial);
    }

    public String getName() {
        return getInfoString(mName);
    }

    public byte[] getNameByte() {
        return getInfo(mName);
    }

    public Rect getNameRect() {
        return getRect(mName);
    }

    /**
     * Returns whatever the set's getInfo gives, or null when the field was never parsed.
     */
    private byte[] getInfo(RecognizeResultInfoSet info) {
        if(info == null)  return null;
        return info.getInfo();
    }

    /**
     * Missing fields give a (-1,-1,-1,-1) rect rather than null.
     */
    private Rect getRect(RecognizeResultInfoSet info) {
        if(info == null)  return new Rect(-1, -1, -1, -1);
        return info.getRect();
    }

    /**
     * Decodes four bytes per character as UTF-32LE and trims, which also strips the zero padding
     * left by the fixed-size copies; any exception is logged and gives "".
     */
    private String getInfoString(RecognizeResultInfoSet info) {
        if(info==null)	return "";

        String ret = "";
        try {
            ret = (new String(info.getInfo(), "UTF-32LE")).trim();
        } catch (Exception e) {
            CommonUtil.log("e", "exception, when getting IDCardInfoString");
        }
        return ret;
    }

    /**
     * Reads only the first regNumSize characters (regNumSize*4 bytes) of the plain set, so 6 gives
     * 24 bytes, and a missing set gives "". regNumSize must be zero or more, since the buffer is
     * allocated before the try.
     */
    public String getRrn(int regNumSize) {
        byte[] btmpRrnLength;
        String ret="";

        btmpRrnLength = getSpecifiedStringData(mRrn,regNumSize);

        try {
            ret = (new String(btmpRrnLength, "UTF-32LE")).trim();
            return ret;
        } catch (Exception e) {
            CommonUtil.log("e", "String Generation Failed.");
            return "";
        }

    }

    public String getLicenseNumber(int licenseNumSize) {
        byte[] btmpLicenseNumLength;
        String ret;

        btmpLicenseNumLength = getSpecifiedStringData(mLicenseNumber,licenseNumSize);

        try {
            ret = (new String(btmpLicenseNumLength, "UTF-32LE")).trim();
            return ret;
        } catch (Exception e) {
            CommonUtil.log("e", "String Generation Failed.");
            return "";
        }

    }

    /**
     * Same as getRrn(6): the first 24 bytes, that is six characters.
     */
    public String getRrnFrontNum() {
        byte[] btmpRrnLength;
        String ret;

        btmpRrnLength = getSpecifiedStringData(mRrn,6);

        try {
            ret = (new String(btmpRrnLength, "UTF-32LE")).trim();
            return ret;
        } catch (Exception e) {
            CommonUtil.log("e", "String Generation Failed.");
            return "";
        }

    }

    /**
     * Decrypted counterpart of getRrnFrontNum, cut to the first 6 characters by the four-argument
     * getInfoString.
     */
    public String getEncRrnFrontNum(Context ctx) {
        return getInfoString(ctx, mRrn,0, 6);
    }

    /**
     * After decryption the number is split as two characters, two characters, six skipped, then
     * two characters, so the 12-character 112345678901 becomes 11-23-01; a shorter text leaves
     * zero bytes that trim() removes. This runs only when NEED_ENC_TEXT_DATA is on, ctx is
     * non-null and a manager is created.
     */
    public String getExcludedLicenseNumber(Context ctx) {
        ByteArrayInputStream bais;
        byte[] dividedByte1;
        byte[] dividedByte2;
        byte[] dividedByte3;
        String ret= "null";

        try{
            //암호화 옵션이 있을 경우 Crypto Manager Decrypt 후 처리
            if (MIDReaderProfile.getInstance().NEED_ENC_TEXT_DATA) {
                if (ctx != null) {
                    CryptoManager cryptoManager = CryptoManager.newInstance(ctx);
                    if (cryptoManager != null) {
                        bais = new ByteArrayInputStream(cryptoManager.decrypt(getInfo(mLicenseNumber)));
                        dividedByte1 = new byte[8];
                        dividedByte2 = new byte[8];
                        dividedByte3 = new byte[8];

                        bais.read(dividedByte1,0,8);
                        bais.read(dividedByte2,0,8);
                        // 가운데 6글자(24바이트)는 건너뛴다
                        bais.skip(24);
                        bais.read(dividedByte3,0,8);

                        String dividedStr = new String(dividedByte1, "UTF-32LE").trim() + "-"
                                + new String(dividedByte2, "UTF-32LE").trim() + "-"
                                + new String(dividedByte3, "UTF-32LE").trim();

                        cryptoManager.destroy();
                        bais.close();
                        ret = dividedStr;
                    }
                }
            }

        } catch (Exception e) {
            // 실패 시 "null" 문자열을 반환한다
        }
        return ret;
    }

    /**
     * Each getEnc method below decrypts one field through getInfoString(ctx, info), so each
     * returns "" under the same conditions.
     */
    public String getEncDate(Context ctx) {
        return getInfoString(ctx, mDate);
    }

    public String getEncDateStart(Context ctx) {
        return getInfoString(ctx, mAptitudeDateStart);
    }

    public String getEncDateEnd(Context ctx) {
        return getInfoString(ctx, mAptitudeDateEnd);
    }

    public String getEncRrn(Context ctx) {
        return getInfoString(ctx, mRrn);
    }

    public String getEncAddress(Context ctx) {
        return getInfoString(ctx, mAddress);
    }

    public String getEncLicenseNumber(Context ctx) {
        return getInfoString(ctx, mLicenseNumber);
    }

    public String getEncLicenseType(Context ctx) {
        return getInfoString(ctx, mLicenseType);
    }

    public String getEncName(Context ctx) {
        return getInfoString(ctx, mName);
    }

    public String getEncIssueOffice(Context ctx) {
        return getInfoString(ctx, mIssueOffice);
    }

    public String getEncSecuritySerial(Context ctx) {
        return getInfoString(ctx, mSecuritySerial);
    }

    public byte[] getDateByte() {
        return getInfo(mDate);
    }

    public byte[] getAddressByte() {
        return getInfo(mAddress);
    }

    public byte[] getRrnByte() {
        return getInfo(mRrn);
    }

    public byte[] getRrnCryptByte() {
        return getInfo(mRrnCrypt);
    }

    public byte[] getLicenseNumberByte() {
        return getInfo(mLicenseNumber);
    }

    public byte[] getLicenseNumberCryptByte() {
        return getInfo(mLicenseNumberCrypt);
    }

    /**
     * The final code: the reader's, or 16 or 17 if a length check failed during parsing, or 0 for
     * the unparsed constructor.
     */
    public int getValid() {
        return mValid;
    }

    /**
     * Counts characters of the trimmed plain text: 48 bytes decoding to 12 characters give 12, and
     * a missing set gives 0.
     */
    public int getLicenseNumberLength() {
        return getInfoString(mLicenseNumber).length();
    }

    public String getLicenseNumberDigit() {
        return CommonUtil.convertRegionCode(getLicenseNumber());
    }

    /**
     * Four bytes per character of the convertRegionCode output, so a 12-character result gives 48
     * bytes.
     */
    public byte[] getLicenseNumberDigitBytes() throws UnsupportedEncodingException {
        return getLicenseNumberDigit().getBytes("UTF-32LE");
    }

    public int getLicenseNumberDigitLength( ) {
        return CommonUtil.convertRegionCode(getLicenseNumber()).length();
    }

    public int getRrnLength() {
        return getInfoString(mRrn).length();
    }

    /**
     * Copies the first size*4 bytes into a zero-filled array. When the data is shorter,
     * ByteArrayInputStream.read copies what exists and leaves the tail as zeros, so size 6 on 16
     * bytes fills 16 of 24 bytes. Missing data gives an empty array.
     */
    private byte[] getSpecifiedStringData(RecognizeResultInfoSet info, int size) {
        ByteArrayInputStream bais;
        byte[] btmpRrnLength;

        byte[] data = getInfo(info);
        if (data == null) {
            return new byte[0];
        }
        bais = new ByteArrayInputStream(data);
        btmpRrnLength = new byte[size*4];
        bais.read(btmpRrnLength,0,size*4);

        return btmpRrnLength;
    }

    /**
     * Every license-number set is built as RecognizeResultInfoSetWithCorrectionResult, so this
     * returns the stored result whenever field 105 was parsed. That result is itself null when
     * correction was disabled or the number was judged digits-only.
     */
    public LicenseRegionCorrectionResult getLicenseRegionCorrectionResult() {
        if (mLicenseNumber == null) {
            return null;
        }

        if (mLicenseNumber instanceof RecognizeResultInfoSetWithCorrectionResult) {
            return ((RecognizeResultInfoSetWithCorrectionResult) mLicenseNumber).getCorrectionResult();
        } else {
            return null;
        }
    }

    @Override
    public void cleanData() {
        // Passes cleanData to each set that exists; mValid and the shared HAS_LICENSE_NUMBER_KR
        // flag are left as they are.
        if (mRrn != null) {
            mRrn.cleanData();
        }

        if(mRrnCrypt != null){
            mRrnCrypt.cleanData();
        }

        if (mDate != null) {
            mDate.cleanData();
        }

        if (mAddress != null) {
            mAddress.cleanData();
        }

        if (mLicenseNumber != null) {
            mLicenseNumber.cleanData();
        }

        if(mLicenseNumberCrypt != null) {
            mLicenseNumberCrypt.cleanData();
        }

        if (mName != null) {
            mName.cleanData();
        }

        if (mPhotoFace != null) {
            mPhotoFace.cleanData();
        }

        if (mIssueOffice != null) {
            mIssueOffice.cleanData();
        }

        if (mAptitudeDateEnd != null) {
            mAptitudeDateEnd.cleanData();
        }

        if (mAptitudeDateStart != null) {
            mAptitudeDateStart.cleanData();
        }

        if (mLicenseType != null) {
            mLicenseType.cleanData();
        }

        if (mSecuritySerial != null) {
            mSecuritySerial.cleanData();
        }
    }
}
