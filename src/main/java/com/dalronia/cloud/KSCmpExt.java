/*
 * Runs certificate issue, renewal and revocation as CMP exchanges, with a native library building
 * and parsing every message while this class carries them over a KSNet TCP connection. Each public
 * flow starts a native session, opens ios, then alternates a native step, tcpBasedSend and
 * tcpBasedRecv, and finishes with a native final call before closing the connection. Issue and
 * update make three rounds and then copy the resulting certificate and key bytes into the public
 * fields. Revoke makes one round. Results come back as a Hashtable holding a CODE and a MESSAGE,
 * and failures after connecting go through cmpClose so the socket is closed first.
 */
package com.dalronia.cloud;

import com.selvetra.ks.KSException;
import com.selvetra.ks.KSNative;
import com.selvetra.ks.KSNet;
import com.selvetra.ks.KSNetException;
import com.dalronia.securedata.ProtectedData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Hashtable;

/**
 * CMP 프로토콜로 인증서 발급, 갱신, 폐기를 수행하는 클래스.
 */
public class KSCmpExt {

	public static final int NEW = 1;
	public static final int RECOVERY = 2;
	public static final byte CMP_STEP_ISSUE_INIT = 1;
	public static final byte CMP_STEP_ISSUE_1 = 2;
	public static final byte CMP_STEP_ISSUE_2 = 3;
	public static final byte CMP_STEP_ISSUE_3 = 4;
	public static final byte CMP_STEP_ISSUE_FINAL = 5;
	public static final byte CMP_STEP_ISSUE_SUCC = 6;
	public static final int CMP_CA_YESSIGN = 200;
	public static final int CMP_CA_SIGNGATE = 400;
	public static final int CMP_CA_DALRONIA = 300;
	public static final String SK_MC_ISSUE = "SK_MC_ISSUE";
	public static final String SK_MC3_ISSUE = "SK_MC3_ISSUE";

	/**
	 * Values for the fifth byte of the TCP frame header; tcpBasedSend only ever writes
	 * CMP_TCPFLAG_PKIMSG, and tcpBasedRecv reads this byte but ignores it.
	 */
	public static final byte CMP_TCPFLAG_PKIMSG = 0x00;
	public static final byte CMP_TCPFLAG_POLLREP = 0x01;
	public static final byte CMP_TCPFLAG_POLLREQ = 0x02;
	public static final byte CMP_TCPFLAG_NEGPOLLREP = 0x03;
	public static final byte CMP_TCPFLAG_PARTIALMSGREP = 0x04;
	public static final byte CMP_TCPFLAG_FINALMSGREP = 0x05;
	public static final byte CMP_TCPFLAG_ERRORMSGREP = 0x06;

	/**
	 * Static, so it is shared by every instance; issue advances it from CMP_STEP_ISSUE_INIT
	 * through CMP_STEP_ISSUE_SUCC, leaving the last step reached when a flow fails.
	 */
	private static byte cmpStep;
	private static int billFlag = NEW;
	private boolean isRealServer = false;
	private int mErrCode;
	/**
	 * Set at the start of issue, update and revoke, and checked by tcpBasedSend to decide whether
	 * the frame format is supported.
	 */
	private int mCaName;
	/**
	 * Connection for the current exchange, opened only after the native init and first steps
	 * succeed, so early failures have nothing to close.
	 */
	private KSNet ios;
	/**
	 * One-shot selector for the native issue-init overload; issue resets it to an empty string
	 * whenever it reaches the init call, so a value set here applies to that one issue only.
	 */
	private String issueCmpSeparator = "";
	public boolean hasKM = false;

	public byte[] cert = null; // 사용자 인증서
	public byte[] key = null; // 사용자 인증서 개인키
	public byte[] kmcert = null; // 복호화 인증서
	public byte[] kmkey = null; // 복호화 인증서 개인키

	public String certPath;

	public SecureRandom mRandom = null;

	/**
	 * Overwrites the array contents in place with random bytes rather than dropping the reference,
	 * so callers still holding the array see scrubbed data; a null array is skipped.
	 */
	private void clear(byte[] d) {
		if (d != null) {
			if (mRandom == null) {
				mRandom = new SecureRandom();
			}
			mRandom.nextBytes(d);
		}
	}

	/**
	 * The four fields keep their arrays after this call, but the contents are random, so they must
	 * not be read as certificate or key data.
	 */
	public void clearCert() {
		hasKM = false;
		clear(cert);
		clear(key);
		clear(kmcert);
		clear(kmkey);
	}

	/**
	 * Closes ios before reporting, so it is only used once a connection is open; if the close
	 * fails, "NT301" is appended to the code and a note to the message, e.g. "IO502  (NT301)".
	 */
	private Hashtable<String, Object> cmpClose(String code, String message) {
		Hashtable<String, Object> result = new Hashtable<>();

		try {
			ios.close();
		} catch (KSNetException e1) {
			e1.printStackTrace();
			result.put("CODE", code + "  (" + "NT301" + ")");
			result.put("MESSAGE", message + "  (Net Close failed)");
			return result;
		}

		result.put("CODE", code);
		result.put("MESSAGE", message);
		return result;
	}

	private Hashtable<String, Object> createCMPResult(String code, String message) {
		Hashtable<String, Object> result = new Hashtable<>();
		result.put("CODE", code);
		result.put("MESSAGE", message);

		return result;
	}

	/**
	 * Only the two password error codes are mapped; any other error code escapes the public
	 * wrappers as an unchecked UnsupportedOperationException instead of a result table.
	 */
	private Hashtable<String, Object> createCMPResultFromKSException(KSException e) {
		switch (e.errorCode) {
		case -3801:
			return createCMPResult("PE800", "Invalid Password");
		case -3802:
			return createCMPResult("TR100", "Cert password decryption error");
		default:
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Both arguments are ignored; the text always comes from the native library's last error.
	 */
	public String cmpErrMsg(int retCode, String msgType) {

		return cmpErrMsg();
	}

	private String cmpErrMsg() {

		// The native side fills a 1024-byte buffer, which is decoded as EUC-KR; trim also strips
		// the trailing NUL bytes, since they are below the space character.
		byte[] err = new byte[1024];
		KSNative.getInstance().cmpGetErrMsg(err);
		try {
			return new String(err, "euc-kr").trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Like the other three getters, this must follow a successful final step; the native call
	 * returns the length written into the 2048-byte buffer, or a negative code that becomes a
	 * KSException.
	 */
	public byte[] getKmCertFromServer() throws KSException {
		byte[] out = new byte[2048];

		int ret = KSNative.getInstance().cmpGetKmCert(out);
		if (ret < 0) {
			throw new KSException(ret);
		}
		byte[] kmCert = new byte[ret];
		System.arraycopy(out, 0, kmCert, 0, ret);
		return kmCert;
	}

	public byte[] getKmKeyFromServer() throws KSException {
		byte[] out = new byte[2048];

		int ret = KSNative.getInstance().cmpGetKmKey(out);
		if (ret < 0) {
			throw new KSException(ret);
		}
		byte[] kmKey = new byte[ret];
		System.arraycopy(out, 0, kmKey, 0, ret);
		return kmKey;
	}

	public int getLastError() {
		return mErrCode;
	}

	public byte[] getUserCertFromServer() throws KSException {
		byte[] out = new byte[2048];

		int ret = KSNative.getInstance().cmpGetUserCert(out);
		if (ret < 0) {
			throw new KSException(ret);
		}
		byte[] userCert = new byte[ret];
		System.arraycopy(out, 0, userCert, 0, ret);
		return userCert;
	}

	public byte[] getUserKeyFromServer() throws KSException {
		byte[] out = new byte[2048];

		int ret = KSNative.getInstance().cmpGetUserKey(out);
		if (ret < 0) {
			throw new KSException(ret);
		}
		byte[] userKey = new byte[ret];
		System.arraycopy(out, 0, userKey, 0, ret);
		return userKey;
	}

	public boolean isRealServer() {
		return isRealServer;
	}

	/**
	 * isReal only picks which of two fixed hosts is used; the port, the CA constant and the NEW
	 * billing type are fixed here, and ca is passed on as useType.
	 */
	public Hashtable<String, Object> issue(String referNum, String accessCode, ProtectedData pwd, int ca, boolean isReal) {
		String ip;

		if (isReal)
			ip = "203.0.113.11";
		else
			ip = "203.0.113.10";

		return issue(referNum, accessCode, pwd, ip, 4099, CMP_CA_DALRONIA, ca, NEW);
	}

	public Hashtable<String, Object> issue(String referNum, String accessCode, ProtectedData pwd, String ip, int port,
			int caName, int useType, int billingType) {
		// getData can throw KSException, which is mapped to a result table; the finally clears pwd
		// whether issue succeeds, fails or throws.
		try {
			return issue(referNum, accessCode, pwd.getData(), ip, port, caName, useType, billingType);
		} catch (KSException e) {
			return createCMPResultFromKSException(e);
		} finally {
			pwd.clear();
		}
	}

	public Hashtable<String, Object> issue(String referNum, String accessCode, byte[] pwd, String ip, int port,
			int caName, int useType, int billingType) {
		Hashtable<String, Object> result = new Hashtable<>();

		// Only empty strings are rejected here; the byte[] password passed in is not cleared by
		// this method, so wrappers clear it afterwards.
		if (referNum.equals("")) {
			result.put("CODE", "NL700");
			result.put("MESSAGE", "참조번호가 없습니다.");
			return result;
		}
		if (accessCode.equals("")) {
			result.put("CODE", "NL701");
			result.put("MESSAGE", "인가코드가 없습니다.");
			return result;
		}
		if (pwd == null) {
			result.put("CODE", "NL702");
			result.put("MESSAGE", "인증서 비밀번호가 없습니다.");
			return result;
		}
		if (ip == null || ip.equals("")) {
			result.put("CODE", "NL703");
			result.put("MESSAGE", "ip is null");
			return result;
		}
		// Working buffer that each of the native issue steps fills with the next outgoing message;
		// its return value gives the valid length to copy out.
		byte[] userCert = new byte[3072];

		mCaName = caName;
		cmpStep = CMP_STEP_ISSUE_INIT;

		if (ip.equals("203.0.113.10"))
			isRealServer = true;
		else
			isRealServer = false;

		int ret;
		// SK_MC3_ISSUE and SK_MC_ISSUE select the eight-argument init with the last flag true or
		// false; any other separator uses the seven-argument overload.
		switch (issueCmpSeparator) {
		case SK_MC3_ISSUE:
			ret = KSNative.getInstance().cmpIssueInitBill(referNum, accessCode, pwd, caName, useType, billingType, true,
					true);
			issueCmpSeparator = "";
			break;
		case SK_MC_ISSUE:
			ret = KSNative.getInstance().cmpIssueInitBill(referNum, accessCode, pwd, caName, useType, billingType, true,
					false);
			issueCmpSeparator = "";
			break;
		default:
			ret = KSNative.getInstance().cmpIssueInitBill(referNum, accessCode, pwd, caName, useType, billingType,
					true);
			issueCmpSeparator = "";
			break;
		}
		// The connection is not open yet, so the result is built directly instead of going through
		// cmpClose.
		if (ret < 0) {
			result.put("CODE", String.valueOf(ret));
			result.put("MESSAGE", cmpErrMsg());
			issueCmpSeparator = "";
			return result;
		}

		cmpStep = CMP_STEP_ISSUE_1;

		try {
			ios = new KSNet(ip, port);
		} catch (KSNetException e) {
			e.printStackTrace();
			result.put("CODE", "NT300");
			result.put("MESSAGE", e.getMessage());
			return result;
		}

		// From here on the order is fixed: each native step consumes the previous reply and
		// produces the next request, so skipping a send or receive desynchronises the native
		// session state.
		ret = KSNative.getInstance().cmpIssue1(userCert, billingType);
		if (ret < 0) {
			return cmpClose(Integer.toString(ret), cmpErrMsg());
		}

		byte[] sndData = new byte[ret];
		System.arraycopy(userCert, 0, sndData, 0, ret);
		try {
			tcpBasedSend(sndData);
		} catch (IOException e) {
			e.printStackTrace();
			return cmpClose("IO501", e.getMessage());
		} catch (KSException e) {
			e.printStackTrace();
			return cmpClose("CE404", e.getMessage());
		}

		byte[] rcvData = null;
		try {
			rcvData = tcpBasedRecv();
		} catch (IOException e) {
			e.printStackTrace();
			return cmpClose("IO502", e.getMessage());
		} catch (KSException e) {
			e.printStackTrace();
			return cmpClose("LE600", e.getMessage());
		}

		cmpStep = CMP_STEP_ISSUE_2;
		ret = KSNative.getInstance().cmpIssue2(userCert, rcvData, rcvData.length, billingType);
		if (ret < 0) {
			return cmpClose(Integer.toString(ret), cmpErrMsg());
		}

		sndData = new byte[ret];
		System.arraycopy(userCert, 0, sndData, 0, ret);
		try {
			tcpBasedSend(sndData);
		} catch (IOException e) {
			e.printStackTrace();
			return cmpClose("IO501", e.getMessage());
		} catch (KSException e) {
			e.printStackTrace();
			return cmpClose("CE404", e.getMessage());
		}

		try {
			rcvData = tcpBasedRecv();
		} catch (IOException e) {
			e.printStackTrace();
			return cmpClose("IO502", e.getMessage());
		} catch (KSException e) {
			e.printStackTrace();
			return cmpClose("LE600", e.getMessage());
		}

		// The third message is sent without reading a reply; cmpIssueFinal then completes the
		// native side alone.
		cmpStep = CMP_STEP_ISSUE_3;
		ret = KSNative.getInstance().cmpIssue3(userCert, rcvData, rcvData.length, billingType);
		if (ret < 0) {
			return cmpClose(Integer.toString(ret), cmpErrMsg());
		}

		sndData = new byte[ret];
		System.arraycopy(userCert, 0, sndData, 0, ret);
		try {
			tcpBasedSend(sndData);
		} catch (IOException e) {
			e.printStackTrace();
			return cmpClose("IO501", e.getMessage());
		} catch (KSException e) {
			e.printStackTrace();
			return cmpClose("CE404", e.getMessage());
		}

		cmpStep = CMP_STEP_ISSUE_FINAL;
		ret = KSNative.getInstance().cmpIssueFinal();
		if (ret < 0) {
			return cmpClose(Integer.toString(ret), cmpErrMsg());
		}

		// The connection is closed before reading results, and a close failure returns NT301 even
		// though the native exchange already succeeded.
		cmpStep = CMP_STEP_ISSUE_SUCC;
		try {
			ios.close();
		} catch (KSNetException e) {
			e.printStackTrace();
			result.put("CODE", "NT301");
			result.put("MESSAGE", "Net Close failed");
			return result;
		}

		// The final step's return value says what was issued: 1 means a signing certificate and
		// key, 2 adds the KM certificate and key and sets hasKM. Any other non-negative value
		// still reports success without filling the fields.
		if (ret == 1) {
			try {
				hasKM = false;
				cert = getUserCertFromServer();
				key = getUserKeyFromServer();
			} catch (KSException e) {
				e.printStackTrace();
				result.put("CODE", "CE400"); // 발급 오류
				result.put("MESSAGE", e.getMessage());
				return result;
			}
		} else if (ret == 2) {
			try {
				hasKM = true;
				cert = getUserCertFromServer();
				key = getUserKeyFromServer();
				kmcert = getKmCertFromServer();
				kmkey = getKmKeyFromServer();
			} catch (KSException e) {
				e.printStackTrace();
				result.put("CODE", "CE400"); // 발급 오류
				result.put("MESSAGE", e.getMessage());
				return result;
			}
		}

		result.put("CODE", "CMP200");
		result.put("MESSAGE", "인증서 발급이 성공하였습니다.");
		return result;
	}

	/**
	 * Read and reset by the next issue call only.
	 */
	public void setIssueCmpSeparator(String issueCmpSeparator) {
		this.issueCmpSeparator = issueCmpSeparator;
	}

	public Hashtable<String, Object> revoke(byte[] signCert, byte[] signKey, byte[] kmPwd, ProtectedData revokePwd) {
		return revoke(signCert, signKey, kmPwd, revokePwd, false);
	}

	/**
	 * As in issue, errors after the connection opens close ios before returning, and only the
	 * init and step 1 failures come before connect. A null kmPwd is replaced by an empty array so
	 * the native call always gets a non-null value.
	 */
	private Hashtable<String, Object> revoke(byte[] signCert, byte[] signKey, byte[] kmPwd, byte[] revokePwd, String ip,
			int port, int caName) {
		// Buffer for the first outgoing revoke message; cmpRevoke1 returns how many bytes it
		// wrote.
		byte[] sndData = new byte[6 * 1024];
		int ret;
		Hashtable<String, Object> result;
		mCaName = caName;

		if (signCert == null) {
			return createCMPResult("IO503", "Failed to read certificate");
		}
		if (signKey == null) {
			return createCMPResult("IO504", "Failed to read privatekey");
		}
		if (kmPwd == null) {
			kmPwd = new byte[0];
		}

		// Both init and step 1 run before connecting, so their failures return without touching
		// ios.
		ret = KSNative.getInstance().cmpRevokeInit(caName, signCert, signKey, kmPwd, revokePwd);
		if (ret < 0) {
			return createCMPResult(Integer.toString(ret), cmpErrMsg());
		}

		ret = KSNative.getInstance().cmpRevoke1(sndData);
		if (ret < 0) {
			return createCMPResult(Integer.toString(ret), cmpErrMsg());
		}

		byte[] message = new byte[ret];
		System.arraycopy(sndData, 0, message, 0, ret);

		try {
			ios = new KSNet(ip, port);
		} catch (KSNetException e) {
			e.printStackTrace();
			return createCMPResult("NT300", e.getMessage());
		}

		try {
			tcpBasedSend(message);
		} catch (IOException e) {
			e.printStackTrace();
			return cmpClose("IO501", e.getMessage());
		} catch (KSException e) {
			e.printStackTrace();
			return cmpClose("CE404", e.getMessage());
		}

		try {
			byte[] reply = tcpBasedRecv();
			ret = KSNative.getInstance().cmpRevoke2(reply);
		} catch (IOException e) {
			e.printStackTrace();
			return cmpClose("IO502", e.getMessage());
		} catch (KSException e) {
			e.printStackTrace();
			return cmpClose("LE600", e.getMessage());
		}

		if (ret < 0) {
			return cmpClose(Integer.toString(ret), cmpErrMsg());
		}

		// The return value of cmpRevokeFinal is not checked, so once cmpRevoke2 succeeds the flow
		// always reports revocation unless the close fails.
		KSNative.getInstance().cmpRevokeFinal();
		try {
			ios.close();
		} catch (KSNetException e1) {
			e1.printStackTrace();
			return createCMPResult("NT303", "Net Close failed");
		}

		result = createCMPResult("CMP202", "인증서가 폐기되었습니다."); // 폐기되었습니다.
		return result;
	}

	public Hashtable<String, Object> revoke(byte[] signCert, byte[] signKey, byte[] kmPwd, ProtectedData revokePwd,
			boolean isReal) {
		String ip;

		// Same host choice as issue; the port and CA constant are fixed.
		if (isReal)
			ip = "203.0.113.11";
		else
			ip = "203.0.113.10";
		return revoke(signCert, signKey, kmPwd, revokePwd, ip, 4099, KSCmpExt.CMP_CA_DALRONIA);
	}

	public Hashtable<String, Object> revoke(byte[] signCert, byte[] signKey, byte[] kmPwd, ProtectedData revokePwd,
			String ip, int port, int caName) {
		try {
			// Any KSException from getData is mapped to a result table, and revokePwd is cleared
			// in every case.
			return revoke(signCert, signKey, kmPwd, revokePwd.getData(), ip, port, caName);
		} catch (KSException e) {
			return createCMPResultFromKSException(e);
		} finally {
			revokePwd.clear();
		}
	}

	/**
	 * Reads a five-byte header: four big-endian length bytes followed by a flag byte. The length
	 * counts the flag byte, so the body is len - 1 bytes; e.g. header 00 00 01 2C 00 gives len
	 * 300, and 299 bytes are read.
	 */
	private byte[] tcpBasedRecv() throws KSException, IOException {
		byte[] buffer = new byte[5];
		int len = 0;

		ios.readFully(buffer);

		len = 0;
		// Each byte is sign-extended to int before shifting, and the mask keeps only the eight
		// bits it contributes; e.g. 0xFF at buffer[3] yields 0x000000FF, not -1.
		len |= buffer[0] << 24 & 0xFF000000;
		len |= buffer[1] << 16 & 0x00FF0000;
		len |= buffer[2] << 8 & 0x0000FF00;
		len |= buffer[3] & 0x000000FF;

		// Lengths outside 1..32768 are rejected before allocating; a zero length would otherwise
		// give a negative array size.
		if (len < 1 || len > 32768) {
			throw new KSException("Invalid data length : " + len);
		}

		buffer = new byte[len - 1];

		ios.readFully(buffer);

		return buffer;

	}

	/**
	 * Builds the same frame tcpBasedRecv reads: the length is the data length plus one for the
	 * flag byte, e.g. 299 data bytes give len 300 and header 00 00 01 2C 00.
	 */
	private void tcpBasedSend(byte[] data) throws KSException, IOException {

		int len = data.length + 1;

		byte[] buffer = new byte[5 + data.length];
		byte[] header = new byte[5];

		// Only the three CMP_CA constants are accepted; any other mCaName throws before anything
		// is written to the connection.
		if (mCaName == KSCmpExt.CMP_CA_YESSIGN || mCaName == KSCmpExt.CMP_CA_SIGNGATE
				|| mCaName == KSCmpExt.CMP_CA_DALRONIA) {
			byte l1 = (byte) (len >>> 24 & 0xFF);
			byte l2 = (byte) (len >>> 16 & 0xFF);
			byte l3 = (byte) (len >>> 8 & 0xFF);
			byte l4 = (byte) (len & 0xFF);
			byte flag = KSCmpExt.CMP_TCPFLAG_PKIMSG;
			byte[] l = { l1, l2, l3, l4, flag };

			System.arraycopy(l, 0, header, 0, 5);

		} else {
			throw new KSException("Not supported CA : " + mCaName);
		}

		System.arraycopy(header, 0, buffer, 0, 5);
		System.arraycopy(data, 0, buffer, 5, data.length);

		ios.write(buffer);
	}

	/**
	 * Same fixed routing as issue, with ca passed on as useType; the overload called next always
	 * uses RenewalType.RENEW.
	 */
	public Hashtable<String, Object> update(byte[] signCert, byte[] signKey, ProtectedData pw, int ca, boolean isReal) {
		String ip;

		if (isReal)
			ip = "203.0.113.11";
		else
			ip = "203.0.113.10";

		return update(signCert, signKey, pw, ip, 4099, KSCmpExt.CMP_CA_DALRONIA, ca);
	}

	public Hashtable<String, Object> update(byte[] signCert, byte[] signKey, ProtectedData pw, String ip, int port,
			int caName, int useType) {
		try {
			// Password is extracted and cleared as in issue; other renewal types need the overload
			// below.
			return update(signCert, signKey, pw.getData(), ip, port, caName, useType,
					KSCertificateManagerExt.RenewalType.RENEW);
		} catch (KSException e) {
			return createCMPResultFromKSException(e);
		} finally {
			pw.clear();
		}
	}

	public Hashtable<String, Object> update(byte[] signCert, byte[] signKey, ProtectedData pw, String ip, int port,
			int caName, int useType, KSCertificateManagerExt.RenewalType renewalType) {
		try {
			return update(signCert, signKey, pw.getData(), ip, port, caName, useType, renewalType);
		} catch (KSException e) {
			return createCMPResultFromKSException(e);
		} finally {
			pw.clear();
		}
	}

	/**
	 * Same three-round exchange as issue, but it uses a 6 KB buffer and does not track cmpStep.
	 * Failures after connecting close ios before returning. signCert and signKey are passed
	 * straight to native code without null checks.
	 */
	public Hashtable<String, Object> update(byte[] signCert, byte[] signKey, byte[] pw, String ip, int port, int caName,
			int useType, KSCertificateManagerExt.RenewalType renewalType) {
		Hashtable<String, Object> result = new Hashtable<>();

		if (pw == null) {
			result.put("CODE", "NL702");
			result.put("MESSAGE", "pwd is null");
			return result;
		}
		if (ip == null || ip.equals("")) {
			result.put("CODE", "NL703");
			result.put("MESSAGE", "ip is null");
			return result;
		}
		byte[] sndData = new byte[6 * 1024];
		int ret;
		mCaName = caName;

		// Marked as the real server only for one of the two fixed hosts, independent of which one
		// the isReal wrappers picked.
		if (ip.equals("203.0.113.10"))
			isRealServer = true;
		else
			isRealServer = false;

		// CONVERSION_RENEW and RENEW choose the seven-argument init with the last flag true or
		// false; any other type uses the six-argument overload.
		switch (renewalType) {
		case CONVERSION_RENEW:
			ret = KSNative.getInstance().cmpUpdateInitBill(pw, signCert, signKey, caName, useType, true, true);
			break;
		case RENEW:
			ret = KSNative.getInstance().cmpUpdateInitBill(pw, signCert, signKey, caName, useType, true, false);
			break;
		default:
			ret = KSNative.getInstance().cmpUpdateInitBill(pw, signCert, signKey, caName, useType, true);
			break;
		}
		if (ret < 0) {
			result.put("CODE", Integer.toString(ret));
			result.put("MESSAGE", cmpErrMsg());
			return result;
		}

		// Request and reply framing is the same as in issue: each native step writes into sndData
		// and returns its length, which is copied into a new message array.
		ret = KSNative.getInstance().cmpUpdate1(sndData);
		if (ret < 0) {
			result.put("CODE", Integer.toString(ret));
			result.put("MESSAGE", cmpErrMsg());
			return result;
		}

		byte[] message = new byte[ret];
		System.arraycopy(sndData, 0, message, 0, ret);

		try {
			ios = new KSNet(ip, port);
		} catch (KSNetException e) {
			e.printStackTrace();
			result.put("CODE", "NT300");
			result.put("MESSAGE", e.getMessage());
			return result;
		}

		try {
			tcpBasedSend(message);
		} catch (IOException e) {
			e.printStackTrace();
			return cmpClose("IO501", e.getMessage());
		} catch (KSException e) {
			e.printStackTrace();
			return cmpClose("CE404", e.getMessage());
		}

		byte[] reply = null;
		try {
			reply = tcpBasedRecv();
		} catch (IOException e) {
			e.printStackTrace();
			return cmpClose("IO502", e.getMessage());
		} catch (KSException e) {
			e.printStackTrace();
			return cmpClose("LE600", e.getMessage());
		}

		// step 2
		ret = KSNative.getInstance().cmpUpdate2(sndData, reply, reply.length);
		if (ret < 0) {
			return cmpClose(Integer.toString(ret), cmpErrMsg());
		}

		message = new byte[ret];
		System.arraycopy(sndData, 0, message, 0, ret);

		try {
			tcpBasedSend(message);
		} catch (IOException e) {
			e.printStackTrace();
			return cmpClose("IO501", e.getMessage());
		} catch (KSException e) {
			e.printStackTrace();
			return cmpClose("CE404", e.getMessage());
		}

		try {
			reply = tcpBasedRecv();
		} catch (IOException e) {
			e.printStackTrace();
			return cmpClose("IO502", e.getMessage());
		} catch (KSException e) {
			e.printStackTrace();
			return cmpClose("LE600", e.getMessage());
		}

		// step 3
		ret = KSNative.getInstance().cmpUpdate3(sndData, reply, reply.length);
		if (ret < 0) {
			return cmpClose(Integer.toString(ret), cmpErrMsg());
		}

		message = new byte[ret];
		System.arraycopy(sndData, 0, message, 0, ret);

		try {
			tcpBasedSend(message);
		} catch (IOException e) {
			e.printStackTrace();
			return cmpClose("IO501", e.getMessage());
		} catch (KSException e) {
			e.printStackTrace();
			return cmpClose("CE404", e.getMessage());
		}

		// final
		ret = KSNative.getInstance().cmpUpdateFinal();
		if (ret < 0) {
			return cmpClose(Integer.toString(ret), cmpErrMsg());
		}

		try {
			ios.close();
		} catch (KSNetException e) {
			e.printStackTrace();
			result.put("CODE", "NT303");
			result.put("MESSAGE", "Net Close failed");
			return result;
		}

		// Same 1 or 2 interpretation as in issue; a close failure just before this returns NT303,
		// where issue uses NT301.
		if (ret == 1) {
			try {
				hasKM = false;
				cert = getUserCertFromServer();
				key = getUserKeyFromServer();
			} catch (KSException e) {
				e.printStackTrace();
				result.put("CODE", "CE400"); // 발급 오류
				result.put("MESSAGE", e.getMessage());
				return result;
			}
		} else if (ret == 2) {
			try {
				hasKM = true;
				cert = getUserCertFromServer();
				key = getUserKeyFromServer();
				kmcert = getKmCertFromServer();
				kmkey = getKmKeyFromServer();
			} catch (KSException e) {
				e.printStackTrace();
				result.put("CODE", "CE400"); // 발급 오류
				result.put("MESSAGE", e.getMessage());
				return result;
			}
		}

		result.put("CODE", "CMP201");
		result.put("MESSAGE", "인증서 갱신이 성공하였습니다.");
		return result;
	}
}
