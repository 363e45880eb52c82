package com.selvetra.ks;

/**
 *   MyData 관련 클래스
 */
public class KSMyData
{
    /**
     * MyData의 사용자 정보 제공 요청 메시지를 생성한다.
     *
     * @param bResCheck 기관 응답값 검증여부 선택값, 1 이면 전문의 서명값검증 진행
     * @param bFullCheck 응답서명을 위한 해당기관 특정 서명용 인증서 여부 선택값, 1 이면 해당기관 특정 서명용 인증서 검증
     * @param bValCheck 기관PKCS7에 응답서명을 위한 해당기관 특정 서명용 인증서 포함여부 선택값, 1 이면 전송 PKCS7에 해당기관 특정 서명용 인증서 포함
     * @param bSEEDCheck 개인PKCS7 암호화 알고리즘, 1 이면 SEED128/CBC PKCS5 암호화,0 이면 RSA2048 암호화
     * @param bForceExpire 기관PKCS7검증시 사용자 인증서 유효기간 검증진행 선택값
     * @param requestInfo  마이데이터 서버에서 받은 요청 전문
     * @param requestCode  마이데이터 서버에서 받은 UCPID 생성용 코드값
     * @param extraCert  추가되어야 하는(인프라) 인증서값을 전달, 1개만 올 수 있음
     * @return 사용자 본인인증 진행을 위한 요청 메시지
     * @throws KSException 본인확인을 위한 요청 메세지 생성시 예외가 발생하는 경우
     *
     */
    public static byte[] UCPIDRequestInfo(
    	boolean bResCheck,
    	boolean bFullCheck,
    	boolean bValCheck,
    	boolean bSEEDCheck,
    	boolean bForceExpire,
    	byte[] requestInfo,
    	byte[] requestCode,
    	byte[] extraCert
    	) throws KSException
    {
    	// 옵션 비트 플래그
    	byte opt = 0;
    	// Bit layout: 16 = response check, 8 = full check, 4 = value check, 2 = SEED, 1 = force
    	// expire. For example, response check plus SEED gives 18. The total stays at or below 31,
    	// so it fits in a byte.
    	if (bResCheck) opt += 16;
    	if (bFullCheck) opt += 8;
    	if (bValCheck) opt += 4;
    	if (bSEEDCheck) opt += 2;
    	if (bForceExpire) opt += 1;

    	
    	// The output buffer is requestCode length plus 200. requestCode, requestInfo and extraCert
    	// must all be non-null because their lengths are read.
    	byte[] buffer = new byte[requestCode.length + 200];
    	int length = KSNative.getInstance().UCPIDRequestInfo(buffer, requestInfo, requestInfo.length, requestCode, requestCode.length, opt, extraCert, extraCert.length);
        if( length < 0 ){
        	
        	int errorcode = KSException.FAILED_MYDATA;
        	// Native codes -1 to -4 map to specific MyData errors. Any other negative value stays
        	// FAILED_MYDATA.
        	switch(length)
        	{
        	case -1:
        		errorcode = KSException.FAILED_MYDATA_NEGATIVE_PARAMETER;
        		break;
        	case -2:
        		errorcode = KSException.FAILED_MYDATA_DER_INVALID_LENGTH;
        		break;        		
        	case -3:
        		errorcode = KSException.FAILED_MYDATA_USER_AGREE_INFO_EMPTY;
        		break;
        	case -4:
        		errorcode = KSException.FAILED_MYDATA_NULL_BUFFER;
        		break;
        	}
        	
        	throw new KSException(errorcode);
        }
    	// Only the leading length bytes of the buffer hold the message, so the result is copied
    	// out at that exact size.
    	byte[] ret = new byte[length];
        System.arraycopy(buffer, 0, ret, 0, length);
        
    	return ret;
    }
}
