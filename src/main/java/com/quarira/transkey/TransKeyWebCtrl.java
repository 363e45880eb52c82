package com.quarira.transkey;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quarira.transkey.pbkdf.PBKDF;
import com.quarira.transkey.sha.HmacSelector;
import com.quarira.transkey.util.DebugLogger;
import com.quarira.transkey.util.RandomSource;
import com.quarira.transkey.util.LicenseChecker;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

@Deprecated
public class TransKeyWebCtrl implements IKeypadActionListener {

   private final String logTag = this.getClass().getSimpleName();
   private float density;
   private Context context;
   private Handler handler = new Handler();

   private int currentIdx = 0;
   private static final String TAG = "TransKeyCtrl";
   static String inputPasswordResName = "transkey_input_password";
   static String cursorResName = "transkey_cursor";
   static String[] resNamePrefixes = new String[]{
      PBKDF.decode(""), PopupWindows.decode(""),
      PBKDF.decode(""), PopupWindows.decode(""),
      PBKDF.decode("")};
   protected static boolean completeFlag = false;
   int windowTop = 0;
   boolean topCaptured = false;
   String naviImagePrefix = "";
   ITransKeyCallbackListener callbackListener;
   String lastKeyName = "";
   int hideTimerDelay = 2;
   boolean rebuildRequested = false;
   int dummyCounter = 0;
   private final String emptyString = "";

   private KeypadView keypadView;
   private KeypadView[] keypadViews = new KeypadView[5];
   private boolean[] keypadFlags = new boolean[5];
   boolean enabledFlag = true;
   Window window = null;
   Resources resources;
   Toast toast = null;
   RelativeLayout keypadLayout = null;
   boolean shiftToggled = false;
   float scaleRate = 0.0F;
   boolean animate = false;
   boolean reArrange = true;
   boolean keepVisible = false;
   boolean unusedLayoutFlag = false;
   String customTitle = "";
   boolean unusedOverlayFlag = false;
   boolean customMaxAlert = false;
   boolean customMinAlert = false;
   private TransKeyViewData state;
   private TransKeyCipher cipher;
   ITransKeyActionListener actionListener;
   ITransKeyActionListenerEx actionListenerEx;
   int keypadType;
   private boolean unusedModeFlag = false;
   private boolean unusedHideFlag = true;
   private SoundPool soundPool;
   private int soundId;
   private float unusedScale = 0.0F;
   private Drawable functionDrawable;
   private Drawable numberPadDrawable;
   private Drawable defaultKeyDrawable;
   private Drawable enterDrawable;
   private LinearLayout.LayoutParams layoutParams;
   private FrameLayout container;
   private int heightOnKeypress = 0;
   private int unusedCounter = 0;

   @Deprecated
   public TransKeyWebCtrl(Context context) {
      this.context = context;
      this.resources = context.getResources();
      this.window = ((Activity) this.context).getWindow();
      this.density = context.getResources().getDisplayMetrics().scaledDensity;
   }

   private void loadKeyImages() {
      byte[] dataCopy = new byte[16];
      if(this.state.inputLength > 0) {
         for(int resId = 0; resId < this.state.inputLength; ++resId) {
            String eachInputResourceName = null;
            int resourceId;
            if((this.state.inputType == 2 || this.state.inputType == 3 || this.state.inputType == 4 || this.state.inputType == 1) && resId != this.state.inputLength - 1) {
               resourceId = this.context.getResources().getIdentifier(inputPasswordResName, PopupWindows.decode(""), this.context.getPackageName());
               this.context.getResources().getDrawable(resourceId);
            } else {
               System.arraycopy(this.state.cipherData, 16 * resId, dataCopy, 0, 16);
               byte[] decryptedData = this.cipher.decryptData(dataCopy, 16);
               int currentKeypadType = decryptedData[0] - 1;
               int index = decryptedData[1] - 1;
               char ch = 0;
               switch(currentKeypadType) {
               case 4:
                  ch = (char)TransKeyCipher.DEC_WORD(TransKeyActivity.numberKeys[index]);
                  break;
               case 5:
                  ch = (char)TransKeyCipher.DEC_WORD(TransKeyActivity.qwertyKeys[index]);
                  break;
               case 6:
                  ch = (char)TransKeyCipher.DEC_WORD(TransKeyActivity.qwertyShiftKeys[index]);
                  break;
               case 7:
                  ch = (char)TransKeyCipher.DEC_WORD(TransKeyActivity.alternateKeys[index]);
                  break;
               case 8:
                  ch = (char)TransKeyCipher.DEC_WORD(TransKeyActivity.alternateShiftKeys[index]);
                  break;
               case 9:
                  ch = (char)TransKeyCipher.DEC_WORD(TransKeyActivity.symbolKeys[index]);
                  break;
               default:
                  ch = (char)TransKeyCipher.DEC_WORD(0);
               }

               if(Character.isLowerCase(ch)) {
                  eachInputResourceName = resNamePrefixes[0] + (ch - 97);
               } else if(Character.isUpperCase(ch)) {
                  eachInputResourceName = resNamePrefixes[1] + (ch - 65);
               } else if(Character.isDigit(ch)) {
                  eachInputResourceName = resNamePrefixes[2] + index;
               } else if(Character.isWhitespace(ch)) {
                  eachInputResourceName = PBKDF.decode("");
               } else if(index < 10 || index >= 21) {
                  if(index < 21) {
                     eachInputResourceName = resNamePrefixes[3] + index;
                  } else {
                     eachInputResourceName = resNamePrefixes[3] + (index - 11);
                  }
               } else {
                  eachInputResourceName = resNamePrefixes[2] + index;
               }

               this.lastKeyName = eachInputResourceName;
               resourceId = this.context.getResources().getIdentifier(eachInputResourceName, PopupWindows.decode(""), this.context.getPackageName());
               this.context.getResources().getDrawable(resourceId);
            }
         }

      }
   }

   private void applyIntentExtras(Intent i) {
      this.state = new TransKeyViewData();
      if(this.keypadLayout != null) {
         this.keypadLayout.setBackground((Drawable)null);
      }

      int cryptType = i.getIntExtra("mTK_cryptType", 0);
      String cryptAlgorithm = i.getStringExtra("mTK_cryptAlgorithm");
      if(cryptAlgorithm == null) {
         cryptAlgorithm = "SEED";
      }

      this.cipher = new TransKeyCipher(cryptAlgorithm);
      byte[] passwordBytes = i.getByteArrayExtra("");
      byte[] salt = i.getByteArrayExtra("");
      int inititalVector = i.getIntExtra("mTK_Pbkdf_initalVector", 0);
      if(cryptType == 0) {
         this.cipher.generateSecureKey();
      } else {
         byte[] secureKey = null;
         if(passwordBytes == null) {
            secureKey = i.getByteArrayExtra("mTK_secureKey");
            if(secureKey != null) {
               this.cipher.setSecureKey(secureKey);
            } else {
               this.cipher.generateSecureKey();
            }
         } else {
            try {
               if(salt == null || salt.length == 0) {
                  secureKey = this.generateKey(passwordBytes);
               } else {
                  secureKey = this.generateKey(passwordBytes, salt, inititalVector);
               }
            } catch (NoSuchAlgorithmException | InvalidKeySpecException ex) {
               DebugLogger.logDebug(PBKDF.decode(""), ex.getStackTrace().toString());
            } catch (Exception ex) {
               DebugLogger.logDebug(PopupWindows.decode(""), ex.getStackTrace().toString());
            }

            if(secureKey != null) {
               this.cipher.setSecureKey(secureKey);
            } else {
               secureKey = i.getByteArrayExtra("mTK_secureKey");
               this.cipher.setSecureKey(secureKey);
            }
         }
      }

      this.state.keypadType = i.getIntExtra("mTK_keypadType", 5);
      this.state.inputType = i.getIntExtra("mTK_inputType", 0);
      this.state.maxLength = i.getIntExtra("mTK_maxLength", 16);
      this.state.minLength = i.getIntExtra("mTK_minLength", 0);
      this.state.label = i.getStringExtra("mTK_label");
      this.state.disableSymbol = i.getBooleanExtra("mTK_disableSymbol", false);
      this.state.disableSymbolMessage = i.getStringExtra("mTK_disableSymbolMessage");
      this.state.disableSpace = i.getBooleanExtra("mTK_disableSpace", false);
      this.state.sequentialKey = i.getBooleanExtra("mTK_sequencialkey", false);
      this.state.showCursor = i.getBooleanExtra("mTK_showCursor", false);
      this.state.useAutoFocusing = i.getBooleanExtra("mTK_use_auto_focusing", false);
      this.state.useCustomCursor = i.getBooleanExtra("mTK_use_custom_cursor", false);
      this.state.qwertyButtonMargin = i.getFloatExtra("mTK_qwerty_button_margin", 1.0F);
      this.state.numberButtonMargin = i.getFloatExtra("mTK_number_button_margin", 1.0F);
      this.state.randomNumpad = i.getBooleanExtra("mTK_random_numpad", false);
      this.hideTimerDelay = i.getIntExtra("mTK_Hide_Timer_Delay", 2);
      this.customMaxAlert = i.getBooleanExtra("mTK_use_custom_max_alert", false);
      this.customMinAlert = i.getBooleanExtra("mTK_use_custom_min_alert", false);
      this.setAllKeysEnabled(true);
      String label;
      if(this.state.maxLength <= 0) {
         this.state.maxLength = 16;
      }

      if(this.state.minLength < 0) {
         this.state.minLength = 0;
      }

      if(this.state.inputType != 0 && this.state.inputType != 1 && this.state.inputType != 2 && this.state.inputType != 3 && this.state.inputType != 4) {
         this.state.inputType = 0;
      }

      label = this.state.label;
      if(label == null) {
         this.state.label = "";
      }

      this.state.commonDataType = i.getIntExtra("", 0);
      if(this.state.commonDataType != 1) {
         this.state.commonDataType = 0;
      }

      this.state.hint = i.getStringExtra("mTK_setHint");
      this.state.hintTextSize = i.getIntExtra("mTK_setHintTextSize", 0);
      this.state.maxLengthMessage = i.getStringExtra("mTK_maxLengthMessage");
      this.state.minLengthMessage = i.getStringExtra("mTK_minLengthMessage");
      this.state.keypadMargin = i.getIntExtra("mTK_SetKeypadMargin", 0);
      this.state.keypadTopMargin = i.getIntExtra("mTK_SetKeypadTopMargin", 0);
      this.state.keypadHighestTopMargin = i.getIntExtra("mTK_SetKeypadHighestTopMargin", 0);
      this.state.keypadMargin = (int)((float)this.state.keypadMargin * this.density);
      this.state.keypadTopMargin = (int)((float)this.state.keypadTopMargin * this.density);
      this.state.keypadHighestTopMargin = (int)((float)this.state.keypadHighestTopMargin * this.density);
      this.state.editCharReduceRate = i.getIntExtra("mTK_SetEditCharReduceRate", 40);
      if(this.state.editCharReduceRate < 30 || this.state.editCharReduceRate > 100) {
         this.state.editCharReduceRate = 30;
      }

      this.state.playButtonSound = i.getBooleanExtra("mTK_PlayResButtonSound", false);
      this.state.leftRightMargin = i.getIntExtra("mTK_LeftRightMargin", 0);
      this.state.useTalkBack = i.getBooleanExtra("mTK_UseTalkBack", false);
      this.state.buttonEventListenerType = i.getIntExtra("mTK_ButtonEventListenerType", 0);
      this.state.supportSpeakPassword = i.getBooleanExtra("mTK_SupportSpeakPassword", false);
      this.state.extendedOption = i.getBooleanExtra("", false);
      this.state.language = i.getIntExtra("mTK_Language", 0);
      this.state.useClearButton = i.getBooleanExtra("mTK_Use_ClearButton", true);
      this.state.preventCapture = i.getBooleanExtra("mTK_Prevent_Capture", false);
      this.state.useKeypadAnimation = i.getBooleanExtra("mTK_Use_Keypad_Animation", false);
      this.state.sameKeyEncrypt = i.getBooleanExtra("mTK_SameKeyEncrypt", true);
      this.state.numpadUseCancelButton = i.getBooleanExtra("mTK_NumpadUseCancelBtn", false);
      this.state.alertDialogTitle = i.getStringExtra("mTK_alertdialog_title");
      this.state.disableButtonEffect = i.getBooleanExtra("mTK_DisableButtonEffect", false);
      this.state.rsaPublicKey = i.getStringExtra("mTK_rsa_public_key");
      this.state.qwertyHeight = i.getFloatExtra("mTK_qwerty_height", 0.0F);
      this.state.numberHeight = i.getFloatExtra("mTK_number_height", 0.0F);
      this.state.qwertyHorizontalHeight = i.getFloatExtra("mTK_qwerty_horizontal_height", 0.0F);
      this.state.numberHorizontalHeight = i.getFloatExtra("mTK_number_horizontal_height", 0.0F);
      this.state.useCustomDummy = i.getBooleanExtra("mTK_use_custom_dummy", false);
      this.state.disableDragEffect = i.getBooleanExtra("mTK_disable_drag_effect", false);
      this.state.useShiftOption = i.getBooleanExtra("mTK_UseShiftOption", false);
      this.state.dummyString = i.getStringExtra("mTK_use_dummy_string");
      this.state.useVibration = i.getBooleanExtra("mTK_keypad_use_vibration", false);
      this.state.vibrationAmplitude = i.getIntExtra("mTK_keypad_vibration_amplitude", -1);
      this.state.vibrationMilliseconds = i.getIntExtra("mTK_keypad_vibration_milliseconds", 50);
      if(this.keypadView != null) {
         this.keypadView.setVisibility(4);
      }

      if(this.container != null) {
         this.container.setVisibility(4);
      }

      if(this.state.playButtonSound) {
         this.initSoundPool(this.context);
      }

   }

   private void captureWindowTop() {
      if(!this.topCaptured) {
         this.topCaptured = true;
         Rect r = new Rect();
         this.window.getDecorView().getWindowVisibleDisplayFrame(r);
         this.windowTop = r.top;
      }

   }

   private void loadKeyDrawables() {
      String packageName = this.context.getPackageName();
      int resourceId = this.resources.getIdentifier(PBKDF.decode(""), PopupWindows.decode(""), packageName);
      this.numberPadDrawable = this.resources.getDrawable(resourceId);
      if(this.resources.getConfiguration().orientation != 2 && this.state.numberHeight != 0.0F) {
         this.numberPadDrawable = this.scaleDrawable(this.numberPadDrawable);
      }

      int resId = this.resources.getIdentifier(PBKDF.decode(""), PopupWindows.decode(""), packageName);
      this.defaultKeyDrawable = this.resources.getDrawable(resId);
      resId = this.resources.getIdentifier(PBKDF.decode(""), PopupWindows.decode(""), packageName);
      if(resId == 0) {
         resId = this.resources.getIdentifier(PBKDF.decode(""), PopupWindows.decode(""), packageName);
      }

      this.functionDrawable = this.resources.getDrawable(resId);
      resId = this.resources.getIdentifier(PBKDF.decode(""), PopupWindows.decode(""), packageName);
      this.enterDrawable = this.resources.getDrawable(resId);
   }

   private void vibrateIfEnabled() {
      if(this.state.useVibration) {
         Utils.vibrate(this.context, this.state.vibrationAmplitude, this.state.vibrationMilliseconds);
      }

   }

   private void updateClickable() {
      if(this.keypadView != null && this.state != null) {
         if(this.keypadView.keyPadType != 4 && this.state.maxLength == this.state.inputLength) {
            View btn = this.keypadView.getKeyArea();
            if(btn != null) {
               btn.setClickable(false);
            }
         } else {
            View btn = this.keypadView.getKeyArea();
            if(btn != null) {
               btn.setClickable(true);
            }
         }

      }
   }

   private void updateLastKeyName(KeyButton b) {
      int keypadCode = b.code;
      this.lastKeyName = ITranskeyCommon.getKeyImageName(this.keypadView.keyPadType, keypadCode);
   }

   @SuppressLint({"InlinedApi", "NewApi"})
   private void updateCompleteState() {
      if(this.state.maxLength > this.state.inputLength) {
         this.updateClickable();
      }
   }

   private void hideKeyButtons() {
      int childCount = this.keypadLayout.getChildCount();
      DebugLogger.logDebug(this.logTag, PopupWindows.decode("") + childCount);

      for(int i = 0; i < childCount; ++i) {
         DebugLogger.logDebug(this.logTag, PBKDF.decode(""));
         View child = this.keypadLayout.getChildAt(i);
         child.setVisibility(8);
      }

   }

   private void finishWithError(String errorMsg) {
      if(this.keypadView != null) {
         DebugLogger.logDebug("TransKeyCtrl", PBKDF.decode("") + this.keypadView.keyPadType + PopupWindows.decode("") + this.keypadView);
         this.slideDown(this.container);
         if(!this.keepVisible) {
            this.container.setVisibility(8);
         }

         if(this.actionListener != null) {
            Intent intent = new Intent();
            if(errorMsg != null && errorMsg.length() > 0) {
               intent.putExtra("mTK_error", 0);
               intent.putExtra("mTK_errorMessage", errorMsg);
            }

            this.putCipherExtras(intent);
            this.actionListener.done(intent);
         }

      }
   }

   public void BackSpace() {
      this.deleteLastCharacter();
      if(this.actionListenerEx != null) {
         --this.currentIdx;
         this.actionListenerEx.input(1);
      }

   }

   public void ClearAllData() {
      this.state.cipherData = null;
      this.state.inputLength = 0;
      this.state.dummyData = emptyString;
      this.updateCompleteState();
   }

   public void cancel() {
      this.notifyCancel((String)null);
   }

   public void clearKeypad() {
      this.recycleView(this.keypadView);
   }

   public void done() {
      if(this.state.minLength > 0 && this.state.inputLength < this.state.minLength) {
         if(!this.customMinAlert) {
            this.showMinLengthAlert();
         } else if(this.callbackListener != null) {
            this.callbackListener.minTextSizeCallback();
         }
      } else {
         this.slideDown(this.container);
         this.finishWithError((String)null);
      }

      this.playKeyFeedback(new KeyButton(this.context, -5));
   }

   public void finishTransKey(boolean complete) {
      this.shiftToggled = false;
      this.updateCompleteState();
      if(complete) {
         this.finishWithError((String)null);
      } else {
         this.notifyCancel((String)null);
      }

      KeypadFactory.setReArrange(this.context, true);
   }

   public byte[] generateKey(byte[] password, byte[] salt, int pbkdf_initalVector) throws GeneralSecurityException {
      byte[] secureKey = PBKDF.pbkdf2("HmacSHA1", password, salt, pbkdf_initalVector, 16);
      return secureKey;
   }

   public String getCipherData() {
      if(this.state.dummyData.length() > 0) {
         String transkeyCipherData = TransKeyCipher.asHexString(this.state.cipherData);
         return transkeyCipherData;
      } else {
         return null;
      }
   }

   public String getCipherDataEx() {
      StringBuffer sb = null;
      String transkeyCipherDataEx;
      byte[] hmacData;
      String hmacHexString;
      if(this.state.dummyData.length() > 0) {
         transkeyCipherDataEx = TransKeyCipher.asHexString(this.state.cipherData);
         hmacData = this.cipher.getSecureKey();
         hmacHexString = TransKeyCipher.asHexString(HmacSelector.hmac(transkeyCipherDataEx.toLowerCase(), hmacData, 16));
         sb = new StringBuffer();
         sb.append(hmacHexString);
         sb.append(transkeyCipherDataEx);
      }

      if(sb != null) {
         String result = sb.toString();
         return result;
      } else {
         return null;
      }
   }

   public String getCipherDataExWithPadding() {
      StringBuffer sb = new StringBuffer();
      String transkeyCipherDataEx;
      byte[] hmacData;
      String hmacHexString;
      StringBuffer cipheredText = new StringBuffer();
      if(this.state.dummyData.length() > 0) {
         transkeyCipherDataEx = TransKeyCipher.asHexString(this.state.cipherData);
         cipheredText.append(transkeyCipherDataEx);
         hmacData = this.cipher.getSecureKey();
         if(this.state.inputLength <= 0 || this.state.inputLength >= this.state.maxLength) {
            hmacHexString = TransKeyCipher.asHexString(HmacSelector.hmac(cipheredText.toString().toLowerCase(), hmacData, 16));
            sb = new StringBuffer();
            sb.append(hmacHexString);
            sb.append(cipheredText);
         }

         int count = this.state.maxLength - this.state.inputLength;
         if(this.state.inputLength > 0 && this.state.inputLength < this.state.maxLength) {
            // pad up to the maximum length with encrypted random blocks
            for(int i = 0; i < count; ++i) {
               byte[] b = new byte[16];
               b[0] = 0;
               b[1] = 0;
               RandomSource rs = RandomSource.getInstance();
               byte[] rnd = new byte[14];
               rs.nextBytes(rnd);
               System.arraycopy(rnd, 0, b, 2, 14);
               byte[] cipherData = this.cipher.encryptData(b, 16);
               String hexString = Utils.byteArrayToHex(cipherData);
               cipheredText.append(hexString);
            }

            hmacHexString = TransKeyCipher.asHexString(HmacSelector.hmac(cipheredText.toString().toLowerCase(), hmacData, 16));
            sb = new StringBuffer();
            sb.append(hmacHexString);
            sb.append(cipheredText);
         }
      }

      transkeyCipherDataEx = sb.toString();
      return transkeyCipherDataEx;
   }

   public int getCurrentIdx() {
      return this.currentIdx;
   }

   public int getCurrentKeypadHeight() {
      this.keypadView.measure(0, 0);
      return this.keypadView.contentLayout.getMeasuredHeight();
   }

   public int getInputLength() {
      return this.state.inputLength;
   }

   public byte[] getSecureKey() {
      return this.cipher.getSecureKey();
   }

   @Deprecated
   public void init(Intent i, FrameLayout container, RelativeLayout layout) {
      this.container = container;
      this.keypadLayout = layout;
      this.applyIntentExtras(i);
      if(this.state.preventCapture) {
         ((Activity)this.context).getWindow().setFlags(8192, 8192);
         DebugLogger.logMessage("TransKeyCtrl", PBKDF.decode(""));
      } else {
         DebugLogger.logMessage("TransKeyCtrl", PopupWindows.decode(""));
      }

   }

   public boolean isShown() {
      return this.keypadView != null?this.keypadView.isShown():false;
   }

   @Override
   public void onDrawPopup(KeyButton b) {
      this.captureWindowTop();
      this.hideKeyButtons();
      if(b != null && this.state.maxLength > this.state.inputLength) {
         int keypadCode = b.code;
         String keyName = this.lastKeyName = ITranskeyCommon.getKeyImageName(this.keypadView.keyPadType, keypadCode);
         int resId = this.resources.getIdentifier(keyName, PBKDF.decode(""), this.context.getPackageName());
         this.placeKeyButtons(resId, b);
      }

   }

   @Override
   public void onKey(KeyButton keyButton) {
      int primaryCode = keyButton.code;
      if(primaryCode != -9) {
         if(primaryCode == -8) {
            this.deleteLastCharacter();
            if(this.actionListenerEx != null) {
               this.actionListenerEx.input(1);
            }
         } else if(primaryCode == -6) {
            this.toggleShift();
         } else if(primaryCode == -5) {
            if(completeFlag) {
               if(this.toast != null) {
                  this.toast.cancel();
               }

               this.ClearAllData();
               this.updateCompleteState();
               if(this.actionListenerEx != null) {
                  ++this.currentIdx;
                  this.actionListenerEx.input(2);
               }
            } else if(this.state.minLength > 0 && this.state.inputLength < this.state.minLength) {
               if(!this.customMinAlert) {
                  this.showMinLengthAlert();
               } else if(this.callbackListener != null) {
                  this.callbackListener.minTextSizeCallback();
               }
            } else {
               this.slideDown(this.container);
               this.finishWithError((String)null);
            }

            this.playKeyFeedback(keyButton);
            return;
         } else if(primaryCode == -10) {
            this.notifyCancel((String)null);
            return;
         } else if(primaryCode == -1) {
            this.rebuildRequested = true;
            if(!this.state.sequentialKey) {
               this.setKeypadType(this.keypadView.keyPadType);
            } else if(this.keypadView.keyPadType != 5 && this.keypadView.keyPadType != 6) {
               if(this.keypadView.keyPadType == 7 || this.keypadView.keyPadType == 8) {
                  this.setKeypadType(5);
               }
            } else {
               this.setKeypadType(7);
            }
         } else if(primaryCode == -2) {
            if(!this.state.disableSymbol) {
               if(this.keypadView.keyPadType != 9) {
                  this.state.previousKeypadType = this.keypadView.keyPadType;
                  this.setKeypadType(9);
               }
            } else {
               String DisplayMsg = PopupWindows.decode("");
               if(this.state.disableSymbolMessage != null && this.state.disableSymbolMessage.length() > 0) {
                  DisplayMsg = this.state.disableSymbolMessage;
               }

               String ok = PBKDF.decode("");
               switch(this.state.language) {
               case 0:
                  ok = PBKDF.decode("");
                  break;
               case 2:
                  ok = PopupWindows.decode("");
               }

               if(this.customTitle.length() > 0) {
                  (new AlertDialog.Builder(this.context)).setTitle(this.customTitle).setMessage(DisplayMsg).setPositiveButton(ok, new SymbolAlertListener(this)).show();
               } else {
                  (new AlertDialog.Builder(this.context)).setTitle(DisplayMsg).setPositiveButton(ok, new SymbolAlertDefaultListener(this)).show();
               }
            }
         } else if(primaryCode == -3) {
            if(this.state.previousKeypadType == 0) {
               this.state.previousKeypadType = 5;
            }

            this.setKeypadType(this.state.previousKeypadType);
         } else {
            if(this.state.disableSpace && primaryCode == -4) {
               return;
            }

            if(this.appendKey(keyButton)) {
               if(this.actionListenerEx != null) {
                  ++this.currentIdx;
                  this.actionListenerEx.input(0);
               }
            }
         }

         this.playKeyFeedback(keyButton);
         this.vibrateIfEnabled();
         this.updateCompleteState();
         if(completeFlag && this.state.maxLength == this.state.inputLength) {
            this.slideDown(this.container);
            this.finishWithError((String)null);
         }
      }
   }

   public void setCompleteBtnHide(boolean value) {
      this.keypadView.setCompleteButtonHidden(value);
   }

   public void setCustomNaviImagePrefix(String imgPrefix) {
      if(imgPrefix != null && imgPrefix.length() != 0) {
         this.naviImagePrefix = imgPrefix + PopupWindows.decode("");
      } else {
         this.naviImagePrefix = "";
      }

   }

   public void setCustumNaviImagePrefix(String imgPrefix) {
      this.setCustomNaviImagePrefix(imgPrefix);
   }

   public void setHeightOnKeypress(int height) {
      DebugLogger.logDebug(PopupWindows.decode(""), PBKDF.decode("") + height + PopupWindows.decode("") + this);
      this.heightOnKeypress = height;
   }

   public void setOption(String label, String maxLengthMessage) {
      this.state.hint = label;
      this.state.maxLengthMessage = maxLengthMessage;
      this.updateCompleteState();
   }

   public void setReArrangeKeapad(boolean enable) {
      this.setReArrangeKeypad(enable);
   }

   public void setReArrangeKeypad(boolean enable) {
      this.reArrange = enable;
      KeypadFactory.setReArrange(this.context, enable);
   }

   public void setSecureKey(byte[] seckey) {
      this.cipher.setSecureKey(seckey);
   }

   public void setTransKeyListener(ITransKeyActionListener listener) {
      this.actionListener = listener;
   }

   public void setTransKeyListenerCallback(ITransKeyCallbackListener listener) {
      this.callbackListener = listener;
   }

   public void setTransKeyListenerEx(ITransKeyActionListenerEx listener) {
      this.actionListenerEx = listener;
   }

   @SuppressLint("NewApi")
  public void showKeypad(int keypadType, int inputMethod) {
      if(this.keypadView.keyPadType == 4) {
         DebugLogger.logDebug("TransKeyCtrl", PBKDF.decode("") + this.keypadView);
      } else {
         DebugLogger.logDebug("TransKeyCtrl", PopupWindows.decode("") + this.keypadView);
      }

      this.keypadType = keypadType;
      this.currentIdx = inputMethod;
      byte[] seckey = this.cipher.getSecureKey();
      if(seckey == null || seckey.length == 0) {
         this.cipher.generateSecureKey();
      }

      this.slideUp(this.container);
      if(this.container != null) {
         this.container.setVisibility(0);
      }

      if(this.keypadView != null) {
         this.keypadView.setVisibility(0);
      }

      this.ClearAllData();
      this.setKeypadType(keypadType);
      this.updateCompleteState();
   }

   @SuppressLint("NewApi")
  public void showKeypad_changeOrientation() {
      this.setAllKeysEnabled(true);
      if(this.isShown()) {
         byte[] seckey = this.cipher.getSecureKey();
         if(seckey == null || seckey.length == 0) {
            this.cipher.generateSecureKey();
         }

         if(this.container != null) {
            this.container.setVisibility(0);
         }

         this.setKeypadType(this.keypadType);
         this.updateCompleteState();
      }

   }

   public byte[] toByteArray(String hexString) {
      int hexLength = hexString.length();
      byte res[] = new byte[hexLength / 2];
      int count = 0;
      int hexStart = 0;
      while (hexStart < hexLength) {
         res[count] = (byte) ((Character.digit(hexString.charAt(hexStart),
               16) << 4) + Character.digit(
               hexString.charAt(hexStart + 1), 16));
         hexStart = hexStart + 2;
         count++;
      }
      return res;
   }

   public byte[] generateKey(byte[] password) throws GeneralSecurityException {
      byte[] secureKey = PBKDF.pbkdf2("HmacSHA1", password, new byte[]{}, 1024, 16);
      return secureKey;
   }

   private void deleteLastCharacter() {
      if(this.state.dummyData.length() > 0) {
         try {
            if(this.state.inputLength > 1) {
               byte[] shortened = new byte[(this.state.inputLength - 1) * 16];
               System.arraycopy(this.state.cipherData, 0, shortened, 0, (this.state.inputLength - 1) * 16);
               this.state.cipherData = shortened;
               --this.state.inputLength;
            } else {
               this.state.cipherData = null;
               this.state.inputLength = 0;
            }
         } catch (Exception ex) {
            this.finishWithError(ex.getMessage());
            DebugLogger.logDebug(PBKDF.decode(""), ex.getStackTrace().toString());
            return;
         }

         this.state.dummyData = this.state.dummyData.substring(0, this.state.dummyData.length() - 1);
      }
   }

   private void playKeyFeedback(KeyButton currentKey) {
      AudioManager am = (AudioManager)this.context.getSystemService(PBKDF.decode(""));
      if(am.getRingerMode() == 2 && this.state.playButtonSound) {
         DebugLogger.logDebug(PopupWindows.decode(""), PBKDF.decode(""));
         if(this.soundId != 0) {
            this.soundPool.play(this.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
         }
      }

   }

   @SuppressLint("NewApi")
  private void slideUp(ViewGroup viewToSlide) {
      if(this.animate && !this.keepVisible) {
         AnimationSet set = new AnimationSet(true);
         Animation animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 1.0F, 1, 0.0F);
         animation.setDuration(300L);
         set.addAnimation(animation);
         viewToSlide.startAnimation(set);
      }

   }

   @SuppressLint("NewApi")
  public void showKeypad(int keypadType) {
     this.keypadType = keypadType;
     byte[] seckey = this.cipher.getSecureKey();
     if(seckey == null || seckey.length == 0) {
        this.cipher.generateSecureKey();
     }

     this.slideUp(this.container);
     if(this.container != null) {
        this.container.setVisibility(0);
     }

     if(this.keypadView != null) {
        this.keypadView.setVisibility(0);
     }

     this.ClearAllData();
     this.setKeypadType(keypadType);
     this.updateCompleteState();
  }

   private void toggleShift() {
      switch(this.keypadView.keyPadType) {
         case 5:
            this.setKeypadType(6);
            break;
         case 6:
            if(this.state.useShiftOption) {
               if(!this.shiftToggled) {
                  this.shiftToggled = true;
                  this.state.shiftLocked = true;
                  this.setKeypadType(6);
               } else {
                  this.shiftToggled = false;
                  this.state.shiftLocked = false;
                  this.setKeypadType(5);
               }
            } else {
               this.setKeypadType(5);
            }
            break;
         case 7:
            this.setKeypadType(8);
            break;
         case 8:
            if(this.state.useShiftOption) {
               if(!this.shiftToggled) {
                  this.shiftToggled = true;
                  this.setKeypadType(8);
               } else {
                  this.shiftToggled = false;
                  this.setKeypadType(7);
               }
            } else {
               this.setKeypadType(7);
            }
      }
   }

   private void putCipherExtras(Intent intent) {
      String publickey = null;
      if(this.state.dummyData.length() > 0) {
         String transkeyCipherData = TransKeyCipher.asHexString(this.state.cipherData);
         intent.putExtra("mTK_cipherData", transkeyCipherData);
         byte[] hmacData = this.cipher.getSecureKey();
         String hmacHexString = TransKeyCipher.asHexString(HmacSelector.hmac(transkeyCipherData.toLowerCase(), hmacData, 16));
         String transkeyCipherDataEx = hmacHexString + transkeyCipherData;
         intent.putExtra("mTK_cipherDataEx", transkeyCipherDataEx);
         if(this.state.rsaPublicKey != null && !this.state.rsaPublicKey.equals("")) {
            String encodedHexData = this.buildRsaPayload(transkeyCipherDataEx, hmacData);
            intent.putExtra("mTK_rsa_data_format", encodedHexData);
         }

         int count = this.state.maxLength - this.state.inputLength;
         int i;
         if(this.state.inputLength > 0 && this.state.inputLength < this.state.maxLength) {
            // pad up to the maximum length with encrypted filler blocks
            for(i = 0; i < count; ++i) {
               byte[] b = new byte[16];
               b[0] = 0;
               b[1] = 0;
               if(this.state.sameKeyEncrypt) {
                  RandomSource rs = RandomSource.getInstance();
                  byte[] rnd = new byte[14];
                  rs.nextBytes(rnd);
                  System.arraycopy(rnd, 0, b, 2, 14);
               } else {
                  byte[] cipherData = new byte[14];
                  System.arraycopy(cipherData, 0, b, 2, 14);
               }

               byte[] cipherData = this.cipher.encryptData(b, 16);
               String hexString = Utils.byteArrayToHex(cipherData);
               transkeyCipherData = transkeyCipherData + hexString;
            }
         }

         hmacHexString = TransKeyCipher.asHexString(HmacSelector.hmac(transkeyCipherData.toLowerCase(), hmacData, 16));
         String transCrptCipherDataEx = hmacHexString + transkeyCipherData;
         intent.putExtra("mTK_cipherDataExPadding", transCrptCipherDataEx);
         intent.putExtra("mTK_dummyData", this.state.dummyData);
         intent.putExtra("mTK_secureKey", this.cipher.getSecureKey());
         intent.putExtra("mTK_dataLength", this.state.inputLength);
         String secureData = PopupWindows.decode("") + TransKeyCipher.asHexString(this.cipher.getSecureKey()) + TransKeyCipher.asHexString(this.state.cipherData);
         intent.putExtra("mTK_secureData", secureData);
         String secureDataWithTimestamp = this.cipher.getEncHexTimestamp() + secureData;
         intent.putExtra("mTK_secureDataWithTimestamp", secureDataWithTimestamp);
         if(this.state.commonDataType == 1) {
            publickey = this.getCommonString();
            String checkString = TransKeyCipher.asHexString(HmacSelector.hmac(publickey.toLowerCase(), hmacData, 16));
            String checkStringEx = checkString + publickey;
            intent.putExtra("", publickey);
            intent.putExtra("", checkStringEx);
         }
      } else {
         intent.putExtra("mTK_cipherData", "");
         intent.putExtra("mTK_secureKey", this.cipher.getSecureKey());
         intent.putExtra("mTK_dummyData", "");
         intent.putExtra("mTK_dataLength", 0);
         intent.putExtra("mTK_secureData", "");
         intent.putExtra("mTK_secureDataWithTimestamp", "");
         intent.putExtra("mTK_cipherDataEx", "");
         if(this.state.commonDataType == 1) {
            byte[] hmacData = this.cipher.getSecureKey();
            publickey = this.getCommonString();
            String checkString = TransKeyCipher.asHexString(HmacSelector.hmac(publickey.toLowerCase(), hmacData, 16));
            String checkStringEx = checkString + publickey;
            intent.putExtra("", publickey);
            intent.putExtra("", checkStringEx);
         }
      }

   }

   private int getWindowLeft() {
      Rect r = new Rect();
      this.window.getDecorView().getWindowVisibleDisplayFrame(r);
      return r.left;
   }

   private void logKeyPress(KeyButton button) {
      if(!this.state.playButtonSound) {
         DebugLogger.logDebug(PBKDF.decode(""), PopupWindows.decode(""));
      }
   }

   @SuppressLint("NewApi")
  private void slideDown(ViewGroup viewToSlide) {
      if(this.animate && !this.keepVisible) {
         AnimationSet set = new AnimationSet(true);
         Animation animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, 1.0F);
         animation.setDuration(300L);
         set.addAnimation(animation);
         viewToSlide.startAnimation(set);
      }

   }

   private void setKeypadType(int keypadType) {
      LicenseChecker lc = new LicenseChecker(this.context, this.state.license);
      int error = lc.checkLicense();
      if(error < 0) {
         Toast.makeText(this.context, PopupWindows.decode("") + error, Toast.LENGTH_LONG).show();
      } else {
         this.keypadType = keypadType;
         this.state.keypadType = keypadType;
         this.loadKeyDrawables();
         if(this.keypadView != null) {
            this.keypadView.setVisibility(4);
         }

         KeypadFactory.setReArrange(this.context, this.reArrange);
         if(!this.rebuildRequested) {
            this.recycleView(this.keypadView);
            this.keypadView = new KeypadView(this.context, this.state, this.rebuildRequested, null);
            this.keypadView.setKeypadActionListener(this);
         } else if(this.keypadView != null) {
            this.keypadView.reArrangeKey();
         }

         this.scaleRate = this.keypadView.getScaleRate();
         this.container.removeAllViews();
         this.container.addView(this.keypadView);
         this.rebuildRequested = false;
         this.keypadView.setVisibility(0);
         DebugLogger.logDebug("TransKeyCtrl", PBKDF.decode("") + keypadType + PopupWindows.decode("") + this.keypadView);
      }
   }

   private void notifyCancel(String errorMsg) {
      DebugLogger.logDebug("TransKeyCtrl", PBKDF.decode("") + this.keypadView.keyPadType + PopupWindows.decode("") + this.keypadView);
      this.slideDown(this.container);
      if(!this.keepVisible) {
         this.container.setVisibility(8);
      }

      if(this.actionListener != null) {
         Intent intent = new Intent();
         if(errorMsg != null && errorMsg.length() > 0) {
            intent.putExtra("mTK_error", 0);
            intent.putExtra("mTK_errorMessage", errorMsg);
         }

         this.putCipherExtras(intent);
         this.actionListener.cancel(intent);
      }

   }

   private char randomChar(int i) {
      char c = '\u0000';

      try {
         SecureRandom random = SecureRandom.getInstance(PBKDF.decode(""));
         c = (char)(random.nextInt(93) + 33);
      } catch (NoSuchAlgorithmException e) {
         DebugLogger.logDebug(PopupWindows.decode(""), e.getStackTrace().toString());
      }

      return c;
   }

   private boolean appendKey(KeyButton b) {
      DebugLogger.logDebug(this.logTag, PopupWindows.decode(""));
      DebugLogger.logDebug(this.logTag, PBKDF.decode("") + this.state.maxLength + PopupWindows.decode("") + this.state.inputLength);
      int primaryCode = b.code;
      if(primaryCode >= 0 || primaryCode == -4) {
         this.hideKeyButtons();
         if(this.state.maxLength <= this.state.inputLength) {
            if(this.state.maxLengthMessage == null) {
               return false;
            }

            if(this.state.maxLengthMessage.length() == 0) {
               return false;
            }

            if(!this.customMaxAlert) {
               if(this.toast != null) {
                  this.toast.setText(this.state.maxLengthMessage);
               } else {
                  this.toast = Toast.makeText(this.context, this.state.maxLengthMessage, Toast.LENGTH_LONG);
               }

               int toastYOffset = 0 - this.keypadView.keypadSize.height / 10;
               this.toast.setGravity(1, 0, toastYOffset);
               this.toast.show();
            } else if(this.callbackListener != null) {
               this.callbackListener.maxTextSizeCallback();
            }

            return false;
         }

         byte[] dataCopy = new byte[16];
         dataCopy[0] = (byte)(this.keypadView.keyPadType + 1);
         dataCopy[1] = (byte)(b.code + 1);
         if(this.state.sameKeyEncrypt) {
            RandomSource rs = RandomSource.getInstance();
            byte[] rnd = new byte[14];
            rs.nextBytes(rnd);
            System.arraycopy(rnd, 0, dataCopy, 2, 14);
         }

         if(b.code == -4) {
            dataCopy[0] = 6;
            dataCopy[1] = 37;
         }

         try {
            byte[] encrypted = this.cipher.encryptData(dataCopy, 16);

            if(this.state.inputLength > 0) {
               byte[] nb = new byte[(this.state.inputLength + 1) * 16];
               System.arraycopy(this.state.cipherData, 0, nb, 0, this.state.cipherData.length);
               System.arraycopy(encrypted, 0, nb, this.state.cipherData.length, encrypted.length);
               this.state.cipherData = nb;
            } else {
               this.state.cipherData = encrypted;
            }

            ++this.state.inputLength;
         } catch (Exception ex) {
            this.finishWithError(ex.getMessage());
            DebugLogger.logDebug(PBKDF.decode(""), ex.getStackTrace().toString());
            return false;
         }

         this.logKeyPress(b);
         char c = this.randomChar(b.code);
         this.state.dummyData += c;

         if(this.state.inputType != 0 && this.state.inputType != 2 && this.state.inputType != 4 && this.state.inputType != 3) {
            this.logKeyAppended(b);
         } else {
            this.updateLastKeyName(b);
         }

         if(this.state.useShiftOption && !this.shiftToggled) {
            if(this.keypadView.keyPadType == 6) {
               this.setKeypadType(5);
            } else if(this.keypadView.keyPadType == 8) {
               this.setKeypadType(7);
            }
         }

         return true;
      } else {
         return true;
      }
   }

   private void logKeyAppended(KeyButton b) {
      DebugLogger.logDebug(this.logTag, PBKDF.decode(""));
      this.hideKeyButtons();
   }

   private String getCommonString() {
      return ITranskeyCommon.getCommonString(this.context);
   }

   private Drawable scaleDrawable(Drawable drawable) {
      android.graphics.Bitmap bm = ((BitmapDrawable)drawable).getBitmap();
      android.graphics.Bitmap scaledBitmap = android.graphics.Bitmap.createScaledBitmap(bm, bm.getWidth(), Math.round((float)bm.getHeight() * this.state.numberHeight), false);
      Resources resources = this.resources;
      BitmapDrawable scaledDrawable = new BitmapDrawable(resources, scaledBitmap);
      return scaledDrawable;
   }

   private void placeKeyButtons(int keyTextResouce, KeyButton currentKey) {
      int heightOffsetOnKeyPress = this.getHeightOnKeypress();
      if(heightOffsetOnKeyPress == 0 || this.keypadView.keyPadType != 4) {
         int x = currentKey.centerX;
         int y = currentKey.y;
         Drawable keyDrawable = null;
         int specialKey = currentKey.keyKind;
         if(this.keypadView.keyPadType == 4) {
            keyDrawable = this.numberPadDrawable;
         } else if(specialKey == 0) {
            keyDrawable = this.defaultKeyDrawable;
         } else if(specialKey == 10) {
            keyDrawable = this.enterDrawable;
         } else {
            keyDrawable = this.functionDrawable;
         }

         View keyButton = null;
         int childCount = this.keypadLayout.getChildCount();
         int i;
         if(childCount > 0) {
            for(i = 0; i < childCount; ++i) {
               View child = this.keypadLayout.getChildAt(i);
               if(child.getTag() != null && ((Integer)child.getTag()).intValue() == 0) {
                  keyButton = (Button)child;
                  keyButton.setVisibility(0);
               }
            }
         }

         if(keyButton == null) {
            keyButton = new Button(this.context);
            keyButton.setTag(Integer.valueOf(0));
         }

         if(keyDrawable != null) {
            keyButton.setBackgroundDrawable(keyDrawable);
            RelativeLayout.LayoutParams keyParams = new RelativeLayout.LayoutParams(-2, -2);
            int keyWidth = keyDrawable.getIntrinsicWidth();
            int keyHeight = keyDrawable.getIntrinsicHeight();
            keyWidth = (int)((float)keyWidth * this.scaleRate);
            keyHeight = (int)((float)keyHeight * this.scaleRate);
            y -= (int)((double)keyHeight * 0.8);
            y -= this.windowTop;
            int keypressOffset = heightOffsetOnKeyPress;
            y += keypressOffset;
            if(specialKey == 0) {
               x = currentKey.left;
            } else if(specialKey == 10) {
               x = currentKey.right - keyWidth;
            } else {
               x -= keyWidth / 2;
            }

            int left;
            if(this.keypadView.keyPadType == 4) {
               x = currentKey.left;
               int top = currentKey.y - this.windowTop;
               keyParams.width = keyWidth;
               keyParams.height = keyHeight;
               keyParams.setMargins(x, top, 0, 0);
               if(childCount == 0) {
                  this.keypadLayout.addView(keyButton, keyParams);
               } else {
                  keyButton.setLayoutParams(keyParams);
               }
            } else {
               left = x - this.getWindowLeft();
               keyParams.width = keyWidth;
               keyParams.height = keyHeight;
               keyParams.setMargins(left, y, 0, 0);
               if(childCount == 0) {
                  this.keypadLayout.addView(keyButton, keyParams);
               } else {
                  keyButton.setLayoutParams(keyParams);
               }

               // second button shows the pressed key's text above the key
               View keyTextButton = null;
               childCount = this.keypadLayout.getChildCount();
               if(childCount > 0) {
                  for(i = 0; i < childCount; ++i) {
                     View child = this.keypadLayout.getChildAt(i);
                     if(child.getTag() != null && ((Integer)child.getTag()).intValue() == 1) {
                        keyTextButton = (Button)child;
                        keyTextButton.setVisibility(0);
                     }
                  }
               }

               if(keyTextButton == null) {
                  keyTextButton = new Button(this.context);
                  keyTextButton.setTag(Integer.valueOf(1));
               }

               keyParams = new RelativeLayout.LayoutParams(-2, -2);
               Drawable keyText = this.resources.getDrawable(keyTextResouce);
               keyTextButton.setBackgroundDrawable(keyText);
               int textWidth = (int)((double)keyText.getIntrinsicWidth() * 1.5);
               int textHeight = (int)((double)keyText.getIntrinsicHeight() * 1.5);
               keyParams.width = (int)((float)textWidth * this.scaleRate);
               keyParams.height = (int)((float)textHeight * this.scaleRate);
               double offsetYRatio = 1.5D;
               double keyWidthRatio = 0.65D;
               double paddingRatio = 0.38D;

               int offsetMidx;
               int offsetMidy;
               if(this.context.getResources().getConfiguration().orientation == 2) {
                  offsetYRatio = 1.1D;
                  keyWidthRatio = 0.7D;
                  paddingRatio = 0.3D;
               }

               if(keyDrawable != this.defaultKeyDrawable && keyDrawable != this.enterDrawable) {
                  offsetMidx = (keyWidth - keyParams.width) / 2;
               } else {
                  offsetMidx = (int)((double)keyWidth * keyWidthRatio - keyParams.width) / 2;
               }

               offsetMidy = (keyWidth - keyParams.width) / 2;
               int textLeft;
               if(keyDrawable != this.enterDrawable) {
                  textLeft = left + offsetMidx;
               } else {
                  textLeft = left + offsetMidx + (int)((double)keyWidth * paddingRatio);
               }

               int textTop = y + (int)((double)offsetMidy * offsetYRatio);
               keyParams.setMargins(textLeft, textTop, 0, 0);
               if(childCount == 1) {
                  this.keypadLayout.addView(keyTextButton, keyParams);
               } else {
                  keyTextButton.setLayoutParams(keyParams);
               }
            }
         }
      }
   }

   private void showMinLengthAlert() {
      String DisplayMsg = this.state.minLength + PBKDF.decode("");
      if(this.state.minLengthMessage != null && this.state.minLengthMessage.length() > 0) {
         DisplayMsg = this.state.minLengthMessage;
      }

      String ok = PopupWindows.decode("");
      switch(this.state.language) {
      case 0:
         ok = PopupWindows.decode("");
         break;
      case 2:
         ok = PBKDF.decode("");
      }

      if(this.customTitle != null && this.customTitle.length() > 0) {
         (new AlertDialog.Builder(this.context)).setTitle(this.customTitle).setMessage(DisplayMsg).setPositiveButton(ok, new MinLengthAlertListener(this)).show();
      } else {
         (new AlertDialog.Builder(this.context)).setTitle(DisplayMsg).setPositiveButton(ok, new MinLengthDefaultListener(this)).show();
      }

   }

   private void recycleView(View view) {
      RecycleUtils.recursiveRecycle(view);
      System.gc();
   }

   private String randomString(int len) {
      RandomSource rs = RandomSource.getInstance();
      StringBuffer sb = new StringBuffer();

      for(int i = 0; i < len; ++i) {
         if(rs.nextBoolean()) {
            char r = (char)(rs.nextInt(26) + 97);
            sb.append(r);
         } else {
            int r1 = rs.nextInt(10);
            sb.append(r1);
         }
      }

      return sb.toString();
   }

   private String buildRsaPayload(String cipher, byte[] key) {
      try {
         KeyFactory keyFactory = KeyFactory.getInstance(PBKDF.decode(""));
         X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(this.state.rsaPublicKey, 0));
         PublicKey publicKey = keyFactory.generatePublic(keySpec);
         Cipher c = Cipher.getInstance(PopupWindows.decode(""));
         c.init(1, publicKey);
         byte[] encData = c.doFinal(key);
         String encoded = String.format(PBKDF.decode(""), new Object[]{Base64.encodeToString(encData, 0)}).replace(PopupWindows.decode(""), "");
         String paddedRandomString = this.randomString('\u0100' - encoded.length());
         StringBuilder sbEncoded = new StringBuilder();
         String skLength = String.valueOf(encoded.length());
         String hmLength = String.valueOf(cipher.length());

         // layout: key length (4), encrypted key, random padding, data length (4), data
         for(int n = 0; n < 4 - skLength.length(); ++n) {
            sbEncoded.append(PBKDF.decode(""));
         }

         sbEncoded.append(skLength);
         sbEncoded.append(encoded);
         sbEncoded.append(paddedRandomString);

         for(int n = 0; n < 4 - hmLength.length(); ++n) {
            sbEncoded.append(PopupWindows.decode(""));
         }

         sbEncoded.append(hmLength);
         sbEncoded.append(cipher);
         return sbEncoded.toString();
      } catch (Exception ex) {
         ex.printStackTrace();
         return ex.getMessage();
      }
   }

   private void initSoundPool(Context context) {
      this.soundPool = new SoundPool(5, 3, 0);
      int resId = this.context.getResources().getIdentifier(PopupWindows.decode(""), PBKDF.decode(""), context.getPackageName());
      if(resId != 0) {
         this.soundId = this.soundPool.load(context, resId, 1);
      }

   }

   private void setAllKeysEnabled(boolean enable) {
      for(int i = 0; i < 5; ++i) {
         this.keypadFlags[i] = enable;
      }

   }

   private int getHeightOnKeypress() {
      return this.heightOnKeypress;
   }
}
