package com.quariro.mobile.data;

import android.content.Context;
import android.graphics.Rect;

import com.quariro.izmobilereader.IZMobileReaderResult;
import com.quariro.izmobilereader.IZMobileReaderResultField;
import com.quariro.izmobilereader.IZMobileReaderResultRgb;

import e.d.a.e.c_2;

import java.io.ByteArrayInputStream;
import java.util.Vector;

/**
 * <p> 기타 신분증 OCR 결과를 제어하는 클래스 </p>
 *
 * <pre>
 * Constructor
 * [ public EtcIdCardRecognizeResult(IZMobileReaderResult result, Context context) ]
 *   기타 신분증 OCR 처리를 수행한 <code >result</code>를 이용하여 클래스 생성
 *
 * public method
 * [ public int getValid() ]
 *   기타신분증 resultset 의 IntValidity
 *
 * [ public int getTypeInt() ]
 *   기타신분증 resultset 의 IntType
 *
 * [ public void cleanData() ]
 *   Object 내의 주요 정보를 clean 한다
 *
 * [ public String getRrnFrontNum() ]
 *   디코딩된 주민등록 주요 자릿수를 리턴한다
 *
 * [ public byte[] getRrnByte() ]
 *   디코딩된 주민등록번호를 byte 형태로 리턴한다.(Encrypt된 정보)
 *
 * [ public byte[] getRrnCryptByte() ]
 *   디코딩된 주민등록번호(암호화)를 byte 형태로 리턴한다.
 *
 * [ public String getRrn() ]
 *   디코딩된 주민등록번호를 String 형태로 리턴한다.
 *
 * [ public String getRrnCrypt() ]
 *   디코딩된 주민등록번호(암호화)를 String 형태로 리턴한다.
 *
 * [ public Rect getRrnRect() ]
 *   주민등록번호의 좌표를 Rect 형태로 리턴한다.
 *
 * </pre>
 *
 */
public class EtcIdCardRecognizeResult extends ResultOCRInterface {

    private int mValid;		// 인식 결과의 유효성 정보
    private int mTypeInt;	// 신분증 종류 코드

    private RecognizeResultInfoSet mType;
    private RecognizeResultInfoSet mRrn;
    private RecognizeResultInfoSet mRrnCrypt;
    private RecognizeResultInfoSet mName;
    private RecognizeResultInfoSet mDate;
    private RecognizeResultInfoSet mNation;
    private RecognizeResultInfoSet mAddress;
    private RecognizeResultInfoSet mPhotoFace;
    private RecognizeResultInfoSet mIssueOffice;
    private RecognizeResultInfoSet mQualification;
    private RecognizeResultInfoSet mKorName;
    
    public EtcIdCardRecognizeResult(IZMobileReaderResultRgb resultRgb) {
    	
    }

    public EtcIdCardRecognizeResult(IZMobileReaderResult result, Context context) {
    	setIDCardFieldString(context, result);
    }

    private void setIDCardFieldString(Context context, IZMobileReaderResult result)
    {
    	mValid = result.valid;
    	mTypeInt = result.type;

    	Vector<IZMobileReaderResultField> resultFields = result.fields;
    	for( int i = 0 ; i < resultFields.size() ; i++ ) {
            IZMobileReaderResultField field = resultFields.get(i);
            // Field codes outside 700 to 709 are ignored. When a code appears more than once, the
            // last one wins. Nothing here sets mRrnCrypt.
            switch( field.field ) {
	    		case 700:							// 신분증 종류
	    			mType = new RecognizeResultInfoSet(context, field.text, field.area);
	    			break;
	    		case 701:
	    			mRrn = new RecognizeResultInfoSet(context, field.text, field.area);
	    			break;
	    		case 702:
	    			mName = new RecognizeResultInfoSet(context, field.text, field.area);
	    			break;
	    		case 703:
	    			mDate = new RecognizeResultInfoSet(context, field.text, field.area);
	    			break;
	    		case 704:
	    			mNation = new RecognizeResultInfoSet(context, field.text, field.area);
	    			break;
	    		case 705:
	    			mAddress = new RecognizeResultInfoSet(context, field.text, field.area);
	    			break;
	    		case 706:
	    			mPhotoFace = new RecognizeResultInfoSet(context, field.text, field.area);
	    			// The face area is handed to the parent class as the photo area. When no 706
	    			// field arrives, the parent value is left as it is.
	    			setPhotoFaceRect(getRect(mPhotoFace));
	    			break;
	    		case 707:
	    			mIssueOffice = new RecognizeResultInfoSet(context, field.text, field.area);
	    			break;
	    		case 708:
	    			mQualification = new RecognizeResultInfoSet(context, field.text, field.area);
	    			break;
	    		case 709:						// 한글 이름
	    			mKorName = new RecognizeResultInfoSet(context, field.text, field.area);
	    			break;
    		}
    	}
    }

	@Override
	public void cleanData() {
		
		// Every field is optional, so each one is null-checked before it is wiped.
		if( mType != null ){
			mType.cleanData();
		}
		if( mRrn != null ){
			mRrn.cleanData();
		}
		if( mRrnCrypt != null ){
			mRrnCrypt.cleanData();
		}
		if( mName != null ){
			mName.cleanData();
		}
		if( mDate != null ){
			mDate.cleanData();
		}
		if( mNation != null ){
			mNation.cleanData();
		}
		if( mAddress != null ){
			mAddress.cleanData();
		}
		if( mPhotoFace != null ){
			mPhotoFace.cleanData();
		}
		if( mIssueOffice != null ){
			mIssueOffice.cleanData();
		}
		if( mQualification != null ){
			mQualification.cleanData();
		}
		if( mKorName != null ){
			mKorName.cleanData();
		}
	}

    private byte[] getInfo(RecognizeResultInfoSet info) {
    	if( info == null ) return null;

    	return info.getInfo();
    }
    private String getInfoString(RecognizeResultInfoSet info) {
        String text;
        if( info == null ) return "";

        try {
        	// The field bytes are decoded as UTF-32LE, four bytes per character, and trim removes
        	// surrounding whitespace and control characters, including trailing zero characters.
        	text = new String(info.getInfo(),"UTF-32LE").trim();

        } catch (Exception e) {
        	// A decoding failure is logged and turned into an empty string, so callers cannot tell
        	// a failed decode from an absent field.
        	c_2.log("e", "exception, when getting IDCardInfoString");
        	return "";
        }
        return text;
    }


    private Rect getRect(RecognizeResultInfoSet info) {
    	// An absent field gives a Rect of -1 on every side, never null, so callers should test for
    	// that value rather than for null.
    	if( info == null ) return new Rect(-1,-1,-1,-1);

    	return info.getRect();
    }


    // UTF-32LE 기준으로 앞에서부터 specifiedLength 글자 분량의 byte 를 잘라 리턴한다
    private byte[] getSpecifiedStringData(RecognizeResultInfoSet info, int specifiedLength) {
    	// getInfo returns null when info is null, so a missing number field gives an empty array,
    	// which decodes to an empty result.
    	byte[] src = getInfo(info);
    	if( src == null ) return new byte[0];
    	ByteArrayInputStream inputStream = new ByteArrayInputStream( src );
    	// Four bytes per character in UTF-32LE, so 6 characters ask for 24 bytes. When the stored
    	// data is shorter, the tail keeps its zero bytes.
    	byte[] datas = new byte[specifiedLength*4];
    	// A single read may return fewer bytes than asked for. Any bytes not filled stay zero.
    	inputStream.read(datas, 0, specifiedLength*4);
    	return datas;
    }


    /**********************************************************************************************************
     *                                                        Getter
     ***********************************************************************************************************/
    public int getTypeInt() { return mTypeInt; }
    
    public int getValid(){ return mValid; }
    public String getType() { return getInfoString(mType); }
    
    public String getRrn() {
    	return getInfoString(mRrn); 
    }
    public String getRrnCrypt() { return getInfoString(mRrnCrypt); }
    public String getName() { return getInfoString(mName); }
    public String getDate() { return getInfoString(mDate); }
    public String getNation() { return getInfoString(mNation); }
    public String getAddress() { return getInfoString(mAddress); }
    public String getIssueOffice() { return getInfoString(mIssueOffice); }
    public String getQualification() { return getInfoString(mQualification); }
    public String getKorName() { return getInfoString(mKorName); }
    
    public byte[] getNameByte() { return getInfo(mName); }
    public byte[] getRrnByte() { return getInfo(mRrn); }
    public byte[] getRrnCryptByte() { return getInfo(mRrnCrypt); }
    
    public Rect getDateRect(){ return getRect(mDate); }
    public Rect getRrnRect(){ return getRect(mRrn); }
    public Rect getNameRect(){ return getRect(mName); }
    public Rect getAddressRect(){ return getRect(mAddress); }
    public byte[] getDateByte(){ return getInfo(mDate); }
    public byte[] getAddressByte(){ return getInfo(mAddress); }
    public Rect getIssueOfficeRect(){ return getRect(mIssueOffice); }
    public byte[] getIssueOfficeByte(){ return getInfo(mIssueOffice); }
    
    /**
     * 주민번호 영역의 뒤쪽 절반을 마스킹 영역으로 리턴한다
     * flipMoving 이 false 이면 null 을 리턴한다
     * @return
     */
    public Rect getRrnMaskingRect( boolean flipMoving ) {
    	Rect orgRect;
    	Rect newRect;
    	
    	orgRect = getRrnRect();
    	// getRrnRect never returns null (see getRect), so this branch does not run when the field
    	// is absent; the result is then built from the -1 Rect.
    	if( orgRect == null ) {
    		return null;
    	}
    	if( flipMoving ) {
    		// The right half of the number area. For example, left 100 and width 280 give a new
    		// left of 240.
    		newRect = new Rect(orgRect.left+orgRect.width()/2, orgRect.top, orgRect.right, orgRect.bottom);
    	} else {
    		newRect = null;
    	}
    	
    	return newRect;
    }
    
    /**
     * 주민번호 영역 중 뒤쪽 maskLength 자리에 해당하는 영역을 14자리 기준으로 리턴한다
     * maskLength 가 12 보다 크면 전체 영역, 0 이하이면 null 을 리턴한다
     * @return
     */
    public Rect getRrnMaskingRect( int maskLength ) {
    	Rect orgRect;
    	Rect newRect;
    	
    	orgRect = getRrnRect();
    	if( orgRect == null ) {
    		return null;
    	}
    	// A zero or negative length means nothing is masked.
    	if( maskLength <= 0 ) return null;
    	
    	// A value of 13 or 14 covers the whole area. Values of 12 or less map to that many of 14
    	// equal slots counted from the right.
    	if( maskLength > 12 ) maskLength = 14;
    	// Integer arithmetic with the multiplication done first. For example, width 280 and
    	// maskLength 7 give left + 280*7/14 = left + 140.
    	newRect = new Rect(orgRect.left+orgRect.width()*(14-maskLength)/14, orgRect.top, orgRect.right, orgRect.bottom);
    	
    	return newRect;
    }
    
    /** 기타 신분증의 주민번호 길이를 리턴한다
     * 
     * @return
     */
    public int getRrnLength() { 
    	// This is the length after UTF-32LE decoding and trim, so it is 0 when the field is absent
    	// or cannot be decoded.
    	return getInfoString(mRrn).length(); 
    }
    
    
    /**
     * 디코딩된 주민등록 주요 자릿수를 리턴한다
     * @return
     */
    public String getRrnFrontNum() {
    	String rrnFrontNum = null;
    	
    	// The first 6 characters, which is 24 bytes in UTF-32LE.
    	byte[] rrnFrontNumArr = getSpecifiedStringData(mRrn, 6);
    	try {
    		rrnFrontNum = new String(rrnFrontNumArr, "UTF-32LE").trim();
    		return rrnFrontNum;
    	} catch (Exception e) {
    		c_2.log("e", "String Generation Failed.");
    	}
    	
    	return "";
    }

    
    /** 디코딩된 번호를 앞에서부터 주어진 길이만큼 String으로 return
     *
     * @param lengthRrn return length
     * @return 문자열 생성에 실패하면 빈 문자열
     */
    public String getRrn(int lengthRrn) {
    	String rrn = null;
    	
    	// lengthRrn counts characters, not bytes. A negative value makes the array allocation
    	// throw.
    	byte[] rrnArr = getSpecifiedStringData(mRrn, lengthRrn);
    	try {
    		rrn = new String(rrnArr, "UTF-32LE").trim();
    		return rrn;
    	} catch (Exception e) {
    		c_2.log("e", "String Generation Failed.");
    	}
    	
    	return "";
    }


    /**
     * 번호 영역 중 뒤쪽 index 자리에 해당하는 영역을 14자리 기준 비율로 계산하여 리턴한다
     *
     * @param index
     * @return
     *
     */
    public Rect getRrnRect(int index) {

    	Rect orgRect = null;
    	Rect newRect = null;
        orgRect = getRrnRect();

        // index is not checked here. An index above 14 puts the left edge before orgRect.left, and
        // a negative index puts it past the right edge.
        newRect = new Rect(orgRect.left + orgRect.width()*(14-index)/14,
        		orgRect.top, orgRect.right, orgRect.bottom);

        return newRect;
    }
    
    
    private String getInfoString(Context context, RecognizeResultInfoSet info) {
        String text = "";
        
        if( info == null ) return "";
        
		// Text is produced only when the profile flag is set and a crypto manager can be created.
		// Otherwise the result is the empty string.
		if (MIDReaderProfile.getInstance().NEED_ENC_TEXT_DATA) {
	        if( context != null ) {
	        	CryptoManager cryptoManager = CryptoManager.newInstance(context);
	        	if( cryptoManager != null ) {
	        		text = cryptoManager.decryptToString(info.getInfo());
	        		// A new manager is created and destroyed on every call, so no crypto state is
	        		// kept between getters.
	        		cryptoManager.destroy();
	        	}
	        }
		}

        return text;
    }
    
    public String getEncName(Context context) {
		return getInfoString(context, mName);
	}
    public String getEncRrn(Context context) {
		return getInfoString(context, mRrn);
	}
    public String getEncDate(Context context) {
		return getInfoString(context, mDate);
	}
    public String getEncIssueOffice(Context context) {
		return getInfoString(context, mIssueOffice);
	}
    public String getEncAddress(Context context) {
    	return getInfoString(context, mAddress);
	}

    /**
     * Only the first 6 characters of the decrypted number are returned, or all of it when it is 6
     * characters or shorter.
     */
    public String getEncRrnFrontNum(Context context) {
		return getInfoString(context, mRrn, 0, 6);
	}

    private String getInfoString(Context context, RecognizeResultInfoSet info, int startIdx, int endIdx) {
        String text = "";
        
        if( info == null ) return "";
        
		if (MIDReaderProfile.getInstance().NEED_ENC_TEXT_DATA) {
	        if( context != null ) {
	        	CryptoManager cryptoManager = CryptoManager.newInstance(context);
	        	if( cryptoManager != null ) {
	        		text = cryptoManager.decryptToString(info.getInfo());
	        		cryptoManager.destroy();
	        	}
	        }
		}

		// The substring is taken only when the text is longer than endIdx. Shorter text is
		// returned whole, without startIdx applied.
		if(text.length() > endIdx) {
        	return text.substring(startIdx, endIdx);
		} else {
        	return text;
		}
    }
    
    
    
    /** 날짜 영역 중 마스킹할 영역을 리턴한다
     *
     * dateLength가 0 이하이면 null리턴<br>
     * dateLength가 4 이하이면 날짜 영역의 뒤쪽 절반<br>
     * dateLength가 4 보다 크면 날짜 영역 전체가 리턴
     * @param dateLength
     * @return 마스킹 영역
     */
    public Rect getDateMaskingRect( int dateLength ) {
    	Rect orgRect;
    	Rect newRect;
    	
    	orgRect = getDateRect();
        if( orgRect == null ) {
            return null;
        }
        if( dateLength <= 0 ) return null;

        // The length is folded into two cases: 1 to 4 masks the right half, and anything above 4
        // masks the whole area.
        if( dateLength > 4 ) dateLength = 8;
        else dateLength = 4;
        if( dateLength == 4 ) {
        	// A new Rect is built even for the whole-area case, so callers can change the result
        	// without touching any stored state.
        	newRect = new Rect(orgRect.left+orgRect.width()/2, orgRect.top, orgRect.right, orgRect.bottom);
        } else {
			newRect = new Rect(orgRect.left, orgRect.top, orgRect.right, orgRect.bottom);
        }

    	return newRect;
    }
    
    /** isFront가 true이면 날짜 영역의 뒤쪽 절반을 리턴하고, false이면 null을 리턴한다
     *
     * @param isFront
     * @return
     */
    public Rect getDateMaskingRect( boolean isFront) {
    	Rect orgRect;
    	Rect newRect;
    	
    	orgRect = getDateRect();
        if( orgRect == null ) {
            return null;
        }
        
        if( isFront ) {
        	newRect = new Rect(orgRect.left+orgRect.width()/2, orgRect.top, orgRect.right, orgRect.bottom);
        } else {
			newRect = null;
        }
        
        return newRect;
    }
    
}
