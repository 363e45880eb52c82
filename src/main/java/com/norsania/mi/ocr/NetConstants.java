/*
 * Holds one shared login session whose fields describe the current user, credentials, login mode
 * and assorted per-user flags, next to class-wide server endpoint settings. The static getters and
 * setters all go through the single `session` instance: while it is null, getters return defaults
 * ("", false, 0, "0", "N", or null for two of them) and setters do nothing, so getInstance,
 * initSession or setInstance must run before any value sticks. The login-mode setters each switch
 * one mode flag on and clear the others, and _getMenuLevel turns the resulting flags into a level
 * of 0, 1 or 2. setLoginFailed, setLogoutUser, setCertLoginClear and initUserInfo each reset a
 * different, overlapping subset of fields. Several sensitive strings are stored only after passing
 * through SecureChannel.encryptSelf_new, and their getters return decryptSelf_new of the stored
 * value.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;

/**
 * Serializable covers the instance fields only; the static `session` reference and the static
 * endpoint settings are not part of a serialized instance.
 */
public class NetConstants implements Serializable {
	/**
	 * Shared instance used by every static accessor; it stays null until getInstance, initSession
	 * or setInstance assigns it, and releaseSession sets it back to null.
	 */
	private static NetConstants session = null;
	
	public static final int PWD_LOCK_COUNT = 5;
	
	/**
	 * These static endpoint settings are mutable and class-wide, so initSession, initUserInfo,
	 * releaseSession and setInstance leave them untouched.
	 */
	public static int ms_nConnectTimeout = 5000;

	public static int ms_nServerPort = 8500;
	
	public static int ms_nGBLServerPort = 8400;

	public static int MTS_PORT = 8500;
	
	public static String ms_strServerIP = "pda.trading.example"; //server
	
	public static String ms_strGBLServerIP = "gts.trading.example"; //GBL
	
	public static String ms_strGBLTestServerIP = "tgts.trading.example"; //GBL TEST IP
	
	public static String ms_strGBLVipServerIP = "vipgts.trading.example"; //GBL VIP IP

	/**
	 * Read first by _getMenuLevel; the login-success setters and loadTestSessionInfo set it to
	 * true, while the failure, logout and reset methods set it to false.
	 */
	public boolean m_isLoginUser = false;
	
	public String m_strHtsId = "";
	
	public boolean m_isUserPwdEnc = false;
	
	/**
	 * toString never prints this value, only "****" when it is non-empty.
	 */
	public String m_strPassword = "";

	public String m_strUserName = "";
	
	/**
	 * Written through setCertDN, which also recomputes m_isCertDalroNia from the same string.
	 */
	public String m_strCertDN = "";

	public String m_strCertSN = "";
	
	/**
	 * When written through setCertPwd this holds encryptSelf_new output, not the plain value.
	 */
	public String m_strCertPassword = "";

	public boolean m_isCertLogin = false;
	
	public boolean m_isCACertLogin = false;
	
	public boolean m_isCertSkipped = false;
	
	/**
	 * Only setCertDN and setCertDalroNia write this flag; none of the reset methods clear it.
	 */
	public boolean m_isCertDalroNia = false;
	
	/**
	 * Holds encrypted text when set through setJuminNo, setJuminNoSB or loadTestSessionInfo, while
	 * m_strJuminNoEnc below is stored exactly as its setter receives it.
	 */
	public String m_strJuminNo = "";
	
	public String m_strJuminNoEnc = "";

	public boolean m_isRtpJoin = false;

	/**
	 * Both this and m_strUserCI are stored encrypted by their setters and decrypted by their
	 * getters.
	 */
	public String m_strUserNumber = "";
	
	public String m_strUserCI = "";
	
	public String m_strUserGrade = "";

	public boolean m_isSiseOnly = false;
	
	public boolean m_isGuest = false;
	
	public boolean m_isRegular = false;
	
	public boolean m_isCorpUser = false;
	
	public boolean m_isMultiConnected = false;
	
	public boolean m_isNHUser = false;
	
	public boolean m_isPhoneAccUser = false;
	
	public boolean m_isCertRegist = false;
	
	/**
	 * Encrypted by setOrderPwd; getOrderPwd falls back to the plain m_strOrderPwd_org below when
	 * decryption yields null or an empty string.
	 */
	public String m_strOrderPwd = "";
	
	public String m_strOrderPwd_org = "";
	
	public int m_nOrderPwdSize = 0;
	
	public boolean m_isStopMitAgree = false;
	
	public boolean m_isIDMerge = false;
	
	public boolean m_isSecMediaMerge = false;
	
	public boolean m_isNeedOrderPwdReset = false;
	
	public int m_nPTCCount = 0;
	
	public int m_nOrderPwdFailCount = 0;
	
	public boolean m_isHasMandateAcc = false;
	
	public boolean m_isMandateExpire = false;

	public boolean m_isFidoLogin = false;

	public boolean m_isPinLogin = false;
	
	public boolean m_isNHAuthLogin = false;
	/**
	 * Private, unlike the other mode flags, so it is read only through isFinCertLogin and written
	 * only by the login-mode and reset methods.
	 */
	private boolean finCertLogin = false;

	/**
	 * Uses "N" rather than "" as its reset value, and getNHAuthIsBio returns "N" when there is no
	 * session.
	 */
	public String m_sNHAuthLoginIsBio = "N";
	
	/**
	 * Set through setEtcPubkey and setEtcPrivkey, and cleared by setLoginFailed, setLogoutUser,
	 * setCertLoginClear and initUserInfo.
	 */
	public String m_sLinkPublicKey = "";		/* 기타채널 키 */
	public String m_sLinkPrivateKey = "";
	
	public boolean m_isRealVip = false;
	
	public String m_strServerName = "";
	
	public String m_strRecentLoginDate = "";
	
	public String m_strRecentLoginTime = "";
	
	public String m_strCertLoginDate = "";
	
	public String m_strCertLoginTime = "";
	
	public boolean m_isAppointDevice = false;
		
	public int m_nInvestorPopup = 0; 
	
	/**
	 * A string with default "0"; getCDDPopup also returns "0" when there is no session, and
	 * initUserInfo leaves it as it is.
	 */
	public String m_sCDDPopup = "0";
	
	public boolean m_isDeadUser = false; 
	
	public boolean m_isTxAccUser = false; 
	
	public boolean m_isQuickLoanAcc = false;
	
	public boolean m_isCurrScrGTS = false;
	
	public boolean m_isCusNoti = false; 
	
	public boolean NetTrouble = false;
	
	/**
	 * getReconkey returns null rather than "" when there is no session.
	 */
	public String m_sReconkey = "";		/* 재접속키값 */
	
	// MOTP 관련
	public String m_strMotpVender = "";
	public String m_strMotpSerial = "";
	
	/**
	 * Exactly four slots, addressed 1-based by getLoginEtcInfo; initUserInfo blanks the entries in
	 * place instead of replacing the array.
	 */
	public String[] m_arrEtcInfo = { "", "", "", "" };

	/**
	 * 세션 인스턴스 반환
	 * @return 인스턴스
	 */
	public static NetConstants getInstance() {
		// Creates the instance lazily on first use, and later calls return that same object until
		// releaseSession, initSession or setInstance replaces it.
		if (session != null) {
			return session;
		}
		session = new NetConstants();
		return session;
	}

	/**
	 * 세션 인스턴스 Set
	 */	
	public static void setInstance(NetConstants session) {
		// Installs any instance as the shared one, including a deserialized one; passing null
		// sends every static accessor back to its default branch.
		NetConstants.session = session;
	}
	
	/**
	 * Seeds the session from "testsession.dat", obtained through StorageManager, and does nothing
	 * when the storage or the stream is null. The first three lines, decoded as EUC-KR, fill the
	 * ID, the user name and the encrypted m_strJuminNo in that order.
	 */
	public void loadTestSessionInfo(Context context){
		StorageManager storage = StorageManager.getInstance(context);

		if(storage != null){
			InputStream is = storage.getInputStreamFromSD("testsession.dat");
			if(is != null){
				// The login flag is set before reading, so the instance counts as logged in even
				// if the file is empty or reading fails.
				this.m_isLoginUser = true;
				try{
					BufferedReader br = new BufferedReader(new InputStreamReader(is, "euc-kr"), 4096);
					
					String line = br.readLine();
					// A blank or whitespace-only line keeps the previous value, but a non-blank
					// line is stored untrimmed; for example "  abc " is stored with its spaces.
					if(line != null && !line.trim().equals("")) this.m_strHtsId = line;	
					line = br.readLine();
					if(line != null && !line.trim().equals("")) this.m_strUserName = line;
					line = br.readLine();
					// Encrypted before storage so that getJuminNo, which decrypts, reads it back
					// the same way as a value written by setJuminNo.
					if(line != null && !line.trim().equals("")) this.m_strJuminNo = SecureChannel.encryptSelf_new(line);
					
					br.close();
					is.close();
				}catch (IOException e){
					AppLogger.warn("SessionInfo", "=== loadTestSessionInfo Exception [" + e.getMessage() + "]");
				}				
			}
		}
	}
	
	/**
	 * Discards the whole previous instance, including fields that initUserInfo does not reset,
	 * such as server name, login dates and MOTP values.
	 */
	public static void initSession() {
		session = null;
		session = new NetConstants();
	}
	
	/**
	 * 세션 변수를 초기화한다.
	 */
	
	public static void initUserInfo() {
		// Resets fields on the existing object, so references already obtained from getInstance
		// see the cleared values. Server name, recent and cert login date/time, MOTP values,
		// m_isRealVip, m_isAppointDevice, m_sCDDPopup, m_isQuickLoanAcc, m_isCurrScrGTS,
		// m_isCusNoti, m_isCertDalroNia and NetTrouble are not touched.
		if(session == null) return;
		
		session.m_isLoginUser = false;
		session.m_strHtsId = "";
		session.m_isUserPwdEnc = false;
		session.m_strPassword = "";
		session.m_strUserName = "";
		session.m_strCertDN = "";
		session.m_strCertSN = "";
		session.m_strCertPassword = "";
		session.m_isCertLogin = false;
		session.m_isCACertLogin = false;
		session.m_isCertSkipped = false;
		session.m_strJuminNo = "";
		session.m_strJuminNoEnc = "";
		session.m_isRtpJoin = false;
		session.m_isSiseOnly = false;
		session.m_isGuest = false;
		session.m_isRegular = false;
		session.m_isCorpUser = false;
		session.m_isMultiConnected = false;
		session.m_isNHUser = false;
		session.m_isPhoneAccUser = false;
		session.m_isCertRegist = false;
		session.m_strOrderPwd = "";
		session.m_strOrderPwd_org = "";
		session.m_nOrderPwdSize = 0;
		session.m_isStopMitAgree = false;
		session.m_isIDMerge = false;
		session.m_isSecMediaMerge = false;
		session.m_isNeedOrderPwdReset = false;
		session.m_nPTCCount = 0;
		session.m_nOrderPwdFailCount = 0;
		session.m_isHasMandateAcc = false;
		session.m_isMandateExpire = false;
		session.m_nInvestorPopup = 0;
		session.m_isDeadUser = false;
		session.m_isTxAccUser = false;
		session.m_strUserNumber = "";
		session.m_strUserCI = "";
		session.m_strUserGrade = "";
		session.m_isFidoLogin = false;
		session.m_isPinLogin = false;
		session.m_isNHAuthLogin = false;
		session.finCertLogin = false;
		session.m_sNHAuthLoginIsBio = "N";
		session.m_sLinkPublicKey = "";
		session.m_sLinkPrivateKey = "";
		session.m_arrEtcInfo[0] = "";
		session.m_arrEtcInfo[1] = "";
		session.m_arrEtcInfo[2] = "";
		session.m_arrEtcInfo[3] = "";
		session.m_sReconkey = "";
	}

	public static int getMenuLevel() {
		// Without a session the level is 0, the same as a logged-out user.
		if(session == null) return 0;
		return session._getMenuLevel();
	}

	/**
	 * Maps the flags to a level by checking them in order. A logged-in non-guest with m_isSiseOnly
	 * false and m_isCertLogin true gets 2 (every login-mode success setter except
	 * setSiseLoginSuccess sets m_isCertLogin), setSiseLoginSuccess gives 1, and a logged-out user
	 * gets 0.
	 */
	public int _getMenuLevel() {
		int menuLevel = 0;
		
		if(m_isLoginUser == false) {
			menuLevel = 0;
		}else if(m_isGuest && SystemUtil.isPension() == false) {
			menuLevel = 0;
		}else if(m_isSiseOnly) {
			menuLevel = 1;
		}else {
			if(m_isCertLogin) {
				menuLevel = 2;
			}else {
				menuLevel = 1;
			}
		}
		
		return menuLevel;
	}
	
	public static void releaseSession() {
		session = null;
	}
	
	/**
	 * The static accessors from here on share one pattern: a null check on `session` that returns
	 * a default or skips the write, then a read or write of the matching field.
	 */
	public static boolean isLoginUser() {
		if(session == null) return false;
		return session.m_isLoginUser;
	}
	public static void setLoginUser(boolean isLoginUser) {
		if(session == null) return;
		session.m_isLoginUser = isLoginUser;
	}
	public static String getUserID() {
		if(session == null) return "";
		return session.m_strHtsId;
	}
	public static void setUserID(String strHtsId) {
		if(session == null) return;
		session.m_strHtsId = strHtsId;
	}
	public static boolean isUserPwdEnc() {
		if(session == null) return false;
		return session.m_isUserPwdEnc;
	}
	public static void setUserPwdEnc(boolean isUserPwdEnc) {
		if(session == null) return;
		session.m_isUserPwdEnc = isUserPwdEnc;
	}
	public static String getUserPwd() {
		if(session == null) return "";
		return session.m_strPassword;
	}
	public static void setUserPwd(String strPassword) {
		if(session == null) return;
		session.m_strPassword = strPassword;
	}
	public static String getUserName() {
		if(session == null) return "";
		return session.m_strUserName;
	}
	public static void setUserName(String strUserName) {
		if(session == null) return;
		session.m_strUserName = strUserName;
	}
	public static String getCertDN() {
		if(session == null) return "";
		return session.m_strCertDN;
	}
	public static void setCertDN(String strCertDN) {
		if(session == null) return;
		session.m_strCertDN = strCertDN;
		// Lowercases the DN and checks for a fixed ",o=...," organization segment, so the
		// comparison ignores case; for example a DN that contains that segment in upper case still
		// yields true.
		session.m_isCertDalroNia = new String(strCertDN).toLowerCase().contains(",o=signkorea,");
	}
	public static boolean isCertDalroNia() {
		if(session == null) return false;
		return session.m_isCertDalroNia;
	}
	public static void setCertDalroNia(boolean isCertDalroNia) {
		if(session == null) return;
		session.m_isCertDalroNia = isCertDalroNia;
	}
	public static String getCertSN() {
		if(session == null) return "";
		return session.m_strCertSN;
	}
	public static void setCertSN(String strCertSN) {
		if(session == null) return;
		session.m_strCertSN = strCertSN;
	}
	public static String getCertPwd() {
		if(session == null) return "";
		// Returns decryptSelf_new of the stored text, so setCertPwd and getCertPwd must be used as
		// a pair; a value written directly to the field is decrypted as well.
		return SecureChannel.decryptSelf_new(session.m_strCertPassword);
	}
	public static void setCertPwd(String strCertPassword) {
		if(session == null) return;
		session.m_strCertPassword = SecureChannel.encryptSelf_new(strCertPassword);
	}
	public static boolean isCertLogin() {
		if(session == null) return false;
		return session.m_isCertLogin;
	}
	public static void setCertLogin(boolean isCertLogin) {
		if(session == null) return;
		session.m_isCertLogin =isCertLogin;
	}
	public static String getJuminNo() {
		if(session == null) return "";
		return SecureChannel.decryptSelf_new(session.m_strJuminNo);
	}
	public static void setJuminNo(String strJuminNo) {
		if(session == null) return;
		session.m_strJuminNo = SecureChannel.encryptSelf_new(strJuminNo);
	}
	public static void setJuminNoSB(StringBuffer strJuminNo) {
		if(session == null) return;
		// Same as setJuminNo but takes a StringBuffer and passes it to the StringBuffer variant of
		// the encryptor.
		session.m_strJuminNo = SecureChannel.encryptSelf_new_SB(strJuminNo);
	}
	public static String getJuminNoEnc() {
		if(session == null) return "";
		return session.m_strJuminNoEnc;
	}
	public static void setJuminNoEnc(String strJuminNoEnc) {
		if(session == null) return;
		session.m_strJuminNoEnc = strJuminNoEnc;
	}
	public static boolean isRtpJoin() {
		if(session == null) return false;
		return session.m_isRtpJoin;
	}
	public static void setRtpJoin(boolean isRtpJoin) {
		if(session == null) return;
		session.m_isRtpJoin = isRtpJoin;
	}
	public static String getUserNumber() {
		if(session == null) return "";
		return SecureChannel.decryptSelf_new(session.m_strUserNumber);
	}
	public static void setUserNumber(String strUserNumber) {
		if(session == null) return;
		session.m_strUserNumber = SecureChannel.encryptSelf_new(strUserNumber);
	}
	public static String getUserCI() {
		if(session == null) return "";
		return SecureChannel.decryptSelf_new(session.m_strUserCI);
	}
	public static void setUserCI(String strUserCI) {
		if(session == null) return;
		session.m_strUserCI = SecureChannel.encryptSelf_new(strUserCI);
	}
	public static void setUserGrade(String strUserGrade) {
		if(session == null) return;
		session.m_strUserGrade = strUserGrade;
	}
	public static String getUserGrade() {
		if(session == null) return "";
		return session.m_strUserGrade;
	}
	public static boolean isSiseOnly() {
		if(session == null) return false;
		return session.m_isSiseOnly;
	}
	public static void setSiseOnly(boolean isSiseOnly) {
		if(session == null) return;
		session.m_isSiseOnly = isSiseOnly;
	}
	public static void setGuest(boolean isGuest) {
		if(session == null) return;
		session.m_isGuest = isGuest;
	}
	public static boolean getRegular() {
		if(session == null) return false;
		return session.m_isRegular;
	}
	public static void setRegular(boolean isRegular) {
		if(session == null) return;
		session.m_isRegular = isRegular;
	}
	public static boolean getCorpUser() {
		if(session == null) return false;
		return session.m_isCorpUser;
	}
	public static void setCorpUser(boolean isCorpUser) {
		if(session == null) return;
		session.m_isCorpUser = isCorpUser;
	}
	public static boolean isMultiConnected() {
		if(session == null) return false;
		return session.m_isMultiConnected;
	}
	public static void setMultiConnected(boolean isMultiConnected) {
		if(session == null) return;
		session.m_isMultiConnected = isMultiConnected;
	}
	public static boolean isNHUser() {
		if(session == null) return false;
		return session.m_isNHUser;
	}
	public static void setNHUser(boolean isNHUser) {
		if(session == null) return;
		session.m_isNHUser = isNHUser;
	}
	public static boolean isPhoneAccUser() {
		if(session == null) return false;
		return session.m_isPhoneAccUser;
	}
	public static void setPhoneAccUser(boolean isPhoneAccUser) {
		if(session == null) return;
		session.m_isPhoneAccUser = isPhoneAccUser;
	}
	public static boolean isCertRegist() {
		if(session == null) return false;
		return session.m_isCertRegist;
	}
	public static void setCertRegist(boolean isCertRegist) {
		if(session == null) return;
		session.m_isCertRegist = isCertRegist;
	}
	public static String getOrderPwd() {
		if(session == null) return "";
		String value = SecureChannel.decryptSelf_new(session.m_strOrderPwd);
		// An empty or null decryption result, for example when only setOrderPwd_org was called,
		// makes this return the plain m_strOrderPwd_org instead.
		if(value == null || TextUtils.isEmpty(value)) {
			value = session.m_strOrderPwd_org; 
		}

		return value;
	}
	public static void setOrderPwd(String strOrderPwd) {
		if(session == null) return;
		session.m_strOrderPwd = SecureChannel.encryptSelf_new(strOrderPwd);
	}
	public static void setOrderPwd_org(String strOrderPwd) {
		if(session == null) return;
		session.m_strOrderPwd_org = strOrderPwd;
	}
	public static int getOrderPwdSize() {
		if(session == null) return 0;
		return session.m_nOrderPwdSize;
	}
	public static void setOrderPwdSize(int nOrderPwdSize) {
		if(session == null) return;
		session.m_nOrderPwdSize = nOrderPwdSize;
	}
	public static boolean getStopMitAgree() {
		if(session == null) return false;
		return session.m_isStopMitAgree;
	}
	public static void setStopMitAgree(boolean isStopMitAgree) {
		if(session == null) return;
		session.m_isStopMitAgree = isStopMitAgree;
	}
	public static boolean getIDMerge() {
		if(session == null) return false;
		return session.m_isIDMerge;
	}
	public static void setIDMerge(boolean isIDMerge) {
		if(session == null) return;
		session.m_isIDMerge = isIDMerge;
	}
	public static boolean getSecMediaMerge() {
		if(session == null) return false;
		return session.m_isSecMediaMerge;
	}
	public static void setSecMediaMerge(boolean isSecMediaMerge) {
		if(session == null) return;
		session.m_isSecMediaMerge = isSecMediaMerge;
	}
	public static boolean getNeedOrderPwdReset() {
		if(session == null) return false;
		return session.m_isNeedOrderPwdReset;
	}
	public static void setNeedOrderPwdReset(boolean isNeedOrderPwdReset) {
		if(session == null) return;
		session.m_isNeedOrderPwdReset = isNeedOrderPwdReset;
	}
	public static int getPTCCount() {
		if(session == null) return 0;
		return session.m_nPTCCount;
	}
	public static void setPTCCount(int PTCCount) {
		if(session == null) return;
		session.m_nPTCCount = PTCCount;
	}	
	public static int getOrderPwdFailCount() {
		if(session == null) return 0;
		return session.m_nOrderPwdFailCount;
	}
	public static void setOrderPwdFailCount(int OrderPwdFailCount) {
		if(session == null) return;
		session.m_nOrderPwdFailCount = OrderPwdFailCount;
	}	
	public static boolean isHasMandateAcc() {
		if(session == null) return false;
		return session.m_isHasMandateAcc;
	}
	public static void setHasMandateAcc(byte hasMandateAcc) {
		if(session == null) return;
		// Only the byte 'Y' sets the flag; any other byte, including 'y' or 0, clears it.
		// setMandateExpire below follows the same rule.
		if(hasMandateAcc == 'Y') {
			session.m_isHasMandateAcc = true;
		}else {
			session.m_isHasMandateAcc = false;
		}
	}
	public static boolean isMandateExpire() {
		if(session == null) return false;
		return session.m_isMandateExpire;
	}
	public static void setMandateExpire(byte isMandateExpire) {
		if(session == null) return;
		if(isMandateExpire == 'Y') {
			session.m_isMandateExpire = true;
		}else {
			session.m_isMandateExpire = false;
		}
	}
	public static String getOrderPwd_org() {
		if(session == null) return "";
		return session.m_strOrderPwd_org;
	}
	public static boolean isCertSkipped() {
		if(session == null) return false;
		return session.m_isCertSkipped;
	}
	public static void setCertSkipped(boolean isCertSkipped) {
		if(session == null) return;
		session.m_isCertSkipped = isCertSkipped;
	}
	/**
	 * Clears login, certificate, login-mode, link-key and reconnect state but keeps the ID, name,
	 * password and order password. LinkData.setSessionInfo runs after the clearing, so it sees the
	 * cleared fields.
	 */
	public static void setLoginFailed() {
		if(session == null) return;
		session.m_isLoginUser = false;
		session.m_isCertLogin = false;
		session.m_isCertSkipped = false;
		session.m_strCertDN = "";
		session.m_strCertSN = "";
		session.m_strCertPassword = "";
		session.m_isCACertLogin = false;
		session.m_isFidoLogin = false;
		session.m_isPinLogin = false;
		session.m_isNHAuthLogin = false;
		session.finCertLogin = false;
		session.m_sNHAuthLoginIsBio = "N";
		session.m_sLinkPublicKey = "";
		session.m_sLinkPrivateKey = "";
		session.m_sReconkey = "";
		
		LinkData.setSessionInfo();
	}
	/**
	 * Clears more than setLoginFailed, including password, order password, user number, CI, grade
	 * and membership flags, but keeps m_strHtsId, m_strUserName and both Jumin fields, and does
	 * not call LinkData.setSessionInfo.
	 */
	public static void setLogoutUser() {
		if(session == null) return;

		session.m_isLoginUser = false;
		session.m_isUserPwdEnc = false;
		session.m_strPassword = "";
		session.m_strCertDN = "";
		session.m_strCertSN = "";
		session.m_strCertPassword = "";
		session.m_isCertLogin = false;
		session.m_isCertSkipped = false;
		session.m_isSiseOnly = false;
		session.m_isGuest = false;
		session.m_isRegular = false;
		session.m_isCorpUser = false;
		session.m_isMultiConnected = false;
		session.m_isNHUser = false;
		session.m_isPhoneAccUser = false;
		session.m_strOrderPwd = "";
		session.m_strOrderPwd_org = "";
		session.m_nOrderPwdSize = 0;
		
		session.m_strUserNumber = "";
		session.m_strUserCI = "";
		session.m_strUserGrade = "";
		
		session.m_isCACertLogin = false;
		session.m_isFidoLogin = false;
		session.m_isPinLogin = false;
		session.m_isNHAuthLogin = false;
		session.finCertLogin = false;
		session.m_sNHAuthLoginIsBio = "N";
		session.m_sLinkPublicKey = "";
		session.m_sLinkPrivateKey = "";
		session.m_sReconkey = "";
	}
	
	/**
	 * The Fido, Pin, NHAuth, CertLogin and FinCert success setters all set m_isLoginUser and
	 * m_isCertLogin to true, set exactly one mode flag and clear m_isSiseOnly. They leave cert
	 * DN/SN, link keys and m_sNHAuthLoginIsBio as they were.
	 */
	public static void setFidoLoginSuccess() {
		if(session == null) return;

		session.m_isLoginUser = true;
		session.m_isCertLogin = true;
		session.m_isCertSkipped = false;
		session.m_isCACertLogin = false;
		session.m_isFidoLogin = true;
		session.m_isPinLogin = false;
		session.m_isNHAuthLogin = false;
		session.finCertLogin = false;
		session.m_isSiseOnly = false;
	}
	
	public static void setPinLoginSuccess() {
		if(session == null) return;

		session.m_isLoginUser = true;
		session.m_isCertLogin = true;
		session.m_isCertSkipped = false;
		session.m_isCACertLogin = false;
		session.m_isFidoLogin = false;
		session.m_isPinLogin = true;
		session.m_isNHAuthLogin = false;
		session.finCertLogin = false;
		session.m_isSiseOnly = false;
	}

	public static void setNHAuthLoginSuccess() {
		if(session == null) return;

		session.m_isLoginUser = true;
		session.m_isCertLogin = true;
		session.m_isCertSkipped = false;
		session.m_isCACertLogin = false;
		session.m_isFidoLogin = false;
		session.m_isPinLogin = false;
		session.m_isNHAuthLogin = true;
		session.finCertLogin = false;
		session.m_isSiseOnly = false;
	}
	
	public static boolean isFidoLogin() {
		if(session == null) return false;
		return session.m_isFidoLogin;
	}

	public static boolean isPinLogin() {
		if(session == null) return false;
		return session.m_isPinLogin;
	}
	
	public static boolean isNHAuthLogin() {
		if(session == null) return false;
		return session.m_isNHAuthLogin;
	}

	public static void setCertLoginSuccess() {
		if(session == null) return;

		session.m_isLoginUser = true;
		session.m_isCertLogin = true;
		session.m_isCertSkipped = false;
		// This mode marks the CA cert flag rather than a separate mode flag, so isCACertLogin is
		// what tells it apart from the other success setters.
		session.m_isCACertLogin = true;
		session.m_isFidoLogin = false;
		session.m_isPinLogin = false;
		session.m_isNHAuthLogin = false;
		session.finCertLogin = false;
		session.m_isSiseOnly = false;
	}

	public static void setFinCertLoginSuccess() {
		if(session == null) return;

		session.m_isLoginUser = true;
		session.m_isCertLogin = true;
		session.m_isCertSkipped = false;
		session.m_isCACertLogin = false;
		session.m_isFidoLogin = false;
		session.m_isPinLogin = false;
		session.m_isNHAuthLogin = false;
		session.finCertLogin = true;
		session.m_isSiseOnly = false;
	}

	public static boolean isFinCertLogin() {
		if(session == null) return false;
		return session.finCertLogin;
	}
	
	/**
	 * The only success setter that leaves m_isCertLogin false and sets m_isSiseOnly, so
	 * _getMenuLevel yields 1; it also wipes the stored cert DN, SN and password.
	 */
	public static void setSiseLoginSuccess() {
		if(session == null) return;

		session.m_isLoginUser = true;
		session.m_isCertLogin = false;
		session.m_isCertSkipped = false;
		session.m_isCACertLogin = false;
		session.m_isFidoLogin = false;
		session.m_isPinLogin = false;
		session.m_isNHAuthLogin = false;
		session.finCertLogin = false;
		session.m_strCertDN = "";
		session.m_strCertSN = "";
		session.m_strCertPassword = "";
		session.m_isSiseOnly = true;
	}
	
	/**
	 * Drops certificate and mode state but leaves m_isLoginUser and m_isSiseOnly, so a logged-in
	 * non-guest then gets level 1 from _getMenuLevel instead of 2.
	 */
	public static void setCertLoginClear() {
		if(session == null) return;

		session.m_isCertLogin = false;
		session.m_isCertSkipped = false;
		session.m_isCACertLogin = false;
		session.m_isFidoLogin = false;
		session.m_isPinLogin = false;
		session.m_isNHAuthLogin = false;
		session.finCertLogin = false;
		session.m_sNHAuthLoginIsBio = "N";
		session.m_strCertDN = "";
		session.m_strCertSN = "";
		session.m_strCertPassword = "";
		session.m_sLinkPublicKey = "";
		session.m_sLinkPrivateKey = "";
		session.m_sReconkey = "";
	}

	/**
	 * Sets both m_isCertLogin and m_isCACertLogin together with m_isCertSkipped, so a skipped
	 * certificate still gives menu level 2; isCertSkipped tells the two cases apart.
	 */
	public static void setCertLoginSkipped() {
		if(session == null) return;

		session.m_isLoginUser = true;
		session.m_isCertLogin = true;
		session.m_isCertSkipped = true;
		session.m_isCACertLogin = true;
		session.m_isFidoLogin = false;
		session.m_isPinLogin = false;
		session.m_isNHAuthLogin = false;
		session.finCertLogin = false;
		session.m_isSiseOnly = false;
	}
	
	public static boolean isCACertLogin() {
		if(session == null) return false;
		return session.m_isCACertLogin;
	}
	
	public static boolean isRealVip() {
		if(session == null) return false;
		return session.m_isRealVip;
	}

	public static void setRealVip(boolean isRealVip) {
		if(session == null) return;
		session.m_isRealVip = isRealVip;
	}
	public static String getServerName() {
		if(session == null) return "";
		return session.m_strServerName;
	}
	
	public static void setServerName(String strServerName) {
		if(session == null) return;
		session.m_strServerName = strServerName;
	}
	
	public static String getRecentLoginDate() {
		if(session == null) return "";
		return session.m_strRecentLoginDate;
	}
	
	public static void setRecentLoginDate(String strRecentLoginDate) {
		if(session == null) return;
		session.m_strRecentLoginDate = strRecentLoginDate;
	}
	
	public static String getRecentLoginTime() {
		if(session == null) return "";
		return session.m_strRecentLoginTime;
	}
	
	public static void setRecentLoginTime(String strRecentLoginTime) {
		if(session == null) return;
		session.m_strRecentLoginTime = strRecentLoginTime;
	}
	
	public static String getCertLoginDate() {
		if(session == null) return "";
		return session.m_strCertLoginDate;
	}
	
	public static void setCertLoginDate(String m_strCertLoginDate) {
		if(session == null) return;
		session.m_strCertLoginDate = m_strCertLoginDate;
	}
	
	public static String getCertLoginTime() {
		if(session == null) return "";
		return session.m_strCertLoginTime;
	}
	
	public static void setCertLoginTime(String m_strCertLoginTime) {
		if(session == null) return;
		session.m_strCertLoginTime = m_strCertLoginTime;
	}
	
	public static String getRecentLoginInfo() {
		if(session == null) return "";
		
		String strRet = null;
		
		// Builds a Korean message from the stored user name and the date and time strings as
		// formatted by DateFormatUtils; the raw strings are passed as stored, even when empty.
		strRet = String.format("%s님의 최근 로그인 시간은\n%s %s 입니다.", session.m_strUserName, DateFormatUtils.getDateText(session.m_strRecentLoginDate), DateFormatUtils.getTimeText(session.m_strRecentLoginTime));
		
		return strRet;
	}
	
	public static boolean getAppointDevice() {
		if(session == null) return false;
		return session.m_isAppointDevice;
	}
	
	public static void setAppointDevice(boolean m_isAppointDevice) {
		if(session == null) return;
		session.m_isAppointDevice = m_isAppointDevice;
	}
	
	public static int getInvestorPopup() {
		if(session == null) return 0;
		return session.m_nInvestorPopup;
	}
	
	public static void setInvestorPopup(int m_nInvestorPopup) {
		if(session == null) return;
		session.m_nInvestorPopup = m_nInvestorPopup;
	}
	
	public static String getCDDPopup() {
		if(session == null) return "0";
		return session.m_sCDDPopup;
	}
	
	public static void setCDDPopup(String m_sCDDPopup) {
		if(session == null) return;
		session.m_sCDDPopup = m_sCDDPopup;
	}
	
	public static boolean isDeadUser() {
		if(session == null) return false;
		return session.m_isDeadUser;
	}
	
	public static void setDeadUser(boolean m_isDeadUser) {
		if(session == null) return;
		session.m_isDeadUser = m_isDeadUser;
	}

	public static boolean getTxAccUser() {
		if(session == null) return false;
		return session.m_isTxAccUser;
	}
	
	public static void setTxAccUser(boolean m_isTxAccUser) {
		if(session == null) return;
		session.m_isTxAccUser = m_isTxAccUser;
	}
	
	public static String getMotpVender() {
		if(session == null) return "";
		return session.m_strMotpVender;
	}
	
	public static void setMotpVender(String m_strMotpVender) {
		if(session == null) return;
		session.m_strMotpVender = m_strMotpVender;
	}
	
	public static String getMotpSerial() {
		if(session == null) return "";
		return session.m_strMotpSerial;
	}
	
	public static void setMotpSerial(String m_strMotpSerial) {
		if(session == null) return;
		session.m_strMotpSerial = m_strMotpSerial;
	}
	
	public static boolean getQuickLoanAcc() {
		if(session == null) return false;
		return session.m_isQuickLoanAcc;
	}
	
	public static void setQuickLoanAcc(boolean m_isQuickLoanAcc) {
		if(session == null) return;
		session.m_isQuickLoanAcc = m_isQuickLoanAcc;
	}
	
	public static boolean isCurrScrGTS() {
		if(session == null) return false;
		return session.m_isCurrScrGTS;
	}
	
	public static void setCurrScrGTS(boolean m_isCurrScrGTS) {
		if(session == null) return;
		session.m_isCurrScrGTS = m_isCurrScrGTS;
	}
	
	public static boolean getCusNoti() {
		if(session == null) return false;
		return session.m_isCusNoti;
	}
	
	public static void setCusNoti(boolean m_isCusNoti) {
		if(session == null) return;
		session.m_isCusNoti = m_isCusNoti;
	}
	
	public static String getNHAuthIsBio() {
		if(session == null) return "N";
		return session.m_sNHAuthLoginIsBio;
	}

	public static void setNHAuthIsBio(String isbio) {
		if(session == null) return;
		session.m_sNHAuthLoginIsBio = isbio;
	}
	
	public static String getEtcPubkey() {
		if(session == null) return "";
		return session.m_sLinkPublicKey;
	}
	public static String getEtcPrivkey() {
		// Returns null, not "", when there is no session, so callers must handle null here and in
		// getReconkey below.
		if(session == null) return null;
		return session.m_sLinkPrivateKey;
	}
	public static void setEtcPubkey(String pubkey) {
		if(session == null) return;
		session.m_sLinkPublicKey = pubkey;
	}
	public static void setEtcPrivkey(String privkey) {
		if(session == null) return;
		session.m_sLinkPrivateKey = privkey;
	}

	public static String getReconkey() {
		if(session == null) return null;
		return session.m_sReconkey;
	}
	public static void setReconkey(String reconkey) {
		if(session == null) return;
		session.m_sReconkey = reconkey;
	}
	
	/**
	 * idx is 1-based (1 to 4) and pos is a 0-based character index; for example, with slot 2 set
	 * to "YN", getLoginEtcInfo(2, 1) returns "N", and getLoginEtcInfo(2, 2) returns "" because the
	 * length 2 is less than 3. An idx of 0 or 5 also returns "".
	 */
	public static String getLoginEtcInfo(int idx, int pos) {
		if(session == null) return "";
		
		if(idx < 1 || idx > 4) return "";
		if(session.m_arrEtcInfo[idx-1].length() < (pos+1)) return "";
		return String.valueOf(session.m_arrEtcInfo[idx-1].charAt(pos));
	}
	/**
	 * Replaces all four slots at once, storing the strings exactly as passed.
	 */
	public static void setLoginEtcInfo(String etc1, String etc2, String etc3, String etc4) {
		if(session == null) return;
		session.m_arrEtcInfo[0] = etc1;
		session.m_arrEtcInfo[1] = etc2;
		session.m_arrEtcInfo[2] = etc3;
		session.m_arrEtcInfo[3] = etc4;
	}
	
	@Override
	public String toString() {
		String strRet = "";

		strRet += "세션 정보 ----------------\n";
		strRet += "접속 서버명 : " + this.m_strServerName + "\n";
		strRet += "최종접속일자 : " + this.m_strRecentLoginDate + " " + m_strRecentLoginTime + "\n";
		strRet += "아이디 : " + this.m_strHtsId + "\n";
		strRet += "비밀번호 : " + ((TextUtils.isEmpty(this.m_strPassword))?(""):("****")) + "\n";
		strRet += "사용자명 : " + this.m_strUserName + "\n";
		strRet += "고객번호 : " + this.m_strUserNumber + "\n";
		strRet += "인증서 DN : " + this.m_strCertDN + "\n";
		strRet += "인증서 SN : " + this.m_strCertSN + "\n";
		strRet += "공동인증로그인 : " + ((this.m_isCertLogin)?("Y"):("N")) + "\n";
		strRet += "주민번호 암호화 : " + this.m_strJuminNoEnc + "\n";
		strRet += "게스트 여부 : " + ((this.m_isGuest)?("Y"):("N")) + "\n";
		strRet += "정회원 여부 : " + ((this.m_isRegular)?("Y"):("N")) + "\n";
		strRet += "주문비밀번호 : " + this.m_strOrderPwd + "\n";
		strRet += "Stop/Mit동의여부 : " + ((this.m_isStopMitAgree)?("Y"):("N")) + "\n";

		
		return strRet;
	}
	
	/**
	 * Static variant that returns "" when there is no session instead of throwing.
	 */
	public static String toString2() {
		String strRet = "";
		
		if(session == null) return "";
		
		strRet = session.toString();
		
		return strRet;
	}
	
}
