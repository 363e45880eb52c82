/*
 * Gathers FIDO string keys, request, result and error codes, two code-to-message tables and a
 * fingerprint readiness check, all as static members. checkFingerPrint guards getFingerprintStatus
 * by API level and turns any thrown exception into -1. getFingerprintStatus calls
 * hasFingerprintPermission before it touches FingerprintManager. getLinkAppErrMsg and
 * getFidoSvrErrMsg each scan one table in order and fall back to a fixed default text when no row
 * matches.
 */
package com.norsania.mi.ocr;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/**
 * Every member is static, so the class is used without an instance, and the two public non-final
 * tables are its only mutable state.
 */
public class FidoHelper {

    /**
     * Keys are plain string values, and two constants share one value (see FIDO_NONREPU), so
     * changing a value here can split or merge keys.
     */
    public static final String FIDO_PROCESS="FIDO_PROCESS";
    public static final String FIDO_FAILCNT="FIDO_FAILCNT";
    public static final String FIDO_ERRCODE="FIDO_ERRCODE";
    public static final String FIDO_ERRMSG="FIDO_ERRMSG";

    public static final String FIDO_SVRERRCODE="FIDO_SVR_ERRCODE";
    public static final String FIDO_SVRMSG="FIDO_SVR_MSG";

    public static final String FIDO_SITECODE="FIDO_SITE_CODE";

    public static final String FIDO_NIDCN="FIDO_NIDCN";
    public static final String FIDO_SVCCODE_ANDROID="001";

    public static final String FIDO_WORKDATE="FIDO_WORKDATE";
    public static final String FIDO_WORKSEQ="FIDO_WORKSEQ";
    public static final String FIDO_RETDATA="FIDO_CMSSIGN";

    public static final String FIDO_SCR_REG="FIDO_REG";
    public static final String FIDO_SCR_AUTH="FIDO_AUTH";
    public static final String FIDO_SCR_SIGN="FIDO_SIGN";
    public static final String FIDO_SCR_UNREG="FIDO_UNREG";
    public static final String FIDO_SCR_CHECK="FIDO_CHECK";
    public static final String FIDO_SCR_LOGIN="FIDO_LOGIN";
    public static final String FIDO_SCR_SIMPLESIGN="FIDO_SIMPLESIGN";

    /**
     * Rows are {code, message} pairs read by getLinkAppErrMsg. The first column must be the exact
     * trimmed code text. The scan stops at the first match, so a duplicated code would only ever
     * return its earlier message. The field is public and non-final, so a lookup sees whatever the
     * array holds at call time.
     */
    public static String[][] m_linkAppErr = {
            {"1101", "정의되지 않은 코드"},
            {"1102", "잘못된 FIDO 메시지"},
            {"1103", "잘못된 채널 바인딩"},
            {"1104", "잘못된 참가기관코드"},
            {"1105", "잘못된 서비스코드"},
            {"1106", "잘못된 호환토큰 Challenge"},
            {"1107", "잘못된 AAID"},
            {"1108", "잘못된 TLS Certificate"},
            {"1109", "잘못된 비식별호환번호-AAID"},
            {"1110", "잘못된 비식별호환번호(암호화)"},
            {"1111", "호환 가능 여부가 Y 또는 N 이 아님"},
            {"1112", "잘못된 호환패키지아이디"},
            {"1203", "지문인증(FIDO인증)을 취소였습니다."},
            {"1204", "지원하지 않는 FIDO 버전"},
            {"1205", "금융결제원 바이오인증 공동앱 오류로 기존 지문 사용이 불가합니다.\n지문인증 해지후 재등록 해주시기 바랍니다."},
            {"1207", "신뢰되지 않는 Facet ID"},
            {"1250", "잘못된 FIDO 메시지"},
            {"1252", "AAID 추출 실패"},
            {"1260", "스마트폰의 지문정보가 추가되거나 삭제되었습니다.\n\n지문인증 해지 후 재등록 해주시기 바랍니다."},
            {"1270", "정상적이지 않은 FIDO 응답메시지 "},
            {"1290", "지문인증(FIDO)을 취소하였습니다."},
            {"1301", "키쌍 생성 실패"},
            {"1302", "금융결제원 바이오인증 공동앱 재설치로 인해 기존 지문 사용이 불가합니다.\n지문인증 해지후 재등록 해주시기 바랍니다."},
            {"1401", "DB 삭제 실패"},
            {"1402", "DB 읽기 실패"},
            {"1501", "루팅된 단말 (안드로이드)"},
            {"1601", "보관기관 앱 에서 인증 취소"},
            {"1602", "보관기관 앱 에서 인증 응답메시지 생성 실패"},
            {"1603", "허용되지 않은 보관기관 앱"},
            {"1604", "보관기관 앱 에서 잘못된 FIDO 메시지 전송"},
            {"1605", "호환인증 성공여부가 Success, Fail, Canceled 가 아님"}
    };

    /**
     * Rows read by getFidoSvrErrMsg, with keys compared as literal text. The 21XX and 22XX rows
     * match only those exact four characters, so an input such as 2105 finds no row and yields
     * FIDO_DEF_FIDOSVR_ERRMSG. The - and _ rows map those single-character codes to the same text.
     */
    public static String[][] m_fidoSvrErr = {{"-","바이오인증 로그인이 실패하였습니다. 다시 시도해주세요. 로그인 실패가 반복된다면 다른 인증서로 로그인 해주세요."},
                                        {"_","바이오인증 로그인이 실패하였습니다. 다시 시도해주세요. 로그인 실패가 반복된다면 다른 인증서로 로그인 해주세요."},
                                        {"1000","서비스개시 이전 상태"},
                                        {"1001","이미 서비스 개시된 상태"},
                                        {"1002","요청 처리 업무 담당 없음"},
                                        {"1003","유입량 초과로 서비스 불가"},
                                        {"1004","일시적인 오류로 서비스 불가"},
                                        {"1005","전문 중복 오류"},
                                        {"1999","처리 지연(TIMEOUT)"},
                                        {"21XX","전문 자료 형 오류(XX : 오류발생 필드의 위치)"},
                                        {"22XX","전문 필수 값 오류(XX : 오류발생 필드의 위치)"},
                                        {"5000","전문 중복 오류"},
                                        {"5003","비식별호환번호 길이 오류"},
                                        {"5005","단말운영체제 타입 오류"},
                                        {"5007","등록방식코드 오류"},
                                        {"5009","AAID 없음 (해당 AAID 가 센터 AAID 목록에 없는 경우 발생)"},
                                        {"5010","비식별호환토큰 없음"},
                                        {"5102","선행전문 없음 (전문추적번호에 해당하는 선행전문이 존재하지 않는 경우 발생)"},
                                        {"5107","비식별호환토큰 검증 오류"},
                                        {"5109","호환 미지원 기관"},
                                        {"5110","미등록 비식별호환번호"},
                                        {"5111","지문인증이 등록되지 않은 사용자입니다. (FIDO서버)"},
                                        {"5112","거래구분코드 에러"},
                                        {"5113","지문인증이 등록되지 않은 단말입니다."},
                                        {"5114","미등록 참가기관"},
                                        {"5115","미등록 서비스코드"},
                                        {"5120","등록기관 서비스 형태 오류(공동/개별FIDO 바뀜)"},
                                        {"5121","FIDO인증 실패/취소"},
                                        {"5122","등록된 지문과 일치하지 않습니다."},
                                        {"5203","인증타입 검증 오류"},
                                        {"5204","거래타입 검증 오류"},
                                        {"5206","선행전문과 참가기관코드 일치하지 않음"},
                                        {"5210","비식별호환번호 조회 오류"},
                                        {"5214","호환인증 기관 정보 오류"},
                                        {"5215","호환인증 서비스 정보 오류"},
                                        {"5217","호환인증 요청 오류"},
                                        {"5219","기타 오류"},
                                        {"5400","블랙리스트 해지 대상 미존재 오류"},
                                        {"5401","지문인증 5회 오류로 이용이 불가합니다.\n※ 지문인증 해지 후 재등록하세요."},
                                        {"6400","FIDO 메시지 구문 오류"},
                                        {"6496","FIDO 메시지 검증 오류"},
                                        {"6504","UAF Context 파싱 오류"},
                                        {"6507","UAF 메시지 생성 오류"},
                                        {"6509","기타 FIDO 오류"},
                                        {"6519","FIDO 서버 데이터 오류"},
                                        {"6520","FIDO UAF 응답 오류"},
                                        {"6521","메타데이터 파싱 오류"}};


    /**
     * This value has no row in m_fidoSvrErr, so passing it to getFidoSvrErrMsg returns the default
     * undefined-error text, not a success message.
     */
    public static final String SERVER_SUCCESS="0000";

    public static final String NHSVR_SUCCESS="91000";
    public static final String NHSVR_ERROR="99999";

    public static final String LINK_APP_SUCCESS="Success";

    /**
     * Request codes use 500-506, result codes 511-521 and the go-to-registration codes 550-551, so
     * none of these integer values collide.
     */
    public static final int ACT_FIDO_CHECK = 500;
    public static final int ACT_FIDO_REG = 501;
    public static final int ACT_FIDO_AUTH = 502;
    public static final int ACT_FIDO_SIGN = 503;
    public static final int ACT_FIDO_UNREG = 504;
    public static final int ACT_FIDO_LOGIN = 505;
    public static final int ACT_FIDO_SIMPLESIGN = 506;

    /** 앱 처리 구분 */
    public static final int TYPE_PROCESS_PUB_REG = 10;
    public static final int TYPE_PROCESS_PUB_AUTH = 11;
    public static final int TYPE_PROCESS_PUB_SIGN = 12;
    public static final int TYPE_PROCESS_PUB_UNREG = 13;
    public static final int TYPE_PROCESS_PUB_LOGIN = 14;
    public static final int TYPE_PROCESS_PUB_CHECK = 15;
    public static final int TYPE_PROCESS_PUB_SIMPLESIGN = 16;
    /**
     * Compatible processing uses 30, separate from the public process types 10-16.
     */
    public static final int TYPE_PROCESS_COMPATIBLE = 30;

    public static final String OS_ANDROID = "1";

    public static final int RES_FIDO_REGREADY = 511;
    public static final int RES_FIDO_REG = 512;
    public static final int RES_FIDO_AUTHREADY = 513;
    public static final int RES_FIDO_AUTH = 514;

    public static final int RES_FIDO_UNREG = 515;
    public static final int RES_FIDO_LOGINREADY1 = 516;
    public static final int RES_FIDO_LOGINREADY2 = 517;
    public static final int RES_FIDO_LOGINAUTH = 518;
    public static final int RES_FIDO_CHECKREG = 519;

    public static final int RES_FIDO_REAL_DO = 520;
    public static final int RES_FIDO_REAL_DP = 521;

    /**
     * Holds the same string as FIDO_NIDCN, so both constants address one key.
     */
    public static final String FIDO_NONREPU="FIDO_NIDCN";

    public static final String FIDO_USERNO="FIDO_USERNO";
    public static final String FIDO_AUTHDATA="FIDO_AUTHDATA";
    public static final String FIDO_NIDCT_CH="FIDO_NIDCT_CH";
    public static final String FIDO_NHUSERID="FIDO_NHUSERID";
    public static final String FIDO_DEVICEID="FIDO_DEVICEID";
    public static final String FIDO_AUTHTYPE="FIDO_AUTHTYPE";
    public static final String FIDO_NHSVRCODE="FIDO_NHSVRCODE";
    public static final String FIDO_NHSVRMSG="FIDO_NHSVRMSG";

    public static final int FIDO_FIDOERR_GOTO_REG = 551;
    public static final int FIDO_LOGINERR_GOTO_REG = 550;

    public static final String FIDO_APPVER = "LINK_APP_VER";

    public static final String FIDO_DEF_LINKAPP_ERRMSG = "정의되지 않은 FIDO 연계앱 에러";
    public static final String FIDO_DEF_FIDOSVR_ERRMSG = "정의되지 않은 FIDO 서버 에러";

    /**
     * Local codes 9001-9010 have no row in either table, so both lookup methods return their
     * default text for them.
     */
    public static final String FIDO_ERR_NOT_SUPPORT = "9001";
    public static final String FIDO_ERR_INSTALL_LINKAPP = "9002";
    public static final String FIDO_ERR_CANCEL_LINKAPP = "9003";
    public static final String FIDO_ERR_WRONG_LINKCODE = "9004";
    public static final String FIDO_ERR_FAIL_LINKCODE = "9005";
    public static final String FIDO_ERR_AUTH_CANCELD = "9006";
    public static final String FIDO_ERR_SAVE_NIDCN = "9007";
    public static final String FIDO_ERR_DELETE_NIDCN = "9008";
    public static final String FIDO_ERR_SAMSUNG_CLIENT = "9009";
    public static final String FIDO_ERR_HW_DEVICE = "9010";

    public static final String FIXED_SITECODE = "00247";
    public static final String TLS_CONST = "MI";

    public static final String TRAN_TYPE_AUTH = "0";
    public static final String TRAN_TYPE_SIGN = "1";
    public static final String TRAN_TYPE_SIGN2 = "2";

    public static final String SIGN_TYPE_GENERAL = "0";
    public static final String SIGN_TYPE_SIMPLE = "1";

    public static final String CERT_TYPE_SELF = "S";
    public static final String CERT_TYPE_COMPATIBLE = "C";
    public static final String CERT_TYPE_CROSS = "D";

    /**
     * Returns -1 when permission is missing or the service is unavailable, 1 when no sensor is
     * detected, 2 when a sensor exists but nothing is enrolled, and 0 when ready. The checks run
     * in this order, so a device without hardware reports 1 even though it also has no
     * enrollments. FingerprintManager exists only from API 23, and the level check is done in
     * checkFingerPrint.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static int getFingerprintStatus(Context context) {

        // Checked first because the FingerprintManager queries below are declared to need
        // USE_FINGERPRINT.
        if (!hasFingerprintPermission(context)) {
            return -1;
        }

        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // getSystemService can return null when the service is absent, so that case is reported as
        // -1 and the object is never dereferenced.
        if (null == fingerprintManager) {
            // Fingerprint Unknown
            return -1;
        }

        if (!fingerprintManager.isHardwareDetected()) {
            // Fingerprint Hardware not detected on this device
            return 1;
        }

        if (!fingerprintManager.hasEnrolledFingerprints()) {
            // Fingerprint Hardware detected, but no fingerprints are enrolled
            return 2;

        }

        // Fingerprint Hardware and at least one fingerprint is enrolled
        return 0;
    }

    /**
     * True only when checkSelfPermission reports PERMISSION_GRANTED. The ContextCompat helper
     * works on any API level, but here it is only reached through the API 23 path.
     */
    private static boolean hasFingerprintPermission(Context context) {

        return androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Verify fingerprint status and catch any exceptions
     * @return fingerprint status
     */
    public static int checkFingerPrint(Context context) {

        // Below API 23, -1 is returned without calling getFingerprintStatus. As a result, -1
        // stands for an old OS, a missing permission, a missing service or any exception, and the
        // return value does not tell these apart.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                return getFingerprintStatus(context);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        } else {
            return -1;
        }

    }

    /**
     * Returns the message of the first row whose key equals the trimmed code, otherwise
     * FIDO_DEF_FIDOSVR_ERRMSG. code must be non-null, because isEmpty is called on it directly and
     * null throws NullPointerException.
     */
    public static String getFidoSvrErrMsg(String code){

        String msg = FIDO_DEF_FIDOSVR_ERRMSG;

        // Only the exact empty string returns early. An input of spaces passes this check, trims
        // to "" and, since no key is empty, falls through to the default.
        if(code.isEmpty()){
            return msg;
        }

        int size = m_fidoSvrErr.length;

        for(int i=0; i< size; i++){
            // Only the argument is trimmed and table keys are compared as stored. Example: " 5122
            // " trims to "5122" and returns that row's message.
            if(m_fidoSvrErr[i][0].equals(code.trim())){
                return m_fidoSvrErr[i][1];
            }
        }

        return msg;
    }

    /**
     * Does the same lookup as getFidoSvrErrMsg over m_linkAppErr, defaulting to
     * FIDO_DEF_LINKAPP_ERRMSG, with the same non-null requirement on code.
     */
    public static String getLinkAppErrMsg(String code){

        String msg = FIDO_DEF_LINKAPP_ERRMSG;

        if(code.isEmpty()){
            return msg;
        }

        int size = m_linkAppErr.length;

        for(int i=0; i< size; i++){
            // Linear scan that stops at the first match. For example, "1260" returns its row as
            // soon as it is reached, while "9003" checks every row and then falls back to the
            // default.
            if(m_linkAppErr[i][0].equals(code.trim())){
                return m_linkAppErr[i][1];
            }
        }

        return msg;
    }


}
