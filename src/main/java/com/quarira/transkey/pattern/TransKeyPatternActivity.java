/*
 * Collects a drawn pattern and returns it as cipher data in several encodings. onCreate reads the
 * launching intent's extras. It keys a TransKeyCipher from a PBKDF2-derived, supplied or generated
 * key, builds a TransKeyViewData, hands both to patternView, applies colours, sizes and
 * background, and then runs a license check. The view calls back through OnPatternListener. A
 * pattern of at least minCellCount cells leads to finishWithKey, whose buildResultIntent reads
 * cipher and data back from patternView and delivers them to viewData's listener or as the
 * activity result.
 */
package com.quarira.transkey.pattern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.Toast;

import com.quarira.transkey.ITransKeyActionListener;
import com.quarira.transkey.AltStringTable;
import com.quarira.transkey.KeypadFactory;
import com.quarira.transkey.TransKeyCipher;
import com.quarira.transkey.Utils;
import com.quarira.transkey.TransKeyViewData;
import com.quarira.transkey.pattern.zhanghai.ConfigStrings;
import com.quarira.transkey.pattern.zhanghai.BasePatternActivity;
import com.quarira.transkey.pattern.zhanghai.PatternCell;
import com.quarira.transkey.pattern.zhanghai.PatternStage;
import com.quarira.transkey.pattern.zhanghai.OnPatternListener;
import com.quarira.transkey.pattern.zhanghai.DisplayMode;
import com.quarira.transkey.pbkdf.PBKDF;
import com.quarira.transkey.sha.HmacSelector;
import com.quarira.transkey.util.ValidationType;
import com.quarira.transkey.util.DebugLogger;
import com.quarira.transkey.util.RandomSource;
import com.quarira.transkey.util.LicenseChecker;
import com.quarira.transkey.crypto.RsaEncryptor;

import java.security.GeneralSecurityException;
import java.util.List;

public class TransKeyPatternActivity extends BasePatternActivity implements OnPatternListener {
    private final String tag = getClass().getSimpleName();

	public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER; 
	
	private byte[] password = null;
	TransKeyCipher cipher;

	TransKeyViewData viewData;

	/**
	 * Every extra comes from the cipher and view data patternView now holds. mTK_cipherDataEx and
	 * the RSA extra use the HMAC of the unpadded hex; hexCipher grows only afterwards, for
	 * mTK_cipherDataExPadding.
	 */
	private Intent buildResultIntent() {
		Intent resultIntent = new Intent();

		TransKeyCipher tkc = patternView.getTransKeyCipher();
		TransKeyViewData vd = patternView.getTransKeyViewData();

		resultIntent.putExtra("mTK_secureKey", tkc.getSecureKey());
		resultIntent.putExtra("mTK_dataLength", vd.dataLength);

		String hexCipher = TransKeyCipher.asHexString(vd.cipherData);
		
		resultIntent.putExtra("mTK_cipherData", hexCipher);

		byte[] secureKey = tkc.getSecureKey();
		String hmac = TransKeyCipher.asHexString(HmacSelector.hmac(hexCipher.toLowerCase(), secureKey, 16));
		String fullCipher = hmac + hexCipher;
		resultIntent.putExtra("mTK_cipherDataEx", fullCipher);

		String secureData = ConfigStrings.decode("") + TransKeyCipher.asHexString(tkc.getSecureKey())
				+ TransKeyCipher.asHexString(vd.cipherData);
		resultIntent.putExtra("mTK_secureData", secureData);
		resultIntent.putExtra("mTK_secureDataWithTimestamp", tkc.getEncHexTimestamp() + secureData);

		if (vd.rsaPublicKey != null && !vd.rsaPublicKey.equals("")) {
			resultIntent.putExtra("mTK_rsa_data_format", RsaEncryptor.encryptWithKey(
					vd.rsaPublicKey, fullCipher, secureKey));
		}

		// Pads up to vd.maxLength blocks, each with zero bytes 0 and 1 followed by 14 random or 14
		// zero bytes; e.g. dataLength 4 and maxLength 16 add 12 blocks. Nothing is added when no
		// data was entered or it already reaches maxLength.
		int dataLen = vd.dataLength;
		if (dataLen > 0) {
			int purePadding = vd.maxLength - dataLen;
			if (dataLen < vd.maxLength) {
				for (int i = 0; i < (purePadding); i++) {
					byte[] blockBuffer = new byte[16];
					
					blockBuffer[0] = 0;
					blockBuffer[1] = 0;

					if (vd.randomPadding) {
						RandomSource rs = RandomSource.getInstance();

						byte[] rand = new byte[14];
						rs.nextBytes(rand);

						System.arraycopy(rand, 0, blockBuffer, 2, 14);
					} else {
						byte[] rand = new byte[14];
						System.arraycopy(rand, 0, blockBuffer, 2, 14);
					}

					byte[] cipherBlock = tkc.encryptData(blockBuffer, 16);
					String hc = Utils.byteArrayToHex(cipherBlock);

					hexCipher += hc;
				}
			}
		}

		// The padded form gets its own HMAC, taken over the unpadded and padding hex together.
		String fp = TransKeyCipher.asHexString(HmacSelector.hmac(hexCipher.toLowerCase(), secureKey, 16));
		String cipherHex = fp + hexCipher;
		resultIntent.putExtra("mTK_cipherDataExPadding", cipherHex);

		return resultIntent;
	}


	/**
	 * PBKDF2 with the algorithm name HmacSelector reports, passing 16 as the length argument.
	 */
	public byte[] generateKey(byte[] password, byte[] salt,
			int iterations) throws GeneralSecurityException {
		return PBKDF.pbkdf2(HmacSelector.getAlgorithmName(),
				password, salt, iterations, 16);
	}

	/**
	 * Used when no salt is given: an empty salt and a fixed 1024 iterations.
	 */
	public byte[] generateKey(byte[] clientPassword)
			throws GeneralSecurityException {
		return PBKDF.pbkdf2(HmacSelector.getAlgorithmName(),
				clientPassword, new byte[] {}, 1024, 16);
	}

	/**
	 * Get the Normal/Night mode(See "Android Configuration".)
	 * @param context
	 * @return Configuration.UI_MODE_NIGHT_YES / Configuration.UI_MODE_NIGHT_NO
	 */
	public static int getUIMode(Context context) {
		// Keeps only the night bits of uiMode, so the result compares directly with
		// UI_MODE_NIGHT_YES or UI_MODE_NIGHT_NO.
		return context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK ;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		patternView.setInStealthMode(isStealthMode());
		patternView.setOnPatternListener(this);
		
		clearButton.setContentDescription(AltStringTable.decode(""));
		clearButton.setOnClickListener(new ActivityClickListener(this));

		// All setup below needs extras; without them the view keeps its defaults and viewData
		// stays null, which the finish and callback methods then read.
		Intent intent = getIntent();
		Bundle b = intent.getExtras();

		if (b != null) {
			DebugLogger.logDebug(tag, ConfigStrings.decode(""));

			b.getInt("mTK_cryptType", 0);
			DebugLogger.logDebug(tag, AltStringTable.decode(""));

			String cryptAlgorithm = b.getString("mTK_cryptAlgorithm");

			// SEED is used when the caller names no cipher algorithm.
			if (cryptAlgorithm == null) {
				cryptAlgorithm = "SEED";
			}
			
			DebugLogger.logDebug(tag, ConfigStrings.decode(""));

			cipher = new TransKeyCipher(cryptAlgorithm);
			
			password = b.getByteArray("");
			byte[] salt = null;

			salt = b.getByteArray("");
			// Iteration count for the salted derivation, 0 when the extra is absent.
			int iterations = b.getInt("mTK_Pbkdf_initalVector", 0);

			// Without a password the key is the supplied mTK_secureKey, or a newly generated one.
			// With a password it is a PBKDF2 key, salted only when a non-empty salt is given,
			// falling back to mTK_secureKey if derivation throws.
			if(null==password){
				byte[] secureKey = b.getByteArray("mTK_secureKey");
				DebugLogger.logDebug(tag, AltStringTable.decode("")+ secureKey );
				if (secureKey != null) {
					DebugLogger.logDebug(tag, ConfigStrings.decode("")+ secureKey[0] );
				}
				
				if (secureKey != null) {
					cipher.setSecureKey(secureKey);
				} else {
					cipher.generateSecureKey();
				}
			}else{				
				byte[] kpbkdf = null;
				
				try {
					if(null!=salt && salt.length!=0){
						kpbkdf = generateKey(password, salt, iterations);
					} else {
						kpbkdf = generateKey(password);
					}
				} catch (Exception e) {
					DebugLogger.logDebug(tag, AltStringTable.decode("")+e.getMessage());
				}
				
				if (kpbkdf != null) {
					cipher.setSecureKey(kpbkdf);
				} else {
					byte[] secureKey = b.getByteArray("mTK_secureKey");
					cipher.setSecureKey(secureKey);
				}
			}
			
			// The view data and cipher are stored in patternView, and buildResultIntent later
			// reads them back from there.
			viewData = new TransKeyViewData(b);
			viewData.uiMode = getUIMode(context);
			
			patternView.setTransKeyViewData(viewData);
			patternView.setTalkBack(viewData.talkBack);

			patternView.setTransKeyCipher(cipher);

			//pattern color
			if (viewData.uiMode == Configuration.UI_MODE_NIGHT_YES) {
				if (viewData.nightColorEnabled) {
					viewData.patternColor = Color.parseColor(ConfigStrings.decode(""));
				}
			}

			patternView.setPatternColor(viewData.patternColor, viewData.patternSecondaryColor);
			patternView.setLineColor(viewData.lineColor);

			// Replaces the stealth setting taken from isStealthMode at the start of onCreate.
			patternView.setInStealthMode(viewData.stealthMode);
			patternView.setDotSizeRatio(viewData.dotSizeRatio);
			patternView.setLineSizeRatio(viewData.lineSizeRatio);
			patternView.setHitFactor(viewData.hitFactor);

			gridSize = viewData.gridSize;
			minCellCount = viewData.minCellCount;

			titleText = viewData.title;
			dotColor = viewData.dotColor;
			textColor = viewData.textColor;
			hapticEnabled = viewData.hapticEnabled;

			titleView.setText(titleText);

			if (viewData.uiMode == Configuration.UI_MODE_NIGHT_YES) {
				if (viewData.nightColorEnabled) {
					textColor = Color.parseColor(AltStringTable.decode(""));
				}
			}

			titleView.setTextColor(textColor);

			//set background 
			if (viewData.animatedBackground) {
				backgroundView.setBackgroundResource(backgroundResId);

				AnimationDrawable ad = (AnimationDrawable)backgroundView.getBackground();
				ad.start();

			} else {
				int backgroundId = context.getResources().getIdentifier(
						ConfigStrings.decode(""),
						AltStringTable.decode(""),
						context.getPackageName());

				backgroundView.setBackgroundResource(backgroundId);
			}
			
			// A negative result cancels with an mTK_errorMessage extra that carries the code,
			// shows the code in a toast, and finishes.
			LicenseChecker lc = new LicenseChecker(context, viewData.licenseKey);
			int isValid = lc.checkFeature(ValidationType.PATTERN);
			if(isValid < 0) {
				Intent i = new Intent();
				i.putExtra("mTK_errorMessage", ConfigStrings.decode("")+isValid);
				
				setResult(Activity.RESULT_CANCELED, i);
				Toast.makeText(context, AltStringTable.decode("")+isValid, Toast.LENGTH_LONG).show();

				finish();
			}
		}
	}

	protected boolean isStealthMode() {
		return false;
	}

	protected boolean acceptsPattern(List<PatternCell> pattern) {

		return true;
	}

	protected void finishWithKey() {
		Intent intent = buildResultIntent();
		// With a listener, buildResultIntent runs a second time and that intent goes to the
		// listener; the activity is neither given a result nor finished here. Without one it
		// returns RESULT_OK and finishes.
		ITransKeyActionListener listener = viewData.actionListener;

		if (listener != null) {
			
			listener.done(buildResultIntent());
			
        } else {
        	setResult(Activity.RESULT_OK, intent);
    		finish();
        }
	}

	protected void finishWithError() {
		setResult(RESULT_ERROR);
		finish();
	}

	/**
	 * Routed like finishWithKey: the listener's cancel gets null; otherwise the activity returns
	 * RESULT_CANCELED and finishes.
	 */
	protected void finishCancelled() {
		ITransKeyActionListener listener = viewData.actionListener;
		
		if (listener != null) {
			
			listener.cancel(null);
        } else {
        	setResult(Activity.RESULT_CANCELED);
    		finish();
        }
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPatternCellAdded(List<PatternCell> pattern) {
		// Vibrates once per added cell when enabled, using the duration and amplitude from the
		// view data.
		if(viewData.vibrationEnabled){
			Utils.vibrate(context, viewData.vibrationDuration, viewData.vibrationAmplitude); 
		}
	}

	@Override
	public void onPatternCleared() {
		clearPattern();
	}

	@Override
	public void onPatternDetected(List<PatternCell> pattern) {
		// Do a minimum cell count check.
		if (pattern.size() < minCellCount) {
			KeypadFactory.announce(patternView,
					ConfigStrings.decode(""));
			
			
			DebugLogger.logDebug(tag, AltStringTable.decode(""));
			setStage(PatternStage.TOO_SHORT);
			return;
		}

		// Patterns that are long enough are announced and finished at once.
		KeypadFactory.announce(patternView,
				ConfigStrings.decode(""));
		
		finishWithKey();
	}

	@Override
	public void onPatternStart() {
		// A new pattern has begun, so clear the old one.
		clearPattern();
		// Returns the display mode to NORMAL for the new pattern once the previous one is cleared.
		patternView.setDisplayMode(DisplayMode.NORMAL);
	}
}
