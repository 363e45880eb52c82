/*
 * Builds encrypted, length-prefixed JSON packets for one call session. Identity values fixed at
 * construction (mdn, callKey, launcher and client IDs) are combined with per-packet state set
 * through the setters. packetId must be set before getData, while traceId and pushTime are
 * optional extras. getData routes to a control packet (connect, reconnect, disconnect, keep-alive)
 * or a message packet. Each builder assembles a plain-text body in a StringBuilder, encrypts it
 * with AesCrypto.AES_Encode, and stores the cipher text in a JSON object beside fixed fields, and
 * a nine-character length header is then prefixed to the JSON text.
 */
package com.norsania.mi.ocr;

import android.content.Context;

import app.bridge.StringDecoder;

import com.pririra.launcher.data.LauncherLocalData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @file WCDataBuilder.java 
 * @brief 전송 데이터를 빌드한다. (json)
 * */
public class WCDataBuilder {
	
	private static final String tokenPrefix = StringDecoder.decode("");
	private static final String tokenSuffix = StringDecoder.decode("");
	private static final String headerPrefix = StringDecoder.decode("");
	private static final String headerSuffix = StringDecoder.decode("");

	public static final String RESULT_SUCCESS_CODE = StringDecoder.decode("");
	public static final String RESULT_IGNORE_CALLEND_CODE = StringDecoder.decode("");
	
	private final Context context;
	private final String launcherId;
	private final String launcherVersion;
	private final String mdn;
	private final String clientId;
	private final String callKey;
	
	private String traceId = null;
	private String packetId;
	private String pushTime = null;
	private String denyCallEnd = null;
	
	/**
	 * Copies the launcher ID, version, mdn and client ID out of the local data once, so later
	 * changes to that object do not reach this builder.
	 */
	public WCDataBuilder(Context context, LauncherLocalData data, String callKey) {
		this(context, data.getLauncherID(), data.getLauncherVer(), data.getMdn(), data.getClientID(), callKey);
	}
	
	public WCDataBuilder(Context context, String launcherId, String launcherVersion, String mdn, String clientId, String callKey) {
		this.context = context;
		this.launcherId = launcherId;
		this.launcherVersion = launcherVersion;
		this.mdn = mdn;
		this.clientId = clientId;
		this.callKey = callKey;
	}

	/**
	 * Shortcut for a control packet. The message argument is not used on that path.
	 */
	public String getData(OperationType operation) {
		return getData(operation, true);
	}
	
	public String getData(OperationType operation, boolean needLengthHeader) {
		return getData(operation, needLengthHeader, StringDecoder.decode(""));
	}

	/**
	 * Returns header plus packet, or null in any of these cases: packetId is unset, the operation
	 * has no control builder, a builder caught an exception, or the length does not fit nine
	 * digits. needLengthHeader does not decide whether a header is added. A header is prefixed to
	 * every successful result, and the flag only picks control packets (true) or message packets
	 * (false).
	 */
	public String getData(OperationType operation, boolean needLengthHeader, String message) {
		
		Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + message);
		
		// packetId has no default, so setPacketID must run before the first getData. Every builder
		// embeds it in the encrypted body.
		if(packetId == null) {
			Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
			return null;
		}
		
		String packet = buildPacket(operation, needLengthHeader, message);
		if(packet == null) {
			Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
			return null;
		}

		// The header is computed from the finished JSON text, so it must come after the packet is
		// fully built.
		String header = buildLengthHeader(packet);
		if(header == null) {
			Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
			return null;
		}
		
		String result = header + packet;
		Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + result);
		
		return result;
	}
	
	public void setDenyCallEnd(String denyCallEnd) {
		this.denyCallEnd = denyCallEnd;
	}
	
	/**
	 * Only first-time connect packets carry pushTime. Reconnect, message, keep-alive and
	 * disconnect packets ignore it.
	 */
	public void setPushTime(String time) { pushTime = time; }

	/**
	 * The builder never advances packetId, so the same value goes into every later packet until
	 * this is called again.
	 */
	public void setPacketID(String id) {
		packetId = id;
	}

	/**
	 * traceId goes into connect packets (not reconnect) and message packets, and only when it is
	 * not blank. Setting null removes it.
	 */
	public void setTraceID(String id) {
		traceId = id;
	}
	
	/**
	 * @param     operation    package의 operation 값
	 * @param     needLengthHeader    제어 패킷 여부 (false면 message 전송 패킷)
	 * @param     message              전송할 message 값
	 * @return    operation과 message를 바탕으로 만들어진 전송 data
	 * */	
	private String buildPacket(OperationType operation, boolean needLengthHeader,String message) {
		return !needLengthHeader ? buildSendPacket(operation, message) : buildControlPacket(operation);
	}

	private String buildControlPacket(OperationType operation) {
		// Only these four operations have control builders. WVSEND, WVCALLEND, WVHIDE, WVSHOW and
		// any other value fall to null, which makes getData return null.
		return switch (operation) {
			case WVCONNECT -> buildConnectPacket(false);
			case WVDISCONNECT -> buildDisconnectPacket();
			case WVKEEPALIVE -> buildKeepAlivePacket();
			case WVRECONNECT -> buildConnectPacket(true);
			default -> null;
		};
	}
	
	/**
	 * 9자리 길이 header를 만든다. 길이가 9자리를 넘으면 null.
	 */
	private String buildLengthHeader(String packet)
	{
		if(packet == null){
			return null;
		}
		
		// Adds 9 so the number covers the header itself plus the packet. Example: a 120-character
		// packet gives 129, which is three digits, so the decoded pad value is appended 9 - 3 = 6
		// times after the digits.
		int length = packet.length() + 9;
		StringBuilder header = new StringBuilder(Long.toString(length));
		
		int headerLength = header.length();
		// A length of more than nine digits cannot fit the fixed-width field, so no frame is
		// produced.
		if (headerLength > 9) {
			return null;
		}

		if(headerLength < 9){
			for(int i=0;i<9-headerLength;i++)
				header.append(StringDecoder.decode(""));
		}
		
		return header.toString();
	}
	
	/**
	 * @param isReconnect 재접속 여부
	 */
	private String buildConnectPacket(boolean isReconnect) {

		// Stays null if any put or the encryption throws. Both catch blocks only log, so callers
		// get null instead of an exception.
		String result = null;

		StringBuilder data;
		try {
			JSONObject jsonObjPacket = new JSONObject();
			jsonObjPacket.put(StringDecoder.decode(""), StringDecoder.decode(""));
			jsonObjPacket.put(StringDecoder.decode(""), StringDecoder.decode(""));
			// The operation field holds the enum value itself, chosen by isReconnect. Message
			// packets use the command name from getCommandName instead.
			jsonObjPacket.put(StringDecoder.decode(""), isReconnect ? OperationType.WVRECONNECT : OperationType.WVCONNECT);
			jsonObjPacket.put(StringDecoder.decode(""), StringDecoder.decode(""));

			// The plain-text body interleaves decoded separators with mdn, callKey, launcherId,
			// launcherVersion, clientId and packetId in this fixed order. StringBuilder appends a
			// null field as the text null.
			data = new StringBuilder()
				.append(StringDecoder.decode(""))
				.append(StringDecoder.decode(""))
				.append(mdn)
				.append(StringDecoder.decode(""))
				.append(StringDecoder.decode(""))
				.append(StringDecoder.decode(""))
				.append(callKey)
				.append(StringDecoder.decode(""))
				.append(StringDecoder.decode(""))
				.append(StringDecoder.decode(""))
				.append(launcherId)
				.append(StringDecoder.decode(""))
				.append(StringDecoder.decode(""))
				.append(StringDecoder.decode(""))
				.append(launcherVersion)
				.append(StringDecoder.decode(""))
				.append(StringDecoder.decode(""))
				.append(StringDecoder.decode(""))
				.append(clientId)
				.append(StringDecoder.decode(""))
				.append(StringDecoder.decode(""))
				.append(StringDecoder.decode(""))
				.append(packetId)
				.append(StringDecoder.decode(""));

			// A reconnect body omits traceId and pushTime even when they are set. A first connect
			// adds each one only when StringUtils2.isBlank reports it as not blank.
			if(!isReconnect) { 
				if(!StringUtils2.isBlank(traceId)) {
					data.append(StringDecoder.decode(""))
				.append(StringDecoder.decode(""))
				.append(traceId)
				.append(StringDecoder.decode(""));
				}
				
				if(!StringUtils2.isBlank(pushTime)) {
					data.append(StringDecoder.decode(""))
						.append(StringDecoder.decode(""))
						.append(pushTime)
						.append(StringDecoder.decode(""));
				}
			}
		
			// Closes the body, so it must stay after the optional fields.
			data.append(StringDecoder.decode(""));

			String source = data.toString();
			// The whole body is encrypted, and only the cipher text is placed in the JSON object.
			String encdata = AesCrypto.AES_Encode(source, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false);

			jsonObjPacket.put(StringDecoder.decode(""), encdata);

			result = jsonObjPacket.toString();

		} catch(JSONException e) {
			Logger.printStackTrace(e);
		}
		catch(Exception e){
			Logger.printStackTrace(e);
		}
		return result;
	}
	
	/**
	 * Maps each known operation to its decoded command name. Anything else, including null, gets
	 * the fallback value at the end, because only == comparisons are used.
	 */
	private String getCommandName(OperationType operation) {
		if(operation == OperationType.WVCONNECT) return StringDecoder.decode("");
		if(operation == OperationType.WVSEND) return StringDecoder.decode("");
		if(operation == OperationType.WVDISCONNECT) return StringDecoder.decode("");
		if(operation == OperationType.WVKEEPALIVE) return StringDecoder.decode("");
		if(operation == OperationType.WVRECONNECT) return StringDecoder.decode("");
		if(operation == OperationType.WVCALLEND) return StringDecoder.decode("");
		if(operation == OperationType.WVHIDE) return StringDecoder.decode("");
		if(operation == OperationType.WVSHOW) return StringDecoder.decode("");
		
		return StringDecoder.decode("");
	}
	
	/**
	 * @param     operation    operation 값
	 * @param     message   메시지
	 * @return    operation에 따른 전송 데이터
	 * */	
	private String buildSendPacket(OperationType operation, String message) {
		String result = null;
		StringBuilder data;
		
		try {
			JSONObject jsonObjPacket = new JSONObject();
			jsonObjPacket.put(StringDecoder.decode(""), StringDecoder.decode(""));
			jsonObjPacket.put(StringDecoder.decode(""), StringDecoder.decode(""));
			// Unlike the control packets, the operation is stored as its command name.
			jsonObjPacket.put(StringDecoder.decode(""), getCommandName(operation));
			jsonObjPacket.put(StringDecoder.decode(""), StringDecoder.decode(""));

			// The body carries the caller's message and packetId. A null message is appended as
			// the text null.
			data = new StringBuilder()
				.append(StringDecoder.decode(""))
				.append(StringDecoder.decode(""))
				.append(message)
				.append(StringDecoder.decode(""))
				.append(StringDecoder.decode(""))
				.append(StringDecoder.decode(""))
				.append(packetId)
				.append(StringDecoder.decode(""));
				
				// traceId is the only optional field here. pushTime is never sent with messages.
				if(!StringUtils2.isBlank(traceId)) {
					data.append(StringDecoder.decode(""))
					.append(StringDecoder.decode(""))
					.append(traceId)
					.append(StringDecoder.decode(""));
				}
				data.append(StringDecoder.decode(""));

			String source = data.toString();
			String encdata = AesCrypto.AES_Encode(source, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false);

			jsonObjPacket.put(StringDecoder.decode(""), encdata);

			result = jsonObjPacket.toString();

		} catch(JSONException e) {
			Logger.printStackTrace(e);
		}
		catch(Exception e){
			Logger.printStackTrace(e);
		}

		return result;		
	}
	
	/**
	 * @return    keep alive 전송 데이터
	 * */		
	private String buildKeepAlivePacket() {
		String result = null;
		StringBuilder data;
		try {
			JSONObject jsonObjPacket = new JSONObject();
			jsonObjPacket.put(StringDecoder.decode(""), StringDecoder.decode(""));
			jsonObjPacket.put(StringDecoder.decode(""), StringDecoder.decode(""));
			jsonObjPacket.put(StringDecoder.decode(""), OperationType.WVKEEPALIVE);
			jsonObjPacket.put(StringDecoder.decode(""), StringDecoder.decode(""));

	        // insert at offset 0 on an empty builder acts like an append. The body therefore holds
	        // only mdn and packetId between decoded separators.
	        data = new StringBuilder()
	        	.insert(0, StringDecoder.decode(""))
	        	.append(mdn)
	        	.append(StringDecoder.decode(""))
	        	.append(StringDecoder.decode(""))
	        	.append(StringDecoder.decode(""))
	        	.append(packetId)
	        	.append(StringDecoder.decode(""));

			String source = data.toString();
			String encdata = AesCrypto.AES_Encode(source, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false);

			jsonObjPacket.put(StringDecoder.decode(""), encdata);

			result = jsonObjPacket.toString();
			
		} catch(JSONException e) {
			Logger.printStackTrace(e);
		}
		catch(Exception e){
			Logger.printStackTrace(e);
		}
		return result;		
	}	
	
	/**
	 * @return    disconnect 전송 데이터
	 * */	
	private String buildDisconnectPacket() {
		String result = null;
		StringBuilder data;
		try {
			JSONObject jsonObjPacket = new JSONObject();
			jsonObjPacket.put(StringDecoder.decode(""), StringDecoder.decode(""));
			jsonObjPacket.put(StringDecoder.decode(""), StringDecoder.decode(""));
			jsonObjPacket.put(StringDecoder.decode(""), OperationType.WVDISCONNECT);
			jsonObjPacket.put(StringDecoder.decode(""), StringDecoder.decode(""));

			// The body carries only mdn and packetId, the same fields as the keep-alive body.
			data = new StringBuilder()
				.insert(0, StringDecoder.decode(""))
				.append(mdn)
				.append(StringDecoder.decode(""))
				.append(StringDecoder.decode(""))
				.append(StringDecoder.decode(""))
				.append(packetId)
				.append(StringDecoder.decode(""));
			
			String source = data.toString();
			String encdata = AesCrypto.AES_Encode(source, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false);

			jsonObjPacket.put(StringDecoder.decode(""), encdata);
			
			result = jsonObjPacket.toString();
		} catch(JSONException e) {
			Logger.printStackTrace(e);
		}
		catch(Exception e){
			Logger.printStackTrace(e);
		}
		return result;
	}
}
