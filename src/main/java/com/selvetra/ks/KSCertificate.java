package com.selvetra.ks;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 공인인증서 정보 클래스<br><br>
 *
 */
public class KSCertificate {
    private String policy;
    private byte[] certBytes;
    private String certPath;
    private String subjectName;
    private String issuerName;
    KSX509Util x509Util = null;

    private String keyPath;
    private String dirPath;
    private byte[] certHash;
    private byte[] userNotice;
    /**
     * 인증서 바이트 배열과 디렉토리 경로를 이용하는 생성자.
     *
     * @param cert
     * 인증서 바이트 배열
     * @param path
     * 공인인증서 디렉토리 경로
     * @exception KSException
     */
    public KSCertificate(byte[] cert, String path) throws KSException {

        certBytes = cert;
        x509Util = new KSX509Util(certBytes);

        dirPath = path;

        // No field has been set yet at this point, so both checks always pass and the default file
        // names are always used in this constructor.
        if (keyPath == null) {
            keyPath = path + "/signPri.key";
        }
        if (certPath == null) {
            certPath = path + "/signCert.der";
        }
        // The hash is taken once from the bytes passed in here, so getCertHashHex reflects the
        // certificate as given at construction.
        certHash =  new KSSha1().digest(cert);
    }

    /**
     * 인증서 바이트 배열과 디렉토리 경로, 인증서 파일 경로, 개인키 파일 경로를 이용하는 생성자.<br>
     * 인증서 파일과 개인키 파일의 경로를 직접 지정할 때 사용한다.
     *
     * @param cert
     * 인증서 바이트 배열
     * @param DirPath
     * 공인인증서 디렉토리 경로
     * @param CertPath
     * 인증서 파일 경로
     * @param PriPath
     * 개인키 파일 경로
     * @exception KSException
     */
    public KSCertificate(byte[] cert, String DirPath, String CertPath, String PriPath) throws KSException {

        certBytes = cert;
        x509Util = new KSX509Util(certBytes);

        dirPath = DirPath;
        certPath = CertPath;
        keyPath = PriPath;
        certHash =  new KSSha1().digest(cert);
    }


    /**
     * BMPString(UTF-16BE) 바이트 배열을 문자열로 변환한다.
     *
     * @param bmpBuff BMPString 바이트 배열
     * @return 변환된 문자열. null 입력 시 빈 문자열
     */
    public String conversionBMPString(byte[] bmpBuff)
    {
        if (bmpBuff == null)
        {
            // Null input, including a notice that could not be read, gives an empty string rather
            // than null.
            return "";
        }

        // An odd length drops the last byte, because only whole byte pairs are read.
        int len = bmpBuff.length/2;
        char[]   bufferChar = new char[len];

        for (int i = 0; i != len ; i++)
        {
            bufferChar[i] = (char) (((bmpBuff[2*i] << 8) & 0xFF00) | (bmpBuff[2*i + 1] & 0xFF));
        }

        return new String(bufferChar);
    }

    /**
     * 담겨진 공인인증서의 바이트 배열을 리턴한다.
     *
     * @return 공인인증서 바이트 배열
     */
    public byte[] getCertByteArray() {
        return certBytes;
    }

    /**
     * 공인인증서의 해시 값을 리턴한다.
     *
     * @return 공인인증서 해시 값 (sha-1), 소문자 16진수를 ':'로 구분한 형식
     */
    public String getCertHashHex() {
        // Spaces from the encoder become colons, so two bytes 0xAB 0x01 print as "ab:01".
        String certHashStr = KSHex.encodeLowerSpace(certHash);
        certHashStr = certHashStr.replace(' ', ':');
        return certHashStr;
    }

    /**
     * 공인인증서의 절대 경로를 리턴한다.
     *
     * @return 인증서의 절대 경로
     */
    public String getCertPath() {
        // A path whose text contains "null" counts as unset, so a path built as
        // "null/signCert.der" from a null directory falls through to the rebuild below.
        if (certPath != null && !certPath.contains("null")) {
            return certPath;
        }

        try {
            // Only non-GPKI certificates get the default file name under dirPath; a GPKI
            // certificate keeps its stored path, even when that path is null or contains "null".
            if(!isGPKI())
                return dirPath + "/signCert.der";
            else {

                return certPath;
            }
        } catch (KSException e) {
            return certPath;
        }

    }

    /**
     * 디렉토리 경로를 리턴한다.
     *
     * @return 디렉토리 경로
     */
    public String getDirPath() {
        return dirPath;
    }

    /**
     * 인증서 만료 일자 리턴 메소드. <br><br>사용법<br>
     * @return 유효 기간 만료 일자 리턴. 형식 "yyyy.MM.dd"
     */
    public String getExpiredTime()
    {		
        Calendar cal = x509Util.getExpirationDate();
        SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());		
        return df.format(cal.getTime());
    }

    /**
     * 인증서 발급자 DN의 첫 항목 값(보통 CN) 리턴
     * (ex) CN=CrossCertify CA Class 2,O=CrossCert,C=KR 일 때 CrossCertify CA Class 2를 리턴한다.
     *
     * @return 발급자 이름 리턴
     */
    public String getIssuerCn() {
        issuerName = x509Util.getIssuerDn();
        // This takes the text after the first '=' of the first comma-separated item. A value that
        // itself contains a comma is cut short, and an item with no '=' throws
        // ArrayIndexOutOfBoundsException.
        String Name = issuerName.split("\\,")[0];

        Name = Name.split("\\=")[1];

        return Name;
    }
    /**
     * 인증서의 Issuer-DN을 리턴한다.
     *
     * @return issuer-DN
     */
    public String getIssuerDn() {
        return x509Util.getIssuerDn();
    }
    /**
     *
     * 인증서 발급 기관 이름 리턴 메소드. <br><br>사용법<br>
     * @return 발급 기관 String 리턴. 실패 시 "null" 문자열<br>
     */
    public String getIssuerName()  {
        try {

            issuerName = x509Util.getIssuerOrg();
        } catch (UnsupportedEncodingException e) {
            // The failure result is the four-letter string "null", not a null reference, so
            // callers must compare strings to detect it.
            issuerName = "null";
        }
        return issuerName;

    }
    /**
     * 인증서의 발급 기관 이름을 리턴한다.
     *
     * @return 발급 기관 이름
     */
    public String getIssuerOrg() {
        return getIssuerName();
    }

    /**
     * 인증서에 대한 개인키의 바이트 배열을 리턴한다.
     *
     * @return 개인키 바이트 배열. 없을 경우 null 리턴
     */
    public byte[] getKeyByteArray() {
        // Any read failure also gives null, so null does not show whether the file is missing or
        // unreadable.
        if (new File(keyPath).exists()) {
            try {
                return KSUtil.readFile(keyPath);
            } catch (IOException e) {
                ;
            }
        }
        return null;
    }


    /**
     * 공인인증서에 해당하는 개인키의 절대 경로를 리턴한다.
     *
     * @return 개인키 절대 경로
     */
    public String getKeyPath() {
        if (keyPath != null && !keyPath.contains("null")) {
            return keyPath;
        }

        try {
            // Same rule as getCertPath: the default key name is used only for non-GPKI
            // certificates.
            if(!isGPKI())
                return dirPath + "/signPri.key";
            else
                return keyPath;
        } catch (KSException e) {
            return keyPath;
        }
    }

    /**
     * 같은 디렉토리에 있는 키 관리용 인증서(kmCert.der)의 바이트 배열을 리턴한다.
     *
     * @return 키 관리용 인증서의 바이트 배열.
     * 없거나 읽지 못한 경우 null을 리턴.
     */
    public byte[] getKmCertByteArray() {

        // The key-management files are always looked up by fixed names in dirPath, whatever
        // certPath and keyPath hold.
        if (new File(dirPath + "/kmCert.der").exists()) {
            try {
                return KSUtil.readFile(dirPath + "/kmCert.der");
            } catch (IOException e) {
                ;
            }
        }
        return null;
    }

    /**
     * 같은 디렉토리에 있는 키 관리용 개인키(kmPri.key)의 바이트 배열을 리턴한다.
     *
     * @return 키 관리용 개인키의 바이트 배열.
     * 없거나 읽지 못한 경우 null을 리턴.
     */
    public byte[] getKmKeyByteArray() {
        if (new File(dirPath + "/kmPri.key").exists()) {
            try {
                return KSUtil.readFile(dirPath + "/kmPri.key");
            } catch (IOException e) {
                ;
            }
        }
        return null;
    }



    /**
     * 인증서 유효기간의 종료 시각(notAfter)을 리턴한다.
     *
     * @return notAfter 문자열
     */
    public String getNotAfter(){
        return x509Util.getNotAfter();
    }

    /**
     * 인증서 유효기간의 시작 시각(notBefore)을 리턴한다.
     *
     * @return notBefore 문자열
     */
    public String getNotBefore(){
        return  x509Util.getNotBefore();
    }

    /**
     * 공인인증서의 OID 형식의 결과를 리턴한다.
     *
     * @return 공인인증서의 OID
     */
    public String getOID() {
        return x509Util.getOID();
    }

    public byte[] getOIDBytes() {
        return x509Util.getOIDBytes();
    }

    /**
     * 바이트 배역을 입력받아 OID 형식의 결과를 리턴한다.
     *
     * @param targetByte
     * OID 형식으로 바꾸고자 하는 바이트 배열
     * @return 바이트 배열의 OID 형식의 결과
     */
    public String getOID(byte[] targetByte) {
        return x509Util.getOID(targetByte);
    }

    public boolean isGPKI() throws KSException{
        // This parses the certificate again from certBytes instead of using x509Util, so a parse
        // failure shows up here as KSException.
        return new KSX509Util(certBytes).isGPKI();
    }

    /**
     * GPKI 인증서이면 인증서 파일 경로를, 아니면 디렉토리 경로를 리턴한다.
     *
     * @return 인증서 경로
     */
    public String getPath() {
        if (x509Util.isGPKI()){
            return certPath;
        }else {
            return dirPath;
        }

    }
    /**
     * 인증서의 정책을 리턴한다.
     *
     * @return 인증서의 정책. 파싱 실패 시 디렉토리 경로에 "KISA"가 있으면 "최상위CA", 아니면 "CA" 리턴
     */
    public String getPolicy() {

        try {
            policy = x509Util.getPolicy();
            if (policy == null) {
                // A null policy is treated like a parse failure, so both cases take the fallback
                // below.
                throw new Exception();
            }
        } catch (Exception e) {
            policy = "CA";
            // The fallback checks the directory path for "KISA" and is case-sensitive. It throws
            // NullPointerException when dirPath is null.
            if (dirPath.indexOf("KISA") != -1) {
                policy = "최상위CA";
            }
        }
        return policy;
    }
    /**
     * 인증서의 정책을 String으로 리턴한다.
     *
     * @return 인증서의 정책 값 스트링.
     * 파싱 실패 시 디렉토리 경로에 "KISA"가 있으면 "최상위CA", 아니면 "CA" 리턴
     */
    public String getPolicyNumString() {

        try {
            // Unlike getPolicy, a null result is returned as it is; only KSException takes the
            // fallback.
            policy = x509Util.getPolicyNumString();

        } catch (KSException e) {
            policy = "CA";
            if (dirPath.indexOf("KISA") != -1) {
                policy = "최상위CA";
            }
        }
        return policy;

    }
    /**
     * 인증서의 공개키 바이트 배열을 리턴한다.
     *
     * @return 인증서의 공개키 바이트 배열
     */
    public byte[] getPublicKey() {
        return x509Util.getSubjectPublicKey_ByteArray();
    }

    /**
     * 공개키 16진수 form 소문자로 리턴한다.
     *
     * @return 인증서의 공개키 16진수 form
     */
    public String getPublicKey_HexLow() {
        return KSHex.encodeLower(x509Util.getSubjectPublicKey_ByteArray());
    }
    /**
     * 공개키 16진수 form 대문자로 리턴한다.
     *
     * @return 인증서의 공개키 16진수 form
     */
    public String getPublicKey_HexUpper() {
        return KSHex.encodeUpper(x509Util.getSubjectPublicKey_ByteArray());
    }

    /**
     * 인증서의 일련번호를 16진수 String 리턴한다.
     *
     * @return 인증서의 일련번호 (16진수 String)
     */
    public String getSerialNumberHex() {
        return x509Util.getSerialNumberHex();
    }
    /**
     * 인증서의 일련번호를 integer String 리턴한다.
     *
     * @return 인증서의 일련번호 (integer String)
     */
    public String getSerialNumberInt() {
        return x509Util.getSerialNumberInt();
    }


    /**
     * 인증서의 서명 알고리즘을 리턴한다.
     *
     * @return 서명 알고리즘
     */
    public String getSignatureAlgorithm() {
        return x509Util.getSignatureAlgorithm();
    }

    public String getSubjectDn() {
        return x509Util.getSubjectDn();
    }
    /**
     * 인증서의 사용자 이름을 리턴한다.
     *
     * @return 사용자 이름
     */
    public String getSubjectName() {
        subjectName = x509Util.getSubjectNameOnly();
        // Encoding and then decoding with the platform default charset can change characters that
        // charset cannot represent.
        return new String(subjectName.getBytes());
    }

    /**
     * 사용자 공지 정보의 바이트 배열을 리턴한다.
     * @return 사용자 공지 정보 바이트 배열. 실패 시 null
     */

    public byte[] getUserNotice() {

        // Each call reads the notice again and overwrites the cached field, so the field holds
        // only the last read.
        userNotice = null;
        try {
            userNotice = x509Util.getUserNotice();
        } catch (KSException e) {
            userNotice = null;
        }
        return userNotice;
    }

    /**
     * 사용자 공지 정보 String 리턴한다.
     *
     * @return 사용자 공지 정보 String
     */
    public String getUserNoticeStr() {

        userNotice = null;
        try {
            userNotice = x509Util.getUserNotice();
        } catch (KSException e) {
            userNotice = null;
        }
        return conversionBMPString(userNotice);
    }



    /**
     * 인증서 버전 리턴.
     *
     * @return 버전 스트링 형식
     */
    public String getVersion() {
        return x509Util.getVersion();
    }


    /**
     * 인증서의 VID 값을 얻기 위한 메소드.<br><br>사용법<br>
     * @return - VID 정보를 담은 메시지<br>
     */
    public byte[] getVidMsg() {
        return x509Util.getVidMsg();
    }
    /**
     * 공인인증서의 유효기간이 만료되었는지의 여부를 검사한다.
     *
     * @return 공인인증서의 유효기간이 만료되었을 경우 true, 유효기간이 만료되지 않았을 경우 false
     */
    public boolean isExpired() {
        Calendar notAfter = x509Util.getExpirationDate();
        // The expiry date is compared as an instant, so the time zone of now does not change the
        // result. An expiry equal to now already counts as expired.
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        return !notAfter.after(now);

    }

    /**
     * 인증서 만료일까지 남은 시간을 기준 기간과 비교한다.
     * 기준 기간은 주체 DN에 o=SignKorea가 있으면 60일, 그 외에는 30일이다.
     *
     * @return 1: 남은 기간이 기준 기간을 넘음<br/>
     0: 남은 기간이 기준 기간 이하<br/>
     -1: 만료됨
     */
    public int isExpiredTime() {
        Calendar notAfter = x509Util.getExpirationDate();
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        long realLeft = notAfter.getTimeInMillis() - now.getTimeInMillis();
        // 30 days in milliseconds, 2,592,000,000. The L suffix keeps the product from overflowing
        // int, which would happen at 60 days (5,184,000,000).
        long leftTime = 30L*24*60*60*1000;

        String subDN = x509Util.getSubjectDn();

        // Both sides are lowercased, so the match ignores case. It is a plain substring test, so
        // any DN containing "o=dalronia" matches, including one where this text is part of a
        // longer attribute.
        if (subDN.toLowerCase().contains("o=DalroNia".toLowerCase()))
        {
            leftTime = 60L*24*60*60*1000;
        }

        // A negative remainder means already expired. Exactly zero left returns 0, not -1, unlike
        // isExpired, which treats that moment as expired.
        if (realLeft < 0) return -1;
        else {
            if (realLeft > leftTime) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * 키 파일 경로에 파일이 존재하는지 검사한다.
     *
     * @return 개인키 파일이 존재하면 true
     */
    public boolean isKeyFileExist() {
        // getKeyPath may rebuild the default path, so this checks the same file that getKeyPath
        // returns. isFile is false for directories.
        String keyFilePath = getKeyPath();
        if (keyFilePath == null) {
            return false;
        }
        return new File(keyFilePath).isFile();
    }

	/*
	 * Checks only the certificate format: issuer DN and subject DN must be readable.
	 */
    public boolean isValidFormat()
    {
        // Only exceptions thrown while reading the DNs count as invalid; the returned DN text is
        // not inspected.
        try {
            getIssuerDn();
            getSubjectDn();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
