/*
 * Gathers the int message codes and a few String constants used with Android Handlers, plus
 * helpers that post those codes. Each helper accepts a possibly null Handler and returns silently
 * when it is null. Otherwise it queues a Message whose what field is the given code, sometimes
 * with arg1, arg2 or an object, either at once or after a delay. The receiving Handler's
 * handleMessage gives each code its meaning; nothing here interprets them. Every int constant
 * below has a distinct value, so a new code must use an unused number or two meanings would share
 * a case.
 */
package com.norsania.mi.ocr;

import android.os.Handler;
import android.os.Message;

/**
 * All members are static, so callers reach them through the class name and need no instance.
 */
public class MessageHelper {
	/**
	 * Zero is also the what value of a Message obtained without a code, so a receiver cannot tell
	 * this code apart from a default Message.
	 */
	public static final int INIT_SESSION_SECKEY = 0;
	public static final int MESSAGE_INIT_APP = 1;
	public static final int MESSAGE_START_MAIN = 6;
	public static final int MESSAGE_START_MAIN2 = 8;
	public static final int MESSAGE_CHECK_AFTER_START_MAIN2 = 9;
	public static final int INIT_SESSION_FINISH = 10;

	/**
	 * Values within a group are not contiguous, and groups are not in numeric order, so check the
	 * whole class for collisions before adding a code.
	 */
	public static final int MESSAGE_NETWORK_CONNECT = 11;
	public static final int MESSAGE_NETWORK_POLLING = 12;
	public static final int MESSAGE_NETWORK_RECONNECT = 18;
	public static final int MESSAGE_NETWORK_DISCONNECT = 26;

	public static final int MESSAGE_INIT_SESSION = 14;
	public static final int MESSAGE_SET_MAINVIEW = 19;
	public static final int MESSAGE_RELOAD_USERMENU = 20;
	public static final int MESSAGE_CHANGE_USERMENU = 25;
	public static final int MESSAGE_SHOW_STARTSCREEN = 21;
	public static final int MESSAGE_SHOW_MAINMENU = 22;
	public static final int MESSAGE_SHOW_TICKER = 23;
	public static final int MESSAGE_RUN_CONFIG = 24;
	public static final int MESSAGE_RUN_CERTMANAGER = 27;
	public static final int MESSAGE_RUN_LOGIN = 28;
	public static final int MESSAGE_RUN_POPUPWINDOW = 29;
	public static final int MESSAGE_CLEAR_PREV_SCREEN = 30;
	public static final int MESSAGE_OPEN_SCREEN = 31;
	public static final int MESSAGE_OPEN_SCREEN_BY_CAPTIONBUTTON = 32;
	public static final int MESSAGE_OPEN_SCREEN_WITH_DATA = 33;
	public static final int MESSAGE_SET_ACCOUNTDSPINFO = 34;
	public static final int MESSAGE_OPEN_SCREEN_BY_SCRIPT = 35;
	public static final int MESSAGE_POST_LINK_DATA = 36;
	public static final int MESSAGE_CLOSE_ALL_OVERLAP = 37;
	public static final int MESSAGE_CLOSE_ALL_SUBVIEW = 38;
	public static final int MESSAGE_CLOSE_SCREEN_BY_SCRIPT = 39;
	public static final int MESSAGE_NOTI_CLOSED_FORMPOPUP = 40;
	public static final int MESSAGE_NOTI_CLOSED_FORMDIALOG = 41;
	public static final int MESSAGE_SHOW_TOAST = 42;
	public static final int MESSAGE_OPEN_SCREEN_BY_BOTTOMMENU = 43;
	/**
	 * This value sits far from its neighbours in the file; placement here says nothing about
	 * numeric order.
	 */
	public static final int MESSAGE_UPDATE_ORIENTATION = 81;
	public static final int MESSAGE_PLAY_SOUND = 51;
	public static final int MESSAGE_RUN_FIRSTINFO = 53;
	public static final int MESSAGE_FIND_VOICE = 64;
	public static final int MESSAGE_FIND_VOICE_EX = 66;
	public static final int MESSAGE_CLEAR_LASTPAUSEDATE = 59;
	public static final int MESSAGE_SHOW_ALARMPOPUP = 60;
	public static final int MESSAGE_FORM_CLEARREQUEST = 61;
	public static final int MESSAGE_FORM_REFRESHREQUEST = 62;
	public static final int MESSAGE_PDF_DOWNLOADED = 63;
	public static final int MESSAGE_RECV_REQCLOUD = 70;
	public static final int MESSAGE_SEND_SAVECLOUD = 71;
	public static final int MESSAGE_SEND_REQCLOUD = 72;
	public static final int MESSAGE_INTR_CLOUD_IMP_COMPLET = 73;
	public static final int MESSAGE_INTR_CLOUD_EXP_COMPLET = 74;
	public static final int MESSAGE_INTR_CLOUD_KILL = 75;
	public static final int MESSAGE_INTR_CLOUD_GRP_RESET = 76;
	public static final int MESSAGE_INTR_CLOUD_GRP_REFRESH = 77;
	public static final int MESSAGE_INTR_CLOUD_GRP_RECEIVE = 78;
	public static final int MESSAGE_INTR_CLOUD_GRPLIST_RECEIVE = 79;
	public static final int MESSAGE_INTR_CLOUD_GRPITEM_RECEIVE = 83;
	public static final int MESSAGE_CERT_EVENT_EX = 85;

	public static final int MESSAGE_MULTI_CONNECT_RESTRICT = 87;
	public static final int MESSAGE_MULTI_CONNECT_KILLED = 88;

	public static final int MESSAGE_ADDREMOVE_FORMPOPUP = 65;

	public static final int MESSAGE_POPUP_FUTOPTMIS = 91;
	public static final int MESSAGE_LINK_MUGSMART = 92;

	public static final int MESSAGE_FORCE_RESTART = 94;
	public static final int MESSAGE_ID_DELETED = 96;
	public static final int MESSAGE_FUTOPT_ADDMONEY = 97;

	public static final int MESSAGE_LINK_MUGSMART2 = 98;
	public static final int MESSAGE_LINK_TXSMART = 99;

	public static final int MESSAGE_POPUP_MOTP = 100;

	public static final int MESSAGE_LOGIN_START = 101;
	public static final int MESSAGE_LOGIN_LOGIN_USER = 102;

	public static final int MESSAGE_LINK_ALLONE = 110;
	public static final int MESSAGE_ALLONE_STEP1 = 111;
	public static final int MESSAGE_GTS_SISE_MULTI_CONNECT_RESTRICT = 112;
	public static final int MESSAGE_GTS_MULTI_CONNECT_KILLED = 113;
	public static final int MESSAGE_PROC_STARTSCREEN = 114;
	public static final int MESSAGE_ALLONE_STEP2 = 115;
	public static final int MESSAGE_ALLONE_STEP3 = 116;
	public static final int MESSAGE_ALLONE_STEP4 = 117;

	public static final int MESSAGE_LOGIN_FINISH = 190;
	public static final int MESSAGE_LOGIN_MISC_MESSAGE = 191;
	public static final int MESSAGE_LOGIN_REQUEST_MANDATE = 192;
	public static final int MESSAGE_LOGIN_GTSSISE_FINISH = 193;
	public static final int MESSAGE_LOGIN_ERROR = 199;
	public static final int REQUEST_FOR_DORLATO = 202;
	public static final int MESSAGE_LOGIN_USER_PUSHSTATE = 106;
	public static final int MESSAGE_LOGIN_CERT_SERIAL = 122;
	public static final int MESSAGE_LOGIN_CERT_CHECKUSER = 123;
	public static final int MESSAGE_LOGIN_CERT_CHECKPWDERROR = 124;
	public static final int MESSAGE_LOGIN_CERT_CHECKSIGN = 125;
	public static final int MESSAGE_LOGIN_CERT_REGPUBKEY = 126;
	public static final int MESSAGE_LOGIN_CERT_DIFFERENT = 128;
	public static final int MESSAGE_LOGIN_REGULAR_NOTCERT = 129;
	public static final int MESSAGE_LOGIN_CERT_SERIAL_PROCESS = 130;
	public static final int MESSAGE_LOGIN_ETC_REGPUBKEY = 133;
	public static final int MESSAGE_LOGIN_FIDO_REG = 134;
	public static final int MESSAGE_LOGIN_CERT_DIFFERENT2 = 135;
	public static final int MESSAGE_LOGIN_FIDO_START = 136;
	/**
	 * The values follow the numeric suffix, not the declaration order: 139 is declared before 138.
	 */
	public static final int MESSAGE_LOGIN_CERT_DIFFERENT4 = 139;
	public static final int MESSAGE_LOGIN_CERT_DIFFERENT3 = 138;
	public static final int MESSAGE_LOGIN_CERT_DIFFERENT_FINCERT = 140;
	public static final int MESSAGE_LOGIN_CERT_DIFFERENT_FINCERT2 = 141;
	/**
	 * These String values equal their field names. They live apart from the int codes and cannot
	 * collide with them.
	 */
	public static final String PER_CHECK = "PER_CHECK";
	public static final String PER_TYPE = "PER_TYPE";
	public static final String PER_PROCESS = "PER_PROCESS";
	public static final String PER_NEED = "PER_NEED";
	public static final String PER_NEED_CHECK = "PER_NEED_CHECK";
	/**
	 * This code lies well outside the ranges around it, so a range check on what near these values
	 * would miss it.
	 */
	public static final int MESSAGE_CHECK_PERMISSION = 1050;

	public static final int MESSAGE_NETWORK_GTS_CONNECT = 223;
	public static final int MESSAGE_NETWORK_TEST_CONNECT = 224;
	public static final int MESSAGE_NETWORK_TEST_RECONNECT = 225;
	public static final int MESSAGE_NETWORK_TEST_DISCONNECT = 226;
	public static final int MESSAGE_NETWORK_TEST_POLLING = 227;
	public static final int MESSAGE_SEND_FDS_PACKET = 230;
	public static final int MESSAGE_NETWORK_TEST_POLLING_RECV = 228;

	public static final int MESSAGE_CGTASK_TOKEN_READY = 211;
	public static final int MESSAGE_CGTASK_RETRY = 212;
	public static final int MESSAGE_CGTASK_INIT = 213;
	public static final int MESSAGE_CGTASK_START_READY = 214;
	public static final int MESSAGE_CGTASK_RECONNECT_READY = 215;
	public static final int MESSAGE_CGTASK_ALERT = 216;

	public static final int FIDO_AUTH = 400;
	public static final int MESSAGE_FORCE_BACK_PRESSED = 402;
	public static final int SMARTOTP_AUTH = 403;

	public static final int MESSAGE_INSTANT_ACCOUNT_ADD = 401;

	public static final int MESSAGE_COMMON_FIRE_EVENT = 500;
	public static final int MESSAGE_COMMON_PLAN_STATE_LIST = 503;
	public static final int MESSAGE_COMMON_PLAN_PROCESS_FINISH = 504;

	public static final int MESSAGE_UPDATE_APP = 301;
	public static final int MESSAGE_UPDATE_PROGRESS = 302;
	public static final int MESSAGE_BLOCK_UPDATE = 303;
	public static final int MESSAGE_FORCE_UPDATE_CANCEL = 304;
	public static final int MESSAGE_FINISH_UPDATE = 305;
	public static final int MESSAGE_SELECT_UPDATE = 306;
	public static final int MESSAGE_BACKUPDATE_FINISH = 307;

	/**
	 * Codes from here on occupy the 8000 to 9300 range; the menu code at 8881 sits below the 9100
	 * block despite its place in the file.
	 */
	public static final int MESSAGE_CERT_IMPORTAUTHCODE = 9100;
	public static final int MESSAGE_CERT_IMPORTCERTIFICATE = 9101;
	public static final int MESSAGE_CERT_PWDERRORCOUNT = 9102;

	public static final int MESSAGE_APPLY_PUSH_CONFIG = 9111;
	public static final int MESSAGE_APPLY_SCREEN_CONFIG = 9112;

	public static final int MESSAGE_CHANGE_MENUSIDE = 9114;
	public static final int MESSAGE_DUPLICATE_MENU = 8881;

	public static final int MESSAGE_MISC_SPECIAL_EVENT = 9202;
	public static final int MESSAGE_MISC_SPECIAL_EVENT_NOLOGIN = 9203;
	public static final int MESSAGE_MISC_SPECIAL_EVENT_START = 9211;
	public static final int MESSAGE_MISC_NOLOGIN_EVENT_START = 9212;
	public static final int MESSAGE_MISC_STOPMIT = 9204;
	public static final int MESSAGE_SMS_RECEIVE = 9205;
	public static final int MESSAGE_RECV_QUICKLOAN = 9210;
	public static final int MESSAGE_FIRE_EVENT = 9207;
	public static final int MESSAGE_GLOBAL_DELAY = 9208;
	public static final int MESSAGE_GLOBAL_NOTICE = 9209;
	public static final int MESSAGE_REFRESH_SESSION = 9213;
	public static final int MESSAGE_URGENT_NOTICE = 9214;
	public static final int MESSAGE_REFRESH_RELOGIN = 9221;
	public static final int MESSAGE_SHOW_BILLING_ACTIVITY = 9220;

	/**
	 * Stands alone between the 1050 code and the 8000s, apart from every other block.
	 */
	public static final int MESSAGE_RUN_GLOBAL_PROCESS = 2000;

	/**
	 * The boolean that sendEmptyMessage returns is discarded, so callers cannot learn when a
	 * message was not queued, for example because the Looper is quitting.
	 */
	public static void sendMessage(Handler h, int msgid) {
		if (h == null) {
			return;
		}
		h.sendEmptyMessage(msgid);
	}

	/**
	 * The delay is in milliseconds and is widened to long. Handler counts it from
	 * SystemClock.uptimeMillis, so time spent in deep sleep does not count, and a negative delay
	 * acts as zero. With delay 500 the message arrives no sooner than 500 ms of uptime after the
	 * call.
	 */
	public static void sendMessageDelayed(Handler h, int msgid, int delay) {
		if (h == null) {
			return;
		}
		h.sendEmptyMessageDelayed(msgid, delay);
	}

	/**
	 * obtainMessage takes a Message from the shared pool with h as its target, which is why the
	 * same handler sends it. The Message must not be touched after sending, because the pool
	 * recycles it.
	 */
	public static void sendMessage(Handler h, int msgid, int arg1, int arg2) {
		if (h == null) {
			return;
		}
		Message msg = h.obtainMessage(msgid, arg1, arg2);
		h.sendMessage(msg);
	}

	/**
	 * This is the pooled form of the delayed send, so the delay rules above apply, and both int
	 * arguments reach the receiver unchanged.
	 */
	public static void sendMessageDelayed(Handler h, int msgid, int arg1, int arg2, int delay) {
		if (h == null) {
			return;
		}
		Message msg = h.obtainMessage(msgid, arg1, arg2);
		h.sendMessageDelayed(msg, delay);
	}

	/**
	 * arg1 and arg2 stay 0 here. obj is passed by reference, so the receiver sees any change made
	 * to it before the message is handled.
	 */
	public static void sendMessage(Handler h, int msgid, Object obj) {
		if (h == null) {
			return;
		}
		Message msg = h.obtainMessage(msgid, obj);
		h.sendMessage(msg);
	}

	/**
	 * Fills what, arg1, arg2 and obj in one pooled Message. The same reference rule for obj holds
	 * here.
	 */
	public static void sendMessage(Handler h, int msgid, int arg1, int arg2, Object obj) {
		if (h == null) {
			return;
		}
		Message msg = h.obtainMessage(msgid, arg1, arg2, obj);
		h.sendMessage(msg);
	}
}
