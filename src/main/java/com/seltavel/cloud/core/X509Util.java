/*
 * Wraps a certificate parsed by the X509 superclass with readers that turn its fields into strings
 * or byte arrays. Distinguished names are rebuilt from X501Name parts in the order cn, ou (last
 * stored entry first), o, c. Dates are decoded from ASN.1 time text into Calendar objects. Policy
 * OIDs are decoded from their base-128 bytes. The policy getters return an empty string or null
 * when the certificate has no certificate policies extension.
 */
package com.seltavel.cloud.core;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.TimeZone;

public class X509Util extends X509 {
	/**
	 * Goes between name parts in getDn, getDnUtf8 and getDnByteArray. Its length is also used to
	 * cut off a trailing separator.
	 */
	public String separator = ",";

	/**
	 * These prefix fields are used only by getDnByteArray; getDn and getDnUtf8 use literal
	 * prefixes.
	 */
	public String cnPrefix = "cn=";
	public String ouPrefix = "ou=";
	public String oPrefix = "o=";
	public String cPrefix = "c=";
	public byte[] cert=null;

	public byte[] getCert() {
		return cert;
	}

	public X509Util(){}

	/**
	 * The superclass parses the certificate. A copy of the input is kept so that later changes to
	 * the caller's array do not alter what getCert returns.
	 */
	public X509Util(byte[] cert) throws Exception{
		super(cert);
		this.cert = new byte[cert.length];
		System.arraycopy(cert, 0, this.cert, 0, cert.length);
	}

	public byte[] getCn(X501Name subjectName){
		return subjectName.cn;
	}

	public String getCname(X501Name subjectName){
		byte[] ou = getCn(subjectName);
		return new String(ou);
	}

	/**
	 * Decodes parts with the platform default charset. Example: cn A, ou entries x then y, o B and
	 * no c gives cn=A,ou=y,ou=x,o=B, because without c the trailing separator is cut. Locality and
	 * state are appended last, with state labelled s=.
	 */
	public String getDn(X501Name subjectName){
		StringBuffer dnBuf = new StringBuffer();
		if(subjectName.cn != null)
			dnBuf.append("cn="+new String(subjectName.cn) + separator);

		for(int i=subjectName.ouCount-1;i>=0;i--){
			dnBuf.append("ou=" + new String(subjectName.ou[i]) + separator);
		}

		if(subjectName.o != null)
			dnBuf.append("o="+new String(subjectName.o) + separator);

		if(subjectName.c != null)
			dnBuf.append("c="+new String(subjectName.c));
		else if(dnBuf.length() > 0)
			dnBuf.setLength(dnBuf.length() - separator.length());

		if(subjectName.l != null){
			dnBuf.append(separator+"l="+new String(subjectName.l));
		}
		if(subjectName.st != null){
			dnBuf.append(separator+"s="+new String(subjectName.st));
		}

		return dnBuf.toString();

	}

	/**
	 * Unlike getDn, this writes every part without checks, so cn, o and c must be non-null. It
	 * never adds l or st.
	 */
	public byte[] getDnByteArray(X501Name subjectName) throws UnsupportedEncodingException{
		ByteArrayOutputStream dnbuf = new ByteArrayOutputStream();
		byte[] sep = separator.getBytes();
		byte[] prefix = null;

		//cn
		prefix = cnPrefix.getBytes();
		dnbuf.write(prefix, 0, prefix.length);
		dnbuf.write(subjectName.cn, 0, subjectName.cn.length);
		dnbuf.write(sep, 0, sep.length);

		//ou
		for(int i=subjectName.ouCount-1;i>=0;i--){
			prefix = ouPrefix.getBytes();
			dnbuf.write(prefix, 0, prefix.length);
			dnbuf.write(subjectName.ou[i], 0, subjectName.ou[i].length);
			dnbuf.write(sep, 0, sep.length);
		}

		//o
		prefix = oPrefix.getBytes();
		dnbuf.write(prefix, 0, prefix.length);
		dnbuf.write(subjectName.o, 0, subjectName.o.length);
		dnbuf.write(sep, 0, sep.length);

		//c
		prefix = cPrefix.getBytes();
		dnbuf.write(prefix, 0, prefix.length);
		dnbuf.write(subjectName.c, 0, subjectName.c.length);

		return dnbuf.toByteArray();
	}

	/**
	 * Same layout as getDn, but each part is decoded as UTF-8 and locality and state are left out.
	 */
	public String getDnUtf8(X501Name subjectName) throws UnsupportedEncodingException{
		StringBuffer dnBuf = new StringBuffer();
		if(subjectName.cn != null)
			dnBuf.append("cn="+new String(subjectName.cn, "UTF-8") + separator);

		for(int i=subjectName.ouCount-1;i>=0;i--){
			dnBuf.append("ou=" + new String(subjectName.ou[i], "UTF-8") + separator);
		}

		if(subjectName.o != null)
			dnBuf.append("o="+new String(subjectName.o, "UTF-8") + separator);

		if(subjectName.c != null)
			dnBuf.append("c="+new String(subjectName.c, "UTF-8"));
		else if(dnBuf.length() > 0)
			dnBuf.setLength(dnBuf.length() - separator.length());

		return dnBuf.toString();

	}

	public Calendar getExpirationDate(){
		return parseDate(notAfter);
	}

	public Calendar getIssuedDate(){
		return parseDate(notBefore);
	}

	public byte[] getIssuerDer(){
		return issuerDer;
	}

	public String getIssuerDn(){
		return getDn(issuer);
	}
	public byte[] getIssuerDnByteArray() {
		try {
			return getDnByteArray(issuer);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public String getIssuerDnUtf8(){
		try {
			return getDnUtf8(issuer);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public String getIssuerOrg(){
		return getOrg(issuer);
	}

	/**
	 * The parsed Calendar is in UTC. Copying its instant into a default-zone Calendar makes
	 * formatDate read local-time fields.
	 */
	public String getNotAfter(){
		Calendar current = parseDate(notAfter);
		Calendar result = Calendar.getInstance();
		result.setTimeInMillis(current.getTimeInMillis());
		return formatDate(result);
	}

	public String getNotBefore(){
		Calendar current = parseDate(notBefore);
		Calendar result = Calendar.getInstance();
		result.setTimeInMillis(current.getTimeInMillis());
		return formatDate(result);
	}

	/**
	 * Decodes the full policy OID, first arc included, through getOID(byte[]).
	 */
	public String getOID(){
		CertificatePolicies cp = extensions.certificatePolicies;
		if(cp == null) return "";
		return getOID(cp.policyId);
	}

	public byte[] getOIDBytes(){
		CertificatePolicies cp = extensions.certificatePolicies;
		if(cp == null) return null;
		return cp.policyId;
	}

	public String getOrg(X501Name subjectName){
		return new String(subjectName.o);
	}

	public String getOu(X501Name subjectName, String separator){
		StringBuffer ouBuf = new StringBuffer();
		for(int i=subjectName.ouCount-1;i>=0;i--){
			ouBuf.append("ou=" + new String(subjectName.ou[i]) + separator);
		}

		return ouBuf.toString();
	}

	public Pkcs1PublicKey getPkcs1PublicKey() throws Exception{
		return new Pkcs1PublicKey(publicKey);
	}

	public String getPolicyCode(){
		CertificatePolicies cp = extensions.certificatePolicies;
		if(cp == null) return "";
		return Hex.encodeLowerSpace(cp.policyId);
	}

	/**
	 * Unlike getOID, this always writes 1.2 for the first byte without reading it, and reads at
	 * most four bytes per later arc. The fourth byte is taken whatever its high bit. Example: the
	 * bytes 0x81 0x00 0x05 after the first give 1.2.128.5.
	 */
	public String getPolicyNumString(){

		CertificatePolicies cp = extensions.certificatePolicies;
		if(cp == null)
			return "";

		String Oid = "1.2";
		byte[] TmpVal;
		byte[] dstString =  new byte[64];
		int k = 0;
		// the first byte holds the arcs 1.2, which are written above
		int i = 1;

		TmpVal = cp.policyId;
		if ( TmpVal == null)
		  return "";

		// each arc is base-128, up to four bytes, high bit marks continuation
		while( i < TmpVal.length ){
		     Oid += ".";

		     dstString[0] = (byte)( TmpVal[ i ] & 0x7f );
		     k = 1;

		     if ( (TmpVal[i++] & 0x80) == 0x80 ) {
		          dstString[1] = (byte)( TmpVal[i] & 0x7f );
		          k = 2;
		          if ( (TmpVal[i++] & 0x80) == 0x80 ) {
		               dstString[2] = (byte)( TmpVal[i] & 0x7f );
		               k = 3;
		               if ( (TmpVal[i++] & 0x80) == 0x80 ) {
		                    dstString[3] = (byte)( TmpVal[i++] & 0x7f );
		                    k = 4;
		               }
		          }
		     }

		     // Joins the arc's 7-bit groups, most significant first: groups 1 and 0 give 0 + (1 <<
		     // 7) = 128.
		     int value = 0;
		     for(int j = 0; j < k; j++)
		          value += dstString[k - 1 - j] << (7 * j) ;
		     Oid += Integer.toString(value) ;
		}
		return Oid;
	}

	public byte[] getSerialNumberDer(){
		return serialNumberDer;
	}

	public String getSerialNumberHex(){
		return Hex.encodeLowerSpace(serialNumberBytes);
	}

	public String getSerialNumberInt(){
		return new String(""+serialNumberValue);
	}

	public String getSignatureAlgorithm(){
		return signatureAlgorithm;
	}

	public byte[] getSubjectAltName(){
		return extensions.subjectAltName;
	}

	public byte[] getSubjectDer(){
		return subjectDer;
	}

	public String getSubjectDn(){
		return getDn(subject);
	}

	public byte[] getSubjectDnByteArray() {
		try {
			return getDnByteArray(subject);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public String getSubjectDnUtf8(){
		try {
			return getDnUtf8(subject);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public String getSubjectNameOnly() {
		if(subject.cn == null) return "";
		return new String(subject.cn);
	}

	public String getSubjectOrg(){
		return getOrg(subject);
	}

	/**
	 * getOu ends every entry with a comma, and this strips the last one.
	 */
	public String getSubjectOu(){
		String temp = getOu(subject,",");
		if(temp.length() == 0) return temp;
		return temp.substring(0, temp.length()-1);
	}

	public String getSubjectPublicKey(){
		return Hex.encodeLowerSpace(publicKey);
	}
	public byte[] getSubjectPublicKeyDer(){
		return publicKey;
	}

	public byte[] getSubjectPublicKey_ByteArray(){
		return publicKey;
	}

	public byte[] getUserNotice(){
		CertificatePolicies cp = extensions.certificatePolicies;
		if(cp != null)
			return cp.explicitText;
		return null;
	}

	public String getVersion(){
		return new String("V"+version);
	}

	/**
	 * Returns the trailing bytes of the subject alternative name. The length taken is 20 in the
	 * sha1RSA branch and 32 in the sha256RSA branch, matching the digest sizes; otherwise it is 0
	 * and an empty array comes back.
	 */
	public byte[] getVidMsg(){
		byte[] subjectAltName = getSubjectAltName();
		if(subjectAltName == null)
			return "".getBytes();

		int vidsize=0;
		if(getSignatureAlgorithm() == "sha1RSA")
			vidsize = 20;
		else if(getSignatureAlgorithm() == "sha256RSA")
			vidsize = 32;
		byte[] vid = new byte[vidsize];
		System.arraycopy(subjectAltName, subjectAltName.length-vidsize, vid, 0, vidsize);
		return vid;
	}

	/**
	 * Reads UTCTime text YYMMDDhhmmss and maps the two-digit year to 20YY. For example,
	 * 491231235959Z gives year 2049 and month index 11, since Calendar months start at 0.
	 */
	public final Calendar parseDate(byte[] asn1TimeFormat){
		Calendar result = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

		String time = new String(asn1TimeFormat);
		int year = Integer.parseInt(time.substring(0,2))+2000;
		// GeneralizedTime (dates from 2050) has a four-digit year: 20501231235959Z
		if (time.length() >= 15) {
			year = Integer.parseInt(time.substring(0,4));
			// Dropping the century digits lines up the remaining fields with the UTCTime offsets
			// used below.
			time = time.substring(2);
		}
		result.set(year,
				Integer.parseInt(time.substring(2,4))-1,
				Integer.parseInt(time.substring(4,6)),
				Integer.parseInt(time.substring(6,8)),
				Integer.parseInt(time.substring(8,10)),
				Integer.parseInt(time.substring(10,12)));

		return result;
	}

	/**
	 * Adds 1 to turn Calendar's zero-based month back into 1 to 12 before passing the fields to
	 * Util.TranslateDate.
	 */
	public final String formatDate(Calendar Day){
		int year = Day.get(Calendar.YEAR);
		int month = Day.get(Calendar.MONTH) + 1;
		int date = Day.get(Calendar.DAY_OF_MONTH);
		int hour = Day.get(Calendar.HOUR_OF_DAY);
		int min = Day.get(Calendar.MINUTE);
		int sec = Day.get(Calendar.SECOND);
		return Util.TranslateDate(year,month,date,hour,min,sec);
	}

	/**
	 * True only when the issuer organisation equals one of the four names below exactly.
	 */
	public boolean isGPKI(){
		String issuer = getIssuerOrg();
		if ("Private of Korea".equals(issuer)   ||
				"Government of Korea".equals(issuer) ||
				"Republic of Korea".equals(issuer)  ||
				"Public of Korea".equals(issuer)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Decodes DER OID content bytes. Each arc is base-128, a set high bit means more bytes follow,
	 * and the first two arcs are split out of the first value. Example: 0x2A 0x03 gives 42; 42/40
	 * = 1 gives arc 1, then 42 - 40 = 2, then 3, so the result is 1.2.3.
	 */
	public String getOID(byte[] oidBuf){

		int offset = 0;
		int length = oidBuf.length;

		StringBuffer objId = new StringBuffer();
		long value = 0;
		BigInteger bigValue = null;
		boolean first = true;

		while (offset != length) {
			byte b = oidBuf[offset++];

			// At or above 2^55 the arc moves to a BigInteger, so further 7-bit shifts cannot
			// overflow the long.
			if (value < 0x80000000000000L) {
				value = value * 128 + (b & 0x7f);
				if ((b & 0x80) == 0) {
					if (first) {
						// The cast applies before the division. A quotient of 0 or 1 selects arc 0
						// or 1; anything larger maps to arc 2 with 80 subtracted, so a value of
						// 120 gives 2.40.
						switch ((int) value / 40) {
						case 0:
							objId.append('0');
							break;
						case 1:
							objId.append('1');
							value -= 40;
							break;
						default:
							objId.append('2');
							value -= 80;
						}
						first = false;
					}

					objId.append('.');
					objId.append(value);
					value = 0;
				}
			} else {
				if (bigValue == null) {
					bigValue = BigInteger.valueOf(value);
				}
				bigValue = bigValue.shiftLeft(7).or(
						BigInteger.valueOf(b & 0x7f));
				if ((b & 0x80) == 0) {
					objId.append('.');
					objId.append(bigValue);
					bigValue = null;
					value = 0;
				}
			}
		}
		return objId.toString();
	}

	public String getOu(X501Name subjectName, String separator,
			String CommunityID) {
		StringBuffer ouBuf = new StringBuffer();
		for(int i=subjectName.ouCount-1;i>=0;i--){
			ouBuf.append("ou=" + new String(subjectName.ou[i]) + CommunityID);
		}

		return ouBuf.toString();
	}

	/**
	 * CommunityID, not separator, is passed on, so CommunityID follows every ou entry.
	 */
	public String getSubjectOu(String separator, String CommunityID) {
		return getOu(subject, CommunityID);
	}

	public String getSubjectOu(String separator) {
		return getOu(subject, separator);
	}


}
