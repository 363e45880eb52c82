/*
 * Wraps the certificate library for Android: it lists stored certificates by location, finds one
 * by subject DN, and runs issue, renewal, relay copy (number, import, export), delete, password
 * change or check, and signing. RequestCertCommand splits SEPARATOR-joined arguments and
 * dispatches them. Most request methods run on a worker thread behind a wait dialog and post a
 * result list to the caller's Handler through MessageHelper: a backtick-delimited status string
 * followed by callbackData. m_ICRP and m_nNewCertStep carry one relay session across calls, so a
 * number request must come before an import. The pending* fields hold an issue or renewal paused
 * for billing until requestCertBillingAfter resumes it.
 */
package com.norsania.mi.ocr;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.selvetra.icrp.KSICRProtocol;
import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSCertificateLoader;
import com.selvetra.ks.KSCertificateManager;
import com.selvetra.ks.KSCmp;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSHsaNet;
import com.selvetra.ks.KSKoscom;
import com.selvetra.ks.KSSign;
import com.selvetra.ks.KSUtil;
import com.dalronia.securedata.SecureData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class CertificateHelper {

    /**
     * Progress of the relay copy kept in m_nNewCertStep. NONE means no session object exists yet.
     * INIT is set once m_ICRP is created, and IMPORT1 once import1 has returned. requestCertImport
     * proceeds only at IMPORT1.
     */
    public static final int NEWCERT_STEP_NONE = 0;
    public static final int NEWCERT_STEP_INIT = 1;
    public static final int NEWCERT_STEP_IMPORT1 = 2;
    public static final int NEWCERT_STEP_IMPORT2 = 3;
    /**
     * Relay host for issuing. requestCertNew and requestCertUpdate pass the same host as a
     * literal, together with port 4099, rather than reading this constant.
     */
    public static final String SERVER_CERT_RELAY_IP_ISSUE = "203.0.113.100";
    /**
     * Relay host for export and import. KSHsaNet and KSICRProtocol are built with the same host
     * written as a literal.
     */
    public static final String SERVER_CERT_RELAY_IP_EXPIMP = "203.0.113.142";
    /**
     * Port that getCertImportAuthCode gives to KSHsaNet for both host and port pairs.
     */
    public static final int SERVER_CERT_RELAY_PORT = 9500;
    /**
     * Port of the KSICRProtocol session created lazily by requestSimpleCertNumber or
     * requestCertExport.
     */
    public static final int SERVER_ICRP_RELAY_PORT = 10500;

    /**
     * Single shared relay session. It is created only while m_nNewCertStep is NONE and then reused
     * by every later number, import and export request, because nothing in this class sets the
     * step back to NONE.
     */
    public static KSICRProtocol m_ICRP = null;
    /**
     * Certificate and key bytes from the last import2 that answered SC201. They stay here after
     * requestCertImport has saved them to storage.
     */
    public static byte[] m_userCertByte;
    public static byte[] m_userKeyByte;
    /**
     * Written from worker threads. A ReqCertFileImport gets past its first check only after a
     * ReqCertNum has moved this to IMPORT1.
     */
    public static int m_nNewCertStep = NEWCERT_STEP_NONE;

    /**
     * Joins two values into one command argument, e.g. DN^SEPARATOR^password. RequestCertCommand
     * splits it again with ResizeUtil.split, and isCertPasswordValid answers in the same layout.
     */
    public static final String SEPARATOR = "^SEPARATOR^";

    public static final int SIGN_DATA_SIZE = 8192;
    public static final int BRIEF_SIGN_DATA_SIZE = 512;

    public static final String LOG_TAG = "인증서모듈";

    /**
     * State of an issue or renewal paused for billing. requestCertNew or requestCertUpdate fills
     * it, and requestCertBillingAfter reads it and then clears it.
     */
    protected static Context pendingContext = null;
    protected static String pendingRefNum = "";
    protected static String pendingAuthCode = "";
    protected static String pendingPassword = "";
    protected static String pendingCertDn = "";
    protected static String pendingCurrentPassword = "";
    protected static String pendingNewPassword = "";
    /**
     * Starts as an empty string, but clearBillVar resets it to null, so after the first billing
     * round it is null until the next pause.
     */
    protected static Object pendingCallbackData = "";
    protected static Handler pendingHandler = null;

    public CertificateHelper() {
    }

    // Dispatches a certificate command; results are posted to the handler (message 85).
    public static void RequestCertCommand(Context context, String strCmd, String strData1, String strData2, Object callbackData, Handler handler) {
        // If either argument is null, the command is dropped with no reply. An unknown command
        // name is ignored the same way.
        if (strData1 != null && strData2 != null) {
            // ReqCertNum starts the relay number request only when strData1 is empty. Otherwise
            // nothing is done and no reply is sent.
            if (strCmd.equals("ReqCertNum")) {
                if (strData1.equals("")) {
                    requestSimpleCertNumber(context, callbackData, handler);
                }
            } else if (strCmd.equals("ReqCertFileImport")) {
                requestCertImport(context, callbackData, handler);
            } else if (strCmd.equals("ReqCertFileExport")) {
                // The arguments change places here: strData2 is the export access key and strData1
                // is the certificate DN.
                requestCertExport(context, strData2, strData1, callbackData, handler);
            } else if (strCmd.equals("ReqCertFileDelete")) {
                requestCertDelete(context, strData1, strData2, callbackData, handler);
            } else if (strCmd.equals("ReqCertFileNew")) {
                // strData1 carries refNum and authCode joined by SEPARATOR, and strData2 is the
                // password for the new certificate.
                ArrayList<String> values = ResizeUtil.split(strData1, "^SEPARATOR^");
                requestCertNew(context, values.get(0), values.get(1), strData2, callbackData, handler);
            } else if (strCmd.equals("ReqCertFileUpdate")) {
                // strData2 holds the current and the new password joined by SEPARATOR. Three or
                // more parts are accepted and only the first two are used. A single part gets an
                // immediate 9999 failure.
                ArrayList<String> passwords = ResizeUtil.split(strData2, "^SEPARATOR^");
                if (passwords.size() > 1) {
                    requestCertUpdate(context, strData1, passwords.get(0), passwords.get(1), callbackData, handler);
                } else {
                    String strResult = String.format("RetCertFileUpdate`Failed`[9999]올바른 비밀번호를 입력하여 주십시오.");
                    ArrayList list = new ArrayList();
                    list.add(strResult);
                    list.add(callbackData);
                    MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, list);
                }
            } else if (strCmd.equals("ReqCertPasswordChange")) {
                ArrayList<String> passwords = ResizeUtil.split(strData2, "^SEPARATOR^");
                // Unlike the update command, exactly two parts are required here. One part or
                // three parts both fail with 9999.
                if (2 != passwords.size()) {
                    String strResult = String.format("RetCertPasswordChange`Failed`[9999]올바른 비밀번호를 입력하여 주십시오.");
                    ArrayList list = new ArrayList();
                    list.add(strResult);
                    list.add(callbackData);
                    MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, list);
                } else {
                    requestCertPasswordChange(context, strData1, passwords.get(0), passwords.get(1), callbackData, handler);
                }
            } else if (strCmd.equals("ReqCheckIsValidPassword")) {
                isCertPasswordValid(context, strData1, strData2, callbackData, handler);
            } else if (strCmd.equals("ReqCertRegister")) {
                // strData1 is the certificate DN and strData2 is userID^SEPARATOR^password. Any
                // other part count fails at once with 9999.
                ArrayList<String> values = ResizeUtil.split(strData2, "^SEPARATOR^");
                if (values.size() != 2) {
                    String strResult = String.format("ReqCertRegister`Failed`[9999]사용자 아이디 또는 공동인증 비밀번호가 입력되지 않았습니다.");
                    ArrayList list = new ArrayList();
                    list.add(strResult);
                    list.add(callbackData);
                    MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, list);
                } else {
                    String userID = values.get(0);
                    String certPassword = values.get(1);
                    // Storage type 1 together with cloud availability routes the request to
                    // CloudCertManager. Otherwise the locally stored certificate is used. The same
                    // switch is repeated for each signing command.
                    int storageType = CloudCertManager.getTypeCertStorage();
                    if (CloudCertManager.isAvailableCloud() && 1 == storageType) {
                        CloudCertManager.init(context);
                        CloudCertManager.requestCertRegister(strData1, userID, certPassword, callbackData, handler);
                    } else {
                        requestCertRegister(context, strData1, userID, certPassword, callbackData, handler);
                    }
                }
            } else if (strCmd.equals("ReqFullCertCheck")) {
                // Here strData1 is the DN and strData2 the password, both used as they are. If
                // either is empty, an immediate 9999 reply is posted, and its prefix reads
                // ReqCertRegister.
                if (!strData1.isEmpty() && !strData2.isEmpty()) {
                    // Records whether the DN contains ",o=dalronia,". The test is lower-cased and
                    // needs the commas on both sides, so an O= component at the very start or end
                    // of the DN does not match.
                    LinkData.setData("IS_DALRONIA", String.valueOf(strData1.toLowerCase().contains(",o=signkorea,")));
                    int storageType = CloudCertManager.getTypeCertStorage();
                    if (CloudCertManager.isAvailableCloud() && 1 == storageType) {
                        CloudCertManager.init(context);
                        CloudCertManager.requestFullCertCheck(strData1, strData2, callbackData, handler);
                    } else {
                        requestFullCertCheck(context, strData1, strData2, callbackData, handler);
                    }
                } else {
                    String strResult = String.format("ReqCertRegister`Failed`[9999]공동인증 DN값 오류, 또는 공동인증 비밀번호가 입력되지 않았습니다.");
                    ArrayList list = new ArrayList();
                    list.add(strResult);
                    list.add(callbackData);
                    MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, list);
                }
            } else if (strCmd.equals("ReqSimpleCertCheck")) {
                // strData1 is DN^SEPARATOR^password and strData2 is the text to sign. An empty DN
                // falls back to NetConstants.getCertDN(), so a bare ^SEPARATOR^password still
                // signs with the default certificate.
                ArrayList<String> values = ResizeUtil.split(strData1, "^SEPARATOR^");
                if (values.size() < 2) {
                    String strResult = String.format("ReqSimpleCertCheck`Failed`[9999]공동인증 DN값 오류, 또는 공동인증 비밀번호가 입력되지 않았습니다.");
                    ArrayList list = new ArrayList();
                    list.add(strResult);
                    list.add(callbackData);
                    MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, list);
                } else {
                    String certDN = values.get(0);
                    String certPassword = values.get(1);
                    if (certDN == null || TextUtils.isEmpty(certDN)) {
                        certDN = NetConstants.getCertDN();
                    }
                    // After the fallback, the DN, password and text must all be non-empty before
                    // the command reaches cloud or local signing.
                    if (certDN != null && !certDN.isEmpty() && certPassword != null && !certPassword.isEmpty() && !strData2.isEmpty()) {
                        int storageType = CloudCertManager.getTypeCertStorage();
                        if (CloudCertManager.isAvailableCloud() && 1 == storageType) {
                            CloudCertManager.init(context);
                            CloudCertManager.requestSimpleCertCheck(certDN, certPassword, strData2, callbackData, handler);
                        } else {
                            requestSimpleCertCheck(context, certDN, certPassword, strData2, callbackData, handler);
                        }
                    } else {
                        String strResult = String.format("ReqSimpleCertCheck`Failed`[9999]공동인증 DN값 오류이거나 공동인증 비밀번호 또는 원문이 입력되지 않았습니다.");
                        ArrayList list = new ArrayList();
                        list.add(strResult);
                        list.add(callbackData);
                        MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, list);
                    }
                }
            } else if (strCmd.equals("ReqCMSSign")) {
                // Same argument layout and DN fallback as ReqSimpleCertCheck, but the local path
                // returns a Base64 CMS signature instead of a brief one.
                ArrayList<String> values = ResizeUtil.split(strData1, "^SEPARATOR^");
                if (values.size() < 2) {
                    String strResult = String.format("ReqCMSSign`Failed`[9999]공동인증 DN값 오류, 또는 공동인증 비밀번호가 입력되지 않았습니다.");
                    ArrayList list = new ArrayList();
                    list.add(strResult);
                    list.add(callbackData);
                    MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, list);
                } else {
                    String certDN = values.get(0);
                    String certPassword = values.get(1);
                    if (certDN == null || TextUtils.isEmpty(certDN)) {
                        certDN = NetConstants.getCertDN();
                    }
                    if (certDN != null && !certDN.isEmpty() && certPassword != null && !certPassword.isEmpty() && !strData2.isEmpty()) {
                        int storageType = CloudCertManager.getTypeCertStorage();
                        if (CloudCertManager.isAvailableCloud() && 1 == storageType) {
                            CloudCertManager.init(context);
                            CloudCertManager.requestCMSSign(certDN, certPassword, strData2, callbackData, handler);
                        } else {
                            requestCMSSign(context, certDN, certPassword, strData2, callbackData, handler);
                        }
                    } else {
                        String strResult = String.format("ReqCMSSign`Failed`[9999]공동인증 DN값 오류이거나 공동인증 비밀번호 또는 원문이 입력되지 않았습니다.");
                        ArrayList list = new ArrayList();
                        list.add(strResult);
                        list.add(callbackData);
                        MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, list);
                    }
                }
            }
        }
    }

    /**
     * Turns passwords into bytes with the platform default charset, as every method here does, so
     * checkPwd and sign accept the password set here. Returns the library code: callers treat 0 as
     * changed and -1001 as a wrong old password.
     */
    public static int changeCertPassword(KSCertificate userCert, String oldPassword, String newPassword) {
        int nRet;
        byte[] oldPwd = oldPassword.getBytes();
        byte[] newPwd = newPassword.getBytes();
        SecureData oldData = new SecureData(oldPwd);
        SecureData newData = new SecureData(newPwd);
        nRet = KSCertificateManager.changePwd(userCert, oldData, newData);
        return nRet;
    }

    /**
     * Maps the library's password-policy check to an int. A passing password gives 0, a failing
     * one gives -1001, and a thrown KSException gives its own errorCode.
     */
    public static int checkPassword(String password) {
        try {
            byte[] data = password.getBytes();
            if (KSUtil.isValidPassword(data)) {
                return 0;
            } else {
                return -1001;
            }
        } catch (KSException e) {
            int nReturn = e.errorCode;
            return nReturn;
        }
    }

    /**
     * requestCertBillingAfter calls this after every billing result, so a later billing reply
     * cannot resume a request that was already handled.
     */
    public static void clearBillVar() {
        pendingContext = null;
        pendingRefNum = "";
        pendingAuthCode = "";
        pendingPassword = "";
        pendingCertDn = "";
        pendingCurrentPassword = "";
        pendingNewPassword = "";
        pendingCallbackData = null;
        pendingHandler = null;
    }

    public static int deleteCertificate(String path) {
        return KSCertificateManager.deleteCert(path);
    }

    /**
     * Returns the first certificate whose subject DN matches, ignoring case and surrounding
     * spaces, and whose integer serial string matches exactly. Returns null for a null list, an
     * empty DN or serial, or no match.
     */
    public static KSCertificate findCertificate(Vector<KSCertificate> certs, String subjectDn, String serialNumber) {
        if (certs != null && !TextUtils.isEmpty(subjectDn) && !TextUtils.isEmpty(serialNumber)) {
            Iterator iterator = certs.iterator();

            while (iterator.hasNext()) {
                KSCertificate cert = (KSCertificate) iterator.next();
                if (cert.getSubjectDn().toLowerCase().trim().equals(subjectDn.toLowerCase().trim()) && cert.getSerialNumberInt().equals(serialNumber)) {
                    return cert;
                }
            }
        }

        return null;
    }

    /**
     * Gets the library's text for a numeric error code by building an exception around the code
     * and reading its message.
     */
    public static String getCertErrorMsg(int err) {
        KSException e = new KSException(err);
        return e.getMessage();
    }

    /**
     * Starts the KSHsaNet relay copy. The background step asks for the number, which getCnum
     * returns as the session ID. If that works, the same connection goes to
     * getCertImportCertificate, which fetches the certificate on its own thread. The handler gets
     * MESSAGE_CERT_IMPORTAUTHCODE with the number (or null after a failure) and
     * MESSAGE_CERT_IMPORTCERTIFICATE with the download result. Nothing here orders these two
     * messages against each other.
     */
    public static void getCertImportAuthCode(final String strRefNum, final Context context, final Handler handler) {
        (new AsyncTask<Object, Object, Object>() {
            private ProgressDialog progressDialog = null;

            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog covers only the number request. onPostExecute dismisses it even when
                // getCnum failed, while a started certificate fetch goes on running on its own
                // thread.
                this.progressDialog = new ProgressDialog(context);
                this.progressDialog.setMessage("인증번호를 요청중입니다.");
                this.progressDialog.setIndeterminate(true);
                this.progressDialog.setCancelable(true);
                this.progressDialog.show();
            }

            protected Object doInBackground(Object... objects) {
                // A new connection is built on each call from refNum, the relay host and port
                // given twice, and the context.
                KSHsaNet net = new KSHsaNet(strRefNum, "203.0.113.142", SERVER_CERT_RELAY_PORT, "203.0.113.142", SERVER_CERT_RELAY_PORT, context);
                String strSessionID = null;

                try {
                    strSessionID = net.getCnum();
                    // Runs only if getCnum did not throw.
                    CertificateHelper.getCertImportCertificate(net, handler);
                } catch (KSException e) {
                    AppLogger.warn("인증서모듈", "=== getCertImportAuthCode KSException [" + e.getMessage() + "]");
                    // On failure the connection is closed here. On success
                    // getCertImportCertificate closes it once the download ends.
                    net.close();
                    // The refused request ends the import with its error code, as a failed download does.
                    MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_IMPORTCERTIFICATE, e.errorCode, 0);
                }

                // Null when getCnum threw, and onPostExecute forwards that null as the authcode
                // message.
                return strSessionID;
            }

            protected void onPostExecute(Object o) {
                if (this.progressDialog != null) {
                    this.progressDialog.dismiss();
                }

                MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_IMPORTAUTHCODE, o);
            }
        }).execute(new Object[0]);
    }

    /**
     * Closes net after getCertificate either returns or throws, so the caller must not use net
     * afterwards.
     */
    public static void getCertImportCertificate(final KSHsaNet net, final Handler handler) {
        (new Thread() {
            public void run() {
                int ncrc = 0;

                try {
                    ncrc = net.getCertificate();
                } catch (KSException e) {
                    AppLogger.warn("인증서모듈", "=== getCertImportCertificate KSException [" + e.getMessage() + "]");
                    ncrc = e.errorCode;
                }

                net.close();
                // 0 when the certificate was saved, else the error code.
                MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_IMPORTCERTIFICATE, ncrc, 0);
            }
        }).start();
    }

    /**
     * Returns getExpiredTime() of the certificate matching the DN stored in NetConstants. Returns
     * an empty string when no DN is stored or no certificate matches.
     */
    public static String getCertificateExpiredRemainDate(Context context) {
        String certDN = NetConstants.getCertDN();
        if (!TextUtils.isEmpty(certDN)) {
            KSCertificate cert = getUserCertificate(context, certDN);
            if (cert != null) {
                return cert.getExpiredTime();
            }
        }

        return "";
    }

    /**
     * Returns isExpiredTime() as decimal text, e.g. an int of 30 becomes "30". Returns an empty
     * string when no DN is stored or no certificate matches.
     */
    public static String getCertificateExpiredTime(Context context) {
        String certDN = NetConstants.getCertDN();
        if (!TextUtils.isEmpty(certDN)) {
            KSCertificate cert = getUserCertificate(context, certDN);
            if (cert != null) {
                return Integer.toString(cert.isExpiredTime());
            }
        }

        return "";
    }


    /**
     * Keeps each certificate whose file path contains the app's private data directory. Unlike
     * getUserCertificateList, it keeps duplicate DNs. On a loader error it shows an alert and
     * returns what it gathered so far.
     */
    public static Vector<KSCertificate> getCertificateListfromAppAsVector(Context context) {
        Vector certs = new Vector();

        try {
            Vector userCertList = KSCertificateLoader.getUserCertificateList(context);
            if (userCertList != null && userCertList.size() > 0) {
                for (int i = 0; i < userCertList.size(); ++i) {
                    KSCertificate aCert = (KSCertificate) userCertList.elementAt(i);
                    if (true == aCert.getPath().contains(context.getApplicationInfo().dataDir)) {
                        certs.add(aCert);
                    }
                }
            }
        } catch (KSException e) {
            AppLogger.warn("인증서모듈", "=== KSException [" + e.getClass().getName() + "]\n" + e.getMessage());
            ResizeUtil.showAlertNoTitleNoOk(context, "공동인증서 목록을 불러오는 중 오류가 발생하였습니다.\n\nKSException - " + e.getMessage());
        } catch (Exception e) {
            AppLogger.warn("인증서모듈", "=== KSException [" + e.getClass().getName() + "]\n" + e.getMessage());
            ResizeUtil.showAlertNoTitleNoOk(context, "공동인증서 목록을 불러오는 중 오류가 발생하였습니다.\n\nException - " + e.getMessage());
        }

        return certs;
    }

    /**
     * Complement of the app list: keeps each certificate whose path does not contain the app data
     * directory, so the two lists together hold every loaded certificate.
     */
    public static Vector<KSCertificate> getCertificateListfromSDCardAsVector(Context context) {
        Vector certs = new Vector();

        try {
            Vector userCertList = KSCertificateLoader.getUserCertificateList(context);
            if (userCertList != null && userCertList.size() > 0) {
                for (int i = 0; i < userCertList.size(); ++i) {
                    KSCertificate aCert = (KSCertificate) userCertList.elementAt(i);
                    if (!aCert.getPath().contains(context.getApplicationInfo().dataDir)) {
                        certs.add(aCert);
                    }
                }
            }
        } catch (KSException e) {
            AppLogger.warn("인증서모듈", "=== KSException [" + e.getClass().getName() + "]\n" + e.getMessage());
            ResizeUtil.showAlertNoTitleNoOk(context, "공동인증서 목록을 불러오는 중 오류가 발생하였습니다.\n\nKSException - " + e.getMessage());
        } catch (Exception e) {
            AppLogger.warn("인증서모듈", "=== KSException [" + e.getClass().getName() + "]\n" + e.getMessage());
            ResizeUtil.showAlertNoTitleNoOk(context, "공동인증서 목록을 불러오는 중 오류가 발생하였습니다.\n\nException - " + e.getMessage());
        }

        return certs;
    }


    /**
     * Reads the public key bytes from the matched certificate's file path. Returns null when the
     * DN matches nothing or the library throws.
     */
    public static byte[] getPubKey(Context context, String certDN) {
        KSCertificate userCertificate = getUserCertificate(context, certDN);
        if (userCertificate == null) {
            return null;
        } else {
            try {
                byte[] publicKey = KSKoscom.getPubKey(userCertificate.getPath());
                return publicKey;
            } catch (KSException e) {
                AppLogger.warn("인증서모듈", "=== getPubKey KSException [" + e.getMessage() + "]");
                return null;
            }
        }
    }

    /**
     * The list is loaded here and again inside getUserCertificateIndex, so each lookup reads
     * storage twice. The index from the second load is applied to the first, and the bounds check
     * returns null rather than throwing if the two loads differ in size.
     */
    public static KSCertificate getUserCertificate(Context context, String certDN) {
        Vector<KSCertificate> certificateList = getUserCertificateList(context);
        int userCert_Idx = getUserCertificateIndex(context, certDN);
        return certificateList != null && userCert_Idx >= 0 && certificateList.size() > userCert_Idx ? certificateList.get(userCert_Idx) : null;
    }

    /**
     * Gives the position of the first entry whose subject DN equals certDN, ignoring case and
     * surrounding spaces. Gives -1 for an empty certDN, an empty list or no match. The position
     * refers to the deduplicated list from getUserCertificateList.
     */
    public static int getUserCertificateIndex(Context context, String certDN) {
        Vector<KSCertificate> certificateList = getUserCertificateList(context);
        int nRet = -1;
        if (certificateList != null && !certificateList.isEmpty()) {
            for (int i = 0; i < certificateList.size(); ++i) {
                KSCertificate userCert = certificateList.elementAt(i);
                if (userCert != null && !TextUtils.isEmpty(certDN) && !TextUtils.isEmpty(userCert.getSubjectDn()) && userCert.getSubjectDn().toLowerCase().trim().equals(certDN.toLowerCase().trim())) {
                    nRet = i;
                    break;
                }
            }
        }
        return nRet;
    }

    /**
     * Enables legacy certificates in the library before loading. If that setup fails, it is only
     * logged and loading goes on.
     */
    public static Vector<KSCertificate> getUserCertificateList(Context context) {
        Vector certs = new Vector();

        try {
            try {
                KSCertificateManager.initAllowLegacyCertificate(context);
            } catch (Exception e) {
                AppLogger.warn("인증서모듈", "=== initAllowLegacyCertificate Exception [" + e.getMessage() + "]");
            }

            // Skips certificates whose subject DN was already listed
            ConcurrentHashMap dnMap = new ConcurrentHashMap();
            Vector certificateList = KSCertificateLoader.getUserCertificateList(context);
            if (certificateList != null && certificateList.size() > 0) {
                for (int i = 0; i < certificateList.size(); ++i) {
                    KSCertificate aCert = (KSCertificate) certificateList.elementAt(i);
                    // The key is the lower-cased DN without trimming, while lookups trim. So two
                    // DNs that differ only by surrounding spaces are both kept, and for equal keys
                    // the first one loaded wins.
                    if (!dnMap.containsKey(aCert.getSubjectDn().toLowerCase())) {
                        certs.add(aCert);
                        dnMap.put(aCert.getSubjectDn().toLowerCase(), aCert);
                    }
                }
            }
        } catch (KSException e) {
            // Errors show an alert through ResizeUtil and return what was gathered, so callers see
            // a short or empty list instead of an exception.
            AppLogger.warn("인증서모듈", "=== KSException [" + e.getClass().getName() + "]\n" + e.getMessage());
            ResizeUtil.showAlertNoTitleNoOk(context, "공동인증서 목록을 불러오는 중 오류가 발생하였습니다.\n\nKSException - " + e.getMessage());
        } catch (Exception e) {
            AppLogger.warn("인증서모듈", "=== KSException [" + e.getClass().getName() + "]\n" + e.getMessage());
            ResizeUtil.showAlertNoTitleNoOk(context, "공동인증서 목록을 불러오는 중 오류가 발생하였습니다.\n\nException - " + e.getMessage());
        }

        return certs;
    }

    /**
     * Returns true when plain initialization reports -3700. Any other code, or an exception, falls
     * back to the path-based attempts of libInitializePath.
     */
    public static boolean initializeLib(Application app) {
        try {
            int nRet = KSCertificateManager.libInitialize(app);
            // Only this exact code counts as success for the plain call, while the path-based call
            // accepts only -3702.
            if (nRet == -3700) {
                return true;
            } else {
                if (libInitializePath(app)) {
                    return true;
                }
            }
        } catch (Exception e) {
            if (libInitializePath(app)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Enforces a lockout with the AppConfig counter etc.certpwd.failcnt. At 5 or more, the
     * password is no longer checked. A wrong password raises the count, e.g. from 4 to 5 with a
     * reply saying 5, and later calls get 9002 until another operation resets it to 0. Replies put
     * `SEP` between fields and are posted with arg1 77.
     */
    public static void isCertPasswordValid(final Context context, final String certDN, final String certPassword, final Object callbackData, final Handler handler) {
        final ProgressDialogHelper progress = ProgressDialogHelper.MakeWaitProgressDialog(ResizeUtil.getMainActivity(), "공동인증 비밀번호 확인중입니다...", true, false);
        (new Thread(new Runnable() {
            public void run() {
                try {
                    // Show and dismiss are posted as messages to the helper's Handler instead of
                    // being called directly from this worker thread.
                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_show);
                    String result = "RetIsCertPasswordValid`SEP`";
                    KSCertificate userCert = CertificateHelper.getUserCertificate(context, certDN);
                    int failCount = AppConfig.getInt("etc.certpwd.failcnt", 0);
                    if (failCount >= 5) {
                        result = result + String.format("Failed`SEP`[9002] 공동인증서 비밀번호 5회 오류로 등록된 공동인증서를 사용하실 수 없습니다.");
                    } else if (userCert != null) {
                        if (CertificateHelper.requestIsValidPassword(userCert, certPassword)) {
                            AppConfig.setInt("etc.certpwd.failcnt", 0);
                            // On success the reply carries the DN and password joined by
                            // SEPARATOR, the same layout the signing commands accept in strData1.
                            result = result + String.format("Success`SEP`%s%s%s", certDN, "^SEPARATOR^", certPassword);
                        } else {
                            ++failCount;
                            result = result + String.format("Failed`SEP`[9001] 공동인증서 비밀번호 %d회 오류입니다.", failCount);
                            AppConfig.setInt("etc.certpwd.failcnt", failCount);
                        }
                    } else {
                        result = result + String.format("Failed`SEP`[9999]선택된 인증서가 없습니다.");
                    }

                    ArrayList list = new ArrayList();
                    list.add(result);
                    list.add(callbackData);
                    MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, 77, 0, list);
                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                } catch (Exception e) {
                    AppLogger.warn("인증서모듈", "=== isCertPasswordValid Exception [" + e.getMessage() + "]");
                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                }

            }
        })).start();
    }

    /**
     * Success here is only the code -3702. Other codes and any exception give false.
     */
    public static boolean libInitialize(String strPath, Application app) {
        try {
            int nRet = KSCertificateManager.libInitialize(strPath, app);
            if (nRet == -3702) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Tries three base paths in turn and stops at the first that succeeds: the app's native
     * library directory, then the literal "sdcard", then an empty string.
     */
    public static boolean libInitializePath(Application app) {
        if (libInitialize(app.getApplicationInfo().nativeLibraryDir, app)) {
            return true;
        } else if (libInitialize("sdcard", app)) {
            return true;
        } else {
            return libInitialize("", app);
        }
    }

    /**
     * Signs data with KSSign mode 2 and posts it with arg1 66. The list holds the result, an empty
     * string, the Base64 signature, the length of that Base64 text rather than of the raw bytes,
     * and callbackData. The failure counter is left unchanged on this path.
     */
    public static void requestCMSSign(final Context context, final String certDN, final String certPassword, final String data, final Object callbackData, final Handler handler) {
        final ProgressDialogHelper progress = ProgressDialogHelper.MakeWaitProgressDialog(ResizeUtil.getMainActivity(), "공동인증서 CMS Sign을 진행중입니다.", true, false);
        (new Thread(new Runnable() {
            public void run() {
                try {
                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_show);
                    KSCertificate userCert = CertificateHelper.getUserCertificate(context, certDN);
                    if (userCert == null) {
                        String msg = String.format("ReqCMSSign`Failed`[9999]인증서를 찾을수 없습니다.");
                        ArrayList list = new ArrayList();
                        list.add(msg);
                        list.add(callbackData);
                        MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, list);
                        MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                        return;
                    }

                    byte[] signedData;
                    // Every library error, including a wrong password, ends up as the same 9999
                    // signature failure, because the exception's code is dropped.
                    try {
                        signedData = KSSign.sign(2, userCert, data.getBytes(), new SecureData(certPassword.getBytes()));
                    } catch (KSException e) {
                        signedData = null;
                    }

                    if (signedData == null) {
                        String msg = String.format("ReqCMSSign`Failed`[9999]인증서 서명값 추출 오류가 발생 했습니다.");
                        ArrayList list = new ArrayList();
                        list.add(msg);
                        list.add(callbackData);
                        MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, list);
                    } else {
                        // Base64.DEFAULT inserts line breaks into long output, so the reported
                        // length counts those characters too.
                        String strSignedData = Base64.encodeToString(signedData, Base64.DEFAULT);
                        String strResult = String.format("ReqCMSSign`Success`[0000]인증서 cmssign 성공");
                        ArrayList signDataList = new ArrayList();
                        signDataList.add(strResult);
                        signDataList.add("");
                        signDataList.add(strSignedData);
                        signDataList.add(String.valueOf(strSignedData.length()));
                        signDataList.add(callbackData);
                        MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, 66, 0, signDataList);
                    }

                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                } catch (Exception e) {
                    AppLogger.warn("인증서모듈", "=== requestCMSSign Exception [" + e.getMessage() + "]");
                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                }

            }
        })).start();
    }

    /**
     * Resumes or fails the request stored by requestCertNew or requestCertUpdate. SUCCESS re-runs
     * it with the stored values. FAILED posts orderNumber as the message, e.g.
     * RetCertFileNew`Failed`<orderNumber> for ISSUE, or an empty result string for an unknown
     * command. Any other result only clears the stored state.
     */
    public static void requestCertBillingAfter(String bill_Result, String bill_Command, String orderNumber) {
        if (bill_Result.equals("SUCCESS")) {
            if (bill_Command.equals("ISSUE")) {
                requestCertNew(pendingContext, pendingRefNum, pendingAuthCode, pendingPassword, pendingCallbackData, pendingHandler);
            } else if (bill_Command.equals("UPDATE")) {
                requestCertUpdate(pendingContext, pendingCertDn, pendingCurrentPassword, pendingNewPassword, pendingCallbackData, pendingHandler);
            }
        } else if (bill_Result.equals("FAILED")) {
            String result = "";
            if (bill_Command.equals("ISSUE")) {
                result = String.format("RetCertFileNew`Failed`%s", orderNumber);
            } else if (bill_Command.equals("UPDATE")) {
                result = String.format("RetCertFileUpdate`Failed`%s", orderNumber);
            }

            ArrayList list = new ArrayList();
            list.add(result);
            list.add(pendingCallbackData);
            MessageHelper.sendMessage(pendingHandler, MessageHelper.MESSAGE_CERT_EVENT_EX, list);
        }

        // The resumed request got the stored values as arguments before this clear, so clearing
        // does not change it. If it again needs billing, its thread may store new pending values
        // after this point.
        clearBillVar();
    }

    /**
     * The certificate is deleted only after its password checks out. If the DN matches no
     * certificate, the handler receives a failure with code 9999.
     */
    public static void requestCertDelete(final Context context, final String certDN, final String certPassword, final Object callbackData, final Handler handler) {
        final ProgressDialogHelper progress = ProgressDialogHelper.MakeWaitProgressDialog(ResizeUtil.getMainActivity(), "공동인증서를 삭제중입니다...", true, false);
        (new Thread(new Runnable() {
            public void run() {
                try {
                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_show);
                    KSCmp cmp = new KSCmp();
                    // The index comes from one load of the certificate list and is used on a
                    // second load just below.
                    int nIdx = CertificateHelper.getUserCertificateIndex(context, certDN);
                    if (nIdx < 0) {
                        ArrayList noCertList = new ArrayList();
                        noCertList.add(String.format("RetCertFileDelete`Failed`[9999]선택된 인증서가 없습니다."));
                        noCertList.add(callbackData);
                        MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, noCertList);
                        MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                        return;
                    }
                    Vector certificateList = CertificateHelper.getUserCertificateList(context);
                    KSCertificate userCert = (KSCertificate) certificateList.elementAt(nIdx);
                    cmp.getKeyFromLocal(userCert.getPath());
                    // Deletion happens only after the password check succeeds. A wrong password
                    // answers 9995, and a delete code other than 0 answers 9994. The failure
                    // counter is left untouched either way.
                    if (CertificateHelper.requestIsValidPassword(userCert, certPassword)) {
                        String result;
                        if (KSCertificateManager.deleteCert(userCert.getPath()) == 0) {
                            result = String.format("RetCertFileDelete`Success`[0000]인증서 폐기가 되었습니다.");
                        } else {
                            result = String.format("RetCertFileDelete`Failed`[9994]인증서 폐기가 되지 않았습니다.");
                        }

                        ArrayList resultList = new ArrayList();
                        resultList.add(result);
                        resultList.add(callbackData);
                        MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, resultList);
                    } else {
                        String msg = String.format("RetCertFileDelete`Failed`[9995]인증서 암호가 틀립니다.");
                        ArrayList list = new ArrayList();
                        list.add(msg);
                        list.add(callbackData);
                        MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, list);
                    }

                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                } catch (Exception e) {
                    AppLogger.warn("인증서모듈", "=== requestCertDelete Exception [" + e.getMessage() + "]");
                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                }

            }
        })).start();
    }

    /**
     * Sends the chosen certificate's certificate and key bytes to the relay with export1 under
     * accessKey. SC202 is reported as success, and any other CODE and MESSAGE from the relay table
     * are passed back as [CODE]MESSAGE.
     */
    public static void requestCertExport(final Context context, final String accessKey, final String certDN, final Object callbackData, final Handler handler) {
        final ProgressDialogHelper progress = ProgressDialogHelper.MakeWaitProgressDialog(ResizeUtil.getMainActivity(), "공동인증서를 내보내고 있습니다...", true, false);
        (new Thread(new Runnable() {
            public void run() {
                Hashtable rtTable = new Hashtable();

                try {
                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_show);
                    // Creates the shared session only if none exists. The step is not moved past
                    // INIT here, so an export by itself does not allow an import.
                    if (CertificateHelper.m_nNewCertStep == NEWCERT_STEP_NONE) {
                        CertificateHelper.m_ICRP = new KSICRProtocol("203.0.113.142", SERVER_ICRP_RELAY_PORT);
                        CertificateHelper.m_nNewCertStep = NEWCERT_STEP_INIT;
                    }

                    KSCertificate userCert = CertificateHelper.getUserCertificate(context, certDN);
                    if (userCert != null) {
                        String filePath = userCert.getPath();
                        // The protocol object reads both byte arrays from the certificate's file
                        // path before export1 runs.
                        byte[] userCertByte = CertificateHelper.m_ICRP.getCert(filePath);
                        byte[] userKeyByte = CertificateHelper.m_ICRP.getKey(filePath);
                        rtTable = CertificateHelper.m_ICRP.export1(userCertByte, userKeyByte, accessKey);
                        String strCode = (String) rtTable.get("CODE");
                        String strMsg = (String) rtTable.get("MESSAGE");
                        String strResult;
                        ArrayList list;
                        if (strCode.equals("SC202")) {
                            strResult = String.format("RetCertFileExport`Success`[0000]인증서를 성공적으로 내보냈습니다");
                            list = new ArrayList();
                            list.add(strResult);
                            list.add(callbackData);
                            MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, list);
                        } else {
                            strResult = String.format("RetCertFileExport`Failed`[%s]%s", strCode, strMsg);
                            list = new ArrayList();
                            list.add(strResult);
                            list.add(callbackData);
                            MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, list);
                        }
                    } else {
                        // A missing certificate during export is reported with code 9996.
                        String strResult = String.format("RetCertFileExport`Failed`[9996]선택된 인증서가 없습니다.");
                        ArrayList list = new ArrayList();
                        list.add(strResult);
                        list.add(callbackData);
                        MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, list);
                    }

                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                } catch (Exception e) {
                    AppLogger.warn("인증서모듈", "=== requestCertExport Exception [" + e.getMessage() + "]");
                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                }

            }
        })).start();
    }

    /**
     * Second half of the relay copy. It requires m_nNewCertStep to be IMPORT1, which
     * requestSimpleCertNumber sets. Otherwise it replies 9997 so the user starts again from the
     * number request.
     */
    public static void requestCertImport(final Context context, final Object callbackData, final Handler handler) {
        final ProgressDialogHelper progress = ProgressDialogHelper.MakeWaitProgressDialog(ResizeUtil.getMainActivity(), "공동인증서를 가져오고 있습니다...", true, false);
        (new Thread(new Runnable() {
            public void run() {
                String subjectDn = "";
                MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_show);
                Hashtable rtTable = new Hashtable();
                if (CertificateHelper.m_nNewCertStep == NEWCERT_STEP_IMPORT1) {
                    // import2 answers with a table, and under SC201 the certificate and key bytes
                    // sit in CERT and KEY.
                    rtTable = CertificateHelper.m_ICRP.import2();
                    String strCode = (String) rtTable.get("CODE");
                    String strMsg = (String) rtTable.get("MESSAGE");
                    String strResult;
                    ArrayList list;
                    if (strCode.equals("SC201")) {
                        CertificateHelper.m_userCertByte = (byte[]) rtTable.get("CERT");
                        CertificateHelper.m_userKeyByte = (byte[]) rtTable.get("KEY");

                        try {
                            // The counter is reset before saving, so it stays at 0 even when the
                            // save then fails with 9998.
                            AppConfig.setInt("etc.certpwd.failcnt", 0);
                            CertificateHelper.m_ICRP.saveCertAndKey(CertificateHelper.m_userCertByte, CertificateHelper.m_userKeyByte, context);

                            // The DN is parsed only for the reply. If parsing fails, the import is
                            // still reported as success with nothing after the Success field.
                            try {
                                KSCertificate cert = new KSCertificate(CertificateHelper.m_userCertByte, "");
                                subjectDn = cert.getSubjectDn();
                            } catch (KSException e) {
                            }

                            strResult = String.format("RetCertFileImport`Success`" + subjectDn);
                            list = new ArrayList();
                            list.add(strResult);
                            list.add(callbackData);
                            MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, list);
                        } catch (IOException e) {
                            AppLogger.warn("인증서모듈", "=== requestCertImport Exception [" + e.getMessage() + "]");
                            strResult = String.format("RetCertFileImport`Failed`[9998]인증서 저장에 실패 했습니다.");
                            list = new ArrayList();
                            list.add(strResult);
                            list.add(callbackData);
                            MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, list);
                        }
                    } else {
                        strResult = String.format("RetCertFileImport`Failed`[%s]%s", strCode, strMsg);
                        list = new ArrayList();
                        list.add(strResult);
                        list.add(callbackData);
                        MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, list);
                    }
                } else {
                    String strResult = String.format("RetCertFileImport`Failed`[9997]인증서 복사 절차를 처음부터 다시 하세요.");
                    ArrayList list = new ArrayList();
                    list.add(strResult);
                    list.add(callbackData);
                    MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, list);
                }

                // The step is left at IMPORT1, so another import call runs import2 again on the
                // same session.
                MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
            }
        })).start();
    }

    /**
     * Issues a certificate through KSCmp into the library's default storage root, then copies it
     * to the other storage location. On CMP200 the reply is RetCertFileNew`Success` followed by
     * DN^start ~ expiry. A -4100 code whose message starts with SKM_CA_0001 pauses the request for
     * billing instead of failing it.
     */
    public static void requestCertNew(final Context context, final String refNum, final String authCode, final String certPassword, final Object callbackData, final Handler handler) {
        final ProgressDialogHelper progress = ProgressDialogHelper.MakeWaitProgressDialog(ResizeUtil.getMainActivity(), "공동인증서를 발급중입니다...\n몇 분 정도 소요되니\n잠시만 기다려주시기 바랍니다.", true, false);
        // This logs that the method was called.
        Log.e("CertManager", "Called requestCertNew()");
        (new Thread(new Runnable() {
            public void run() {
                try {
                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_show);
                    Hashtable rtTable = new Hashtable();
                    KSCmp cmp = new KSCmp();
                    cmp.setBillFlag(1);
                    rtTable = cmp.issue(KSCertificateLoader.getDefaultStorageRoot(context), refNum, authCode, certPassword.getBytes(), "203.0.113.100", 4099, 300, 256, 1, context);
                    String sMsgCode = (String) rtTable.get("CODE");
                    String sMsg = (String) rtTable.get("MESSAGE");
                    Log.e("CertManager", String.format("after called cmp.issue>> sMsgCode=[%s], sMsg=[%s]", sMsgCode, sMsg));
                    String value;
                    ArrayList errorList;
                    if (sMsgCode.equals("CMP200")) {
                        AppConfig.setInt("etc.certpwd.failcnt", 0);
                        // issue fills cmp.cert and cmp.certPath, which describe the certificate it
                        // has just written.
                        KSCertificate newCert = new KSCertificate(cmp.cert, cmp.certPath);
                        if (context != null && !TextUtils.isEmpty(newCert.getSubjectDn()) && !TextUtils.isEmpty(newCert.getSerialNumberInt())) {
                            // Copies the new certificate to the storage location other than the
                            // default one; saveExistCertAndKeyAppOrSDCard chooses the direction.
                            CertificateHelper.saveExistCertAndKeyAppOrSDCard(context, newCert.getSubjectDn(), newCert.getSerialNumberInt());
                        }

                        Calendar cal = Calendar.getInstance();
                        // Calendar.MONTH is zero-based, hence the +1: month index 0 prints 01. The
                        // %02d fields pad month and day to two digits, and this device date is the
                        // start date shown in the reply.
                        String strApplyDate = String.format("%04d.%02d.%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
                        value = String.format("RetCertFileNew`Success`%s^%s ~ %s", newCert.getSubjectDn(), strApplyDate, newCert.getExpiredTime());
                        errorList = new ArrayList();
                        errorList.add(value);
                        errorList.add(callbackData);
                        MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, errorList);
                    } else {
                        if (sMsgCode.equals("-4100") && sMsg.startsWith("SKM_CA_0001")) {
                            // Billing is required; keep the request so it can be resumed afterwards
                            CertificateHelper.pendingContext = context;
                            CertificateHelper.pendingRefNum = refNum;
                            CertificateHelper.pendingAuthCode = authCode;
                            CertificateHelper.pendingPassword = certPassword;
                            CertificateHelper.pendingCallbackData = callbackData;
                            CertificateHelper.pendingHandler = handler;

                            // The billing screen gets ISSUE and the reference number, and its
                            // outcome comes back through requestCertBillingAfter. No
                            // RetCertFileNew reply is posted on this path.
                            ArrayList list = new ArrayList();
                            list.add("ISSUE");
                            list.add(refNum);
                            MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_SHOW_BILLING_ACTIVITY, list);
                        } else {
                            value = String.format("RetCertFileNew`Failed`[%s]%s", sMsgCode, sMsg);
                            errorList = new ArrayList();
                            errorList.add(value);
                            errorList.add(callbackData);
                            MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, errorList);
                        }
                    }

                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                } catch (Exception e) {
                    AppLogger.warn("인증서모듈", "=== requestCertNew Exception [" + e.getMessage() + "]");
                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                }

            }
        })).start();
    }

    /**
     * Changes the password of the certificate matching certDN. Code 0 resets the failure counter
     * and replies Success. -1001 replies as a wrong current password, any other code replies a
     * general failure carrying that code, and a missing certificate replies 9999.
     */
    public static void requestCertPasswordChange(final Context context, final String certDN, final String currentPassword, final
    String newPassword, final Object callbackData, final Handler handler) {
        final ProgressDialogHelper progress = ProgressDialogHelper.MakeWaitProgressDialog(ResizeUtil.getMainActivity(), "공동인증 비밀번호 변경중입니다...", true, false);
        (new Thread(new Runnable() {
            public void run() {
                try {
                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_show);
                    KSCertificate userCert = CertificateHelper.getUserCertificate(context, certDN);
                    String value;
                    int ncrc;
                    if (userCert != null) {
                        ncrc = CertificateHelper.changeCertPassword(userCert, currentPassword, newPassword);
                        switch (ncrc) {
                            case -1001:
                                value = String.format("RetCertPasswordChange`Failed`[%s]인증서 비밀번호가 올바르지 않습니다.", ncrc);
                                break;
                            case 0:
                                AppConfig.setInt("etc.certpwd.failcnt", 0);
                                value = String.format("RetCertPasswordChange`Success`[%s]인증서 비밀번호가 정상적으로 변경되었습니다.", ncrc);
                                break;
                            default:
                                value = String.format("RetCertPasswordChange`Failed`[%s]인증서 비밀번호 변경 중 오류가 발생하였습니다.", ncrc);
                        }
                    } else {
                        value = String.format("RetCertPasswordChange`Failed`[9999]선택된 인증서가 없습니다.");
                    }

                    ArrayList list = new ArrayList();
                    list.add(value);
                    list.add(callbackData);
                    MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, list);
                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                } catch (Exception e) {
                    AppLogger.warn("인증서모듈", "=== requestCertPasswordChange Exception [" + e.getMessage() + "]");
                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                }

            }
        })).start();
    }

    /**
     * Builds a registration packet from two parts: a random value taken from the key with the
     * password, and a mode-0 signature over a 20-byte block of userID and serial number. Success
     * posts arg1 88 with the result, encoded random, encoded signature, raw signature length and
     * callbackData. A -1001 signing error is reported as a wrong password.
     */
    public static void requestCertRegister(final Context context, final String certDN, final String userID, final String certPassword, final Object callbackData, final Handler handler) {
        final ProgressDialogHelper progress = ProgressDialogHelper.MakeWaitProgressDialog(ResizeUtil.getMainActivity(), "공동인증서를 정보를 추출하는 중입니다.", true, false);
        (new Thread(new Runnable() {
            public void run() {
                boolean bCallback = false;

                try {
                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_show);
                    KSCertificate userCert = CertificateHelper.getUserCertificate(context, certDN);
                    String strResult;
                    if (userCert != null) {
                        // If getRandom throws, the catch below only dismisses the dialog and no
                        // reply is posted.
                        byte[] random = KSCertificateManager.getRandom(userCert, new SecureData(certPassword.getBytes()));
                        String strRandom = SecureChannel.getEncodeText(random);
                        String serialNumber = userCert.getSerialNumberInt();
                        // 20-byte block: user ID (8 bytes) followed by the serial number (12 bytes)
                        PacketReader signData = new PacketReader(20);
                        // The widths 8 and 12 with fill byte 0 add up to the 20-byte buffer passed
                        // on for signing.
                        signData.setStringNE(userID, 8, (byte) 0);
                        signData.setStringNE(serialNumber, 12, (byte) 0);
                        KSException ksE = new KSException();
                        // signCertificate finds the certificate again by DN and writes the library
                        // error code into ksE when signing throws.
                        byte[] signedData = CertificateHelper.signCertificate(context, certDN, signData.getBuffer(), certPassword, ksE);
                        // length >= 0 holds for any non-null array, so any returned signature
                        // counts as success here, even an empty one.
                        if (signedData != null && signedData.length >= 0) {
                            AppConfig.setInt("etc.certpwd.failcnt", 0);
                            byte[] src = new byte[signedData.length];
                            // src is a plain copy of signedData, and only the copy goes to the
                            // encoder.
                            System.arraycopy(signedData, 0, src, 0, signedData.length);
                            String strSignedData = SecureChannel.getEncodeText(src);
                            strResult = String.format("ReqCertRegister`Success`[0000]인증서 데이터 추출 성공");
                            ArrayList signDataList = new ArrayList();
                            signDataList.add(strResult);
                            signDataList.add(strRandom);
                            signDataList.add(strSignedData);
                            signDataList.add(String.valueOf(signedData.length));
                            signDataList.add(callbackData);
                            MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, 88, 0, signDataList);
                            bCallback = true;
                        } else if (ksE.errorCode == -1001) {
                            strResult = String.format("ReqCertRegister`Failed`[9999]공동인증 비밀번호가 틀렸습니다.");
                        } else {
                            strResult = String.format("ReqCertRegister`Failed`[9999]인증서 등록 과정에 오류가 발생 했습니다.");
                        }
                    } else {
                        strResult = String.format("ReqCertRegister`Failed`[9999]선택된 인증서가 없습니다.");
                    }

                    // bCallback stops the failure reply from being posted after a success reply
                    // has already gone out.
                    if (!bCallback) {
                        ArrayList list = new ArrayList();
                        list.add(strResult);
                        list.add(callbackData);
                        MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, list);
                    }

                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                } catch (Exception e) {
                    AppLogger.warn("인증서모듈", "=== requestCertRegister Exception [" + e.getMessage() + "]");
                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                }

            }
        })).start();
    }

    /**
     * Renews the certificate with the old password, then changes the renewed certificate's
     * password to the new one. If the DN is missing, the handler receives a failure with code
     * 9999, as with delete.
     */
    public static void requestCertUpdate(final Context context, final String certDN, final String oldCertPassword, final String newCertPassword, final Object callbackData, final Handler handler) {
        final ProgressDialogHelper progress = ProgressDialogHelper.MakeWaitProgressDialog(ResizeUtil.getMainActivity(), "공동인증서를 갱신중입니다...", true, false);
        (new Thread(new Runnable() {
            public void run() {
                try {
                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_show);
                    Hashtable rtTable = new Hashtable();
                    KSCmp cmp = new KSCmp();
                    cmp.setBillFlag(1);
                    int certIndex = CertificateHelper.getUserCertificateIndex(context, certDN);
                    if (certIndex < 0) {
                        ArrayList noCertList = new ArrayList();
                        noCertList.add(String.format("RetCertFileUpdate`Failed`[9999]선택된 인증서가 없습니다."));
                        noCertList.add(callbackData);
                        MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, noCertList);
                        MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                        return;
                    }
                    Vector certificateList = CertificateHelper.getUserCertificateList(context);
                    KSCertificate cert = (KSCertificate) certificateList.elementAt(certIndex);
                    // Renewal authenticates with the old password, and the relay answers CMP201 on
                    // success.
                    rtTable = cmp.update(cert.getPath(), new SecureData(oldCertPassword.getBytes()), "203.0.113.100", 4099, 300, 256, context);
                    String sMsgCode = (String) rtTable.get("CODE");
                    String sMsg = (String) rtTable.get("MESSAGE");
                    String strResult;
                    ArrayList list;
                    if (sMsgCode.equals("CMP201")) {
                        // The certificate is looked up again by DN after the update, and the
                        // password of that entry is changed.
                        KSCertificate userCert = CertificateHelper.getUserCertificate(context, certDN);
                        // Renewal and password change are separate steps. If the change then fails
                        // with -1001 or another code, the renewal has already happened and the
                        // reply still reads Failed.
                        int nRet = CertificateHelper.changeCertPassword(userCert, oldCertPassword, newCertPassword);
                        switch (nRet) {
                            case -1001:
                                strResult = String.format("RetCertFileUpdate`Failed`[%s]인증서 비밀번호가 올바르지 않습니다.", nRet);
                                break;
                            case 0:
                                // Only after the password change succeeds is the renewed
                                // certificate copied to the other storage location.
                                CertificateHelper.saveExistCertAndKeyAppOrSDCard(context, userCert.getSubjectDn(), userCert.getSerialNumberInt());
                                AppConfig.setInt("etc.certpwd.failcnt", 0);
                                Calendar cal = Calendar.getInstance();
                                // Same date text as in issuing: zero-based month plus one, with
                                // month and day padded to two digits.
                                String strApplyDate = String.format("%04d.%02d.%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
                                strResult = String.format("RetCertFileUpdate`Success`%s^%s ~ %s", userCert.getSubjectDn(), strApplyDate, userCert.getExpiredTime());
                                break;
                            default:
                                strResult = String.format("RetCertFileUpdate`Failed`[%s]인증서 갱신 중 오류가 발생하였습니다.", nRet);
                        }

                        list = new ArrayList();
                        list.add(strResult);
                        list.add(callbackData);
                        MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, list);
                    } else if (sMsgCode.equals("-4100") && sMsg.startsWith("SKM_CA_0002")) {
                        // Billing is required; keep the request so it can be resumed afterwards
                        CertificateHelper.pendingContext = context;
                        CertificateHelper.pendingCertDn = certDN;
                        CertificateHelper.pendingCurrentPassword = oldCertPassword;
                        CertificateHelper.pendingNewPassword = newCertPassword;
                        CertificateHelper.pendingCallbackData = callbackData;
                        CertificateHelper.pendingHandler = handler;
                        // The billing screen gets UPDATE and the serial number of the certificate
                        // as it was loaded before update was called.
                        String strSerialNumber = cert.getSerialNumberInt();
                        ArrayList billingList = new ArrayList();
                        billingList.add("UPDATE");
                        billingList.add(strSerialNumber);
                        MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_SHOW_BILLING_ACTIVITY, billingList);
                    } else {
                        strResult = String.format("RetCertFileUpdate`Failed`[%s]%s", sMsgCode, sMsg);
                        list = new ArrayList();
                        list.add(strResult);
                        list.add(callbackData);
                        MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, list);
                    }

                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                } catch (Exception e) {
                    AppLogger.warn("인증서모듈", "=== requestCertUpdate Exception [" + e.getMessage() + "]");
                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                }

            }
        })).start();
    }

    /**
     * Follows the same flow as requestCertRegister, but signs a 13-byte block filled with the
     * LinkData value under ID_PWD_RESET_JUMIN_NO, read through getDataClear with false. Replies
     * carry the ReqFullCertCheck prefix and the same arg1 88 layout.
     */
    public static void requestFullCertCheck(final Context context, final String certDN, final String certPassword, final Object callbackData, final Handler handler) {
        final ProgressDialogHelper progress = ProgressDialogHelper.MakeWaitProgressDialog(ResizeUtil.getMainActivity(), "공동인증서 정보를 추출하는 중입니다.", true, false);
        (new Thread(new Runnable() {
            public void run() {
                boolean bCallback = false;

                try {
                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_show);
                    KSCertificate userCert = CertificateHelper.getUserCertificate(context, certDN);
                    String strResult;
                    if (userCert != null) {
                        byte[] random = KSCertificateManager.getRandom(userCert, new SecureData(certPassword.getBytes()));
                        String strRandom = SecureChannel.getEncodeText(random);
                        PacketReader signData = new PacketReader(13);
                        signData.setStringNE(LinkData.getDataClear("ID_PWD_RESET_JUMIN_NO", false), 13, (byte) 0);
                        KSException ksE = new KSException();
                        byte[] signedData = CertificateHelper.signCertificate(context, certDN, signData.getBuffer(), certPassword, ksE);
                        // As with registration, any non-null signature passes this test, including
                        // an empty array.
                        if (signedData != null && signedData.length >= 0) {
                            AppConfig.setInt("etc.certpwd.failcnt", 0);
                            byte[] src = new byte[signedData.length];
                            System.arraycopy(signedData, 0, src, 0, signedData.length);
                            String strSignedData = SecureChannel.getEncodeText(src);
                            strResult = String.format("ReqFullCertCheck`Success`[0000]인증서 데이터 추출 성공");
                            ArrayList signDataList = new ArrayList();
                            signDataList.add(strResult);
                            signDataList.add(strRandom);
                            signDataList.add(strSignedData);
                            signDataList.add(String.valueOf(signedData.length));
                            signDataList.add(callbackData);
                            MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, 88, 0, signDataList);
                            bCallback = true;
                        } else if (ksE.errorCode == -1001) {
                            strResult = String.format("ReqFullCertCheck`Failed`[9999]공동인증 비밀번호가 틀렸습니다.");
                        } else {
                            strResult = String.format("ReqFullCertCheck`Failed`[9999]인증서 등록 과정에 오류가 발생 했습니다.");
                        }
                    } else {
                        strResult = String.format("ReqFullCertCheck`Failed`[9999]선택된 인증서가 없습니다.");
                    }

                    if (!bCallback) {
                        ArrayList list = new ArrayList();
                        list.add(strResult);
                        list.add(callbackData);
                        MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, list);
                    }

                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                } catch (Exception e) {
                    AppLogger.warn("인증서모듈", "=== requestFullCertCheck Exception [" + e.getMessage() + "]");
                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                }

            }
        })).start();
    }

    /**
     * True only when the library accepts the password for this certificate. The password becomes
     * bytes in the platform default charset, and the failure counter is not touched here.
     */
    public static boolean requestIsValidPassword(KSCertificate userCert, String certPassword) {
        return KSCertificateManager.checkPwd(userCert, new SecureData(certPassword.getBytes()));
    }

    /**
     * Signs the given text in brief mode 1. Success requires a non-empty result. A successful
     * signature sets the failure counter to 0.
     */
    public static void requestSimpleCertCheck(final Context context, final String certDN, final String certPassword, final String data, final Object callbackData, final Handler handler) {
        final ProgressDialogHelper progress = ProgressDialogHelper.MakeWaitProgressDialog(ResizeUtil.getMainActivity(), "공동인증서 축약 서명을 진행중입니다.", true, false);
        (new Thread(new Runnable() {
            public void run() {
                try {
                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_show);
                    KSException ksE = new KSException();
                    byte[] signedData = CertificateHelper.signPacketData(context, certDN, data.getBytes(), certPassword, ksE);
                    // Unlike the registration paths, an empty signature counts as failure here.
                    // All errors share one 9999 reply, because the code in ksE is not used.
                    if (signedData != null && signedData.length > 0) {
                        AppConfig.setInt("etc.certpwd.failcnt", 0);
                        String msg = SecureChannel.getEncodeText(signedData);
                        String strResult = String.format("ReqSimpleCertCheck`Success`[0000]인증서 축약서명 성공");
                        ArrayList signDataList = new ArrayList();
                        signDataList.add(strResult);
                        signDataList.add("");
                        signDataList.add(msg);
                        signDataList.add(String.valueOf(signedData.length));
                        signDataList.add(callbackData);
                        // Same list layout and arg1 as requestCMSSign, but the signature is
                        // encoded by SecureChannel.getEncodeText and the length counts raw bytes.
                        MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, 66, 0, signDataList);
                    } else {
                        String msg1 = String.format("ReqSimpleCertCheck`Failed`[9999]인증서 축약서명 오류가 발생 했습니다.");
                        ArrayList list = new ArrayList();
                        list.add(msg1);
                        list.add(callbackData);
                        MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, list);
                    }

                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                } catch (Exception e) {
                    AppLogger.warn("인증서모듈", "=== requestSimpleCertCheck Exception [" + e.getMessage() + "]");
                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                }

            }
        })).start();
    }

    /**
     * First half of the relay copy. It creates the shared KSICRProtocol session when none exists
     * and calls import1. On SC200 the RANDOMNUMBER field is sent back as
     * RetCertNum`Success`<number>, and other codes as [CODE]MESSAGE.
     */
    public static void requestSimpleCertNumber(final Context context, final Object callbackData, final Handler handler) {
        final ProgressDialogHelper progress = ProgressDialogHelper.MakeWaitProgressDialog(ResizeUtil.getMainActivity(), "인증번호를 요청 중입니다...", true, false);
        (new Thread(new Runnable() {
            public void run() {
                MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_show);
                Hashtable rtTable = new Hashtable();

                try {
                    if (CertificateHelper.m_nNewCertStep == NEWCERT_STEP_NONE) {
                        CertificateHelper.m_ICRP = new KSICRProtocol("203.0.113.142", SERVER_ICRP_RELAY_PORT);
                        CertificateHelper.m_nNewCertStep = NEWCERT_STEP_INIT;
                    }

                    rtTable = CertificateHelper.m_ICRP.import1();
                    // The step moves to IMPORT1 whenever import1 returns, even with a failure
                    // code, so a following import request is let through to import2.
                    CertificateHelper.m_nNewCertStep = NEWCERT_STEP_IMPORT1;
                    String strCode = (String) rtTable.get("CODE");
                    String strMsg = (String) rtTable.get("MESSAGE");
                    String strRandomNumber = (String) rtTable.get("RANDOMNUMBER");
                    String strResult;
                    ArrayList list;
                    if (strCode.equals("SC200")) {
                        AppConfig.setInt("etc.certpwd.failcnt", 0);
                        strResult = String.format("RetCertNum`Success`%s", strRandomNumber);
                    } else {
                        strResult = String.format("RetCertNum`Failed`[%s]%s", strCode, strMsg);
                    }

                    list = new ArrayList();
                    list.add(strResult);
                    list.add(callbackData);
                    MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, list);
                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                } catch (Exception e) {
                    AppLogger.warn("인증서모듈", "=== requestSimpleCertNumber Exception [" + e.getMessage() + "]");

                    String strResult = String.format("RetCertNum`Failed`[9999]예외발생!!");
                    ArrayList list = new ArrayList();
                    list.add(strResult);
                    list.add(callbackData);
                    MessageHelper.sendMessage(handler, MessageHelper.MESSAGE_CERT_EVENT_EX, list);
                    MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
                }

                MessageHelper.sendMessage(progress.getHandler(), ProgressDialogHelper.MESSAGE_WHAT_dismiss);
            }
        })).start();
    }


    /**
     * Copies the certificate with this DN from outside the app directory into app storage, unless
     * one with the same DN and serial number is already there. It needs certificate and key bytes
     * and a true accessExternalStorage. A save failure is logged and sent through
     * ResizeUtil.sendEventToGA, not rethrown.
     */
    public static void saveCertAndKeyToApp(Context context, String strCertDN) {
        if (context != null && !TextUtils.isEmpty(strCertDN)) {
            // false picks the list of certificates outside the app data directory.
            KSCertificate userCert = getUserCertificate(false, context, strCertDN);
            if (userCert != null) {
                KSCertificate certAppExist = findCertificate(getCertificateListfromAppAsVector(context), userCert.getSubjectDn(), userCert.getSerialNumberInt());
                if (certAppExist == null && userCert.getCertByteArray() != null && userCert.getKeyByteArray() != null && KSCertificateLoader.accessExternalStorage(context)) {
                    try {
                        KSCertificateManager.saveCertAndKeytoApp(userCert.getCertByteArray(), userCert.getKeyByteArray(), context.getApplicationContext());
                    } catch (Exception e) {
                        AppLogger.warn("인증서모듈", "=== 로그인 시 인증서 앱 내 저장에 실패 [" + e.getClass().getName() + "]\n" + e.getMessage());
                        ResizeUtil.sendEventToGA("공인인증서", "로그인 시 인증서저장", "함수=saveCertAndKeyToApp, 기본경로=" + KSCertificateLoader.getDefaultStorageRoot(context) + ", error class=" + e.getClass().getName() + ", error message=" + e.getMessage(), null);
                    }
                }

            }
        }
    }

    /**
     * Copies a certificate between the two storage locations, matched by DN and serial number.
     * When the library's default root lies outside the app data directory, or app info is missing,
     * the outside copy is saved into the app. Otherwise the app copy is saved out with
     * saveCertAndKeytoSDCard. Nothing happens if no match is found or accessExternalStorage is
     * false.
     */
    public static void saveExistCertAndKeyAppOrSDCard(Context context, String certDn, String certSerialNumber) {
        if (context != null) {
            if (context != null && context.getApplicationInfo() != null ? !KSCertificateLoader.getDefaultStorageRoot(context).contains(context.getApplicationInfo().dataDir) : true) {
                KSCertificate certExist = findCertificate(getCertificateListfromSDCardAsVector(context), certDn, certSerialNumber);
                if (certExist != null && KSCertificateLoader.accessExternalStorage(context)) {
                    try {
                        KSCertificateManager.saveCertAndKeytoApp(certExist.getCertByteArray(), certExist.getKeyByteArray(), context.getApplicationContext());
                    } catch (Exception e) {
                        AppLogger.warn("인증서모듈", "=== 인증서 저장 실패 [" + certDn + "][" + KSCertificateLoader.getDefaultStorageRoot(context) + "]\n[" + e.getClass().getName() + "]\n" + e.getMessage());
                        ResizeUtil.sendEventToGA("공인인증서", "인증서저장", "기본경로=" + KSCertificateLoader.getDefaultStorageRoot(context) + ", error class=" + e.getClass().getName() + ", error message=" + e.getMessage(), null);
                    }
                }
            } else {
                KSCertificate certExist1 = findCertificate(getCertificateListfromAppAsVector(context), certDn, certSerialNumber);
                if (certExist1 != null && KSCertificateLoader.accessExternalStorage(context)) {
                    try {
                        KSCertificateManager.saveCertAndKeytoSDCard(certExist1.getCertByteArray(), certExist1.getKeyByteArray(), context.getApplicationContext());
                    } catch (Exception e) {
                        AppLogger.warn("인증서모듈", "=== 인증서 저장 실패 [" + certDn + "][" + KSCertificateLoader.getDefaultStorageRoot(context) + "]\n[" + e.getClass().getName() + "]\n" + e.getMessage());
                        ResizeUtil.sendEventToGA("공인인증서", "인증서저장", "기본경로=" + KSCertificateLoader.getDefaultStorageRoot(context) + ", error class=" + e.getClass().getName() + ", error message=" + e.getMessage(), null);
                    }
                }
            }
        }

    }

    /**
     * Signs with KSSign mode 0. With no matching certificate, it builds an AlertDialog on the
     * given context and returns null, and the dialog text depends on the error code already in
     * ksE. A thrown KSException copies its code into ksE and yields null. Any non-empty signature
     * resets the failure counter.
     */
    public static byte[] signCertificate(Context context, String certDN, byte[] data, String certPassword, KSException ksE) {
        KSCertificate userCert = getUserCertificate(context, certDN);
        if (userCert == null) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle("로그인 전자서명");
            dialog.setNeutralButton("확인", null);
            if (ksE.errorCode == -1001) {
                dialog.setMessage("공동인증서를 찾을 수 없습니다.");
            } else {
                dialog.setMessage("전자서명 실패\n오류 코드 : " + ksE.errorCode);
            }
            dialog.create().show();
            return null;
        } else {
            byte[] pSign = null;

            try {
                pSign = KSSign.sign(0, userCert, data, new SecureData(certPassword.getBytes()));
            } catch (KSException e) {
                ksE.errorCode = e.errorCode;
            }

            // A non-empty signature resets the failure counter.
            if (pSign != null && pSign.length > 0) {
                AppConfig.setInt("etc.certpwd.failcnt", 0);
            }

            return pSign;
        }
    }


    /**
     * Test-signs a fixed four-byte payload with mode 1 to check the password. Returns the
     * signature length on success and the library error code when signing throws. Returns -1 when
     * no certificate matches or sign returns null.
     */
    public static int signCheck(Context context, String certDN, String certPassword) {
        KSCertificate userCert = getUserCertificate(context, certDN);
        int nRet = -1;
        byte[] data = new byte[]{84, 69, 83, 84};
        if (userCert != null) {
            try {
                byte[] signed = KSSign.sign(1, userCert, data, new SecureData(certPassword.getBytes()));
                if (signed != null) {
                    nRet = signed.length;
                }
            } catch (KSException e) {
                nRet = e.errorCode;
            }
        }

        return nRet;
    }

    /**
     * Signs the caller's bytes with mode 1. Returns null when the DN matches nothing, leaving ksE
     * as the caller made it, or when signing throws, after copying the error code into ksE. Unlike
     * signCertificate, it leaves the failure counter alone.
     */
    public static byte[] signPacketData(Context context, String certDN, byte[] data, String certPassword, KSException ksE) {
        KSCertificate userCert = getUserCertificate(context, certDN);
        if (userCert != null) {
            try {
                byte[] signed = KSSign.sign(1, userCert, data, new SecureData(certPassword.getBytes()));
                return signed;
            } catch (KSException e) {
                ksE.errorCode = e.errorCode;
            }
        }

        return null;
    }

    /**
     * False both when the DN matches nothing and when the password is rejected, so callers cannot
     * tell the two cases apart.
     */
    public static boolean simpleCheckPwdWithDN(Context context, String certDN, String certPassword) {
        KSCertificate userCert = getUserCertificate(context, certDN);
        return userCert != null ? requestIsValidPassword(userCert, certPassword) : false;
    }

    /**
     * Returns -1 when no certificate matches, otherwise the code from
     * KSCertificateManager.userVerify over userData in the default charset.
     */
    public static int verifyUser(Context context, String certDN, String certPassword, String userData) {
        KSCertificate userCert = getUserCertificate(context, certDN);
        return userCert == null ? -1 : KSCertificateManager.userVerify(userCert, userData.getBytes(), new SecureData(certPassword.getBytes()));
    }

    /**
     * bForce true searches only certificates inside the app data directory, false only those
     * outside it. Neither list is deduplicated, so the first matching DN in loader order wins.
     */
    public static KSCertificate getUserCertificate(boolean bForce, Context context, String certDN) {
        Vector<KSCertificate> certificateList = null;
        if (bForce) {
            certificateList = getCertificateListfromAppAsVector(context);
        } else {
            certificateList = getCertificateListfromSDCardAsVector(context);
        }

        if (certificateList != null && !certificateList.isEmpty()) {
            for (int i = 0; i < certificateList.size(); ++i) {
                KSCertificate userCert = certificateList.elementAt(i);
                if (userCert != null && !TextUtils.isEmpty(certDN) && !TextUtils.isEmpty(userCert.getSubjectDn()) && userCert.getSubjectDn().toLowerCase().trim().equals(certDN.toLowerCase().trim())) {
                    return userCert;
                }
            }
        }

        return null;
    }
}
