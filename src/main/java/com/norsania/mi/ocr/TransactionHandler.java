package com.norsania.mi.ocr;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.cyvera.corelib.baseintrf.BaseActivity;
import com.cyvera.corelib.data.transaction.E3376;
import com.cyvera.corelib.data.transaction.E3452;
import com.cyvera.corelib.data.transaction.E9256;
import com.cyvera.corelib.data.tr.base.Transaction;
import com.cyvera.corelib.shared.watch.WatchListManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is bound to one BaseActivity, whose message handler receives most results. Each
 * request kind keeps a single stored id, so calling the same request again overwrites the id of
 * the earlier call. A reply for the earlier id then matches no branch of the callbacks.
 */
public class TransactionHandler implements TranCallback {

    // 로그인 유형
    public static final int ML_LOGIN = 1;
    /**
     * ML_LOGIN, ML_ACTIVE and ML_GTS are the modes passed to requestMultiLoginImpl and
     * handleMultiLoginResponse, and requestGTSSise stores them in gtsMode. ML_LOGIN and ML_GTS
     * both send '3' as the first E9236 byte; they differ only in the on/off byte and in which id
     * field keeps the request.
     */
    public static final int ML_ACTIVE = 2;
    public static final int ML_GTS = 3;

    public static final int GLOBAL_REQ_REFRESH  =  1;
    public static final int GLOBAL_REQ_NOLOGIN  =  2;

    /**
     * TR_USER_C2DM_ENC holds the same code that requestRegistC2DMENC writes as a literal.
     * TR_SB_PUSH_TOKEN_REG is the code requestRegistSmartBroker sends.
     */
    public static final String TR_USER_C2DM_ENC = "E5952";
    public static final String TR_SB_PUSH_TOKEN_REG = "p9201";

    /**
     * Source of the message handler that most parsers post to, and the Context used for Toasts,
     * config reads and CloudConfigManager.
     */
    private BaseActivity activity;

    static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.US);

    /**
     * Starts as the session user id stored in AppConfig, and setLoginInfo replaces it. Most
     * request builders below return without sending when it is null or empty, and several copy it
     * into a fixed 8-, 11- or 13-byte field.
     */
    private String sessionUserId = "";
    /**
     * Only setLoginInfo writes this. It stores the output of SecureChannel.encryptSelf_new, not
     * the text passed in.
     */
    private String encryptedPassword = "";

    // Transaction 요청 ID
    private int pollingRqId = -1;
    /**
     * Each field holds the id NetSession returned for the last request of its kind, and -1 when
     * nothing of that kind is outstanding. The callback methods test the fields in a fixed order,
     * so an id is only routed to the handler of the first field that equals it.
     */
    private int secureKeyRqId = -1;
    private int certPwdErrorRqId = -1;
    private int registPushRqId = -1;
    private int queryPushRqId = -1;
    private int secondPushRqId = -1;
    private int secondPushAltRqId = -1;
    private int noticeCountRqId = -1;
    private int stopMitRqId = -1;
    private int overseaStopRqId = -1;
    private int cloudRqId = -1;
    private int saveCloudRqId = -1;
    private int saveCloud2RqId = -1;
    private int cloudStoreRqId = -1;
    private int cloudSave3RqId = -1;
    private int multiLoginInfoRqId = -1;
    private int multiLoginLastRqId = -1;
    private int multiLoginGtsRqId = -1;
    /**
     * Set from the count field of E9236OutBlock0 and used as the loop bound when E9236OutBlock1 is
     * parsed. Block 1 is only parsed when this count is above zero, so it relies on block 0 of the
     * same reply arriving first.
     */
    private int multiConnCount = 0;
    private int loadCloudRqId = -1;
    private int setCloudRqId = -1;
    private int checkCgRqId = -1;
    private int quickLoanSmsRqId =-1;
    private int gtsSiseRqId = -1;
    private int gtsNoticeRqId = -1;
    private int micheAllimRqId = -1;

    private int motpPushRqId = -1;

    /**
     * Written by requestGTSSise before it sends E7450. When the reply arrives, ML_LOGIN selects
     * handleGtsMarketResponse, ML_ACTIVE selects handleGtsMarketResponseAlt, and ML_GTS runs
     * neither parser.
     */
    private int gtsMode = ML_LOGIN;

    /**
     * Read only by sendFDSPacket, which returns at once when this is false. Logout and relogin
     * then send no E9881 packet.
     */
    private boolean fdsEnabled = true;

    /**
     * Public result strings that other code can read. The relogin callback fills m_strLoginResult
     * and m_strLoginMessage. The code-guard reply and onMessageData fill the two CheckCG strings,
     * which onReleaseData reads afterwards.
     */
    public String m_strLoginResult = "";
    public String m_strCheckCGResult = "";
    public String m_strCheckCGMessage = "";
    public String m_strLoginMessage = "";


    /**
     * Caret-joined position counts. handleStopMitResponse writes three values ending in a caret,
     * and handleOverseaStopResponse appends seven more to that string.
     */
    private String lastPositionInfo = "";

    /**
     * Takes the current session user id from AppConfig. It also reads the NOUSE_FDS_ANDROID app
     * setting once, so later changes to that setting do not reach this instance.
     */
    public TransactionHandler(BaseActivity activity)
    {
        this.activity = activity;
        sessionUserId = AppConfig.getSessionUserId();

        // Only the exact value "1" turns FDS sending off; any other value leaves it on.
        String flag = ResizeUtil.getAppConfig(this.activity, "NOUSE_FDS_ANDROID");
        if (flag.equals("1")) {
            fdsEnabled = false;
        } else {
            fdsEnabled = true;
        }
    }

    // ----------------------------
    // Transaction 요청 메서드
    // ----------------------------

    static public void requestSendAccountList(boolean bOnlyEmptyList) {
        // Sends nothing unless an AccountManager exists and the login is a certificate login. When
        // bOnlyEmptyList is set or no accounts are held, it sends the empty list (count "000");
        // otherwise it sends the manager's count and joined account string.
        AccountManager accMgr = AccountManager.getInstance();
        if (accMgr == null || !NetConstants.isCertLogin())
            return;

        if (bOnlyEmptyList || accMgr.getAccountCount() == 0) {
            requestSyncAccountList(0, "");
        } else {
            requestSyncAccountList(accMgr.getAccountCount(), accMgr.getAccountStrList());
        }
    }

    static public void requestSyncAccountList(int nCount, String strAccNo_list) {
        // The payload is the count zero-padded to three digits followed directly by the account
        // string. For example, 2 accounts with list "AAAAAAAAAAABBBBBBBBBBB" become
        // "002AAAAAAAAAAABBBBBBBBBBB". The buffer is sized from the encoded byte length rather
        // than the char count, so the whole string fits.
        String strPacket =  String.format("%03d", nCount).concat(strAccNo_list);

        PacketReader pr = new PacketReader(strPacket.getBytes().length);
        pr.setStringNE(strPacket, strPacket.getBytes().length);
        byte[] szOutData = pr.getBuffer();

        CommandRequest cmdReq = new CommandRequest();
        // The 'T' command is sent encrypted and without a TranDataLink, so no reply is routed to
        // this class.
        cmdReq.setCommand((byte)'T');//sCommand
        cmdReq.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);//sPacketOpt
        cmdReq.setReqData(szOutData);
        NetSession.requestCommand(cmdReq);
    }

    static public void requestSyncAccountAdd(int nAddCount, String strAccNo_add) {
        // Same guards as requestSendAccountList.
        AccountManager accMgr = AccountManager.getInstance();
        if (accMgr == null || !NetConstants.isCertLogin())
            return;

        // The packet carries the whole existing list plus the new entries, with a count covering
        // both. For example, 3 held accounts and 1 added give "004" followed by the 3 existing
        // numbers and then the new one.
        int nTotalCount = nAddCount + accMgr.getAccountCount();
        String strPacket =  String.format("%03d", nTotalCount).concat(accMgr.getAccountStrList() + strAccNo_add);

        PacketReader pr = new PacketReader(strPacket.getBytes().length);
        pr.setStringNE(strPacket, strPacket.getBytes().length);
        byte[] szOutData = pr.getBuffer();

        CommandRequest cmdReq = new CommandRequest();
        cmdReq.setCommand((byte)'T');//sCommand
        cmdReq.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);//sPacketOpt
        cmdReq.setReqData(szOutData);
        NetSession.requestCommand(cmdReq);
    }

    // 공동인증서 주민번호 요청
    static public void requestSyncJuminNum(boolean bOFFExcFlag, String juminNo, String juminNoEnc) {
        // Builds a 48-byte 'N' command: "002" in 3 bytes, the plain number in 13 and the encrypted
        // number in 32. strJuminNo stays empty when bOFFExcFlag is true, and the encrypted value
        // is also cleared then, so both number fields go out blank.
        String strJuminNo = "";
        // A null plain number is replaced by an empty string so the later copy and setStringNE get
        // a string.
        if(juminNo == null) {
            juminNo = "";
        }
        if(bOFFExcFlag) {
            juminNoEnc = "";
        } else {
            strJuminNo = juminNo;
        }

        PacketReader pr = new PacketReader(48);
        pr.setStringNE("002", 3);
        pr.setStringNE(strJuminNo, 13);
        pr.setStringNE(juminNoEnc, 32);

        byte[] szOutData = pr.getBuffer();

        CommandRequest cmdReq = new CommandRequest();
        cmdReq.setCommand((byte)'N');//sCommand
        cmdReq.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);//sPacketOpt
        cmdReq.setReqData(szOutData);
        NetSession.requestCommand(cmdReq);
    }

    static public void requestSyncUserID(String strUserID) {
        // Null or empty ids send nothing. The 39-byte layout is id 8, phone 15, media code 2,
        // online flag 1, MAC 12 and a trailing 'X', which is the requestRegistUser layout plus one
        // byte. As a static method it attaches no TranDataLink.
        if(strUserID != null && ! strUserID.isEmpty()) {
            PacketReader pr = new PacketReader(39);
            pr.setStringNE(strUserID, 8);
            pr.setStringNE(SystemUtil.getPhoneNo(), 15);
            pr.setStringNE(SystemUtil.getConnMediaCode(), 2); // Mobile
            pr.setByte((byte)'1'); //User_online (1/0)
            String strMacAdr = SystemUtil.getMacAddress();
            // An empty MAC is replaced by twelve '0' characters to fill the 12-byte field; any
            // other value is uppercased.
            if(strMacAdr.equals(""))
                strMacAdr = "000000000000";
            else
                strMacAdr = strMacAdr.toUpperCase();

            pr.setStringNE(strMacAdr, 12); // MacAddr
            pr.setByte((byte)'X');

            byte[] szOutData = pr.getBuffer();
            CommandRequest cmdReq = new CommandRequest();
            cmdReq.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);//sPacketOpt
            cmdReq.setCommand((byte)'O');//sCommand
            cmdReq.setReqData(szOutData);
            NetSession.requestCommand(cmdReq);
        }
    }

    /**
     * Parses the 'X' secure-channel reply. The timeout path calls it with null and 0. On success
     * it stores the key, passes the session id to the secure keypad and posts message 14 with arg
     * 10. Every other outcome except a retry posts 14 with arg 0.
     */
    private void handleSecKeyResponse(byte[] sData, int nDataLen) {
        if(sData != null && nDataLen > 0) {
            // Copies exactly nDataLen bytes, so any extra capacity in the response buffer is not
            // passed to SecureChannel.
            byte[] sharedKey = new byte[nDataLen];
            System.arraycopy(sData, 0, sharedKey, 0, nDataLen);

            int nResultSet = SecureChannel.setSharedEncKey(sharedKey);
            // A -100 result with a retry allowed by SecureChannel sends a fresh key request and
            // returns without posting, leaving the outcome to that new request. onRequestData
            // clears secureKeyRqId before calling here, so the new id stored by requestSecKey is
            // kept.
            if(nResultSet == -100 && SecureChannel.retryExchangeSharedKey()) {
                //재요청
                requestSecKey();
                return;
            }
            if(nResultSet<0) {
                //보안채널 생성에 실패
            } else {
                AppLogger.d("메인TranProc", "=== 보안채널 생성 성공 === " );
                SecureKeypad.setSecureKey(SecureChannel.getSessionId());
                MessageHelper.sendMessage(activity.getMsgHandler(), 14, 10, 0);
                return;
            }
        } else {
            //요청 TimeOut
        }
        MessageHelper.sendMessage(activity.getMsgHandler(), 14, 0, 0);
    }

    /**
     * Parses E5905OutBlock from requestSecondQueryPush as six one-byte flags, where 'Y' means
     * true. Only the isUse=true call, which onRequestData makes for the alt request, saves them
     * with AppConfig.setPushConfig(..., false). The non-alt reply is read and dropped.
     */
    private void handleAlarmPushConfig(String szBlockName, byte[] sPacketData, int nPacketLen, boolean isUse) {
        if(sPacketData != null && nPacketLen > 0) {
            PacketReader pr = new PacketReader(sPacketData, nPacketLen);
            pr.setAttrUse(false);

            if(szBlockName.equals("E5905OutBlock")) // 알림서비스2
            {
                boolean[] pushResult = new boolean[6];

                int i;
                byte cTemp;
                for(i=0; i<6; ++i) //총 6개 필드
                {
                    cTemp = pr.getByte();
                    pushResult[i] = (cTemp == 'Y');
                }
                if(isUse)
                    AppConfig.setPushConfig(pushResult, false);
            }
        }
    }

    /**
     * Parses s9991OutBlock. It skips 9 bytes and reads three 9-digit counts in the order stock,
     * bond, trans. The string is stored in reverse order with a trailing caret so the overseas
     * reply can append to it; for example stock 2, bond 0, trans 1 give "1^0^2^".
     */
    private void handleStopMitResponse(String szBlockName, byte[] sPacketData, int nPacketLen) {
        if(sPacketData != null && nPacketLen > 0) {
            PacketReader pr = new PacketReader(sPacketData, nPacketLen);
            pr.setAttrUse(true);

            if(szBlockName.equals("s9991OutBlock")) {
                pr.getStringNE(9);
                int krStock = pr.getInt(9);
                int krBond = pr.getInt(9);
                int krTrans = pr.getInt(9);
                lastPositionInfo = ""+krTrans+"^"+krBond+"^"+krStock+"^";
                AccountManager mgr = AccountManager.getInstance();
                // When any held account uses the overseas stop feature, the s9678 request is sent
                // and this method returns without posting. handleOverseaStopResponse then posts
                // the combined string.
                if(mgr != null && mgr.getAccountList() != null && !mgr.getAccountList().isEmpty()) {
                    ArrayList<Account> list = mgr.getAccountList();
                    for(Account next : list) {
                        if(next.bUseOverseaStockMit()) {
                            requestOverseaStopMit();
                            return;
                        }
                    }
                }

                // Posts 9204 only when at least one count is above zero. The string is rebuilt
                // without the trailing caret, so the example above is posted as "1^0^2".
                ArrayList<String> split = ResizeUtil.split(lastPositionInfo, "^");
                boolean isZero = true;
                for(String num : split) {
                    if(ResizeUtil.getSafeInt(num) > 0) {
                        isZero = false;
                        break;
                    }
                }
                if(activity != null && !isZero) {
                    lastPositionInfo = String.format("%s^%s^%s", krTrans, krBond, krStock);
                    MessageHelper.sendMessage(activity.getMsgHandler(), 9204, lastPositionInfo);
                }
            }
        }
    }

    /**
     * Reads E9299OutBlock: it skips a 5-byte field and reads the error count from an 8-digit
     * field. It posts 9102 with arg1 0 and the count as arg2, and posts 9102 with arg1 -1 when no
     * data arrived. onRequestTimeout posts the same -1 form.
     */
    private void handleCertPwdErrorResponse(String szBlockName, byte[] sPacketData, int nPacketLen) {
        if(sPacketData != null && nPacketLen > 0) {
            PacketReader pr = new PacketReader(sPacketData, nPacketLen);
            pr.setAttrUse(true);
            if(szBlockName.equals("E9299OutBlock")) {
                pr.getStringNE(5);
                int certPwdErrCnt  = (int)pr.getLong(8);//인증서오류횟수

                MessageHelper.sendMessage(activity.getMsgHandler(), 9102, 0, certPwdErrCnt);
            }
        } else {
            MessageHelper.sendMessage(activity.getMsgHandler(), 9102, -1, 0);
        }
    }

    /**
     * Called from the relogin callback after m_strLoginResult is set. Any result other than
     * "91000" takes the failure path: requests are re-enabled, the login is marked failed, logout
     * starts and 9213 is posted 200 ms later. The alert is skipped for "94726". On "91000" it
     * re-sends user, account, ID-number and mandate registrations, restores the saved global
     * real-time list, registers the public key for the login type and finally posts 9221.
     */
    private void onReloginSuccess() {
        if (!m_strLoginResult.equals("91000")) {
            // Requests are re-enabled before logout so the logout step can still send packets.
            NetSession.m_isEnableRequest = true;
            NetConstants.setLoginFailed();
            ResizeUtil.getMainActivity().startLogout(false, true);
            Log.w("PKB", String.format("자동재접속 오류 [%s] %s", m_strLoginResult, m_strLoginMessage));
            if (!m_strLoginResult.equals("94726"))
                ResizeUtil.showAlert(activity, "재접속 실패", m_strLoginMessage);
            MessageHelper.sendMessageDelayed(activity.getMsgHandler(), 9213, 200);
            return;
        }
        requestRegistUser();
        requestSendAccountList(false);
        requestSyncJuminNum(false, NetConstants.getJuminNo(), NetConstants.getJuminNoEnc());
        if(NetConstants.isHasMandateAcc())
            requestMandateAcc();

        // Re-adds the global real-time list saved in common.real.global, if any. This restores the
        // list after reconnecting without waiting for a new E7450 reply.
        String REAL_GBL_LIST = AppConfig.getString("common.real.global", "");
        Log.e("PKB", "Relogin REAL_GBL:" + REAL_GBL_LIST);
        if(!REAL_GBL_LIST.isEmpty())
            LinkData.addRealGBLList(REAL_GBL_LIST);

        if(NetConstants.isCertLogin()) {
            // Key-based logins take a string key from NetConstants and send nothing when it is
            // null. NHAuth and FinCert have their own senders, and FIDO and PIN go through
            // requestRegistEtcPubKey, which hex-decodes for FIDO and Base64-decodes otherwise.
            if (NetConstants.isFidoLogin() || NetConstants.isPinLogin() || NetConstants.isNHAuthLogin() || NetConstants.isFinCertLogin()) {
                String pubkey = NetConstants.getEtcPubkey();
                if(pubkey != null) {
                    if (NetConstants.isNHAuthLogin()) {
                        requestNHAuthRegistEtcPubKey(pubkey);
                    } else if (NetConstants.isFinCertLogin()) {
                        requestFinCertRegistPubKey(pubkey);
                    } else {
                        requestRegistEtcPubKey(pubkey);
                    }
                }
            } else {
                if(ResizeUtil.getMainActivity() != null) {
                    // For other certificate logins, storage type 1 with cloud available reads the
                    // key from CloudCertManager by certificate DN; other cases read it from the
                    // local certificate store. A null key means no 'Y' command is sent.
                    int nTypeCertStorageLogin = CloudCertManager.getTypeCertStorageLogin();

                    byte[] bPubKey = null;
                    // 클라우드 저장 인증서(1)인 경우 클라우드에서 공개키를 얻는다
                    if (CloudCertManager.isAvailableCloud() && 1 == nTypeCertStorageLogin) {
                        bPubKey = CloudCertManager.getPubKey(NetConstants.getCertDN());
                    } else {
                        bPubKey = CertificateHelper.getPubKey(activity, NetConstants.getCertDN());
                    }
                    if (bPubKey != null) {
                        requestRegistPubKey(bPubKey);
                    }
                }
            }
        }

        // Re-enabled only after all the re-registration requests above have been issued, followed
        // by 9221.
        NetSession.m_isEnableRequest = true;
        MessageHelper.sendMessage(activity.getMsgHandler(), 9221);

    }

    /**
     * Reads E9251OutBlock: it skips 14 and 15 bytes and keeps the 5-char result code.
     * onMessageData can replace that code with "99998", and onReleaseData then compares it with
     * "91000" to decide whether to post 216.
     */
    private void handleCheckCodeGuardResponse(String szBlockName, byte[] sPacketData, int nPacketLen) {
        if(sPacketData != null && nPacketLen > 0)
        {
            PacketReader pr = new PacketReader(sPacketData, nPacketLen);
            pr.setAttrUse(true);

            if(szBlockName.equals("E9251OutBlock"))
            {
                pr.getStringNE(14);
                pr.getStringNE(15);
                String code = pr.getStringNE(5);
                m_strCheckCGResult = code;  // 결과코드 저장
            }
        }
    }

    /**
     * Reads E9204OutBlock0: it skips 5 bytes and then reads three one-char flags. The
     * account-cloud flag is applied only when it is not blank. The display type and interest-cloud
     * flag are always written, with "1" meaning on for both cloud flags.
     */
    private void handleCloudInfoResponse(String szBlockName, byte[] sPacketData, int nPacketLen) {
        if(sPacketData != null && nPacketLen > 0) {
            PacketReader pr = new PacketReader(sPacketData, nPacketLen);
            pr.setAttrUse(true);
            if(szBlockName.equals("E9204OutBlock0")) {
                pr.getStringNE(5);
                String accCloudUseYN = pr.getStringNE(1);
                String accInfoGubun = pr.getStringNE(1);
                String intCloudUseYN = pr.getStringNE(1);

                if(accCloudUseYN != null && accCloudUseYN.trim().length() > 0)
                    AppConfig.setAccountCloudUse(accCloudUseYN.equals("1"));
                AppConfig.setAccDispType(accInfoGubun);
                AppConfig.setInterestCloudUse(intCloudUseYN.equals("1"));

                WatchListManager manager = WatchListManager.get();
                // When the watch list is set to use the cloud, its cloud load is started and its
                // subscription is registered with DisposableManager. The first emitted value
                // clears the non-main group of that manager.
                if(manager != null && manager.getUseCloud()) {
                    DisposableManager.get().add(
                            manager.loadCloud(false)
                                    .subscribe(val -> DisposableManager.get().clear(false)),
                            false);
                }
            }
        }
    }

    /**
     * Used when gtsMode is ML_LOGIN. The entry count is the packet length divided by 4, while each
     * pass reads one 3-char market code; for example a 12-byte packet gives 3 codes. "000" is
     * skipped. "USN" adds "USA," and sets Nasdaq basic. "USA" adds the code as received and clears
     * Nasdaq basic. Any other code is appended without changing isEmpty.
     */
    private void handleGtsMarketResponse(String szBlockName, byte[] sPacketData, int nPacketLen) {
        if(sPacketData != null && nPacketLen > 0) {
            PacketReader pr = new PacketReader(sPacketData, nPacketLen);
            pr.setAttrUse(true);

            if(szBlockName.equals("E7450OutBlock0")) {
                int cnt = nPacketLen / 4;
                boolean isEmpty = true;
                String realGbl = "";
                for(int i = 0; i < cnt; ++i) {
                    String marketCode = pr.getStringNE(3);
                    if(marketCode.equals("000")) {

                    } else if(marketCode.equalsIgnoreCase("USN")) {
                        realGbl += "USA,";
                        SystemUtil.setNasdaqBasic(true);
                        isEmpty = false;
                    } else if(marketCode.equalsIgnoreCase("USA")) {
                        realGbl += marketCode + ",";
                        SystemUtil.setNasdaqBasic(false);
                        isEmpty = false;
                    } else {
                        realGbl += marketCode + ",";
                    }
                }
                // When no USA or USN code came back, "USA," is appended and Nasdaq basic is set.
                // So codes HKG and 000 give "HKG,USA,", and codes HKG and USN also give
                // "HKG,USA,".
                if(isEmpty) {
                    realGbl += "USA,";
                    SystemUtil.setNasdaqBasic(true);
                }
                LinkData.addRealGBLList(realGbl);

                // The merged list goes to LinkData, then the main activity gets message 2000 with
                // arg 1.
                ResizeUtil.getMainActivity().sendMessage(2000, 1,0);
            }
        }
    }

    /**
     * Used when gtsMode is ML_ACTIVE. It parses the same way as handleGtsMarketResponse, but a
     * zero-length packet is also accepted. That case gives 0 entries and falls through to the
     * "USA," default.
     */
    private void handleGtsMarketResponseAlt(String szBlockName, byte[] sPacketData, int nPacketLen) {
        if(sPacketData != null && nPacketLen >= 0) {
            PacketReader pr = new PacketReader(sPacketData, nPacketLen);
            pr.setAttrUse(true);

            if(szBlockName.equals("E7450OutBlock0")) {
                int cnt = nPacketLen / 4;
                boolean isEmpty = true;
                String realGbl = "";
                for(int i = 0; i < cnt; ++i) {
                    String str = pr.getStringNE(3);
                    if(str.equals("000")) {

                    } else if(str.equalsIgnoreCase("USN")) {
                        realGbl += "USA,";
                        SystemUtil.setNasdaqBasic(true);
                        isEmpty = false;
                    } else if(str.equalsIgnoreCase("USA")) {
                        realGbl += str + ",";
                        SystemUtil.setNasdaqBasic(false);
                        isEmpty = false;
                    } else {
                        realGbl += str + ",";
                    }
                }

                if(isEmpty) {
                    realGbl += "USA,";
                    SystemUtil.setNasdaqBasic(true);
                }
                LinkData.addRealGBLList(realGbl);

                ResizeUtil.getMainActivity().sendMessage(2000, 1,0);
            }
        }
    }

    /**
     * Reads E7927OutBlock0. It skips 27 fixed fields (5 in the first group, 4 in each of the next
     * five and 2 in the last) and then reads a one-char flag. Any flag other than "Y", including a
     * blank, posts 9209 to the main view.
     */
    private void handleGtsNoticeResponse(String szBlockName, byte[] sPacketData, int nPacketLen) {
        if(sPacketData != null && nPacketLen > 0)
        {
            PacketReader pr = new PacketReader(sPacketData, nPacketLen);
            pr.setAttrUse(true);

            if(szBlockName.equals("E7927OutBlock0")) {
                pr.getStringNE(2);
                pr.getStringNE(50);
                pr.getStringNE(8);
                pr.getStringNE(1);
                pr.getStringNE(8);

                pr.getStringNE(2);
                pr.getStringNE(50);
                pr.getStringNE(1);
                pr.getStringNE(8);

                pr.getStringNE(2);
                pr.getStringNE(50);
                pr.getStringNE(1);
                pr.getStringNE(10);

                pr.getStringNE(2);
                pr.getStringNE(50);
                pr.getStringNE(1);
                pr.getStringNE(8);

                pr.getStringNE(2);
                pr.getStringNE(50);
                pr.getStringNE(1);
                pr.getStringNE(8);

                pr.getStringNE(2);
                pr.getStringNE(50);
                pr.getStringNE(1);
                pr.getStringNE(8);

                pr.getStringNE(2);
                pr.getStringNE(50);

                String filler = pr.getStringNE(1);
                if (!filler.equals("Y")) {
                    ResizeUtil.getIMainView().sendMessage(9209, "");
                }
            }
        }
    }

    /**
     * Reads the three leading fields of E7353OutBlock0 and keeps none of them. micheAllimRqId
     * stays set until onReleaseData clears it.
     */
    private void handleMicheAllimResponse(String szBlockName, byte[] sPacketData, int nPacketLen) {
        if(sPacketData != null && nPacketLen > 0)
        {
            PacketReader pr = new PacketReader(sPacketData, nPacketLen);
            pr.setAttrUse(true);

            if(szBlockName.equals("E7353OutBlock0"))
            {
                pr.getStringNE(11);
                pr.getStringNE(1);
                pr.getStringNE(1);
            }
        }
    }

    /**
     * Parses the E9236 reply in two blocks. Block 0 skips 5 bytes, stores the Y/N allow flag and
     * reads the 3-digit count, then skips 48 bytes. Block 1 then walks that many entries. A blank
     * 15-char id consumes only those 15 bytes, and the next entry is read from right after it.
     */
    private void handleMultiLoginResponse(int mode, String szBlockName, byte[] sPacketData, int nPacketLen) {
        if(sPacketData != null && nPacketLen > 0)
        {
            PacketReader pr = new PacketReader(sPacketData, nPacketLen);
            pr.setAttrUse(true);
            if(szBlockName.equals("E9236OutBlock0"))
            {
                pr.getStringNE(5);
                char operateCode = pr.getStringNE(1).charAt(0);//YorN
                boolean isOperate = operateCode == 'Y';
                AppConfig.setMultiConnAllow(isOperate);

                String totCount = pr.getStringNE(3);
                totCount = totCount.trim();

                multiConnCount = Integer.parseInt(totCount);
                pr.getStringNE(48);
            }
            else if(szBlockName.equals("E9236OutBlock1") && multiConnCount > 0)
            {
                // When connections are allowed, the entries are only examined while the current
                // screen is GTS. The count covers entries marked logged on ('Y') whose id differs
                // from the device phone number. Any such entry posts 112 for ML_LOGIN and ML_GTS,
                // or 113 for ML_ACTIVE.
                if(AppConfig.isMultiConnAllow()) //접속허용
                {
                    if(!NetConstants.isCurrScrGTS())
                    {
                        return;
                    }

                    long nMeCount = 0;
                    for(int i=0; i<multiConnCount; ++i) {
                        String userId = pr.getStringNE(15).trim();
                        if(userId.length() > 0) {
                            String userName = pr.getStringNE(2);
                            String hostName = pr.getStringNE(8);
                            String mediaCode = pr.getStringNE(6);

                            char isLogon = pr.getStringNE(1).charAt(0);//yorn

                            if(isLogon == 'Y' && !userId.equalsIgnoreCase(SystemUtil.getPhoneNo()))
                                ++nMeCount;
                            String offDate = pr.getStringNE(20);
                        }
                    }

                    if(nMeCount > 0) {
                        if(mode == ML_LOGIN || mode == ML_GTS) { //로그인
                            MessageHelper.sendMessage(activity.getMsgHandler(), 112);
                        } else if(mode == ML_ACTIVE) {  // 활동중
                            MessageHelper.sendMessage(activity.getMsgHandler(), 113);
                        }
                    }
                }
                else // 접속금지
                {
                    // When connections are not allowed, the logon flag is read and ignored, and
                    // every non-blank entry whose id differs from the phone number is counted. The
                    // result posts 87 for ML_LOGIN or 88 for ML_ACTIVE; ML_GTS posts nothing here.
                    long nMeCount = 0;
                    for(int i=0; i<multiConnCount; ++i)
                    {
                        String userId = pr.getStringNE(15).trim();
                        if(userId.length() > 0)
                        {
                            String userName = pr.getStringNE(2);
                            String hostName = pr.getStringNE(8);
                            String mediaCode = pr.getStringNE(6);
                            if(!userId.equalsIgnoreCase(SystemUtil.getPhoneNo()))
                                ++nMeCount;

                            pr.getStringNE(1);
                            String endTime = pr.getStringNE(20);
                        }
                    }
                    if(nMeCount > 0) {
                        if (mode == ML_LOGIN) { //로그인
                            MessageHelper.sendMessage(activity.getMsgHandler(), 87);
                        } else if (mode == ML_ACTIVE) {  // 활동중
                            MessageHelper.sendMessage(activity.getMsgHandler(), 88);
                        }
                    }
                }
            }
        }
    }

    /**
     * bOn=true sends E9236 with on byte '1' and keeps the id so the reply reaches
     * handleMultiLoginResponse in ML_GTS mode. false sends '2' and keeps no id.
     */
    public void registerGtsScreenOnOff(boolean bOn) {
        requestMultiLoginImpl(ML_GTS, bOn);
    }

    //----------------------------
    // Transaction 수신 처리
    //----------------------------
    private void handleNoticeCountResponse(String szBlockName, byte[] sPacketData, int nPacketLen) {
        // Reads E9434OutBlock0: skip 5, a 3-digit notice count, skip 7 and 100, a 7-char urgent
        // notice key and skip 100. The trimmed key posts 9214 only when it is non-empty and
        // differs from the value stored under urgent_notice. The count is always written to
        // LinkData as MAINMENU_NOTICE_COUNT.
        if(sPacketData != null && nPacketLen > 0)
        {
            PacketReader pr = new PacketReader(sPacketData, nPacketLen);
            pr.setAttrUse(true);
            if(szBlockName.equals("E9434OutBlock0"))
            {
                // The host date string is fetched and its result is not used.
                LinkData.getHostDateStr();
                String orgNotice = AppConfig.loadConfigData(ResizeUtil.getMainActivity().getApplicationContext(), "urgent_notice", "NOTICE");

                pr.getStringNE(5);
                int noticeCount  = pr.getInt(3);
                pr.getStringNE(7);
                pr.getStringNE(100);
                String emergencyNotice = pr.getStringNE(7);
                pr.getStringNE(100);
                emergencyNotice = emergencyNotice.trim();

                if(emergencyNotice!=null && !emergencyNotice.isEmpty() && !orgNotice.equals(emergencyNotice)) {
                    MessageHelper.sendMessage(activity.getMsgHandler(), 9214, emergencyNotice);
                }

                LinkData.setData("MAINMENU_NOTICE_COUNT", String.valueOf(noticeCount));
            }

        }
    }


    /**
     * Reads s9678OutBlock as seven 8-digit counts and appends them, caret-joined, to the string
     * left by handleStopMitResponse. For example "1^0^2^" plus 0,0,0,0,0,0,3 gives
     * "1^0^2^0^0^0^0^0^0^3", ten values in all.
     */
    private void handleOverseaStopResponse(String szBlockName, byte[] sPacketData, int nPacketLen)
    {
        if(sPacketData != null && nPacketLen > 0)
        {
            PacketReader pr = new PacketReader(sPacketData, nPacketLen);
            pr.setAttrUse(true);

            if(szBlockName.equals("s9678OutBlock"))
            {
                StringBuilder sbTemp = new StringBuilder(lastPositionInfo);

                for(int i=0; i<7; ++i) {
                    if(i<6) { sbTemp.append(pr.getInt(8)).append("^"); }
                    else { sbTemp.append(pr.getInt(8)); }
                }

                lastPositionInfo = sbTemp.toString();

                // Posts 9204 only when at least one of the ten values is above zero.
                ArrayList<String> split = ResizeUtil.split(lastPositionInfo, "^");
                boolean isZero = true;
                for(String num : split) {
                    if(ResizeUtil.getSafeInt(num) > 0) {
                        isZero = false;
                        break;
                    }
                }

                if(!isZero) {
                    MessageHelper.sendMessage(activity.getMsgHandler(), 9204, lastPositionInfo);
                }
            }
        }
    }

    /**
     * Reads E6713OutBlock from requestQueryPush: 15 one-byte fields, of which the first 10 become
     * Y/N flags, then one more byte. Flag 0 is the master push switch, and it is written to
     * alrim.push only when it differs from the stored value. The full array is saved only while
     * that switch is on.
     */
    private void handlePushConfigResponse(String szBlockName, byte[] sPacketData, int nPacketLen) {
        if(sPacketData != null && nPacketLen > 0)
        {
            PacketReader pr = new PacketReader(sPacketData, nPacketLen);
            pr.setAttrUse(true);

            if(szBlockName.equals("E6713OutBlock")) //push config
            {
                final int TOTAL_COUNT = 15;

                boolean[] pushResult = new boolean[10];

                int i;
                byte cTemp;
                for(i=0; i<TOTAL_COUNT; ++i) //총 15개 필드
                {
                    cTemp = pr.getByte();
                    if(i < 10)
                        pushResult[i] = (cTemp == 'Y');
                }
                pr.getByte();

                // 푸시설정 상태를 보관
                boolean pushConf = pushResult[0];
                if(pushConf != AppConfig.getBoolean("alrim.push", false))
                    AppConfig.setBoolean("alrim.push", pushConf);

                if(pushConf) {
                    AppConfig.setPushConfig(pushResult, true);
                }
                // Always followed by the non-alt E5905 query, whose reply handleAlarmPushConfig
                // reads without saving.
                requestSecondQueryPush(false);
            }
        }
    }

    /**
     * Reads E7923OutBlock0. It skips 12 fields totalling 2203 bytes and then reads a 5-digit local
     * loan count. Any non-zero count posts 9210 with "Y", and zero posts "N".
     */
    private void handleQuickLoanSmsResponse(String szBlockName, byte[] sPacketData, int nPacketLen)
    {
        if(sPacketData != null && nPacketLen > 0)
        {
            PacketReader pr = new PacketReader(sPacketData, nPacketLen);
            pr.setAttrUse(true);

            if(szBlockName.equals("E7923OutBlock0"))
            {
                String strDealNum = pr.getStringNE(20);
                String org_rigz11 = pr.getStringNE(11);
                String bank_id_key = pr.getStringNE(40);
                String sm_eup_cdz2 = pr.getStringNE(2);
                String num_im_gmsz20 = pr.getStringNE(20);
                String loan_prod_idz3 = pr.getStringNE(3);
                String cfn_filler2z50 = pr.getStringNE(50);
                String bank_agr_ntcdz20 = pr.getStringNE(20);
                String sbas_tab_fdz2000 = pr.getStringNE(2000);
                String hpn_token_keyz20 = pr.getStringNE(20);
                String dealing_dz9 = pr.getStringNE(9);
                String dealing_tmz8 = pr.getStringNE(8);

                int localLoanRgtCnt = pr.getInt(5);
                String quick_loan_chk_yn = "N";
                if(localLoanRgtCnt != 0) {
                    quick_loan_chk_yn = "Y";
                }

                MessageHelper.sendMessage(activity.getMsgHandler(), 9210, quick_loan_chk_yn);
            }
        }
    }

    /**
     * Sends a 'W' command whose first byte is '1' to lock or '0' to unlock. No packet flag or
     * TranDataLink is set.
     */
    public static void sendPwdLockCommand(boolean lock) {
        PacketReader pr = new PacketReader(2);
        pr.setByte((byte) (lock ? '1' : '0'));
        byte[] szOutData = pr.getBuffer();
        CommandRequest cmdReq = new CommandRequest();
        cmdReq.setCommand((byte) 'W');
        cmdReq.setReqData(szOutData);
        NetSession.requestCommand(cmdReq);
    }

    //----------------------------
    public void requestServerPush(boolean bForce)
    {
        // Sends the 8-byte session id as command 'G' when forced and 'H' otherwise. The packet
        // flag is 0x01. The returned id is not stored, so no callback branch matches its reply. A
        // negative return shows a failure toast.
        if(sessionUserId != null && sessionUserId.length() > 0) {
            PacketReader pr = new PacketReader(8);
            pr.setStringNE(sessionUserId, 8);

            byte[] szOutData = pr.getBuffer();

            CommandRequest cmdReq = new CommandRequest();
            cmdReq.setTranDataLink(this);
            cmdReq.setPacketFlag((byte)0x01);//sPacketOpt
            cmdReq.setCommand(bForce ? (byte)'G' : (byte)'H');//sCommand
            cmdReq.setReqData(szOutData);
            if( NetSession.requestCommand(cmdReq) < 0 )
            {
                // 명령 통신이 실패하였습니다.
                Toast.makeText(activity, "사용자 체결통보 등록 요청 실패 ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //----------------------------
    public void requestRegistUser()
    {
        // Sends the 38-byte layout used by requestSyncUserID without its trailing 'X', taking
        // sessionUserId as the id. A TranDataLink is attached, and a negative return shows a
        // toast.
        if(sessionUserId != null && ! sessionUserId.isEmpty()) {
            // recvbuf의 field값을 세팅
            PacketReader pr = new PacketReader(38);
            pr.setStringNE(sessionUserId, 8);
            pr.setStringNE(SystemUtil.getPhoneNo(), 15);
            pr.setStringNE(SystemUtil.getConnMediaCode(), 2); // Mobile
            pr.setByte((byte)'1'); //User_online (1/0)

            String strMacAdr = SystemUtil.getMacAddress();
            if(strMacAdr.equals(""))
                strMacAdr = "000000000000";
            else
                strMacAdr = strMacAdr.toUpperCase();

            pr.setStringNE(strMacAdr, 12); // MacAddr

            byte[] szOutData = pr.getBuffer();

            CommandRequest cmdReq = new CommandRequest();
            cmdReq.setTranDataLink(this);
            cmdReq.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);//sPacketOpt
            cmdReq.setCommand((byte)'O');//sCommand
            cmdReq.setReqData(szOutData);
            if( NetSession.requestCommand(cmdReq) < 0 )
            {
                // 명령 통신이 실패하였습니다.
                Toast.makeText(activity, "사용자 등록 요청 실패 ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //----------------------------
    public void requestSecondQueryPush(boolean isAlt)
    {
        // The header is command byte 1, user id 11, product byte 1 ('2' when isTx) and "01" in 2
        // bytes, 15 bytes in all, followed by one Y/N byte per stored flag. The 21-byte buffer
        // leaves 6 bytes for flags, the same count handleAlarmPushConfig reads back.
        boolean[] pushConfig = AppConfig.getPushConfig(1);

        PacketReader pr = new PacketReader(21);
        pr.setAttrUse(false);
        pr.setByte((byte) (isAlt ? '2' : '1'));//sCommand
        pr.setStringNE(sessionUserId, 11);
        pr.setByte((byte) (SystemUtil.isTx() ? '2' : '1'));
        pr.setStringNE("01", 2);

        for(int i=0; i<pushConfig.length; ++i) {
            pr.setByte((byte) (pushConfig[i] ? 'Y' : 'N'));
        }

        byte[] sOutData = pr.getBuffer();

        TranDataRequest tranReq = new TranDataRequest();
        tranReq.setTranDataLink(this);
        tranReq.setTrCode("E5905");
        tranReq.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);//sPacketOpt
        tranReq.setDataHeaderType(PacketUtil.PACKET_DATA_TYPE_NONE);
        tranReq.setReqData(sOutData);
        // isAlt chooses both the command byte ('2' or '1') and the id field. That choice decides
        // whether onRequestData passes isUse=true, which saves the echoed flags.
        if(! isAlt)
            secondPushRqId = NetSession.requestData(tranReq);
        else
            secondPushAltRqId = NetSession.requestData(tranReq);
    }

    //----------------------------
    public void requestGTSNotice()
    {
        // Sends only when at least one account is held, using the first account's number (11), a
        // blank byte and its password (300).
        PacketReader pr = new PacketReader(315);
        pr.setAttrUse(true);

        String strAccNo, strAccPwd;
        AccountManager mgr = AccountManager.getInstance();
        if(mgr.getAccountCount() > 0)
        {
            strAccNo = mgr.getAccount(0).m_strAccountNo;
            strAccPwd = mgr.getAccount(0).getAccountPwd();

            pr.setStringNE(strAccNo, 11);
            pr.setBytes((byte)' ',1);
            pr.setStringNE(strAccPwd, 300);

            byte[] sOutData = pr.getBuffer();

            TranDataRequest tranReq = new TranDataRequest();
            tranReq.setTranDataLink(this);
            tranReq.setTrCode("E7927");
            tranReq.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);//sPacketOpt
            tranReq.setDataHeaderType(PacketUtil.PACKET_DATA_TYPE_IFLG);
            tranReq.setReqData(sOutData);
            gtsNoticeRqId = NetSession.requestData(tranReq);
        }
    }

    public void requestMicheAllim()
    {
        // Sends only for a logged-in user with an account at index 0. The layout is '5', "S", the
        // 560-byte encrypted ID number, blank account fields, account 0's 300-byte password and
        // blank tail fields.
        if(NetConstants.isLoginUser() && AccountManager.getInstance() != null && AccountManager.getInstance().getAccount(0) != null)
        {
            PacketReader pr = new PacketReader(895);
            pr.setAttrUse(true);

            pr.setByte((byte)'5');
            pr.setStringNE("S", 1);
            pr.setStringNE(NetConstants.getJuminNoEnc(), 560);
            pr.setStringNE("", 11);
            pr.setStringNE("", 1);
            pr.setStringNE(AccountManager.getInstance().getAccount(0).getAccountPwd(), 300);
            pr.setStringNE("", 1);
            pr.setStringNE("", 12);

            byte[] sOutData = pr.getBuffer();

            TranDataRequest tranReq = new TranDataRequest();
            tranReq.setTranDataLink(this);
            tranReq.setTrCode("E7353");
            tranReq.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);//sPacketOpt
            tranReq.setDataHeaderType(PacketUtil.PACKET_DATA_TYPE_IFLG);
            tranReq.setReqData(sOutData);
            micheAllimRqId = NetSession.requestData(tranReq);
        }
    }

    public void requestGTSSise(int mode)
    {
        // Stored before sending so that onRequestData can pick the parser for this reply by mode.
        gtsMode = mode;

        PacketReader pr = new PacketReader(576);
        pr.setAttrUse(true);

        // Layout is 'S', the 560-byte encrypted ID number, '1' and 6 blank bytes.
        pr.setByte((byte)'S');
        pr.setStringNE(NetConstants.getJuminNoEnc(), 560);
        pr.setByte((byte)'1');
        pr.setStringNE("", 6);

        byte[] sOutData = pr.getBuffer();

        TranDataRequest tranReq = new TranDataRequest();
        tranReq.setTranDataLink(this);
        tranReq.setTrCode("E7450");
        tranReq.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);//sPacketOpt
        tranReq.setDataHeaderType(PacketUtil.PACKET_DATA_TYPE_IFLG);
        tranReq.setReqData(sOutData);
        gtsSiseRqId = NetSession.requestData(tranReq);
    }

    public void requestAppointDevQuery() {
        // Skipped once ssaid.registered is true. It queries E3376 with code "1" for account 0, and
        // uses the reply to decide whether this device must be registered.
        if(! AppConfig.getBoolean("ssaid.registered", false)) {
            Account acc = AccountManager.getInstance().getAccount(0);
            if(acc != null) {
                final E3376 tran = new E3376();
                E3376.INPUT input = (E3376.INPUT) tran.input;

                input.pcs_dit_cdz1 = "1";
                input.act_noz11 = acc.getAccountNo();
                input.pswd_noz300 = acc.getAccountPwd();

                tran.requestData(isTimeout -> {
                    E3376.OUTPUT output = (E3376.OUTPUT) tran.output;
                    // A timeout or a reply without a list ends the check, and ssaid.registered
                    // stays false so the query runs again next time.
                    if(isTimeout || output == null || output.list == null) {
                        return;
                    }
                    // The only-PC flag and the nickname of the entry whose address equals the
                    // device id are left in LinkData. requestAppointDevRegister reads both and
                    // clears them there.
                    LinkData.setData("E376_onlypc", output.trm_apm_ynz1);
                    ArrayList<E3376.E3376Item> apm_list = output.list;

                    boolean isExist = false;
                    for(E3376.E3376Item item : apm_list) {
                        if(item.mac_adrz256.equalsIgnoreCase(SystemUtil.getDeviceId())) {
                            LinkData.setData("E376_nickname", item.pc_nckz40);
                        }
                        // An entry matching the Android id marks the device as present. The second
                        // test does not depend on the entry, so when the device id equals the
                        // Android id, any non-empty list marks it present.
                        if(item.mac_adrz256.equalsIgnoreCase(SystemUtil.getAndroidId()) || SystemUtil.getDeviceId().equalsIgnoreCase(SystemUtil.getAndroidId())) {
                            isExist = true;
                        }
                    }
                    if(! isExist) {
                        requestAppointDevRegister();
                    }
                });
            }
        }
    }

    public void requestAppointDevRegister() {
        // Registers this device through E3376 with code "A". It sends the Android id in the
        // address field and the MAC in the disk field. The nickname is "<saved nickname>_<app
        // name>", for example "Phone_App". Both LinkData values are cleared as they are read.
        Account acc = AccountManager.getInstance().getAccount(0);
        if(acc != null) {
            Transaction tran = new E3376();
            E3376.INPUT input = (E3376.INPUT) tran.input;

            input.pcs_dit_cdz1 = "A";
            input.act_noz11 = acc.getAccountNo();
            input.pswd_noz300 = acc.getAccountPwd();
            input.mac_adrz256 = SystemUtil.getAndroidId();
            input.harddisk_ifoz256 = SystemUtil.getMacAddress();
            input.trm_apm_ynz1 = LinkData.getDataClear("E376_onlypc", true);
            input.pc_nckz40 = String.format("%s_%s", LinkData.getDataClear("E376_nickname", true), SystemUtil.getAppNameForGA());
            input.rgs_mdi_ifoz20 = "스마트폰";

            tran.requestData(isTimeout -> {
                // The flag is only set on a non-timeout reply, so after a timeout the next
                // requestAppointDevQuery runs the check again.
                if(! isTimeout) {
                    AppConfig.setBoolean("ssaid.registered", true);
                }
            });
        }
    }

    /**
     * Reports the certificate-password result as E9299: '1', user id 13, 'F' for an error or 'T'
     * otherwise, media code 2, cert login date 8, time 10, phone 15 and 15 blanks. The stored id
     * is returned to the caller, and the reply or timeout ends in message 9102.
     */
    public int requestCertPwdError(boolean bError)
    {
        // recvbuf의 field값을 세팅
        PacketReader pr = new PacketReader(79);
        pr.setAttrUse(true);

        pr.setByte((byte)'1');
        pr.setStringNE(sessionUserId, 13);
        pr.setByte(bError ? (byte)'F' : (byte)'T');
        pr.setStringNE(SystemUtil.getConnMediaCode(), 2);
        pr.setStringNE(NetConstants.getCertLoginDate(), 8);
        pr.setStringNE(NetConstants.getCertLoginTime(), 10);
        pr.setStringNE(SystemUtil.getPhoneNo(), 15);
        pr.setBytes((byte)' ', 15);

        byte[] szOutData = pr.getBuffer();

        TranDataRequest tranReq = new TranDataRequest();

        tranReq.setTranDataLink(this);
        tranReq.setTrCode("E9299");
        tranReq.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);//sPacketOpt
        tranReq.setReqData(szOutData);
        certPwdErrorRqId = NetSession.requestData(tranReq);
        return certPwdErrorRqId;
    }

    /**
     * Sends the E9251 code-guard check with user id, password (marked 'E' when encrypted), device
     * fields and the CodeGuard token in 400 bytes. checkCgRqId is kept after the data reply so
     * that onReleaseData can act on the result afterwards.
     */
    public void requestCheckCodeGuard()
    {
        PacketReader pr = new PacketReader(1475);
        pr.setAttrUse(true);
        pr.setByte((byte) ' ');
        pr.setByte((byte) ' ');
        pr.setStringNE(NetConstants.getUserID(), 300);
        pr.setByte(NetConstants.isUserPwdEnc() ? (byte)'E' : (byte)' ');
        pr.setStringNE(NetConstants.getUserPwd(), 560);
        pr.setStringNE(SystemUtil.getConnMediaCode(), 2);
        pr.setStringNE(SystemUtil.getPhoneNo(), 15);
        pr.setBytes((byte) ' ', 15);
        pr.setStringNE(SystemUtil.getMacAddress(), 12);
        pr.setStringNE(SystemUtil.getDeviceId(), 60);
        pr.setStringNE(SystemUtil.getDeviceModel(), 24);
        pr.setStringNE(SystemUtil.getOSVersion(), 10);
        pr.setStringNE(SystemUtil.getAppVersion2(), 8);
        pr.setByte((byte) 'n');
        pr.setByte((byte) ' ');
        pr.setByte((byte) ' ');
        pr.setByte((byte) ' ');

        String strToken = CodeGuardFacade.getToken();
        pr.setStringNE(strToken, 400);
        pr.setBytes((byte)' ', 24);

        byte[] szOutData = pr.getBuffer();

        TranDataRequest tranReq = new TranDataRequest();
        tranReq.setTranDataLink(this);
        tranReq.setTrCode("E9251");
        tranReq.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);//sPacketOpt
        tranReq.setReqData(szOutData);
        checkCgRqId = NetSession.requestData(tranReq);
    }

    public void requestFinCertRegistPubKey(String strPubKey)
    {
        // The 4-digit length counts the whole packet including itself: length 4, '7', '1', "***"
        // and the key. For example a 91-char key gives total 100 and prefix "0100".
        // requestRegistPubKey instead counts only the key bytes.
        int nTotalLen = strPubKey.length() + 9;

        PacketReader pr = new PacketReader(nTotalLen);
        String strLen = String.format("%04d", nTotalLen);
        pr.setStringNE(strLen, 4);    // Packet Length

        pr.setByte((byte)'7');
        pr.setByte((byte)'1');
        pr.setByte((byte)'*');
        pr.setByte((byte)'*');
        pr.setByte((byte)'*');
        pr.setStringNE(strPubKey, strPubKey.length());

        byte[] szOutData = pr.getBuffer();

        CommandRequest cmdReq = new CommandRequest();

        cmdReq.setTranDataLink(this);

        cmdReq.setCommand((byte)'M');//sCommand

        cmdReq.setReqData(szOutData);
        if( NetSession.requestCommand(cmdReq) < 0 )
        {
            Toast.makeText(activity, "금융인증 공개키 등록 실패 ", Toast.LENGTH_SHORT).show();
        }
    }

    public int requestOverseaStopMit() {
        // Layout is the user id in 20 bytes and "00". The reply goes to handleOverseaStopResponse,
        // which appends to lastPositionInfo as it stands.
        PacketReader pr = new PacketReader(24);
        pr.setAttrUse(true);

        pr.setStringNE(NetConstants.getUserID(), 20);
        pr.setStringNE("00", 2);

        byte[] sOutData = pr.getBuffer();
        TranDataRequest tranReq = new TranDataRequest();
        tranReq.setTranDataLink(this);
        tranReq.setTrCode("s9678");
        tranReq.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);//sPacketOpt
        tranReq.setDataHeaderType(PacketUtil.PACKET_DATA_TYPE_IFLG);
        tranReq.setReqData(sOutData);
        overseaStopRqId = NetSession.requestData(tranReq);
        return overseaStopRqId;
    }

    public int requestStopMit() {
        // Layout is id 8, '1', 8 and 12 blank bytes, '1', and 'T' when isTx or 'M' otherwise. The
        // reply starts the position chain in handleStopMitResponse.
        PacketReader pr = new PacketReader(37);
        pr.setAttrUse(true);

        pr.setStringNE(sessionUserId, 8);
        pr.setByte((byte)'1');
        pr.setStringNE("", 8);
        pr.setStringNE("", 12);

        pr.setByte((byte)'1');
        pr.setByte(SystemUtil.isTx() ? (byte)('T') : (byte)('M'));
        byte[] sOutData = pr.getBuffer();

        TranDataRequest tranReq = new TranDataRequest();
        tranReq.setTranDataLink(this);
        tranReq.setTrCode("s9991");
        tranReq.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);//sPacketOpt
        tranReq.setDataHeaderType(PacketUtil.PACKET_DATA_TYPE_IFLG);
        tranReq.setReqData(sOutData);
        stopMitRqId = NetSession.requestData(tranReq);
        return stopMitRqId;
    }

    public void requestRegistSmartBroker(String strToken)
    {
        // Sends nothing while disconnected. The customer number comes from NetConstants, falls
        // back to the AppConfig session value, and the method returns silently when both are
        // empty. Layout is 9 + 1 + 2 + 256, exactly the 268-byte buffer, with "NM" when isTx and
        // "N2" otherwise.
        if(NetSession.isConnected())
        {
            PacketReader pr = new PacketReader(268);

            String strCCID = NetConstants.getUserNumber();

            if(TextUtils.isEmpty(strCCID))
                strCCID = AppConfig.getSessionUserNumber();

            if(TextUtils.isEmpty(strCCID)) {
                return;
            }
            pr.setStringNE(strCCID, 9);
            pr.setStringNE("A", 1);

            if(SystemUtil.isTx())
                pr.setStringNE("NM", 2);
            else
                pr.setStringNE("N2", 2);
            pr.setStringNE(strToken, 256);

            byte[] sOutData = pr.getBuffer();

            TranDataRequest tranReq = new TranDataRequest();
            tranReq.setDataHeaderType(PacketUtil.PACKET_DATA_TYPE_IFLG);
            tranReq.setTranDataLink(this);
            tranReq.setTrCode(TR_SB_PUSH_TOKEN_REG);
            tranReq.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);
            tranReq.setReqData(sOutData);
            if (NetSession.requestData(tranReq) < 0) {
                // 요청 통신이 실패하였습니다.
                Toast.makeText(activity, "SmartBroker Push Token 등록 - 요청 실패 ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void requestSaveAccountHistory()
    {
        // Needs a session id, an AccountManager and at least one history entry. The header is id
        // 8, 'T' or 'M', media code 2, 8 blanks, 'N', the count in 7 bytes and '1', 28 bytes in
        // all.
        if(sessionUserId == null  || sessionUserId.length() == 0)
            return;

        AccountManager accMgr = AccountManager.getInstance();
        if(accMgr == null)
            return;

        int nHistoryCount = accMgr.getHistoryCount();
        if(nHistoryCount <= 0)
            return;

        Log.e("PKB", "requestSaveAccountHistory nHistoryCount:" + nHistoryCount);
        PacketReader pr = new PacketReader(1535);
        pr.setAttrUse(true);

        pr.setStringNE(sessionUserId, 8);
        pr.setStringNE(SystemUtil.isTx() ? "T" : "M", 1);
        pr.setStringNE(SystemUtil.getConnMediaCode(), 2);
        pr.setBytes((byte)' ', 8);

        pr.setByte((byte)('N'));
        pr.setStringNE(String.valueOf(nHistoryCount), 7);
        pr.setByte((byte)('1'));

        for(int i=0; i<nHistoryCount; ++i)
        {
            Account account = accMgr.getAccountInHistory(i);
            // Entries with an empty account number are skipped, but numbering still uses the
            // history index. So a history of three whose second entry is empty is sent as "01…"
            // and "03…". Each written entry takes 13 bytes.
            if(account.m_strAccountNo.length() > 0)
            {
                pr.setStringNE(String.format("%02d", i+1), 2);
                pr.setStringNE(account.m_strAccountNo, 11);
            }
        }

        byte[] szOutData = pr.getBuffer();

        TranDataRequest tranReq = new TranDataRequest();

        tranReq.setTranDataLink(this);
        tranReq.setTrCode("E9203");
        tranReq.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);//sPacketOpt
        tranReq.setReqData(szOutData);
        NetSession.requestData(tranReq);
    }

    //----------------------------
    // 사용자 클라우드 설정파일 등록
    public void requestSaveCloud()
    {
        // Needs a non-empty encrypted ID number and a CloudConfigManager. The header is 'E', 'S',
        // the session encrypted ID number 560, media code 2, a product byte ('P' for pension,
        // otherwise 'Y' when isTx else 'N'), 'P' and 2 blanks.
        if(NetConstants.getJuminNoEnc().equals(""))
            return;

        CloudConfigManager cloudMgr = CloudConfigManager.getInstance(activity);
        if(cloudMgr == null)
            return;

        PacketReader pr = new PacketReader(4105);
        pr.setAttrUse(true);

        pr.setByte((byte)('E'));
        pr.setByte((byte)('S'));
        pr.setStringNE(AppConfig.getSessionJuminEnc(), 560);
        pr.setStringNE(SystemUtil.getConnMediaCode(), 2);

        if(SystemUtil.isPension())
            pr.setByte((byte)('P'));
        else
            pr.setByte((byte)(SystemUtil.isTx() ? 'Y' : 'N'));
        pr.setByte((byte)('P'));
        pr.setStringNE("", 2);

        // Writes the edit data and the default data, each after a 12-byte version, in 1500 and
        // 2000 bytes. handleCloudFetchResponse reads the same two blocks back first. Packet flag
        // 0x30 is used instead of the named encrypt flag.
        pr.setStringNE(cloudMgr.getCloudVersion(true), 12);
        pr.setStringNE(cloudMgr.getCloudData(true), 1500);
        pr.setStringNE(cloudMgr.getCloudVersion(false), 12);
        pr.setStringNE(cloudMgr.getCloudData(false), 2000);

        byte[] szOutData = pr.getBuffer();

        TranDataRequest tranReq = new TranDataRequest();
        tranReq.setTranDataLink(this);
        tranReq.setTrCode("E9191");
        tranReq.setPacketFlag((byte)0x30);//sPacketOpt
        tranReq.setDataHeaderType(PacketUtil.PACKET_DATA_TYPE_IFLG);
        tranReq.setReqData(szOutData);
        saveCloudRqId = NetSession.requestData(tranReq);
    }

    /**
     * Same header as requestSaveCloud, sent as E9193. The body carries the two getCloudData3
     * blocks in 600 and 3000 bytes, which are the third and fourth blocks handleCloudFetchResponse
     * reads back.
     */
    public void requestSaveCloud2()
    {
        if(NetConstants.getJuminNoEnc().equals(""))
            return;

        CloudConfigManager cloudMgr = CloudConfigManager.getInstance(activity);
        if(cloudMgr == null)
            return;

        PacketReader pr = new PacketReader(4203);
        pr.setAttrUse(true);

        pr.setByte((byte)('E'));
        pr.setByte((byte)('S'));
        pr.setStringNE(AppConfig.getSessionJuminEnc(), 560);
        pr.setStringNE(SystemUtil.getConnMediaCode(), 2);

        if(SystemUtil.isPension())
            pr.setByte((byte)('P'));
        else
            pr.setByte((byte)(SystemUtil.isTx() ? 'Y' : 'N'));
        pr.setByte((byte)('P'));
        pr.setStringNE("", 2);

        pr.setStringNE(cloudMgr.getCloudVersion(true), 12);
        pr.setStringNE(cloudMgr.getCloudData3(0), 600);
        pr.setStringNE(cloudMgr.getCloudVersion(false), 12);
        pr.setStringNE(cloudMgr.getCloudData3(1), 3000);

        byte[] szOutData = pr.getBuffer();

        TranDataRequest tranReq = new TranDataRequest();
        tranReq.setTranDataLink(this);
        tranReq.setTrCode("E9193");
        tranReq.setPacketFlag((byte)0x30);//sPacketOpt
        tranReq.setDataHeaderType(PacketUtil.PACKET_DATA_TYPE_IFLG);
        tranReq.setReqData(szOutData);
        saveCloud2RqId = NetSession.requestData(tranReq);
    }

    //----------------------------
    public void sendFDSPacket(boolean bSuccess) {
        // Builds a JSON object with custNo and device info. Remote info, when present, is added
        // and no threat list is added then. The threat list is only added when there is no remote
        // info and bSuccess is true. A JSON failure is logged, and the packet is still sent with
        // what was built.
        if(!fdsEnabled) return; // 사용 안함 설정에 따라

        JSONObject obj = new JSONObject();
        try {
            obj.put("custNo", NetConstants.getUserNumber());
            obj.putOpt("device", SystemUtil.getJsonObjectDeviceInfo());
        } catch (JSONException e) {
            AppLogger.w("메인TranProc", "=== sendFDSPacket Exception FDS device ["+e.getMessage()+"]");
        }

        JSONObject jsonObj = RemoteThreatInfo.getRemoteInfoJSONObject();
        List<JSONObject> listObj = RemoteThreatInfo.getThreatInfoList();

        if(jsonObj != null) { // remote가 null 이 아니면 무조건 추가
            try {
                obj.putOpt("remote", jsonObj);
            } catch (JSONException e) {
                AppLogger.w("메인TranProc", "=== sendFDSPacket Exception FDS remote ["+e.getMessage()+"]");
            }
        } else if(listObj != null && !listObj.isEmpty()){
            // 로그인 성공시에만 위변조 정보 추가
            if(bSuccess) {
                try {
                    obj.putOpt("threat", new JSONArray(listObj));
                } catch (JSONException e) {
                    AppLogger.w("메인TranProc", "=== sendFDSPacket Exception FDS threat [" + e.getMessage() + "]");
                }
            }
        }

        String strPacket = obj.toString();

        PacketReader pr = new PacketReader(4211);
        pr.setAttrUse(false);

        pr.setStringNE(NetConstants.getUserID(), 8);
        pr.setStringNE(SystemUtil.getConnMediaCode(), 2);
        pr.setStringNE(SystemUtil.getPhoneNo(), 15);
        pr.setBytes((byte)' ', 15);
        pr.setStringNE(SystemUtil.getMacAddress(), 12);
        pr.setStringNE(SystemUtil.getDeviceId(), 60);

        // A failed call (logout uses false) sends result "99999" and tran type None. A successful
        // call sends the last relogin result code, and the tran type is chosen in the order
        // sise-only, FIDO, PIN, NHAuth, FinCert, and anything else.
        if(!bSuccess) pr.setStringNE("99999", 5);
        else pr.setStringNE(m_strLoginResult, 5);

        pr.setStringNE(NetConstants.getCertLoginDate(), 8);
        pr.setStringNE(NetConstants.getCertLoginTime(), 10);

        pr.setStringNE(SystemUtil.getOrderMediaCode(), 2);
        if(!bSuccess) {
            pr.setStringNE(FdsTranType.None.getCode(), 2);
        } else {
            if (NetConstants.isSiseOnly()) {
                pr.setStringNE(FdsTranType.SiseOnly.getCode(), 2);
            } else if (NetConstants.isFidoLogin()) {
                pr.setStringNE(FdsTranType.Fido.getCode(), 2);
            } else if (NetConstants.isPinLogin()) {
                pr.setStringNE(FdsTranType.Pin.getCode(), 2);
            } else if (NetConstants.isNHAuthLogin()) {
                pr.setStringNE(FdsTranType.NHAuth.getCode(), 2);
            } else if (NetConstants.isFinCertLogin()) {
                pr.setStringNE(FdsTranType.FinCert.getCode(), 2);
            } else {
                pr.setStringNE(FdsTranType.LoginEtc.getCode(), 2);
            }
        }
        pr.setStringNE("02", 2);
        // The JSON text is written into a 4069-byte field after 141 bytes of fixed fields, filling
        // 4210 of the 4211-byte buffer.
        pr.setStringNE(strPacket, 4069);

        byte[] szOutData = pr.getBuffer();


        TranDataRequest tranReq = new TranDataRequest();
        tranReq.setTranDataLink(this);
        tranReq.setTrCode("E9881");
        tranReq.setDataHeaderType(PacketUtil.PACKET_DATA_TYPE_IFLG);
        tranReq.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);
        tranReq.setReqData(szOutData);
        NetSession.requestData(tranReq);
    }

    public void sendGtsPolling() {
        // Registers a real-time request with code "N8" and a 1-byte key consisting of a single
        // space.
        RealDataRequest realReq = new RealDataRequest();
        realReq.setKeyLength(1);
        realReq.setKeyData(" ", false);
        realReq.setBcCode("N8");
        NetSession.requestReal(realReq);
    }

    // 접속 상태 확인용 폴링
    public void sendPolling() {
        // Sends the 'z' command with payload "A" and a 3-second timeout. processPolling treats a
        // reply beginning with "A" as alive; any other reply, a timeout or a system error posts 18
        // with arg 8 to the main activity.
        PacketReader pr = new PacketReader(2);
        pr.setStringNE("A", 1);

        byte[] szOutData = pr.getBuffer();
        CommandRequest cmdReq = new CommandRequest();
        cmdReq.setCommand((byte)'z');//sCommand
        cmdReq.setTranDataLink(this);
        cmdReq.setReqData(szOutData);
        cmdReq.setTimeOut(3);
        pollingRqId = NetSession.requestCommand(cmdReq);
    }
    public void requestReqCloud()
    {
        // Loads the saved cloud settings through E9341 with a 5-second timeout. It has the same
        // header as the save requests except that pension sends 'R' instead of 'P' and there is no
        // leading 'E'. The reply is read by handleCloudFetchResponse.
        if(TextUtils.isEmpty(NetConstants.getJuminNoEnc())) {
            return;
        }
        PacketReader pr = new PacketReader(573);
        pr.setAttrUse(true);

        pr.setByte((byte)('S'));
        pr.setStringNE(AppConfig.getSessionJuminEnc(), 560);
        pr.setStringNE(SystemUtil.getConnMediaCode(), 2);
        if(SystemUtil.isPension())
            pr.setByte((byte)('R'));
        else
            pr.setByte((byte)(SystemUtil.isTx() ? 'Y' : 'N'));
        pr.setByte((byte) 'P');
        pr.setStringNE("", 2);

        byte[] szOutData = pr.getBuffer();
        TranDataRequest tranReq = new TranDataRequest();
        tranReq.setTranDataLink(this);
        tranReq.setTrCode("E9341");
        tranReq.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);//sPacketOpt
        tranReq.setDataHeaderType(PacketUtil.PACKET_DATA_TYPE_NONE);
        tranReq.setReqData(szOutData);
        tranReq.setTimeOut(5);
        cloudRqId = NetSession.requestData(tranReq);
    }

    public void requestQuickLoanSMS() {
        AccountManager accMgr = AccountManager.getInstance();
        // Sends only when an account is held, using the first account's number and password, with
        // 'N' after two 8-byte blank fields.
        if(accMgr.getAccountCount() > 0) {
            String strAccount = accMgr.getAccount(0).getAccountNo();
            String strPassword = accMgr.getAccount(0).getAccountPwd();

            PacketReader pr = new PacketReader(401);
            pr.setAttrUse(true);

            pr.setStringNE(strAccount, 11);
            pr.setStringNE("", 1);
            pr.setStringNE(strPassword, 300);
            pr.setStringNE("", 8);
            pr.setStringNE("", 8);
            pr.setByte((byte)'N');
            pr.setStringNE("", 1);
            pr.setStringNE("", 63);

            byte[] szOutData = pr.getBuffer();
            TranDataRequest tranReq = new TranDataRequest();
            tranReq.setTranDataLink(this);
            tranReq.setTrCode("E7923");
            tranReq.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);//sPacketOpt
            tranReq.setDataHeaderType(PacketUtil.PACKET_DATA_TYPE_IFLG);
            tranReq.setReqData(szOutData);
            quickLoanSmsRqId = NetSession.requestData(tranReq);
        }
    }

    public boolean loadCloudInfo() {
        // Uses the saved user id, not the session id, and returns false when there is none. A true
        // return only means the request was sent, since the settings arrive later in
        // handleCloudInfoResponse.
        String saveUserId = AppConfig.getSaveUserId();
        if(saveUserId == null || saveUserId.length() == 0)
            return false;

        PacketReader pr = new PacketReader(23);
        pr.setAttrUse(true);

        pr.setByte((byte)'I');
        pr.setStringNE(saveUserId, 14);
        pr.setStringNE(SystemUtil.getConnMediaCode(), 2); // Mobile

        byte[] szOutData = pr.getBuffer();

        TranDataRequest tranReq = new TranDataRequest();
        tranReq.setTranDataLink(this);
        tranReq.setTrCode("E9204");
        tranReq.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);//sPacketOpt
        tranReq.setReqData(szOutData);
        loadCloudRqId = NetSession.requestData(tranReq);
        if(loadCloudRqId < 0) {
            Toast.makeText(activity, "클라우드 설정 조 - 요청 실패 ", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void setCloudInfo() {
        // Sends E9205 with command "T".
        setCloudInfo("T");
    }

    public void setLoginInfo(String userID, String strCrypt) {
        // Replaces the id that every later id-guarded request uses.
        sessionUserId = userID;
        encryptedPassword = SecureChannel.encryptSelf_new(strCrypt);
    }

    /**
     * Writes the current account-cloud and interest-cloud switches as "1"/"0" and the display type
     * after 'I', cmd, the 14-byte user id, media code and 8 blanks. The reply is only read for its
     * error code in handleAccountCloudResponse.
     */
    public void setCloudInfo(String cmd)
    {
        String strAccountCloud = AppConfig.isAccountCloudUse() ? "1" : "0";
        String strAccDispType = AppConfig.getAccDispType();
        String strIntrCloud = AppConfig.isIntrCloudUse() ? "1" : "0";

        PacketReader pr = new PacketReader(45);
        pr.setAttrUse(true);

        pr.setByte((byte)'I');
        pr.setStringNE(cmd, 1);
        pr.setStringNE(NetConstants.getUserID(), 14);
        pr.setStringNE(SystemUtil.getConnMediaCode(), 2); // Mobile
        pr.setBytes((byte)' ', 8);

        pr.setStringNE(strAccountCloud, 1);
        pr.setStringNE(strAccDispType, 1);
        pr.setStringNE(strIntrCloud, 1);
        pr.setStringNE(" ", 1);
        pr.setStringNE(" ", 1);
        pr.setByte((byte)'1');

        byte[] szOutData = pr.getBuffer();

        TranDataRequest tranReq = new TranDataRequest();
        tranReq.setTranDataLink(this);
        tranReq.setTrCode("E9205");
        tranReq.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);
        tranReq.setReqData(szOutData);
        setCloudRqId = NetSession.requestData(tranReq);
    }


    public void requestLogoutUser() {

        // recvbuf의 field값을 세팅
        PacketReader pr = new PacketReader(53);
        pr.setAttrUse(true);

        // The user id falls back from NetConstants to the AppConfig session id and then to the
        // saved id, so a logout can still name a user after the session values are cleared.
        String userId = NetConstants.getUserID();
        if(userId.length() == 0) {
            userId = AppConfig.getSessionUserId();
            if(userId.length() == 0) {
                userId = AppConfig.getSaveUserId();
            }
        }
        pr.setStringNE(userId, 8);
        pr.setStringNE(SystemUtil.getConnMediaCode(), 2); // Mobile
        pr.setStringNE(NetConstants.getServerName(), 8);
        pr.setStringNE(SystemUtil.getPhoneNo(), 15);
        pr.setBytes((byte)' ', 15);

        byte[] szOutData = pr.getBuffer();

        TranDataRequest tranReq = new TranDataRequest();
        tranReq.setTranDataLink(this);
        tranReq.setTrCode("E9226");
        tranReq.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);//sPacketOpt
        tranReq.setReqData(szOutData);
        NetSession.requestData(tranReq);

        // The FDS packet is sent with bSuccess=false, so it carries "99999" and tran type None.
        sendFDSPacket(false);
    }

    public void requestMandateAcc() {
        // Sends E3452 with "C", "S", the encrypted ID number and "1" when isTx or "0" otherwise.
        // The callback ignores the reply.
        Transaction tran = new E3452();
        E3452.INPUT input = (E3452.INPUT) tran.input;

        input.gubunz1 = "C";
        input.reg_no_engbz1 = "S";
        input.cust_no = NetConstants.getJuminNoEnc();
        if(SystemUtil.isTx()) {
            input.txgubunz1 = "1";
        } else {
            input.txgubunz1 = "0";
        }

        tran.requestData(isTimeout -> {});
    }

    public void requestRelogin() {

        // Maps the stored login method to a one-char type. An id login sends "y", or "n" when
        // sise-only. Cert, FIDO, PIN, limited and FinCert send "c", "f", "p", "n" and "e". NHAuth
        // sends "a", or "b" when bio is "Y". Any other method sends "y".
        String relog = AppConfig.getLoginMethod();
        String loginType = "n";
        if(relog.equals("login.id")) {
            if(!NetConstants.isSiseOnly()) {
                loginType = "y";
            }
        }
        else if(relog.equals("login.cert")) {
            loginType = "c";
        }
        else if(relog.equals("login.fido")) {
            loginType = "f";
        }
        else if(relog.equals("login.pin")) {
            loginType = "p";
        }
        else if(relog.equals("login.limited")) {
            loginType = "n";
        }
        else if (relog.equals("login.nhAuth")) {
            loginType = "a";
            if(NetConstants.getNHAuthIsBio().equals("Y")) {
                loginType = "b";
            }
        } else if(relog.equals("login.finCert")) {
            loginType = "e";
        }
        else {
            loginType = "y";
        }

        E9256 trans = new E9256();
        E9256.INPUT in = (E9256.INPUT) trans.input;
        in.user_id_engbz1 = "";
        in.user_idz560 = NetConstants.getUserID();
        in.com_gbz2 = SystemUtil.getConnMediaCode();
        in.hostnamez8 = "";
        in.ip_addrz15 = SystemUtil.getPhoneNo();
        in.ip_addr2z15 = "";
        in.mac_addrz12 = SystemUtil.getMacAddress();
        in.dev_serialz60 = SystemUtil.getDeviceId();
        in.dev_modelz24 = SystemUtil.getDeviceModel();
        in.os_verz10 = SystemUtil.getOSVersion();
        in.app_verz8 = SystemUtil.getAppVersion2();
        in.log_gbz1 = "";
        in.cy_gbz1 = loginType;
        in.mb_rcnn_kyz18 = NetConstants.getReconkey();
        in.fillerz24 = "";

        Log.w("PKB", "자동재접속 - request9256");
        // A timeout logs out and shows the server error message. A reply without output or date
        // logs out without an alert. Otherwise the server time, server name, login date and time,
        // password fail count, multi-login flag, interest-cloud flag and reconnect key are stored
        // before onReloginSuccess checks the result code.
        trans.requestData(isTimeout -> {
            /*자동 재접속 성공 실패*/
            if (!isTimeout) {
                E9256.OUTPUT out = (E9256.OUTPUT) trans.output;
                if (out == null || out.datez14 == null) {
                    NetSession.m_isEnableRequest = true;
                    NetConstants.setLoginFailed();
                    ResizeUtil.getMainActivity().startLogout(false, true);
                    return;
                }

                m_strLoginMessage = trans.getErrorMessage();
                LinkData.setHostTime(out.datez14);
                NetConstants.setServerName(out.servernamez15);
                m_strLoginResult = out.messagez5;

                NetConstants.setCertLoginDate(out.login_ymdz8);
                NetConstants.setCertLoginTime(out.login_timez10);
                // An empty fail count is read as 0 so parseInt gets a digit.
                NetConstants.setOrderPwdFailCount(Integer.parseInt(out.trpwd_fail_cntz3.isEmpty() ? "0" : out.trpwd_fail_cntz3));

                NetConstants.setMultiConnected(out.multi_login_gbz1.equalsIgnoreCase("Y"));
                AppConfig.setInterestCloudUse(out.gsjm_cloud_gbz1.equals("1"));
                NetConstants.setReconkey(out.mb_rcnn_kyz18);
                onReloginSuccess();
                // Sent after onReloginSuccess whatever the result code, and it carries that code
                // in its result field.
                sendFDSPacket(true);

            } else /*isTimeout*/ {
                NetSession.m_isEnableRequest = true;
                NetConstants.setLoginFailed();
                ResizeUtil.getMainActivity().startLogout(false, true);
                ResizeUtil.showAlert(activity, "알림", trans.getErrorMessage());
            }
        });
    }


    /**
     * Sends command 'Y' with a 4-digit prefix counting only the key bytes followed by the raw key.
     * For example a 270-byte key gives "0270".
     */
    public void requestRegistPubKey(byte[] bOriPubKey)
    {
        PacketReader pr = new PacketReader(bOriPubKey.length + 4);
        String strLen = String.format("%04d", bOriPubKey.length);
        pr.setStringNE(strLen, 4);    // Packet Length
        pr.setBytes(bOriPubKey);

        byte[] szOutData = pr.getBuffer();

        CommandRequest cmdReq = new CommandRequest();
        cmdReq.setTranDataLink(this);
        cmdReq.setCommand((byte)'Y');//sCommand
        cmdReq.setReqData(szOutData);
        if( NetSession.requestCommand(cmdReq) < 0 )
        {
            Toast.makeText(activity, "공동인증 공개키 등록 실패 ", Toast.LENGTH_SHORT).show();
        }
    }

    public void requestQueryPush(String strUKMFToken)
    {
        AccountManager mgr = AccountManager.getInstance();
        // Sends only when an account is held. Command '1' sends account 0's number and password,
        // the OS code and the 126-byte token. The reply goes to handlePushConfigResponse.
        if(mgr.getAccountCount() > 0)
        {
            String strAccountNo = mgr.getAccount(0).m_strAccountNo;
            String strAccountPassword = mgr.getAccount(0).getAccountPwd();

            PacketReader pr = new PacketReader(477);
            pr.setAttrUse(true);

            pr.setByte((byte)'1'); //sCommand
            pr.setStringNE(strAccountNo, 11);
            pr.setByte((byte)' '); //AccountPwdGubun
            pr.setStringNE(strAccountPassword, 300);
            pr.setStringNE(SystemUtil.ms_strOSGubunCode, 2);
            pr.setStringNE(strUKMFToken, 126);

            byte[] szOutData = pr.getBuffer();

            TranDataRequest tranReq = new TranDataRequest();
            tranReq.setTranDataLink(this);
            tranReq.setTrCode("E6713");
            tranReq.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);
            tranReq.setDataHeaderType(PacketUtil.PACKET_DATA_TYPE_IFLG);
            tranReq.setReqData(szOutData);
            queryPushRqId = NetSession.requestData(tranReq);
        }
    }

    public void requestRegistPush(String strUKMFToken)
    {
        // Not sent for pension builds or without an account. Command '2' sends the same fields as
        // requestQueryPush followed by one Y/N byte per stored push flag. A success reply shows a
        // toast and starts the alt second query, which saves the echoed flags.
        if(! SystemUtil.isPension())
        {
            int i;

            AccountManager mgr = AccountManager.getInstance();
            if(mgr.getAccountCount() > 0)
            {
                String strAccountNo = mgr.getAccount(0).m_strAccountNo;
                String strAccountPassword = mgr.getAccount(0).getAccountPwd();

                boolean[] pushConfig = AppConfig.getPushConfig(0);

                PacketReader pr = new PacketReader(477);
                pr.setAttrUse(true);

                pr.setByte((byte)'2'); //sCommand
                pr.setStringNE(strAccountNo, 11);
                pr.setByte((byte)' '); //AccountPwdGubun
                pr.setStringNE(strAccountPassword, 300);
                pr.setStringNE(SystemUtil.ms_strOSGubunCode, 2);
                pr.setStringNE(strUKMFToken, 126);

                for(i=0; i<pushConfig.length; ++i)
                    pr.setByte((byte) (pushConfig[i] ? 'Y' : 'N'));

                byte[] szOutData = pr.getBuffer();

                TranDataRequest tranReq = new TranDataRequest();
                tranReq.setTranDataLink(this);
                tranReq.setTrCode("E6713");
                tranReq.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);
                tranReq.setDataHeaderType(PacketUtil.PACKET_DATA_TYPE_IFLG);
                tranReq.setReqData(szOutData);
                registPushRqId = NetSession.requestData(tranReq);
            }
        }
    }

    public void requestNoticeCount()
    {
        // Skipped for pension builds. It sends 'T' or 'M' and 16 blanks with a 5-second timeout
        // and no packet flag. noticeCountRqId stays set until onReleaseData.
        if(SystemUtil.isPension())
            return;

        PacketReader pr = new PacketReader(19);
        pr.setAttrUse(true);

        pr.setByte(SystemUtil.isTx() ? (byte)'T' : (byte)'M');
        pr.setStringNE("", 16);

        byte[] szOutData = pr.getBuffer();

        TranDataRequest tranReq = new TranDataRequest();
        tranReq.setTranDataLink(this);
        tranReq.setTrCode("E9434");
        tranReq.setTimeOut(5);
        tranReq.setReqData(szOutData);
        noticeCountRqId = NetSession.requestData(tranReq);
    }

    /**
     * Asks for the multi-login list in ML_LOGIN mode.
     */
    public void requestMultiLoginInfo() { requestMultiLoginImpl(ML_LOGIN, false); }
    public void requestSetMultiLoginInfo()
    {
        // Sends E9228 with '2', the id, media code, the current allow flag as 'Y'/'N' and '1'. A
        // negative return is logged only.
        if(sessionUserId != null && sessionUserId.length() > 0)
        {
            PacketReader pr = new PacketReader(18);
            pr.setAttrUse(true);

            pr.setByte((byte)'2');
            pr.setStringNE(sessionUserId, 8);
            pr.setStringNE(SystemUtil.getConnMediaCode(), 2); // Mobile
            pr.setByte(AppConfig.isMultiConnAllow() ? (byte)'Y' : (byte)'N');
            pr.setByte((byte)'1');

            byte[] szOutData = pr.getBuffer();

            TranDataRequest tranReq = new TranDataRequest();
            tranReq.setTranDataLink(this);
            tranReq.setTrCode("E9228");
            tranReq.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);//sPacketOpt
            tranReq.setReqData(szOutData);
            if( NetSession.requestData(tranReq) < 0 )
            {
                Log.e("메인TranProc", "멀티로그인 정보 저장(E9228) 실패");
            }
        }
    }

    public void requestMultiLoginKill(boolean bKillCurrent)
    {
        // Sends E9239 with the id, media code, phone, '1' when bKillCurrent or '0', 8 blanks and
        // '1'. The reply id is not stored.
        if(sessionUserId != null && sessionUserId.length() > 0)
        {
            PacketReader pr = new PacketReader(41);
            pr.setAttrUse(true);

            pr.setStringNE(sessionUserId, 8);
            pr.setStringNE(SystemUtil.getConnMediaCode(), 2); // Mobile
            pr.setStringNE(SystemUtil.getPhoneNo(), 15);
            pr.setByte(bKillCurrent ? (byte)'1' : (byte)'0');
            pr.setStringNE("", 8);
            pr.setByte((byte)'1');

            byte[] szOutData = pr.getBuffer();

            TranDataRequest tranReq = new TranDataRequest();
            tranReq.setTranDataLink(this);
            tranReq.setTrCode("E9239");
            tranReq.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);//sPacketOpt
            tranReq.setReqData(szOutData);
            NetSession.requestData(tranReq);
        }
    }
    /**
     * Asks for the multi-login list in ML_ACTIVE mode.
     */
    public void requestMultiLoginLastInfo() { requestMultiLoginImpl(ML_ACTIVE, false); } // 접속허용(활동중)
    public void requestMultiLoginImpl(int mode, boolean bOn) {
        // Layout is the mode byte, id 8, media code 2, phone 15, an on/off byte ('1' on or '2' off
        // for ML_GTS, '0' for other modes), then 8 and 48 blank bytes. A mode value other than the
        // three constants writes no first byte.
        if(sessionUserId == null || sessionUserId.length() <= 0) return;

        PacketReader pr = new PacketReader(90);
        pr.setAttrUse(true);

        if(mode == ML_LOGIN) pr.setByte((byte)'3');
        else if(mode == ML_ACTIVE) pr.setByte((byte)'2');
        else if(mode == ML_GTS) pr.setByte((byte)'3');
        pr.setStringNE(sessionUserId, 8);
        pr.setStringNE(SystemUtil.getConnMediaCode(), 2);
        pr.setStringNE(SystemUtil.getPhoneNo(), 15);

        if(mode == ML_GTS) {
            if(bOn) pr.setByte((byte)'1');
            else pr.setByte((byte)'2');
        } else {
            pr.setByte((byte) '0');
        }
        pr.setStringNE(" ", 8);
        pr.setStringNE(" ", 48);

        byte[] szOutData = pr.getBuffer();

        TranDataRequest tranReq = new TranDataRequest();
        tranReq.setTranDataLink(this);
        tranReq.setTrCode("E9236");
        tranReq.setDataHeaderType(PacketUtil.PACKET_DATA_TYPE_IFLG);
        tranReq.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);//sPacketOpt
        tranReq.setReqData(szOutData);
        int reqId = NetSession.requestData(tranReq);

        if(mode == ML_LOGIN) multiLoginInfoRqId = reqId;
        else if(mode == ML_ACTIVE) multiLoginLastRqId = reqId;
        else if(mode == ML_GTS && bOn) multiLoginGtsRqId = reqId; // OFF 는 응답을 처리하지 않는다.
    }

    public void requestRegistEtcPubKey(String pubkey)
    {
        byte[] bOriPubKey;
        // FIDO keys arrive as hex and are decoded; a decode failure is printed and nothing is
        // sent. Other keys are Base64 decoded without line wrapping. The type byte after the
        // 4-digit key length is '3' for FIDO, '6' for NHAuth and '4' otherwise.
        boolean isFido = NetConstants.isFidoLogin();

        if(isFido) {
            try {
                bOriPubKey = HexUtil.decodeHex(pubkey.toCharArray());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            bOriPubKey = Base64.decode(pubkey, Base64.NO_WRAP);
        }

        PacketReader pr = new PacketReader(bOriPubKey.length + 5);
        String strLen = String.format("%04d", bOriPubKey.length);
        pr.setStringNE(strLen, 4);    // Packet Length
        if(isFido) {
            pr.setByte((byte) '3');
        }
        else if (NetConstants.isNHAuthLogin()) {
            pr.setByte((byte)'6');
        }
        else {
            pr.setByte((byte) '4');
        }
        pr.setBytes(bOriPubKey, bOriPubKey.length);

        byte[] szOutData = pr.getBuffer();

        CommandRequest cmdReq = new CommandRequest();
        cmdReq.setTranDataLink(this);
        cmdReq.setCommand((byte)'M');//sCommand
        cmdReq.setReqData(szOutData);
        if( NetSession.requestCommand(cmdReq) < 0 )
        {
            Toast.makeText(activity, "FIDO(or 간편인증 or 내부인증) 공개키 등록 실패 ", Toast.LENGTH_SHORT).show();
        }
    }

    public void requestRegistC2DMENC(String token, String agree) {
        // Returns without sending when there is no session id or no connection. The fields fill
        // the 1152-byte buffer exactly. The product byte is "2" when isTx, else "5" for pension,
        // else "1". agree "Y" adds "R", "N" adds "D" and anything else a blank.
        if(sessionUserId.isEmpty()) return;
        if(NetSession.isConnected()==false) return;

        PacketReader pr = new PacketReader(1152);

        pr.setStringNE(sessionUserId, 11);
        pr.setStringNE(SystemUtil.isTx() ? "2" : (SystemUtil.isPension() ? "5" : "1"), 1);
        pr.setStringNE(SystemUtil.ms_strConnMediaCode, 2);
        pr.setStringNE("01", 2);
        pr.setStringNE(SystemUtil.getAppVersion2(), 5);
        pr.setStringNE(SystemUtil.getDeviceModel(), 24);
        pr.setStringNE(SystemUtil.getOSVersion(), 10);
        pr.setStringNE("S", 1);
        pr.setStringNE(AppConfig.getSessionJuminEnc(), 560);
        pr.setStringNE(token, 500);
        pr.setStringNE(agree, 1);
        pr.setStringNE("01", 2);

        pr.setStringNE("F", 1);
        if (agree.equals("Y")) {
            pr.setStringNE("R", 1);
        } else if (agree.equals("N")) {
            pr.setStringNE("D", 1);
        } else {
            pr.setStringNE(" ", 1);
        }
        pr.setStringNE(" ", 31);

        byte[] szOutData = pr.getBuffer();

        TranDataRequest tranReq = new TranDataRequest();
        tranReq.setTranDataLink(this);
        tranReq.setTrCode("E5952");
        tranReq.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);//sPacketOpt
        tranReq.setReqData(szOutData);
        if(NetSession.requestData(tranReq) < 0) {
            Toast.makeText(activity, "사용자 PUSH 아이디 등록 (암호화) - 요청 실패 ", Toast.LENGTH_SHORT).show();
        }
    }

    public void requestRegistMotpPushToken(String token, String agree) {
        // Same layout as requestRegistC2DMENC without its 1-byte agree field, so it fills 1151
        // bytes. On an E5954 reply, handleMotpPushTokenResponse copies the push registration id
        // into the mOTP one.
        if(sessionUserId.isEmpty()) return;
        if(NetSession.isConnected()==false) return;

        final int TOTAL_SIZE = 1151;
        PacketReader pr = new PacketReader(TOTAL_SIZE);

        pr.setStringNE(sessionUserId, 11);
        pr.setStringNE(SystemUtil.isTx() ? "2" : (SystemUtil.isPension() ? "5" : "1"), 1);
        pr.setStringNE(SystemUtil.ms_strConnMediaCode, 2);
        pr.setStringNE("01", 2);
        pr.setStringNE(SystemUtil.getAppVersion2(), 5);
        pr.setStringNE(SystemUtil.getDeviceModel(), 24);
        pr.setStringNE(SystemUtil.getOSVersion(), 10);
        pr.setStringNE("S", 1);
        pr.setStringNE(AppConfig.getSessionJuminEnc(), 560);
        pr.setStringNE(token, 500);
        pr.setStringNE("01", 2);

        pr.setStringNE("F", 1);
        if (agree.equals("Y")) {
            pr.setStringNE("R", 1);
        } else if (agree.equals("N")) {
            pr.setStringNE("D", 1);
        } else {
            pr.setStringNE(" ", 1);
        }
        pr.setStringNE(" ", 31);

        byte[] szOutData = pr.getBuffer();

        TranDataRequest tranReq = new TranDataRequest();
        tranReq.setTranDataLink(this);
        tranReq.setTrCode("E5954");
        tranReq.setPacketFlag(PacketUtil.PACKET_FLAG_ENCRYPT);//sPacketOpt
        tranReq.setReqData(szOutData);
        motpPushRqId = NetSession.requestData(tranReq);
        if(motpPushRqId < 0) {
            Toast.makeText(activity, "사용자 mOTP PUSH 아이디 등록 (암호화) - 요청 실패 ", Toast.LENGTH_SHORT).show();
        }
    }

    public void requestNHAuthRegistEtcPubKey(String strPubKey)
    {
        // Sends command 'M' with a 4-digit key length, type '6' and the key text as given, without
        // decoding.
        PacketReader pr = new PacketReader(strPubKey.length() + 5);
        String strLen = String.format("%04d", strPubKey.length());
        pr.setStringNE(strLen, 4);    // Packet Length

        pr.setByte((byte)'6');

        pr.setStringNE(strPubKey, strPubKey.length());

        byte[] szOutData = pr.getBuffer();

        CommandRequest cmdReq = new CommandRequest();

        cmdReq.setTranDataLink(this);

        cmdReq.setCommand((byte)'M');//sCommand

        cmdReq.setReqData(szOutData);
        if( NetSession.requestCommand(cmdReq) < 0 )
        {
            Toast.makeText(activity, "NHAuth 내부인증 공개키 등록 실패 ", Toast.LENGTH_SHORT).show();
        }
    }

    //----------------------------
    // 보안채널 생성 메시지 발송
    public void requestSecKey()
    {
        // A null shared key is logged and nothing is sent. Otherwise the key goes out as command
        // 'X' with a 10-second timeout. Both the reply and a timeout end in handleSecKeyResponse.
        byte[] szSharedKey = SecureChannel.getSharedReqKey();
        if(szSharedKey == null)
        {
            AppLogger.e("메인TranProc", "=== 보안채널 요청 실패 (szSharedKey == null)" );
            return ;
        }
        CommandRequest cmdReq = new CommandRequest();
        cmdReq.setTranDataLink(this);
        cmdReq.setCommand((byte)'X');//sCommand
        cmdReq.setReqData(szSharedKey);
        cmdReq.setTimeOut(10);
        secureKeyRqId = NetSession.requestCommand(cmdReq);
        if( secureKeyRqId < 0 )
        {
            AppLogger.e("메인TranProc", "=== 보안채널 요청 실패 (통신오류)" );
        }
    }

    //----------------------------
    // Transaction 수신 콜백 (TranCallback 구현)
    //----------------------------
    @Override
    public void onMessageData(TranMessage message)
    {
        // Only the code-guard request is handled. Its message text is kept for the 216 message,
        // and code "99998" overrides the result code read from the data block.
        if(message.getRqID() == checkCgRqId) {
            m_strCheckCGMessage = message.getMessage();
            if(message.getMessageCode().equals("99998")) {
                m_strCheckCGResult = "99998";
            }
        }
    }

    /**
     * Left empty; raw packet receipt needs no action here.
     */
    @Override
    public void onRecvPacket(int nRqID, int nDataLen)
    {
    }

    /**
     * Clears the matching id and always hands the id back to NetSession. The code-guard id is only
     * cleared here, so at this point the result code from the data reply or onMessageData is
     * final. Any value other than "91000", including the empty start value when no block arrived,
     * posts 216 with the stored message.
     */
    @Override
    public void onReleaseData(int nRqID)
    {
        if(nRqID == secureKeyRqId)
            secureKeyRqId = -1;
        else if(nRqID == certPwdErrorRqId)
            certPwdErrorRqId = -1;
        else if(nRqID == registPushRqId)
            registPushRqId = -1;
        else if(nRqID == queryPushRqId)
            queryPushRqId = -1;
        else if(nRqID == noticeCountRqId)
            noticeCountRqId = -1;
        else if(nRqID == cloudRqId)
            cloudRqId = -1;
        else if(nRqID == cloudStoreRqId)
            cloudStoreRqId = -1;
        else if(nRqID == saveCloudRqId)
            saveCloudRqId = -1;
        else if(nRqID == saveCloud2RqId)
            saveCloud2RqId = -1;
        else if(nRqID == cloudSave3RqId)
            cloudSave3RqId = -1;
        else if(nRqID == multiLoginInfoRqId)
            multiLoginInfoRqId = -1;
        else if(nRqID == multiLoginLastRqId)
            multiLoginLastRqId = -1;
        else if(nRqID == multiLoginGtsRqId)
            multiLoginGtsRqId = -1;
        else if(nRqID == loadCloudRqId)
            loadCloudRqId = -1;
        else if(nRqID == setCloudRqId)
            setCloudRqId = -1;
        else if(nRqID == checkCgRqId) {
            checkCgRqId = -1;
            if (!m_strCheckCGResult.equals("91000")) {
                ResizeUtil.getMainActivity()
                        .sendMessage(216, 0, 0, m_strCheckCGMessage);
            }
        }
        else if(nRqID == gtsSiseRqId)
            gtsSiseRqId = -1;
        else if(nRqID == gtsNoticeRqId)
            gtsNoticeRqId = -1;
        else if(nRqID == micheAllimRqId)
            micheAllimRqId = -1;
        else if(nRqID == motpPushRqId)
            motpPushRqId = -1;
        else if(nRqID == stopMitRqId)
            stopMitRqId = -1;
        else if(nRqID == overseaStopRqId)
            overseaStopRqId = -1;
        else if(nRqID == pollingRqId)
            pollingRqId = -1;

        NetSession.releaseRequest(nRqID);
    }

    /**
     * Each branch that resets its id does so before calling the parser, so a parser that sends a
     * new request of the same kind keeps the new id. Branches without a reset keep their id until
     * onReleaseData. The response buffer is cleared after any branch, or when no branch matched.
     */
    @Override
    public void onRequestData(TranResponse tranRes)
    {
        int nRqID = tranRes.getRqID();
        // 요청한 Transaction의 응답별 메서드 호출
        if(nRqID == secureKeyRqId) {
            secureKeyRqId = -1;
            handleSecKeyResponse(tranRes.getData(), tranRes.getDataLength());
        }
        else if(nRqID == certPwdErrorRqId ) {
            certPwdErrorRqId = -1;
            handleCertPwdErrorResponse(tranRes.getBlockName(), tranRes.getData(), tranRes.getDataLength());
        }
        else if(nRqID == registPushRqId) {
            registPushRqId = -1;
            handlePushConfigToast(tranRes.getBlockName(), tranRes.getData(), tranRes.getDataLength());
        }
        else if(nRqID == queryPushRqId) {
            queryPushRqId = -1;
            handlePushConfigResponse(tranRes.getBlockName(), tranRes.getData(), tranRes.getDataLength());
        }
        else if(nRqID == secondPushRqId) {
            secondPushRqId = -1;
            handleAlarmPushConfig(tranRes.getBlockName(), tranRes.getData(), tranRes.getDataLength(), false);
        }
        else if(nRqID == secondPushAltRqId) {
            secondPushAltRqId = -1;
            handleAlarmPushConfig(tranRes.getBlockName(), tranRes.getData(), tranRes.getDataLength(), true);
        }
        else if(nRqID == noticeCountRqId)
            handleNoticeCountResponse(tranRes.getBlockName(), tranRes.getData(), tranRes.getDataLength());
        else if(nRqID == stopMitRqId) {
            stopMitRqId = -1;
            handleStopMitResponse(tranRes.getBlockName(), tranRes.getData(), tranRes.getDataLength());
        }
        else if(nRqID == overseaStopRqId) {
            overseaStopRqId = -1;
            handleOverseaStopResponse(tranRes.getBlockName(), tranRes.getData(), tranRes.getDataLength());
        }
        else if(nRqID == cloudRqId) {
            cloudRqId = -1;
            handleCloudFetchResponse(tranRes.getBlockName(), tranRes.getData(), tranRes.getDataLength());
        }
        else if(nRqID == cloudStoreRqId) {
            cloudStoreRqId = -1;
            handleCloudStoreResponse(tranRes.getBlockName(), tranRes.getData(), tranRes.getDataLength());
        }
        else if(nRqID == saveCloudRqId) {
            saveCloudRqId = -1;
            handleCloudSaveResponse(tranRes.getBlockName(), tranRes.getData(), tranRes.getDataLength());
        }
        else if(nRqID == saveCloud2RqId) {
            saveCloud2RqId = -1;
            handleCloudSave2Response(tranRes.getBlockName(), tranRes.getData(), tranRes.getDataLength());
        }
        else if(nRqID == cloudSave3RqId) {
            cloudSave3RqId = -1;
            handleCloudSave3Response(tranRes.getBlockName(), tranRes.getData(), tranRes.getDataLength());
        }
        else if(nRqID == multiLoginInfoRqId)
            handleMultiLoginResponse(ML_LOGIN, tranRes.getBlockName(), tranRes.getData(), tranRes.getDataLength());
        else if(nRqID == multiLoginLastRqId)
            handleMultiLoginResponse(ML_ACTIVE, tranRes.getBlockName(), tranRes.getData(), tranRes.getDataLength());
        else if(nRqID == multiLoginGtsRqId)
            handleMultiLoginResponse(ML_GTS, tranRes.getBlockName(), tranRes.getData(), tranRes.getDataLength());
        else if(nRqID == loadCloudRqId)
            handleCloudInfoResponse(tranRes.getBlockName(), tranRes.getData(), tranRes.getDataLength());
        else if(nRqID == setCloudRqId)
            handleAccountCloudResponse(tranRes.getBlockName(), tranRes.getData(), tranRes.getDataLength());
        else if(nRqID == checkCgRqId) {
            handleCheckCodeGuardResponse(tranRes.getBlockName(), tranRes.getData(), tranRes.getDataLength());
        }
        else if(nRqID == quickLoanSmsRqId) {
            quickLoanSmsRqId = -1;
            handleQuickLoanSmsResponse(tranRes.getBlockName(), tranRes.getData(), tranRes.getDataLength());
        }
        else if(nRqID == gtsSiseRqId) {
            // An ML_GTS gtsMode matches neither test, so that reply is not parsed.
            if(gtsMode == ML_LOGIN)
                handleGtsMarketResponse(tranRes.getBlockName(), tranRes.getData(), tranRes.getDataLength());
            else if(gtsMode == ML_ACTIVE)
                handleGtsMarketResponseAlt(tranRes.getBlockName(), tranRes.getData(), tranRes.getDataLength());
        }
        else if(nRqID == gtsNoticeRqId) {
            handleGtsNoticeResponse(tranRes.getBlockName(), tranRes.getData(), tranRes.getDataLength());
        }
        else if(nRqID == micheAllimRqId) {
            handleMicheAllimResponse(tranRes.getBlockName(), tranRes.getData(), tranRes.getDataLength());
        }
        else if(nRqID == motpPushRqId) {
            motpPushRqId = -1;
            handleMotpPushTokenResponse(tranRes.getBlockName(), tranRes.getData(), tranRes.getDataLength());
        }
        else if(nRqID == pollingRqId) {
            pollingRqId = -1;
            processPolling(tranRes.getData(), tranRes.getDataLength());
        }

        tranRes.clearData();
    }

    /**
     * Releases the request with NetSession first and then clears the matching id. Secure key,
     * certificate error, push registration and polling also report the timeout through their usual
     * failure messages.
     */
    @Override
    public void onRequestTimeout(int nRqID)
    {
        NetSession.releaseRequest(nRqID);

        if(nRqID == secureKeyRqId ) {
            secureKeyRqId = -1;
            handleSecKeyResponse(null, 0);
        }
        else if(nRqID == certPwdErrorRqId ) {
            certPwdErrorRqId = -1;
            MessageHelper.sendMessage(activity.getMsgHandler(), 9102, -1, 0);
        }
        else if(nRqID == registPushRqId ) {
            registPushRqId = -1;
            Toast.makeText(activity, "Smart 알림(Push) 설정 변경 사항이 반영되지 않았습니다. (요청시간초과).", Toast.LENGTH_SHORT).show();
        }
        else if(nRqID == queryPushRqId )
            queryPushRqId = -1;
        else if(nRqID == noticeCountRqId )
            noticeCountRqId = -1;
        else if(nRqID == cloudRqId)
            cloudRqId = -1;
        else if(nRqID == cloudStoreRqId)
            cloudStoreRqId = -1;
        else if(nRqID == saveCloudRqId)
            saveCloudRqId = -1;
        else if(nRqID == saveCloud2RqId)
            saveCloud2RqId = -1;
        else if(nRqID == cloudSave3RqId)
            cloudSave3RqId = -1;
        else if(nRqID == multiLoginInfoRqId)
            multiLoginInfoRqId = -1;
        else if(nRqID == multiLoginLastRqId)
            multiLoginLastRqId = -1;
        else if(nRqID == multiLoginGtsRqId)
            multiLoginGtsRqId = -1;
        else if(nRqID == loadCloudRqId)
            loadCloudRqId = -1;
        else if(nRqID == setCloudRqId)
            setCloudRqId = -1;
        else if(nRqID == checkCgRqId)
            checkCgRqId = -1;
        else if(nRqID == gtsSiseRqId)
            gtsSiseRqId = -1;
        else if(nRqID == gtsNoticeRqId)
            gtsNoticeRqId = -1;
        else if(nRqID == micheAllimRqId)
            micheAllimRqId = -1;
        else if(nRqID == motpPushRqId)
            motpPushRqId = -1;
        else if(nRqID == stopMitRqId)
            stopMitRqId = -1;
        else if(nRqID == overseaStopRqId )
            overseaStopRqId = -1;
        else if(nRqID == pollingRqId) {
            pollingRqId = -1;
            processPolling(null, 0);
        }
    }

    /**
     * Clears the matching id on a system error. Push registration shows a toast and polling
     * reports a lost connection, while the secure-key, certificate-error, push-query and
     * notice-count requests have no branch here.
     */
    @Override
    public void onSystemError(TranMessage message)
    {
        int rqId = message.getRqID();
        if(rqId == registPushRqId) {
            registPushRqId = -1;
            Toast.makeText(activity, "Smart 알림(Push) 설정 변경 사항이 반영되지 않았습니다. (시스템 오류).", Toast.LENGTH_SHORT).show();
        }
        else if(rqId == cloudRqId)
            cloudRqId = -1;
        else if(rqId == cloudStoreRqId)
            cloudStoreRqId = -1;
        else if(rqId == saveCloudRqId)
            saveCloudRqId = -1;
        else if(rqId == saveCloud2RqId)
            saveCloud2RqId = -1;
        else if(rqId == cloudSave3RqId)
            cloudSave3RqId = -1;
        else if(rqId == multiLoginInfoRqId)
            multiLoginInfoRqId = -1;
        else if(rqId == multiLoginLastRqId)
            multiLoginLastRqId = -1;
        else if(rqId == multiLoginGtsRqId)
            multiLoginGtsRqId = -1;
        else if(rqId == loadCloudRqId)
            loadCloudRqId = -1;
        else if(rqId == setCloudRqId)
            setCloudRqId = -1;
        else if(rqId == checkCgRqId)
            checkCgRqId = -1;
        else if(rqId == gtsSiseRqId)
            gtsSiseRqId = -1;
        else if(rqId == gtsNoticeRqId)
            gtsNoticeRqId = -1;
        else if(rqId == micheAllimRqId)
            micheAllimRqId = -1;
        else if(rqId == motpPushRqId)
            motpPushRqId = -1;
        else if(rqId == stopMitRqId)
            stopMitRqId = -1;
        else if(rqId == overseaStopRqId)
            overseaStopRqId = -1;
        else if(rqId == pollingRqId) {
            pollingRqId = -1;
            processPolling(null, 0);
        }
    }

    /**
     * Only the block name is checked; no field of the reply is read.
     */
    private void handleMotpPushTokenResponse(String szBlockName, byte[] sPacketData, int nPacketLen) {
        if(sPacketData != null && nPacketLen > 0)
        {
            PacketReader pr = new PacketReader(sPacketData, nPacketLen);
            pr.setAttrUse(false);

            if(szBlockName.equals("E5954OutBlock")) {
                AppConfig.setMotpPushRegId(AppConfig.getPushRegId());
            }
        }
    }

    /**
     * A success block shows a toast and sends the alt second push query, whose reply saves the
     * echoed flags with handleAlarmPushConfig.
     */
    private void handlePushConfigToast(String szBlockName, byte[] sPacketData, int nPacketLen) {
        if(sPacketData != null && nPacketLen > 0)
        {
            PacketReader pr = new PacketReader(sPacketData, nPacketLen);
            pr.setAttrUse(true);

            if(szBlockName.equals("E6713OutBlock")) //push config
            {
                Toast.makeText(activity, "Smart 알림(Push) 설정 변경 사항이 정상적으로 반영되었습니다.", Toast.LENGTH_SHORT).show();

                requestSecondQueryPush(true);
            }
        }
    }

    /**
     * Reads only the 5-char result code of E9205OutBlock0 and does not act on it.
     */
    private void handleAccountCloudResponse(String szBlockName, byte[] sPacketData, int nPacketLen) {
        if(sPacketData != null && nPacketLen > 0)
        {
            PacketReader pr = new PacketReader(sPacketData, nPacketLen);
            pr.setAttrUse(true);

            if(szBlockName.equals("E9205OutBlock0"))
            {
                String errorCode = pr.getStringNE(5);
            }
        }
    }

    /**
     * Reads only the 5-char result code of E9191OutBlock and does not act on it.
     */
    private void handleCloudSaveResponse(String szBlockName, byte[] sPacketData, int nPacketLen) {
        if(sPacketData != null && nPacketLen > 0)
        {
            PacketReader pr = new PacketReader(sPacketData, nPacketLen);
            pr.setAttrUse(true);

            if(szBlockName.equals("E9191OutBlock"))
            {
                String errorCode = pr.getStringNE(5);
            }
        }
    }

    /**
     * Reads only the 5-char result code of E9193OutBlock and does not act on it.
     */
    private void handleCloudSave2Response(String szBlockName, byte[] sPacketData, int nPacketLen) {
        if(sPacketData != null && nPacketLen > 0)
        {
            PacketReader pr = new PacketReader(sPacketData, nPacketLen);
            pr.setAttrUse(true);

            if(szBlockName.equals("E9193OutBlock"))
            {
                String errorCode = pr.getStringNE(5);
            }
        }
    }


    /**
     * Reads only the 5-char result code of E9195OutBlock and does not act on it.
     */
    private void handleCloudSave3Response(String szBlockName, byte[] sPacketData, int nPacketLen) {
        if(sPacketData != null && nPacketLen > 0)
        {
            PacketReader pr = new PacketReader(sPacketData, nPacketLen);
            pr.setAttrUse(true);

            if(szBlockName.equals("E9195OutBlock"))
            {
                String errorCode = pr.getStringNE(5);
            }
        }
    }

    /**
     * Acts only on result "91000". It skips a 13-byte header before each block, reads the edit
     * data (1500) and default data (2000), trims both and passes them to setCloudData2, then posts
     * 70 with arg 2.
     */
    private void handleCloudStoreResponse(String szBlockName, byte[] sPacketData, int nPacketLen) {
        if(sPacketData != null && nPacketLen > 0) {
            PacketReader pr = new PacketReader(sPacketData, nPacketLen);
            pr.setAttrUse(true);

            if(szBlockName.equals("E9196OutBlock")) {
                String errorCode = pr.getStringNE(5);
                if(errorCode.equals("91000")) {
                    CloudConfigManager cloudMgr = CloudConfigManager.getInstance(activity);
                    if(cloudMgr != null) {
                        pr.seek(13, 1);
                        String edit = pr.getStringNE(1500).trim();
                        pr.seek(13, 1);
                        String def = pr.getStringNE(2000).trim();
                        cloudMgr.setCloudData2(edit, def);

                        MessageHelper.sendMessage(
                                activity.getMsgHandler(),
                                70,
                                2,
                                0);
                    }
                }
            }
        }
    }

    /**
     * Acts only on result "91000". It reads four blocks, each after a 13-byte header: 1500 and
     * 2000 bytes for edit and default data, then 600 and 3000 bytes stored together with
     * setCloudData3. Finally it posts 70.
     */
    private void handleCloudFetchResponse(String szBlockName, byte[] sPacketData, int nPacketLen) {
        if(sPacketData != null && nPacketLen > 0)
        {
            PacketReader pr = new PacketReader(sPacketData, nPacketLen);
            pr.setAttrUse(true);

            if(szBlockName.equals("E9341OutBlock0"))
            {
                String errorCode = pr.getStringNE(5);
                if(errorCode.equals("91000")) {
                    CloudConfigManager cloudMgr = CloudConfigManager.getInstance(activity);
                    if(cloudMgr != null) {
                        // 각 데이터 앞의 13바이트 헤더는 건너뛴다
                        pr.seek(13, 1);
                        cloudMgr.setCloudData(pr.getStringNE(1500).trim(), true);
                        pr.seek(13, 1);
                        cloudMgr.setCloudData(pr.getStringNE(2000).trim(), false);
                        pr.seek(13, 1);
                        String rateData = pr.getStringNE(600).trim();
                        pr.seek(13, 1);
                        cloudMgr.setCloudData3(rateData, pr.getStringNE(3000).trim());

                        MessageHelper.sendMessage(activity.getMsgHandler(), 70);
                    }
                }
            }
        }
    }

    //----------------------------
    // Process PollingData Method
    public void processPolling(byte[] sPacketData, int nPacketLen)
    {
        // Returns quietly only when a reply's first byte is "A". Null or empty data from a timeout
        // or system error, any other first byte, or an exception while reading all fall through to
        // posting 18 with arg 8 to the main activity when it exists.
        try {
            if (sPacketData != null && nPacketLen > 0) {
                PacketReader pr = new PacketReader(sPacketData, nPacketLen);
                pr.setAttrUse(false);

                if ("A".equals(pr.getStringNE(1))) {
                    return;
                }
            }
        } catch (RuntimeException e) {
            AppLogger.w("메인TranProc", "=== processPolling RuntimeException ["+e.getMessage()+"]");
        } catch (Exception e) {
            AppLogger.w("메인TranProc", "=== processPolling RuntExceptionimeException ["+e.getMessage()+"]");
        }
        if(ResizeUtil.getMainActivity()!=null) {
            ResizeUtil.getMainActivity().sendMessage(18, 8, 0, null);
        }
    }
}
