/*
 * Decodes a DER certificate-policies structure in the constructor, starting at offset 0. It walks
 * the nested SEQUENCEs through the Der helper and keeps the policy OID, qualifier OID, CPS URI and
 * explicit text in public fields. Each d-method takes an offset and returns the number of bytes it
 * consumed, which the caller adds to its running offset. When several entries are present, each
 * later one overwrites the fields.
 */
package com.seltavel.cloud.core;

public class CertificatePolicies {
	public byte[] policyId;
	public byte[] policyQualifierId;
	public byte[] cpsUri;
	public byte[] explicitText;

	public CertificatePolicies(byte[] cert) throws Exception {
		dCertificatePolicies(cert, 0);
	}

	public int dCertPolicyId(byte[] cert, int pos) throws CryptoException {
		DerType dest = Der.dOBJECTIDENTIFIER(cert, pos);
		policyId = new byte[dest.len];
		System.arraycopy(dest.dest, 0, policyId, 0, dest.len);
		return dest.ret;
	}

	public int dCertificatePolicies(byte[] cert, int pos) throws Exception {
		DerType dest = Der.dSEQUENCE(cert, pos);
		int from = pos;
		int len = dest.len;
		// tot starts just past the outer SEQUENCE header, and the loop parses PolicyInformation
		// entries until the consumed span reaches the header size plus the content length that Der
		// reported.
		int tot = from + dest.ret;
		do {
			int sz = dPolicyInformation(cert, tot);
			tot += sz;
			// A negative offset means the int sum wrapped around, so parsing stops with an
			// exception instead of reading at a bogus position.
			if (tot < 0) {
				throw (new Exception("Invalid parse"));
			}
		} while (tot - pos < dest.ret + len);
		return tot - pos;
	}

	public int dPolicyInformation(byte[] cert, int pos) throws Exception {
		DerType dest = Der.dSEQUENCE(cert, pos);
		int from = pos;
		int len = dest.len;
		int tot = from + dest.ret;
		tot += dCertPolicyId(cert, tot);
		// With no bytes left after the OID, the optional qualifiers sequence is absent and only
		// policyId is set.
		if (tot - pos >= dest.ret + len)
			return tot - pos;
		dest = Der.dSEQUENCE(cert, tot);
		tot += dest.ret;
		do {
			int sz = dPolicyQualifierInfo(cert, tot);
			tot += sz;
			if (tot < 0) {
				throw (new Exception("Invalid parse"));
			}
		} while (tot - pos < dest.ret + len);
		return tot - pos;
	}

	public int dPolicyQualifierId(byte[] cert, int pos) throws CryptoException {
		DerType dest = Der.dOBJECTIDENTIFIER(cert, pos);
		policyQualifierId = new byte[dest.len];
		System.arraycopy(dest.dest, 0, policyQualifierId, 0, dest.len);
		return dest.ret;
	}

	public int dPolicyQualifierInfo(byte[] cert, int pos) throws Exception {
		DerType dest = Der.dSEQUENCE(cert, pos);
		int from = pos;
		int tot = from + dest.ret;
		tot += dPolicyQualifierId(cert, tot);
		tot += dQualifier(cert, tot);
		return tot - pos;
	}

	public int dQualifier(byte[] cert, int pos) throws Exception {
		DerType dest;
		int from = pos;
		int tot;
		switch (Der.cint(cert[from])) {
		case 0x16: // IA5String
			dest = Der.dIA5STRING(cert, pos);
			from = pos;
			cpsUri = new byte[dest.len];
			System.arraycopy(dest.dest, 0, cpsUri, 0, dest.len);
			tot = from + dest.ret;
			break;

		case 0x30: // UserNotice
			dest = Der.dSEQUENCE(cert, pos);
			tot = pos + dest.ret;
			// Only a BMPString directly after the UserNotice header is copied into explicitText;
			// otherwise the sequence content is skipped by its length.
			if (Der.cint(cert[tot]) == 0x1E) {
				DerType d1 = Der.dBMPSTRING(cert, tot);
				explicitText = new byte[d1.len];
				System.arraycopy(d1.dest, 0, explicitText, 0, d1.len);
				tot += d1.ret;
			} else {
				tot += dest.len;
			}
			break;

		default:
			throw (new Exception("Tag is not Qualifier"));
		}
		return tot - pos;
	}

}
