/*
 * Decodes the extensions block of an X.509 certificate from DER bytes. The constructor passes the
 * buffer and start offset to dExtensions. dExtensions reads the outer SEQUENCE header, then calls
 * dExtension again and again until the header and its content length are consumed. Each dExtension
 * call compares the extension identifier with a fixed set of Oid values. On a match it stores the
 * OCTET STRING payload in that field, or for certificate policies hands it to CertificatePolicies,
 * and it returns the bytes consumed. Fields for extensions that are not present stay null.
 */
package com.seltavel.cloud.core;

public class X509Extension {

	public byte[] authorityKeyIdentifier;
	public byte[] subjectKeyIdentifier;
	public byte[] keyUsage;
	public CertificatePolicies certificatePolicies;
	public byte[] subjectAltName;
	public byte[] issuerAltName;
	public byte[] crlDistributionPoint;
	public byte[] authorityInfoAccess;
	

	/**
	 * Total bytes consumed by the constructor's parse, so a caller can step past the whole
	 * extensions block.
	 */
	public int ret;
	
	public X509Extension(byte[] src, int pos) throws Exception {
		
		this.ret = dExtensions(src, pos);
	}
	
	/**
	 * Reads one Extension at pos and returns its length in bytes. The identifier is compared with
	 * the raw bytes that follow the SEQUENCE header, so each Oid constant must equal those bytes
	 * exactly.
	 */
	public int dExtension(byte[] src, int pos) throws Exception {
		int start = pos;
		DerType dt = null;
		
		dt = Der.dSEQUENCE(src, pos);
		pos += dt.ret;
		
		if(Der.byteCompare(Oid.authorityKeyIdentifier, 0, src, pos, Oid.authorityKeyIdentifier.length) == 0) {
			pos += Oid.authorityKeyIdentifier.length;
			
			dt = Der.dOCTETSTRING(src, pos);
			pos += dt.ret;
			System.arraycopy(dt.dest, 0, this.authorityKeyIdentifier = new byte[dt.dest.length], 0, dt.dest.length);
		} else if(Der.byteCompare(Oid.subjectKeyIdentifier, 0, src, pos, Oid.subjectKeyIdentifier.length) == 0) {
			pos += Oid.subjectKeyIdentifier.length;
			
			dt = Der.dOCTETSTRING(src, pos);
			pos += dt.ret;
			System.arraycopy(dt.dest, 0, this.subjectKeyIdentifier = new byte[dt.dest.length], 0, dt.dest.length);
			
		} else if(Der.byteCompare(Oid.keyUsage, 0, src, pos, Oid.keyUsage.length) == 0) {
			pos += Oid.keyUsage.length;
			
			//skip critical flag
			if( src[pos] == 1) { //critical boolean
				dt = Der.dBOOLEAN(src, pos);
				pos += dt.ret;
			}
			
			dt = Der.dOCTETSTRING(src, pos);
			pos += dt.ret;
			System.arraycopy(dt.dest, 0, this.keyUsage = new byte[dt.dest.length], 0, dt.dest.length);
			
		} else if(Der.byteCompare(Oid.certificatePolicies, 0, src, pos, Oid.certificatePolicies.length) == 0) {
			pos += Oid.certificatePolicies.length;
			
			//skip critical flag
			if( src[pos] == 1) { //critical boolean
				
				dt = Der.dBOOLEAN(src, pos);
				pos += dt.ret;
			}
			
			dt = Der.dOCTETSTRING(src, pos);
			pos += dt.ret;
			this.certificatePolicies = new CertificatePolicies(dt.dest);
			
		} else if(Der.byteCompare(Oid.subjectAltName, 0, src, pos, Oid.subjectAltName.length) == 0) {
			pos += Oid.subjectAltName.length;
			if( src[pos] == 1 ) //critical flag
			{	
				dt = Der.dBOOLEAN(src, pos);
				pos += dt.ret;
			}
			
			dt = Der.dOCTETSTRING(src, pos);
			pos += dt.ret;
			System.arraycopy(dt.dest, 0, this.subjectAltName = new byte[dt.dest.length], 0, dt.dest.length);
			
		} else if(Der.byteCompare(Oid.issuerAltName, 0, src, pos, Oid.issuerAltName.length) == 0) {
			pos += Oid.issuerAltName.length;
			if( src[pos] == 1 ) //critical flag
			{	
				dt = Der.dBOOLEAN(src, pos);
				pos += dt.ret;
			}
			
			dt = Der.dOCTETSTRING(src, pos);
			pos += dt.ret;
			System.arraycopy(dt.dest, 0, this.issuerAltName = new byte[dt.dest.length], 0, dt.dest.length);
			
		} else if(Der.byteCompare(Oid.crlDistributionPoint, 0, src, pos, Oid.crlDistributionPoint.length) == 0) {
			pos += Oid.crlDistributionPoint.length;
			if( src[pos] == 1 ) //critical flag
			{	
				dt = Der.dBOOLEAN(src, pos);
				pos += dt.ret;
			}
			
			dt = Der.dOCTETSTRING(src, pos);
			pos += dt.ret;
			System.arraycopy(dt.dest, 0, this.crlDistributionPoint = new byte[dt.dest.length], 0, dt.dest.length);
			
		} else if(Der.byteCompare(Oid.authorityInfoAccess, 0, src, pos, Oid.authorityInfoAccess.length) == 0) {
			pos += Oid.authorityInfoAccess.length;
			if( src[pos] == 1 ) //critical flag
			{	
				dt = Der.dBOOLEAN(src, pos);
				pos += dt.ret;
			}
			
			dt = Der.dOCTETSTRING(src, pos);
			pos += dt.ret;
			System.arraycopy(dt.dest, 0, this.authorityInfoAccess = new byte[dt.dest.length], 0, dt.dest.length);
			
		}else {  //other extensions: skip the whole sequence
			// An unrecognised extension is skipped by the content length from the SEQUENCE header
			// read at the start, which lands pos on the next extension.
			pos += dt.len;
		}
		
		return pos - start;
	}
	
	public int dExtensions(byte[] src, int pos) throws Exception{
		int start = pos;
		
		DerType dt = Der.dSEQUENCE(src, pos);
		pos += dt.ret;
		
		int sizeExtensions = dt.len;
		
		// The do-while always makes at least one dExtension call. It stops once the bytes consumed
		// since start reach the header size plus the content length.
		do {
			pos += dExtension(src, pos);
			
			// pos can go negative only through a negative consumed count or int overflow, and
			// either one is reported as a failed parse.
			if(pos < 0) {
				throw new Exception("Invalid parse");
			}
			
		} while(pos - start < dt.ret + sizeExtensions);
		
		return pos - start;
	}

}
