package com.selvetra.ks;

import android.content.Context;

import com.dalronia.securedata.ProtectedData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**
 * CMP 인증서 발급/갱신 클라이언트 (기기 저장소용). 서버와의 메시지는 네이티브 CMP 단계(KSNative.cmp*)가 만들고
 * 읽으며, 이 클래스는 TCP 프레임(4바이트 길이 + 플래그 1바이트 + 데이터)으로 주고받고 결과를 저장합니다.
 * 결과는 Hashtable: "CODE" (CMP200 발급 성공, CMP201 갱신 성공, 그 밖은 오류)와 "MESSAGE".
 */
public class KSCmp {
	private static final byte CMP_TCPFLAG_PKIMSG = 0x00;
	private static final int MAX_FRAME = 32768;

	private int billFlag = 0;
	private KSNet ios;

	public boolean hasKM = false;
	/** 발급/갱신된 서명용 인증서와 개인키 */
	public byte[] cert = null;
	public byte[] key = null;
	/** 발급/갱신된 키분배용 인증서와 개인키 (hasKM일 때) */
	public byte[] kmcert = null;
	public byte[] kmkey = null;
	/** 저장된 인증서 디렉토리 */
	public String certPath;

	public KSCmp() {
	}

	/** 과금 구분 (발급/갱신 초기화에 넘어갑니다). */
	public void setBillFlag(int billFlag) {
		this.billFlag = billFlag;
	}

	/** path의 개인키 파일을 읽어 key에 둡니다; 없으면 null. */
	public byte[] getKeyFromLocal(String path) {
		key = KSCertificateManager.getPri(path);
		return key;
	}

	/**
	 * 참조번호와 인가코드로 인증서를 발급받아 storageRoot 아래 NPKI/기관명/USER/DN 에 저장합니다.
	 * @param keySize	키 길이 (바이트); 이 라이브러리의 네이티브 초기화는 받지 않습니다
	 */
	public Hashtable<String, Object> issue(String storageRoot, String refNum, String authCode, byte[] pwd, String ip,
			int port, int caName, int keySize, int useType, Context context) {
		if (refNum == null || refNum.equals("")) {
			return result("NL700", "참조번호가 없습니다.");
		}
		if (authCode == null || authCode.equals("")) {
			return result("NL701", "인가코드가 없습니다.");
		}
		if (pwd == null) {
			return result("NL702", "인증서 비밀번호가 없습니다.");
		}
		if (ip == null || ip.equals("")) {
			return result("NL703", "ip is null");
		}
		KSNative ks = KSNative.getInstance();
		int ret = ks.cmpIssueInitBill(refNum, authCode, pwd, caName, useType, billFlag, true);
		if (ret < 0) {
			return result(String.valueOf(ret), cmpErrMsg());
		}
		byte[] buffer = new byte[6 * 1024];
		Hashtable<String, Object> error = connect(ip, port);
		if (error != null) {
			return error;
		}
		ret = ks.cmpIssue1(buffer, billFlag);
		for (int step = 2; ret >= 0 && step <= 3; step++) {
			byte[] received;
			try {
				send(buffer, ret);
			} catch (IOException e) {
				return close("IO501", e.getMessage());
			}
			try {
				received = receive();
			} catch (IOException e) {
				return close("IO502", e.getMessage());
			} catch (KSException e) {
				return close("LE600", e.getMessage());
			}
			ret = step == 2 ? ks.cmpIssue2(buffer, received, received.length, billFlag)
					: ks.cmpIssue3(buffer, received, received.length, billFlag);
		}
		if (ret >= 0) {
			try {
				send(buffer, ret);
			} catch (IOException e) {
				return close("IO501", e.getMessage());
			}
			ret = ks.cmpIssueFinal();
		}
		if (ret < 0) {
			return close(String.valueOf(ret), cmpErrMsg());
		}
		Hashtable<String, Object> closed = close("CMP200", "인증서 발급이 성공하였습니다.");
		Hashtable<String, Object> loaded = loadIssued(ret);
		if (loaded != null) {
			return loaded;
		}
		return save(storageRoot, context) ? closed : result("IO505", "인증서 저장에 실패하였습니다.");
	}

	/**
	 * certPath의 인증서를 갱신하여 같은 자리에 저장합니다. pwd는 쓰고 나서 지웁니다.
	 */
	public Hashtable<String, Object> update(String certPath, ProtectedData pwd, String ip, int port, int caName,
			int keySize, Context context) {
		byte[] pw = null;
		try {
			pw = pwd.getData();
			return update(certPath, pw, ip, port, caName, context);
		} catch (KSException e) {
			return result("PE800", "Invalid Password");
		} finally {
			KSUtil.removeBytes(pw);
			pwd.clear();
		}
	}

	private Hashtable<String, Object> update(String path, byte[] pw, String ip, int port, int caName, Context context) {
		if (ip == null || ip.equals("")) {
			return result("NL703", "ip is null");
		}
		byte[] signCert = KSCertificateManager.getCert(path);
		byte[] signKey = KSCertificateManager.getPri(path);
		if (signCert == null) {
			return result("IO503", "Failed to read certificate");
		}
		if (signKey == null) {
			return result("IO504", "Failed to read privatekey");
		}
		KSNative ks = KSNative.getInstance();
		int ret = ks.cmpUpdateInitBill(pw, signCert, signKey, caName, billFlag, true);
		if (ret < 0) {
			return result(String.valueOf(ret), cmpErrMsg());
		}
		byte[] buffer = new byte[6 * 1024];
		ret = ks.cmpUpdate1(buffer);
		if (ret < 0) {
			return result(String.valueOf(ret), cmpErrMsg());
		}
		Hashtable<String, Object> error = connect(ip, port);
		if (error != null) {
			return error;
		}
		for (int step = 2; ret >= 0 && step <= 3; step++) {
			byte[] received;
			try {
				send(buffer, ret);
			} catch (IOException e) {
				return close("IO501", e.getMessage());
			}
			try {
				received = receive();
			} catch (IOException e) {
				return close("IO502", e.getMessage());
			} catch (KSException e) {
				return close("LE600", e.getMessage());
			}
			ret = step == 2 ? ks.cmpUpdate2(buffer, received, received.length)
					: ks.cmpUpdate3(buffer, received, received.length);
		}
		if (ret >= 0) {
			try {
				send(buffer, ret);
			} catch (IOException e) {
				return close("IO501", e.getMessage());
			}
			ret = ks.cmpUpdateFinal();
		}
		if (ret < 0) {
			return close(String.valueOf(ret), cmpErrMsg());
		}
		Hashtable<String, Object> closed = close("CMP201", "인증서 갱신이 성공하였습니다.");
		Hashtable<String, Object> loaded = loadIssued(ret);
		if (loaded != null) {
			return loaded;
		}
		try {
			KSUtil.saveFile(KSUtil.makeSignCertFilePath(path), cert);
			KSUtil.saveFile(KSUtil.makeKeyFilePath(path), key);
		} catch (IOException e) {
			return result("IO505", e.getMessage());
		}
		certPath = path;
		return closed;
	}

	/** 최종 단계 결과가 1이면 서명용 쌍을, 2면 키분배용 쌍도 네이티브에서 읽습니다; 실패하면 그 결과. */
	private Hashtable<String, Object> loadIssued(int finalResult) {
		if (finalResult != 1 && finalResult != 2) {
			return null;
		}
		KSNative ks = KSNative.getInstance();
		byte[] out = new byte[2048];
		try {
			hasKM = finalResult == 2;
			cert = take(out, ks.cmpGetUserCert(out));
			key = take(out, ks.cmpGetUserKey(out));
			if (hasKM) {
				kmcert = take(out, ks.cmpGetKmCert(out));
				kmkey = take(out, ks.cmpGetKmKey(out));
			}
			return null;
		} catch (KSException e) {
			return result("CE400", e.getMessage());
		} finally {
			KSUtil.removeBytes(out);
		}
	}

	/** The first length bytes the native getter wrote into out; a negative length is its error. */
	private static byte[] take(byte[] out, int length) throws KSException {
		if (length < 0) {
			throw new KSException(length);
		}
		byte[] data = new byte[length];
		System.arraycopy(out, 0, data, 0, length);
		return data;
	}

	private boolean save(String storageRoot, Context context) {
		if (!KSCertificateManager.saveCertAndKey(storageRoot, cert, key, context)) {
			return false;
		}
		if (hasKM) {
			KSCertificateManager.savekmCertAndKey(storageRoot, kmcert, kmkey, context);
		}
		try {
			KSX509Util x509 = new KSX509Util(cert);
			String root = storageRoot.endsWith("/") ? storageRoot : storageRoot + "/";
			certPath = KSCertificateManager.getUserCertDirectory(root + "NPKI/" + new String(x509.subject.npkiName), x509.getSubjectDn());
		} catch (KSException e) {
			return false;
		}
		return true;
	}

	private Hashtable<String, Object> connect(String ip, int port) {
		try {
			ios = new KSNet(ip, port);
			return null;
		} catch (KSNetException e) {
			return result("NT300", e.getMessage());
		}
	}

	private void send(byte[] buffer, int length) throws IOException {
		byte[] data = new byte[length];
		System.arraycopy(buffer, 0, data, 0, length);
		ios.writeToken(data, CMP_TCPFLAG_PKIMSG);
	}

	private byte[] receive() throws IOException, KSException {
		byte[] data = ios.readToken();
		if (data.length + 1 > MAX_FRAME) {
			throw new KSException("Invalid data length : " + (data.length + 1));
		}
		return data;
	}

	/** Closes the connection; a failed close adds NT301 to the code. */
	private Hashtable<String, Object> close(String code, String message) {
		try {
			ios.close();
		} catch (KSNetException e) {
			return result(code + "  (NT301)", message + "  (Net Close failed)");
		}
		return result(code, message);
	}

	private static Hashtable<String, Object> result(String code, String message) {
		Hashtable<String, Object> result = new Hashtable<>();
		result.put("CODE", code);
		result.put("MESSAGE", message == null ? "" : message);
		return result;
	}

	/** 네이티브 CMP의 마지막 오류 문구 (EUC-KR). */
	private static String cmpErrMsg() {
		byte[] err = new byte[1024];
		KSNative.getInstance().cmpGetErrMsg(err);
		try {
			return new String(err, "euc-kr").trim();
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
