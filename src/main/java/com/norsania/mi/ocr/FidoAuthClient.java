package com.norsania.mi.ocr;

import android.os.Bundle;
import android.widget.Toast;

import com.cyvera.corelib.baseintrf.BaseActivity;

import java.io.UnsupportedEncodingException;

/**
 * Each request id starts at -1 and goes back to -1 once its request ends, so a callback only
 * matches the request that is still open.
 */
public class FidoAuthClient implements TranCallback {
	/**
	 * Each of these ids holds the value returned by NetSession for the matching request, and the
	 * callbacks below use it to tell the replies apart.
	 */
	private int regReadyRqId 				= -1;
	private int regRqId 						= -1;
	private int unRegRqId 					= -1;
	private int authReadyRqId 	= -1;
	private int authRqId 					= -1;
	private int loginReady1RqId = -1;
	private int loginReady2RqId = -1;
	private int loginRqId 					= -1;
	private int regUserRqId 			= -1;

	private BaseActivity m_BaseActivity;
	/**
	 * Set by the E7621, E7622 and E7627 replies and sent again in the E7622 and E7628 requests, so
	 * a ready step has to finish before the main step that reuses the key.
	 */
	private String sessionKey = "";
	private String appVersion = "";
	private String svrErrCode = "";
	private String nidDataE9264 = "";
	private String svrMsg = "";
	private String regNidCn = "";
	private String siteCode = "";
	private String nidCn = "";
	private String nidCtChannel = "";
	
	private String cmsSign 		= "";
	private String failCount 	= "";
	private String nhSvrCode 	= "";
	private String nhSvrMsg 	= "";
	private String nhUserId 	= "";
	private String workDate 	= "";
	private String workSeq 		= "";
	/**
	 * Set only by the E9266 reply, and true only when the server sends exactly "Y".
	 */
	private boolean yn 				= false;

	public FidoAuthClient (BaseActivity activity) {
		m_BaseActivity = activity;
	}
	
	/**
	 * 콜백으로 파싱된 결과값을 전송
	 */
	private void sendCmsSignResult() {
		if (m_BaseActivity != null) {
			Bundle bundle = new Bundle();
			bundle.putString("FIDO_NHSVRCODE", nhSvrCode);
			bundle.putString("FIDO_NHSVRMSG", nhSvrMsg);
			bundle.putString("FIDO_SVR_ERRCODE", svrErrCode);
			bundle.putString("FIDO_FAILCNT", failCount);
			bundle.putString("FIDO_CMSSIGN", cmsSign);
			m_BaseActivity.sendMessage(FidoHelper.RES_FIDO_AUTH, 0, 0, bundle);
		}
	}

	/**
	 * 콜백으로 파싱된 결과값을 전송
	 */
	private void sendRegUserResult() {
		if (m_BaseActivity != null) {
			Bundle bundle = new Bundle();
			bundle.putString("FIDO_NHSVRCODE", nhSvrCode);
			bundle.putString("FIDO_NHSVRMSG", nhSvrMsg);
			bundle.putString("FIDO_SVR_ERRCODE", svrErrCode);
			bundle.putString("FIDO_SVR_MSG", svrMsg);
			bundle.putString("FIDO_SITE_CODE", siteCode);
			bundle.putString("LINK_APP_VER", appVersion);
			bundle.putString("FIDO_NIDCN", nidCn);
			bundle.putString("FIDO_NIDCT_CH", nidCtChannel);
			m_BaseActivity.sendMessage(FidoHelper.RES_FIDO_AUTHREADY, 0, 0, bundle);
		}
	}

	/**
	 * 콜백으로 파싱된 결과값을 전송
	 */
	private void sendYnResult() {
		if (m_BaseActivity != null) {
			m_BaseActivity.sendMessage(FidoHelper.RES_FIDO_CHECKREG, yn ? 1 : 0, 0);
		}
	}

	/**
	 * 콜백으로 파싱된 결과값을 전송
	 */
	private void sendNhCodeResult() {
		if (m_BaseActivity != null) {
			Bundle bundle = new Bundle();
			bundle.putString("FIDO_NHSVRCODE", nhSvrCode);
			m_BaseActivity.sendMessage(FidoHelper.RES_FIDO_LOGINAUTH, 0, 0, bundle);
		}
	}

	/**
	 * 콜백으로 파싱된 결과값을 전송
	 */
	private void sendWorkInfoResult() {
		if (m_BaseActivity != null) {
			Bundle bundle = new Bundle();
			bundle.putString("FIDO_NHSVRCODE", nhSvrCode);
			bundle.putString("FIDO_NHSVRMSG", nhSvrMsg);
			bundle.putString("FIDO_NHUSERID", nhUserId);
			bundle.putString("FIDO_WORKDATE", workDate);
			bundle.putString("FIDO_WORKSEQ", workSeq);
			m_BaseActivity.sendMessage(FidoHelper.RES_FIDO_LOGINREADY1, 0, 0, bundle);
		}
	}

	/**
	 * 콜백으로 파싱된 결과값을 전송
	 */
	private void sendSiteResult() {
		if (m_BaseActivity != null) {
			Bundle bundle = new Bundle();
			bundle.putString("FIDO_NHSVRCODE", nhSvrCode);
			bundle.putString("FIDO_SITE_CODE", siteCode);
			bundle.putString("FIDO_SVR_ERRCODE", svrErrCode);
			bundle.putString("FIDO_SVR_MSG", svrMsg);
			bundle.putString("LINK_APP_VER", appVersion);
			bundle.putString("FIDO_NIDCT_CH", nidCtChannel);
			m_BaseActivity.sendMessage(FidoHelper.RES_FIDO_LOGINREADY2, 0, 0, bundle);
		}
	}

	
	/**
	 * 콜백으로 파싱된 결과값을 전송
	 */
	private void sendNidResult() {
		if (m_BaseActivity != null) {
			Bundle bundle = new Bundle();
			bundle.putString("FIDO_NHSVRCODE", nhSvrCode);
			bundle.putString("FIDO_NHSVRMSG", nhSvrMsg);
			bundle.putString("FIDO_SVR_ERRCODE", svrErrCode);
			bundle.putString("FIDO_SVR_MSG", svrMsg);
			bundle.putString("FIDO_NIDCN", regNidCn);
			m_BaseActivity.sendMessage(FidoHelper.RES_FIDO_REG, 0, 0, bundle);
		}
	}

	/**
	 * 콜백으로 파싱된 결과값을 전송
	 */
	private void sendLinkVersionResult() {
		if (m_BaseActivity != null) {
			Bundle bundle = new Bundle();
			bundle.putString("FIDO_NHSVRCODE", nhSvrCode);
			bundle.putString("FIDO_NHSVRMSG", nhSvrMsg);
			bundle.putString("FIDO_SVR_ERRCODE", svrErrCode);
			bundle.putString("FIDO_SVR_MSG", svrMsg);
			bundle.putString("LINK_APP_VER", appVersion);
			m_BaseActivity.sendMessage(FidoHelper.RES_FIDO_REGREADY, 0, 0, bundle);
		}
	}

	/**
	 * 콜백으로 파싱된 결과값을 전송
	 */
	private void sendSvrMsgResult() {
		if (m_BaseActivity != null) {
			Bundle bundle = new Bundle();
			bundle.putString("FIDO_NHSVRCODE", nhSvrCode);
			bundle.putString("FIDO_NHSVRMSG", nhSvrMsg);
			bundle.putString("FIDO_SVR_ERRCODE", svrErrCode);
			bundle.putString("FIDO_SVR_MSG", svrMsg);
			bundle.putString("FIDO_SITE_CODE", siteCode);
			m_BaseActivity.sendMessage(FidoHelper.RES_FIDO_UNREG, 0, 0, bundle);
		}
	}

	/**
	 * 파싱된 결과값을 초기화하는 함수
	 */
	private void clearResults() {
		svrErrCode = "";
		svrMsg = "";
		nhSvrCode = "";
		nhSvrMsg  = "";
	}

	/**
	 * Replies are read in fixed-width fields, in order. Each skip moves the reader past a field,
	 * so changing one width shifts every field read after it.
	 */
	private void parseAuthBlock(String blockName, byte[] data, int dataLength) {
		if (data != null && dataLength > 0) {
			PacketReader packet = new PacketReader(data, dataLength);
			packet.setAttrUse(true);
			
			if ( blockName.equals("E7628OutBlock0") ) {
				packet.skipData(4);				// 정보영역처리구분자[X(4)]
				packet.skipData(6);				// 일련번호[X(6)]
				packet.skipData(1);				// 통합단말처리구분[X(1)]
				svrErrCode = packet.getStringNE(4);		// 오류코드[X(4)]
				packet.skipData(5);				// 고객식별정보생성 업무사이트코드 [X(5)]
				packet.skipData(8);				// 전송일자 [X(08)]
				packet.skipData(8);				// 전송시간 [X(08)]
				packet.skipData(8);				// 전문일련번호 [X(08)]

				// Skips the rest of the header block.
				packet.skipData(1947);
			}
			else if ( blockName.equals("E7628OutBlock1") ) {
				packet.skipData(21);			// 세션키 [X(21)]
				packet.skipData(4);				// 토큰관리번호[X(4)]
				packet.skipData(9);				// 업무구분[X(9)]
				packet.skipData(5);				// 응답코드[X(5)]
				packet.skipData(1024);			// 응답메시지[X(1024)]
				packet.skipData(1);				// APP연계구분[X(1)]
				packet.skipData(8);				// 연계APP버전[X(8)]
				// The two-character fail count is trimmed, so a blank field gives an empty string.
				this.failCount = packet.getStringNE(2).trim();	// 인증실패횟수(본인)[X(2)]
				packet.skipData(5);				// CMS 응답코드[X(5)]
				packet.skipData(4500);					// 생체인증 전문전송 [X(4500)]
				packet.skipData(5);				// 즉시출금동의서 응답코드 [X(5)]
				this.cmsSign = packet.getStringNE(6000).trim();	// 즉시출금동의서[X(6000)]
				packet.skipData(1403);
			}
		}
	}

	/**
	 * Block0 carries the error and site codes, and Block1 carries the session key and account
	 * data. Both blocks update the same fields, whichever arrives first.
	 */
	private void parseAuthReadyBlock(String blockName, byte[] data, int dataLength) {
		if ( data!=null && dataLength>0 ) {
			PacketReader packet = new PacketReader(data, dataLength);
			packet.setAttrUse(true);
			
			if ( blockName.equals("E7627OutBlock0") ) {
				packet.skipData(4);				// 정보영역처리구분자[X(4)]
				packet.skipData(6);				// 일련번호[X(6)]
				packet.skipData(1);				// 통합단말처리구분[X(1)]
				this.svrErrCode = packet.getStringNE(4);		// 오류코드[X(4)]
				this.siteCode   = packet.getStringNE(5).trim();	// 고객식별정보생성 업무 사이트 코드
				packet.skipData(8);				// 전송일자 [X(08)]
				packet.skipData(8);				// 전송시간 [X(08)]
				packet.skipData(8);				// 전문일련번호 [X(08)]

				packet.skipData(1947);
			}
			else if ( blockName.equals("E7627OutBlock1") ) {
				// This key is sent again by requestFidoAuth in its session key field.
				this.sessionKey  = packet.getStringNE(21).trim();// 세션키[X(21)]
				packet.skipData(64);			// 새션키[X(64)]
				packet.skipData(1);				// 최초발급등록여부[X(1)]
				packet.skipData(1);				// 새션키만료여부[X(1)]
				packet.skipData(64);			// 사용자인증서명[X(64)]
				packet.skipData(3);				// 오류횟수[X(3)]
				packet.skipData(1);				// 인증량실패후 재등록여부[X(1)]
				packet.skipData(1);				// 본인식별정보생성 사업완료시 즉시출금동의서출력 사용과 관련한 항목[X(1)]
				packet.skipData(64);			// 연계기관코드[X(64)]
				packet.skipData(5);				// 업무구분코드[X(05)]
				packet.skipData(100);			// NH-하나인증서명 또는 클라이언트CA인증서 DN [X(100)]
				this.nidCn 		 = packet.getStringNE(64).trim();// 네이버ID 또는 카카오ID[X(64)]
				this.appVersion  = packet.getStringNE(8).trim();// 연계APP버전[X(8)]

				this.nidCtChannel = packet.getStringNE(8).trim();// CT채널[X(8)]
				packet.skipData(5);				// FIDO인증 응답코드[X(5)]
				this.svrMsg      = packet.getStringNE(6000).trim();// 응답메시지[X(6000)]
				// Skips the trailing block of 1500 + 500 + 528 + 45 = 2573 bytes.
				packet.skipData(1500 + 500 + 528 + 45);
			}
		}
	}

	/**
	 * Only the five-character response code is read. The message text arrives through
	 * onMessageData.
	 */
	private void parseLoginBlock(String blockName, byte[] data, int dataLength) {
		if (data != null && dataLength > 0) {
			PacketReader packet = new PacketReader(data, dataLength);
			packet.setAttrUse(true);

			if (blockName.equals("E9265OutBlock0")) {
				nhSvrCode  = packet.getStringNE(5);	// 응답코드 [X(5)]
			}
		}
	}

	private void parseLoginReady1Block(String blockName, byte[] data, int dataLength) {
		if (data != null && dataLength > 0) {
			PacketReader packet = new PacketReader(data, dataLength);
			packet.setAttrUse(true);

			if (blockName.equals("E9263OutBlock0")) {
				nhSvrCode  = packet.getStringNE(5);	// 응답코드 [X(5)]
				nhUserId = packet.getStringNE(8).trim();// 사용자 일련번호[X(8)]
				// The work date is left untrimmed, unlike the other fields here.
				workDate = packet.getStringNE(8);// 작업일자[X(8)]
				workSeq  = packet.getStringNE(8).trim();// 작업일련번호[X(8)]
			}
		}
	}

	private void parseLoginReady2Block(String blockName, byte[] data, int dataLength) {
		if ( data!=null && dataLength>0 ) {
			PacketReader packet = new PacketReader(data, dataLength);
			packet.setAttrUse(true);
			
			// The response and site codes are kept untrimmed here, while E7627 trims its site
			// code.
			if ( blockName.equals("E9264OutBlock0") ) {
				nhSvrCode  = packet.getStringNE(5);	// x(5) 응답코드 [X(5)]
				siteCode   = packet.getStringNE(5);	// x(5) 고객식별정보생성 업무 사이트 코드 [X(5)]
				svrErrCode = packet.getStringNE(4);	// x(4) 오류코드[X(4)]
				nidDataE9264= packet.getStringNE(40).trim();// x(40) 연계기관코드
				appVersion = packet.getStringNE(8).trim();// x(8) 연계APP버전[X(8)]

				nidCtChannel = packet.getStringNE(8).trim();// CT채널[X(8)]
				svrMsg     = packet.getStringNE(6000).trim();// 응답메시지[X(6000)]
			}
		}
	}
 
	/**
	 * Block1 reads two fields of 2048 and 2000 characters. The 2000-character field after svrMsg
	 * is skipped, and only the second one becomes regNidCn.
	 */
	private void parseRegBlock(String blockName, byte[] data, int dataLength) {
		if (data!=null && dataLength>0) {
			PacketReader packet = new PacketReader(data, dataLength);
			packet.setAttrUse(true);
			
			if (blockName.equals("E7622OutBlock0")) {
				packet.skipData(4);				// 정보영역처리구분자[X(4)]
				packet.skipData(6);				// 일련번호[X(6)]
				packet.skipData(1);				// 통합단말처리구분[X(1)]
				svrErrCode = packet.getStringNE(4); // 오류코드[X(4)]
				packet.skipData(5);				// 고객식별정보생성 업무사이트코드 [X(5)]
				packet.skipData(8);				// 전송일자 [X(08)]
				packet.skipData(8);				// 전송시간 [X(08)]
				packet.skipData(8);				// 전문일련번호 [X(08)]

				packet.skipData(1947);
			} else if (blockName.equals("E7622OutBlock1")) {
				sessionKey  = packet.getStringNE(21).trim(); //세션키[X(21)]
				packet.skipData(5); // 응답코드 [X(5)]
				svrMsg = packet.getStringNE(2048).trim(); // 응답메시지
				packet.skipData(5);
				packet.skipData(2000);
				packet.skipData(5);
				regNidCn = packet.getStringNE(2000).trim();// 네이버ID 또는 카카오ID[X(2000)]
				// Skips the trailing block of 1500 + 500 + 528 + 380 = 2908 bytes.
				packet.skipData(1500 + 500 + 528 + 380);
			}
		}
	}
 
	private void parseRegReadyBlock(String blockName, byte[] data, int dataLength) {
		if (data != null && dataLength > 0) {
			PacketReader packet = new PacketReader(data, dataLength);
			packet.setAttrUse(true);

			if (blockName.equals("E7621OutBlock0")) {
				packet.skipData(4); // 정보영역처리구분자[X(4)]
				packet.skipData(6); // 일련번호[X(6)]
				packet.skipData(1); // 통합단말처리구분[X(1)]
				svrErrCode = packet.getStringNE(4); // 오류코드[X(4)]
				packet.skipData(5); // 고객식별정보생성 업무사이트코드 [X(5)]
				packet.skipData(8); // 전송일자 [X(08)]
				packet.skipData(8); // 전송시간 [X(08)]
				packet.skipData(8); // 전문일련번호 [X(08)]
                
				packet.skipData(1947);
			} else if (blockName.equals("E7621OutBlock1")) {
				sessionKey  = packet.getStringNE(21).trim(); // 세션키[X(21)]
				packet.skipData(64); // 인증서명[X(64)]
				packet.skipData(1); // 최초발등등록여부[X(1)]
				packet.skipData(64); // 사요자 PIN[X(64)]
				packet.skipData(3); // 사용자PIN 오류횟수[X(3)]
				packet.skipData(2); // 앱키관리자 사용여부[X(2)]
				packet.skipData(3); // 지점코드[X(3)]
				appVersion = packet.getStringNE(8).trim(); // 연계앱 버전[X(8)]
				packet.skipData(5); // 응답코드[X(5)]
				svrMsg = packet.getStringNE(2048).trim(); // 응답메시지[X(2048)]
				// Skips the trailing block of 1500 + 270 = 1770 bytes.
				packet.skipData(1500 + 270);
			}
		}
	}

	/**
	 * The E7623 header also keeps the site code, which sendSvrMsgResult reports.
	 */
	private void parseUnRegBlock(String blockName, byte[] data, int dataLength) {
		if ( data!=null && dataLength>0 ) {
			PacketReader packet = new PacketReader(data, dataLength);
			packet.setAttrUse(true);
			
			if ( blockName.equals("E7623OutBlock0") ) {
				packet.skipData(4);				// 정보영역처리구분자[X(4)]
				packet.skipData(6);				// 일련번호[X(6)]
				packet.skipData(1);				// 통합단말처리구분[X(1)]
				svrErrCode = packet.getStringNE(4);		// 오류코드[X(4)]
				siteCode   = packet.getStringNE(5).trim();// 고객식별정보생성 업무 사이트 코드
				packet.skipData(8);				// 전송일자 [X(08)]
				packet.skipData(8);				// 전송시간 [X(08)]
				packet.skipData(8);				// 전문일련번호 [X(08)]

				packet.skipData(1947);
			} else if (blockName.equals("E7623OutBlock1")) {
				packet.skipData(64); // 사용자 인증서명[X(64)]
				packet.skipData(64); // 사용자 PIN[X(64)]
				packet.skipData(3);  // 사용자 PIN 오류횟수[X(3)]
				packet.skipData(5);  //  응답 코드 [X(5)]
				svrMsg = packet.getStringNE(1024).trim();    // 응답 메세지 [X(1024)]
				packet.skipData(1500 + 1334); // Less Filler
			}
		}
	}
	
	/**
	 * For the five E76xx requests, the server message is kept only when the code is "99999", and
	 * then it is sent as the response code. The three E926x requests keep every message and leave
	 * nhSvrCode to their parsers.
	 */
	@Override
	public void onMessageData(TranMessage msg) {

		int rqID = msg.getRqID();
		String msgCode = msg.getMessageCode();
		if (rqID == regReadyRqId) {
			if (msgCode.equals("99999")) {
				nhSvrCode = msgCode;
				nhSvrMsg  = msg.getMessage();
			}
		}
		else if (rqID == regRqId) {
			if (msgCode.equals("99999")) {
				nhSvrCode = msgCode;
				nhSvrMsg  = msg.getMessage();
			}
		}
		else if (rqID == unRegRqId) {
			if (msgCode.equals("99999")) {
				nhSvrCode = msgCode;
				nhSvrMsg  = msg.getMessage();
			}
		}
		else if (rqID == authReadyRqId) {
			if (msgCode.equals("99999")) {
				nhSvrCode = msgCode;
				nhSvrMsg  = msg.getMessage();
			}
		}
		else if (rqID == authRqId) {
			if (msgCode.equals("99999")) {
				nhSvrCode = msgCode;
				nhSvrMsg  = msg.getMessage();
			}
		}
		else if (rqID == loginReady1RqId) {
			nhSvrMsg = msg.getMessage();
		}
		else if (rqID == loginReady2RqId) {
			nhSvrMsg = msg.getMessage();
		}
		else if (rqID == loginRqId) {
			nhSvrMsg = msg.getMessage();
		}
	}

	@Override
	public void onRecvPacket(int rqID, int length) {
	}

	/**
	 * The result is sent before clearResults, because the send methods read the fields that
	 * clearResults empties.
	 */
	@Override
	public void onReleaseData(int rqID) {
		if ( rqID == regReadyRqId ) {
			sendLinkVersionResult();
			// Reset so that a late callback for the same id is no longer routed to this request.
			regReadyRqId = -1;
		}
		else if ( rqID == regRqId ) {
			sendNidResult();
			regRqId = -1;
		}
		else if ( rqID == unRegRqId ) {
			sendSvrMsgResult();
			unRegRqId = -1;
		}
		else if ( rqID == authReadyRqId ) {
			sendRegUserResult();
			authReadyRqId = -1;
		}
		else if ( rqID == authRqId ) {
			sendCmsSignResult();
			authRqId = -1;
		}
		else if ( rqID == loginReady1RqId ) {
			sendWorkInfoResult();
			loginReady1RqId = -1;
		}
		else if ( rqID == loginReady2RqId ) {
			sendSiteResult();
			loginReady2RqId = -1;
		}
		else if ( rqID == loginRqId ) {
			sendNhCodeResult();
			loginRqId = -1;
		}
		else if ( rqID == regUserRqId ) {
			sendYnResult();
			regUserRqId = -1;
		}
		// Runs for every id, including ones that match no open request.
		clearResults();
		NetSession.releaseRequest(rqID);
	}

	/**
	 * Routes each block to the parser of the matching request. The block name then picks the
	 * layout, so an unknown block name is ignored.
	 */
	@Override
	public void onRequestData(TranResponse response) {
		int rqID = response.getRqID();
		if ( rqID == regReadyRqId ) {
			parseRegReadyBlock(response.getBlockName(), response.getData(), response.getDataLength());
		}
		else if ( rqID == regRqId ) {
			parseRegBlock(response.getBlockName(), response.getData(), response.getDataLength());
		}
		else if ( rqID == unRegRqId ) {
			parseUnRegBlock(response.getBlockName(), response.getData(), response.getDataLength());
		}
		else if ( rqID == authReadyRqId ) {
			parseAuthReadyBlock(response.getBlockName(), response.getData(), response.getDataLength());
		}
		else if ( rqID == authRqId ) {
			parseAuthBlock(response.getBlockName(), response.getData(), response.getDataLength());
		}
		else if (rqID == loginReady1RqId) {
			parseLoginReady1Block(response.getBlockName(), response.getData(), response.getDataLength());
		}
		else if (rqID == loginReady2RqId) {
			parseLoginReady2Block(response.getBlockName(), response.getData(), response.getDataLength());
		}
		else if (rqID == loginRqId) {
			parseLoginBlock(response.getBlockName(), response.getData(), response.getDataLength());
		}
		else if (rqID == regUserRqId) {
			parseRegUserBlock(response.getBlockName(), response.getData(), response.getDataLength());
		}

		// The response data is cleared after parsing. Parsers must copy what they need into fields
		// and must not keep the array.
		response.clearData();
	}

	private void parseRegUserBlock(String blockName, byte[] data, int dataLength) {
		if (data != null && dataLength > 0) {
			PacketReader packet = new PacketReader(data, dataLength);
			packet.setAttrUse(true);

			if (blockName.equals("E9266OutBlock0")) {
				nhSvrCode  = packet.getStringNE(5);	// x(5) 응답코드 [X(5)]
				// Any value other than "Y", blank included, counts as not available.
				yn = packet.getStringNE(1).equals("Y");	// x(1) 엽무사용 가능 여부 구분자 [X(1)]
			}
		}
	}

	/**
	 * On timeout no message is sent to the activity, so it gets no result for that request.
	 */
	@Override
	public void onRequestTimeout(int rqID) {
		if ( rqID == regReadyRqId ) {
			regReadyRqId = -1;
		}
		else if ( rqID == regRqId ) {
			regRqId = -1;
		}
		else if ( rqID == unRegRqId ) {
			unRegRqId = -1;
		}
		else if (rqID == authReadyRqId) {
			authReadyRqId = -1;
		}
		else if (rqID == authRqId) {
			authRqId = -1;
		}
		else if (rqID == loginReady1RqId) {
			loginReady1RqId = -1;
		}
		else if (rqID == loginReady2RqId) {
			loginReady2RqId = -1;
		}
		else if (rqID == loginRqId) {
			loginRqId = -1;
		}
		else if (rqID == regUserRqId) {
			regUserRqId = -1;
		}

		clearResults();
		NetSession.releaseRequest(rqID);
	}

	/**
	 * The request id field is not reset here, so a later onReleaseData or onRequestTimeout for the
	 * same id can still match it.
	 */
	@Override
	public void onSystemError(TranMessage msg) {
		int rqID = msg.getRqID();

		clearResults();
		NetSession.releaseRequest(rqID);
	}

	/**
	 * 지문인증 본 요청
	 * @param juminNo : 주민번호
	 * @param userId	: 네이버아이디 또는 카카오아이디
	 * @param desc		: APP 연계구분
	 * @param tranCode	: 거래코드
	 * @param userKiSign	: 즉시출금동의서 인증서명
	 * @param certStrForAuth	: 연계 APP 버전
	 * @param bizType	: 업무구분
	 */
	public void requestFidoAuth(String juminNo, String userId, String desc, String tranCode, String userKiSign, String certStrForAuth, String bizType) {
		// The request is written field by field into a 15550-byte buffer. The widths below must
		// match the server layout in order.
		PacketReader packet = new PacketReader(15550);
		packet.setAttrUse(true);

		// A logged-in user sends the stored value with mark 'S'. Otherwise the juminNo argument is
		// passed through SecureChannel.decryptSelf_new and the mark is blank.
		if (NetConstants.isLoginUser()) {
			packet.setByte((byte)'S');	// 로그인구분[X(1)]
			packet.setStringNE(NetConstants.getJuminNoEnc(), 560);// 주민번호/전화번호[X(560)]
		}
		else {
			packet.setByte((byte)' ');	// 로그인구분[X(1)]
			packet.setStringNE(SecureChannel.decryptSelf_new(juminNo), 560);// 주민번호/전화번호[X(560)]
		}
		packet.setByte((byte)'1');				// User구분[X(1)]
		packet.setStringNE(userId, 64);	// 네이버 ID 또는 카카오 ID[X(64)]
		// 보안인증서 정보
		packet.setBytes((byte)' ', 1918);	// 하나인증(138) + 공동인증(1536) + 행안부 mToken(160) + 금결원 mVaccine(64) + 하나본인확인(20) [X(1918)]
		// Uses the session key from the last E7627 or E7622 reply, or "" if neither has been
		// parsed.
		packet.setStringNE(sessionKey, 21);	// 세션키	[X(21)]

		packet.setStringNE(tranCode, 4);	// 거래코드	[X(4)]
		packet.setStringNE(bizType, 9);	// 업무구분	[X(9)]
		packet.setStringNE("00000", 5);			// 응답코드	[X(5)]
		packet.setBytes((byte)' ', 1024);	// 응답메시지	[X(1024)]
		packet.setStringNE(desc, 1);	// APP 연계구분	[X(1)]
		packet.setStringNE(certStrForAuth, 8);	// 연계 APP 버전	[X(8)]

		packet.setBytes((byte)' ', 2);	// 인증실패횟수	[X(2)]
		// The length is a five-digit, zero-padded character count. For example, 123 chars gives
		// "00123". userKiSign must not be null.
		packet.setStringNE(String.format("%05d", userKiSign.length()), 5);	// 즉시출금동의서인증서명길이[X(5)]
		packet.setStringNE(userKiSign, 4500);	// 즉시출금동의서인증서명	[X(4500)]
		packet.setStringNE("00000", 5);			// 응답코드	[X(5)]
		packet.setBytes((byte)' ', 6000);	// 응답메시지	[X(6000)]

		// Pads with 1010 + 103 + 128 + 128 + 34 = 1403 spaces.
		packet.setBytes((byte)' ', 1010 + 103 + 128 + 128 + 34);	// Less Filler

		byte[] data = packet.getBuffer();
		TranDataRequest request = new TranDataRequest();
		request.setTranDataLink(this);
		request.setTrCode("E7628");
		request.setPacketFlag((byte) 16);
		request.setDataHeaderType((byte) 3);
		request.setReqData(data);

		authRqId = NetSession.requestData(request);
	}

	/**
	 * 지문인증 사전 요청
	 * @param juminNo : 주민번호
	 * @param userId	: 네이버아이디 또는 카카오아이디
	 * @param deviceId		: 디바이스 ID
	 */
	public void requestFidoAuthReady(String juminNo, String userId, String deviceId, String flag, String hashData) {
		// flag and hashData decide whether the hash branch below is used. flag must not be null.
		PacketReader packet = new PacketReader(11550);
		packet.setAttrUse(true);

		if (NetConstants.isLoginUser()) {
			packet.setByte((byte)'S');	// 로그인구분[X(1)]
			packet.setStringNE(NetConstants.getJuminNoEnc(), 560);// 주민번호/전화번호[X(560)]
		}
		else {
			packet.setByte((byte)' ');	// 로그인구분[X(1)]
			packet.setStringNE(SecureChannel.decryptSelf_new(juminNo), 560);// 주민번호/전화번호[X(560)]
		}
		packet.setByte((byte)'1');				// User구분[X(1)]
		packet.setStringNE(userId, 64);	// 네이버 ID 또는 카카오 ID[X(64)]
		// 보안인증서 정보
		packet.setBytes((byte)' ', 1918);	// 하나인증(138) + 공동인증(1536) + 행안부 mToken(160) + 금결원 mVaccine(64) + 하나본인확인(20) [X(1918)]
		packet.setBytes((byte)' ', 21);	// 세션키	[X(21)]
		packet.setStringNE(deviceId, 64);	// 디바이스 ID[X(64)]
		packet.setByte((byte)'0');	// 사전인증구분	[X(1)]
		packet.setByte((byte)'1');	// 추가정보	[X(1)]
		packet.setStringNE(userId, 64);	// 추가정보2	[X(64)]
		packet.setStringNE("001", 3);	// 추가정보3	[X(3)]
		packet.setByte((byte)'S');	// SHA 구분자	[X(1)]
		// The hash is sent only when flag is "1" and hashData is not empty. Otherwise "0" is sent with
		// blank hash data.
		if (flag.equals("1") && hashData != null && !hashData.isEmpty()) {
			int strLength = 0;
			// The UnsupportedEncodingException catch falls back to the platform default charset.
			try {
				strLength = hashData.getBytes("euc-kr").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				strLength = hashData.getBytes().length;
			}
			packet.setStringNE("2", 1);	// Hash 길이	[X(1)]
			packet.setStringNE(FidoHashHelper.makeFidoHashStr_euckr(hashData), 64);	// Hash 데이터	[X(64)]
			packet.setStringNE("00000", 5);	// Hash 데이터	[X(5)]
			packet.setBytes((byte)' ', 100);				// Less Filler	[X(100)]
		}
		else {
			packet.setStringNE("0", 1);				// Hash 길이	[X(1)]
			packet.setBytes((byte)' ', 64);		// Hash 데이터 [X(64)] --> 소속부점 코드
			packet.setStringNE("00000", 5);		// Hash 데이터	[X(5)]
			packet.setBytes((byte)' ', 100);	// Less Filler 	[X(100)]
		}
		packet.setBytes((byte)' ', 64);		// 계좌번호 [X(64)]
		packet.setBytes((byte)' ', 8);			// 계좌번호 [X(8)]
		packet.setBytes((byte)' ', 8);			// 계좌번호 [X(8)]
		packet.setStringNE("00000", 5);			// 응답코드	[X(5)]
		packet.setBytes((byte)' ', 6000);	// 응답메시지	[X(6000)]
		// Pads with 240 + 1128 + 1191 + 14 = 2573 spaces.
		packet.setBytes((byte)' ', 240 + 1128 + 1191 + 14);	// Less Filler

		byte[] data = packet.getBuffer();
		TranDataRequest request = new TranDataRequest();
		request.setTranDataLink(this);
		request.setTrCode("E7627");
		request.setPacketFlag((byte) 16);
		request.setDataHeaderType((byte) 3);
		request.setReqData(data);

		authReadyRqId = NetSession.requestData(request);
	}

	/**
	 * 로그인(재검증) 지문인증
	 * @param userId : 네이버아이디 또는 카카오아이디
	 * @param tranCode	: 거래코드
	 * @param userKiSign	: 서명값
	 * @param certStrForAuth	: Cross 처리구분자
	 * @param bizType	: 업무구분
	 * @param responseMessage	: 응답메세지
	 * @param preAuthData	: 사전인증 데이터
	 * @param randomValue	: 난수값
	 */
	public void requestFidoLoginAuth(String userId, String tranCode, String userKiSign, String certStrForAuth, String bizType, String responseMessage, String preAuthData, String randomValue) {
		// This request has no login mark or jumin field. The user is identified by userId together
		// with the pre-auth data and random value from the ready steps.
		PacketReader packet = new PacketReader(5650);
		packet.setAttrUse(true);

		packet.setStringNE(userId, 64);	// x(64)				네이버 ID 또는 카카오 ID[X(64)]
		packet.setByte((byte)'1');	// x(1)				User구분[X(1)]
		packet.setStringNE(preAuthData, 8);	// x(8)				사전인증 데이터[X(8)]
		packet.setStringNE(randomValue, 8);	// x(8)				난수값[X(8)]
		packet.setStringNE(tranCode, 4);	// x(4)				거래코드	[X(4)]
		packet.setStringNE(bizType, 9);	// x(9)				업무구분 [X(9)]
		// responseMessage and userKiSign must not be null, since their lengths are formatted as five digits.
		packet.setStringNE(String.format("%05d", responseMessage.length()), 5);	// x(5)				응답메지 길이	[X(5)]
		packet.setStringNE(responseMessage, 1024);	// x(1024)			응답메시지	[X(1024)]
		packet.setStringNE(certStrForAuth, 8);	// x(8)				Cross 처리구분자[X(8)]
		packet.setStringNE(String.format("%05d", userKiSign.length()), 5);	// x(5)				서명값 길이	[X(5)]
		packet.setStringNE(userKiSign, 4500);	// x(4500)			서명값	[X(4500)]
		// Every E926x request sends the connection media code from SystemUtil.
		packet.setStringNE(SystemUtil.getConnMediaCode(), 2);	// x(2)				통신매체 구분	[X(2)]

		byte[] data = packet.getBuffer();
		TranDataRequest request = new TranDataRequest();
		request.setTranDataLink(this);
		request.setTrCode("E9265");
		request.setPacketFlag((byte) 16);
		request.setDataHeaderType((byte) 3);
		request.setReqData(data);

		loginRqId = NetSession.requestData(request);
	}

	/**
	 * 로그인 사전요청1
	 * @param userId : 네이버아이디 또는 카카오아이디
	 */
	public void requestFidoLoginReady1(String userId) {
		// The first login step. Its reply supplies the user serial, work date and work sequence.
		PacketReader packet = new PacketReader(182);
		packet.setAttrUse(true);

		packet.setStringNE(userId, 64);	// x(64)				네이버 ID 또는 카카오 ID[X(64)]
		packet.setByte((byte)'1');	// x(1)				User구분[X(1)]
		packet.setStringNE(SystemUtil.getConnMediaCode(), 2);	// x(2)				통신매체 구분	[X(2)]
		packet.setBytes((byte)' ', 8);	// x(8)				사용자 일련번호[X(8)]
		packet.setStringNE("00", 2);	// x(2)				은행코드[X(2)]
		packet.setByte((byte)'1');	// Int Login/Ext Login	Int Login/Ext Login	[X(1)]
		packet.setStringNE(SystemUtil.getPhoneNo(), 15);	// 전화번호	전화번호	[X(15)]
		packet.setBytes((byte)' ', 15);	// Filler	Filler	[X(15)]
		packet.setStringNE(SystemUtil.getDeviceId(), 64);	// 단말기 시리얼번호	단말기 시리얼번호	[X(64)]

		byte[] data = packet.getBuffer();
		TranDataRequest request = new TranDataRequest();
		request.setTranDataLink(this);
		request.setTrCode("E9263");
		request.setPacketFlag((byte) 16);
		request.setDataHeaderType((byte) 3);
		request.setReqData(data);

		loginReady1RqId = NetSession.requestData(request);
	}

	/**
	 * 로그인 사전요청2
	 * @param userId : 네이버아이디 또는 카카오아이디
	 * @param workDate : 작업 날짜
	 * @param workSeq : 작업 시퀀스 번호
	 */
	public void requestFidoLoginReady2(String userId, String workDate, String workSeq) {
		// workDate and workSeq are expected to come from the E9263 reply (message 516).
		PacketReader packet = new PacketReader(89);
		packet.setAttrUse(true);

		packet.setStringNE(userId, 64);	// x(64)				네이버 ID 또는 카카오ID[X(64)]
		packet.setByte((byte)'1');	// x(1)				User구분[X(1)]
		packet.setStringNE(workDate, 8);	// x(8)				작업일서[X(8)]
		packet.setStringNE(workSeq, 8);	// x(8)				작업일련번호[X(8)]
		packet.setStringNE(SystemUtil.getConnMediaCode(), 2);	// x(2)				통신매체 구분	[X(2)]

		byte[] data = packet.getBuffer();
		TranDataRequest request = new TranDataRequest();
		request.setTranDataLink(this);
		request.setTrCode("E9264");
		request.setPacketFlag((byte) 16);
		request.setDataHeaderType((byte) 3);
		request.setReqData(data);

		loginReady2RqId = NetSession.requestData(request);
	}

	/**
	 * 지문인증 등록
	 * @param juminNo : 주민번호
	 * @param strPin	: 생체 인증 PIN
	 * @param strRegKi	: 생체정보등록키
	 * @param userId	: 네이버아이디 또는 카카오아이디
	 */
	public void requestFidoReg(String juminNo, String strPin, String strRegKi, String userId) {
		// Returns silently when the PIN or the key is null, so no request is sent and no message
		// comes back.
		if (strPin == null || strRegKi == null)
			return;

		PacketReader packet = new PacketReader(13550);
		packet.setAttrUse(true);

		if (NetConstants.isLoginUser()) {
			packet.setByte((byte)'S');	// 로그인구분[X(1)]
			packet.setStringNE(NetConstants.getJuminNoEnc(), 560);// 주민번호/전화번호[X(560)]
		}
		else {
			packet.setByte((byte)' ');	// 로그인구분[X(1)]
			packet.setStringNE(SecureChannel.decryptSelf_new(juminNo), 560);// 주민번호/전화번호[X(560)]
		}
		packet.setByte((byte)'1');				// User구분[X(1)]
		packet.setStringNE(userId, 64);	// 네이버 ID 또는 카카오 ID[X(64)]
		// 보안인증서 정보
		packet.setBytes((byte)' ', 1918);	// 하나인증(138) + 공동인증(1536) + 행안부 mToken(160) + 금결원 mVaccine(64) + 하나본인확인(20) [X(1918)]
		packet.setStringNE(sessionKey, 21);	// 세션키				[X(21)]

		// The length prefix is a zero-padded character count. For example, a 40-char key gives
		// "00040".
		packet.setStringNE(String.format("%05d", strRegKi.length()), 5);	// 생체정보등록키[X(5)]
		packet.setStringNE(strRegKi, 6000);	// 생체정보등록키[X(6000)]

		packet.setStringNE(String.format("%05d", strPin.length()), 5);	// 생체 인증 PIN [X(5)]
		packet.setStringNE(strPin, 1024);	// 생체 인증 PIN[X(1024)]
		packet.setStringNE("00000", 5);			// 응답코드[X(5)]
		packet.setBytes((byte)' ', 1024);	// 응답메시지[X(1024)]


		// Pads with 1010 + 103 + 128 + 128 + 1539 = 2908 spaces.
		packet.setBytes((byte)' ', 1010 + 103 + 128 + 128 + 1539);	// Less Filler

		byte[] data = packet.getBuffer();
		TranDataRequest request = new TranDataRequest();
		request.setTranDataLink(this);
		request.setTrCode("E7622");
		request.setPacketFlag((byte) 16);
		request.setDataHeaderType((byte) 3);
		request.setReqData(data);

		regRqId = NetSession.requestData(request);
	}

	/**
	 * 지문인증 사전등록 요청
	 * @param juminNo : 주민번호
	 * @param mDevice	: 네이버아이디 또는 카카오아이디
	 * @param tToken	: 시리얼번호
	 */
	public void requestFidoRegReady(String juminNo, String mDevice, String tToken) {
		// Unlike the other E76xx requests, this one puts the session key before the User mark, and
		// the certificate area is 1985 wide.
		PacketReader packet = new PacketReader(6550);
		packet.setAttrUse(true);
		
		if (NetConstants.isLoginUser()) {
			packet.setByte((byte)'S');	// 로그인구분[X(1)]
			packet.setStringNE(NetConstants.getJuminNoEnc(), 560);// 주민번호/전화번호[X(560)]
		}
		else {
			packet.setByte((byte)' ');	// 로그인구분[X(1)]
			packet.setStringNE(SecureChannel.decryptSelf_new(juminNo), 560);// 주민번호/전화번호[X(560)]
		}
		// 보안인증서 정보
		packet.setBytes((byte)' ', 1985);// [X(1985)]
		packet.setBytes((byte)' ', 21);	// 세션키				[X(21)]
		packet.setStringNE(tToken, 64);	// 시리얼번호	[X(64)]
		packet.setByte((byte)'1');				// User구분[X(1)]

		packet.setStringNE(mDevice, 64);	// 네이버 ID 또는 카카오 ID[X(64)]
		packet.setStringNE("001", 3);			// 업무구분		[X(3)]
		packet.setStringNE("02", 2);			// 통신매체구분		[X(2)]
		packet.setStringNE("100", 3);			// 업무처리구분		[X(3)]
		packet.setBytes((byte)' ', 8);	// 사용자 일련번호		[X(8)]
		packet.setBytes((byte)' ', 5);		// 응답코드	[X(5)]
		packet.setBytes((byte)' ',  2048);	// 응답메시지	[X(2048)]

		// Pads with 1681 + 89 = 1770 spaces.
		packet.setBytes((byte)' ', 1681 + 89);	// Less Filler

		byte[] data = packet.getBuffer();
		TranDataRequest request = new TranDataRequest();
		request.setTranDataLink(this);
		request.setTrCode("E7621");
		request.setPacketFlag((byte) 16);
		request.setDataHeaderType((byte) 3);
		request.setReqData(data);

		regReadyRqId = NetSession.requestData(request);
	}

	/**
	 * 지문인증 가입 여부 확인
	 * @param userId : 네이버아이디 또는 카카오아이디
	 */
	public void requestFidoRegUser(String userId) {
		PacketReader packet = new PacketReader(71);
		packet.setAttrUse(true);

		packet.setStringNE(userId, 64);	// x(64)				네이버 ID 또는 카카오 ID[X(64)]
		packet.setByte((byte)'1');	// x(1)				User구분[X(1)]
		packet.setStringNE(SystemUtil.getConnMediaCode(), 2);	// x(2)				통신매체 구분	[X(2)]

		byte[] data = packet.getBuffer();
		TranDataRequest request = new TranDataRequest();
		request.setTranDataLink(this);
		request.setTrCode("E9266");
		request.setPacketFlag((byte) 16);
		request.setDataHeaderType((byte) 3);
		request.setReqData(data);

		regUserRqId = NetSession.requestData(request);
	}

	/**
	 * 지문인증 등록 해지
	 * @param juminNo : 주민번호
	 * @param userId	: 네이버아이디 또는 카카오아이디
	 * @param mDevice	: 시리얼번호
	 * @param bizType	: 업무구분
	 */
	public void requestFidoUnReg(String juminNo, String userId, String mDevice, String bizType) {
		// bizType must not be null, because isEmpty is called on it.
		PacketReader packet = new PacketReader(6550);
		packet.setAttrUse(true);

		if (NetConstants.isLoginUser()) {
			packet.setByte((byte)'S');	// 로그인구분[X(1)]
			packet.setStringNE(NetConstants.getJuminNoEnc(), 560);// 주민번호/전화번호[X(560)]
		}
		else {
			packet.setByte((byte)' ');	// 로그인구분[X(1)]
			packet.setStringNE(SecureChannel.decryptSelf_new(juminNo), 560);// 주민번호/전화번호[X(560)]
		}
		// An empty bizType or "001" sends User mark '1'. Any other value sends '2'.
		if (bizType.isEmpty()) {
			packet.setByte((byte)'1');	// User구분[X(1)]
		} else if (bizType.equals("001")) {
			packet.setByte((byte)'1');	// User구분[X(1)]
		} else {
			packet.setByte((byte)'2');	// User구분[X(1)]
		}
		packet.setStringNE(userId, 64);	// 네이버 ID 또는 카카오 ID[X(64)]
		packet.setBytes((byte)' ', 1918);	// 하나인증(138) + 공동인증(1536) + 행안부 mToken(160) + 금결원 mVaccine(64) + 하나본인확인(20) [X(1918)]

		packet.setStringNE(mDevice, 64);	// 디바이스 ID[X(64)]
		packet.setStringNE(userId, 64);		// 등록ID[X(64)]
		// An empty bizType is sent as "001". Other values go out as given, cut or padded to 3.
		if (bizType.isEmpty()) {
			packet.setStringNE("001", 3);	// 업무구분[X(3)]
		} else {
			packet.setStringNE(bizType, 3);	// 업무구분[X(3)]
		}
		packet.setBytes((byte)' ', 5);		// 응답코드[X(5)]
		packet.setBytes((byte)' ',  1024);	// 응답메시지[X(1024)]

		// Pads with 1500 + 1334 = 2834 spaces.
		packet.setBytes((byte)' ', 1500 + 1334);	// Less Filler

		byte[] data = packet.getBuffer();
		TranDataRequest request = new TranDataRequest();
		request.setTranDataLink(this);
		request.setTrCode("E7623");
		request.setPacketFlag((byte) 16);
		request.setDataHeaderType((byte) 3);
		request.setReqData(data);

		unRegRqId = NetSession.requestData(request);
	}

	/**
	 * 지문인증 실시간 등록 요청
	 * @param isRegStart	: 지문등록시작
	 * @param userSerial		: 사용자 일련번호
	 */
	public void requestServerPush(boolean isRegStart, String userSerial) {
		// Returns without a message when the serial is null or empty.
		if (userSerial == null || userSerial.length() <= 0)
			return;

		PacketReader packet = new PacketReader(8);
		packet.setStringNE(userSerial, 8);	// x(8)				사용자 일련번호[X(8)]
		byte[] data = packet.getBuffer();

		// Command 형식
		final byte DATAHEADER_FLAG_COMMAND = 0x01;
		CommandRequest request = new CommandRequest();
		request.setTranDataLink(this);
		request.setPacketFlag(DATAHEADER_FLAG_COMMAND);
		// Command 71 is sent when registration starts, and 72 when it ends.
		if (isRegStart)
			request.setCommand((byte) 71); // 지문인증 등록 시작시 서버푸시 요청
		else
			request.setCommand((byte) 72); // 지문인증 등록종료시 서버푸시 요청

		request.setReqData(data);

		// The id is not stored in any field, so callbacks for it match no branch and only clear
		// results and release the request.
		int rqID = NetSession.requestCommand(request);
		// A negative id is treated as failure, and the only feedback is a short toast.
		if (rqID < 0) {
			Toast.makeText(m_BaseActivity, "지문인증 실시간 등록 요청 실패 ", Toast.LENGTH_SHORT).show();
		}
	}
}
