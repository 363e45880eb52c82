/*
 * Wraps the raw bytes of one X.509 certificate: the constructor keeps the bytes, parses them with
 * X509Util and stores their Sha1 digest, and most getters forward to that parser. Some getters
 * also store their answer in a public field (issuerOrg, policyNum, subjectName, userNotice). Some
 * turn parser exceptions into a fallback value.
 */
package com.seltavel.cloud.core;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class Certificate
{
	public X509Util x509 = null;
	public byte[] certBytes;
	public byte[] certHash;
	public String issuerOrg;
	public String policyNum;
	public String subjectName;
	public byte[] userNotice;

	public
	Certificate(byte[] cert) throws Exception
	{
		certBytes  = cert;
		// Construction throws whatever X509Util throws for bytes it cannot parse.
		x509       = new X509Util(cert);
		certHash = new Sha1().digest( cert );
	}

	public String
	conversionBMPString(byte[] name)
	{
		if (name == null)
			return "";
		// Reads big-endian two-byte code units, so {0x00, 0x41} gives "A" and an odd trailing byte
		// is dropped. Null gives "".
		int nameLen = name.length/2;
		char[] chname = new char[nameLen];

		for(int i = 0; i != nameLen; ++i)
		{
			chname[i] = (char)( (name[i*2] << 8) | (name[(i*2)+1] & 0xff) );
		}
		return new String (chname);
	}

	public byte[]
	getCertByteArray()
	{
		return certBytes;
	}

	public String
	getCertHashHex()
	{
		String cs = Hex.encodeLowerSpace( certHash );
		// Turns space-separated hex into colon-separated form, e.g. "ab cd" becomes "ab:cd".
		cs = cs.replace( ' ', ':' );
		return cs;
	}

	public String
	getExpiredTime()
	{
		Calendar expiredDate = x509.getExpirationDate();
		String cs = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(expiredDate.getTime());
		return cs;
	}

	public String
	getIssuerCn()
	{
		// Also stores the full issuer DN in issuerOrg. Returns the text after the first '=' of the
		// first comma-separated part, so "CN=X,O=Y" gives "X"; a part without '=' throws.
		String iss_dn = issuerOrg = x509.getIssuerDn();
		return iss_dn.split("\\,")[0].split("\\=")[1];
	}


	public String
	getIssuerDn()
	{
		return x509.getIssuerDn();
	}

	public String
	getIssuerName()
	{
		issuerOrg = x509.getIssuerOrg();
		return issuerOrg;
	}
	

	public String
	getIssuerOrg()
	{
		return getIssuerName();
	}

	public String
	getNotAfter()
	{
		return x509.getNotAfter();
	}

	public String
	getNotBefore()
	{
		return x509.getNotBefore();
	}

	public String
	getOID()
	{
		return x509.getOID();
	}

	public byte[]
	getOIDBytes()
	{
		return x509.getOIDBytes();
	}

	public String
	getOID(byte[] encoded)
	{
		return x509.getOID(encoded);
	}

	public String
	getPolicyNumString()
	{
		try
		{
			policyNum = x509.getPolicyNumString();
		}
		catch (Exception e)
		{
			// Any parser failure yields the literal "unknown oid", which is also kept in
			// policyNum.
			policyNum = "unknown oid";
		}
		return policyNum;
	}

	public byte[]
	getPublicKey()
	{
		return x509.getSubjectPublicKey_ByteArray();
	}

	public String
	getPublicKey_HexLow()
	{
		return Hex.encodeLower( x509.getSubjectPublicKey_ByteArray() );
	}

	public String
	getPublicKey_HexUpper()
	{
		return Hex.encodeUpper( x509.getSubjectPublicKey_ByteArray() );

	}

	public String
	getSerialNumberHex()
	{
		return x509.getSerialNumberHex();
	}

	public String
	getSerialNumberInt()
	{
		return x509.getSerialNumberInt();
	}

	public String
	getSignatureAlgorithm()
	{
		return x509.getSignatureAlgorithm();
	}
	
	public String
	getSubjectDn()
	{
		return x509.getSubjectDn();
	}

	public String
	getSubjectName()
	{
		subjectName = x509.getSubjectNameOnly();
		return new String( subjectName.getBytes() );
	}

	public byte[]
	getUserNotice()
	{
		byte[] tmpBuf = null;
		try
		{
			tmpBuf = x509.getUserNotice();
		}
		catch (Exception e)
		{
			tmpBuf = null;
		}

		userNotice = tmpBuf;
		return userNotice;
	}

	public String
	getUserNoticeStr()
	{
		byte[] tmpBuf = null;
		try
		{
			// A missing or unreadable notice becomes "" through conversionBMPString's null case.
			tmpBuf = x509.getUserNotice();
		}
		catch (Exception e)
		{
			tmpBuf = null;
		}
		userNotice = tmpBuf;
		String noticeStr = conversionBMPString( userNotice );
		return noticeStr;
	}

	public String
	getVersion()
	{
		String tmpStr;
		tmpStr = x509.getVersion();
		return tmpStr;
	}

	public byte[]
	getVidMsg()
	{
		return x509.getVidMsg();
	}

	public boolean
	isExpired()
	{
		Calendar expiredDate = x509.getExpirationDate();
		Calendar gmtCal = Calendar.getInstance (TimeZone.getTimeZone ("UTC"));
		// Expired when the expiration is at or before now. Calendar.after compares instants, so
		// the UTC zone does not change the result.
		boolean expired = !expiredDate.after( gmtCal );
		return expired;
	}

	public int
	isExpiredTime()
	{
		Calendar expiredDate = x509.getExpirationDate();
		Calendar gmtCal = Calendar.getInstance (TimeZone.getTimeZone ("UTC"));

		long diff = expiredDate.getTimeInMillis() - gmtCal.getTimeInMillis();

		// Returns -1 once expired, 1 when more than 30 days (2,592,000,000 ms) remain, and 0 in
		// between.
		if (diff < 0)
			return -1;
		if (diff > (1000L * 60 * 60 * 24 * 30))
			return 1;
		return 0;
	}

	public boolean
	isGPKI() throws Exception
	{
		// Parses certBytes again instead of using x509, so the parser's exception can surface
		// here.
		return new X509Util(certBytes).isGPKI();
	}

	public boolean
	isValidFormat()
	{
	    try
	    {
			// Valid means both DN getters return without throwing; their values are not used.
			String iss_dn = getIssuerDn();
			String sub_dn = getSubjectDn();
	    }
	    catch (Exception e)
	    {
	        return false;
	    }
	    return true;
	}
}
