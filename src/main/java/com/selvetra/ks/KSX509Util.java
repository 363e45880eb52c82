package com.selvetra.ks;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * X.509 Certificate를 추상화합니다.
 * @see KSX509Base
 */
public class KSX509Util extends KSX509Base {
	private String separator = ",";
	private String cnPrefix	 = "cn=";
	private String ouPrefix  = "ou=";
	private String orgPrefix = "o=";
	private String countryPrefix = "c=";
	private byte[] cert = null;

	public KSX509Util() {
	}

	/**
	 * Date를 문자열로 포맷하는 메서드입니다.
	 */
	private String formatDate(Calendar cal)
	{
		// Calendar months start at 0, so one is added to give 1-12 to the translator.
		return KSUtil.getTranslator().TranslateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, 
				cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
	}

	/**
	 * 인증서(der) 원본을 리턴합니다.
	 */
	public byte[] getCert() {
		return cert;
	}

	/**
	 * 이름(common name) 항목을 리턴합니다.
	 * @param	dn	이름 구조
	 */
	public byte[] getCn(DistinguishedName dn)
	{
		return dn.commonName;
	}

	/**
	 * 이름(common name) 항목을 문자열로 리턴합니다.
	 * @param	dn	이름 구조
	 */
	public String getCname(DistinguishedName dn)
	{
		byte[] cn = getCn(dn);
		return new String(cn);
	}

	/**
	 * DistinguishedName 객체를 법적 명칭 형식의 문자열로 변환합니다.
	 * @param	dn		이름 구조체
	 */
	public String getDn(DistinguishedName dn) {
		StringBuffer buf = new StringBuffer();

		if (dn.commonName != null) {
			buf.append("cn=" + new String(dn.commonName) + separator);
		}
		// Organizational units are written last-to-first.
		for (int i = dn.orgUnitCount - 1; i >= 0; i--) {
			if (dn.orgUnits[i] != null) {
				buf.append("ou=" + new String(dn.orgUnits[i]) + separator);
			}
		}
		// Organization and country are always written, so both must be non-null here.
		buf.append("o=" + new String(dn.organization) + separator);
		buf.append("c=" + new String(dn.country) );

		if (dn.locality != null)
			buf.append(separator + "l=" + new String(dn.locality));
		if (dn.state != null)
			buf.append(separator + "s=" + new String(dn.state));
		return buf.toString();
	}

	/**
	 * DistinguishedName 객체를 법적 명칭 형식의 바이트 배열로 변환합니다.
	 * @param	dn		DistinguishedName
	 */
	public byte[] getDnByteArray(DistinguishedName dn)
	{
		// The byte form is built in a buffer sized from the DN parts and then trimmed to the bytes written.
		// Unlike getDn, this form requires commonName and every orgUnit to be non-null, and omits
		// locality and state.
		int size = cnPrefix.getBytes().length + dn.commonName.length + orgPrefix.getBytes().length
				+ dn.organization.length + countryPrefix.getBytes().length + dn.country.length
				+ 2 * separator.getBytes().length;
		for (int i = 0; i < dn.orgUnitCount; i++)
			size += ouPrefix.getBytes().length + dn.orgUnits[i].length + separator.getBytes().length;
		byte[] tmp = new byte[size], tmp2;
		int offset = 0;

		System.arraycopy(cnPrefix.getBytes(), 0, tmp, offset, cnPrefix.getBytes().length);
		offset += cnPrefix.getBytes().length;
		System.arraycopy(dn.commonName, 0, tmp, offset, dn.commonName.length);
		offset += dn.commonName.length;
		System.arraycopy(separator.getBytes(), 0, tmp, offset, separator.getBytes().length);
		offset += separator.getBytes().length;

		for (int i = dn.orgUnitCount-1; i >= 0; i--) {
			System.arraycopy(ouPrefix.getBytes(), 0, tmp, offset, ouPrefix.getBytes().length);
			offset += ouPrefix.getBytes().length;
			System.arraycopy(dn.orgUnits[i], 0, tmp, offset, dn.orgUnits[i].length);
			offset += dn.orgUnits[i].length;
			System.arraycopy(separator.getBytes(), 0, tmp, offset, separator.getBytes().length);
			offset += separator.getBytes().length;
		}

		System.arraycopy(orgPrefix.getBytes(), 0, tmp, offset, orgPrefix.getBytes().length);
		offset += orgPrefix.getBytes().length;
		System.arraycopy(dn.organization, 0, tmp, offset, dn.organization.length);
		offset += dn.organization.length;
		System.arraycopy(separator.getBytes(), 0, tmp, offset, separator.getBytes().length);
		offset += separator.getBytes().length;

		System.arraycopy(countryPrefix.getBytes(), 0, tmp, offset, countryPrefix.getBytes().length);
		offset += countryPrefix.length();
		System.arraycopy(dn.country, 0, tmp, offset, dn.country.length);
		offset += dn.country.length;

		tmp2 = new byte[offset];
		System.arraycopy(tmp, 0, tmp2, 0, offset);

		return tmp2;
	}

	/**
	 * DistinguishedName 객체를 UTF-8 형식의 문자열로 리턴합니다.
	 * @param	dn		DistinguishedName
	 */
	public String getDnUtf8(DistinguishedName dn) {
		StringBuffer buf = new StringBuffer();

		// Byte array fields are decoded as UTF-8 text.
		if (dn.commonName != null)
			buf.append("cn=" + new String(dn.commonName, Charset.forName("UTF-8")) + separator);
		for (int i = dn.orgUnitCount - 1; i >= 0; i--) {
			if (dn.orgUnits[i] != null)
				buf.append("ou=" + new String(dn.orgUnits[i], Charset.forName("UTF-8")) + separator);
		}
		buf.append("o=" + new String(dn.organization, Charset.forName("UTF-8")) + separator);
		buf.append("c=" + new String(dn.country, Charset.forName("UTF-8")));

		return buf.toString();
	}

	/**
	 * 만료일을 Calendar 값으로 리턴합니다.
	 */
	public Calendar getExpirationDate()
	{
		return parseDate(expirationDate);
	}

	/**
	 * 발급일을 Calendar 값으로 리턴합니다.
	 */
	public Calendar getIssuedDate()
	{
		return parseDate(issuedDate);
	}

	/**
	 * 인증서의 발급자 정보를 ASN.1 DER 인코딩한 byte array로 리턴합니다.
	 */
	public byte[] getIssuerDer()
	{
		return issuerDer;
	}

	/**
	 * 발급자의 법적 명칭을 문자열로 리턴합니다.
	 */
	public String getIssuerDn()
	{
		return getDn(issuerDn);
	}

	/**
	 * 발급자의 법적 명칭(DN)을 byte array로 리턴합니다.
	 */
	public byte[] getIssuerDnByteArray()
	{
		return getDnByteArray(issuerDn);
	}

	/**
	 *  발급자의 법적 명칭(DN)을 UTF-8 형식의 문자열로 리턴합니다.
	 */
	public String getIssuerDnUtf8()
	{
		return getDnUtf8(issuerDn);
	}

	/**
	 * 발급자의 소속 기관 (organization)명을 문자열 형식으로 리턴합니다.
	 */
	public String getIssuerOrg() throws UnsupportedEncodingException
	{
		return getOrg(issuerDn);
	}

	/**
	 * 인증서의 만기일 정보를 문자열로 리턴합니다.
	 */
	public String getNotAfter()
	{
		Calendar cal = parseDate(expirationDate);
		// The UTC value is copied into a Calendar in the default time zone, so the fields passed
		// to formatDate are local time.
		Calendar tmpCal = Calendar.getInstance();
		tmpCal.setTimeInMillis(cal.getTimeInMillis());

		return formatDate(tmpCal);
	}

	/**
	 * 유효 일자(발급일)를 문자열로 리턴합니다.
	 */
	public String getNotBefore()
	{
		Calendar cal = parseDate(issuedDate);
		Calendar tmpCal = Calendar.getInstance();
		tmpCal.setTimeInMillis(cal.getTimeInMillis());

		return formatDate(tmpCal);
	}

	/**
	 * OID를 문자열로 리턴합니다.
	 */
	public String getOID()
	{
		PolicyInformation policy = extensions.policy;

		// Returns an empty string when the certificate carries no policy.
		if ( policy == null )
			return "";

		return getOID(policy.oid);
	}

	/**
	 * OID를 byte array 형태로 리턴합니다.
	 */
	public byte[] getOIDBytes()
	{
		PolicyInformation policy = extensions.policy;

		// Unlike getOID(), this does not check for a missing policy and needs extensions.policy to
		// be non-null.
		return policy.oid;
	}

	/**
	 * 소속 기관(organization) 명칭을 문자열로 리턴합니다.
	 */
	public String getOrg(DistinguishedName dn)
	{
		return new String(dn.organization);
	}

	/**
	 * DN 구조에서 조직 단위 명칭을 문자열로 리턴합니다.
	 * @param	dn			이름 구조
	 * @param	separator	조직명 뒤에 삽입하는 문자
	 */
	public String getOu(DistinguishedName dn, String separator)
	{
		StringBuffer buf = new StringBuffer();

		for (int i = dn.orgUnitCount-1; i >= 0; i--) {
			buf.append("ou=" + new String(dn.orgUnits[i]) + separator);
		}
		return buf.toString();
	}

	/**
	 * 인증서의 내용을 Base64로 부호화된 문자열(PEM 구조)로 리턴합니다.
	 * @exception 	KSException 인코딩에서 발생하는 오류
	 */
	public String getPEMCert() throws KSException
	{
		return KSPem.encode("CERTIFICATE", cert);
	}

	/**
	 * 인증서의 PUBLIC KEY DER을 Pkcs1PublicKey 구조로 해석하여 리턴합니다.
	 */
	public Pkcs1PublicKey getPkcs1PublicKey() throws KSException
	{
		return new Pkcs1PublicKey(subjectPublicKey);
	}

	/**
	 * 인증서의 정책 정보를 문자열로 리턴합니다.
	 */
	public String getPolicy()
	{
		PolicyInformation policy = extensions.policy;
		byte[] o = null;

		if (policy != null) {
			o = policy.oid;
		}
		// A missing policy is passed to the translator as null.
		return KSUtil.getTranslator().TranslatePolicy(o);
	}

	/**
	 * 인증서의 정책 코드를 문자열로 리턴합니다.
	 */
	public String getPolicyCode()
	{
		PolicyInformation policy = extensions.policy;

		if (policy == null)
			return "";

		return KSHex.encodeLowerSpace(policy.oid);
	}

	/**
	 * 인증서의 정책 번호를 문자열로 리턴합니다.
	 */
	public String getPolicyNumString() throws KSException
	{
		PolicyInformation policy = extensions.policy;

		if (policy == null)
			return "";

		byte[] input = policy.oid;

		if ( input == null )
			return "";

		byte[] readByte = new byte[64];
		String output = "1.2";
		int sum;

		// Each pass decodes one OID arc of up to four base-128 bytes, high bit meaning another
		// byte follows. Example: 0x83 0x08 gives (3<<7)+8 = 392. The leading "1.2" is fixed text;
		// the first byte, which encodes those two arcs, is skipped.
		for ( int i = 1; i < input.length; ) {
			int count = 0;
			output = output + ".";

			readByte[count++] = (byte) (input[i++] & 0x7f);

			if ( (input[i-1] & 0x80) == 0x80 ) {
				readByte[count++] = (byte) (input[i++] & 0x7f);

				if ( (input[i-1] & 0x80) == 0x80 ) {
					readByte[count++] = (byte) (input[i++] & 0x7f);

					if ( (input[i-1] & 0x80) == 0x80 )
						readByte[count++] = (byte) (input[i++] & 0x7f);
					}
				}

			sum = 0;
			for (int j=0; j < count; j++){
				// The last byte read holds the lowest seven bits, so bytes are weighted from the
				// end: readByte[count-1] shifts by 0, the one before by 7.
				sum += readByte[count-(j+1)] << (j*7);
			}

			output = output + Integer.toString(sum);
		}

		return output;
	}

	public byte[] getSerialNumberDer()
	{
		return serialNumberDer;
	}

	/**
	 * 인증서의 Serial 번호를 Hex로 리턴합니다.
	 */
	public String getSerialNumberHex()
	{
		return KSHex.encodeLowerSpace(serialNumberBytes);
	}

	/**
	 * 인증서의 Serial 번호를 정수로 리턴합니다.
	 */
	public String getSerialNumberInt()
	{
		return new String("" + serialNumber);
	}

	/**
	 * 인증서의 서명 알고리즘을 문자열로 리턴합니다.
	 */
	public String getSignatureAlgorithm()
	{
		return signatureAlgorithm;
	}

	/**
	 * 인증서의 SubjectAltName 확장 값을 바이트 배열로 리턴합니다.
	 */
	public byte[] getSubjectAltName()
	{
		return extensions.subjectAltName;
	}

	/**
	 * 주체(사용자) 정보를 ASN.1 DER 인코딩한 byte array 형식으로 리턴합니다.
	 */
	public byte[] getSubjectDer()
	{
		return subjectDer;
	}

	/**
	 * 주체(사용자) 정보를 법적 명칭 형식으로 리턴합니다.
	 */
	public String getSubjectDn()
	{
		return getDn(subject);
	}

	/**
	 * 주체(사용자) 정보를 법적 명칭 형식의 바이트 배열로 리턴합니다.
	 */
	public byte[] getSubjectDnByteArray()
	{
		return getDnByteArray(subject);
	}

	/**
	 * 주체(사용자) 정보를 UTF-8 형식으로 리턴합니다.
	 */
	public String getSubjectDnUtf8()
	{
		return getDnUtf8(subject);
	}

	/**
	 * 이름 only를 문자열로 리턴합니다.
	 */
	public String getSubjectNameOnly()
	{
		if (subject.commonName == null)
			return "";
		return new String(subject.commonName);
	}

	/**
	 * 소속 기관(Organization) 명칭을 문자열로 리턴합니다.
	 */
	public String getSubjectOrg()
	{
		return getOrg(subject);
	}

	/**
	 * 주체(사용자)의 소속 부서명을 문자열로 리턴합니다.
	 */
	public String getSubjectOu()
	{
		String ou = getOu(subject, ",");
		// The trailing separator is cut off. With no organizational units an empty string is returned.
		if (ou.length() == 0)
			return "";
		return ou.substring(0, ou.length()-1);
	}

	/**
	 * 주체(사용자)의 공개키를 Hex로 리턴합니다.
	 */
	public String getSubjectPublicKey()
	{
		return KSHex.encodeLowerSpace(subjectPublicKey);
	}

	/**
	 * 주체(사용자)의 공개키(PKCS#1) 정보를 ASN.1 DER 인코딩한 byte array 형식으로 리턴합니다.
	 */
	public byte[] getSubjectPublicKeyDer()
	{
		return subjectPublicKey;
	}

	/**
	 * 주체(사용자)의 공개키를 바이트 배열로 리턴합니다.
	 */
	public byte[] getSubjectPublicKey_ByteArray()
	{
		return subjectPublicKey;
	}

	/**
	 * 인증서 정책의 사용자 고지(user notice) 항목을 리턴합니다.
	 */
	public byte[] getUserNotice() throws KSException
	{
		byte[] ret = null;
		PolicyInformation p = extensions.policy;

		if (p != null) {
			ret = p.userNotice;
		}
		return ret;
	}

	/**
	 * 인증서의 버전 정보를 문자열로 리턴합니다 (예="V3").
	 */
	public String getVersion()
	{
		return new String("V" + version);
	}

	/**
	 * subjectAltName 필드에 저장된 본인확인 정보를 바이트 배열로 리턴합니다.
	 */
	public byte[] getVidMsg()
	{
		byte[] altName = getSubjectAltName();

		if ( altName == null )
			return "".getBytes();

		int len = 0;

		// The trailing length is chosen by reference comparison of the algorithm name: 20 bytes
		// for "sha1RSA", 32 for "sha256RSA", and 0 for any other value, which returns an empty
		// array.
		if ( getSignatureAlgorithm() == "sha1RSA" ) {
			len = 20;
		} else if ( getSignatureAlgorithm() == "sha256RSA" ) {
			len = 32;
		}

		byte[] tmp = new byte[len];

		// The identity value is taken as the last len bytes of the SubjectAltName value.
		System.arraycopy(altName, altName.length - len, tmp, 0, len);

		return tmp;
	}

	/**
	 * 대한민국 공인인증서인지의 여부를 리턴합니다.
	 * @return 	true - 공인인증서
	 */
	public boolean isGPKI()
	{
		boolean ret = false;

		String orgName = getOrg(issuerDn);

		// Only these four exact issuer organization names count as a Korean public certificate.
		// Comparison is case-sensitive.
		if ( "Private of Korea".equals(orgName) || "Government of Korea".equals(orgName) || "Republic of Korea".equals(orgName) || "Public of Korea".equals(orgName))
			ret = true;

		return ret;
	}
    /**
     * The given data is copied, so later changes to the caller's array do not affect getCert or
     * getPEMCert.
     */
    public KSX509Util(byte[] data) throws KSException {
        super(data);
        cert = new byte[data.length];
        System.arraycopy(data, 0, cert, 0, data.length);
    }

	/**
	 * 문자열로 저장된 인증서 일자(Date)를 Calendar 값으로 변환합니다.
	 */
	private Calendar parseDate(byte[] byteData)
	{
		// Dates are read as UTC. A UTCTime's two-digit year is always placed in 2000-2099, and a
		// GeneralizedTime (dates from 2050) gives its four-digit year. Example: "251231235959" gives
		// 2025-12-31 23:59:59 UTC. The input needs at least twelve digit characters.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		String date = new String(byteData);
		int y = Integer.parseInt(date.substring(0,2))+2000;
		if (date.length() >= 15) {
			y = Integer.parseInt(date.substring(0,4));
			date = date.substring(2);
		}
		int m = Integer.parseInt(date.substring(2,4))-1;
		int d = Integer.parseInt(date.substring(4,6));
		int h = Integer.parseInt(date.substring(6,8));
		int i = Integer.parseInt(date.substring(8,10));
		int s = Integer.parseInt(date.substring(10,12));

		cal.set(y, m, d, h, i, s);

		return cal;
	}

	/**
	 * 바이트 배열로 입력된 OID 값을 문자열로 변환합니다.
	 * @param in	OID 값이 저장되어 있는 바이트 배열
	 */
	public String getOID(byte[] in)
	{

		StringBuffer objId = new StringBuffer();
		long value = 0, b;
		BigInteger bnValue = null;
		boolean first = true;

		// Arcs accumulate seven bits per byte in a long until the value nears the top of its
		// range, then continue in a BigInteger so arcs of any length decode.
		for ( int i = 0; i != in.length; i++ ) {
			b = in[i];
			if ( value < 0x0080000000000000L )
				{
				value = (value << 7) + (b & 0x7F);
				if ((b & 0x80) == 0)
				{
					// The first encoded arc packs two numbers as 40*X+Y, with X at most 2.
					// Example: 0x2A = 42 gives "1.2". Values of 80 and over all belong to X = 2,
					// so Y can exceed 39.
					if (first)
					{
						switch ((int)value / 40){
						case 0:
							objId.append('0');
							value -= 40 * 0;
							break;
						case 1:
							objId.append('1');
							value -= 40 * 1;
							break;
						default:
							objId.append('2');
							value -= 40 * 2;
							break;
						}
						first = false;
					}
					objId.append('.');
					objId.append(value);
					value = 0;
				}
			}
			else
			{
				// The BigInteger starts from the bits already gathered in the long, so no
				// high-order part of the arc is lost when switching.
				if ( bnValue == null )
					{
					bnValue = BigInteger.valueOf(value);
				}
				bnValue = bnValue.shiftLeft(7).or(BigInteger.valueOf(b & 0x7F));
				if ((b & 0x80) == 0)
				{
					objId.append('.');
					objId.append(bnValue);
					bnValue = null;
					value = 0;
				}
			}
		}
		return objId.toString();
	}

	/**
	 * DistinguishedName 객체에서 조직 단위 명칭을 문자열로 리턴합니다.
	 * @param	dn				이름 구조
	 * @param	Unreferenced	미사용
	 * @param	separator		조직명 뒤에 삽입하는 문자
	 */
	public String getOu(DistinguishedName dn, String Unreferenced, String separator)
	{
		StringBuffer buf = new StringBuffer();
		for (int i = dn.orgUnitCount-1; i >= 0; i--) {
			buf.append("ou=" + new String(dn.orgUnits[i]) + separator);
		}
		return buf.toString();
	}

	/**
	 * 인증서의 주체(사용자) 정보 중에서 소속 부서명 값을 문자열로 리턴합니다.
	 * @param	Unreferenced	미사용
	 */
	public String getSubjectOu(String Unreferenced)
	{
		return getOu(subject, Unreferenced, ",");
	}

	/**
	 * 인증서의 주체(사용자) 정보 중에서 소속 부서명 값을 문자열로 리턴합니다.
	 * @param	Unreferenced	미사용
	 * @param	separator		조직명 뒤에 삽입하는 문자
	 */
	public String getSubjectOu(String Unreferenced, String separator)
	{
		// The first argument is ignored, and the separator is appended after every unit, including
		// the last.
		return getOu(subject, separator);
	}
}
