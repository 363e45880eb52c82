/*
 * Receives real-time packets, picks a handler by each packet's BcCode, and turns each fixed-width
 * record into one or more effects: an alarm object, a message to the activity's handler, a toast,
 * an account update or a balance refresh. Each handler wraps the bytes in a PacketReader, switches
 * attributes off, and reads fields strictly in wire order, so every read, even a discarded one,
 * moves the cursor to the next field. The activity given to the constructor is shared by the
 * handlers as the target for notifications and messages. The set... methods subscribe or release
 * groups of codes through NetSession with this object as the link. Three of them remember the user
 * ID used as the key, so a later release uses the same key.
 */
package com.norsania.mi.ocr;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cyvera.corelib.baseintrf.BaseActivity;
import com.cyvera.corelib.data.transaction.E9259;
import com.cyvera.corelib.data.tr.base.Transaction;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 실시간 데이터 처리 클래스 - RealCallback 구현
 */
public class RealDataProcessor implements RealCallback {
	// 알람 처리용 핸들러
	private Handler alarmHandler = null;
	// 메인 액티비티 참조
	private BaseActivity activity;
	/**
	 * User ID that keyed the last order and account subscription. setChegyulAlarm releases only
	 * while it is non-empty and clears it afterwards, so an empty value means no release is
	 * pending.
	 */
	private String currentUserId = "";
	/**
	 * Key remembered by setGtsMultiLoginAlarm for releasing kc and kd. It is empty before any
	 * subscribe and after a release.
	 */
	private String gtsMultiLoginUserId = "";
	/**
	 * Key remembered by setMultiLoginAlarm for releasing dc, dd and dh, with the same rule that
	 * empty means nothing to release.
	 */
	private String multiLoginUserId = "";

	/**
	 * 생성자
	 */
	public RealDataProcessor(BaseActivity activity) {
		// The activity serves as the context for toasts and notifier calls and as the source of
		// the message handler. Only the background-download handler checks it for null.
		this.activity = activity;
	}

	/**
	 * Handles d8. After the 8-byte user ID and the 1-byte item class, only class "5" continues;
	 * any other record is cleared and dropped before the account fields are read. Type 2 separates
	 * this alarm from the receipt handlers, which set 0, and the execution handlers, which set 1.
	 */
	private void onChegyulAccountAlarm(byte[] data, int nLen) {
		PacketReader packet = new PacketReader(data, nLen);
		packet.setAttrUse(false);

		OrderExecutionRecord chegyul = (OrderExecutionRecord) AlarmInfo.newInstance(1);
		chegyul.m_nChegyulType = 2;
		chegyul.m_strUserId = packet.getStringNE(8).trim();
		chegyul.m_strItemGubun = packet.getStringNE(1).trim();
		if (!chegyul.m_strItemGubun.equals("5")) { // 계좌번호 체결알람 처리
			chegyul.clearData();
			return;
		}
		chegyul.m_strAccountNo = packet.getStringNE(12).trim();
		chegyul.m_strItemCode = packet.getStringNE(12).trim();
		// The skipped 8, 9 and 1 bytes keep the cursor aligned, so the 40-byte item name is read
		// from the right offset.
		packet.skipData(8); // 미사용
		packet.skipData(9); // 거래유구분
		packet.skipData(1); // 가입구분
		chegyul.m_strItemName = packet.getStringNE(40).trim();
		packet.skipData(1); // 신용구분
		chegyul.m_strMaemaeGubun = packet.getStringNE(1).trim();
		packet.skipData(1); //매매신청구분
		AlarmNotifier.processChegyulAlarm(activity, chegyul);
	}

	/**
	 * Handles du. Fields are read inside a try, so a short or malformed packet only logs. Any
	 * field not reached stays an empty string, and an empty issue code or name then suppresses the
	 * alarm entirely.
	 */
	private void onUnfairSpellNotice(byte[] data, int nLen) {
		String sUserId = "";
		String sTypeCode = "";
		String sIssueCode = "";
		String sIssueName = "";
		String sAlarmMsg = "";
		try {
			PacketReader pack = new PacketReader(data, nLen);
			pack.setAttrUse(false);
			sUserId = pack.getStringNE(8).trim();
			sTypeCode = pack.getStringNE(2).trim();
			sIssueCode = pack.getStringNE(12).trim();
			sIssueName = pack.getStringNE(20).trim();
			sAlarmMsg = pack.getStringNE().trim();
			AppLogger.error("메인RealProc", "=== 불공정거래 안내통보\n" + "userid [" + sUserId + "]\n" + "type_cd [" + sTypeCode + "]\n" +
					"issue_cd [" + sIssueCode + "]\n" + "issue_nm [" + sIssueName + "]\n" + "type_msg =====\n" + sAlarmMsg);
		} catch (RuntimeException rte) {
			AppLogger.warn("메인RealProc", "=== processUnFairSpell RuntimeException get buildReqData [" + rte.getMessage() + "]");
		} catch (Exception e) {
			AppLogger.warn("메인RealProc", "=== processUnFairSpell Exception get buildReqData [" + e.getMessage() + "]");
		}

		AlarmMessage alarmData = (AlarmMessage) AlarmInfo.newInstance(6);
		if (alarmData != null) {
			if (!TextUtils.isEmpty(sIssueCode) && !TextUtils.isEmpty(sIssueName)) {

				// The default label is kept when the type code is empty, when it is not numeric
				// (parseInt throws and the catch keeps the default), or when it is outside 1 to 4.
				// For example, "03" parses to 3 and picks the third label.
				String sTypeCodeName = "기타";
				try {
					if (!TextUtils.isEmpty(sTypeCode)) {
						int nTypeCode = Integer.parseInt(sTypeCode);
						switch (nTypeCode) {
							case 1:
								sTypeCodeName = "가장성매매";
								break;
							case 2:
								sTypeCodeName = "시세상승관여";
								break;
							case 3:
								sTypeCodeName = "허수성호가과다";
								break;
							case 4:
								sTypeCodeName = "취소정정호가과다";
								break;
						}
					}
				} catch (RuntimeException rte) {
					AppLogger.warn("메인RealProc", "=== processUnFairSpell RuntimeException get sTypeCodeName [" + rte.getMessage() + "]");
				} catch (Exception e) {
					AppLogger.warn("메인RealProc", "=== processUnFairSpell Exception get sTypeCodeName [" + e.getMessage() + "]");
				}
				alarmData.m_strTitle = "불건전호가 주문제출에 대한 안내";
				// The visible message joins code, name and label with " | ". For example, code A,
				// name B and type 2 give "A | B | " followed by the second label.
				alarmData.m_strMessage = String.format("%s | %s | %s", sIssueCode, sIssueName, sTypeCodeName);


				// Three key/value pairs are flattened into one string: each pair is key, "~~@@",
				// value, and pairs are separated by "##$$", as in align~~@@left. HashMap iteration
				// order is not fixed, so the pairs may appear in any order. The msg pair carries
				// the raw packet text, not the formatted message above.
				HashMap<String, String> map = new HashMap<>();
				map.put("title", alarmData.m_strTitle);
				map.put("msg", sAlarmMsg);
				map.put("align", "left");
				StringBuffer sb = new StringBuffer();
				for (String key : map.keySet()) {
					if (sb.length() > 0) sb.append("##$$");
					sb.append(String.format("%s%s%s", key, "~~@@", map.get(key)));
				}

				// The screen number and open data travel with the alarm. The message is sent only
				// when a main view is registered; otherwise the notice goes nowhere.
				alarmData.m_sScreeNo = "P010";
				alarmData.m_sOpenData = sb.toString();

				if(ResizeUtil.getIMainView()!=null) {
					ResizeUtil.getIMainView().sendMessage(60, alarmData);
				}
			}
		}
	}

	/**
	 * Handles dl by building an Account from a fixed-width record: 8+11+3+4+44+40+40 bytes, then
	 * single-byte flags and a 2-byte pen info. Reordering any read shifts every later field. The
	 * account is added only if the record belongs to the logged-in user and passes the branch
	 * filter below.
	 */
	private void onAccountInfoUpdate(byte[] data, int nLen) {
		PacketReader packet = new PacketReader(data, nLen);
		packet.setAttrUse(false);
		Account account = AccountManager.newAccount();

		// 다른 사용자의 계좌 정보 수신시 그냥 리턴..
		String userID = packet.getStringNE(8).trim();
		// Records for another user return before anything else is parsed, and the Account created
		// above is discarded.
		if (!userID.equals(NetConstants.getUserID()))
			return;
		account.setAccountNo(packet.getStringNE(11).trim());
		// The 3-byte product code is stored untrimmed, unlike the neighbouring fields.
		account.setProductCode(packet.getStringNE(3));

		String branchCode = packet.getStringNE(4).trim();
		account.setBranchCode(branchCode);

		account.setAccountPwd(packet.getStringNE(44).trim());
		account.setAccountName(packet.getStringNE(40).trim());
		account.setAccountNickName(packet.getStringNE(40).trim());
		// Flag bytes are compared with 0x31, the character '1'; any other byte, including a space,
		// means false. The password-init flag below instead tests 0x30, the character '0'.
		account.setBankTransfer(packet.getByte() == 0x31);
		account.setAccntTransfer(packet.getByte() == 0x31);
		account.setAMBAgreement(packet.getStringNE(1).trim());
		account.setCMAAgreement(packet.getStringNE(1).trim());
		account.setJonghapGubun(packet.getStringNE(1).trim());

		account.setWrapAccount(packet.getByte() == 0x31);
		account.set100AgeAccount(packet.getByte() == 0x31);
		account.setPasswdInit(packet.getByte() == 0x30);
		// This byte is kept because both the tx-account decision and the later filter need it.
		// Branch "0202" is always a tx account, branch "0100" is one unless the byte is 0x58
		// ('X'), and every other branch is not.
		byte chTxGubun = packet.getByte();
		if (branchCode.equals("0202")) {
			account.setTxAccount(true);
		} else if (branchCode.equals("0100")) {
			if (chTxGubun == 0x58) {
				account.setTxAccount(false);
			} else {
				account.setTxAccount(true);
			}
		} else {
			account.setTxAccount(false);
		}

		// One byte is read and discarded only to advance the cursor to the smart-use flag.
		packet.getByte();

		account.setUseSmart(packet.getByte() == 0x31);
		// 계좌 표시 여부
		if (packet.getByte() == 0x59) {
			// Visibility is true only when the byte is 0x59 ('Y'); any other byte hides the
			// account.
			account.setAccVisible(true);
		} else {
			account.setAccVisible(false);
		}

		// The 2-byte pen info then drives the numeric Jonghap setter. "A6", "11", "12" and "13"
		// map to 11 through 14, "_" sets nothing, and anything else is parsed as a number, so "07"
		// gives 7. Because "11" is matched before the numeric parse, it becomes 12, not 11. An
		// unparsable value is only logged.
		account.setPenInfo(packet.getStringNE(2).trim());

		String sPenInfo = account.getPenInfo();

		if (sPenInfo != null) {

			if (sPenInfo.equalsIgnoreCase("A6")) {
				account.setJonghapGubun(11);
			} else if (sPenInfo.equalsIgnoreCase("11")) {
				account.setJonghapGubun(12);
			} else if (sPenInfo.equalsIgnoreCase("12")) {
				account.setJonghapGubun(13);
			} else if (sPenInfo.equalsIgnoreCase("13")) {
				account.setJonghapGubun(14);
			} else if (sPenInfo.equals("_")) {

			} else {
				try {
					account.setJonghapGubun(Integer.parseInt(sPenInfo));
				} catch (NumberFormatException e) {
					Log.e("메인RealProc", e.getMessage());
				} catch (Exception e) {
					Log.e("메인RealProc", e.getMessage());
				}
			}
		}

		// In tx mode, only accounts marked as tx accounts above survive: branch "0202", or "0100"
		// without 'X'. In other modes, only "0202" accounts are dropped. Rejected accounts are
		// never linked or added.
		if (SystemUtil.isTx()) {
			// 트레이딩 실행인 경우 "0202" 계좌와 사용 표시된 "0100" 계좌만 추가
			if (!branchCode.equals("0202") && !(branchCode.equals("0100") && chTxGubun != 0x58)) {
				return;
			}
		} else {
			// 그 외 실행에서는 "0202" 계좌는 버림
			if (branchCode.equals("0202")) {
				return;
			}
		}

		// If a first account already exists, a link request pairing it with the new account is
		// sent before the add, so the very first account received triggers no request. Message 401
		// follows each add.
		AccountManager acMgr = AccountManager.getInstance();
		if (acMgr != null) {
			if (acMgr.getAccount(0) != null) {
				this.sendAccountLinkRequest(acMgr.getAccount(0).m_strAccountNo, account.m_strAccountNo);
			}
			acMgr.addAccount(account);
			ResizeUtil.getIMainView().sendMessage(401, 0, 0);
		}
	}

	/**
	 * Handles gM: a 1-byte file kind, an 8-byte time that must be non-empty, and 8 unread bytes.
	 * Kind "1" restarts the update processor once per distinct time, kind "9" records a restart
	 * time, and other kinds do nothing.
	 */
	private void onBackgroundDownloadAlarm(byte[] pData, int nLen) {
		PacketReader reader = new PacketReader(pData, nLen);
		reader.setAttrUse(false);
		String fileGubun = reader.getStringNE(1);
		String downloadTime = reader.getStringNE(8).trim();
		reader.getStringNE(8);

		if (downloadTime.isEmpty() || activity == null)
			return;

		if ("1".equals(fileGubun)) {
			String lastTime = LinkData.getData("&BACKGROUND_DOWNLOAD_TIME");
			// The stored time acts as a duplicate filter: a repeated packet with the same time is
			// ignored. The time is saved only after the update has started.
			if (lastTime.isEmpty() || !downloadTime.equals(lastTime)){ // 중복확인
				// Releasing first makes getInstance build a new processor, which must be
				// initialised before startUpdate.
				UpdateProcessor.releaseInstance();
				UpdateProcessor updateProcessor = UpdateProcessor.getInstance(activity);
				updateProcessor.initUpdateProcessor();			// 필요한 객체들 생성
				updateProcessor.startUpdate(true);
				LinkData.setData("&BACKGROUND_DOWNLOAD_TIME", downloadTime); // 시간 변수 저장
			}
		} else if ("9".equals(fileGubun)) {
			// Kind "9" acts only when the time differs from the saved restart time and is later
			// than the last pause time, or when no pause was recorded. It then saves the time and
			// sends message 94. compareTo is lexicographic, so "20" sorts before "3"; the ordering
			// is numeric only for equal-length digit strings.
			String gtsRestartTime = AppConfig.getString("ugent.restart.time", "");
			String lastPauseTime = LinkData.getData("&LAST_PAUSE_TIME");
			boolean isCompared = !gtsRestartTime.isEmpty() && downloadTime.equals(gtsRestartTime);
			boolean isGreater = lastPauseTime.isEmpty() || downloadTime.compareTo(lastPauseTime) > 0;
			if (!isCompared && isGreater) {
				AppConfig.setString("ugent.restart.time", downloadTime);
				activity.sendMessage(94, 0, 0, null);
			}
		}
	}

	/****************************************************************************************
	 * 공지사항 알람 수신 처리
	 *
	 * @param data 수신 데이터
	 * @param nLen 데이터 길이
	 ****************************************************************************************/
	private void onNoticeReceived(byte[] data, int nLen) {
		PacketReader packet = new PacketReader(data, nLen);
		packet.setAttrUse(false);

		AlarmMessage noticeData = (AlarmMessage) AlarmInfo.newInstance(5);
		packet.getStringNE(8); // 사용자ID
		packet.getStringNE(9); // 유저그룹세부구분
		noticeData.m_strTitle = packet.getStringNE(100).trim(); // 제목 추출

		// Only option "K" or "k" shows the notice. The body is read first either way, with each
		// "^^" turned into a newline, so "a^^b" becomes two lines.
		String opt = packet.getStringNE(1); // option
		noticeData.m_strMessage = packet.getStringNE(1060).trim().replace("^^", "\n"); // 내용 추출

		if(opt.equalsIgnoreCase("K"))
			AlarmNotifier.processNoticeAlarm(activity, noticeData);
	}

	/**
	 * Handles dm, where the option byte chooses the message. '0' and '1' send 91 with arg 0 or 1
	 * and the auth type; '2' and '3' send 97 with arg 2 or 3 and the cancel type; any other byte
	 * sends nothing.
	 */
	private void onAuthResultAlarm(byte[] data, int nLen) {
		PacketReader packetData = new PacketReader(data, nLen);
		packetData.setAttrUse(false);

		String sUserId = packetData.getStringNE(8).trim();
		String sCancelType = packetData.getStringNE(11).trim();
		String sAuthType = packetData.getStringNE(13).trim();

		byte chOption = packetData.getByte();
		if (chOption == 0x30) {
			MessageHelper.sendMessage(activity.getMsgHandler(), 91, 0, 0, sAuthType);
		} else if (chOption == 0x31) {
			MessageHelper.sendMessage(activity.getMsgHandler(), 91, 1, 0, sAuthType);
		} else if (chOption == 0x32) {
			MessageHelper.sendMessage(activity.getMsgHandler(), 97, 2, 0, sCancelType);
		} else if (chOption == 0x33) {
			MessageHelper.sendMessage(activity.getMsgHandler(), 97, 3, 0, sCancelType);
		}
	}

	/**
	 * Handles kc. The multi-connection notice is shown only when three conditions hold: the
	 * reported phone number differs from this device's (compared case-insensitively), the GM byte
	 * is not 0x4E ('N'), and the current screen is an overseas-quote screen.
	 */
	private void onGtsMultiConnectionNotice(byte[] data, int nLen) {
		PacketReader pk = new PacketReader(data, nLen);
		pk.setAttrUse(false);

		AlarmMessage lo = (AlarmMessage) AlarmInfo.newInstance(4);
		lo.m_strUserId = pk.getStringNE(8).trim();
		String sCurrPhoneNo = pk.getStringNE(15).trim(); // 로그인 요청한 핸드폰 번호
		String sNation = pk.getStringNE(2).trim(); // 국가 구분
		byte chGMGubun = pk.getByte();

		if (sCurrPhoneNo.equalsIgnoreCase(SystemUtil.getPhoneNo()))
			return;

		if (chGMGubun == 0x4E)
			return; // GM이면 알림 제외

		// 해외 시세 화면 아니면 알림 제외
		if (!NetConstants.isCurrScrGTS())
			return;

		lo.m_strTitle = "다중 접속 알림";
		setMultiLoginMessage(lo, true);

		AlarmNotifier.processNoticeAlarm(activity, lo);
	}

	/** 다중 접속 알림 문구: 해외시세 (gts) 또는 로그인; the main activity's 87/88 and 112/113 show it too. */
	public static void setMultiLoginMessage(AlarmMessage lo, boolean gts) {
		// Only the message text is set here; callers set the title themselves.
		if (gts)
			lo.m_strMessage = "다른 단말기에서 해외주식 시세사용 가능한 매체로 접속 정보가 발생했습니다.\n"
					+ "\n※ 해외주식은 계약에 의한 시세 사용 권한으로 인해 한 매체에서만 사용 가능합니다.";
		else
			lo.m_strMessage = "다른 단말기에서 고객님의 접속 정보가 발생했습니다.\n" + "\n※ 멀티 접속 설정은 환경설정에서 변경 가능합니다.";
	}

	/**
	 * Handles kd, which has the same 26-byte header as kc but no GM check. After the phone-number
	 * and screen filters, it sends message 113 instead of building an alarm.
	 */
	private void onGtsLoginAlert(byte[] data, int nLen) {
		PacketReader pk = new PacketReader(data, nLen);
		pk.setAttrUse(false);

		String userID = pk.getStringNE(8).trim();
		String sCurrPhoneNo = pk.getStringNE(15).trim(); // 로그인 요청한 핸드폰 번호
		String sNation = pk.getStringNE(2).trim(); // 국가 구분
		byte chGMGubun = pk.getByte();

		if (sCurrPhoneNo.equalsIgnoreCase(SystemUtil.getPhoneNo()))
			return;

		// 해외 시세 화면 아니면 알림 제외
		if (!NetConstants.isCurrScrGTS())
			return;

		MessageHelper.sendMessage(this.activity.getMsgHandler(), 113);
	}

	/**
	 * Handles dh. Only the phone-number filter applies before message 96 is sent; unlike kd, there
	 * is no screen check.
	 */
	private void onLoginAlert(byte[] data, int nLen) {
		PacketReader pk = new PacketReader(data, nLen);
		pk.setAttrUse(false);

		String userID = pk.getStringNE(8).trim();
		String sCurrPhoneNo = pk.getStringNE(15).trim(); // 로그인 요청한 핸드폰 번호
		String sNation = pk.getStringNE(2).trim(); // 국가 구분
		byte chGMGubun = pk.getByte();

		if (sCurrPhoneNo.equalsIgnoreCase(SystemUtil.getPhoneNo()))
			return;

		MessageHelper.sendMessage(this.activity.getMsgHandler(), 96);

	}

	/****************************************************************************************
	 * 시장 알람 수신 처리
	 *
	 * @param data 수신 데이터
	 * @param nLen 데이터 길이
	 ****************************************************************************************/
	private void onMarketAlarm(byte[] data, int nLen) {
		PacketReader packet = new PacketReader(data, nLen);
		packet.setAttrUse(false);

		// Five fields of 1, 1, 3, 8 and 15 bytes are read in this order and trimmed before the
		// notifier receives them.
		MarketAlarmData alarmData = (MarketAlarmData) AlarmInfo.newInstance(0);
		alarmData.m_strGubun = packet.getStringNE(1).trim(); // 유형
		alarmData.m_strState = packet.getStringNE(1).trim(); // 구분
		alarmData.m_strNumber = packet.getStringNE(3).trim(); // 번호
		alarmData.m_strTime = packet.getStringNE(8).trim(); // 일시
		alarmData.m_strIssueItemCode = packet.getStringNE(15).trim(); // 종목코드

		AlarmNotifier.processMarketAlarm(activity, alarmData);
	}

	/**
	 * Handles dc. It works like kc, but it skips when the GM byte is 0x59 ('Y'), has no screen
	 * check, and uses the general login text instead of the overseas-quote text.
	 */
	private void onMultiLoginNotice(byte[] data, int nLen) {
		PacketReader packet = new PacketReader(data, nLen);
		packet.setAttrUse(false);

		AlarmMessage lo = (AlarmMessage) AlarmInfo.newInstance(4);
		lo.m_strUserId = packet.getStringNE(8).trim();
		String sCurrPhoneNo = packet.getStringNE(15).trim(); // 로그인 요청한 핸드폰 번호
		String sNation = packet.getStringNE(2).trim(); // 국가 구분
		byte chGMGubun = packet.getByte();

		if (sCurrPhoneNo.equalsIgnoreCase(SystemUtil.getPhoneNo()))
			return;

		if (chGMGubun == 0x59)
			return;

		lo.m_strTitle = "다중 접속 알림";
		setMultiLoginMessage(lo, false);

		AlarmNotifier.processNoticeAlarm(activity, lo);

	}

	/**
	 * Handles dd with the same filters as dc, but it sends message 88 instead of showing a notice.
	 */
	private void onMultiLoginCheck(byte[] data, int nLen) {
		PacketReader pk = new PacketReader(data, nLen);
		pk.setAttrUse(false);

		String userID = pk.getStringNE(8).trim();
		String sCurrPhoneNo = pk.getStringNE(15).trim(); // 로그인 요청한 핸드폰 번호
		String sNation = pk.getStringNE(2).trim(); // 국가 구분
		byte chGMGubun = pk.getByte();

		if (sCurrPhoneNo.equalsIgnoreCase(SystemUtil.getPhoneNo()))
			return;

		if (chGMGubun == 0x59)
			return;

		MessageHelper.sendMessage(this.activity.getMsgHandler(), 88);
	}

	/**
	 * Handles Hm, where the option picks the toast. MYD001 always shows one. MYD002 shows one only
	 * when the total and current counts parse to the same number, for example "0003" and "3" both
	 * give 3. Other options show nothing.
	 */
	private void onRealAuthResult(byte[] data, int nLen) {
		PacketReader reader = new PacketReader(data, nLen);
		reader.setAttrUse(false);

		String strUserID = reader.getStringNE(8).trim(); // 유저아이디
		String strOption = reader.getStringNE(6).trim(); // 옵션
		String strAstID = reader.getStringNE(4).trim(); // 파일유형
		String strAction = reader.getStringNE(4).trim(); // 파일작업
		String strTotalCount = reader.getStringNE(4).trim(); // 총건
		String strCurrCount = reader.getStringNE(4).trim(); // 현재건

		AppLogger.debug("메인RealProc", "*** 실시간 수신.. = O:" + strOption + " S:" + strAstID + " E:" + strAction + " T:" + strTotalCount + " C:" + strCurrCount);

		String sMsg = "";
		if (strOption.equals("MYD001"))
			sMsg = "본인 인증이 완료되었습니다.";
		else if (strOption.equals("MYD002")) {
			if (Integer.parseInt(strTotalCount) == Integer.parseInt(strCurrCount))
				sMsg = "자산정보가 업데이트 되었습니다.";
		}
		if (sMsg.length() > 0) {
			Toast.makeText(activity, sMsg, Toast.LENGTH_SHORT).show();
		}
	}

	private void onNewsAlarm(byte[] data, int nLen) {
	}

	/**
	 * Handles dv with the same layout as d2 and the night flag set, including the ATS tail when
	 * ATS mode is on. The 10-byte order number is read early and formatted last.
	 */
	private void onNightFoChegyul(byte[] data, int nLen) {
		PacketReader packet = new PacketReader(data, nLen);
		packet.setAttrUse(false);

		OrderExecutionRecord chegyul = (OrderExecutionRecord) AlarmInfo.newInstance(1);
		chegyul.m_nChegyulType = 1;
		chegyul.m_strNightFoGubun = "1"; // 야간선물 체결 구분 표시용

		chegyul.m_strUserId = packet.getStringNE(8).trim();
		chegyul.m_strItemGubun = packet.getStringNE(1).trim();
		chegyul.m_strAccountNo = packet.getStringNE(11).trim();
		String sTemp = packet.getStringNE(10).trim();
		chegyul.m_strItemCode = packet.getStringNE(15).trim();
		chegyul.m_strMaemaeGubun = packet.getStringNE(1);
		chegyul.m_strConcCount = packet.getStringNE(10).trim();
		chegyul.m_strConcPrice = packet.getStringNE(11).trim();
		chegyul.m_strConcTime = packet.getStringNE(6).trim();
		chegyul.m_strJungjungGubun = packet.getStringNE(1);
		chegyul.m_strRejectGubun = packet.getStringNE(1);

		chegyul.m_strFundCode = packet.getStringNE(3).trim();
		chegyul.m_strSinGubun = packet.getStringNE(2).trim();
		chegyul.m_strLoanDate = packet.getStringNE(8).trim();
		chegyul.m_strAutoCorrect = packet.getStringNE(1).trim(); //정정취소구분(자동)

		// 파라미터 처리(ATS 주문용)
		if (AppConfig.isATS()) {
			chegyul.m_strItemName = packet.getStringNE(20).trim(); // 종목명
			chegyul.m_strRmtMktCd = packet.getStringNE(1).trim(); // 접근매체코드
			chegyul.m_strSndMktCd = packet.getStringNE(1).trim(); // 발송매체코드
			chegyul.m_strOrdCondPrc = packet.getStringNE(11).trim(); // 조건가격
			chegyul.m_strSorType = packet.getStringNE(1).trim(); // SOR 구분
			chegyul.m_strStopEffornGb = packet.getStringNE(1).trim(); // 조건옵션
		}

		// DecimalFormat with the pattern ######0 drops leading zeros: "0000012345" becomes "12345"
		// and "0000000000" becomes "0". A blank field gives an empty order number.
		if (sTemp.length() > 0)
			chegyul.m_strOrderNo = new DecimalFormat("######0").format(Long.parseLong(sTemp));
		else
			chegyul.m_strOrderNo = "";

		AlarmNotifier.processChegyulAlarm(activity, chegyul);
		// The domestic balance is refreshed after each night execution alarm.
		LinkData.refreshBalance();
	}

	/**
	 * Handles dn, the receipt counterpart of dv (type 0). Its fields match the receipt layout read
	 * by onOrderReceipt, without the ATS tail, and the record is logged before notifying.
	 */
	private void onNightFoOrder(byte[] data, int nLen) {
		PacketReader packet = new PacketReader(data, nLen);
		packet.setAttrUse(false);

		OrderExecutionRecord chegyul = (OrderExecutionRecord) AlarmInfo.newInstance(1);
		chegyul.m_nChegyulType = 0;
		chegyul.m_strNightFoGubun = "1"; // 야간선물 체결 구분 표시용

		chegyul.m_strUserId = packet.getStringNE(8).trim();
		chegyul.m_strItemGubun = packet.getStringNE(1).trim();
		chegyul.m_strAccountNo = packet.getStringNE(11).trim();
		String sTemp = packet.getStringNE(10).trim(); // 주문번호
		chegyul.m_strOrgOrderNo = packet.getStringNE(10).trim(); // 원주문번호
		chegyul.m_strOrderCd = packet.getStringNE(2).trim();
		chegyul.m_strItemCode = packet.getStringNE(15).trim(); // 종목코드
		chegyul.m_strItemName = packet.getStringNE(20).trim(); // 종목명
		chegyul.m_strMaemaeGubun = packet.getStringNE(1); // 매매구분
		chegyul.m_strOrderType = packet.getStringNE(2).trim(); // 주문유형
		chegyul.m_strOrderCount = packet.getStringNE(10).trim(); // 주문수량
		chegyul.m_strOrderPrice = packet.getStringNE(11).trim(); // 주문가격
		chegyul.m_strProcGubun = packet.getStringNE(2).trim(); // 처리구분
		chegyul.m_strMediaGubun = packet.getStringNE(2).trim(); // 매체구분
		chegyul.m_strOrderCond = packet.getStringNE(1).trim();
		chegyul.m_strFundCode = packet.getStringNE(3).trim();
		chegyul.m_strSinGubun = packet.getStringNE(2).trim();
		chegyul.m_strOrderTime = packet.getStringNE(6).trim();
		chegyul.m_strLoanDate = packet.getStringNE(8).trim();

		if (sTemp.length() > 0)
			chegyul.m_strOrderNo = new DecimalFormat("######0").format(Long.parseLong(sTemp));
		else
			chegyul.m_strOrderNo = "";

		AppLogger.warn("메인RealProc", "=== processNightFoOrder\n" + chegyul.toString());
		AlarmNotifier.processChegyulAlarm(activity, chegyul);
		LinkData.refreshBalance();
	}

	/**
	 * Handles g1. After the user ID come a 5-byte close-button flag, a 3-byte field and a 5-byte
	 * auto-close time, then an 80-byte title and the body. The close-button flag and auto-close
	 * time reach the notifier as read.
	 */
	private void onUrgentAlarm(byte[] data, int nLen) {
		PacketReader packet = new PacketReader(data, nLen);
		packet.setAttrUse(false);

		AlarmMessage alarmData = (AlarmMessage) AlarmInfo.newInstance(2);
		alarmData.m_strUserId = packet.getStringNE(8).trim(); // 유저아이디
		String sHideCloseBtn = packet.getStringNE(5).trim();

		// This read moves the cursor past the 3-byte field so that the auto-close time lines up.
		String sDoLogout = packet.getStringNE(3); // 로그아웃여부

		String sAutoCloseTime = packet.getStringNE(5).trim();
		alarmData.m_strTitle = packet.getStringNE(80).trim(); // 제목 추출
		alarmData.m_strMessage = packet.getStringNE().trim(); // 내용 추출
		AlarmNotifier.processUrgentAlarm(activity, alarmData, sHideCloseBtn, sAutoCloseTime);
	}

	

	/***********************************************************************************************
	 * 체결 알람 수신 처리
	 * 
	 * @param data
	 *            수신 데이터
	 * @param nLen
	 *            데이터 길이
	 ***********************************************************************************************/
	private void onChegyulNotice(byte[] data, int nLen) {
		PacketReader packet = new PacketReader(data, nLen);
		packet.setAttrUse(false);

		// Handles d2 with the domestic execution layout shared with dv. The ATS tail (name, media
		// codes, condition price, SOR type, condition option) is read only when ATS mode is on.
		OrderExecutionRecord chegyul = (OrderExecutionRecord) AlarmInfo.newInstance(1);
		chegyul.m_nChegyulType = 1;

		chegyul.m_strUserId = packet.getStringNE(8).trim();
		chegyul.m_strItemGubun = packet.getStringNE(1).trim();
		chegyul.m_strAccountNo = packet.getStringNE(11).trim();
		String sTemp = packet.getStringNE(10).trim(); // 주문번호
		chegyul.m_strItemCode = packet.getStringNE(15).trim();
		chegyul.m_strMaemaeGubun = packet.getStringNE(1);
		chegyul.m_strConcCount = packet.getStringNE(10).trim();
		chegyul.m_strConcPrice = packet.getStringNE(11).trim();
		chegyul.m_strConcTime = packet.getStringNE(6).trim();
		chegyul.m_strJungjungGubun = packet.getStringNE(1);
		chegyul.m_strRejectGubun = packet.getStringNE(1);
		chegyul.m_strFundCode = packet.getStringNE(3).trim();
		chegyul.m_strSinGubun = packet.getStringNE(2).trim();
		chegyul.m_strLoanDate = packet.getStringNE(8).trim();

		chegyul.m_strAutoCorrect = packet.getStringNE(1).trim(); // 취소구분

		// 파라미터 처리(ATS 주문용)
		if(AppConfig.isATS())
		{
			chegyul.m_strItemName = packet.getStringNE(20).trim(); // 종목명
			chegyul.m_strRmtMktCd = packet.getStringNE(1).trim(); // 접근매체코드
			chegyul.m_strSndMktCd = packet.getStringNE(1).trim(); // 발송매체코드
			chegyul.m_strOrdCondPrc = packet.getStringNE(11).trim(); // 조건가격
			chegyul.m_strSorType = packet.getStringNE(1).trim();			//SOR 구분
			chegyul.m_strStopEffornGb = packet.getStringNE(1).trim(); // 조건옵션 2 9
		}


		if (sTemp.length() > 0)
			chegyul.m_strOrderNo = new DecimalFormat("######0").format(Long.parseLong(sTemp));
		else
			chegyul.m_strOrderNo = "";

		AlarmNotifier.processChegyulAlarm(activity, chegyul);
		LinkData.refreshBalance();
	}

	/**
	 * Handles d3. In ATS mode the packet is parsed as an order receipt, which can itself raise an
	 * execution alarm; the balance refresh runs in either mode.
	 */
	private void onAtsChegyul(byte[] data, int nLen) {
		if(AppConfig.isATS())
		{
			this.onOrderReceipt(data, nLen);
		}
		LinkData.refreshBalance();
	}

	/****************************************************************************************
	 * 체결 알람 수신 처리
	 *
	 * @param data 수신 데이터
	 * @param nLen 데이터 길이
	 ****************************************************************************************/
	private void onChegyulNoticeSimple(byte[] data, int nLen) {
		PacketReader packet = new PacketReader(data, nLen);
		packet.setAttrUse(false);

		// Handles de, a shorter layout with a 40-byte item name and no fund, credit, loan or ATS
		// fields. No balance refresh follows.
		OrderExecutionRecord chegyul = (OrderExecutionRecord) AlarmInfo.newInstance(1);
		chegyul.m_nChegyulType = 1;

		chegyul.m_strUserId = packet.getStringNE(8).trim(); //사용자ID
		chegyul.m_strItemGubun = packet.getStringNE(1).trim(); //종목구분
		chegyul.m_strAccountNo = packet.getStringNE(11).trim(); //계좌번호
		String sTemp = packet.getStringNE(10).trim(); //주문번호
		chegyul.m_strItemCode = packet.getStringNE(15).trim(); //종목코드
		chegyul.m_strItemName = packet.getStringNE(40).trim(); //종목명
		chegyul.m_strMaemaeGubun = packet.getStringNE(1); //매매구분
		chegyul.m_strConcCount = packet.getStringNE(10).trim(); //체결수량
		chegyul.m_strConcPrice = packet.getStringNE(11).trim(); //체결가격
		chegyul.m_strConcTime = packet.getStringNE(6).trim(); //체결시간
		chegyul.m_strJungjungGubun = packet.getStringNE(1); //접수구분 1바이트 0:즉시접수/ 1:예약접수
		chegyul.m_strRejectGubun = packet.getStringNE(1); //체결구분 1바이트 0:정상처리/1:거부

		if (sTemp.length() > 0)
			chegyul.m_strOrderNo = new DecimalFormat("######0").format(Long.parseLong(sTemp));
		else
			chegyul.m_strOrderNo = "";

		AlarmNotifier.processChegyulAlarm(activity, chegyul);

	}

	/**
	 * Handles Hc. It is like d2 but has a 15-byte price and trailing 4-byte date and 3-byte
	 * currency fields.
	 */
	private void onGtsChegyul(byte[] data, int nLen) {
		PacketReader packet = new PacketReader(data, nLen);
		packet.setAttrUse(false);

		OrderExecutionRecord chegyul = (OrderExecutionRecord) AlarmInfo.newInstance(1);
		chegyul.m_nChegyulType = 1;

		chegyul.m_strUserId = packet.getStringNE(8).trim();
		chegyul.m_strItemGubun = packet.getStringNE(1).trim();
		chegyul.m_strAccountNo = packet.getStringNE(11).trim();
		String sTemp = packet.getStringNE(10).trim(); //주문번호
		chegyul.m_strItemCode = packet.getStringNE(15).trim();
		chegyul.m_strMaemaeGubun = packet.getStringNE(1);
		chegyul.m_strConcCount = packet.getStringNE(10).trim();
		chegyul.m_strConcPrice = packet.getStringNE(15).trim();
		chegyul.m_strConcTime = packet.getStringNE(6).trim();
		chegyul.m_strJungjungGubun = packet.getStringNE(1);
		chegyul.m_strRejectGubun = packet.getStringNE(1);
		chegyul.m_strFundCode = packet.getStringNE(3).trim();
		chegyul.m_strSinGubun = packet.getStringNE(2).trim();
		String sDate = packet.getStringNE(4).trim();
		String sUnitConc = packet.getStringNE(3).trim();

		// Currency "KRW", in any case, gives GTS flag "0"; any other value, including blank, gives
		// "1".
		if (!sUnitConc.isEmpty() && "KRW".equalsIgnoreCase(sUnitConc))
			chegyul.m_strGTSGubun = "0";
		else
			chegyul.m_strGTSGubun = "1";

		if (sTemp.length() > 0)
			chegyul.m_strOrderNo = new DecimalFormat("######0").format(Long.parseLong(sTemp));
		else
			chegyul.m_strOrderNo = "";

		AlarmNotifier.processChegyulAlarm(activity, chegyul);
	}

	/**
	 * 해외 잔고 관련 체결 정보 수신 처리
	 */
	private void onGtsBalanceChegyul(byte[] data, int nLen) {
		PacketReader packet = new PacketReader(data, nLen);
		packet.setAttrUse(false);

		OrderExecutionRecord chegyul = (OrderExecutionRecord) AlarmInfo.newInstance(1);
		chegyul.m_nChegyulType = 1;
		// Always flagged "1", unlike Hc where the currency decides. The balance refreshed
		// afterwards is the overseas one.
		chegyul.m_strGTSGubun = "1";

		chegyul.m_strUserId = packet.getStringNE(8).trim();
		chegyul.m_strItemGubun = packet.getStringNE(1).trim(); //종목구분
		chegyul.m_strAccountNo = packet.getStringNE(11).trim(); //계좌번호
		String sTemp = packet.getStringNE(10).trim(); //주문번호

		chegyul.m_strItemCode = packet.getStringNE(15).trim();
		chegyul.m_strMaemaeGubun = packet.getStringNE(1);
		chegyul.m_strConcCount = packet.getStringNE(10).trim();
		chegyul.m_strConcPrice = packet.getStringNE(15).trim();
		chegyul.m_strConcTime = packet.getStringNE(6).trim();
		chegyul.m_strJungjungGubun = packet.getStringNE(1);
		chegyul.m_strRejectGubun = packet.getStringNE(1);

		chegyul.m_strFundCode = packet.getStringNE(3).trim();
		chegyul.m_strSinGubun = packet.getStringNE(2).trim();
		String sDate = packet.getStringNE(4).trim(); //처리일자(MMDD)
		String sUnitConc = packet.getStringNE(3).trim(); //단위환산가격표시통화코드

		if (sTemp.length() > 0)
			chegyul.m_strOrderNo = new DecimalFormat("######0").format(Long.parseLong(sTemp));
		else
			chegyul.m_strOrderNo = "";

		AlarmNotifier.processChegyulAlarm(activity, chegyul);
		LinkData.refreshBalanceGTS();
	}

	/**
	 * Handles dk with an overseas cancel layout. The 18-byte order number is kept as received, not
	 * reformatted, and the order price copies the 24-byte price field.
	 */
	private void onOrderCancelAlarm(byte[] data, int nLen) {
		PacketReader packet = new PacketReader(data, nLen);
		packet.setAttrUse(false);

		OrderExecutionRecord chegyul = (OrderExecutionRecord) AlarmInfo.newInstance(1);
		chegyul.m_nChegyulType = 1;

		chegyul.m_strUserId = packet.getStringNE(8).trim();
		packet.getStringNE(1); // 국가구분코드 00:한국, 01:미국, 02:일본, 03:홍콩
		// 04:중국, 05:상해, 06:영국, 07:독일, 08:프랑스, 09:심천
		chegyul.m_strItemGubun = "999"; // 해외종목은 자체적으로 999로 계약 처리중
		chegyul.m_strAccountNo = packet.getStringNE(11).trim();
		String sTemp = packet.getStringNE(18).trim(); // 주문번호(8) 원주문번호(10)를 합쳐서 사용 : 원주문번호 -
		// 주문번호 +#00
		packet.getStringNE(32); // 예비
		chegyul.m_strItemCode = packet.getStringNE(12).trim();
		chegyul.m_strMaemaeGubun = packet.getStringNE(1);
		chegyul.m_strConcCount = packet.getStringNE(10).trim();
		chegyul.m_strConcPrice = packet.getStringNE(24).trim();
		chegyul.m_strConcTime = packet.getStringNE(6).trim();
		chegyul.m_strJungjungGubun = packet.getStringNE(1);
		chegyul.m_strRejectGubun = packet.getStringNE(1);
		chegyul.m_strFundCode = "";
		chegyul.m_strSinGubun = "";

		chegyul.m_strOrderNo = sTemp;
		chegyul.m_strOrderPrice = chegyul.m_strConcPrice;

		AlarmNotifier.processChegyulAlarm(activity, chegyul);

	}

	/**
	 * Handles df. Here the nation code comes before the phone number, the reverse of the login
	 * headers. An empty count leaves the fail count at 0. The count and the lock command are
	 * applied only when the phone number differs from this device's.
	 */
	private void onPwdLockStatus(byte[] data, int nLen) {
		PacketReader packet = new PacketReader(data, nLen);
		packet.setAttrUse(false);

		packet.getStringNE(8); // 로그인 사번아이디
		packet.getStringNE(2); // 국가 구분
		String sCurrPhoneNo = packet.getStringNE(15); // 로그인 요청한 핸드폰 번호

		packet.getStringNE(15); // 사용자명
		packet.getStringNE(12); // 계좌번호

		String strCnt = packet.getStringNE(2); // 거래비밀번호 현황
		int nPwdFailCnt = 0;
		if (strCnt != null && !strCnt.equals("")) {
			nPwdFailCnt = Integer.parseInt(strCnt);
		}

		byte chLockGubun = packet.getByte(); // L: lock

		// Lock is true only for 0x4C ('L'); any other byte leads to an unlock command.
		boolean bPwdLock = (chLockGubun == 0x4C) ? true : false;

		// 로그인한 본인 거래암호정보이면
		if (sCurrPhoneNo.equalsIgnoreCase(SystemUtil.getPhoneNo()))
			return;

		NetConstants.setOrderPwdFailCount(nPwdFailCnt);

		if (bPwdLock) {
			TransactionHandler.sendPwdLockCommand(true);
		} else {
			TransactionHandler.sendPwdLockCommand(false);
		}
	}

	/***********************************************************************************************
	 * 주문접수 알람 수신 처리
	 * 
	 * @param data
	 *            수신 데이터
	 * @param nLen
	 *            데이터 길이
	 ***********************************************************************************************/
	private void onOrderReceipt(byte[] data, int nLen) {
		PacketReader packet = new PacketReader(data, nLen);
		packet.setAttrUse(false);

		// Handles order receipts, which reach here from d3 in ATS mode. The record starts as type
		// 0; outside ATS mode it is parsed and nothing is sent.
		OrderExecutionRecord header = (OrderExecutionRecord) AlarmInfo.newInstance(1);
		header.m_nChegyulType = 0;

		header.m_strUserId = packet.getStringNE(8).trim();
		header.m_strItemGubun = packet.getStringNE(1).trim(); //종목구분
		header.m_strAccountNo = packet.getStringNE(11).trim(); //계좌번호
		String sTemp = packet.getStringNE(10).trim(); //주문번호
		header.m_strOrgOrderNo = packet.getStringNE(10).trim();
		header.m_strOrderCd = packet.getStringNE(2).trim();
		header.m_strItemCode = packet.getStringNE(15).trim(); //종목코드
		header.m_strItemName = packet.getStringNE(20).trim(); //종목명
		header.m_strMaemaeGubun = packet.getStringNE(1); //매매구분
		header.m_strOrderType = packet.getStringNE(2).trim(); //주문유형
		header.m_strOrderCount = packet.getStringNE(10).trim(); //주문수량
		header.m_strOrderPrice = packet.getStringNE(11).trim(); //주문가격
		header.m_strProcGubun = packet.getStringNE(2).trim(); //처리구분
		header.m_strMediaGubun = packet.getStringNE(2).trim(); //매체구분
		header.m_strOrderCond = packet.getStringNE(1).trim();
		header.m_strFundCode = packet.getStringNE(3).trim();
		header.m_strSinGubun = packet.getStringNE(2).trim();
		header.m_strOrderTime = packet.getStringNE(6).trim();
		header.m_strLoanDate = packet.getStringNE(8).trim();

		if (sTemp.length() > 0)
			header.m_strOrderNo = new DecimalFormat("######0").format(Long.parseLong(sTemp));
		else
			header.m_strOrderNo = "";

		// The ATS tail follows the loan date. The SOR type maps F, G, J and K to codes 1 to 4; any
		// other value leaves the code empty, and nothing is sent.
		if(AppConfig.isATS() )
		{
			header.m_strRmtMktCd = packet.getStringNE(1).trim(); // 접근매체코드
			header.m_strSndMktCd = packet.getStringNE(1).trim(); // 발송매체코드
			header.m_strOrdCondPrc = packet.getStringNE(11).trim(); // 조건가격
			header.m_strSorType = packet.getStringNE(1).trim();			//SOR 구분
			header.m_strMktOrderQty = packet.getStringNE(10).trim(); // 최우선 지정가 주문 내 체결수량


			AppLogger.warn("메인RealProc", "=== processOrderReceipt\n" + header.toString());

			String sMarketOrd = "";

			switch(header.m_strSorType) {
				case "F" :
					sMarketOrd = "1";//KRX 지정가주문
					break;
				case "G" :
					sMarketOrd = "2";//NXT 지정가주문
					break;
				case "J" :
					sMarketOrd = "3";//KRX 최우선지정가, NXT 지정가주문
					break;
				case "K" :
					sMarketOrd = "4";//NXT 최우선지정가, KRX 지정가주문
					break;
				default :
					break;
			}

			switch(sMarketOrd) {
				case "1" : //KRX 지정가주문
				case "2" : //NXT 지정가주문
				case "3" : //KRX 최우선지정가, NXT 지정가주문
				case "4" : //NXT 최우선지정가, KRX 지정가주문

					// Order code "13" leaves without an alarm. Otherwise the receipt is shown as
					// an execution: the order quantity, price and time are copied into the
					// execution fields and the type becomes 1. For example, SOR "J" with code "01"
					// produces an execution alarm carrying the order quantity.
					if("13".equals(header.m_strOrderCd))		//신규주문정정
					{
						break;
					}
					header.m_strJungjungGubun = "1";					//접수구분
					header.m_strConcCount = header.m_strOrderCount;		//체결수량
					header.m_strConcPrice = header.m_strOrderPrice;		//체결가격
					header.m_strConcTime = header.m_strOrderTime;		//체결시간
					header.m_nChegyulType = 1;

					AlarmNotifier.processChegyulAlarm(activity, header);

				break;

			}
		}
	}

	/**
	 * 해외 주문 접수 정보 수신 처리
	 */
	private void onGtsOrderReceipt(byte[] data, int nLen) {
		PacketReader packet = new PacketReader(data, nLen);
		packet.setAttrUse(false);

		// Handles d1 by parsing the overseas receipt layout: a 15-byte price, and a 3-byte
		// currency before the loan date. The only outside effect is the overseas balance refresh
		// at the end.
		OrderExecutionRecord header = (OrderExecutionRecord) AlarmInfo.newInstance(1);
		header.m_strGTSGubun = "1";
		header.m_nChegyulType = 0;

		header.m_strUserId = packet.getStringNE(8).trim(); // 사용자 ID
		header.m_strItemGubun = packet.getStringNE(1).trim(); // 종목 구분
		header.m_strAccountNo = packet.getStringNE(11).trim(); // 계좌번호
		String sTemp = packet.getStringNE(10).trim(); // 주문번호
		header.m_strOrgOrderNo = packet.getStringNE(10).trim();
		header.m_strOrderCd = packet.getStringNE(2).trim(); // 주문코드/번호
		header.m_strItemCode = packet.getStringNE(15).trim(); // 종목코드
		header.m_strItemName = packet.getStringNE(20).trim(); // 종목명
		header.m_strMaemaeGubun = packet.getStringNE(1); // 매매구분
		header.m_strOrderType = packet.getStringNE(2).trim(); // 주문유형
		header.m_strOrderCount = packet.getStringNE(10).trim(); // 주문수량
		header.m_strOrderPrice = packet.getStringNE(15).trim(); // 주문가격
		header.m_strProcGubun = packet.getStringNE(2).trim(); // 처리구분
		header.m_strMediaGubun = packet.getStringNE(2).trim(); // 매체구분
		header.m_strOrderCond = packet.getStringNE(1).trim();
		header.m_strFundCode = packet.getStringNE(3).trim();
		header.m_strSinGubun = packet.getStringNE(2).trim();
		header.m_strOrderTime = packet.getStringNE(6).trim();
		header.m_strCurrency = packet.getStringNE(3).trim(); // "KRW","USD","EUR","GBP","JPY","HKD","CNY"
		header.m_strLoanDate = packet.getStringNE(8).trim(); // YYYYMMDD

		if (!sTemp.isEmpty())
			header.m_strOrderNo = new DecimalFormat("######0").format(ResizeUtil.getSafeLong(sTemp));
		else
			header.m_strOrderNo = "";

		LinkData.refreshBalanceGTS();
	}

	/**
	 * Handles dt, where the 2-byte action code picks the text. "03" means the account password
	 * changed, "02" the trading password changed, and "12" the trading password was reset. Any
	 * other code returns silently.
	 */
	private void onAccountPwdChange(byte[] data, int nLen) {
		PacketReader pk = new PacketReader(data, nLen);
		pk.setAttrUse(false);

		AlarmMessage alarm = (AlarmMessage) AlarmInfo.newInstance(3);
		alarm.m_strUserId = pk.getStringNE(8).trim();
		String sObjName = pk.getStringNE(1).trim();

		String sAction = pk.getStringNE(2);
		String sFileName = pk.getStringNE(8);

		String sFileNum = pk.getStringNE(6);
		String sBrkCode = pk.getStringNE(3).trim();
		String sBrcCode = pk.getStringNE(2).trim();

		String sAcntNo = pk.getStringNE(6).trim();

		pk.skipData(50);

		// For "03", the alarm is shown only if the broker, branch and account triple is one of
		// this user's accounts. With 6 or more characters, the number is masked to its first two
		// and sixth characters: "001", "01" and "123456" become "001-01-12***6".
		if (sAction.equals("03")) { // 계좌비밀번호 변경
			// 계좌가 없는 경우 무시
			if (!AccountManager.getInstance().isAccountExist(sBrkCode, sBrcCode, sAcntNo)) {
				return;
			}
			if (sAcntNo.length() >= 6) {
				sObjName = String.format("%s-%s-%s***%s", sBrkCode, sBrcCode, sAcntNo.substring(0, 2), sAcntNo.substring(5, 6));
			} else {
				sObjName = String.format("%s-%s-%s***", sBrkCode, sBrcCode, sAcntNo.substring(0, 3));
			}

			alarm.m_strTitle = "계좌비밀번호 변경 알림";
			alarm.m_strMessage = sObjName + "의 계좌비밀번호가  변경되었습니다.\n" + "안전한 거래를 위해 재로그인하여 주시기 바랍니다.";

		} else if (sAction.equals("02")) {
			alarm.m_strTitle = "거래비밀번호 변경 알림";
			alarm.m_strMessage = "거래비밀번호가 변경 되었습니다.\n" + "안전한 거래를 위해 재로그인하여 주시기 바랍니다.";

		} else if (sAction.equals("12")) {
			alarm.m_strTitle = "거래비밀번호 재설정 알림";
			alarm.m_strMessage = "거래비밀번호가 재설정 되었습니다.\n" + "안전한 거래를 위해 재로그인하여 주시기 바랍니다.";

		} else {
			return;
		}
		AlarmNotifier.processNoticeAlarm(activity, alarm);
	}

	/**
	 * Handles Ha. The payload is not read; the packet only triggers a domestic balance refresh.
	 */
	private void onBalanceRefresh(byte[] data, int nLen) {

		LinkData.refreshBalance();
	}
	
	/**
	 * Builds an E9259 request pairing the existing first account number with a newly received one.
	 * onAccountInfoUpdate is its only caller.
	 */
	protected void sendAccountLinkRequest(String act_noz11, String n_act_noz11) {
		Transaction tran = new E9259();
		E9259.INPUT input = (E9259.INPUT) tran.input;

		input.act_noz11 = act_noz11;
		input.n_act_noz11 = n_act_noz11;
		input.fillerz32 = "";
		tran.requestData(new Transaction.OnReceivedListener() {
			@Override
			public void onReceived(boolean isSuccess) {

			}
		});
	}
	
	// ========================================================
	// 실시간 데이터 수신 처리
	// ========================================================
	
	/**
	 * 실시간 데이터 수신 시 콜백 메소드 (RealCallback 구현)
	 */
	@Override
	public void onDataReceived(RealDataPacket realData) {
		// A null packet is ignored, and so is any code not listed below.
		if (realData == null)
			return;

		// These codes arrive through the subscriptions made by the set... methods. setChegyulAlarm
		// covers the sixteen order and account codes, setMarketAlarm covers a3 and g7,
		// setMultiLoginAlarm covers dc, dd and dh, and setGtsMultiLoginAlarm covers kc and kd. n9,
		// g1, gM and du come through their own setters.
		if (realData.getBcCode().equals("n9")) {
			onNewsAlarm(realData.getData(), realData.getDataLength());
		} else if (realData.getBcCode().equals("a3")) {
			onMarketAlarm(realData.getData(), realData.getDataLength());
		} else if (realData.getBcCode().equals("g7")) {
			onNoticeReceived(realData.getData(), realData.getDataLength());
		} else if (realData.getBcCode().equals("d2")) {
			onChegyulNotice(realData.getData(), realData.getDataLength());
		} else if (realData.getBcCode().equals("d3")) {
			onAtsChegyul(realData.getData(), realData.getDataLength());
		} else if (realData.getBcCode().equals("de")) {
			onChegyulNoticeSimple(realData.getData(), realData.getDataLength());
		} else if (realData.getBcCode().equals("Ha")) {
			onBalanceRefresh(realData.getData(), realData.getDataLength());
		} else if (realData.getBcCode().equals("d8")) {
			onChegyulAccountAlarm(realData.getData(), realData.getDataLength());
		} else if (realData.getBcCode().equals("dt")) {
			onAccountPwdChange(realData.getData(), realData.getDataLength());
		} else if (realData.getBcCode().equals("g1")) {
			onUrgentAlarm(realData.getData(), realData.getDataLength());
		} else if (realData.getBcCode().equals("gM")) {
			onBackgroundDownloadAlarm(realData.getData(), realData.getDataLength());
		} else if (realData.getBcCode().equals("dc")) {
			onMultiLoginNotice(realData.getData(), realData.getDataLength());
		} else if (realData.getBcCode().equals("dd")) {
			onMultiLoginCheck(realData.getData(), realData.getDataLength());
		} else if (realData.getBcCode().equals("df")) {
			onPwdLockStatus(realData.getData(), realData.getDataLength());
		} else if (realData.getBcCode().equals("dm")) {
			onAuthResultAlarm(realData.getData(), realData.getDataLength());
		} else if (realData.getBcCode().equals("dh")) {
			onLoginAlert(realData.getData(), realData.getDataLength());
		} else if (realData.getBcCode().equals("dl")) {
			onAccountInfoUpdate(realData.getData(), realData.getDataLength());
		} else if (realData.getBcCode().equals("kc")) {
			onGtsMultiConnectionNotice(realData.getData(), realData.getDataLength());
		} else if (realData.getBcCode().equals("kd")) {
			onGtsLoginAlert(realData.getData(), realData.getDataLength());
		} else if (realData.getBcCode().equals("d0")) {
			onGtsBalanceChegyul(realData.getData(), realData.getDataLength());
		} else if (realData.getBcCode().equals("d1")) {
			onGtsOrderReceipt(realData.getData(), realData.getDataLength());
		} else if (realData.getBcCode().equals("Hc")) {
			onGtsChegyul(realData.getData(), realData.getDataLength());
		} else if ("du".equals(realData.getBcCode())) {
			onUnfairSpellNotice(realData.getData(), realData.getDataLength());
		} else if (realData.getBcCode().equals("Hm")) {
			onRealAuthResult(realData.getData(), realData.getDataLength());
		} else if (realData.getBcCode().equals("dk")) {
			onOrderCancelAlarm(realData.getData(), realData.getDataLength());
		} else if (realData.getBcCode().equals("dv")) {
			onNightFoChegyul(realData.getData(), realData.getDataLength());
		} else if (realData.getBcCode().equals("dn")) {
			onNightFoOrder(realData.getData(), realData.getDataLength());
		}
	}
	
	// ========================================================
	// 실시간 설정 메서드들
	// ========================================================
	
	/**
	 * 알람 프로세스 설정
	 */
	public void setAlarmProc(Handler handler) {
		this.alarmHandler = handler;
	}
	
	/**
	 * 백그라운드 다운로드 알람 설정
	 */
	public void setBackDownCheck(boolean bOnOff, boolean bNew) {
		// Keyless gM subscription. bNew asks for the last data only when subscribing; a release
		// ignores it.
		RealDataRequest req = new RealDataRequest();
		req.setBcCode("gM");
		req.setKeyLength(0);
		req.setRealDataLink(this);
		
		if (bOnOff) {
			if (bNew) {
				req.setLastDataRequired(true);
			}
			NetSession.requestReal(req);
		} else {
			NetSession.releaseReal(req);
		}
	}
	
	/**
	 * 체결 알람 설정
	 */
	public void setChegyulAlarm(boolean bOnOff) {
		// One request object is reused for all sixteen codes; only the code changes between calls,
		// with the user ID as the 8-byte key.
		RealDataRequest req = new RealDataRequest();
		req.setKeyLength(8); // 키는 userID
		req.setRealDataLink(this);
		
		if (bOnOff) {
			// The ID is captured at subscribe time, so the release below uses the stored field,
			// not a fresh lookup.
			currentUserId = NetConstants.getUserID();
			req.setKeyData(currentUserId, false);
			
			req.setBcCode("d2");
			NetSession.requestReal(req);
			req.setBcCode("d3");
			NetSession.requestReal(req);
			req.setBcCode("de");
			NetSession.requestReal(req);
			req.setBcCode("Ha");
			NetSession.requestReal(req);
			req.setBcCode("d8");
			NetSession.requestReal(req);
			req.setBcCode("dt");
			NetSession.requestReal(req);
			req.setBcCode("df");
			NetSession.requestReal(req);
			req.setBcCode("dm");
			NetSession.requestReal(req);
			req.setBcCode("dl");
			NetSession.requestReal(req);
			req.setBcCode("d0");
			NetSession.requestReal(req);
			req.setBcCode("d1");
			NetSession.requestReal(req);
			req.setBcCode("Hc");
			NetSession.requestReal(req);
			req.setBcCode("Hm");
			NetSession.requestReal(req);
			req.setBcCode("dk");
			NetSession.requestReal(req);
			req.setBcCode("dv");
			NetSession.requestReal(req);
			req.setBcCode("dn");
			NetSession.requestReal(req);
		} else {
			// The release list mirrors the subscribe list above, code for code, so the two lists
			// must change together.
			if (currentUserId != null && !currentUserId.equals("")) {
				req.setKeyData(currentUserId, false);
				
				req.setBcCode("d2");
				NetSession.releaseReal(req);
				req.setBcCode("d3");
				NetSession.releaseReal(req);
				req.setBcCode("de");
				NetSession.releaseReal(req);
				req.setBcCode("Ha");
				NetSession.releaseReal(req);
				req.setBcCode("d8");
				NetSession.releaseReal(req);
				req.setBcCode("dt");
				NetSession.releaseReal(req);
				req.setBcCode("df");
				NetSession.releaseReal(req);
				req.setBcCode("dm");
				NetSession.releaseReal(req);
				req.setBcCode("dl");
				NetSession.releaseReal(req);
				req.setBcCode("d0");
				NetSession.releaseReal(req);
				req.setBcCode("d1");
				NetSession.releaseReal(req);
				req.setBcCode("Hc");
				NetSession.releaseReal(req);
				req.setBcCode("Hm");
				NetSession.releaseReal(req);
				req.setBcCode("dk");
				NetSession.releaseReal(req);
				req.setBcCode("dv");
				NetSession.releaseReal(req);
				req.setBcCode("dn");
				NetSession.releaseReal(req);

				// Clearing the stored ID makes a second release call do nothing. The GTS and
				// multi-login setters keep their own stored IDs, and the unfair-notice setter
				// also sets this field.
				currentUserId = ""; // 현재 사용자ID 정보 삭제
			}
		}
	}
	
	/**
	 * GTS 다중 로그인 알람 설정
	 */
	public void setGtsMultiLoginAlarm(boolean bOnOff) {
		// Subscribes kc and kd under the current user ID and remembers it for the release. A
		// release runs only with a stored ID and then clears it.
		RealDataRequest req = new RealDataRequest();
		req.setKeyLength(8); // 키는 userID
		req.setRealDataLink(this);
		
		if (bOnOff) {
			gtsMultiLoginUserId = NetConstants.getUserID();
			req.setKeyData(gtsMultiLoginUserId, false);
			
			req.setBcCode("kc");
			NetSession.requestReal(req);
			req.setBcCode("kd"); 
			NetSession.requestReal(req);
		} else {
			if (gtsMultiLoginUserId != null && !gtsMultiLoginUserId.equals("")) {
				req.setKeyData(gtsMultiLoginUserId, false);
				
				req.setBcCode("kc");
				NetSession.releaseReal(req);
				req.setBcCode("kd");
				NetSession.releaseReal(req);

				gtsMultiLoginUserId = ""; // 현재 사용자ID 정보 삭제
			}
		}
	}
	
	/**
	 * 시장 알람 설정
	 */
	public void setMarketAlarm(boolean bOnOff) {
		// Keyless subscription for the a3 market alarms and the g7 notices.
		RealDataRequest req = new RealDataRequest();
		req.setKeyLength(0); // 시장 알람은 키가 없음
		req.setRealDataLink(this);
		
		if (bOnOff) {
			req.setBcCode("a3");
			NetSession.requestReal(req);
			req.setBcCode("g7");
			NetSession.requestReal(req);
		} else {
			req.setBcCode("a3");
			NetSession.releaseReal(req);
			req.setBcCode("g7");
			NetSession.releaseReal(req);
		}
	}
	
	/**
	 * 다중 로그인 알람 설정
	 */
	public void setMultiLoginAlarm(boolean bOnOff) {
		// Same pattern as the GTS setter, applied to dc, dd and dh.
		RealDataRequest req = new RealDataRequest();
		req.setKeyLength(8); // 키는 userID
		req.setRealDataLink(this);
		
		if (bOnOff) {
			multiLoginUserId = NetConstants.getUserID();
			req.setKeyData(multiLoginUserId, false);
			
			req.setBcCode("dc");
			NetSession.requestReal(req);
			req.setBcCode("dd");
			NetSession.requestReal(req);
			req.setBcCode("dh"); 
			NetSession.requestReal(req);
		} else {
			if (multiLoginUserId != null && !multiLoginUserId.equals("")) {
				req.setKeyData(multiLoginUserId, false);
				
				req.setBcCode("dc");
				NetSession.releaseReal(req);
				req.setBcCode("dd");
				NetSession.releaseReal(req);
				req.setBcCode("dh");
				NetSession.releaseReal(req);

				multiLoginUserId = ""; // 현재 사용자ID 정보 삭제
			}
		}
	}
	
	/**
	 * 뉴스 알람 설정
	 */
	public void setNewsAlarm(boolean bOnOff) {
		// Keyless n9 subscription; incoming n9 packets are routed to onNewsAlarm.
		RealDataRequest req = new RealDataRequest();
		req.setBcCode("n9");
		req.setKeyLength(0); // 뉴스 알람은 키가 없음
		req.setRealDataLink(this);
		
		if (bOnOff) {
			NetSession.requestReal(req);
		} else {
			NetSession.releaseReal(req);
		}
	}
	
	/**
	 * 공지 알람 설정
	 */
	public void setNoticeAlarm(boolean bOnOff) {
		// Subscribes g1, which onDataReceived routes to onUrgentAlarm; g7 notices come through
		// setMarketAlarm instead.
		RealDataRequest req = new RealDataRequest();
		req.setBcCode("g1");
		req.setKeyLength(0); // 공지 알람은 키가 없음
		req.setRealDataLink(this);
		
		if (bOnOff) {
			NetSession.requestReal(req);
		} else {
			NetSession.releaseReal(req);
		}
	}

	/**
	 * Subscribes or releases du, keyed by the user ID read at call time. With no logged-in user
	 * ID, neither happens.
	 */
	public void setRealUnfairSpell(boolean bOnOff) {
		RealDataRequest req = new RealDataRequest();
		req.setBcCode("du");
		req.setKeyLength(8); // userId key
		req.setRealDataLink(this);

		currentUserId = NetConstants.getUserID();
		if (TextUtils.isEmpty(currentUserId))
			return;

		req.setKeyData(currentUserId, false);
		if (bOnOff) {
			NetSession.requestReal(req);
		} else {
			NetSession.releaseReal(req);
		}
	}

}
