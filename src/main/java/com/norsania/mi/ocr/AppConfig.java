package com.norsania.mi.ocr;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyvera.corelib.shared.watch.WatchListManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 앱 환경 설정 관리<br>
 * SharedPreferences 및 설정 파일(.dat) 사용
 */
public class AppConfig {

	/** 앱에 필요한 환경 설정 값을 저장할 설정 파일 이름 */
	public static final String PREF_MAIN_NAME = "main_config";

	/** 시스템 현재 버전 */
	public static final String SYSTEM_CURR_VERSION = "system.version";

	/** 기기 등록 여부 */
	public static final String ANDROID_ID_REG = "ssaid.registered";

	/** 처음 실행여부 */
	public static final String ETC_FIRSTRUN = "etc.firstrun";

	/** 업데이트후 첫 실행 */
	public static final String ETC_NEWFIRSTRUN = "etc.newfirstrun";

	/** 종료 호출 여부 */
	public static final String CALLED_FINISH = "called.finish";

	/** 로그인 방식 */
	public static final String LOGIN_METHOD = "login.method";
	/** 로그인 방식 - id */
	public static final String LOGIN_TYPE_ID = "login.id";
	/** 로그인 방식 - 인증서 */
	public static final String LOGIN_TYPE_CERT = "login.cert";
	/** 로그인 방식 - FIDO */
	public static final String LOGIN_TYPE_FIDO = "login.fido";
	/** 로그인 방식 - PIN */
	public static final String LOGIN_TYPE_PIN = "login.pin";
	/** 로그인 방식 - 금융인증서 */
	public static final String LOGIN_TYPE_FIN_CERT = "login.finCert";
	/** 로그인 방식 - 조회전용 */
	public static final String LOGIN_TYPE_LIMITED = "login.limited";
	/** 기본 로그인 방식 */
	public static final String LOGIN_TYPE_DEFAULT = "login.nhAuth";
	/** 로그인 방식 - 연금상품 기본 로그인 */
	public static final String LOGIN_TYPE_DEFAULT_PENSION = "login.id";

	/** 로그인 방식 - 자체 인증 */
	public static final String LOGIN_TYPE_NHAUTH = "login.nhAuth";

	/** 로그인 방식 - FIDO 인증서종류 */
	public static final String FIDO_TYPE = "login.fido.type";
	/** 로그인 방식 - FIDO deviceID */
	public static final String FIDO_DEV_ID = "login.fido.deviceid";
	/** 로그인 방식 - FIDO 개인키 */
	public static final String FIDO_PRIVKEY = "login.fido.privkey";
	/** 로그인 방식 - FIDO 공개키 */
	public static final String FIDO_PUBKEY = "login.fido.pubkey";

	/** 로그인 방식 - 자체 인증 공개키 */
	public static final String NHAUTH_PUBKEY = "login.nhAuth.pubkey";

	/** 로그인 방식 - 간편인증 공개키 */
	public static final String PIN_PUBKEY = "login.pin.pubkey";
	/** 로그인 방식 - 간편인증 사용 여부 */
	public static final String PIN_USE_SP = "login.pin.usesp";

	/** 로그인 아이디 입력 (인코딩 방식) */
	public static final String LOGIN_ID_UID = "login.input.userid";
	/** 로그인 아이디 입력 old */
	public static final String LOGIN_ID_UID2 = "login.input.userid2";
	/** 로그인 아이디 입력 */
	public static final String LOGIN_ID_UID3 = "login.input.userid3";

	/** 로그인 아이디 세션 (인코딩 방식) */
	public static final String LOGIN_ID_SESSION = "login.session.userid";
	/** 로그인 아이디 세션 old */
	public static final String LOGIN_ID_SESSION2 = "login.session.userid2";
	/** 로그인 아이디 세션 */
	public static final String LOGIN_ID_SESSION3 = "login.session.userid3";

	/** 로그인 아이디 저장 여부 */
	public static final String LOGIN_ID_SAVE = "login.input.saveid";
	/** 인증서 설정 */
	public static final String LOGIN_CERT_TYPE = "login.cert.type";
	/** 인증서 DN */
	public static final String LOGIN_CERT_DN = "login.cert.dn";
	/** 금융인증서 자동접속 여부 */
	public static final String FINCERT_IS_AUTOCONN = "login.fincert.autoconn";
	/** 로그인 사용자 번호 세션 */
	public static final String LOGIN_USERNUM_SESSION = "login.session.usernumber";
	/** 로그인 주민번호 암호화 세션 */
	public static final String LOGIN_JUMIN_SESSION_ENC = "login.session.juminenc";

	/** M-OTP 시리얼넘버 */
	public static final String MOTP_SERIAL = "motp.serial";
	/** M-OTP 벤더명 */
	public static final String MOTP_VENDER = "motp.vender";
	/** M-OTP PUSH 등록 ID */
	public static final String MOTP_PUSH_REG_ID = "motp.push.id";

	/** 주문 시 주문 비밀번호 저장 여부 */
	public static final String ORDER_SAVE_ORDERPWD = "order.save_orderpwd";

	/** 스윙 타입 */
	public static final String MAIN_USESWING = "alrim.swing";

	public static final String MAIN_ALRIM_MARKET = "alrim.market";

	/** 이미지 리사이징 로직 사용 여부 */
	public static final String MAIN_COMMON_RESIZERULE = "common.foldable.resizerule";

	/** 앱 현재 버전 */
	public static final String MAIN_COMMON_VERSION = "common.version";

	/** 현재 적용된 테마 */
	public static final String MAIN_COMMON_THEME = "common.theme";

	/** 바로가기 방식 */
	public static final String MAIN_COMMON_APPLINK = "common.applink";

	/** 트위터 접속 토큰 */
	public static final String SNS_TWITTER_ACCESSTOKEN = "sns.twitter.accesstoken";

	/** 트위터 접속 토큰 시크릿 */
	public static final String SNS_TWITTER_ACCESSTOKENSECRET = "sns.twitter.accesstokensecret";

	/** TR 헤더 거래소 구분 */
	public static final String TR_HEADER_EXCHANGE = "tr.header.exchange";

	public static final String GBL_GRANT_FLAG = "gbl.grant.flag";

	/** 도움말 최초 보기 여부 키 접두어 */
	public static final String HELP_FIRSTVIEW_PREFIX = "help.firstview.";

	/** 주문 첫 실행 */
	public static final String ORDER_FIRSTRUN = "order.firstrun";

	/** 최근 저장된 공지사항 번호 */
	public static final String ETC_NOTICE_LAST_CHECK = "etc.notice.last";
	/** 최근 저장된 이벤트 번호 */
	public static final String ETC_EVENT_LAST_CHECK = "etc.event.last";
	/** 최근 인트로 */
	public static final String ETC_INTRO_LAST = "etc.intro.last";

	/** 가격(호가)설정 변경 */
	public static final String MAIN_COMMON_HOGA_RATIO = "common.hogadispdiff";
	/** 가격(호가) 색상 반전 */
	public static final String MAIN_COMMON_HOGA_INVERSE = "common.hogarevcolor";
	/** 관심현재가 - 색상반전 */
	public static final String MAIN_COMMON_HOGA_INVERSE_INTEREST = "common.interest.price";
	/** 관심가격 설정 - 경고 문구 */
	public static final String MAIN_COMMON_WARNING_INTEREST = "common.interest.warning";
	/** 관심가격 설정 - 표시 필드 */
	public static final String MAIN_COMMON_SHOWFIELD_INTEREST = "common.interest.showfield";
	/** 기본 설정 - 발주 호가 설정 - 매도 */
	public static final String MAIN_SELL_PRICE = "maemae.maedo_unit_price";
	/** 기본 설정 - 발주 호가 설정 - 매수 */
	public static final String MAIN_BUY_PRICE = "maemae.maesu_unit_price";
	/** 기본 설정 - 주문 키패드 설정 */
	public static final String MAIN_ORDER_KEYPAD = "maemae.order_keypad";

	/** 푸시 알림 */
	public static final String PUSH_ALRIM = "alrim.push";
	/** 전체 푸시 알림 설정 개수 */
	public static final int PUSH_ALRIM_FULLCOUNT = 15;
	/** 첫번째 그룹 알림 설정 개수 */
	public static final int PUSH_ALRIM_FIRSTCOUNT = 10;
	/** 두번째 그룹 알림 설정 개수 */
	public static final int PUSH_ALRIM_SECONDCOUNT = 6;

	/** 체결 설정 */
	public static final String PUSH_ALRIM_CHEGYUL = "alrim.push.contract";
	/** 채권 설정 */
	public static final String PUSH_ALRIM_CHAGWON = "alrim.push.chaegwon";
	/** 신용 설정 */
	public static final String PUSH_ALRIM_SINYONG = "alrim.push.sinyong";
	/** 미수 설정 */
	public static final String PUSH_ALRIM_MISU = "alrim.push.misu";
	/** 권리 설정 */
	public static final String PUSH_ALRIM_RIGHT = "alrim.push.gwonri";
	/** GTS 주문 설정 */
	public static final String PUSH_ALRIM_GTS_ORDER = "alrim.push.gts_order";
	/** 조회 설정 */
	public static final String PUSH_ALRIM_QUERY = "alrim.push.query";
	/** 공지사항 */
	public static final String PUSH_ALRIM_GONGJI = "alrim.push.gongji";
	/** ELS/DLS 설정 */
	public static final String PUSH_ALRIM_ELSDLS = "alrim.push.els";
	/** 은행 설정 */
	public static final String PUSH_ALRIM_BANKING = "alrim.push.banking";
	/** 이벤트 설정 */
	public static final String PUSH_ALRIM_EVENT = "alrim.push.event";
	public static final String PUSH_ALRIM_BIZ = "alrim.push.biz";

	public static final String PUSH_ALRIM_GTS_REALTUJA = "alrim.push.gts_realtuja";

	/** 북카페 설정 */
	public static final String PUSH_ALRIM_SM_BOOKCAFE = "alrim.push.bookcafe";
	/** 매거진 설정 */
	public static final String PUSH_ALRIM_SM_MAGAZINE = "alrim.push.magazine";

	/** 톡 설정 */
	public static final String PUSH_ALRIM_TALK = "alrim.push.talk";
	/** 추천 설정 */
	public static final String PUSH_ALRIM_MC_RECOMMEND = "alrim.push.mugclub_recommend";
	/** 투자수익 설정 */
	public static final String PUSH_ALRIM_MC_TUJARTN = "alrim.push.mugclub_tuja_rtn";

	/** 고객 수익률 설정 */
	public static final String PUSH_ALRIM_CUSTOMER_RTN = "alrim.push.customer_rtn";

	/** 관심 화면 이동 */
	public static final String PUSH_ALRIM_GWANSIM_MOVE_SCREEN = "alrim.push.gwansim.screen";


	/** 글씨 크기 설정 */
	public static final String MAIN_COMMON_FONTSIZE = "common.fontsize";
	/** 글씨 굵기 설정 */
	public static final String MAIN_COMMON_FONTBOLD = "common.fontbold";
	/** 백 버튼 위치 설정 */
	public static final String MAIN_COMMON_SIDE = "common.side";
	/** 전체메뉴 버튼 위치 설정 */
	public static final String MAIN_COMMON_MENUSIDE = "common.allmenu.side";
	/** 관심 버튼 위치 설정 */
	public static final String MAIN_COMMON_INTRSIDE = "common.backintr.side";
	/** 화면 꺼짐 방지 설정 */
	public static final String MAIN_COMMON_KEEPLIGHT = "common.keep_light";
	/** 화면 전환 방식 설정 */
	public static final String MAIN_COMMON_FASTMOVE = "common.fastmove";
	/** WATCH 설정 */
	public static final String MAIN_COMMON_WATCH = "common.watch";
	/** 최초 실행 시점 */
	public static final String MAIN_COMMON_ISNEWSTART = "common.is_new_start";
	/** 메뉴 UI 버전 */
	public static final String MAIN_COMMON_MENU_UI_VERSION = "common.menu.ui_version";
	/** 시작 화면 */
	public static final String MAIN_COMMON_STARTSCREEN = "common.start_screen";
	/** 인증서 로그인 유지 */
	public static final String MAIN_COMMON_KEEPCERTLOGIN = "common.keep_cert_login";
	/** 인증서 로그인 유지 기본값 */
	public static final boolean MAIN_COMMON_KEEPCERTLOGIN_DEFAULT = true;

	/** 시작 화면 - 지수 */
	public static final int START_SCREEN_JISU = 0;
	/** 시작 화면 - 관심 */
	public static final int START_SCREEN_INTR = 1;
	/** 시작 화면 - 시세 */
	public static final int START_SCREEN_PRICE = 2;
	/** 시작 화면 - 뉴스 */
	public static final int START_SCREEN_NEWS = 3;
	/** 시작 화면 - 홈 */
	public static final int START_SCREEN_HOME = 4;

	/** 다중접속 허용 여부 */
	public static final String MULTI_CONN_ALLOW = "common.allow_multilogin";
	/** 다중로그인 허용 여부 */
	public static final String MS_MULTILOGIN_ALLOW = "common.ms_multilogin_allow";

	/** 클라우드 사용 */
	public static final String MAIN_COMMON_CLOUD = "common.cloud";
	/** 클라우드 관심 필드 */
	public static final String CLOUD_INTEREST_FIELDS = "common.cloud.interest.fields";
	/** 클라우드 공통 버전 */
	public static final String CLOUD_COMMON_VERSION	= "common.cloud.version.common";
	/** 클라우드 매체 버전 */
	public static final String CLOUD_MEDIA_VERSION	= "common.cloud.version.media";
	/** 클라우드 버전 ID */
	public static final String CLOUD_VERSION_ID = "common.cloud.version.id";
	/** 기타 클라우드 사용 */
	public static final String MAIN_ETC_CLOUD = "common.cloud.etc";
	/** 계좌 클라우드 */
	public static final String MAIN_ACCOUNT_CLOUD = "common.cloud.account";
	/** 계좌 클라우드 사용 여부 */
	public static final String MAIN_ACCOUNT_CLOUD_USE = "common.cloud.account.use";
	/** 계좌 순서 */
	public static final String MAIN_ACCOUNT_CLOUD_ORDER = "common.cloud.account.order";
	/** 계좌 표시 타입 */
	public static final String MAIN_ACCOUNT_CLOUD_DSP = "common.cloud.account.dsp";
	/** 관심 가로 필드 항목 */
	public static final String INTERSET_FIELD_HORZ_ITEMS = "common.interest.horz.fields";
	/** 관심 캔들 타입 */
	public static final String INTERSET_CANDLE_TYPE = "common.interest.candletype";


	public static final String SHOW_ADVISOR	= "common.real.showadvisor";
	public static final String ADVISOR_CUS	= "common.real.advisorcus";
	public static final String REAL_GBL = "common.real.global";


	/** 플로팅 툴팁 설정 */
	public static final String FLOATING_TOOLTIP_CONTENTS = "common.floating.tooltip";


	public static final String PUSH_MICHE_ALLIM = "push.miche.allim";
	/** 푸시 등록 ID */
	public static final String ETC_PUSH_REG_ID = "etc.push.id";
	/** FCM 푸시 등록 ID */
	public static final String ETC_FCM_PUSH_REG_ID = "etc.push.id";
	/** displayLock Use */
	public static final String ETC_DISPLAYLOCK_USE = "etc.displaylock_use";
	/** displayLock */
	public static final String ETC_DISPLAYLOCK = "etc.displaylock";
	/** displayLock Updown */
	public static final String ETC_DISPLAYLOCK_UPDOWN = "etc.displaylock_updown";
	/** displayLock Change */
	public static final String ETC_DISPLAYLOCK_CHANGE = "etc.displaylock_change";
	/** displayLock subPass */
	public static final String ETC_DISPLAYLOCK_SUB = "etc.displaylock_sub";
	/** displayLock 비밀번호 (구버전) */
	public static final String ETC_DISPLAYLOCK_PASSWORD = "etc.displaylock.password";
	/** displayLock 비밀번호 (암호화) */
	public static final String ETC_DISPLAYLOCK_PASSWORD2 = "etc.displaylock.password2";

	/** 인증서 비밀번호 실패 횟수 */
	public static final String ETC_CERTPWD_FAIL_CNT = "etc.certpwd.failcnt";

	public static final String CHART_INIT_NAME = "chart.init_name";

	public static final String BLCOK_NEW_PENSION = "common.block.newpension";

	/** 메뉴 그룹 인덱스 */
	public static final String ETC_GROUP_MENU_INDEX = "etc.menu.group";


	/** 중요화면 잠금화면 설정 값 */
	public static final String ETC_LOCKSCREEN_USE = "etc.lockscreen.use";


	/** 중요화면 잠금화면 - 그룹 ID */
	public static final String ETC_LOCKSCREEN_GROUPID = "etc.lockscreen.groupid";

	/** 중요화면 잠금화면 - 최초보기 체크 */
	public static final String ETC_LOCKSCREEN_FIRSTVIEW = "etc.lockscreen.firstview";

	public static final String ETC_CLEAR_SCREEN = "etc.clearscreen";
	public static final String ETC_CLEAR_MASTER = "etc.clearmaster";
	public static final String ETC_CLEAR_ALL = "etc.clear.all";

	public static final String ETC_RESETQUICK = "etc.resetquick";

	/** 공통 - 퀵메뉴 그리기 방식 설정값 */
	public static final String DRAW_TYPE_QUICK_MENU_BAR = "common.drawtype.quickmenu";

	/** 관심리스트 설정 */
	public static final String MAIN_INTEREST_SETTING = "common.interest.setting";

	/** 관심리스트 - 키워드 사용 */
	public static final String MAIN_INTEREST_KEYWORD_USE = "common.interest.keyword";

	/** 관심리스트 - 그리드 타입 */
	public static final String MAIN_INTEREST_GRID_TYPE = "common.interest.GridType";

	/** 관심리스트 - 가격 타입 */
	public static final String MAIN_INTEREST_PRICE_TYPE = "common.interest.PriceType";

	/** 관심리스트 동기화 */
	public static final String MAIN_INTEREST_CLOUD_SYNC = "common.interest.sync";
	
	/** 관심 클라우드 사용 여부 */
	public static final String MAIN_INTEREST_CLOUD = "common.cloud.interest";

	/** 종목 검색- 그룹확장 플래그값 */
	public static final String INTR_ITEM_SEARCH_GROUP_EXPAND = "intr.group_expand";

	/** 관심리스트 - 관심그룹정보 */
	public static final String INTEREST_GROUP = "interest.group";

	/** 관심리스트 - 관심그룹 내보내기 */
	public static final String INTEREST_EXPORT = "interest.export";

	/** 관심리스트 - 관심그룹 가져오기 */
	public static final String INTEREST_IMPORT = "interest.import";

	/** 홈 - 선택된 관심그룹 */
	public static final String HOME_SELECTED_INTRGRP = "common.Home.SelectedIntrGrp";

	/** 홈 - 블랙 테마 */
	public static final String HOME_BLACKTHEME = "0500.form.blacktheme";

	/** 바로가기 추가 */
	public static final String MAIN_COMMON_ADD_SHORTCUT = "common.shortcut.add";

	/** 최초 intr 실행여부 */
	public static final String ETC_INTR_FIRST_CLICK = "etc.intr.first.click";

	/** functionKey 타입 설정 값 */
	public static final String FUNCTIONKEY_TYPE = "common.functionkey.type";

	/** functionKey 타입 설정 값 - type item */
	public static final String FUNCTIONKEY_TYPEITEM = "common.functionkey.typeitem";
	/** functionKey 타입 설정 값 - type icon */
	public static final String FUNCTIONKEY_TYPEICON = "common.functionkey.typeicon";

	/** 체결 알림 */
	public static final String MAIN_ALRIM_CHEGYUL = "alrim.chegyul";
	/** 소리 설정 */
	public static final String MAIN_ALRIM_SOUND = "alrim.sound";
	/** 진동 설정 */
	public static final String MAIN_ALRIM_CHEGYUL_VIBE = "alrim.chegyul.vibrate";

	public static final String UGENT_RESTART_TIME = "ugent.restart.time";

	/** 체험 로그인 여부 */
	public static final String ETC_EXP_LOGIN = "etc.exp.login";

	public static final String EMPLOYEE_MENUS_USE = "common.empl.menu";
	public static final String PREMIUM_MENUS_USE = "common.premiummenu.use";
	public static final String GLOBAL_MENUS_USE = "common.globalmenus.use";

	public static final String PRIRIRA_AGREE = "common.pririra.agree";
	public static final String USED_SWITCHER = "common.used.switcher";

	/** 뉴스 키워드 */
	public static final String NEWS_KEYWORDS = "etc.news.keywords";
	/** 뉴스 요약 */
	public static final String NEWS_SUMMARY = "etc.news.summmary";

	/** 설치 referrer */
	public static final String INSTALL_REFERRER = "install.referrer";

	/** 키패드 햅틱 사용 */
	public static final String TRANSKEY_HAPTIC_ACTION = "common.keypad.haptic";
	/** 키패드 햅틱 강도 */
	public static final String TRANSKEY_HAPTIC_LEVEL = "common.keypad.level";
	/** 키패드 햅틱 - heavy */
	public static final String TRANSKEY_HAPTIC_LEVEL_DEFHEAVY = "common.keypad.level_dh";
	/** 키패드 햅틱 - light */
	public static final String TRANSKEY_HAPTIC_LEVEL_DEFLIGHT = "common.keypad.level_dl";
	/** 키패드 햅틱 - medium */
	public static final String TRANSKEY_HAPTIC_LEVEL_DEFMEDIUM = "common.keypad.level_dm";
	/** 키패드 햅틱 - 진동 시간 */
	public static final String TRANSKEY_HAPTIC_VIBE_TERM = "common.keypad.vibeterm";
	public static final String TRANSKEY_HAPTIC_VIBE_TERM_UNDER = "common.keypad.vibeterm_uv";

	/** 테스트 설정 */
	public static final String MAIN_TEST_CONNSERVER = "test.connserver";
	public static final String MAIN_TEST_DEBUG_MODE = "test.debugmode";
	public static final String MAIN_TEST_FORMDE = "test.formde";
	public static final String MAIN_TEST_NETTRACE = "test.nettrace";
	public static final String MAIN_TEST_NETTRACE_X = "test.nettrace.x";
	public static final String MAIN_TEST_NETTRACE_Y = "test.nettrace.y";
	public static final String MAIN_TEST_VERSIONDOWN = "test.versiondown";

	/** 파일 읽기 버퍼 사이즈 */
	public static final int FILE_BUFFER_SIZE = 8192;

	/** 설정 저장소 */
	private static SharedPreferences preferences = null;
	/** 캐시된 설정 section 명 */
	static String sectionName = null;
	/** 캐시된 설정 section 속성 값 */
	static Properties sectionProps = null;
	/** 메인 설정 파일 속성 값 */
	private static Properties configProps;



	/** Data Server 접속 IP */
	public static String ms_strConnServer;
	/** Data Server 접속 Port */
	public static int ms_nConnPort = 0;
	/** 서식개발 테스트모드 */
	public static boolean ms_isFormdeTest = false;
	/** 비밀번호 암호화 */
	public static boolean ms_isPassEncrypt = false;
	/** 버전 다운 사용 */
	public static boolean ms_isUseVersionDown = true;

	/** 업종 코드 맵 (구 코드 -> 업종 정보) */
	public static Map<String, StockCode> upjongMap;
	/** 코스피 업종 코드 */
	public static ArrayList<String> kospiArr;
	/** 코스닥 업종 코드 */
	public static ArrayList<String> kosdaqArr;


	/**
	 * 환경 설정 값을 초기화 한다.<br>
	 * 값이 없는 항목은 기본 값으로 설정
	 */
	public static void initConfig(Context context)
	{
		// Initialisation runs once per process: once preferences is set, later calls return here
		// and neither re-apply defaults nor reallocate upjongMap, kospiArr and kosdaqArr.
		if(null != preferences) {
			return;
		}

		// Every setter and getter below checks preferences for null first, so any write made
		// before this line is silently dropped and every read returns its default.
		preferences = context.getSharedPreferences(PREF_MAIN_NAME, Context.MODE_PRIVATE);


		/* 기본 설정 존재 여부 check */
		Map<String, ?> temp = preferences.getAll();
		// Defaults are written only for keys that are absent, so a value the user has already
		// saved, even false or an empty string, is never overwritten here.
		if(null != temp)
		{
			if(null == temp.get(MAIN_COMMON_HOGA_INVERSE))
			{
				// Each setBoolean or setString call commits on its own, so a first run performs
				// one synchronous disk write per missing key.
				setBoolean(MAIN_COMMON_HOGA_INVERSE, true);
			}

			if(null == temp.get(MAIN_COMMON_HOGA_RATIO))
			{
				setBoolean(MAIN_COMMON_HOGA_RATIO, true);
			}

			if(null == temp.get(MAIN_SELL_PRICE))
			{
				setString(MAIN_SELL_PRICE, "1");
			}

			if(null == temp.get(MAIN_BUY_PRICE))
			{
				setString(MAIN_BUY_PRICE, "1");
			}

			// The ticker keys are used here before their declarations near the end of the class;
			// this is legal because they are compile-time constant strings.
			if(null == temp.get(TICKER_ALRIM_JISU))
			{
				setBoolean(TICKER_ALRIM_JISU, true);
			}

			// These suffixes spell out the same keys as the TICKER_ALRIM_KOSPI family of
			// constants, so renaming one side without the other seeds a key that nothing reads.
			if(null == temp.get(TICKER_ALRIM_JISU + ".kospi"))
			{
				setBoolean(TICKER_ALRIM_JISU + ".kospi", true);
			}

			if(null == temp.get(TICKER_ALRIM_JISU + ".kosdaq"))
			{
				setBoolean(TICKER_ALRIM_JISU + ".kosdaq", true);
			}

			if(null == temp.get(TICKER_ALRIM_JISU + ".kospi200"))
			{
				setBoolean(TICKER_ALRIM_JISU + ".kospi200", false);
			}

			if(null == temp.get(TICKER_ALRIM_JISU + ".futures"))
			{
				setBoolean(TICKER_ALRIM_JISU + ".futures", false);
			}

			if(null == temp.get(TICKER_ALRIM_JISU + ".snp"))
			{
				setBoolean(TICKER_ALRIM_JISU + ".snp", false);
			}

			if(null == temp.get(TICKER_ALRIM_JISU + ".nasdaq"))
			{
				setBoolean(TICKER_ALRIM_JISU + ".nasdaq", false);
			}

			if(null == temp.get(TICKER_ALRIM_JISU + ".nikkei"))
			{
				setBoolean(TICKER_ALRIM_JISU + ".nikkei", true);
			}

			if(null == temp.get(TICKER_ALRIM_JISU + ".sanghae"))
			{
				setBoolean(TICKER_ALRIM_JISU + ".sanghae", true);
			}

			if(null == temp.get(TICKER_ALRIM_JISU + ".hongkongh"))
			{
				setBoolean(TICKER_ALRIM_JISU + ".hongkongh", false);
			}

			if(null == temp.get(TICKER_ALRIM_JISU + ".wondollar"))
			{
				setBoolean(TICKER_ALRIM_JISU + ".wondollar", false);
			}

			if(null == temp.get(TICKER_ALRIM_JISU + ".yendollar"))
			{
				setBoolean(TICKER_ALRIM_JISU + ".yendollar", false);
			}

			if(null == temp.get(TICKER_ALRIM_JISU + ".tujajakospi"))
			{
				setBoolean(TICKER_ALRIM_JISU + ".tujajakospi", true);
			}

			if(null == temp.get(TICKER_ALRIM_JISU + ".tujajakosdaq"))
			{
				setBoolean(TICKER_ALRIM_JISU + ".tujajakosdaq", false);
			}

			if(null == temp.get(TICKER_ALRIM_JISU + ".tujajafutures"))
			{
				setBoolean(TICKER_ALRIM_JISU + ".tujajafutures", false);
			}

			if(null == temp.get(TICKER_ALRIM_JISU + ".program"))
			{
				setBoolean(TICKER_ALRIM_JISU + ".program", true);
			}

			if(null == temp.get(TICKER_ALRIM_SHOWBUTTON))
			{
				setBoolean(TICKER_ALRIM_SHOWBUTTON, true);
			}

			if(null == temp.get(TICKER_ALRIM_SHOWNEWS))
			{
				setBoolean(TICKER_ALRIM_SHOWNEWS, true);
			}

			if(null == temp.get(MAIN_COMMON_KEEPLIGHT))
				setBoolean(MAIN_COMMON_KEEPLIGHT, true);

			// Stored as the string "0", while getSwingType reads it with getInt, which falls back
			// to parsing the string when the stored type does not match.
			if(null == temp.get(MAIN_USESWING))
				setString(MAIN_USESWING, "0");

			if(null == temp.get(ETC_LOCKSCREEN_USE))
				setBoolean(ETC_LOCKSCREEN_USE, false);

			if(null == temp.get(ETC_INTR_FIRST_CLICK))
				setBoolean(ETC_INTR_FIRST_CLICK, false);

			if(null == temp.get(MAIN_COMMON_THEME)) {
				setString(MAIN_COMMON_THEME, "white");
			}

			if(null == temp.get(MAIN_COMMON_APPLINK)) {
				setString(MAIN_COMMON_APPLINK, "mug");
			}

			if(null == temp.get(LOGIN_METHOD)) {
				// Seeds an empty login method, so getLoginMethodforGA returns "" until a login
				// type is saved.
				setString(LOGIN_METHOD, "");
			}

			if(null == temp.get(GBL_GRANT_FLAG)) {
				setBoolean(GBL_GRANT_FLAG, false);
			}

			if(null == temp.get(DRAW_TYPE_QUICK_MENU_BAR)) {
				setString(DRAW_TYPE_QUICK_MENU_BAR, "quick");
			}


			// 키패드 햅틱 강도
			if(null == temp.get(TRANSKEY_HAPTIC_LEVEL)) {
				setString(TRANSKEY_HAPTIC_LEVEL, "medium");
			}

			// 키패드 햅틱 사용
			if(null == temp.get(TRANSKEY_HAPTIC_ACTION)) {
				setString(TRANSKEY_HAPTIC_ACTION, "1");
			}

			// 키패드 햅틱 - low
			if(null == temp.get(TRANSKEY_HAPTIC_LEVEL_DEFLIGHT)) {
				// The haptic values are stored as strings, and their getters further down repeat
				// these same numbers as defaults, so a change here must also be made there.
				setString(TRANSKEY_HAPTIC_LEVEL_DEFLIGHT, "30");
			}

			// 키패드 햅틱 - medium
			if(null == temp.get(TRANSKEY_HAPTIC_LEVEL_DEFMEDIUM)) {
				setString(TRANSKEY_HAPTIC_LEVEL_DEFMEDIUM, "70");
			}

			// 키패드 햅틱 - high
			if(null == temp.get(TRANSKEY_HAPTIC_LEVEL_DEFHEAVY)) {
				setString(TRANSKEY_HAPTIC_LEVEL_DEFHEAVY, "110");
			}

			// 키패드 햅틱 - 진동 시간
			if(null == temp.get(TRANSKEY_HAPTIC_VIBE_TERM)) {
				setString(TRANSKEY_HAPTIC_VIBE_TERM, "50");
			}

			if(null == temp.get(TRANSKEY_HAPTIC_VIBE_TERM_UNDER)) {
				setString(TRANSKEY_HAPTIC_VIBE_TERM_UNDER, "50");
			}

		}

		/* 관심 필드가 없으면 이전 설정 파일에서 이관 */
		if(getString(INTERSET_FIELD_HORZ_ITEMS, "").isEmpty())
			loadOldIntrFields(context);


		// The collections are created empty here and are filled only by loadUpjongMap; calling
		// that method before initConfig would dereference null maps.
		upjongMap = new HashMap<String, StockCode>();
		kospiArr = new ArrayList<String>();
		kosdaqArr = new ArrayList<String>();

	} // end initConfig



	/** 메인 설정 파일의 값을 반환 */
	public static String getMainConfig(String name, String defValue)
	{
		// Returns the default when no main config is loaded, for example after a failed
		// loadMainConfig or loadEtcConfig.
		if(null == configProps || null == name) {
			return defValue;
		}

		return configProps.getProperty(name, defValue);

	}



	/** 설정 키 삭제 */
	public static void removeKey(final String key)
	{
		if(null == preferences) {
			return;
		}

		// commit() writes synchronously, so the key is removed from disk before this method
		// returns.
		final SharedPreferences.Editor editor = preferences.edit(); editor.remove(key); editor.commit();
	}




	/** 설정 값의 존재여부 확인 */
	public static boolean isExist(String key) {
		// Reports false while preferences is not yet initialised, even if the key exists on disk.
		return	null == preferences ? false : preferences.contains(key);
	}

	/** 메인 설정 파일 로드 */
	public static boolean loadMainConfig(Context context)
	{
		// The old properties are dropped before loading, so a failed load leaves configProps null
		// rather than keeping stale values.
		if(null != configProps) {
			configProps.clear();
			configProps = null;
		}

		final StorageManager sm = StorageManager.getInstance(context);
		// A copy on external storage takes precedence over the bundled asset of the same path.
		InputStream in = sm.getInputStreamFromSD("system/mainconfig.dat");

		if(null == in) {
			in = sm.getInputStreamFromAsset("system/mainconfig.dat");
		}
		if(null == in){
			return false;
		}

		try {
			// On any parse failure configProps is reset to null, so getMainConfig then answers
			// with defaults only.
			configProps = new Properties();
			configProps.load(in);
		}
		catch (IllegalArgumentException e) {
			AppLogger.warn("환경설정", "=== loadMainConfig IllegalArgumentException | IOException [" + e.getLocalizedMessage() + "]");
			configProps = null;
			try {in.close();} catch (IOException e1) {}
			return false;
		}
		catch (IOException e)
		{
			AppLogger.warn("환경설정", "=== loadMainConfig IllegalArgumentException | IOException [" + e.getLocalizedMessage() + "]");
			configProps = null;
			try {in.close();} catch (IOException e1) {}
			return false;
		}
		catch (Exception e) {
			AppLogger.warn("환경설정", "=== loadMainConfig Exception [" + e.getLocalizedMessage() + "]");
			configProps = null;
			try {in.close();} catch (IOException e1) {}
			return false;
		}

		try {in.close();} catch (IOException e) {}
		return true;
	}

	/** 추가 설정 파일을 메인 설정에 로드 */
	public static boolean loadEtcConfig(Context context, String fileName)
	{
		// Extra files are merged into the main properties; a key that appears in both takes the
		// value of whichever file was loaded last.
		if(null == configProps) {
			configProps = new Properties();
		}

		final StorageManager sm = StorageManager.getInstance(context);
		InputStream in = sm.getInputStreamFromSD("system/" + fileName);
		if(null == in) {
			in = sm.getInputStreamFromAsset("system/" + fileName);
		}
		if(null == in){
			return false;
		}

		try {
			configProps.load(in);
		}
		catch (IOException e)
		{
			// A read failure discards the whole merged set, including whatever loadMainConfig had
			// loaded earlier.
			configProps = null;
			try {in.close();} catch (IOException e1) {}
			return false;
		}

		try {in.close();} catch (IOException e) {}
		return true;
	}

	/**
	 * 설정파일에서 접속 정보(IP, Port)를 로드
	 *
	 * @param context
	 */
	public static void loadConnectInfo(Context context)
	{
		// The built-in server and port are assigned first, so every early return below leaves
		// these defaults in effect.
		NetConstants.ms_strServerIP = "mts.server.example";
		NetConstants.ms_nServerPort = NetConstants.MTS_PORT;

		final StorageManager sm = StorageManager.getInstance(context);
		if(null == sm) {
			return;
		}

		// The update folder's copy first, else the app's own asset.
		final InputStream in = sm.getInputStreamFromFile("system/connect.dat");
		if(null == in){
			return;
		}

		final Properties props = new Properties();
		try {
			props.load(in);
		} catch (IOException e) {
			return;
		} finally {
			try {in.close();} catch (IOException e) {}
		}

		/* Socket 연결설정 */
		NetConstants.ms_strServerIP = props.getProperty("CONN_IP", NetConstants.ms_strServerIP);
		int tempport = 0;
		try
		{
			tempport = Integer.parseInt(props.getProperty("CONN_PORT", "0"));
		}
		catch (NumberFormatException e)
		{
			tempport = 0;
			AppLogger.warn("환경설정", "=== loadConnectInfo NumberFormatException [" + e.getLocalizedMessage() + "]");
		}

		// A missing, zero or unparsable port keeps the built-in MTS_PORT.
		if(0 != tempport) {
			NetConstants.ms_nServerPort = tempport;
		}

	} // end loadConnectInfo


	/**
	 * section 설정 파일을 로드 (user -> system -> asset 순)<br>
	 * 마지막으로 로드한 section 은 캐시하여 재사용
	 *
	 * @param sectionId		section 명
	 */
	public static Properties loadSectionProperties(final Context context, final String sectionId)
	{
		Properties props = null;

		// Only the most recently loaded section is cached; alternating between two section ids
		// reloads a file on every call.
		if((null != sectionName) && sectionName.equals(sectionId)) {
			props = sectionProps;
		}
		if(null != props) {
			return props;
		}

		try
		{
			final StorageManager sm = StorageManager.getInstance(context);
			if(null == sm) {
				return null;
			}

			// Lookup order is user copy, then system copy on external storage, then the bundled
			// asset; the first stream found wins.
			InputStream in = sm.getInputStreamFromSD("user/" + sectionId + ".dat");
			if(null == in) {
				in = sm.getInputStreamFromSD("system/" + sectionId + ".dat");
				if(null == in) {
					in = sm.getInputStreamFromAsset("system/" + sectionId + ".dat");
					if(null == in){
						return null;
					}
				}
			}

			props = new Properties();
			props.load(in);

			// The cache is updated only after a successful load, so a failed read never replaces
			// the cached section.
			sectionName = sectionId;
			sectionProps = props;

			in.close();
		}
		catch(final IllegalArgumentException e)
		{
			AppLogger.warn("환경설정", "=== loadSectionProperties IllegalArgumentException | IOException [" + e.getLocalizedMessage() + "]");
			// After a load failure this returns a partly filled Properties object, not null, and
			// that object is not cached.
			return props;
		}
		catch(final IOException e)
		{
			AppLogger.warn("환경설정", "=== loadSectionProperties IllegalArgumentException | IOException [" + e.getLocalizedMessage()+ "]");
			return props;
		}
		catch(final Exception e) {
			AppLogger.warn("환경설정", "=== loadSectionProperties Exception [" + e.getLocalizedMessage() + "]");
		}

		return props;
	}

	
	
	/**
	 * section 의 COUNT 값 반환
	 * 
	 * @param context
	 * @param sectionId		section 명
	 * @return				COUNT 값, section 이 없으면 공백
	 */
	public static String loadSectionDataCount(Context context, String sectionId) {
		final Properties props = loadSectionProperties(context, sectionId); 
		// A missing section yields "" while a section without a COUNT key yields "0", so callers
		// can tell the two cases apart.
		return (null != props ? props.getProperty("COUNT", "0") : "");
	}



	/**
	 * section 설정 파일의 "key_name" 데이터를 UTF-8 로 변환하여 반환
	 */
	public static String loadSectionData(final Context context, final String sectionId, final String key, final String name, final String defValue)
		throws UnsupportedEncodingException
	{
		// Entries use the key form key_name, so key "A" with name "B" reads the property A_B.
		final String thiskey = key + "_" + name;
		String ascstr = defValue;

		final Properties props = loadSectionProperties(context, sectionId);
		if (null != props) {
			ascstr = props.getProperty(thiskey, defValue);
		}

		// Properties.load reads ISO-8859-1, so UTF-8 bytes in the file first arrive as one char
		// per byte; re-encoding to ISO-8859-1 recovers those bytes and decoding them as UTF-8
		// rebuilds the text. The default value passes through the same conversion and must also
		// survive it.
		return new String(ascstr.getBytes("iso-8859-1"), "utf-8" );
	}


	/**
	 * 사용자 설정 파일의 값 변경 저장
	 *
	 * @param fileName		저장될 이름
	 * @param key			키 명
	 * @param value			키에 설정될 값
	 */
	public static void saveConfigData(Context context, String fileName, String key, String value)
	{
		// Saving always targets the user directory, which loadSectionProperties checks first, so a
		// saved value overrides the system copy for that section.
		String filepath = "user/" + fileName + ".dat";

		try
		{
			final StorageManager sm = StorageManager.getInstance(context);
			if(null == sm) {
				return;
			}

			final Properties props = new Properties();
			InputStream in = sm.getInputStreamFromSD(filepath);
			if (null != in)
			{
				// The existing file is loaded first so the rewrite keeps all of its other keys.
				props.load(in);
				in.close();
			}

			// The stream is opened with false as its second argument and all properties are
			// written back, so the file is replaced rather than appended to.
			OutputStream os = sm.getOutputStreamFromSD(filepath, false);
			if(null == os)
				return;
			props.setProperty(key, value);

			props.store(os, null);
			os.close();
		}
		catch (Exception e) {
			AppLogger.warn("환경설정", "=== saveConfigData Exception\n" + e.getMessage() );
		}
	}



	/** 업종 코드 맵 파일 로드 ('P' 로 시작하면 코스피, 그 외 코스닥) */
	public static void loadUpjongMap(final Context context)
	{
		final StorageManager sm = StorageManager.getInstance(context);
		if (sm == null) {
			return;
		}

		InputStream in = sm.getInputStreamFromSD("system/upjong_map.dat");
		if (in == null) {
			in = sm.getInputStreamFromAsset("system/upjong_map.dat");
			if(null == in){
				return;
			}
		}

		try {
			// The map file is read as EUC-KR.
			final BufferedReader reader = new BufferedReader(new InputStreamReader(in, "euc-kr"), FILE_BUFFER_SIZE);

			String line;
			while ((line = reader.readLine()) != null)
			{
				if (line.trim().equals("")) {continue;}
				// Lines shorter than 11 characters are skipped, because the substring calls below
				// need at least 11 characters.
				if (line.length() < 11) {continue;}

				final StockCode stock = new StockCode();

				// Fixed-width layout: character 0 is the market, columns 0-2 the old code, columns
				// 4-9 the KRX code, and column 11 onward the name. For example, "P01 KRX001 Name"
				// gives market P, old code "P01" and KRX code "KRX001".
				String marketid = line.substring(0, 1);
				stock.oldCode = line.substring(0, 3).trim();
				stock.krxCode = line.substring(4, 10).trim();
				stock.korName = line.substring(11);

				// A repeated old code replaces the earlier map entry but still adds its KRX code
				// to the market list again.
				upjongMap.put(stock.oldCode, stock);

				// Any market letter other than P, including unknown ones, lands in the KOSDAQ
				// list.
				if(marketid.equalsIgnoreCase("P")) {
					kospiArr.add(stock.krxCode);
				}
				else {
					kosdaqArr.add(stock.krxCode);
				}
			}

			reader.close();
			in.close();
		}
		catch (IOException e) {
			AppLogger.warn("환경설정", "=== loadUpjongMap IOException [" + e.getLocalizedMessage() + "]");
		}

	} // end loadUpjongMap



	/** 이전 관심 필드 설정 파일(3~31번 항목)을 읽어 관심 가로 필드로 이관 후 파일 삭제 */
	public static void loadOldIntrFields(Context context)
	{
		final InputStream in = StorageManager.getInstance(context).getInputStreamFromSD("user/UserIntrSetting.dat");
		if(null == in) {
			return;
		}

		String content = new String();
		try {
			final BufferedReader reader = new BufferedReader(new InputStreamReader(in));

			String line;
			while ((line = reader.readLine()) != null)
			{
				// Lines are trimmed and joined with no separator, so a field split across two
				// lines is glued back into one.
				content = content + line.trim();
			}

			String[] fields = content.split(",");
			// At least 32 comma-separated fields are required, because indexes 3 through 31 are
			// read below.
			if(fields.length < 32) {
				return;
			}

			StringBuffer buffer = new StringBuffer();
			for(int i = 3; i < 32; i++) {
				// The 29 fields are appended with no separator between them.
				buffer.append(fields[i]);
			}

			setString(INTERSET_FIELD_HORZ_ITEMS, buffer.toString());
			in.close();
			// The old file is deleted only after a successful migration; an early return or an
			// exception keeps it for the next attempt.
			StorageManager.getInstance(context).removeFileFromSD("user/UserIntrSetting.dat");
		}
		catch (IOException e) {
			AppLogger.warn("환경설정", "=== loadOldIntrFields IOException [" + e.getLocalizedMessage() + "]");
		}
		finally {
			try {in.close();} catch (IOException e) {}
		}
	}



	/** 저장된 관심그룹 정보를 공유 데이터로 로드 */
	public static void loadSharedData() {
		// Also saves the group under the key "&GWANSIM_GROUP" in preferences, alongside the shared
		// LinkData entry.
		LinkData.setData("&GWANSIM_GROUP", getString(INTEREST_GROUP, ""));
		setString("&GWANSIM_GROUP", getString(INTEREST_GROUP, ""));
	}	
	
	
	/** 공유 데이터의 관심그룹 정보를 설정에 저장 */
	public static void saveSharedData() {
		setString(INTEREST_GROUP, LinkData.getData("&GWANSIM_GROUP"));
	}
	
	
	/**
	 * 설정 값 저장
	 *
	 * @param type	0:boolean, 1:String, 2:int
	 * @param name
	 * @param value
	 */
	public static void setConfigData(int type, String name, String value)
	{
		switch(type)
		{
		case 0:
			// Type 0 goes through isChecked, which accepts "true" in any letter case and "1".
			setBoolean(name, isChecked(value));
			break;

		case 1:
			setString(name, value);
			break;

		case 2:
			// A non-numeric value throws NumberFormatException to the caller; nothing is caught
			// here.
			setInt(name, Integer.parseInt(value));
			break;
		}
	}




	/**
	 * 설정 값 저장 (boolean 은 "1" 또는 "true" 일 때만 true)
	 *
	 * @param type	0:boolean, 1:String, 2:int
	 * @param name
	 * @param value
	 */
	public static void setEnvData(int type, String name, String value)
	{
		switch(type)
		{
		case 0:
			// Unlike setConfigData, only the exact lower-case "true" or "1" count as true, so
			// "TRUE" is stored as false.
			setBoolean(name, ("1".equals(value) || "true".equals(value)) ? true : false);
			break;

		case 1:
			setString(name, value);
			break;

		case 2:
			setInt(name, Integer.parseInt(value));
		break;
		}
	}




	/**
	 * 설정 값을 문자열로 반환 (boolean 은 "1"/"0")<br>
	 * 해당 데이터가 없으면 defValue 반환
	 */
	public static String getEnvData(String name, String defValue)
	{
		if(null == preferences)
		{
			return defValue;

		}

		Map<String, ?> data = null;
		try
		{
			data = preferences.getAll();
			Object value = data.get(name);

			if( null != value)
			{
				if(value instanceof Boolean)
				{
					// Booleans come back as "1" or "0", matching what setEnvData accepts as input.
					defValue = ((Boolean)value) ? "1" : "0";
				}

				else if(value instanceof Integer)
				{
					defValue = ((Integer)value).toString();
				}

				else if(value instanceof String)
				{
					defValue = (String)value;
				}

			} // end value

		}
		catch(final NullPointerException e)
		{
			AppLogger.warn("환경설정", "=== getEnvData NullPointerException Exception [" + e.getLocalizedMessage()+ "]");
		}
		catch(ClassCastException e)
		{
			AppLogger.warn("환경설정", "=== getEnvData ClassCastException Exception [" + e.getLocalizedMessage() + "]");
		}
		catch(Exception e)
		{
			AppLogger.warn("환경설정", "=== getEnvData Exception Exception [" + e.getLocalizedMessage() + "]");
		}

		return defValue;
	}




	/**
	 * 문자열 설정 값 저장
	 *
	 * @param key
	 * @param value	저장 값
	 */
	public static void setString(String key, String value)
	{
		if(null == preferences) {
			return;
		}

		try
		{
			final SharedPreferences.Editor editor = preferences.edit();

			editor.putString(key, value);
			editor.commit();
		}
		catch(Exception e)
		{
			AppLogger.warn("환경설정", "=== setString exception [" + e + "]");
		}
	}




	/**
	 * Integer 설정 값 저장
	 *
	 * @param key
	 * @param value
	 */
	public static void setInt(String key, int value)
	{
		if(null == preferences) {
			return;
		}

		try
		{
			final SharedPreferences.Editor editor = preferences.edit();

			editor.putInt(key, value);
			editor.commit();
		}
		catch(Exception e)
		{
			AppLogger.warn("환경설정", "=== setInt exception [" + e + "]");
		}
	}




	/**
	 * boolean 설정값 저장
	 *
	 * @param key
	 * @param value
	 */
	public static void setBoolean(String key, boolean value)
	{
		if(null == preferences) {
			return;
		}

		try
		{
			final SharedPreferences.Editor editor = preferences.edit();

			editor.putBoolean(key, value);
			editor.commit();
		}
		catch(Exception e)
		{
			AppLogger.warn("환경설정", "=== setBoolean exception [" + e + "]");
		}
	}




	/**
	 * 문자열 설정값 반환
	 *
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static String getString(String key, String defValue)
	{
		// A null or empty key returns the default without touching preferences; a value stored
		// under another type makes getString throw ClassCastException, which is not caught here.
		return (null == preferences) || (null == key) || (key.equals("")) ? defValue :
			preferences.contains(key) ? preferences.getString(key, defValue) : defValue;
	}




	/**
	 * 콤마로 구분된 문자열 설정 값을 목록으로 반환
	 *
	 * @param key
	 * @return	값이 없으면 null
	 */
	public static ArrayList<String> getStringArray(String key) {
		if(null == preferences) {
			return null;	
		}
		
		if(null == key || key.equals("")) {
			return null;
		}	

		if(!preferences.contains(key)) {
			return null;	
		}
		// Being stored under another type than String makes this throw ClassCastException.
		String joined = preferences.getString(key, null);	
		if(null == joined) {
			return null;
		}
		
		// An empty stored string gives an empty list, not null; null means the key is absent.
		String[] stringArr = TextUtils.split(joined, ",");
		ArrayList<String> wList = new ArrayList<String>(Arrays.asList(stringArr));
		
		return wList;	
	}


	/**
	 * 목록을 콤마로 연결하여 저장
	 * 
	 * @param key  설정 값 키
	 * @param value  설정 값
	 */
	public static void setStringArray(String key, ArrayList<String> value) {
		if(null == preferences) {
			return;
		}
		
		// A null list throws NullPointerException; elements are joined as they are, so an element
		// that contains a comma splits into two entries on read.
		String[] arr = value.toArray( new String[ value.size() ] );
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, TextUtils.join(",", arr));
		editor.commit();
	}


	/**
	 * boolean 설정값 반환
	 *
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static boolean getBoolean(String key, boolean defValue)
	{
		try {
			return (null == preferences)? defValue : preferences.getBoolean(key, defValue);
		}
		catch(ClassCastException e)
		{
			/* 문자열 일수도 있어서 체크 */
			try
			{
				// Falls back to a string value for keys saved as text, such as those written by
				// setEnvData type 1.
				String value = preferences.getString(key, "").trim();
				if (!value.equals(""))
				{
					// Any non-empty text other than "true" in any letter case gives false, so the
					// string "1" reads as false here, unlike isChecked.
					return (0 == value.compareToIgnoreCase("true"));
				}
			}
			catch(ClassCastException ex)
			{
				AppLogger.warn("환경설정", "=== getBoolean ClassCastException [" + ex.getLocalizedMessage() + "]");
			}

			return defValue;
		}
	}




	/**
	 * integer 설정값 반환
	 *
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static int getInt(String key, int defValue)
	{
		try
		{
			return (null == preferences) ? defValue : preferences.getInt(key, defValue);
		}
		catch(ClassCastException e)
		{
			/* 문자열 일수도 있어서 체크 */
			try
			{
				String value = preferences.getString(key, "").trim();
				if (!value.equals(""))
				{
					// Non-numeric text throws NumberFormatException out of this method, because
					// only ClassCastException is caught.
					return Integer.parseInt(value);
				}
			}
			catch(ClassCastException ex)
			{
				AppLogger.warn("환경설정", "=== getInt ClassCastException [" + key + "][" + ex.getLocalizedMessage() + "]");
			}

			return defValue;
		}

	}




	/** 현재 버전 저장 */
	public static void setCurrentVersion(String ver) {
		setString(SYSTEM_CURR_VERSION, ver);
	}



	/** 앱의 현 버전을 반환 */
	public static String getCurrentVersion() {
		return getString(SYSTEM_CURR_VERSION, "");
	}



	/** 지정한 앱 테마를 반환 */
	public static String getCurrentTheme()
	{
		return getString(MAIN_COMMON_THEME, "white");
	}



	/** 앱 테마가 블랙인지 반환  */
	public static boolean isBlackTheme()
	{
		String configTheme = getCurrentTheme();
		if(configTheme != null){
			return configTheme.equalsIgnoreCase("black");
		}
		return false;
	}



	/** 앱 테마가 화이트인지 반환  */
	public static boolean isWhiteTheme()
	{
		String configTheme = getCurrentTheme();
		if(configTheme != null){
			return configTheme.equalsIgnoreCase("white");
		}

		return false;
	}



	/** 앱 테마 화이트로 설정 */
	public static void setThemeToWhite()
	{
		setString(MAIN_COMMON_THEME, "white");
	}



	/** 전체메뉴 버튼 위치 */
	public static String getCurrentMenuSide()
	{
		return getString(MAIN_COMMON_MENUSIDE, "0");
	}



	/** 관심 버튼 위치 (연금 앱은 항상 "2") */
	public static String getCurrentIntrSide(){
		if (SystemUtil.isPension()) {
			return "2";
		}else{
			return getString(MAIN_COMMON_INTRSIDE, "1");
		}

	}

	/** 시작화면 설정 (0:지수, 1:관심, 2:시세, 3:뉴스, 4:홈화면) */
	public static void setCurrentStartScreen(String type)
	{
		setString(MAIN_COMMON_STARTSCREEN, type);
	}



	/** 시작화면 반환 (0:지수, 1:관심, 2:시세, 3:뉴스, 4:홈화면) */
	public static String getCurrentStartScreen()
	{
		return getString(MAIN_COMMON_STARTSCREEN, "4");
	}



	/** 두 날짜 사이의 일수 차이 */
	public static int getDiffByDay(Calendar from, Calendar to)
	{
		// Divides elapsed milliseconds by 86,400,000 and truncates toward zero, so 36 hours counts
		// as 1 day and -36 hours as -1; a daylight-saving shift can move a boundary by one day.
		return (int) ((to.getTimeInMillis() - from.getTimeInMillis()) / 86400000L);
	}



	/** 화면 잠금 비밀번호 반환 (암호화 값이 없으면 이전 값 사용) */
	public static String getDisplayLockPwd()
	{
		// The encrypted key is tried first; the older key is read only while the encrypted one is
		// empty.
		String encPwd = getString(ETC_DISPLAYLOCK_PASSWORD2, "");
		if(!encPwd.isEmpty()) {
			return SecureChannel.decryptSelf_new(encPwd);
		}
		return getString(ETC_DISPLAYLOCK_PASSWORD, "");
	}



	/** 화면 잠금 비밀번호 암호화 저장 */
	public static void setDisplayLockPwd(String pwd)
	{
		// Only the encrypted key is written; the older plain key keeps its last value.
		setString(ETC_DISPLAYLOCK_PASSWORD2, SecureChannel.encryptSelf_new(pwd));
	}



	/**
	 * 설정 파일의 값 반환
	 *
	 * @param context
	 * @param fileName		설정 파일명
	 * @param key			키값
	 * @return
	 */
	public static String loadConfigData(Context context, String fileName, String key)
	{
		// Reads the same user file that saveConfigData writes, without going through the section
		// cache.
		String filepath = "user/" + fileName + ".dat";

		try
		{
			final StorageManager sm = StorageManager.getInstance(context);
			if(null == sm) {
				return "";
			}

			final InputStream in = sm.getInputStreamFromSD(filepath);
			if(null == in){
				return "";
			}

			final Properties props = new Properties();
			props.load(in);

			String value = props.getProperty(key, "");
			in.close();

			return value;
		}
		catch (IllegalArgumentException e) {
			AppLogger.warn("환경설정", "=== loadConfigData IllegalArgumentException | IOException [" + e.getLocalizedMessage() + "]");
		}
		catch (IOException e) {
			AppLogger.warn("환경설정", "=== loadConfigData IllegalArgumentException | IOException [" + e.getLocalizedMessage() + "]");
		}
		catch (Exception e) {
			AppLogger.warn("환경설정", "=== loadConfigData Exception [" + e.getLocalizedMessage() + "]");
		}

		return "";
	}



	/** 테스트 설정 파일에서 접속할 Server 정보 로드 */
	public static void loadTestValue(Context context)
	{
		final StorageManager sm = StorageManager.getInstance(context);
		if (sm == null) {
			return;
		}

		final InputStream in = sm.getInputStreamFromSD("user/TestConfig.txt");
		if (in == null) {
			return;
		}

		final Properties props = new Properties();
		try {
			props.load(in);

		} catch (IOException e) {
			return;
		} finally {
			try {in.close();} catch (IOException e) {}
		}

		// The fields are reset only after the file has loaded, so a missing or unreadable file
		// leaves the previous test settings untouched.
		ms_strConnServer = "";
		ms_nConnPort = 0;
		ms_isFormdeTest = false;
		ms_isPassEncrypt = false;
		ms_isUseVersionDown = true;

		ms_strConnServer = props.getProperty("CONN_IP", "");
		try {
			ms_nConnPort = Integer.parseInt(props.getProperty("CONN_PORT", "0"));
		} catch (NumberFormatException e) {
			ms_nConnPort = 0;
		}
		// Only the exact text "1" enables a flag, and VERSION_DOWN stays enabled unless set to
		// something else.
		ms_isFormdeTest = props.getProperty("FORMDE_TEST", "0").equals("1");
		ms_isPassEncrypt = props.getProperty("PASS_ENCRYPT", "0").equals("1");
		ms_isUseVersionDown = props.getProperty("VERSION_DOWN", "1").equals("1");
	}



	/** 저장된 테스트 설정으로 접속할 Server 정보 설정 */
	public static void loadBetaPrefValue(Context context, String[] arrServer)
	{
		ms_strConnServer = "";
		ms_nConnPort = 0;
		ms_isFormdeTest = false;
		ms_isPassEncrypt = false;
		ms_isUseVersionDown = true;

		int nSelServer = AppConfig.getInt("test.connserver", 0);

		// An out-of-range stored index falls back to the first server; an empty array still throws
		// on the access below.
		if(nSelServer >= arrServer.length || nSelServer < 0) {
			nSelServer = 0;
		}

		ms_strConnServer = arrServer[nSelServer];
		ms_isFormdeTest = AppConfig.getBoolean("test.formde", false);
		// Both values are read from the key "test.formde".
		ms_isPassEncrypt = AppConfig.getBoolean("test.formde", false);
		ms_isUseVersionDown = AppConfig.getBoolean("test.versiondown", true);
	}

	/** 세션의 로그인 아이디 반환 (신규 -> old -> 인코딩 방식 순) */
	public static String getSessionUserId()
	{
		// The three keys are checked newest first, so whichever newest non-empty value exists
		// decides the result and its decoding method.
		String encUserId = AppConfig.getString(LOGIN_ID_SESSION3, "");

		if(encUserId.length() > 0){
			return SecureChannel.decryptSelf_new(encUserId);
		}


		encUserId = AppConfig.getString(LOGIN_ID_SESSION2, "");

		if(encUserId.length() > 0){
			return SecureChannel.decryptSelf(encUserId);
		}

		final String userId = AppConfig.getString(LOGIN_ID_SESSION, "");
		final String decUserId = SecureChannel.getDecodeText(userId); return decUserId;
	}



	/** 로그인 아이디를 세션에 저장 */
	public static void setSessionUserId(String userId) {
		// Only the newest key is written, so the older keys stay on disk but are never reached
		// again once this one is set.
		AppConfig.setString(LOGIN_ID_SESSION3, SecureChannel.encryptSelf_new(userId));
	}



	/** 저장된 로그인 아이디 반환 (신규 -> old -> 인코딩 방식 순) */
	public static String getSaveUserId()
	{
		String encUserId = AppConfig.getString(LOGIN_ID_UID3, "");

		if(encUserId.length() > 0){
			return SecureChannel.decryptSelf_new(encUserId);
		}

		encUserId = AppConfig.getString(LOGIN_ID_UID2, "");

		if(encUserId.length() > 0){
			return SecureChannel.decryptSelf(encUserId);
		}

		String userId = AppConfig.getString(LOGIN_ID_UID, "");
		userId = SecureChannel.getDecodeText(userId); return userId;
	}



	/** 처음 실행 여부 반환, isClear 이면 처음 실행 상태를 해제 */
	public static boolean isFirstRun(boolean isClear) {
		// Reads before clearing, so the call that clears the flag still returns true on the first
		// run.
		final boolean value = AppConfig.getBoolean(ETC_FIRSTRUN, true);
		if (isClear) { AppConfig.setBoolean(ETC_FIRSTRUN, false); }
		return value;
	}



	/** 로그인 아이디 저장 */
	public static void setSaveUserId(String userId) {
		AppConfig.setString(LOGIN_ID_UID3, SecureChannel.encryptSelf_new(userId));
	}



	public static String getSessionJuminEnc() {
		return AppConfig.getString(LOGIN_JUMIN_SESSION_ENC, "");
	}



	public static void setSessionJuminEnc(String juminEnc) {

		AppConfig.setString(LOGIN_JUMIN_SESSION_ENC, juminEnc);

	}

	/** 세션의 주민번호 정보가 다르면 클라우드 초기화 상태로 설정 */
	public static void setClearCloudInfo(String juminEnc) {

		// A length is never negative, so this condition reduces to the stored value differing from
		// juminEnc.
		if(AppConfig.getSessionJuminEnc().length() >= 0
				&& !AppConfig.getSessionJuminEnc().equals(juminEnc)) {
			CloudGroupSync.get().setCloudResetState(true);

		}

	}


	public static String getSessionMotpSerial() {
		return AppConfig.getString(MOTP_SERIAL, "");
	}



	public static void setSessionMotpSerial(String id) {
		AppConfig.setString(MOTP_SERIAL, id);
	}



	public static String getSessionMotpVender() {

		return AppConfig.getString(MOTP_VENDER, "");


	}

	public static void setSessionMotpVender(String id) {

		AppConfig.setString(MOTP_VENDER, id);

	}


	public static String getSessionUserNumber() {
		String navMug =  AppConfig.getString(LOGIN_USERNUM_SESSION, "");

		return SecureChannel.decryptSelf_new(navMug);
	}



	public static void setSessionUserNumber(String UserNum) {
		AppConfig.setString(LOGIN_USERNUM_SESSION, SecureChannel.encryptSelf_new(UserNum));
	}



	/** 인증서 DN 저장 */
	public static void setUserCertDN(final String DNPath) {
		AppConfig.setString(LOGIN_CERT_DN, SecureChannel.encryptSelf_new(DNPath));

	}



	/** 인증서 DN 가져오기 (복호화 실패 시 저장된 값 그대로 반환) */
	public static String getUserCertDN() {
		
		// If decryption yields an empty string, the raw stored value is returned, which also
		// covers a value stored before encryption was applied.
		String navMug =  SecureChannel.decryptSelf_new(AppConfig.getString(LOGIN_CERT_DN, ""));
		if(navMug.isEmpty()){
			navMug = AppConfig.getString(LOGIN_CERT_DN, "");
		}

		return navMug;
	}


	public static SharedPreferences getPreference(){
		return preferences;
	}


	/**
	 * 설정값이 체크 상태인지 반환
	 *
	 * @param value
	 * @return 		"true" 또는 "1" 이면 true
	 */
	public static boolean isChecked(String value)
	{
		// Null and empty both give false; "true" matches in any letter case.
		return ((null == value) || value.isEmpty()) ? false :
			(value.equalsIgnoreCase("true") || value.equals("1")) ? true :
				false;
	}



	public static boolean isExpLogin() {
		return AppConfig.getBoolean(ETC_EXP_LOGIN, false);

	}


	public static void setExpLogin() {
		AppConfig.setBoolean(ETC_EXP_LOGIN, true);
	}

	/** 푸쉬 등록 ID */
	public static void setPushRegId(String id) {
		// ETC_PUSH_REG_ID and ETC_FCM_PUSH_REG_ID hold the same key string, so both names read and
		// write one value.
		AppConfig.setString(ETC_PUSH_REG_ID, id);
	}

	/** 푸쉬 등록 ID를 가져온다. */
	public static String getPushRegId() {
		final String id = AppConfig.getString(ETC_PUSH_REG_ID, "");
		return id;
	}

	/** M-OTP 푸쉬 등록 ID */
	public static void setMotpPushRegId(String id) {
		AppConfig.setString(MOTP_PUSH_REG_ID, id);
	}

	/** M-OTP 푸쉬 등록 ID를 가져온다. */
	public static String getMotpPushRegId() {
		return AppConfig.getString(MOTP_PUSH_REG_ID, "");
	}

	/** 로그인 방식 */
	public static String getLoginMethod() {
		return AppConfig.getString(LOGIN_METHOD, "");
	}

	public static void setLoginMethod(String method) {
		AppConfig.setString(LOGIN_METHOD, method);
	}

	/** 통계 전송용 로그인 방식 이름 */
	public static String getLoginMethodforGA() {
		String loginMethod = getLoginMethod();
		// The default login type and LOGIN_TYPE_NHAUTH share one key string, and the pension
		// default shares one with LOGIN_TYPE_ID, so each pair maps to the same label.
		if (loginMethod.equalsIgnoreCase(LOGIN_TYPE_ID)) {
			return "ID";
		}
		if (loginMethod.equalsIgnoreCase(LOGIN_TYPE_CERT)) {
			return "인증서";
		}
		if (loginMethod.equalsIgnoreCase(LOGIN_TYPE_FIDO)) {
			return "지문인증";
		}
		if (loginMethod.equalsIgnoreCase(LOGIN_TYPE_PIN)) {
			return "간편인증";
		}
		if (loginMethod.equalsIgnoreCase(LOGIN_TYPE_NHAUTH)) {
			return "ACME인증";
		}
		if (loginMethod.equalsIgnoreCase(LOGIN_TYPE_FIN_CERT)) {
			return "금융인증";
		}
		if (loginMethod.equalsIgnoreCase(LOGIN_TYPE_LIMITED)) {
			return "조회전용";
		}
		return "";
	}

	/** 메뉴 그룹 인덱스 */
	public static int getMenuGroupIndex() {
		return AppConfig.getInt(ETC_GROUP_MENU_INDEX, 0);
	}

	public static void setMenuGroupIndex(int index) {
		AppConfig.setInt(ETC_GROUP_MENU_INDEX, index);
	}

	/** 스윙 타입 (저장값 1 은 2 로 반환) */
	public static int getSwingType() {
		int type = AppConfig.getInt(MAIN_USESWING, 0);
		// A stored 1 is reported as 2; every other value, including 0, is returned unchanged.
		return type == 1 ? 2 : type;
	}

	/** 도움말 최초 보기 여부 */
	public static boolean isHelpFirstView(String name) {
		return AppConfig.getBoolean(HELP_FIRSTVIEW_PREFIX + name, true);
	}

	/** 도움말 최초 보기 설정 존재 여부 */
	public static boolean isHelpFirstViewExist(String name) {
		if (null == preferences) {
			return false;
		}
		if (preferences.contains(HELP_FIRSTVIEW_PREFIX + name)) {
			return true;
		}
		return false;
	}

	public static void setHelpViewCheck(String name, boolean isView) {
		AppConfig.setBoolean(HELP_FIRSTVIEW_PREFIX + name, isView);
	}

	/** NXT 글로벌 오픈 여부 */
	public static boolean isATS() {
		// getSafeInt is given "0" when the key is missing, so only a configured value of 1 counts
		// as open.
		return 1 == AppUtil2.getSafeInt(getMainConfig(FeatureFlag.NXT_GLOBAL_OPEN.name(), "0"));
	}

	public static boolean isMultiConnAllow() {
		return AppConfig.getBoolean(MULTI_CONN_ALLOW, true);
	}

	public static void setMultiConnAllow(boolean isAllow) {
		AppConfig.setBoolean(MULTI_CONN_ALLOW, isAllow);
	}

	public static boolean isMsMultiLoginAllow() {
		return AppConfig.getBoolean(MS_MULTILOGIN_ALLOW, false);
	}

	public static void setMsMultiLoginAllow(boolean isAllow) {
		AppConfig.setBoolean(MS_MULTILOGIN_ALLOW, isAllow);
	}

	/** 키패드 햅틱 설정 */
	public static String getTransKeyHaptic() {
		return AppConfig.getString(TRANSKEY_HAPTIC_ACTION, "1");
	}

	public static String getTransKeyHapticLevel() {
		return AppConfig.getString(TRANSKEY_HAPTIC_LEVEL, "medium");
	}

	public static String getTransKeyHapticLevelDH() {
		return AppConfig.getString(TRANSKEY_HAPTIC_LEVEL_DEFHEAVY, "110");
	}

	public static String getTransKeyHapticLevelDL() {
		return AppConfig.getString(TRANSKEY_HAPTIC_LEVEL_DEFLIGHT, "30");
	}

	public static String getTransKeyHapticLevelDM() {
		return AppConfig.getString(TRANSKEY_HAPTIC_LEVEL_DEFMEDIUM, "70");
	}

	public static String getTransKeyHapticVibeTerm() {
		return AppConfig.getString(TRANSKEY_HAPTIC_VIBE_TERM, "50");
	}

	public static String getTransKeyHapticVibeTermUnderVer() {
		return AppConfig.getString(TRANSKEY_HAPTIC_VIBE_TERM_UNDER, "50");
	}

	/** 푸시 알림 설정을 모두 해제 */
	public static void initPushConfig()
	{
		// The array has 10 + 6 - 1 = 15 entries, equal to PUSH_ALRIM_FULLCOUNT; with isteam true,
		// indexes 0-9 clear the first group and 10-14 clear the second.
		boolean[] configTab = new boolean[PUSH_ALRIM_FIRSTCOUNT + PUSH_ALRIM_SECONDCOUNT - 1];
		for(int i = 0; i < configTab.length; i++){
			configTab[i] = false;
		}
		setPushConfig(configTab, true);

	}



	/** 
	 * 푸시 알림 설정 반환
	 * @param type		0:첫번째 그룹, 1:두번째 그룹, 그 외:전체
	 * @return			설정 값 
	 */
	public static boolean[] getPushConfig(int type)
	{

		// The order here must match the index mapping in setPushConfig; index 8 is the notice flag
		// that isPushNoticeConfigChanged checks.
		boolean[] lPushConfig = {
				getBoolean(AppConfig.PUSH_ALRIM_CHEGYUL, false),
				getBoolean(AppConfig.PUSH_ALRIM_BANKING, false),
				getBoolean(AppConfig.PUSH_ALRIM_RIGHT, false),
				getBoolean(AppConfig.PUSH_ALRIM_MISU, false),
				getBoolean(AppConfig.PUSH_ALRIM_SINYONG, false),
				getBoolean(AppConfig.PUSH_ALRIM_ELSDLS, false),
				getBoolean(AppConfig.PUSH_ALRIM_CHAGWON, false),
				getBoolean(AppConfig.PUSH_ALRIM_GTS_ORDER, false),
				getBoolean(AppConfig.PUSH_ALRIM_GONGJI, false),
				getBoolean(AppConfig.PUSH_ALRIM_GTS_REALTUJA, false),

		};

		// Index 0 of the second group is PUSH_ALRIM_GTS_REALTUJA, the same key as index 9 of the
		// first group, so both groups report it.
		boolean[] ltwoPushConfig = {
				getBoolean(AppConfig.PUSH_ALRIM_GTS_REALTUJA, false),
				getBoolean(AppConfig.PUSH_ALRIM_SM_MAGAZINE, false),
				getBoolean(AppConfig.PUSH_ALRIM_SM_BOOKCAFE, false),
				getBoolean(AppConfig.PUSH_ALRIM_MC_RECOMMEND, false),
				getBoolean(AppConfig.PUSH_ALRIM_MC_TUJARTN, false),
				getBoolean(AppConfig.PUSH_ALRIM_CUSTOMER_RTN, false),
		};

		// The 15 entries are the first group followed by the second group minus its duplicated
		// first entry.
		boolean[] lAllConfig = {        /* 두 가지 합침 */
				getBoolean(AppConfig.PUSH_ALRIM_CHEGYUL, false),
				getBoolean(AppConfig.PUSH_ALRIM_BANKING, false),
				getBoolean(AppConfig.PUSH_ALRIM_RIGHT, false),
				getBoolean(AppConfig.PUSH_ALRIM_MISU, false),
				getBoolean(AppConfig.PUSH_ALRIM_SINYONG, false),
				getBoolean(AppConfig.PUSH_ALRIM_ELSDLS, false),
				getBoolean(AppConfig.PUSH_ALRIM_CHAGWON, false),
				getBoolean(AppConfig.PUSH_ALRIM_GTS_ORDER, false),
				getBoolean(AppConfig.PUSH_ALRIM_GONGJI, false),
				getBoolean(AppConfig.PUSH_ALRIM_GTS_REALTUJA, false),
				getBoolean(AppConfig.PUSH_ALRIM_SM_MAGAZINE, false),
				getBoolean(AppConfig.PUSH_ALRIM_SM_BOOKCAFE, false),
				getBoolean(AppConfig.PUSH_ALRIM_MC_RECOMMEND, false),
				getBoolean(AppConfig.PUSH_ALRIM_MC_TUJARTN, false),
				getBoolean(AppConfig.PUSH_ALRIM_CUSTOMER_RTN, false),

		};


		if (type == 0) {
			return lPushConfig;
		}else if (type == 1) {
			return ltwoPushConfig;
		}else {
			return lAllConfig;
		}
	}


	/** 첫번째 그룹 푸시 설정(공지 포함) 중 하나라도 설정되어 있는지 반환 */
	public static boolean isPushConfigApplied()
	{
		boolean isReturn = false;

		// Stops at the first set flag; PUSH_ALRIM_GTS_REALTUJA and the second group are not
		// checked.
		isReturn = getBoolean(AppConfig.PUSH_ALRIM_CHEGYUL, false);
		if (!isReturn) { isReturn = getBoolean(AppConfig.PUSH_ALRIM_BANKING, false); }
		if (!isReturn) { isReturn = getBoolean(AppConfig.PUSH_ALRIM_RIGHT, false); }
		if (!isReturn) { isReturn = getBoolean(AppConfig.PUSH_ALRIM_MISU, false); }
		if (!isReturn) { isReturn = getBoolean(AppConfig.PUSH_ALRIM_SINYONG, false); }
		if (!isReturn) { isReturn = getBoolean(AppConfig.PUSH_ALRIM_ELSDLS, false); }
		if (!isReturn) { isReturn = getBoolean(AppConfig.PUSH_ALRIM_CHAGWON, false); }
		if (!isReturn) { isReturn = getBoolean(AppConfig.PUSH_ALRIM_GTS_ORDER, false); }
		if (!isReturn) { isReturn = getBoolean(AppConfig.PUSH_ALRIM_GONGJI, false); }

		return isReturn;
	}



	/** 
	 * 공지 알림 설정(9번째 값)이 변경되었는지 체크
	 * @param notices			변경된 설정 데이터
	 * @return					변경 여부, 데이터가 부족하면 true
	 */
	public static boolean isPushNoticeConfigChanged(boolean[] notices)
	{

		// Needs at least 9 entries; a null or shorter array counts as changed.
		if (notices != null && notices.length > 8) {

			return getBoolean(AppConfig.PUSH_ALRIM_GONGJI, false) != notices[8];

		}
		return true;

	}

	/** 전체 푸시 설정과 비교하여 변경 여부 반환 */
	public static boolean isPushConfigChanged(boolean[] notices)
	{

		if (notices == null) { return true; }

		boolean[] pconfigs = getPushConfig(2);

		// Compares against all 15 flags, so an array of any other length is reported as changed.
		if (notices.length != pconfigs.length) { return true; }

		for(int i = 0; i < notices.length; i++)
		{
			if(pconfigs[i] != notices[i]) { return true; }
		}

		return false;
	}




	/**
	 * 푸시 설정 저장
	 * @param newconfigs	설정 값
	 * @param isteam		true:첫번째 그룹(0~9), false:두번째 그룹(1~5)<br>
	 * 						10~14번 값은 항상 두번째 그룹 항목으로 저장
	 */
	public static void setPushConfig(boolean[] newconfigs, boolean isteam)
	{
		if(null == newconfigs || null == preferences){ return; }

		SharedPreferences.Editor editor = preferences.edit();

		// 첫번째 그룹 설정
		if (isteam){
			// Each write is guarded by the array length, so a short array updates only the leading
			// keys and leaves the rest as they are.
			if(newconfigs.length > 0) { editor.putBoolean(PUSH_ALRIM_CHEGYUL, newconfigs[0]); }
			if(newconfigs.length > 1) { editor.putBoolean(PUSH_ALRIM_BANKING, newconfigs[1]); }
			if(newconfigs.length > 2) { editor.putBoolean(PUSH_ALRIM_RIGHT, newconfigs[2]); }
			if(newconfigs.length > 3) { editor.putBoolean(PUSH_ALRIM_MISU, newconfigs[3]); }
			if(newconfigs.length > 4) { editor.putBoolean(PUSH_ALRIM_SINYONG, newconfigs[4]); }
			if(newconfigs.length > 5) { editor.putBoolean(PUSH_ALRIM_ELSDLS, newconfigs[5]); }
			if(newconfigs.length > 6) { editor.putBoolean(PUSH_ALRIM_CHAGWON, newconfigs[6]); }
			if(newconfigs.length > 7) { editor.putBoolean(PUSH_ALRIM_GTS_ORDER, newconfigs[7]); }
			if(newconfigs.length > 8) { editor.putBoolean(PUSH_ALRIM_GONGJI, newconfigs[8]); }
			if(newconfigs.length > 9) { editor.putBoolean(PUSH_ALRIM_GTS_REALTUJA, newconfigs[9]); }
		}
		else{
			//두번째 그룹 
			if(newconfigs.length > 1) { editor.putBoolean(PUSH_ALRIM_SM_MAGAZINE, newconfigs[1]); }
			if(newconfigs.length > 2) { editor.putBoolean(PUSH_ALRIM_SM_BOOKCAFE, newconfigs[2]); }
			if(newconfigs.length > 3) { editor.putBoolean(PUSH_ALRIM_MC_RECOMMEND, newconfigs[3]); }
			if(newconfigs.length > 4) { editor.putBoolean(PUSH_ALRIM_MC_TUJARTN, newconfigs[4]); }
			if(newconfigs.length > 5) { editor.putBoolean(PUSH_ALRIM_CUSTOMER_RTN, newconfigs[5]); }
		}

		//두번째 그룹 설정
		if(newconfigs.length > 10) { editor.putBoolean(PUSH_ALRIM_SM_MAGAZINE, newconfigs[10]); }
		if(newconfigs.length > 11) { editor.putBoolean(PUSH_ALRIM_SM_BOOKCAFE, newconfigs[11]); }
		if(newconfigs.length > 12) { editor.putBoolean(PUSH_ALRIM_MC_RECOMMEND, newconfigs[12]); }
		if(newconfigs.length > 13) { editor.putBoolean(PUSH_ALRIM_MC_TUJARTN, newconfigs[13]); }
		if(newconfigs.length > 14) { editor.putBoolean(PUSH_ALRIM_CUSTOMER_RTN, newconfigs[14]); }

		// All the puts are saved by one commit, so the group is written together.
		editor.commit();
	}



	/**
	 * 최근 공지사항 번호
	 *
	 * @param type		메시지 구분. 0:공지, 그 외:이벤트
	 * @return			마지막 공지사항 번호
	 */
	public static String getNoticeLastCheck(final int type)
	{
		// Any type other than 0, including negative values, selects the event key.
		return AppConfig.getString((0 == type) ? ETC_NOTICE_LAST_CHECK : ETC_EVENT_LAST_CHECK, "");
	}


	/**
	 * 최근 공지사항 번호 저장
	 *
	 * @param type		메시지 구분. 0:공지, 그 외:이벤트
	 * @param code		공지사항 정보
	 */
	public static void setNoticeLastCheck(final int type, final String code)
	{
		AppConfig.setString((0 == type) ? ETC_NOTICE_LAST_CHECK : ETC_EVENT_LAST_CHECK, code);
	}


	public static final String MAIN_TICKER_NEWSPREFIX = "alrim.ticker.news.";
	public static final String MAIN_TICKER_JISUPREFIX = "alrim.ticker.jisu.";
	public static final String MAIN_TICKER_FLIPINTERVAL = "alrim.ticker.fliptime";
	
	public static final String TICKER_ALRIM_JISU = "alrim.ticker.jisu";
	/** 코스피 index 시세 */	public static final String TICKER_ALRIM_KOSPI = TICKER_ALRIM_JISU + ".kospi";
	/** 코스닥 index 시세 */		public static final String TICKER_ALRIM_KOSDAQ = TICKER_ALRIM_JISU + ".kosdaq";
	/** 코스피200 index 시세 */	public static final String TICKER_ALRIM_KOSPI200 = TICKER_ALRIM_JISU + ".kospi200";
	/** 선물 시세 */				public static final String TICKER_ALRIM_FUTURES = TICKER_ALRIM_JISU + ".futures";
	/** SNP 시세 */				public static final String TICKER_ALRIM_SNP = TICKER_ALRIM_JISU + ".snp";
	/** 나스닥 시세 */			public static final String TICKER_ALRIM_NASDAQ = TICKER_ALRIM_JISU + ".nasdaq";
	/** 니케이 시세 */			public static final String TICKER_ALRIM_NIKKEI = TICKER_ALRIM_JISU + ".nikkei";
	/** 상해 index 시세 */		public static final String TICKER_ALRIM_SANGHAE = TICKER_ALRIM_JISU + ".sanghae";
	/** 항셍 index 시세 */		public static final String TICKER_ALRIM_HONGKONGH = TICKER_ALRIM_JISU + ".hongkongh";
	/** 원달러 index 시세 */		public static final String TICKER_ALRIM_WONDOLLAR = TICKER_ALRIM_JISU + ".wondollar";
	/** 엔달러 index 시세 */		public static final String TICKER_ALRIM_YENDOLLAR = TICKER_ALRIM_JISU + ".yendollar";
	/** 투자자 지수 코스피 */		public static final String TICKER_ALRIM_TUJAJAKOSPI = TICKER_ALRIM_JISU + ".tujajakospi";
	/** 투자자 지수 코스닥 */		public static final String TICKER_ALRIM_TUJAJAKOSDAQ = TICKER_ALRIM_JISU + ".tujajakosdaq";
	/** 투자자 지수 선물 */		public static final String TICKER_ALRIM_TUJAJAFUTURES = TICKER_ALRIM_JISU + ".tujajafutures";
	/** 프로그램매매 */			public static final String TICKER_ALRIM_PROGRAM = TICKER_ALRIM_JISU + ".program";
	
	public static final String TICKER_ALRIM_ONOFF = "alrim.ticker.onoff";
	/** 버튼 표시 여부 */				public static final String TICKER_ALRIM_SHOWBUTTON = "alrim.ticker.showbutton";
	/** 뉴스 표시 여부 */				public static final String TICKER_ALRIM_SHOWNEWS = "alrim.ticker.shownews";

	
	
	public static String getExchangeType() {
		return AppConfig.getString(AppConfig.TR_HEADER_EXCHANGE, "");
	}



	public static String getInterestFields() {
		return AppConfig.getString(AppConfig.CLOUD_INTEREST_FIELDS, "");
	}



	public static void setInterestFields(String fields) {
		AppConfig.setString(AppConfig.CLOUD_INTEREST_FIELDS, fields);
	}



	public static String getAccDispType() {
		return AppConfig.getString(AppConfig.MAIN_ACCOUNT_CLOUD_DSP, "1");
	}



	public static void setAccDispType(String val) {

		// A null val throws NullPointerException; a blank value is stored as "1", matching the
		// getter's default.
		if(val.trim().length() == 0) {
			val = "1";
		}

		AppConfig.setString(AppConfig.MAIN_ACCOUNT_CLOUD_DSP, val.trim());

	}



	// "1" 이면 계좌 클라우드 사용
	public static void setAccountCloud(String val) {
		AppConfig.setString(AppConfig.MAIN_ACCOUNT_CLOUD, val);

		// Only "1" turns the use flag on, and both keys are always written together.
		if (val.equalsIgnoreCase("1")) {
			AppConfig.setBoolean(AppConfig.MAIN_ACCOUNT_CLOUD_USE, true);
		} else {
			AppConfig.setBoolean(AppConfig.MAIN_ACCOUNT_CLOUD_USE, false);
		}
	}



	public static void setLockScreenUse(boolean isUse) {

		AppConfig.setBoolean(AppConfig.ETC_LOCKSCREEN_USE, isUse);

	}



	public static void setLockScreenGroupId(String groupId) {
		AppConfig.setString(AppConfig.ETC_LOCKSCREEN_GROUPID, groupId);
	}



	public static String getLockScreenGroupId() {
		return AppConfig.getString(AppConfig.ETC_LOCKSCREEN_GROUPID, "");
	}



	public static void setAccountCloudUse(boolean isUse) {
		AppConfig.setBoolean(AppConfig.MAIN_ACCOUNT_CLOUD_USE, isUse);
	}



	public static boolean isAccountCloudUse() {
		return AppConfig.getBoolean(AppConfig.MAIN_ACCOUNT_CLOUD_USE, false);
	}

	public static boolean isETCCloudUse() {
		return AppConfig.getBoolean(AppConfig.MAIN_ETC_CLOUD, true);
	}

	public static boolean isCloudUse() {
		return AppConfig.getBoolean(AppConfig.MAIN_COMMON_CLOUD, true);
	}

	/**
	 * This reads the same key as isInterestCloudUse.
	 */
	public static boolean isIntrCloudUse() {
		return AppConfig.getBoolean(AppConfig.MAIN_INTEREST_CLOUD, false);
	}

	public static boolean isInterestCloudUse() {
		return AppConfig.getBoolean(AppConfig.MAIN_INTEREST_CLOUD, false);
	}
	public static void setInterestCloudUse(boolean flag) {
		AppConfig.setBoolean(AppConfig.MAIN_INTEREST_CLOUD, flag);
		/* 관심 동기화 상태 초기화 */
		if (null != WatchListManager.get()) {
			WatchListManager.get().resetState();
		}
	}




	public static boolean isLockScreenUse() {
		return AppConfig.getBoolean(AppConfig.ETC_LOCKSCREEN_USE, false);
	}



	public static void setSNSTwitterAccessToken(String accessToken) {
		AppConfig.setString(AppConfig.SNS_TWITTER_ACCESSTOKEN, accessToken);
	}
	public static String getSNSTwitterAccessToken() {
		return AppConfig.getString(AppConfig.SNS_TWITTER_ACCESSTOKEN, "");
	}


	public static void setSNSTwitterAccessTokenSecret(String accessTokenSecret) {
		AppConfig.setString(AppConfig.SNS_TWITTER_ACCESSTOKENSECRET, accessTokenSecret);
	}
	public static String getSNSTwitterAccessTokenSecret() {
		return AppConfig.getString(AppConfig.SNS_TWITTER_ACCESSTOKENSECRET, "");
	}



	public static String getCurrentAppLink() {		
		return AppConfig.getString(AppConfig.MAIN_COMMON_APPLINK, "mug");
	}



	public static void setAppLink(String appType) {
		AppConfig.setString(AppConfig.MAIN_COMMON_APPLINK, appType);		
	}

}
