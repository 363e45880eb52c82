/*
 * Bridges Java callers to the native omniDoc library: the static block loads it, each constructor
 * sends device details, and most public methods either are native or adapt their arguments before
 * calling a private native twin. The adapters read the newest signCert.der and its matching
 * signPri.key from a directory, turn passwords into EUC-KR bytes and map null ids to empty values.
 * Byte results coming back are decoded as UTF-8 when validate accepts them and as EUC-KR
 * otherwise. Long document codes, error codes and option strings are constants, and inner classes
 * carry result codes, messages, captcha bytes and session values.
 */
package com.cyralia.omnidoc;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * 전자문서 발급용 네이티브 라이브러리(omniDoc) 래퍼 클래스
 * </pre>
 */
public class OmniDoc {

    /**
     * Field selectors for CertInfoData, which CertInfo reaches through readCertFromPath.
     * readFileFromPath asks for CERT_NOTAFTER and parses the returned text with the pattern
     * yyyy-MM-dd, so a certificate is only ranked when that field starts with a date in that form;
     * SimpleDateFormat.parse ignores any text after the matched date.
     */
    public static final int CERT_CERTPOLICY = 65536;
    public static final int CERT_CRLDP = 1048576;
    public static final int CERT_ISSUER = 8192;
    public static final int CERT_NOTAFTER = 3;
    public static final int CERT_NOTBEFORE = 2;
    public static final int CERT_SERIAL = 1;
    public static final int CERT_SUBJECT = 16384;
    /**
     * Document codes come as a base code whose low 20 bits are clear, plus item codes that add a
     * small offset to it. CertRequestStructGetCert and its Json siblings recover the base with
     * return_code & ~0xFFFFFL, e.g. FH_4INSU_WANNAB 1073741826 masks to 1073741824, which is
     * FH_4INSU. An item offset that reached 0x100000 would mask to a different base, so offsets
     * have to stay below that.
     */
    public static final long FH_4INSU = 1073741824L;
    public static final long FH_4INSU_GAIB = 1073741825L;
    /**
     * Each base code has an _INDEX partner; the values declared here run from 0
     * (FH_CREDIT4U_INDEX) to 40 (FH_CONT_KNIA_INDEX) with no gap or repeat, and FH_DOC_CNT is 41,
     * one more than the highest. Adding a base code means taking the next index and keeping
     * FH_DOC_CNT equal to the number of indices.
     */
    public static final int FH_4INSU_INDEX = 22;
    public static final long FH_4INSU_WANNAB = 1073741826L;
    /**
     * As Java longs these codes are negative because their 32-bit pattern has the top bit set and
     * is sign-extended; FH_ECAR is -2147483648, Integer.MIN_VALUE. The ~0xFFFFFL mask keeps those
     * sign bits, so FH_AIPIS_INSU_LIST -2146435070 still masks to FH_AIPIS -2146435072.
     */
    public static final long FH_AIPIS = -2146435072L;
    public static final long FH_AIPIS_ACCIDENT_LIST = -2146435068L;
    public static final int FH_AIPIS_INDEX = 24;
    public static final long FH_AIPIS_INSU_CAR = -2146435069L;
    public static final long FH_AIPIS_INSU_LIST = -2146435070L;
    public static final long FH_AIPIS_REQ_REFUND = -2146435071L;
    public static final long FH_CAR365 = 402653184L;
    public static final long FH_CAR365_CARTAX = 402653185L;
    public static final int FH_CAR365_INDEX = 36;
    public static final long FH_CFA = 117440512L;
    public static final long FH_CFA_CARDPOINT = 117440513L;
    public static final long FH_CFA_DEPOSIT = 117440514L;
    public static final int FH_CFA_INDEX = 18;
    public static final long FH_CH = -2142240768L;
    public static final long FH_CH_CARHISTORY = -2142240767L;
    public static final int FH_CH_INDEX = 28;
    public static final long FH_CONTI = -2141192192L;
    public static final int FH_CONTI_INDEX = 29;
    public static final long FH_CONTI_INSUSEARCH = -2141192191L;
    public static final long FH_CONT_KNIA = -2139095040L;
    public static final int FH_CONT_KNIA_INDEX = 40;
    public static final long FH_CONT_KNIA_INSUSEARCH = -2139095039L;
    public static final long FH_CREDIT4U = 1048576L;
    public static final int FH_CREDIT4U_INDEX = 0;
    public static final long FH_CREDIT4U_MY_INSU_CREDIT = 1048577L;
    public static final long FH_CREDIT4U_MY_INSU_FIX = 1048578L;
    public static final long FH_CREDIT4U_MY_INSU_SILSON = 1048579L;
    public static final long FH_CRIME = 19922944L;
    public static final int FH_CRIME_INDEX = 8;
    public static final long FH_CRIME_SEARCH = 19922945L;
    public static final int FH_DOC_CNT = 41;
    public static final long FH_EAIS = 419430400L;
    public static final long FH_EAIS_DECRYPT = 419430401L;
    public static final int FH_EAIS_INDEX = 37;
    public static final long FH_ECAR = -2147483648L;
    public static final long FH_ECAR_APRYUCHENAB = -2147483646L;
    public static final long FH_ECAR_DEUNGLOGWONBU = -2147483647L;
    public static final int FH_ECAR_INDEX = 23;
    public static final long FH_ECLEAN = 352321536L;
    public static final int FH_ECLEAN_INDEX = 34;
    public static final long FH_ECLEAN_JONGSA = 352321537L;
    public static final long FH_EFINE = -2144337920L;
    public static final long FH_EFINE_GIPENALTYLIST = -2144337917L;
    public static final long FH_EFINE_GIVIOLLIST = -2144337916L;
    public static final int FH_EFINE_INDEX = 26;
    public static final long FH_EFINE_LICENSECAREER = -2144337912L;
    public static final long FH_EFINE_LICENSEDETAIL = -2144337911L;
    public static final long FH_EFINE_LICENSEINCAP = -2144337913L;
    public static final long FH_EFINE_MIPENALTYLIST = -2144337919L;
    public static final long FH_EFINE_MIVIOLLIST = -2144337918L;
    public static final long FH_EFINE_PENALTYPOINT = -2144337914L;
    public static final long FH_EFINE_SUSLICENSEPERIOD = -2144337915L;
    public static final long FH_EXTOLL = 369098752L;
    public static final int FH_EXTOLL_INDEX = 35;
    public static final long FH_EXTOLL_NOPAY_N_EXIST = 369098754L;
    public static final long FH_EXTOLL_NOPAY_N_SEARCH = 369098753L;
    /**
     * Error codes under two prefixes, FH_E_F_ and FH_E_N_; together they range from 1 to 116 with
     * gaps, plus FH_E_F_NO_CERT at 255. They are declared in name order, not numeric order, so
     * finding a name for a value means scanning the whole list.
     */
    public static final long FH_E_F_ADV_CARD = 32L;
    public static final long FH_E_F_AGE_UNDER = 79L;
    public static final long FH_E_F_ALREADY_PROCESSING = 112L;
    public static final long FH_E_F_ALREADY_REGISTER = 83L;
    public static final long FH_E_F_ARREARS = 59L;
    public static final long FH_E_F_BC_CARD = 33L;
    public static final long FH_E_F_CAPTCHA_01 = 36L;
    public static final long FH_E_F_CAPTCHA_02 = 37L;
    public static final long FH_E_F_CAPTCHA_03 = 38L;
    public static final long FH_E_F_CAPTCHA_04 = 39L;
    public static final long FH_E_F_CERTTYPE_MISMATCH = 19L;
    public static final long FH_E_F_CERT_EXFIRED = 51L;
    public static final long FH_E_F_CERT_NOT_EXIST = 20L;
    public static final long FH_E_F_CERT_REVOKED = 52L;
    public static final long FH_E_F_CERT_WRONGPASS = 114L;
    public static final long FH_E_F_CLOSED_TARGET = 106L;
    public static final long FH_E_F_CONNECT_INIT_FAIL = 18L;
    public static final long FH_E_F_DECOMPRESS = 7L;
    public static final long FH_E_F_DECRYPT = 8L;
    public static final long FH_E_F_DIFF_NAME = 27L;
    public static final long FH_E_F_ENCRYPT = 12L;
    public static final long FH_E_F_GET_BISINESSNUM = 90L;
    public static final long FH_E_F_ID_ALNUM_CHK = 71L;
    public static final long FH_E_F_ID_DUPLICATE = 70L;
    public static final long FH_E_F_ID_LENGTH = 72L;
    public static final long FH_E_F_INVALID_TYPE = 89L;
    public static final long FH_E_F_ISSUE_BANNED = 104L;
    public static final long FH_E_F_ISSUE_IMPOSSIBLE = 103L;
    public static final long FH_E_F_LICENSE_CHECK = 22L;
    public static final long FH_E_F_LICENSE_EXPIRED = 24L;
    public static final long FH_E_F_LOCKED = 29L;
    public static final long FH_E_F_LUA_CRASH = 64L;
    public static final long FH_E_F_LUA_ERRERR = 66L;
    public static final long FH_E_F_LUA_ERRGCMM = 67L;
    public static final long FH_E_F_LUA_LOADFAIL = 68L;
    public static final long FH_E_F_LUA_LOWMEM = 65L;
    public static final long FH_E_F_LUA_NEEDNATIVEUPDATE = 97L;
    public static final long FH_E_F_MAIL_DUPLICATE = 80L;
    public static final long FH_E_F_MAIL_INVAUTCD = 82L;
    public static final long FH_E_F_MAIL_SENDFAIL = 81L;
    public static final long FH_E_F_MAIL_WRONG_DOMAIN = 94L;
    public static final long FH_E_F_MALFORMAT = 13L;
    public static final long FH_E_F_MANY_CONTENT = 69L;
    public static final long FH_E_F_MEM_ALLOC = 17L;
    public static final long FH_E_F_MW24_CAPTCHA = 58L;
    public static final long FH_E_F_NAMECHECK_FAIL = 85L;
    public static final long FH_E_F_NEED_UPDATE = 115L;
    public static final long FH_E_F_NEED_VERIFY = 84L;
    public static final long FH_E_F_NONMEMBER = 87L;
    public static final long FH_E_F_NO_BALANCE = 42L;
    public static final long FH_E_F_NO_CERT = 255L;
    public static final long FH_E_F_NO_CONTENT = 25L;
    public static final long FH_E_F_NO_LICENSE = 23L;
    public static final long FH_E_F_NO_MORE_CONTRACT = 50L;
    public static final long FH_E_F_OVERTRY = 56L;
    public static final long FH_E_F_PHONE_AUTH = 40L;
    public static final long FH_E_F_PIN_ERROR = 105L;
    public static final long FH_E_F_PROCESSING = 96L;
    public static final long FH_E_F_PROTOCOL = 11L;
    public static final long FH_E_F_PW_CHR_REQ_ALP = 76L;
    public static final long FH_E_F_PW_CHR_REQ_NUM = 77L;
    public static final long FH_E_F_PW_CHR_REQ_SPL = 78L;
    public static final long FH_E_F_PW_CONTAIN_BIRTH = 99L;
    public static final long FH_E_F_PW_CONTAIN_ID = 100L;
    public static final long FH_E_F_PW_CONTAIN_NAME = 101L;
    public static final long FH_E_F_PW_CONTAIN_RRN = 102L;
    public static final long FH_E_F_PW_FAIL_OVER = 86L;
    public static final long FH_E_F_PW_LENGTH = 75L;
    public static final long FH_E_F_PW_REPEAT = 73L;
    public static final long FH_E_F_PW_SEQUENCE = 74L;
    public static final long FH_E_F_REGISTRATION = 14L;
    public static final long FH_E_F_REQUEST = 57L;
    public static final long FH_E_F_REQ_STOP = 111L;
    public static final long FH_E_F_ROLE_CHANGE = 15L;
    public static final long FH_E_F_RRN_WRONG = 98L;
    public static final long FH_E_F_SAUP_CLOSE = 48L;
    public static final long FH_E_F_SAUP_REST = 49L;
    public static final long FH_E_F_SERVICE_UNSTABLE = 95L;
    public static final long FH_E_F_SESSION_DUP = 43L;
    public static final long FH_E_F_SESSION_EXPIRED = 93L;
    public static final long FH_E_F_SM_CONNECT = 9L;
    public static final long FH_E_F_SSO = 10L;
    public static final long FH_E_F_SSO_FAIL = 26L;
    public static final long FH_E_F_STOP_PROGRESS = 88L;
    public static final long FH_E_F_SURVEY_ADDRESS = 110L;
    public static final long FH_E_F_SVR_CARD = 34L;
    public static final long FH_E_F_TARGET_N_EXIST = 30L;
    public static final long FH_E_F_THREAD_CREATE = 41L;
    public static final long FH_E_F_TIME_OVER = 16L;
    public static final long FH_E_F_TRANSFER = 91L;
    public static final long FH_E_F_VERSION_CHECK = 116L;
    public static final long FH_E_F_VID_MATCH = 54L;
    public static final long FH_E_F_WRONG_ACCESS = 35L;
    public static final long FH_E_F_WRONG_ADDRESS = 21L;
    public static final long FH_E_F_WRONG_RESPONSE = 31L;
    public static final long FH_E_F_WRONG_TYPE = 55L;
    public static final long FH_E_F_WRONG_VALUE = 28L;
    public static final long FH_E_N_APPLIED = 4L;
    public static final long FH_E_N_AUTH_FAIL = 2L;
    public static final long FH_E_N_CERT_ACCEPTIBLE = 53L;
    public static final long FH_E_N_ESSENTIAL_INFO = 6L;
    public static final long FH_E_N_INFO_EXTRACT = 5L;
    public static final long FH_E_N_NEED_OTP = 92L;
    public static final long FH_E_N_OWNER = 107L;
    public static final long FH_E_N_SECURITY_CHANGED = 109L;
    public static final long FH_E_N_SERVER_CONNECT = 1L;
    public static final long FH_E_N_SERVICE_TIME = 3L;
    public static final long FH_E_N_TRUST_NETWORK = 108L;
    public static final long FH_E_N_WRONG_CAPTCHA = 113L;
    public static final long FH_FSS100 = 18874368L;
    public static final int FH_FSS100_INDEX = 7;
    public static final long FH_FSS100_PENSEARCH = 18874369L;
    public static final long FH_GEPS = 3145728L;
    public static final long FH_GEPS_ACCOUNT_CHECK = 3145729L;
    public static final int FH_GEPS_INDEX = 2;
    public static final long FH_GEPS_PENSION_INFO = 3145730L;
    public static final long FH_GIRO = 553648128L;
    public static final long FH_GIRO_ALL = 553648129L;
    public static final int FH_GIRO_INDEX = 38;
    public static final long FH_GIRO_LOCALTAX = 553648130L;
    public static final long FH_GIRO_NONTAX_REVENUE = 553648131L;
    public static final long FH_GOV24 = 50331648L;
    public static final long FH_GOV24_ALIENREG = 50331657L;
    public static final long FH_GOV24_BUILDING = 50331659L;
    public static final long FH_GOV24_CASH = 50331661L;
    public static final long FH_GOV24_DEUNGLOGWONBU = 50331662L;
    public static final long FH_GOV24_GICHOS = 50331653L;
    public static final long FH_GOV24_HANBUMO = 50331654L;
    public static final int FH_GOV24_INDEX = 15;
    public static final long FH_GOV24_INNOUT = 50331656L;
    public static final long FH_GOV24_JANGAE = 50331651L;
    public static final long FH_GOV24_JIBANGSENAB = 50331655L;
    public static final long FH_GOV24_JUMINC = 50331652L;
    public static final long FH_GOV24_JUMIND = 50331650L;
    public static final long FH_GOV24_LAND = 50331660L;
    public static final long FH_GOV24_LIVINGIN = 50331658L;
    public static final long FH_GOV24_LOGIN = 50331649L;
    public static final long FH_HIRA = 83886080L;
    public static final int FH_HIRA_INDEX = 16;
    public static final long FH_HIRA_MY_PHARM = 83886081L;
    public static final long FH_IROS = 26214400L;
    public static final long FH_IROS_FIXDATE = 26214401L;
    public static final int FH_IROS_INDEX = 13;
    public static final long FH_KCB = -2143289344L;
    public static final long FH_KCB_CREDITRAISE = -2143289342L;
    public static final long FH_KCB_CREDITSUMMARY = -2143289343L;
    public static final int FH_KCB_INDEX = 27;
    public static final long FH_KNIA = 24117248L;
    public static final long FH_KNIA_CARINSUE = 24117249L;
    public static final int FH_KNIA_INDEX = 11;
    public static final long FH_KNIA_NEW_CARINSUE = 24117250L;
    public static final long FH_KRREPORT = 303038464L;
    public static final int FH_KRREPORT_INDEX = 31;
    public static final long FH_KRREPORT_SEARCH = 303038465L;
    /**
     * FH_KS_CR (4369) and FH_LIC_I3GM (7) mask to 0 under ~0xFFFFFL, so neither fits the
     * base-plus-offset layout of the document codes, and FH_LIC_I3GM has the same value as
     * FH_E_F_DECOMPRESS.
     */
    public static final long FH_KS_CR = 4369L;
    public static final long FH_KUCA = -2145386496L;
    public static final long FH_KUCA_CARSEARCH = -2145386495L;
    public static final int FH_KUCA_INDEX = 25;
    public static final long FH_LIC_I3GM = 7L;
    public static final long FH_MOHW = 25165824L;
    public static final int FH_MOHW_INDEX = 12;
    public static final long FH_MOHW_LCNSINFO = 25165825L;
    public static final long FH_MOLITA = 554696704L;
    public static final int FH_MOLITA_INDEX = 39;
    public static final long FH_MOLITA_REITS = 554696705L;
    public static final long FH_MPS = 4194304L;
    public static final long FH_MPS_ACCOUNT_CHECK = 4194305L;
    public static final int FH_MPS_INDEX = 3;
    public static final long FH_MYCAR = 23068672L;
    public static final int FH_MYCAR_INDEX = 10;
    public static final long FH_MYCAR_INSU = 23068673L;
    public static final long FH_NHIS = 536870912L;
    public static final long FH_NHIS_HEALTHCHECK = 536870917L;
    public static final int FH_NHIS_INDEX = 21;
    public static final long FH_NHIS_JAGEOK = 536870913L;
    /**
     * These option values are strings, not longs; FH_NHIS_JAGEOK_JIYOEK and FH_NHIS_USAGE_CHECK
     * are both "2", so a value alone does not tell which option set it came from.
     */
    public static final String FH_NHIS_JAGEOK_ALL = "0";
    public static final long FH_NHIS_JAGEOK_CHECK = 536870915L;
    public static final String FH_NHIS_JAGEOK_GAIPJA = "3";
    public static final String FH_NHIS_JAGEOK_JIKJANG = "1";
    public static final String FH_NHIS_JAGEOK_JIYOEK = "2";
    public static final long FH_NHIS_JINRYOHISTORY = 536870918L;
    public static final long FH_NHIS_MEDICAL_EXPENSES = 536870920L;
    public static final long FH_NHIS_NABBU = 536870914L;
    public static final long FH_NHIS_NABBU_SAUPJA = 536870921L;
    public static final long FH_NHIS_NPS_NABBU = 536870919L;
    public static final String FH_NHIS_USAGE_CHECK = "2";
    public static final String FH_NHIS_USAGE_JONGHAP = "8";
    public static final String FH_NHIS_USAGE_NYUNMALJS = "4";
    public static final String FH_NHIS_USAGE_SCHOOL = "6";
    public static final String FH_NHIS_USAGE_W_CHECK = "53";
    public static final String FH_NHIS_USAGE_W_GWAN = "30";
    public static final long FH_NHIS_WANNAB = 536870916L;
    /**
     * The FH_NICE_ values reuse small numbers across their three groups: FH_NICE_GENDER_M,
     * FH_NICE_MC_SKT and FH_NICE_NATION_FOREIGN are all 1, and the FH_NICE_MC_ codes run from 1 to
     * 6 with no 0.
     */
    public static final long FH_NICE_GENDER_F = 0L;
    public static final long FH_NICE_GENDER_M = 1L;
    public static final long FH_NICE_MC_KTF = 2L;
    public static final long FH_NICE_MC_KTM = 5L;
    public static final long FH_NICE_MC_LGM = 6L;
    public static final long FH_NICE_MC_LGT = 3L;
    public static final long FH_NICE_MC_SKM = 4L;
    public static final long FH_NICE_MC_SKT = 1L;
    public static final long FH_NICE_NATION_FOREIGN = 1L;
    public static final long FH_NICE_NATION_KOREA = 0L;
    public static final long FH_NPS = 268435456L;
    public static final long FH_NPS_GONGJE_NABBU = 268435460L;
    public static final int FH_NPS_INDEX = 20;
    public static final long FH_NPS_JOIN_HISTORY = 268435462L;
    public static final long FH_NPS_MEMBER_PAY = 268435459L;
    public static final long FH_NPS_NPS_JOIN = 268435458L;
    public static final long FH_NPS_PENSION_SUPPLY = 268435457L;
    public static final long FH_NPS_PREDICTION_PENSION = 268435461L;
    /**
     * Zero-padded two-character strings; turning them into numbers would make "01" into 1 and lose
     * the padding that the string form carries.
     */
    public static final String FH_NPS_USAGE_ETC = "04";
    public static final String FH_NPS_USAGE_GUMYOONG = "03";
    public static final String FH_NPS_USAGE_GWAN = "02";
    public static final String FH_NPS_USAGE_PERSONAL = "01";
    public static final long FH_NTS = 134217728L;
    public static final long FH_NTS_CASHRECEIPT = 134217741L;
    public static final long FH_NTS_CASHRECEIPT_SALES = 134217752L;
    public static final long FH_NTS_CASHRECEIPT_SUM = 134217753L;
    public static final long FH_NTS_CREDITCARD_SALES = 134217768L;
    public static final long FH_NTS_CREDITCARD_USE = 134217732L;
    public static final long FH_NTS_DEBITCARD_USE = 134217740L;
    public static final long FH_NTS_EDUCATIONEXPENSE = 134217748L;
    public static final long FH_NTS_ETAX_DETAIL = 134217761L;
    public static final long FH_NTS_ETAX_LIST = 134217760L;
    public static final long FH_NTS_ETAX_PERIOD_LIST = 134217762L;
    public static final long FH_NTS_ETAX_PERIOD_SUM = 134217766L;
    public static final long FH_NTS_ETAX_SIMPLETAX_SUM = 134217765L;
    public static final long FH_NTS_ETAX_SUM = 134217763L;
    public static final long FH_NTS_ETAX_TYPE_SUM = 134217767L;
    public static final long FH_NTS_ETAX_VAT_SUM = 134217764L;
    public static final long FH_NTS_FIN_REPORT = 134217749L;
    public static final long FH_NTS_GONGJE = 134217739L;
    public static final long FH_NTS_HIUUP = 134217738L;
    public static final int FH_NTS_INDEX = 19;
    public static final long FH_NTS_INSURANCE = 134217745L;
    /**
     * Two-digit string codes; FH_NTS_ITRFCD_ETC, FH_NTS_SUBMIT_ETC and FH_NTS_USAGE_ETC are all
     * "99", so these sets overlap in value and are told apart only by where they are passed.
     */
    public static final String FH_NTS_ITRFCD_ADD = "81";
    public static final String FH_NTS_ITRFCD_AGRICT = "55";
    public static final String FH_NTS_ITRFCD_BIZINCOME = "13";
    public static final String FH_NTS_ITRFCD_BLDGCELL = "89";
    public static final String FH_NTS_ITRFCD_BLDGLENT = "72";
    public static final String FH_NTS_ITRFCD_BREACH = "80";
    public static final String FH_NTS_ITRFCD_CHILDSUBSY = "20";
    public static final String FH_NTS_ITRFCD_CORP = "31";
    public static final String FH_NTS_ITRFCD_DECIPL = "84";
    public static final String FH_NTS_ITRFCD_DEFENCE = "51";
    public static final String FH_NTS_ITRFCD_DIVIDENED = "12";
    public static final String FH_NTS_ITRFCD_EDU = "60";
    public static final String FH_NTS_ITRFCD_EDUDIV = "62";
    public static final String FH_NTS_ITRFCD_EDUETC = "68";
    public static final String FH_NTS_ITRFCD_EDUFIN = "65";
    public static final String FH_NTS_ITRFCD_EDUINS = "66";
    public static final String FH_NTS_ITRFCD_EDUINT = "61";
    public static final String FH_NTS_ITRFCD_EDULIQ = "63";
    public static final String FH_NTS_ITRFCD_EDUSPEC = "67";
    public static final String FH_NTS_ITRFCD_EDUTRAF = "64";
    public static final String FH_NTS_ITRFCD_ETC = "99";
    public static final String FH_NTS_ITRFCD_ETCCURTRANSF = "83";
    public static final String FH_NTS_ITRFCD_ETCFIXPROPSELL = "91";
    public static final String FH_NTS_ITRFCD_ETCFORMPROPSELL = "97";
    public static final String FH_NTS_ITRFCD_ETCINCOME = "16";
    public static final String FH_NTS_ITRFCD_ETCJAB = "87";
    public static final String FH_NTS_ITRFCD_ETCPROP = "74";
    public static final String FH_NTS_ITRFCD_FINE = "76";
    public static final String FH_NTS_ITRFCD_FORESTINCOME = "23";
    public static final String FH_NTS_ITRFCD_FORFEIT = "78";
    public static final String FH_NTS_ITRFCD_GIFT = "33";
    public static final String FH_NTS_ITRFCD_GIVESUBSY = "18";
    public static final String FH_NTS_ITRFCD_GOVLENT = "85";
    public static final String FH_NTS_ITRFCD_INDEM = "79";
    public static final String FH_NTS_ITRFCD_INDIVCONSUMPT = "47";
    public static final String FH_NTS_ITRFCD_INHERIT = "32";
    public static final String FH_NTS_ITRFCD_INTEREST = "11";
    public static final String FH_NTS_ITRFCD_JONGHAP = "10";
    public static final String FH_NTS_ITRFCD_LANDCELL = "93";
    public static final String FH_NTS_ITRFCD_LANDLENT = "70";
    public static final String FH_NTS_ITRFCD_LIQUOR = "43";
    public static final String FH_NTS_ITRFCD_MNTSELL = "95";
    public static final String FH_NTS_ITRFCD_PENALTY = "77";
    public static final String FH_NTS_ITRFCD_PENINCOME = "17";
    public static final String FH_NTS_ITRFCD_PHONE = "44";
    public static final String FH_NTS_ITRFCD_PROPEVAL = "34";
    public static final String FH_NTS_ITRFCD_REALOVER = "36";
    public static final String FH_NTS_ITRFCD_REPLACE = "88";
    public static final String FH_NTS_ITRFCD_RETINCOME = "21";
    public static final String FH_NTS_ITRFCD_SECEXC = "45";
    public static final String FH_NTS_ITRFCD_SPECIAL = "42";
    public static final String FH_NTS_ITRFCD_STAMP = "46";
    public static final String FH_NTS_ITRFCD_SURCHARGE = "90";
    public static final String FH_NTS_ITRFCD_TEE = "59";
    public static final String FH_NTS_ITRFCD_TOTREAL = "57";
    public static final String FH_NTS_ITRFCD_TRAFFIC = "53";
    public static final String FH_NTS_ITRFCD_TRANSINCOME = "22";
    public static final String FH_NTS_ITRFCD_UNFAILINCOME = "35";
    public static final String FH_NTS_ITRFCD_VAT = "41";
    public static final String FH_NTS_ITRFCD_WORKIN = "14";
    public static final String FH_NTS_ITRFCD_WORKOUT = "15";
    public static final String FH_NTS_ITRFCD_WORKSUBSY = "19";
    public static final long FH_NTS_JEONGSAN = 134217733L;
    public static final long FH_NTS_JONGHAPSINGO = 134217735L;
    public static final long FH_NTS_JONGHAPSINGO_REPORT = 134217769L;
    /**
     * Five-character strings, the letter B followed by four digits. Several share a stem with a
     * long FH_NTS_ document code (FH_NTS_KIND_PIEUP and FH_NTS_PIEUP, for instance), but one is a
     * String and the other a long, and they are not interchangeable.
     */
    public static final String FH_NTS_KIND_BONGGUP = "B1013";
    public static final String FH_NTS_KIND_BUGAGOASE = "B4009";
    public static final String FH_NTS_KIND_DANWUIGOASE = "B0021";
    public static final String FH_NTS_KIND_GONGJE = "B1012";
    public static final String FH_NTS_KIND_HIUUP = "B0002";
    public static final String FH_NTS_KIND_JAEMUJEPYO = "B1003";
    public static final String FH_NTS_KIND_JONGHAP = "B1001";
    public static final String FH_NTS_KIND_MYUNSE = "B1002";
    public static final String FH_NTS_KIND_NABSE = "B0005";
    public static final String FH_NTS_KIND_NABSE_DAEGUM = "B0006";
    public static final String FH_NTS_KIND_NABSE_GITA = "B0007";
    public static final String FH_NTS_KIND_PIEUP = "B0012";
    public static final String FH_NTS_KIND_SASIL_CHAENAB = "B0101";
    public static final String FH_NTS_KIND_SASIL_DAEPYO = "B0106";
    public static final String FH_NTS_KIND_SASIL_JEONYONGGEYJOA = "B0110";
    public static final String FH_NTS_KIND_SASIL_NOSINGO = "B0103";
    public static final String FH_NTS_KIND_SASIL_PEYUP = "B0111";
    public static final String FH_NTS_KIND_SASIL_SAUPJA = "B0104";
    public static final String FH_NTS_KIND_SASIL_SAUPJABYUNGYUNG = "B0105";
    public static final String FH_NTS_KIND_SASIL_SAUPJAGONDONG = "B0107";
    public static final String FH_NTS_KIND_SASIL_SAUPJAMALSO = "B0108";
    public static final String FH_NTS_KIND_SASIL_SOBISEWHANGEUP = "B0112";
    public static final String FH_NTS_KIND_SASIL_SODEUKGONGJE = "B0102";
    public static final String FH_NTS_KIND_SAUP = "B1010";
    public static final String FH_NTS_KIND_SAUPJA = "B0001";
    public static final String FH_NTS_KIND_SODEUK_CHECK = "B1016";
    public static final long FH_NTS_MEDICALEXPENSE = 134217747L;
    public static final long FH_NTS_MYOUNSESUIP = 134217734L;
    public static final long FH_NTS_NABSE = 134217736L;
    public static final long FH_NTS_NABSE_INFO = 134217751L;
    public static final long FH_NTS_NATIONALPENSION = 134217744L;
    public static final long FH_NTS_NHEALTHINSURANCE = 134217743L;
    public static final long FH_NTS_PENSIONSAVINGS = 134217742L;
    public static final long FH_NTS_PIEUP = 134217737L;
    /**
     * These item codes sit 257 to 268 (0x101 to 0x10C) above FH_NTS, e.g. FH_NTS_SASIL_CHAENAB
     * 134217985 - 134217728 = 257, so they still mask back to FH_NTS.
     */
    public static final long FH_NTS_SASIL_CHAENAB = 134217985L;
    public static final long FH_NTS_SASIL_DAEPYO = 134217990L;
    public static final long FH_NTS_SASIL_JEONYONGGEYJOA = 134217994L;
    public static final long FH_NTS_SASIL_NOSINGO = 134217987L;
    public static final long FH_NTS_SASIL_PEYUP = 134217995L;
    public static final long FH_NTS_SASIL_SAUPJA = 134217988L;
    public static final long FH_NTS_SASIL_SAUPJABYUNGYUNG = 134217989L;
    public static final long FH_NTS_SASIL_SAUPJAGONDONG = 134217991L;
    public static final long FH_NTS_SASIL_SAUPJAMALSO = 134217992L;
    public static final long FH_NTS_SASIL_SOBISEWHANGEUP = 134217996L;
    public static final long FH_NTS_SASIL_SODEUKGONGJE = 134217986L;
    public static final long FH_NTS_SAUPJA = 134217730L;
    public static final long FH_NTS_SAUPJA_LIST = 134217746L;
    public static final long FH_NTS_SODEUK = 134217729L;
    /**
     * The offsets here are 0x10001, 0x20001 and 0x40001 (134283265, 134348801 and 134479873 minus
     * 134217728), all below 0x100000, so these three also mask to FH_NTS despite their larger
     * values.
     */
    public static final long FH_NTS_SODEUK_BONGGUP = 134283265L;
    public static final long FH_NTS_SODEUK_CHECK = 134217750L;
    public static final long FH_NTS_SODEUK_JONGHAP = 134479873L;
    public static final long FH_NTS_SODEUK_SAUP = 134348801L;
    public static final String FH_NTS_SUBMIT_ETC = "99";
    public static final String FH_NTS_SUBMIT_GEURAE = "04";
    public static final String FH_NTS_SUBMIT_GUMYOONG = "01";
    public static final String FH_NTS_SUBMIT_GWAN = "02";
    public static final String FH_NTS_SUBMIT_JOHAP = "03";
    public static final String FH_NTS_SUBMIT_SCHOOL = "05";
    public static final String FH_NTS_USAGE_CARD = "08";
    public static final String FH_NTS_USAGE_CONTRACT = "01";
    public static final String FH_NTS_USAGE_ETC = "99";
    public static final String FH_NTS_USAGE_GUMYOONG = "07";
    public static final String FH_NTS_USAGE_GUNBO = "06";
    public static final String FH_NTS_USAGE_GWAN = "03";
    public static final String FH_NTS_USAGE_LOAN = "04";
    public static final String FH_NTS_USAGE_SUGUM = "02";
    public static final String FH_NTS_USAGE_VISA = "05";
    public static final long FH_NTS_VAT_GWASE = 134217731L;
    public static final long FH_PAYINFO = 2097152L;
    public static final long FH_PAYINFO_AUTOCARD = 2097156L;
    public static final long FH_PAYINFO_AUTODEBIT = 2097154L;
    public static final long FH_PAYINFO_AUTOTRANS = 2097155L;
    /**
     * Bank identifiers as three-digit strings with leading zeros, e.g. FH_PAYINFO_BANK_SAU is
     * "002"; handling them as numbers would drop the zeros.
     */
    public static final String FH_PAYINFO_BANK_BS = "032";
    public static final String FH_PAYINFO_BANK_CT = "027";
    public static final String FH_PAYINFO_BANK_DG = "031";
    public static final String FH_PAYINFO_BANK_HANA = "081";
    public static final String FH_PAYINFO_BANK_JB = "037";
    public static final String FH_PAYINFO_BANK_JJ = "035";
    public static final String FH_PAYINFO_BANK_K = "089";
    public static final String FH_PAYINFO_BANK_KJ = "034";
    public static final String FH_PAYINFO_BANK_KKO = "090";
    public static final String FH_PAYINFO_BANK_KM = "004";
    public static final String FH_PAYINFO_BANK_KN = "039";
    public static final String FH_PAYINFO_BANK_KU = "003";
    public static final String FH_PAYINFO_BANK_NH = "011";
    public static final String FH_PAYINFO_BANK_SAU = "002";
    public static final String FH_PAYINFO_BANK_SC = "023";
    public static final String FH_PAYINFO_BANK_SH = "088";
    public static final String FH_PAYINFO_BANK_SUH = "007";
    public static final String FH_PAYINFO_BANK_WR = "020";
    public static final int FH_PAYINFO_INDEX = 1;
    public static final long FH_PAYINFO_MY_ACCOUNT_ALL = 2097153L;
    public static final long FH_RECALL = 100663296L;
    public static final long FH_RECALL_CAR = 100663297L;
    public static final int FH_RECALL_INDEX = 17;
    public static final long FH_SCF = 16777216L;
    public static final long FH_SCF_GAJOK = 16777218L;
    public static final long FH_SCF_GIBON = 16777217L;
    public static final long FH_SCF_GIBON_UC = 16777221L;
    public static final long FH_SCF_HONIN = 16777220L;
    public static final int FH_SCF_INDEX = 5;
    public static final String FH_SCF_USAGE_CHECK = "01";
    public static final String FH_SCF_USAGE_COURT = "06";
    public static final String FH_SCF_USAGE_ETC = "10";
    public static final String FH_SCF_USAGE_FMYRT = "04";
    public static final String FH_SCF_USAGE_NYUNMALJS = "05";
    public static final String FH_SCF_USAGE_SCHOOL = "02";
    public static final String FH_SCF_USAGE_SINBUN = "03";
    public static final long FH_SCJ = 17825792L;
    public static final long FH_SCJ_CHOBON = 17825794L;
    public static final long FH_SCJ_DEUNGBON = 17825793L;
    public static final int FH_SCJ_INDEX = 6;
    public static final long FH_SCOURT = 286261248L;
    public static final int FH_SCOURT_INDEX = 30;
    public static final long FH_SCOURT_SEARCH = 286261249L;
    public static final long FH_SCOURT_SH_SEARCH = 286261250L;
    public static final long FH_SCR = 33554432L;
    public static final long FH_SCR_BDS_REQEVENT = 33554449L;
    public static final long FH_SCR_BEOPIN = 33554434L;
    public static final long FH_SCR_BI_REQEVENT = 33554450L;
    public static final long FH_SCR_BUDONGSAN = 33554433L;
    public static final long FH_SCR_DONGSAN = 33554436L;
    public static final int FH_SCR_INDEX = 14;
    public static final long FH_SEXOFF = 319815680L;
    public static final int FH_SEXOFF_INDEX = 32;
    public static final long FH_SEXOFF_SEARCH = 319815681L;
    public static final long FH_SGI = 336592896L;
    public static final int FH_SGI_INDEX = 33;
    public static final long FH_SGI_SEARCH = 336592897L;
    public static final long FH_TP = 5242880L;
    public static final long FH_TP_ACCOUNT_CHECK = 5242881L;
    public static final int FH_TP_INDEX = 4;
    public static final long FH_WETAX = 22020096L;
    public static final long FH_WETAX_ENVIMPRVPAY = 22020099L;
    public static final int FH_WETAX_INDEX = 9;
    public static final long FH_WETAX_NABBU = 22020097L;
    public static final long FH_WETAX_NABBU_RESULT = 22020098L;

    static {
        // Runs once when the class is first initialised, before any constructor; every native
        // method, including the SetDeviceInfoNative call made by both constructors, depends on it.
        // If the library cannot be found, UnsatisfiedLinkError aborts class initialisation and no
        // OmniDoc can be created.
        System.loadLibrary("omniDoc");
    }

    /**
     * Sends device details only; no script directory reaches the native side from this
     * constructor, unlike the Context form.
     */
    public OmniDoc() {
        SetDeviceInfo(Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE);
    }

    /**
     * Context 의 파일 디렉터리를 스크립트 디렉터리로 지정하여 생성함
     * @param context 어플리케이션의 Context
     */
    public OmniDoc(Context context) {
        // Device details are sent exactly as in the no-argument constructor, before the directory
        // is set.
        SetDeviceInfo(Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE);

        // getFilesDir gives the app's private files directory; mkdir creates only that last level
        // and its boolean result is ignored, so SetScriptDir is called with the path even if
        // creation failed.
        File dir = context.getFilesDir();
        if(!dir.exists())
            dir.mkdir();

        // The absolute path string is what the native side receives; SetScriptDir's int result is
        // dropped, so a failure there is not visible to the caller.
        SetScriptDir(dir.getAbsolutePath());
    }

    /**
     * 문서 이름(상수명 또는 문서 코드)을 문서 코드값으로 변환함
     * @param docName 문서 이름
     * @return 문서 코드값, 없으면 -1
     */
    public static long ParseDocName(String docName) {
        // The map is rebuilt with 114 puts on every call. Keys are exact, case-sensitive strings
        // of two kinds, constant names such as FH_SCF_GIBON and short codes such as ES001, and
        // both kinds map to the same value.
        Map<String, Long> map = new HashMap<>();
        map.put("FH_SCF_GIBON", 16777217L);
        map.put("ES001", 16777217L);
        map.put("FH_SCF_GAJOK", 16777218L);
        map.put("ES002", 16777218L);
        map.put("FH_SCF_HONIN", 16777220L);
        map.put("ES003", 16777220L);
        // FH_SCF_GIBON_UC has only its constant-name key; FH_NTS_HIUUP, FH_NTS_SAUPJA_LIST, the
        // FH_NTS_SASIL_ entries, FH_GOV24_JANGAE, FH_GOV24_GICHOS, FH_GOV24_HANBUMO and
        // FH_4INSU_WANNAB likewise have no short-code alias.
        map.put("FH_SCF_GIBON_UC", 16777221L);
        map.put("FH_NTS_SODEUK_BONGGUP", 134283265L);
        map.put("HT001", 134283265L);
        map.put("FH_NTS_SODEUK_SAUP", 134348801L);
        map.put("HT002", 134348801L);
        map.put("FH_NTS_SODEUK_JONGHAP", 134479873L);
        map.put("HT003", 134479873L);
        map.put("FH_NTS_SAUPJA", 134217730L);
        map.put("HT004", 134217730L);
        map.put("FH_NTS_VAT_GWASE", 134217731L);
        map.put("HT005", 134217731L);
        map.put("FH_NTS_CREDITCARD_USE", 134217732L);
        map.put("HT006", 134217732L);
        map.put("FH_NTS_JEONGSAN", 134217733L);
        map.put("HT007", 134217733L);
        map.put("FH_NTS_MYOUNSESUIP", 134217734L);
        // Short codes do not follow value order: FH_NTS_MYOUNSESUIP is HT018 between HT007 and
        // HT008, and FH_NTS_NABSE is HT010 while the next value, FH_NTS_PIEUP, is HT009.
        map.put("HT018", 134217734L);
        map.put("FH_NTS_JONGHAPSINGO", 134217735L);
        map.put("HT008", 134217735L);
        map.put("FH_NTS_NABSE", 134217736L);
        map.put("HT010", 134217736L);
        map.put("FH_NTS_PIEUP", 134217737L);
        map.put("HT009", 134217737L);
        map.put("FH_NTS_HIUUP", 134217738L);
        map.put("FH_NTS_GONGJE", 134217739L);
        map.put("HT011", 134217739L);
        map.put("FH_NTS_DEBITCARD_USE", 134217740L);
        map.put("HT012", 134217740L);
        map.put("FH_NTS_CASHRECEIPT", 134217741L);
        map.put("HT013", 134217741L);
        map.put("FH_NTS_PENSIONSAVINGS", 134217742L);
        map.put("HT014", 134217742L);
        map.put("FH_NTS_NHEALTHINSURANCE", 134217743L);
        map.put("HT015", 134217743L);
        map.put("FH_NTS_NATIONALPENSION", 134217744L);
        map.put("HT016", 134217744L);
        map.put("FH_NTS_INSURANCE", 134217745L);
        map.put("HT017", 134217745L);
        map.put("FH_NTS_MEDICALEXPENSE", 134217747L);
        map.put("HT019", 134217747L);
        map.put("FH_NTS_EDUCATIONEXPENSE", 134217748L);
        map.put("HT020", 134217748L);
        map.put("FH_NTS_FIN_REPORT", 134217749L);
        map.put("HT021", 134217749L);
        map.put("FH_NTS_SODEUK_CHECK", 134217750L);
        map.put("HT022", 134217750L);
        map.put("FH_NTS_NABSE_INFO", 134217751L);
        map.put("HT023", 134217751L);
        map.put("FH_NTS_SAUPJA_LIST", 134217746L);
        map.put("FH_NTS_SASIL_CHAENAB", 134217985L);
        map.put("FH_NTS_SASIL_SODEUKGONGJE", 134217986L);
        map.put("FH_NTS_SASIL_NOSINGO", 134217987L);
        map.put("FH_NTS_SASIL_SAUPJA", 134217988L);
        map.put("FH_NTS_SASIL_SAUPJABYUNGYUNG", 134217989L);
        map.put("FH_NTS_SASIL_DAEPYO", 134217990L);
        map.put("FH_NTS_SASIL_SAUPJAGONDONG", 134217991L);
        map.put("FH_NTS_SASIL_SAUPJAMALSO", 134217992L);
        map.put("FH_NTS_SASIL_JEONYONGGEYJOA", 134217994L);
        map.put("FH_NTS_SASIL_PEYUP", 134217995L);
        // FH_NPS_PENSION is a key with no matching field in this class; it maps to the same value
        // as FH_NPS_PENSION_SUPPLY and NP001.
        map.put("FH_NPS_PENSION", 268435457L);
        map.put("FH_NPS_PENSION_SUPPLY", 268435457L);
        map.put("NP001", 268435457L);
        map.put("FH_NPS_NPS_JOIN", 268435458L);
        map.put("NP002", 268435458L);
        map.put("FH_NPS_MEMBER_PAY", 268435459L);
        map.put("NP003", 268435459L);
        map.put("FH_NPS_GONGJE_NABBU", 268435460L);
        map.put("NP004", 268435460L);
        map.put("FH_NHIS_JAGEOK", 536870913L);
        map.put("NH001", 536870913L);
        map.put("FH_NHIS_NABBU", 536870914L);
        map.put("NH002", 536870914L);
        map.put("FH_NHIS_JAGEOK_CHECK", 536870915L);
        map.put("NH006", 536870915L);
        map.put("FH_NHIS_WANNAB", 536870916L);
        map.put("NH003", 536870916L);
        map.put("FH_NHIS_HEALTHCHECK", 536870917L);
        map.put("NH004", 536870917L);
        map.put("FH_NHIS_JINRYOHISTORY", 536870918L);
        map.put("NH005", 536870918L);
        map.put("FH_NHIS_NPS_NABBU", 536870919L);
        map.put("NH007", 536870919L);
        map.put("FH_4INSU_GAIB", 1073741825L);
        map.put("4I001", 1073741825L);
        map.put("FH_4INSU_WANNAB", 1073741826L);
        map.put("FH_ECAR_DEUNGLOGWONBU", -2147483647L);
        map.put("EC001", -2147483647L);
        map.put("FH_GOV24_LOGIN", 50331649L);
        map.put("GV000", 50331649L);
        map.put("FH_GOV24_JUMIND", 50331650L);
        map.put("GV001", 50331650L);
        map.put("FH_GOV24_JANGAE", 50331651L);
        map.put("FH_GOV24_JUMINC", 50331652L);
        map.put("GV002", 50331652L);
        map.put("FH_GOV24_GICHOS", 50331653L);
        map.put("FH_GOV24_HANBUMO", 50331654L);
        map.put("FH_GOV24_JIBANGSENAB", 50331655L);
        map.put("GV003", 50331655L);
        map.put("FH_GOV24_INNOUT", 50331656L);
        map.put("GV006", 50331656L);
        map.put("FH_GOV24_ALIENREG", 50331657L);
        map.put("GV004", 50331657L);
        map.put("FH_GOV24_LIVINGIN", 50331658L);
        map.put("GV005", 50331658L);
        map.put("FH_SCJ_DEUNGBON", 17825793L);
        map.put("ES005", 17825793L);
        map.put("FH_SCJ_CHOBON", 17825794L);
        map.put("ES006", 17825794L);
        // HashMap.get accepts a null key and finds nothing, so a null docName also yields -1. No
        // document code declared here has the value -1, so the miss marker cannot collide with a
        // real code. Example: "HT001" returns 134283265.
        Long code = map.get(docName);
        return code != null ? code.longValue() : -1L;
    }

    /**
     * SetScriptDir is called only from the Context constructor, and SetDeviceInfoNative only
     * through SetDeviceInfo, which reshapes the version string first.
     */
    private native int SetScriptDir (String path);
    private native int SetDeviceInfoNative (String manufacturer, String deviceName, String osVersion);

    /**
     * <b>디바이스 정보 관련 설정</b><br>
     * 제조사, 모델명, OS 버전을 네이티브 쪽으로 전달
     * @param manufacturer : 제조사
     * @param model_name : 디바이스 모델명
     * @param os_version : OS 버전
     * @return 네이티브 함수의 반환값
     */
    private int SetDeviceInfo(String manufacturer, String model_name, String os_version) {
        // OS 버전을 최소 x.y.z 형태가 되도록 ".0" 을 덧붙인 후 "Android_x_y_z" 형태로 전달함
        for(int i=os_version.length() - os_version.replace(".", "").length(); i<2; i++){
            os_version += ".0";
        }

        // Dots then become underscores after the Android_ prefix, so "13.0.0" is sent as
        // "Android_13_0_0"; manufacturer and model pass through unchanged.
        return SetDeviceInfoNative(
                manufacturer,
                model_name,
                "Android_" + os_version.replace(".", "_")
        );
    }

    /**
     * Reads a whole file into a new array sized from File.length(); IOExceptions propagate, and
     * readFileFromPath, the only caller, turns them into a null result.
     */
    private byte[] read(File file) throws IOException {
        // An array length is an int, so a file longer than Integer.MAX_VALUE bytes cannot fit in
        // one buffer and is refused before allocation.
        if (file.length() > Integer.MAX_VALUE) {
            throw new IOException("File is Too big");
        }
        // A missing file reports length 0, and FileInputStream then throws FileNotFoundException,
        // an IOException. An existing empty file gets a zero-length buffer, on which read returns
        // 0 rather than -1, so the result is an empty array.
        byte[] buffer = new byte[(int) file.length()];
        InputStream stream = null;
        try {
            stream = new FileInputStream(file);
            // -1 means the stream ended before a single byte arrived, i.e. the file became empty
            // after its length was taken.
            if (stream.read(buffer) == -1) {
                throw new IOException("EOF reached while trying to read the whole file");
            }
        } finally {
            // Close errors are swallowed, so they neither hide an exception thrown by read nor
            // fail a read that already filled the buffer.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) { }
            }
        }
        return buffer;
    }

    /**
     * 지정 경로에서 target_name 파일을 읽음.
     * 같은 이름의 파일이 여러 개인 경우, 인증서 만료일(signCert.der)이 가장 늦은 것(같으면 최근 수정된 것)을 선택하고
     * 인증서가 아닌 파일은 선택된 인증서와 같은 순번의 파일을 읽음.
     */
    private byte[] readFileFromPath(String certpath, final String target_name) {
        // Listing never throws IOException, but each read in the search can; any such failure ends
        // at the catch below and becomes a null result.
        try {
            File dir = new File(certpath);
            // Matches names equal to target_name ignoring case, so on a case-sensitive file system
            // one directory can give several matches such as signCert.der and SIGNCERT.DER.
            // listFiles returns null when certpath is not a listable directory.
            File[] files = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File parent, String name) {
                    return name.equalsIgnoreCase(target_name);
                }
            });
            // A null listing falls straight through to the final return null.
            if (files != null) {
                // File.compareTo orders by path string, giving a fixed order so that index i
                // refers to the same position in both the target list and the certificate list.
                Arrays.sort(files);
                // With several matches, the certificate with the latest expiry decides which copy
                // is used; with exactly one, it is read directly further down with no expiry
                // check.
                if (files.length > 1) {
                    File[] certFiles;
                    boolean isCert;
                    // For a non-certificate target such as signPri.key, the certificate variants
                    // in the same directory are listed and sorted the same way, and the index of
                    // the winning certificate picks the target copy.
                    if (!target_name.equalsIgnoreCase("signCert.der")) {
                        certFiles = dir.listFiles(new FilenameFilter() {
                            @Override
                            public boolean accept(File parent, String name) {
                                return name.equalsIgnoreCase("signCert.der");
                            }
                        });
                        // Null here means the directory could not be listed; an empty array
                        // instead leaves selectedCert null after the loop, which also returns
                        // null.
                        if (certFiles == null) {
                            return null;
                        }
                        Arrays.sort(certFiles);
                        isCert = false;
                    } else {
                        // When the target is signCert.der itself, the matches are the
                        // certificates, and the winner's bytes already read in the loop are
                        // returned without reading the file again.
                        certFiles = files;
                        isCert = true;
                    }
                    // Running maximum over the certificates: latest holds the best expiry so far,
                    // lastModified the file time of that candidate, and selected and selectedCert
                    // its index and bytes.
                    long lastModified = 0L;
                    int selected = -1;
                    byte[] selectedCert = null;
                    Date latest = null;
                    // Example with certificates at indexes 0, 1 and 2, expiries E1, E2 and E2 with
                    // E1 earlier, and modified times 100, 200 and 150: index 0 becomes the first
                    // pick, index 1 wins with a later expiry, and index 2 ties on expiry but 150
                    // is not above 200, so it is skipped and selected ends at 1.
                    for (int i = 0; i < certFiles.length; i++) {
                        File certFile = certFiles[i];
                        byte[] cert = read(certFile);
                        // Each certificate is read whole and its expiry text is requested from the
                        // native side with CERT_NOTAFTER; a read failure leaves the loop through
                        // the IOException catch.
                        String notAfter = CertInfoData(cert, CERT_NOTAFTER);
                        // Only a leading yyyy-MM-dd date counts, parsed in the default time zone,
                        // so two certificates that expire on the same day compare equal and the
                        // tie goes to file time.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        Date date;
                        try {
                            // A certificate whose expiry text does not parse is skipped instead of
                            // ending the whole search.
                            date = format.parse(notAfter);
                        } catch (ParseException e) {
                            continue;
                        }
                        // A candidate replaces the pick when there is none yet, when its date is
                        // strictly later, or when the dates are equal and its file was modified
                        // strictly later; an earlier date is always skipped.
                        if (latest != null && !date.after(latest)) {
                            if (!date.equals(latest) || certFile.lastModified() <= lastModified) {
                                continue;
                            }
                        }
                        // Keeping the winner's file time is what lets a later candidate with an
                        // equal date be compared against it.
                        lastModified = certFile.lastModified();
                        selected = i;
                        selectedCert = cert;
                        latest = date;
                    }
                    // Reached with null when no certificate gave a parseable date, which includes
                    // an empty certificate list.
                    if (selectedCert == null) {
                        return null;
                    }
                    if (isCert) {
                        return selectedCert;
                    }
                    // The target file is read from files at the winning certificate's sorted
                    // position, so the name variants of both files need to sort in matching order.
                    return read(files[selected]);
                }
                // A single match needs no ranking; with zero matches neither branch runs and the
                // method returns null.
                if (files.length == 1) {
                    return read(files[0]);
                }
            }
        } catch (IOException e) { }
        // Null covers every failure: an unlistable directory, no match, no dated certificate, or
        // an IOException.
        return null;
    }

    /**
     * 바이트열이 UTF-8 인코딩 규칙(선행 바이트와 연속 바이트)에 맞는지 검사함
     */
    private static boolean validate(byte[] data) {
        // Walks the bytes once: bytes with the high bit clear (ASCII) pass as they are, and each
        // byte with the high bit set must start a well-formed multi-byte sequence. An empty array
        // returns true.
        for (int i = 0; i < data.length; i++) {
            // The masks work on the sign-extended int, so a byte such as 0xB0, which is -80 as a
            // Java byte, still gives 0x80 here.
            if ((data[i] & 0x80) != 0) {
                int length;
                // The lead byte gives the sequence length: 110xxxxx is 2, 1110xxxx 3, 11110xxx 4,
                // and the older 5- and 6-byte forms 111110xx and 1111110x are accepted too;
                // overlong forms and code-point limits are not checked.
                if ((data[i] & 0xe0) == 0xc0) {
                    length = 2;
                } else if ((data[i] & 0xf0) == 0xe0) {
                    length = 3;
                } else if ((data[i] & 0xf8) == 0xf0) {
                    length = 4;
                } else if ((data[i] & 0xfc) == 0xf8) {
                    length = 5;
                } else {
                    // Any other byte with the high bit set fails, including a stray continuation
                    // byte 10xxxxxx and the bytes 0xFE and 0xFF. An EUC-KR lead byte such as 0xB0
                    // has top bits 1011, which match no lead pattern, so it fails here.
                    if ((data[i] & 0xfe) != 0xfc) {
                        return false;
                    }
                    length = 6;
                }
                // Consumes length-1 continuation bytes, each of the form 10xxxxxx: for C3 A9, C3
                // gives length 2, A9 & 0xC0 is 0x80, and the pair passes. Running past the end of
                // the array means a truncated sequence, which fails.
                while (--length > 0) {
                    i++;
                    if (i >= data.length) {
                        return false;
                    }
                    if ((data[i] & 0xc0) != 0x80) {
                        return false;
                    }
                }
            }
        }
        // Pure ASCII also ends here, so callers decode it as UTF-8, which gives the same
        // characters EUC-KR would for those bytes.
        return true;
    }

    /**
     * Encodes name as EUC-KR bytes and forwards everything else unchanged to the private native
     * overload; a null name throws NullPointerException from getBytes.
     */
    public int CONTIPhoneAuth(long ProcHandle, int index, String name, String value1, String value2, String value3, String value4, String value5, String value6) {
        try {
            return CONTIPhoneAuth(ProcHandle, index, name.getBytes("euc-kr"), value1, value2, value3, value4, value5, value6);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // -3 is this wrapper's own result for a missing EUC-KR charset; the native call is not
            // made in that case.
            return -3;
        }
    }

    /**
     * Same name conversion as CONTIPhoneAuth, returning null rather than -3 when the charset is
     * missing.
     */
    public byte[][] CONTIPhoneCaptcha(long ProcHandle, int index, String name, String value1, String value2, String value3) {
        try {
            return CONTIPhoneCaptcha(ProcHandle, index, name.getBytes("euc-kr"), value1, value2, value3);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * These natives take the name already as bytes; being private, they are reached only through
     * the two String wrappers above.
     */
    private native int CONTIPhoneAuth(long ProcHandle, int index, byte[] name, String value1, String value2, String value3, String value4, String value5, String value6);
    private native byte[][] CONTIPhoneCaptcha(long ProcHandle, int index, byte[] name, String value1, String value2, String value3);

    public native long CFAInit();
    public native void CFAFree(long hFreeHandle);
    public native Err CFAPhoneAuthRequest(long ProcHandle, String value1, String value2, String value3, String value4, String value5);
    public native Captcha CFAPhoneCaptcha(long ProcHandle, String value);
    public native Err CFAVerifyPhoneAuth(long ProcHandle, String authcode);

    public native long CONTKInit();
    public native Err CONTKPhoneAuthRequest(long ProcHandle, byte[] authnum, String value1, String value2, String value3, String value4);
    public native Captcha CONTKPhoneCaptcha(long ProcHandle, int index);
    public native Err CONTKVerifyPhoneAuth(long ProcHandle, String authcode);
    public native void CONTIReset();

    public native long EcleanInit();
    public native Err EcleanPhoneAuthRequest(long ProcHandle, byte[] authnum, String value1, String value2, String value3, String value4);
    public native Captcha EcleanPhoneCaptcha(long ProcHandle, int index);
    public native Err EcleanVerifyPhoneAuth(long ProcHandle, String authcode);

    /**
     * <pre>
     * 인증서 경로로부터 인증서/개인키를 읽어 발행 처리함
     * </pre>
     * @param certpath 인증서가 저장된 디렉터리 경로 <br>
     * @param userid 아이디, null 이면 빈 문자열로 처리 <br>
     * @param userpwd 비밀번호(euc-kr 로 변환하여 전달) <br>
     * @return int[] 네이티브 함수의 결과
     */
    public int[] CertIssue(byte[] certpath, String userid, String userpwd, String jumin, String tel_prefix, int svc_code, long push_token) {
        // cert and privKey stay null when certpath is null, and each can also come back null when
        // its file is missing or unreadable; the native call is made in every case.
        byte[] cert = null, privKey = null;

        // A null id becomes the empty string, so the String overload of CertIssueDataNative never
        // receives null for userid from here.
        if(userid == null) userid = "";

        // certpath holds the directory path as bytes; the readers decode it with the platform
        // default charset and pick the newest signCert.der and its matching signPri.key.
        if(certpath != null){
            cert = readCertFromPath(certpath);
            privKey = readKeyFromPath(certpath);
        }

        // pwd stays null when userpwd is null or EUC-KR is unsupported; in the second case a stack
        // trace is printed and the native call still goes ahead with a null password.
        byte[] pwd = null;

        try {
            if(userpwd != null)
                pwd = userpwd.getBytes("euc-kr");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // push_token fills the native's last parameter, which the native declaration names
        // return_code; the String-userid overload is chosen because userid is a String here.
        return CertIssueDataNative(cert, privKey, userid, pwd, jumin, tel_prefix, svc_code, push_token);
    }

    /**
     * <pre>
     * 인증서 경로로부터 인증서/개인키를 읽어 발행 처리함
     * </pre>
     * @param certpath 인증서가 저장된 디렉터리 경로 <br>
     * @param userid 아이디, null 이면 빈 바이트열로 처리 <br>
     * @param userpwd 비밀번호(euc-kr 로 변환하여 전달) <br>
     * @return int[] 네이티브 함수의 결과
     */
    public int[] CertIssue(byte[] certpath, byte[] userid, String userpwd, String jumin, String tel_prefix, int svc_code, long push_token) {
        // Same flow as the String-id CertIssue; only the id type differs, and it selects the
        // byte[] overload of CertIssueDataNative.
        byte[] cert = null, privKey = null;

        // "".getBytes() is a zero-length array, so the native receives an empty id rather than
        // null.
        if(userid == null) userid = "".getBytes();

        if(certpath != null){
            cert = readCertFromPath(certpath);
            privKey = readKeyFromPath(certpath);
        }

        byte[] pwd = null;

        try {
            if(userpwd != null)
                pwd = userpwd.getBytes("euc-kr");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return CertIssueDataNative(cert, privKey, userid, pwd, jumin, tel_prefix, svc_code, push_token);
    }

    /**
     * <pre>
     * 인증서만 읽어(개인키 없이) 발행 처리함
     * </pre>
     */
    public int[] CertIssueCallback(byte[] certpath, byte[] userid, String userpwd, String jumin, String tel_prefix, int svc_code, long push_token) {
        // Unlike CertIssue, no signPri.key is read; privKey is passed as null to the native.
        if(userid == null) userid = "".getBytes();

        byte[] pwd = null;
        // A null certpath yields a null certificate without touching the file system.
        byte[] cert = certpath != null ? readCertFromPath(certpath) : null;

        try {
            if(userpwd != null)
                pwd = userpwd.getBytes("euc-kr");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return CertIssueDataNative(cert, null, userid, pwd, jumin, tel_prefix, svc_code, push_token);
    }

    /**
     * Unlike the byte[]-id overload, userpwd is encoded without a null check, so a null password
     * throws NullPointerException; an unsupported charset returns null and skips the native call.
     */
    public int[] CertIssueData(byte[] cert, byte[] privKey, String userid, String userpwd, String jumin, String tel_prefix, int svc_code, long push_token) {
        try {
            return CertIssueDataNative(cert, privKey, userid, userpwd.getBytes("euc-kr"), jumin, tel_prefix, svc_code, push_token);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * <pre>
     * 인증서를 입력받아 발행처리함
     * </pre>
     * @param cert 인증서를 바이트열 형태로 전달 <br>
     * @param privKey 개인키를 바이트열 형태로 전달 <br>
     * @param userid 아이디 <br>
     * @param userpwd 비밀번호(euc-kr 로 변환하여 전달) <br>
     * @return int[] 네이티브 함수의 결과
     */
    public int[] CertIssueData(byte[] cert, byte[] privKey, byte[] userid, String userpwd, String jumin, String tel_prefix, int svc_code, long push_token) {
        // A null or unencodable password becomes a null pwd, and the native is still called with
        // it.
        byte[] pwd = null;

        try {
            if(userpwd != null)
                pwd = userpwd.getBytes("euc-kr");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return CertIssueDataNative(cert, privKey, userid, pwd, jumin, tel_prefix, svc_code, push_token);
    }

    /** <pre>
     * 발행 재시도
     * </pre>
     * @param certpath 인증서가 저장된 디렉터리 경로 <br>
     * @return int[] 네이티브 함수의 결과
     */
    public int[] CertIssueRetry(byte[] certpath, String userid, String userpwd, String jumin, String tel_prefix, int svc_code, long push_token){
        // Unlike CertIssue, a null userid is not replaced by an empty string here; it reaches
        // CertIssueRetryDataNative as null.
        byte[] cert = null, privKey = null;

        if(certpath != null){
            cert = readCertFromPath(certpath);
            privKey = readKeyFromPath(certpath);
        }

        byte[] pwd = null;

        try {
            if(userpwd != null)
                pwd = userpwd.getBytes("euc-kr");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Retries go to CertIssueRetryDataNative, whose parameter list matches
        // CertIssueDataNative, with push_token again in the last position.
        return CertIssueRetryDataNative(cert, privKey, userid, pwd, jumin, tel_prefix, svc_code, push_token);
    }

    /** <pre>
     * 발행 재시도
     * </pre>
     * @param certpath 인증서가 저장된 디렉터리 경로 <br>
     * @return int[] 네이티브 함수의 결과
     */
    public int[] CertIssueRetry(byte[] certpath, byte[] userid, String userpwd, String jumin, String tel_prefix, int svc_code, long push_token){
        // Byte-id twin of the retry above; userid is passed through as given, null included.
        byte[] cert = null, privKey = null;

        if(certpath != null){
            cert = readCertFromPath(certpath);
            privKey = readKeyFromPath(certpath);
        }

        byte[] pwd = null;

        try {
            if(userpwd != null)
                pwd = userpwd.getBytes("euc-kr");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return CertIssueRetryDataNative(cert, privKey, userid, pwd, jumin, tel_prefix, svc_code, push_token);
    }

    /**
     * userpwd must be non-null here, as in the String-id CertIssueData; an encoding failure
     * returns null without calling the native.
     */
    public int[] CertIssueRetryData(byte[] cert, byte[] privKey, String userid, String userpwd, String jumin, String tel_prefix, int svc_code, long push_token) {
        try {
            return CertIssueRetryDataNative(cert, privKey, userid, userpwd.getBytes("euc-kr"), jumin, tel_prefix, svc_code, push_token);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** <pre>
     * 발행 재시도(인증서/개인키 값을 인자로 전달하는 방식)
     * </pre>
     * @param cert 인증서를 바이트열 형태로 전달 <br>
     * @param privKey 개인키를 바이트열 형태로 전달 <br>
     * @return int[] 네이티브 함수의 결과
     */
    public int[] CertIssueRetryData(byte[] cert, byte[] privKey, byte[] userid, String userpwd, String jumin, String tel_prefix, int svc_code, long push_token){
        // Null-tolerant password conversion, matching the byte-id CertIssueData.
        byte[] pwd = null;

        try {
            if(userpwd != null)
                pwd = userpwd.getBytes("euc-kr");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return CertIssueRetryDataNative(cert, privKey, userid, pwd, jumin, tel_prefix, svc_code, push_token);
    }

    public native int GetIssueMethod (long CFADocHandle, int svc_code, long return_code);

    public AuthSession EXTOLLNopayPhoneAuthInputInfo(
            String name,
            String jumin,
            String tel_sub,
            String issueCo,
            int lOPririRa) {
        // Convenience overload that supplies 0L as ProcHandle; the other five values reach the
        // native overload unchanged.
        return EXTOLLNopayPhoneAuthInputInfo(
                name,
                jumin,
                tel_sub,
                issueCo,
                lOPririRa,
                0L);
    }

    public native AuthSession EXTOLLNopayPhoneAuthInputInfo(
            String name,
            String jumin,
            String tel_sub,
            String issueCo,
            int lOPririRa,
            long ProcHandle);

    public native Err EXTOLLNopayPhoneAuthGetSMSCode (long handle, String jumin);
    public native Captcha EXTOLLNopayPhoneAuthGetCaptcha (long myhandle);
    public native Err EXTOLLNopayPhoneAuthInputSMSCode (long handle, String smsCode);
    public native Err EXTOLLNopayPhoneAuthSessionExport (long myhandle);

    /**
     * Both take the password as a String with no EUC-KR conversion, unlike the certificate
     * wrappers; lOPririRa and ProcHandle are passed as given.
     */
    public native int PayinfoLogin		(String pwd, int lOPririRa, long ProcHandle);
    public native int PayinfoAuth		(String pwd, int lOPririRa, long ProcHandle);

    public native int NTSIDPWLogin(String bizid, byte[] bizpw);

    /**
     * Encodes userid with the platform default charset (UTF-8 on Android), not EUC-KR, before the
     * byte[] native overload; a null id throws NullPointerException.
     */
    public int NTSKFTCLogin(String userid) {
        return NTSKFTCLogin(userid.getBytes());
    }
    public native int NTSKFTCLogin(byte[] userid);

    /**
     * Same default-charset conversion for userjumin before the byte[] native overload.
     */
    public int NTSKFTCNonMemberLogin(String userjumin) {
        return NTSKFTCNonMemberLogin(userjumin.getBytes());
    }
    public native int NTSKFTCNonMemberLogin(byte[] userjumin);
    /**
     * All three values arrive as raw bytes and no wrapper converts them, so callers choose their
     * encoding.
     */
    public native int NTSSetKFTCInfo(byte[] userid, byte[] userpw, byte[] userjumin);
    public native String NTSKFTCGetSID();
    public native String NTSKFTCGetNonMemberSID();
    public native String NTSBizNumCheck(String bizNum);
    public native String NTSCertCheck(long handle, String value1, String value2, String value3, String value4, String value5, String value6, String value7);
    /**
     * SetSignCallback and SetLogCallback accept any Object; GetLogCallback at the end of the class
     * declares a GetLog(String) method, but the parameter type does not require that interface.
     */
    public native int SetSignCallback(Object callback);
    public native int SetLicense(String license);

    public native String OmniConn_Encrypt_Native(String msg);
    public native int OmniConn_Set_Alg_Native(String uname);
    public native byte[] OmniConn_Decrypt_Native(String token);
    public native byte[] OmniConn_init_wkey_Native(byte[] ekey,byte[] wkey);
    /**
     * Turns the byte result of OmniConn_init_wkey_Native into a String, choosing the charset from
     * the bytes themselves.
     */
    public String OmniConn_init_wkey(byte[] ekey, byte[] wkey) {
        byte[] ret = OmniConn_init_wkey_Native(ekey, wkey);

        // Both a null and a zero-length result count as no value.
        if(ret == null || ret.length == 0)
            return null;

        String value = null;

        try {
            // UTF-8 when the bytes pass validate, EUC-KR otherwise; ASCII-only data passes and
            // decodes the same either way.
            if (validate(ret))
                value = new String( ret, "UTF-8" );
            else
                value = new String( ret, "EUC-KR" );
        } catch (UnsupportedEncodingException e) { }

        // Null also when the chosen charset is unsupported, because that exception is swallowed.
        return value;
    }

    public native void SetThreadMode(int exitBeforeEnd) ;
    public native int SetLogCallback(Object callback);

    /**
     * Each private native pair differs only in whether userid is a String or a byte[]; the public
     * wrappers pick one by the static type of the id they hold, and their push_token fills the
     * last long.
     */
    private native int[] CertIssueDataNative(byte[] cert, byte[] privKey, byte[] userid, byte[] userpwd, String jumin, String tel_prefix, int svc_code, long return_code);
    private native int[] CertIssueDataNative(byte[] cert, byte[] privKey, String userid, byte[] userpwd, String jumin, String tel_prefix, int svc_code, long return_code);
    private native int[] CertIssueRetryDataNative(byte[] cert, byte[] privKey, String userid, byte[] userpwd, String jumin, String tel_prefix, int svc_code, long return_code);
    private native int[] CertIssueRetryDataNative(byte[] cert, byte[] privKey, byte[] userid, byte[] userpwd, String jumin, String tel_prefix, int svc_code, long return_code);

    /** <pre>
     * CertRequestStruct 구조에 담겨있는 인증서 데이터를 문자열로 취득하는 함수
     * </pre>
     * @param CFADocHandle CertRequestStructInit 함수를 통해 획득한 핸들값
     * @param index 인덱스값
     * @param return_code 문서 코드
     * @return String 변환된 문자열, 데이터가 없으면 null
     */
    private native byte[] CertRequestStructGetCertNative (long CFADocHandle, int index, long return_code);
    /**
     * Fetches raw bytes from the native side and decodes them with a charset rule keyed on the
     * document code.
     */
    public String CertRequestStructGetCert(long CFADocHandle, int index, long return_code) {
        byte[] data = CertRequestStructGetCertNative(CFADocHandle, index, return_code);

        // No data yields null rather than an empty string.
        if(data == null || data.length == 0)
            return null;

        String value = null;

        // return_code & ~0xFFFFFL drops the low 20 bits: FH_NHIS_NABBU 536870914 gives 536870912,
        // which is FH_NHIS, so the data is decoded as UTF-8 even if validate would reject it, and
        // malformed bytes then become U+FFFD. FH_NTS_SODEUK_BONGGUP 134283265 gives FH_NTS, so
        // invalid UTF-8 there is read as EUC-KR.
        try {
            // NHIS 문서는 항상 UTF-8, 그 외에는 UTF-8 이 아니면 EUC-KR 로 처리함
            if((return_code & ~0xFFFFFL) != FH_NHIS && !validate(data))
                value = new String(data, "EUC-KR");
            else
                value = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {}

        return value;
    }

    public native String CertRequestStructGetQS (long CFADocHandle, int index, long return_code);

    /** <pre>
     * CertRequestStruct 구조에 담겨있는 Json String을 취득하는 함수
     * </pre>
     * @param CFADocHandle CertRequestStructInit 함수를 통해 획득한 핸들값
     * @param index 인덱스값
     * @param return_code 문서 코드
     * @return String Json String 전문 반환, 데이터가 없으면 null
     */
    private native byte[] CertRequestStructGetJsonNative (long CFADocHandle, int index, long return_code);
    /**
     * Json counterpart of CertRequestStructGetCert, with the same empty-to-null rule and the same
     * base-code mask choosing the charset.
     */
    public String CertRequestStructGetJson(long CFADocHandle, int index, long return_code) {
        byte[] data = CertRequestStructGetJsonNative(CFADocHandle, index, return_code);

        if(data == null || data.length == 0)
            return null;

        String value = null;

        // Because of short-circuit evaluation, validate runs only for codes outside the FH_NHIS
        // family; those codes skip the byte scan entirely.
        try {
            // NHIS 문서는 항상 UTF-8, 그 외에는 UTF-8 이 아니면 EUC-KR 로 처리함
            if((return_code & ~0xFFFFFL) != FH_NHIS && !validate(data))
                value = new String(data, "EUC-KR");
            else
                value = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {}

        return value;
    }

    /** <pre>
     * CertRequestStruct 구조에 담겨있는 신한카드용 Json String을 취득하는 함수
     * </pre>
     * @param CFADocHandle CertRequestStructInit 함수를 통해 획득한 핸들값
     * @param index 인덱스값
     * @param return_code 문서 코드
     * @return String Json String 전문 반환, 데이터가 없으면 null
     */
    private native byte[] CertRequestStructGetJsonForShinhanCardNative (long CFADocHandle, int index, long return_code);
    /**
     * Variant of CertRequestStructGetJson with its own native source; the decode rule is
     * unchanged, so for a code outside FH_NHIS, bytes C3 A9 decode as UTF-8 and bytes starting B0
     * A1 as EUC-KR.
     */
    public String CertRequestStructGetJsonForShinhanCard(long CFADocHandle, int index, long return_code) {
        byte[] data = CertRequestStructGetJsonForShinhanCardNative(CFADocHandle, index, return_code);

        if(data == null || data.length == 0)
            return null;

        String value = null;

        try {
            // NHIS 문서는 항상 UTF-8, 그 외에는 UTF-8 이 아니면 EUC-KR 로 처리함
            if((return_code & ~0xFFFFFL) != FH_NHIS && !validate(data))
                value = new String(data, "EUC-KR");
            else
                value = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {}

        return value;
    }

    /** <pre>
     * XML 데이터를 JSON 으로 변환함
     * </pre>
     * @param RequestXmlData XML String
     * @return String 변환된 문자열, 데이터가 없으면 null
     */
    private native byte[] Xml2JsonGeneralNative(String RequestXmlData);
    /**
     * No document code is involved, so the charset depends on validate alone.
     */
    public String Xml2JsonGeneral(String RequestXmlData) {
        byte[] data = Xml2JsonGeneralNative(RequestXmlData);

        if(data == null || data.length == 0)
            return null;

        String value = null;

        try {
            // UTF-8 이 아니면 EUC-KR 로 처리함
            if(!validate(data))
                value = new String(data, "EUC-KR");
            else
                value = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {}

        // Null for empty native output or when the encoding exception is swallowed.
        return value;
    }

    private native byte[] Xml2JsonShinhanCardNative (long CFADocHandle, int index, String ERR_CODE, String ERR_MSG, String RESPONSEMEG);
    /**
     * Forwards the handle, index and three strings unchanged, then applies the same validate-only
     * charset rule as Xml2JsonGeneral.
     */
    public String Xml2JsonShinhanCard(long CFADocHandle, int index, String ERR_CODE, String ERR_MSG, String RESPONSEMEG) {
        byte[] data = Xml2JsonShinhanCardNative(CFADocHandle, index, ERR_CODE, ERR_MSG, RESPONSEMEG);

        if(data == null || data.length == 0)
            return null;

        String value = null;

        try {
            // UTF-8 이 아니면 EUC-KR 로 처리함
            if(!validate(data))
                value = new String(data, "EUC-KR");
            else
                value = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {}

        return value;
    }

    private native byte[] Xml2JsonShinhanCard_s9030022Native(String id, String uuid, String srcXML, String errcode, String errmsg, String respMsg);
    /**
     * Six strings in, passed in the same order to the native; same empty-to-null and validate-only
     * decoding.
     */
    public String Xml2JsonShinhanCard_s9030022(String id, String uuid, String srcXML, String errcode, String errmsg, String respMsg) {
        byte[] data = Xml2JsonShinhanCard_s9030022Native(id, uuid, srcXML, errcode, errmsg, respMsg);

        if(data == null || data.length == 0)
            return null;

        String value = null;

        try {
            // UTF-8 이 아니면 EUC-KR 로 처리함
            if(!validate(data))
                value = new String(data, "EUC-KR");
            else
                value = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {}

        return value;
    }

    private native byte[] Xml2JsonShinhanCard_s9079002Native(String id, String uuid, String srcXML, String appDVCD);
    /**
     * Takes id, uuid, srcXML and appDVCD in that order; decoding follows the validate-only rule.
     */
    public String Xml2JsonShinhanCard_s9079002(String id, String uuid, String srcXML, String appDVCD) {
        byte[] data = Xml2JsonShinhanCard_s9079002Native(id, uuid, srcXML, appDVCD);

        if(data == null || data.length == 0)
            return null;

        String value = null;

        try {
            // UTF-8 이 아니면 EUC-KR 로 처리함
            if(!validate(data))
                value = new String(data, "EUC-KR");
            else
                value = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {}

        return value;
    }

    private native byte[] Xml2JsonShinhanCard_s9100106Native(String id, String uuid, String srcXML, String errcode, String errmsg);
    /**
     * Five strings forwarded in order; null for empty output, UTF-8 or EUC-KR by validate.
     */
    public String Xml2JsonShinhanCard_s9100106(String id, String uuid, String srcXML, String errcode, String errmsg) {
        byte[] data = Xml2JsonShinhanCard_s9100106Native(id, uuid, srcXML, errcode, errmsg);

        if(data == null || data.length == 0)
            return null;

        String value = null;

        try {
            // UTF-8 이 아니면 EUC-KR 로 처리함
            if(!validate(data))
                value = new String(data, "EUC-KR");
            else
                value = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {}

        return value;
    }

    private native byte[] Xml2JsonShinhanCard_s9110110Native(String id, String appDVCD, String uuid, String srcXML);
    /**
     * Argument order differs from the s9079002 form: appDVCD comes second here, before uuid and
     * srcXML, so swapping the two methods' calls would misplace values without any compile error.
     */
    public String Xml2JsonShinhanCard_s9110110(String id, String appDVCD, String uuid, String srcXML) {
        byte[] data = Xml2JsonShinhanCard_s9110110Native(id, appDVCD, uuid, srcXML);

        if(data == null || data.length == 0)
            return null;

        String value = null;

        try {
            // UTF-8 이 아니면 EUC-KR 로 처리함
            if(!validate(data))
                value = new String(data, "EUC-KR");
            else
                value = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {}

        return value;
    }

    private native byte[] Xml2JsonShinhanCard_s9170025Native(String id, String uuid, String srcXML, String appDVCD, String errCode, String errMsg, String respCode, String respMsg);
    /**
     * Eight strings forwarded in order; decoding as for the other Xml2Json wrappers.
     */
    public String Xml2JsonShinhanCard_s9170025(String id, String uuid, String srcXML, String appDVCD, String errCode, String errMsg, String respCode, String respMsg) {
        byte[] data = Xml2JsonShinhanCard_s9170025Native(id, uuid, srcXML, appDVCD, errCode, errMsg, respCode, respMsg);

        if(data == null || data.length == 0)
            return null;

        String value = null;

        try {
            // UTF-8 이 아니면 EUC-KR 로 처리함
            if(!validate(data))
                value = new String(data, "EUC-KR");
            else
                value = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {}

        return value;
    }

    private native byte[] Xml2JsonShinhanCard_s9230010Native(String id, String uuid, String srcXML, String appDVCD, String errCode, String errMsg, String respCode, String respMsg, String trustSvcName);
    /**
     * The s9170025 argument list plus trustSvcName at the end; same validate-only decoding.
     */
    public String Xml2JsonShinhanCard_s9230010(String id, String uuid, String srcXML, String appDVCD, String errCode, String errMsg, String respCode, String respMsg, String trustSvcName) {
        byte[] data = Xml2JsonShinhanCard_s9230010Native(id, uuid, srcXML, appDVCD, errCode, errMsg, respCode, respMsg, trustSvcName);

        if(data == null || data.length == 0)
            return null;

        String value = null;

        try {
            // UTF-8 이 아니면 EUC-KR 로 처리함
            if(!validate(data))
                value = new String(data, "EUC-KR");
            else
                value = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {}

        return value;
    }

    /**
     * Certificates always come from a file named signCert.der in any letter case, chosen by
     * readFileFromPath when there are several.
     */
    private byte[] readCertFromPath(String certpath){
        return readFileFromPath(certpath, "signCert.der");
    }

    /**
     * Path bytes are decoded with the platform default charset, UTF-8 on Android; a null path
     * returns null before any file access.
     */
    private byte[] readCertFromPath(byte[] certpath){
        if(certpath == null)
            return null;

        return readCertFromPath(new String(certpath));
    }

    /**
     * Key files are named signPri.key in any case; with several copies, the one at the chosen
     * certificate's sorted position is returned.
     */
    private byte[] readKeyFromPath(String certpath) {
        return readFileFromPath(certpath, "signPri.key");
    }

    /**
     * Same null guard and default-charset path decoding as the certificate reader.
     */
    private byte[] readKeyFromPath(byte[] certpath) {
        if(certpath == null)
            return null;

        return readKeyFromPath(new String(certpath));
    }

    public native byte[] GetPrivateKeyComponentNative(byte[] cert, String datastring);

    public native byte[] NFilterAESKeyNative(byte[] userpwd, int iKeyLength, byte[] etcwKey);

    public native byte[] GetCallbackSign(byte[] signdata);

    public native String IROSIssue(String value);

    public native byte[] SCOURTLoadCaptcha();
    public native byte[] SCOURTReloadCaptcha();

    public native byte[] CrimeCaptchaReloadNative();

    public native Err Credit4uChangePassword(long ProcHandle, String password);
    public native Captcha Credit4uFindIdCaptcha(long ProcHandle, byte[] Userid, String Username, String Jumin, String Userphone, String mobile, String userEmail);
    public native Err Credit4uFindSendMail(long ProcHandle);
    public native Captcha Credit4uFindPWCaptcha(long ProcHandle, String Userid, byte[] data08, String Username, String Jumin, String Userphone, String mobile, String userEmail);
    public native Err Credit4uGetName(long ProcHandle);
    public native Err Credit4uLogin(long ProcHandle);
    public native Err Credit4uRegCheckBirth(long ProcHandle, String birth);
    public native Err Credit4uRegCheckGender(long ProcHandle, String gender);
    public native Err Credit4uRegCheckId(long ProcHandle, String userid);
    public native Err Credit4uRegCheckMail(long ProcHandle, String value1, String value2);
    public native Err Credit4uRegCheckMailAuthCode(long ProcHandle, String authcode);
    public native Err Credit4uRegCheckNeedVerify(long ProcHandle);
    public native Err Credit4uRegCheckPassword(long ProcHandle, String password);
    public native void Credit4uRegFree(long ProcHandle);
    public native Err Credit4uRegGet(long ProcHandle, String key);
    public native long Credit4uRegInit();
    public native Err Credit4uRegLoginSessionInfoParse(long ProcHandle);
    public native Err Credit4uRegOut(String value, byte[] data);
    public native Err Credit4uRegSendMailAuthCode(long ProcHandle, String value1, String value2);
    public native Err Credit4uRegSet(long ProcHandle, String key, String value);
    public native Err Credit4uRegSubmit(long ProcHandle);
    public native Err Credit4uRegVerifyCardAuth(long ProcHandle, String value1, String value2, String value3, String value4, String value5);
    public native Captcha Credit4uRegVerifyCardCaptcha(long ProcHandle);
    public native Err Credit4uRegVerifyCertAuth(long ProcHandle, byte[] cert, byte[] privKey, byte[] userpwd);
    public native Err Credit4uRegVerifyPhoneAuth(long ProcHandle, String authcode);
    public native Captcha Credit4uRegVerifyPhoneCaptcha(long ProcHandle, String value);
    public native Err Credit4uRegVerifyPhoneSmsRequest(long ProcHandle, String value1, String value2, String value3);
    public native void Credit4uReset();

    /**
     * A null certpath sends null cert and key; otherwise both files are read through
     * readFileFromPath, and either can come back null. userpwd is passed as given, with no EUC-KR
     * conversion.
     */
    public Err Credit4uRegVerifyCertAuth(long ProcHandle, String certpath, byte[] userpwd) {
        byte[] cert = null, privKey = null;

        if(certpath != null){
            cert = readCertFromPath(certpath);
            privKey = readKeyFromPath(certpath);
        }

        return Credit4uRegVerifyCertAuth(ProcHandle, cert, privKey, userpwd);
    }

    /**
     * <pre>
     * 인증서 경로로부터 인증서/개인키를 읽어 로그인 처리함
     * </pre>
     * @param certpath 인증서가 저장된 디렉터리 경로
     * @param userid 계정 아이디(UTF-8 로 변환하여 전달)
     * @return byte[] 네이티브 함수의 결과, 인코딩 오류 시 null
     */
    public byte[] CrimeCertLogin(byte[] certpath, byte[] userid, String userpwd, String jumin, int svc_code, long push_token) {
        // Decodes the byte id as UTF-8 before calling the String overload; a null userid throws
        // NullPointerException from the String constructor instead of becoming empty.
        try {
            return CrimeCertLogin(certpath, new String(userid, "UTF-8"), userpwd, jumin, svc_code, push_token);
        } catch (UnsupportedEncodingException e) {
            // After printing the trace, execution falls through to the null return below when
            // UTF-8 is unavailable.
            e.printStackTrace();
        }

        return null;
    }

    public byte[] CrimeCertLogin(byte[] certpath, String userid, String userpwd, String jumin, int svc_code, long push_token) {
        // The readers accept a null certpath and return null, so a null path reaches the native
        // with both cert and privKey null.
        return CrimeCertLoginData(readCertFromPath(certpath), readKeyFromPath(certpath), userid, userpwd, jumin, svc_code, push_token);
    }

    public byte[] CrimeCertLoginData(byte[] cert, byte[] privKey, byte[] userid, String userpwd, String jumin, int svc_code, long push_token) {
        try {
            // Same UTF-8 decoding of the id as CrimeCertLogin, for callers that already hold
            // certificate and key bytes.
            return CrimeCertLoginData(cert, privKey, new String(userid, "UTF-8"), userpwd, jumin, svc_code, push_token);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public byte[] CrimeCertLoginData(byte[] cert, byte[] privKey, String userid, String userpwd, String jumin, int svc_code, long push_token) {
        // Only the String id is defaulted: a null userid becomes "", while userpwd and jumin pass
        // as they are, unlike the issue methods that turn the password into EUC-KR bytes.
        return CrimeCertLoginNative(cert, privKey, userid == null ? "" : userid, userpwd, jumin, svc_code, push_token);
    }

    public native byte[] CrimeCertLoginNative(byte[] cert, byte[] privKey, String userid, String userpwd, String jumin, int svc_code, long push_token);

    /**
     * Four GetAddress overloads: path or raw bytes, String or byte[] id. Each encodes userpwd as
     * EUC-KR without a null check, so a null password throws NullPointerException, and an
     * unsupported charset returns null without a native call.
     */
    public String[] GetAddress(byte[] certpath, String userid, String userpwd, String value1, String value2) {
        byte[] cert = readCertFromPath(certpath);
        byte[] privKey = readKeyFromPath(certpath);
        try {
            return GetAddressDataNative(cert, privKey, userid, userpwd.getBytes("euc-kr"), value1, value2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Byte-id path form; the id is forwarded untouched to the byte[] native overload.
     */
    public String[] GetAddress(byte[] certpath, byte[] userid, String userpwd, String value1, String value2) {
        byte[] cert = readCertFromPath(certpath);
        byte[] privKey = readKeyFromPath(certpath);
        try {
            return GetAddressDataNative(cert, privKey, userid, userpwd.getBytes("euc-kr"), value1, value2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Raw-bytes form; no file is read, so cert and privKey reach the native exactly as supplied.
     */
    public String[] GetAddressData(byte[] cert, byte[] privKey, String userid, String userpwd, String value1, String value2) {
        try {
            return GetAddressDataNative(cert, privKey, userid, userpwd.getBytes("euc-kr"), value1, value2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String[] GetAddressData(byte[] cert, byte[] privKey, byte[] userid, String userpwd, String value1, String value2) {
        try {
            return GetAddressDataNative(cert, privKey, userid, userpwd.getBytes("euc-kr"), value1, value2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * GetSaupjangList follows the same four-overload pattern and password rules as GetAddress,
     * returning the native's single String instead of an array.
     */
    public String GetSaupjangList(byte[] certpath, String userid, String userpwd, String value1, String value2) {
        byte[] cert = readCertFromPath(certpath);
        byte[] privKey = readKeyFromPath(certpath);
        try {
            return GetSaupjangListDataNative(cert, privKey, userid, userpwd.getBytes("euc-kr"), value1, value2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String GetSaupjangList(byte[] certpath, byte[] userid, String userpwd, String value1, String value2) {
        byte[] cert = readCertFromPath(certpath);
        byte[] privKey = readKeyFromPath(certpath);
        try {
            return GetSaupjangListDataNative(cert, privKey, userid, userpwd.getBytes("euc-kr"), value1, value2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String GetSaupjangListData(byte[] cert, byte[] privKey, String userid, String userpwd, String value1, String value2) {
        try {
            return GetSaupjangListDataNative(cert, privKey, userid, userpwd.getBytes("euc-kr"), value1, value2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String GetSaupjangListData(byte[] cert, byte[] privKey, byte[] userid, String userpwd, String value1, String value2) {
        try {
            return GetSaupjangListDataNative(cert, privKey, userid, userpwd.getBytes("euc-kr"), value1, value2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The Ex overloads repeat that pattern against GetSaupjangListExDataNative.
     */
    public String GetSaupjangListEx(byte[] certpath, String userid, String userpwd, String value1, String value2) {
        byte[] cert = readCertFromPath(certpath);
        byte[] privKey = readKeyFromPath(certpath);
        try {
            return GetSaupjangListExDataNative(cert, privKey, userid, userpwd.getBytes("euc-kr"), value1, value2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String GetSaupjangListEx(byte[] certpath, byte[] userid, String userpwd, String value1, String value2) {
        byte[] cert = readCertFromPath(certpath);
        byte[] privKey = readKeyFromPath(certpath);
        try {
            return GetSaupjangListExDataNative(cert, privKey, userid, userpwd.getBytes("euc-kr"), value1, value2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String GetSaupjangListExData(byte[] cert, byte[] privKey, String userid, String userpwd, String value1, String value2) {
        try {
            return GetSaupjangListExDataNative(cert, privKey, userid, userpwd.getBytes("euc-kr"), value1, value2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String GetSaupjangListExData(byte[] cert, byte[] privKey, byte[] userid, String userpwd, String value1, String value2) {
        try {
            return GetSaupjangListExDataNative(cert, privKey, userid, userpwd.getBytes("euc-kr"), value1, value2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each pair is split by the id's type; the password always arrives as EUC-KR bytes from the
     * wrappers above.
     */
    private native String[] GetAddressDataNative(byte[] cert, byte[] privKey, String userid, byte[] userpwd, String value1, String value2);
    private native String[] GetAddressDataNative(byte[] cert, byte[] privKey, byte[] userid, byte[] userpwd, String value1, String value2);
    private native String GetSaupjangListDataNative(byte[] cert, byte[] privKey, String userid, byte[] userpwd, String value1, String value2);
    private native String GetSaupjangListDataNative(byte[] cert, byte[] privKey, byte[] userid, byte[] userpwd, String value1, String value2);
    private native String GetSaupjangListExDataNative(byte[] cert, byte[] privKey, String userid, byte[] userpwd, String value1, String value2);
    private native String GetSaupjangListExDataNative(byte[] cert, byte[] privKey, byte[] userid, byte[] userpwd, String value1, String value2);

    /**
     * 인증서/개인키는 cert, privKey 인자를 쓰지 않고 certpath 에서 읽어들여 서명함
     */
    public String NPKISign(byte[] certpath, byte[] cert, byte[] privKey, byte[] data1, byte[] data2, int mode, String value1, String value2) {
        // certpath is both forwarded as raw bytes and used to read the certificate and key, so the
        // native receives the path and the file contents together; a null path gives null for both
        // files.
        return NPKISignNative(certpath, readCertFromPath(certpath), readKeyFromPath(certpath), data1, data2, mode, value1, value2);
    }

    private native String NPKISignNative(byte[] certpath, byte[] cert, byte[] privKey, byte[] data1, byte[] data2, int mode, String value1, String value2);

    /**
     * Path overloads send certpath with null cert and key and read no files, so the path is
     * resolved on the native side, unlike CertSign and the other path methods.
     */
    public byte[] PayinfoCaptcha(byte[] certpath, String userid, String value1, String value2) {
        return PayinfoCaptcha(certpath, null, null, userid, value1, value2);
    }

    public byte[] PayinfoCaptcha(byte[] certpath, byte[] userid, String value1, String value2) {
        return PayinfoCaptcha(certpath, null, null, userid, value1, value2);
    }

    /**
     * Raw-bytes overloads send a null certpath along with the supplied cert and key.
     */
    public byte[] PayinfoCaptcha(byte[] cert, byte[] privKey, String userid, String value1, String value2) {
        return PayinfoCaptcha(null, cert, privKey, userid, value1, value2);
    }

    public byte[] PayinfoCaptcha(byte[] cert, byte[] privKey, byte[] userid, String value1, String value2) {
        return PayinfoCaptcha(null, cert, privKey, userid, value1, value2);
    }

    /**
     * Funnel for the String-id overloads: the id is encoded as UTF-8, and the call then resolves
     * to the byte[]-id native with the same six-argument shape; a null userid throws
     * NullPointerException.
     */
    private byte[] PayinfoCaptcha(byte[] certpath, byte[] cert, byte[] privKey, String userid, String value1, String value2) {
        try {
            return PayinfoCaptcha(certpath, cert, privKey, userid.getBytes("utf-8"), value1, value2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    private native byte[] PayinfoCaptcha(byte[] certpath, byte[] cert, byte[] privKey, byte[] userid, String value1, String value2);

    /**
     * <pre>
     * 인증서 정보조회
     * </pre>
     * @param certpath 인증서가 저장된 디렉터리 경로 <br>
     * @param svc_code 조회할 항목(CERT_* 상수) <br>
     * @return String 조회된 정보
     */
    public String CertInfo(byte[] certpath, int svc_code) {
        // A null or unusable certpath makes the certificate null before CertInfoData runs;
        // svc_code picks the field, as CERT_NOTAFTER does inside readFileFromPath.
        return CertInfoData(readCertFromPath(certpath), svc_code);
    }

    public native String CertInfoData(byte[] cert, int svc_code);

    public String ParseCertPolicy(String oid) {
        // Rebuilt on each call; lookup is by exact OID string, so an OID with an extra arc such as
        // 1.2.410.200004.5.2.1.7.1 needs its own entry and never falls back to a shorter one. Each
        // label contains one '|' splitting it into two parts.
        Map<String, String> map = new HashMap<>();
        map.put("1.2.410.200004.5.2.1.1", "\ud55c\uad6d\uc815\ubcf4\uc778\uc99d\u321c|\ubc95\uc778 \ubc94\uc6a9");
        map.put("1.2.410.200004.5.2.1.2", "\ud55c\uad6d\uc815\ubcf4\uc778\uc99d\u321c|\uac1c\uc778 \ubc94\uc6a9");
        map.put("1.2.410.200004.5.1.1.7", "\ud55c\uad6d\uc99d\uad8c\uc804\uc0b0\u321c|\ubc95\uc778 \ubc94\uc6a9");
        map.put("1.2.410.200004.5.1.1.5", "\ud55c\uad6d\uc99d\uad8c\uc804\uc0b0\u321c|\uac1c\uc778 \ubc94\uc6a9");
        map.put("1.2.410.200005.1.1.5", "\uae08\uc735\uacb0\uc81c\uc6d0|\ubc95\uc778 \ubc94\uc6a9");
        map.put("1.2.410.200005.1.1.1", "\uae08\uc735\uacb0\uc81c\uc6d0|\uac1c\uc778 \ubc94\uc6a9");
        map.put("1.2.410.200004.5.4.1.2", "\ud55c\uad6d\uc804\uc790\uc778\uc99d|\ubc95\uc778 \ubc94\uc6a9");
        map.put("1.2.410.200004.5.4.1.1", "\ud55c\uad6d\uc804\uc790\uc778\uc99d|\uac1c\uc778 \ubc94\uc6a9");
        map.put("1.2.410.200012.1.1.3",
                "\u321c\ud55c\uad6d\ubb34\uc5ed\uc815\ubcf4\ud1b5\uc2e0|\ubc95\uc778 \ubc94\uc6a9");
        map.put("1.2.410.200012.1.1.1",
                "\u321c\ud55c\uad6d\ubb34\uc5ed\uc815\ubcf4\ud1b5\uc2e0|\uac1c\uc778 \ubc94\uc6a9");
        map.put("1.2.410.200004.5.2.1.7.1",
                "\ud55c\uad6d\uc815\ubcf4\uc778\uc99d\u321c|\uc740\ud589\uac70\ub798\uc6a9/\ubcf4\ud5d8\uc6a9");
        map.put("1.2.410.200004.5.2.1.7.2",
                "\ud55c\uad6d\uc815\ubcf4\uc778\uc99d\u321c|\uc99d\uad8c\uac70\ub798\uc6a9/\ubcf4\ud5d8\uc6a9");
        map.put("1.2.410.200004.5.2.1.7.3", "\ud55c\uad6d\uc815\ubcf4\uc778\uc99d\u321c|\uc2e0\uc6a9\uce74\ub4dc\uc6a9");
        map.put("1.2.410.200004.5.1.1.9", "\ud55c\uad6d\uc99d\uad8c\uc804\uc0b0\u321c|\uc6a9\ub3c4\uc81c\ud55c\uc6a9");
        map.put("1.2.410.200005.1.1.4", "\uae08\uc735\uacb0\uc81c\uc6d0|\uc740\ud589/\ubcf4\ud5d8\uc6a9");
        map.put("1.2.410.200005.1.1.6.2", "\uae08\uc735\uacb0\uc81c\uc6d0|\uc2e0\uc6a9\uce74\ub4dc\uc6a9");
        map.put("1.2.410.200004.5.4.1.101", "\ud55c\uad6d\uc804\uc790\uc778\uc99d|\uc778\ud130\ub137\ubc45\ud0b9\uc6a9");
        map.put("1.2.410.200004.5.4.1.102", "\ud55c\uad6d\uc804\uc790\uc778\uc99d|\uc99d\uad8c\uac70\ub798\uc6a9");
        map.put("1.2.410.200004.5.4.1.103", "\ud55c\uad6d\uc804\uc790\uc778\uc99d|\uc778\ud130\ub137\ubcf4\ud5d8\uc6a9");
        map.put("1.2.410.200004.5.4.1.104", "\ud55c\uad6d\uc804\uc790\uc778\uc99d|\uc2e0\uc6a9\uce74\ub4dc\uc6a9");
        map.put("1.2.410.200004.5.4.1.105", "\ud55c\uad6d\uc804\uc790\uc778\uc99d|\uc804\uc790\ubbfc\uc6d0\uc6a9");
        map.put("1.2.410.200004.5.4.1.106",
                "\ud55c\uad6d\uc804\uc790\uc778\uc99d|\uc778\ud130\ub137\ubc45\ud0b9\uc6a9/\uc804\uc790\ubbfc\uc6d0\uc6a9");
        map.put("1.2.410.200004.5.4.1.107",
                "\ud55c\uad6d\uc804\uc790\uc778\uc99d|\uc99d\uad8c\uac70\ub798\uc6a9/\uc804\uc790\ubbfc\uc6d0\uc6a9");
        map.put("1.2.410.200004.5.4.1.108",
                "\ud55c\uad6d\uc804\uc790\uc778\uc99d|\uc778\ud130\ub137\ubcf4\ud5d8\uc6a9/\uc804\uc790\ubbfc\uc6d0\uc6a9");
        map.put("1.2.410.200004.5.4.1.109",
                "\ud55c\uad6d\uc804\uc790\uc778\uc99d|\uc2e0\uc6a9\uce74\ub4dc\uc6a9/\uc804\uc790\ubbfc\uc6d0\uc6a9");
        map.put("1.2.410.200012.11.31",
                "\u321c\ud55c\uad6d\ubb34\uc5ed\uc815\ubcf4\ud1b5\uc2e0|\uc740\ud589\uac70\ub798\uc6a9(\uc11c\uba85\uc6a9)");
        map.put("1.2.410.200012.11.32",
                "\u321c\ud55c\uad6d\ubb34\uc5ed\uc815\ubcf4\ud1b5\uc2e0|\uc740\ud589\uac70\ub798\uc6a9(\uc554\ud638\uc6a9)");
        map.put("1.2.410.200012.11.35",
                "\u321c\ud55c\uad6d\ubb34\uc5ed\uc815\ubcf4\ud1b5\uc2e0|\uc99d\uad8c\uac70\ub798\uc6a9(\uc11c\uba85\uc6a9)");
        map.put("1.2.410.200012.11.36",
                "\u321c\ud55c\uad6d\ubb34\uc5ed\uc815\ubcf4\ud1b5\uc2e0|\uc99d\uad8c\uac70\ub798\uc6a9(\uc554\ud638\uc6a9)");
        map.put("1.2.410.200012.11.39",
                "\u321c\ud55c\uad6d\ubb34\uc5ed\uc815\ubcf4\ud1b5\uc2e0|\ubcf4\ud5d8\uac70\ub798\uc6a9(\uc11c\uba85\uc6a9)");
        map.put("1.2.410.200012.11.40",
                "\u321c\ud55c\uad6d\ubb34\uc5ed\uc815\ubcf4\ud1b5\uc2e0|\ubcf4\ud5d8\uac70\ub798\uc6a9(\uc554\ud638\uc6a9)");
        map.put("1.2.410.200012.11.43",
                "\u321c\ud55c\uad6d\ubb34\uc5ed\uc815\ubcf4\ud1b5\uc2e0|\uc2e0\uc6a9\uce74\ub4dc\uc6a9(\uc11c\uba85\uc6a9)");
        map.put("1.2.410.200012.11.44",
                "\u321c\ud55c\uad6d\ubb34\uc5ed\uc815\ubcf4\ud1b5\uc2e0|\uc2e0\uc6a9\uce74\ub4dc\uc6a9(\uc554\ud638\uc6a9)");
        // Unknown OIDs return null, and so does a null oid, since HashMap accepts a null key for
        // lookup.
        return map.get(oid);
    }

    /**
     * <pre>
     * 인증서 경로로부터 인증서/개인키를 읽어 서명함
     * </pre>
     * @param certpath 인증서가 저장된 디렉터리 경로 <br>
     * @param userpwd 인증서 비밀번호 <br>
     * @return 네이티브 함수의 결과
     */
    public int CertSign(byte[] certpath, String userpwd, int svc_code, long push_token) {
        // Both password overloads read the newest certificate and its matching key, then call the
        // CertSignData overload of the same password type; missing files give null values rather
        // than an exception.
        return CertSignData(readCertFromPath(certpath), readKeyFromPath(certpath), userpwd, svc_code, push_token);
    }

    public int CertSign(byte[] certpath, byte[] userpwd, int svc_code, long push_token) {
        return CertSignData(readCertFromPath(certpath), readKeyFromPath(certpath), userpwd, svc_code, push_token);
    }

    public native int CertSignData(byte[] cert, byte[] privKey, String userpwd, int svc_code, long push_token);
    public native int CertSignData(byte[] cert, byte[] privKey, byte[] userpwd, int svc_code, long push_token);

    /**
     * Only the certificate is read; no key file is involved in validation.
     */
    public int CertValidate(byte[] certpath) {
        return CertValidateData(readCertFromPath(certpath));
    }

    public native int CertValidateData (byte[] cert);

    /**
     * Password checks read both files, exactly as CertSign does, and pass the password in its
     * given type.
     */
    public int CheckCertPassword(byte[] certpath, String userpwd) {
        return CheckCertPasswordData(readCertFromPath(certpath), readKeyFromPath(certpath), userpwd);
    }

    public int CheckCertPassword(byte[] certpath, byte[] userpwd) {
        return CheckCertPasswordData(readCertFromPath(certpath), readKeyFromPath(certpath), userpwd);
    }

    public native int CheckCertPasswordData(byte[] cert, byte[] privKey, String userpwd);
    public native int CheckCertPasswordData(byte[] cert, byte[] privKey, byte[] userpwd);

    /**
     * Reads both files the same way and passes value1 and value2 unchanged to CheckRRNData.
     */
    public int CheckRRN(byte[] certpath, String userpwd, String value1, String value2) {
        return CheckRRNData(readCertFromPath(certpath), readKeyFromPath(certpath), userpwd, value1, value2);
    }

    public int CheckRRN(byte[] certpath, byte[] userpwd, String value1, String value2) {
        return CheckRRNData(readCertFromPath(certpath), readKeyFromPath(certpath), userpwd, value1, value2);
    }

    public native int CheckRRNData(byte[] cert, byte[] privKey, String userpwd, String value1, String value2);
    public native int CheckRRNData(byte[] cert, byte[] privKey, byte[] userpwd, String value1, String value2);

    public native String GetLibraryVersion();

    public native void CertIssueStop();

    public native void    LogOn();

    public native int    CallLogInit( );

    public native int    CallLogTerm( );

    public native String    GetCallLog( int index );

    public native void OmniDocReset();

    public native String[] ParseAddress( String str );

    public native int SetEnvValue( String key, String value );

    public native int 		GetProgress		( );

    public native String EncryptParams( byte[] data );

    public native Err KNIAPhoneAuth(String authcode);
    public native Err KNIAPhoneAuthRequest(String value1, byte[] data, String value2, String value3, String value4, String value5);
    public native String KNIAQueryCarInfo(int index);
    public native int KNIASetCarInfo(int index, String value);

    public native String KeysharpCertrelayRequest(String value);
    public native CertAndKey KeysharpCertrelayResponse(String value);

    public native Err NHISAuthCaptcha(String captcha, long handle);
    public native Captcha NHISLoadCaptcha();

    public native long 		CertRequestStructInit(int lSlotNo);
    /**
     * Takes the hCertData handle with an index, a document code and eleven string slots; the
     * getters above name CertRequestStructInit as the source of the handle they receive as
     * CFADocHandle.
     */
    public native int 		CertRequestStructSet(
            long hCertData,
            int  index,
            long lDocCode,
            String value1,
            String value2,
            String value3,
            String value4,
            String value5,
            String value6,
            String value7,
            String value8,
            String value9,
            String value10,
            String value11 );
    public native int 		CertRequestStructTerm(long hCertData, int index);
    public native String	CertRequestStructGetAddr(long sessionId,int svc_code);
    public native long		CertRequestStructGetErr(long sessionId,int svc_code,long lDocCode);
    public native String	CertRequestStructGetErrMsg(long sessionId,int svc_code,long lDocCode);
    public native Err 		CertRequestStructGetErrs(long sessionId,int svc_code,long lDocCode);

    /**
     * Holds a certificate and key as byte arrays and is the return type of
     * KeysharpCertrelayResponse. As a non-static inner class each instance keeps a reference to an
     * OmniDoc, so native code building one must pass that instance as the first constructor
     * argument.
     */
    public class CertAndKey {
        public byte[] cert;
        public byte[] key;

        /**
         * Both fields start null in this form.
         */
        public CertAndKey(){
            cert = null;
            key = null;
        }

        public CertAndKey(byte[] cert, byte[] key){
            this.cert = cert;
            this.key = key;
        }
    }

    /**
     * Result type of many natives, with public mutable code, line and msg; like the other inner
     * classes, creating one needs an enclosing OmniDoc instance.
     */
    public class Err{
        public long code;
        public int line;
        public String msg;

        /**
         * The default message is an empty string, not null, so msg can be read without a null
         * check when this constructor was used.
         */
        public Err(){
            code = 0;
            line = 0;
            msg = "";
        }

        public Err(long c, int l, String m){
            code = c;
            line = l;
            msg = m;
        }
    }

    /**
     * Carries a code, an int and image bytes; the image is null in the no-argument form.
     */
    public class Captcha{
        public long code;
        public int line;
        public byte[] captcha_img;

        public Captcha(){
            code = 0;
            line = 0;
            captcha_img = null;
        }

        /**
         * The second argument is named sz but stored in the field line, so line holds whatever
         * value is passed there.
         */
        public Captcha(long c, int sz, byte[] img){
            code = c;
            line = sz;
            captcha_img = img;
        }
    }

    /**
     * Return type of EXTOLLNopayPhoneAuthInputInfo; session is a long kept apart from code and
     * line, and is 0 in the default form.
     */
    public class AuthSession{
        public long code;
        public int line;
        public long session;

        public AuthSession(){
            code = 0;
            line = 0;
            session = 0;
        }

        public AuthSession(long c, int l, long s){
            code = c;
            line = l;
            session = s;
        }
    }

    /**
     * Callback shape with a single GetLog(String) method; an implementation can be handed to
     * SetLogCallback through its Object parameter.
     */
    public interface GetLogCallback {
        public abstract void GetLog(String log);
    }
}
