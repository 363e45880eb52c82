/*
 * Holds the constants shared by the PIN and MOTP flows: CPIDs, request types, action and result
 * codes, string keys, screen names and process types. It also keeps one lazily built, static
 * MotpManager that the four MOTP getters share until clearMotp drops it. Every getter turns an
 * exception into a fixed fallback string. The PIN checks obtain an AuthClientApi, initialize it
 * and then query it, returning false if either step fails.
 */
package com.norsania.mi.ocr;

import android.content.Context;

public class PinMotpConstants {
	/**
	 * The PIN checks below pass PIN_CPID and PIN_REQTYPE to AuthClientApi.initialize, and the MOTP
	 * getters pass MOTP_REQTYPE to MotpManager.
	 */
	public static final String PIN_CPID = "1000";
	public static final String MOTP_CPID = "2000";

	public static final String PIN_REQTYPE = "0001";
	public static final String MOTP_REQTYPE = "0000";

	/**
	 * Result codes lie between 611 and 630, and no RES_ constant shares a value with an ACT_
	 * constant, so each int maps to a single name.
	 */
	public static final int RES_PIN_REG_READY1      = 611;
	public static final int RES_PIN_REG_READY2      = 612;
	public static final int RES_PIN_REG             = 613;
	public static final int RES_PIN_REG2NH          = 614;

	public static final int RES_PIN_AUTHREADY       = 617;
	public static final int RES_PIN_AUTH            = 618;
	public static final int RES_PIN_SECRETKEY       = 619;
	public static final int RES_PIN_LOGINREADY1     = 620;
	public static final int RES_PIN_LOGINREADY2     = 621;
	public static final int RES_PIN_REQSEQ          = 622;

	public static final int RES_PIN_UNREG           = 616;
	public static final int RES_PIN_CHECKREG        = 623;

	public static final int RES_MOTP_REG1           = 624;
	public static final int RES_MOTP_REG2           = 625;
	public static final int RES_MOTP_CHECK          = 626;
	public static final int RES_MOTP_TIME           = 627;

	public static final int RES_PIN_SYSERR          = 630;

	/**
	 * Action codes run from 600 to 610, plus ACT_PIN_AUTOREG at 628, which sits among the result
	 * values without matching any RES_ constant.
	 */
	public static final int ACT_PIN_CHECK           = 600;
	public static final int ACT_PIN_REG             = 601;
	public static final int ACT_PIN_AUTH            = 602;
	public static final int ACT_PIN_SIGN            = 603;
	public static final int ACT_PIN_UNREG           = 604;
	public static final int ACT_PIN_LOGIN           = 605;
	public static final int ACT_PIN_SIMPLESIGN      = 606;
	public static final int ACT_PIN_AUTOREG         = 628;

	public static final int ACT_MOTP_REG            = 607;
	public static final int ACT_MOTP_AUTO           = 608;
	public static final int ACT_MOTP_CHECK          = 609;
	public static final int ACT_MOTP_NUMBER         = 610;

	/**
	 * String keys; PIN_RETDATA holds the text "PIN_CMSSIGN", so the stored key differs from the
	 * constant's name.
	 */
	public static final String PIN_DEVICEID         = "PIN_DEVICEID";
	public static final String PIN_USERNO	        = "PIN_USERNO";
	public static final String PIN_USERPWD	        = "PIN_USERPWD";
	public static final String PIN_DEVNICK	        = "PIN_DEVNICK";

	public static final String PIN_WORKDATE	        = "PIN_WORKDATE";
	public static final String PIN_WORKSEQ	        = "PIN_WORKSEQ";
	public static final String PIN_AUTHDATA         = "PIN_AUTHDATA";
	public static final String PIN_HASHPWD	        = "PIN_HASHPWD";
	public static final String PIN_RETDATA	        = "PIN_CMSSIGN";

	public static final String MOTP_SERIAL	        = "MOTP_SERIAL";
	public static final String MOTP_PWD		        = "MOTP_PWD";
	public static final String MOTP_ERRCODE         = "MOTP_ERRCODE";
	
	public static final String PIN_NHSVRCODE        = "PIN_NHSVRCODE";
	public static final String PIN_NHSVRMSG	        = "PIN_NHSVRMSG";
	public static final String PIN_ERRCODE	        = "PIN_ERRCODE";
	public static final String PIN_ERRMSG	        = "PIN_ERRMSG";

	/**
	 * 640 lies outside both the ACT_ and the RES_ values.
	 */
	public static final int PIN_LOGINERR_GOTO_REG   = 640;

	/**
	 * Screen names for each step; each string value is the constant name with the SCR_ part
	 * removed.
	 */
	public static final String PIN_SCR_CHECK        = "PIN_CHECK";
	public static final String PIN_SCR_REG		    = "PIN_REG";
	public static final String PIN_SCR_AUTH	        = "PIN_AUTH";
	public static final String PIN_SCR_SIGN	        = "PIN_SIGN";
	public static final String PIN_SCR_UNREG        = "PIN_UNREG";
	public static final String PIN_SCR_LOGIN        = "PIN_LOGIN";
	public static final String PIN_SCR_SIMPLESIGN   = "PIN_SIMPLESIGN";
	
	public static final String MOTP_SCR_CHECK       = "MOTP_CHECK";
	public static final String MOTP_SCR_REG         = "MOTP_REG";
	public static final String MOTP_SCR_AUTO        = "MOTP_AUTO";
	public static final String MOTP_SCR_NUMBER      = "MOTP_NUMBER";

	/**
	 * PIN_PROCESS is a key name, while the TYPE_PROCESS_ values form a separate range from 10 to
	 * 21 with one value per flow, such as TYPE_PROCESS_PUB_REG at 10 and TYPE_PROCESS_MOTP_NUMBER
	 * at 20.
	 */
	public static final String PIN_PROCESS          = "PIN_PROCESS";
	public static final int TYPE_PROCESS_PUB_CHECK       = 15;
	public static final int TYPE_PROCESS_PUB_REG         = 10;
	public static final int TYPE_PROCESS_PUB_AUTH        = 11;
	public static final int TYPE_PROCESS_PUB_LOGIN       = 14;
	public static final int TYPE_PROCESS_PUB_SIGN        = 12;
	public static final int TYPE_PROCESS_PUB_SIMPLESIGN  = 16;
	public static final int TYPE_PROCESS_PUB_UNREG       = 13;
	public static final int TYPE_PROCESS_PUB_AUTOREG     = 21;
	public static final int TYPE_PROCESS_MOTP_REG        = 17;
	public static final int TYPE_PROCESS_MOTP_AUTO       = 18;
	public static final int TYPE_PROCESS_MOTP_CHECK      = 19;
	public static final int TYPE_PROCESS_MOTP_NUMBER     = 20;

	/**
	 * Created on the first MOTP getter call, using that call's context, then reused by the later
	 * getters until clearMotp sets it back to null.
	 */
	private static MotpManager motpManager;

	/**
	 * Device slot index passed to AuthClientApi.isDeviceReg.
	 */
	public static final int PIN_DEVICE_IDX	= 10;

	public static void clearMotp() {
		// The next MOTP getter then builds a new manager from the context it receives.
		motpManager = null;
	}

	public static String getMotpExpireDate(Context context) {
		try {
			if ( null == motpManager ) {
				// The construction sits inside the try block, so a failure while building the
				// manager also ends in the fallback "".
				motpManager = new MotpManager(context);
			}
			return motpManager.getExpireDate(context, MOTP_REQTYPE);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getMotpNumber(Context context, String pwd) {
		try {
			if ( null == motpManager ) {
				motpManager = new MotpManager(context);
			}
			// Returns the OTP computed for pwd under MOTP_REQTYPE, or "" if anything throws.
			return motpManager.getOtpNumber(MOTP_REQTYPE, pwd);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getMotpRemainTime(Context context) {
		try {
			if ( null == motpManager ) {
				motpManager = new MotpManager(context);
			}
			int remain = motpManager.getRemainOtpTime();
			// A remaining time of 0 is reported as "60", and any other value is passed through, so
			// 42 gives "42". On an exception the method returns "0", which therefore can only come
			// from a failure.
			if ( 0 == remain )
				remain = 60;
			return String.format("%d", remain);
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		}
	}

	public static String getMotpSerialNum(Context context) {
		try {
			if ( null == motpManager ) {
				motpManager = new MotpManager(context);
			}
			// Returns the serial number stored under MOTP_REQTYPE, or "" on any exception.
			return motpManager.getSerialNumber(MOTP_REQTYPE);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static boolean isPinDeviceReg() {
		// Instance type 1 is requested; a null instance or a failed initialize makes the method
		// return false.
		AuthClientApi authClient = AuthLibraryFactory.getInstance(1);
		if ( null != authClient ) {
			// initialize runs on every call, with the main activity, the connection media code and
			// the PIN CPID and request type, before the device slot is queried.
			if ( authClient.initialize(ResizeUtil.getMainActivity(), SystemUtil.getConnMediaCode(), PIN_CPID, PIN_REQTYPE) ) {
				return authClient.isDeviceReg(PIN_DEVICE_IDX);
			}
		}
		return false;
	}

	public static boolean isPinUseSharedPreference() {
		// Uses the same lookup and initialize sequence as isPinDeviceReg, then asks whether shared
		// preferences are in use.
		AuthClientApi authClient = AuthLibraryFactory.getInstance(1);
		if ( null != authClient ) {
			if ( authClient.initialize(ResizeUtil.getMainActivity(), SystemUtil.getConnMediaCode(), PIN_CPID, PIN_REQTYPE) ) {
				return authClient.getIsUsedSharedPreference();
			}
		}
		return false;
	}
}
