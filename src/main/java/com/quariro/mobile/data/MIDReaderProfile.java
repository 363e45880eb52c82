/*
 * Holds shared, mutable settings for the reader library as public fields that callers set and read
 * directly; ImageIOAdapter, for instance, reads DEBUGABLE to decide how to log load failures.
 * getInstance lazily creates one shared object, though the public constructor still allows
 * separate ones. Encryption key bytes live in ENC_KEY and are zeroed by clearKey.
 */
package com.quariro.mobile.data;

import android.graphics.Rect;
import android.util.DisplayMetrics;

public class MIDReaderProfile {

    /**
     * These codes are static but not final, so reassigning one changes what later comparisons see;
     * ENCRYPT_MODE_TYPE copies the value at construction.
     */
    public static int ENC_MODE_BASE64 = 1;
    public static int ENC_MODE_AES256 = 2;
    public static int ENC_MODE_SEED = 3;
    public static int ENC_MODE_OPEN_AES128 = 4;

    public byte[] ENC_KEY;
    public String ENC_KEY_EXTERNAL;
    public String ENC_KEY_INTERNAL;
    public String ENC_KEY_RANDOM;
    public String ENC_FILE_NAME;

    public String SAVE_IMAGE_FOLDER;
    public boolean SAVE_IMAGE_ALL;
    public boolean SAVE_IMAGE_CONVERT;

    public CryptoParameter ENC_PARAM = null;

    public DisplayMetrics DISPLAY_SIZE;

    public int ORIGIN_IMAGE_CROP_THRESHOLD = 0;
    public boolean DEBUGABLE = false;
    public boolean SAVE_IMAGE = false;
    public boolean ONLY_CAPTURE_IMAGE_MODE = false;
    public String LEX_FILE_NAME = "InzBrKr.lex";
    public String DB_FILE_NAME = "izbizregi.db";
    public boolean SET_USE_MANUAL_CROP = true;

    public boolean SET_USER_SCREEN_PORTRAIT = false;
    public boolean SET_FORCE_FIT_CAMERA_FULL_SCREEN = false;
    public boolean NEED_ENC_TEXT_DATA = false;
    public boolean NEED_ENC_IMAGE_DATA = false;

    public boolean NO_RRN = false;
    public int SET_OCR_RRN_LENGTH = 13;
    public boolean ENABLE_TOAST = false;
    public boolean SAVE_IMAGE_MODE = false;
    public int IMAGE_ROTATE_DEGREE = 0;
    public String FLASH_MODE = "off";
    public boolean CHECK_VALIDATION = false;

    public String VENDOR = "";
    public String USE_FORM_LIST;
    public int ENCRYPT_MODE_TYPE = ENC_MODE_BASE64;
    public boolean SET_USE_BEEP_SOUND = false;
    public int BEEP_SOUND_RES_ID = 0;

    public boolean HAS_LICENSE_NUMBER_KR = false;
    public boolean SET_USE_LICENSE_REGION_CORRECTION = true;

    public boolean LOAD_DATA_FROM_RAW_FOLDER = false;

    public boolean SET_USE_FLEXIBLE_RESOLUTION = false;

    public int USER_SCREEN_ORIENTATION = 0;

    public float MAX_ASPECT_RATIO = 0.7f;
    public float MIN_ASPECT_RATIO = 0.41f;
    public boolean ALLOW_TO_RECOG_DIFFER_ORIENTATION = true;

    public boolean IS_USE_FACEPRINT = false;

    public int COMPRESSION_QUALITY_FOR_RECOG_RESULT_IMAGE = 100;

    public Rect CROP_POINT_RECT = new Rect();

    public boolean USE_DEEP_LEARNING = true;

    public MIDReaderProfile() {
        clearKey();
    }

    /**
     * Double-checked locking: the volatile field makes a fully built object visible to other
     * threads, and the second null check inside the lock keeps concurrent first calls from each
     * creating one.
     */
    public static MIDReaderProfile getInstance() {
        if (instance == null) {
            synchronized (MIDReaderProfile.class) {
                if (instance == null) {
                    instance = new MIDReaderProfile();
                }
            }
        }

        return instance;
    }

    private static volatile MIDReaderProfile instance;

    /**
     * Overwrites each key byte with zero before dropping the reference, so other holders of the
     * same array see zeros; a null key is left alone, as in the constructor's call.
     */
    public void clearKey() {

        if (ENC_KEY != null) {
            for (int i = 0, cnt = ENC_KEY.length; i < cnt; i++) {
                ENC_KEY[i] = 0;
            }

            ENC_KEY = null;
        }
    }

    public int getEncryptType() {
        return ENCRYPT_MODE_TYPE;
    }
}
