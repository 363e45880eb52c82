/*
 * Builds fixed-width request packets for a set of server transactions and sends each through
 * NetSession.requestData, with this object as the callback link. The returned request id is stored
 * in a field for that transaction kind. Replies come back through the TranCallback methods:
 * onMessageData records the server code, and onRequestData matches the request id to a field and
 * hands the data block to a parser that fills the shared result strings. onReleaseData matches the
 * id again, sends those strings to the activity in a Bundle under a message code, then clears the
 * id, empties the strings and releases the request. onRequestTimeout clears the matching id and
 * releases it with no message, while onSystemError releases the request and sends code 630 with no
 * bundle.
 */
package com.norsania.mi.ocr;

import android.os.Bundle;

import com.cyvera.corelib.baseintrf.BaseActivity;

public class MotpPinClient implements TranCallback {

	/**
	 * Optional. Every notify method and onSystemError check for null before sending.
	 */
	private BaseActivity activity = null;

	/**
	 * The activity is only used as the target of sendMessage; with null, requests still go out and
	 * replies are parsed, but no result is delivered anywhere.
	 */
	public MotpPinClient(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Pending request id per transaction kind, as returned by NetSession.requestData; -1 means
	 * none is pending. The callbacks test an incoming id against these in a fixed order and act on
	 * the first match. A new request of the same kind overwrites the id, so callbacks for the
	 * older request stop matching that field.
	 */
	private int regReady1Id = -1;
	private int regReady2Id = -1;
	private int pinRegId = -1;
	private int pinReg2NhId = -1;
	private int pinUnRegId = -1;
	private int authReadyId = -1;
	private int pinAuthId = -1;
	private int reqSeqId = -1;
	private int secretKeyId = -1;
	private int loginReady1Id = -1;
	private int loginReady2Id = -1;
	private int checkUserId = -1;
	private int motpReg1Id = -1;
	private int motpReg2Id = -1;
	private int motpCheckId = -1;
	private int motpTimeId = -1;
	/**
	 * Reply values shared by all transaction kinds: parsers write them, notifiers copy them into
	 * the Bundle, and resetState sets them back to empty strings after every release, timeout or
	 * system error.
	 */
	private String result = "";
	private String hashedPwd = "";
	private String nhsRespCode = "";
	private String nhsRespMsg = "";
	private String workDate = "";
	private String workSeq = "";
	private String motpErrCode = "";
	/**
	 * Set only by parseCheckUser and sent by notifyCheckFlag; resetState leaves it untouched, so
	 * it keeps the last parsed value until another E9281OutBlock0 block arrives.
	 */
	private boolean checkFlag = false;

	/**
	 * Reads the E9272 reply: the first 64 bytes are skipped and result takes the next 2048 bytes,
	 * trimmed, that is bytes 64 to 2111. Null or empty data, or a block with another name, leaves
	 * result as it was.
	 */
	private void parsePinReg(String id, byte[] data, int dataLen) {
		if (data == null || dataLen <= 0)
			return;

		PacketBuffer4 pBuff = new PacketBuffer4(data, dataLen);
		pBuff.setAttrUse(true);

		if (id.equals("E9272OutBlock0")) {
			pBuff.skipData(64);
			result = pBuff.getStringNE(2048).trim();
			// Only advances the cursor; nothing is read after it, so result is unaffected.
			pBuff.skipData(128);
		}
	}

	/**
	 * Reads the E0959 reply: result is the first 5 bytes and is not passed through trim(), unlike
	 * most parsers here.
	 */
	private void parsePinReg2NH(String id, byte[] data, int dataLen) {
		if (data == null || dataLen <= 0)
			return;

		PacketBuffer4 pBuff = new PacketBuffer4(data, dataLen);
		pBuff.setAttrUse(true);
		if (id.equals("E0959OutBlock0")) {
			result = pBuff.getStringNE(5);
			pBuff.skipData(64);
		}
	}

	/**
	 * Same layout as parsePinReg for the E9270OutBlock0 block: 64 bytes skipped, then a 2048-byte
	 * trimmed result.
	 */
	private void parseRegReady1(String id, byte[] data, int dataLen) {
		if (data == null || dataLen <= 0)
			return;

		PacketBuffer4 pBuff = new PacketBuffer4(data, dataLen);
		pBuff.setAttrUse(true);
		if (id.equals("E9270OutBlock0")) {
			pBuff.skipData(64);
			result = pBuff.getStringNE(2048).trim();
			pBuff.skipData(128);
		}
	}

	/**
	 * E9271 reply: hashedPwd is bytes 0 to 63 and result is bytes 64 to 5183, both trimmed;
	 * notifyPinHashedReg later sends the hashed value under PIN_HASHPWD.
	 */
	private void parseRegReady2(String id, byte[] data, int dataLen) {
		if (data == null || dataLen <= 0)
			return;

		PacketBuffer4 pBuff = new PacketBuffer4(data, dataLen);
		pBuff.setAttrUse(true);
		if (id.equals("E9271OutBlock0")) {
			hashedPwd = pBuff.getStringNE(64).trim();
			result = pBuff.getStringNE(5120).trim();
			pBuff.skipData(128);

		}
	}

	/**
	 * E9280 reply read as consecutive fields: result is bytes 0 to 4, workDate bytes 5 to 12 and
	 * workSeq bytes 13 to 22, none trimmed. The order of these reads fixes each offset, so
	 * reordering them shifts every later field.
	 */
	private void parseReqSeq(String id, byte[] data, int dataLen) {
		if (data == null || dataLen <= 0)
			return;

		PacketBuffer4 pBuff = new PacketBuffer4(data, dataLen);
		pBuff.setAttrUse(true);
		if (id.equals("E9280OutBlock0")) {
			result = pBuff.getStringNE(5);
			workDate = pBuff.getStringNE(8);
			workSeq = pBuff.getStringNE(10);
			pBuff.skipData(64);
		}
	}

	/**
	 * E9274 reply with the same hashedPwd-then-result layout as parseRegReady2, but result is a
	 * 2048-byte field (bytes 64 to 2111).
	 */
	private void parseSecretKey(String id, byte[] data, int dataLen) {
		if (data == null || dataLen <= 0)
			return;

		PacketBuffer4 pBuff = new PacketBuffer4(data, dataLen);
		pBuff.setAttrUse(true);
		if (id.equals("E9274OutBlock0")) {
			hashedPwd = pBuff.getStringNE(64).trim();
			result = pBuff.getStringNE(2048).trim();
			pBuff.skipData(128);
		}
	}

	/**
	 * E9273 reply: result is the first 6 bytes, trimmed; nothing else in the block is read.
	 */
	private void parseUnReg(String id, byte[] data, int dataLen) {
		if (data == null || dataLen <= 0)
			return;
		PacketBuffer4 pBuff = new PacketBuffer4(data, dataLen);
		pBuff.setAttrUse(true);
		if (id.equals("E9273OutBlock0")) {
			result = pBuff.getStringNE(6).trim();
		}
	}

	/**
	 * Sends code 626 with the server code, server message, motpErrCode and result. Like every
	 * Bundle notifier here, it reads the shared fields, so it must run before resetState.
	 */
	private void notifyPinLogin() {
		if (activity != null) {
			Bundle bundle = new Bundle();
			bundle.putString("PIN_NHSVRCODE", nhsRespCode);
			bundle.putString("PIN_NHSVRMSG", nhsRespMsg);
			bundle.putString("MOTP_ERRCODE", motpErrCode);
			bundle.putString("PIN_CMSSIGN", result);
			activity.sendMessage(626, 0, 0, bundle);
		}
	}

	/**
	 * Sends code 624 with server code, message and result; onReleaseData calls it for the E9283
	 * request.
	 */
	private void notifyPinRegister() {
		if (activity != null) {
			Bundle bundle = new Bundle();
			bundle.putString("PIN_NHSVRCODE", nhsRespCode);
			bundle.putString("PIN_NHSVRMSG", nhsRespMsg);
			bundle.putString("PIN_CMSSIGN", result);
			activity.sendMessage(624, 0, 0,
					bundle);
		}
	}

	/**
	 * Same keys as notifyPinRegister but code 625, used at release of the E9284 request.
	 */
	private void notifyPinRegisterStep2() {
		if (activity != null) {
			Bundle bundle = new Bundle();
			bundle.putString("PIN_NHSVRCODE", nhsRespCode);
			bundle.putString("PIN_NHSVRMSG", nhsRespMsg);
			bundle.putString("PIN_CMSSIGN", result);
			activity.sendMessage(625, 0,
					0, bundle);
		}
	}

	/**
	 * Same Bundle keys as notifyPinLogin, including MOTP_ERRCODE, under code 627; onReleaseData
	 * calls it for the E9286 request.
	 */
	private void notifyPinLoginFailed() {
		if (activity != null) {
			Bundle bundle = new Bundle();
			bundle.putString("PIN_NHSVRCODE", nhsRespCode);
			bundle.putString("PIN_NHSVRMSG", nhsRespMsg);
			bundle.putString("MOTP_ERRCODE", motpErrCode);
			bundle.putString("PIN_CMSSIGN", result);
			activity.sendMessage(627, 0, 0, bundle);
		}
	}
	
	/**
	 * Sends code 618 with the usual three keys at release of the E9278 request.
	 */
	private void notifyPinRegisterCheck() {
		if (activity != null) {
			Bundle bundle = new Bundle();
			bundle.putString("PIN_NHSVRCODE", nhsRespCode);
			bundle.putString("PIN_NHSVRMSG", nhsRespMsg);
			bundle.putString("PIN_CMSSIGN", result);
			activity.sendMessage(618, 0, 0, bundle);
		}
	}

	/**
	 * Adds PIN_HASHPWD to the usual three keys and sends code 617 at release of the E9277 request,
	 * whose parser fills hashedPwd.
	 */
	private void notifyPinHashed() {
		if (activity != null) {
			Bundle bundle = new Bundle();
			bundle.putString("PIN_NHSVRCODE", nhsRespCode);
			bundle.putString("PIN_NHSVRMSG", nhsRespMsg);
			bundle.putString("PIN_CMSSIGN", result);
			bundle.putString("PIN_HASHPWD", hashedPwd);
			activity.sendMessage(617, 0, 0,
					bundle);
		}
	}

	/**
	 * Sends code 623 with no Bundle; checkFlag travels as arg1, 1 for true and 0 for false, for
	 * example 1 after a block whose flag byte was "y".
	 */
	private void notifyCheckFlag() {
		if (activity != null) {
			activity.sendMessage(623, ((checkFlag) ? 1 : 0), 0);
		}
	}

	/**
	 * Code 620, sent at release of the E9275 request.
	 */
	private void notifyPinLoginReady() {
		if (activity != null) {
			Bundle bundle = new Bundle();
			bundle.putString("PIN_NHSVRCODE", nhsRespCode);
			bundle.putString("PIN_NHSVRMSG", nhsRespMsg);
			bundle.putString("PIN_CMSSIGN", result);
			activity.sendMessage(620, 0, 0,
					bundle);
		}
	}

	/**
	 * Code 621, sent at release of the E9276 request.
	 */
	private void notifyPinLoginReady2() {
		if (activity != null) {
			Bundle bundle = new Bundle();
			bundle.putString("PIN_NHSVRCODE", nhsRespCode);
			bundle.putString("PIN_NHSVRMSG", nhsRespMsg);
			bundle.putString("PIN_CMSSIGN", result);
			activity.sendMessage(621, 0, 0,
					bundle);
		}
	}

	/**
	 * Code 613, sent at release of the E9272 request.
	 */
	private void notifyPinRegReady1() {
		if (activity != null) {
			Bundle bundle = new Bundle();
			bundle.putString("PIN_NHSVRCODE", nhsRespCode);
			bundle.putString("PIN_NHSVRMSG", nhsRespMsg);
			bundle.putString("PIN_CMSSIGN", result);
			activity.sendMessage(613, 0, 0,
					bundle);
		}
	}

	/**
	 * Code 614, sent at release of the E0959 request.
	 */
	private void notifyPinRegReady2() {
		if (activity != null) {
			Bundle bundle = new Bundle();
			bundle.putString("PIN_NHSVRCODE", nhsRespCode);
			bundle.putString("PIN_NHSVRMSG", nhsRespMsg);
			bundle.putString("PIN_CMSSIGN", result);
			activity.sendMessage(614, 0, 0,
					bundle);
		}
	}

	/**
	 * Code 611, sent at release of the E9270 request.
	 */
	private void notifyPinRegSent() {
		if (activity != null) {
			Bundle bundle = new Bundle();
			bundle.putString("PIN_NHSVRCODE", nhsRespCode);
			bundle.putString("PIN_NHSVRMSG", nhsRespMsg);
			bundle.putString("PIN_CMSSIGN", result);
			activity.sendMessage(611, 0, 0,
					bundle);
		}
	}

	/**
	 * Code 612 with PIN_HASHPWD, sent at release of the E9271 request.
	 */
	private void notifyPinHashedReg() {
		if (activity != null) {
			Bundle bundle = new Bundle();
			bundle.putString("PIN_NHSVRCODE", nhsRespCode);
			bundle.putString("PIN_NHSVRMSG", nhsRespMsg);
			bundle.putString("PIN_CMSSIGN", result);
			bundle.putString("PIN_HASHPWD", hashedPwd);
			activity.sendMessage(612, 0, 0,
					bundle);
		}
	}

	/**
	 * Adds workDate and workSeq from parseReqSeq to the Bundle and sends code 622 at release of
	 * the E9280 request.
	 */
	private void notifyPinSeq() {
		if (activity != null) {
			Bundle bundle = new Bundle();
			bundle.putString("PIN_NHSVRCODE", nhsRespCode);
			bundle.putString("PIN_NHSVRMSG", nhsRespMsg);
			bundle.putString("PIN_CMSSIGN", result);
			bundle.putString("PIN_WORKDATE", workDate);
			bundle.putString("PIN_WORKSEQ", workSeq);

			activity.sendMessage(622, 0, 0,
					bundle);
		}
	}

	/**
	 * Code 619 with PIN_HASHPWD, sent at release of the E9274 request.
	 */
	private void notifyPinSecretKey() {
		if (activity != null) {
			Bundle bundle = new Bundle();
			bundle.putString("PIN_NHSVRCODE", nhsRespCode);
			bundle.putString("PIN_NHSVRMSG", nhsRespMsg);
			bundle.putString("PIN_CMSSIGN", result);
			bundle.putString("PIN_HASHPWD", hashedPwd);

			activity.sendMessage(619, 0, 0,
					bundle);
		}
	}

	/**
	 * Code 616, sent at release of the E9273 request.
	 */
	private void notifyPinUnReg() {
		if (activity != null) {
			Bundle bundle = new Bundle();
			bundle.putString("PIN_NHSVRCODE", nhsRespCode);
			bundle.putString("PIN_NHSVRMSG", nhsRespMsg);
			bundle.putString("PIN_CMSSIGN", result);

			activity.sendMessage(616, 0, 0,
					bundle);
		}
	}

	/**
	 * E9285 request: a space byte, zmi_data after SecureChannel.decryptSelf_new in 560 bytes,
	 * issued_date in 12, one flag byte, then licence in 300, so 1+560+12+1+300 = 874 bytes are
	 * written into an 879-byte buffer.
	 */
	public void requestMotpCheck(String zmi_data, String issued_date, String licence, boolean infinity) {
		PacketBuffer4 packet = new PacketBuffer4(879);
		packet.setAttrUse(true);
		packet.setByte((byte) ' ');
		packet.setStringNE(SecureChannel.decryptSelf_new(zmi_data), 560);
		packet.setStringNE(issued_date, 12);
		
		// The flag byte is 'E' when infinity is true and a space otherwise.
		if(infinity) {
			packet.setByte((byte) 'E');
		}else {
			packet.setByte((byte) ' ');
		}
		packet.setStringNE(licence, 300);

		byte[] sendData = packet.getBuffer();

		// Each request names this object as its data link so NetSession delivers the replies to
		// the callbacks below; packet flag 16 and header type 3 are the same for every transaction
		// here.
		TranRequest request = new TranRequest();
		request.setTranDataLink(this);
		request.setTrCode("E9285");
		request.setPacketFlag((byte) 16);

		request.setDataHeaderType((byte) 3);
		request.setReqData(sendData);

		// Replies whose id matches no stored field are not parsed or notified, though
		// onReleaseData still resets state and releases them.
		motpCheckId = NetSession.requestData(request);

	};

	/**
	 * E9283 request: a 2-byte connection media code, zmi_data in 1024 bytes, then 128 spaces, so
	 * 1154 bytes are written into 1157. zmi_data is written as given, not through decryptSelf_new.
	 */
	public void requestMotpReg1(String zmi_data) {
		PacketBuffer4 packet = new PacketBuffer4(1157);
		packet.setAttrUse(true);
		packet.setStringNE(SystemUtil.getConnMediaCode(), 2);
		packet.setStringNE(zmi_data, 1024);
		packet.setBytes((byte) ' ', 128);

		byte[] sendData = packet.getBuffer();

		TranRequest request = new TranRequest();
		request.setTranDataLink(this);
		request.setTrCode("E9283");
		request.setPacketFlag((byte) 16);

		request.setDataHeaderType((byte) 3);
		request.setReqData(sendData);

		motpReg1Id = NetSession.requestData(request);

	};

	/**
	 * Identical layout to requestMotpReg1. Only the code E9284 and the id field differ, which
	 * routes the reply to parseMotpReg2 and code 625.
	 */
	public void requestMotpReg2(String zmi_data) {
		PacketBuffer4 packet = new PacketBuffer4(1157);
		packet.setAttrUse(true);
		packet.setStringNE(SystemUtil.getConnMediaCode(), 2);
		packet.setStringNE(zmi_data, 1024);
		packet.setBytes((byte) ' ', 128);

		byte[] sendData = packet.getBuffer();

		TranRequest request = new TranRequest();
		request.setTranDataLink(this);
		request.setTrCode("E9284");
		request.setPacketFlag((byte) 16);

		request.setDataHeaderType((byte) 3);
		request.setReqData(sendData);

		motpReg2Id = NetSession.requestData(request);

	};

	/**
	 * E9286 request whose body is only 64 spaces; the reply gives motpErrCode and a 64-byte
	 * result.
	 */
	public void requestMotpTime() {
		PacketBuffer4 packet = new PacketBuffer4(65);
		packet.setAttrUse(true);
		packet.setBytes((byte) ' ', 64);

		byte[] sendData = packet.getBuffer();

		TranRequest request = new TranRequest();
		request.setTranDataLink(this);
		request.setTrCode("E9286");
		request.setPacketFlag((byte) 16);

		request.setDataHeaderType((byte) 3);
		request.setReqData(sendData);

		motpTimeId = NetSession.requestData(request);

	};

	/**
	 * E9278 request: two space bytes, 300 and 128 blank bytes, the media code, zmi_data in 5120
	 * bytes and 128 trailing spaces, so 2+300+128+2+5120+128 = 5680 bytes are written.
	 */
	public void requestPinAuth(String zmi_data) {
		PacketBuffer4 packet = new PacketBuffer4(5687);
		packet.setAttrUse(true);
		packet.setByte((byte) ' ');
		packet.setByte((byte) ' ');
		packet.setBytes((byte) ' ', 300);
		packet.setBytes((byte) ' ', 128);
		packet.setStringNE(SystemUtil.getConnMediaCode(), 2);
		packet.setStringNE(zmi_data, 5120);
		packet.setBytes((byte) ' ', 128);

		byte[] sendData = packet.getBuffer();

		TranRequest request = new TranRequest();
		request.setTranDataLink(this);
		request.setTrCode("E9278");
		request.setPacketFlag((byte) 16);

		request.setDataHeaderType((byte) 3);
		request.setReqData(sendData);

		pinAuthId = NetSession.requestData(request);

	};

	/**
	 * E9277 request: bytes 'H' and 'E', zmi_data in 300 bytes, ocr_num in 128, the media code,
	 * serv in 2048 and 128 spaces; zmi_data and ocr_num sit where requestPinAuth writes blanks.
	 */
	public void requestPinAuthReady(String ocr_num, String zmi_data,
			String serv) {
		PacketBuffer4 packet = new PacketBuffer4(2615);
		packet.setAttrUse(true);
		packet.setByte((byte) 'H');
		packet.setByte((byte) 'E');
		packet.setStringNE(zmi_data, 300);
		packet.setStringNE(ocr_num, 128);
		packet.setStringNE(SystemUtil.getConnMediaCode(), 2);
		packet.setStringNE(serv, 2048);
		packet.setBytes((byte) ' ', 128);

		byte[] sendData = packet.getBuffer();

		TranRequest request = new TranRequest();
		request.setTranDataLink(this);
		request.setTrCode("E9277");
		request.setPacketFlag((byte) 16);

		request.setDataHeaderType((byte) 3);
		request.setReqData(sendData);

		authReadyId = NetSession.requestData(request);

	};

	/**
	 * E9281 request: a space, decrypted zmi_data in 560 bytes and user_no in 64; the reply sets
	 * checkFlag.
	 */
	public void requestPinCheckUser(String user_no, String zmi_data) {
		PacketBuffer4 packet = new PacketBuffer4(628);
		packet.setAttrUse(true);
		packet.setByte((byte) ' ');
		packet.setStringNE(SecureChannel.decryptSelf_new(zmi_data), 560);
		packet.setStringNE(user_no, 64);

		byte[] sendData = packet.getBuffer();

		TranRequest request = new TranRequest();
		request.setTranDataLink(this);
		request.setTrCode("E9281");
		request.setPacketFlag((byte) 16);

		request.setDataHeaderType((byte) 3);
		request.setReqData(sendData);

		checkUserId = NetSession.requestData(request);

	};

	/**
	 * Same blank header as requestPinAuth with zmi_data in a 3072-byte field, sent as E9275.
	 */
	public void requestPinLoginReady1(String zmi_data) {
		PacketBuffer4 packet = new PacketBuffer4(3639);
		packet.setAttrUse(true);
		packet.setByte((byte) ' ');
		packet.setByte((byte) ' ');
		packet.setBytes((byte) ' ', 300);
		packet.setBytes((byte) ' ', 128);
		packet.setStringNE(SystemUtil.getConnMediaCode(), 2);
		packet.setStringNE(zmi_data, 3072);
		packet.setBytes((byte) ' ', 128);

		byte[] sendData = packet.getBuffer();

		TranRequest request = new TranRequest();
		request.setTranDataLink(this);
		request.setTrCode("E9275");
		request.setPacketFlag((byte) 16);

		request.setDataHeaderType((byte) 3);
		request.setReqData(sendData);

		loginReady1Id = NetSession.requestData(request);

	};

	/**
	 * Same layout with a 4096-byte zmi_data field, sent as E9276.
	 */
	public void requestPinLoginReady2(String zmi_data) {
		PacketBuffer4 packet = new PacketBuffer4(4663);
		packet.setAttrUse(true);
		packet.setByte((byte) ' ');
		packet.setByte((byte) ' ');
		packet.setBytes((byte) ' ', 300);
		packet.setBytes((byte) ' ', 128);
		packet.setStringNE(SystemUtil.getConnMediaCode(), 2);
		packet.setStringNE(zmi_data, 4096);
		packet.setBytes((byte) ' ', 128);

		byte[] sendData = packet.getBuffer();

		TranRequest request = new TranRequest();
		request.setTranDataLink(this);
		request.setTrCode("E9276");
		request.setPacketFlag((byte) 16);

		request.setDataHeaderType((byte) 3);
		request.setReqData(sendData);

		loginReady2Id = NetSession.requestData(request);

	};

	/**
	 * Same layout with an 8192-byte zmi_data field, sent as E9272, for 8752 bytes written.
	 */
	public void requestPinReg(String zmi_data) {
		PacketBuffer4 packet = new PacketBuffer4(8759);
		packet.setAttrUse(true);
		packet.setByte((byte) ' ');
		packet.setByte((byte) ' ');
		packet.setBytes((byte) ' ', 300);
		packet.setBytes((byte) ' ', 128);
		packet.setStringNE(SystemUtil.getConnMediaCode(), 2);
		packet.setStringNE(zmi_data, 8192);
		packet.setBytes((byte) ' ', 128);

		byte[] sendData = packet.getBuffer();

		TranRequest request = new TranRequest();
		request.setTranDataLink(this);
		request.setTrCode("E9272");
		request.setPacketFlag((byte) 16);

		request.setDataHeaderType((byte) 3);
		request.setReqData(sendData);

		pinRegId = NetSession.requestData(request);

	};

	/**
	 * E0959 request: the first byte is 'I' when isInit is true and 'D' otherwise. It is followed
	 * by certName in 64 bytes, '1', a space, decrypted zmi_data in 560 bytes and the media code.
	 * Then come 8 blanks, the phone number in 15, 15 blanks, the device id in 60 and 64 blanks.
	 */
	public void requestPinReg2NH(boolean isInit, String zmi_data,
			String certName) {
		PacketBuffer4 packet = new PacketBuffer4(802);
		packet.setAttrUse(true);
		if (isInit) {
			packet.setByte((byte) 'I');
		} else {
			packet.setByte((byte) 'D');
		}
		packet.setStringNE(certName, 64);
		packet.setByte((byte) '1');
		packet.setByte((byte) ' ');
		packet.setStringNE(SecureChannel.decryptSelf_new(zmi_data), 560);
		packet.setStringNE(SystemUtil.getConnMediaCode(), 2);
		packet.setBytes((byte) ' ', 8);
		packet.setStringNE(SystemUtil.getPhoneNo(), 15);
		packet.setBytes((byte) ' ', 15);
		packet.setStringNE(SystemUtil.getDeviceId(), 60);
		packet.setBytes((byte) ' ', 64);

		byte[] sendData = packet.getBuffer();

		TranRequest request = new TranRequest();
		request.setTranDataLink(this);
		request.setTrCode("E0959");
		request.setPacketFlag((byte) 16);

		request.setDataHeaderType((byte) 3);
		request.setReqData(sendData);

		pinReg2NhId = NetSession.requestData(request);

	};

	/**
	 * E9270 request using the blank header with a 2048-byte zmi_data field.
	 */
	public void requestPinRegReady1(String zmi_data) {
		PacketBuffer4 packet = new PacketBuffer4(2615);
		packet.setAttrUse(true);
		packet.setByte((byte) ' ');
		packet.setByte((byte) ' ');
		packet.setBytes((byte) ' ', 300);
		packet.setBytes((byte) ' ', 128);
		packet.setStringNE(SystemUtil.getConnMediaCode(), 2);
		packet.setStringNE(zmi_data, 2048);
		packet.setBytes((byte) ' ', 128);

		byte[] sendData = packet.getBuffer();

		TranRequest request = new TranRequest();
		request.setTranDataLink(this);
		request.setTrCode("E9270");
		request.setPacketFlag((byte) 16);

		request.setDataHeaderType((byte) 3);
		request.setReqData(sendData);

		regReady1Id = NetSession.requestData(request);

	};

	/**
	 * E9271 request with the 'H','E' header of requestPinAuthReady, but serv in 3072 bytes.
	 */
	public void requestPinRegReady2(String ocr_num, String zmi_data,
			String serv) {
		PacketBuffer4 packet = new PacketBuffer4(3639);
		packet.setAttrUse(true);
		packet.setByte((byte) 'H');
		packet.setByte((byte) 'E');
		packet.setStringNE(zmi_data, 300);
		packet.setStringNE(ocr_num, 128);
		packet.setStringNE(SystemUtil.getConnMediaCode(), 2);
		packet.setStringNE(serv, 3072);
		packet.setBytes((byte) ' ', 128);

		byte[] sendData = packet.getBuffer();

		TranRequest request = new TranRequest();
		request.setTranDataLink(this);
		request.setTrCode("E9271");
		request.setPacketFlag((byte) 16);

		request.setDataHeaderType((byte) 3);
		request.setReqData(sendData);

		regReady2Id = NetSession.requestData(request);

	};

	/**
	 * E9280 request: zmi_data first in 64 bytes, then '1'. From the media code onward it has the
	 * same tail as requestPinReg2NH: 8 blanks, the phone number, 15 blanks, the device id and 64
	 * blanks.
	 */
	public void requestPinReqSeq(String zmi_data) {
		PacketBuffer4 packet = new PacketBuffer4(241);
		packet.setAttrUse(true);
		packet.setStringNE(zmi_data, 64);
		packet.setByte((byte) '1');
		packet.setStringNE(SystemUtil.getConnMediaCode(), 2);
		packet.setBytes((byte) ' ', 8);
		packet.setStringNE(SystemUtil.getPhoneNo(), 15);
		packet.setBytes((byte) ' ', 15);
		packet.setStringNE(SystemUtil.getDeviceId(), 60);
		packet.setBytes((byte) ' ', 64);

		byte[] sendData = packet.getBuffer();

		TranRequest request = new TranRequest();
		request.setTranDataLink(this);
		request.setTrCode("E9280");
		request.setPacketFlag((byte) 16);

		request.setDataHeaderType((byte) 3);
		request.setReqData(sendData);

		reqSeqId = NetSession.requestData(request);

	};

	/**
	 * E9274 request with the 'H','E' header and serv in 1024 bytes.
	 */
	public void requestPinSecretKey(String ocr_num, String zmi_data, String serv) {
		PacketBuffer4 packet = new PacketBuffer4(1591);
		packet.setAttrUse(true);
		packet.setByte((byte) 'H');
		packet.setByte((byte) 'E');
		packet.setStringNE(zmi_data, 300);
		packet.setStringNE(ocr_num, 128);
		packet.setStringNE(SystemUtil.getConnMediaCode(), 2);
		packet.setStringNE(serv, 1024);
		packet.setBytes((byte) ' ', 128);

		byte[] sendData = packet.getBuffer();

		TranRequest request = new TranRequest();
		request.setTranDataLink(this);
		request.setTrCode("E9274");
		request.setPacketFlag((byte) 16);

		request.setDataHeaderType((byte) 3);
		request.setReqData(sendData);

		secretKeyId = NetSession.requestData(request);

	};

	/**
	 * E9273 request: 'X', zmi_data in 560 bytes as given, then user_no in 64. requestPinCheckUser
	 * uses the same field widths but passes zmi_data through decryptSelf_new.
	 */
	public void requestPinUnReg(String zmi_data, String user_no) {
		PacketBuffer4 packet = new PacketBuffer4(628);
		packet.setAttrUse(true);
		packet.setByte((byte) 'X');
		packet.setStringNE(zmi_data, 560);
		packet.setStringNE(user_no, 64);

		byte[] sendData = packet.getBuffer();

		TranRequest request = new TranRequest();
		request.setTranDataLink(this);
		request.setTrCode("E9273");
		request.setPacketFlag((byte) 16);

		request.setDataHeaderType((byte) 3);
		request.setReqData(sendData);

		pinUnRegId = NetSession.requestData(request);

	};

	/**
	 * Records the server code for the current request. The message text is taken only when the
	 * code is "99999"; otherwise nhsRespMsg keeps what it held, which is empty after the last
	 * reset.
	 */
	@Override
	public void onMessageData(TranMessage message) {
		nhsRespCode = message.getMessageCode();
		if (nhsRespCode.equals("99999")) {
			nhsRespMsg = message.getMessage();
		}
	}

	/**
	 * Does nothing per packet; data is handled when a block reaches onRequestData.
	 */
	@Override
	public void onRecvPacket(int requestId, int dataLength) {

	}

	/**
	 * The first id field equal to requestId picks the notifier, and that field goes back to -1.
	 */
	@Override
	public void onReleaseData(int requestId) {
		if (requestId == regReady1Id) {
			notifyPinRegSent();
			regReady1Id = -1;
		} else if (requestId == regReady2Id) {
			notifyPinHashedReg();
			regReady2Id = -1;
		} else if (requestId == pinRegId) {
			notifyPinRegReady1();
			pinRegId = -1;
		} else if (requestId == pinReg2NhId) {
			notifyPinRegReady2();
			pinReg2NhId = -1;
		} else if (requestId == reqSeqId) {
			notifyPinSeq();
			reqSeqId = -1;
		} else if (requestId == pinUnRegId) {
			notifyPinUnReg();
			pinUnRegId = -1;
		} else if (requestId == authReadyId) {
			notifyPinHashed();
			authReadyId = -1;
		} else if (requestId == pinAuthId) {
			notifyPinRegisterCheck();
			pinAuthId = -1;
		} else if (requestId == secretKeyId) {
			notifyPinSecretKey();
			secretKeyId = -1;
		} else if (requestId == loginReady1Id) {
			notifyPinLoginReady();
			loginReady1Id = -1;
		} else if (requestId == loginReady2Id) {
			notifyPinLoginReady2();
			loginReady2Id = -1;
		} else if (requestId == checkUserId) {
			notifyCheckFlag();
			checkUserId = -1;
		} else if (requestId == motpReg1Id) {
			notifyPinRegister();
			motpReg1Id = -1;
		} else if (requestId == motpReg2Id) {
			notifyPinRegisterStep2();
			motpReg2Id = -1;
		} else if (requestId == motpCheckId) {
			notifyPinLogin();
			motpCheckId = -1;
		} else if (requestId == motpTimeId) {
			notifyPinLoginFailed();
			motpTimeId = -1;
		} 

		// Runs after the notifier because the Bundle reads result and the other shared strings;
		// resetting first would send empty values. It also runs when no field matched.
		resetState();
		// Releases the request in NetSession last, for matched and unmatched ids alike.
		NetSession.releaseRequest(requestId);
	}

	/**
	 * Does not touch checkFlag or any request id.
	 */
	private void resetState() {
		hashedPwd = "";
		result = "";
		nhsRespCode = "";
		nhsRespMsg = "";
		workDate = "";
		workSeq = "";
		motpErrCode = "";
	}

	/**
	 * Routes one reply block to the parser for the first id field equal to the reply's request id.
	 * Each parser then checks the block name, and blocks with other names are passed in but
	 * ignored.
	 */
	@Override
	public void onRequestData(TranResponse response) {
		int id = response.getRqID();
		if (id == regReady1Id) {
			parseRegReady1(response.getBlockName(), response.getData(),
					response.getDataLength());
		} else if (id == regReady2Id) {
			parseRegReady2(response.getBlockName(), response.getData(),
					response.getDataLength());
		} else if (id == pinRegId) {
			parsePinReg(response.getBlockName(), response.getData(),
					response.getDataLength());
		} else if (id == pinReg2NhId) {
			parsePinReg2NH(response.getBlockName(), response.getData(),
					response.getDataLength());
		} else if (id == reqSeqId) {
			parseReqSeq(response.getBlockName(), response.getData(), response.getDataLength());
		} else if (id == pinUnRegId) {
			parseUnReg(response.getBlockName(), response.getData(), response.getDataLength());
		} else if (id == authReadyId) {
			parseAuthReady(response.getBlockName(), response.getData(),
					response.getDataLength());
		} else if (id == pinAuthId) {
			parseAuth(response.getBlockName(), response.getData(), response.getDataLength());
		} else if (id == secretKeyId) {
			parseSecretKey(response.getBlockName(), response.getData(),
					response.getDataLength());
		} else if (id == loginReady1Id) {
			parseLoginReady1(response.getBlockName(), response.getData(),
					response.getDataLength());
		} else if (id == loginReady2Id) {
			parseLoginReady2(response.getBlockName(), response.getData(),
					response.getDataLength());
		} else if (id == checkUserId) {
			parseCheckUser(response.getBlockName(), response.getData(),
					response.getDataLength());
		} else if (id == motpReg1Id) {
			parseMotpReg1(response.getBlockName(), response.getData(),
					response.getDataLength());
		} else if (id == motpReg2Id) {
			parseMotpReg2(response.getBlockName(), response.getData(),
					response.getDataLength());
		} else if (id == motpCheckId) {
			parseMotpCheck(response.getBlockName(), response.getData(),
					response.getDataLength());
		} else if (id == motpTimeId) {
			parseMotpTime(response.getBlockName(), response.getData(),
					response.getDataLength());
		}
		
		// Data is cleared after every call, matched or not, so parsers must copy what they need
		// into fields before returning.
		response.clearData();
	}

	/**
	 * E9285 reply: motpErrCode is bytes 0 to 4 and result bytes 5 to 6, both trimmed; the two
	 * skips after them only move the cursor.
	 */
	private void parseMotpCheck(String id, byte[] data, int dataLen) {
		if (data == null || dataLen <= 0)
			return;

		PacketBuffer4 pBuff = new PacketBuffer4(data, dataLen);
		pBuff.setAttrUse(true);
		if (id.equals("E9285OutBlock0")) {
			motpErrCode = pBuff.getStringNE(5).trim();
			result = pBuff.getStringNE(2).trim();
			pBuff.skipData(8);
			pBuff.skipData(6);
		}
	}

	/**
	 * E9283 reply: result is the first 1024 bytes, trimmed.
	 */
	private void parseMotpReg1(String id, byte[] data, int dataLen) {
		if (data == null || dataLen <= 0)
			return;

		PacketBuffer4 pBuff = new PacketBuffer4(data, dataLen);
		pBuff.setAttrUse(true);
		if (id.equals("E9283OutBlock0")) {
			result = pBuff.getStringNE(1024).trim();
			pBuff.skipData(128);
		}
	}

	/**
	 * Same layout as parseMotpReg1 for the E9284OutBlock0 block.
	 */
	private void parseMotpReg2(String id, byte[] data, int dataLen) {
		if (data == null || dataLen <= 0)
			return;

		PacketBuffer4 pBuff = new PacketBuffer4(data, dataLen);
		pBuff.setAttrUse(true);
		if (id.equals("E9284OutBlock0")) {
			result = pBuff.getStringNE(1024).trim();
			pBuff.skipData(128);
		}
	}

	/**
	 * E9286 reply: motpErrCode is bytes 0 to 4 and result bytes 5 to 68, both trimmed.
	 */
	private void parseMotpTime(String id, byte[] data, int dataLen) {
		if (data == null || dataLen <= 0)
			return;

		PacketBuffer4 pBuff = new PacketBuffer4(data, dataLen);
		pBuff.setAttrUse(true);
		if (id.equals("E9286OutBlock0")) {
			motpErrCode = pBuff.getStringNE(5).trim();
			result = pBuff.getStringNE(64).trim();
		}
	}

	/**
	 * E9278 reply: 64 bytes skipped, then result from an 8192-byte field (bytes 64 to 8255),
	 * trimmed.
	 */
	private void parseAuth(String id, byte[] data, int dataLen) {
		if (data == null || dataLen <= 0)
			return;
		PacketBuffer4 pBuff = new PacketBuffer4(data, dataLen);
		pBuff.setAttrUse(true);
		if (id.equals("E9278OutBlock0")) {
			pBuff.skipData(64);
			result = pBuff.getStringNE(8192).trim();
			pBuff.skipData(128);
		}
	}
	
	/**
	 * E9277 reply: hashedPwd is bytes 0 to 63 and result bytes 64 to 3135, both trimmed.
	 */
	private void parseAuthReady(String id, byte[] data, int dataLen) {
		if (data == null || dataLen <= 0)
			return;
		PacketBuffer4 pBuff = new PacketBuffer4(data, dataLen);
		pBuff.setAttrUse(true);
		if (id.equals("E9277OutBlock0")) {
			hashedPwd = pBuff.getStringNE(64).trim();
			result = pBuff.getStringNE(3072).trim();
			pBuff.skipData(128);
		}
	}

	/**
	 * E9281 reply: the first byte decides checkFlag, true for "Y" or "y" and false for anything
	 * else, including a space.
	 */
	private void parseCheckUser(String id, byte[] data, int dataLen) {
		if (data == null || dataLen <= 0)
			return;

		PacketBuffer4 pBuff = new PacketBuffer4(data, dataLen);
		pBuff.setAttrUse(true);
		if (id.equals("E9281OutBlock0")) {
			String tempNhUserFlag = pBuff.getStringNE(1);
			checkFlag = tempNhUserFlag.equalsIgnoreCase("Y");

			// trailing one-byte field is read but not used
			pBuff.getByte();

		}
	}

	/**
	 * E9275 reply: 64 bytes skipped, then a 3072-byte trimmed result.
	 */
	private void parseLoginReady1(String id, byte[] data, int dataLen) {
		if (data == null || dataLen <= 0)
			return;

		PacketBuffer4 pBuff = new PacketBuffer4(data, dataLen);
		pBuff.setAttrUse(true);
		if (id.equals("E9275OutBlock0")) {
			pBuff.skipData(64);
			result = pBuff.getStringNE(3072).trim();
			pBuff.skipData(128);
		}
	}

	/**
	 * E9276 reply: 64 bytes skipped, then a 4096-byte trimmed result.
	 */
	private void parseLoginReady2(String id, byte[] data, int dataLen) {
		if (data == null || dataLen <= 0)
			return;

		PacketBuffer4 pBuff = new PacketBuffer4(data, dataLen);
		pBuff.setAttrUse(true);
		if (id.equals("E9276OutBlock0")) {
			pBuff.skipData(64);
			result = pBuff.getStringNE(4096).trim();
			pBuff.skipData(128);

		}
	}

	/**
	 * Clears the first id field equal to requestId with no message to the activity, then resets
	 * the shared strings and releases the request; after this, that id matches no field.
	 */
	@Override
	public void onRequestTimeout(int requestId) {
		if (requestId == regReady1Id) {
			regReady1Id = -1;
		} else if (requestId == regReady2Id) {
			regReady2Id = -1;
		} else if (requestId == pinRegId) {
			pinRegId = -1;
		} else if (requestId == pinReg2NhId) {
			pinReg2NhId = -1;
		} else if (requestId == reqSeqId) {
			reqSeqId = -1;
		} else if (requestId == pinUnRegId) {
			pinUnRegId = -1;
		} else if (requestId == authReadyId) {
			authReadyId = -1;
		} else if (requestId == pinAuthId) {
			pinAuthId = -1;
		} else if (requestId == secretKeyId) {
			secretKeyId = -1;
		} else if (requestId == loginReady1Id) {
			loginReady1Id = -1;
		} else if (requestId == loginReady2Id) {
			loginReady2Id = -1;
		} else if (requestId == checkUserId) {
			checkUserId = -1;
		} else if (requestId == motpReg1Id) {
			motpReg1Id = -1;
		} else if (requestId == motpReg2Id) {
			motpReg2Id = -1;
		} else if (requestId == motpCheckId) {
			motpCheckId = -1;
		} else if (requestId == motpTimeId) {
			motpTimeId = -1;
		} 
		resetState();
		NetSession.releaseRequest(requestId);
	}

	/**
	 * Resets the shared strings, releases the request and sends code 630 with a null Bundle.
	 * Unlike the timeout path, it leaves every id field as it was.
	 */
	@Override
	public void onSystemError(TranMessage message) {
		int requestId = message.getRqID();
		resetState();
		NetSession.releaseRequest(requestId);
		if (activity != null) {
			activity.sendMessage(630, 0, 0, null);
		}
	}
}
