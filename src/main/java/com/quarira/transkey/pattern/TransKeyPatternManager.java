/*
 * Builds a TransKeyPatternView from an Intent's extras, attaches it to a container after a license
 * check, and turns each finished gesture into a result Intent for the action listener.
 * initFromIntent picks the cipher key and copies the extras into a TransKeyViewData. That same
 * viewData object is shared with the view, which fills cipherData and dataLength as cells are
 * drawn. The view calls back through onPatternStart, onPatternCellAdded and onPatternDetected.
 * Detection reads that shared state in createResultIntent, reports done or cancel, then schedules
 * clearPatternTask. The listener must be set before a gesture ends, or the result is dropped.
 */
package com.quarira.transkey.pattern;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quarira.transkey.ITransKeyActionListener;
import com.quarira.transkey.MessageStrings;
import com.quarira.transkey.TransKeyCipher;
import com.quarira.transkey.TransKeyViewData;
import com.quarira.transkey.Utils;
import com.quarira.transkey.crypto.RsaEncryptor;
import com.quarira.transkey.pattern.zhanghai.Cell;
import com.quarira.transkey.pattern.zhanghai.DisplayMode;
import com.quarira.transkey.pattern.zhanghai.PatternListener;
import com.quarira.transkey.pbkdf.PBKDF;
import com.quarira.transkey.sha.HmacSelector;
import com.quarira.transkey.util.DebugLogger;
import com.quarira.transkey.util.LicenseChecker;
import com.quarira.transkey.util.RandomSource;
import com.quarira.transkey.util.ValidationType;

import java.security.GeneralSecurityException;
import java.util.List;

/**
 * Hosts a TransKeyPatternView in a container and reports the encrypted
 * pattern to the ITransKeyActionListener.
 */
public class TransKeyPatternManager implements PatternListener {

	private final String logTag = this.getClass().getSimpleName();

	private Context context;

	protected TransKeyViewData viewData;

	TransKeyPatternView patternView;
	
	private ViewGroup container;

	private boolean ctrlViewAdded = false;
	
	
	private ITransKeyActionListener actionListener;

	public TransKeyPatternManager(Context context, Intent data, ViewGroup container) {
		this.context = context;
		this.patternView = new TransKeyPatternView(context);
		this.container = container;
		initFromIntent(data);
		// When the Intent carries no extras, initFromIntent leaves viewData unset, so null is
		// passed here.
		patternView.setTransKeyViewData(viewData);
		// Routes the view's start, cell-added and detected callbacks to this manager.
		patternView.setOnPatternListener(this);
	}

	public static int getUIMode(Context ctx) {
		// Keeps only the night-mode bits, so the result can be compared directly with
		// UI_MODE_NIGHT_YES in initFromIntent.
		return (ctx.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
	}

	/**
	 * Add the pattern view to the container
	 * 
	 * @param setTransKeyLayoutParams
	 *            - the layout parameters of the pattern view
	 * @return negative - indicate error.
	 * 0 - success
	 * 
	 */
	public int addPatternCtrlView(RelativeLayout.LayoutParams setTransKeyLayoutParams) {

		// first check license
		LicenseChecker checker = new LicenseChecker(context, viewData.licenseKey);
		// A negative response stops here: the code is shown in a long toast after the message text
		// and returned unchanged as the error value.
		int licenseResponse = checker.checkFeature(ValidationType.PATTERN);
		if (licenseResponse < 0) {

			String licenseDescription = MessageStrings.get("");

			String str = licenseDescription + licenseResponse;

			Toast.makeText(context, str, Toast.LENGTH_LONG).show();

			return licenseResponse;
		}

		// The flag keeps the view from being added twice, since Android throws
		// IllegalStateException when a view that already has a parent is added again.
		if (!ctrlViewAdded) {
			patternView.setLayoutParams(setTransKeyLayoutParams);
			container.addView(patternView);
			ctrlViewAdded = true;
		}

		return 0;
	}

	public byte[] generateKey(byte[] choice) throws GeneralSecurityException {
		// Used when the Intent supplies no salt, so the 16-byte key depends only on choice, the
		// fixed 1024 iterations and the HMAC named by HmacSelector.
		byte[] salt = new byte[] {};
		int iteration = 1024;
		int dataLen = 16;
		return PBKDF.pbkdf2(HmacSelector.getAlgorithmName(), choice, salt, iteration, dataLen);
	}


	@Override
	public void onPatternCellAdded(List<Cell> pattern) {
		DebugLogger.logDebug(logTag, MessageStrings.get(""));
		
		// Vibrates once per added cell, using the duration and intensity taken from the extras.
		if (viewData.vibrateEnabled) {
			Utils.vibrate(context, viewData.vibrateDuration, viewData.vibrateIntensity);
		}
	}

	@Override
	public void onPatternCleared() {
		DebugLogger.logDebug(logTag, LicenseChecker.unscramble(""));
	}

	/**
	 * Set true by onPatternStart and false by onPatternDetected.
	 */
	boolean patternInProgress = false;

	/**
	 * User indicate he/she is done with the input, so return to Application.
	 */
	@Override
	public void onPatternDetected(List<Cell> pattern) {
		DebugLogger.logDebug(logTag, LicenseChecker.unscramble(""));
		patternInProgress = false;

		// The cell count of the drawn pattern decides the outcome; for example, with
		// minPatternSize 4, a 3-cell pattern shows WRONG and calls cancel. Both branches still
		// build the full result Intent.
		if (pattern.size() < viewData.minPatternSize) {

			DebugLogger.logDebug(logTag, MessageStrings.get(""));
			patternView.setDisplayMode(DisplayMode.WRONG);
			if (actionListener != null) {
				actionListener.cancel(createResultIntent());
			}
		} else {
			// callback to app

			if (actionListener != null) {
				actionListener.done(createResultIntent());
			}
		}

		// The clear is scheduled on both the accepted and the rejected path, so the drawn pattern,
		// or the WRONG display, stays visible for CLEAR_PATTERN_DELAY_MILLI.
		patternView.postDelayed(clearPatternTask, CLEAR_PATTERN_DELAY_MILLI);
	}

	@Override
	public void onPatternStart() {
		DebugLogger.logDebug(logTag, LicenseChecker.unscramble(""));
		patternInProgress = true;
	}

	// Posted CLEAR_PATTERN_DELAY_MILLI after a pattern is detected.
	private final Runnable clearPatternTask = new ClearPatternTask(this);

	/**
	 * Because the field is static, initFromIntent's assignment from viewData.clearDelayMilli
	 * changes the delay for every manager instance, not just this one.
	 */
	public static int CLEAR_PATTERN_DELAY_MILLI = 700;

	public void removePatternCtrlView() {
		if (ctrlViewAdded) {
			// The pattern is cleared before removal, and resetting the flag lets
			// addPatternCtrlView attach the view again.
			this.patternView.clearPattern();
			this.container.removeView(patternView);
			ctrlViewAdded = false;
		}
	}

	public void setPadding(int left, int top, int right, int bottom) {
		patternView.setPadding(left, top, right, bottom);
	}

	public void setiTransKeyActionListener(ITransKeyActionListener actionListener) {
		this.actionListener = actionListener;
	}

	private void initFromIntent(Intent data) {

		Intent intent = data;
		Bundle b = intent.getExtras();
		// Every configuration step depends on the extras; without them no cipher is set on the
		// view.
		if (b != null) {
			DebugLogger.logDebug(logTag, LicenseChecker.unscramble(""));

			b.getInt("mTK_cryptType", 0);

			DebugLogger.logDebug(logTag, MessageStrings.get(""));
			String ALGORITHM = b.getString("mTK_cryptAlgorithm");
			// Falls back to the SEED algorithm when the extra is absent.
			if (ALGORITHM == null) {
				ALGORITHM = "SEED";
			}
			DebugLogger.logDebug(logTag, LicenseChecker.unscramble(""));
			TransKeyCipher cipher = null;

			cipher = new TransKeyCipher(ALGORITHM);

			byte[] pwdChoice = b.getByteArray("");
			byte[] salt = b.getByteArray("");
			// Used as the PBKDF2 iteration count when a salt is supplied; it defaults to 0 when
			// the extra is missing.
			int flavor = b.getInt("mTK_Pbkdf_initalVector", 0);
			// Key choice: with no choice bytes, the supplied mTK_secureKey is used, or a fresh key
			// is generated when that is absent as well.
			if (pwdChoice == null) {

				byte[] cipherKey = b.getByteArray("mTK_secureKey");
				DebugLogger.logDebug(logTag, MessageStrings.get("") + cipherKey);
				if (cipherKey != null) {

					DebugLogger.logDebug(logTag, LicenseChecker.unscramble(""));

				}
				if (cipherKey != null) {
					cipher.setSecureKey(cipherKey);
				} else {
					cipher.generateSecureKey();
				}
			} else {
				byte[] pKey = null;

				try {
					// A null or empty salt selects the one-argument generateKey with 1024
					// iterations; otherwise the salt and flavor are used.
					if (salt == null || salt.length == 0) {
						pKey = generateKey(pwdChoice);
					} else {
						pKey = generateKey(pwdChoice, salt, flavor);
					}
				} catch (Exception e) {
					// Derivation errors are only logged, so pKey stays null and the code falls
					// through to mTK_secureKey.
					DebugLogger.logDebug(logTag, MessageStrings.get("") + e.getMessage());
				}

				if (pKey != null) {
					cipher.setSecureKey(pKey);
				} else {
					byte[] cipherKey = b.getByteArray("mTK_secureKey");
					cipher.setSecureKey(cipherKey);
				}

			}

			// viewData is built after the key is chosen; its uiMode is then overwritten from the
			// current configuration rather than taken from the bundle.
			viewData = new TransKeyViewData(b);
			viewData.uiMode = getUIMode(context);
			DebugLogger.logDebug(logTag, LicenseChecker.unscramble("")
					+ viewData.talkBackEnabled);
			patternView.setTalkBack(viewData.talkBackEnabled);
			patternView.setTransKeyViewData(viewData);
			if (viewData.uiMode == Configuration.UI_MODE_NIGHT_YES && viewData.customColorEnabled) {

				patternView.setBackgroundColor(Color.parseColor(MessageStrings.get("")));
			}
			patternView.setTransKeyCipher(cipher);

			// customize via pattern view
			if (viewData.uiMode == Configuration.UI_MODE_NIGHT_YES && viewData.customColorEnabled) {
				viewData.patternColor = Color.parseColor(LicenseChecker.unscramble(""));
			}
			patternView.setPatternColor(viewData.patternColor, viewData.patternAlpha);
			patternView.setLineColor(viewData.lineColor);
			patternView.setInStealthMode(viewData.stealthMode);
			patternView.setDotSizeRatio(viewData.dotSizeRatio);
			patternView.setLineSizeRatio(viewData.lineSizeRatio);

			patternView.setHitFactor(viewData.textSize);

			CLEAR_PATTERN_DELAY_MILLI = viewData.clearDelayMilli;

		}
	}

	public byte[] generateKey(byte[] choice, byte[] salt, int flavor) throws GeneralSecurityException {

		// The caller's flavor extra becomes the PBKDF2 iteration count; output is 16 bytes, as in
		// the no-salt overload.
		int iteration = flavor;
		int dataLen = 16;
		return PBKDF.pbkdf2(HmacSelector.getAlgorithmName(), choice, salt, iteration, dataLen);
	}

	private Intent createResultIntent() {
		Intent intent = new Intent();

		// Reads the cipher and viewData back from the view, which are the same objects set in
		// initFromIntent and updated by the view while cells are drawn.
		TransKeyCipher cipher = ((TransKeyPatternView) patternView).getTransKeyCipher();
		TransKeyViewData viewData = ((TransKeyPatternView) patternView).getTransKeyViewData();
		byte[] tempCipherKey = cipher.getSecureKey();
		intent.putExtra("mTK_secureKey", cipher.getSecureKey());
		intent.putExtra("mTK_dataLength", viewData.dataLength);
		String cipherData = TransKeyCipher.asHexString(viewData.cipherData);
		intent.putExtra("mTK_cipherData", cipherData);

		// The HMAC is computed with the secure key over the lowercase hex text and prefixed to the
		// unpadded hex data for mTK_cipherDataEx.
		String hmacFinal = TransKeyCipher.asHexString(HmacSelector.hmac(cipherData.toLowerCase(), tempCipherKey, 16));
		String cipherDataEx = hmacFinal+cipherData;
		
		intent.putExtra("mTK_cipherDataEx", cipherDataEx);
		String secureDataWithoutTimestamp = MessageStrings.get("") + TransKeyCipher.asHexString(cipher.getSecureKey())
				+ TransKeyCipher.asHexString(viewData.cipherData);
		intent.putExtra("mTK_secureData", secureDataWithoutTimestamp);
		// The timestamp variant prepends the cipher's encrypted timestamp hex to the same
		// secure-data string.
		intent.putExtra("mTK_secureDataWithTimestamp", cipher.getEncHexTimestamp() + secureDataWithoutTimestamp);
		// The RSA payload is added only when an RSA key string is non-null and non-empty.
		if (viewData.rsaKey != null && !viewData.rsaKey.equals("")) {
			String strRSAData = RsaEncryptor.encryptWithKey(viewData.rsaKey, cipherDataEx, tempCipherKey);
			intent.putExtra("mTK_rsa_data_format", strRSAData);
		}

		// Create data for padding
		if (viewData.dataLength > 0 && viewData.dataLength < viewData.requiredLength) {

			int paddingLoop = viewData.requiredLength - viewData.dataLength;
			byte[] plainData;
			byte[] paddingCipher;

			for (int i = 0; i < paddingLoop; i++) {
				plainData = new byte[16];

				// Two zero leading bytes mark a padding block, distinct from the 0x0b real-cell
				// and 0xff decoy markers the view writes. The other 14 bytes are random or zero.
				plainData[0] = 0x00;
				plainData[1] = 0x00;
				if (viewData.randomPaddingEnabled) {

					RandomSource rs = RandomSource.getInstance();

					byte[] seed = new byte[14];
					rs.nextBytes(seed);

					System.arraycopy(seed, 0, plainData, 2, 14);
				} else {
					System.arraycopy(new byte[14], 0, plainData, 2, 14);
				}
				paddingCipher = cipher.encryptData(plainData, 16);
				cipherData = cipherData + Utils.byteArrayToHex(paddingCipher);
			}
		}

		// The HMAC is recomputed over the padded hex, so mTK_cipherDataExPadding has its own MAC,
		// while mTK_cipherDataEx keeps the unpadded one stored earlier.
		String hmacStr = TransKeyCipher.asHexString(HmacSelector.hmac(cipherData.toLowerCase(), tempCipherKey, 16));
		cipherDataEx = hmacStr + cipherData;
		intent.putExtra("mTK_cipherDataExPadding", cipherDataEx);

		return intent;
	}

}
