/*
 * Pulls a payload out of an Intent's extras into one WVPayloadData. parse checks the destination
 * extra and a supported version, then either hands the bundle to parseEncryptedBundle, which
 * passes one extra through AesCrypto.AES_Decode and reads JSON fields, or copies fields straight
 * from the extras. Both paths end by testing whether host, port, UserMdn and RxMdn are all
 * non-blank. Call parse before getPayloadData; fields are written into the same object as parsing
 * proceeds, so an early return can leave it partly filled.
 */
package com.norsania.mi.ocr;

import android.content.Intent;
import android.os.Bundle;

import com.pririra.service.visualars.webview.WVPayloadData;

import org.json.JSONObject;

/**
 * 페이로드 파서.
 * 인텐트로 전달된 페이로드 데이터 추출 기능 제공 및 검증 수행 한다.
 *
 */
public class WvPayloadParser {
	/**
	 * Key-name constants resolved through StringCodec.instance.decode once, during class
	 * initialisation.
	 */
	public static final String WV_PAYLOAD_KEY_DEST = StringCodec.instance.decode("");
	public static final String WV_PAYLOAD_KEY_VER = StringCodec.instance.decode("");
	public static final String WV_PAYLOAD_KEY_MDN = StringCodec.instance.decode("");
	public static final String WV_PAYLOAD_KEY_RX_MDN = StringCodec.instance.decode("");
	public static final String WV_PAYLOAD_KEY_PROTOCOL = StringCodec.instance.decode("");
	public static final String WV_PAYLOAD_KEY_HOST = StringCodec.instance.decode("");
	public static final String WV_PAYLOAD_KEY_PORT = StringCodec.instance.decode("");
	public static final String WV_PAYLOAD_KEY_TRACE_ID = StringCodec.instance.decode("");
	public static final String WV_PAYLOAD_KEY_PUSH_TIME = StringCodec.instance.decode("");
	public static final String WV_PAYLOAD_KEY_HW_ACCELERATE = StringCodec.instance.decode("");
	public static final String WV_PAYLOAD_KEY_CAPTURE_YN = StringCodec.instance.decode("");
	public static final String WV_PAYLOAD_KEY_MESSAGE = StringCodec.instance.decode("");
	public static final String WV_PAYLOAD_KEY_PRODUCT_TYPE = StringCodec.instance.decode("");
	public static final String WV_PAYLOAD_KEY_USE_NOTIFICATION = StringCodec.instance.decode("");
	public static final String WV_PAYLOAD_KEY_NOTIFICATION_MESSAGE = StringCodec.instance.decode("");
	public static final String WV_PAYLOAD_KEY_NOTIFICATION_MESSAGE_DETAIL = StringCodec.instance.decode("");
	public static final String WV_PAYLOAD_KEY_USE_NFC = StringCodec.instance.decode("");
	public static final String WV_PAYLOAD_KEY_PAYMENT_URL = StringCodec.instance.decode("");
	public static final String WV_PAYLOAD_KEY_BROWSER_SEQUENCE = StringCodec.instance.decode("");

	/* 지원하는 Payload 버전 */
	public static final String[] VALID_PL_VER = { StringCodec.instance.decode(""), StringCodec.instance.decode("") };

	/* intent 정보 */
	private final Intent mIntent;

	/* 파싱된 페이로드 데이터 셋 */
	private WVPayloadData mPayloadData = null;

	/**
	 * 생성자.
	 *
	 * @param intent
	 *            인텐트
	 *
	 */
	public WvPayloadParser(final Intent intent) {
		// The intent may be null, since parse checks it; the payload object exists from
		// construction, so getPayloadData never returns null.
		this.mIntent = intent;
		mPayloadData = new WVPayloadData();
	}

	/**
	 * 번들에 담긴 암호화된 페이로드를 복호화하여 파싱한다.
	 *
	 * @param bundle
	 *            번들(전달받은 데이터 셋)
	 * @return 파싱 결과 문자열
	 */
	private String parseEncryptedBundle(final Bundle bundle) {
		// The null-bundle, blank-extra and blank-decode exits return before any field is written,
		// leaving only the dest and version set by parse.
		if (bundle == null)
			return StringCodec.instance.decode("");
		Logger.d(StringCodec.instance.decode(""), StringCodec.instance.decode("") + bundle);

		final String encryptedData = bundle.getString(StringCodec.instance.decode(""));

		if (StringUtils2.isBlank(encryptedData))
			return StringCodec.instance.decode("");

		// 인크립트된 페이로드를 AES 복호화 수행
		final String payloadData = AesCrypto.AES_Decode(encryptedData, null, StringCodec.instance.decode(""),
				StringCodec.instance.decode(""));
		// Any exception from JSON parsing or field reads is logged and turned into a return;
		// fields copied before the failure stay in mPayloadData.
		try {
			if (!StringUtils2.isBlank(payloadData)) {
				final JSONObject payload = new JSONObject(payloadData);
				// Each field is copied only when its key is present, so an absent key keeps
				// whatever mPayloadData already held.
				if (payload.has(StringCodec.instance.decode("")))
					mPayloadData.setProtocol(payload.getString(StringCodec.instance.decode("")));
				if (payload.has(StringCodec.instance.decode("")))
					mPayloadData.setHost(payload.getString(StringCodec.instance.decode("")));
				if (payload.has(StringCodec.instance.decode("")))
					mPayloadData.setPort(payload.getString(StringCodec.instance.decode("")));
				if (payload.has(StringCodec.instance.decode("")))
					mPayloadData.setUserMdn(payload.getString(StringCodec.instance.decode("")));
				if (payload.has(StringCodec.instance.decode("")))
					mPayloadData.setRxMdn(payload.getString(StringCodec.instance.decode("")));
				if (payload.has(StringCodec.instance.decode("")))
					mPayloadData.setTraceID(payload.getString(StringCodec.instance.decode("")));
				if (payload.has(StringCodec.instance.decode("")))
					mPayloadData.setPushTime(payload.getString(StringCodec.instance.decode("")));
				// Hardware acceleration, capture and product type are the only fields that get a
				// fallback value when their key is absent.
				if (payload.has(StringCodec.instance.decode(""))) {
					mPayloadData.setHwAccelerate(payload.getString(StringCodec.instance.decode("")));
				} else {
					mPayloadData.setHwAccelerate(StringCodec.instance.decode(""));
				}
				if (payload.has(StringCodec.instance.decode(""))) {
					mPayloadData.setCaptureYN(payload.getString(StringCodec.instance.decode("")));
				} else
					mPayloadData.setCaptureYN(StringCodec.instance.decode(""));

				if (payload.has(StringCodec.instance.decode(""))) {
					mPayloadData.setProductType(payload.getString(StringCodec.instance.decode("")));
				} else {
					mPayloadData.setProductType(StringCodec.instance.decode(""));
				}

				// Notification, NFC, payment URL and browser sequence fields, like capture and
				// product type, are set only on this encrypted path; parse's plain path never
				// writes them.
				if (payload.has(StringCodec.instance.decode(""))) {
					mPayloadData.setUseNotification(payload.getString(StringCodec.instance.decode("")));
				}

				if (payload.has(StringCodec.instance.decode(""))) {
					mPayloadData.setNotificationMessage(payload.getString(StringCodec.instance.decode("")));
				}

				if (payload.has(StringCodec.instance.decode(""))) {
					mPayloadData.setNotificationDetailMessage(
							payload.getString(StringCodec.instance.decode("")));
				}

				if (payload.has(StringCodec.instance.decode(""))) {
					mPayloadData.setUseNFC(payload.getString(StringCodec.instance.decode("")));
				}

				if (payload.has(StringCodec.instance.decode(""))) {
					mPayloadData.setPaymentUrl(payload.getString(StringCodec.instance.decode("")));
				}

				if (payload.has(StringCodec.instance.decode(""))) {
					mPayloadData.setBrowserSequence(payload.getString(StringCodec.instance.decode("")));
				}
			} else
				return StringCodec.instance.decode("");
		} catch (final Exception e) {
			Logger.printStackTrace(e);
			return StringCodec.instance.decode("");
		}

		// Success requires all four connection and number fields to be non-blank; any other
		// combination falls through to the final return.
		if (!StringUtils2.isBlank(mPayloadData.getHost()) && !StringUtils2.isBlank(mPayloadData.getPort())
				&& !StringUtils2.isBlank(mPayloadData.getUserMdn()) && !StringUtils2.isBlank(mPayloadData.getRxMdn())) {
			return StringCodec.instance.decode("");
		}

		return StringCodec.instance.decode("");
	}

	/**
	 *
	 * 사용가능한 페이로드 버전인지 확인한다.
	 *
	 * @param pVersion
	 *            버전
	 * @return 지원 버전 {@code true}, 지원 버전이 아니면 {@code false}
	 *         .
	 */
	private boolean isValidVersion(final String pVersion) {
		// A null version is unsupported; otherwise it must match one VALID_PL_VER entry ignoring
		// case.
		if (pVersion == null)
			return false;
		for (final String validVersion : VALID_PL_VER) {
			if (validVersion.equalsIgnoreCase(pVersion))
				return true;
		}
		return false;
	}

	/**
	 * Payload 데이터를 반환한다.
	 *
	 * @return {@link WVPayloadData}
	 *         .
	 */
	public WVPayloadData getPayloadData() {
		// Returns the live object that parse fills, not a copy.
		return mPayloadData;
	}

	/**
	 * 전달된 데이터 셋을 파싱하는 함수.
	 *
	 * @return 파싱 결과 문자열
	 *         .
	 */
	public String parse() {
		// A missing intent or missing extras ends parsing before mPayloadData is touched.
		if (mIntent == null)
			return StringCodec.instance.decode("");

		final Bundle b = mIntent.getExtras();
		if (b == null)
			return StringCodec.instance.decode("");

		// The destination extra must be non-blank and equal, ignoring case, to one fixed decoded
		// value; only then is it stored.
		final String dest = b.getString(StringCodec.instance.decode(""));
		if (StringUtils2.isBlank(dest) || !StringCodec.instance.decode("").equalsIgnoreCase(dest))
			return StringCodec.instance.decode("");
		mPayloadData.setDest(dest);

		// 버전체크
		final String ver = b.getString(StringCodec.instance.decode(""));
		// Blank and unsupported versions are rejected by separate checks; dest is already stored
		// on mPayloadData by then.
		if (StringUtils2.isBlank(ver))
			return StringCodec.instance.decode("");
		if (!isValidVersion(ver))
			return StringCodec.instance.decode("");
		mPayloadData.setVersion(ver);

		// Versions with this decoded prefix carry their fields inside one extra, so all remaining
		// work moves to parseEncryptedBundle.
		if (ver.startsWith(StringCodec.instance.decode(""))) {
			return parseEncryptedBundle(b);
		}

		// Plain path: Bundle.getString yields null for any absent key, so these fields may be null
		// before the final check.
		mPayloadData.setProtocol(b.getString(StringCodec.instance.decode("")));
		mPayloadData.setHost(b.getString(StringCodec.instance.decode("")));
		mPayloadData.setPort(b.getString(StringCodec.instance.decode("")));
		mPayloadData.setUserMdn(b.getString(StringCodec.instance.decode("")));
		mPayloadData.setRxMdn(b.getString(StringCodec.instance.decode("")));
		mPayloadData.setTraceID(b.getString(StringCodec.instance.decode("")));
		mPayloadData.setPushTime(b.getString(StringCodec.instance.decode("")));
		final String hwAccelerate = b.getString(StringCodec.instance.decode(""));
		// Only hardware acceleration gets a fallback here, used whenever the extra is blank rather
		// than only when it is absent.
		if (StringUtils2.isBlank(hwAccelerate)) {
			mPayloadData.setHwAccelerate(StringCodec.instance.decode(""));
		} else {
			mPayloadData.setHwAccelerate(hwAccelerate);
		}

		// The same four-field test as the encrypted path decides between the two closing returns.
		if (!StringUtils2.isBlank(mPayloadData.getHost()) && !StringUtils2.isBlank(mPayloadData.getPort())
				&& !StringUtils2.isBlank(mPayloadData.getUserMdn()) && !StringUtils2.isBlank(mPayloadData.getRxMdn())) {
			return StringCodec.instance.decode("");
		}
		return StringCodec.instance.decode("");
	}
}
