/*
 * Holds the library's shared constants: license and error result codes, recognition type numbers,
 * intent extra keys, data file names, vendor identifiers and language indices. All are static
 * final, and only isAutoCaptureCheck and TEMP_IMAGE_FILE_NAME depend on the device, read from
 * Build when the class is first initialized. RecognizeInterface reads the type numbers to pick
 * lexicon files and validation rules, and stores ERR_CODE values on the recognition result.
 */
package com.quariro.mobile.recogdemolib;

import android.os.Build;

public class LibConstants {

    /** Auto capture available from API 18 **/
    public static final boolean isAutoCaptureCheck =
            Build.VERSION.SDK_INT >= 18;

    private static final int BASE_CONSTANTS = 1095844178;

    /** Debugging Tag **/
    public static final String DEBUG_TAG = "IZ";

    /** Image File Name **/
    public static final String TEMP_IMAGE_FILE_NAME = Build.MODEL + "_OS_API_" + Build.VERSION.SDK_INT;

    /**
     * License check outcomes as small sequential codes: package check 1 and 2, time lock 3 and 4,
     * a package-site success of 5, and recognition type 6 and 7, with each fail value one below
     * its success value.
     */
    public static final int LICENSE_PACKAGE_FAIL = 0x1;
    public static final int LICENSE_PACKAGE_SUCCESS = 0x2;

    public static final int LICENSE_TIMELOCK_FAIL = 0x3;
    public static final int LICENSE_TIMELOCK_SUCCESS = 0x4;

    public static final int LICENSE_PACKAGE_SITE_SUCCESS = 0x5;

    public static final int LICENSE_RECOGNITION_TYPE_FAIL = 0x6;
    public static final int LICENSE_RECOGNITION_TYPE_SUCCESS = 0x7;

    public static final int ORIENTATION_LANDSCAPE = 0;
    public static final int ORIENTATION_PORTRAIT  = 90;

    /** Screen ROI **/
    public static final String INTENT_KEY_SCREEN_ROI = "screen_roi";
    /** Message Layout ROI **/
    public static final String INTENT_KEY_GUIDE_ROI = "guide_roi";
    /** Picture(ID image) ROI (cropping 시 중요) **/
    public static final String INTENT_KEY_PICTURE_ROI = "picture_roi";
    /** MRZ Area ROI **/
    public static final String INTENT_KEY_MRZ_ROI = "mrz_roi";
    /** 촬영 이미지 회전 각도 **/
    public static final String RECOG_IMAGE_DEGREE = "recog_degree";

    /** INTENT KEY FOR RECOGNITION RESULT **/
    public static final String INTENT_KEY_RECOG_RESULT = "recog_result";
    /**
     * Further intent extra keys for passing the recognized ID type, the recognition type and the
     * screen orientation value.
     */
    public static final String INTENT_KEY_RECOG_ID_TYPE = "recog_id_type";
    public static final String INTENT_KEY_RECOG_TYPE = "recog_type";
    public static final String INTENT_KEY_SCR_ORIENTATION = "SCR_ORIENTATION";

    public static final int REQUEST_RECOG_RESULT = 100;

    /***************************/
    /*** 정상 동작 관련 코드 ****/
    /***************************/

    public static final int ERR_CODE_RECOGNITION_SUCCESS = 353637664;
    /**
     * The edge-finding and transform codes sit in the same group as ERR_CODE_RECOGNITION_SUCCESS,
     * which RecognizeInterface stores on the result when validation passes or is switched off.
     */
    public static final int ERR_CODE_FIND_EDGE_FAILED = 707275328;
    public static final int ERR_CODE_TRANSFORMING_FAILED = 1414550656;

    /***************************/
    /*** 오류 코드 Constants ****/
    /***************************/

    public static final int ERR_CODE_BOUNDARY_OUT_SCREEN = -1568496640;
    /**
     * ERR_CODE_RECOGNITION_FAILED goes straight to the finish listener when no result object
     * exists, and is stored on the result for one specific engine return value.
     */
    public static final int ERR_CODE_RECOGNITION_FAILED = 1157974016;
    public static final int ERR_CODE_ID_NUM_VERIFICATION_FAILED = 1363235328;
    public static final int ERR_CODE_IMAGE_RATIO_WEIRD = -1465865984;
    public static final int ERR_CODE_TAKE_PICTURE_FAILED = -1979019264;
    /**
     * Small validation codes 16 to 21, kept apart from the large codes above; RecognizeInterface
     * uses only 21, for a driver's license or resident card that fails its field checks.
     */
    public static final int ERR_CODE_RECOGNITION_REGIDENCE_NUM_VALIDATION_FAILED = 16;
    public static final int ERR_CODE_RECOGNITION_DRIVING_LICENSE_NUM_VALIDATION_FAILED = 17;
    public static final int ERR_CODE_RECOGNITION_BIZ_REGI_NUMBER_VALIDATION_FAILED = 18;
    public static final int ERR_CODE_RECOGNITION_ORIENTATION_ERROR = 19;
    public static final int ERR_CODE_RECOGNITION_DRIVERS_NUMBER_LENGTH_ERROR = 20;
    public static final int ERR_CODE_RECOGNITION_ETC_VALIDATION_ERROR = 21;

    /***************************/
    /*** Recognition Types ****/
    /***************************/
    public static final int TYPE_IDCARD = 1;
    /**
     * Type numbers are handed to RecognizeTask and compared in RecognizeInterface to choose the
     * lexicon file, the language setting and the validation path.
     */
    public static final int TYPE_IDCARD_BACK = 2;
    public static final int TYPE_IDCARD_OVERSEA = 3;
    public static final int TYPE_BIZCARD = 4;
    public static final int TYPE_CAR_REGI = 5;
    public static final int TYPE_BIZ_REGI = 6;
    public static final int TYPE_OTHERS = 7;
    public static final int TYPE_PAPER = 8;
    public static final int TYPE_SEAL = 9;
    public static final int TYPE_PASSPORT = 10;
    public static final int TYPE_PHOTO = 11;
    /**
     * These ID card sub-types reuse the values 10 and 11 from the list above and are compared
     * against the result's own recognition type, not the type given to RecognizeInterface.
     */
    public static final int TYPE_IDCARD_RESIDENT = 10;
    public static final int TYPE_IDCARD_DRIVING_LICENSE = 11;
    public static final int TYPE_IDCARD_ETC = 16;

    /**
     * Names of engine data files, kept as string constants.
     */
    public static final String CRM_FILE_NAME = "InzMrMLHHE_WBS.crm";
    public static final String ENC_FILE_NAME = "inzi_enc_jb_idauth.dat";

    /******************************/
    /*** VENDOR NAME ****/
    /******************************/

    public static final String VENDOR_SUHYUP            = "vendor_alpha";
    /**
     * Vendor identifier strings, each constant holding a different value.
     */
    public static final String VENDOR_KDB_BANK          = "vendor_bravo";
    public static final String VENDOR_KAKAO_BANK        = "vendor_charlie";
    public static final String VENDOR_EBEST             = "vendor_delta";
    public static final String VENDOR_DBSB              = "vendor_echo";
    public static final String VENDOR_ALLIANZLIFE       = "vendor_foxtrot";
    public static final String VENDOR_FSB               = "vendor_golf";

    /**
     * Card-point type key strings.
     */
    public static final String CARD_POINT_PORT_ID_TYPE      = "card_point_port_id";
    public static final String CARD_POINT_LAND_ID_TYPE      = "card_point_land_id";
    public static final String CARD_POINT_PORT_BIZREGI_TYPE = "card_point_bizRegi";

    /*********************************/
    /***** 인식을 위한 다중 적용 *****/
    /*********************************/
    public static final int RESULT_CAMERA_ONLY = 123456;
    /**
     * Language indices built from LANG_KOREAN, giving 0, then 1 for Latin and 2 for Chinese;
     * RecognizeInterface forwards the chosen one to the task only for business cards.
     */
    public static final int LANG_KOREAN = 0;
    public static final int LANG_LATIN = LANG_KOREAN + 1;
    public static final int LANG_CHINESE = LANG_KOREAN + 2;

}
