/*
 * Parses a DER-encoded X.501 Name and keeps each recognised attribute value as raw bytes. The
 * constructor skips the outer SEQUENCE header, then dRelativeDistinguishedName calls dRdnSequence
 * once per SET until the SEQUENCE content is used up. dRdnSequence matches the attribute OID and
 * stores the value that dRdnVal reads into the matching field. nameLen then records the bytes
 * consumed, header included, and encodeDn builds dn from cn, ou, o and c. A repeated attribute
 * overwrites the earlier value, except ou, which collects up to OUMAX entries in order.
 */
package com.seltavel.cloud.core;

/**
 * X.501 Name 클래스
 * 
 * - CN
 * - OU
 * - O
 * - C
 * etc..
 */
public class X501Name {
	/**
	 * Size of the ou array; an eleventh organizationalUnit makes dRdnSequence throw.
	 */
	public final static int OUMAX = 10;
	
	//Distinguished Name	dn
	//CN	commonName	cn
	//OU	organizationalUnit	ou
	//O	organizationName	o
	//L	localityName	l
	//ST	stateOrProvinceName	st
	//C	countryName	c
	
	public X501Name(byte[] src, int offset) throws Exception{
	    DerType tmp;
	    int totalLen;
	    int curPoint;
	    int curTmp;
	    // As used here, dSEQUENCE returns the content length in len and the header size in ret.
	    tmp = Der.dSEQUENCE(src, offset);
	    totalLen = tmp.len;
	    curPoint = offset + tmp.ret;

	    curTmp = dRelativeDistinguishedName(src, curPoint, totalLen);
	    // nameLen spans the header plus the parsed SETs, so X509 can copy the whole encoded Name;
	    // a 2-byte header with 40 bytes of SETs gives 42.
	    setNameLen(curPoint + curTmp - offset);

	    encodeDn();
	}
	
	//----------------------------------------------------------------------------------------
	// name
	//----------------------------------------------------------------------------------------
	public int dRdnSequence(byte[] src, int offset) throws Exception{
	    // Reads one SET holding one AttributeTypeAndValue. After both headers are skipped, each
	    // Oid constant is compared byte for byte at the cursor and its length is skipped, so the
	    // value's tag comes next. totalLen is the SET header plus its content, and it is returned
	    // when no OID matches, so an unknown attribute skips its whole SET.
	    int tmp, totalLen;
	    int curPoint = offset;

	    //SET -> RelativeDistinguishedName
	    DerType set = Der.dSET(src, curPoint);
	    tmp = set.ret;
	    curPoint += tmp;
	    totalLen = set.len + tmp;
	    
	    //SEQUENCE -> AttributeTypeAndValue
	    tmp = Der.dSEQUENCE( src, curPoint).ret;
	    curPoint += tmp;

	    // DN component
	    if (Der.byteCompare(Oid.country, 0, src, curPoint, Oid.country.length) == 0)
	    {
	        curPoint += Oid.country.length;
	        c = dRdnVal(src, curPoint);
	        // A value takes one tag byte, one length byte and its content, hence 2 plus the stored
	        // length. The method returns the distance from offset to this point.
	        curPoint += (2 + c.length);
	    }
	    else if (Der.byteCompare(Oid.organizationName, 0, src, curPoint, Oid.organizationName.length) == 0)
	    {
	        curPoint += Oid.organizationName.length;
	        o = dRdnVal(src, curPoint);
	        curPoint += (2 + o.length);
	    }
	    else if (Der.byteCompare(Oid.organizationalUnit, 0, src, curPoint, Oid.organizationalUnit.length) == 0)
	    {
	        curPoint += Oid.organizationalUnit.length;
	        // The bound is checked before storing, and ouCount rises only after the value is in
	        // place.
	        if (ouCount >= OUMAX) throw new Exception("ou count is larger than 10");
	        ou[ouCount] = dRdnVal(src, curPoint);
	        curPoint += (2 + ou[ouCount].length);
	        ouCount++;
	    }
	    else if (Der.byteCompare(Oid.commonName, 0, src, curPoint, Oid.commonName.length) == 0)
	    {
	        curPoint += Oid.commonName.length;
	        cn = dRdnVal(src, curPoint);
	        curPoint += (2 + cn.length);
	    }
	    else if (Der.byteCompare(Oid.serialNumber, 0, src, curPoint, Oid.serialNumber.length) == 0)
	    {
	        curPoint += Oid.serialNumber.length;
	        s = dRdnVal(src, curPoint);
	        curPoint += (2 + s.length);
	    }
	    else if (Der.byteCompare(Oid.localityName, 0, src, curPoint, Oid.localityName.length) == 0)
	    {
	        curPoint += Oid.localityName.length;
	        l = dRdnVal(src, curPoint);
	        curPoint += (2 + l.length);
	    }
	    else if (Der.byteCompare(Oid.stateOrProvinceName, 0, src, curPoint, Oid.stateOrProvinceName.length) == 0)
	    {
	        curPoint += Oid.stateOrProvinceName.length;
	        st = dRdnVal(src, curPoint);
	        curPoint += (2 + st.length);
	    }
	    else if (Der.byteCompare(Oid.streetAddress, 0, src, curPoint, Oid.streetAddress.length) == 0)
	    {
	        curPoint += Oid.streetAddress.length;
	        street = dRdnVal(src, curPoint);
	        curPoint += (2 + street.length);
	    }
	    else if (Der.byteCompare(Oid.dnQualifier, 0, src, curPoint, Oid.dnQualifier.length) == 0)
	    {
	        curPoint += Oid.dnQualifier.length;
	        rdn = dRdnVal(src, curPoint);
	        curPoint += (2 + rdn.length);
	    }
	    else if (Der.byteCompare(Oid.domainComponent, 0, src, curPoint, Oid.domainComponent.length) == 0)
	    {
	        curPoint += Oid.domainComponent.length;
	        dc = dRdnVal(src, curPoint);
	        curPoint += (2 + dc.length);
	    }
	    else if (Der.byteCompare(Oid.emailAddress, 0, src, curPoint, Oid.emailAddress.length) == 0)
	    {
	        curPoint += Oid.emailAddress.length;
	        e = dRdnVal(src, curPoint);
	        curPoint += (2 + e.length);
	    }
	    else
		{
	    	return totalLen;
		}
	    
	    return curPoint - offset;
	}
	
	//----------------------------------------------------------------------------------------
	// rdn value
	//----------------------------------------------------------------------------------------
	public byte[] dRdnVal(byte[] src, int offset) throws Exception{
	    byte type;
	    int len;
	    byte[] value = null;
	    
	    // Any tag not listed below throws. The length is one byte read as signed, so 0x80 or above
	    // becomes negative and is rejected, which leaves short-form lengths up to 127. A length
	    // past the array end throws as well.
	    type = src[offset++];
	    switch (type)
	    {
	        case 0x13:          // printable string
	        case 0x0c:          // utf8 string
	        case 0x16:          // ia5 string
	        case 0x14:          // t61 string
	            len = src[offset++];
	            if (len < 0 || len > src.length - offset) throw new Exception("Invalid RDN length");
	            value = new byte[len];
	            System.arraycopy(src, offset, value, 0, len);
	            break;
	        default:
				throw new Exception("Invalid RDN tag");
	    }
	    
	    return value;
	}
	
	//----------------------------------------------------------------------------------------
	// RelativeDistinguishedName
	//----------------------------------------------------------------------------------------
	public int dRelativeDistinguishedName(byte[] src, int offset, int totalLen) throws Exception{
	    int one;
	    int cmp = 0;
	    int tmp = 0;
	    
	    // The body runs at least once, so even a totalLen of 0 attempts one SET. cmp and tmp start
	    // at 0 and add the same value, so they always match, and the loop stops once they reach
	    // totalLen or go negative.
	    do {
	        one = dRdnSequence(src, offset + tmp);
	        tmp    += one;
	        cmp += one;
	    } while(cmp < totalLen && cmp >= 0);
	    
	    return tmp;
	}
	
	//----------------------------------------------------------------------------------------
	// dn
	//----------------------------------------------------------------------------------------
	public void encodeDn()
	{
	    int h;
	    // Only cn, the ou entries, o and c appear, in that order, each as key=value with a comma.
	    // The final comma is dropped, so cn=user1, one ou of dev and o=org1 with no c give
	    // cn=user1,ou=dev,o=org1. Bytes are turned into text and back with the platform default
	    // charset.
	    StringBuffer buf = new StringBuffer();

	    if (cn != null)
	    {
	        buf.append( "cn=" );
	        buf.append( new String(cn) );
	        buf.append( ',' );
	    }
	    for(h=0; h<ouCount; h++)
	    {
	        buf.append( "ou=" );
	        buf.append( new String(ou[h]) );
	        buf.append( ',' );
	    }
	    if (o != null)
	    {
	        buf.append( "o=" );
	        buf.append( new String(o) );
	        buf.append( ',' );
	    }
	    if (c != null)
	    {
	        buf.append( "c=" );
	        buf.append( new String(c) );
	    }
	    if (buf.length() > 0 && buf.charAt(buf.length() - 1) == ',')
	    {
	        buf.setLength(buf.length() - 1);
	    }

	    dn = buf.toString().getBytes();
	}
	
	//----------------------------------------------------------------------------------------
	// get
	//----------------------------------------------------------------------------------------
	public byte[] getC() {
		return c;
	}
	
	public byte[] getCn() {
		return cn;
	}
	
	public byte[] getDc() {
		return dc;
	}
	
	public byte[] getDn() {
		return dn;
	}
	
	public byte[] getE() {
		return e;
	}

	public byte[] getL() {
		return l;
	}
	
	public int getNameLen() {
		return nameLen;
	}
	
	public byte[] getO() {
		return o;
	}
	
	/**
	 * Returns the whole OUMAX-slot array; only the first ouCount entries are filled and the rest
	 * are null.
	 */
	public byte[][] getOu() {
		return ou;
	}
	
	public byte[] getRdn() {
		return rdn;
	}

	public byte[] getS() {
		return s;
	}
	
	public byte[] getSt() {
		return st;
	}

	public byte[] getStreet() {
		return street;
	}
	
	//----------------------------------------------------------------------------------------
	// set
	//----------------------------------------------------------------------------------------
	public void setNameLen(int nameLen) {
		this.nameLen = nameLen;
	}
	
	//----------------------------------------------------------------------------------------
	// names
	//----------------------------------------------------------------------------------------
	public byte[] c;                // C
	public byte[] cn;               // CN
	public byte[] s;                // serialNumber
	public byte[] l;                // L
	public byte[] st;               // ST
	public byte[] street;           // street
	public byte[] o;                // O
	public byte[][] ou = new byte[OUMAX][];     // OU
	public byte[] rdn;              // dnQualifier
	public byte[] dc;               // dc    Domain component 
	public byte[] e;                // email
	
	/**
	 * Text built by encodeDn, stored as bytes.
	 */
	public byte[] dn;

	/**
	 * Bytes the encoded Name occupies from its SEQUENCE tag onward.
	 */
	public int nameLen;
	/**
	 * Number of filled ou slots, from 0 to OUMAX.
	 */
	public int ouCount;
}
